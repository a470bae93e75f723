package system.v40;

import java.net.InetAddress;

import system.v30.V30SystemProperty;
import system.v32.V32SystemProperty;
import system.v35.V35SystemProperty;
import system.v38.V38SystemProperty;

import util.nwg.v30.V30NwgUtl;

public class V40SystemProperty extends V38SystemProperty {
  // *************************************************************************** //
  // Compile Environment Variables(NW-Browser)
  // *************************************************************************** //
  // build type(debug or release)
  private final static String m_sV40BuildType = "Release";
  // NW-Browser Version(dot included)
  private final static String m_sV40ProgramVersion = "";
  // build number(2keta)
  private final static String m_sV40BuildNumber = "01";
  // latest Bootloader Version(dot included)
  private final static String m_sV40LatestBlVersion = "2.401";
  private final static String m_sV40LatestSNAPBlVersion = "4.004";
  // latest Firmware Version(dot included)
  private final static String m_sV40LatestFwVersion = "";
  // Firmware Version(dot included)
  private final static String[] m_sV40SupportFwVersion = {"4.004", "4.005"};

  // Web Configuration Utility : html directory name
  private final static String m_sV40HtmlDir = "html";
  //Web Configuration Utility : html extension name
  private final static String m_sV40HtmlExt = ".html";
  // Web Configuration Utility : start page
  private final static String[] m_sV40StartPage = {"us0010.html", "jp0010.html"};
  // base language
	private static String m_sV40BaseLanguage = "";

  // system directory name(relative path)
  private final static String m_sV40SystemDir = "bin";
  // old system directory name(relative path)
  private static String m_sV40SystemOldDir = "";
  // bootloader name( not use )
  private final static String mV40BlPrefixName = "";
  // firmware name( not use )
  private final static String mV40FwPrefixName = "";
  // binary name( for v3.x console )
  private final static String mV40SiPrefixName = "";
  private final static String mV40SHSiPrefixName = "";
  // system offset start address
  private final static int iV40SH_SI_OFFFSET = 0;
  // bootloader extension name( not use )
  private final static String mV40BlSuffixName = ".bin";
  // firmware name( not use )
  private final static String mV40FwSuffixName = ".bin";
  // binary extension name( for v3.x console )
  private final static String mV40SiSuffixName = ".bin";
  // support 8M Rom OEM Code definition
  private final static short[] mV4008MOemCode = {(short) 0x21, (short) 0xFFFA, (short) 0x23};
  // support 16M Rom OEM Code definition
  private final static short[] mV4016MOemCode = {(short) 0x25, (short) 0x26, (short) 0x27,
                                                 (short) 0x28, (short) 0x29, (short) 0x2A,
                                                 (short) 0x2B, (short) 0x2C};
  // support debug mode oem code( use only )
  private final static short[] mV40SupportDebugOemCode = {(short) 0x21, (short) 0x25, (short) 0x26,
                                                          (short) 0x27, (short) 0x28, (short) 0x29,
                                                          (short) 0x2A, (short) 0x2B};
  // support release mode oem code( use only )
  private final static short[] mV40SupportReleaseOemCode = {(short) 0x27, (short) 0x2A};

  // expire time(msec)
  // Override V30SystemProperty
  private static long mV40ExpireTime = 1800000; // 30min

  // minimum expire time(min)
  private final static int V40MIN_EXPIRE_TIME = 1;
  // maximum expire time(min)
  private final static int V40MAX_EXPIRE_TIME = 60;

  // access limit count
  private static int mV40AccessLimitCount = 10;
  // minimum access limit count(pcs)
  private final static int V40MIN_ACCESS_LIMIT_COUNT = 1;
  // maximum access limit count(pcs)
  private final static int V40MAX_ACCESS_LIMIT_COUNT = 10;

  // httpd server port number
  private static int mV40HttpdServerPortNumber = 80;
  // minimum port number(1-65535)
  private final static int V40MIN_HTTPD_SERVER_PORT_NUMBER = 1;
  // maximum port number(1-65535)
  private final static int V40MAX_HTTPD_SERVER_PORT_NUMBER = 65535;

  // access trusted IP address
  private static int mV40TrustIpAddress = 0;
  // access trusted subnet mask
  private static int mV40TrustSubnetMask = 0;

  // factory default configuration file max length(byte)
  private static int iV40FACTORY_DEFAULT_LENGTH = 0x10000;
  // DIO-Plus file max length(byte)
  private static int iV40SH_FW_LENGTH = 0x90000;
  // source ip
  private static InetAddress mV40SourceIp = null;

  // *************************************************************************** //
  // GetFirmware Information Variables(NW-Browser)
  // *************************************************************************** //
  // max table count of KeyEncryption
  private final static short shMAX_ENCRYPTION_TABLE_COUNT = 0x200;
  // max encode length
  // . Do not modify.
  private final static int iMD5_ENCODE_LENGTH = 16;

  // *************************************************************************** //
  // KeyEncryption Variables(NW-Browser)
  // *************************************************************************** //
  //offset of the index of first reference table
  private final static short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;

  //reserved value
  private final static short shENCRYPTION_KEY_RESERVED = 0x200;
  //reference key xor count
  private final static short shENCRYPTION_KEY_XOR_COUNT = 0xC00;
  //offset of the next reference table
  private final static short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = -0x1000;

  //length of firm size used by MD5  create
  // . Do not modify.
  private final static byte bMD5_FIRMDATA_ADD_LENGTH = 10;

  // *************************************************************************** //
  // Override parent class V30SystemProperty
  // *************************************************************************** //
  // ENTRY_INDEX
  private final static long[][] V40ENTRY_INDEX = {
                                                  {0x400405, 37}
                                                  };

  //file-private table
  private final static String[] V40FILE_PRIVATE_TABLE = {
                                                         "",    // dummy privateTable
                                                         };

  // *************************************************************************** //
  // Static
  // *************************************************************************** //
  static {
    // build type
    V30SystemProperty.m_sBuildType = m_sV40BuildType;
    // NW-Browser version
    V30SystemProperty.m_sProgramVersion  = m_sV40ProgramVersion;
    // build number
    V30SystemProperty.m_sBuildNumber  = m_sV40BuildNumber;
    // latest bootloader version
    V30SystemProperty.m_sLatestBlVersion = m_sV40LatestBlVersion;
    // latest firmware version
    V30SystemProperty.m_sLatestFwVersion = m_sV40LatestFwVersion;
    // firmware version
    if (null != m_sV40SupportFwVersion) {
      int i = 0;
      if (null != V30SystemProperty.m_sSupportFwVersion) {
        String[] sArray = new String[V30SystemProperty.m_sSupportFwVersion.length + m_sV40SupportFwVersion.length-1];
        for(i = 0; i<V30SystemProperty.m_sSupportFwVersion.length-1; i++) {
          sArray[i] = V30SystemProperty.m_sSupportFwVersion[i];
        }
        V30SystemProperty.m_sSupportFwVersion = sArray;
      } else {
        V30SystemProperty.m_sSupportFwVersion = new String[m_sV40SupportFwVersion.length];
      }
      for (int k = 0; k<m_sV40SupportFwVersion.length; k++,i++) {
        V30SystemProperty.m_sSupportFwVersion[i] = m_sV40SupportFwVersion[k];
      }
    }
    // Web Configuration Utility : html directory name
    V30SystemProperty.m_sHtmlDir = m_sV40HtmlDir;
    // Web Configuration Utility : html extension name
    V30SystemProperty.m_sHtmlExt = m_sV40HtmlExt;
    // Web Configuration Utility : start page
    V30SystemProperty.m_sStartPage = m_sV40StartPage;
    // base language
    V30SystemProperty.m_sBaseLanguage = m_sV40BaseLanguage;

    // system directory name(relative path)
    V30SystemProperty.m_sSystemDir = m_sV40SystemDir;
    // old system directory name(relative path)
    V30SystemProperty.m_sSystemOldDir = m_sV40SystemOldDir;
    // bootloader name( not use )
    V30SystemProperty.mBlPrefixName = mV40BlPrefixName;
    // firmware name( not use )
    V30SystemProperty.mFwPrefixName = mV40FwPrefixName;
    // binary name( not use )
    V30SystemProperty.mSiPrefixName = mV40SiPrefixName;
    // binary name( for v3.x console )
    V32SystemProperty.mSHSiPrefixName = mV40SHSiPrefixName;
    // bootloader extension name( not use )
    V30SystemProperty.mBlSuffixName = mV40BlSuffixName;
    // firmware extension name( not use )
    V30SystemProperty.mFwSuffixName = mV40FwSuffixName;
    // binary extension name( not use )
    V30SystemProperty.mSiSuffixName = mV40SiSuffixName;
    // support 8M Rom OEM Code definition
    V32SystemProperty.m8MOemCode = mV4008MOemCode;
    // support 16M Rom OEM Code definition
    V35SystemProperty.m16MOemCode = mV4016MOemCode;
    // support debug oem code
    V30SystemProperty.mSupportDebugOemCode = mV40SupportDebugOemCode;
    // support release oem code
    V30SystemProperty.mSupportReleaseOemCode = mV40SupportReleaseOemCode;
    // expire time(msec)
    V30SystemProperty.mExpireTime = mV40ExpireTime;
    // minimum expire time(min)
    V30SystemProperty.MIN_EXPIRE_TIME = V40MIN_EXPIRE_TIME;
    // maximum expire time(min)
    V30SystemProperty.MAX_EXPIRE_TIME = V40MAX_EXPIRE_TIME;
    // access limit count(pcs)
    V30SystemProperty.mAccessLimitCount = mV40AccessLimitCount;
    // minimum access limit count(pcs)
    V30SystemProperty.MIN_ACCESS_LIMIT_COUNT = V40MIN_ACCESS_LIMIT_COUNT;
    // maximum access limit count(pcs)
    V30SystemProperty.MAX_ACCESS_LIMIT_COUNT = V40MAX_ACCESS_LIMIT_COUNT;
    // httpd server port number
    V30SystemProperty.mHttpdServerPortNumber = mV40HttpdServerPortNumber;
    // minimum httpd server port number
    V30SystemProperty.MIN_HTTPD_SERVER_PORT_NUMBER = V40MIN_HTTPD_SERVER_PORT_NUMBER;
    // maximum httpd server port number
    V30SystemProperty.MAX_HTTPD_SERVER_PORT_NUMBER = V40MAX_HTTPD_SERVER_PORT_NUMBER;
    // access trusted IP address
    V30SystemProperty.mTrustIpAddress = mV40TrustIpAddress;
    // access trusted subnet mask
    V30SystemProperty.mTrustSubnetMask = mV40TrustSubnetMask;
    // source ip
    V30SystemProperty.mSourceIp = mV40SourceIp;
    // entry index
    if (null != V40ENTRY_INDEX) {
      int i = 0;
      if (null != V30SystemProperty.ENTRY_INDEX) {
        long[][] tmpLongArray = new long[V30SystemProperty.ENTRY_INDEX.length + V40ENTRY_INDEX.length][2];
        for(i = 0; i<V30SystemProperty.ENTRY_INDEX.length; i++) {
          tmpLongArray[i][0] = V30SystemProperty.ENTRY_INDEX[i][0];
          tmpLongArray[i][1] = V30SystemProperty.ENTRY_INDEX[i][1];
        }
        V30SystemProperty.ENTRY_INDEX = tmpLongArray;
      } else {
        V30SystemProperty.ENTRY_INDEX = new long[V40ENTRY_INDEX.length][2];
      }
      for (int k = 0; k<V40ENTRY_INDEX.length; k++,i++) {
        V30SystemProperty.ENTRY_INDEX[i][0] = V40ENTRY_INDEX[k][0];
        V30SystemProperty.ENTRY_INDEX[i][1] = V40ENTRY_INDEX[k][1];
      }
    }
		if (null != V40FILE_PRIVATE_TABLE) {
			int i = 0;
			if (null != V30SystemProperty.FILE_PRIVATE_TABLE) {
				String [] tmpStringArray = new String[V30SystemProperty.FILE_PRIVATE_TABLE.length + V40FILE_PRIVATE_TABLE.length];
				for(i = 0; i<V30SystemProperty.FILE_PRIVATE_TABLE.length; i++) {
					tmpStringArray[i] = V30SystemProperty.FILE_PRIVATE_TABLE[i];
				}
				V30SystemProperty.FILE_PRIVATE_TABLE = tmpStringArray;
			} else {
				V30SystemProperty.FILE_PRIVATE_TABLE = new String[V40FILE_PRIVATE_TABLE.length];
			}
			for (int k = 0; k<V40FILE_PRIVATE_TABLE.length; k++,i++) {
				V30SystemProperty.FILE_PRIVATE_TABLE[i] = V40FILE_PRIVATE_TABLE[k];
			}
		}

    // Debug or Release
    if (true == V30SystemProperty.m_sBuildType.equals("Debug")) {
      // debug print
      V30SystemProperty.m_bDebugPrint = true;
      V30SystemProperty.m_bInfoPrint = true;
      // support oem code
      V30SystemProperty.mSupportOemCode = new short[V30SystemProperty.mSupportDebugOemCode.length];
      for (int i = 0; i < V30SystemProperty.mSupportOemCode.length; i++) {
        V30SystemProperty.mSupportOemCode[i] = V30SystemProperty.mSupportDebugOemCode[i];
      }
    } else {
      // debug print
      V30SystemProperty.m_bDebugPrint = false;
      V30SystemProperty.m_bInfoPrint = true;
      // support oem code
      V30SystemProperty.mSupportOemCode = new short[V30SystemProperty.mSupportReleaseOemCode.length];
      for (int i = 0; i < V30SystemProperty.mSupportOemCode.length; i++) {
        V30SystemProperty.mSupportOemCode[i] = V30SystemProperty.mSupportReleaseOemCode[i];
      }
    }

    // file separator
    V30SystemProperty.m_sSeparator = System.getProperty("file.separator");
    // old system directory name(relative path)
    V30SystemProperty.m_sSystemOldDir = V30SystemProperty.m_sSystemDir
                                        + V30SystemProperty.m_sSeparator
                                        + V30SystemProperty.m_sSystemOldDir;
  }

  // . Return : Latest Firmware Version(HexCode)
  protected static int getV40LatestFwVersion() {
    return V30NwgUtl.changeVersion(m_sV40LatestFwVersion);
  }

  // . Return : read binary
  protected static byte[] getFwCode(short oemCode, int fwVersion, int iBlockCount) {
    byte[] fwCode = null;

    // newer firmware: block data followed by a 128KB trailer
    if (0x400400 <= fwVersion) {
      int i32FWLength = iBlockCount * 72 * 1024;
      fwCode = new byte[i32FWLength + 0x20000];
      int iVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(fwVersion);
      // read block data from file
      byte[] mHeaderRec = V30SystemProperty.readFile(getSHFWName(oemCode, iVersion, iBlockCount),
                                  oemCode, iVersion,
                                  iV40FACTORY_DEFAULT_LENGTH * 2,
                                  i32FWLength);
      if (null == mHeaderRec) {
        return null;
      }
      System.arraycopy(mHeaderRec, 0x0, fwCode, 0x0, i32FWLength);

      // read trailer data from file
      byte[] mRecode = V30SystemProperty.readFile(getSHFWName(oemCode, iVersion, iBlockCount),
                                oemCode, iVersion,
                                iV40FACTORY_DEFAULT_LENGTH * 2 + i32FWLength,
                                0x20000);
      if (null == mRecode) {
        return null;
      }
      System.arraycopy(mRecode, 0x0, fwCode, i32FWLength, 0x20000);
    } else {
      fwCode = V32SystemProperty.getFwCode(oemCode, fwVersion, iBlockCount);
    }
    return fwCode;
  }

  //**********************************************************
  // Method Name      :   getSHSiName
  // Description      :   Get the SI file name
  // Return Value     :   String - Binary file name
  // Parameter        :   oemCode - oem code
  //                      fwVersion - firmware version
  //**********************************************************
  private static String getSHSiName(short oemCode, int fwVersion, int iBlockCount) {
    if (false == V30SystemProperty.isSupportOemCode(oemCode)) {
      return null;
    }
    String sOemCode = Integer.toString(oemCode);
    String sFwVersion = Integer.toString(fwVersion);

    return new StringBuffer().append(V30SystemProperty.m_sSystemDir).append(V30SystemProperty.m_sSeparator)
                             .append(sFwVersion).append(V30SystemProperty.m_sSeparator)
                             .append(V32SystemProperty.mSHSiPrefixName) .append(sOemCode).append(V30SystemProperty.mSiSuffixName)
                             .toString();
  }

  //**********************************************************
  // Method Name      :   getSHFWName
  // Description      :   Get the DIO-Plus BINARY file name
  // Return Value     :   String - Binary file name
  // Parameter        :   oemCode - oem code
  //                      fwVersion - firmware version
  //**********************************************************
  private static String getSHFWName(short oemCode, int fwVersion, int iBlockCount) {
    return getSHSiName(oemCode, fwVersion, iBlockCount);
  }
}
