/*
 * Tests whether a packed firmware version's upper 16 bits equal 55, or are at least 55 when
 * equalUpper is set.
 */
package util.nwg.v37;

import util.nwg.v36.V36NwgUtl;

public class V37NwgUtl extends V36NwgUtl
{
	//============================ フィールド

	//============================ メソッド
	public static boolean isV37(int fwVersion)
	{
		// For example, 0x00370000 shifts to 55 and passes. Bits below 16 never affect the result.
		int version = (fwVersion >> 16) & 0xffff;
		if (55 == version)
		{
			return true;
		}
		return false;
	}
	public static boolean isV37(int fwVersion, boolean equalUpper)
	{
		if (equalUpper)
		{
			int version = (fwVersion >> 16) & 0xffff;
			if (55 <= version)
			{
				return true;
			}
		}
		else
		{
			int version = (fwVersion >> 16) & 0xffff;
			if (55 == version)
			{
				return true;
			}
		}
		return false;
	}
}
