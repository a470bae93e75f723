/*
 * Adds a v4.3 firmware update path to the V42NwgManager chain and exposes v4.3 checks for the
 * current target camera. revisionup serialises updates per IP address through the
 * V30NwgManager.mRevisionUpIp list, which all manager instances share. It waits while the IP is
 * listed, registers it, and builds one image from the V43SystemProperty parts. It then sends the
 * image, reboots the camera and removes the IP. A current target (mTarget) must be set first;
 * otherwise the methods throw NwgException with nINVALID_CURRENT_NWG. Other latest versions or OEM
 * codes go to the parent's revisionup.
 */
package util.nwg.v43;

import system.v30.V30SystemProperty;
import system.v43.V43SystemProperty;

import util.nwg.NwgException;
import util.nwg.NwgInfo;
import util.nwg.V3Nwg;
import util.nwg.v30.V30NwgManager;
import util.nwg.v32.V32Nwg;
import util.nwg.v42.V42NwgManager;

/**
 *ネットワークカメラ管理デフォルトクラス:v4.3XX向け
 *
 */
public class V43NwgManager extends V42NwgManager {

    /**
     * コンストラクタ
     */
    public V43NwgManager() {
    }

    /**
     * コンストラクタ
     * @param an 上位クラスのコンストラクタへ渡すフラグ
     */
    public V43NwgManager(boolean an) {
        super(an);
    }

    /**
     * v4.3xxであるか判定
     * @return  v4.3xxであれば *true* それ以外は *false*を返す
     */
    public boolean isV43() throws NwgException {
		// Fails with nINVALID_CURRENT_NWG when no target camera is selected; otherwise the result
		// comes from the target's own isV43 check.
		if (null == mTarget) throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		return mTarget.isV43();
	}
    /**
     * v4.3xxであるか判定
     * @param  isRC *true*=v4.3xx以降も含めて判定　*false*=v4.3xxのみで判定
     * @return  v4.3xxであれば *true* それ以外は *false*を返す
     */
    public boolean isV43(boolean isRC) throws NwgException {
		if (null == mTarget) throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		return mTarget.isV43(isRC);
	}

    /**
     * 最新版へのリビジョンアップ実行
     * @param isBoot BOOTもリビジョンアップするのは *true*
     * @param shOemCode リビジョンアップするOEMコード
     * @exception NwgException 各種のNWG例外
     */
    public synchronized void revisionup(boolean isBoot, short shOemCode) throws NwgException {
    	//最新版はv4.3xx以上、且つOEMコード37?
    	if ((0x430000 <= V30SystemProperty.getLatestFwVersion())
    			&& (MRL16OPT01 == shOemCode)) {

    		NwgInfo dev;
    		// The null check comes before the lock, so no IP is registered for a missing target.
    		if (null == mTarget) {
    			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
    		}
        	dev = mTarget;
            // The dotted IP text is the key in the shared list, so two managers aimed at the same
            // camera contend for one entry.
            String strIP = mTarget.getIpAddress().getHostAddress();

        	//同IPのカメラに対してリビジョンアップを二重に実行させないためのロック
        	int nRetry = 0;
        	// Synchronising on the shared list guards the check-and-add as one step and lets wait
        	// release the monitor for one second at a time.
        	synchronized (V30NwgManager.mRevisionUpIp) { //他のインスタンスとも排他する
	           	while (true) {
	        		if (-1 != V30NwgManager.mRevisionUpIp.indexOf(strIP)) {
	        			//リビジョンアップ実行中のIPがあった場合
	                	try {
	                		V30NwgManager.mRevisionUpIp.wait(1000);
	                		// nRetry is tested before it is incremented, so the stale entry is
	                		// removed on the 302nd one-second wait, about five minutes;
	                		// removeElement drops only one occurrence of the IP.
	                		if (300 < nRetry++) { //待機回数超過でロックを解除
	                			V30NwgManager.mRevisionUpIp.removeElement(strIP);
	                		}
	                	} catch (InterruptedException e) {
	                		//リビジョンアップ待ち中に割り込まれた場合は中止(他の処理のロックは残す)
	                		Thread.currentThread().interrupt();
	                		// An interrupted wait restores the interrupt flag and aborts before
	                		// the IP is registered, so entries held by other updates stay listed.
	                		throw new NwgException(this, NwgException.nFAILED_REVISION_UP, "");
	                	}
	            	} else {
	            		break;
	            	}
	        	}
	            //リビジョンアップを実行するネットワークカメラIPを登録
	            V30NwgManager.mRevisionUpIp.addElement(strIP);
        	}

    		try {
            //4.3XXイメージデータ取得
            	byte[] bootImageTmp = V43SystemProperty.getOptBlCode(shOemCode, V30SystemProperty.getLatestFwVersion(), dev.getRomSize());
            	byte[] colImageTmp = V43SystemProperty.getOptColCode(shOemCode, V30SystemProperty.getLatestFwVersion(), dev.getRomSize());
            	byte[] imageTemp0 = V43SystemProperty.getSiCode(shOemCode, V30SystemProperty.getLatestFwVersion(), dev.getRomSize());
            	byte[] imageTemp1 = V43SystemProperty.getFwCode(shOemCode, V30SystemProperty.getLatestFwVersion(), dev.getRomSize());
            	// All four parts must be present; any null part gives nFAILED_READ_SYSTEMFILE, and
            	// the catch below still removes the IP.
            	if ((bootImageTmp != null) && (colImageTmp != null) && (imageTemp0 != null) && (imageTemp1 != null)) {
            		byte[] sendCodeEnv = new byte[imageTemp0.length];
            		System.arraycopy(imageTemp0, 0, sendCodeEnv, 0, imageTemp0.length);
            		// The image is boot, col, SI, a copy of SI, then firmware; with part lengths
            		// 4, 2, 3 and 5 the total is 17 and the parts start at 0, 4, 6, 9 and 12.
            		byte[] sendcodeTemp = new byte[bootImageTmp.length+colImageTmp.length+imageTemp0.length + sendCodeEnv.length+imageTemp1.length];
            		System.arraycopy(bootImageTmp, 0, sendcodeTemp, 0, bootImageTmp.length);
            		System.arraycopy(colImageTmp, 0, sendcodeTemp, bootImageTmp.length, colImageTmp.length);
            		System.arraycopy(imageTemp0, 0, sendcodeTemp, bootImageTmp.length+colImageTmp.length, imageTemp0.length);
            		System.arraycopy(sendCodeEnv, 0, sendcodeTemp, bootImageTmp.length+colImageTmp.length+imageTemp0.length, sendCodeEnv.length);
            		System.arraycopy(imageTemp1, 0, sendcodeTemp, bootImageTmp.length+colImageTmp.length+imageTemp0.length + sendCodeEnv.length, imageTemp1.length);
            		V32Nwg nwg = new V3Nwg();
            		nwg.setChangefwData(dev, sendcodeTemp);
            		V30SystemProperty.println(LOG_INFO, "Now rebooting...");
            		// The reboot follows the transfer so the camera starts from the new image; the
            		// IP is removed only after both steps succeed.
            		nwg.reboot(dev);
            		V30NwgManager.mRevisionUpIp.removeElement(strIP);
            	} else {
            		throw new NwgException(this, NwgException.nFAILED_READ_SYSTEMFILE, "");
            	}
            } catch (NwgException e) {
            	// An NwgException from the transfer or the reboot also frees the IP before being
            	// rethrown, so later updates of that camera are not blocked.
            	V30NwgManager.mRevisionUpIp.removeElement(strIP);
            	throw e;
            }
    	} else {
    		// v4.3xx未満の最新版、
    		// またはOEMコード37以外の場合のリビジョンアップ処理に流す
    		super.revisionup(isBoot, shOemCode);
    	}
    }
}
