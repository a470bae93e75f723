/*
 * Static string and number helpers: taking characters from either end, trimming a set of
 * characters or everything after a NUL, sorting a string array in place, and converting between
 * decimal strings and byte, short or int values. The numeric conversions parse or widen to long,
 * check the value against a signed or unsigned range with chkRange, and only then narrow it,
 * throwing NumberFormatException when it is out of range. The one-argument conversion overloads
 * default to the unsigned range.
 */
package util.com;

import system.SystemProperty;

//文字列操作の補助クラス

public final class StringEx 
extends SystemProperty
{
	/*******************************************************
	 * 指定された文字列の部分文字を返す(右から)
	 * 
	 * @param		String		value		: 元文字列
	 * @param		int			length		: 指定位置
	 * 
	 * @return		String					: 結果
	 * 
	*******************************************************/
	public static String Right( String value, int length )
	{
		// A length of zero or less, or longer than the string, returns the input whole; otherwise
		// the last length characters are returned, e.g. Right("abcdef", 2) gives "ef". A null
		// value throws NullPointerException.
		String result = new String();
		
		if( ( 0 >= length ) || ( length > value.length() ) )
		{
			result = value;
		}
		else
		{
			result = value.substring( value.length() - length, value.length() );
		}
		
		return result;
	}
	
	/*******************************************************
	 * 指定された文字列の部分文字を返す(左から)
	 * 
	 * @param		String		value		: 元文字列
	 * @param		int			length		: 指定位置
	 * 
	 * @return		String					: 結果
	 * 
	*******************************************************/
	public static String Left( String value, int length )
	{
		// Same rules as Right but from the start, e.g. Left("abcdef", 2) gives "ab".
		String result = new String();
		
		if( ( 0 >= length ) || ( length > value.length() ) )
		{
			result = value;
		}
		else
		{
			result = value.substring( 0, length );
		}
		
		return result;
	}
	
	
	/*******************************************************
	 * 文字列の整数を正の数として 32bit 型にキャストする
	 * 
	 * @param		String		value		: 元文字列
	 * 
	 * @return 		( int )		結果
	 * 
	*******************************************************/
	public static int toInteger( String value )
	throws NumberFormatException
	{
		return toInteger( value, true );
	}
	
	/**
	 * Parses with Long.parseLong, so non-numeric text throws NumberFormatException just as an
	 * out-of-range number does. Unsigned mode accepts 0..4294967295 and narrows by a plain cast,
	 * so "4294967295" returns -1; signed mode uses the normal int range.
	 */
	public static int toInteger( String value, boolean isUnsigned )	//trueの場合unsignedのようにダイレクトなキャスト
	throws NumberFormatException
	{
		long result = Long.parseLong( value );
		long max = 2147483647L;
		long min = -2147483648L;
		
		if( true == isUnsigned )// 下駄を無くす
		{
			max = 4294967295L;
			min = 0L;
		}

		if( false == chkRange( result, min, max ) )
		{
			throw new NumberFormatException();
		}
		
		return ( int )result;
	}
	
	/*******************************************************
	 * 文字列の整数を正の数として 16bit 型にキャストする
	 * 
	 * @param		String		value		: 元文字列
	 * 
	 * @return		( short )	結果
	 * 
	*******************************************************/
	public static short toShort( String value )
	throws NumberFormatException
	{
		return toShort( value, true );
	}
	
	/**
	 * Same scheme with 16-bit ranges: unsigned mode accepts 0..65535, so "65535" returns -1 and
	 * "-1" is rejected.
	 */
	public static short toShort( String value, boolean isUnsigned )	//trueの場合unsignedのようにダイレクトなキャスト
	throws NumberFormatException
	{
		long result = Long.parseLong( value );
		long max = 32767L;
		long min = -32768L;
		
		if( true == isUnsigned )// 下駄を無くす
		{
			max = 65535L;
			min = 0L;
		}
		
		if( false == chkRange( result, min, max ) )
		{
			throw new NumberFormatException();
		}
		
		return ( short )result;
	}
	
	/*******************************************************
	 * 文字列の整数を正の数として 8bit 型にキャストする
	 * 
	 * @param		String		value		: 元文字列
	 * 
	 * @return		( byte )	結果
	 * 
	*******************************************************/
	public static byte toByte( String value )
	throws NumberFormatException
	{
		return toByte( value, true );
	}
	
	/**
	 * 8-bit version: unsigned mode accepts 0..255, so "200" returns -56.
	 */
	public static byte toByte( String value, boolean isUnsigned )	//trueの場合unsignedのようにダイレクトなキャスト
	throws NumberFormatException
	{
		long result = Long.parseLong( value );
		long max = 127L;
		long min = -128L;
		
		if( true == isUnsigned )// 下駄を無くす
		{
			max = 255L;
			min = 0L;
		}

		if( false == chkRange( result, min, max ) )
		{
			throw new NumberFormatException();
		}
		
		return ( byte )result;
	}
	
	/*******************************************************
	 * 数値を文字列に変換
	 * 
	 * @param		int			value		: 元数値
	 * 
	 * @return		String					: 結果
	 * 
	*******************************************************/
	public static String valueOf( int value )
	throws NumberFormatException
	{
		return valueOf( value, true );
	}
	
	/**
	 * Unsigned mode first masks the value to 32 bits, so -1 prints "4294967295"; the range check
	 * then always passes, as it also does in signed mode for any int.
	 */
	public static String valueOf( int value, boolean isUnsigned )	//trueの場合unsignedのようにダイレクトなキャスト
	throws NumberFormatException
	{
		long result = value;
		long max = 2147483647L;
		long min = -2147483648L;

		if( true == isUnsigned )// 下駄を無くす
		{
			result &= 4294967295L;	//0xFFFFFFFFL;
			max = 4294967295L;
			min = 0L;
		}
		
		if( false == chkRange( result, min, max ) )
		{
			throw new NumberFormatException();
		}
		
		return String.valueOf( result );
	}
	
	/*******************************************************
	 * 数値を文字列に変換
	 * 
	 * @param		short			value		: 元数値
	 * 
	 * @return		String					: 結果
	 * 
	*******************************************************/
	public static String valueOf( short value )
	throws NumberFormatException
	{
		return valueOf( value, true );
	}
	
	/**
	 * Unsigned mode masks to 16 bits, so (short)-1 prints "65535".
	 */
	public static String valueOf( short value, boolean isUnsigned )//trueの場合unsignedのようにダイレクトなキャスト
	throws NumberFormatException
	{
		long result = value;
		long max = 32767L;
		long min = -32768L;

		if( true == isUnsigned )// 下駄を無くす
		{
			result &= 0xFFFFL;
			max = 65535L;
			min = 0L;
		}
		
		if( false == chkRange( result, min, max ) )
		{
			throw new NumberFormatException();
		}
		
		return String.valueOf( result );
	}
	
	/*******************************************************
	 * 数値を文字列に変換
	 * 
	 * @param		byte			value		: 元数値
	 * 
	 * @return		String					: 結果
	 * 
	*******************************************************/
	public static String valueOf( byte value )
	throws NumberFormatException
	{
		return valueOf( value, true );
	}
	
	/**
	 * Unsigned mode masks to 8 bits, so (byte)-56 prints "200".
	 */
	public static String valueOf( byte value, boolean isUnsigned )	//trueの場合unsignedのようにダイレクトなキャスト
	throws NumberFormatException
	{
		long result = value;
		long max = 127L;
		long min = -128L;

		if( true == isUnsigned )// 下駄を無くす
		{
			result &= 0xFFL;
			max = 255L;
			min = 0L;
		}
		
		if( false == chkRange( result, min, max ) )
		{
			throw new NumberFormatException();
		}
		
		return String.valueOf( result );
	}
	
	/*******************************************************
	 * 数値が範囲内かチェック
	 * 
	 * @param		long		value		: 対象値
	 * @param		long		minRange	: 最小値
	 * @param		long		maxRange	: 最大値
	 * 
	 * @return		boolean					: 結果
	 * 
	*******************************************************/
	public static boolean chkRange( long value, long minRange, long maxRange )
	{
		// An inverted range matches nothing; both bounds are inclusive.
		if( minRange > maxRange )
		{
			return false;
		}else if( ( minRange <= value ) && ( maxRange >= value ) ){
			return true;
		}
		
		return false;
	}
	
	/*******************************************************
	 * 左右のTrim処理
	 * 
	 * @param		String		src		: 対象文字列
	 * @param		String		key		: 除去対象文字
	 * 
	 * @return		String				: 結果
	 * 
	*******************************************************/
	public static String Trim(String src, String key){
		// Strips from both ends every character that appears anywhere in key, so key acts as a
		// set, e.g. Trim("--ab-c--", "-") gives "ab-c". Returns "" when src is empty or holds only
		// key characters, and null when src is null or key is null with a non-empty src.
		try {
			int start_index	= -1;
			int end_index	= -1;

			// Finds the first character to keep; count reaching key.length() means no key
			// character matched it.
			for (int idx = 0; idx < src.length(); idx++) {

				int count = 0;
				while (count < key.length()) {

					if (src.charAt(idx) == key.charAt(count)) {

						break;
					}
					count++;
				}

				if (count >= key.length()) {

					start_index = idx;
					break;
				}

			}

			// Same scan from the end, finding the last character to keep.
			for (int idx = src.length() - 1; idx >= 0; idx--) {

				int count = 0;
				while (count < key.length()) {

					if (src.charAt(idx) == key.charAt(count)) {
						break;
					}
					count++;

				}
				if (count >= key.length()) {

					end_index = idx;
					break;
				}
			}
			
			if (start_index < 0 || end_index < 0 || start_index > end_index) {

				return "";

			} else {

				return src.substring(start_index, end_index + 1);

			}
		} catch (NullPointerException e) {
			return null;
		}
	}
	
	/*******************************************************
	 * NUL文字以降を除去する
	 * 
	 * @param		String		src		: 対象文字列
	 * 
	 * @return		String				: 結果
	 * 
	*******************************************************/
	public static String CStringTrim( String src ){
		
		if( null == src ){
			
			return null;
		}
		
		// indexOf(0) looks for the character with code 0, so everything from the first NUL on is
		// dropped; "ab" followed by NUL and "cd" gives "ab".
		int index = src.indexOf( 0 );
		
		if( -1 == index ){
			
			return new String( src );
			
		}else if( 0 == index ){
			
			return new String( "" );
			
		}else{
			
			return src.substring( 0, index );
		}
	}
	
	/*******************************************************
	 * クイックソート
	 * 
	 * @param		String[]	data	: 対象配列
	 * @param		int			p		: 開始位置
	 * @param		int			r		: 終了位置
	 * 
	 * @return		String[]			: 結果配列
	 * 
	*******************************************************/
	public static String[] qSort(String data[], int p, int r)
	{

		// Sorts data[p..r] inclusive in place by String.compareTo and returns the same array. r
		// must be at most data.length - 1, because a larger r, a negative p or p >= r leaves the
		// array untouched. A null element throws NullPointerException.
		if (0 == data.length) {
			return data;
		} else if (r >= data.length) {
			return data;
		}else if (p < 0) {
			return data;
		}else if (p >= r) {
			return data;
		}

		// The first element is the pivot. One scan stops at the first element not less than it and
		// the other at the first not greater; each swapped pair moves both cursors on, and the
		// loop ends when they meet or cross.
		String value = data[p];
		int kp = p;
		int kr = r;
		
		while (true) {

			while (0 > (data[kp].compareTo(value))) {
				kp++;
			}
			
			while ( 0 < (data[kr].compareTo(value))) {
				kr--;
			}

			if (kp >= kr) {
				break;
			}

			String bk = data[kp];
			data[kp] = data[kr];
			data[kr] = bk;

			kp++;
			kr--;
			
		}
		
		// Recurses on the left part up to kp - 1 and the right part from kr + 1; parts with fewer
		// than two elements are skipped.
		if (p < (kp - 1)) {
			qSort(data, p, kp - 1);
		}
		if (kr + 1 < r) {
			qSort(data, kr + 1, r);
		}
		
		return data;
	}
	
	/**
	 * Counts the occurrences of key; a null value throws NullPointerException.
	 */
	public static int countOf( String value, char key ){
		
		int count = 0;
		
		for( int i = 0; i < value.length(); i++ ){
			
			if( key == value.charAt( i ) ){
				
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Returns a distinct String with the same characters, or null for null.
	 */
	public static String clone(String data) throws CloneNotSupportedException {
		if(null == data) {
			return null;
		}
		return new String(data);
    }
}
