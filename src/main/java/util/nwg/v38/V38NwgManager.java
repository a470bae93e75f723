/*
 * Adds v3.8 version checks on the current device (mTarget) to the v3.7 manager, together with a
 * firmware rewrite procedure. Each method throws NwgException when no current device is set.
 * revisionup first claims the device's IP address in the shared mRevisionUpIp list, waiting while
 * another call holds it. It then builds a combined image from system files, sends it with
 * changefw, reboots the device and releases the address.
 */
package util.nwg.v38;

import system.v30.V30SystemProperty;
import system.v43.V43SystemProperty;

import util.nwg.NwgException;
import util.nwg.NwgInfo;
import util.nwg.V3Nwg;
import util.nwg.v32.V32Nwg;
import util.nwg.v37.V37NwgManager;

/**
 * NWG管理クラス。
 */
public class V38NwgManager extends V37NwgManager {
    // ############################################################
    // コンストラクタ ###
    // ############################################################

    /**
     * コンストラクタ。 デフォルトコンストラクタ。
     */
    public V38NwgManager() {
        super();
    }

    /**
     * コンストラクタ。 引数付きコンストラクタ。
     * 
     * @param bUpdateConnect ブロードキャストパケットで接続するNWGに関する情報の更新を行う場合true
     *            (initializeされる)
     */
    public V38NwgManager(boolean bUpdateConnect) {
        super(bUpdateConnect);
    }

    // ############################################################
    // NWG操作 ###
    // ############################################################

    public boolean isV38() throws NwgException {
        // 「現在のNWG」がないことを例外とする
        if (null == this.mTarget) {
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        return this.mTarget.isV38();
    }

    /**
     * bUpperVersionがfalseの場合、現在のNWGのファームウェアバージョンが Ver.3.8か調べる。 trueの場合、Ver.3.8以上か調べる。
     * 
     * @param bUpperVersion
     * @return 現在のNWGのファームウェアバージョンが Ver3.8かどうかを示すboolean値
     * @throws NwgException 現在のNWGがない場合
     */
    public boolean isV38(boolean bUpperVersion) throws NwgException {
        // 「現在のNWG」がないことを例外とする
        if (null == this.mTarget) {
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        return this.mTarget.isV38(bUpperVersion);
    }

    /**
     * リビジョンアップ支援処理を行う。 
     * @param bIsSi 
     * @param shOemCode OEMコード
     * @exception NwgException リビジョンアップ・支援処理に失敗した場合
     * @exception NwgException 現在のNWGがない場合 
     */
    public synchronized void revisionup(boolean bIsSi, short shOemCode) throws NwgException {

        byte[] aryFw;
        byte[] ary1stBootImage = null;
        byte[] aryImage = null;

        // 「現在のNWG」がないことを例外とする
        if (null == this.mTarget) {
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        // 自分を退避
        NwgInfo infoTarget = this.mTarget;

        // The IP string, not the info object, is the key in mRevisionUpIp. Two callers that hold
        // different info objects for the same address therefore still exclude each other.
        String szIp = this.mTarget.getIpAddress().getHostAddress();
        // Counts one-second waits. After more than 300 of them (about five minutes), the other
        // holder's entry is removed so that the next pass can register this call.
        int nCounter = 0;
        // 他のインスタンスとも排他するため、共有リストで同期する
        synchronized (mRevisionUpIp) {
            while (true) {
                // 「引数のIPアドレス」と同じIPアドレスに対して既に処理がされていたら、処理完了を待つ
                if (-1 == mRevisionUpIp.indexOf(szIp)) {
                    // 処理中としてIPアドレスを登録する
                    mRevisionUpIp.addElement(szIp);
                    break;
                }
                try {
                    // wait releases the list's monitor while it waits, and the one-second timeout
                    // makes the loop check the list again even if nothing notifies it.
                    mRevisionUpIp.wait(1000);
                    // 5分待っても終わらない場合は登録を解除する
                    if (nCounter++ > (5 * 60)) {
                        this.mRevisionUpIp.removeElement(szIp);
                    }
                } catch (InterruptedException e) {
                    // 待機中に割り込まれた場合は中止する(他の処理の登録は残す)
                    Thread.currentThread().interrupt();
                    throw new NwgException(this, NwgException.nFAILED_REVISION_UP, "");
                }
            }
        }
        // From here on, this call owns the address entry. The NwgException handler removes the
        // entry before it rethrows.
        try {
            // FwVersion
            aryFw = V43SystemProperty.getFwCode(shOemCode, V30SystemProperty.getLatestFwVersion(), infoTarget.getRomSize());
            // Both images are selected by the caller's OEM code, the latest firmware version and
            // the target's ROM size, not by the target's current firmware.
            ary1stBootImage = V43SystemProperty.getSiCode(shOemCode, V30SystemProperty.getLatestFwVersion(), infoTarget.getRomSize());

            // If either system file could not be read, the call fails here before anything is sent
            // to the device.
            if (null == aryFw || null == ary1stBootImage) {
                throw new NwgException(this, NwgException.nFAILED_READ_SYSTEMFILE, "");
            }
            // 1stBootImage→1stBootImage→FWイメージファイル の順番
            // 1stBootImage用バイト配列を生成
            byte[] aryCopy1st = new byte[ary1stBootImage.length];
            // 1stBootImage 退避
            System.arraycopy(ary1stBootImage, 0, aryCopy1st, 0, ary1stBootImage.length);
            // The layout is boot image, the same boot image again, then firmware. For example, a
            // 4-byte boot image and a 10-byte firmware give 18 bytes, with the copies starting at
            // offsets 0, 4 and 8.
            aryImage = new byte[ary1stBootImage.length + aryCopy1st.length + aryFw.length];
            System.arraycopy(ary1stBootImage, 0, aryImage, 0, ary1stBootImage.length);
            System.arraycopy(aryCopy1st, 0, aryImage, ary1stBootImage.length, aryCopy1st.length);
            System.arraycopy(aryFw, 0, aryImage, ary1stBootImage.length + aryCopy1st.length, aryFw.length);
            // FW-Updater実行
            V32Nwg nwg = new V3Nwg();
            // ファームウェア更新(changefw)コマンド実行
            nwg.setChangefwData(infoTarget, aryImage);
            // リブートを実行する
            V30SystemProperty.println(LOG_INFO, "Now rebooting...");
            // The reboot is sent only after setChangefwData has returned without throwing.
            nwg.reboot(infoTarget);

            // 支援処理中リストからIPアドレスを削除する(処理中の表示消す)
            this.mRevisionUpIp.removeElement(szIp);

        } catch (NwgException e) {
            // 支援処理中リストからIPアドレスを削除する(処理中の表示消す)
            this.mRevisionUpIp.removeElement(szIp);
            throw e;
        }
        // リビジョンアップ・支援 終了。
    }
}
