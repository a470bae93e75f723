/*
 * Extends the v33 gateway info so that firmware whose upper version word is 0x0034 gets its
 * command IDs and 512-byte private table from local tables, while other firmware uses the
 * parent's. The normalized firmware version and the OEM code select one row of ENTRY_INDEX, and
 * that row index also selects the rows of DATA_PRIVATE_TABLE and CID_TABLE. Connect-mode queries
 * go to the parent, and getConnectMode can clear bit 0x200.
 */
package util.nwg.v34;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.ShortEx;
import util.nwg.NwgException;
import util.nwg.v33.V33NwgInfo;



public class V34NwgInfo extends V33NwgInfo {
	
	/**
	 * Number of characters copied from a private-table string, one byte each.
	 */
	private static final short shMAX_ENCRYPTION_TABLE_COUNT = 512;
	private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 0x01ff;
	private static final short shENCRYPTION_KEY_RESERVED = 0x0200;
	private static final short shENCRYPTION_KEY_XOR_COUNT = 0x0c00;
	private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (short) 0xf000;
	


	/**
	 * Rows of {firmware version, OEM code}; only the upper 16 bits of the version are compared, so
	 * 0x341200 matches any firmware 0x0034xxxx.
	 */
	private static final long[][] ENTRY_INDEX = {
		{ 0x341200, 33 },
	};


	/**
	 * Parallel to ENTRY_INDEX; each string is read by getPrivateTable one character per byte.
	 */
	private static final String[] DATA_PRIVATE_TABLE = {
		"",
	};

	/**
	 * Indexed as [ENTRY_INDEX row][command number from getCommandId].
	 */
	private static final short[][] CID_TABLE = {
	};


	public V34NwgInfo( String strAdrFile) {
		super( strAdrFile);
	}

	public V34NwgInfo( InetAddress ia) {
		super( ia);
	}

	public V34NwgInfo( DatagramPacket dp) {
		super( dp);
	}

	/**
	 * Maps a command name to a number 0–14 and returns null for a null or unknown name; v34
	 * firmware converts that row's short to two bytes, others defer to the parent.
	 */
	protected byte[] getCommandId( String strCommand) {
		byte[] bs = null;
		if ( null == strCommand) {
			return bs;
		}
		int nId = -1;
		if ( strCommand.equals( "connect")) {
			nId = 0;
		} else if ( strCommand.equals( "disconnect")) {
			nId = 1;
		} else if ( strCommand.equals( "changeaccount")) {
			nId = 2;
		} else if ( strCommand.equals( "getstatus")) {
			nId = 3;
		} else if ( strCommand.equals( "clearstatus")) {
			nId = 4;
		} else if ( strCommand.equals( "reboot")) {
			nId = 5;
		} else if ( strCommand.equals( "search")) {
			nId = 6;
		} else if ( strCommand.equals( "config")) {
			nId = 7;
		} else if ( strCommand.equals( "settime")) {
			nId = 8;
		} else if ( strCommand.equals( "reschedule")) {
			nId = 9;

		} else if ( strCommand.equals( "changefw")) {
			nId = 10;
		} else if ( strCommand.equals( "writeimage0")) {
			nId = 11;
		} else if ( strCommand.equals( "writeimage2")) {
			nId = 12;

		} else if ( strCommand.equals( "ipconfig")) {
			nId = 13;
		} else if ( strCommand.equals( "wanportinfo")) {
			nId = 14;
		} else {
			return bs;
		}

		// The version is normalized first, so the v34 check and row match use the supported
		// version, not the raw one.
		int nFwVer = V30SystemProperty.selectMostSuitableSupportFwVersion( this.getFwVersion());
		short shOemCode = getOemCode();
		if ( V34NwgUtl.isV34( nFwVer)) {
			int nIndex = 0;
			// match the entry by upper version word and OEM code
			for ( ; nIndex < ENTRY_INDEX.length; ++nIndex) {
				if ( ( ( int) ENTRY_INDEX[ nIndex][ 0] & 0xffff0000) == ( 0xffff0000 & nFwVer) && 
						( short) ENTRY_INDEX[ nIndex][ 1] == shOemCode) {
					break;
				}
			}

			// With no matching row, nIndex equals ENTRY_INDEX.length, so the table access throws
			// and the catch returns null.
			bs = new byte[ 2];

			try {
				ShortEx.changeByteArray( CID_TABLE[ nIndex][ nId], bs);
			} catch (Exception ea) {
				bs = null;
			}
		} else {
			bs = super.getCommandId( strCommand);
		}
		return bs;
	}



	/**
	 * Builds the private table from the matching row's string, or returns null when no row
	 * matches.
	 */
	protected byte[] getPrivateTable() {

		int nFwVer = V30SystemProperty.selectMostSuitableSupportFwVersion( this.getFwVersion());
		short shOemCode = getOemCode();
		int nIndex = 0;
		byte[] bt = null;


		if ( V34NwgUtl.isV34( nFwVer)) {
			int nPreVer = 0xffff0000 & nFwVer;
			// match the entry by upper version word and OEM code
			for (; nIndex < ENTRY_INDEX.length; ++nIndex) {
				if ( ( ( int) ENTRY_INDEX[ nIndex][ 0] & 0xffff0000) == nPreVer && 
						( short) ENTRY_INDEX[ nIndex][ 1] == shOemCode) {
					break;
				}
			}

			if ( nIndex != ENTRY_INDEX.length) {
				bt = new byte[ shMAX_ENCRYPTION_TABLE_COUNT];

				for ( short shTemp = 0; shTemp < shMAX_ENCRYPTION_TABLE_COUNT; ++shTemp) {
					// Each char is narrowed to its low 8 bits.
					bt[ shTemp] = ( byte) DATA_PRIVATE_TABLE[ nIndex].charAt( shTemp);
				}
			} else {
				bt = null;
			}
		} else {
			bt = super.getPrivateTable();
		}
	
		return bt;
	}

	
	
	public boolean isV34() {
		return V34NwgUtl.isV34( super.getFwVersion());
	}
	/**
	 * With blVer true, any upper version word of 0x0034 or above counts.
	 */
	public boolean isV34( boolean blVer) {
		return V34NwgUtl.isV34( super.getFwVersion(), blVer);
	}

	public int getConnectMode( int nProxyball) throws NwgException {

		return getConnectMode( nProxyball, false);
	}
	/**
	 * Unless blVer is true, bit 0x200 is cleared from the parent's mode; for example, 0x0201
	 * becomes 0x0001.
	 */
	public int getConnectMode( int nProxyball, boolean blVer) throws NwgException {
		int nConnMode = super.getConnectMode( nProxyball);

		if ( !blVer) {
			nConnMode &= ~( 0x00000200);  
		}

		return nConnMode;
	}

	public int getNowConnectMode( int nProxyball) throws NwgException {

		return super.getNowConnectMode( nProxyball);

	}

	public Object clone() throws CloneNotSupportedException {
		return ( V34NwgInfo) super.clone();
	}



}
