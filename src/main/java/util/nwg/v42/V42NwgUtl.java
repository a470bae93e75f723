package util.nwg.v42;

import util.nwg.v41.V41NwgUtl;

/** <p>V42-series Utility</p>
*/

public class V42NwgUtl extends V41NwgUtl {

	/*------------------------------------------------*/
	/**
	 * V42NWGかの判定を行う。
	 * @param  nFwVersion ファームウエアバージョン
	* @return V42NWGの場合、true
	 */
	/*------------------------------------------------*/
	public static boolean isV42(int nFwVersion)
	{
		if (0x42 == ((nFwVersion >> 16) & 0xFFFF)) {
			// 機種制御バージョンが0x42の機種の場合
			return true;
		}
		return false;
	}

	/*------------------------------------------------*/
	/**
	 * V42NWGかの判定を行う.
	 * @param	nFwVersion ファームウエアバージョン
	 * @param	isV4LaterSupported V42以降もサポートする場合、true、ではない場合、false。
	 * @return V42NWGの場合、true
	 */
	/*------------------------------------------------*/
	public static boolean isV42(int nFwVersion, boolean isV4LaterSupported)
	{
		if (isV4LaterSupported) {
			if (0x42 <= ((nFwVersion >> 16) & 0xFFFF)) {
				// 機種制御バージョンが0x42以上の機種の場合
				return true;
			}
		} else {
			if (0x42 == ((nFwVersion >> 16) & 0xFFFF)) {
				// 機種制御バージョンが0x42の機種の場合
				return true;
			}
		}
		return false;
	}

}
