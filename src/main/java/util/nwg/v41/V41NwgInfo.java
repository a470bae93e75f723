/*
 * Extends the V40 device record with a lookup of command ids and a private byte table keyed by
 * firmware version and OEM code, plus version predicates. getCommandId and getPrivateTable first
 * pass the reported firmware version through V30SystemProperty. Only when the result passes
 * V41NwgUtl.isV41 do they search ENTRY_INDEX for a row that matches both the version, with its low
 * byte cleared, and the OEM code; otherwise they defer to the V40 implementation. The isV41 family
 * of predicates tests the raw firmware version instead.
 */
package util.nwg.v41;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.ShortEx;
import util.nwg.v40.V40NwgInfo;

public class V41NwgInfo extends V40NwgInfo
{
	private static final short shMAX_ENCRYPTION_TABLE_COUNT = 512;
	private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = shMAX_ENCRYPTION_TABLE_COUNT-1;
	private static final short shENCRYPTION_KEY_RESERVED = 512;
	private static final short shENCRYPTION_KEY_XOR_COUNT = 3072;
	private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = -4096;

	/**
	 * Each row pairs a firmware version with an OEM code. A row's position is reused as the row of
	 * CID_TABLE and the entry of DATA_PRIVATE_TABLE, so the three arrays must stay in the same
	 * order.
	 */
	private static final long [][] ENTRY_INDEX =
	{
		{4261888, 39},
	};
	private static final String [] DATA_PRIVATE_TABLE =
	{
		"",
	};
	/**
	 * Indexed as [entry row][command index], where the command index comes from the name chain in
	 * getCommandId.
	 */
	private static final short [][] CID_TABLE =
	{
	};

	public V41NwgInfo(String comm_mac)
	{
		super(comm_mac);
	}

	public V41NwgInfo(InetAddress addr)
	{
		super(addr);
	}

	public V41NwgInfo(DatagramPacket packet)
	{
		super(packet);
	}

	/**
	 * Maps a command name to a column, for example "reboot" to 5, then returns the two-byte id
	 * stored for the matching entry row. Returns null for a null or unrecognised name, or when the
	 * table lookup fails.
	 */
	protected	byte []	getCommandId(String cmd)
	{
		if (null == cmd) {
			return null;
		}

		int index = 0;

		if (cmd.equals("connect")) {
			index = 0;
		}
		else if (cmd.equals("disconnect")) {
			index = 1;
		}
		else if (cmd.equals("changeaccount")) {
			index = 2;
		}
		else if (cmd.equals("getstatus")) {
			index = 3;
		}
		else if (cmd.equals("clearstatus")) {
			index = 4;
		}
		else if (cmd.equals("reboot")) {
			index = 5;
		}
		else if (cmd.equals("search")) {
			index = 6;
		}
		else if (cmd.equals("config")) {
			index = 7;
		}
		else if (cmd.equals("settime")) {
			index = 8;
		}
		else if (cmd.equals("reschedule")) {
			index = 9;
		}
		else if (cmd.equals("changefw")) {
			index = 10;
		}
		else if (cmd.equals("writeimage0")) {
			index = 11;
		}
		else if (cmd.equals("writeimage2")) {
			index = 12;
		}
		else if (cmd.equals("ipconfig")) {
			index = 13;
		}
		else if (cmd.equals("wanportinfo")) {
			index = 14;
		}
		else if (cmd.equals("")) {
			index = 17;
		}
		else {
			return null;
		}

		// The selected version, not the raw getFwVersion value, drives both the isV41 test and the
		// row search.
		int		fwv = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short	oem = getOemCode();
		int		i = 0;
		byte []	res = new byte[2];

		if (V41NwgUtl.isV41(fwv)) {
			// When no row matches, i ends equal to ENTRY_INDEX.length.
			for (i = 0; i < ENTRY_INDEX.length; i++) {
				if ((((int)ENTRY_INDEX[i][0] & ~0xff) == (fwv & ~0xff)) && ((short)ENTRY_INDEX[i][1] == oem)) {
					break;
				}
			}

			// an unknown entry or command index ends up here as an out-of-range access
			try {
				ShortEx.changeByteArray(CID_TABLE[i][index], res);
			}
			catch (Exception e) {
				res = null;
			}
		}
		else {
			res = super.getCommandId(cmd);
		}
		return res;
	}

	/**
	 * Builds a new array of exactly shENCRYPTION_KEY_RESERVED bytes from the matched entry,
	 * keeping the low 8 bits of each char. For a V41 version with no matching row it returns null
	 * and does not fall back to the V40 table.
	 */
	protected	byte[] getPrivateTable() {
		int		fwv = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short	oem = getOemCode();
		int		i = 0;
		byte [] data = null;

		if (V41NwgUtl.isV41(fwv)) {
			int		fws = (fwv & ~0xff);

			for (i = 0; i < ENTRY_INDEX.length; i++) {
				if ((((int)ENTRY_INDEX[i][0] & ~0xff) == fws) && ((short)ENTRY_INDEX[i][1] == oem)) {
					break;
				}
			}
			if (i != ENTRY_INDEX.length) {
				data = new byte[shENCRYPTION_KEY_RESERVED];
				for (int j = 0; j < shENCRYPTION_KEY_RESERVED; j++) {
					data[j] = (byte)DATA_PRIVATE_TABLE[i].charAt(j);
				}
			}
		}
		else {
			data = super.getPrivateTable();
		}
		return data;
	}

	/**
	 * These predicates read the firmware version straight from the superclass, so they can
	 * disagree with the selected version used by the lookups above.
	 */
	public boolean isV41(){
		return V41NwgUtl.isV41(super.getFwVersion());
	}
	public boolean isV4103(){
		return V41NwgUtl.isV4103(super.getFwVersion());
	}
	public boolean isV4105() {
		return V41NwgUtl.isV4105(super.getFwVersion());
	}
	public boolean isV4106() {
		return V41NwgUtl.isV4106(super.getFwVersion());
	}
	public boolean isV4107() {
		return V41NwgUtl.isV4107(super.getFwVersion());
	}
	public boolean isV4108() {
		return V41NwgUtl.isV4108(super.getFwVersion());
	}

	/**
	 * With more true, each test also accepts any higher version; see V41NwgUtl.
	 */
	public boolean isV41(boolean more)
	{
		return V41NwgUtl.isV41(super.getFwVersion(), more);
	}
	public boolean isV4103(boolean more) {
		return V41NwgUtl.isV4103(super.getFwVersion(), more);
	}
	public boolean isV4105(boolean more) {
		return V41NwgUtl.isV4105(super.getFwVersion(), more);
	}
	public boolean isV4106(boolean more) {
		return V41NwgUtl.isV4106(super.getFwVersion(), more);
	}
	public boolean isV4107(boolean more) {
		return V41NwgUtl.isV4107(super.getFwVersion(), more);
	}
	public boolean isV4108(boolean more) {
		return V41NwgUtl.isV4108(super.getFwVersion(), more);
	}

	@Override
	public Object clone() throws CloneNotSupportedException{
		return (V41NwgInfo) super.clone();
	}

}
