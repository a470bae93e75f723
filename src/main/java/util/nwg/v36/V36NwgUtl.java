/*
 * Tests whether a packed firmware version's upper 16 bits equal 54, or are at least 54 when
 * equalUpper is set.
 */
package util.nwg.v36;

import util.nwg.v35.V35NwgUtl;

public class V36NwgUtl extends V35NwgUtl
{
	//============================ フィールド

	//============================ メソッド
	public static boolean isV36(int fwVersion)
	{
		// For example, 0x00360102 shifts to 0x0036, which is 54. The low 16 bits are ignored, and
		// the mask strips sign extension.
		int version = (fwVersion >> 16) & 0xffff;
		if (54 == version)
		{
			return true;
		}
		return false;
	}
	public static boolean isV36(int fwVersion, boolean equalUpper)
	{
		if (equalUpper)
		{
			int version = (fwVersion >> 16) & 0xffff;
			if (54 <= version)
			{
				return true;
			}
		}
		else
		{
			int version = (fwVersion >> 16) & 0xffff;
			if (54 == version)
			{
				return true;
			}
		}
		return false;
	}
}
