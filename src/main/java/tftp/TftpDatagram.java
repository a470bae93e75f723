/*
 * Parses a received TFTP datagram into the fields its opcode carries, and builds outgoing TFTP
 * packets as byte arrays. The constructor reads the opcode from the first two bytes and fills only
 * that opcode's fields. An unknown opcode, or any exception while parsing, leaves every field at 0
 * or null, so every is...Packet() check returns false. The byte-array and string getters return
 * copies. The static make methods write the opcode first and then each field, taking each write
 * offset from an Index through next(n).
 */
package tftp;

import java.net.DatagramPacket;
import java.util.StringTokenizer;

import util.com.Index;
import util.com.ShortEx;

//--------------------------------------------------------
// TFTPプロコトルのパケットクラス
//--------------------------------------------------------
public final class TftpDatagram implements TftpClientRelation
{
	/**
	 * Set to 0 by both the default branch and the catch block, so 0 marks a datagram that could
	 * not be used.
	 */
	private short mOpCode = 0;
	private String mFileName = null;			// Read/Write request
	private String mMode = null;				// Read/Write request
	private short mBlockNumber = 0;				// DATA/ACK only
	private byte[] mData = null;				// DATA only
	private short mErrorNumber = 0;				// Error only
	private byte[] mErrorMessage = null;		// Error only

	// コンストラクタ
	public TftpDatagram( DatagramPacket dp )
	{
		// getData() returns the whole backing buffer, which can be longer than what was received,
		// so every read below is bounded by packetSize and not by the array length.
		byte[] bPacket = dp.getData();
		int packetSize = dp.getLength();
		StringTokenizer st = null;
		String work = null;
		byte[] baWork = null;
		
		try
		{
			// The "BIG" argument selects the byte order used for the opcode here and for the block
			// and error numbers further down.
			switch( ShortEx.parseShort(bPacket,0,"BIG") )
			{
			case TFTP_READ_REQUEST:		// Read request
				{
					// Set OpCode.
					this.mOpCode = TFTP_READ_REQUEST;
					// Set FileName and Mode.
					work = new String( bPacket, 2, packetSize-2 );
					// The file name and the mode are each ended by a NUL byte.
					st = new StringTokenizer( work, "\0" );
					// The bytes are decoded with the platform default charset. StringTokenizer
					// skips empty tokens, so "a.bin\0octet\0" gives "a.bin" then "octet", while an
					// empty file name shifts "octet" into mFileName and the second nextToken
					// throws, which sends control to the catch block.
					this.mFileName = st.nextToken();
					this.mMode = st.nextToken();
				}
				break;
			case TFTP_WRITE_REQUEST:		// Write request
				{
					// Set OpCode.
					this.mOpCode = TFTP_WRITE_REQUEST;
					// Set FileName and Mode.
					work = new String( bPacket, 2, packetSize-2 );
					st = new StringTokenizer( work, "\0" );
					this.mFileName = st.nextToken();
					this.mMode = st.nextToken();
				}
				break;
			case TFTP_DATA:				// Data
				{
					// Set OpCode.
					this.mOpCode = TFTP_DATA;
					// Set BlockNumber.
					this.mBlockNumber = ShortEx.parseShort( bPacket, 2, "BIG" );
					// Set Data.
					if( 4 < packetSize )
					{
						// The payload is everything after the 4-byte header. For example,
						// packetSize 516 gives 512 bytes. A packet of exactly 4 bytes, an empty
						// block, leaves mData null.
						baWork = new byte[packetSize-4];
						System.arraycopy( bPacket, 4, baWork, 0, baWork.length );
						this.mData = baWork;
					}
				}
				break;
			case TFTP_ACK:				// Acknowledge
				{
					// Set OpCode.
					this.mOpCode = TFTP_ACK;
					// Set BlockNumber.
					this.mBlockNumber = ShortEx.parseShort( bPacket, 2, "BIG" );
				}
				break;
			case TFTP_ERROR:				// Error
				{
					// Set OpCode.
					this.mOpCode = TFTP_ERROR;
					// Set ErrorNumber.
					this.mErrorNumber = ShortEx.parseShort( bPacket, 2, "BIG" );
					// Set ErrorMessage.
					this.mErrorMessage = new byte[packetSize-4];
					// Copies everything after the 4-byte header, including any terminating NUL. A
					// packet shorter than 4 bytes makes the array size negative, and the resulting
					// exception resets all fields.
					System.arraycopy( bPacket, 4, this.mErrorMessage, 0, this.mErrorMessage.length );
				}
				break;
			default:
				this.mOpCode = 0;
				this.mFileName = null;
				this.mMode = null;
				this.mBlockNumber = 0;
				this.mData = null;
				this.mErrorNumber = 0;
				this.mErrorMessage = null;
				break;
			}
		}
		catch( Exception e ){
			// Any failure, such as a short packet or a missing token, leaves the object in the
			// same empty state as an unknown opcode.
			this.mOpCode = 0;
			this.mFileName = null;
			this.mMode = null;
			this.mBlockNumber = 0;
			this.mData = null;
			this.mErrorNumber = 0;
			this.mErrorMessage = null;
		}
	}
	
	// オペレーションコード(共通)を取得
	public short getOpCode(){ return this.mOpCode; }
	// ファイル名(RRQ/WRQ only)を取得
	public String getFileName(){
		if( null == this.mFileName ) return null;
		return new String(this.mFileName);
	}
	// モード(RRQ/WRQ only)を取得
	public String getMode(){
		if( null == this.mMode ) return null;
		return new String(this.mMode);
	}
	// ブロック番号(DATA/ACK only)を取得する
	public short getBlockNumber(){ return this.mBlockNumber; }
	// データ(DATA only)を取得する
	public byte[] getData()
	{
		if( null == this.mData ) return null;
		// A copy is returned, so callers cannot change the parsed payload.
		byte[] baData = new byte[this.mData.length];
		System.arraycopy( this.mData, 0, baData, 0, this.mData.length );
		return baData;
	}
	// エラー番号を取得する
	public short getErrorNumber(){ return this.mErrorNumber; }
	// エラーメッセージを取得する
	public byte[] getErrorMessage()
	{
		if( null == this.mErrorMessage ) return null;
		byte[] baError = new byte[this.mErrorMessage.length];
		System.arraycopy( this.mErrorMessage, 0, baError, 0, baError.length );
		return baError;
	}
	
	// Read Request か？
	public boolean isReadRequestPacket(){
		if( TFTP_READ_REQUEST == this.mOpCode ) return true;
		else return false;
	}
	// Write Request か？
	public boolean isWriteRequestPacket(){
		if( TFTP_WRITE_REQUEST == this.mOpCode ) return true;
		else return false;
	}
	// DATAパケットか？
	public boolean isDataPacket(){
		if( TFTP_DATA == this.mOpCode ) return true;
		else return false;
	}
	// Senderに対するAckパケットか？
	public boolean isAckPacket(){
		if( TFTP_ACK == this.mOpCode ) return true;
		else return false;
	}
	// エラーパケットか？
	public boolean isErrorPacket(){
		if( TFTP_ERROR == this.mOpCode ) return true;
		else return false;
	}

	// Read Requestを作る
	public static byte[] makeReadRequestPacket( String _fn, String _md )
	{
		Index idx = new Index();
		byte[] baFileName = _fn.getBytes();
		byte[] baMode = _md.getBytes();
		// The size is 2 opcode bytes plus the name, a NUL, the mode and a NUL. For example,
		// "a.bin" and "octet" give 2+5+1+5+1 = 14.
		byte[] baPacket = new byte[2+baFileName.length+1+baMode.length +1];

		try {
			// If writing the opcode throws, the exception is ignored and those two bytes stay 0.
			ShortEx.changeByteArray( TFTP_READ_REQUEST, baPacket, idx.next(2), "BIG" );
		}
		catch( Exception e ){}
		// Set FileName
		System.arraycopy( baFileName, 0, baPacket, idx.next(baFileName.length), baFileName.length );
		baPacket[idx.next(1)] = 0x00;
		// Set Mode
		System.arraycopy( baMode, 0, baPacket, idx.next(baMode.length), baMode.length );
		baPacket[idx.next(1)] = 0x00;

		return baPacket;
	}
	// Write Requestを作る
	public static byte[] makeWriteRequestPacket( String _fn, String _md )
	{
		Index idx = new Index();
		byte[] baFileName = _fn.getBytes();
		byte[] baMode = _md.getBytes();
		// Same layout as makeReadRequestPacket; only the opcode differs.
		byte[] baPacket = new byte[2+baFileName.length+1+baMode.length +1];

		try {
			ShortEx.changeByteArray( TFTP_WRITE_REQUEST, baPacket, idx.next(2), "BIG" );
		}
		catch( Exception e ){}
		// Set FileName
		System.arraycopy( baFileName, 0, baPacket, idx.next(baFileName.length), baFileName.length );
		baPacket[idx.next(1)] = 0x00;
		// Set Mode
		System.arraycopy( baMode, 0, baPacket, idx.next(baMode.length), baMode.length );
		baPacket[idx.next(1)] = 0x00;

		return baPacket;
	}
	// DATAを作る
	public static byte[] makeDataPacket( short _bn, byte[] _ds )
	{
		Index idx = new Index();
		// _ds is the whole content, and block numbers start at 1. Block n starts at byte
		// (n-1)*TFTP_MAX_DATA_SIZE, so block 3 starts at 2*TFTP_MAX_DATA_SIZE.
		int off = (_bn-1)*TFTP_MAX_DATA_SIZE;
		int baSize = 0;
		// The last block takes only the remaining bytes. When the length is an exact multiple of
		// TFTP_MAX_DATA_SIZE, the next block number gives size 0, which is a bare 4-byte packet.
		if( (_ds.length-off) < TFTP_MAX_DATA_SIZE ) baSize = _ds.length-off;
		else baSize = TFTP_MAX_DATA_SIZE;

		byte[] baPacket = new byte[4+baSize];
		try
		{
			ShortEx.changeByteArray( TFTP_DATA, baPacket, idx.next(2), "BIG" );
			ShortEx.changeByteArray( _bn, baPacket, idx.next(2), "BIG" );
		} catch( Exception e ){ return null; }
		// Set Data
		System.arraycopy( _ds, off, baPacket, idx.next(_ds.length), baSize );

		return baPacket;
	}
	// ACKを作る
	public static byte[] makeAckPacket( short _bn )
	{
		Index idx = new Index();
		// An ACK is only the header: the opcode and the block number.
		byte[] baPacket = new byte[4];
		try
		{
			ShortEx.changeByteArray( TFTP_ACK, baPacket, idx.next(2), "BIG" );
			ShortEx.changeByteArray( _bn, baPacket, idx.next(2), "BIG" );
		}
		catch( Exception e ){ return null; }
		return baPacket;
	}
	// ERRORを作る
	public static byte[] makeErrorPacket( short _errnum, String _errmsg )
	{
		Index idx = new Index();
		byte[] baErrmsg = _errmsg.getBytes();
		// The size is the 4-byte header plus the message bytes plus a closing NUL.
		byte[] baPacket = new byte[4+baErrmsg.length+1];
		try
		{
			ShortEx.changeByteArray( TFTP_ERROR, baPacket, idx.next(2), "BIG" );
			ShortEx.changeByteArray( _errnum, baPacket, idx.next(2), "BIG" );
		}
		catch( Exception e ) { return null; }
		// Set ErrorMessage
		System.arraycopy( baErrmsg, 0, baPacket, idx.next(baErrmsg.length), baErrmsg.length );
		baPacket[idx.next(1)] = 0x00;
		return baPacket;
	}
}
