/*
 * Converts OEM codes and packed firmware-version integers between numeric and text form, and
 * converts byte arrays to and from the ASCII form produced by ByteEx. A version int uses one of
 * two packings: v3 has a 12-bit major in bits 20-31, a 12-bit middle in bits 8-19 and an 8-bit
 * minor in bits 0-7; v2 has a 16-bit major of 2 in bits 16-31, a 12-bit middle in bits 4-15 and a
 * 4-bit minor in bits 0-3. isV3 and isV2 pick the packing, changeVersion(int) prints it as hex
 * text, and changeVersion(String) packs that text back.
 */
package util.nwg.v30;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import util.com.ByteEx;

//////////////////////////////////////////////////////////////////
//
//  V30NwgUtl class
//		utility群
//
public class V30NwgUtl
{
	// Big/little endian
	private static final String LITTLE_ENDIAN = "LITTLE";
	private static final String BIG_ENDIAN	= "BIG";

	////////////////////////////////////////////////////////////
	//  changeOemCode
	//		 OEM codeを文字列に変換処理
    	// @rc  String			OEM code
    	//
	public static String changeOemCode(short code)
	{
		return Integer.toString(code);
	}

	////////////////////////////////////////////////////////////
	//  changeOemCode
	//		 文字列をOEM codeに変換処理
    	// @rc  short			OEM code
    	//
	public static short changeOemCode(String text)
	{
		// Text must be decimal or parseInt throws NumberFormatException; the mask keeps the low 16
		// bits, so "65535" becomes the short -1.
		int code = Integer.parseInt(text, 10);
		code &= 0xFFFF;
		return (short)code;
	}

	////////////////////////////////////////////////////////////
	//  isV2
	//		 v2 version判定処理
    	// @rc  boolean
    		// true: v2
    		// false : v2 以外
    	//
	public static boolean isV2(int version)
	{
		// True only when the top 16 bits are exactly 2, e.g. 0x00020015.
		int tmp = (version >> 16) & 0xFFFF;
		if (0x0002 == tmp)
		{
			return true;
		}
		return false;
	}

	////////////////////////////////////////////////////////////
	//  isV3
	//		 v3 version判定処理
    	// @rc  boolean
    		// true: v3
    		// false : v3 以外
    	//
	public static boolean isV3(int version)
	{
		// The top 12 bits are the v3 major, so 0x00300105 gives 3 and passes; a v2 value has 0
		// there and fails.
		int tmp = (version >> 20) & 0xFFF;
		if (3 <= tmp)
		{
			return true;
		}
		return false;
	}

	////////////////////////////////////////////////////////////
	//  isV30
	//		 v30 version判定処理
    	// @rc  boolean
    		// true: v30
    		// false : v30 以外
    	//
	public static boolean isV30(int version)
	{
		// Bits 16-31 equal 0x30 only for major 3 with a middle field below 0x10, e.g. 0x00300105.
		int tmp = (version >> 16) & 0xFFFF;
		if (0x30 == tmp)
		{
			return true;
		}
		return false;
	}

	////////////////////////////////////////////////////////////
	//  changeVersion
	//		 version format変更処理
    	// @rc  String			version
    	//
	public static String changeVersion(int version)
	{
		// Zero matches neither packing, so it gets a fixed text before the checks.
		if (0 == version)
		{
			return new String("0.000");
		}

		String major = null;
		String middle = null;
		String minor = null;

		// v3 Version format
		if (true == isV3(version))
		{
			major = Integer.toHexString(((version >> 20) & 0xFFF));
			major = major.toUpperCase();

			middle = Integer.toHexString(((version >> 8) & 0xFFF));
			middle = middle.toUpperCase();

			minor = Integer.toHexString(((version >> 0) & 0xFF));
			minor = minor.toUpperCase();
		}
		// v2 Version format
		else if (true == isV2(version))
		{
			major = Integer.toHexString(((version >> 16) & 0xFFFF));
			major = major.toUpperCase();

			middle = Integer.toHexString(((version >> 4) & 0xFFF));
			middle = middle.toUpperCase();

			minor = Integer.toHexString(((version >> 0) & 0xF));
			minor = minor.toUpperCase();
		}
		else
		{
			// (?) V1系(解釈不能...(未考慮))
			return null;
		}
		// 結合
		String minus = "";
		// The middle part is zero-padded to three hex digits: for 0x00300105, middle "1" is
		// printed as "001".
		switch(middle.length())
		{
		case 0:
		case 1:
			minus = "00";
			break;
		case 2:
			minus = "0";
			break;
		case 3:
		default:
			minus = "";
			break;
		}

		// minor結合
		String plus = "";
		// A zero minor is omitted, so 0x00300100 prints as "3.001"; a nonzero minor is padded to
		// two digits, so 0x00300105 prints as "3.001.05".
		if (0 == Integer.parseInt(minor, 16))
		{
			plus = "";
			minor = "";
		}
		else
		{
			switch (minor.length())
			{
			case 0:
			case 1:
				plus = ".0";
				break;
			case 2:
				plus = ".";
				break;
			default:
				plus = "";
				break;
			}
		}
		return new StringBuffer().append(major)
					 .append(".")
					 .append(minus)
					 .append(middle)
					 .append(plus)
					 .append(minor).toString();
	}

	////////////////////////////////////////////////////////////
	//  changeVersion
	//		 version format変更処理
    	// @rc  String			version
    	//
	public static String changeVersion(int version, String message)
	{
		return new StringBuffer().append(message)
				 .append(changeVersion(version)).toString();
	}

	////////////////////////////////////////////////////////////
	//  changeVersion
	//		 version format変更処理
    	// @rc  int			version
    	//
	public static int changeVersion(String version)
	{
		// Parses text such as "3.001.05", where every part is hex; any part that isn't valid hex
		// makes parseInt throw NumberFormatException.
		StringTokenizer	tokenizer = new StringTokenizer(version, ".");
		int toCount = tokenizer.countTokens();

		// tokenの確認(2 or 3)
		if (2 != toCount	&&
		    3 != toCount	  )
		{
			// 不正token数
			return 0;
		}

		// Only two or three dot-separated parts reach here; any other count returns 0.
		String major = tokenizer.nextToken();
		String middle = tokenizer.nextToken();
		String minor = null;
		if (3 == toCount)
		{
			minor = tokenizer.nextToken();
		}

		// int型に変換
		int majorInt = Integer.parseInt(major, 16);
		int middleInt = Integer.parseInt(middle, 16);
		int minorInt = 0;
		if (null != minor)
		{
			minorInt = Integer.parseInt(minor, 16);
		}

		// 変換
		int outputInt = 0;
		// Major 3 or more uses the v3 packing: "3.001.05" gives (3<<20)|(1<<8)|5 = 0x00300105.
		if (3 <= majorInt)
		{
			// v3 version format
			outputInt = (majorInt & 0xFFF) << 20;
			outputInt |= (middleInt & 0xFFF) << 8;
			outputInt |= (minorInt & 0xFF) << 0;
		}
		else if (2 == majorInt)
		{
			// v2 version format
			outputInt = (majorInt & 0xFFFF) << 16;
			outputInt |= (middleInt & 0xFFF) << 4;
			outputInt |= (minorInt & 0xF) << 0;
		}
		// A major of 0 or 1 matches neither branch and returns 0, the same value as a rejected
		// token count.
		return outputInt;
	}

	////////////////////////////////////////////////////////////
	//  ByteArraytoAscii
	//		 Ascii format変換処理
    	// @rc  byte[]		Ascii format
    	//
	public static byte[] ByteArraytoAscii(byte[] input)
	{
		ByteArrayOutputStream	outStream = new ByteArrayOutputStream();
		try
		{
			for (int i = 0; i < input.length; i++)
			{
				// Each input byte is written in the form ByteEx.toAscii returns; an IOException
				// makes the method return null.
				outStream.write(ByteEx.toAscii(input[i]));
			}
		}
		catch (IOException e)
		{
			return null;
		}

		return outStream.toByteArray();
	}

	////////////////////////////////////////////////////////////
	//  AsciitoByteArray
	//		 byte format変換処理
    	// @rc  byte[]		byte format
    	//
	public static byte[] AsciitoByteArray(byte[] input)
	{
		InputStream 		inputStream = new ByteArrayInputStream(input);
		ByteArrayOutputStream	outStream = new ByteArrayOutputStream();

		int readSize = 0;
		byte[] buffer = new byte[2];

		try
		{
			// Reads the input two bytes at a time; an odd length ends with a one-byte read and
			// returns null, and empty input returns an empty array.
			while (0 <= (readSize = inputStream.read(buffer)))
			{
				if (buffer.length != readSize)
				{
					// 2byte pair format
					return null;
				}
				outStream.write(ByteEx.toBinary(buffer));
			}
		}
		catch (IOException e)
		{
			return null;
		}
		return outStream.toByteArray();
	}
}
