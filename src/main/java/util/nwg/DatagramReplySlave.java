package util.nwg;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Vector;

/**
 * <P>DatagramReplySlave(Thread)<br>
 * <br>
 * This class is internal used.<br>
 * UDP communication ( packet execute receive )<br>
 * </P>
 */
class DatagramReplySlave extends Thread
{
	/**
	 * This socket is shared with the sender thread and is closed by the caller after waitOnReply
	 * returns.
	 */
	private DatagramSocket mRecvSocket;
	private int    mWaitTime;
	private int    mInBufSize;
	private int    mReceiveCount;
	/**
	 * Stays true until run() has finished receiving, so a wakeup in waitOnReply before then only
	 * waits again.
	 */
	private boolean mWaitFlag;
	/**
	 * Set by waitOnReply, so run() does not call notify before the caller has started waiting.
	 */
	private boolean mSleep;
	private Vector mVector;
	
	/**
	 * <P>コンストラクタ.<br>
	 *
	 * <PRE>public DatagramReplySlave( DatagramSocket recvSocket, int inBufSize, int receiveCount, int waitTime )</PRE>
	 *
	 * <DL><DT><b>引数:</b>
	 * <DD><OL>
	 * 	<LI>DatagramSocket recvSocket ... 受信ソケットクラス型の Instance
	 *  <LI>int inBufSize ... 受信バッファサイズ
	 *  <LI>int receiveCount ... 受信データグラム数
	 *  <LI>int waitTime ... 受信待ち時間 ( ms )
	 * </OL></DL>
	 * <DL><DT><b>戻り値:</b><DD>なし</DL>
	 *
	 */
	public DatagramReplySlave( DatagramSocket recvSocket, int inBufSize, int receiveCount, int waitTime )
	{
		mRecvSocket   = recvSocket;
		mInBufSize    = inBufSize;
		mReceiveCount = receiveCount;
		mWaitTime     = waitTime;
		/* 取得したデータグラムを Vector で保持する */
		mVector   = new Vector();
		mWaitFlag = true;
		mSleep    = false;
	}
	/**
	 * <P>DatagramReplySlave(Thread) データグラム受信待ちを行う.<br>
	 *
	 * <PRE>public Vector waitOnReply()</PRE>
	 *
	 * <DL><DT><b>引数:</b><DD>なし</DL>
	 * <DL><DT><b>戻り値:</b>
	 * <DD>Vector ... 受信した DatagramPacket ( 受信順 )
	 * </DL>
	 *
	 */
	public Vector waitOnReply()
	{
		/* 待ち合わせは排他制御する */
		synchronized( this )
		{
			mSleep = true;
			// Wakes run() if it is already waiting in its final handshake.
			notify();
			while( true )
			{
				try{
					wait();
				}catch( InterruptedException e ){}
				if( true == mWaitFlag )
				{
					continue;
				}
				break;
			}
		}
		return mVector;
	}
	/**
	 * <P>DatagramReplySlave(Thread) データグラム受信スレーブ Main.<br>
	 *
	 * <PRE>public void run()</PRE>
	 *
	 * <DL><DT><b>処理概要:</b>
	 * <DD>指定した mReceiveCount 分受信するか、mWaitTime 毎の Timeout 待ちの場合の Exception で処理を抜け reply を notify する.
	 * <DD>mReceiveCount が 0 の場合は Timeout まで受信を続ける.
	 * </DL>
	 *
	 */
	public void run()
	{
		
		int receiveCount;
		/* 一応イニシャライズする */
		mVector.removeAllElements();
		try
		{
			receiveCount = 0;
			// Each receive waits at most mWaitTime ms; a timeout throws and ends the loop, and the
			// packets gathered so far are kept.
			mRecvSocket.setSoTimeout( mWaitTime );
			while( true )
			{
				/* 受信バッファとデータグラムの作成 */
	    	    byte[]event = new byte[ mInBufSize ];
	    	    DatagramPacket dgramR = new DatagramPacket( event, event.length );
	    	    /* データグラム受信 */
	    	    mRecvSocket.receive( dgramR );
	    	    /* 取得したデータグラムを Vector に保持する */
	    	    mVector.addElement( dgramR );
	            ++receiveCount;
	    	    // With a receiveCount of 0 this never breaks, so only a timeout or socket error
	    	    // ends the loop.
	    	    if(( 0 != mReceiveCount ) && ( mReceiveCount == receiveCount ))
	    	    {
	    	    	break;
	    	    }
    	    }
	    }
	    catch( SocketException e )
	    {
	    	/* 無視してよい */
	    }
	    catch( IOException  e )
	    {
	    	/* 無視してよい */
	    }
	    /* 以下同期問題の為の処理 */
	    synchronized( this )
	    {
	    	// Waits until the caller is inside waitOnReply, so the notify below is not lost.
	    	while( false == mSleep )
	    	{
	    		try{
	    			wait();
	    		}catch( InterruptedException e ){}
	    	}
	    	mWaitFlag = false;
	    	notify();
	    }
	}
}
