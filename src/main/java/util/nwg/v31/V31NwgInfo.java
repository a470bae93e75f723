/*
 * Resolves device-specific data for firmware reported as V31: a command name becomes a 2-byte
 * command ID, and the device gets a 512-byte private table. Both lookups find the ENTRY_INDEX row
 * whose version and OEM code match this device, then read the same row of CID_TABLE or
 * DATA_PRIVATE_TABLE, so the three tables must stay row-aligned. For other firmware both lookups
 * defer to V30NwgInfo. The class also exposes fields of the last status reply (mNwgStatus); each
 * accessor throws NwgException with nINVALID_STATUS until that status is marked valid.
 */
package util.nwg.v31;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.ShortEx;
import util.nwg.NwgException;
import util.nwg.v30.V30NwgInfo;

/**
 * V31NwgInfoクラスはバージョン31相当のNetGenesis系モジュール
 * の情報を提供するクラスです。
 */
public class V31NwgInfo extends V30NwgInfo
                        implements  Cloneable{

    // variable or constant
    /**
     *  CDシグナルのON/OFF状態を算出する為のマスク値です。
     */
    private static final short          MASK_UARTSTATUS_CD_SIGNAL
                                        = (short) 0x80;
    /**
     * 切断状態
     */
    private static final int    MASK_DISCONNECT_STATE
                                        = 0x0001;
    /**
     * 接続処理中
     */
    private static final int    MASK_CONNECT_PROCESSING
                                        = 0x0002;
    /**
     * 切断処理中
     */
    private static final int    MASK_DISCONNECT_PROCESSING
                                        = 0x0004;
    /**
     * 自動発信中
     */
    private static final int    MASK_OUTGOING_CONNECT
                                        = 0x0008;
    /**
     * 着信接続中
     */
    private static final int    MASK_INCOMING_CONNECT
                                        = 0x0010;
    // テーブルの合計数
    private static final short      shMAX_ENCRYPTION_TABLE_COUNT
                                        = (short) 0x0200;
    // テーブルの先頭のオフセット
    private static final short      shENCRYPTION_KEY_FIRST_TABLE_OFFSET
                                        = (short) 0x01ff;
    // 予約
    private static final short      shENCRYPTION_KEY_RESERVED
                                        = (short) 0x0200;
    private static final short      shENCRYPTION_KEY_XOR_COUNT
                                        = (short) 0x0c00;
    // 次のテーブルに移動するオフセット
    private static final short      shENCRYPTION_KEY_NEXT_TABLE_OFFSET
                                        = (short) 0xf000;
    // FWバージョンとOEMコードの組
    private static final long[][]   ENTRY_INDEX = null;

    //
    // PRIVATE_DATA_TABLE
    //
    private static final String[] DATA_PRIVATE_TABLE = null;

    // コマンドIDテーブル
    private static final short[][] CID_TABLE = null;

    // Protected Methods
    /**
     * NwgInfoクラスのgetCommandId()をオーバライドします。
     * @param stsCommand    コマンドを表す文字列
     */
    protected byte[] getCommandId( String stsCommand ){
        byte[] nwgCommandId;

        // A null name yields null, the same result as an unknown name or a failed table lookup, so
        // callers cannot tell these cases apart.
        if( null == stsCommand ){
            // Error
            return null;
        }

        // コマンド名からローカルのコマンドＩＤを求める
        int nwgLocalCommandId = 0;
        // The local ID is a column index into the matched CID_TABLE row, from connect at column 0
        // to reschedule at column 9.
        if( stsCommand.equals("connect") ){
            // コマンド名：接続
            nwgLocalCommandId = 0;
        }else
        if( stsCommand.equals("disconnect") ){
            // コマンド名：切断
            nwgLocalCommandId = 1;
        }else
        if( stsCommand.equals("changeaccount") ){
            // コマンド名：パスワード変更
            nwgLocalCommandId = 2;
        }else
        if( stsCommand.equals("getstatus") ){
            // コマンド名：ステータス取得
            nwgLocalCommandId = 3;
        }else
        if( stsCommand.equals("clearstatus") ){
            // コマンド名：ステータス消去
            nwgLocalCommandId = 4;
        }else
        if( stsCommand.equals("reboot") ){
            // コマンド名：再起動
            nwgLocalCommandId = 5;
        }else
        if( stsCommand.equals("search") ){
            // コマンド名：接続先のネットワークを検出
            nwgLocalCommandId = 6;
        }else
        if( stsCommand.equals("config") ){
            // コマンド名：設定
            nwgLocalCommandId = 7;
        }else
        if( stsCommand.equals("settime") ){
            // コマンド名：日時設定
            nwgLocalCommandId = 8;
        }else
        if( stsCommand.equals("reschedule") ){
            // コマンド名：タイムスケジュールの再設定
            nwgLocalCommandId = 9;
        }else{
            // Error
            return null;
        }

        // The firmware version is first passed through selectMostSuitableSupportFwVersion. That
        // result, not the raw getFwVersion value, decides V31 and is matched against ENTRY_INDEX
        // column 0.
        int nwgVersion = V30SystemProperty.selectMostSuitableSupportFwVersion( this.getFwVersion() );
        short nwgOemCode = getOemCode();
        nwgCommandId = new byte[2];
        if( V31NwgUtl.isV31(nwgVersion) ){
            int idx;
            // Linear scan that stops at the first row matching both version and OEM code; with no
            // match, idx ends equal to ENTRY_INDEX.length.
            for( idx=0; idx<ENTRY_INDEX.length; idx++ ){
                if(     ((int)ENTRY_INDEX[idx][0] == nwgVersion)
                    &&  ((short)ENTRY_INDEX[idx][1] == nwgOemCode) ){
                    // Find
                    break;
                }
            }

            // 見つからない場合は配列範囲外となり null を返す
            try{
                // The catch takes any exception, so a row shorter than the local ID also gives
                // null rather than a failure.
                short nCommandId = CID_TABLE[idx][nwgLocalCommandId];
                ShortEx.changeByteArray( nCommandId, nwgCommandId );
            }catch(Exception e) {
                nwgCommandId = null;
            }
            return nwgCommandId;
        }
        // Firmware that is not V31 after normalization falls back to the V30 command mapping.
        nwgCommandId = super.getCommandId( stsCommand );
        return nwgCommandId;
    }
    /**
     * NwgInfoクラスのgetPrivateTable()をオーバライドします。
     */
    protected byte[] getPrivateTable(){
        byte[] nwgTable = null;

        // Uses the same normalized version as getCommandId, but rows are matched on the version's
        // upper 16 bits.
        int nwgVersion = V30SystemProperty.selectMostSuitableSupportFwVersion( this.getFwVersion() );
        short nwgOemCode = getOemCode();
        if( V31NwgUtl.isV31(nwgVersion) ){
            // Keeps only the upper half, so 0x00310005 becomes 0x00310000.
            int  nwgMainVersion = nwgVersion & 0xFFFF0000;
            int idx;
            for( idx=0; idx<ENTRY_INDEX.length; idx++ ){
                // There are two matching rules. When the upper half is 2, the entry version must
                // equal the masked version exactly; when bits 20 and above are 3 or more, only the
                // entry's upper half is compared. A V31 version has upper half 49 (0x0031), so
                // (nwgVersion >> 20) & 0xFFF is 3 and the second rule applies.
                if( 2 == ((nwgVersion >> 16) & 0xFFFF) ){
                    if(     ((int)ENTRY_INDEX[idx][0] == nwgMainVersion)
                        &&  ((short)ENTRY_INDEX[idx][1] == nwgOemCode) ){
                        // Find
                        break;
                    }
                }else if( 3 <= ((nwgVersion >> 20) & 0xFFF) ){
                    if(     (((int)ENTRY_INDEX[idx][0])&0xFFFF0000) == nwgMainVersion
                        &&  ((short)ENTRY_INDEX[idx][1] == nwgOemCode) ){
                        // Find
                        break;
                    }
                }
            }
            // When no row matched, idx equals the table length and null is returned.
            if( idx != ENTRY_INDEX.length ){
                nwgTable = new byte[512];
                for( int j=0; j<nwgTable.length; j++ ){
                    // Each char is cast to byte, keeping its low 8 bits. The row's string needs at
                    // least 512 chars, or charAt throws StringIndexOutOfBoundsException.
                    nwgTable[j] = (byte) DATA_PRIVATE_TABLE[idx].charAt(j);
                }
            }
        }else{
            nwgTable = super.getPrivateTable();
        }
        return nwgTable;
    }
    // Public Methods
    /**
     * 返信された情報からバージョン31相当のNetGenesisかどうかを返します。
     * @return  バージョン31相当ならtrue、
     *      そうでなければfalseを返します。
     */
    public boolean isV31(){
        // Tests the raw getFwVersion value, not the normalized one used by the table lookups.
        return  V31NwgUtl.isV31( super.getFwVersion() );
    }
    /**
     * 返信された情報からバージョン31相当のNetGenesisかどうかを返します。
     * @param   nAndOver
     *      nAndOverが真ならば31以上のバージョンかどうかを返し、
     *      偽ならば31かどうか返します。
     * @return  trueの場合は、バージョン31相当のNetGenesis、
     *      そうでなければfalseを返します。
     */
    public boolean isV31( boolean nAndOver ){
        // With nAndOver true, any upper half of 49 or more counts; false requires exactly 49.
        return  V31NwgUtl.isV31( super.getFwVersion(), nAndOver );
    }

    /**
     * バージョン31相当の情報を扱うV31NwgInfoクラスのインスタンスを生成します。
     * @param   stsLocalIpAddress
     *      初期値とするIPアドレス文字列を設定します。
     */
    public V31NwgInfo( String stsLocalIpAddress ){
        super(  stsLocalIpAddress );
    }
    /**
     * バージョン31相当の情報を扱うV31NwgInfoクラスのインスタンスを生成します。
     * @param   IpAddress
     *      初期値とするIPアドレスを設定します。
     */
    public V31NwgInfo( InetAddress IpAddress ){
        super(  IpAddress );
    }

    /**
     * バージョン31相当の情報を扱うV31NwgInfoクラスのインスタンスを生成します。
     * @param   packet
     *      初期値とするDatagramPacketを設定します。
     */
    public V31NwgInfo( DatagramPacket packet ){
        super( packet );
    }


    /**
     * 返信された情報から、NetGenesisが認識している現在時刻まで
     * 再起動してからの経過時間を返します。
     */
    public int getTimeCount()
    throws NwgException {
        // mValid guards all three status accessors here. The manager's getGlobalIpAddress catches
        // the resulting nINVALID_STATUS and refreshes the status.
        if( false == mNwgStatus.mValid ){
            throw new NwgException( this, NwgException.nINVALID_STATUS, "" );
        }

        return mNwgStatus.mTimeCount;
    }
    /**
     * 指定シリアルポートの現在の接続モードを返します。
     * @param nSerialNo
     *      取得元のシリアルポート番号を指定します。
     */
    public int  getNowConnectMode( int nSerialNo )
    throws NwgException    {

        if( false == mNwgStatus.mValid ){
            throw new NwgException( this, NwgException.nINVALID_STATUS, "" );
        }

        // nSerialNo is not range-checked here, so it must be a valid index into mSerialStatus or
        // an ArrayIndexOutOfBoundsException results.
        return  mNwgStatus.mSerialStatus[nSerialNo].mNowConnectMode;
    }
    /**
     * getGlobalIpAddress( int )メソッドは直前に行われたGetstatusで
     * 取得した接続先のIPアドレスを取り出します。
     */
    public InetAddress getGlobalIpAddress( int nSerialNo )
    throws NwgException {

        if( false == mNwgStatus.mValid ){
            throw new NwgException( this, NwgException.nINVALID_STATUS, "" );
        }

        // Returns the address from the last status reply for that port. The index is not checked
        // here; V31NwgManager validates it before calling.
        return  mNwgStatus.mSerialStatus[nSerialNo].mGlobalIpAddress;
    }
    /**
     * clone()メソッドはNwgInfoクラスより自身のコピーを行います。
     * @return Objectクラスの形式で、本インスタンスのコピーを返します。
     * このメソッドを受け取ったら（V31NwgInfo）にキャストして利用します。
     */
    public Object clone()
    throws CloneNotSupportedException {
        // The cast makes the copy's type explicit, but callers still receive Object and must cast
        // it themselves.
        return (V31NwgInfo) super.clone();
    }

}
