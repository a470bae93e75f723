/*
 * Converts IPv4 addresses to and from 32-bit ints with the first octet in the high byte. It copies
 * an address by rebuilding it from its raw bytes.
 */
package util.com;

import java.net.InetAddress;
import java.net.UnknownHostException;

//IPアドレスと整数の変換を行うクラス
public final class InetAddressEx{

	//IPアドレスを複製する(null は null のまま)
	public static InetAddress clone(InetAddress p_addr)throws CloneNotSupportedException{
		if( null == p_addr ){ return null; }
		try{
			// getByAddress builds a new address from the raw bytes with no name lookup. A byte
			// count other than 4 or 16 raises UnknownHostException, reported as
			// CloneNotSupportedException.
			return InetAddress.getByAddress(p_addr.getAddress());
		}catch( UnknownHostException e ){
			throw new CloneNotSupportedException("Illegal address.(InetAddressEx.clone)");
		}
	}

	//IPアドレスを整数にする(先頭のオクテットが上位バイト)
	public static int toInteger(InetAddress p_addr){
		byte[] b = p_addr.getAddress();
		return ((b[0] & 0xff)<<24) | ((b[1] & 0xff)<<16) | ((b[2] & 0xff)<<8) | (b[3] & 0xff);
	}

	//整数から IPアドレスを作る
	public static InetAddress create(int p_value){
		byte[] b = new byte[4];
		b[0] = (byte)(p_value>>24);
		b[1] = (byte)(p_value>>16);
		b[2] = (byte)(p_value>>8);
		b[3] = (byte)(p_value>>0);
		try{
			return InetAddress.getByAddress(b);
		}catch( UnknownHostException e ){
			// 4バイトのアドレスでは起こらない
			return null;
		}
	}
}
