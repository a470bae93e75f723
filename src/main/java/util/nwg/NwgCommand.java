/*
 * Shared constants for G-NWG datagram exchanges, which Nwg and NwgDatagram take in by implementing
 * this interface: the UDP port, the retry limit, the 16-byte header length, and for each operation
 * a request command code, the code of its reply, and a wait in milliseconds that becomes the
 * DatagramClient receive timeout.
 */
package util.nwg;

public interface NwgCommand {
    /*
     * V2NWG ... 過去バージョン V3NWG ... 現行バージョン (v38)
     */
    public static final String V2NWG = "V2NWG";

    public static final String V3NWG = "V3NWG";

    /**
     * Nwg uses this port when it is built without a port or with port 0; it is stored as a short,
     * and Nwg widens it to int.
     */
    public static final short NWG_PORT = 4449;

    /**
     * Nwg.revisionup sends each request up to this many times, and throws nNO_RESPONSE_NWG when
     * all 5 tries end without a single reply that passes analysis.
     */
    public static final int MAX_RETRY_COUNT = 5;

    public static final String MagicCode = "NWG4 Check";

    /* 共通固定値 */
    public static final int HEADER_LENGTH = 16;

    /* G-NWG Send/Receive 専用 Socket パラメータ */

    public static final int SEARCH_WAIT = 3000;

    public static final int SEARCH_REQUEST = 0x4101;

    /**
     * Nwg.getFwVersion passes this as the wait with a receive count of 1, so the exchange ends at
     * the first reply or after 5000 ms with no datagram.
     */
    public static final int GET_FW_VERSION_WAIT = 5000;

    public static final int GET_FW_VERSION_REQUEST = 0x4104;

    public static final int GET_SWITCHING_INFO_SERIAL1_WAIT = 3000;

    public static final int GET_SWITCHING_INFO_SERIAL1_REQUEST = 0x0164;

    /**
     * Reply codes here set bit 0x8000 on the request code, so 0x0164 becomes 0x8164, which is what
     * checkResponseHeader derives.
     */
    public static final int GET_SWITCHING_INFO_SERIAL1_RESPONSE = 0x8164;

    public static final int GET_SWITCHING_INFO_SERIAL2_WAIT = 3000;

    public static final int GET_SWITCHING_INFO_SERIAL2_REQUEST = 0x0165;

    public static final int GET_SWITCHING_INFO_SERIAL2_RESPONSE = 0x8165;

    public static final int DISCONNECT_SERIAL1_WAIT = 180000; /* 切断要求から 180 秒以内に切断完了する必要がある */

    public static final int DISCONNECT_SERIAL1_REQUEST = 0x0168;

    public static final int DISCONNECT_SERIAL1_RESPONSE = 0x8168;

    public static final int DISCONNECT_SERIAL2_WAIT = 180000; /* 切断要求から 180 秒以内に切断完了する必要がある */

    public static final int DISCONNECT_SERIAL2_REQUEST = 0x0169;

    public static final int DISCONNECT_SERIAL2_RESPONSE = 0x8169;

    public static final int CONNECT_SERIAL1_WAIT = 180000; /* 接続要求から 180 秒以内に接続完了する必要がある */

    public static final int CONNECT_SERIAL1_REQUEST = 0x016A;

    public static final int CONNECT_SERIAL1_RESPONSE = 0x816A;

    public static final int CONNECT_SERIAL2_WAIT = 180000; /* 接続要求から 180 秒以内に接続完了する必要がある */

    public static final int CONNECT_SERIAL2_REQUEST = 0x016B;

    public static final int CONNECT_SERIAL2_RESPONSE = 0x816B;

    public static final int SWITCHING_SERIAL1_WAIT = 3000;

    public static final int SWITCHING_SERIAL1_REQUEST = 0x016E;

    public static final int SWITCHING_SERIAL1_RESPONSE = 0x816E;

    public static final int SWITCHING_SERIAL2_WAIT = 3000;

    public static final int SWITCHING_SERIAL2_REQUEST = 0x016F;

    public static final int SWITCHING_SERIAL2_RESPONSE = 0x816F;

    /**
     * Nwg.reboot uses this as the receive timeout; any reply count other than 1 within it makes
     * reboot throw nNO_RESPONSE_NWG.
     */
    public static final int REBOOT_WAIT = 3000;

    public static final int REBOOT_REQUEST = 0x2103;

    public static final int REBOOT_RESPONSE = 0x4103;

    public static final int READ_CONFIG_WAIT = 3000;

    public static final int READ_CONFIG_REQUEST = 0x0201;

    public static final int READ_CONFIG_RESPONSE = 0x8201;

    public static final int REVISION_UP_WAIT = 5000;

    public static final int REVISION_UP_REQUEST = 0x4600;

    /**
     * checkResponseHeader expects (0x8000 | command) & 0xBFFF: 0x4600 becomes 0xC600, and clearing
     * bit 0x4000 gives 0x8600.
     */
    public static final int REVISION_UP_RESPONSE = 0x8600;
}
