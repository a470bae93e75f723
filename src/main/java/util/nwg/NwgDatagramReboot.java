/*
 * Builds the reboot request datagram for one G-NWG and checks its reply. makeRequest(NwgInfo,
 * String) must run first, because getRequest reads the target address and reboot mode it stores.
 * Nwg.reboot sends getRequest(0) by broadcast and hands the single reply to analyzeResponse, whose
 * outcome isSuccess reports.
 */
package util.nwg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

import util.com.ByteArray;
import util.com.LEDataInputStream;
import util.com.LEDataOutputStream;

public final class NwgDatagramReboot extends NwgDatagram
{
	private String mSndRebootMode;
	public NwgDatagramReboot()
	{
		super();
		// Superclass makeHeader and checkResponseHeader both read this command, for the outgoing
		// header and for the expected reply command.
		this.mCommand = (short)NwgCommand.REBOOT_REQUEST;
	}
	
	
	public void makeRequest( NwgInfo nwgInfo, String rebootMode )
	{
		super.makeRequest(nwgInfo);
		// Any mode other than GOTO_BOOTLOADER selects ONLY_REBOOT in getRequest; a null mode
		// throws NullPointerException from the String constructor.
		mSndRebootMode = new String( rebootMode );
	}
	/**
	 * 応答結果の取得
	 * @return boolean ... 成功 true / 失敗 false
	 */
	public boolean isSuccess()
	{
		return super.isSuccess();
	}

    /**
     * The no argument is not read; the body is the target address followed by a two-byte mode
     * code, and makeHeader prepends the 16-byte header with the next sequence number.
     */
    public byte[] getRequest(int no)
    {
    	/* byte 配列の作成 ( Header 部は super class makeHeader を使用して作成する ) */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        LEDataOutputStream ledos = new LEDataOutputStream( baos );
        try
        {
        	/* G-NWG のリブートを要求する触媒となる IP Address のセット */
            ledos.writeInetAddress( mSndIpAddress );
            if (mSndRebootMode.equals("GOTO_BOOTLOADER"))
            	ledos.writeShort( V3NwgCommand.GOTO_BOOTLOADER );
            else
            	ledos.writeShort( V3NwgCommand.ONLY_REBOOT );
        }
        catch( IOException e ){}
        return makeHeader( baos.toByteArray() );
    }
    /* 全てのレスポンスをチェックする */
    public boolean analyzeResponse( DatagramPacket recvDatagram, int no )
    {
        mResult = false;
        try
        {
            // Only getLength bytes are kept, since getData returns the whole receive buffer, 1514
            // bytes by default.
            byte[] rcvBuffer = ByteArray.subByteArray(recvDatagram.getData(),0, recvDatagram.getLength() );
            LEDataInputStream din = new LEDataInputStream(new ByteArrayInputStream(rcvBuffer));
            /* ヘッダ部の読み込み */
            byte[] header = new byte[ HEADER_LENGTH ];
            // Splitting off the header first lets available() then give the body size, which
            // checkResponseHeader compares with the header's length field.
            din.readFully( header );
            /* 第2引数は本体 Body 部のサイズ */
            if (false == checkResponseHeader( header, (short)din.available() ))
            {
            	return false;
            }
            // The reply must carry the same address as the request, else it is rejected with
            // mResult left false.
            InetAddress rcvIpAddress = din.readInetAddress();
            if( false == rcvIpAddress.equals( mSndIpAddress ))
            {
            	return false;
            }
            /* RESULT の処理 */
            if( 0 == din.readShort()){
            	// A result code of zero means success; any other value leaves mResult false.
            	mResult = true;
            }
            else{
            	mResult = false;
            }
        }
        catch( IOException e )
        {
            // A datagram shorter than the 16-byte header makes readFully throw EOFException, which
            // lands here as a failure.
            return false;
        }
        return mResult;
    }
}
