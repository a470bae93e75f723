/*
 * Converts single bytes to and from two hex ASCII characters, and trims a C-style string at its
 * first zero byte by copying through ByteArray.
 */
package util.com;

//バイトの変換を行うクラス
public final class ByteEx{

	private static final byte[] HEX = "0123456789ABCDEF".getBytes();

	//最初の 0x00 の手前までのバイト列を返す(C言語の文字列)
	public static byte[] CByteTrim(byte[] p_byteBuf){
		int len = 0;
		// With no zero byte the loop stops at the array length, so the whole array is copied.
		while( len < p_byteBuf.length && 0x00 != p_byteBuf[len] ){ len++; }
		return ByteArray.subByteArray(p_byteBuf, 0, len);
	}

	//バイトを16進のASCII 2文字にする(上位ニブルが先)
	public static byte[] toAscii(byte p_byte){
		byte[] ret = new byte[2];
		// The mask after the shift drops the sign bits: 0xF0 shifts to 0xFFFFFFFF, masked to 15,
		// giving 'F'.
		ret[0] = HEX[(p_byte>>4) & 0x0f];
		ret[1] = HEX[p_byte & 0x0f];
		return ret;
	}

	//16進のASCII 2文字をバイトにする(大文字・小文字とも可)
	public static byte toBinary(byte[] p_two){
		int hi = Character.digit((char)p_two[0], 16);
		int lo = Character.digit((char)p_two[1], 16);
		return (byte)((hi<<4) | lo);
	}
}
