/*
 * Copies this version's settings into shared static fields of V30SystemProperty, plus a few in
 * V32SystemProperty and V35SystemProperty, when the class is loaded. Java initializes the
 * superclass first, so any values it stored are overwritten here. Plain settings are replaced
 * outright. The supported firmware versions, the entry index and the private file table are merged
 * with the arrays already there. The build type then sets the print flags and picks which OEM code
 * list becomes the supported one, and getV38LatestFwVersion gives the latest firmware version as
 * an int.
 */
package system.v38;

import java.net.InetAddress;

import system.v30.V30SystemProperty;
import system.v32.V32SystemProperty;
import system.v35.V35SystemProperty;
import system.v37.V37SystemProperty;

import util.nwg.v30.V30NwgUtl;

public class V38SystemProperty extends V37SystemProperty {
	private static final String m_sV38BuildType		= "Release";
	private static final String m_sV38ProgramVersion	= "";
	private static final String m_sV38BuildNumber		= "02";
	private static final String m_sV38LatestBlVersion	= "2.401";
	private static final String m_sV38LatestSNAPBlVersion	= "3.800";
	private static final String m_sV38LatestFwVersion	= "";


	/**
	 * Appended to the inherited supported-version list by the static initializer, after that
	 * list's last entry is dropped.
	 */
	private static final String[] m_sV38SupportFwVersion	=
							{"3.800",
							 "3.899",
	};

	private static final String m_sV38HtmlDir = "html";

	private static final String m_sV38HtmlExt = ".html";

	private static final String[] m_sV38StartPage = {"us0010.html",
														"jp0010.html"
	};

	private static String m_sV38BaseLanguage="";

	private static final String m_sV38SystemDir	= "bin";
	private static String m_sV38SystemOldDir = "";

	private static final String mV38BlPrefixName	= "";
	private static final String mV38FwPrefixName	= "";
	private static final String mV38SiPrefixName	= "";
	private static final String mV38SHSiPrefixName	= "";
	private static final int	iV38SH_SI_OFFFSET	= 0;

	private static final String mV38BlSuffixName	= ".bin";
	private static final String mV38FwSuffixName	= ".bin";
	private static final String mV38SiSuffixName	= ".bin";

	private static final short[] mV3808MOemCode =	{0x21, -6, 0x23
	};
	private static final short[] mV3816MOemCode =	{0x25, 0x26, 0x27, 0x28, 0x29, 0x2A, 0x2B, 0x2C
	};
	private static final short[] mV38SupportDebugOemCode =
	{
						0x21, 0x25, 0x26, 0x27, 0x28, 0x29, 0x2A, 0x2B
	};
	private static final short[] mV38SupportReleaseOemCode =
	{
						0x25
	};

	private static long	mV38ExpireTime		= 1800000L;
	private static final int	V38MIN_EXPIRE_TIME	= 1;
	private static final int	V38MAX_EXPIRE_TIME	= 60;
	private static int	mV38AccessLimitCount		= 10;
	private static final int	V38MIN_ACCESS_LIMIT_COUNT	= 1;
	private static final int	V38MAX_ACCESS_LIMIT_COUNT	= 10;
	private static int	mV38HttpdServerPortNumber		= 80;
	private static final int	V38MIN_HTTPD_SERVER_PORT_NUMBER	= 1;
	private static final int	V38MAX_HTTPD_SERVER_PORT_NUMBER	= 65535;
	private static int	mV38TrustIpAddress		= 0;
	private static int	mV38TrustSubnetMask	= 0;

	private static int iV38FACTORY_DEFAULT_LENGTH	= 0x10000;

	private static int iV38SH_FW_LENGTH	= 0x90000;

	private static InetAddress	mV38SourceIp		= null;



	/**
	 * Each row holds two longs, copied as columns 0 and 1. They are appended after any rows
	 * already in V30SystemProperty.ENTRY_INDEX, never replacing them.
	 */
	private static final long[][]	V38ENTRY_INDEX	=
		new long[][]{
			{0x380000, 0x25}

	};

	/**
	 * Appended to V30SystemProperty.FILE_PRIVATE_TABLE, keeping every inherited entry.
	 */
	private static final	String[]	V38FILE_PRIVATE_TABLE	=
	{
				""
		};


	private static final short		shMAX_ENCRYPTION_TABLE_COUNT	= 512;
	private static final int		iMD5_ENCODE_LENGTH				= 16;
	private static final short 		shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;
	private static final short 		shENCRYPTION_KEY_RESERVED = 512;
	private static final short 		shENCRYPTION_KEY_XOR_COUNT = 3072;
	private static final short 		shENCRYPTION_KEY_NEXT_TABLE_OFFSET = -4096;
	private static final byte		bMD5_FIRMDATA_ADD_LENGTH		= 10;

	static {
		// These writes change values that every other reader of V30SystemProperty sees, because
		// the fields are static and shared.
		V30SystemProperty.m_sBuildType = m_sV38BuildType;
		V30SystemProperty.m_sProgramVersion = m_sV38ProgramVersion;
		V30SystemProperty.m_sBuildNumber = m_sV38BuildNumber;
		V30SystemProperty.m_sLatestBlVersion = m_sV38LatestBlVersion;
		V30SystemProperty.m_sLatestFwVersion = m_sV38LatestFwVersion;

		if (	(null != m_sV38SupportFwVersion)) {
			int		iLength = 0;
			if (null != V30SystemProperty.m_sSupportFwVersion ) {
				// the last inherited version entry is replaced by this version's list
				String[] sTempVersion =
					new String[(V30SystemProperty.m_sSupportFwVersion.length +
								m_sV38SupportFwVersion.length -1)];
				// Copies all but the last inherited entry. For example, with 4 inherited entries
				// the new array holds 4 + 2 - 1 = 5 slots, indices 0 to 2 are copied, and "3.800"
				// and "3.899" land in slots 3 and 4.
				for (iLength = 0;
					iLength < (V30SystemProperty.m_sSupportFwVersion.length -1);
					iLength++) {
					sTempVersion[iLength] = V30SystemProperty.m_sSupportFwVersion[iLength];
				}
				V30SystemProperty.m_sSupportFwVersion = sTempVersion;
			}
			else {
				// With no inherited list, iLength stays 0, so the loop below fills this fresh
				// array from index 0.
				V30SystemProperty.m_sSupportFwVersion =
					new String[m_sV38SupportFwVersion.length];
			}
			for (int i = 0; i < m_sV38SupportFwVersion.length; i++) {
				// iLength carries on from where the copy stopped, so the new entries follow the
				// kept inherited ones with no gap.
				V30SystemProperty.m_sSupportFwVersion[iLength++] = m_sV38SupportFwVersion[i];
			}
		}

		V30SystemProperty.m_sHtmlDir = m_sV38HtmlDir;
		V30SystemProperty.m_sHtmlExt = m_sV38HtmlExt;
		V30SystemProperty.m_sStartPage = m_sV38StartPage;
		V30SystemProperty.m_sBaseLanguage = m_sV38BaseLanguage;
		V30SystemProperty.m_sSystemDir = m_sV38SystemDir;
		V30SystemProperty.m_sSystemOldDir = m_sV38SystemOldDir;
		V30SystemProperty.mBlPrefixName = mV38BlPrefixName;
		V30SystemProperty.mFwPrefixName = mV38FwPrefixName;
		V30SystemProperty.mSiPrefixName = mV38SiPrefixName;
		V32SystemProperty.mSHSiPrefixName = mV38SHSiPrefixName;
		V30SystemProperty.mBlSuffixName = mV38BlSuffixName;
		V30SystemProperty.mFwSuffixName = mV38FwSuffixName;
		V30SystemProperty.mSiSuffixName = mV38SiSuffixName;

		// These arrays are assigned by reference, not copied, so later changes through either name
		// affect both.
		V32SystemProperty.m8MOemCode				= mV3808MOemCode;
		V35SystemProperty.m16MOemCode				= mV3816MOemCode;
		V30SystemProperty.mSupportDebugOemCode		= mV38SupportDebugOemCode;
		V30SystemProperty.mSupportReleaseOemCode	= mV38SupportReleaseOemCode;

		V30SystemProperty.mExpireTime			= mV38ExpireTime;
		V30SystemProperty.MIN_EXPIRE_TIME		= V38MIN_EXPIRE_TIME;
		V30SystemProperty.MAX_EXPIRE_TIME		= V38MAX_EXPIRE_TIME;

		V30SystemProperty.mAccessLimitCount		= mV38AccessLimitCount;
		V30SystemProperty.MIN_ACCESS_LIMIT_COUNT = V38MIN_ACCESS_LIMIT_COUNT;
		V30SystemProperty.MAX_ACCESS_LIMIT_COUNT = V38MAX_ACCESS_LIMIT_COUNT;

		V30SystemProperty.mHttpdServerPortNumber		= mV38HttpdServerPortNumber;
		V30SystemProperty.MIN_HTTPD_SERVER_PORT_NUMBER	= V38MIN_HTTPD_SERVER_PORT_NUMBER;
		V30SystemProperty.MAX_HTTPD_SERVER_PORT_NUMBER	= V38MAX_HTTPD_SERVER_PORT_NUMBER;

		V30SystemProperty.mTrustIpAddress		= mV38TrustIpAddress;
		V30SystemProperty.mTrustSubnetMask		= mV38TrustSubnetMask;
		V30SystemProperty.mSourceIp				= mV38SourceIp;

		// Unlike the version list, every inherited row is kept. For example, 3 inherited rows give
		// a 4-row table, with the new row at index 3.
		if ((null != V38ENTRY_INDEX)) {
			int		iLength = 0;
			if (null != V30SystemProperty.ENTRY_INDEX ) {
				// Each new row is sized 2, matching the two columns copied per entry.
				long[][] lTempIndex	= new long[(V30SystemProperty.ENTRY_INDEX.length +
										V38ENTRY_INDEX.length)][2];
				for (iLength = 0; iLength < V30SystemProperty.ENTRY_INDEX.length; iLength++) {
					lTempIndex[iLength][0] = V30SystemProperty.ENTRY_INDEX[iLength][0];
					lTempIndex[iLength][1] = V30SystemProperty.ENTRY_INDEX[iLength][1];
				}
				V30SystemProperty.ENTRY_INDEX = lTempIndex;
			}
			else {
				V30SystemProperty.ENTRY_INDEX = new long[V38ENTRY_INDEX.length][2];
			}
			// i walks the source table while iLength keeps counting from the end of the copied
			// rows.
			for (int i = 0; i < V38ENTRY_INDEX.length; i++, iLength++) {
				V30SystemProperty.ENTRY_INDEX[iLength][0] = V38ENTRY_INDEX[i][0];
				V30SystemProperty.ENTRY_INDEX[iLength][1] = V38ENTRY_INDEX[i][1];
			}
		}

		if (null != V38FILE_PRIVATE_TABLE) {
			int		iLength = 0;
			if (null != V30SystemProperty.FILE_PRIVATE_TABLE ) {
				// Same append scheme as the entry index: inherited length plus this version's
				// length, with old entries first.
				String[] sTempIndex	= new String[(V30SystemProperty.FILE_PRIVATE_TABLE.length +
										V38FILE_PRIVATE_TABLE.length)];
				for (iLength = 0; iLength < V30SystemProperty.FILE_PRIVATE_TABLE.length; iLength++) {
					sTempIndex[iLength] = V30SystemProperty.FILE_PRIVATE_TABLE[iLength];
				}
				V30SystemProperty.FILE_PRIVATE_TABLE = sTempIndex;
			}
			else {
				V30SystemProperty.FILE_PRIVATE_TABLE = new String[V38FILE_PRIVATE_TABLE.length];
			}
			for (int i = 0; i < V38FILE_PRIVATE_TABLE.length; i++, iLength++) {
				V30SystemProperty.FILE_PRIVATE_TABLE[iLength] = V38FILE_PRIVATE_TABLE[i];
			}
		}

		if (true == V30SystemProperty.m_sBuildType.equals("Debug")) {
			V30SystemProperty.m_bDebugPrint	= true;
			V30SystemProperty.m_bInfoPrint	= true;
			// A separate copy is made, so writes to mSupportOemCode do not change the debug list
			// it came from.
			V30SystemProperty.mSupportOemCode	=
				new short[V30SystemProperty.mSupportDebugOemCode.length];
			for (int i = 0; i < V30SystemProperty.mSupportOemCode.length; i++) {
				V30SystemProperty.mSupportOemCode[i]	=
					V30SystemProperty.mSupportDebugOemCode[i];
			}
		}
		else {
			// Info printing stays on in both branches; only debug printing depends on the build
			// type.
			V30SystemProperty.m_bDebugPrint	= false;
			V30SystemProperty.m_bInfoPrint	= true;
			// The release list is copied element by element into a new array of the same length,
			// here one entry.
			V30SystemProperty.mSupportOemCode	=
				new short[V30SystemProperty.mSupportReleaseOemCode.length];
			for (int i = 0; i < V30SystemProperty.mSupportOemCode.length; i++) {
				V30SystemProperty.mSupportOemCode[i]	=
					V30SystemProperty.mSupportReleaseOemCode[i];
			}
		}

		// Takes the platform's file separator from the JVM system properties, so paths built below
		// follow the host operating system.
		V30SystemProperty.m_sSeparator	=
			System.getProperty("file.separator");
		V30SystemProperty.m_sSystemOldDir	=
			(new StringBuffer())
			.append(V30SystemProperty.m_sSystemDir)
			.append(V30SystemProperty.m_sSeparator)
			.append(V30SystemProperty.m_sSystemOldDir).toString();
	};



	/**
	 * Turns the latest-firmware version string into an int through V30NwgUtl.changeVersion, so
	 * what it returns depends entirely on that utility's parsing. Being protected static,
	 * subclasses can call it without an instance.
	 */
	protected static int getV38LatestFwVersion() {
		int	ver	= 0;
		ver = V30NwgUtl.changeVersion(m_sV38LatestFwVersion);
		return ver;
	};

}
