/*
 * Extends the V34 device info for firmware whose normalized version passes V35NwgUtl.isV35. It
 * turns command names into two-byte command IDs and builds a 512-byte private table, choosing a
 * row by matching the firmware version's upper 16 bits and the OEM code against ENTRY_INDEX. For
 * other firmware, both lookups defer to the superclass. Port queries read the cached mNwgStatus
 * and throw NwgException until its mValid flag is set.
 */
package util.nwg.v35;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.ShortEx;
import util.nwg.NwgException;
import util.nwg.v34.V34NwgInfo;

public class V35NwgInfo extends V34NwgInfo
{
	private static final short shMAX_ENCRYPTION_TABLE_COUNT = 512;
	private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;
	private static final short shENCRYPTION_KEY_RESERVED = 512;
	private static final short shENCRYPTION_KEY_XOR_COUNT = 3 * 1024;
	private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (short)((~((1024 * 4) - 1)));
	
	/**
	 * Each row pairs a firmware version with an OEM code. Only the upper 16 bits of the version
	 * are compared, so 0x00350900 matches any 0x0035xxxx version. The index of the matching row
	 * selects the row in DATA_PRIVATE_TABLE and CID_TABLE.
	 */
	private static final long[][] ENTRY_INDEX = 
	{
		//	FwVer.			OemCode
		{ 	0x00350900L,	0x0025L	},
	};

	/**
	 * Indexed in parallel with ENTRY_INDEX; getPrivateTable narrows the first 512 characters of
	 * the chosen string to bytes.
	 */
	private static final String[] DATA_PRIVATE_TABLE = 
	{
		"",
	};
	
	/**
	 * One row per ENTRY_INDEX entry and one column per command number assigned in getCommandId.
	 */
	private static final short[][] CID_TABLE =
	{
	};

	/*****************************************************************************************************************
	 * Constructor
	 *****************************************************************************************************************/

	public V35NwgInfo(String dstIP) {
		super(dstIP);
	}

	public V35NwgInfo(InetAddress dstInetAddress) {
		super(dstInetAddress);
	}

	public V35NwgInfo(DatagramPacket discoverPacket) {
		super(discoverPacket);
	}

	/*****************************************************************************************************************
	 * Command
	 *****************************************************************************************************************/

	protected byte[] getCommandId(String commandString) {
		short command;
		// A null or unrecognized name returns null before the firmware version is read.
		if(null == commandString) return null;
		
		// Each name maps to a column number from 0 to 14; for example, "getstatus" selects column
		// 3.
		if(commandString.equals("connect")) command = 0;
		else if(commandString.equals("disconnect")) command = 1;
		else if(commandString.equals("changeaccount")) command = 2;
		else if(commandString.equals("getstatus")) command = 3;
		else if(commandString.equals("clearstatus")) command = 4;
		else if(commandString.equals("reboot")) command = 5;
		else if(commandString.equals("search")) command = 6;
		else if(commandString.equals("config")) command = 7;
		else if(commandString.equals("settime")) command = 8;
		else if(commandString.equals("reschedule")) command = 9;
		else if(commandString.equals("changefw")) command = 10;
		else if(commandString.equals("writeimage0")) command = 11;
		else if(commandString.equals("writeimage2")) command = 12;
		else if(commandString.equals("ipconfig")) command = 13;
		else if(commandString.equals("wanportinfo")) command = 14;
		else return null;
		
		// The version is normalized to the closest supported one before the family check, so the
		// mask below works on that value rather than the raw one.
		int intFwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short shOemVersion = getOemCode();
		
		short commandId;
		byte[] tempArray = new byte[2];
		
		if(true == V35NwgUtl.isV35(intFwVersion))
		{
			int index = 0;
			for (index = 0; index < ENTRY_INDEX.length; index++) 
			{
				// The loop ends with index equal to ENTRY_INDEX.length when no row matches.
				if (((int)ENTRY_INDEX[index][0] & 0xFFFF0000) == (intFwVersion & 0xFFFF0000) && (short)ENTRY_INDEX[index][1] == shOemVersion) break;
			}
			
			// no matching entry ends up in the catch below
			try 
			{
				commandId = CID_TABLE[index][command];
				// Any exception here makes the method return null for V35 firmware; it does not
				// fall back to the V34 mapping.
				ShortEx.changeByteArray(commandId, tempArray);
				
				return tempArray;
			} 
			catch(Exception e) { return null; }
		}

		// Non-V35 firmware gets the inherited mapping for the same name.
		tempArray = super.getCommandId(commandString);
		
		return tempArray;
	}
	
	protected byte[] getPrivateTable()
	{
		int intFwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short shOemVersion = getOemCode();
		
		byte[] EncryptionTable = null;
		
		if(true == V35NwgUtl.isV35(intFwVersion))
		{
			// Masking keeps the upper 16 bits; for example, 0x00350912 becomes 0x00350000.
			intFwVersion = (intFwVersion&0xFFFF0000);
			
			int index = 0;
			for (index = 0; index < ENTRY_INDEX.length; index++) 
			{
				if (((int)ENTRY_INDEX[index][0] & 0xFFFF0000) == (intFwVersion & 0xFFFF0000) && (short)ENTRY_INDEX[index][1] == shOemVersion) break;
			}
			
			// When no row matches, the method returns null rather than the superclass table.
			if(index == ENTRY_INDEX.length)
			{
				return EncryptionTable;
			}
			
			EncryptionTable = new byte[shMAX_ENCRYPTION_TABLE_COUNT];
			int j;
			for(j=0;j<shMAX_ENCRYPTION_TABLE_COUNT;j++)
			{
				// Each char is cast to byte, keeping only its low 8 bits.
				EncryptionTable[j] = (byte)(DATA_PRIVATE_TABLE[index].charAt(j));
			}
			return EncryptionTable;
		}
		else
		{
			EncryptionTable = super.getPrivateTable();
		}
		
		return EncryptionTable;
	}

	/*****************************************************************************************************************
	 * Useful
	 *****************************************************************************************************************/

	public boolean isV35()
	{
		// Tests the raw firmware version, unlike the lookups above, which test the normalized one.
		return V35NwgUtl.isV35(super.getFwVersion());
	}
	
	public boolean isV35(boolean isCharCheck)
	{
		return V35NwgUtl.isV35(super.getFwVersion(), isCharCheck);
	}
	
	public boolean isPortAlive(int port) throws NwgException
	{
		if(false == V35NwgUtl.isSupportPortUse(this.getFwVersion()))
		{
		}
		
		// The status must come from an earlier status update; otherwise an exception is thrown.
		if(false == mNwgStatus.mValid)
		{
			throw new NwgException(this, NwgException.nINVALID_STATUS, "");
		}

		// The port indexes mSerialStatus directly, so a port outside its bounds throws
		// ArrayIndexOutOfBoundsException. Only an mAlive value of 1 counts as alive.
		if(1 == mNwgStatus.mSerialStatus[port].mAlive) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean isPortSupport(int port) throws NwgException
	{
		// Firmware without port-use support answers from device type alone, without needing valid
		// status: false for V2 or Snap, true otherwise.
		if(false == V35NwgUtl.isSupportPortUse(this.getFwVersion()))
		{
			if(isV2()) return false;
			if(isSnap()) return false;
			return true;
		}
		
		if(false == mNwgStatus.mValid)
		{
			throw new NwgException(this, NwgException.nINVALID_STATUS, "");
		}

		// Only -1 marks a port unsupported; 0, 1 or any other value reports it as supported.
		if(-1 == mNwgStatus.mSerialStatus[port].mAlive) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/*****************************************************************************************************************
	 * Clone
	 *****************************************************************************************************************/
	public Object clone() throws java.lang.CloneNotSupportedException 
	{
		// Narrows the inherited clone to this type; the copy semantics come from the superclass.
		return (V35NwgInfo) super.clone();
	}
}
