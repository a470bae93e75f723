/*
 * Thread that receives one TFTP transfer from a peer. Wakeup queues incoming datagrams in a FIFO.
 * run() parses each one, stores each DATA block that arrives in sequence, sends an ACK to the
 * peer's address and port through the TftpBCClient, and resends that ACK when a wait times out. A
 * block shorter than TFTP_MAX_DATA_SIZE marks the last one; the thread then ends normally once a
 * wait passes with no new packet. Every ending goes through a TftpClientException, whose number
 * and message are recorded before m_EndFlag is set, so callers poll isEnd() before reading
 * getData() or the error.
 */
package tftp;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Vector;

import util.com.FIFO;

//------------------------------------------------
// パケット処理用スレッド
//------------------------------------------------
class TftpProcesser extends Thread implements TftpClientRelation
{
	private boolean m_EndFlag = false;
	private boolean m_Sleep = false;
	// 正常終了したか(相手のエラー番号0と区別する)
	private boolean m_bNormalEnd = false;
	/**
	 * The last block number accepted; the block expected next is m_nPhase+1.
	 */
	private int m_nPhase = 0;
	/**
	 * Holds one byte[] per accepted block, in block order.
	 */
	private Vector m_vStock = new Vector();
	private TftpBCClient m_tbc = null;
	private InetAddress m_iaTarget = null;
	private int m_nPeerPort = 0;
	private FIFO m_fifo = null;
	private int m_nErrorNumber = 0;
	private byte[] m_baErrorMessage = null;
	
	// コンストラクタ
	public TftpProcesser( TftpBCClient _tc, DatagramPacket _dp , int _ph )
	{
		this.m_tbc = _tc;
		this.m_nPhase = _ph;
		this.m_iaTarget = _dp.getAddress();
		this.m_nPeerPort = _dp.getPort();
		this.m_fifo = new FIFO(_dp);
		this.m_nErrorNumber = 0;
		this.m_baErrorMessage = null;
	}

	// スレッドが終了したか？
	public boolean isEnd(){ return this.m_EndFlag; }
	// 正常終了したか？
	public boolean isNormalEnd(){ return this.m_bNormalEnd; }
	// エラーメッセージのエラー番号を返す
	public int getErrorNumber(){ return this.m_nErrorNumber; }
	// エラーメッセージを返す
	public byte[] getErrorMessage(){
		// m_baErrorMessage is set only in run's catch block, so call this only once isEnd() is
		// true.
		byte[] baError = new byte[this.m_baErrorMessage.length];
		System.arraycopy( this.m_baErrorMessage, 0, baError, 0, baError.length );
		return baError;
	}
	// 取得したデータを返す
	public byte[] getData()
	{
		int vSize = this.m_vStock.size();
		if( 0 != vSize )
		{
			// Assumes every block but the last is full. For example, three blocks with a last one
			// of 100 bytes give 2*TFTP_MAX_DATA_SIZE+100 bytes, and block idx is copied to offset
			// TFTP_MAX_DATA_SIZE*idx.
			byte[] baData = new byte[(vSize-1)*TFTP_MAX_DATA_SIZE
									+((byte[])this.m_vStock.lastElement()).length];
			for( int idx=0; idx<this.m_vStock.size(); ++idx )
			{
				byte[] baStock = (byte[])this.m_vStock.elementAt(idx);
				if( 0 != baStock.length )
					System.arraycopy( baStock, 0, baData, TFTP_MAX_DATA_SIZE*idx, baStock.length );
			}
			return baData;
		}
		return null;
	}
	
	// ブロードキャストされたパケットを受け取る
	public synchronized void Wakeup( DatagramPacket _dp )
	{
		this.m_fifo.put( _dp );
		// Clearing m_Sleep before notify lets run tell a wake-up caused by a packet from a
		// timed-out wait.
		this.m_Sleep = false;
		notify();
	}

	// スレッド
	public void run()
	{
		try
		{
			boolean EndFlag = false;
			for(;;){
				//----------------------------
				// 受信パケットの処理
				//----------------------------
				TftpDatagram td = new TftpDatagram((DatagramPacket)this.m_fifo.get());
				
				boolean ToPeerFlag = false;
					// Only the next block in sequence is stored and advances the phase.
					if( td.isDataPacket() && td.getBlockNumber()==(this.m_nPhase+1) )
					{
						// 先方からのマルチパケット受信完了処理
						byte[] baData = td.getData();
						int dlSize;
						if( null == baData ) dlSize = 0;
						else dlSize = baData.length;
						byte[] baStock = new byte[dlSize];
						if( 0 != baStock.length )
							System.arraycopy( baData, 0, baStock, 0, baStock.length );
						this.m_vStock.addElement( baStock );
						if( TFTP_MAX_DATA_SIZE != baStock.length )
							EndFlag = true;
						++this.m_nPhase;
						ToPeerFlag = true;
					}
					else if( td.isDataPacket() && td.getBlockNumber()==this.m_nPhase ){
						// A repeat of the block just accepted, sent again because the peer may
						// have missed the ACK, is acknowledged again but not stored twice.
						ToPeerFlag = true;
					}
					else if( td.isErrorPacket() ){
						// 先方からエラーパケットが到着した時
						throw new TftpClientException(
							td.getErrorNumber(),
							td.getErrorMessage()
						);
					}
					// 重複した古いDATAパケットは無視する
					else if( td.isDataPacket() && td.getBlockNumber()<this.m_nPhase ) ;
					// 先方からACK以外かつ重複していない不明なパケットが到着した時
					else{
						// Any other packet, such as an ACK or a request, aborts the transfer and
						// discards the data.
						throw new TftpClientException(
							TFTP_ERROR_ILLEGAL_RESPONSE,
							"Received unknown packet.");
					}
				//----------------------------
				
				//----------------------------
				// 先方へ送信するACKパケットを作成する
				//----------------------------
				byte[] baToPeer = TftpDatagram.makeAckPacket((short)this.m_nPhase);
				// Built once per received packet and reused for every resend in the wait loop
				// below.
				DatagramPacket dp = new DatagramPacket( baToPeer, baToPeer.length,
														this.m_iaTarget, this.m_nPeerPort );
				//----------------------------

				//----------------------------
				// ACKパケットを送信する
				//----------------------------
				if( true == ToPeerFlag ) this.m_tbc.send(dp);
				//----------------------------
				
				//----------------------------
				// パケット受信待ち実行
				//----------------------------
				if( false == this.m_fifo.isEmpty() ) continue;
				// The resend count starts again from zero for each packet handled.
				int nRetry = 0;
				for(;;){
					synchronized( this )
					{
						// A packet queued by Wakeup before this block is handled at once.
						if( false == this.m_fifo.isEmpty() ) break;
						this.m_Sleep = true;
						try{ this.wait(TFTP_WAIT_TIME); } catch(InterruptedException ie){}
						// m_Sleep is still true only when the wait ended without Wakeup, which is
						// treated as a timeout.
						if( false == this.m_Sleep ) break;
					}
					// After the last block, a quiet wait ends the transfer normally rather than
					// resending. If the peer resends the last block, the Wakeup path re-ACKs it
					// first.
					if( true == EndFlag ){
						this.m_bNormalEnd = true;
						throw new TftpClientException(
							TFTP_ERROR_NO_ERROR,
							"Normal finish." );
					}
					// Gives up after TFTP_READ_RETRY_COUNT resends of the same ACK without a
					// reply.
					if( TFTP_READ_RETRY_COUNT <= nRetry )
						throw new TftpClientException(
							TFTP_ERROR_NO_RESPONSE,
							"TFTP server is no response, and retry counter expired.");
					this.m_tbc.send(dp);
					++nRetry;
				}
				//----------------------------
			}
		}
		catch( TftpClientException te )
		{
			// エラー番号が0以外のときは受信データを捨てる
			{
				// The error number and message are recorded for normal ends as well; a normal end
				// carries TFTP_ERROR_NO_ERROR.
				this.m_nErrorNumber = te.getErrorNumber();
				this.m_baErrorMessage = te.getByteArrayErrorMessage();
				// Only a normal end keeps the data received; an error packet from the peer, even
				// one with number 0, discards it.
				if( false == this.m_bNormalEnd ) this.m_vStock.removeAllElements();
			}
			this.m_EndFlag = true;
		}
	}
}
