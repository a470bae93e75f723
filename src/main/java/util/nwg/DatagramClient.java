package util.nwg;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Vector;

/**
 * このクラスは損失可能な UDP 通信を容易に行えるしくみを実現する.
 * <p>
 * このクラスは指定した相手側に対するデータグラム要求を行い, 応答が返ってきた場合は受信したデータグラムを<br>
 * Vector にまとめ呼び出し側に渡す機能を提供する. 応答が返ってこない場合は空の Vector が返る.<br>
 * <br>
 * Instance を作成する場合は, 以下のコンストラクタを使用する.<br>
 * <code>&nbsp;&nbsp;&nbsp;public DatagramClient(int recvBufSize, byte[] sendData,<br>
 *                         &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;int recvPort, int sendPort, InetAddress remoteAddress,<br>
 *                         &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;int receiveCount, int waitTime)<br></code>
 * <p>
 * <dl>
 * <dt><b>引数:</b></dt>
 * <dd><ol>
 *     <li>recvBufSize   ... 受信バッファサイズ</li>
 *     <li>sendData      ... 送信バイトデータ</li>
 *     <li>recvPort      ... データグラム受信時の PORT 番号</li>
 *     <li>sendPort      ... データグラム送信先の PORT 番号</li>
 *     <li>remoteAddress ... データグラム送信先の IP Address</li>
 *     <li>receiveCount  ... 規定数を指定した場合, 指定数 Receive が完了した時点で通信を終了する ( 0 の場合は waitTime で終了制御 )</li>
 *     <li>waitTime      ... データグラム受信要求発行後の Receive 待ち時間 ( ms ) を示す.</li>
 * </ol></dd>
 * </dl>
 */
public final class DatagramClient
{
	/**
	 * Receive buffer size used when the constructor gets a recvBufSize of zero or less.
	 */
	public  final static int DEFAULT_MAX_DATAGRAM_SIZE = 1514;
	
	/** 受信待ち時間 ( mill second ) */
	private int					mWaitTime = 5000;
	
	/** 送受信パケットバッファサイズ */
	private int					mSendBufLength;
	private int					mRecvBufLength;
	
	/** 送受信パケットバッファ */
	private byte[]			mSendBuffer;
	private byte[]			mRecvBuffer;
	
    /** 送受信パケットオブジェクト */
	private DatagramPacket 	mSendDatagram;
	private DatagramPacket	mRecvDatagram;
	
    /** 送受信ポート */
	private int				mSendPort;
	private int				mRecvPort;
	
    /** 相手先アドレス */
	private InetAddress		mRemoteAddress;
	
	private DatagramSocket  mSocket;
	
	/** データ送信スレーブ */
	private DatagramRequestSlave  mSendSlave;
	
	/** データ受信スレーブ */
	private DatagramReplySlave    mReplySlave;
	
	/** 受信データグラム数 ( 指定不要時は 0 とする ) */
	private int                   mReceiveCount;

	/**
	 * コンストラクタ
	 * @param int recvBufSize   ... 受信パケットサイズ指定値
	 * @param byte[] sendData   ... 送信するバイト列
	 * @param int recvPort      ... データグラム受信時の PORT 番号
	 * @param int sendPort      ... データグラム送信時の PORT 番号
	 * @param InetAddress remoteAddress ... データグラム送信時の IP Address
	 * @param int receiveCount  ... 規定受信数指定
	 * @param int waitTime      ... 受信待ち時間
	 */
	public DatagramClient( int recvBufSize, byte[] sendData, int recvPort, int sendPort, InetAddress remoteAddress, int receiveCount, int waitTime )
	{
		/* データグラム送受信用 Port の設定 */
		/* UDP の接続先ポートはクラスの呼び出し側で設定する */
		mSendPort      = sendPort;
		mRecvPort      = recvPort;
		
		/* データグラム送受信用バッファの作成 */
		mSendBuffer 	= sendData;
		mSendBufLength  = sendData.length;
		// Zero or a negative size falls back to 1514 bytes, so the receive buffer is never empty.
		mRecvBufLength  = ( recvBufSize > 0 ? recvBufSize : DEFAULT_MAX_DATAGRAM_SIZE );
		mRecvBuffer     = new byte[ mRecvBufLength ];	
		
		/* 送受信データグラムの作成 */
		mRemoteAddress  = remoteAddress;
		mReceiveCount   = receiveCount;
		
		// Zero or a negative waitTime keeps the 5000 ms default.
		mWaitTime    = ( waitTime > 0 ? waitTime : mWaitTime );
		
		mRecvDatagram = new DatagramPacket( mRecvBuffer, mRecvBufLength );
		// The send packet wraps the caller's array as it stands, so changing sendData before
		// transaction() changes what is sent.
		mSendDatagram = new DatagramPacket( mSendBuffer, mSendBufLength, mRemoteAddress, mSendPort );
	}
	/**
	 * データグラム送受信を実現する.
	 * @return Vector DatagramPacket ( 応答が有った場合のみ ), null ... エラー時
	 */
	public Vector transaction()
	{
		// Null is returned only when the socket cannot be bound; with no reply the result is an
		// empty Vector.
		Vector vector = null;
		try
		{
			/* 送受信ソケットの生成 */
			bind();
		}
		catch( SocketException e )
		{
			return vector;
		}
		/* データ受信スレーブの作成 */		
		mReplySlave = new DatagramReplySlave( mSocket, mRecvBufLength, mReceiveCount, mWaitTime );
		/* データ送信スレーブの作成 */
		mSendSlave  = new DatagramRequestSlave( mSocket, mSendDatagram );
		// The receiver starts before the sender so that its timeout and receive loop are set up
		// when the request goes out.
		mReplySlave.start();
		mSendSlave.start();
		/* データ受信スレーブから reply を要求し quit する */
		vector = mReplySlave.waitOnReply();
		// Closing the socket here makes the instance single-use, because the send packet and
		// buffers are set to null.
		Dispose();
		return vector;
	}
	/**
	 * UDPの接続を生成する
	 */
	private void bind() throws SocketException
	{
		/* 受信ポートを指定している場合、その番号でSocket作成 */
		if ( 0 != mRecvPort )
		{
			// A fixed receive port can fail with SocketException if another socket already holds
			// it.
			mSocket = new DatagramSocket( mRecvPort );
		}
		else
		{
		    // Port 0 leaves the choice of a free local port to the system.
		    mSocket = new DatagramSocket();
		}
	}
	/**
	 * 作成したデータを破棄する.
	 */
	private void Dispose()
	{
		/* Socket を close する */
		if ( null != mSocket )
			mSocket.close();
		
		/* 作成したデータを破棄する ( nullにする ) */
		mRecvDatagram = null;
		mSendDatagram = null;
		mSendBuffer   = null;
		mRecvBuffer   = null;
	}
}
