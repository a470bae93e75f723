/*
 * Adds queries that forward to the currently selected device held in mTarget, and throws
 * nINVALID_CURRENT_NWG when no device is selected. The DMZ host support query retries once after
 * refreshStatus if the device reports an invalid status.
 */
package util.nwg.v36;

import util.nwg.NwgException;
import util.nwg.v35.V35NwgManager;

public class V36NwgManager extends V35NwgManager
{
	//============================ フィールド

	//============================ コンストラクタ
	public V36NwgManager()
	{
	}
	public V36NwgManager(boolean nonPreserver)
	{
		super(nonPreserver);
	}
	//============================ メソッド
	public boolean isV36()
		throws NwgException
	{
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV36();
	}
	public boolean isV36(boolean equalUpper)
		throws NwgException
	{
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV36(equalUpper);
	}
	public boolean isDmzHostSupport()
		throws NwgException
	{
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
        try
        {
			return mTarget.isDmzHostSupport();
		}
		catch (NwgException e)
		{
			// Only nINVALID_STATUS triggers a refresh. The retry is not guarded, so a second
			// failure propagates to the caller.
			if (NwgException.nINVALID_STATUS == e.getErrorNumber())
			{
				refreshStatus();
				return mTarget.isDmzHostSupport();
			}
			throw e;
		}
	}
}
