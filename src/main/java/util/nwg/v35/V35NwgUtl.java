/*
 * Classifies an integer firmware version by major version, exact or as a minimum, and by whether
 * the whole value reaches the port-use threshold.
 */
package util.nwg.v35;

import util.nwg.v34.V34NwgUtl;

public class V35NwgUtl extends V34NwgUtl
{	
	// The major version is held in the upper 16 bits of the firmware version
	public static boolean isV35(int iFwversion)
	{
		if(0x0035 ==  (iFwversion >> 16 & 0xFFFF))
		{
			return true;
		}
		else
		{
			return false;
		}
	}	


	public static boolean isV35(int iFwversion, boolean inclusive)
	{
		if (inclusive)
		{
			// For example, 0x00360000 gives 0x36, so the result is true.
			if(0x35 <=  (iFwversion >> 16 & 0xFFFF))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
			return isV35(iFwversion);
	}
	
	public static boolean isSupportPortUse(int iFwversion)
	{
		// The comparison is signed, so values with the top bit set are negative and return false.
		if( 0x00350900 <= iFwversion )
		{
			return true;
		}
		else
		{
			return false;
		}
	}	

}
