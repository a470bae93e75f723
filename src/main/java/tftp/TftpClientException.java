package tftp;

/**
 * Exception thrown by the TFTP client.
 */
public final class TftpClientException
  extends Exception implements TftpClientRelation{

  /**
   * Error number of TFTP
   */
  private int m_nErrorNumber;

  /**
   * Error message of TFTP.
   */
  private String m_sErrorMessage;

  /**
   * Error message of TFTP in byte array.
   */
  private byte[] m_baErrorMessage;

  /**
   * constructor for string message.
   */
  public TftpClientException( int nErrorNumber ,
                              String sErrorMessage ){

    // put error number
    m_nErrorNumber = nErrorNumber;

    // put error message
    m_sErrorMessage = new String( sErrorMessage );
  }

  /**
   * constructor for byte array message.
   */
  public TftpClientException( int nErrorNumber ,
                              byte[] baErrorMessage ){

    // put error number
    m_nErrorNumber = nErrorNumber;

    // put error message
    m_baErrorMessage = new byte[baErrorMessage.length];
    // The message bytes are copied so later changes to the caller's array do not affect this
    // exception.
    System.arraycopy( baErrorMessage ,
                      0 ,
                      m_baErrorMessage ,
                      0 ,
                      m_baErrorMessage.length );
    // Decoded with the platform default charset.
    m_sErrorMessage = new String( m_baErrorMessage );
  }

  /**
   * get error number from this object.
   */
  public int getErrorNumber(){
    return m_nErrorNumber;
  }

  /**
   * get error message(defined by TftpClientRelation class) in string.
   */
  public String getErrorContent(){

    // returns
    String sRetValue = "";

    // check error number
    switch( m_nErrorNumber ){

      // response time out
      case TFTP_ERROR_NO_RESPONSE:
        sRetValue = "Response time out.";
        break;

      // undefined error
      case TFTP_ERROR_UNDEFINED:
        // Code 0 is shared with TFTP_ERROR_NO_ERROR, so a zero number always reads as this
        // undefined error.
        sRetValue = "Not defined, see error message(if any).";
        break;

      // a defined error
      case TFTP_ERROR_FILE_NOT_FOUND:
        sRetValue = "File not found.";
        break;

      // a defined error
      case TFTP_ERROR_ACCESS_VIOLATION:
        sRetValue = "Access violation.";
        break;

      // a defined error
      case TPTP_ERROR_DISC_FULL:
        sRetValue = "Disk full or allocation exceeded.";
        break;

      // a defined error
      case TFTP_ERROR_UNJUST_OPERATION:
        sRetValue = "Illegal TFTP operation.";
        break;

      // a defined error
      case TFTP_ERROR_UNKNOWN_TRANSFER_ID:
        sRetValue = "Unlnown transfer ID.";
        break;

      // a defined error
      case TFTP_ERROR_ALREADY_EXISTENCE:
        sRetValue = "File already exists.";
        break;

      // a defined error
      case TFTP_ERROR_USER_NOT_FOUND:
        sRetValue = "No such user.";
        break;

      // a client-defined error
      case TFTP_ERROR_ILLEGAL_RESPONSE:
        sRetValue = "Received illegal response.";
        break;

      // a client-defined error
      case TFTP_ERROR_STRANGE_ERROR:
        sRetValue = "Strange error.";
        break;

      default:
        sRetValue = "";
    }

    // return
    return sRetValue;
  }

  /**
   * get error message in string.
   */
  public String getErrorMessage(){
    // A copy is returned; throws NullPointerException if the exception was built with a null
    // string message.
    return new String( m_sErrorMessage );
  }

  /**
   * get error message in byte array, or null if none was given.
   */
  public byte[] getByteArrayErrorMessage(){

    if( null == m_baErrorMessage ){
      return null;
    }
    // Returns a copy, so callers cannot change the stored message.
    byte[] baRetValue = new byte[m_baErrorMessage.length];
    System.arraycopy( m_baErrorMessage ,
                      0 ,
                      baRetValue ,
                      0 ,
                      baRetValue.length );
    return baRetValue;
  }
}
