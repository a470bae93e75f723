package tftp;

/**
 * Defines constants used by the classes in package tftp.
 */
public interface TftpClientRelation{

  // it is default port number of TFTP server.
  public final int TFTP_SERVER_PORT = 69;

  // maximum length of TFTP data.
  public final int TFTP_MAX_DATA_SIZE = 512;
  /**
   * 4 bytes of header (2-byte opcode plus 2-byte block number) added to 512 bytes of data gives
   * 516.
   */
  public final int TFTP_MAX_DATAGRAM_SIZE = TFTP_MAX_DATA_SIZE + 4;

  // wait time
  public final int TFTP_WAIT_TIME = 3000;

  // retry counter
  public final int TFTP_RETRY_COUNT = 100;

  /**
   * Used by reads only; writes use TFTP_RETRY_COUNT.
   */
  public final int TFTP_READ_RETRY_COUNT = 5;

  // TFTP opcode
  public final short TFTP_READ_REQUEST  = 1;
  public final short TFTP_WRITE_REQUEST = 2;
  public final short TFTP_DATA          = 3;
  public final short TFTP_ACK           = 4;
  public final short TFTP_ERROR         = 5;

  // TFTP transfer mode
  public final String TFTP_MODE_NETASCII = "netascii";
  public final String TFTP_MODE_OCTET = "octet";
  public final String TFTP_MODE_MAIL = "mail";

  // TFTP error code
  public final short TFTP_ERROR_UNDEFINED = 0;
  public final short TFTP_ERROR_FILE_NOT_FOUND = 1;
  public final short TFTP_ERROR_ACCESS_VIOLATION = 2;
  /**
   * Code 3 as carried in an error packet; the constant keeps its spelling as used in
   * TftpClientException.
   */
  public final short TPTP_ERROR_DISC_FULL = 3;
  public final short TFTP_ERROR_UNJUST_OPERATION = 4;
  public final short TFTP_ERROR_UNKNOWN_TRANSFER_ID = 5;
  public final short TFTP_ERROR_ALREADY_EXISTENCE = 6;
  public final short TFTP_ERROR_USER_NOT_FOUND = 7;

  // --------------------------------------------------------------------------------------
  // Error Code
  // --------------------------------------------------------------------------------------

  // strange error
  public final short TFTP_ERROR_STRANGE_ERROR = -3;
  // illegal response
  public final short TFTP_ERROR_ILLEGAL_RESPONSE = -2;
  // no response
  public final short TFTP_ERROR_NO_RESPONSE = -1;
  // no error
  public final short TFTP_ERROR_NO_ERROR = 0;
}
