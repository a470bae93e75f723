/*
 * Converts TFTP client errors whose error number is TFTP_ERROR_UNDEFINED into DMZ-specific
 * NwgException codes by matching the text that analizeErrorMessage extracts from the error
 * message. Errors that match none of the known texts, and all other error numbers, go to the
 * inherited translation.
 */
package util.nwg.v36;

import tftp.TftpClientException;

import util.nwg.NwgException;
import util.nwg.v33.V33Nwg;

public class V36Nwg extends V33Nwg
{
	//============================ メソッド
	protected void exchangeTftpToNwgException(TftpClientException e)
		throws NwgException
	{
		// Only undefined-number errors are checked for the DMZ texts; any other error number skips
		// straight to the superclass.
		if (TFTP_ERROR_UNDEFINED == e.getErrorNumber())
		{
			String errString = analizeErrorMessage(e.getErrorMessage());
			if (errString.equals("already enable"))
			{
				throw new NwgException(this, NwgException.nDMZ_ALREADY_ENABLE, "");
			}
			else if (errString.equals("already disable"))
			{
				throw new NwgException(this, NwgException.nDMZ_ALREADY_DISABLE, "");
			}
			else if (errString.equals("state is disable"))
			{
				throw new NwgException(this, NwgException.nDMZ_STATE_IS_DISABLE, "");
			}
			else if (errString.equals("unused setting"))
			{
				throw new NwgException(this, NwgException.nDMZ_UNUSED_SETTING, "");
			}
			else if (errString.equals("illegal unit"))
			{
				throw new NwgException(this, NwgException.nDMZ_ILLEGAL_UNIT, "");
			}
			else if (errString.equals("invalid ip change"))
			{
				throw new NwgException(this, NwgException.nDMZ_INVALID_IP_CHANGE, "");
			}
			else if (errString.equals("ip change not masquerade mode"))
			{
				throw new NwgException(this, NwgException.nDMZ_NOT_MASQUERADE_MODE, "");
			}
		}
		// Each matched text above throws, so this runs only when no DMZ code applied.
		super.exchangeTftpToNwgException(e);
	}
}
