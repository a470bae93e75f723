/*
 * Adds V33 generation checks to the manager by delegating to the current target device held in
 * mTarget.
 */
package util.nwg.v33;

import util.nwg.NwgException;
import util.nwg.v32.V32NwgManager;

/**
* このクラスはV33.x世代のRS-Tシリーズに対してのコントロールを受け持つ上位クラスです。
*/
public class V33NwgManager extends V32NwgManager {
///////////////////////////////////////////////////////////////////////////////
public V33NwgManager() {
	super();
}
///////////////////////////////////////////////////////////////////////////////
public V33NwgManager( boolean noAttribute ) {
	super( noAttribute );
}
///////////////////////////////////////////////////////////////////////////////
// Access process
///////////////////////////////////////////////////////////////////////////////
/**
 * 現在の機器がV33.x世代か否かを判定します。
 */
public boolean isV33() throws NwgException {
	if( null == mTarget ) {
		// With no current device selected the check has no answer, so nINVALID_CURRENT_NWG is
		// thrown rather than returning false.
		throw new NwgException( this, NwgException.nINVALID_CURRENT_NWG, "" );
	} else {
		return mTarget.isV33();
	}
}
///////////////////////////////////////////////////////////////////////////////
/**
 * V33.x世代の判定
 * @param mother trueならV33.x以降の世代も含めて判定します
 */
public boolean isV33( boolean mother ) throws NwgException {
	if( null == mTarget ) {
		throw new NwgException( this, NwgException.nINVALID_CURRENT_NWG, "" );
	} else {
		// The flag is passed unchanged to the target's own isV33.
		return mTarget.isV33( mother );
	}
}
}
