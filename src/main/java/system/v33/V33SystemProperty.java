/*
 * Loading this class overwrites the static system settings inherited from V32SystemProperty with
 * this model's values, and is never instantiated. Java initializes the superclass first, so the
 * static block below runs when the inherited fields already hold the earlier model's values. Most
 * fields are simply replaced. The supported firmware list, the entry index table and the private
 * file table are merged with the inherited values instead. The build type then picks the print
 * flags and OEM code list, and getV33LatestFwVersion turns this model's latest firmware string
 * into an int through V30NwgUtl.
 */
package system.v33;

import java.net.InetAddress;

import system.v32.V32SystemProperty;

import util.nwg.v30.V30NwgUtl;

/**
 * システム情報群を定義するクラス
 * <p>
 * 当クラスは静的な定義のみを持ち、実体化はしない。
 * </p>
 */
public class V33SystemProperty extends V32SystemProperty {

    /**
     * The static block compares the copied build type with "Debug" to choose debug print and the
     * debug OEM code list; any other string takes the release branch.
     */
    private static final String m_sV33BuildType = "Debug"; // Releaseの場合は"Release"とする。
    private static final String m_sV33ProgramVersion = ""; // sample "3.00"
    private static final String m_sV33BuildNumber = "66";
    private static final String m_sV33LatestBlVersion = "2.400";
    private static final String m_sV33LatestSNAPBlVersion = "3.305";
    private static final String m_sV33LatestFwVersion = ""; // sample "3.30"
    /**
     * These entries are merged into m_sSupportFwVersion and replace the last inherited entry; with
     * 4 inherited entries the result has 4 + 3 - 1 = 6: the first 3 inherited followed by these 3.
     */
    private static final String[] m_sV33SupportFwVersion =
        {"3.304", "3.305", "3.399"};


    private static final String m_sV33HtmlDir = "html";
    private static final String m_sV33HtmlExt = ".html";

    private static final String[] m_sV33StartPage =
        { "us0010.html", "jp0010.html" };

    // 言語の動作モード
    private static String m_sV33BaseLanguage = "";

    // Systemディレクトリ
    private static final String m_sV33SystemDir = "bin";
    private static String m_sV33SystemOldDir = "";

    // 接頭辞　変数
    private static final String mV33BlPrefixName = "";
    private static final String mV33FwPrefixName = "";
    private static final String mV33SiPrefixName = "";
    private static final String mV33SHSiPrefixName = "";

    // ShviewerとVxWorks側の数値の差
    private static final int iV33SH_SI_OFFFSET = 0;

    // 接尾辞　変数
    private static final String mV33BlSuffixName = ".bin";
    private static final String mV33FwSuffixName = ".bin";
    private static final String mV33SiSuffixName = ".bin";

    private static final short[] mV3308MOemCode = { 0x21, -6, 0x23 };

    // 1.デバッグ版にて対応するOEMコードを配列で記述
    private static final short[] mV33SupportDebugOemCode =
        { 0x21 };
    // 1.リリース版にて対応するOEMコードを配列で記述
    private static final short[] mV33SupportReleaseOemCode =
        { 0x21 };

    /**
     * Copied unchanged into mExpireTime; the minimum and maximum constants below are copied
     * alongside it, and nothing in this class checks this value against them.
     */
    private static long mV33ExpireTime = 1800000L;
    // 1.期限時間 の最小値
    private static final int V33MIN_EXPIRE_TIME = 1;
    // 1.期限時間 の最大値
    private static final int V33MAX_EXPIRE_TIME = 60;

    /**
     * Starts at the allowed maximum of 10.
     */
    private static int mV33AccessLimitCount = 10;
    // 1.パスワード再入力回数(1回～10回) の最小値
    private static final int V33MIN_ACCESS_LIMIT_COUNT = 1;
    // 1.パスワード再入力回数(1回～10回) の最大値
    private static final int V33MAX_ACCESS_LIMIT_COUNT = 10;

    /**
     * The minimum and maximum below span the full TCP port range.
     */
    private static int mV33HttpdServerPortNumber = 80;
    // 1.httpdサービスに定義するポート番号の最小値
    private static final int V33MIN_HTTPD_SERVER_PORT_NUMBER = 1;
    // 1.httpdサービスに定義するポート番号の最大値
    private static final int V33MAX_HTTPD_SERVER_PORT_NUMBER = 65535;

    /**
     * The address and the mask below are held as ints and both start at 0.
     */
    private static int mV33TrustIpAddress = 0; // 信頼するIPアドレス

    private static int mV33TrustSubnetMask = 0;

    /**
     * 0x10000 is 65536 bytes, which is the 64 KB the comment states.
     */
    private static int iV33FACTORY_DEFAULT_LENGTH = 0x10000; // ファクトリデフォルトのサイズ 64KByte

    // SHファームのサイズ
    private static int iV33SH_FW_LENGTH = 0x90000;

    private static InetAddress mV33SourceIp = null;

    // 暗号化キーテーブルの最大数
    private static final short shMAX_ENCRYPTION_TABLE_COUNT = 0x000000200;   // 32*16=512
    /**
     * 16 is the length in bytes of an MD5 digest.
     */
    private static final int iMD5_ENCODE_LENGTH = 16;
    // 暗号化キーテーブル先頭ロケーション
    private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 0x000000200 - 1;
    // 暗号化キーテーブル予約領域
    private static final short shENCRYPTION_KEY_RESERVED =0x000000200;
    // 暗号化キーテーブルXOR数
    private static final short shENCRYPTION_KEY_XOR_COUNT =0x000000C00;    // 768*4=3072
    /**
     * 0x1000 * -1 evaluates to -4096, which fits in a short.
     */
    private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = 0x000001000 * -1;
    // md5とのFIRMDATA長さの差
    private static final byte bMD5_FIRMDATA_ADD_LENGTH = 10;

    /**
     * 起動インデックスの定義
     */
    private static final long[][] V33ENTRY_INDEX =
    {{0x000330502,33}};

    /**
     * 非公開ファイルのテーブル
     */
    private static final String[] V33FILE_PRIVATE_TABLE =
        {""};

    /**
     * 当機種用の値を基底クラスのシステム情報に設定する。
     */
    static{
        // Runs once, at class initialization; the steps that read inherited fields depend on the
        // assignments made earlier in this block.
        m_sBuildType = m_sV33BuildType;

        m_sProgramVersion = m_sV33ProgramVersion;

        m_sBuildNumber = m_sV33BuildNumber;

        //---最新のブートローダーバージョン情報
        m_sLatestBlVersion = m_sV33LatestBlVersion;

        m_sLatestFwVersion = m_sV33LatestFwVersion;
        //---サポートされているファームウェアバージョン情報
        if(null != m_sV33SupportFwVersion)	{
            String[] tmpStr = null;
            int cntStr = 0;

            // 設定済みの場合は最後の要素を除いて引き継ぐ
            if(null != m_sSupportFwVersion)	{
                // The new array is sized to drop the last inherited entry, so that slot is
                // overwritten by the first V33 entry.
                tmpStr = new String[ m_sSupportFwVersion.length + m_sV33SupportFwVersion.length - 1 ];

                // Leaves cntStr at length - 1, the index where the V33 entries start; when nothing
                // is inherited it stays 0.
                for(cntStr = 0 ; cntStr < m_sSupportFwVersion.length - 1 ; cntStr ++) tmpStr[cntStr] = m_sSupportFwVersion[cntStr];

                m_sSupportFwVersion = tmpStr;
            }
            // 未セット状態の場合
            else m_sSupportFwVersion = new String[m_sV33SupportFwVersion.length];


            // cntStr carries on from where the inherited copy stopped, so the V33 versions land
            // directly after the kept entries.
            for(int cntNmp = 0 ; cntNmp < m_sV33SupportFwVersion.length ; cntNmp++, cntStr++)
            {
                m_sSupportFwVersion[cntStr] = m_sV33SupportFwVersion[cntNmp];
            }
        }

        m_sHtmlDir = m_sV33HtmlDir;
        m_sHtmlExt = m_sV33HtmlExt;

        // The same array object is assigned, not a copy.
        m_sStartPage = m_sV33StartPage;

        // 言語の動作モード
        m_sBaseLanguage = m_sV33BaseLanguage;

        // Systemディレクトリ
        m_sSystemDir = m_sV33SystemDir;
        // This value is later replaced by the system directory, the file separator and this value
        // joined, so it ends up as a path under m_sSystemDir.
        m_sSystemOldDir = m_sV33SystemOldDir;

        // 保守用ファイルの命名規則
        // 接頭辞　変数
        mBlPrefixName = mV33BlPrefixName;
        mFwPrefixName = mV33FwPrefixName;
        mSiPrefixName = mV33SiPrefixName;
        // SH用vxWorksフレームワーク
        mSHSiPrefixName = mV33SHSiPrefixName;

        // 接尾辞　変数
        mBlSuffixName = mV33BlSuffixName;
        mFwSuffixName = mV33FwSuffixName;
        mSiSuffixName = mV33SiSuffixName;

        // The reference is shared with the base field, so changing either array's elements changes
        // both.
        m8MOemCode =mV3308MOemCode;
        // 1.デバッグ版にて対応するOEMコードを配列で記述
        mSupportDebugOemCode = mV33SupportDebugOemCode;
        // 1.リリース版にて対応するOemコードを配列で記述
        mSupportReleaseOemCode = mV33SupportReleaseOemCode;

        //アクセス有効期限
        mExpireTime = mV33ExpireTime;
        // The base range fields are reassigned here, so in the base class they can't be final.
        MIN_EXPIRE_TIME = V33MIN_EXPIRE_TIME;
        MAX_EXPIRE_TIME = V33MAX_EXPIRE_TIME;

        //アクセス失敗制限回数
        mAccessLimitCount = mV33AccessLimitCount;
        MIN_ACCESS_LIMIT_COUNT = V33MIN_ACCESS_LIMIT_COUNT;
        MAX_ACCESS_LIMIT_COUNT = V33MAX_ACCESS_LIMIT_COUNT;

        //サービスに定義するポート番号
        mHttpdServerPortNumber = mV33HttpdServerPortNumber;
        MIN_HTTPD_SERVER_PORT_NUMBER = V33MIN_HTTPD_SERVER_PORT_NUMBER;
        MAX_HTTPD_SERVER_PORT_NUMBER = V33MAX_HTTPD_SERVER_PORT_NUMBER;

        //信頼するIPアドレス
        mTrustIpAddress = mV33TrustIpAddress;

        //信頼するIPのサブネットマスク
        mTrustSubnetMask = mV33TrustSubnetMask;

        // The source address starts unset (null) for this model.
        mSourceIp= mV33SourceIp;

        //起動インデックスを既存の値の後ろに追加する
        if(null != V33ENTRY_INDEX)	{
            long[][] tmpIdx = null;
            int cntIdx = 0;

            // 設定済みの場合は全て引き継ぐ
            if(null != ENTRY_INDEX)	{
                // Every inherited row is kept and each row holds two longs. With 2 inherited rows
                // the array gets 3 rows and the V33 row goes at index 2.
                tmpIdx = new long[ ENTRY_INDEX.length + V33ENTRY_INDEX.length ][2];

                for(cntIdx = 0 ; cntIdx < ENTRY_INDEX.length ; cntIdx ++) {
                    tmpIdx[cntIdx][0] = ENTRY_INDEX[cntIdx][0];
                    tmpIdx[cntIdx][1] = ENTRY_INDEX[cntIdx][1];
                }

                ENTRY_INDEX = tmpIdx;
            }
            // 未セット状態の場合
            else ENTRY_INDEX = new long[V33ENTRY_INDEX.length][2];

            // cntIdx starts after the last inherited row, or at 0 when ENTRY_INDEX was null.
            for(int cntNmp = 0 ; cntNmp < V33ENTRY_INDEX.length ; cntNmp++, cntIdx++)
            {
                ENTRY_INDEX[cntIdx][0] = V33ENTRY_INDEX[cntNmp][0];
                ENTRY_INDEX[cntIdx][1] = V33ENTRY_INDEX[cntNmp][1];
            }
        }

        //非公開ファイルのテーブルを既存の値の後ろに追加する
        if(null != V33FILE_PRIVATE_TABLE)	{
            String[] tmpTbl = null;
            int cntTbl = 0;

            // 設定済みの場合は全て引き継ぐ
            if(null != FILE_PRIVATE_TABLE)	{
                // Unlike the firmware list, every inherited entry is kept and all V33 entries are
                // appended after them.
                tmpTbl = new String[ FILE_PRIVATE_TABLE.length + V33FILE_PRIVATE_TABLE.length ];

                for(cntTbl = 0 ; cntTbl < FILE_PRIVATE_TABLE.length ; cntTbl ++) tmpTbl[cntTbl] = FILE_PRIVATE_TABLE[cntTbl];

                FILE_PRIVATE_TABLE = tmpTbl;
            }
            // 未セット状態の場合
            else FILE_PRIVATE_TABLE = new String[V33FILE_PRIVATE_TABLE.length];

            for(int cntNmp = 0 ; cntNmp < V33FILE_PRIVATE_TABLE.length ; cntNmp++, cntTbl++)
            {
                FILE_PRIVATE_TABLE[cntTbl] = V33FILE_PRIVATE_TABLE[cntNmp];
            }
        }

        // Reads the inherited field assigned from m_sV33BuildType at the top of this block, so
        // that assignment must come first.
        if(true == V33SystemProperty.m_sBuildType.equals("Debug")){
            //Debugの場合は、全てのコードをセットする。
            m_bDebugPrint = true;
            m_bInfoPrint = true;
            //Debug用ＯＥＭコード セット
            mSupportOemCode = new short[mSupportDebugOemCode.length];
            // Element-by-element copy into a new array, so mSupportOemCode is a separate array
            // from mSupportDebugOemCode.
            for(int i=0;i < mSupportOemCode.length;i++){
                mSupportOemCode[i] = mSupportDebugOemCode[i];
            }
        }else{
            m_bDebugPrint = false;
            // Info printing stays on in both branches; only debug printing depends on the build
            // type.
            m_bInfoPrint = true;

            //Release用ＯＥＭコード セット
            mSupportOemCode = new short[mSupportReleaseOemCode.length];
            for(int i=0;i < mSupportOemCode.length;i++){
                // Same copy as in the debug branch, taken from the release list.
                mSupportOemCode[i] = mSupportReleaseOemCode[i];
            }
        }

        //何度も呼び出す必要がないのでセット
        m_sSeparator = System.getProperty("file.separator");

        //m_sSysファイルがある場所のパスを生成
        m_sSystemOldDir = m_sSystemDir + m_sSeparator + m_sSystemOldDir;
    }

    /**
     * 最新のファームウェアバージョンを変換
     */
    protected static int getV33LatestFwVersion()
    {
        // Reads this class's own constant rather than the inherited m_sLatestFwVersion, so later
        // changes to the base field do not affect the result.
        return V30NwgUtl.changeVersion(m_sV33LatestFwVersion);
    }
}
