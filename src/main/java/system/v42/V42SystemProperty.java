/*
 * Copies one product generation's settings into the shared static configuration held in
 * V30SystemProperty and its V32 and V35 subclasses, and reads SH-model images out of a single
 * packed file. Java initializes V41SystemProperty and its ancestors before this class, so the
 * static block runs after any of their static initializers and its values override theirs. The
 * supported-FW, entry-index and private-table arrays are merged with the parent's arrays rather
 * than replaced. The four code getters share one test on major version and OEM code, pick the
 * nearest supported version, build the path with getSHSiName, and copy fixed-length regions read
 * at cumulative offsets. getSiCode and getFwCode hand other models to V32 and V40, while the two
 * option getters return null for them.
 */
package system.v42;

import java.net.InetAddress;

import system.v30.V30SystemProperty;
import system.v32.V32SystemProperty;
import system.v35.V35SystemProperty;
import system.v40.V40SystemProperty;
import system.v41.V41SystemProperty;

import util.nwg.v30.V30NwgUtl;

public class V42SystemProperty extends V41SystemProperty
{
	private static final String m_sV42BuildType = "Release";
	private static final String m_sV42ProgramVersion = "";
	private static final String m_sV42BuildNumber = "03";
	private static final String m_sV42LatestBlVersion = "2.401";	//!< VersionCheckFWに登録された最新のBOOTLOADERのバージョン
	private static final String m_sV42LatestSNAPBlVersion = "4.206";	//!< SNAPagentでのBOOTLOADERのバージョン
	private static final String m_sV42LatestFwVersion = "";	//!< VersionCheckFWに登録された最新のFWのバージョン
	/**
	 * The static block merges these into V30's supported list; see there for how the parent's last
	 * entry is replaced.
	 */
	private static final String[] m_sV42SupportFwVersion = new String[] {	//!< 対応しているFWのバージョン
			"4.206",
			"4.207"
	};
	private static final String m_sV42HtmlDir = "html";	//!< htmlファイルが存在するディレクトリ
	private static final String m_sV42HtmlExt = ".html";	//!< 拡張子
	/**
	 * Each name is a base name joined to m_sV42HtmlExt, giving for example "us0010.html".
	 */
	private static final String[] m_sV42StartPage = new String[] {	//!< スタートページのhtmlファイル名
		"us0010" + m_sV42HtmlExt,
		"jp0010" + m_sV42HtmlExt
	};
	private static String m_sV42BaseLanguage = "";	//!< ベースとなるいずれかの言語ディレクトリのパス
	private static final String m_sV42SystemDir = "bin";	//!< OEMｰ下のSYSTEMディレクトリ名
	/**
	 * Copied into V30 unchanged; the end of the static block then rewrites V30's copy into a path
	 * under the system directory.
	 */
	private static String m_sV42SystemOldDir = "";	//!< ★★★アップデート後に消さないSYSTEMディレクトリ名
	private static final String mV42BlPrefixName = "";	//!< BOOT LOADERのファイル名の先頭につける文字列
	private static final String mV42FwPrefixName = "";	//!< FWのファイル名の先頭につける文字列
	private static final String mV42SiPrefixName = "";	//!< SIのファイル名の先頭につける文字列
	private static final String mV42SHSiPrefixName = "";	//!< SIのファイル名の先頭につける文字列
	/**
	 * Every SH read offset in the getters below starts from this value before adding the region
	 * lengths.
	 */
	private static final int iV42SH_SI_OFFFSET = 0;	//!< SIのZIPﾌｧｲﾙの先頭に付加されているｵﾌｾｯﾄ長
	private static final String mV42BlSuffixName = ".bin";	//!< BOOT LOADERのファイル名の末尾につける文字列
	private static final String mV42FwSuffixName = ".bin";	//!< FWのファイル名の末尾につける文字列
	private static final String mV42SiSuffixName = ".bin";	//!< SIのファイル名の末尾につける文字列
	private static final short[] mV4208MOemCode = new short[] {
			0x21,	// 0x21 == 33
			(byte) 0xFA,	// (byte) 0xFA == -6
			0x23	// 0x23 == 35
	};
	private static final short[] mV4216MOemCode = new short[] {
			0x25,	// 0x25 == 37
			0x26,	// 0x26 == 38
			0x27,	// 0x27 == 39
			0x28,	// 0x28 == 40
			0x29,	// 0x29 == 41
			0x2A,	// 0x2A == 42
			0x2B,	// 0x2B == 43
			0x2C	// 0x2C == 44
	};
	/**
	 * Only one of these two lists becomes the active support list, chosen by build type at the end
	 * of the static block.
	 */
	private static final short[] mV42SupportDebugOemCode = new short[] {
			0x25,	// 0x25 == 37
	};
	private static final short[] mV42SupportReleaseOemCode = new short[] {
			0x25,	// 0x25 == 37
	};
	/**
	 * 30 * 60 * 1000 = 1,800,000, which is 30 minutes and inside the 1 to 60 minute range set just
	 * below.
	 */
	private static long mV42ExpireTime = 30 * 60 * 1000;	//!< キャッシュ有効時間(ミリ秒)
	private static final int V42MIN_EXPIRE_TIME = 1;		//!< キャッシュ有効時間の最小値（分）
	private static final int V42MAX_EXPIRE_TIME = 60;		//!< キャッシュ有効時間の最大値（分）
	private static int mV42AccessLimitCount = 10;		//!< アクセス制限回数
	private static final int V42MIN_ACCESS_LIMIT_COUNT = 1;		//!< アクセス制限回数の最小値
	private static final int V42MAX_ACCESS_LIMIT_COUNT = 10;	//!< アクセス制限回数の最大値
	private static int mV42HttpdServerPortNumber = 80;	//!< HTTPDサーバのポート番号
	private static final int V42MIN_HTTPD_SERVER_PORT_NUMBER = 1;	//!< HTTPDサーバのポート番号の最小値
	private static final int V42MAX_HTTPD_SERVER_PORT_NUMBER = 65535;	//!< HTTPDサーバのポート番号の最大値
	private static int mV42TrustIpAddress = 0;	//!< サーバに接続可能なIPアドレス
	private static int mV42TrustSubnetMask = 0;	//!< サーバに接続可能なｻﾌﾞﾈｯﾄﾏｽｸ
	private static int iV42FACTORY_DEFAULT_LENGTH = 0x10000;	//!< FACTORY_DEFAULTの長さ
	private static int iV42SH_FW_LENGTH = 0x90000;					//!< SH FWの長さ
	private static int iV42OPT_BOOT_LOADER_LENGTH = 0x20000;	//!< オプション領域のboot loaderの長さ
	private static int iV42OPT_COL_LENGTH = 0x80000;		//!< オプション領域のcolor licenseの長さ
	private static int iV42OPT_FW_LENGTH = 0x120000;			//!< オプション領域のFWの長さ
	private static int iV42OPT_DISK_IMAGE_LENGTH = 0x20000;		//!< オプション領域のDisk Imageの長さ
	private static InetAddress mV42SourceIp = null;	//!< プリンタのIP
	private static final short shMAX_ENCRYPTION_TABLE_COUNT = 0x200;	//!< Encrypt,Decrypt共通
	private static final int iMD5_ENCODE_LENGTH = 0x10;					//!< MD5のデータ長(byte)
	/**
	 * Derived from the 0x200 = 512 table count: first-table offset 511, reserved 512, XOR count
	 * 3072 and next-table offset -4096. Each fits in a short because the expressions are
	 * compile-time constants.
	 */
	private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET  = shMAX_ENCRYPTION_TABLE_COUNT - 1; //!< Encrypt
	private static final short shENCRYPTION_KEY_RESERVED            = shMAX_ENCRYPTION_TABLE_COUNT;      //!< Encrypt
	private static final short shENCRYPTION_KEY_XOR_COUNT           = shMAX_ENCRYPTION_TABLE_COUNT * 6;  //!< Encrypt
	private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET   = -(shMAX_ENCRYPTION_TABLE_COUNT * 8); //!< Encrypt
	private static final byte  bMD5_FIRMDATA_ADD_LENGTH             = 0x0a; //!< Mhd
	/**
	 * Each row is a pair of longs; the static block appends these rows after the parent's rows,
	 * copying both columns.
	 */
	private static final long[][] V42ENTRY_INDEX = {
		{0x00420600L, 0x25L},        /// OEMコード37のIndex
	};
	private static final String[] V42FILE_PRIVATE_TABLE = new String[] {
		""
	};
	
	static {
		//*** V30SystemProperty member variable change ***
		//基本情報の再設定
		V30SystemProperty.m_sBuildType = m_sV42BuildType;	//!< ﾋﾞﾙﾄﾞﾀｲﾌﾟ
		V30SystemProperty.m_sProgramVersion = m_sV42ProgramVersion;	//!< ﾌﾟﾛｸﾞﾗﾑﾊﾞｰｼﾞｮﾝ
		V30SystemProperty.m_sBuildNumber = m_sV42BuildNumber;		//!< ﾋﾞﾙﾄﾞﾅﾝﾊﾞｰ
		V30SystemProperty.m_sLatestBlVersion = m_sV42LatestBlVersion;	//!< 最新のBLバージョン
		V30SystemProperty.m_sLatestFwVersion = m_sV42LatestFwVersion;	//!< 最新のFWバージョン
		// Builds an array of parent length + V42 length - 1 slots, because the parent's last entry
		// is dropped and V42's list starts in its place. For a parent {a, b, c} and V42 {4.206,
		// 4.207}, the copy loop keeps a and b and stops with i at 2. The append loop then writes
		// 4.206 at 2 and 4.207 at 3, giving {a, b, 4.206, 4.207}.
		if (null != m_sV42SupportFwVersion) { //配列定義が存在する場合
			int i = 0;
			if (null != V30SystemProperty.m_sSupportFwVersion) { //上位クラスに配列定義が存在する場合
				//V42で新たに定義されたFWの分、要素を増やす
				String[] sOldSupportFwVersion = new String[V30SystemProperty.m_sSupportFwVersion.length + m_sV42SupportFwVersion.length - 1];
				//最後の要素を除いて既存の要素をコピーする
				for( i = 0; i < V30SystemProperty.m_sSupportFwVersion.length - 1; i++ ) {
					sOldSupportFwVersion[i] = V30SystemProperty.m_sSupportFwVersion[i];
				}
				// V30 now refers to the larger array, whose tail slots stay null until the append
				// loop below fills them.
				V30SystemProperty.m_sSupportFwVersion = sOldSupportFwVersion;
			} else { //上位クラスに配列定義が存在しない場合
				//V42の配列分、新規に要素数を確保
				V30SystemProperty.m_sSupportFwVersion = new String[m_sV42SupportFwVersion.length];
			}
			//対応FWを追加する
			int j = 0;
			for( j = 0; j < m_sV42SupportFwVersion.length; j++ ) {
				// i carries on from where the copy loop stopped, or from 0 for a fresh array, so
				// V42's versions land right after the kept entries.
				V30SystemProperty.m_sSupportFwVersion[i] = m_sV42SupportFwVersion[j];
				i++;
			}
		}
		V30SystemProperty.m_sHtmlDir = m_sV42HtmlDir;		//!< htmlファイルが存在するディレクトリ
		V30SystemProperty.m_sHtmlExt = m_sV42HtmlExt;		//!< 拡張子
		V30SystemProperty.m_sStartPage = m_sV42StartPage;	//!< スタートページのhtmlファイル名
		V30SystemProperty.m_sBaseLanguage = m_sV42BaseLanguage;
		//フォルダ名の定義
		V30SystemProperty.m_sSystemDir = m_sV42SystemDir;
		V30SystemProperty.m_sSystemOldDir = m_sV42SystemOldDir;
		//ファイル名の定義
		V30SystemProperty.mBlPrefixName = mV42BlPrefixName;
		V30SystemProperty.mFwPrefixName = mV42FwPrefixName;
		V30SystemProperty.mSiPrefixName = mV42SiPrefixName;
		// This SH prefix lives on V32 and is the one getSHSiName reads when building SH file
		// paths.
		V32SystemProperty.mSHSiPrefixName = mV42SHSiPrefixName;

		V30SystemProperty.mBlSuffixName = mV42BlSuffixName;
		V30SystemProperty.mFwSuffixName = mV42FwSuffixName;
		V30SystemProperty.mSiSuffixName = mV42SiSuffixName;
		//初期サポートOEM
		V32SystemProperty.m8MOemCode = mV4208MOemCode;
		V35SystemProperty.m16MOemCode = mV4216MOemCode;
		// Both candidate lists must be set before the build-type check below copies one of them
		// into mSupportOemCode.
		V30SystemProperty.mSupportDebugOemCode = mV42SupportDebugOemCode;
		V30SystemProperty.mSupportReleaseOemCode = mV42SupportReleaseOemCode;
		
		//キャッシュ有効時間
		V30SystemProperty.mExpireTime = mV42ExpireTime;
		V30SystemProperty.MIN_EXPIRE_TIME = V42MIN_EXPIRE_TIME;
		V30SystemProperty.MAX_EXPIRE_TIME = V42MAX_EXPIRE_TIME;
		
		//アクセス制限回数
		V30SystemProperty.mAccessLimitCount = mV42AccessLimitCount;
		V30SystemProperty.MIN_ACCESS_LIMIT_COUNT = V42MIN_ACCESS_LIMIT_COUNT;
		V30SystemProperty.MAX_ACCESS_LIMIT_COUNT = V42MAX_ACCESS_LIMIT_COUNT;
		
		//HTTPDサーバのポート番号
		V30SystemProperty.mHttpdServerPortNumber = mV42HttpdServerPortNumber;
		V30SystemProperty.MIN_HTTPD_SERVER_PORT_NUMBER = V42MIN_HTTPD_SERVER_PORT_NUMBER;
		V30SystemProperty.MAX_HTTPD_SERVER_PORT_NUMBER = V42MAX_HTTPD_SERVER_PORT_NUMBER;
		
		//サーバに接続可能なIPアドレス・ｻﾌﾞﾈｯﾄﾏｽｸ
		V30SystemProperty.mTrustIpAddress = mV42TrustIpAddress;
		V30SystemProperty.mTrustSubnetMask = mV42TrustSubnetMask;
		
		V30SystemProperty.mSourceIp = mV42SourceIp;
		
		// Unlike the FW version merge, this keeps every parent row and appends all V42 rows. A
		// parent with 3 rows becomes 4 rows, with the pair 0x00420600, 0x25 at index 3.
		if (null != V42ENTRY_INDEX) { //配列定義が存在する場合
			int i = 0;
			if (null != V30SystemProperty.ENTRY_INDEX) { //上位クラスに配列定義が存在する場合
				//V42で新たに定義されたINDEXの分、要素を増やす
				long[][] sOldENTRY_INDEX = new long[V30SystemProperty.ENTRY_INDEX.length + V42ENTRY_INDEX.length][2];
				//既存の要素をコピーする
				for( i = 0; i < V30SystemProperty.ENTRY_INDEX.length; i++ ) {
					sOldENTRY_INDEX[i][0] = V30SystemProperty.ENTRY_INDEX[i][0];
					sOldENTRY_INDEX[i][1] = V30SystemProperty.ENTRY_INDEX[i][1];
				}
				V30SystemProperty.ENTRY_INDEX = sOldENTRY_INDEX;
			} else { //上位クラスに配列定義が存在しない場合
				//V42の配列分、新規に要素数を確保
				V30SystemProperty.ENTRY_INDEX = new long[V42ENTRY_INDEX.length][2];
			}
			//対応INDEXを追加する
			int j = 0;
			for( j = 0; j < V42ENTRY_INDEX.length; j++ ) {
				V30SystemProperty.ENTRY_INDEX[i][0] = V42ENTRY_INDEX[j][0];
				V30SystemProperty.ENTRY_INDEX[i][1] = V42ENTRY_INDEX[j][1];
				i++;
			}
		}
		// Same append-all merge as ENTRY_INDEX, applied to the one-dimensional string table; V42
		// adds one entry after the parent's.
		if (null != V42FILE_PRIVATE_TABLE) { //配列定義が存在する場合
			int i = 0;
			if (null != V30SystemProperty.FILE_PRIVATE_TABLE) { //上位クラスに配列定義が存在する場合
				//V42で新たに定義されたPRIVATE_TABLEの分、要素を増やす
				String[] sOldFILE_PRIVATE_TABLE = new String[V30SystemProperty.FILE_PRIVATE_TABLE.length + V42FILE_PRIVATE_TABLE.length];
				//既存の要素をコピーする
				for( i = 0; i < V30SystemProperty.FILE_PRIVATE_TABLE.length; i++ ) {
					sOldFILE_PRIVATE_TABLE[i] = V30SystemProperty.FILE_PRIVATE_TABLE[i];
				}
				V30SystemProperty.FILE_PRIVATE_TABLE = sOldFILE_PRIVATE_TABLE;
			} else { //上位クラスに配列定義が存在しない場合
				//V42の配列分、新規に要素数を確保
				V30SystemProperty.FILE_PRIVATE_TABLE = new String[V42FILE_PRIVATE_TABLE.length];
			}
			//対応PRIVATE_TABLEを追加する
			int j = 0;
			for( j = 0; j < V42FILE_PRIVATE_TABLE.length; j++ ) {
				V30SystemProperty.FILE_PRIVATE_TABLE[i] = V42FILE_PRIVATE_TABLE[j];
				i++;
			}
		}
		
		//デバッグ/リリースの判定
		if (true == V30SystemProperty.m_sBuildType.equals("Debug") ) {
			V30SystemProperty.m_bDebugPrint = true;
			V30SystemProperty.m_bInfoPrint = true;
			// The list is filled into a fresh array element by element, so mSupportOemCode never
			// shares storage with the debug or release list.
			V30SystemProperty.mSupportOemCode = new short[V30SystemProperty.mSupportDebugOemCode.length];
			for (int i = 0; i < V30SystemProperty.mSupportOemCode.length; i++) {
				V30SystemProperty.mSupportOemCode[i] = V30SystemProperty.mSupportDebugOemCode[i];
			}
		} else {
			V30SystemProperty.m_bDebugPrint = false;
			V30SystemProperty.m_bInfoPrint = true;
			V30SystemProperty.mSupportOemCode = new short[V30SystemProperty.mSupportReleaseOemCode.length];
			for (int i = 0; i < V30SystemProperty.mSupportOemCode.length; i++) {
				V30SystemProperty.mSupportOemCode[i] = V30SystemProperty.mSupportReleaseOemCode[i];
			}
		}
		
		// Taken from the running JVM so paths use the platform's separator. The old-directory
		// rewrite that follows and getSHSiName both need it, so it must be set first.
		V30SystemProperty.m_sSeparator = System.getProperty("file.separator");	//!< ファイルセパレータ
		
		//移す必要があるものはここで手直し
		V30SystemProperty.m_sSystemOldDir = V30SystemProperty.m_sSystemDir + V30SystemProperty.m_sSeparator + V30SystemProperty.m_sSystemOldDir;
		
	}
	
	/**
	 * 自クラスにて最新のFWバージョン値を配信する.
	 * <pre>
	 * 本クラスにて管理されている値(m_sV42LatestFwVersion)を数値化して返す.
	 * </pre></p>
	 * @return 数値化したバージョン
	 */
	protected static int getV42LatestFwVersion() {
		// Reads this class's own constant rather than V30's m_sLatestFwVersion, so a later
		// reassignment of V30's field does not change this result; V30NwgUtl.changeVersion does
		// the conversion.
		return V30NwgUtl.changeVersion(m_sV42LatestFwVersion);
	}
	
	/**
	 * オプション領域のBLコードを取得する.
	 * <pre>
	 * SIファイルの先頭からBLコードを読み込む.
	 * 本メソッドを呼び出す前に,呼び出し元で適切なパラメータ(iCurMajorVer,iCurMinorVer)が渡されている必要がある
	 * </pre></p>
	 * @param shOemCode SHリモート機器判別用のコード
	 * @param iCurMajorVer 現在選択中のMajorバージョン
	 * @param iCurMinorVer 現在選択中のMinorバージョン
	 * @return 配列自身,もし正しく取得できなかった場合,nullが返る
	 */
	protected static byte[] getOptBlCode(final short shOemCode, final int iCurMajorVer, final int iCurMinorVer) {
		// Stays null for anything that is not an SH model, so callers see null both for other
		// models and for failed reads.
		byte[] bCode = null;
		int iVersion = iCurMajorVer;
		// An SH model needs a major version of at least 0x00420600, the same value listed in
		// V42ENTRY_INDEX, and an OEM code equal to MRL16OPT01, which is inherited from a parent
		// class.
		if ((0x00420600 <= iCurMajorVer) && (MRL16OPT01 == shOemCode)) { //SHモデルか否かの判別
			bCode = new byte[V42SystemProperty.iV42OPT_BOOT_LOADER_LENGTH];
			// 対象FWバージョンが未対応のバージョンであるかどうかを判別する(未対応の場合は対応する一番近いバージョンに読み込み対象を変更)
			iVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(iCurMajorVer);
			// The path is built from the adjusted version iVersion. The bootloader region starts
			// at the SH offset and is 0x20000 bytes long, and it is read with readFileOptBl rather
			// than the readFile used by the other getters.
			byte[] bTemp = V30SystemProperty.readFileOptBl(V42SystemProperty.getSHSiName(shOemCode, iVersion, iCurMinorVer), shOemCode, iVersion, V42SystemProperty.iV42SH_SI_OFFFSET, V42SystemProperty.iV42OPT_BOOT_LOADER_LENGTH);
			if (null == bTemp) { //ファイル取得時、失敗した場合
				return null;
			}
			else {
				//coverity[overrun-local]
				System.arraycopy(bTemp, 0, bCode, 0, V42SystemProperty.iV42OPT_BOOT_LOADER_LENGTH);
			}
		}
		return bCode;
	}
	
	/**
	 * オプション領域のCOLコードを取得する.
	 * <pre>
	 * SIファイルのBLコードの後ろからCOLコードを読み込む.
	 * 本メソッドを呼び出す前に,呼び出し元で適切なパラメータ(iCurMajorVer,iCurMinorVer)が渡されている必要がある
	 * </pre></p>
	 * @param shOemCode SHリモート機器判別用のコード
	 * @param iCurMajorVer 現在選択中のMajorバージョン
	 * @param iCurMinorVer 現在選択中のMinorバージョン
	 * @return 配列自身,もし正しく取得できなかった場合,nullが返る
	 */
	protected static byte[] getOptColCode(final short shOemCode, final int iCurMajorVer, final int iCurMinorVer) {
		byte[] bCode = null;
		int iVersion = iCurMajorVer;
		if ((0x00420600 <= iCurMajorVer) && (MRL16OPT01 == shOemCode)) { //SHモデルか否かの判別
			bCode = new byte[V42SystemProperty.iV42OPT_COL_LENGTH];
			// 対象FWバージョンが未対応のバージョンであるかどうかを判別する(未対応の場合は対応する一番近いバージョンに読み込み対象を変更)
			iVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(iCurMajorVer);
			// The color region follows the bootloader at SH offset + 0x20000 and is 0x80000 bytes
			// long.
			byte[] bTemp = V30SystemProperty.readFile(V42SystemProperty.getSHSiName(shOemCode, iVersion, iCurMinorVer), shOemCode, iVersion, V42SystemProperty.iV42SH_SI_OFFFSET+V42SystemProperty.iV42OPT_BOOT_LOADER_LENGTH, V42SystemProperty.iV42OPT_COL_LENGTH);
			if (null == bTemp) { //ファイル取得時、失敗した場合
				return null;
			}
			else {
				//coverity[overrun-local]
				System.arraycopy(bTemp, 0, bCode, 0, V42SystemProperty.iV42OPT_COL_LENGTH);
			}
		}
		return bCode;
	}
	
	/**
	 * 工場出荷時SIコードを取得する.
	 * <pre>
	 * SHモデルの場合はSIファイルのCOLコードの後ろからSIコードを読み込み,それ以外は上位クラスに委ねる.
	 * 本メソッドを呼び出す前に,呼び出し元で適切なパラメータ(iCurMajorVer,iCurMinorVer)が渡されている必要がある
	 * </pre></p>
	 * @param shOemCode SHリモート機器判別用のコード
	 * @param iCurMajorVer 現在選択中のMajorバージョン
	 * @param iCurMinorVer 現在選択中のMinorバージョン
	 * @return 配列自身,もし正しく取得できなかった場合,nullが返る
	 */
	protected static byte[] getSiCode(final short shOemCode, final int iCurMajorVer, final int iCurMinorVer) {
		
		byte[] bCode;
		int iVersion = iCurMajorVer;
		
		// Same SH-model test as the two option getters, but here other models are delegated
		// instead of getting null.
		if ((0x00420600 <= iCurMajorVer) && (MRL16OPT01 == shOemCode)) { //SHモデルか否かの判別
			bCode = new byte[V42SystemProperty.iV42FACTORY_DEFAULT_LENGTH];
				// 対象FWバージョンが未対応のバージョンであるかどうかを判別する(未対応の場合は対応する一番近いバージョンに読み込み対象を変更)
				iVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(iCurMajorVer);
				// The factory-default block follows the color region at SH offset + 0x20000 +
				// 0x80000 = 0xA0000 and is 0x10000 bytes long.
				byte[] bTemp = V30SystemProperty.readFile(V42SystemProperty.getSHSiName(shOemCode, iVersion, iCurMinorVer), shOemCode, iVersion, V42SystemProperty.iV42SH_SI_OFFFSET+V42SystemProperty.iV42OPT_BOOT_LOADER_LENGTH+V42SystemProperty.iV42OPT_COL_LENGTH, V42SystemProperty.iV42FACTORY_DEFAULT_LENGTH);
				if (null == bTemp) { //ファイル取得時、失敗した場合
					return null;
				}
				else {
					//coverity[overrun-local]
					System.arraycopy(bTemp, 0, bCode, 0, V42SystemProperty.iV42FACTORY_DEFAULT_LENGTH);
				}
		}
		else {
			// Other models are delegated to V32SystemProperty.getSiCode, named by class
			// explicitly.
			bCode = V32SystemProperty.getSiCode(shOemCode, iCurMajorVer, iCurMinorVer);
		}
		return bCode;
	}
	
	/**
	 * FWコードを取得する.
	 * <pre>
	 * SHモデルの場合はファイルからFWコードとDisk Imageを読み込み,それ以外は上位クラスに委ねる.
	 * 本メソッドを呼び出す前に,呼び出し元で適切なパラメータ(iCurMajorVer,iCurMinorVer)が渡されている必要がある
	 * </pre></p>
	 * @param shOemCode SHリモート機器判別用のコード
	 * @param iCurMajorVer 現在選択中のMajorバージョン
	 * @param iCurMinorVer 現在選択中のMinorバージョン
	 * @return 配列自身,もし正しく取得できなかった場合,nullが返る
	 */
	protected static byte[] getFwCode(final short shOemCode, final int iCurMajorVer, final int iCurMinorVer) {
		
		byte[] bCode;
		int iVersion = iCurMajorVer;
		
		if ((0x00420600 <= iCurMajorVer) && (MRL16OPT01 == shOemCode)) { //SHモデルか否かの判別
			int iOPT_FW_LENGTH = V42SystemProperty.iV42OPT_FW_LENGTH;
			// The result holds the FW image followed by the disk image: 0x120000 + 0x20000 =
			// 0x140000 bytes.
			bCode = new byte[iOPT_FW_LENGTH+(V42SystemProperty.iV42OPT_DISK_IMAGE_LENGTH)];
			iVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(iCurMajorVer);
			// The FW starts after the bootloader, the color region and two factory-default-length
			// blocks: SH offset + 0x20000 + 0x80000 + 2 * 0x10000 = 0xC0000.
			byte[] bTemp = V30SystemProperty.readFile(V42SystemProperty.getSHFWName(shOemCode, iVersion, iCurMinorVer), shOemCode, iVersion, V42SystemProperty.iV42SH_SI_OFFFSET+V42SystemProperty.iV42OPT_BOOT_LOADER_LENGTH+V42SystemProperty.iV42OPT_COL_LENGTH+V42SystemProperty.iV42FACTORY_DEFAULT_LENGTH*2, iOPT_FW_LENGTH);
			if (null == bTemp) { //ファイル取得時、失敗した場合
				return null;
			}
			else {
				//coverity[overrun-local]
				System.arraycopy(bTemp, 0, bCode, 0, iOPT_FW_LENGTH);
			}
			// The disk image is a second read right after the FW, at SH offset + 0xC0000 +
			// 0x120000 = 0x1E0000. It is copied in at index 0x120000, and if either read fails the
			// whole result is null.
			bTemp = V30SystemProperty.readFile(V42SystemProperty.getSHFWName(shOemCode, iVersion, iCurMinorVer), shOemCode, iVersion, V42SystemProperty.iV42SH_SI_OFFFSET+V42SystemProperty.iV42OPT_BOOT_LOADER_LENGTH+V42SystemProperty.iV42OPT_COL_LENGTH+V42SystemProperty.iV42FACTORY_DEFAULT_LENGTH*2+iOPT_FW_LENGTH, V42SystemProperty.iV42OPT_DISK_IMAGE_LENGTH);
			if (null == bTemp) { //ファイル取得時、失敗した場合
				return null;
			}
			else {
				//coverity[overrun-local]
				System.arraycopy(bTemp, 0, bCode, iOPT_FW_LENGTH, V42SystemProperty.iV42OPT_DISK_IMAGE_LENGTH);
			}
		}
		else {
			// Other models use V40SystemProperty.getFwCode, named by class explicitly.
			bCode = V40SystemProperty.getFwCode(shOemCode, iCurMajorVer, iCurMinorVer);
		}
		return bCode;
	}
	
	/*
	 * SHのModel共通のSIファイル名を取得する.
	 * <pre>
	 * SYSTEMディレクトリ,バージョン,接頭文字列,OEMコード,接尾文字列を組み合わせたパスを返す.
	 * </pre></p>
	 * @param shOemCode SHリモート機器識別用コード
	 * @param iCurMajorVer 現在選択中のMajorバージョン
	 * @param iCurMinorVer 現在選択中のMinorバージョン
	 * @return SIファイル名(フルパス),サポート外のOEMの場合はnull
	 */
	private static String getSHSiName(final short shOemCode, final int iCurMajorVer, final int iCurMinorVer) {
		// Returns null when V30's support check rejects the code; the getters pass that null on to
		// the read helpers unchanged.
		if (false == V30SystemProperty.isSupportOemCode(shOemCode)) { //サポート外のOEMの場合
			return null;
		}
		//OEMコードを文字列化
		String sOemCode = Integer.toString(shOemCode);
		// Both numbers are written in decimal. With this class's settings, major version
		// 0x00420600 and OEM 37 give "bin", the separator, "4326912", the separator, then the SH
		// prefix, "37" and ".bin".
		String sVersion = Integer.toString(iCurMajorVer);
		return V30SystemProperty.m_sSystemDir + V30SystemProperty.m_sSeparator + sVersion + V30SystemProperty.m_sSeparator + V32SystemProperty.mSHSiPrefixName + sOemCode + V30SystemProperty.mSiSuffixName;
	}
	
	/*
	 * SHのModel共通のFWファイル名を取得する.
	 * <pre>
	 * FWはSIと同じファイルに格納されているため,SIファイル名を返す.
	 * </pre></p>
	 * @param shOemCode SHリモート機器識別用コード
	 * @param iCurMajorVer 現在選択中のMajorバージョン
	 * @param iCurMinorVer 現在選択中のMinorバージョン
	 * @return FWファイル名(フルパス)
	 */
	private static String getSHFWName(final short shOemCode, final int iCurMajorVer, final int iCurMinorVer) {
		// FW and SI sit in one packed file, so the FW path is the SI path, including its null for
		// unsupported OEM codes.
		return getSHSiName(shOemCode, iCurMajorVer, iCurMinorVer);
	}
	
	
}
