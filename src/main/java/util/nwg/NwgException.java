package util.nwg;

/**
 * 
 * NwgManagement 関連のエラー関数.
 * 
 * 
 */
public final class NwgException extends Exception
{
	/* 予期されないエラーであることを意味する */
	public static int nUNKOWN_ERROR = 1;

	/* 該当する IP アドレスを持つ システムが発見出来ない */
	public static int nINVALID_CURRENT_NWG = 2;

	/* ネットワーク用アカウントの未使用のシリアル番号が無い */
	public static int nOUT_OF_RANGE_SERIAL_NUMBER = 3;

	/* 現在のネットワーク用アカウントの状態では、接続が出来ない */
	public static int nCANNOT_CONNECT_STATUS = 4;

	/* アカウントテーブルにシリアル番号エントリーがない */
	public static int nOUT_OF_RANGE_ACCOUNT_NUMBER = 5;

	/* 現在の G-NWG の状態が、指定された動作を行えるというのと、矛盾しているので其れが出来ない */
	public static int nINVALID_STATUS = 6;

	/* 応答したGIGABITカードからの認証が無い */
	public static int nFAILED_AUTHENTICATION = 7;

	/* ブートローダになっているので処理が出来ない */
	public static int nTARGET_IS_BOOTLOADER = 8;

	/* コンフィグレーションの読み込みが失敗した */
	public static int nFAILED_READ_CONFIGRATION = 9;

	/* コンフィグレーションデータの異常を検出した */
	public static int nABNORMAL_CONFIGRATION_DATA = 10;

	/* 該当する IP Address の G-NWG の OEM コードが異なる */
	public static int nDIFFERENT_OEM_CODE = 11;

	/* 該当する IP Address の G-NWG の搭載 ROM サイズが、自身の環境と異なる */
	public static int nDIFFERENT_MEMORY_SIZE = 12;

	/* G-NWG の Revision up 及び Reboot に失敗した */
	public static int nFAILED_REVISION_UP = 13;

	/* V3NWG では、NwgManagement は停止しており、V2NWG 以外は動作しない */
	public static int nCANNOT_USE_EXCEPT_V2_NWG = 14;

	/* V2NWG 用であり、V3NWGDatagram は動作しない */
	public static int nCANNOT_USE_EXCEPT_V3_NWG = 15;

	/* 情報処理サーバーに対して指定されたユーザID、パスワードでログインした時に返されたIDが無い */
	public static int nINVALID_ID = 16;

	/* 情報処理サーバーに対して該当するユーザIDのパスワードが異なって入力された */
	public static int nINVALID_PASSWORD = 17;

	/* 直前に、不正なコマンドを受信した為にこの処理を中断した */
	public static int nRECEIVED_UNJUST_VALUE = 18;

	/* 指定された nick name に対応する G-NWG は存在しない */
	public static int nUNKOWN_NICK_NAME = 19;

	/* 2頭同時のUTCを発行しようとしたので処理を中断した */
	public static int nALREADY_SET_TIME_BY_NTP = 20;

	/* 送信先がレスポンスを返さない */
	public static int nNO_RESPONSE_NWG = 21;

	/* G-NWG が発見できなかった ( 応答が無かった場合のみ発行される ) */
	public static int nNOT_FOUND_NWG = 22;

	/* リブート出来なかった ( Login に成功しているのにも関わらず ) */
	public static int nFAILED_REBOOT = 23;

	/**
	 * The codes from here on have no comment and keep their numbers as they stand; 40 is not used.
	 */
	public static int nUNSET_NWG = 24;

	public static int nTFTP_ACCESS_VIOLATION = 25;

	public static int nTFTP_STRANGE_ERROR_SOCKET = 26;

	public static int nALREADY_RELEASED = 27;

	public static int nALREADY_LEASED = 28;

	public static int nINVALID_WANPORTINFO = 29;

	public static int nNOT_SUPPORT_VERSION = 30;

	public static int nNOT_SUPPORT_TARGET = 31;

	public static int nINVALID_COMMAND_PARAM = 32;

	public static int nNON_DHCP_CLIENT_MODE = 33;

	public static int nTIMEOUT = 34;

	public static int nFAILED_READ_SYSTEMFILE = 35;

	public static int nFAILED_MAKE_BINARY = 36;

	public static int nFAILED_MAKE_SYSINFO = 37;

	public static int nFAILED_FILE_DOWNLOAD = 38;

	public static int nCANNOT_DISCONNECT_STATUS = 39;

	public static int nINVALID_ACCOUNT_NUMBER = 41;

	public static int nFAILED_RELEASED = 42;

	public static int nFAILED_LEASED = 43;

	public static int nCANNOT_EXECUTED_ADMIN_ID = 44;

	/* 無効な DMZ 情報設定 */
	public static int nINVALID_DMZSTATUSINFO = 45;

	/* 既に DMZ が enable なるコンソールがある */
	public static int nDMZ_ALREADY_ENABLE = 46;

	/* 既に DMZ が disable なるコンソールがある */
	public static int nDMZ_ALREADY_DISABLE = 47;

	/* DMZ 状態が disable である */
	public static int nDMZ_STATE_IS_DISABLE = 48;

	/* DMZ ポート未使用設定が発生 */
	public static int nDMZ_UNUSED_SETTING = 49;

	/* DMZ 非対応コンソール */
	public static int nDMZ_ILLEGAL_UNIT = 50;

	/* DMZ (logical DHCP/PPPoE) での IP 変更が発生 */
	public static int nDMZ_INVALID_IP_CHANGE = 51;

	/* IPMasquerade mode 以外での DMZ 設定不可能 */
	public static int nDMZ_NOT_MASQUERADE_MODE = 52;

	/**
	 * インスタンス変数<br>
	 * 
	 * m_oObj ... Object ( 例外発生源のオブジェクト自体 ) m_nErrorNumber ... int (
	 * エラー番号 ) m_sErrorMessage ... String ( エラー詳細メッセージ )
	 * 
	 */
	private Object m_oObj;

	/**
	 * The number is held as given; it is not checked against the codes above.
	 */
	private int m_nErrorNumber;

	private String m_sErrorMessage;

	/**
	 * <P>
	 * コンストラクタ<br>
	 * <br>
	 * 
	 * <PRE>
	 * public NwgException( int nErrorNumber, String sErrorMessage )
	 * </PRE>
	 * 
	 * <DL>
	 * <DT>
	 * <b>引数:</b>
	 * <DD>
	 * <OL>
	 * <LI>int nErrorNumber ... エラー番号
	 * <LI>String sErrorMessage ... エラー詳細メッセージ
	 * </OL>
	 * <DT><b>戻り値:</b>
	 * <DD>なし
	 * </DL>
	 */
	public NwgException(int nErrorNumber, String sErrorMessage)
	{
		// sErrorMessage must not be null, because new String(null) throws; getErrorMessage
		// therefore never returns null in practice.
		this.m_oObj = null;
		this.m_nErrorNumber = nErrorNumber;
		this.m_sErrorMessage = new String(sErrorMessage);
	}

	/**
	 * <P>
	 * コンストラクタ<br>
	 * <br>
	 * 
	 * <PRE>
	 * public NwgException(Object oObj, int nErrorNumber, String sErrorMessage )
	 * </PRE>
	 * 
	 * <DL>
	 * <DT>
	 * <b>引数:</b>
	 * <DD>
	 * <OL>
	 * <LI>Object oObj ... Exception が発生した Class の Instance
	 * <LI>int nErrorNumber ... エラー番号
	 * <LI>String sErrorMessage ... エラー詳細メッセージ
	 * </OL>
	 * <DT><b>戻り値:</b>
	 * <DD>なし
	 * </DL>
	 */
	public NwgException(Object oObj, int nErrorNumber, String sErrorMessage)
	{
		this.m_oObj = oObj;
		this.m_nErrorNumber = nErrorNumber;
		this.m_sErrorMessage = new String(sErrorMessage);
	}

	/**
	 * <P>
	 * Exception が発生したオブジェクト名の取得<br>
	 * <br>
	 * 
	 * <PRE>
	 * public String getObjectName()
	 * </PRE>
	 * 
	 * <DL>
	 * <DT>
	 * <b>引数:</b>
	 * <DD>なし
	 * <DT><b>戻り値:</b>
	 * <DD>String ... Exception が発生したオブジェクト名の文字列 コンストラクタで指定されなかった場合は "Unknown object." を返す
	 * </DL>
	 */
	public String getObjectName()
	{
		if (null == this.m_oObj)
		{
			return "Unknown object.";
		}
		// Uses the object's toString, so the name shown depends on the class that was passed in.
		return new String(this.m_oObj.toString());
	}

	/**
	 * <P>
	 * エラーナンバーの取得<br>
	 * <br>
	 * 
	 * <PRE>
	 * public int getErrorNumber()
	 * </PRE>
	 * 
	 * <DL>
	 * <DT>
	 * <b>引数:</b>
	 * <DD>なし
	 * <DT><b>戻り値:</b>
	 * <DD>int ... コンストラクタで指定されたエラー番号
	 * </DL>
	 */
	public int getErrorNumber()
	{
		return this.m_nErrorNumber;
	}

	/**
	 * <P>
	 * エラー詳細メッセージの取得<br>
	 * <br>
	 * 
	 * <PRE>
	 * public String getErrorMessage()
	 * </PRE>
	 * 
	 * <DL>
	 * <DT>
	 * <b>引数:</b>
	 * <DD>なし
	 * <DT><b>戻り値:</b>
	 * <DD>String ... エラー詳細メッセージ、該当する詳細メッセージが無い場合は null を返す
	 * </DL>
	 */
	public String getErrorMessage()
	{
		if (null == this.m_sErrorMessage)
		{
			return null;
		}
		return new String(this.m_sErrorMessage);
	}
}
