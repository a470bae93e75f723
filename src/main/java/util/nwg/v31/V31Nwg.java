/*
 * Sends the connect command for one serial port and target number, doing nothing for version 2 or
 * version 30 devices and for out-of-range arguments. The 4-byte payload goes to the inherited
 * write under the command name "connect".
 */
package util.nwg.v31;

import util.nwg.NwgException;
import util.nwg.NwgInfo;
import util.nwg.v30.V30Nwg;

/**
 * V31Nwgクラスはバージョン31相当のNetGenesisの機能を提供します。
 */
public class V31Nwg extends V30Nwg {
    public void connect( NwgInfo info, int serialNo, int targetNo ) throws NwgException {
        if( true == info.isV2() ){
            // Version 2なら何もしない。
            return;
        }
        if( true == info.isV30() ){
            // バージョン30系は何もしない
            return;
        }

        if( 0 > serialNo || SUPPORT_PORT_COUNT <= serialNo ){
            // 範囲外のシリアル番号
            return;
        }
        // ターゲットチェック
        if( 0 > targetNo || SUPPORT_ACCOUNT_COUNT <= targetNo ){
            // ターゲット番号のチェック
            return;
        }

        byte[] substance;
        substance = new byte[4];
        // Byte 0 selects the port (0x01 for serial 0, 0x02 for serial 1) and byte 1 is zero. Bytes
        // 2–3 hold targetNo low byte first, so targetNo 300 (0x012C) gives 0x2C, 0x01.
        if( 0 == serialNo ){
            substance[0] = 0x01;
            substance[1] = 0x00;
            substance[2] = (byte) (targetNo & 0xff);
            substance[3] = (byte) ((targetNo >> 8) & 0xff);
        }else
        if( 1 == serialNo ){
            substance[0] = 0x02;
            substance[1] = 0x00;
            substance[2] = (byte) (targetNo & 0xff);
            substance[3] = (byte) ((targetNo >> 8) & 0xff);
        }else{
            return;
        }
        write( info, "connect", substance );
        return;
    }
}
