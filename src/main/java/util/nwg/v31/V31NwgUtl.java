/*
 * Static helpers for V31 firmware: version tests on the upper 16 bits of a firmware version, and
 * conversion of device speed reports to numeric communication speeds. getDTESpeed maps a numeric
 * code through a fixed table, while getDCESpeed parses the number that follows CONNECT or CARRIER
 * in a response string. Both return -1 when no speed can be derived.
 */
package util.nwg.v31;

import java.util.StringTokenizer;

import util.com.StringEx;
import util.nwg.v30.V30NwgUtl;

/**
 * <code>V31NwgUtl</code> はバージョン31相当のNetGenesis用のユーティリティです。
 */
public class V31NwgUtl extends V30NwgUtl {

    // Public Methods
    /**
     * 指定のFWバージョンがV31環境かどうかを判定します。
     * <p>
     * @param   fwVersion FWバージョンの値を指定する。
     * @return  true:V31環境である、false:V31環境ではない。
     */
    public static boolean isV31( int fwVersion ){
        // Only the upper 16 bits count, so 0x00310000 and 0x0031FFFF both give 49 and return true.
        if( 49 == ((fwVersion >> 16) & 0xFFFF) ){
            return  true;
        }
        return  false;
    }  
    /**
     * isV31( int, boolean )メソッドは指定のFWバージョンがV31環境かどうかを判定します。
     * <p>
     * @return  true:指定のFWバージョンかそれ以降である、false:V31環境ではない。
     */
    public static boolean isV31( int fwVersion, boolean nAndOver ){
        if( nAndOver ){
            if( 49 <= ((fwVersion >> 16) & 0xFFFF) ){
                return  true;
            }
        }else{
            if( 49 == ((fwVersion >> 16) & 0xFFFF) ){
                return  true;
            }
        }
        return  false;
    }

    /**
     * DTE速度情報を元に通信速度を算出します。
     * @param   DTESpeedInfo DTE速度情報を与えます。
     * @return  通信速度を返します。不明な値の場合は-1を返します。
     */
    public static int getDTESpeed( short DTESpeedInfo ){
        int DTESpeed;
        // In every listed case the code times the speed is 921600, for example 96 × 9600. Codes
        // outside the table return -1.
        switch( DTESpeedInfo ){
            case 768:
                DTESpeed = 1200;
                break;
            case 384:
                DTESpeed = 2400;
                break;
            case 192:
                DTESpeed = 4800;
                break;
            case 96:
                DTESpeed = 9600;
                break;
            case 64:
                DTESpeed = 14400;
                break;
            case 48:
                DTESpeed = 19200;
                break;
            case 32:
                DTESpeed = 28800;
                break;
            case 24:
                DTESpeed = 38400;
                break;
            case 16:
                DTESpeed = 57600;
                break;
            case 8:
                DTESpeed = 115200;
                break;
            case 4:
                DTESpeed = 230400;
                break;
            case 2:
                DTESpeed = 460800;
                break;
            default:
                DTESpeed = -1;          // err
                break;
        }
        return( DTESpeed );
    }
    /**
     * DCE速度情報を元に通信速度を算出します。
     * @param   DCESpeedResponceInfo "CONNECT"または"CARRIER"を含むレスポンスデータを与えます。
     * @return  通信速度を返します。取得できない場合は-1を返します。
     */
    public static int getDCESpeed( String DCESpeedResponceInfo ) {
        int iStrPos;
        String conNumber = "";
        StringTokenizer st = new StringTokenizer( DCESpeedResponceInfo );

        // データなしの場合はエラー
        if( st.countTokens() < 2 ){
            return -1;
        }
        // 先頭の文字が「CONNECT」かどうかの判定
        String  strCONNECT = st.nextToken();
        // The keyword must match exactly, so lowercase text or a trailing character returns -1.
        if( true != strCONNECT.equals("CONNECT") &&
            true != strCONNECT.equals("CARRIER") ){
            return -1;
        }
        // 「CONNECT」、「CARRIER」データだった場合は文字列の数値を取得
        String  numStr = st.nextToken();
        // Collects the leading digits of the second token. The first non-digit ends the loop by
        // setting iStrPos to the token's length.
        for( iStrPos=0; iStrPos<numStr.length(); iStrPos++ ){
            switch( numStr.charAt(iStrPos) ){
                case  '0':
                case  '1':
                case  '2':
                case  '3':
                case  '4':
                case  '5':
                case  '6':
                case  '7':
                case  '8':
                case  '9':
                    conNumber += numStr.charAt(iStrPos);
                    break;
                default:
                    iStrPos = numStr.length();
                    break;
            }
        }

        // 取得した文字列の数字を変換
        if( 0 < conNumber.length() ){
            return StringEx.toInteger( conNumber );
        }else{
            return -1;
        }
    }
}
