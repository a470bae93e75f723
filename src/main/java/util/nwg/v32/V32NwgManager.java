/*
 * Exposes queries about the currently selected device, mTarget, inherited from V31NwgManager:
 * version and snapshot checks, LAN port MAC addresses and count, and the two checksums as hex
 * strings. Every method requires mTarget to be set first; otherwise it throws NwgException with
 * nINVALID_CURRENT_NWG instead of returning a default. The answers come from mTarget, and the
 * numeric ones are turned into strings here.
 */
package util.nwg.v32;

import util.com.IntegerEx;
import util.nwg.NwgException;
import util.nwg.v31.V31NwgManager;

public class V32NwgManager extends V31NwgManager {


    public V32NwgManager(){

        super();
    }
    public V32NwgManager(boolean flg){
        super(flg);
    }
    public boolean isV32() throws NwgException{

        if(null == mTarget){
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        return mTarget.isV32();
    }

    /**
     * Passes isAfter on to mTarget, so its meaning follows V32NwgUtl.isV32(int, boolean), where
     * true also accepts later major versions.
     */
    public boolean isV32(boolean isAfter) throws NwgException{

        if(null == mTarget){
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        return mTarget.isV32(isAfter);
    }

    public boolean isSnap() throws NwgException{

        if(null == mTarget){
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }

        return mTarget.isSnap();
    }

    public String getMacAddressString(int index) throws NwgException{

        if(null == mTarget){
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }

        // The index is cut to short before comparing, so with 4 ports an index of 4 or more
        // returns null without asking mTarget.
        if(mTarget.getMaxLanPortCount() <= (short)index){
            return null;
        }

        // null while the port is not known yet
        return mTarget.getMacAddressString(index);
    }    
    public String getMaxLanPortString() throws NwgException{

        if(null == mTarget){
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        // The port count is returned in decimal text, for example "4".
        return String.valueOf(mTarget.getMaxLanPortCount());
    }

    public String getSitCheckSumHexString()
        throws NwgException {

        if(null == mTarget){
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        return IntegerEx.toHexString(mTarget.getSitCheckSum());
    }

    public String getFwCheckSumHexString()
        throws NwgException {

        if(null == mTarget){
            throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
        }
        return IntegerEx.toHexString(mTarget.getFwCheckSum());
    }
}
