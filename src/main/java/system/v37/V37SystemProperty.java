/*
 * Loads this version's property values into the static fields of V30SystemProperty,
 * V32SystemProperty and V35SystemProperty when the class is initialized, so code that reads those
 * shared fields sees them. Most settings are simply overwritten. The supported firmware versions,
 * SNAP table, entry index and private file table are instead merged with what the superclass chain
 * left there. After the merges, the build type decides which OEM code list becomes the active
 * support list and whether debug printing is on, and the old system directory is rebuilt beneath
 * the system directory. Java initializes superclasses first, so the V36 chain's static values
 * already exist when this block runs.
 */
package system.v37;

import java.net.InetAddress;

import system.v30.V30SystemProperty;
import system.v32.V32SystemProperty;
import system.v35.V35SystemProperty;
import system.v36.V36SystemProperty;

import util.nwg.v30.V30NwgUtl;

/**
 * Adds no instance behaviour; its effect comes from the static initializer and the single static
 * getter, both working on fields inherited from the V30 to V36 chain.
 */
public class V37SystemProperty extends V36SystemProperty {
    //--------------------------------------------------------
    /*
     * System property values handed over to the super class (V30SystemProperty)
     */
    private static final String m_sV37BuildType            = "Debug";
    private static final String m_sV37ProgramVersion       = "";

    private static final String m_sV37BuildNumber          = "98";

    /**
     * Copied into the shared latest bootloader version field by the static block; the SNAP
     * bootloader version on the next line is not handed to any shared field there.
     */
    private static final String m_sV37LatestBlVersion      = "2.401";
    private static final String m_sV37LatestSNAPBlVersion  = "3.704";
    private static final String m_sV37LatestFwVersion      = "";
    /**
     * These three entries are appended during the firmware merge and take the place of the last
     * entry that earlier versions left in the shared list.
     */
    private static final String[] m_sV37SupportFwVersion   = { "3.700", "3.704", "3.799" };

    private static final String m_sV37HtmlDir              = "html";
    private static final String m_sV37HtmlExt              = ".html";
    /**
     * Handed over by reference, so the shared start page field and this array are the same object
     * afterwards.
     */
    private static final String[] m_sV37StartPage = { "us0010.html", "jp0010.html" };
    private static       String m_sV37BaseLanguage = "";
    private static final String m_sV37SystemDir            = "bin";
    /**
     * Not final because the static block later combines the shared copy of this value with the
     * system directory and separator.
     */
    private static       String m_sV37SystemOldDir         = "";
    private static final String mV37BlPrefixName           = "";
    private static final String mV37FwPrefixName           = "";
    private static final String mV37SiPrefixName           = "";
    private static final String mV37SHSiPrefixName         = "";
    private static final int    iV37SH_SI_OFFFSET          = 0x00000000;
    private static final String mV37BlSuffixName           = ".bin";
    private static final String mV37FwSuffixName           = ".bin";
    private static final String mV37SiSuffixName           = ".bin";

    //--------------------------------------------------------
    /*
     * OEM codes added in this version
     */
protected static final short MRL16OPT03         = (short)40;
/**
 * The OEM codes added here continue the numbering from 40 to 44, and being protected they can be
 * used by subclasses building their own tables.
 */
protected static final short MRL16OPT04         = (short)41;
protected static final short MRL16OPT05         = (short)42;
protected static final short MRL16OPT06         = (short)43;
/**
 * This code is listed in the 16M list and the SNAP table but in neither the debug nor the release
 * support list, so this class does not place it in mSupportOemCode.
 */
protected static final short NLG16PPD01         = (short)44;

    /** models of support OEM code for 8M. */
    private static final short[] mV3708MOemCode            = { 33, -6, 35 };
    /** models of support OEM code for 16M. */
   private static final short[] mV3716MOemCode            =
   {
       37,          38,          39,            MRL16OPT03,
       MRL16OPT04,  MRL16OPT05,  MRL16OPT06,    NLG16PPD01
   };
    
    /** debug mode OEM code for version. */
   private static final short[] mV37SupportDebugOemCode =
   { 
    33,                 // 0
    37,                 // 1
    38,                 // 2
    39,                 // 3

    MRL16OPT03,         // 4
    MRL16OPT04,         // 5
    MRL16OPT05,         // 6
    MRL16OPT06          // 7
   };
    /** release mode OEM code for version. */
   private static final short[] mV37SupportReleaseOemCode =
   { 
    33,                 // 0
    37,                 // 1
    38,                 // 2
    39,                 // 3

    MRL16OPT03,         // 4
    MRL16OPT04,         // 5
    MRL16OPT05,         // 6
    MRL16OPT06          // 7
   };

    /**
     * expire time value for Login Authority.
     */
    private static long mV37ExpireTime                     = (long)1000 * 60 * 30;

    /**
     * Minimum of the expire time.
     */
    private static final int V37MIN_EXPIRE_TIME            = 1;

    /**
     * Maximum of the expire time.
     */
    private static final int V37MAX_EXPIRE_TIME            = 60;

    /**
     *  AccessLimitCounter for Limit Login Authority.
     */
    private static       int mV37AccessLimitCount          = 10;

    /**
     *  Minimum of the access limit count.
     */
    private static final int V37MIN_ACCESS_LIMIT_COUNT     = 1;

    /**
     *  Maximum of the access limit count.
     */
    private static final int V37MAX_ACCESS_LIMIT_COUNT     = 10;

    /**
     * HTTP Server Port Number for HttpServer.
     */
    private static       int mV37HttpdServerPortNumber     = 80;

    /**
     * Minimum of the HTTP server port number.
     */
    private static final int V37MIN_HTTPD_SERVER_PORT_NUMBER   = 1;
    /**
     *  Maximum of the HTTP server port number.
     */
    private static final int V37MAX_HTTPD_SERVER_PORT_NUMBER   = 65535;

    /**
     *  Trusted IP address.
     */
    private static       int mV37TrustIpAddress            = 0;

    /**
     * Trusted subnet mask.
     */
    private static       int mV37TrustSubnetMask           = 0;

    /**
     * Factory default length.
     */
    private static int iV37FACTORY_DEFAULT_LENGTH           = 0x00010000;
    /**
     * SH firmware length.
     */
    private static int iV37SH_FW_LENGTH                     = 0x00090000;
    /** Source IP address.
     */

    private static InetAddress  mV37SourceIp                = null;

    /**
     * Holds one entry for each of the five OEM codes added in this version, each paired with the
     * same second value, 16; the static block appends these after the entries already in
     * V32SystemProperty.m_SnapTable.
     */
    private static final SnapTable[] m_V37SnapTable =
    {
        new SnapTable(MRL16OPT03,   16)
       ,new SnapTable(MRL16OPT04,   16)
       ,new SnapTable(MRL16OPT05,   16)
       ,new SnapTable(MRL16OPT06,   16)
       ,new SnapTable(NLG16PPD01,   16)
       };

    /**
     * Maximum number of encryption tables.
     */
    private static final short shMAX_ENCRYPTION_TABLE_COUNT = (short)0x0200;
    /**
     * The length of the encrypted data.
     */
    private static final int   iMD5_ENCODE_LENGTH = 16;
    /**
     * Table Offset of key table.
     */
    private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = (short) 0x01FF;
    /**
     * Key table reserved value.
     */
    private static final short shENCRYPTION_KEY_RESERVED = (short) 0x0200;
    /**
     * number of switching loop.
     */
    private static final short shENCRYPTION_KEY_XOR_COUNT = (short) 0xc00;
    /**
     * The offset to the next key table.
     */
    private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (short) 0xf000;
    /**
     * The number of ignored values for MD5 data input.
     */
    private static final byte bMD5_FIRMDATA_ADD_LENGTH = (byte)(0x0a);

    /**
     * Entry class/method table.
     *  [][]  1st index means number of class/method count.
     */
    private static final long[][] V37ENTRY_INDEX =
    {
          { 3605508L,    37L                                                         }
    };

    /**
     * The using file table private file.
     */
    private static final String[] V37FILE_PRIVATE_TABLE =
    {
          ""
    };
    static{

        // Override the super class properties with the values of this version.
        V30SystemProperty.m_sBuildType                 = m_sV37BuildType;
        V30SystemProperty.m_sProgramVersion            = m_sV37ProgramVersion;
        V30SystemProperty.m_sBuildNumber               = m_sV37BuildNumber;
        V30SystemProperty.m_sLatestBlVersion           = m_sV37LatestBlVersion;
        V30SystemProperty.m_sLatestFwVersion           = m_sV37LatestFwVersion;

        // Merge the supported firmware versions; the last base entry is replaced.
        if (null != m_sV37SupportFwVersion)
        {
            int iBase = 0;
            if (null != V30SystemProperty.m_sSupportFwVersion)
            {
                // The new array is one shorter than the sum because the last base entry is
                // dropped; for example, four base entries plus three here give an array of six.
                String[] sVersion =  new String[V30SystemProperty.m_sSupportFwVersion.length + m_sV37SupportFwVersion.length - 1];
                // With four base entries this copies indexes 0 to 2 and leaves iBase at 3, which
                // is where the append loop starts, so the fourth base entry is overwritten.
                for (iBase = 0; iBase < V30SystemProperty.m_sSupportFwVersion.length - 1; iBase++)
                {
                    sVersion[iBase] = V30SystemProperty.m_sSupportFwVersion[iBase];
                }
                // The shared field points at the new array before it is filled, so the append loop
                // below writes through the shared field in both branches.
                V30SystemProperty.m_sSupportFwVersion = sVersion;
            }
            else
            {
                // Without a base list, iBase stays 0 and the shared list holds only this version's
                // three entries.
                V30SystemProperty.m_sSupportFwVersion = new String[m_sV37SupportFwVersion.length];
            }
            // iBase advances together with iSysDiff, so each of this version's entries lands right
            // after the last kept base entry.
            for (int iSysDiff = 0; iSysDiff < m_sV37SupportFwVersion.length; iSysDiff++, iBase++)
            {
                V30SystemProperty.m_sSupportFwVersion[iBase]  = m_sV37SupportFwVersion[iSysDiff];

            }
        }

        V30SystemProperty.m_sHtmlDir                   = m_sV37HtmlDir;
        V30SystemProperty.m_sHtmlExt                   = m_sV37HtmlExt;
        V30SystemProperty.m_sStartPage                 = m_sV37StartPage;
        V30SystemProperty.m_sBaseLanguage              = m_sV37BaseLanguage;
        V30SystemProperty.m_sSystemDir                 = m_sV37SystemDir;
        V30SystemProperty.m_sSystemOldDir              = m_sV37SystemOldDir;
        V30SystemProperty.mBlPrefixName                = mV37BlPrefixName;
        V30SystemProperty.mFwPrefixName                = mV37FwPrefixName;
        V30SystemProperty.mSiPrefixName                = mV37SiPrefixName;
        V32SystemProperty.mSHSiPrefixName              = mV37SHSiPrefixName;
        V30SystemProperty.mBlSuffixName                = mV37BlSuffixName;
        V30SystemProperty.mFwSuffixName                = mV37FwSuffixName;
        V30SystemProperty.mSiSuffixName                = mV37SiSuffixName;
        // Array fields are assigned by reference here and on the following lines, so the shared
        // field and this class's private array are one object, and a change made through either
        // shows in both.
        V32SystemProperty.m8MOemCode                   = mV3708MOemCode;
        V35SystemProperty.m16MOemCode                  = mV3716MOemCode;

        // These two lists are the sources that the build type check at the end of the block copies
        // from.
        V30SystemProperty.mSupportDebugOemCode         = mV37SupportDebugOemCode;
        V30SystemProperty.mSupportReleaseOemCode       = mV37SupportReleaseOemCode;
        // Each default is handed over together with its bounds; for instance, the access limit
        // count default of 10 equals its maximum of 10.
        V30SystemProperty.mExpireTime                  = mV37ExpireTime;
        V30SystemProperty.MIN_EXPIRE_TIME              = V37MIN_EXPIRE_TIME;
        V30SystemProperty.MAX_EXPIRE_TIME              = V37MAX_EXPIRE_TIME;

        V30SystemProperty.mAccessLimitCount            = mV37AccessLimitCount;
        V30SystemProperty.MIN_ACCESS_LIMIT_COUNT       = V37MIN_ACCESS_LIMIT_COUNT;
        V30SystemProperty.MAX_ACCESS_LIMIT_COUNT       = V37MAX_ACCESS_LIMIT_COUNT;
        V30SystemProperty.mHttpdServerPortNumber       = mV37HttpdServerPortNumber;
        V30SystemProperty.MIN_HTTPD_SERVER_PORT_NUMBER = V37MIN_HTTPD_SERVER_PORT_NUMBER;
        V30SystemProperty.MAX_HTTPD_SERVER_PORT_NUMBER = V37MAX_HTTPD_SERVER_PORT_NUMBER;
        V30SystemProperty.mTrustIpAddress              = mV37TrustIpAddress;
        V30SystemProperty.mTrustSubnetMask             = mV37TrustSubnetMask;
        V30SystemProperty.mSourceIp                    = mV37SourceIp;
        // Merger of the SNAP table.
        if (null != m_V37SnapTable)
        {
            int iBase = 0;
            SnapTable[] snapTable = null;

            // At this point the shared table holds whatever the superclass initializers left,
            // which becomes the front of the merged table.
            SnapTable[] baseSnapTable = V32SystemProperty.m_SnapTable;
            SnapTable[] currSnapTable = m_V37SnapTable;

            if (null != baseSnapTable)
            {
                // With n base entries the merged table has n + 5 slots, the last five going to
                // this version's entries.
                snapTable = new SnapTable[baseSnapTable.length + currSnapTable.length];

                for (iBase = 0; iBase < baseSnapTable.length; iBase++)
                {
                    // Base entries are rebuilt through the SnapTable constructor that takes an
                    // existing entry, while this version's entries are stored below as the same
                    // objects held in m_V37SnapTable.
                    snapTable[iBase] = new SnapTable(baseSnapTable[iBase]);
                }
            }
            else
            {
                // Without a base table, iBase stays 0 and the table holds only this version's five
                // entries.
                snapTable = new SnapTable[currSnapTable.length];
            }
            for (int iSysDiff = 0; iSysDiff < m_V37SnapTable.length; iSysDiff++, iBase++)
            {
                snapTable[iBase]  = m_V37SnapTable[iSysDiff];

            }
            // Published only after both loops finish, unlike the other merges, which assign the
            // shared field first and then fill it.
            V32SystemProperty.m_SnapTable = snapTable;
        }

        // Merger of Entry table list.
        if (null != V37ENTRY_INDEX)
        {
            int iBase = 0;
            long[][] entryTable = null;
            
            if (null != V30SystemProperty.ENTRY_INDEX)
            {
                // Each row of the new table has exactly two columns, and only columns 0 and 1 of
                // each base row are carried over; for example, five base rows give six rows, with
                // this version's row at index 5.
                entryTable =  new long[V30SystemProperty.ENTRY_INDEX.length + V37ENTRY_INDEX.length][2];
                for (iBase = 0; iBase < V30SystemProperty.ENTRY_INDEX.length; iBase++)
                {
                    entryTable[iBase][0] = V30SystemProperty.ENTRY_INDEX[iBase][0];
                    entryTable[iBase][1] = V30SystemProperty.ENTRY_INDEX[iBase][1];

                }
                V30SystemProperty.ENTRY_INDEX = entryTable;
            }
            else
            {
                V30SystemProperty.ENTRY_INDEX = new long[V37ENTRY_INDEX.length][2];
            }
            // Writes into whichever array the shared field now points at, starting at the first
            // index after the copied base rows.
            for (int iSysDiff = 0; iSysDiff < V37ENTRY_INDEX.length; iSysDiff++, iBase++)
            {
                V30SystemProperty.ENTRY_INDEX[iBase][0]  = V37ENTRY_INDEX[iSysDiff][0];
                V30SystemProperty.ENTRY_INDEX[iBase][1]  = V37ENTRY_INDEX[iSysDiff][1];
            }
        }

        // Merger of File table private file.
        if (null != V37FILE_PRIVATE_TABLE)
        {
            int iBase2 = 0;
            String[] sEntry = null;
            if (null != V30SystemProperty.FILE_PRIVATE_TABLE)
            {
                // With k base entries the merged table has k + 1 slots, because this version
                // contributes one entry.
                sEntry = new String[V30SystemProperty.FILE_PRIVATE_TABLE.length + V37FILE_PRIVATE_TABLE.length];
                for (iBase2 = 0; iBase2 < V30SystemProperty.FILE_PRIVATE_TABLE.length; iBase2++)
                {
                    sEntry[iBase2] = V30SystemProperty.FILE_PRIVATE_TABLE[iBase2];
                }
                V30SystemProperty.FILE_PRIVATE_TABLE = sEntry;
            }
            else
            {
                V30SystemProperty.FILE_PRIVATE_TABLE = new String[V37FILE_PRIVATE_TABLE.length];
            }
            // iBase2 starts where the base copy stopped, so this version's entry is appended after
            // all base entries.
            for (int iSysDiff = 0; iSysDiff < V37FILE_PRIVATE_TABLE.length; iSysDiff++, iBase2++)
            {
                V30SystemProperty.FILE_PRIVATE_TABLE[iBase2] = V37FILE_PRIVATE_TABLE[iSysDiff];
            }
        }

        // m_sBuildType was set from this class's "Debug" constant at the start of the block, so as
        // the code stands this branch is the one taken; it must run after the OEM lists are handed
        // over above.
        if (true == V30SystemProperty.m_sBuildType.equals("Debug"))
        {
            V30SystemProperty.m_bDebugPrint = true;
            V30SystemProperty.m_bInfoPrint  = true;
            // Copies element by element into a new array, so later changes to mSupportOemCode do
            // not reach the debug list; both lists here hold the same eight codes, so either
            // branch yields the same support list.
            V30SystemProperty.mSupportOemCode       = new short[V30SystemProperty.mSupportDebugOemCode.length ];
            for (int iOemCount = 0; iOemCount < V30SystemProperty.mSupportOemCode.length; iOemCount++)
            {
                V30SystemProperty.mSupportOemCode[iOemCount] = V30SystemProperty.mSupportDebugOemCode[iOemCount];
            }
        }
        else
        {
            V30SystemProperty.m_bDebugPrint = false;
            // Info printing stays on in both branches; only debug printing depends on the build
            // type.
            V30SystemProperty.m_bInfoPrint  = true;
            V30SystemProperty.mSupportOemCode       = new short[V30SystemProperty.mSupportReleaseOemCode.length ];
            for (int iOemCount = 0; iOemCount < V30SystemProperty.mSupportOemCode.length; iOemCount++)
            {
                V30SystemProperty.mSupportOemCode[iOemCount] = V30SystemProperty.mSupportReleaseOemCode[iOemCount];
            }
        }

        // Place the old system directory below the system directory.
        V30SystemProperty.m_sSeparator = System.getProperty("file.separator");
        // Must follow the handover of both directory values above; a shared old directory value X
        // becomes "bin", the separator, then X. A static initializer runs once per class load, so
        // the prefix is added only once.
        V30SystemProperty.m_sSystemOldDir = V30SystemProperty.m_sSystemDir + V30SystemProperty.m_sSeparator + V30SystemProperty.m_sSystemOldDir;

    }

    /**
     * Returns the latest firmware version.
     *
     * @return the latest firmware version
     */
    protected static int getV37LatestFwVersion()
    {
        // Reads this class's own constant rather than the shared V30 field, so the result reflects
        // this version's value even if the shared field is changed later; V30NwgUtl.changeVersion
        // performs the conversion from the version string to an int.
        return V30NwgUtl.changeVersion(m_sV37LatestFwVersion);
    }
}
