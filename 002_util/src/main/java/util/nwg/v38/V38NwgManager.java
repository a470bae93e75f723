package util.nwg.v38;

import system.v30.V30SystemProperty;
import system.v32.V32SystemProperty;

import util.nwg.NwgException;
import util.nwg.NwgInfo;
import util.nwg.V3Nwg;
import util.nwg.v30.V30NwgManager;
import util.nwg.v32.V32Nwg;
import util.nwg.v37.V37NwgManager;

public class V38NwgManager extends V37NwgManager
{
	//============================ フィールド

	//============================ コンストラクタ
	public V38NwgManager()
	{
	}
	public V38NwgManager(boolean nonPreserver)
	{
		super(nonPreserver);
	}
	//============================ メソッド
	public boolean isV38()
		throws NwgException
	{
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV38();
	}
	public boolean isV38(boolean equalUpper)
		throws NwgException
	{
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV38(equalUpper);
	}
	public synchronized void revisionup(boolean saveUseGlobal, short sVersion)
		throws NwgException
	{
        byte[] siData = null;
        byte[] fwData = null;
        byte[] siNorData = null;
        byte[] imageData = null;
 		if (null == mTarget)
 		{
 			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
 		}
		NwgInfo nwgi = mTarget;
        String nwgId = mTarget.getIpAddress().getHostAddress();
        int time = 0;
        //	同じアドレスへの更新が終わるまで待つ(待ちすぎた場合は登録を外して先へ進む)
        do
        {
			if (-1 == V30NwgManager.mRevisionUpIp.indexOf(nwgId))
			{
                V30NwgManager.mRevisionUpIp.addElement(nwgId);
                break;
            }
            try
            {
                Thread.sleep(1000);
                if(300 < time++)
                {
                    V30NwgManager.mRevisionUpIp.removeElement(nwgId);
                }
            }
            catch(InterruptedException e)
            {
                V30NwgManager.mRevisionUpIp.removeElement(nwgId);
                return;
            }
        }
        while(true);
        try
        {
			fwData = V32SystemProperty.getFwCode(sVersion,
										V30SystemProperty.getLatestFwVersion(),
										nwgi.getRomSize());
            siData = V32SystemProperty.getSiCode(sVersion,
										V30SystemProperty.getLatestFwVersion(),
										nwgi.getRomSize());

			if ((null == fwData) || (null == siData))
			{
				throw new NwgException(this, NwgException.nFAILED_READ_SYSTEMFILE, "");
			}
			siNorData = new byte[siData.length];
			System.arraycopy(siData, 0, siNorData, 0, siData.length);
			imageData = new byte[siData.length + siNorData.length + fwData.length];
			System.arraycopy(siData, 0, imageData, 0, siData.length);
			System.arraycopy(siNorData, 0, imageData, siData.length, siNorData.length);
			System.arraycopy(fwData, 0, imageData, siData.length + siNorData.length, fwData.length);

			V32Nwg v3Nwg = new V3Nwg();
			v3Nwg.setChangefwData(nwgi, imageData);

			V30SystemProperty.println(1,"Now rebooting...");

			v3Nwg.reboot(nwgi);
			V30NwgManager.mRevisionUpIp.removeElement(nwgId);
        }
        catch (NwgException e)
        {
            V30NwgManager.mRevisionUpIp.removeElement(nwgId);
            throw e;
        }
	}
}
