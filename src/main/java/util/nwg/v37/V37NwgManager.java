/*
 * Adds isV37 queries that forward to the selected device in mTarget. If no device is selected,
 * they throw nINVALID_CURRENT_NWG before any call is made.
 */
package util.nwg.v37;

import util.nwg.NwgException;
import util.nwg.v36.V36NwgManager;

public class V37NwgManager extends V36NwgManager
{
	//============================ フィールド

	//============================ コンストラクタ
	public V37NwgManager()
	{
	}
	public V37NwgManager(boolean nonPreserver)
	{
		super(nonPreserver);
	}
	//============================ メソッド
	public boolean isV37()
		throws NwgException
	{
		// The null check must come first, because mTarget is dereferenced on the return line.
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV37();
	}
	public boolean isV37(boolean equalUpper)
		throws NwgException
	{
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV37(equalUpper);
	}
}
