/*
 * Configures the system for this product version by writing its own values into static fields
 * inherited from V30SystemProperty, V32SystemProperty and V35SystemProperty when the class is
 * initialized. Java initializes superclasses first, so whatever those classes set is already in
 * place and is replaced here. Most scalars are replaced outright. The support firmware list, snap
 * table, entry index and private file table are instead grown into new arrays that keep earlier
 * entries and add this version's entries at the end. The build type then decides the debug-print
 * flag and which OEM code list becomes active.
 */
package system.v36;

import java.net.InetAddress;

import system.v30.V30SystemProperty;
import system.v32.V32SystemProperty;
import system.v35.V35SystemProperty;

import util.nwg.v30.V30NwgUtl;

//Product Version index define
public class V36SystemProperty extends V35SystemProperty{
///////////////////////////////////////////////////////////////////////////////////////////////////
//System Information
/**
 * ビルド種別・プログラムバージョン・ビルド番号
 */
private static final String m_sV36BuildType 			= "Debug";
private static final String m_sV36ProgramVersion 	= "";
private static final String m_sV36BuildNumber		 	= "95";

/**
 * 最新版BootROM Version
 */
private static final String m_sV36LatestBlVersion 	= "2.401";
private static final String m_sV36LatestSNAPBlVersion 	= "3.607";

/**
 * 最新版FORT Version
 */
private static final String m_sV36LatestFwVersion 	= "";

/**
 * サポートFORT Version
 */
private static final String m_sV36SupportFwVersion[] = {			// Support Fort version
	"3.605",
	"3.607",
	"3.699"
};

/**
 * HTMLファイルのディレクトリ名
 */
private static final String m_sV36HtmlDir 			= "html";

/**
 * HTMLファイルの拡張子
 */
private static final String m_sV36HtmlExt 			= ".html";

/**
 * スタートページの名称の配列
 */
private static final String m_sV36StartPage[]		= {
	"us0010.html",
	"jp0010.html"
};

/**
 * 基本Language
 */
private static String m_sV36BaseLanguage 			= "";

/**
 * システムファイルを格納するディレクトリ名
 */
private static final String m_sV36SystemDir 			= "bin";

/**
 * 旧システムディレクトリ名
 */
private static String m_sV36SystemOldDir 			= "";

/**
 * THE TOP string of BootRom
 */
private static final String mV36BlPrefixName 			= "";
/**
 * THE TOP string of FORTFirm
 */
private static final String mV36FwPrefixName 			= "";

/**
 * THE TOP string of InternetFirm
 */
private static final String mV36SiPrefixName 			= "";

/**
 * THE TOP string of SHInternetFirm
 */
private static final String mV36SHSiPrefixName 			= "";

/**
 * SHInternetFirmのFlashROMにおけるオフセット値
 */
private static final int iV36SH_SI_OFFFSET 			= 0;

/**
 * THE TAIL string of BootRom
 */
private static final String mV36BlSuffixName 			= ".bin";

/**
 * THE TAIL string of FORTFirm
 */
private static final String mV36FwSuffixName 			= ".bin";

/**
 * THE TAIL string of Internetfirm
 */
private static final String mV36SiSuffixName 			= ".bin";

/**
 * OptionTableの番号
 */
protected static final short  MRL16OPT02				= 0x27;		//OptionTableの番号

/**
 * 8M版のOEMコード
 */
private static final short mV3608MOemCode[] = {
									 33
									,-6
									,35
									};
/**
 * 16M版のOEMコード
 */
private static final short mV3616MOemCode[] = {
									  37					//0x25
									 ,38					//0x26
									 ,39					//0x27
									};
/**
 * OEMCODEの
 * DEFINE
 */
private static final short mV36SupportDebugOemCode[] = {
									 33
									,37					//0x25
									,38					//0x26
									,39					//0x27
									};
/**
 * OEMCODEの
 * DEFINE
 */

private static final short mV36SupportReleaseOemCode[] = {
									 33
									,37					//0x25
									,38					//0x26
									,39					//0x27
									};
/**
 * Expiration time is defined.
 */
private static long mV36ExpireTime 				= 1 * 30 * 60 * 1000;
/**
 * Expiration time is defined.
 */
private static final int V36MIN_EXPIRE_TIME 			= 1;
/**
 * The bounds V36MIN_EXPIRE_TIME and V36MAX_EXPIRE_TIME (1 to 60) are copied into the shared
 * MIN_EXPIRE_TIME and MAX_EXPIRE_TIME. The default mV36ExpireTime works out to 1,800,000, from 1 *
 * 30 * 60 * 1000.
 */
private static final int V36MAX_EXPIRE_TIME 			= 60;

/**
 * Access limit count is defined.
 */
private static int mV36AccessLimitCount 			= 10;
private static final int V36MIN_ACCESS_LIMIT_COUNT 	= 1;
/**
 * The default mV36AccessLimitCount of 10 sits at the top of this 1 to 10 range.
 */
private static final int V36MAX_ACCESS_LIMIT_COUNT 	= 10;

/**
 * HTTPD server PortNumber.
 */
private static int mV36HttpdServerPortNumber 			= 80;
private static final int V36MIN_HTTPD_SERVER_PORT_NUMBER 	= 1;
/**
 * The range 1 to 65535 covers every TCP port number except 0. The default of 80 lies inside it.
 */
private static final int V36MAX_HTTPD_SERVER_PORT_NUMBER 	= 65535;

/**
 * TrustIpAddress is defined.
 */
private static int mV36TrustIpAddress 				= 0;

/**
 * TrustSubnetMask is defined.
 */
private static int mV36TrustSubnetMask 			= 0;

/**
 * FACTORY DEFAULTの長さ
 */
private static int iV36FACTORY_DEFAULT_LENGTH 		= 65536;

/**
 * SH用Firmの長さ
 */
private static int iV36SH_FW_LENGTH 				= 589824;

/**
 * Source Ip Address.
 */
private static InetAddress mV36SourceIp 				= null;

/**
 * Snapをサポートするのにテーブル
 */
private static final V32SystemProperty.SnapTable m_V36SnapTable[]		= {
	new V32SystemProperty.SnapTable( MRL16OPT02 ,16 ),
};

/**
 * Encryption keyのOption Table count
 */
private static final short shMAX_ENCRYPTION_TABLE_COUNT = 512;

/**
 * MD5値のバイト長は16固定
 */
private static final int iMD5_ENCODE_LENGTH		= 16;

/**
 * Encryption keyのTable上の場所
 */
private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;
/**
 * 0x200 is 512, the same value as shMAX_ENCRYPTION_TABLE_COUNT.
 */
private static final short shENCRYPTION_KEY_RESERVED = 0x200;
private static final short shENCRYPTION_KEY_XOR_COUNT = 0xC00;
/**
 * The cast is required because 0xF000 (61440) is above Short.MAX_VALUE. As a short it holds -4096.
 */
private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (short)0xF000;

/**
 * MD5値取得時に加える文字数
 */
private static final byte bMD5_FIRMDATA_ADD_LENGTH		= 10;

/**
 * ENTRY INDEXを定義
 */
private static final long V36ENTRY_INDEX[][] = {
	{0x00360700L, 37L },
};

/**
 * 外部に公開しない特殊ファイルを定義
 */
private static final String V36FILE_PRIVATE_TABLE [] = {
	""
};

/**
 * 最新FORTバージョンを返す
 * @return	変換後のバージョン
 */
protected static int getV36LatestFwVersion(){
	// Converts the same string that the static block stores in m_sLatestFwVersion, so both
	// describe one version, one as text and one in the int form from changeVersion.
	return V30NwgUtl.changeVersion( m_sV36LatestFwVersion );
}

static{
	// System
	V30SystemProperty.m_sBuildType					= m_sV36BuildType;
	V30SystemProperty.m_sProgramVersion				= m_sV36ProgramVersion;
	V30SystemProperty.m_sBuildNumber				= m_sV36BuildNumber;
	// Only the regular BootROM version is pushed to the shared field. m_sV36LatestSNAPBlVersion is
	// not assigned anywhere in this block.
	V30SystemProperty.m_sLatestBlVersion 			= m_sV36LatestBlVersion;
	V30SystemProperty.m_sLatestFwVersion 			= m_sV36LatestFwVersion;

	// Merges the support versions. With four existing entries {a,b,c,d}, the new array has 4 + 3 -
	// 1 = 6 slots. The loop copies a, b and c, and the three V36 versions fill slots 3 to 5, so d
	// is replaced.
	if (null != m_sV36SupportFwVersion) {
		// Marks where the V36 versions start. It stays 0 when there is no existing list.
		int currentLength = 0;
		
		if (null != V30SystemProperty.m_sSupportFwVersion) {
			// Extend the supportver; the last existing entry is overwritten.
			String workSupportver [] = new String[V30SystemProperty.m_sSupportFwVersion.length + m_sV36SupportFwVersion.length - 1];
			// Stops one short of the old length, which is why the last existing entry is dropped.
			for (currentLength = 0;currentLength < V30SystemProperty.m_sSupportFwVersion.length - 1; currentLength++ ) {
				workSupportver[currentLength] = V30SystemProperty.m_sSupportFwVersion[currentLength];
			}
			// The new array is published before it is filled. The add loop below writes into it
			// through the shared field.
			V30SystemProperty.m_sSupportFwVersion = workSupportver;
		} else {
			// Set new data.
			V30SystemProperty.m_sSupportFwVersion = new String[m_sV36SupportFwVersion.length];
		}

		// add support version.
		for(int i = 0; i < m_sV36SupportFwVersion.length; i++, currentLength++) {
			// Here currentLength runs on from where the copy loop stopped.
			V30SystemProperty.m_sSupportFwVersion[currentLength] = m_sV36SupportFwVersion[i];
		}
	}

	V30SystemProperty.m_sHtmlDir					= m_sV36HtmlDir;
	V30SystemProperty.m_sHtmlExt					= m_sV36HtmlExt;
	// Assigns the array reference, so the shared field and m_sV36StartPage point to the same
	// array.
	V30SystemProperty.m_sStartPage					= m_sV36StartPage;
	V30SystemProperty.m_sBaseLanguage				= m_sV36BaseLanguage;
	V30SystemProperty.m_sSystemDir					= m_sV36SystemDir;
	// This is only the bare directory name. At the end of the block it is rewritten as
	// m_sSystemDir, the file separator and this name.
	V30SystemProperty.m_sSystemOldDir				= m_sV36SystemOldDir;

	// File
	V30SystemProperty.mBlPrefixName					= mV36BlPrefixName;
	V30SystemProperty.mFwPrefixName					= mV36FwPrefixName;
	V30SystemProperty.mSiPrefixName					= mV36SiPrefixName;

	//SH対応 
	V32SystemProperty.mSHSiPrefixName				= mV36SHSiPrefixName;

	V30SystemProperty.mBlSuffixName					= mV36BlSuffixName;
	V30SystemProperty.mFwSuffixName					= mV36FwSuffixName;
	V30SystemProperty.mSiSuffixName					= mV36SiSuffixName;

	//Define for OEM
	V32SystemProperty.m8MOemCode				= mV3608MOemCode;
	// The 16M list goes to the V35 field and the 8M list, just above, to the V32 field.
	V35SystemProperty.m16MOemCode				= mV3616MOemCode;

	// Neither list is active yet. The build-type check below copies one of them into
	// mSupportOemCode.
	V30SystemProperty.mSupportDebugOemCode		= mV36SupportDebugOemCode;
	V30SystemProperty.mSupportReleaseOemCode		= mV36SupportReleaseOemCode;

	// The default value and both bounds are replaced together, so the default always comes from
	// this class.
	V30SystemProperty.mExpireTime					= mV36ExpireTime;
	V30SystemProperty.MIN_EXPIRE_TIME				= V36MIN_EXPIRE_TIME;
	V30SystemProperty.MAX_EXPIRE_TIME				= V36MAX_EXPIRE_TIME;

	V30SystemProperty.mAccessLimitCount				= mV36AccessLimitCount;
	V30SystemProperty.MIN_ACCESS_LIMIT_COUNT		= V36MIN_ACCESS_LIMIT_COUNT;
	V30SystemProperty.MAX_ACCESS_LIMIT_COUNT		= V36MAX_ACCESS_LIMIT_COUNT;

	V30SystemProperty.mHttpdServerPortNumber		= mV36HttpdServerPortNumber;
	V30SystemProperty.MIN_HTTPD_SERVER_PORT_NUMBER	= V36MIN_HTTPD_SERVER_PORT_NUMBER;
	V30SystemProperty.MAX_HTTPD_SERVER_PORT_NUMBER	= V36MAX_HTTPD_SERVER_PORT_NUMBER;

	// The trust address, subnet mask and source address are all overwritten with this class's
	// initial values.
	V30SystemProperty.mTrustIpAddress				= mV36TrustIpAddress;
	V30SystemProperty.mTrustSubnetMask				= mV36TrustSubnetMask;
	V30SystemProperty.mSourceIp					= mV36SourceIp;

	// Appends this version's snap entries after any existing entries inherited from the
	// superclasses.
	if( null != m_V36SnapTable ) {
		//Snapshot
		V32SystemProperty.SnapTable workSnapTbl[];
		if( null != V32SystemProperty.m_SnapTable ) {
			V32SystemProperty.SnapTable workSnapTbl1[] = V32SystemProperty.m_SnapTable;

			// combine
			workSnapTbl = new V32SystemProperty.SnapTable[workSnapTbl1.length + m_V36SnapTable.length];
			for( int i = 0; i < workSnapTbl1.length; i++ ) {
				// Existing entries are copied through the SnapTable copy constructor. The V36
				// entries below are stored as the same objects held in m_V36SnapTable.
				workSnapTbl[i] = new V32SystemProperty.SnapTable( workSnapTbl1[i] );
			}
			for( int i = workSnapTbl1.length, j = 0; j < m_V36SnapTable.length; i++, j++ ) {
				workSnapTbl[i] = m_V36SnapTable[j];
			}
		} else {
			workSnapTbl = new V32SystemProperty.SnapTable[m_V36SnapTable.length];
			for( int i = 0 , j = 0; j < m_V36SnapTable.length; i++, j++ ) {
				workSnapTbl[i] = m_V36SnapTable[j];
			}
		}
		// Only the combined array is published. The older array stays unchanged.
		V32SystemProperty.m_SnapTable = workSnapTbl;
	}
	
	//ENTRY INDEXを追加
	if( null != V36ENTRY_INDEX ) {
		// Each row is a pair, with column 0 and column 1 copied separately.
		long workSnapTbl[][];
		if( null != V30SystemProperty.ENTRY_INDEX ) {
			long workSnapTbl1[][] = V30SystemProperty.ENTRY_INDEX;
			// Every row is created with length 2, so the copies below only handle indexes 0 and 1.
			workSnapTbl = new long[workSnapTbl1.length + V36ENTRY_INDEX.length][2];
			for( int i = 0; i < workSnapTbl1.length; i++ ) {
				workSnapTbl[i][0] = workSnapTbl1[i][0];
				workSnapTbl[i][1] = workSnapTbl1[i][1];
			}
			// Published before the new rows are written. The fill loop writes through
			// V30SystemProperty.ENTRY_INDEX, which is this same array.
			V30SystemProperty.ENTRY_INDEX = workSnapTbl;
		} else {
			workSnapTbl = new long[V36ENTRY_INDEX.length][2];
			V30SystemProperty.ENTRY_INDEX = workSnapTbl;
		}
		// New rows start at the old length. For example, with 3 existing rows the array has 4 and
		// the V36 row goes to index 3. With no existing table the start is 0.
		for( int i = workSnapTbl.length - V36ENTRY_INDEX.length, j = 0; j < V36ENTRY_INDEX.length; i++, j++ ) {
			V30SystemProperty.ENTRY_INDEX[i][0] = V36ENTRY_INDEX[j][0];
			V30SystemProperty.ENTRY_INDEX[i][1] = V36ENTRY_INDEX[j][1];
		}
	}

	//非公開ファイルを追加
	if( null != V36FILE_PRIVATE_TABLE ) {
		String workSnapTbl[];
		// Same grow-and-append pattern as ENTRY_INDEX, applied to the file names that are kept
		// private.
		if( null != V30SystemProperty.FILE_PRIVATE_TABLE ) {
			String workSnapTbl1[] = V30SystemProperty.FILE_PRIVATE_TABLE;
			workSnapTbl = new String[workSnapTbl1.length + V36FILE_PRIVATE_TABLE.length];
			for( int i = 0; i < workSnapTbl1.length; i++ ) {
				workSnapTbl[i] = workSnapTbl1[i];
			}
			V30SystemProperty.FILE_PRIVATE_TABLE = workSnapTbl;
		} else {
			workSnapTbl = new String[V36FILE_PRIVATE_TABLE.length];
			V30SystemProperty.FILE_PRIVATE_TABLE = workSnapTbl;
		}
		// The start index is the new length minus the V36 count, so the single V36 entry lands in
		// the last slot.
		for( int i = workSnapTbl.length - V36FILE_PRIVATE_TABLE.length, j = 0; j < V36FILE_PRIVATE_TABLE.length; i++, j++ ) {
			V30SystemProperty.FILE_PRIVATE_TABLE[i] = V36FILE_PRIVATE_TABLE[j];
		}
	}
	

////////////////////////////////////////////////////////////////////////////////////////////////////
//program build type renew
	//Define for OEM
	if( m_sBuildType.equals( "Debug" ) ){
		// m_sBuildType is the inherited field set from m_sV36BuildType at the top of this block,
		// so this class's own build type picks the branch.
		V30SystemProperty.m_bDebugPrint					= true;
		V30SystemProperty.m_bInfoPrint					= true;

		// Copies element by element, so later changes to mSupportOemCode do not reach
		// mSupportDebugOemCode.
		V30SystemProperty.mSupportOemCode = new short[V30SystemProperty.mSupportDebugOemCode.length]; 
		for( int i = 0; i < V30SystemProperty.mSupportOemCode.length; i++ ) {
			V30SystemProperty.mSupportOemCode[i] = V30SystemProperty.mSupportDebugOemCode[i];
		}
	} else {
		// A release build turns debug output off but keeps info output on.
		V30SystemProperty.m_bDebugPrint					= false;
		V30SystemProperty.m_bInfoPrint					= true;

		// Copies the release list the same way, after which the block sets the file separator and
		// builds the old-directory path, which needs m_sSystemDir to be assigned first.
		V30SystemProperty.mSupportOemCode = new short[V30SystemProperty.mSupportReleaseOemCode.length]; 
		for( int i = 0; i < V30SystemProperty.mSupportOemCode.length; i++ ) {
			V30SystemProperty.mSupportOemCode[i] = V30SystemProperty.mSupportReleaseOemCode[i];
		}
	}

	// slash or backslash
	V30SystemProperty.m_sSeparator = System.getProperty("file.separator");

	// old dir is placed under the system dir
	V30SystemProperty.m_sSystemOldDir 				= V30SystemProperty.m_sSystemDir + V30SystemProperty.m_sSeparator + V30SystemProperty.m_sSystemOldDir;
}	
}
