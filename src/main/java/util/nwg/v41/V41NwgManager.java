/*
 * Adds V41 firmware-version queries to the V40 manager by delegating to the current device held in
 * mTarget. Every query first checks that a target is set. If none is set, it throws NwgException
 * with code nINVALID_CURRENT_NWG and an empty message, so a target must be chosen before any of
 * these calls.
 */
package util.nwg.v41;

import util.nwg.NwgException;
import util.nwg.v40.V40NwgManager;

public class V41NwgManager extends V40NwgManager
{
	/**
	 * Has no explicit super call, so the V40 manager's no-argument constructor runs.
	 */
	public V41NwgManager()
	{
	}

	public V41NwgManager(boolean is_simulator)
	{
		super(is_simulator);
	}

	/**
	 * Asks whether the current target's firmware is exactly in the V41 line. The other no-argument
	 * queries use the same guard-then-delegate pattern for their point versions.
	 */
	public boolean isV41() throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV41();
	}
	public boolean isV4103() throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV4103();
	}
	public boolean isV4105() throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV4105();
	}
	public boolean isV4106() throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV4106();
	}
	public boolean isV4107() throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV4107();
	}
	public boolean isV4108() throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV4108();
	}

	/**
	 * The boolean overloads pass more through unchanged, so true asks whether the target runs the
	 * named version or a later one.
	 */
	public boolean isV41(boolean more) throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV41(more);
	}
	public boolean isV4103(boolean more) throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV4103(more);
	}
	public boolean isV4105(boolean more) throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV4105(more);
	}
	public boolean isV4106(boolean more) throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV4106(more);
	}
	public boolean isV4107(boolean more) throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV4107(more);
	}
	public boolean isV4108(boolean more) throws NwgException
	{
		if (null == mTarget) {
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV4108(more);
	}
}
