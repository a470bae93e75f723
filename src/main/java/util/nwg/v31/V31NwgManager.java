/*
 * Manages a current target device, mTarget, and optionally a group of devices, mNwgGroup, and runs
 * V31 queries and commands against the target. Every public method other than the constructors and
 * setTarget first requires a target and throws nINVALID_CURRENT_NWG without one, so setTarget must
 * be called first. getGlobalIpAddress refreshes stale status and retries once. clearStatus clears
 * a serial port byte counter through a new V3Nwg. Targets are stored as the result of clone()
 * rather than the caller's reference.
 */
package util.nwg.v31;

import java.net.InetAddress;

import util.nwg.NwgException;
import util.nwg.NwgInfo;
import util.nwg.V3Nwg;
import util.nwg.v30.V30Nwg;
import util.nwg.v30.V30NwgManager;

/**
 * V31NwgManagerクラスはバージョン31相当のNetGenesisの
 * 機能を提供します。
 */
public class V31NwgManager extends V30NwgManager {
    // Constructors
    /**
     * コンストラクタです。
     */
    public V31NwgManager(){
    }
    /**
     * コンストラクタです。
     * @param   nIsGroup
     *      スーパークラスのコンストラクタに渡します。
     */
    public V31NwgManager( boolean nIsGroup ){
        super( nIsGroup );
        return;
    }

    // Public Methods
    /**
     * 返信された情報からバージョン31相当のNetGenesisかどうかを返します。
     */
    public boolean isV31() throws NwgException {
        if( null == mTarget ){
            throw new NwgException( this, NwgException.nINVALID_CURRENT_NWG, "" );
        }

        return  mTarget.isV31();
    }
    /**
     * 返信された情報からバージョン31相当のNetGenesisかどうかを返します。
     * @param   nAndOver
     *      真ならば31以上のバージョンかどうかを返します。
     */
    public boolean isV31( boolean nAndOver ) throws NwgException {
        if( null == mTarget ){
            throw new NwgException( this, NwgException.nINVALID_CURRENT_NWG, "" );
        }

        return  mTarget.isV31( nAndOver );
    }

    /**
     * 現在のターゲットのNetGenesisが再起動してからの経過時間を返します。
     */
    public synchronized int getTimeCount() throws NwgException {
        if( null == mTarget ){
            throw new NwgException( this, NwgException.nINVALID_CURRENT_NWG, "" );
        }

        // Unlike getGlobalIpAddress, no refresh happens here, so an invalid status reaches the
        // caller as nINVALID_STATUS.
        return  mTarget.getTimeCount();
    }
    /**
     * Checks, in order, that a target is set, that it is V3, and that nSerialNo is below
     * SUPPORT_PORT_COUNT. It then reads the address from the target's cached status.
     */
    public synchronized InetAddress getGlobalIpAddress( int nSerialNo )
    throws NwgException {

        if( null == mTarget ){
            throw new NwgException( this, NwgException.nINVALID_CURRENT_NWG, "" );
        }
        if( false == mTarget.isV3() ){
            throw new NwgException( this, NwgException.nCANNOT_USE_EXCEPT_V3_NWG, "" );
        }

        if( 0<=nSerialNo && SUPPORT_PORT_COUNT>nSerialNo ){
            // check
        }else{
            // エラー
            throw new NwgException( this, NwgException.nOUT_OF_RANGE_SERIAL_NUMBER, "Serial port number must be 0 or 1." );
        }

        try{
            return mTarget.getGlobalIpAddress( nSerialNo );
        }catch( NwgException e ){
            try {
                // Only an invalid-status error triggers refreshStatus and a second read. If that
                // read fails again, or the first error had any other number, the exception
                // propagates unchanged.
                if( NwgException.nINVALID_STATUS==e.getErrorNumber() ){
                    // ステータス情報の取得
                    refreshStatus();
                    return  mTarget.getGlobalIpAddress( nSerialNo );
                }
                throw e;
            } catch( NwgException e1 ){
                throw e1;
            } // try
        } // try
    }
    /**
     * clearstatus() メソッドは、指定のNetGenesisの現在のステータス情報を
     * クリアします。
     */
    public synchronized void clearStatus( int nSerialNo )
    throws NwgException {

        if( null == mTarget ){
            throw new NwgException( this, NwgException.nINVALID_CURRENT_NWG, "Target NetGenesis not specify." );
        }

        // 
        // チェック
        //
        if( false == mTarget.isV3() ){
            throw new NwgException( this, NwgException.nCANNOT_USE_EXCEPT_V3_NWG, "" );
        }
        if( (0<=nSerialNo) && (SUPPORT_PORT_COUNT>nSerialNo) ){
            // 正常
        }else{
            throw new NwgException( this, NwgException.nOUT_OF_RANGE_SERIAL_NUMBER, "Serial port number must be 0 or 1." );
        }
        // Only the current ID "administrator" may clear counters; any other ID throws
        // nCANNOT_EXECUTED_ADMIN_ID.
        if( false == mTarget.getCurrentId().equals("administrator") ){
            throw new NwgException( this, NwgException.nCANNOT_EXECUTED_ADMIN_ID, "" );
        }

        // 
        // カウンターのクリア
        //
        String      stsGroupName;
        V30Nwg nwg = new V3Nwg();

        // Serial 0 maps to the SERIAL1 counter group, and any other serial that passed the range
        // check maps to SERIAL2.
        if( 0 == nSerialNo ){
            stsGroupName = "SERIAL1_BYTE_COUNTER";
        }else{
            stsGroupName = "SERIAL2_BYTE_COUNTER";
        }
        nwg.clearStatus(  mTarget, stsGroupName );

        return;
    }

    /**
     * setTarget( NwgInfo )メソッドは複数のNetGenesisを扱う際に、
     * 接続先を指定する為のメソッドです。
     * @param   nTarget
     *      設定するNetGenesisを指定します。
     */
    public synchronized void setTarget( NwgInfo nTarget )
    throws NwgException {
        // The public form always uses non-group mode, which replaces mTarget with a clone and
        // leaves mNwgGroup untouched.
        setTarget( nTarget, false );
    }
    protected void setTarget( NwgInfo nTarget, boolean nIsGroup )
    throws NwgException {
        try{
            // In group mode, an entry whose host address string equals the new target's is
            // replaced by a clone and becomes mTarget. Otherwise the target is passed to add. A
            // clone failure in either mode is reported as nUNSET_NWG.
            if( nIsGroup ){
                // 現在セットしている機器が無い
                if( null == mNwgGroup ){
                    add( nTarget, nTarget.isWan() );
                }else{
                    boolean nChangeFlg = false;
                    for( int i=0; i<mNwgGroup.length; i++ ){
                        // 同じIPアドレスの機器があれば置き換える。
                        if( mNwgGroup[i].getIpAddress().getHostAddress().equals(
                            nTarget.getIpAddress().getHostAddress() ) ){
                            NwgInfo info=null;
                            info = (NwgInfo)nTarget.clone();
                            mNwgGroup[i] = info;
                            // mTarget and the group slot refer to the same object, so later
                            // changes through mTarget are seen in the group.
                            mTarget = mNwgGroup[i];
                            nChangeFlg = true;
                            break;
                        }
                    }
                    // グループに存在しないなら新規に追加する。
                    if( !nChangeFlg ){
                        add( nTarget, nTarget.isWan() );
                    }
                }
            }else{
                mTarget = (NwgInfo)nTarget.clone();
            }
        }catch(CloneNotSupportedException e){
            throw  new NwgException( this, NwgException.nUNSET_NWG, "" );
        }
    }
    /**
     * 現在のターゲットとなっているNwgInfoクラス情報を返します。
     */
    public NwgInfo getTarget() throws NwgException {
        try{
            // Hands out a clone rather than mTarget itself. A null mTarget raises
            // NullPointerException, which the catch turns into nINVALID_CURRENT_NWG.
            return  (NwgInfo)mTarget.clone();
        }catch(Exception e){
            throw  new NwgException( this, NwgException.nINVALID_CURRENT_NWG, "Target NetGenesis not specify." );
        }
    }
}
