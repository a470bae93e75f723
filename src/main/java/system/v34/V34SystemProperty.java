package system.v34;

import java.net.InetAddress;

import system.v33.V33SystemProperty;

import util.nwg.v30.V30NwgUtl;

public class V34SystemProperty extends V33SystemProperty {

    // for V34 setting
    // BUILD_TYPE [Debug]Debug Version, [Release]Release Version
    private static final String m_sV34BuildType = "Debug";

    // Program version.
    private static final String m_sV34ProgramVersion = "";

    // BuildNumber.
    private static final String m_sV34BuildNumber = "81";
    // Bootloader Version
    private static final String m_sV34LatestBlVersion = "2.400";
    private static final String m_sV34LatestSNAPBlVersion = "3.412";
    // Firmware version.
    private static final String m_sV34LatestFwVersion = "";
    // The Firmware version for Support EMS.
    private static final String[] m_sV34SupportFwVersion = { "3.412", "3.499" };

    // The folder name where has the HTML files.
    private static final String m_sV34HtmlDir = "html";

    // The extension for the HTML file name.
    private static final String m_sV34HtmlExt = ".html";

    // The HTML filenames for only Start page.
    private static final String[] m_sV34StartPage = { "us0010.html", "jp0010.html" };

    // The base language for default setting.
    private static String m_sV34BaseLanguage = "";

    // The folder name where has the System files.
    private static final String m_sV34SystemDir = "bin";

    // The folder name where has the old System files.
    private static String m_sV34SystemOldDir = "";

    // for Bootloader and Firmware update
    // The head name of Bootloader filename.
    private static final String mV34BlPrefixName = "";

    // The head name of Firmware filename.
    private static final String mV34FwPrefixName = "";

    // The head name of SI filename.
    private static final String mV34SiPrefixName = "";

    private static final String mV34SHSiPrefixName = "";
    private static final int iV34SH_SI_OFFFSET = 0x0000;

    // The end of Bootloader filename.
    private static final String mV34BlSuffixName = ".bin";

    // The end of Firmware filename.
    private static final String mV34FwSuffixName = ".bin";

    // The end of SI filename.
    private static final String mV34SiSuffixName = ".bin";

    // The Support OEM CODE.
    private static final short[] mV3408MOemCode = { 0x0021, (short) 0xFFFA, 0x0023 };

    private static final short[] mV34SupportDebugOemCode = { 0x0021 };
    private static final short[] mV34SupportReleaseOemCode = { 0x0021 };

    // Expire Time.
    private static long mV34ExpireTime = 1800000L;
    private static final int V34MIN_EXPIRE_TIME = 1;
    private static final int V34MAX_EXPIRE_TIME = 60;

    // Access Limit count
    private static int mV34AccessLimitCount = 10;
    private static final int V34MIN_ACCESS_LIMIT_COUNT = 1;
    private static final int V34MAX_ACCESS_LIMIT_COUNT = 10;

    // HTTPD server. The default Port Number.
    private static int mV34HttpdServerPortNumber = 80;
    private static final int V34MIN_HTTPD_SERVER_PORT_NUMBER = 1;
    private static final int V34MAX_HTTPD_SERVER_PORT_NUMBER = 65535;

    private static int mV34TrustIpAddress = 0;
    private static int mV34TrustSubnetMask = 0;
    private static int iV34FACTORY_DEFAULT_LENGTH = 0x10000;
    private static int iV34SH_FW_LENGTH = 0x90000;

    private static InetAddress mV34SourceIp = null;

    private static final short shMAX_ENCRYPTION_TABLE_COUNT = (short) 512;
    private static final int iMD5_ENCODE_LENGTH = (0x10);
    private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = (511);
    private static final short shENCRYPTION_KEY_RESERVED = (512);
    private static final short shENCRYPTION_KEY_XOR_COUNT = (3072);
    private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (-4096);
    private static final byte bMD5_FIRMDATA_ADD_LENGTH = (10);

    private static final long[][] V34ENTRY_INDEX = {
        { 3412480L, 0x21 },
    };

    private static final String[] V34FILE_PRIVATE_TABLE = { "" };

    protected static VComSupportTable[] m_VComSupportTable;

    protected static int getV34LatestFwVersion() {

        return V30NwgUtl.changeVersion(m_sV34LatestFwVersion);
    }

    protected static short[] getSupportOemCode() {
        return mSupportOemCode;
    }

    protected static boolean isVComSupport(int iFwVersion, short shOemCode) {
        for (int i = 0; i < m_VComSupportTable.length; i++) {

            if (shOemCode == m_VComSupportTable[i].OemCode) {

                for (int j = 0; j < m_VComSupportTable[i].FwVersions.length; j++) {
                    if (iFwVersion == V30NwgUtl.changeVersion(m_VComSupportTable[i].FwVersions[j])) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    static {

        m_sBuildType = m_sV34BuildType;

        m_sProgramVersion = m_sV34ProgramVersion;
        m_sBuildNumber = m_sV34BuildNumber;
        // Bootloader Version
        m_sLatestBlVersion = m_sV34LatestBlVersion;

        // Firmware version.
        m_sLatestFwVersion = m_sV34LatestFwVersion;
        // The Firmware version for Support EMS.
        // The last inherited version is dropped and the V34 versions are appended.
        if (null != m_sV34SupportFwVersion) {
            int j = 0;
            String[] saWorkFwVersion = null;
            if (null != m_sSupportFwVersion) {
                saWorkFwVersion = new String[ m_sSupportFwVersion.length + m_sV34SupportFwVersion.length - 1 ];
                for (j = 0; j < m_sSupportFwVersion.length - 1; j++) {
                    saWorkFwVersion[ j ] = m_sSupportFwVersion[ j ];
                }
                m_sSupportFwVersion = saWorkFwVersion;
            } else {
                m_sSupportFwVersion = new String[ m_sV34SupportFwVersion.length ];
            }
            for (int i = 0; i < m_sV34SupportFwVersion.length; i++) {
                m_sSupportFwVersion[ j ] = m_sV34SupportFwVersion[ i ];
                j++;
            }
        }

        // The folder name where has the HTML files.
        m_sHtmlDir = m_sV34HtmlDir;

        // The extension for the HTML file name.
        m_sHtmlExt = m_sV34HtmlExt;

        // The HTML filenames for only Start page.
        m_sStartPage = m_sV34StartPage;

        // The base language for default setting.
        m_sBaseLanguage = m_sV34BaseLanguage;

        // The folder name where has the System files.
        m_sSystemDir = m_sV34SystemDir;

        // The folder name where has the old System files.
        m_sSystemOldDir = m_sV34SystemOldDir;
        // for Bootloader and Firmware update
        // The head name of Bootloader filename.
        mBlPrefixName = mV34BlPrefixName;

        // The head name of Firmware filename.
        mFwPrefixName = mV34FwPrefixName;

        // The head name of SI filename.
        mSiPrefixName = mV34SiPrefixName;

        // The head name of SH SI filename.
        mSHSiPrefixName = mV34SHSiPrefixName;

        // The end of Bootloader filename.
        mBlSuffixName = mV34BlSuffixName;

        // The end of Firmware filename.
        mFwSuffixName = mV34FwSuffixName;

        // The end of SI filename.
        mSiSuffixName = mV34SiSuffixName;

        // The Support OEM CODE.
        m8MOemCode = mV3408MOemCode;

        mSupportDebugOemCode = mV34SupportDebugOemCode;
        mSupportReleaseOemCode = mV34SupportReleaseOemCode;

        // Expire Time.
        mExpireTime = mV34ExpireTime;

        MIN_EXPIRE_TIME = V34MIN_EXPIRE_TIME;
        MAX_EXPIRE_TIME = V34MAX_EXPIRE_TIME;

        // Access Limit count
        mAccessLimitCount = mV34AccessLimitCount;

        MIN_ACCESS_LIMIT_COUNT = V34MIN_ACCESS_LIMIT_COUNT;
        MAX_ACCESS_LIMIT_COUNT = V34MAX_ACCESS_LIMIT_COUNT;

        // HTTP server. The default Port Number.
        mHttpdServerPortNumber = mV34HttpdServerPortNumber;

        MIN_HTTPD_SERVER_PORT_NUMBER = V34MIN_HTTPD_SERVER_PORT_NUMBER;
        MAX_HTTPD_SERVER_PORT_NUMBER = V34MAX_HTTPD_SERVER_PORT_NUMBER;

        // Trusted IP address and subnet mask.
        mTrustIpAddress = mV34TrustIpAddress;
        mTrustSubnetMask = mV34TrustSubnetMask;
        mSourceIp = mV34SourceIp;

        // Append the V34 entries to the inherited entry index.
        if (null != V34ENTRY_INDEX) {
            int j = 0;
            long[][] laWorkEntryIndex = null;
            if (null != ENTRY_INDEX) {
                laWorkEntryIndex = new long[ ENTRY_INDEX.length + V34ENTRY_INDEX.length ][ 2 ];
                for (j = 0; j < ENTRY_INDEX.length; j++) {
                    laWorkEntryIndex[ j ][ 0 ] = ENTRY_INDEX[ j ][ 0 ];
                    laWorkEntryIndex[ j ][ 1 ] = ENTRY_INDEX[ j ][ 1 ];
                }

                ENTRY_INDEX = laWorkEntryIndex;
            } else {
                ENTRY_INDEX = new long[ V34ENTRY_INDEX.length ][ 2 ];
            }

            for (int i = 0; i < V34ENTRY_INDEX.length; i++) {
                ENTRY_INDEX[ j ][ 0 ] = V34ENTRY_INDEX[ i ][ 0 ];
                ENTRY_INDEX[ j ][ 1 ] = V34ENTRY_INDEX[ i ][ 1 ];
                j++;
            }
        }
        // Append the V34 entries to the inherited private file table.
        if (null != V34FILE_PRIVATE_TABLE) {
            int j = 0;
            String[] saWorkEntryIndex = null;
            if (null != FILE_PRIVATE_TABLE) {
                saWorkEntryIndex = new String[ FILE_PRIVATE_TABLE.length + V34FILE_PRIVATE_TABLE.length ];
                for (j = 0; j < FILE_PRIVATE_TABLE.length; j++) {
                    saWorkEntryIndex[ j ] = FILE_PRIVATE_TABLE[ j ];
                }

                FILE_PRIVATE_TABLE = saWorkEntryIndex;
            } else {
                FILE_PRIVATE_TABLE = new String[ V34FILE_PRIVATE_TABLE.length ];
            }

            for (int i = 0; i < V34FILE_PRIVATE_TABLE.length; i++) {
                FILE_PRIVATE_TABLE[ j ] = V34FILE_PRIVATE_TABLE[ i ];
                j++;
            }
        }

        if (true == m_sBuildType.equals("Debug")) {

            // Debug print
            m_bDebugPrint = true;
            m_bInfoPrint = true;
            mSupportOemCode = new short[mSupportDebugOemCode.length];
            for (int i = 0; i < mSupportOemCode.length; i++) {
                mSupportOemCode[i] = mSupportDebugOemCode[i];
            }
        } else {
            // Release Version
            // Not Debug printing
            m_bDebugPrint = false;
            m_bInfoPrint = true;
            mSupportOemCode = new short[mSupportReleaseOemCode.length];
            for (int i = 0; i < mSupportOemCode.length; i++) {
                mSupportOemCode[i] = mSupportReleaseOemCode[i];
            }
        }
        // The file separator.
        m_sSeparator = System.getProperty("file.separator");

        // The folder name where has the old System files.
        m_sSystemOldDir = m_sSystemDir + m_sSeparator + m_sSystemOldDir;

    }

    protected static class VComSupportTable {

        public VComSupportTable(short shOemCode, String[] sFWVersions) {
            OemCode = shOemCode;
            FwVersions = sFWVersions;
        }

        public VComSupportTable(VComSupportTable Table) {
            OemCode = Table.OemCode;
            FwVersions = new String[Table.FwVersions.length];
            for (int i = 0; i < Table.FwVersions.length; i++) {
                FwVersions[i] = new String(Table.FwVersions[i]);
            }
        }

        public void add(String[] sArrayFWVersion) {
            String sWork[] = new String[ FwVersions.length + sArrayFWVersion.length ];
            int j =0;
            for (int i =0; i<FwVersions.length; i++ , j++ )
            {
                sWork[ j ] = new String ( FwVersions[ i ]);
            }
            for (int i =0; i<sArrayFWVersion.length; i++, j++ )
            {
                sWork[j] = new String ( sArrayFWVersion[ i ]);
            }
            FwVersions = sWork;
        }

        public short OemCode = 0;
        public String[] FwVersions = null;
    }
}
