package tftp;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Vector;

import system.SystemProperty;
import system.v30.V30SystemProperty;

/**
 * Single-host TFTP client: one blocking read or write at a time over one socket, retrying on
 * timeout.
 */
public class TftpClient
  extends SystemProperty implements TftpClientRelation, AutoCloseable{

  /**
   * DatagramSocket
   */
  protected DatagramSocket m_dsSocket;

  /**
   * host name or IP address
   */
  private String m_sHostName;
  /**
   * host name or IP address (for InetAddress class)
   */
  private InetAddress m_iaHostName;

  /**
   * for transfer mode
   */
  protected String m_sTransferMode;

  /**
   * Generate a TftpClient instance
   */
  public TftpClient( InetAddress ia )
    throws TftpClientException
  {
    // On failure every field is reset before throwing, so the caller never gets a half-built
    // object with an open socket.
    try{
      if( null == ia ){
        m_dsSocket = new DatagramSocket();
      }else{
        // Port 0 asks the system for any free port on the given local address.
        m_dsSocket = new DatagramSocket( 0 , ia );
      }

      m_sHostName = null;
      m_iaHostName = null;
      m_sTransferMode = TFTP_MODE_NETASCII;
    }catch( SocketException e ){
      m_dsSocket = null;
      m_sHostName = null;
      m_iaHostName = null;
      m_sTransferMode = TFTP_MODE_NETASCII;
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Can't open socket." );
    }
  }

  /**
   * Generate a TftpClient instance
   */
  public TftpClient( InetAddress ia ,
                     String sHostName )
    throws TftpClientException
  {
    try{
      if( null == ia ){
        m_dsSocket = new DatagramSocket();
      }else{
        m_dsSocket = new DatagramSocket( 0 , ia );
      }

      m_sHostName = new String( sHostName );
      // The name is resolved now so a bad host fails at construction, not at first transfer.
      m_iaHostName = InetAddress.getByName( m_sHostName );
      m_sTransferMode = TFTP_MODE_NETASCII;
    }catch( SocketException e ){
      m_dsSocket = null;
      m_sHostName = null;
      m_iaHostName = null;
      m_sTransferMode = TFTP_MODE_NETASCII;
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Can't open socket." );
    }catch( UnknownHostException e ){
      m_dsSocket.close();
      m_dsSocket = null;
      m_sHostName = null;
      m_iaHostName = null;
      m_sTransferMode = TFTP_MODE_NETASCII;
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Unknown host." );
    }
  }

  /**
   * Generate a TftpClient instance
   */
  public TftpClient( InetAddress ia ,
                     String sHostName ,
                     String sTransferMode )
    throws TftpClientException
  {
    try{
      if( null == ia ){
        m_dsSocket = new DatagramSocket();
      }else{
        m_dsSocket = new DatagramSocket( 0 , ia );
      }

      m_sHostName = new String( sHostName );
      m_iaHostName = InetAddress.getByName( m_sHostName );
      m_sTransferMode = new String( sTransferMode );
    }catch( SocketException e ){
      m_dsSocket = null;
      m_sHostName = null;
      m_iaHostName = null;
      m_sTransferMode = TFTP_MODE_NETASCII;
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Can't open socket." );
    }catch( UnknownHostException e ){
      m_dsSocket.close();
      m_dsSocket = null;
      m_sHostName = null;
      m_iaHostName = null;
      m_sTransferMode = TFTP_MODE_NETASCII;
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Unknown host." );
    }
  }

  /**
   * Generate a TftpClient instance
   */
  public TftpClient( InetAddress ia ,
                     InetAddress iaHostName ,
                     String sTransferMode )
    throws TftpClientException
  {
    try{
      if( null == ia ){
        m_dsSocket = new DatagramSocket();
      }else{
        m_dsSocket = new DatagramSocket( 0 , ia );
      }
      // The address is turned into text and resolved again, so m_iaHostName is a fresh object
      // holding the same address.
      String sHostName = iaHostName.getHostAddress();

      m_sHostName = new String( sHostName );
      m_iaHostName = InetAddress.getByName( m_sHostName );
      m_sTransferMode = new String( sTransferMode );
    }catch( SocketException e ){
      m_dsSocket = null;
      m_sHostName = null;
      m_iaHostName = null;
      m_sTransferMode = TFTP_MODE_NETASCII;
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Can't open socket." );
    }catch( UnknownHostException e ){
      m_dsSocket.close();
      m_dsSocket = null;
      m_sHostName = null;
      m_iaHostName = null;
      m_sTransferMode = TFTP_MODE_NETASCII;
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Unknown host." );
    }
  }

  /**
   * Close the socket.
   */
  public void close(){
    if( null != m_dsSocket ){
      m_dsSocket.close();
    }
  }

  /**
   * Get my port number.
   */
  public short getMyPortNumber(){
    short sRetValue = 0;
    if( null != m_dsSocket ){
      // Ports above 32767 come back negative as a short; mask with 0xFFFF when widening to recover
      // the value.
      sRetValue = ( short )( m_dsSocket.getLocalPort() & 0x0000FFFF );
    }
    return sRetValue;
  }

  /**
   * Set host name.
   */
  public void setHostName( String sHostName )
    throws TftpClientException
  {
    // On an unknown host both fields are cleared, so a later transfer uses a null address and
    // fails instead of reaching the old host.
    try{
      m_sHostName = new String( sHostName );
      m_iaHostName = InetAddress.getByName( m_sHostName );
    }catch( UnknownHostException e ){
        m_sHostName = null;
        m_iaHostName = null;
        throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
          "Unknown host." );
      }
  }

  /**
   * Get host name.
   */
  public String getHostName()
  {
    // Throws NullPointerException when no host name has been set.
    return new String( m_sHostName );
  }

  /**
   * Set transfer mode.
   */
  public void setTransferMode( String sTransferMode ){
    m_sTransferMode = new String( sTransferMode );
  }

  /**
   * Get transfer mode.
   */
  public String getTransferMode(){
    return new String( m_sTransferMode );
  }

  /**
   * Read a file from server.
   * Sets the host name, then reads with the one-argument method.
   */
  public byte[] readFile( String sHostName ,
                          String sFullFileName )
    throws TftpClientException{

    try{
      // Unlike setHostName, a lookup failure here leaves m_sHostName already changed to the new
      // name.
      m_sHostName = sHostName;
      m_iaHostName = InetAddress.getByName( m_sHostName );
    }catch( UnknownHostException e ){
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Unknown host." );
    }
    return readFile( sFullFileName );
  }

  /**
   * Read a file from server.
   * Uses the current host name.
   */
  public byte[] readFile( String sFullFileName )
    throws TftpClientException{

    return readSequence( sFullFileName );
  }

  /**
   * for read sequence
   */
  private byte[] readSequence( String sFullFileName )
    throws TftpClientException{

    // make used variables
    boolean bIsLoop = true;
    // Counts timeouts and duplicate blocks since the last new block; reset to 0 whenever a new
    // block arrives.
    int  nRetry = 0;
    // Starts at the well-known port; replaced by the server's reply port after the first data
    // packet, since the server answers from a different port.
    int nServerPort = TFTP_SERVER_PORT;
    int nLastBlockNumber = 0;
    boolean fIsLastData = false;
    byte[] baReceivedData = null;
    int i;
    InetAddress ia = m_iaHostName;
    // Holds each block's payload in order; all but the last are exactly TFTP_MAX_DATA_SIZE bytes,
    // which the assembly below relies on.
    Vector vReceivedBlocks = new Vector();

    // try to receive process
    try{
      // set time out
      m_dsSocket.setSoTimeout( TFTP_WAIT_TIME );

      // receive process
      while( bIsLoop ){

        DatagramPacket dp = null;

        // send process
        switch( nLastBlockNumber ){
          // Block 0 means nothing received yet, so the request is sent again on each loop until
          // data arrives.
          case 0:  // for the first
            byte[] baRequestPacket = TftpDatagram.makeReadRequestPacket( sFullFileName , m_sTransferMode );
            dp = new DatagramPacket( baRequestPacket , baRequestPacket.length ,
              ia , TFTP_SERVER_PORT );
            break;
          default: // for 2nd to last
            // Acknowledges the last good block; sent again after a timeout, which makes the server
            // resend the next block.
            byte[] baReceivedDataPacket = TftpDatagram.makeAckPacket( ( short )nLastBlockNumber );
            dp = new DatagramPacket( baReceivedDataPacket , baReceivedDataPacket.length ,
              ia , nServerPort );
        }
        // prepare for receive
        DatagramPacket dpReceived = new DatagramPacket( new byte[TFTP_MAX_DATAGRAM_SIZE] ,
          TFTP_MAX_DATAGRAM_SIZE );

        // for send
        m_dsSocket.send( dp );

        // for receive
        try{
          // After the final ACK the client waits one more timeout before returning, so a resent
          // last block is acknowledged again meanwhile.
          m_dsSocket.receive( dpReceived );
        }catch( InterruptedIOException e ){

          // end of block ?
          if( true == fIsLastData ){
            // NULL file ?
            int nSize = vReceivedBlocks.size();
            // A transfer whose first block is empty yields null, not an empty array.
            if( 0 == nSize ){
              baReceivedData = null;
            }else{
              // Example: 3 blocks with a last of 100 bytes give 2 * 512 + 100 = 1124 bytes.
              baReceivedData = new byte[( nSize - 1 ) * TFTP_MAX_DATA_SIZE + ( ( byte[] ) vReceivedBlocks.lastElement() ).length];
              for( i=0; i<vReceivedBlocks.size(); i++ ){
                System.arraycopy(
                  vReceivedBlocks.elementAt( i ) ,
                  0 ,
                  baReceivedData ,
                  TFTP_MAX_DATA_SIZE * i ,
                  ( ( byte[] )vReceivedBlocks.elementAt( i ) ).length );
              }
            }
            break;
          }

          // Oh, my god. I didn't receive datagram now.
          // I will try to receive datagram again.
          // But retry for only 5 times.
          if( TFTP_READ_RETRY_COUNT <= nRetry ){

            throw new TftpClientException( TFTP_ERROR_NO_RESPONSE ,
              "TFTP server is no response, and retry counter expired." );
          }

          // count up retry counter
          nRetry = nRetry + 1;

          // back to start of loop
          continue;
        }

        // create Tftp datagram
        TftpDatagram tdReceived = new TftpDatagram( dpReceived );

        // check datagram
        if( ( true == tdReceived.isDataPacket() )&&
            ( tdReceived.getBlockNumber() == nLastBlockNumber + 1 ) ){

          // get recived data (method will make new instance)
          byte[] baReceivedByte = tdReceived.getData();

          // get data length
          int nReceivedByteLength = 0;
          // Treats a null payload the same as an empty one, which marks the end of the file.
          if( null == baReceivedByte ){
            nReceivedByteLength = 0;
          }else{
            nReceivedByteLength = baReceivedByte.length;
          }

          // receive a legal data packet
          if( 0 != nReceivedByteLength ){
            byte[] baInBlockData = new byte[nReceivedByteLength];
            System.arraycopy( baReceivedByte ,
                              0 ,
                              baInBlockData ,
                              0 ,
                              baInBlockData.length );
            vReceivedBlocks.addElement( baInBlockData );
            // if the data is last data, make last block flag.
            if( baInBlockData.length != TFTP_MAX_DATA_SIZE ){
              fIsLastData = true;
            }
          }else{ // for null file
            fIsLastData = true;
          }

          // next block number
          nLastBlockNumber = nLastBlockNumber + 1;

          // retry count cleare
          nRetry = 0;

          // get other side port number for full-duplex
          nServerPort = dpReceived.getPort();

        }else if( ( true == tdReceived.isDataPacket() )&&
                  ( tdReceived.getBlockNumber() == nLastBlockNumber ) ){ // received the same block again

          // count up retry counter
          nRetry = nRetry + 1;

        }else if( true == tdReceived.isErrorPacket() ){ // got a error packet

          throw new TftpClientException( tdReceived.getErrorNumber() ,
            tdReceived.getErrorMessage() );
        }else if( ( true == tdReceived.isDataPacket() )&&
                  ( tdReceived.getBlockNumber() < nLastBlockNumber ) ){

          // old block, ignored
        }else{ // undefined response error
          // Any other opcode, or a data block further ahead than expected, ends the transfer.
          throw new TftpClientException( TFTP_ERROR_ILLEGAL_RESPONSE ,
            "Received illegal response." );
        }
      }

    }catch( SocketException e ){
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Strange error for Socket." );
    }catch( IOException e ){
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Strange error for I/O." );
    }

    // read success
    return baReceivedData;
  }

  /**
   * Write a file to server.
   * Sets the host name, then writes with the two-argument method.
   */
  public void writeFile( String sHostName ,
                         String sFullFileName ,
                         byte[] baData )
    throws TftpClientException{

    try{
      m_sHostName = sHostName;
      m_iaHostName = InetAddress.getByName( m_sHostName );
      writeFile( sFullFileName ,
                 baData );
    }catch( UnknownHostException e ){
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Unknown host." );
    }
  }

  /**
   * Write a file to server.
   * Uses the current host name.
   */
  public void writeFile( String sFullFileName ,
                         byte[] baData )
    throws TftpClientException{

    writeSequence( sFullFileName , baData );
  }

  /**
   * for write sequence
   */
  private void writeSequence( String sFullFileName ,
                              byte[] baData )
    throws TftpClientException{

    // make used variables
    boolean fIsLoop = true;
    int  nRetry = 0;
    int nServerPort = TFTP_SERVER_PORT;
    // Block 0 means the write request is still unacknowledged; block n sends data block n.
    int nLastBlockNumber = 0;
    boolean fIsLastData = false;
    InetAddress ia = m_iaHostName;
    // for progression indicator
    int nCounter = 0;
    // Dots stop after this many loop passes so long transfers do not flood the output; line breaks
    // continue every 5000 passes.
    int nProgressionLimit = 45000;

    // try to send process
    try{
      // set time out
      m_dsSocket.setSoTimeout( TFTP_WAIT_TIME );

      // send process
      while( fIsLoop ){

        // progression indicator
        nCounter = nCounter + 1;
        // One dot per 100 loop passes, retries included, not per block.
        if( ( 0 == ( nCounter % 100 ) ) &&
            ( nCounter <= nProgressionLimit ) ){
          V30SystemProperty.print( LOG_INFO , "." );
        }
        // progression indicator line break
        if( 0 == ( nCounter % 5000 ) ){
          V30SystemProperty.println( LOG_INFO , "" );
        }

        // pack
        DatagramPacket dp = null;
        switch( nLastBlockNumber ){
          case 0:  // for the first
            byte[] baRequestPacket = TftpDatagram.makeWriteRequestPacket(
              sFullFileName , m_sTransferMode );
            dp = new DatagramPacket( baRequestPacket ,
                                     baRequestPacket.length ,
                                     ia ,
                                     TFTP_SERVER_PORT );
            break;
          default: // for 2nd to last
            // The whole baData is passed with the block number, so makeDataPacket must pick out
            // the slice for that block.
            byte[] baSendPacket = TftpDatagram.makeDataPacket( ( short )nLastBlockNumber ,
                                                               baData );

            // A packet shorter than 516 bytes carries under 512 bytes of data and so is the last;
            // data that is an exact multiple of 512 ends with a 4-byte packet holding no data.
            if( baSendPacket.length < TFTP_MAX_DATAGRAM_SIZE ){
              fIsLastData = true;
            }

            dp = new DatagramPacket( baSendPacket ,
                                     baSendPacket.length ,
                                     ia ,
                                     nServerPort );
        }
        // prepare for receive
        DatagramPacket dpReceived = new DatagramPacket( new byte[TFTP_MAX_DATAGRAM_SIZE] ,
                                                        TFTP_MAX_DATAGRAM_SIZE );

        // for send
        m_dsSocket.send( dp );

        // for receive
        try{
          m_dsSocket.receive( dpReceived );
        }catch( InterruptedIOException e ){

          // Oh, my god. I didn't receive datagram now.
          // I will try to receive datagram again.
          if( TFTP_RETRY_COUNT <= nRetry ){

            throw new TftpClientException( TFTP_ERROR_NO_RESPONSE ,
              "TFTP server is no response, and retry counter expired." );
          }

          // count up retry counter
          nRetry = nRetry + 1;

          // back to start of loop
          continue;
        }

        // create Tftp datagram
        TftpDatagram tdReceived = new TftpDatagram( dpReceived );

        // check datagram
        if( ( true == tdReceived.isAckPacket() ) &&
            ( tdReceived.getBlockNumber() == nLastBlockNumber ) ){

          // Ends the output line unless a break was just printed at a multiple of 5000, and only
          // when some dots were printed.
          if( true == fIsLastData ){
            if( ( 100 <= nCounter )&&
                ( nCounter <= nProgressionLimit )&&
                ( 0 != ( nCounter % 5000 ) ) ){
              V30SystemProperty.println( LOG_INFO , "" );
            }
            break;
          }

          // next block
          nLastBlockNumber = nLastBlockNumber + 1;

          // retry count cleare
          nRetry = 0;

          // get other side port number for full-duplex
          nServerPort = dpReceived.getPort();

        }else if( ( true == tdReceived.isAckPacket() ) &&
                  ( tdReceived.getBlockNumber() == nLastBlockNumber - 1 ) ){

          // count up retry counter
          nRetry = nRetry + 1;

        }else if( true == tdReceived.isErrorPacket() ){

          throw new TftpClientException( tdReceived.getErrorNumber() ,
            tdReceived.getErrorMessage() );
        }else if( ( true == tdReceived.isAckPacket() ) &&
                  ( tdReceived.getBlockNumber() < nLastBlockNumber - 1 ) ){

          // old ack, ignored
        }else{ // undefined response error

          throw new TftpClientException( TFTP_ERROR_ILLEGAL_RESPONSE ,
            "Received illegal response." );
        }
      }
    }catch( SocketException e ){
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Strange error for Socket." );
    }catch( IOException e ){
      throw new TftpClientException( TFTP_ERROR_STRANGE_ERROR ,
        "Strange error for I/O." );
    }
  }

}
