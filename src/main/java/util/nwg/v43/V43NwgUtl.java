package util.nwg.v43;

import util.nwg.v42.V42NwgUtl;

/**
 * 静的ネットワークカメラ操作クラス:v4.3XX向け
 *
 */
public class V43NwgUtl extends V42NwgUtl {

    /**
     * v4.3xxであるか判定
     * @param  nFwVer ファームウェアバージョン
     * @return  v4.3xxであれば *true* それ以外は *false*を返す
     */
	static public boolean isV43(int nFwVer) {
		if (0x43 == ((nFwVer >> 16) & 0xFFFF)) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * v4.3xxであるか判定
     * @param  nFwVer ファームウェアバージョン
     * @param  isRC *true*=v4.3xx以降も含めて判定　*false*=v4.3xxのみで判定
     * @return  v4.3xxであれば *true* それ以外は *false*を返す
     */
	static public boolean isV43(int nFwVer, boolean isRC) {
		if (isRC) {
			if (0x43 <= ((nFwVer >> 16) & 0xFFFF)) {
				return true;
			} else {
				return false;
			}
		} else {
			if (0x43 == ((nFwVer >> 16) & 0xFFFF)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
