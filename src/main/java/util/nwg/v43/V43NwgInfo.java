/*
 * Maps command names to two-byte command IDs and supplies a 512-byte private table for cameras
 * whose firmware has 0x43 in its upper 16 bits, and hands any other firmware to the inherited
 * V42NwgInfo logic. Both lookups take the firmware version chosen by V30SystemProperty and the
 * camera's OEM code. They then search ENTRY_INDEX for a row whose masked version and OEM code
 * match. The row index found there selects a row of CID_TABLE or DATA_PRIVATE_TABLE, so the three
 * tables line up row by row. The constructors only forward to the parent.
 */
package util.nwg.v43;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.ShortEx;
import util.nwg.v42.V42NwgInfo;

/**
 *ネットワークカメラ情報:v4.3XX向け
 *
 */
public class V43NwgInfo extends V42NwgInfo {

    /** 鍵テーブル最大個数 */
    private static final short shMAX_ENCRYPTION_TABLE_COUNT = 512;

    /** 暗号鍵先頭テーブルオフセット */
    private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;

    /** 暗号鍵予約値 */
    private static final short shENCRYPTION_KEY_RESERVED = 512;

    /** 暗号鍵テーブルXOR個数 */
    private static final short shENCRYPTION_KEY_XOR_COUNT = 3072;

    /** 暗号鍵次テーブルオフセット */
    private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = -4096;

    /** エントリーインデックスデータ（ファームウェアバージョン, OEMコード） */
    private static final long[][] ENTRY_INDEX = {
        {0x430500,37},
    };

    /**
     *  非公開テーブル（v4.3x用）
     */
    private static final String[] DATA_PRIVATE_TABLE = {
    		"",
    };

    /** コマンドID配列(v4.3x用) */
    private static final short[][]CID_TABLE = {
	};
    /**
     * IPアドレス指定によるインスタンス生成
     * @param strIP IPアドレス
     */
    public V43NwgInfo(String strIP) {
        super(strIP);
    }

    /**
     * IPアドレス指定によるインスタンス生成
     * @param address IPアドレス（InetAddress型）
     */
    public V43NwgInfo(InetAddress address) {
        super(address);
    }

    /**
     * パケット指定によるインスタンス生成
     * @param packet パケットデータ(DatagramPacket)
     */
    public V43NwgInfo(DatagramPacket packet) {
        super(packet);
    }

//*** メンバメソッド ***************************************************************

    /**
     * コマンドIDの取得
     * @param strCmdName コマンド名
     * @return コマンドID（2バイト）、取得できない場合は *null*
     */
    protected byte[] getCommandId(String strCmdName) {

    	// A null name yields null before any version lookup, the same result as an unrecognised
    	// name in the chain below.
    	if (null == strCmdName) {
    		return null;
    	}

    	// Each recognised name sets a column index into the CID_TABLE row picked later; the final
    	// else returns before -1 could ever be used.
    	int iCmdNo = -1;

        if (strCmdName.equals("connect")) {
        	iCmdNo = 0;

        } else if (strCmdName.equals("disconnect")) {
        	iCmdNo = 1;

        } else if (strCmdName.equals("changeaccount")) {
        	iCmdNo = 2;

        } else if (strCmdName.equals("getstatus")) {
        	iCmdNo = 3;

        } else if (strCmdName.equals("clearstatus")) {
        	iCmdNo = 4;

        } else if (strCmdName.equals("reboot")) {
        	iCmdNo = 5;

        } else if (strCmdName.equals("search")) {
        	iCmdNo = 6;

        } else if (strCmdName.equals("config")) {
        	iCmdNo = 7;

        } else if (strCmdName.equals("settime")) {
        	iCmdNo = 8;

        } else if (strCmdName.equals("reschedule")) {
        	iCmdNo = 9;

        } else if (strCmdName.equals("changefw")) {
        	iCmdNo = 10;

        } else if (strCmdName.equals("writeimage0")) {
        	iCmdNo = 11;

        } else if (strCmdName.equals("writeimage2")) {
        	iCmdNo = 12;

        } else if (strCmdName.equals("ipconfig")) {
        	iCmdNo = 13;

        } else if (strCmdName.equals("wanportinfo")) {
        	iCmdNo = 14;

        } else if (strCmdName.equals("")) {
        	iCmdNo = 17;

        } else {
        	return null; //コマンド名不正
        }

        // The lookup uses the version that V30SystemProperty picks from this camera's reported
        // firmware, not the raw value, so the v4.3 test below applies to that chosen version.
        int nCamVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(this.getFwVersion());
    	short shOemCode = this.getOemCode();
    	byte[] retBytes = new byte[2];

    	//コマンドIDの取得
    	if (V43NwgUtl.isV43(nCamVersion)) {
    		int ix;
    		for (ix = 0; ix < ENTRY_INDEX.length; ix++) {
    			// Only the upper 16 bits of the version are compared, so firmware 0x430512 matches
    			// the row 0x430500 (both mask to 0x430000) when the OEM code is 37.
    			if ((((int)ENTRY_INDEX[ix][0] & 0xFFFF0000) == (nCamVersion & 0xFFFF0000))
    					&& ((short)ENTRY_INDEX[ix][1] == shOemCode)) {
    				break;
    			}
    		}
    		// No length check follows the search: with no matching row, ix equals
    		// ENTRY_INDEX.length, and any exception from the table access or the conversion
    		// becomes a null result.
    		try {
        		ShortEx.changeByteArray(CID_TABLE[ix][iCmdNo], retBytes);
        		return retBytes;
    		} catch (Exception e) {
    			return null;
    		}
    	}
    	// Firmware outside v4.3 is resolved by the parent class from the same command name.
    	retBytes = super.getCommandId(strCmdName);
    	return retBytes;
    }

    /**
     * v4.3xx用非公開テーブルを取得
     * @return v4.3xx用非公開テーブル
     */
    protected byte[] getPrivateTable() {

    	int nCamVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(this.getFwVersion());
    	short shOemCode = this.getOemCode();
    	byte byPrivateTable[] = null;
    	//非公開テーブルの取得
    	if (V43NwgUtl.isV43(nCamVersion)) {
    		// Masking once here makes the loop compare only the upper 16 bits, matching the test
    		// in getCommandId.
    		nCamVersion &= 0xFFFF0000;
    		int ix;
    		for (ix = 0; ix < ENTRY_INDEX.length; ix++) {
    			if ((((int)ENTRY_INDEX[ix][0] & 0xFFFF0000) ==  nCamVersion)
    					&& ((short)ENTRY_INDEX[ix][1] ==  shOemCode)) {
    				break;
    			}
    		}
    		// A v4.3 camera with no matching row gets null rather than falling back to the
    		// parent's table.
    		if (ix ==  ENTRY_INDEX.length) {
    			return byPrivateTable;
    		}
    		// Each DATA_PRIVATE_TABLE string must hold at least 512 characters; the cast keeps
    		// only the low 8 bits of each char, giving one byte per position.
    		byPrivateTable = new byte[512];
    		for (int iy = 0; iy < 512; iy++) {
    			byPrivateTable[iy] = (byte)DATA_PRIVATE_TABLE[ix].charAt(iy);
    		}
    		return byPrivateTable;
    	}
    	byPrivateTable = super.getPrivateTable();
    	return byPrivateTable;
    }

    /**
     * v4.3xxであるか判定
     * @return  v4.3xxであれば *true* それ以外は *false*を返す
     */
    public boolean isV43() {
		// Unlike the two lookups above, this tests the raw reported firmware version.
		return V43NwgUtl.isV43(super.getFwVersion());
	}

    /**
     * v4.3xxであるか判定
     * @param  isRC   v4.3xx以降も含めるか　*true*=含む　*false*=含まない
     * @return v4.3xxであれば *true* それ以外は *false*を返す
     */
    public boolean isV43(boolean isRC) {
		// With isRC true, any version whose upper 16 bits are 0x43 or higher passes, such as
		// 0x440000; with false, only 0x43 passes.
		return V43NwgUtl.isV43(super.getFwVersion(), isRC);
	}

    /**
     * クローン作成
     * @return クローンインスタンス
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
