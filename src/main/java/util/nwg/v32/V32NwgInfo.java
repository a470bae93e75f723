/*
 * Holds device data for V3.2 firmware on top of V31NwgInfo: up to three LAN port records and the
 * port count the device reports. It also picks command ids and a per-model byte table using the
 * firmware version and OEM code. getCommandId and getPrivateTable both normalize the version with
 * selectMostSuitableSupportFwVersion, find a row of ENTRY_INDEX, and defer to V31NwgInfo when the
 * version is not V3.2. Both fields must therefore be set before these calls, as analyzeSearch
 * does. clone gives the copy its own port records.
 */
package util.nwg.v32;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;
import system.v32.V32SystemProperty;

import util.com.ShortEx;
import util.nwg.SearchLanPortInfoTable;
import util.nwg.v31.V31NwgInfo;

public class V32NwgInfo extends V31NwgInfo {

	/**
	 * Fixed capacity of the port table; an index of 3 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int iMaxLanPort =  3;
	private SearchLanPortInfoTable[] mSearchLanPortInfoTable;
	private short mMaxLanPortCount;
	
	public V32NwgInfo(String machineNm) {
		super(machineNm);
		mSearchLanPortInfoTable = new SearchLanPortInfoTable[iMaxLanPort];
		// The port count stays 1 until a search reply sets it.
		mMaxLanPortCount = 0x01;
	}
	
	public V32NwgInfo(InetAddress machineAddress) {
		super(machineAddress);
		mSearchLanPortInfoTable = new SearchLanPortInfoTable[iMaxLanPort];
		mMaxLanPortCount = 0x01;
	}
	
	public V32NwgInfo(DatagramPacket recvPacket) {
		super(recvPacket);
		mSearchLanPortInfoTable = new SearchLanPortInfoTable[iMaxLanPort];
		mMaxLanPortCount = 0x01;
	}

	/* (非 Javadoc)
	 * @see NwgInfo#getCommandId(String)
	 * このメソッドはNwgInfo のfwVer OemCode フィールドへ依存します。
	 */
	protected byte[] getCommandId(String strCommandName)	{
		int iCommandId;
		int iFirmVersion;
		short shOemCode;
		byte[] baCommandId = null;
		byte[] baSupportFW = null;
		
		// A null or unknown command name returns null.
		if(null == strCommandName) return null;
		
		if(strCommandName.equals("connect")) 		{		iCommandId = 0;		}
		else if(strCommandName.equals("disconnect")){		iCommandId = 1;		}
		else if(strCommandName.equals("changeaccount")){	iCommandId = 2;		}
		else if(strCommandName.equals("getstatus")) {		iCommandId = 3;		}
		else if(strCommandName.equals("clearstatus")) {		iCommandId = 4;		}
		else if(strCommandName.equals("reboot"))	{		iCommandId = 5;		}
		else if(strCommandName.equals("search"))	{		iCommandId = 6;		}
		else if(strCommandName.equals("config"))	{		iCommandId = 7;		}
		else if(strCommandName.equals("settime"))	{		iCommandId = 8;		}
		else if(strCommandName.equals("reschedule")){		iCommandId = 9;		}
		else if(strCommandName.equals("changefw")){			iCommandId = 10;	}
		else if(strCommandName.equals("writeimage")) {		iCommandId = 11;	}
		else {	return null;				}
		
		iFirmVersion=V30SystemProperty.selectMostSuitableSupportFwVersion(this.getFwVersion());
		shOemCode=this.getOemCode();

		/* V32で利用出来るコマンド名か？*/
		baSupportFW = new byte[2];
		if(V32NwgUtl.isV32(iFirmVersion)) {			
			int idx_cid=0;
			
			/** V32が取り扱う個体に対応した異なるコマンドコードか？*/
			for( idx_cid=0; idx_cid < ENTRY_INDEX.length ; idx_cid++){
				// A row matches on the upper 16 bits of the version plus the OEM code. For
				// example, 0x00321805 masks to 0x00320000, the same as the row 0x321801, so OEM
				// code 0x21 selects row 0.
				if((((int)ENTRY_INDEX[idx_cid][0] & 0xFFFF0000) == (iFirmVersion & 0xFFFF0000)) && 
				   ((short)ENTRY_INDEX[idx_cid][1] == shOemCode)) {
				   	break;
				}
			}

			try{
				// Any failure while indexing the tables or converting the id is caught here and
				// yields null.
				ShortEx.changeByteArray(CID_TABLE[idx_cid][iCommandId], baSupportFW);
				baCommandId = baSupportFW;
			} catch(Exception e) { return null;}
		} else {	
			baCommandId=super.getCommandId(strCommandName);  
		}
		
		return baCommandId;
	}
	
	/*
	 * このメソッドはNwgInfo のfwVer OemCode フィールドへ依存します。
	 */
	protected byte[] getPrivateTable()	{
		/* 有効なテーブルを持つか？ */
		int iFirmVersion;
		short shOemCode;
		
		iFirmVersion=V30SystemProperty.selectMostSuitableSupportFwVersion(this.getFwVersion());
		shOemCode=this.getOemCode();
		byte[] baSupportFW = null;
		if(V32NwgUtl.isV32(iFirmVersion)) {			
			int idx_key = 0;
			int idx_key2 = 0;

			// The main revision keeps the upper 16 bits of the normalized version.
			int	iFirmVersionMainRev = iFirmVersion & 0xFFFF0000;
			
			// A main revision of exactly 2 needs an exact match against the full row value. A
			// value of 3 or more in bits 20 to 31 uses a masked match instead: 0x00320000 >> 20 is
			// 3.
			if( 2 == ( (iFirmVersionMainRev >> 16) & 0xFFFF) ) {
				for( idx_key = 0; idx_key < ENTRY_INDEX.length ; idx_key++){
					if(( (int)ENTRY_INDEX[idx_key][0] == iFirmVersionMainRev)  &&
					   ( (short)ENTRY_INDEX[idx_key][1] == shOemCode)) {
						break;
					}
				}
			} else if((3 <= ( (iFirmVersionMainRev >> 20 ) & 0xFFF )) ) { //上位16ビットで照合する
				for( idx_key2 = 0; idx_key2 < ENTRY_INDEX.length ; idx_key2++){
					if((((int)ENTRY_INDEX[idx_key2][0] & 0xFFFF0000) == iFirmVersionMainRev)  &&
						((short)ENTRY_INDEX[idx_key2][1] == shOemCode)) {
						break;
					}
				}
				idx_key = idx_key2;
			} else {
				/* 対応テーブルなし */
				idx_key = ENTRY_INDEX.length;
			}
			
			// An index equal to the table length means no row matched, so the method returns null.
			if(idx_key != ENTRY_INDEX.length) {
				baSupportFW  = new byte[shENCRYPTION_KEY_RESERVED];
				for(int i=0; i<baSupportFW.length; i++){
					// Each char is cut to its low 8 bits to form one byte of the 0x200-byte
					// result.
					baSupportFW[i] = (byte)DATA_PRIVATE_TABLE[idx_key].charAt(i);
				}
			}

		} else {	
			baSupportFW = super.getPrivateTable();  
		}
		return	baSupportFW;
	}

	
	/*
	 * 与えられたコンテキストで対象となる親クラスがV3.2機かどうかを調査する
	 */
	public boolean isV32()	{
		// Unlike getCommandId, this checks the raw firmware version without normalizing it.
		return V32NwgUtl.isV32(super.getFwVersion());
	}
	
	/*
	 * 与えられたコンテキストで対象となる親クラスがV3.2機かどうかを調査する
	 */
	public boolean isV32(boolean debugON)	{
		return V32NwgUtl.isV32(super.getFwVersion(),debugON);
	}
	
	/*
	 * マルチLAN機対応フィールド用アクセッサ
	 */
	public void setSearchLanPortInfoTable(SearchLanPortInfoTable searchLanPortInfoTable, int idx) {
		// idx must be 0 to 2, the three slots of the fixed table.
		this.mSearchLanPortInfoTable[idx] = searchLanPortInfoTable;
	}
	public SearchLanPortInfoTable getSearchLanPortInfoTable(int idx) {
		return this.mSearchLanPortInfoTable[idx];
	}

	/*
	 * マルチLAN機対応 LANポート数
	 */
	public void setMaxLanPortCount(short idx) {
		this.mMaxLanPortCount = idx;
	}
	public short getMaxLanPortCount() {
		return this.mMaxLanPortCount;
	}
	
	public boolean isSnap()
	{
		// The result depends on the OEM code and the ROM size, so it only holds once both are set.
		return V32SystemProperty.isSnap(super.getOemCode(),(short)super.getRomSize());
	}
	
	public Object clone()  throws CloneNotSupportedException {
		V32NwgInfo info = (V32NwgInfo)super.clone();
		// A fresh array keeps the copy from sharing slots with the original; empty slots stay
		// null.
		info.mSearchLanPortInfoTable = new SearchLanPortInfoTable[iMaxLanPort];
		for (int i=0; i< iMaxLanPort; i++){
			if( null != this.mSearchLanPortInfoTable[i]){
				info.mSearchLanPortInfoTable[i] = (SearchLanPortInfoTable)this.mSearchLanPortInfoTable[i].clone();
			}
		}
		return info;
	}
	
	public String getMacAddressString(int idx) {
		String macAddress = null;
		
		// Returns null for an index at or beyond the reported port count, or for an empty slot. A
		// negative index still reaches the array and throws.
		if (this.mMaxLanPortCount <= idx || null == this.mSearchLanPortInfoTable[idx]) {
			return null;
		}
		
		macAddress = this.mSearchLanPortInfoTable[idx].getMacAddress();

		return macAddress;
	}


	private static final short shMAX_ENCRYPTION_TABLE_COUNT = 0x200;
	private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = (shMAX_ENCRYPTION_TABLE_COUNT - 1);
	/**
	 * Length of the byte table built by getPrivateTable.
	 */
	private static final short shENCRYPTION_KEY_RESERVED = 0x200;
	private static final short shENCRYPTION_KEY_XOR_COUNT = (0xC00);
	private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (short)0xF000;

	// 機種の認識ルール : { FwVersion, OemCode }
	private static final long[][] ENTRY_INDEX = {
		{0x321801L,0x21L},	/*  0 : 機種1     */
	};

	// NWGテーブル
	private static final String[] DATA_PRIVATE_TABLE = {
		""
	};

	// コマンドテーブル
	//| 		CONNECT			= 0,	
	//|			DISCONNECT		= 1,	
	//| 		CHANGEACCOUNT	= 2,	
	//|			GETSTATUS		= 3,	
	//|			CLEARSTATUS 	= 4,	
	//|			REBOOT			= 5,	
	//|			SEARCH			= 6,	
	//|			CONFIG			= 7,	
	//|			SETTIME			= 8,	
	//|			RESCHEDULE		= 9,
	//|			CHANGEFW		= 10,
	//|			WRITEIMAGE		= 11,
	private static final short[][] CID_TABLE = {
	};
}
