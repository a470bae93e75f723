/*
 * Sets the shared settings held in V30SystemProperty, V32SystemProperty and V35SystemProperty to
 * this release's values when the class is initialised. Java initialises V40SystemProperty before
 * this subclass, so this static block runs afterwards. It overwrites most inherited settings but
 * extends three of them: the supported firmware list, the entry index and the private resource
 * table. It then chooses debug or release logging and the supported OEM list from the build type.
 * Last, it builds the old system directory path from values assigned earlier in the same block.
 * One helper passes this class's latest firmware string to V30NwgUtl.changeVersion.
 */
package system.v41;

import java.net.InetAddress;

import system.v30.V30SystemProperty;
import system.v32.V32SystemProperty;
import system.v35.V35SystemProperty;
import system.v40.V40SystemProperty;

import util.nwg.v30.V30NwgUtl;

public class V41SystemProperty extends V40SystemProperty {

	///////////////////////////////////////
	//	System Property

	//	release version
	private static final String	m_sV41BuildType				= "Release";
	private static final String	m_sV41ProgramVersion		= "";
	private static final String	m_sV41BuildNumber			= "03";
	//	supported BL, FW
	private static final String	m_sV41LatestBlVersion		= "2.401";
	private static final String	m_sV41LatestSNAPBlVersion	= "4.108";
	private static final String	m_sV41LatestFwVersion		= "";
	/**
	 * The static block copies these into the shared list in this order, after the inherited
	 * versions it keeps.
	 */
	private static final String[] m_sV41SupportFwVersion	= {	"4.108",
																"4.199"
															};
	//	supported language
	private static final String	m_sV41HtmlDir		= "html";
	private static final String	m_sV41HtmlExt		= ".html";
	/**
	 * Assigned by reference, so the shared start-page field and this array become the same object.
	 */
	private static final String[] m_sV41StartPage	= {	"us0010.html",
														"jp0010.html"
													};
	private static String m_sV41BaseLanguage		= "";
								// Please set for language compile
								// When correspond to all languages, set this value to ""

	//	current directory
	private static final String m_sV41SystemDir		= "bin";
	private static String m_sV41SystemOldDir		= "";

	//	NVRAM file prefix
	private static final String mV41BlPrefixName			= "";
	private static final String mV41FwPrefixName			= "";
	private static final String mV41SiPrefixName			= "";
	private static final String mV41SHSiPrefixName			= "";
	private static final int iV41SH_SI_OFFFSET 				= 0;

	//	NVRAM file sufix
	private static final String mV41BlSuffixName			= ".bin";
	private static final String mV41FwSuffixName			= ".bin";
	private static final String mV41SiSuffixName			= ".bin";

	//	OEM
	private static final short[]	mV4108MOemCode			= {	33,				// 0x21
																(short) 0xFFFA,	// 0xFFFA
																35				// 0x23
															};
	private static final short[]	mV4116MOemCode			= {	37,				// 0x25
																38,				// 0x26
																39,				// 0x27
																40,				// 0x28
																41,				// 0x29
																42,				// 0x2A
																43,				// 0x2B
																44 
															};
	//	Support OEM
	private static final short[]	mV41SupportDebugOemCode		= {	33,				// 0x21
																	37,				// 0x25
																	38,				// 0x26
																	39,				// 0x27
																	40,				// 0x28
																	41,				// 0x29
																	42,				// 0x2A
																	43 
																};
	/**
	 * Only this list takes effect while the build type is "Release"; the static block copies it
	 * element by element into the shared supported OEM array.
	 */
	private static final short[]	mV41SupportReleaseOemCode	= { 
																	39,				// 0x27
																	41,				// 0x29
																	42,				// 0x2A
																	43 
																};
	//	Expire Time default
	private static long	mV41ExpireTime = 1800000;
	private static final int V41MIN_EXPIRE_TIME = 1;
	private static final int V41MAX_EXPIRE_TIME = 60;

	//	AccessLimit default
	private static int mV41AccessLimitCount = 10;
	private static final int V41MIN_ACCESS_LIMIT_COUNT = 1;
	private static final int V41MAX_ACCESS_LIMIT_COUNT = 10;

	//	HttpdPortNumber default
	private static int mV41HttpdServerPortNumber = 80;
	private static final int V41MIN_HTTPD_SERVER_PORT_NUMBER = 1;
	private static final int V41MAX_HTTPD_SERVER_PORT_NUMBER = 65535;

	private static int mV41TrustIpAddress  =   0;
	private static int mV41TrustSubnetMask =   0;

	private static int    iV41FACTORY_DEFAULT_LENGTH = 0x10000;
	private static int    iV41SH_FW_LENGTH  		= 0x90000;
	private static InetAddress mV41SourceIp = null;

	///////////////////////////////////////
	//	Encryption Key define
	private static final short shMAX_ENCRYPTION_TABLE_COUNT       = 256*2;
	private static final int iMD5_ENCODE_LENGTH                   = 16;
	private static final short  shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;
	private static final short  shENCRYPTION_KEY_RESERVED 		  	= 512;
	private static final short  shENCRYPTION_KEY_XOR_COUNT 			= 3072;
	private static final short  shENCRYPTION_KEY_NEXT_TABLE_OFFSET 	= -4096;

	private final static byte bMD5_FIRMDATA_ADD_LENGTH = 10;

	//	Entry Information
	private final static long[][] V41ENTRY_INDEX = {
		{0x410000,	  39},
	};
	
	/**
	 * Holds one element, which the static block appends after any inherited names, so the shared
	 * table grows by exactly one.
	 */
	private final static String[] V41FILE_PRIVATE_TABLE = {		// Please set the resource file of user version
		""
	};

		
	// System Properties
	static {
		// One index is shared by the merge loops below; each merge resets it, and after the
		// inherited entries are copied it points at the first free slot for this version's
		// entries.
		int i = 0;

		///////////////////////////////////////
		//	System Properties

		V30SystemProperty.m_sBuildType = m_sV41BuildType;
		V30SystemProperty.m_sProgramVersion = m_sV41ProgramVersion;
		V30SystemProperty.m_sBuildNumber = m_sV41BuildNumber;
		V30SystemProperty.m_sLatestBlVersion = m_sV41LatestBlVersion;
		V30SystemProperty.m_sLatestFwVersion = m_sV41LatestFwVersion;
 
		if(null != m_sV41SupportFwVersion) {
			i = 0;
			if( null != V30SystemProperty.m_sSupportFwVersion ) {
				// the last inherited version is replaced by this version's list
				String[]	sTempVersion = new String[V30SystemProperty.m_sSupportFwVersion.length + m_sV41SupportFwVersion.length - 1];
				// With an inherited list a, b, c the new array has 3 + 2 - 1 = 4 slots; this loop
				// copies a and b and leaves i at 2, so 4.108 and 4.199 fill slots 2 and 3.
				for( i = 0; i < V30SystemProperty.m_sSupportFwVersion.length - 1; i++) {
					sTempVersion[i]	= V30SystemProperty.m_sSupportFwVersion[i];
				}
				V30SystemProperty.m_sSupportFwVersion = sTempVersion;
			}
			else {	// none yet -> allocate new
				// With no inherited list, i stays 0 and the array holds exactly this version's two
				// entries.
				V30SystemProperty.m_sSupportFwVersion = new String[m_sV41SupportFwVersion.length];
			}
			
			for( int j = 0; j < m_sV41SupportFwVersion.length; j++, i++) {
				V30SystemProperty.m_sSupportFwVersion[i] = m_sV41SupportFwVersion[j];
			}
		}

		V30SystemProperty.m_sHtmlDir = m_sV41HtmlDir;
		V30SystemProperty.m_sHtmlExt = m_sV41HtmlExt;
		V30SystemProperty.m_sStartPage = m_sV41StartPage;
		V30SystemProperty.m_sBaseLanguage = m_sV41BaseLanguage;
		V30SystemProperty.m_sSystemDir = m_sV41SystemDir;
		V30SystemProperty.m_sSystemOldDir = m_sV41SystemOldDir;

		V30SystemProperty.mBlPrefixName = mV41BlPrefixName;
		V30SystemProperty.mFwPrefixName = mV41FwPrefixName;
		V30SystemProperty.mSiPrefixName = mV41SiPrefixName;
		
		V32SystemProperty.mSHSiPrefixName = mV41SHSiPrefixName;
		
		V30SystemProperty.mBlSuffixName = mV41BlSuffixName;
		V30SystemProperty.mFwSuffixName = mV41FwSuffixName;
		V30SystemProperty.mSiSuffixName = mV41SiSuffixName;

		// The two OEM code tables go to the classes that declare them; these are plain reference
		// assignments, not copies.
		V32SystemProperty.m8MOemCode = mV4108MOemCode;
		V35SystemProperty.m16MOemCode = mV4116MOemCode;
		V30SystemProperty.mSupportDebugOemCode = mV41SupportDebugOemCode;
		V30SystemProperty.mSupportReleaseOemCode = mV41SupportReleaseOemCode;

		V30SystemProperty.mExpireTime = mV41ExpireTime;
		V30SystemProperty.MIN_EXPIRE_TIME = V41MIN_EXPIRE_TIME;
		V30SystemProperty.MAX_EXPIRE_TIME = V41MAX_EXPIRE_TIME;
		V30SystemProperty.mAccessLimitCount = mV41AccessLimitCount;
		V30SystemProperty.MIN_ACCESS_LIMIT_COUNT = V41MIN_ACCESS_LIMIT_COUNT;
		V30SystemProperty.MAX_ACCESS_LIMIT_COUNT = V41MAX_ACCESS_LIMIT_COUNT;

		// The port default of 80 lies inside the 1 to 65535 range published just below.
		V30SystemProperty.mHttpdServerPortNumber = mV41HttpdServerPortNumber;
		V30SystemProperty.MIN_HTTPD_SERVER_PORT_NUMBER = V41MIN_HTTPD_SERVER_PORT_NUMBER;
		V30SystemProperty.MAX_HTTPD_SERVER_PORT_NUMBER = V41MAX_HTTPD_SERVER_PORT_NUMBER;

		V30SystemProperty.mTrustIpAddress  = mV41TrustIpAddress;
		V30SystemProperty.mTrustSubnetMask = mV41TrustSubnetMask;

		// This class's value is null, so any source address set by an earlier version is cleared.
		V30SystemProperty.mSourceIp = mV41SourceIp;

		//	Entry Information
		if( null != V41ENTRY_INDEX ){
			// existing entries -> grow and append, otherwise allocate new
			i = 0;
			// Each row holds two longs, so both columns are copied one at a time into a fresh
			// array; with three inherited rows the new array has four, and this version's single
			// row lands in row 3.
			if(null != V30SystemProperty.ENTRY_INDEX) {
				long[][] sTempVersion = new long[V30SystemProperty.ENTRY_INDEX.length + V41ENTRY_INDEX.length][2];
					for( i = 0; i < V30SystemProperty.ENTRY_INDEX.length; i++) {
					sTempVersion[i][0] = V30SystemProperty.ENTRY_INDEX[i][0];
					sTempVersion[i][1] = V30SystemProperty.ENTRY_INDEX[i][1];
				}
				V30SystemProperty.ENTRY_INDEX = sTempVersion;
			}
			else {	// none yet -> allocate new
				V30SystemProperty.ENTRY_INDEX = new long[V41ENTRY_INDEX.length][2];
			}
			for( int j = 0; j < V41ENTRY_INDEX.length; j++, i++) {
				V30SystemProperty.ENTRY_INDEX[i][0] = V41ENTRY_INDEX[j][0];
				V30SystemProperty.ENTRY_INDEX[i][1] = V41ENTRY_INDEX[j][1];
			}
		}

		//	OEM Resource Information
		if( null != V41FILE_PRIVATE_TABLE ){
			// existing entries -> grow and append, otherwise allocate new
			i = 0;
			// Same grow-and-append pattern as the entry index: with n inherited names the array
			// becomes n + 1 long and this version's one name goes last.
			if(null != V30SystemProperty.FILE_PRIVATE_TABLE) {
				String[] sTempVersion = new String[V30SystemProperty.FILE_PRIVATE_TABLE.length + V41FILE_PRIVATE_TABLE.length];
				for( i = 0; i < V30SystemProperty.FILE_PRIVATE_TABLE.length; i++) {
					sTempVersion[i] = V30SystemProperty.FILE_PRIVATE_TABLE[i];
				}
				V30SystemProperty.FILE_PRIVATE_TABLE = sTempVersion;
			}
			else {	// none yet -> allocate new
				V30SystemProperty.FILE_PRIVATE_TABLE = new String[V41FILE_PRIVATE_TABLE.length];
			}
			for( int j = 0; j < V41FILE_PRIVATE_TABLE.length; j++, i++) {
				V30SystemProperty.FILE_PRIVATE_TABLE[i] = V41FILE_PRIVATE_TABLE[j];
			}
		}



		///////////////////////////////////////
		////	Debug / release settings
		if( true == V30SystemProperty.m_sBuildType.equals("Debug") ){
			V30SystemProperty.m_bDebugPrint = true;
			V30SystemProperty.m_bInfoPrint = true;
			//Set Support OEM Code
			V30SystemProperty.mSupportOemCode = new short[V30SystemProperty.mSupportDebugOemCode.length];
			for( i = 0; i < V30SystemProperty.mSupportOemCode.length; i++) {
				V30SystemProperty.mSupportOemCode[i] = V30SystemProperty.mSupportDebugOemCode[i];
			}
		}
		else {	//-release mode
			V30SystemProperty.m_bDebugPrint = false;
			// Info output stays on in both modes; only debug output is switched off here.
			V30SystemProperty.m_bInfoPrint = true;
			//Set Support OEM Code
			V30SystemProperty.mSupportOemCode = new short[V30SystemProperty.mSupportReleaseOemCode.length];
			for( i = 0; i < V30SystemProperty.mSupportOemCode.length; i++) {
				V30SystemProperty.mSupportOemCode[i] = V30SystemProperty.mSupportReleaseOemCode[i];
			}
		}
		
		//	Set Resorce Information
		V30SystemProperty.m_sSeparator = System.getProperty("file.separator");
		// This must run after m_sSystemDir and m_sSystemOldDir are assigned above, because it
		// prefixes the old directory with the system directory and separator, such as "bin" + "/"
		// + old directory on Unix-like systems. Running it a second time would add the prefix
		// again, so it belongs only in this one-time initialisation.
		V30SystemProperty.m_sSystemOldDir = 	V30SystemProperty.m_sSystemDir 
				+ V30SystemProperty.m_sSeparator 
				+ V30SystemProperty.m_sSystemOldDir;

	}

	/**
	 * Passes this class's own latest firmware constant, not the shared V30 field, to
	 * V30NwgUtl.changeVersion and returns that call's int result unchanged.
	 */
	protected static int getV41LatestFwVersion() {
		return V30NwgUtl.changeVersion(m_sV41LatestFwVersion);
	}
}
