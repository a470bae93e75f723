package util.nwg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

import system.SystemProperty;

import util.com.LEDataInputStream;
import util.com.LEDataOutputStream;

/**
 * 
 * NwgManager に組み込むG-NWG送受信用データグラム抽象クラス.
 * 
 */
abstract class NwgDatagram extends SystemProperty implements NwgCommand
{
    /* G-NWG の OemCode : 2byte */

    private short mTargetOemCode;

    protected short mCommand;

    protected int mRomSize;

    /* 要求シーケンスナンバー */

    private short mSndSequenceNumber = 0;

    protected InetAddress mSndIpAddress;

    /* G-NWG の個別コード : 2byte */

    protected short mSndIndividualCode;

    /* 最終応答結果 */

    protected boolean mResult = false;

    private int mFwVersion;

    /**
     * <P>
     * 指定要求に対するレスポンス解析( UDP 応答解析 )<br>
     * <br>
     * 
     * <PRE>
     * abstract public boolean analyzeResponse( DatagramPacket resPacket, int no )
     * </PRE>
     * 
     * <DL>
     * <DT>
     * <b>引数:</b>
     * <DD>
     * <OL>
     * <LI>DatagramPacket resPacket ... DatagramPacket
     * <LI>int no ... 順序番号 ( 配列で連続したリクエストのレスポンスを解析する場合等に使用する用 )
     * </OL>
     * <DT><b>戻り値:</b>
     * <DD>boolean
     * <PRE>
     * true ... 正常
     * false ... 異常
     * </PRE>
     * </DL>
     */
    abstract public boolean analyzeResponse(DatagramPacket resPacket, int no);

    /**
     * <P>
     * 指定個別コードに対する要求 Data Gram バイト列を取得<br>
     * <br>
     * 
     * <PRE>
     * abstract public byte[] getRequest( int no )
     * </PRE>
     * 
     * <DL>
     * <DT>
     * <b>引数:</b>
     * <DD>
     * <OL>
     * <LI>int no ... 順序番号 ( 配列で連続したリクエストのパラメータを作る場合等に使用する用 )
     * </OL>
     * <DT><b>戻り値:</b>
     * <DD>byte[]
     * </DL>
     */
    abstract public byte[] getRequest(int no);

    
    
    public NwgDatagram()
    {
    }

    public InetAddress getTargetIpAddress()
    {
        return mSndIpAddress;
    }

    /**
     * Must be called before getRequest, since the header and body use the OEM code, individual
     * code and address copied here.
     */
    public void makeRequest(NwgInfo nwgInfo)
    {
        mTargetOemCode = nwgInfo.getOemCode();
        mSndIndividualCode = nwgInfo.getIndividualCode();
        mSndIpAddress = nwgInfo.getIpAddress();
        mRomSize = nwgInfo.getRomSize();
        mFwVersion = nwgInfo.getFwVersion();
    }

    public boolean isSuccess()
    {
        return mResult;
    }

    /**
     * ( 共通 )GIGABIT NETWORK CARD へ渡す送信するバイト列を作成する
     * 
     * @param byte[] body ... BODY 本体のバイト列
     * @return byte[] ... 作成したバイト列
     */
    protected byte[] makeHeader(byte[] body)
    {
        /* Big Endian の変換( Data Gram 上では Little Endian 型 ) */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        LEDataOutputStream ledos = new LEDataOutputStream(baos);
        try
        {
            /* Data Gram Header の作成 */
            ledos.writeShort(++mSndSequenceNumber);
            ledos.writeShort(0);
            ledos.writeShort(mCommand);
            ledos.writeShort(body.length);
            ledos.writeShort(mTargetOemCode);
            ledos.writeShort(mSndIndividualCode);
            /* 状態コードは0 */
            ledos.writeShort(0);
            /* F/W Version GIGABIT は 0 固定 */
            ledos.writeShort(0);
            /* BODY 部の作成 */
            ledos.write(body);
        }
        catch (IOException e)
        {
        }
        return baos.toByteArray();
    }

    /**
     * ( 共通 ) レスポンスバイトデータの取得
     * 
     * @param byte[] response ... GIGABIT からのレスポンスバイトデータ
     * @param short bodySize ... BODY 部のサイズ
     * @return boolean【 true ... 正常レスポンス / false ... 異常レスポンス 】
     *         ※▲異常の場合は返り値で受け取る
     */
    protected boolean checkResponseHeader(byte[] response, short bodySize)
    {
        try
        {
            DataInputStream din = new LEDataInputStream(
                    new ByteArrayInputStream(response));
            /* シーケンスナンバーの一致を確認 */
            short rcvSequenceNumber = din.readShort();
            if (mSndSequenceNumber != rcvSequenceNumber)
                return false;
            /* ロードサイズレベルの確認 */
            if (0 != din.readShort())
                return false;
            /* コマンドの一致を確認 */
            short rcvCommand = (short) ((0x8000 | mCommand) & 0xBFFF);
            if (rcvCommand != din.readShort())
                return false;
            /* データサイズの確認 */
            if (bodySize != din.readShort())
                return false;
            /* OEMコードの確認 */
            short rcvOemCode = din.readShort();
            if (mTargetOemCode != rcvOemCode)
                return false;
            /* 個別コードの確認 */
            short rcvIndividualCode = din.readShort();
            if (mSndIndividualCode != rcvIndividualCode)
                return false;
            /* 状態コードの確認 */
            if (0 != din.readShort())
                return false;
            /* FW Version の確認 ( 0 であること ) */
            if (0 != din.readShort())
                return false;
            /* 正常な場合 true を返す */
            return true;
        }
        catch (IOException e)
        {
            /* 読み込みエラーは異常レスポンスとする */
            return false;
        }
    }
}
