/*
 * Cuts slices out of byte arrays and joins two arrays. Each result is a newly allocated array and
 * the inputs are only read.
 */
package util.com;

//バイト列の切り出し・連結を行うクラス
public final class ByteArray{

	//バイト列の start 以降を切り出す
	public static byte[] subByteArray(byte[] p_byteBuf, int p_start){
		return subByteArray(p_byteBuf, p_start, p_byteBuf.length);
	}

	//バイト列の start から end の手前までを切り出す
	public static byte[] subByteArray(byte[] p_byteBuf, int p_start, int p_end){
		// The length is end minus start, so equal bounds give an empty array. An end below start
		// makes the size negative and allocation throws.
		byte[] ret = new byte[p_end - p_start];
		System.arraycopy(p_byteBuf, p_start, ret, 0, ret.length);
		return ret;
	}

	//バイト列を連結する
	public static byte[] catByteArray(byte[] p_first, byte[] p_second){
		// Joining an empty array with another gives a copy of the other.
		byte[] ret = new byte[p_first.length + p_second.length];
		System.arraycopy(p_first, 0, ret, 0, p_first.length);
		System.arraycopy(p_second, 0, ret, p_first.length, p_second.length);
		return ret;
	}
}
