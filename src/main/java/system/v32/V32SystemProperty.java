/*
 * Configures the inherited static system properties for V32 and reads SNAP images. The static
 * block runs once at class load: it overwrites inherited fields with the V32 values declared above
 * and merges V32 rows into the inherited firmware-version, entry-index and private-file tables.
 * The build type then decides debug printing and which OEM codes are supported, and the path
 * separator and old system directory are set. getSiCode and getFwCode rely on that state: for OEM
 * codes in the SNAP table they read a slice of one per-OEM file named by getSHSiName, and for
 * other codes they delegate to V30SystemProperty. isSnap and is8M are lookups in the tables built
 * here.
 */
package system.v32;

import java.net.InetAddress;

import system.v30.V30SystemProperty;
import system.v31.V31SystemProperty;

import util.nwg.v30.V30NwgUtl;

/**
 * <p>Description: V32SystemProperty 類別</p>
 */
public class V32SystemProperty extends V31SystemProperty {

    // 配布のバージョン情報
    private static final String m_sV32BuildType = "Debug";          // ビルド種別. Debug or Release
    private static final String m_sV32ProgramVersion = "";          // プログラムバージョン
    private static final String m_sV32BuildNumber = "65";           // ビルド番号
    /**
     * Kept separate from the SNAP version below; the static block copies only this value into
     * m_sLatestBlVersion.
     */
    private static final String m_sV32LatestBlVersion = "2.400";    // 最新のBLバージョン
    
    // SNAP向けの最新BLバージョン
    private static final String m_sV32LatestSNAPBlVersion ="3.218";

    private static final String m_sV32LatestFwVersion = "";         // 最新のFWバージョン

    // 対応しているFWバージョン
    private static final String[] m_sV32SupportFwVersion = {        // 設定可能な最小FWバージョンを記述する
    	"3.211",    
    	"3.299"
    };

    // エントリーポイント用のHTML情報
    private static final String m_sV32HtmlDir = "html";             // HTMLファイルの格納先ディレクトリ
    private static final String m_sV32HtmlExt = ".html";            // HTMLファイルの拡張子
    /**
     * Copied by reference into m_sStartPage, so both names point at the same array.
     */
    private static final String []
                    m_sV32StartPage = {                             // エントリーポイントとなるファイル名
        "us0010.html",                                              // us
        "jp0010.html",                                              // jp
    };

//  言語名の基礎文字列
    private static String m_sV32BaseLanguage = "";

// システム情報格納ディレクトリ情報
    private static final String m_sV32SystemDir = "bin";                // BootROM,ファームに関するファイルの格納先ディレクトリ
    private static String m_sV32SystemOldDir = "";                      // 旧BootROM,ファームに関するファイルの格納先ディレクトリ

// バージョン情報格納ファイルのPrefix名
    private static final String mV32BlPrefixName = "";                  // Boot部分のPrefixファイル名
    private static final String mV32FwPrefixName = "";                  // Fw部分のPrefixファイル名
    private static final String mV32SiPrefixName = "";                  // SI部分のPrefixファイル名
    private static final String mV32SHSiPrefixName = "";                // SNAP_SI部分のPrefixファイル名
    /**
     * Declared without being read anywhere in this class.
     */
    private static final int iV32SH_SI_OFFFSET = 0;

// バージョン情報格納ファイルのSuffix名
    private static final String mV32BlSuffixName = ".bin";              // Boot部分のSuffixファイル名
    private static final String mV32FwSuffixName = ".bin";              // Fw部分のSuffixファイル名
    private static final String mV32SiSuffixName = ".bin";              // SI部分のSuffixファイル名

// 8Mのroot対応
    protected static final short MRL08SNAP01 = 0x21;            //MRL0801
    /**
     * Negative codes are legal here because OEM codes are shorts; they turn into strings like "-6"
     * when getSHSiName builds a file name.
     */
    protected static final short SPC08SNAP01 = -6;              //SPC0801

    protected static final short MRL2SW = 0x22;           //カスタムモデル名のみ表示登録用コード
    protected static final short SOHO08BRB = 0x23;              //SOHO0801
    
// 8M対応を判断するOEMコード
    private static final short[] mV3208MOemCode = {
    	0x21 ,    //MRL0801
    	-6 ,      //SPC0801 
    	SOHO08BRB   //SOHO0801

    };

// デバッグ版で対応しているOEMコード
    private static final short[] mV32SupportDebugOemCode = {
    	MRL08SNAP01
    };

// リリース版で対応しているOEMコード
    private static final short[] mV32SupportReleaseOemCode = {
    	MRL08SNAP01
    };

// オブジェクト消滅までの認証したホストが消滅されるまでの時間（ms）
    private static long mV32ExpireTime = 1800 * 1000;                   // ログイン時の有効時間（1800sec）
    /**
     * The min and max are in minutes (1 to 60), while mV32ExpireTime is in milliseconds (1800 *
     * 1000 = 1,800,000 ms = 30 minutes).
     */
    private static final int V32MIN_EXPIRE_TIME = 1;                    // 識別ID有効時間の設定可能最小値 1分(60sec)
    private static final int V32MAX_EXPIRE_TIME = 60;                   // 識別ID有効時間の設定可能最大値 60分(3600sec)

// 有効パスワード数
    private static int mV32AccessLimitCount = 10;
    private static final int V32MIN_ACCESS_LIMIT_COUNT = 1;             // 通算パスワードの最小数
    private static final int V32MAX_ACCESS_LIMIT_COUNT = 10;            // 通算10回まで

// 設定変更の判定を行うサーバーのポート番号
    private static int mV32HttpdServerPortNumber = 80;                // 設定変更の判定を行うサーバーのポート番号 
    private static final int V32MIN_HTTPD_SERVER_PORT_NUMBER = 1;       // サーバーのポート番号の最小値
    private static final int V32MAX_HTTPD_SERVER_PORT_NUMBER = 65535;   // サーバーのポート番号の最大値

// 無線LAN接続で対応しているIPアドレス・サブネットマスク
    private static int mV32TrustIpAddress = 0;                        // 無線LAN接続で対応しているIPアドレス
    private static int mV32TrustSubnetMask = 0;                       // 無線LAN接続で対応しているネットマスク

// FLASH-EEPROM 情報の格納バイト数
    private static int iV32FACTORY_DEFAULT_LENGTH = 0x10000;            // 設定情報格納サイズ（Bytes）

// 受信元のIPアドレス
    private static InetAddress mV32SourceIp = null;                     //受信元のIPアドレス

    /**
     * Holds the same three OEM codes as mV3208MOemCode, each paired with ROM size 8; isSnap
     * matches only the code and never the size.
     */
    private static final SnapTable[] m_V32SnapTable = new SnapTable[]
    {
    	new SnapTable(MRL08SNAP01, 8),
        new SnapTable(SPC08SNAP01, 8),
        new SnapTable(SOHO08BRB, 8)
    };

///////////////////////////////////////////////////////////////////////////////
/////////////// Enitry Index Table ///////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////

// Release版で使用するFLASHインデックス
    private static final long[][] V32ENTRY_INDEX = new long[][]
    {
            {0x321801, 0x21},

    };

///////////////////////////////////////////////////////////////////////////
// 非公開ファイル用
    private static final String[] V32FILE_PRIVATE_TABLE = new String []
    {
        ""
    };

/////////////////////////////////////////////////////////////////////////
    protected static String mSHSiPrefixName;

    /**
     * Declared here without an initializer, so it is still null when the static block reaches the
     * SnapTable merge.
     */
    protected static SnapTable[] m_SnapTable;

    protected static short[] m8MOemCode;

    static {

        // バージョン１のデータを初期化.
        m_sBuildType = m_sV32BuildType;
        m_sProgramVersion = m_sV32ProgramVersion;
        m_sBuildNumber = m_sV32BuildNumber;
        m_sLatestBlVersion = m_sV32LatestBlVersion;
        m_sLatestFwVersion = m_sV32LatestFwVersion;
        // Merging replaces the last inherited entry instead of keeping it. With 3 inherited
        // versions and the 2 here, the new array has 3 + 2 - 1 = 4 slots: inherited [0] and [1],
        // then "3.211" and "3.299".
        if (null != m_sV32SupportFwVersion ) {
            int iNumber = 0;
            if (null != m_sSupportFwVersion) {
                String[] sVersion = new String[m_sSupportFwVersion.length + m_sV32SupportFwVersion.length - 1];
                // Stops one short of the old length and leaves iNumber there, so the V32 versions
                // start in the last inherited slot.
                for (iNumber = 0; iNumber < m_sSupportFwVersion.length - 1; iNumber++) {
                    sVersion[iNumber] = m_sSupportFwVersion[iNumber];
                }
                m_sSupportFwVersion = sVersion;
            } else {
                // With no inherited list, iNumber stays 0 and the V32 versions fill the array from
                // the start.
                m_sSupportFwVersion = new String[m_sV32SupportFwVersion.length];
            }
            for (int i = 0; i < m_sV32SupportFwVersion.length; i++) {
                m_sSupportFwVersion[iNumber++] = m_sV32SupportFwVersion[i];
            } 
        }
        m_sHtmlDir = m_sV32HtmlDir;
        m_sHtmlExt = m_sV32HtmlExt;
        m_sStartPage = m_sV32StartPage;
        m_sBaseLanguage = m_sV32BaseLanguage;
        m_sSystemDir = m_sV32SystemDir;
        m_sSystemOldDir = m_sV32SystemOldDir;

        mBlPrefixName = mV32BlPrefixName;
        mFwPrefixName = mV32FwPrefixName;
        mSiPrefixName = mV32SiPrefixName;
        mSHSiPrefixName = mV32SHSiPrefixName;
        mBlSuffixName = mV32BlSuffixName;
        mFwSuffixName = mV32FwSuffixName;
        mSiSuffixName = mV32SiSuffixName;

        m8MOemCode = mV3208MOemCode;
        mSupportDebugOemCode = mV32SupportDebugOemCode;
        mSupportReleaseOemCode = mV32SupportReleaseOemCode;
        mExpireTime = mV32ExpireTime;
        MIN_EXPIRE_TIME = V32MIN_EXPIRE_TIME;
        MAX_EXPIRE_TIME = V32MAX_EXPIRE_TIME;
        mAccessLimitCount = mV32AccessLimitCount;
        MIN_ACCESS_LIMIT_COUNT = V32MIN_ACCESS_LIMIT_COUNT;
        MAX_ACCESS_LIMIT_COUNT = V32MAX_ACCESS_LIMIT_COUNT;
        mHttpdServerPortNumber = mV32HttpdServerPortNumber;
        MIN_HTTPD_SERVER_PORT_NUMBER = V32MIN_HTTPD_SERVER_PORT_NUMBER;
        MAX_HTTPD_SERVER_PORT_NUMBER = V32MAX_HTTPD_SERVER_PORT_NUMBER;
        mTrustIpAddress = mV32TrustIpAddress;
        mTrustSubnetMask = mV32TrustSubnetMask;
        mSourceIp = mV32SourceIp;
        
        //////  SnapTable merge ///////
        if (null != m_V32SnapTable) {
            int iNumber = 0;
            SnapTable tempSnapTable[] = null;
            // Because m_SnapTable starts out null in this class, the else branch runs, and the
            // table ends up holding only the three V32 entries.
            if (null != V32SystemProperty.m_SnapTable) {
                tempSnapTable = new SnapTable[V32SystemProperty.m_SnapTable.length + m_V32SnapTable.length];
                
                for (iNumber = 0; iNumber < V32SystemProperty.m_SnapTable.length; iNumber++) {
                    // The copy constructor gives the merged table its own SnapTable objects, while
                    // the V32 entries appended below are stored by reference.
                    tempSnapTable[iNumber] = new SnapTable(V32SystemProperty.m_SnapTable[iNumber]);
                }
            } else {
                tempSnapTable = new SnapTable[m_V32SnapTable.length];
            }
            
            for (int i = 0; i < m_V32SnapTable.length; i++) {
                tempSnapTable[iNumber++] = m_V32SnapTable[i];
            }
            
            V32SystemProperty.m_SnapTable = tempSnapTable;
        }
        
        //////  ENTRY_INDEX merge ///////
        if (null != V32ENTRY_INDEX) {
            int iNumber = 0;
            long tempENTRY_INDEX[][] = null;
            // Inherited rows come first, then each V32 row is appended as a two-element {key,
            // value} pair. iNumber carries over as the write position.
            if (null != ENTRY_INDEX) {
                tempENTRY_INDEX = new long[ENTRY_INDEX.length + V32ENTRY_INDEX.length][2];
                
                for (iNumber = 0; iNumber < ENTRY_INDEX.length; iNumber++) {
                    tempENTRY_INDEX[iNumber][0] = ENTRY_INDEX[iNumber][0];
                    tempENTRY_INDEX[iNumber][1] = ENTRY_INDEX[iNumber][1];
                }
                
                ENTRY_INDEX = tempENTRY_INDEX;
            } else {
                ENTRY_INDEX = new long[V32ENTRY_INDEX.length][2];
            }
            
            for (int i = 0; i < V32ENTRY_INDEX.length; i++) {
                ENTRY_INDEX[iNumber][0] = V32ENTRY_INDEX[i][0];
                ENTRY_INDEX[iNumber][1] = V32ENTRY_INDEX[i][1];
                iNumber++;
            }
        }

        //////  FILE_PRIVATE_TABLE merge ///////
        if (null != V32FILE_PRIVATE_TABLE) {
            int iNumber = 0;
            String tempFILE_PRIVATE_TABLE[] = null;
            // Same append pattern as ENTRY_INDEX, adding one entry from V32FILE_PRIVATE_TABLE
            // after the inherited names.
            if (null != FILE_PRIVATE_TABLE) {
                tempFILE_PRIVATE_TABLE = new String[FILE_PRIVATE_TABLE.length + V32FILE_PRIVATE_TABLE.length];
                
                // 既存部分を取得.
                for (iNumber = 0; iNumber < FILE_PRIVATE_TABLE.length; iNumber++) {
                    tempFILE_PRIVATE_TABLE[iNumber] = FILE_PRIVATE_TABLE[iNumber];
                }
                
                FILE_PRIVATE_TABLE = tempFILE_PRIVATE_TABLE;
            } else {
                FILE_PRIVATE_TABLE = new String[V32FILE_PRIVATE_TABLE.length];
            }
            
            for (int i = 0; i < V32FILE_PRIVATE_TABLE.length; i++) {
                FILE_PRIVATE_TABLE[iNumber++] = V32FILE_PRIVATE_TABLE[i];
            }
        }
        // BuildType(Debug or Release)によってデバッグ表示 有効・無効を判断する
        if (true == m_sBuildType.equals("Debug")) {
            m_bDebugPrint = true;
            m_bInfoPrint = true;
            // A fresh array is filled element by element, so later writes to mSupportOemCode leave
            // the debug and release lists unchanged.
            mSupportOemCode = new short[mSupportDebugOemCode.length];
            for (int i = 0; i < mSupportOemCode.length; i++) {
                mSupportOemCode[i] = mSupportDebugOemCode[i];
            }
        } else {
            m_bDebugPrint = false;
            m_bInfoPrint = true;
            mSupportOemCode = new short[mSupportReleaseOemCode.length];
            for (int i = 0; i < mSupportOemCode.length; i++) {
                mSupportOemCode[i] = mSupportReleaseOemCode[i];
            }
        }

        // OSの区切り文字列を取得
        m_sSeparator = System.getProperty( "file.separator" );
        
        // mSystemOldDir の初期化
        m_sSystemOldDir = new StringBuffer().append(m_sSystemDir).append(m_sSeparator).append(m_sSystemOldDir).toString();
    }

    /**
     * The SNAP branch returns null when readFile yields null. Otherwise it picks the closest
     * supported firmware version, reads 0x10000 = 65,536 bytes with 0 as the offset argument, and
     * copies them into a buffer of exactly that size. MaxLen is narrowed to short for isSnap,
     * which ignores it.
     */
    protected static byte[] getSiCode( short OemCode, int FwVersion, int MaxLen ) {
        byte[] value;
        if (true == isSnap(OemCode, (short)MaxLen)) {
            value =  new byte[iV32FACTORY_DEFAULT_LENGTH];
            int version = V30SystemProperty.selectMostSuitableSupportFwVersion(FwVersion);
            byte[] temp = V30SystemProperty.readFile(getSHSiName(OemCode, version, MaxLen), OemCode, version, 0, iV32FACTORY_DEFAULT_LENGTH);
            if (null == temp) {
                return null;
            }
            System.arraycopy(temp, 0, value, 0, iV32FACTORY_DEFAULT_LENGTH);
        } else {
            value = V30SystemProperty.getSiCode(OemCode, FwVersion, MaxLen);
        }
        return value;
    }

    /**
     * For SNAP codes the length is 72 KiB per unit of MaxLen; MaxLen 8 gives 73,728 × 8 = 589,824
     * bytes. The file is the same one getSiCode reads, with the offset argument 2 × 0x10000 =
     * 131,072 instead of 0. Large MaxLen values overflow the int length.
     */
    protected static byte[] getFwCode( short OemCode, int FwVersion, int MaxLen ) {
        byte[] value;
        if (true == isSnap(OemCode, (short)MaxLen)) {
            int iFwCodeLength = ((1024 * 72) * MaxLen);
            value =  new byte[iFwCodeLength];
            int version = V30SystemProperty.selectMostSuitableSupportFwVersion(FwVersion);
            byte[] temp = V30SystemProperty.readFile(getSHFWName(OemCode, version, MaxLen), OemCode, version, (iV32FACTORY_DEFAULT_LENGTH * 2), iFwCodeLength);
            if (null == temp) {
                return null;
            }
            System.arraycopy(temp, 0, value, 0, iFwCodeLength);
        } else {
            value = V30SystemProperty.getFwCode(OemCode, FwVersion, MaxLen);
        }
        return value;
    }

    /**
     * Returns null for OEM codes missing from mSupportOemCode, which the static block filled
     * according to the build type. Otherwise the path is system dir, separator, decimal firmware
     * version, separator, SH prefix, decimal OEM code, SI suffix. For OEM 0x21 and version v this
     * is "bin" + sep + v + sep + prefix + "33.bin". MaxLen is not used.
     */
    private static String getSHSiName( short OemCode, int FwVersion, int MaxLen ) {
        if( false == isSupportOemCode( OemCode ) )
            return null;
        String sName = null;
        String sFwVersion;
        sName = Integer.toString( OemCode );
        sFwVersion = Integer.toString( FwVersion );
        sName = new StringBuffer().append(m_sSystemDir).append(m_sSeparator).append(sFwVersion).append(m_sSeparator).append(mSHSiPrefixName).append(sName).append(mSiSuffixName).toString();
        return sName;
    }

    // SNAP向けFWのファイル名を取得する（SIと同じファイル）
    private static String getSHFWName( short OemCode, int FwVersion, int MaxLen ) {
        // Both readers therefore open the same file and differ only in the offset and length they
        // pass to readFile.
        return getSHSiName( OemCode, FwVersion, MaxLen);
    }
    
    protected static int getV32LatestFwVersion() {
        // Parses the V32 FW version string through V30NwgUtl.changeVersion rather than using the
        // inherited m_sLatestFwVersion.
        return (V30NwgUtl.changeVersion( m_sV32LatestFwVersion ) );
    }

    /**
     * A linear search of the merged m_SnapTable by OEM code only; romsize is not checked. It
     * depends on the static block having set m_SnapTable to a non-null array.
     */
    protected static boolean isSnap(short oemcode, short romsize ) {
        for (int i = 0; i < m_SnapTable.length; i++) {
            if (oemcode == m_SnapTable[i].OemCode) {
                return true;
            }
        }
        return false;
    }   

    /**
     * Converts the string code with V30NwgUtl.changeOemCode, then applies the same table lookup.
     */
    protected static boolean isSnap(String OemCode, short RomSize ) {
        return isSnap( V30NwgUtl.changeOemCode( OemCode ), RomSize );
    }

    /**
     * Checks membership in m8MOemCode (0x21, -6, 0x23), set by the static block. For this version
     * it matches the codes in the SNAP table.
     */
    protected static boolean is8M(short OemCode) {
        for (int i = 0; i < m8MOemCode.length; i++)
            if (m8MOemCode[i] == OemCode)
                return true;
        return false;
    }

    /**
     * SnapTable
     */
    protected static class SnapTable {
        public short OemCode;
        public int RomSize;

        public SnapTable(short oemCode, int romSize) {
            super();
            OemCode = oemCode;
            RomSize = romSize;
        }

        /**
         * Used by the static merge to copy inherited entries into the new table field by field.
         */
        public SnapTable(SnapTable origin) {
            super();
            OemCode = origin.OemCode;
            RomSize = origin.RomSize;
        }
    }
}
