package util.nwg.v37;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.ShortEx;
import util.nwg.v36.V36NwgInfo;

public class V37NwgInfo extends V36NwgInfo {
	private static final short shMAX_ENCRYPTION_TABLE_COUNT = (short) 0x0200;
	private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = (short) (shMAX_ENCRYPTION_TABLE_COUNT - 1);
	private static final short shENCRYPTION_KEY_RESERVED = (short) 0x0200;
	private static final short shENCRYPTION_KEY_XOR_COUNT = (short) 0x0C00;
	private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (short) 0xF000;
	
	private static final long ENTRY_INDEX[][] = {
	};
	private static final String DATA_PRIVATE_TABLE[] = {
				""
			,	""
			,	""
			,	""
			,	""
			,	""
			,	""
			,	""
	};
	private static final short CID_TABLE[][] = {
	};
	
	public V37NwgInfo(String szName) {
		super(szName);
	}
	public V37NwgInfo(InetAddress ia) {
		super(ia);
	}
	public V37NwgInfo(DatagramPacket dp) {
		super(dp);
	}

	protected byte [] getCommandId(String szCmd) {
		if (null == szCmd) {
			return null;
		}

		int iIndex = 0;
		
		if (szCmd.equals("connect")) {
			iIndex = 0;
		} else if (szCmd.equals("disconnect")) {
			iIndex = 1;
		} else if (szCmd.equals("changeaccount")) {
			iIndex = 2;
		} else if (szCmd.equals("getstatus")) {
			iIndex = 3;
		} else if (szCmd.equals("clearstatus")) {
			iIndex = 4;
		} else if (szCmd.equals("reboot")) {
			iIndex = 5;
		} else if (szCmd.equals("search")) {
			iIndex = 6;
		} else if (szCmd.equals("config")) {
			iIndex = 7;
		} else if (szCmd.equals("settime")) {
			iIndex = 8;
		} else if (szCmd.equals("reschedule")) {
			iIndex = 9;
		} else if (szCmd.equals("changefw")) {
			iIndex = 10;
		} else if (szCmd.equals("writeimage0")) {
			iIndex = 11;
		} else if (szCmd.equals("writeimage2")) {
			iIndex = 12;
		} else if (szCmd.equals("ipconfig")) {
			iIndex = 13;
		} else if (szCmd.equals("wanportinfo")) {
			iIndex = 14;
		} else if (szCmd.equals("")) {
			iIndex = 17;
		} else {
			return null;
		}
		
		int iFw = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short shOemCode = getOemCode();
		int idx = 0;
		byte btResult[] = new byte[2];
		if (V37NwgUtl.isV37(iFw)) {
			// find the entry matching the firmware major version and OEM code
			for (idx = 0; idx < ENTRY_INDEX.length; idx++) {
				if (((0xFFFF0000 & ((int)ENTRY_INDEX[idx][0])) == (0xFFFF0000 & iFw))
				  && ((short)(ENTRY_INDEX[idx][1]) == shOemCode)) {
					break;
				}
			}
			try {
				ShortEx.changeByteArray(
					CID_TABLE[idx][iIndex]
				  , btResult
				);
			} catch (Exception e) {
				btResult = null;
			}
		} else { 
			btResult = super.getCommandId(szCmd);
		}
		return btResult;
	}
	
	protected byte [] getPrivateTable() {
		byte btReturn[] = null;
		
		int iFw = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short shOemCode = getOemCode();
		if (V37NwgUtl.isV37(iFw)) {
			int idx = 0;
			// find the entry matching the firmware major version and OEM code
			for (idx = 0; idx < ENTRY_INDEX.length; idx++) {
				if (((0xFFFF0000 & ((int)ENTRY_INDEX[idx][0])) == (0xFFFF0000 & iFw))
				  && ((short)(ENTRY_INDEX[idx][1]) == shOemCode)) {
					break;
				}
			}
			if (idx == ENTRY_INDEX.length) {
				return btReturn;
			}
			btReturn = new byte [shMAX_ENCRYPTION_TABLE_COUNT];
			for (int i = 0; i < shMAX_ENCRYPTION_TABLE_COUNT; i ++) {
				btReturn[i] = (byte)DATA_PRIVATE_TABLE[idx].charAt(i);
			}
		} else {
			btReturn = super.getPrivateTable();
		}
		return btReturn;
	}
	
	public boolean isV37() {
		return V37NwgUtl.isV37(super.getFwVersion());
	}
	
	public boolean isV37(boolean bCentArith) {
		return V37NwgUtl.isV37(super.getFwVersion(), bCentArith);
	}
	
	public Object clone() throws CloneNotSupportedException {
		V37NwgInfo v37c = null;
		v37c = (V37NwgInfo)super.clone();
		return v37c;
	}
}
