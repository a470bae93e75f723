/*
 * Adds v34 version checks to the v33 manager by delegating to the current target gateway, throwing
 * NwgException with nINVALID_CURRENT_NWG when no target is set.
 */
package util.nwg.v34;

import util.nwg.NwgException;
import util.nwg.v33.V33NwgManager;


public class V34NwgManager extends V33NwgManager {
	public V34NwgManager() {
		super();
	}

	public V34NwgManager(boolean bOnlyNwgMode) {
		super(bOnlyNwgMode);
	}

	public boolean isV34() throws NwgException {
		if ( null == mTarget) {
			throw new NwgException( this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV34();
	}

	public boolean isV34(boolean blVer) throws NwgException {
		if ( null == mTarget) {
			throw new NwgException( this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV34( blVer);
	}

}
