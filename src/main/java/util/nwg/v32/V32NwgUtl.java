/*
 * Tells from a firmware int whether its major version, the upper 16 bits, is 50, or at least 50.
 */
package util.nwg.v32;

import util.nwg.v31.V31NwgUtl;

public class V32NwgUtl extends V31NwgUtl {


    public static boolean isV32(int fw){

        // For fw = (50 << 16) | 7, the shift and mask leave 50, and the low 16 bits are ignored.
        int majorfw = (fw >> 16) & 0xFFFF;
        if(50 == majorfw){
            return true;
        }
        return false;
    }

    public static boolean isV32(int fw, boolean isAfter){

        int majorfw = (fw >> 16) & 0xFFFF;

        if(true == isAfter){
            if(50 <= majorfw){
                return true;
            }
        }
        else{
            if(50 == majorfw){
                return true;
            }
        }

        return false;
    }

}
