package util.nwg;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * <P>DatagramRequestSlave(Thread)<br>
 * <br>
 * This class is internal used.<br>
 * UDP communication ( packet execute send )<br>
 * </P>
 */
class DatagramRequestSlave extends Thread
{
	/**
	 * Sends a single datagram once; a failed send is ignored, and the caller then sees only a
	 * timeout.
	 */
	private DatagramPacket mSendPacket;
	private DatagramSocket mSendSocket;

	/**
	 * <P>コンストラクタ.<br>
	 *
	 * <PRE>public DatagramRequestSlave( DatagramSocket sendSocket, DatagramPacket sendPacket)</PRE>
	 *
	 * <DL><DT><b>引数:</b>
	 * <DD><OL>
	 * 	<LI>DatagramSocket sendSocket ... 送信ソケットクラス 型のInstance
	 * 	<LI>DatagramPacket sendPacket ... 送信データグラムクラス型 の Instance
	 * </OL></DL>
	 * <DL><DT><b>戻り値:</b><DD>なし</DL>
	 *
	 */
	public DatagramRequestSlave( DatagramSocket sendSocket, DatagramPacket sendPacket )
	{
		mSendSocket = sendSocket;
		mSendPacket = sendPacket;
	}
	/**
	 * <P>DatagramRequestSlave(Thread) データグラム送信スレーブ Main<br>
	 * <br>
	 * <PRE>public void run()</PRE>
	 * <br>
	 * <DL><DT><b>引数:</b><DD>なし</DL>
	 * <DL><DT><b>戻り値:</b><DD>なし</DL>
	 *
	 */
	public void run()
	{
		try
		{
			// The send uses the same socket as the receiver, so replies come back to the port that
			// sent the request.
			mSendSocket.send( mSendPacket );
		}
		catch( IOException e )
		{
		}
	}
}
