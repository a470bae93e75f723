package util.nwg.v35;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.ShortEx;
import util.nwg.NwgException;
import util.nwg.v34.V34NwgInfo;

public class V35NwgInfo extends V34NwgInfo
{
	private final static short shMAX_ENCRYPTION_TABLE_COUNT = 512;
	private final static short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 0x01FF;
	private final static short shENCRYPTION_KEY_RESERVED = 0x0200;
	private final static short shENCRYPTION_KEY_XOR_COUNT = 0x0C00;
	private final static short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (short)(0xF000);

	private static final long ENTRY_INDEX[][]=
	{
	};

	private static final String DATA_PRIVATE_TABLE[]=
	{
		"",
		"",
		"",
	};

	private static final short CID_TABLE[][]=
	{
	};


	public V35NwgInfo(String InetAddress){ super(InetAddress); }
	public V35NwgInfo(InetAddress InetAddress){ super(InetAddress); }
	public V35NwgInfo(java.net.DatagramPacket packet){ super(packet); }

	protected byte [] getCommandId(String sCommand)
	{
		if(null == sCommand){ return null; }

		int commandIndex;

		if      (sCommand.equals("connect"           )){ commandIndex =  0; }
		else if (sCommand.equals("disconnect"        )){ commandIndex =  1; }
		else if (sCommand.equals("changeaccount"     )){ commandIndex =  2; }
		else if (sCommand.equals("getstatus"         )){ commandIndex =  3; }
		else if (sCommand.equals("clearstatus"       )){ commandIndex =  4; }
		else if (sCommand.equals("reboot"            )){ commandIndex =  5; }
		else if (sCommand.equals("search"            )){ commandIndex =  6; }
		else if (sCommand.equals("config"            )){ commandIndex =  7; }
		else if (sCommand.equals("settime"           )){ commandIndex =  8; }
		else if (sCommand.equals("reschedule"        )){ commandIndex =  9; }
		else if (sCommand.equals("changefw"          )){ commandIndex = 10; }
		else if (sCommand.equals("writeimage0"       )){ commandIndex = 11; }
		else if (sCommand.equals("writeimage2"       )){ commandIndex = 12; }
		else if (sCommand.equals("ipconfig"          )){ commandIndex = 13; }
		else if (sCommand.equals("wanportinfo"       )){ commandIndex = 14; }
		else { return null; }

		int	 iFwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());

		short shOemCode = getOemCode();
		int index = 0;
		byte [] btCommandId = new byte[2];

		if(true == V35NwgUtl.isV35(iFwVersion))
		{
			for(index = 0; index < ENTRY_INDEX.length; index++)
			{
				// Loop UNTIL predicate is true, or we hit the end of ENTRY_INDEX
				final int  iFW = (int)ENTRY_INDEX[index][0] & 0xFFFF0000;
				final short shOEM = (short)ENTRY_INDEX[index][1];
				if ((iFW == (iFwVersion & 0xFFFF0000)) && (shOEM == shOemCode)) break;
			}

			// An unknown entry runs past the table and yields null
			try
			{
				ShortEx.changeByteArray((short)CID_TABLE[index][commandIndex], btCommandId);
			}
			catch (Exception e){ return null; }
		}
		else
		{
			btCommandId = super.getCommandId(sCommand);
		}
		 
		return btCommandId;
	}

	protected byte [] getPrivateTable()
	{
		byte [] encryptionTable = null;

		int  iFwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short  shOemCode = getOemCode();	

		int  index = 0;

		if(true == V35NwgUtl.isV35(iFwVersion))
		{
			for (index = 0; index < ENTRY_INDEX.length; index++)
			{
				// Loop UNTIL predicate is true, or we hit the end of ENTRY_INDEX
				final int  iFW = (int)ENTRY_INDEX[index][0] & 0xFFFF0000;
				final short shOEM = (short)ENTRY_INDEX[index][1];
				if ((iFW == (iFwVersion & 0xFFFF0000)) && (shOEM == shOemCode)) break;
			}

			if(index != ENTRY_INDEX.length)
			{
				encryptionTable  = new byte[shMAX_ENCRYPTION_TABLE_COUNT];

				for(int k = 0; k < shMAX_ENCRYPTION_TABLE_COUNT; k++)
				{
					encryptionTable[k] = (byte)DATA_PRIVATE_TABLE[index].charAt(k);
				}
			}
		}
		else
		{
			encryptionTable = super.getPrivateTable();
		}

		return encryptionTable;
	}

	/**
	 * <B>Description</B>
	 * 
	 * This function checks whether the network given is V35 or not. 
	 * 
	 * <B>Return</B>
	 * 
	 * true, network is V35
	 * false, network is not V35
	 */
	public boolean isV35()
	{
		return V35NwgUtl.isV35(super.getFwVersion());
	}
	
	/**
	 * Description
	 * This function checks whether the network given is V35, or, when
	 * the parameter is true, V35 or any later major version.
	 * @param target if true, later major versions are accepted as well
	 * 
	 * Return
	 * true, network matches the requested major version
	 * false, otherwise
	 */
	public boolean isV35(
		boolean target 
		)
	{
		return V35NwgUtl.isV35(super.getFwVersion(), target); 
	}
	
	public boolean isPortAlive(int serialNumber) throws NwgException
	{
		// Check if V35 support check port internal function...
		if( false == V35NwgUtl.isSupportPortUse( getFwVersion() ) )
		{
		}
		
		if(false == mNwgStatus.mValid)
		{
			// use invalid status to invoke error.
			throw new NwgException(this, NwgException.nINVALID_STATUS    , "") ;
		}
		
		if(1 == mNwgStatus.mSerialStatus[serialNumber].mAlive)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isPortSupport(int serialNumber) throws NwgException
	{
		// Check if Network support check port internal function...
		if( false == V35NwgUtl.isSupportPortUse( getFwVersion() ) )
		{
			if( isV2 () ){ return false; }			//v2 is not supported internal switch (default is false)
			if( isSnap() ){ return false; }			//snap is reported as not supported

			return true;			//default ( true : supported )
		}
		
		if(false == mNwgStatus.mValid)
		{
			// use invalid status to invoke error.
			throw new NwgException(this, NwgException.nINVALID_STATUS    , "") ;
		}
		
		if ( -1 == mNwgStatus.mSerialStatus[serialNumber].mAlive )
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		//super clone...
		V35NwgInfo	wData = (V35NwgInfo)super.clone();
		
		//return clone object...
		return wData;
	}
}
