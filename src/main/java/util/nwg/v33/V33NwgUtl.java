/*
 * Static helpers that classify a 32-bit firmware version by the generation number in its upper 16
 * bits.
 */
package util.nwg.v33;

import util.nwg.v32.V32NwgUtl;

/**
* このクラスはV33.x世代のRS-Tシリーズで使う関数を集めました。
*/
public class V33NwgUtl extends V32NwgUtl {
///////////////////////////////////////////////////////////////////////////////
// Utility process
///////////////////////////////////////////////////////////////////////////////
public static boolean isV33( final int nFW_VERSION ) {
	if( 0x33 == ( ( nFW_VERSION >> 16 ) & 0xffff ) ) {
		return true;
	}
	return false;
}

///////////////////////////////////////////////////////////////////////////////
public static boolean isV33( final int nFW_VERSION, boolean bln_Fw_later ) {
	if( true == bln_Fw_later ) {
		// For example, 0x00340001 gives 0x34, which passes this later-generation test but fails
		// the exact 0x33 test below.
		if( 0x33 <= ( ( nFW_VERSION >> 16 ) & 0xffff ) ) {
			return true;
		}
	} else if( 0x33 == ( ( nFW_VERSION >> 16 ) & 0xffff ) ) {
		return true;
	}
	return false;
}
}
