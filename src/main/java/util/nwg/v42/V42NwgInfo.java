/*
 * Resolves per-NWG data for V42-series firmware: a two-byte command ID for a command name, and a
 * 512-byte private table. Both lookups convert the firmware version through
 * V30SystemProperty.selectMostSuitableSupportFwVersion and test the result with V42NwgUtl.isV42.
 * On a match they search ENTRY_INDEX by the upper 16 bits of the version and by the OEM code, and
 * the matching row number indexes CID_TABLE or DATA_PRIVATE_TABLE. Other versions fall back to
 * V41NwgInfo's implementation, and the constructors and clone only delegate to it.
 */
package util.nwg.v42;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.ShortEx;
import util.nwg.v41.V41NwgInfo;

/** <p>Information Object Of V42-series </p>
*/

public class V42NwgInfo extends V41NwgInfo {

	/** 暗号化テーブルの最大数 */
	private static final short shMAX_ENCRYPTION_TABLE_COUNT = 512;
	/** 暗号化テーブルの最初のテーブルインデックス */
	private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = (shMAX_ENCRYPTION_TABLE_COUNT - 1);
	/** 暗号化キーの位置 */
	private static final short shENCRYPTION_KEY_RESERVED = shMAX_ENCRYPTION_TABLE_COUNT;
	/** 暗号化キーの個数*2 (SOCKS5用のXOR有りの情報アドレス数) */
	private static final short shENCRYPTION_KEY_XOR_COUNT = (shMAX_ENCRYPTION_TABLE_COUNT * 6);
	/** 暗号化テーブルの次のテーブルインデックス */
	private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = -4096;

	/*---------------------------------------------------------------*
	 /** Table of entry index
	 * [n][0] = VersionCode, [n][1] = OemCode
	 *---------------------------------------------------------------*/
	private static final long[][]	ENTRY_INDEX = {
				// OEM code 37
				{ 0x00420600L		, 37 },
	};

	/*---------------------------------------------------------------*
	* Private table
	*---------------------------------------------------------------*/
	private static final String[]	DATA_PRIVATE_TABLE = {
		""
	};

	/*---------------------------------------------------------------*
	 /** Table of Command ID
	 *---------------------------------------------------------------*/
	private static final short[][] CID_TABLE = {
	};

	/*---------------------------------------------------------------*
	* Constructor
	*---------------------------------------------------------------*/
	/**
	* V42NwgInfoオブジェクトを作成する。
	* @param strNwgIp V42NWGのIPアドレス
	*/
	public V42NwgInfo(String strNwgIp) {
		super(strNwgIp);
	}

	/**
	* V42NwgInfoオブジェクトを作成する。
	* @param remoteAddress V42NWGのIPアドレス
	*/
	public V42NwgInfo(InetAddress remoteAddress) {
		super(remoteAddress);
	}

	/**
	* V42NwgInfoオブジェクトを作成する。
	* @param pktRcv 受信パケットが設定されたDatagramPacketオブジェクト
	*/
	public V42NwgInfo(DatagramPacket pktRcv) {
		super(pktRcv);
	}

	/*------------------------------------------------*/
	/**
	 * 指定されたコマンド名からコマンドIDを取得する <BR>
	 * @param 		strCmd		コマンド名
	 * @return      コマンドID
	 */
	/*------------------------------------------------*/
	protected byte[] getCommandId(String strCmd) {

		// Null is returned for a null name or any name outside the list below, before any firmware
		// data is read.
		byte[]	retByte		= null;
		int		cidkey;
		if (null == strCmd) {
			return	retByte;
		}

		// コマンド名からCID_TABLEの列インデックスを決定する
		if (strCmd.equals("connect")) {
			// cidkey selects a column within the CID_TABLE row; the empty name maps to column 17,
			// so columns 15 and 16 are not reachable from this method.
			cidkey = 0;
		} else if (strCmd.equals("disconnect")) {
			cidkey = 1;
		} else if (strCmd.equals("changeaccount")) {
			cidkey = 2;
		} else if (strCmd.equals("getstatus")) {
			cidkey = 3;
		} else if (strCmd.equals("clearstatus")) {
			cidkey = 4;
		} else if (strCmd.equals("reboot")) {
			cidkey = 5;
		} else if (strCmd.equals("search")) {
			cidkey = 6;
		} else if (strCmd.equals("config")) {
			cidkey = 7;
		} else if (strCmd.equals("settime")) {
			cidkey = 8;
		} else if (strCmd.equals("reschedule")) {
			cidkey = 9;
		} else if (strCmd.equals("changefw")) {
			cidkey = 10;
		} else if (strCmd.equals("writeimage0")) {
			cidkey = 11;
		} else if (strCmd.equals("writeimage2")) {
			cidkey = 12;
		} else if (strCmd.equals("ipconfig")) {
			cidkey = 13;
		} else if (strCmd.equals("wanportinfo")) {
			cidkey = 14;
		} else if (strCmd.equals("")) {
			cidkey = 17;
		} else {
			return	retByte;
		}

		// バージョンコードの取得
		int nVersionCode = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		// OEMコードの取得
		short shOemCode = getOemCode();

		retByte = new byte[2];

		// The V42 test reads bits 16 to 31 of the version code; for example 0x00420600 shifted
		// right by 16 gives 0x42, which passes.
		if (true == V42NwgUtl.isV42(nVersionCode)) {

			// 対応バージョンのインデックスを取得
			int	nIdx = 0;
			for (nIdx = 0; nIdx < ENTRY_INDEX.length; nIdx++) {
				// Only the upper 16 bits of each version are compared, so 0x00420712 matches the
				// 0x00420600 entry (both give 0x00420000) when the OEM code is 37; the OEM code is
				// compared as a 16-bit short.
				if (((((int)ENTRY_INDEX[nIdx][0]) & ~0xFFFF) == (nVersionCode & ~0xFFFF)) && ((short)ENTRY_INDEX[nIdx][1] == shOemCode)) {
					break;
				}
			}

			// If no row matched, nIdx equals ENTRY_INDEX.length and indexing CID_TABLE throws;
			// that exception, like any from the table lookup or from ShortEx, is caught and turns
			// the result into null instead of propagating.
			try {
				// The short is written into the two-byte buffer allocated above, which becomes the
				// returned command ID.
				ShortEx.changeByteArray(CID_TABLE[nIdx][cidkey], retByte);
			} catch (Exception e) {
				retByte = null;
			}

		} else {
			// Non-V42 versions use the V41 lookup wholesale, including its handling of the command
			// name.
			retByte = super.getCommandId(strCmd);
		}

		return	retByte;
	}

	/*------------------------------------------------*/
	/**
	 * プライベートテーブルの取得を行う <BR>
	 * @return		プライベートテーブル
	 */
	/*------------------------------------------------*/
	protected byte[]	getPrivateTable() {

		// バージョンコードの取得
		int nVersionCode = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		// OEMコードの取得
		short shOemCode = getOemCode();
		byte[] privateTable = null;
		if (true == V42NwgUtl.isV42(nVersionCode)) {

			// 対応バージョンのインデックスを取得
			int	nIdx = 0;
			for (nIdx = 0; nIdx < ENTRY_INDEX.length; nIdx++) {
				if (((((int)ENTRY_INDEX[nIdx][0]) & ~0xFFFF) == (nVersionCode & ~0xFFFF)) && ((short)ENTRY_INDEX[nIdx][1] == shOemCode)) {
					break;
				}
			}

			// Unlike getCommandId, a missing ENTRY_INDEX row is checked explicitly here and yields
			// null.
			if (ENTRY_INDEX.length == nIdx) {
				return	privateTable;
			}

			// Exactly 512 bytes are copied, one for each char of the row's string, and the byte
			// cast keeps only each char's low 8 bits; the string needs at least 512 chars or
			// charAt throws.
			privateTable = new byte[shMAX_ENCRYPTION_TABLE_COUNT];
			for(int nCnt = 0; nCnt < shMAX_ENCRYPTION_TABLE_COUNT; nCnt++) {
				privateTable[nCnt] = (byte)(DATA_PRIVATE_TABLE[nIdx].charAt(nCnt));
			}

		} else {
			privateTable = super.getPrivateTable();
		}

		return	privateTable;
	}

	/*------------------------------------------------*/
	/**
	 * V42NWGかの判定を行う。<BR>
	 * @return		trueの場合、V42NWG
	 */
	/*------------------------------------------------*/
	public boolean	isV42() {
		// This check uses the raw firmware version from the superclass, not the converted version
		// code that the lookups above use.
		return	V42NwgUtl.isV42(super.getFwVersion());
	}

	/*------------------------------------------------*/
	/**
	 * V42NWGかの判定を行う。<BR>
	 * @param		isV42LaterSupported		V42以降もサポートする場合はtrue、しない場合はfalse
	 * @return		trueの場合、V42NWG
	 */
	/*------------------------------------------------*/
	public boolean	isV42(boolean isV42LaterSupported) {
		// With isV42LaterSupported true, any version whose bits 16 to 31 are 0x42 or higher
		// passes, for example 0x00430000; with false, only exactly 0x42 passes.
		return	V42NwgUtl.isV42(super.getFwVersion(), isV42LaterSupported);
	}


	/*------------------------------------------------*/
	/**
	 * V42NwgInfoオブジェクトの複製を行う。
	 * @return	V42NwgInfoオブジェクトのコピー
	*/
	/*------------------------------------------------*/
	public Object clone() throws CloneNotSupportedException {
		// このまま複製する
		return (V42NwgInfo)super.clone();
	}

}
