/*
 * Supplies the command IDs and the private table for firmware that V38NwgUtl.isV38 accepts, and
 * defers all other firmware to V37NwgInfo. A row of ENTRY_INDEX is chosen by matching the
 * firmware's upper 16 bits and the OEM code. That row's position then indexes CID_TABLE and
 * DATA_PRIVATE_TABLE. getCommandId first maps a command name to a column number, then turns the
 * short stored in that column into a two-byte array.
 */
package util.nwg.v38;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.ShortEx;
import util.nwg.v37.V37NwgInfo;

public class V38NwgInfo extends V37NwgInfo
{
	//===============================	定数
	private final static short			shMAX_ENCRYPTION_TABLE_COUNT		= 512;
	private final static short			shENCRYPTION_KEY_FIRST_TABLE_OFFSET	= 511;
	private final static short			shENCRYPTION_KEY_RESERVED			= 512;
	private final static short			shENCRYPTION_KEY_XOR_COUNT			= 3072;
	private final static short			shENCRYPTION_KEY_NEXT_TABLE_OFFSET	= -4096;

	//===============================	メンバー定数
	private final static long[][] ENTRY_INDEX						= {
		{0x00380000L, 0x0025L}
	};
	private final static String[] DATA_PRIVATE_TABLE	= {
""
	};
	private final static short[][] CID_TABLE			= {
	};

	//===============================	コンストラクタ
	public V38NwgInfo(String fwid)
	{
		super(fwid);
	}
	public V38NwgInfo(InetAddress accessPoint)
	{
		super(accessPoint);
	}
	public V38NwgInfo(DatagramPacket searchResponse)
	{
		super(searchResponse);
	}
	//===============================	メソッド
	protected byte[] getCommandId(String commandName)
	{
		// A null name yields null, and so does any unrecognised name at the final else.
		if (null == commandName)
		{
			return null;
		}
		int index = 0;

		if (commandName.equals("connect"))
		{
			index = 0;
		}
		else if (commandName.equals("disconnect"))
		{
			index = 1;
		}
		else if (commandName.equals("changeaccount"))
		{
			index = 2;
		}
		else if (commandName.equals("getstatus"))
		{
			index = 3;
		}
		else if (commandName.equals("clearstatus"))
		{
			index = 4;
		}
		else if (commandName.equals("reboot"))
		{
			index = 5;
		}
		else if (commandName.equals("search"))
		{
			index = 6;
		}
		else if (commandName.equals("config"))
		{
			index = 7;
		}
		else if (commandName.equals("settime"))
		{
			index = 8;
		}
		else if (commandName.equals("reschedule"))
		{
			index = 9;
		}
		else if (commandName.equals("changefw"))
		{
			index = 10;
		}
		else if (commandName.equals("writeimage0"))
		{
			index = 11;
		}
		else if (commandName.equals("writeimage2"))
		{
			index = 12;
		}
		else if (commandName.equals("ipconfig"))
		{
			index = 13;
		}
		else if (commandName.equals("wanportinfo"))
		{
			index = 14;
		}
		else if	(commandName.equals(""))
		{
			index = 17;
		}
		else
		{
			return null;
		}
		// The reported version is first mapped to the most suitable supported version. isV38()
		// below tests the raw version instead, so the two can disagree.
		int fwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short oemCode = getOemCode();
		byte[] idArray = new byte[2];
		if (V38NwgUtl.isV38(fwVersion))
		{
			//	メジャーバージョンとOEMコードが一致するテーブルを探す
			int tableIndex;
			// If no row matches, tableIndex ends equal to ENTRY_INDEX.length. The table access
			// then throws, and the catch below turns that into null.
			for (tableIndex = 0; tableIndex < ENTRY_INDEX.length; tableIndex++)
			{
				long firmVer = ENTRY_INDEX[tableIndex][0];
				// The value is cast to int and masked to keep only the major part. For example,
				// x0012 in the low half is discarded before the comparison.
				int majorVer = ((int)firmVer) & 0xffff0000;
				if ((majorVer == (fwVersion & 0xffff0000))
				&&	((short)ENTRY_INDEX[tableIndex][1] == oemCode))
				{
					break;
				}
			}
			try
			{
				// Any index failure, whether in the row or the column, is swallowed and returned
				// as null.
				ShortEx.changeByteArray(CID_TABLE[tableIndex][index], idArray);
				return idArray;
			}
			catch (Exception e)
			{
				return null;
			}
		}
		else
		{
			return super.getCommandId(commandName);
		}
	}
	protected byte[] getPrivateTable()
	{
		int fwVersion = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short oemCode = getOemCode();
		byte[] privateKey = null;
		if (V38NwgUtl.isV38(fwVersion))
		{
			int keyIndex;
			int targetVer = fwVersion & 0xffff0000;

			for (keyIndex = 0; keyIndex < ENTRY_INDEX.length; keyIndex++)
			{
				long firmVer = ENTRY_INDEX[keyIndex][0];
				int majorVer = ((int)firmVer) & 0xffff0000;
				if ((majorVer == targetVer)
				&&	((short)ENTRY_INDEX[keyIndex][1] == oemCode))
				{
					break;
				}
			}
			// Unlike getCommandId, a missing match here leaves privateKey null without throwing.
			if (keyIndex != ENTRY_INDEX.length)
			{
				int index;
				privateKey = new byte[shMAX_ENCRYPTION_TABLE_COUNT];
				for (index = 0; index < shMAX_ENCRYPTION_TABLE_COUNT; index++)
				{
					// Each char is narrowed to a byte, so only its low 8 bits are kept. The
					// selected entry must be at least shMAX_ENCRYPTION_TABLE_COUNT characters
					// long, or charAt throws.
					privateKey[index] = (byte)DATA_PRIVATE_TABLE[keyIndex].charAt(index);
				}
			}
		}
		else
		{
			privateKey = super.getPrivateTable();
		}
		return privateKey;
	}
	public boolean isV38()
	{
		// Uses the raw firmware version, without the suitability mapping that the lookups apply.
		int fwVersion = super.getFwVersion();
		return V38NwgUtl.isV38(fwVersion);
	}
	public boolean isV38(boolean equalUpper)
	{
		int fwVersion = super.getFwVersion();
		return V38NwgUtl.isV38(fwVersion, equalUpper);
	}
	public Object clone()
		throws CloneNotSupportedException
	{
		// The cast narrows the inherited clone result to this type.
		return (V38NwgInfo)super.clone();
	}
}
