/*
 * Extends the V35 device info in the same pattern for firmware whose normalized version passes
 * V36NwgUtl.isV36. It maps command names to two-byte IDs and builds a 512-byte private table via
 * an ENTRY_INDEX lookup, and falls back to the superclass for other firmware. It also adds DMZ
 * status. setStatus first lets the superclass parse the stream, then reads thirteen little-endian
 * shorts into mNwgStatus.mDmzStatus, or fills them all with -1 when the firmware fails
 * isV36(true). The DMZ queries and getStatus read that shared status, so setStatus must succeed
 * and mValid must be set before calling them.
 */
package util.nwg.v36;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.LEDataInputStream;
import util.com.ShortEx;
import util.nwg.NwgException;
import util.nwg.NwgStatus;
import util.nwg.v35.V35NwgInfo;

public class V36NwgInfo extends V35NwgInfo
{
	private static final short shMAX_ENCRYPTION_TABLE_COUNT = 512;
	private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;
	private static final short shENCRYPTION_KEY_RESERVED = 512;
	private static final short shENCRYPTION_KEY_XOR_COUNT = 3 * 1024;
	private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (short)((~((1024 * 4) - 1)));
	
	/**
	 * Rows match on the upper 16 bits of the version plus the OEM code; a row's index selects the
	 * rows in DATA_PRIVATE_TABLE and CID_TABLE.
	 */
	private static final long[][] ENTRY_INDEX = 
	{
		//	FwVer.			OemCode
		{ 	0x00360700L,	0x0025L	},
	};

	private static final String[] DATA_PRIVATE_TABLE = 
	{
		"",
	};
	
	/**
	 * One row per ENTRY_INDEX entry and one column per command number from getCommandId.
	 */
	private static final short[][] CID_TABLE =
	{
	};

	/*****************************************************************************************************************
	 * Constructor
	 *****************************************************************************************************************/

	public V36NwgInfo(String dstIP) {
		super(dstIP);
	}

	public V36NwgInfo(InetAddress dstInetAddress) {
		super(dstInetAddress);
	}

	public V36NwgInfo(DatagramPacket discoverPacket) {
		super(discoverPacket);
	}

	/*****************************************************************************************************************
	 * Command
	 *****************************************************************************************************************/

	protected byte[] getCommandId(String commandString) {
		short command;
		// A null name returns null at once.
		if(null == commandString) return null;
		
		// The names map to columns 0 to 14 as in V35, and the empty string maps to column 17,
		// leaving 15 and 16 unassigned here.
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
		else if(commandString.equals("")) command = 17;
		else return null;
		
		// Normalized to the closest supported version before the family check and row match.
		int intFwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short shOemVersion = getOemCode();
		
		short commandId;
		byte[] tempArray = new byte[2];
		
		if(true == V36NwgUtl.isV36(intFwVersion))
		{
			int index = 0;
			for (index = 0; index < ENTRY_INDEX.length; index++) 
			{
				// When nothing matches, index finishes at ENTRY_INDEX.length.
				if (((int)ENTRY_INDEX[index][0] & 0xFFFF0000) == (intFwVersion & 0xFFFF0000) && (short)ENTRY_INDEX[index][1] == shOemVersion) break;
			}
			
			// no matching entry ends up in the catch below
			try 
			{
				commandId = CID_TABLE[index][command];
				// For V36 firmware, a failure here returns null instead of trying the V35 mapping.
				ShortEx.changeByteArray(commandId, tempArray);
				
				return tempArray;
			} 
			catch(Exception e) { return null; }
		}

		// Other firmware goes to the V35 method, which itself defers to V34 for non-V35 versions.
		tempArray = super.getCommandId(commandString);
		
		return tempArray;
	}
	
	protected byte[] getPrivateTable()
	{
		int intFwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short shOemVersion = getOemCode();
		
		byte[] EncryptionTable = null;
		
		if(true == V36NwgUtl.isV36(intFwVersion))
		{
			// Keeps only the upper 16 bits; for example, 0x00360712 becomes 0x00360000.
			intFwVersion = (intFwVersion&0xFFFF0000);
			
			int index = 0;
			for (index = 0; index < ENTRY_INDEX.length; index++) 
			{
				if (((int)ENTRY_INDEX[index][0] & 0xFFFF0000) == (intFwVersion & 0xFFFF0000) && (short)ENTRY_INDEX[index][1] == shOemVersion) break;
			}
			
			// With no matching row, the result is null rather than an inherited table.
			if(index == ENTRY_INDEX.length)
			{
				return EncryptionTable;
			}
			
			EncryptionTable = new byte[shMAX_ENCRYPTION_TABLE_COUNT];
			int j;
			for(j=0;j<shMAX_ENCRYPTION_TABLE_COUNT;j++)
			{
				// Each char is narrowed to its low 8 bits.
				EncryptionTable[j] = (byte)(DATA_PRIVATE_TABLE[index].charAt(j));
			}
			return EncryptionTable;
		}
		else
		{
			// Non-V36 firmware gets the V35 table, or whatever V35 in turn inherits.
			EncryptionTable = super.getPrivateTable();
		}
		
		return EncryptionTable;
	}

	/*****************************************************************************************************************
	 * Useful
	 *****************************************************************************************************************/
	
	public boolean isV36()
	{
		// Uses the raw firmware version, not the normalized one used by the lookups.
		return V36NwgUtl.isV36(super.getFwVersion());
	}
	
	public boolean isV36(boolean isCharCheck)
	{
		// Passes isCharCheck through unchanged to the utility check.
		return V36NwgUtl.isV36(super.getFwVersion(), isCharCheck);
	}
	
	public boolean isDmzHostSupport() throws NwgException
	{
		// Firmware failing isV36(true) reports false before status validity is checked, so it
		// never throws for that reason.
		if(false == this.isV36(true))
		{
			return false;
		}
		
		if(false == mNwgStatus.mValid)
		{
			throw new NwgException(this, NwgException.nINVALID_STATUS, "");
		}
		
		// The nested ifs return false only when each call to isDmzHostSupport("") returns false;
		// every call reads the same cached status, so they all agree.
		if(!this.isDmzHostSupport(""))
		if(!this.isDmzHostSupport(""))
		if(!this.isDmzHostSupport(""))
		if(!this.isDmzHostSupport(""))
		if(!this.isDmzHostSupport(""))
		{
			return false;
		}
		
		return true;
	}
	
	public boolean isDmzHostSupport(String typeName) throws NwgException
	{
		if(false == this.isV36(true))
		{
			return false;
		}
		
		if(false == mNwgStatus.mValid)
		{
			throw new NwgException(this, NwgException.nINVALID_STATUS, "");
		}

		// The empty string takes this first branch; any other name reaches the final else and
		// returns false.
		if("".equals(typeName))
		{
			// -1 means unused. For example, with mSio1DmzUse = -1 and mMult1DmzUse = 0 the check
			// passes and the method returns true.
			if( -1 == mNwgStatus.mDmzStatus.mSio1DmzUse &&
				-1 == mNwgStatus.mDmzStatus.mMult1DmzUse)
			{
				return false;
			}
		}
		else if("".equals(typeName))
		{
			if( -1 == mNwgStatus.mDmzStatus.mSio2DmzUse &&
				-1 == mNwgStatus.mDmzStatus.mMult1DmzUse)
			{
				return false;
			}
		}
		else if("".equals(typeName))
		{
			if(-1 == mNwgStatus.mDmzStatus.mLanDmzUse)
			{
				return false;
			}
		}
		else if("".equals(typeName))
		{
			if(-1 == mNwgStatus.mDmzStatus.mWanDmzUse)
			{
				return false;
			}
		}
		else if("".equals(typeName))
		{
			if(-1 == mNwgStatus.mDmzStatus.mPPPoEDmzUse)
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	protected void setStatus(LEDataInputStream ds) throws Exception 
	{
		// The superclass fields must be consumed first so that the stream is positioned at the DMZ
		// values.
		super.setStatus(ds);

		// Older firmware sends no DMZ values, so nothing more is read; -1 in every field makes the
		// DMZ queries report no support.
		if(false == this.isV36(true))
		{
			mNwgStatus.mDmzStatus.mLanDmzUse = -1;
			mNwgStatus.mDmzStatus.mWanDmzUse = -1;
			mNwgStatus.mDmzStatus.mSio1DmzUse = -1;
			mNwgStatus.mDmzStatus.mSio2DmzUse = -1;
			mNwgStatus.mDmzStatus.mMult1DmzUse = -1;
			mNwgStatus.mDmzStatus.mMult2DmzUse = -1;
			mNwgStatus.mDmzStatus.mMult3DmzUse = -1;
			mNwgStatus.mDmzStatus.mMult4DmzUse = -1;
			mNwgStatus.mDmzStatus.mMult5DmzUse = -1;
			mNwgStatus.mDmzStatus.mMult6DmzUse = -1;
			mNwgStatus.mDmzStatus.mMult7DmzUse = -1;
			mNwgStatus.mDmzStatus.mMult8DmzUse = -1;
			mNwgStatus.mDmzStatus.mPPPoEDmzUse = -1;
			
			return;
		}
		
		// 2byte
		mNwgStatus.mDmzStatus.mLanDmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mWanDmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mSio1DmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mSio2DmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mMult1DmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mMult2DmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mMult3DmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mMult4DmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mMult5DmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mMult6DmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mMult7DmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mMult8DmzUse = ds.readShortLE();
		mNwgStatus.mDmzStatus.mPPPoEDmzUse = ds.readShortLE();
	}
	
	public NwgStatus getStatus() throws NwgException 
	{
		// The shared status object itself is returned, so changes made by the caller affect this
		// instance.
		if(false == mNwgStatus.mValid)
		{
			throw new NwgException(this, NwgException.nINVALID_STATUS, "");
		}

		return mNwgStatus;
	}
	
	/*****************************************************************************************************************
	 * Clone
	 *****************************************************************************************************************/
	public Object clone() throws java.lang.CloneNotSupportedException 
	{
		// Narrows the inherited clone to this type; copying behavior comes from the superclass
		// chain.
		return (V36NwgInfo) super.clone();
	}
}
