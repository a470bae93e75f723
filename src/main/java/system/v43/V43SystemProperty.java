/*
 * Sets the installer's system-wide settings by overwriting static fields of V30SystemProperty,
 * V32SystemProperty and V35SystemProperty in a static initializer, and serves firmware segments
 * for one device type. Java initializes V42SystemProperty before this class, so the values written
 * here replace the ones it set, while the supported-version, patch-entry and private-file tables
 * are extended rather than replaced. The four get...Code methods handle a fwVersion at or above
 * 0x430000 with the inherited MRL16OPT01 OEM code by reading fixed-size slices from one file whose
 * path getSHSiName builds. Every other request falls through to the matching V42SystemProperty
 * method.
 */
package system.v43;

import java.net.InetAddress;

import system.v30.V30SystemProperty;
import system.v32.V32SystemProperty;
import system.v35.V35SystemProperty;
import system.v42.V42SystemProperty;

import util.nwg.v30.V30NwgUtl;

/**
 * Its static get...Code methods hide the V42SystemProperty methods of the same signature; static
 * calls bind to the class named at the call site, so only callers naming V43SystemProperty reach
 * the code here.
 */
public class V43SystemProperty extends V42SystemProperty
{
	//////////////////////////////////////////////////////////////////////////////
	// デフォルトの設定値
	//////////////////////////////////////////////////////////////////////////////

	// ビルドタイプとプログラムのバージョン名
	private static final String m_sV43BuildType = "Release";
	private static final String m_sV43ProgramVersion = "";
	/**
	 * Copied with the build type and program version into V30SystemProperty at the start of the
	 * static block.
	 */
	private static final String m_sV43BuildNumber = "07";

	// 最新のブートローダ（単体)のバージョン名
	private static final String m_sV43LatestBlVersion = "2.401";
	// 最新のSNAP用ブートローダ（単体)のバージョン名
	private static final String m_sV43LatestSNAPBlVersion = "4.305";
	// 最新のファームウェアのバージョン名
	private static final String m_sV43LatestFwVersion = "";

	// 対応しているファームウェアのバージョン名
	private static final String[] m_sV43SupportFwVersion = {
				"4.300",
				"4.303",
				"4.305",
				"4.306"
	};

	// HTMLファイルが存在する親ディレクトリ（相対パスもしくは絶対パスで指定する）
	private static final String m_sV43HtmlDir = "html";
	// HTMLファイルの拡張子
	private static final String m_sV43HtmlExt = ".html";
	// インストーラ起動時に読み込むHTMLファイル名
	// これを言語毎に用意するので言語数分記述
	private static final String[] m_sV43StartPage = {
			"us0010.html",	// 英語のスタートページ(US)
			"jp0010.html",	// 日本語のスタートページ(JP)
	};

	// 初期言語コード(*)
	private static String m_sV43BaseLanguage = "";
	// ファームのディレクトリ（相対パスもしくは絶対パスで指定する）
	private static final String m_sV43SystemDir = "bin";
	/**
	 * Not used as written: at the end of the static block V30SystemProperty.m_sSystemOldDir
	 * becomes m_sSystemDir, the file separator and this value joined, so the value is relative to
	 * the firmware directory. The separator is assigned just before that join.
	 */
	private static String m_sV43SystemOldDir = "";

	// ファイル名の接頭辞と拡張子
	private static final String mV43BlPrefixName = "";
	private static final String mV43FwPrefixName = "";
	private static final String mV43SiPrefixName = "";
	/**
	 * Copied to V32SystemProperty.mSHSiPrefixName, which getSHSiName places directly in front of
	 * the OEM code in the file name.
	 */
	private static final String mV43SHSiPrefixName = "";
	private static final int iV43SH_SI_OFFFSET = 0x00000000;
	private static final String mV43BlSuffixName = ".bin";
	private static final String mV43FwSuffixName = ".bin";
	/**
	 * Copied to V30SystemProperty.mSiSuffixName, which getSHSiName appends, so the file used for
	 * Si and FW requests alike ends in this extension.
	 */
	private static final String mV43SiSuffixName = ".bin";

	// 変更してはいけない項目↓↓ここから↓↓
	// OemCode
	protected static final short MRL16OPT07 = (0x002e);	// 16bit
	/**
	 * Both option codes go at the end of the 16M OEM table; as its hex comments show, 0x2d is not
	 * in that table.
	 */
	protected static final short MRL16OPT08 = (0x002f);	// 16bit

	// ユニークな管理コードです、他と被らない番号から
	// for 8M
	private static final short[] mV4308MOemCode = {
				33,
				-6,
				35,
	};
	// ユニークな管理コードです、他と被らない番号から
	// for 16M
	private static final short[] mV4316MOemCode = {
				37,							// 0x25
				38,							// 0x26
				39,							// 0x27
				40,							// 0x28
				41,							// 0x29
				42,							// 0x2a
				43,							// 0x2b
				44,							// 0x2c
				MRL16OPT07,					// 0x2e
				MRL16OPT08,					// 0x2f
	};
	// for OEM Manage Code
	private static final short[] mV43SupportDebugOemCode = { 37 };
	/**
	 * Because the build type is Release, this is the table that the end of the static block copies
	 * into mSupportOemCode.
	 */
	private static final short[] mV43SupportReleaseOemCode = { 37 };
	// 変更してはいけない項目↑↑ここまで↑↑
	
	// 有効期間（単位 ミリ秒）（変更できない値）
	// 30分
	private static long mV43ExpireTime = ((long )1000 * 60 * 30);
	private static final int V43MIN_EXPIRE_TIME = 1;
	private static final int V43MAX_EXPIRE_TIME = 60;
	// アクセス回数（変更できない値）
	private static int mV43AccessLimitCount = 10;
	private static final int V43MIN_ACCESS_LIMIT_COUNT = 1;
	private static final int V43MAX_ACCESS_LIMIT_COUNT = 10;
	// Server側のポート番号
	private static int mV43HttpdServerPortNumber = 80;
	/**
	 * The bounds 1 to 65535 cover every TCP port number except 0.
	 */
	private static final int V43MIN_HTTPD_SERVER_PORT_NUMBER = 1;
	private static final int V43MAX_HTTPD_SERVER_PORT_NUMBER = 65535;
	// 許可するIPアドレスとサブネットマスク（変更できない値）
	private static int mV43TrustIpAddress = 0x00000000;
	private static int mV43TrustSubnetMask = 0x00000000;

	// 工場出荷時設定のファイル長（単位 バイト）
	private static int iV43FACTORY_DEFAULT_LENGTH	= 0x00010000;		// 64K
	// SH FWのファイル長（単位 バイト）
	private static int iV43SH_FW_LENGTH				= 0x00090000;		// 576K
	// SIMPLEMRL用 Opt Boot Loaderのファイル長（単位 バイト）
	private static int iV43OPT_BOOT_LOADER_LENGTH	= 0x00020000;		// 128K
	// SIMPLEMRL用 Opt 優先ファイルのファイル長（単位 バイト）
	private static int iV43OPT_COL_LENGTH			= 0x00080000;		// 512K
	// SIMPLEMRL用 Opt プログラムのファイル長（単位 バイト）
	private static int iV43OPT_FW_LENGTH			= 0x00120000;		// 1152K
	// SIMPLEMRL用 Opt DiskImageのファイル長（単位 バイト）
	private static int iV43OPT_DISK_IMAGE_LENGTH	= 0x00020000;		// 128K

	// 送信元IPアドレス
	private static InetAddress mV43SourceIp = null;

	// 鍵を作る時に使われるテーブルの数
	private static final short shMAX_ENCRYPTION_TABLE_COUNT					= 512;
	// MD5で生成されたデータのバイト数
	private static final int iMD5_ENCODE_LENGTH									= 16;
	// 鍵作成で一番最初にデータを取得するテーブルのオフセット
	private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET				= 511;
	// 鍵作成的に余るテーブルの数
	private static final short shENCRYPTION_KEY_RESERVED						= 512;
	// 後でXORするためのテーブルの数
	private static final short shENCRYPTION_KEY_XOR_COUNT						= 3072;
	// 鍵作成でMD5データで取得したデータの次のテーブルのオフセット
	private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET				= -4096;
	// ファームデータにMD5チェックコードを付加する時のオフセット
	private static final byte bMD5_FIRMDATA_ADD_LENGTH							= 10;

	// パッチ期待値のエントリ数指定
	private static final long[][] V43ENTRY_INDEX					=	{
		{0x430500L, 37L}
	};

	// 非公開のファイル名のテーブルを備えています（そのファイル名が含まれているか無いかで無条件に拒否します）
	// トレースファイルなど
	private static final String[] V43FILE_PRIVATE_TABLE					=	{
		""
	};

	//////////////////////////////////////////////////////////////////////////////
	// デフォルトの設定値
	//////////////////////////////////////////////////////////////////////////////

	static {
		// プログラムのバージョンを設定する
		V30SystemProperty.m_sBuildType = m_sV43BuildType;
		V30SystemProperty.m_sProgramVersion = m_sV43ProgramVersion;
		V30SystemProperty.m_sBuildNumber = m_sV43BuildNumber;

		// 最新のブートローダのバージョンを設定する
		V30SystemProperty.m_sLatestBlVersion = m_sV43LatestBlVersion;

		// 最新のファームウェアのバージョンを設定する
		V30SystemProperty.m_sLatestFwVersion = m_sV43LatestFwVersion;

		// 対応しているファームウェアのテーブルを連結する
		// 既存テーブルの最後の要素は追加分で上書きする
		if(null != m_sV43SupportFwVersion){
			// i is shared with the copy loop below, so the V43 versions start right after whatever
			// was kept from the existing table.
			int i = 0;
			if(null != V30SystemProperty.m_sSupportFwVersion){
				// One slot fewer than the sum because the existing last entry is dropped: an
				// existing {A, B, C} plus the four V43 versions gives 6 slots, with A and B kept
				// and 4.300 through 4.306 in slots 2 to 5.
				String[] joined = new String[V30SystemProperty.m_sSupportFwVersion.length + m_sV43SupportFwVersion.length - 1];
				for(i = 0; i < V30SystemProperty.m_sSupportFwVersion.length - 1; i++){
					joined[i] = V30SystemProperty.m_sSupportFwVersion[i];
				}
				V30SystemProperty.m_sSupportFwVersion = joined;
			} else {
				// With no existing table the result holds just the V43 versions, written from
				// index 0.
				V30SystemProperty.m_sSupportFwVersion = new String[m_sV43SupportFwVersion.length];
			}
			for(int j = 0; j < m_sV43SupportFwVersion.length; j++, i++){
				V30SystemProperty.m_sSupportFwVersion[i] = m_sV43SupportFwVersion[j];
			}
		}

		// HTMLファイルの親ディレクトリを設定する
		V30SystemProperty.m_sHtmlDir = m_sV43HtmlDir;

		// HTMLファイルの拡張子を設定する
		V30SystemProperty.m_sHtmlExt = m_sV43HtmlExt;

		// インストーラ起動時に最初に取得するHTMLファイル名を設定する
		V30SystemProperty.m_sStartPage = m_sV43StartPage;

		// 初期言語コードを設定する
		V30SystemProperty.m_sBaseLanguage = m_sV43BaseLanguage;

		// ファームのディレクトリを設定する
		V30SystemProperty.m_sSystemDir = m_sV43SystemDir;

		// ファームの旧ディレクトリを設定する
		V30SystemProperty.m_sSystemOldDir = m_sV43SystemOldDir;

		// ブートローダ・ファイルの接頭辞を設定する
		V30SystemProperty.mBlPrefixName = mV43BlPrefixName;

		// ファームウェア・ファイルの接頭辞を設定する
		V30SystemProperty.mFwPrefixName = mV43FwPrefixName;

		// 工場出荷時のパターン・ファイルの接頭辞を設定する
		V30SystemProperty.mSiPrefixName = mV43SiPrefixName;

		// SH用の工場出荷時のパターン・ファイルの接頭辞を設定する
		V32SystemProperty.mSHSiPrefixName = mV43SHSiPrefixName;

		// ブートローダ・ファイルの拡張子を設定する
		V30SystemProperty.mBlSuffixName = mV43BlSuffixName;

		// ファームウェア・ファイルの拡張子を設定する
		V30SystemProperty.mFwSuffixName = mV43FwSuffixName;

		// 工場出荷時のパターン・ファイルの拡張子を設定する
		V30SystemProperty.mSiSuffixName = mV43SiSuffixName;

		// 8M対応のOemCodeを設定する
		V32SystemProperty.m8MOemCode = mV4308MOemCode;

		// 16M対応のOemCodeを設定する
		V35SystemProperty.m16MOemCode = mV4316MOemCode;

		// 対応しているDEBUGのOemCodeテーブルを設定する
		V30SystemProperty.mSupportDebugOemCode = mV43SupportDebugOemCode;

		// 対応しているRELEASEのOemCodeテーブルを設定する
		V30SystemProperty.mSupportReleaseOemCode = mV43SupportReleaseOemCode;

		// 有効時間を設定する
		V30SystemProperty.mExpireTime = mV43ExpireTime;
		// 有効時間の最小と最大値を設定する
		V30SystemProperty.MIN_EXPIRE_TIME = V43MIN_EXPIRE_TIME;
		V30SystemProperty.MAX_EXPIRE_TIME = V43MAX_EXPIRE_TIME;
		// アクセス回数を設定する
		V30SystemProperty.mAccessLimitCount = mV43AccessLimitCount;
		// アクセス回数の最小と最大値を設定する
		V30SystemProperty.MIN_ACCESS_LIMIT_COUNT = V43MIN_ACCESS_LIMIT_COUNT;
		V30SystemProperty.MAX_ACCESS_LIMIT_COUNT = V43MAX_ACCESS_LIMIT_COUNT;
		// ポート番号を設定する
		V30SystemProperty.mHttpdServerPortNumber = mV43HttpdServerPortNumber;
		// ポート番号の最小と最大値を設定する
		V30SystemProperty.MIN_HTTPD_SERVER_PORT_NUMBER = V43MIN_HTTPD_SERVER_PORT_NUMBER;
		V30SystemProperty.MAX_HTTPD_SERVER_PORT_NUMBER = V43MAX_HTTPD_SERVER_PORT_NUMBER;

		// 許可するIPアドレスとサブネットマスクを設定する
		V30SystemProperty.mTrustIpAddress = mV43TrustIpAddress;
		V30SystemProperty.mTrustSubnetMask = mV43TrustSubnetMask;

		// 送信元IPアドレスを設定する
		V30SystemProperty.mSourceIp = mV43SourceIp;

		// パッチ期待値のエントリ数を連結する
		if(null != V43ENTRY_INDEX){
			int i = 0;
			if(null != V30SystemProperty.ENTRY_INDEX){
				// Unlike the firmware table, every existing row is kept: n old rows plus the
				// single {0x430500, 37} row give n + 1 rows.
				long[][] joined = new long[V30SystemProperty.ENTRY_INDEX.length + V43ENTRY_INDEX.length][2];
				for(i = 0; i < V30SystemProperty.ENTRY_INDEX.length; i++){
					// Values are copied into the fresh inner arrays, so the joined table shares no
					// row array with the previous one.
					joined[i][0] = V30SystemProperty.ENTRY_INDEX[i][0];
					joined[i][1] = V30SystemProperty.ENTRY_INDEX[i][1];
				}
				V30SystemProperty.ENTRY_INDEX = joined;
			} else {
				// With no existing table, the result holds only the V43 rows, filled by the loop
				// below from index 0.
				V30SystemProperty.ENTRY_INDEX = new long[V43ENTRY_INDEX.length][2];
			}
			for(int j = 0; j < V43ENTRY_INDEX.length; j++, i++){
				V30SystemProperty.ENTRY_INDEX[i][0] = V43ENTRY_INDEX[j][0];
				V30SystemProperty.ENTRY_INDEX[i][1] = V43ENTRY_INDEX[j][1];
			}
		}

		// 公開してはいけないファイルのテーブルを備えています（そのファイル名が含まれているか無いかで無条件に拒否します）
		// トレースファイルなど
		if(null != V43FILE_PRIVATE_TABLE){
			int i = 0;
			if(null != V30SystemProperty.FILE_PRIVATE_TABLE){
				// All existing names are kept and the V43 entry is appended after them, giving one
				// more element.
				String[] joined = new String[V30SystemProperty.FILE_PRIVATE_TABLE.length + V43FILE_PRIVATE_TABLE.length];
				for(i = 0; i < V30SystemProperty.FILE_PRIVATE_TABLE.length; i++){
					joined[i] = V30SystemProperty.FILE_PRIVATE_TABLE[i];
				}
				V30SystemProperty.FILE_PRIVATE_TABLE = joined;
			} else {
				V30SystemProperty.FILE_PRIVATE_TABLE = new String[V43FILE_PRIVATE_TABLE.length];
			}
			for(int j = 0; j < V43FILE_PRIVATE_TABLE.length; j++, i++){
				V30SystemProperty.FILE_PRIVATE_TABLE[i] = V43FILE_PRIVATE_TABLE[j];
			}
		}

		// ビルドタイプによって対応しているOemCodeを設定する
		if(true == V30SystemProperty.m_sBuildType.equals("Debug")){
			// テスト用のトレースを許可します
			V30SystemProperty.m_bDebugPrint = true;
			// 基本情報のトレースを許可します
			V30SystemProperty.m_bInfoPrint = true;
			// テスト用のOemCodeテーブルを優先します
			V30SystemProperty.mSupportOemCode = new short[V30SystemProperty.mSupportDebugOemCode.length];
			// Copied element by element into a new array, so mSupportOemCode shares no storage
			// with mSupportDebugOemCode.
			for(int i = 0; i < V30SystemProperty.mSupportOemCode.length; i++){
				V30SystemProperty.mSupportOemCode[i] = V30SystemProperty.mSupportDebugOemCode[i];
			}
		} else {
			// テスト用のトレースを禁止します
			V30SystemProperty.m_bDebugPrint = false;
			// 基本情報のトレースを許可します
			V30SystemProperty.m_bInfoPrint = true;
			// 本番のOemCodeテーブルを優先します
			V30SystemProperty.mSupportOemCode = new short[V30SystemProperty.mSupportReleaseOemCode.length];
			// m_sBuildType was set from m_sV43BuildType, which is Release, so this branch runs and
			// mSupportOemCode becomes a separate copy of {37}.
			for(int i = 0; i < V30SystemProperty.mSupportOemCode.length; i++){
				V30SystemProperty.mSupportOemCode[i] = V30SystemProperty.mSupportReleaseOemCode[i];
			}
		}

		// セパレータを代入する
		V30SystemProperty.m_sSeparator = System.getProperty("file.separator");
		// ファームの旧ディレクトリを設定する
		// セパレータを代入しないとだめ
		V30SystemProperty.m_sSystemOldDir = V30SystemProperty.m_sSystemDir + V30SystemProperty.m_sSeparator + V30SystemProperty.m_sSystemOldDir;
	}

	/**
	 * Reads this class's constant directly, not V30SystemProperty.m_sLatestFwVersion, and converts
	 * the string to an int through V30NwgUtl.changeVersion.
	 */
	protected static int getV43LatestFwVersion(){
		return V30NwgUtl.changeVersion(m_sV43LatestFwVersion);
	}

	/**
	 * Returns the option boot loader as a new 0x20000-byte array taken from offset 0 of the SH
	 * file, or null when the read returns null.
	 */
	protected static byte[] getOptBlCode(short oemCode, int fwVersion, int modelCode){
		byte[] buffer;
		// Only a version at or above 0x430000 with the inherited MRL16OPT01 code is handled here;
		// any other pair goes to V42SystemProperty.
		if(0x430000 <= fwVersion && MRL16OPT01 == oemCode){
			buffer = new byte[iV43OPT_BOOT_LOADER_LENGTH];
			// The requested version is replaced by the one selectMostSuitableSupportFwVersion
			// picks before the path is built, so the file comes from that version's directory.
			fwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(fwVersion);
			// Unlike the other segments, this slice is read through readFileOptBl rather than
			// readFile.
			byte[] opt = V30SystemProperty.readFileOptBl(getSHSiName(oemCode, fwVersion, modelCode), oemCode, fwVersion, 0, iV43OPT_BOOT_LOADER_LENGTH);
			if(null != opt){
				System.arraycopy(opt, 0, buffer, 0, iV43OPT_BOOT_LOADER_LENGTH);
			} else {
				// The preallocated buffer is dropped, so callers get null rather than a
				// zero-filled array when the read returns null.
				buffer = null;
			}
		} else {
			buffer = V42SystemProperty.getOptBlCode(oemCode, fwVersion, modelCode);
		}
		return buffer;
	}

	/**
	 * Reads the 0x80000-byte slice that starts right after the boot loader, at offset 0x20000 of
	 * the same file, so the two slices are contiguous.
	 */
	protected static byte[] getOptColCode(short oemCode, int fwVersion, int modelCode){
		byte[] buffer;
		if(0x430000 <= fwVersion && MRL16OPT01 == oemCode){
			buffer = new byte[iV43OPT_COL_LENGTH];
			fwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(fwVersion);
			byte[] opt = V30SystemProperty.readFile(getSHSiName(oemCode, fwVersion, modelCode), oemCode, fwVersion, iV43OPT_BOOT_LOADER_LENGTH, iV43OPT_COL_LENGTH);
			if(null != opt){
				System.arraycopy(opt, 0, buffer, 0, iV43OPT_COL_LENGTH);
			} else {
				buffer = null;
			}
		} else {
			buffer = V42SystemProperty.getOptColCode(oemCode, fwVersion, modelCode);
		}
		return buffer;
	}

	/**
	 * Factory defaults are the 0x10000-byte slice at offset 0x20000 + 0x80000 = 0xA0000, directly
	 * after the option priority data.
	 */
	protected static byte[] getSiCode(short oemCode, int fwVersion, int modelCode){
		byte[] buffer;
		if(0x430000 <= fwVersion && MRL16OPT01 == oemCode){
			buffer = new byte[iV43FACTORY_DEFAULT_LENGTH];
			fwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(fwVersion);
			byte[] opt = V30SystemProperty.readFile(getSHSiName(oemCode, fwVersion, modelCode), oemCode, fwVersion, iV43OPT_BOOT_LOADER_LENGTH + iV43OPT_COL_LENGTH, iV43FACTORY_DEFAULT_LENGTH);
			if(null != opt){
				System.arraycopy(opt, 0, buffer, 0, iV43FACTORY_DEFAULT_LENGTH);
			} else {
				buffer = null;
			}
		} else {
			buffer = V42SystemProperty.getSiCode(oemCode, fwVersion, modelCode);
		}
		return buffer;
	}

	/**
	 * Builds one 0x120000 + 0x20000 = 0x140000-byte array from two reads: the program slice fills
	 * the front and the disk image, read from the bytes right after it, fills the last 0x20000
	 * bytes.
	 */
	protected static byte[] getFwCode(short oemCode, int fwVersion, int modelCode){
		byte[] buffer;
		if(0x430000 <= fwVersion && MRL16OPT01 == oemCode){
			buffer = new byte[iV43OPT_FW_LENGTH + iV43OPT_DISK_IMAGE_LENGTH];
			fwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(fwVersion);
			// getSHFWName yields the same path as getSHSiName, so program and disk image come from
			// the same file as the boot loader, priority and factory slices, at later offsets.
			byte[] opt = V30SystemProperty.readFile(getSHFWName(oemCode, fwVersion, modelCode), oemCode, fwVersion, iV43OPT_BOOT_LOADER_LENGTH + iV43OPT_COL_LENGTH + iV43FACTORY_DEFAULT_LENGTH + iV43FACTORY_DEFAULT_LENGTH, iV43OPT_FW_LENGTH);
			if(null != opt){
				System.arraycopy(opt, 0, buffer, 0, iV43OPT_FW_LENGTH);
				// The second read happens only after the first returned data; if either returns
				// null the whole result is null, so a half-filled buffer is never returned.
				byte[] opt2 = V30SystemProperty.readFile(getSHFWName(oemCode, fwVersion, modelCode), oemCode, fwVersion, iV43OPT_BOOT_LOADER_LENGTH + iV43OPT_COL_LENGTH + iV43FACTORY_DEFAULT_LENGTH + iV43FACTORY_DEFAULT_LENGTH + iV43OPT_FW_LENGTH, iV43OPT_DISK_IMAGE_LENGTH);
				if(null != opt2){
					System.arraycopy(opt2, 0, buffer, iV43OPT_FW_LENGTH, iV43OPT_DISK_IMAGE_LENGTH);
				} else {
					buffer = null;
				}
			} else {
				buffer = null;
			}
		} else {
			buffer = V42SystemProperty.getFwCode(oemCode, fwVersion, modelCode);
		}
		return buffer;
	}

	/* ファームウェアを特定して、それにあったディレクトリ名から名前を返す
	*/
	private static String getSHSiName(short oemCode, int fwVersion, int modelCode)
	{
		// An OEM code that isSupportOemCode rejects yields null, and the callers in this class
		// pass that null on to readFile or readFileOptBl as the file name.
		if(false == V30SystemProperty.isSupportOemCode(oemCode)){
			return null;
		}

		// Both numbers are written in decimal: with directory bin and separator /, OEM code 37 and
		// version value v give bin/v/, then the SH prefix, then 37.bin.
		String sOemCode = Integer.toString((int) oemCode);
		String sFwVersion = Integer.toString(fwVersion);

		StringBuffer buffer = new StringBuffer()
								.append(V30SystemProperty.m_sSystemDir)
								.append(V30SystemProperty.m_sSeparator)
								.append(sFwVersion)
								.append(V30SystemProperty.m_sSeparator)
								.append(V32SystemProperty.mSHSiPrefixName)
								.append(sOemCode)
								.append(V30SystemProperty.mSiSuffixName);

		return buffer.toString();
	}

	/* ファームウェアを特定して、それにあったディレクトリ名から名前を返す
	@param oemCode	相手のOemCode
	@return Fw名を格納した文字列
	*/
	private static String getSHFWName(short oemCode, int fwVersion, int modelCode)
	{
		// modelCode is passed through unchanged; the path depends only on the OEM code, the chosen
		// firmware version and the shared directory, prefix and suffix fields.
		return getSHSiName(oemCode, fwVersion, modelCode);
	}

}
