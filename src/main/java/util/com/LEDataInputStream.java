/*
 * Adds little-endian reads to DataInputStream, whose own readShort and readInt stay big-endian. It
 * also adds two IPv4 address reads that differ only in byte order.
 */
package util.com;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

//リトルエンディアンの値も読み込めるデータ入力ストリームクラス
public class LEDataInputStream extends DataInputStream{

	//コンストラクタ
	public LEDataInputStream(InputStream p_in){
		super(p_in);
	}

	//ショートの値を読み込む(バイト順=LITTLE)
	public final short readShortLE()throws IOException{
		int lbyte = readUnsignedByte();
		int hbyte = readUnsignedByte();
		// The second byte read is the high byte, so B8 F0 gives 0xF0B8, which is -3912 as a short.
		return (short)((hbyte<<8) | lbyte);
	}

	//整数の値を読み込む(バイト順=LITTLE)
	public final int readIntLE()throws IOException{
		int b0 = readUnsignedByte();
		int b1 = readUnsignedByte();
		int b2 = readUnsignedByte();
		int b3 = readUnsignedByte();
		return (b3<<24) | (b2<<16) | (b1<<8) | b0;
	}

	//IPアドレスを読み込む(4バイトをLITTLEの整数として読む)
	public final InetAddress readInetAddressLE()throws IOException{
		// The four bytes arrive reversed: 02 00 00 7F reads as 0x7F000002, which create turns into
		// 127.0.0.2.
		return InetAddressEx.create(readIntLE());
	}

	//IPアドレスを読み込む(ネットワークバイト順)
	public final InetAddress readInetAddress()throws IOException{
		byte[] addr = new byte[4];
		readFully(addr);
		// Bytes are taken in arrival order, so 7F 00 00 03 is 127.0.0.3. readFully throws
		// EOFException on a short stream.
		return InetAddress.getByAddress(addr);
	}
}
