/*
 * Holds process-wide static settings for a service and turns an OEM code plus a firmware version
 * into decoded image bytes. The setters check values against static MIN/MAX bounds before storing
 * them. The version checks, path builders and key lookup read static arrays that must be filled
 * before any call. The bl, fw and si getters share one path: map the version to a supported one,
 * build a path from the system directory, that version and the OEM code, then hand it to readFile.
 * readFile loads the whole file, DecodeEncriptFirmData derives a 16-bit key from an MD5 digest and
 * XOR-decodes the payload in two passes, and a CRC check accepts or rejects the result.
 */
package system.v30;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import util.com.Crc16;
import util.com.InetAddressEx;
import util.com.MD5;
import util.nwg.v30.V30NwgUtl;

/**
 * Every member is static, so all callers in the process share one set of settings and tables.
 */
public class V30SystemProperty {
	/**
	 * Length of the plain header at the start of each file and of each key table; minus one, it
	 * also serves as the 9-bit mask (511) for start offsets.
	 */
	protected static final short shMAX_ENCRYPTION_TABLE_COUNT = 512;
	private final static int iMD5_ENCODE_LENGTH = 16;
	/**
	 * Last table index: a pair starting here is read as table[511] and table[0], because
	 * table[512] does not exist.
	 */
	private final static short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;
	private final static short shENCRYPTION_KEY_RESERVED = 512;
	/**
	 * 3 << 10 is 0x0C00, so key bits 10-11 give 0..3, plus one, XOR rounds per byte pair.
	 */
	private final static short shENCRYPTION_KEY_XOR_COUNT = 3 << 10;
	/**
	 * -4 << 10 is -4096, which as a short keeps 0xF000, so key bits 12-15 give 0..15, plus one, as
	 * the cursor step.
	 */
	private final static short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (short)(-4 << 10);
	/**
	 * Added to a nibble sum so each slice fed to MD5 is between 10 and 70 bytes long.
	 */
	private final static byte bMD5_FIRMDATA_ADD_LENGTH = 10;
	
	protected static String m_sBuildType;
	protected static boolean m_bDebugPrint;
	protected static boolean m_bInfoPrint;
	protected static String m_sProgramVersion;
	protected static String m_sBuildNumber;
	protected static String m_sLatestBlVersion;
	protected static String m_sLatestFwVersion;
	protected static String m_sSupportFwVersion[];
	protected static String m_sHtmlDir;
	protected static String m_sHtmlExt;
	protected static String m_sStartPage[];
	protected static String m_sBaseLanguage;
	// DIR key words
	protected static String m_sSeparator;
	protected static String m_sSystemDir;
	protected static String m_sSystemOldDir;

	// File name key words
	protected static String mBlPrefixName;
	protected static String mFwPrefixName;
	protected static String mSiPrefixName;
	protected static String mBlSuffixName;
	protected static String mFwSuffixName;
	protected static String mSiSuffixName;

	// OEMCODE key words
	protected static short m1MOemCode[];
	protected static short m2MOemCode[];
	protected static short mSupportOemCode[];
	protected static short mSupportDebugOemCode[];
	protected static short mSupportReleaseOemCode[];
	 
	// PRIVATE key words
	protected static long mExpireTime = 0;
	protected static int MIN_EXPIRE_TIME;
	protected static int MAX_EXPIRE_TIME;
	protected static int mAccessLimitCount = 0;
	protected static int MIN_ACCESS_LIMIT_COUNT;
	protected static int MAX_ACCESS_LIMIT_COUNT;
	protected static int mHttpdServerPortNumber;
	protected static int MIN_HTTPD_SERVER_PORT_NUMBER;
	protected static int MAX_HTTPD_SERVER_PORT_NUMBER;
	/**
	 * The stored network is already ANDed with the mask. Both values start at 0, and while the
	 * mask is 0 the test in isTrustIp matches every address.
	 */
	protected static int mTrustIpAddress = 0;
	protected static int mTrustSubnetMask = 0;
	/**
	 * null means no address has been chosen; setSourceIp stores only addresses a local socket
	 * could bind to.
	 */
	protected static InetAddress mSourceIp = null;
	private static boolean mSetSitSyncFlag = false;
	
	// Encryption key table
	protected static long ENTRY_INDEX[][];
	protected static String FILE_PRIVATE_TABLE[];

	/**
	 * m_sBuildType must be set before this is called; the comparison is exact and case-sensitive.
	 */
	protected static boolean isRelease() {
		if(true == m_sBuildType.equals("Release")) {
			return true;
		}else {
			return false;
		}
	}
	
	protected static boolean isDebug() {
		if(true == m_sBuildType.equals("Debug")) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Linear search; an empty array gives false.
	 */
	protected static boolean isSupportOemCode(short OemCode) {
		for(int chk = 0 ; chk < mSupportOemCode.length ; chk++) {
			if(mSupportOemCode[chk] == OemCode) {
				return true;
			}
		}
		return false;	
	}

	protected static boolean is1M(short OemCode) {
		for(int chk = 0 ; chk < m1MOemCode.length ; chk++) {
			if(m1MOemCode[chk] == OemCode) {
				return true;
			}
		}
		return false;	
	}

	protected static boolean is2M(short OemCode) {
		for(int chk = 0 ; chk < m2MOemCode.length ; chk++) {
			if(m2MOemCode[chk] == OemCode) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Versions in [0x23130, 0x30000) pass outright. Otherwise the first list entry is the
	 * inclusive low bound and the last is the exclusive high bound, so the last listed version
	 * itself fails.
	 */
	protected static boolean isSupportFwVersion(int FwVersion) {

		// SIT Preprocessor
		if((0x23130 <= FwVersion) && (FwVersion < 0x30000)) {
			return true;
		}

		int low_version = V30NwgUtl.changeVersion(m_sSupportFwVersion[0]);
		int high_version = V30NwgUtl.changeVersion(m_sSupportFwVersion[m_sSupportFwVersion.length - 1]);

		if((low_version <= FwVersion) && (FwVersion < high_version)) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * A null suffix becomes "". The stored version string goes through changeVersion to an int and
	 * back to a string together with str.
	 */
	protected static String getProgramVersionString(String str) {
		if(null == str) {
			str = "";
		}
		return V30NwgUtl.changeVersion(V30NwgUtl.changeVersion(m_sProgramVersion), str);
	}

	protected static String getBuildNumberString(String str) {
		if (null == str) {
			str = "";
		}
		return new String(str + m_sBuildNumber);
	}

	/**
	 * Index 0 serves "US" and index 1 serves "JP". Any other base language gives null.
	 */
	protected static String getStartPage() {
		if(true == m_sBaseLanguage.equals("US")) {
			return m_sStartPage[0];
		}else if(true == m_sBaseLanguage.equals("JP")) {
			return m_sStartPage[1];
		}else {
			return null;
		}
	}

	protected static int getLatestBlVersion() {
		return V30NwgUtl.changeVersion(m_sLatestBlVersion);
	}
	
	protected static String getLatestBlVersionString() {
		return new String(m_sLatestBlVersion);
	}

	protected static int getLatestFwVersion() {
		return V30NwgUtl.changeVersion(m_sLatestFwVersion);
	}

	protected static String getLatestFwVersionString() {
		return new String(m_sLatestFwVersion);
	}

	/**
	 * Only "US" and "JP" are stored. Any other value, or null, leaves the language unchanged and
	 * returns false.
	 */
	protected static boolean setBaseLanguage(String Language) {
		if(null == Language) {
			return false;
		}
		if(Language.equals("US")) {
			m_sBaseLanguage = "US";
		}else if(Language.equals("JP")) {
			m_sBaseLanguage = "JP";
		}else {
			return false;
		}
		return true;
	}

	/**
	 * Builds systemDir/sep/<version in decimal>/sep/prefix+OEM+suffix. For example, version
	 * 0x20000 gives the directory "131072". An OEM code outside mSupportOemCode gives null, and
	 * readFile then returns null too.
	 */
	private static String getBlName(short OemCode , int FwVersion , int TargetMemory) {
		if(false == isSupportOemCode(OemCode)) {
			return null;
		}
		String pn = "";
		String sOemcode = Integer.toString(OemCode);
		String sFwVersion = new String(Integer.toString(FwVersion));

		return new String(m_sSystemDir + m_sSeparator + sFwVersion + m_sSeparator + mBlPrefixName + pn + sOemcode + mBlSuffixName);
	}

	private static String getFwName(short OemCode , int FwVersion , int TargetMemory) {
		if(false == isSupportOemCode(OemCode)) {
			return null;
		}
		String pn = "";
		String sOemcode = Integer.toString(OemCode);
		String sFwVersion = new String(Integer.toString(FwVersion));

		return new String(m_sSystemDir + m_sSeparator + sFwVersion + m_sSeparator + mFwPrefixName + pn + sOemcode + mFwSuffixName);
	}

	/**
	 * Old-layout path: no version directory, only the old system directory plus prefix, OEM code
	 * and suffix.
	 */
	private static String getOldFwName(short OemCode , int FwVersion /* Dummy */) {
		if(false == isSupportOemCode(OemCode)) {
			return null;
		}
		String pn = "";
		String sOemcode = Integer.toString(OemCode);

		return new String(m_sSystemOldDir + m_sSeparator + mFwPrefixName + pn + sOemcode + mFwSuffixName);
	}

	private static String getSiName(short OemCode , int FwVersion , int TargetMemory) {
		if(false == isSupportOemCode(OemCode)) {
			return null;
		}
		String pn = "";
		String sOemcode = Integer.toString(OemCode);
		String sFwVersion = new String(Integer.toString(FwVersion));
		
		return new String(m_sSystemDir + m_sSeparator + sFwVersion + m_sSeparator + mSiPrefixName + pn + sOemcode + mSiSuffixName);
	}
	
	private static String getOldSiName(short OemCode , int FwVersion /* Dummy */) {
		if(false == isSupportOemCode(OemCode)) {
			return null;
		}
		String pn = "";
		String sOemcode = Integer.toString(OemCode);

		return new String(m_sSystemOldDir + m_sSeparator + mSiPrefixName + pn + sOemcode + mSiSuffixName);
	}

	protected static long getExpireTime() {
		return mExpireTime;
	}
	
	/**
	 * Range-checked against MIN/MAX and multiplied by 60000, so 5 is stored as 300000.
	 * Out-of-range values leave the old value and return false.
	 */
	protected static boolean setExpireTime(int sec) {
		if((MIN_EXPIRE_TIME <= sec) && (sec <= MAX_EXPIRE_TIME)) {
			mExpireTime = (sec * 60 * 1000);
			return true;
		}else{
			return false;			
		}
	}

	protected static int getAccessLimitCount() {
		return mAccessLimitCount;
	}

	protected static boolean setAccessLimitCount(int Count) {
		if((MIN_ACCESS_LIMIT_COUNT <= Count) && (Count <= MAX_ACCESS_LIMIT_COUNT)) {
			mAccessLimitCount = Count;
			return true;
		}else{
			return false;			
		}
	}
	
	protected static int getHttpdServerPortNumber() {
		return mHttpdServerPortNumber;
	}

	protected static boolean setHttpdServerPortNumber(int PortNumber) {
		if((MIN_HTTPD_SERVER_PORT_NUMBER <= PortNumber) && (PortNumber <= MAX_HTTPD_SERVER_PORT_NUMBER)) {
			mHttpdServerPortNumber = PortNumber;
			return true;
		}else{
			return false;			
		}
	}
	
	protected static InetAddress getSourceIp() {
		return mSourceIp;
	}
	
	/**
	 * Probes the address by binding a datagram socket to an ephemeral port on it and closing it at
	 * once. If binding fails, the old value is kept and the result is false. null clears the
	 * setting.
	 */
	protected static boolean setSourceIp(InetAddress SourceIp) {
		if(null == SourceIp) {
			mSourceIp = null;
			return true;
		}else {
			DatagramSocket so;

			try {
				so = new DatagramSocket(0 , SourceIp);
				so.close();
				so = null;
			} catch (SocketException e) {
				return false;
			}

			mSourceIp = SourceIp;
			return true;
		}
	}
	
	/**
	 * getByName on the literal from getHostAddress parses an address without a name lookup. The
	 * network is stored pre-masked, and on UnknownHostException both fields are reset to 0.
	 */
	protected static boolean setTrustIp(InetAddress IpAddress, InetAddress SubnetMask) {
		try {
			mTrustIpAddress = InetAddressEx.toInteger(InetAddress.getByName(IpAddress.getHostAddress()));
			mTrustSubnetMask = InetAddressEx.toInteger(InetAddress.getByName(SubnetMask.getHostAddress()));
			mTrustIpAddress &= mTrustSubnetMask;
		} catch (UnknownHostException e) {
			mTrustIpAddress = 0;
			mTrustSubnetMask = 0;
			return false;
		}
		return true;
	}
	
	protected static boolean isTrustIp(InetAddress SourceIp) {
		int src_Ip = InetAddressEx.toInteger(SourceIp);
		if(0x7F000001 == src_Ip) { // 127.0.0.1
			return true;
		}else if((src_Ip & mTrustSubnetMask) == mTrustIpAddress) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Returns the lower bound of the half-open interval [list[i], list[i+1]) that contains
	 * FwVersion. With entries A<B<C, a version between B and C gives B. Versions at or above C,
	 * below A, or in the preprocessor range give 0.
	 */
	protected static int selectMostSuitableSupportFwVersion(int FwVersion) {

		// SIT Preprocessor
		if((0x23130 <= FwVersion) && (FwVersion < 0x30000)) {
			return 0;
		}

		for(int sp = 0 ; sp < (m_sSupportFwVersion.length -1 ) ; sp++) {
			int srt_v = V30NwgUtl.changeVersion(m_sSupportFwVersion[sp + 0]);
			int end_v = V30NwgUtl.changeVersion(m_sSupportFwVersion[sp + 1]);

			if( (srt_v <= FwVersion) && (FwVersion < end_v) ) {
				return V30NwgUtl.changeVersion(m_sSupportFwVersion[sp]);
			}
		}
		return 0;
	}
	
	/**
	 * Versions at or below the first entry give that entry. Otherwise returns the upper bound of
	 * the interval (list[i], list[i+1]] that holds the version. With A<B<C, a version just above B
	 * gives C, and anything above C gives 0.
	 */
	protected static int selectMostSuitableFactoryDefaultFwVersion(int FwVersion) {
	
		// SIT Preprocessor
		if((0x23130 <= FwVersion) && (FwVersion < 0x30000)) {
			return 0;
		}
	
		if(FwVersion <= V30NwgUtl.changeVersion(m_sSupportFwVersion[0])) {
			return V30NwgUtl.changeVersion(m_sSupportFwVersion[0]);
		}
	
		for(int sp = 0 ; sp < (m_sSupportFwVersion.length -1 ) ; sp++) {
			int srt_v = V30NwgUtl.changeVersion(m_sSupportFwVersion[sp + 0]);
			int end_v = V30NwgUtl.changeVersion(m_sSupportFwVersion[sp + 1]);
	
			if( (srt_v < FwVersion) && (FwVersion <= end_v) ) {
				return V30NwgUtl.changeVersion(m_sSupportFwVersion[1 + sp]);
			}
		}
		return 0;
	}
	
	/**
	 * Loads the whole file into memory and decodes it with the key chosen by OemCode and
	 * FwVersion. A null path, a read error, a decode failure or a wrong CRC each give null.
	 */
	protected static byte[] readFile(String Path  , short OemCode , int FwVersion) {

		ByteArrayOutputStream Stream = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(Stream);

		if(null == Path) {
			return null;
		}
		try (FileInputStream fi = new FileInputStream(Path)) {
			// Each pass reads as many bytes as available() reports. A read returning -1 or 0 ends
			// the loop.
			while(true) {
				byte[] temp=new byte[fi.available()];
				int rt;
				rt=fi.read(temp);
				if(-1 == rt) {
					break;
				}else if(0==rt) {
					break;					
				}
				dos.write(temp);
			}
		} catch (IOException e) {
			println(LOG_DEBUG,"SystemProperty.readFile : File read error!!(" + Path + ")");			
			return null;
		}

		// decoding
		byte[] record = DecodeEncriptFirmData(Stream.toByteArray() , OemCode , FwVersion);
		if(null == record) {
			return null;
		}

		int check_sum = 0;
		// The range passed to Crc16 covers the checksum stored in the record, and the result must
		// equal the fixed value -3912.
		check_sum = Crc16.CalculateCheckSum(record, 0, record.length - 1 /* include check sum code*/);
		if(-3912 != check_sum) {
			println(LOG_DEBUG,"SystemProperty.readFile : CRC check sum error!!(" + Path + ")");			
			return null;
		}

		return record;
	}

	protected static byte[] getBlCode(short OemCode , int FwVersion , int TargetMemory) {
		byte[] data = null;
		
		// The path and the key both use the mapped version. An unmapped version becomes 0, which
		// names the directory "0".
		FwVersion = selectMostSuitableSupportFwVersion(FwVersion);

		data = readFile(getBlName(OemCode , FwVersion , TargetMemory) , OemCode , FwVersion);
		if(null == data) {
			return null;
		}

		return data;
	}

	protected static byte[] getFwCode(short OemCode , int FwVersion , int TargetMemory) {
		byte[] data = null;
		
		FwVersion = selectMostSuitableSupportFwVersion(FwVersion);

		data = readFile(getFwName(OemCode , FwVersion , TargetMemory) , OemCode , FwVersion);
		if(null == data) {
			return null;
		}

		return data;
	}

	protected static byte[] getOldFwCode(short OemCode , int FwVersion) {
		byte[] data = null;

		// The key lookup and MD5 input use the fixed version from changeVersion("2.316") instead
		// of the caller's FwVersion.
		data = readFile(getOldFwName(OemCode , FwVersion) , OemCode , V30NwgUtl.changeVersion("2.316"));
		if(null == data) {
			return null;
		}

		return data;
	}

	protected static byte[] getSiCode(short OemCode , int FwVersion , int TargetMemory) {
		byte[] data = null;
		
		FwVersion = selectMostSuitableSupportFwVersion(FwVersion);

		data = readFile(getSiName(OemCode , FwVersion , TargetMemory) , OemCode , FwVersion);
		if(null == data) {
			return null;
		}

		return data;
	}

	protected static byte[] getOldSiCode(short OemCode , int FwVersion) {
		byte[] data = null;

		data = readFile(getOldSiName(OemCode , FwVersion) , OemCode , V30NwgUtl.changeVersion("2.316"));
		if(null == data) {
			return null;
		}

		return data;
	}
	
	/**
	 * Example: language "US" and name "top" give htmlDir/sep/US/sep/UStop plus the extension.
	 */
	protected  static  String makePageName(String language , String name) {
		return new String(m_sHtmlDir + m_sSeparator + language + m_sSeparator + language + name + m_sHtmlExt);
	}

	/**
	 * Picks the 512-byte key table for an OEM code and version. The version is first normalised,
	 * then each ENTRY_INDEX row is compared with the same mask. The OEM is compared against the
	 * row's value cut to a short. The first match wins, and each char is cast to a byte, keeping
	 * its low 8 bits.
	 */
	private static byte[] getPrivateTable(short OemCode , int FwVersion) {
		
		byte[] EncryptionKeyTable = new byte[shMAX_ENCRYPTION_TABLE_COUNT];
		int entry_index = 0;
		int fw_rev_01 = FwVersion;

		short oem =  OemCode;

		// SIT
		//　固体特定の変換を行う
		int mode = ((fw_rev_01 >> 16) & 0xFFFF);
		int save_category = ((fw_rev_01 >> 20) & 0xFFF);
		int firm_category = ((fw_rev_01 >> 20) & 0xFFF);
		// Mode 2 keeps the exact version. Category 3 clears the low 16 bits. Category 4 or more
		// clears the low 16 bits from 0x420000 up and the low 8 bits below it, so 0x410203 becomes
		// 0x410200.
		if(2 == mode) {
		}else if(3 == save_category) {
			fw_rev_01 = fw_rev_01 & 0xffff0000;
		}else if(4 <= firm_category) {
			if(FwVersion >= 0x420000) {
				fw_rev_01 = fw_rev_01 & 0xffff0000;
			}else {
				fw_rev_01 = fw_rev_01 & 0xffffff00;
			}
		}

		// SIT Preprocessor
		for(entry_index = 0 ; entry_index < ENTRY_INDEX.length ; entry_index++ ) {
			if(2 == mode) {
				if( ((int)(ENTRY_INDEX[entry_index][0]) == fw_rev_01) &&
					((short)(int)(ENTRY_INDEX[entry_index][1]) == oem) ) {
					for(int fp = 0 ; fp < shMAX_ENCRYPTION_TABLE_COUNT ; fp++) {
						EncryptionKeyTable[fp] = (byte)FILE_PRIVATE_TABLE[entry_index].charAt(fp);
					}
					return EncryptionKeyTable;
				} 
			}else if(3 == save_category) {
				if( (((int)(ENTRY_INDEX[entry_index][0]) & 0xffff0000) == fw_rev_01) &&
					((short)(int)(ENTRY_INDEX[entry_index][1]) == oem) ) {
					for(int fp = 0 ; fp < shMAX_ENCRYPTION_TABLE_COUNT ; fp++) {
						EncryptionKeyTable[fp] = (byte)FILE_PRIVATE_TABLE[entry_index].charAt(fp);
					}
					return EncryptionKeyTable;
				} 
			}else if((0x40 == mode) || (0x41 == mode)) {
				if( (((int)(ENTRY_INDEX[entry_index][0]) & 0xffffff00) == fw_rev_01) &&
					((short)(int)(ENTRY_INDEX[entry_index][1]) == oem) ) {
					for(int fp = 0 ; fp < shMAX_ENCRYPTION_TABLE_COUNT ; fp++) {
						EncryptionKeyTable[fp] = (byte)FILE_PRIVATE_TABLE[entry_index].charAt(fp);
					}
					return EncryptionKeyTable;
				} 
			}else if((0x42 <= mode)) {
				if( (((int)(ENTRY_INDEX[entry_index][0]) & 0xffff0000) == fw_rev_01) &&
					((short)(int)(ENTRY_INDEX[entry_index][1]) == oem) ) {
					for(int fp = 0 ; fp < shMAX_ENCRYPTION_TABLE_COUNT ; fp++) {
						EncryptionKeyTable[fp] = (byte)FILE_PRIVATE_TABLE[entry_index].charAt(fp);
					}
					return EncryptionKeyTable;
				} 
			}
		}

		// No entry matched: the table at index ENTRY_INDEX.length is used
		for(int fp = 0 ; fp < shMAX_ENCRYPTION_TABLE_COUNT ; fp++) {
			EncryptionKeyTable[fp] = (byte)FILE_PRIVATE_TABLE[entry_index].charAt(fp);
		}
		return EncryptionKeyTable;
	}

	/**
	 * Splits the file into a 512-byte plain header and the payload, and finds the key table. From
	 * CRCs of the header and the table it picks a slice of each. It hashes the version bytes plus
	 * both slices with MD5 and folds the digest into a 16-bit key. The payload is then XOR-decoded
	 * with the header as table, then with the key table.
	 */
	private static byte[] DecodeEncriptFirmData(byte[] SrcData , short OemCode , int FwVersion) {
		byte[] bSrcChange = null;
		byte[] DeData = null; // 暗号化されたデータ
		byte[] Data = null; // 頭の暗号化されていないデータ
		byte[] sumTable = null; // データをEncriptPrivateTableのエントリーからコピーしてくる場所
		byte[] bKeyBuf = null;

		// Files of 512 bytes or fewer carry no payload and give null.
		if(shMAX_ENCRYPTION_TABLE_COUNT >= SrcData.length) {
			return null;
		}
		
		// 暗号化されたデータを切り出す (512bytesを除く)
		DeData = new byte[SrcData.length - shMAX_ENCRYPTION_TABLE_COUNT];
		for(int i = 0 ; i < (SrcData.length - shMAX_ENCRYPTION_TABLE_COUNT) ; i++) {
			DeData[i] = SrcData[i + shMAX_ENCRYPTION_TABLE_COUNT];
		}
		
		// 暗号を解除する奴をここに突っ込むんだぞ
		Data = new byte[shMAX_ENCRYPTION_TABLE_COUNT];
		System.arraycopy(SrcData, 0, Data, 0, shMAX_ENCRYPTION_TABLE_COUNT);

		// Look up the key table for the OEM code and version
		sumTable = getPrivateTable(OemCode , FwVersion);
		
		short sumvalue = 0;
		short crc_a_top = 0;
		short crc_a_count = 0;
		
		// The inverted CRC gives a start offset (low 9 bits) and a length (sum of its four nibbles
		// plus 10). For example, 0x1A2B gives start 43 and length 1+10+2+11+10 = 34.
		sumvalue = Crc16.CalculateCheckSum(Data);
		sumvalue = (short)(0xffff ^ sumvalue);
		crc_a_top = (short)(sumvalue & (shMAX_ENCRYPTION_TABLE_COUNT - 1));
		crc_a_count =(byte)(((sumvalue & 0xf000) >> 12) + 
					  (byte)((sumvalue & 0x0f00) >>  8) +
					  (byte)((sumvalue & 0x00f0) >>  4) +
					  (byte)(sumvalue & 0x000f) + bMD5_FIRMDATA_ADD_LENGTH);

		short crc_s_top = 0;
		short crc_s_count = 0;
		
		sumvalue = Crc16.CalculateCheckSum(sumTable);
		sumvalue = (short)(0xffff ^ sumvalue);
		crc_s_top = (short)(sumvalue & (shMAX_ENCRYPTION_TABLE_COUNT - 1));
		crc_s_count =(byte)(((sumvalue & 0xf000) >> 12) + 
					  (byte)((sumvalue & 0x0f00) >>  8) +
					  (byte)((sumvalue & 0x00f0) >>  4) +
					  (byte)(sumvalue & 0x000f) + bMD5_FIRMDATA_ADD_LENGTH);
		
		// MD5 source: version (4 bytes) + header bytes + key table bytes
		bSrcChange = new byte[4 + crc_a_count + crc_s_count];
		int version = FwVersion;
		int fw_rev_01 = version;
		// Modes of 66 (0x42) and above hash only the top 16 bits, so 0x420305 is hashed as
		// 0x420000. The bytes are stored low byte first.
		if(66 <= ((fw_rev_01 >> 16) & 0xFFFF)) {
			fw_rev_01 = fw_rev_01 & 0xFFFF0000;
		}
		bSrcChange[3] = (byte)((fw_rev_01 >> 24) & 0xFF);
		bSrcChange[2] = (byte)((fw_rev_01 >> 16) & 0xFF);
		bSrcChange[1] = (byte)((fw_rev_01 >>  8) & 0xFF);
		bSrcChange[0] = (byte)((fw_rev_01 >>  0) & 0xFF);

		// Slices wrap from index 511 to 0. A slice is at most 70 bytes, so it wraps at most once.
		for(int i = 0, p = crc_a_top ; i < crc_a_count ; i++, p++) {
			if(p >= shMAX_ENCRYPTION_TABLE_COUNT) {
				p = 0;
			}
			bSrcChange[i + 4] = Data[p];
		}
		
		for(int j = 0, s = crc_s_top ; j < crc_s_count ; j++, s++) {
			if(s >= shMAX_ENCRYPTION_TABLE_COUNT) {
				s = 0;
			}
			bSrcChange[j + 4 + crc_a_count] = sumTable[s];			
		}
		
		byte[] digest = MD5.MD5_Encode(bSrcChange);
		// Anything but a 16-byte digest stops decoding with null.
		if(iMD5_ENCODE_LENGTH != digest.length) {
			return null;
		}
		
		short bKey = 0;
		int alphaBet = 0;
		int num = 0;
		int bit_count = 0;

		// Each digest byte adds one key bit, filled from bit 15 down. Its two nibbles pick bit (7
		// - (hi + lo)) & 7 of the byte. For example, 0x12 gives (7 - 3) & 7 = 4, and bit 4 of 0x12
		// is 1.
		for(int j = 0 ; j < iMD5_ENCODE_LENGTH ; j++) {
			alphaBet = (((digest[j] & 0xf0) & 0x00ff) >> 4);
			num = (digest[j] & 0x0f);
			bit_count = 7 - (alphaBet + num) & 0x07;
			short index_bit = (short)((short)(digest[j] & 0x00ff) >> bit_count);
			index_bit = (byte)(index_bit & (short)0x0001);
			bKey |= ((index_bit & 0x00ff) << (15 - j));
		}

		// The inner call XORs the payload against the header, and the outer call XORs that result
		// against the key table. Both use the same key.
		bKeyBuf = EncodeRandomXorEncryption(bKey , sumTable , EncodeRandomXorEncryption(bKey , Data , DeData));

		sumTable = null;
		bSrcChange = null;
		digest = null;
		Data = null;
		DeData = null;
		
		// The caller gets a fresh copy of the decoded bytes.
		byte[] DefByte = new byte[bKeyBuf.length];
		System.arraycopy(bKeyBuf, 0, DefByte, 0, bKeyBuf.length);
		return DefByte;
	}

	/**
	 * XORs bSrcData against a 512-byte table, driven by the key, and returns a new array of the
	 * same length. For each byte pair the cursor starts at (start + 2 * pair) mod 512. Each round
	 * XORs the pair with table[c] and table[c+1], then moves c forward by the step, wrapping at
	 * 512. For example, key 0x5C07 gives start 7, 4 rounds and step 6, so pair 0 uses offsets 7,
	 * 13, 19 and 25.
	 */
	private static byte[] EncodeRandomXorEncryption(short bKey , byte bsumTable[] , byte[] bSrcData) {
		byte[] bTemp = new byte[2]; // 16ビット（ペア）単位で連続して使う
		byte[] bTemp2 = new byte[2]; // 16ビット（ペア）単位で連続して使う
		byte[] bTempBuff = new byte[bSrcData.length];	
		byte[] bKeyBuffer = new byte[2]; // 最初と最後のbKeyBuffer
		byte bData;
		short bCount = 0;
		short bP = (short)(bKey & 0xffff);
		short crc_top = (short)((bP & (shMAX_ENCRYPTION_TABLE_COUNT - 1)) & 0xffff);
		short xor_count = (short)(((bP & shENCRYPTION_KEY_XOR_COUNT & 0xffff) >> 10) + 1);			
		short next_table_offset = (short)(((bP & shENCRYPTION_KEY_NEXT_TABLE_OFFSET & 0xffff) >> 12) + 1);
		
		// Pair used at the last table index: last entry and first entry of the table
		bKeyBuffer[0] = bsumTable[shENCRYPTION_KEY_FIRST_TABLE_OFFSET];
		bKeyBuffer[1] = bsumTable[0];

		bCount = crc_top;

		long i = 0;
		for(i = 0 ; i < bSrcData.length / 2 ; i++ ) {

			bTemp[0] = bSrcData[(int)(i * 2)];
			bTemp[1] = bSrcData[(int)(i * 2) + 1];

			for(int j = 0 ; j < xor_count ; j++ ) {
				// A cursor at 511 reads the saved pair (table[511], table[0]) so it never indexes
				// 512.
				if(shENCRYPTION_KEY_FIRST_TABLE_OFFSET == bCount) {
					bTemp2[0] = bKeyBuffer[0];
					bTemp2[1] = bKeyBuffer[1];								
				}else {
					bTemp2[0] = bsumTable[bCount] ;
					bTemp2[1] = bsumTable[bCount + 1] ;
				}
				bTemp[0] ^= bTemp2[0];
				bTemp[1] ^= bTemp2[1];
				
				// The step is at most 16, so one subtraction is enough to wrap.
				bCount += next_table_offset;
				if(shENCRYPTION_KEY_RESERVED <= bCount) {
					bCount -= shENCRYPTION_KEY_RESERVED;
				}
			}
			bTempBuff[(int)(i * 2)] = bTemp[0];
			bTempBuff[(int)(i * 2) + 1] = bTemp[1];

			// The start moves 2 per pair; after the loop it points at the slot for an odd trailing
			// byte.
			crc_top += 2;
			if(shENCRYPTION_KEY_RESERVED <= crc_top) {
				crc_top -= shENCRYPTION_KEY_RESERVED;
			}
			bCount = crc_top;
		}

		bTemp[0] = 0;
		bTemp[1] = 0;
		bTemp2[0] = 0;
		bTemp2[1] = 0;
		bKeyBuffer[0] = 0;
		bKeyBuffer[1] = 0;
		bData = 0;
		
		// An odd last byte is XORed with single table bytes, so no pair wrap is needed. At this
		// point i equals length / 2, so i * 2 is the last index.
		if(0 != (bSrcData.length % 2)) {
			// あまりXORを入れる残り1バイトのソースのXOR処理をする
			bData = bSrcData[bSrcData.length-1];
			bCount = crc_top;

			for(int j = 0 ; j < xor_count ; j++ ) {
				bData ^= bsumTable[bCount] ;
				bCount += next_table_offset;
				if(shENCRYPTION_KEY_RESERVED <= bCount) {
					bCount -= shENCRYPTION_KEY_RESERVED;
				}
			}
			bTempBuff[(int)(i * 2)] = bData;		

			return bTempBuff;
		}
		return bTempBuff;
	}

	// Debug print
	public final static int LOG_INFO = 1;
	public final static int LOG_DEBUG = 2;

	/**
	 * LOG_DEBUG output appears only while m_bDebugPrint is true, and LOG_INFO only while
	 * m_bInfoPrint is true. Any other mode prints nothing, and every println and print overload
	 * below follows the same rule.
	 */
	public static void println(int mode) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.println();
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.println();
		}
	}

	public static void println(int mode ,boolean x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.println(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.println(x);
		}
	}
	public static void println(int mode ,char x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.println(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.println(x);
		}
	}
	public static void println(int mode ,int x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.println(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.println(x);
		}
	}
	public static void println(int mode ,long x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.println(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.println(x);
		}
	}
	public static void println(int mode ,float x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.println(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.println(x);
		}
	}
	public static void println(int mode ,double x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.println(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.println(x);
		}
	}
	public static void println(int mode ,char x[]) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.println(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.println(x);
		}
	}
	public static void println(int mode ,String x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.println(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.println(x);
		}
	}
	public static void println(int mode ,Object x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.println(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.println(x);
		}
	}
	
	/**
	 * Same gating as println, without the line break.
	 */
	public static void print(int mode ,boolean x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.print(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.print(x);
		}
	}
	public static void print(int mode ,char x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.print(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.print(x);
		}
	}
	public static void print(int mode ,int x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.print(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.print(x);
		}
	}
	public static void print(int mode ,long x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.print(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.print(x);
		}
	}
	public static void print(int mode ,float x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.print(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.print(x);
		}
	}
	public static void print(int mode ,double x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.print(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.print(x);
		}
	}
	public static void print(int mode ,char x[]) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.print(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.print(x);
		}
	}
	public static void print(int mode ,String x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.print(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.print(x);
		}
	}
	public static void print(int mode ,Object x) {
		if( (LOG_DEBUG == mode) && (true == m_bDebugPrint) ) {
			System.out.print(x);
		}else if( (LOG_INFO == mode) && (true == m_bInfoPrint) ) {
			System.out.print(x);
		}
	}

	// Reads ProgramSize bytes at ProgramOffset of the decoded data and checks their CRC
	protected static byte[] readFile(String Path  , short OemCode , int FwVersion , int ProgramOffset , int ProgramSize) {
		// The CRC here covers only the sliced bytes, not the whole decoded image. An offset plus
		// size beyond the decoded length makes System.arraycopy throw IndexOutOfBoundsException.
		ByteArrayOutputStream Stream = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(Stream);

		if(null == Path) {
			return null;
		}
		try (FileInputStream fi = new FileInputStream(Path)) {
			while(true) {
				byte[] temp=new byte[fi.available()];
				int rt;
				rt=fi.read(temp);
				if(-1 == rt) {
					break;
				}else if(0==rt) {
					break;					
				}
				dos.write(temp);
			}
		} catch (IOException e) {
			println(LOG_DEBUG,"SystemProperty.readFile : File read error!!(" + Path + ")");			
			return null;
		}

		// decoding
		byte[] data = DecodeEncriptFirmData(Stream.toByteArray() , OemCode , FwVersion);
		if(null == data) {
			return null;
		}
		byte[] record = new byte[ProgramSize];
		System.arraycopy(data, ProgramOffset, record, 0, ProgramSize);

		int check_sum = 0;
		check_sum = Crc16.CalculateCheckSum(record, 0, record.length - 1 /* include check sum code*/);
		if(-3912 != check_sum) {
			println(LOG_DEBUG,"SystemProperty.readFile : CRC check sum error!!(" + Path + ")");			
			return null;
		}

		return record;
	}

	/**
	 * Same read, decode and slice as the five-argument readFile, but the slice is returned without
	 * any CRC check.
	 */
	protected static byte[] readFileOptBl(String Path  , short OemCode , int FwVersion , int ProgramOffset , int ProgramSize) {
		ByteArrayOutputStream Stream = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(Stream);

		if(null == Path) {
			return null;
		}
		try (FileInputStream fi = new FileInputStream(Path)) {
			while(true) {
				byte[] temp=new byte[fi.available()];
				int rt;
				rt=fi.read(temp);
				if(-1 == rt) {
					break;
				}else if(0==rt) {
					break;
				}
				dos.write(temp);
			}
		} catch (IOException e) {
			println(LOG_DEBUG,"SystemProperty.readFileOptBl : File read error!!(" + Path + ")");
			return null;
		}

		// decoding
		byte[] data = DecodeEncriptFirmData(Stream.toByteArray() , OemCode , FwVersion);
		if(null == data) {
			return null;
		}
		byte[] record = new byte[ProgramSize];
		System.arraycopy(data, ProgramOffset, record, 0, ProgramSize);

		return record;
	}
}
