/*
 * Reads a 32-bit int from a byte array in the byte order named by the ShortEx constants, and
 * prints a 16-bit value as uppercase hex. A short array or an unknown order string raises
 * Exception.
 */
package util.com;

//バイト順の違いを意識せずに利用する整数クラス
public final class IntegerEx{

	//整数の値を読み込む(バイト順=LITTLE)
	public static int parseInt(byte[] p_byteBuf, int p_offset)throws Exception{
		return parseInt(p_byteBuf, p_offset, ShortEx.LITTLE_ENDIAN);
	}

	//整数の値を読み込む
	public static int parseInt(byte[] p_byteBuf, String p_bytewOrder)throws Exception{
		return parseInt(p_byteBuf, 0, p_bytewOrder);
	}

	//整数の値を読み込む
	private static int parseInt(byte[] p_byteBuf, int p_offset, String p_bytewOrder)throws Exception{
		//エラーチェック
		if( (p_byteBuf.length <4) || (p_byteBuf.length -p_offset < 4 ) ){
			throw new Exception("Array size is short'.(IntegerEx.parseInt)");
		}
		int ret = 0;
		if(	p_bytewOrder.equals(ShortEx.LITTLE_ENDIAN)	){
			// Little-endian starts at the last byte and shifts it up, so bytes 00 00 38 00 give
			// 0x00380000.
			for( int i = 3; i >= 0; i-- ){ ret = (ret<<8) | (p_byteBuf[p_offset+i] & 0xff); }
		}else if( p_bytewOrder.equals(ShortEx.BIG_ENDIAN)	){
			for( int i = 0; i < 4; i++ ){ ret = (ret<<8) | (p_byteBuf[p_offset+i] & 0xff); }
		}else{
			throw new Exception("2nd parameter must be 'LITTLE_ENDIAN' or 'BIG_ENDIAN'.(IntegerEx.parseInt)");
		}
		return ret;
	}

	//16ビットの値を16進文字列にする
	public static String toHexString(short p_short){
		// Masking to 16 bits keeps negatives unsigned: (short)0xF0B8 prints F0B8, not FFFFF0B8.
		return Integer.toHexString(p_short & 0xffff).toUpperCase();
	}
}
