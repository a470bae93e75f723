package util.nwg;

public interface V3NwgCommand {

	// ############
	// コマンド
	// ############

	// コマンド（共通）
	// （接続コマンド）
	public final static String	ADMIN								="administrator";
	public final static String	USER								="user";
	public final static String	CONNECT								="connect";
	public final static String	DISCONNECT							="disconnect";
	public final static String	CHANGEACCOUNT						="changeaccount";
	// （セットアップ または ステータス 取得コマンド）
	public final static String	GETSTATUS							="getstatus";
	public final static String	CLEARSTATUS							="clearstatus";
	// （再起動コマンド）
	public final static String	REBOOT								="reboot";
	// （サーチコマンド）
	public final static String	SEARCH								="search";
	// （セットアップ設定コマンド）
	public final static String	CONFIG								="config";
	// (時刻設定・再スケジュールコマンド)
	public final static String	SETTIME								="settime";
	public final static String	RESCHEDULE							="reschedule";

	public final static int		NICKNAME_LENGTH						=32;
	public final static int		MACADDRESS_LENGTH					=6;
	
	/**
	 * Milliseconds to wait after a reboot request before the module is used again.
	 */
	public final static int		REBOOT_TIME							=14000;	//14s
	
	public final static short	ONLY_REBOOT							=0x0001;	// 通常(リブートのみ）
	public final static short	GOTO_BOOTLOADER						=0x0002;	// ブートローダへ終了

	public final static int		SUPPORT_PORT_COUNT					=2;		// サポートシリアルポート数
	public final static int		SUPPORT_ACCOUNT_COUNT				=8;		// サポートアカウント数

	// コマンド（再起動）
	public final static String CHANGEFW = "changefw";

	public final static String WRITEIMAGE		="writeimage";
	public final static int		iSNAP_ADD_REBOOT_TIME			=7500;
	
	public final static String WRITEIMAGE0		="writeimage0";
	public final static String WRITEIMAGE2		="writeimage2";

	// 取得コマンド
	public final static String WANPORTINFO		="wanportinfo";
	
	// コマンド（IPconfig）
	public final static String IPCONFIG							="ipconfig";

	public final static int		HOSTNAME_LENGTH						=64;
	public final static int		DOMAINNAME_LENGTH					=64;
	
	public final static short	IPCONFIG_MODE_RELEASE				=0x0001;
	public final static short	IPCONFIG_MODE_RENEW					=0x0002;
	
	public final static short	CLIENT_MODE_OFF						=0x0000;
	public final static short	DHCP_CLIENT_MODE_ON					=0x0001;
	public final static short	PPPoE_CLIENT_MODE_ON				=0x0002;
	
	// コマンド（DMZ HOST）
	public final static String DMZHOST							="dmzhost";

	public final static short	DMZHOST_OPERATION_ON				=0x0001;
	public final static short	DMZHOST_OPERATION_OFF				=0x0002;
	
	/**
	 * Port identifiers passed to DmzStatus.getDmzUse; PPPoE is addressed as a third serial port.
	 */
	public final static String DMZ_PORT_SERIAL1						="S01";
	public final static String DMZ_PORT_SERIAL2						="S02";
	public final static String DMZ_PORT_LAN							="LAN";
	public final static String DMZ_PORT_WAN							="WAN";
	public final static String DMZ_PORT_PPPOE						="S03";

	// DMZ設定結果
	public final static short	DMZ_RESULT_NO_ERROR					=0; // エラー無し
	public final static short	DMZ_RESULT_ALREADY_ENABLE			=1; // すでにDMZ付加中
	public final static short	DMZ_RESULT_ALREADY_DISABLE			=2; // すでにDMZ無効中
	public final static short	DMZ_RESULT_STATE_IS_DISABLE			=3; // DMZ使用不可
	public final static short	DMZ_RESULT_UNUSED_SETTING			=4; // ポートが未設定
	public final static short	DMZ_RESULT_ILLEGAL_UNIT				=5; // ポートが不正
	
	public final static short	DMZ_RESULT_INVALID_IP_CHANGE		=6; // IPアドレス変更による無効
	public final static short	DMZ_RESULT_NOT_MASQUERADE_MODE		=7; // IPマスカレードのみ有効

	//	DMZ使用可否
	public final static short	MODULE_NOT_SUPPORT		=-1; // 非対応
	public final static short	MODULE_UNUSE			=0; // 使用可（未使用）
	public final static short	MODULE_USE				=1; // 使用中
}
