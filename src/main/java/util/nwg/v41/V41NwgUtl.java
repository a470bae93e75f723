/*
 * Classifies a packed integer firmware version by shifting out its low bits and comparing the rest
 * with fixed values. The isV41 tests compare bits 16 to 31, and the point-version tests compare
 * bits 8 to 31. The two-argument forms switch from equality to greater-or-equal when more is true.
 */
package util.nwg.v41;

import util.nwg.v40.V40NwgUtl;

public class V41NwgUtl extends V40NwgUtl
{
	/**
	 * Example: fw 0x00410500 shifts to 0x41, which is 65, so this returns true; the low 16 bits
	 * are ignored.
	 */
	public static boolean isV41(int fw) {
		int fw2 = ((fw >> 16) & 0x0000ffff);
		return (65 == fw2) ? true : false;
	}
	/**
	 * Example: fw 0x00410300 shifts and masks to 0x4103, that is 16643; any low byte, such as in
	 * 0x004103FF, still matches.
	 */
	public static boolean isV4103(int fw) {
		int fw2 = ((fw >> 8) & 0x00ffffff);
		return (16643 == fw2) ? true : false;
	}
	public static boolean isV4105(int fw) {
		int fw2 = ((fw >> 8) & 0x00ffffff);
		return (16645 == fw2) ? true : false;
	}
	public static boolean isV4106(int fw) {
		int fw2 = ((fw >> 8) & 0x00ffffff);
		return (16646 == fw2) ? true : false;
	}
	public static boolean isV4107(int fw) {
		int fw2 = ((fw >> 8) & 0x00ffffff);
		return (16647 == fw2) ? true : false;
	}
	public static boolean isV4108(int fw) {
		int fw2 = ((fw >> 8) & 0x00ffffff);
		return (16648 == fw2) ? true : false;
	}

	/**
	 * With more true, fw 0x00420000 gives 66 and passes. The mask makes the compared value
	 * unsigned, so a negative fw yields at least 0x8000 and also passes.
	 */
	public static boolean isV41(int fw, boolean more) {
		int fw2;
		if (more) {
			fw2 = ((fw >> 16) & 0x0000ffff);
			if (65 <= fw2) {
				return true;
			}
		}
		else {
			fw2 = ((fw >> 16) & 0x0000ffff);
			if (65 == fw2) {
				return true;
			}
		}
		return false;
	}
	public static boolean isV4103(int fw, boolean more) {
		int fw2;
		if (more) {
			fw2 = ((fw >> 8) & 0x00ffffff);
			if (16643 <= fw2) {
				return true;
			}
		}
		else {
			fw2 = ((fw >> 8) & 0x00ffffff);
			if (16643 == fw2) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Example: fw 0x00410700 gives 16647, which is at least 16645, so this returns true when more
	 * is true and false when it is false.
	 */
	public static boolean isV4105(int fw, boolean more) {
		int fw2;
		if (more) {
			fw2 = ((fw >> 8) & 0x00ffffff);
			if (16645 <= fw2) {
				return true;
			}
		}
		else {
			fw2 = ((fw >> 8) & 0x00ffffff);
			if (16645 == fw2) {
				return true;
			}
		}
		return false;
	}
	public static boolean isV4106(int fw, boolean more) {
		int fw2;
		if (more) {
			fw2 = ((fw >> 8) & 0x00ffffff);
			if (16646 <= fw2) {
				return true;
			}
		}
		else {
			fw2 = ((fw >> 8) & 0x00ffffff);
			if (16646 == fw2) {
				return true;
			}
		}
		return false;
	}
	public static boolean isV4107(int fw, boolean more) {
		int fw2;
		if (more) {
			fw2 = ((fw >> 8) & 0x00ffffff);
			if (16647 <= fw2) {
				return true;
			}
		}
		else {
			fw2 = ((fw >> 8) & 0x00ffffff);
			if (16647 == fw2) {
				return true;
			}
		}
		return false;
	}
	public static boolean isV4108(int fw, boolean more) {
		int fw2;
		if (more) {
			fw2 = ((fw >> 8) & 0x00ffffff);
			if (16648 <= fw2) {
				return true;
			}
		}
		else {
			fw2 = ((fw >> 8) & 0x00ffffff);
			if (16648 == fw2) {
				return true;
			}
		}
		return false;
	}

}
