/*
 * Holds the V3.50 build settings and publishes them into the static fields inherited through
 * V34SystemProperty when the class is first loaded. Plain values such as the build type,
 * directories, file name parts, limits and network defaults overwrite the inherited ones. The
 * firmware list, SNAP, SENTU and Snap2 tables, ENTRY_INDEX and FILE_PRIVATE_TABLE are extended by
 * copying the inherited entries into a larger array and appending this version's rows. The build
 * type then picks the supported OEM code list and the print flags. The small lookup methods read
 * only the tables that the static block fills.
 */
package system.v35;

import java.net.InetAddress;

import system.v32.V32SystemProperty;
import system.v34.V34SystemProperty;

import util.nwg.v30.V30NwgUtl;

/**
 * Every setting lives in static fields, so loading the class applies the V3.50 values and creating
 * an instance adds nothing.
 */
public class V35SystemProperty extends V34SystemProperty
{
    // V3.50 Start/////////////////////////////////////////////////////////////////////

    // Program Version
    private static final String m_sV35BuildType = "Debug";
    private static final String m_sV35ProgramVersion = "";
    private static final String m_sV35BuildNumber = "90";

    // Boot Loader Version Ver2.401
    private static final String m_sV35LatestBlVersion = "2.401";

    // SNAP Boot Loader Version Ver3.509
    private static final String m_sV35LatestSNAPBlVersion = "3.509";

    // Firmware Version
    private static final String m_sV35LatestFwVersion = "";
    /**
     * These are merged into the inherited m_sSupportFwVersion in the static block, where they take
     * the place of the last inherited entry.
     */
    private static final String[] m_sV35SupportFwVersion = {
            "3.506",
            "3.507",
            "3.509",
            "3.599",
    };

    // HTML
    private static final String m_sV35HtmlDir = "html";
    private static final String m_sV35HtmlExt = ".html";
    private static final String[] m_sV35StartPage = {"us0010.html", "jp0010.html"};
    private static String m_sV35BaseLanguage = "";

    // System Directory
    private static final String m_sV35SystemDir = "bin";
    private static String m_sV35SystemOldDir = "";

    // File Name
    private static final String mV35BlPrefixName = "";
    private static final String mV35FwPrefixName = "";
    private static final String mV35SiPrefixName = "";
    private static final String mV35SHSiPrefixName = "";

    // SH-SI Param
    private static final int iV35SH_SI_OFFFSET = 0 / 4;

    // File Suffix Name
    private static final String mV35BlSuffixName = ".bin";
    private static final String mV35FwSuffixName = ".bin";
    private static final String mV35SiSuffixName = ".bin";

    // System Data
    // OEM Code
    protected static final short DCM2SS = 36;
    protected static final short MRL16OPT01 = 37;
    protected static final short MRL16SNAP02 = 38;
    // 8M OEM Code
    private static final short[] mV3508MOemCode = {
            33,
            -6,
            35,
    };

    // 16M OEM Code
    private static final short[] mV3516MOemCode =
            {MRL16OPT01, MRL16SNAP02};

    // Support OEM Code
    private static final short[] mV35SupportDebugOemCode =
            {33, MRL16OPT01, MRL16SNAP02};
    /**
     * Only one of the debug and release lists is copied into mSupportOemCode, chosen by
     * m_sBuildType in the static block.
     */
    private static final short[] mV35SupportReleaseOemCode =
            {33, MRL16OPT01, MRL16SNAP02};

    // Expire Time
    private static long mV35ExpireTime = 30 * 60 * 1000; // 30min
    /**
     * The default of mV35ExpireTime works out to 30 * 60 * 1000 = 1,800,000 milliseconds, and
     * these two bounds are copied into MIN_EXPIRE_TIME and MAX_EXPIRE_TIME.
     */
    private static final int V35MIN_EXPIRE_TIME = 1;
    private static final int V35MAX_EXPIRE_TIME = 60;

    // Access Limit Count
    private static int mV35AccessLimitCount = 10;
    private static final int V35MIN_ACCESS_LIMIT_COUNT = 1;
    private static final int V35MAX_ACCESS_LIMIT_COUNT = 10;

    // httpd Server Port Number
    private static int mV35HttpdServerPortNumber = 80;
    /**
     * 1 to 65535 covers every usable TCP port number, leaving out 0.
     */
    private static final int V35MIN_HTTPD_SERVER_PORT_NUMBER = 1;
    private static final int V35MAX_HTTPD_SERVER_PORT_NUMBER = 65535;

    // Trust IP Address
    private static int mV35TrustIpAddress = 0;
    /**
     * Together with mV35SourceIp, these defaults are copied unchanged into mTrustIpAddress,
     * mTrustSubnetMask and mSourceIp.
     */
    private static int mV35TrustSubnetMask = 0;

    // Firmware Length
    private static int iV35FACTORY_DEFAULT_LENGTH = 0x10000;
    private static int iV35SH_FW_LENGTH = 0x90000;

    // Trust IpAddress
    private static InetAddress mV35SourceIp = null;

    // Snap Table
    private static final V32SystemProperty.SnapTable[] m_V35SnapTable =
            {
                    new V32SystemProperty.SnapTable(MRL16OPT01, 16),
                    new V32SystemProperty.SnapTable(MRL16SNAP02, 16),
            };

    // SENTU用
    private static final V32SystemProperty.SnapTable[] m_V35SentuTable =
            {
                    new V32SystemProperty.SnapTable(DCM2SS, 2),
            };

    // Snap2用
    private static final V32SystemProperty.SnapTable[] m_V35Snap2Table =
            {
                    new V32SystemProperty.SnapTable(MRL16SNAP02, 16),
            };

    // ENTRY_INDEX
    private static final long[][] V35ENTRY_INDEX = {
            {0x350900, MRL16OPT01 /*Oem*/},
    };
    /**
     * This table is appended to the inherited FILE_PRIVATE_TABLE rather than replacing it.
     */
    private static final String[] V35FILE_PRIVATE_TABLE = {""};

    // V3.50 End //////////////////////////////////////////////////////////////////////


    // 暗号化用定数
    private static final short shMAX_ENCRYPTION_TABLE_COUNT = 512;
    private static final int iMD5_ENCODE_LENGTH = 16;
    private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;                // 先頭の暗号化テーブル位置
    private static final short shENCRYPTION_KEY_RESERVED = 512;                    // xor算出用+512
    private static final short shENCRYPTION_KEY_XOR_COUNT = 3072;                  // xor算出用+3072
    private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (-4 * 1024);         // 次の暗号化テーブル位置
    private static final byte bMD5_FIRMDATA_ADD_LENGTH = (byte) 10;

    // 16M OEM Code / SENTU / Snap2 tables
    protected static short[] m16MOemCode = null;
    /**
     * These fields are declared above the static block, so they are still null when it runs. It
     * therefore takes its else branch, leaving SENTU with exactly {DCM2SS, 2} and Snap2 with
     * exactly {MRL16SNAP02, 16}.
     */
    protected static V32SystemProperty.SnapTable[] m_SentuTable = null;
    protected static V32SystemProperty.SnapTable[] m_Snap2Table = null;


    /**
     * Does nothing, because all setup happens once in the static block.
     */
    public V35SystemProperty()
    {
    }

    /**
     * Reads the V3.50 constant directly rather than the inherited m_sLatestFwVersion, although the
     * static block sets both to the same string.
     */
    protected static int getV35LatestFwVersion()
    {
        return V30NwgUtl.changeVersion(m_sV35LatestFwVersion);
    }

    /**
     * Does a linear scan of m_SentuTable, and vRev plays no part in the result. For example, code
     * 36 (DCM2SS) gives true and 37 gives false.
     */
    static protected boolean isSentu(short vOemCode, short vRev)
    {
        for (int i = 0; i < m_SentuTable.length; i++)
        {
            if (vOemCode == m_SentuTable[i].OemCode)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the text code into a short through V30NwgUtl.changeOemCode, then uses the numeric
     * overload.
     */
    static protected boolean isSentu(String oemcode, short vRev)
    {
        return isSentu(V30NwgUtl.changeOemCode(oemcode), vRev);
    }

    /**
     * Works the same way as isSentu but over m_Snap2Table. With the tables built here, 38 gives
     * true and 37 gives false, and vRev is again ignored.
     */
    static protected boolean isSnap2(short vOemCode, short vRev)
    {
        for (int i = 0; i < m_Snap2Table.length; i++)
        {
            if (vOemCode == m_Snap2Table[i].OemCode)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts with V30NwgUtl.changeOemCode and hands off to the short overload.
     */
    static protected boolean isSnap2(String oemcode, short vRev)
    {
        return isSnap2(V30NwgUtl.changeOemCode(oemcode), vRev);
    }

    // 16M判断
    static protected boolean is16M(short vOemCode)
    {
        // m16MOemCode is set to {MRL16OPT01, MRL16SNAP02} in the static block, so 37 or 38 gives
        // true and 33 gives false.
        for (int i = 0; i < m16MOemCode.length; i++)
        {
            if (m16MOemCode[i] == vOemCode)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Java initializes V34SystemProperty and its ancestors first, so the inherited values already
     * exist when this block overwrites or extends them. The order of the steps inside the block
     * matters for the build-type choice and the old directory path.
     */
    static
    {
        /////////////////////////////////////////////////////////
        // 上書きのみ許可
        /////////////////////////////////////////////////////////
        // Program Version
        m_sBuildType = m_sV35BuildType;
        m_sProgramVersion = m_sV35ProgramVersion;
        m_sBuildNumber = m_sV35BuildNumber;

        // Boot Loader Version
        m_sLatestBlVersion = m_sV35LatestBlVersion;

        // Firmware Version
        m_sLatestFwVersion = m_sV35LatestFwVersion;
        {
            // The new array has room for the inherited count plus the V3.50 count minus one, and
            // the copy stops one short of the inherited end. For example, 4 inherited entries plus
            // 4 here make 7 slots: the first 3 are copied, ix ends at 3, and the 4 new versions
            // fill slots 3 to 6.
            if (null != m_sV35SupportFwVersion)
            {
                int ix = 0;
                if (null != m_sSupportFwVersion)
                {
                    // サイズ再設定
                    String cBuff[] = new String[m_sSupportFwVersion.length + m_sV35SupportFwVersion.length - 1];
                    for (ix = 0; ix < m_sSupportFwVersion.length - 1; ix++)
                    {
                        cBuff[ix] = m_sSupportFwVersion[ix];
                    }
                    // 再設定
                    m_sSupportFwVersion = cBuff;
                }
                else
                {
                    // With no inherited list, ix stays 0, so the V3.50 versions fill the fresh
                    // array from its start.
                    m_sSupportFwVersion = new String[m_sV35SupportFwVersion.length];
                }
                // ix carries on from wherever the copy stopped, so the new entries land straight
                // after the kept inherited ones.
                for (int sx = 0; sx < m_sV35SupportFwVersion.length; sx++, ix++)
                {
                    m_sSupportFwVersion[ix] = m_sV35SupportFwVersion[sx];
                }
            }
        }

        // HTML
        m_sHtmlDir = m_sV35HtmlDir;
        m_sHtmlExt = m_sV35HtmlExt;
        // After this assignment the inherited field and m_sV35StartPage point to the same array
        // object.
        m_sStartPage = m_sV35StartPage;
        m_sBaseLanguage = m_sV35BaseLanguage;

        // System Directory
        m_sSystemDir = m_sV35SystemDir;
        m_sSystemOldDir = m_sV35SystemOldDir;

        // File Name
        mBlPrefixName = mV35BlPrefixName;
        mFwPrefixName = mV35FwPrefixName;
        mSiPrefixName = mV35SiPrefixName;
        mSHSiPrefixName = mV35SHSiPrefixName;

        // File Suffix Name
        mBlSuffixName = mV35BlSuffixName;
        mFwSuffixName = mV35FwSuffixName;
        mSiSuffixName = mV35SiSuffixName;

        // OEM
        m8MOemCode = mV3508MOemCode;
        // is16M scans the array stored here.
        m16MOemCode = mV3516MOemCode;
        mSupportDebugOemCode = mV35SupportDebugOemCode;
        mSupportReleaseOemCode = mV35SupportReleaseOemCode;

        // Expire Time
        mExpireTime = mV35ExpireTime;
        MIN_EXPIRE_TIME = V35MIN_EXPIRE_TIME;
        MAX_EXPIRE_TIME = V35MAX_EXPIRE_TIME;

        // Access Limit Count
        mAccessLimitCount = mV35AccessLimitCount;
        MIN_ACCESS_LIMIT_COUNT = V35MIN_ACCESS_LIMIT_COUNT;
        MAX_ACCESS_LIMIT_COUNT = V35MAX_ACCESS_LIMIT_COUNT;

        // httpd Server Port Number
        mHttpdServerPortNumber = mV35HttpdServerPortNumber;
        MIN_HTTPD_SERVER_PORT_NUMBER = V35MIN_HTTPD_SERVER_PORT_NUMBER;
        MAX_HTTPD_SERVER_PORT_NUMBER = V35MAX_HTTPD_SERVER_PORT_NUMBER;

        // Trust IpAddress
        mTrustIpAddress = mV35TrustIpAddress;
        mTrustSubnetMask = mV35TrustSubnetMask;
        mSourceIp = mV35SourceIp;

        // Snap Table
        if (null != m_V35SnapTable)
        {
            int ix = 0;
            V32SystemProperty.SnapTable wkBuff[];
            if (null != V32SystemProperty.m_SnapTable)
            {
                wkBuff = new V32SystemProperty.SnapTable[V32SystemProperty.m_SnapTable.length + m_V35SnapTable.length];
                for (ix = 0; ix < V32SystemProperty.m_SnapTable.length; ix++)
                {
                    wkBuff[ix] = new V32SystemProperty.SnapTable(V32SystemProperty.m_SnapTable[ix]);
                }
            }
            else
            {
                wkBuff = new V32SystemProperty.SnapTable[m_V35SnapTable.length];
            }
            for (int sx = 0; sx < m_V35SnapTable.length; sx++, ix++)
            {
                wkBuff[ix] = m_V35SnapTable[sx];
            }
            // The merged array replaces the field in V32SystemProperty itself, so every reader of
            // V32SystemProperty.m_SnapTable sees the added entries.
            V32SystemProperty.m_SnapTable = wkBuff;
        }

        // SENTU用
        if (null != m_V35SentuTable)
        {
            int ix = 0;
            V32SystemProperty.SnapTable wkBuff[];
            // m_SentuTable is null at this point, so the else branch sizes the array to the V3.50
            // rows alone.
            if (null != m_SentuTable)
            {
                wkBuff = new V32SystemProperty.SnapTable[m_SentuTable.length + m_V35SentuTable.length];
                for (ix = 0; ix < m_SentuTable.length; ix++)
                {
                    wkBuff[ix] = new V32SystemProperty.SnapTable(m_SentuTable[ix]);
                }
            }
            else
            {
                wkBuff = new V32SystemProperty.SnapTable[m_V35SentuTable.length];
            }
            for (int sx = 0; sx < m_V35SentuTable.length; sx++, ix++)
            {
                wkBuff[ix] = m_V35SentuTable[sx];
            }
            m_SentuTable = wkBuff;
        }

        // Snap2用
        if (null != m_V35Snap2Table)
        {
            int ix = 0;
            V32SystemProperty.SnapTable wkBuff[];
            // The same null check as for SENTU, so this also falls to the else branch on first
            // load.
            if (null != m_Snap2Table)
            {
                wkBuff = new V32SystemProperty.SnapTable[m_Snap2Table.length + m_V35Snap2Table.length];
                for (ix = 0; ix < m_Snap2Table.length; ix++)
                {
                    wkBuff[ix] = new V32SystemProperty.SnapTable(m_Snap2Table[ix]);
                }
            }
            else
            {
                wkBuff = new V32SystemProperty.SnapTable[m_V35Snap2Table.length];
            }
            for (int sx = 0; sx < m_V35Snap2Table.length; sx++, ix++)
            {
                wkBuff[ix] = m_V35Snap2Table[sx];
            }
            m_Snap2Table = wkBuff;
        }

        // ENTRY_INDEX
        if (null != V35ENTRY_INDEX)
        {
            int ix = 0;
            long wkBuff[][];
            // ENTRY_INDEX is reassigned to the larger array before the append loop, so both
            // branches let that loop write into the array that ENTRY_INDEX now refers to. Each row
            // holds two values, and this version adds one row whose second value is the OEM code
            // MRL16OPT01.
            if (null != ENTRY_INDEX)
            {
                wkBuff = new long[ENTRY_INDEX.length + V35ENTRY_INDEX.length][2];
                for (ix = 0; ix < ENTRY_INDEX.length; ix++)
                {
                    wkBuff[ix][0] = ENTRY_INDEX[ix][0];
                    wkBuff[ix][1] = ENTRY_INDEX[ix][1];
                }
                ENTRY_INDEX = wkBuff;
            }
            else
            {
                ENTRY_INDEX = new long[V35ENTRY_INDEX.length][2];
            }
            // ix starts at the inherited row count, or at 0 when there was none, so the new rows
            // follow the old ones.
            for (int sx = 0; sx < V35ENTRY_INDEX.length; sx++, ix++)
            {
                ENTRY_INDEX[ix][0] = V35ENTRY_INDEX[sx][0];
                ENTRY_INDEX[ix][1] = V35ENTRY_INDEX[sx][1];
            }
        }

        // FILE_PRIVATE_TABLE
        if (null != V35FILE_PRIVATE_TABLE)
        {
            int ix = 0;
            String wkBuff[];
            // Follows the same grow-then-append pattern as ENTRY_INDEX, so the new array holds the
            // old names followed by the V3.50 ones.
            if (null != FILE_PRIVATE_TABLE)
            {
                wkBuff = new String[FILE_PRIVATE_TABLE.length + V35FILE_PRIVATE_TABLE.length];
                for (ix = 0; ix < FILE_PRIVATE_TABLE.length; ix++)
                {
                    wkBuff[ix] = FILE_PRIVATE_TABLE[ix];
                }
                FILE_PRIVATE_TABLE = wkBuff;
            }
            else
            {
                FILE_PRIVATE_TABLE = new String[V35FILE_PRIVATE_TABLE.length];
            }
            for (int sx = 0; sx < V35FILE_PRIVATE_TABLE.length; sx++, ix++)
            {
                FILE_PRIVATE_TABLE[ix] = V35FILE_PRIVATE_TABLE[sx];
            }
        }

        // Debugレベルの設定
        if (true == m_sBuildType.equals("Debug"))
        {
            m_bDebugPrint = true;
            m_bInfoPrint = true;
            mSupportOemCode = new short[mSupportDebugOemCode.length];
            for (int idx = 0; idx < mSupportOemCode.length; idx++)
            {
                mSupportOemCode[idx] = mSupportDebugOemCode[idx];
            }
        }
        else
        {
            // Release builds turn off debug output but keep info output on.
            m_bDebugPrint = false;
            m_bInfoPrint = true;
            mSupportOemCode = new short[mSupportReleaseOemCode.length];
            for (int idx = 0; idx < mSupportOemCode.length; idx++)
            {
                mSupportOemCode[idx] = mSupportReleaseOemCode[idx];
            }
        }

        // セパレータ取得
        m_sSeparator = System.getProperty("file.separator");
        // This must run after m_sSystemDir and m_sSystemOldDir are assigned above, because it
        // rebuilds the old directory under the system directory. For example, an old directory of
        // "old" becomes "bin/old" where the separator is "/".
        m_sSystemOldDir = m_sSystemDir + m_sSeparator + m_sSystemOldDir;

    }
}
