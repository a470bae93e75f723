/*
 * Tests whether the upper 16 bits of a firmware version equal 0x0034, or are at least 0x0034.
 */
package util.nwg.v34;

import util.nwg.v33.V33NwgUtl;


public class V34NwgUtl extends V33NwgUtl {


	public static boolean isV34(int nVer) {
		if ( 0x0034 == ( 0x0000ffff & ( nVer >> 16))) {
			return true;
		}
		return false;
	}

	public static boolean isV34(int nVer, boolean blVer) {
		if ( blVer) {
			if ( 0x0034 <= ( 0x0000ffff & ( nVer >> 16))) {return true;}
		} else {
			return isV34( nVer);
		}
		return false;
	}

}
