package util.nwg;

import util.nwg.v43.V43NwgManager;

/**
 * V3シリーズ対応のP2P装置管理ＣＬＡＳＳです
 */
public class NwgManager extends V43NwgManager {

	/** コンストラクタ */
	public NwgManager(){
		super();
	}

	/**
	 * コンストラクタ
	 * @param _use boolean trueな場合<br>Facilityを使用したスレッド処理を行います<br>
	 */
	public NwgManager( boolean _use ){
		super(_use);
	}

}
