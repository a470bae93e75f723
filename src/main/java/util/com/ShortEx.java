/*
 * Reads and writes 16-bit values in byte arrays in a chosen byte order, and sets, clears and tests
 * single bits of a short. The order is chosen by the string constants LITTLE_ENDIAN and
 * BIG_ENDIAN, compared by value; the shorter overloads default to offset 0 and little-endian. Any
 * other order string raises an Exception.
 */
package util.com;

//バイト順の違いを意識せずに利用するショートクラス
public final class ShortEx{
	
	/**
	 * Order names are matched with equals, so callers must pass these constants or the same text.
	 */
	public static final String LITTLE_ENDIAN 	= "LITTLE";
	public static final String BIG_ENDIAN 		= "BIG";
	
	//ショートの値を読み込む(バイト順=LITTLE)
	public static short parseShort(byte[] p_byteBuf)throws Exception{
		return parseShort(p_byteBuf, 	0, LITTLE_ENDIAN);	
	}
	
	//ショートの値を読み込む(バイト順=LITTLE)
	public static short parseShort(byte[] p_byteBuf, int p_offset)throws Exception{
		return parseShort(p_byteBuf, p_offset, LITTLE_ENDIAN);	
	}
	
	//ショートの値を読み込む
	public static short parseShort(byte[] p_byteBuf, String p_bytewOrder)throws Exception{
		return parseShort(p_byteBuf, 	0, p_bytewOrder);	
	}
	
	//ショートの値を読み込む
	public static short parseShort(byte[] p_byteBuf, int p_offset, String p_bytewOrder)throws Exception{
		//エラーチェック
		if( (p_byteBuf.length <2) || (p_byteBuf.length -p_offset < 2 ) ){
			// Two bytes are needed from the offset on; for example, length 4 with offset 3 fails.
			throw new Exception("Array size is short'.(ShortEx.parseShort)");
		}
		short ret =0;
		
		if(	p_bytewOrder.equals(LITTLE_ENDIAN)	){
			// Little-endian takes the second byte as the high byte, so {0x34, 0x12} gives 0x1234;
			// the 0xff mask stops each byte from sign-extending.
			int hbyte = (p_byteBuf[p_offset+1] & (short)(0x00ff))<<8;
			int lbyte = (p_byteBuf[p_offset+0] & (short)(0x00ff))<<0;
			// The sum is narrowed to short, so a high byte of 0x80 or more yields a negative
			// result.
			ret = (short)((short)hbyte + (short)lbyte);
		}else if( p_bytewOrder.equals(BIG_ENDIAN)	){
			int hbyte = (p_byteBuf[p_offset+0] & (short)(0x00ff))<<8;
			int lbyte = (p_byteBuf[p_offset+1] & (short)(0x00ff))<<0;
			ret =(short)((short)hbyte + (short)lbyte);
		}else{
			throw new Exception("3rd parameter must be 'LITTLE_ENDIAN' or 'BIG_ENDIAN'.(ShortEx.parseShort)");		
		}
		return ret;	
	}
	
	//バイト列の値を変更する(バイト順=LITTLE)
	public static void changeByteArray(short p_short, byte[] p_destByte)throws Exception{
		changeByteArray(p_short, 	p_destByte,  0, LITTLE_ENDIAN);	
	}
	
	//バイト列の値を変更する
	public static void changeByteArray(short p_short, byte[] p_destByte, String p_bytewOrder)throws Exception{
		changeByteArray(p_short, 	p_destByte,  0, p_bytewOrder);
	}
	
	//バイト列の値を変更する
	public static void changeByteArray(short p_short, byte[] p_destByte,int p_destOffset, String p_bytewOrder)throws Exception{
		//エラーチェック
		if( (p_destByte.length <2) || (p_destByte.length -p_destOffset < 2 ) ){
			throw new Exception("Array size is short'.(ShortEx.changeByteArray)");
		}
		
		if(	p_bytewOrder.equals(LITTLE_ENDIAN)	){
			// Little-endian writes the low byte first, and BIG swaps the two positions; for
			// example, 0x1234 becomes {0x34, 0x12} here.
			p_destByte[p_destOffset+0] = (byte)((p_short>>0) & 0x00ff);
			p_destByte[p_destOffset+1] = (byte)((p_short>>8) & 0x00ff);
		}else if( p_bytewOrder.equals(BIG_ENDIAN)	){
			p_destByte[p_destOffset+1] = (byte)((p_short>>0) & 0x00ff);	
			p_destByte[p_destOffset+0] = (byte)((p_short>>8) & 0x00ff);	
		}else{
			throw new Exception("4th parameter must be 'LITTLE_ENDIAN' or 'BIG_ENDIAN'.(ShortEx.changeByteArray)");		
		}
		
	}
	
	//ビットを立てる(alterBit:立てるビットの位置(0～15))
	public static short setBit( short p_source , int p_alterBit ){
		// A position outside 0..15 returns the value unchanged instead of failing.
		if( p_alterBit < 0 || p_alterBit > 15 ){ return p_source;}
		// Builds the one-bit mask 1 << position; position 15 gives 0x8000, which is negative as a
		// short.
		short flag =(short)( 1<<p_alterBit & (short)0x00010000-1 );
		return setBit(p_source, flag);	
	}
	
	//ビットを立てる(alterBit:立てるビット)
	public static short setBit( short p_source , short p_alterBit ){
		return (short)(p_source | p_alterBit);	
	}
	
	//ビットを落とす(alterBit:落とすビットの位置(0～15))
	public static short clearBit( short p_source , int p_alterBit ){
		if( p_alterBit < 0 || p_alterBit > 15 ){ return p_source;}
		short flag =(short)( 1<<p_alterBit & (short)0x00010000-1 );
		return clearBit(p_source, flag);	
	}
	
	//ビットを落とす(alterBit:落とすビット)
	public static short clearBit( short p_source , short p_alterBit ){
		// XOR with all ones inverts the mask, so the AND keeps every bit except those in the mask.
		return (short)(p_source & (p_alterBit^(short)0xffff) );	
	}
	
	//ビットが立っているかどうかを判定(checkBit:チェックするビットの位置(0～15))
	public static boolean testBit( short p_source, int p_checkBit ){
		// Positions outside 0..15 report false.
		if( p_checkBit < 0 || p_checkBit > 15 ){ return false;}
		short flag =(short)(( 1<<p_checkBit) & (short)0x00010000-1);
		return testBit( p_source, flag);
	}
	
	//ビットが立っているかどうかを判定(checkBit:チェックするビット)
	public static boolean testBit( short p_source, short p_checkBit ){
		// True only when every bit of the mask is set in the source; a mask of 0 always gives
		// true.
		if( p_checkBit == (p_source & p_checkBit) ){
			return true;
		}else{
			return false;
		}
	}
	
}
