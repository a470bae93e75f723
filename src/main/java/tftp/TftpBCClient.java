package tftp;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Vector;

import system.v30.V30SystemProperty;

/**
 * Client that broadcasts one read request and runs one TftpProcesser per machine that answers,
 * keeping them in m_Stock in the order they first replied.
 */
public final class TftpBCClient
  extends TftpClient
{
  private static final String sBROADCAST_ADDRESS = System.getProperty("nwg.broadcast", "255.255.255.255");

  /**
   * One entry per answering machine: the sender address used to route later packets, and the
   * processer that owns that transfer.
   */
  class Register{

    // process
    TftpProcesser tp;
    // ip address
    InetAddress IpAddress;

    Register(){
      tp = null;
      IpAddress = null;
    }
  }
  private Vector m_Stock;

  public TftpBCClient( InetAddress iaHostName , String sTransferMode )
    throws  TftpClientException
  {
    super( iaHostName );

    // Overrides the netascii default set by the superclass constructor; a null mode throws
    // NullPointerException here.
    m_sTransferMode = new String( sTransferMode );
    // Initialize for stock vector.
    m_Stock = new Vector();
  }

  public TftpBCClient( String sTransferMode )
    throws  TftpClientException
  {
    // A null local address lets the socket bind to any local interface on an ephemeral port.
    super( null );

    m_sTransferMode = new String( sTransferMode );
    // Initialize for stock vector.
    m_Stock = new Vector();
  }

  /**
   * Broadcasts a read request and receives the file from every responding machine.
   * Returns the number of machines that answered, or 0 on a socket or I/O error.
   */
  public int readFile( String sFullFileName ,
                       int nExpectedMachineNumber ) throws TftpClientException{

    // change string to ip address
    InetAddress ia = null;
    try{
      // The limited-broadcast address names no host, so a lookup failure is not expected; if it
      // does fail, ia stays null and the send below throws.
      ia = InetAddress.getByName(sBROADCAST_ADDRESS);
    }catch ( UnknownHostException e ){
      V30SystemProperty.println(LOG_DEBUG,
        "TFTP BC : unknown host.");
    }
    // preparing for receive from TFTP server
    DatagramPacket   dpReceivedPacket = new DatagramPacket( new byte[TFTP_MAX_DATAGRAM_SIZE] ,
                                                            TFTP_MAX_DATAGRAM_SIZE );

    // create file name packet
    byte[]  baRequestPacket = TftpDatagram.makeReadRequestPacket( sFullFileName ,
                                                                  m_sTransferMode );
    DatagramPacket  dpFileNamePacket = new DatagramPacket( baRequestPacket ,
                                                           baRequestPacket.length ,
                                                           ia ,
                                                           TFTP_SERVER_PORT );

    try{

      // send file name
      m_dsSocket.send( dpFileNamePacket );

      // set time out
      m_dsSocket.setSoTimeout( TFTP_WAIT_TIME );

      // receive process
      while( true ){

        // for receive
        try{
          // Blocks for at most TFTP_WAIT_TIME ms; a timeout lands in the InterruptedIOException
          // handler, which is the only way this loop ends normally.
          m_dsSocket.receive( dpReceivedPacket );

          // check sender ip address
          InetAddress iaSender = dpReceivedPacket.getAddress();

          // check stock
          int i;
          // Packets are matched to an existing transfer by sender address only, so two transfers
          // from one machine share one processer.
          for( i=0; i<m_Stock.size(); i++ ){
            Register re = ( Register ) m_Stock.elementAt( i  );
            if( true == re.IpAddress.equals( iaSender ) ){

              // get process and start process
              re.tp.Wakeup( dpReceivedPacket );
              break;
            }
          }
          // not find in stock
          if( ( 0 == nExpectedMachineNumber &&
                i == m_Stock.size() ) ||
              ( 0 != nExpectedMachineNumber &&
                m_Stock.size() < nExpectedMachineNumber &&
                i == m_Stock.size() ) ){

            // create process and start process
            Register re = new Register();
            // The processer receives the first packet itself, so this packet is not passed to
            // Wakeup.
            re.IpAddress = dpReceivedPacket.getAddress();
            re.tp = new TftpProcesser(
              this,
              dpReceivedPacket,
              0 );
            // add to stock
            m_Stock.addElement( re );

            // send process start
            re.tp.start();

            V30SystemProperty.println( LOG_DEBUG ,
              "Thread Start : " + dpReceivedPacket.getAddress().getHostAddress()  );
          }

          // create next datagram
          dpReceivedPacket =
            new DatagramPacket( new byte[TFTP_MAX_DATAGRAM_SIZE] ,
                                TFTP_MAX_DATAGRAM_SIZE );

        }catch ( InterruptedIOException e ){
          // j becomes 1 as soon as one processer is still running; receiving then continues until
          // a timeout finds all of them ended.
          int i, j;
          // loop for check status
          for( j=0,i=0; i<m_Stock.size(); i++ ){
            Register re = ( Register ) m_Stock.elementAt( i  );
            if( false == re.tp.isEnd() ){
              j = 1;
              break;
            }
          }
          // back to main
          if( 0 == j ){
            // With no replies at all, m_Stock is empty and the first timeout returns 0, the same
            // value as on a socket error.
            return m_Stock.size();
          }
        }
      }
    }catch( SocketException e ){
      V30SystemProperty.println( LOG_DEBUG,
        "TFTP BC : Socket exception. : " + e.toString() );
    }catch( IOException e ){
      V30SystemProperty.println( LOG_DEBUG,
        "TFTP BC : IO exception. : " + e.toString() );
    }

    return 0;
  }

  /**
   * Send failures are dropped silently; the processers must detect loss through their own retries.
   */
  public void send( DatagramPacket dp ){

    try{
      m_dsSocket.send( dp );
    }catch( IOException e ){
      // nothing to do.
    }
  }

  public int getSize(){
    return m_Stock.size();
  }

  /**
   * Indexes follow m_Stock order; an index at or past getSize() gives null instead of throwing,
   * but a negative index still throws.
   */
  public byte[] getData( int i ){
    byte[] baRetValue = null;
    if( i < m_Stock.size() ){
      baRetValue = ( ( Register ) m_Stock.elementAt( i ) ).tp.getData();
    }
    return baRetValue;
  }
  public InetAddress getIpAddress( int i ){
    InetAddress iaRetValue = null;
    if( i < m_Stock.size() ){
      iaRetValue =  ( ( Register ) m_Stock.elementAt( i ) ).IpAddress;
    }
    return iaRetValue;
  }
  /**
   * True only when the processer ended normally; an out-of-range index gives false.
   */
  public boolean isOk( int i ){
    boolean fIsOk = false;
    if( i < m_Stock.size() ){
      if( true == ( ( Register ) m_Stock.elementAt( i ) ).tp.isNormalEnd() ){
        fIsOk = true;
      }else{
        fIsOk = false;
      }
    }
    return fIsOk;
  }
  /**
   * An out-of-range index gives 0, the same as a processer with no error.
   */
  public int getErrorNumber( int i ){
    int nRetValue = 0;
    if( i < m_Stock.size() ){
      nRetValue = ( ( Register ) m_Stock.elementAt( i ) ).tp.getErrorNumber();
    }
    return nRetValue;
  }

  public byte[] getErrorMessage( int i ){
    byte[] baRetValue = null;
    if( i < m_Stock.size() ){
      baRetValue = ( ( Register ) m_Stock.elementAt( i ) ).tp.getErrorMessage();
    }
    return baRetValue;
  }
}
