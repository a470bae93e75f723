/*
 * Adds v4.0 and v4.0.04 firmware checks on the current device to the v3.8 manager. Each check
 * throws NwgException with nINVALID_CURRENT_NWG when mTarget is null. Otherwise it returns the
 * answer of the method with the same name on mTarget.
 */
package util.nwg.v40;

import util.nwg.NwgException;
import util.nwg.v38.V38NwgManager;

/**
 * NWG管理クラス。
 */
public class V40NwgManager extends V38NwgManager {
    // ############################################################
    // コンストラクタ ###
    // ############################################################

    /**
     * コンストラクタ。 デフォルトコンストラクタ。
     */
    public V40NwgManager() {
        // Does nothing beyond the superclass constructor.
        super();
    }

    /**
     * コンストラクタ。 引数付きコンストラクタ。
     * 
     * @param bUpdateConnect ブロードキャストパケットで接続するNWGに関する情報の更新を行う場合true
     *            (initializeされる)
     */
    public V40NwgManager(boolean bUpdateConnect) {
        // bUpdateConnect is passed on unchanged, and any initialisation it triggers happens in the
        // superclass.
        super(bUpdateConnect);
    }

    // ############################################################
    // NWG操作 ###
    // ############################################################

    public boolean isV40() throws NwgException {
        // 「現在のNWG」がないことを例外とする
        if (null == this.mTarget) {
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        // Answers from the firmware version held by the current device's info object.
        return this.mTarget.isV40();
    }

    /**
     * Same null guard as isV40, but asks mTarget for the v4.0.04 test instead.
     */
    public boolean isV4004() throws NwgException {
        // 「現在のNWG」がないことを例外とする
        if (null == this.mTarget) {
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        return this.mTarget.isV4004();
    }

    /**
     * bUpperVersionがfalseの場合、現在のNWGのファームウェアバージョンが Ver.4.0か調べる。 trueの場合、Ver.4.0以上か調べる。
     * 
     * @param bUpperVersion
     * @return 現在のNWGのファームウェアバージョンが Ver4.0かどうかを示すboolean値
     * @throws NwgException 現在のNWGがない場合
     */
    public boolean isV40(boolean bUpperVersion) throws NwgException {
        // 「現在のNWG」がないことを例外とする
        if (null == this.mTarget) {
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        // true widens the test to any later firmware, and false requires exactly v4.0.
        return this.mTarget.isV40(bUpperVersion);
    }

    /**
     * bUpperVersionがfalseの場合、現在のNWGのファームウェアバージョンが Ver.4.0.04か調べる。 trueの場合、Ver.4.0.04以上か調べる。
     * 
     * @param bUpperVersion
     * @return 現在のNWGのファームウェアバージョンが Ver4.0.04かどうかを示すboolean値
     * @throws NwgException 現在のNWGがない場合
     */
    public boolean isV4004(boolean bUpperVersion) throws NwgException {
        // 「現在のNWG」がないことを例外とする
        if (null == this.mTarget) {
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        // true also accepts firmware above v4.0.04, and false requires exactly v4.0.04.
        return this.mTarget.isV4004(bUpperVersion);
    }
}
