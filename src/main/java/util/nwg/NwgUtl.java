package util.nwg;

import util.nwg.v43.V43NwgUtl;

/**
 * Title:        NWG<br>
 * Description:<Br>
 *
 *					V3以降用の各種コマンドに対応しているクラスです。<Br>
 *  			V3以降対応コマンドについての内容は、V3NwgCommand定数群を参照して下さい。<Br>
 *
 *					コマンドの発行、PINGによる接続確認、及び書き込み処理を行います。<Br>
 *
 */
public final class NwgUtl extends V43NwgUtl {

	/** コンストラクタ */
	public NwgUtl(){ super(); }

}
