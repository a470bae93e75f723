/*
 * Shared constants for the device command set: command-name strings, fixed field lengths, reboot
 * waits and modes, client and DMZ option codes, DMZ result codes and module status values. An
 * interface holding only constants, it lets any type that implements it use these names without
 * qualification.
 */
package util.nwg;

public interface V3NwgCommand {

	/**
	 * ＮＷ・ＧＯシリーズ用コマンド
	 */
	public static final String ADMIN = "administrator";
	public static final String USER  = "user";
	public static final String CONNECT = "connect";
	public static final String DISCONNECT = "disconnect";
	public static final String CHANGEACCOUNT = "changeaccount";

	public static final String GETSTATUS = "getstatus";
	public static final String CLEARSTATUS = "clearstatus";
	public static final String REBOOT = "reboot";
	public static final String SEARCH = "search";
	public static final String CONFIG = "config";
	public static final String SETTIME = "settime";
	public static final String RESCHEDULE = "reschedule";

	/**
	 * Field lengths in bytes.
	 */
	public static final int NICKNAME_LENGTH = 32; //ニックネームのデータレングス（サイズ）
	public static final int MACADDRESS_LENGTH = 6; //MACデータレングス（サイズ）

	// Reboot用定数
	public static final int REBOOT_TIME = 14000;	// 14秒待ってから再発見開始
	/**
	 * The reboot waits are in milliseconds, as 14000 for 14 seconds shows.
	 */
	public static final int iSNAP_ADD_REBOOT_TIME = 8000;	// SNAP装置は追加待ちを8秒取る
	public static final int OPT_ADD_REBOOT_TIME = 30000;	// OPTモジュールは追加待ちを30秒取る
	/**
	 * ONLY_REBOOT and GOTO_BOOTLOADER are the two short reboot modes, 1 and 2.
	 */
	public static final short ONLY_REBOOT = 1;
	public static final short GOTO_BOOTLOADER = 2;

	// New Command in NwgManageSystem
	public static final int SUPPORT_PORT_COUNT = 2; //接続可能ポート数
	/**
	 * Paired with SUPPORT_PORT_COUNT as fixed limits of 2 ports and 8 accounts.
	 */
	public static final int SUPPORT_ACCOUNT_COUNT = 8; //接続可能アカウント数
	// NW-G2の独自コマンド
	public static final String CHANGEFW = "changefw";
	public static final String WRITEIMAGE = "writeimage";
	public static final String WRITEIMAGE0 = "writeimage0";
	public static final String WRITEIMAGE2 = "writeimage2";
	// NW-G2の固有機能追加コマンド
	public static final String WANPORTINFO = "wanportinfo";
	public static final String IPCONFIG = "ipconfig";
	/**
	 * Release and renew are separate short codes, 1 and 2.
	 */
	public static final short IPCONFIG_MODE_RELEASE = 0x01;
	public static final short IPCONFIG_MODE_RENEW = 0x02;
	public static final int HOSTNAME_LENGTH = 64;
	public static final int DOMAINNAME_LENGTH = 64;
	/**
	 * Client mode 0 means off; DHCP and PPPoE each have their own nonzero code.
	 */
	public static final short CLIENT_MODE_OFF = 0x0000;
	public static final short DHCP_CLIENT_MODE_ON = 0x0001;
	public static final short PPPoE_CLIENT_MODE_ON = 0x0002;
	// NW-G2のDMZ独自機能コマンド
	public static final String DMZHOST = "dmzhost";
	/**
	 * On and off are two distinct nonzero codes, 1 and 2, so 0 is neither.
	 */
	public static final short DMZHOST_OPERATION_ON = 0x0001;
	public static final short DMZHOST_OPERATION_OFF = 0x0002;
	/**
	 * Port identifiers are short strings; the PPPoE port shares the serial naming as "S03".
	 */
	public static final String DMZ_PORT_SERIAL1 = "S01";
	public static final String DMZ_PORT_SERIAL2 = "S02";
	public static final String DMZ_PORT_LAN = "LAN";
	public static final String DMZ_PORT_WAN = "WAN";
	public static final String DMZ_PORT_PPPOE = "S03";
	/**
	 * Result codes run from 0, no error, up to 7.
	 */
	public static final short DMZ_RESULT_NO_ERROR = 0x0000;
	public static final short DMZ_RESULT_ALREADY_ENABLE = 0x0001;
	public static final short DMZ_RESULT_ALREADY_DISABLE = 0x0002;
	public static final short DMZ_RESULT_STATE_IS_DISABLE = 0x0003;
	public static final short DMZ_RESULT_UNUSED_SETTING = 0x0004;
	public static final short DMZ_RESULT_ILLEGAL_UNIT = 0x0005;
	public static final short DMZ_RESULT_INVALID_IP_CHANGE = 0x0006;
	public static final short DMZ_RESULT_NOT_MASQUERADE_MODE = 0x0007;
	// GetStatus用定数で、依存するモジュールが存在しないときに戻ってくる数値
	public static final short MODULE_NOT_SUPPORT = -1;
	/**
	 * Together with MODULE_NOT_SUPPORT as -1, the status values are -1, 0 for unused and 1 for in
	 * use.
	 */
	public static final short MODULE_UNUSE = 0;
	public static final short MODULE_USE = 1;
}
