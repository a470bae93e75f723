/*
 * Extends the V41 manager with V42 checks on the selected NWG (mTarget) and with a V42-specific
 * firmware revision-up. Both isV42 methods throw NwgException when no NWG is selected. revisionup
 * takes the V42 path only when the latest firmware version is at least 0x00420600 and the OEM code
 * equals MRL16OPT01; otherwise it delegates to V41NwgManager. On the V42 path it registers the
 * target's IP in the shared V30NwgManager.mRevisionUpIp so that updates of one address run one at
 * a time across manager instances. It then builds the image, sends it and reboots.
 */
package util.nwg.v42;

import system.v30.V30SystemProperty;
import system.v43.V43SystemProperty;

import util.nwg.NwgException;
import util.nwg.NwgInfo;
import util.nwg.V3Nwg;
import util.nwg.v30.V30NwgManager;
import util.nwg.v32.V32Nwg;
import util.nwg.v41.V41NwgManager;

/** <p>Utility for V42NWG</p>
*/

public class V42NwgManager extends V41NwgManager {

	/*------------------------------------------------*/
	/**
	 * V42NwgManagerオブジェクトを作成する。
	 */
	/*------------------------------------------------*/
	public V42NwgManager()
	{
		super();
	}

	/*------------------------------------------------*/
	/**
	 * V42NwgManagerオブジェクトを作成する。
	 * @param isAutoMode Detectionのスレッドを開始する場合はtrue,しない場合はfalse
	 */
	/*------------------------------------------------*/
	public V42NwgManager(boolean isAutoMode)
	{
		super(isAutoMode);
	}

	/*------------------------------------------------*/
	/**
	 * V42NWGかの判定を行う。<BR>
	 * 初回起動などで、NWGが選択されていない場合はエラーとする。<BR>
	 * @return V42NWGの場合、true
	 * @exception NwgException NWGが選択されていない場合に発生する
	*/
	/*------------------------------------------------*/
	public boolean isV42() throws NwgException
	{
		if(null == mTarget){
			throw (new NwgException(this, NwgException.nINVALID_CURRENT_NWG, ""));
		}
		return (mTarget.isV42());
	}

	/*------------------------------------------------*/
	/**
	 * V42NWGかの判定を行う。<BR>
	 * 初回起動などで、NWGが選択されていない場合はエラーとする。<BR>
	 * @param isV42LaterSupported V42以降もサポートする場合、true、ではない場合、false。
	 * @return V42NWGの場合、true
	 * @exception NwgException NWGが選択されていない場合に発生する
	*/
	/*------------------------------------------------*/
	public boolean isV42(boolean isV42LaterSupported) throws NwgException
	{
		if(null == mTarget){
			throw (new NwgException(this, NwgException.nINVALID_CURRENT_NWG, ""));
		}
		return (mTarget.isV42(isV42LaterSupported));
	}

	/*------------------------------------------------*/
	/**
	 * ファームウェアのリビジョンアップを行う。<BR>
	 * @param	isForceUpdate 強制的にリビジョンアップを行う場合はtrue、その他の場合はfalse
	 * @param	shOemCode OEMコード
	 * @exception		NwgException NWGが選択されていない場合、およびシステムファイルの読み込みに失敗した場合に発生する
	*/
	/*------------------------------------------------*/
	public synchronized void revisionup(boolean isForceUpdate, short shOemCode)
			throws NwgException {

		// The comparison is numeric, so a latest version of 0x00430000 also takes this path.
		if(		(0x00420600 <= V30SystemProperty.getLatestFwVersion())
			&&	(MRL16OPT01 == shOemCode)
		) {

			NwgInfo target = null;
			int		idx = 0;
			String	ip = null;

			if(null == mTarget){
				throw (new NwgException(this, NwgException.nINVALID_CURRENT_NWG, ""));
			}

			// Later steps use this local reference rather than mTarget, so the whole update works
			// on one NWG.
			target = mTarget;
			ip = target.getIpAddress().getHostAddress();

			// 同じNWGへのリビジョンアップが実行中の間は待機する(他のインスタンスとも排他する)
			synchronized(V30NwgManager.mRevisionUpIp){
				// The lock is the shared list, not this instance, so separate manager objects
				// still exclude each other; wait releases the lock while sleeping up to 1000 ms.
				while(true){
					if(-1 != V30NwgManager.mRevisionUpIp.indexOf(ip)){
						try{
							V30NwgManager.mRevisionUpIp.wait(1000);
							// idx is tested before it is incremented, so the IP is force-removed
							// after the 302nd wait (idx 301), about five minutes; removeElement
							// drops one occurrence, after which the loop can exit.
							if(300 < idx++){		// 300回以上待ったらクリア
								V30NwgManager.mRevisionUpIp.removeElement(ip);
							}
						} catch(InterruptedException e){
							// 待機中に割り込まれた場合は中止する(他の処理の登録は残す)
							Thread.currentThread().interrupt();
							// The IP was not added by this thread, so the existing registration
							// stays with its owner.
							throw (new NwgException(this, NwgException.nFAILED_REVISION_UP, ""));
						}
					} else {
						break;
					}
				}
				// Registering inside the same synchronized block as the check makes
				// check-and-register atomic across threads.
				V30NwgManager.mRevisionUpIp.addElement(ip);
			}

			try		{

				byte[] optinit = V43SystemProperty.getOptBlCode(shOemCode, V30SystemProperty.getLatestFwVersion(), target.getRomSize());
				byte[] optei = V43SystemProperty.getOptColCode(shOemCode, V30SystemProperty.getLatestFwVersion(), target.getRomSize());
				byte[] uinitei = V43SystemProperty.getSiCode(shOemCode, V30SystemProperty.getLatestFwVersion(), target.getRomSize());
				byte[] ei = V43SystemProperty.getFwCode(shOemCode, V30SystemProperty.getLatestFwVersion(), target.getRomSize());

				// All four parts must load; a null aborts before any data is built, and the catch
				// below unregisters the IP.
				if((null == optinit) || (null == optei) || (null == uinitei) || (null == ei))
				{
					throw(new NwgException(this, NwgException.nFAILED_READ_SYSTEMFILE, ""));
				}

				byte[] uinti	= new byte[uinitei.length];
				System.arraycopy(uinitei, 0, uinti, 0, uinitei.length);

				// The layout is optinit, optei, the SI code, a second copy of the SI code, then
				// the firmware; for example, lengths 4, 8, 16 and 32 give 76 bytes at offsets 0,
				// 4, 12, 28 and 44.
				byte[] data = new byte[optinit.length + optei.length + uinitei.length + uinti.length + ei.length];

				System.arraycopy(optinit, 0, data, 0, optinit.length);
				System.arraycopy(optei, 0, data, optinit.length, optei.length);
				System.arraycopy(uinitei, 0, data, optinit.length + optei.length, uinitei.length);
				System.arraycopy(uinti	, 0, data, optinit.length + optei.length + uinitei.length,
																uinti.length);
				System.arraycopy(ei  	, 0, data, optinit.length + optei.length
																+ uinitei.length + uinti.length,
																ei.length);

				V32Nwg	nwg	= new V3Nwg();
				nwg.setChangefwData(target, data);

				//リビジョンアップ成功のためrebootコマンド実行
				V30SystemProperty.println(LOG_INFO, "Now rebooting...");
				nwg.reboot(target);
				// Removal happens only after reboot returns; waiters for this IP notice it on
				// their next one-second timeout, since no notify is issued.
				V30NwgManager.mRevisionUpIp.removeElement(ip);
			} catch (NwgException e) {
				// Unregistering before the rethrow lets the next waiter for this IP proceed
				// without waiting out the forced-removal limit.
				V30NwgManager.mRevisionUpIp.removeElement(ip);
				throw e;
			}
		} else {
			super.revisionup(isForceUpdate, shOemCode);
		}
	}

}
