/*
 * Tests whether a packed firmware version's upper 16 bits equal 56, or are at least 56 when
 * equalUpper is set.
 */
package util.nwg.v38;

import util.nwg.v37.V37NwgUtl;

public class V38NwgUtl extends V37NwgUtl
{
	//============================ フィールド

	//============================ メソッド
	public static boolean isV38(int fwVersion)
	{
		// For example, 0x00380005 shifts to 56 and passes. With equalUpper, any later major
		// version such as 57 also passes.
		int version = (fwVersion >> 16) & 0xffff;
		if (56 == version)
		{
			return true;
		}
		return false;
	}
	public static boolean isV38(int fwVersion, boolean equalUpper)
	{
		if (equalUpper)
		{
			int version = (fwVersion >> 16) & 0xffff;
			if (56 <= version)
			{
				return true;
			}
		}
		else
		{
			int version = (fwVersion >> 16) & 0xffff;
			if (56 == version)
			{
				return true;
			}
		}
		return false;
	}
}
