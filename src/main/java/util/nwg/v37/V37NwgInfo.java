/*
 * Extends the v3.6 device-info class so that, for firmware that the v3.7 check accepts, command
 * IDs and the private table come from local tables selected by firmware version and OEM code. Any
 * other firmware is passed to the superclass. Both lookups first normalise the device's version
 * through V30SystemProperty.selectMostSuitableSupportFwVersion, then scan ENTRY_INDEX for a row
 * that matches above the low 16 bits and has the same OEM code. The position of that row indexes
 * CID_TABLE and DATA_PRIVATE_TABLE, so the three tables must keep the same row order.
 */
package util.nwg.v37;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.ShortEx;
import util.nwg.v36.V36NwgInfo;

/**
 * NWGの情報を管理するクラス。
 */
public class V37NwgInfo extends V36NwgInfo {
    /**
     * 最大暗号テーブル数
     */
    static final private short shMAX_ENCRYPTION_TABLE_COUNT = 512; // 512個定義

    /**
     * 暗号鍵1テーブル目からのオフセット
     */
    static final private short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 512 - 1;

    /**
     * 暗号鍵のリザーブ領域
     */
    static final private short shENCRYPTION_KEY_RESERVED = 512;

    /**
     * 暗号鍵を乱数と xor する回数
     */
    static final private short shENCRYPTION_KEY_XOR_COUNT = 3 * 1024;

    /**
     * 暗号鍵の次のテーブルまでのオフセット
     */
    static final private short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = -4 * 1024;

    // ############################################################
    // V3.7 ###
    // ############################################################
    /**
     * コンストラクタ。
     * 
     * @param szAddr 対象NWGのIPアドレス
     */
    public V37NwgInfo(String szAddr) {
        super(szAddr);
    }

    /**
     * コンストラクタ。
     * 
     * @param addr 対象NWGのIPアドレス
     */
    public V37NwgInfo(InetAddress addr) {
        super(addr);
    }

    /**
     * コンストラクタ。
     * 
     * @param packet パケット
     */
    public V37NwgInfo(DatagramPacket packet) {
        super(packet);
    }

    /**
     * Each row pairs a firmware version with an OEM code, and the OEM code is cast to short before
     * it is compared. The row's position is the index used into CID_TABLE and DATA_PRIVATE_TABLE,
     * so a new row here needs a matching row in both tables.
     */
    private static final long[][] ENTRY_INDEX = {
            // FwVersion, Oemcode
            {3605508, 37
                    }

    };
    
    /**
     * Indexed by ENTRY_INDEX row. getPrivateTable reads the first shMAX_ENCRYPTION_TABLE_COUNT
     * chars of the string and keeps the low 8 bits of each as one byte, so each string must be at
     * least that long.
     */
    private static final String[] DATA_PRIVATE_TABLE = {
            // 3605508
            ""

    };

    /**
     * Maps a command name to a column of CID_TABLE and returns that short as a 2-byte array
     * through ShortEx.changeByteArray. Null and unknown names return null, and the empty string
     * maps to column 17.
     */
    @Override
    protected byte[] getCommandId(String szCommandId) {
        int nIndex;
        if (null == szCommandId) {
            return null;
        }
        if (szCommandId.equals("connect")) {
            nIndex = 0;
        } else if (szCommandId.equals("disconnect")) {
            nIndex = 1;
        } else if (szCommandId.equals("changeaccount")) {
            nIndex = 2;
        } else if (szCommandId.equals("getstatus")) {
            nIndex = 3;
        } else if (szCommandId.equals("clearstatus")) {
            nIndex = 4;
        } else if (szCommandId.equals("reboot")) {
            nIndex = 5;
        } else if (szCommandId.equals("search")) {
            nIndex = 6;
        } else if (szCommandId.equals("config")) {
            nIndex = 7;
        } else if (szCommandId.equals("settime")) {
            nIndex = 8;
        } else if (szCommandId.equals("reschedule")) {
            nIndex = 9;
        } else if (szCommandId.equals("changefw")) {
            nIndex = 10;
        } else if (szCommandId.equals("writeimage0")) {
            nIndex = 11;
        } else if (szCommandId.equals("writeimage2")) {
            nIndex = 12;
        } else if (szCommandId.equals("ipconfig")) {
            nIndex = 13;
        } else if (szCommandId.equals("wanportinfo")) {
            nIndex = 14;
        } else if (szCommandId.equals("")) {
            nIndex = 17;
        } else {
            return null;
        }

        // The normalised version, not the raw one, decides both the v3.7 branch and the row match.
        int nFwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(this.getFwVersion());
        short usOemcode = this.getOemCode();
        int nEntryIndex = 0;

        byte[] baryCommandId = new byte[2];
        if (V37NwgUtl.isV37(nFwVersion)) {
            for (nEntryIndex = 0; nEntryIndex < ENTRY_INDEX.length; nEntryIndex++) {
                // Versions match when they are equal after the low 16 bits are cleared. For
                // example, 0x00370A01 and 0x0037FFFF match, but 0x00380000 does not.
                if (((int) ENTRY_INDEX[nEntryIndex][0] & ~0x0000ffff) == (nFwVersion & ~0x0000ffff)
                        && (short) ENTRY_INDEX[nEntryIndex][1] == usOemcode) {
                   break;
                }
            }
        } else {
            return super.getCommandId(szCommandId);
        }
        // When no row matched, nEntryIndex equals ENTRY_INDEX.length. That index, any other bad
        // index, and any exception from ShortEx are caught here and give null.
        try {
            ShortEx.changeByteArray(CID_TABLE[nEntryIndex][nIndex], baryCommandId);
        } catch (Exception e) {
            return null;
        }
        return baryCommandId;
    }

    private static final short[][] CID_TABLE = {

    };

    /**
     * For v3.7 firmware, returns a new 512-byte array filled from the matched DATA_PRIVATE_TABLE
     * string, or null when no row matches. Other firmware gets the superclass result.
     */
    @Override
    protected byte[] getPrivateTable() {
        int nFwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(this.getFwVersion());
        short usOemcode = this.getOemCode();
        int nEntryIndex = 0;
        byte[] baryPrivateTable = null;
        if (V37NwgUtl.isV37(nFwVersion)) {
            for (nEntryIndex = 0; nEntryIndex < ENTRY_INDEX.length; nEntryIndex++) {
                if (((int) ENTRY_INDEX[nEntryIndex][0] & ~0x0000ffff) == (nFwVersion & ~0x0000ffff)
                        && (short) ENTRY_INDEX[nEntryIndex][1] == usOemcode) {
                    break;
                }
            }
        } else {
            return super.getPrivateTable();
        }
        // The loop finished without a break, so no row matched.
        if (nEntryIndex == ENTRY_INDEX.length) {
            return baryPrivateTable;
        }

        baryPrivateTable = new byte[shMAX_ENCRYPTION_TABLE_COUNT];

        for (int i = 0; i < shMAX_ENCRYPTION_TABLE_COUNT; i++) {
            baryPrivateTable[i] = (byte) DATA_PRIVATE_TABLE[nEntryIndex].charAt(i);
        }
        return baryPrivateTable;
    }

    /**
     * ファームウェアバージョンが Ver.3.7 か調べる。
     * 
     * @return Ver3.7の場合true
     */
    public boolean isV37() {
        // 引数を渡して通常のメソッドに任せる
        return V37NwgUtl.isV37(super.getFwVersion());
    }

    /**
     * ファームウェアバージョンが Ver.3.7以降か調べる。
     * 
     * @param bUpperVersion trueの場合、ファームウェアバージョンが Ver.3.7より大きいときtrue
     * @return Ver3.7以降の場合true
     */
    public boolean isV37(boolean bUpperVersion) {
        // 引数を渡して通常のメソッドに任せる
        return V37NwgUtl.isV37(super.getFwVersion(), bUpperVersion);
    }

    // ############################################################
    // その他 ###
    // ############################################################

    /**
     * オブジェクトを複製する。
     * 
     * @return 複製されたオブジェクト
     */
    public Object clone() throws CloneNotSupportedException {
        // The class declares only static fields, so the superclass clone already copies all
        // instance state.
        return super.clone();
    }

}
