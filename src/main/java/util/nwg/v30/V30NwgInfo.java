/*
 * Holds what is known about one networked unit: OEM and individual codes, IP address and mask,
 * MAC, nickname, firmware and boot-loader versions, ROM size, running mode and a parsed status
 * record. These are filled from received UDP packets or through setters. It also keeps per-unit
 * access state (id, password, key code, encryption flag, protect flag) used to frame commands.
 * adjustWriteData prepends the key and XOR-encodes outgoing data, adjustReadData decodes replies
 * and checks the key, and getMD5 digests password, command ID and key. The firmware version must
 * be set first, since status parsing, framing, command IDs and table lookup all branch on it.
 */
package util.nwg.v30;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;

import system.SystemProperty;
import system.v30.V30SystemProperty;

import util.com.ByteArray;
import util.com.ByteEx;
import util.com.InetAddressEx;
import util.com.IntegerEx;
import util.com.LEDataInputStream;
import util.com.ShortEx;
import util.com.StringEx;
import util.nwg.NwgCommand;
import util.nwg.NwgException;
import util.nwg.NwgStatus;
import util.nwg.V3NwgCommand;

public class V30NwgInfo extends SystemProperty implements NwgCommand, V3NwgCommand, Cloneable, Serializable {

    // 機器識別情報
	private short mOemCode;									// OEMｺｰﾄﾞ
	private short mIndividualCode;							// 個体識別ｺｰﾄﾞ

    // IP基本情報
	private InetAddress mIpAddress;							// IPｱﾄﾞﾚｽ
	private InetAddress mSubnetMask;						// サブネットマスク
	private String mMacAddress;								// MACｱﾄﾞﾚｽ
	private String mNickName;								// ﾆｯｸﾈｰﾑ
	private int mFwVersion;									// Fwﾊﾞｰｼﾞｮﾝ
	private int mBlVersion;									// Boot-Loaderﾊﾞｰｼﾞｮﾝ
	private int mRomSize;									// ROMｻｲｽﾞ
	private int mRunningMode;								// ﾓｰﾄﾞ情報
    private boolean mWanFlag;                               // 遠隔管理フラグ

	/**
	 * Checksums are only stored and returned through their setters and getters; nothing here
	 * computes or checks them.
	 */
	private short mSitCheckSum;
	private short mFwCheckSum;

    // 制御用情報
    private String mId;
    private String mPw;
    private boolean mCFlag;                                 // 暗号化ON/OFFフラグ
    private short mKeyCode;                                 // 暗号化キーコード
    private boolean mProtect;                               // プロテクト状態（ロックされている可能性があるか）
    private boolean mProtectSetFlag;                        // プロテクト状態を一度でも取得しているかフラグ
    private byte[] mSIT;

    /**
     * Replaced by a fresh object whenever status parsing fails; its mValid flag gates
     * getConnectMode and getTimeSetMode.
     */
    protected NwgStatus mNwgStatus = new NwgStatus();
    /**
     * Two slots; only the packet constructor fills them, the other constructors leave both entries
     * null, which clone tolerates.
     */
    protected NwgState[] mNwgState = new NwgState[2];

    // 暗号化テーブル関連の定数
    private static final short shMAX_ENCRYPTION_TABLE_COUNT = 512;
    private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;
    private static final short shENCRYPTION_KEY_RESERVED = 512;
    private static final short shENCRYPTION_KEY_XOR_COUNT = 3072;
    private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = -4096;

/**
 * コンストラクタ1
 * 　動作説明	:	ホスト名からインスタンスを生成する
 */
	public V30NwgInfo(String host) {
		// Resets id, password, key code, encryption flag and both protect flags before the address
		// is set.
		initAccessInformation();
        try {
            // A host name rather than a literal can trigger a DNS lookup; failure leaves the
            // address null instead of throwing.
            mIpAddress = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            mIpAddress = null;
        }
	}

/**
 * コンストラクタ2
 * 　動作説明	:	InetAddressからインスタンスを生成する
 */
	public V30NwgInfo(InetAddress inetaddress) {
		initAccessInformation();
		try {
            // A CloneNotSupportedException from InetAddressEx.clone leaves the address null rather
            // than propagating.
            mIpAddress = InetAddressEx.clone(inetaddress);
        } catch (CloneNotSupportedException e) {
            mIpAddress = null;
        }

	}

/**
 * コンストラクタ3
 * 　動作説明	:	パケットからインスタンスを生成する
 */
	public V30NwgInfo(DatagramPacket packet)
	{
        initAccessInformation();

        // Only this constructor creates the two state objects; the other constructors leave
        // mNwgState entries null.
        mNwgState[0] = new NwgState();
        mNwgState[1] = new NwgState();

        // Shorter packets cannot hold the 24-byte header, so every parsed field keeps its default
        // and the address stays null.
        if (packet.getLength() < 24) {
            return;
        }

        // Any exception below skips the remaining steps silently, leaving later fields at their
        // defaults.
        try {

            // Offsets count from index 0 of the backing array; big-endian pairs at 8-9 and 10-11
            // give the two codes, e.g. bytes 0x01 0x02 give 258.
            byte[] packetData = packet.getData();

            // ﾆｯｸﾈｰﾑ用に文字列を取得する
            byte[] byteName = new byte[packet.getLength() - 24];

            // OEM Code取得
            mOemCode = (short)(((packetData[8] & 0xff) << 8) | ((packetData[9] & 0xff)<<0));

            // 個体識別Code取得
            mIndividualCode = (short)(((packetData[10] & 0xff)<< 8) | ((packetData[11] & 0xff) << 0));

            // 通信IPｱﾄﾞﾚｽ
            String ip = "";
            for (int i = 0; i < 4; i++) {
                ip += (packetData[16 + i] & 0xff);
                if (3 == i) {
                    break;
                }
                ip += '.';
            }
			mIpAddress = InetAddress.getByName(ip);

            // サブネットマスク
            String mask = "";
            for (int i = 0; i < 4; i++) {
                mask += (packetData[20 + i] & 0xff);
                if (3 == i) {
                    break;
                }
                mask += '.';
            }

			mSubnetMask = InetAddress.getByName(mask);

			// ﾍｯﾀﾞ以降をNickName用にｺﾋﾟｰする
			System.arraycopy(packetData, 24, byteName, 0, packet.getLength() - 24);

			// 取得したﾊﾞｲﾄﾃﾞｰﾀをStringに変換する
			mNickName = new String(byteName, "SJIS");
			mNickName = mNickName.trim();

        } catch (UnknownHostException e) {
        } catch (UnsupportedEncodingException e) {
        }
	}

	/**
	 * Reads a version reply of at least 38 bytes; shorter packets change nothing. Both versions
	 * are big-endian 32-bit values, at 20-23 and 32-35.
	 */
	public void setFwVersion(DatagramPacket packet) {
		if (packet.getLength() < 38) {
			return;
		}

		byte[] packetData = packet.getData();

		// ﾌｧｰﾑｳｪｱﾊﾞｰｼﾞｮﾝ
		mFwVersion = (packetData[20] & 0xff) << 24;
		mFwVersion += (packetData[21] & 0xff) << 16;
		mFwVersion += (packetData[22] & 0xff) << 8;
		mFwVersion += (packetData[23] & 0xff) << 0;

		// BLﾊﾞｰｼﾞｮﾝ
		mBlVersion = (packetData[32] & 0xff) << 24;
		mBlVersion += (packetData[33] & 0xff) << 16;
		mBlVersion += (packetData[34] & 0xff) << 8;
		mBlVersion += (packetData[35] & 0xff) << 0;

		// ROMｻｲｽﾞ、ﾓｰﾄﾞ情報
		int temp = ((packetData[36] & 0xff) << 8)
            + ((packetData[37] & 0xff) << 0);

		// Bytes 36-37 form one word whose bits 7-4 are the ROM size and bits 3-0 the running mode,
		// so 0x00 0x21 gives ROM 2 and mode 1 (isFw true). The nibble is stored raw, unlike
		// setRomSize, which filters values.
		mRomSize = (temp & 0x00f0) >> 4;
        mRunningMode = (temp & 0x000f);

        // MACｱﾄﾞﾚｽ
        mMacAddress = "";
        // Formats bytes 24-29 as lowercase two-digit hex joined by colons, e.g. 0x0A becomes 0a;
        // the break after the sixth byte avoids a trailing colon.
        String temp2 = "";
        for (int i = 0; i < 6; i++) {
            temp2 = Integer.toHexString(packetData[24 + i] & 0xff);
            if (2 != temp2.length()) {
                temp2 = "0" + temp2;
            }
            mMacAddress += temp2;
            if (5 == i) {
                break;
            }
            mMacAddress += ':';
        }
	}

    /**
     * Only V3 firmware is parsed, so mFwVersion must already be set; on success the status is
     * marked valid.
     */
    public boolean setStatus(byte[] value) {

		// 引数チェック
		if (false == isV3()) {
            return false;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(value);
        LEDataInputStream dis = new LEDataInputStream(bais);

		try {

			setStatus(dis);

            mNwgStatus.mValid = true;
            return true;

        } catch (Exception e) {

			// Any exception while reading discards the partly filled values by installing a new
			// status marked invalid.
			mNwgStatus = new NwgStatus();
			mNwgStatus.mValid = false;

			return false;

        }
    }

    /**
     * Reads the fields strictly in wire order, little-endian; each read advances the stream, so
     * reordering or skipping a read shifts every later field. The first short is read and dropped.
     */
    protected void setStatus(LEDataInputStream dis)
        throws Exception {

		// 01.np_alive
		dis.readShortLE();

		mNwgStatus.mFwVersion = dis.readIntLE();

		// 02.np_ipaddr
        mNwgStatus.mIpAddress = dis.readInetAddressLE();

// 50.np_time_set_mode
		mNwgStatus.mTimeSetMode = dis.readShortLE();

		mNwgStatus.mTimeCount = dis.readIntLE();

		// One block per element of mSerialStatus, each holding the same sequence of fields.
		for (int i = 0; i < mNwgStatus.mSerialStatus.length; i++) {

			// 59.np_alive
            mNwgStatus.mSerialStatus[i].mAlive = dis.readShortLE();

// 60.np_condition
            mNwgStatus.mSerialStatus[i].mSerialCondition = dis.readShortLE();

// 61.np_schedule_condition
            mNwgStatus.mSerialStatus[i].mScheduleCondition = dis.readShortLE();

// 62.np_connect_mode
            mNwgStatus.mSerialStatus[i].mConnectMode = dis.readIntLE();

// 63.np_line_kind
            mNwgStatus.mSerialStatus[i].mLineKind = dis.readShortLE();

// 64.np_now_use_multi_account_number
            mNwgStatus.mSerialStatus[i].mNowUseMultiAccountNumber = dis.readShortLE();

// 65.np_use
			for (int j = 0; j < 4; j++) {
                mNwgStatus.mSerialStatus[i].mUse[j] = dis.readShortLE();
            }

// 66.np_account_nickname
			for (int j = 0; j < 4; j++) {

                // Each of the four account nicknames is a fixed NICKNAME_LENGTH-byte field,
                // decoded as Shift_JIS between the ByteEx and StringEx trims.
                byte[] byteTemp = new byte[NICKNAME_LENGTH];
                dis.readFully(byteTemp);
                String strTemp = new String(ByteEx.CByteTrim(byteTemp), "SJIS");
                mNwgStatus.mSerialStatus[i].mNickName[j] = StringEx.CStringTrim(strTemp);
            }

// 67.np_now_connect_mode
            mNwgStatus.mSerialStatus[i].mNowConnectMode = dis.readIntLE();

// 68.np_connect_time
            mNwgStatus.mSerialStatus[i].mConnectTime = dis.readIntLE();

            // 69.np_uart_status
            mNwgStatus.mSerialStatus[i].mUartStatus = dis.readShortLE();

            // 70.np_dte_speed
            mNwgStatus.mSerialStatus[i].mDteSpeed = dis.readShortLE();

            // 71.np_dce_speed
            byte[] byteTemp = new byte[128];
            dis.readFully(byteTemp);
            byte[] byteTemp2 = ByteEx.CByteTrim(byteTemp);
            // The trimmed bytes go back into a fresh 128-byte array, so the stored value keeps the
            // fixed width, with zeros after the trimmed content.
            byte[] byteTemp3 = new byte[128];
            System.arraycopy(byteTemp2, 0, byteTemp3, 0, byteTemp2.length);

            mNwgStatus.mSerialStatus[i].mDceSpeed = byteTemp3;

            // 72.np_global_ipaddr
            mNwgStatus.mSerialStatus[i].mGlobalIpAddress = dis.readInetAddressLE();

// 73.np_user_id
            byte[] userIdTemp = new byte[32];
            // The RAS user id is a fixed 32-byte field, trimmed and decoded like the nicknames.
            dis.readFully(userIdTemp);

            mNwgStatus.mSerialStatus[i].mRasUserId = new String(ByteEx.CByteTrim(userIdTemp), "SJIS");
            mNwgStatus.mSerialStatus[i].mRasUserId = StringEx.CStringTrim(mNwgStatus.mSerialStatus[i].mRasUserId);

// 74.np_send_byte_count
            mNwgStatus.mSerialStatus[i].mSendByteCount = dis.readIntLE();

// 75.np_receive_byte_count
            mNwgStatus.mSerialStatus[i].mReceiveByteCount = dis.readIntLE();

// 76.np_send_packet_count
            mNwgStatus.mSerialStatus[i].mSendPacketCount = dis.readIntLE();

// 77.np_receive_packet_count
            mNwgStatus.mSerialStatus[i].mReceivePacketCount = dis.readIntLE();

// 78.np_error_packet_count
            mNwgStatus.mSerialStatus[i].mErrorPacketCount = dis.readIntLE();
        }

// 109.フィルタ情報
        byte[] temp = new byte[256];
        dis.readFully(temp);

        // The 256-byte filter block holds 64 integers at 4-byte steps, parsed by IntegerEx at
        // offsets 0, 4, up to 252.
        for (int i = 0; i < 64; i++) {

            mNwgStatus.mFilterCount[i] = IntegerEx.parseInt(temp, (i * 4));

        }
    }

/**
 * 動作説明	:	ROMｻｲｽﾞとOEMｺｰﾄﾞからOEM文字列を生成する
 */
    public String getOemCodeString() {

        String temp;
        // Only sizes 0, 1, 2 and 8 get their own prefix; every other value, including 16, maps to
        // P16. The OEM code follows in decimal, so ROM 2 with OEM 258 gives P02258, and a negative
        // short keeps its minus sign.
        if (0 == mRomSize) {
            temp = new String("P00");
        } else if (1 == mRomSize) {
            temp = new String("P01");
        } else if (2 == mRomSize) {
            temp = new String("P02");
        } else if (8 == mRomSize) {
            temp = new String("P08");
        } else {
            temp = new String("P16");
        }

        return temp + Integer.toString(mOemCode);
    }

/**
 * 動作説明	:	読み出しメソッド
 */
	public short getOemCode() {
		return mOemCode;
	}

    public void setOemCode(short value) {
		mOemCode = value;
	}

	public short getIndividualCode() {
		return mIndividualCode;
	}

/**
 * 動作説明	:	読み出しメソッド
 */
	public InetAddress getIpAddress() {
		return mIpAddress;
	}

	public InetAddress getSubnetMask() {
		return mSubnetMask;
	}

    public void setSubnetMask(InetAddress value) {
        try {
            mSubnetMask = InetAddressEx.clone(value);
        } catch (CloneNotSupportedException ex) {
            mSubnetMask = null;
        }
    }

    public void setSubnetMask(int value) {
        mSubnetMask = InetAddressEx.create(value);
    }

	public String getMacAddressString() {
		return mMacAddress;
	}

	/**
	 * The loop puts a colon before each two-digit lowercase hex pair and substring(1) drops the
	 * first one, so an empty array makes substring throw.
	 */
	public void setMacAddress(byte[] value) {

        mMacAddress = "";
        String temp = "";

        for (int i = 0; i < value.length; i++) {
            temp = Integer.toHexString(value[i] & 0xff);
            if (2 != temp.length()) {
                temp = "0" + temp;
            }
            mMacAddress += ":" + temp;
        }

        mMacAddress = mMacAddress.substring(1);
    }

	public String getNickName() {
		return mNickName;
	}

    public void setNickName(String value) {
        // Null leaves the nickname unchanged rather than clearing it.
        if (null == value) {
            return;
        }
        mNickName = new String(value);
    }

	public int getFwVersion() {
		return mFwVersion;
	}

    public String getFwVersion(String separator) {
		return V30NwgUtl.changeVersion(mFwVersion, separator);
	}

    public void setFwVersion(int value) {
		mFwVersion = value;
	}

    public int getBlVersion() {
		return mBlVersion;
	}

    public String getBlVersion(String separator) {
		return V30NwgUtl.changeVersion(mBlVersion, separator);
	}

    public void setBlVersion(int value) {
		mBlVersion = value;
	}

    public int getRomSize() {
        return mRomSize;
    }

    public void setRomSize(int value) {
        // Accepted sizes are 1, 2, 8 and 16; anything else, such as 4 or a raw nibble from a
        // packet, is stored as 0.
        if ((1 != value) && (2 != value) && (8 != value) && (16 != value)) {
            mRomSize = 0;
        } else {
            mRomSize = value;
        }
    }

	public int getRunningMode() {
		return mRunningMode;
	}

	// 範囲外のモードは0として扱う
    public void setRunningMode(int value) {
        if ((0 != value) && (1 != value) && (2 != value))	{
            mRunningMode = 0;
        } else {
            mRunningMode = value;
        }
    }

    public void setKeyCode(short value, boolean error_flag)
    {

        // Without error_flag, a zero value turns encryption off and returns with the key
        // untouched, and any other value turns it on. With error_flag the encryption flag is left
        // as it is and the value is always transformed.
        if (true != error_flag) {
            if (0 == value) {

                mCFlag = false;

                return;
            } else {
                mCFlag = true;
            }
        }

        short m = 0;
        short l = 0;

        // Rotates the top four bits right by one (bit 12 moves to bit 15) and the low nine bits
        // right by one (bit 0 moves to bit 8), keeping bits 11-9. Example: 0x1001 gives m 0x8 and
        // l 0x100, so the key becomes 0x8100.
        short working = (short)((value & 0xe000) >>> 12);

        if (0x1000 == (value & 0x1000)) {
            m = (short)((working >>> 1) | 0x8);
        } else {
            m = (short)((working >>> 1) | 0);
        }

        working = (short)((value & 0x01fe) >>> 0);
        if (1 == (value & 0x01)) {
            l = (short)((working >>> 1) | 0x100);
        } else {
            l = (short)((working >>> 1) | 0);
        }

        // adjustReadData applies the same rotation to a received value before comparing it with
        // this key.
        mKeyCode = (short)((m << 12) | (value & 0xe00) | (l << 0));

        if (true == error_flag) {
            V30SystemProperty.println(LOG_DEBUG, "Set NEW KeyCode : Error  : " + Integer.toHexString(mKeyCode & 0xffff));
        } else {
            V30SystemProperty.println(LOG_DEBUG, "Set NEW KeyCode : Normal : " + Integer.toHexString(mKeyCode & 0xffff));
        }
    }

    public byte[] getSIT() {
        return mSIT;
    }

    /**
     * アクセス情報を初期化する。
     */
    public void initAccessInformation() {
        initAccessInformation(null, null);
    }

    /**
     * Clears the encryption flag, key code and protect state as well as storing the credentials,
     * so the protect state can be recorded again afterwards.
     */
    public void initAccessInformation(String id, String pw) {
        mId = id;
        mPw = pw;

        mCFlag = false;
        mKeyCode = 0;

        mProtect = false;
        mProtectSetFlag = false;
    }

    /**
     * Both arguments must be non-null, since new String throws on null.
     */
    public void setAccessInformation(String id, String pw) {

        // このメソッドは「成功時」に呼ぶこと。
        mId = new String(id);
        mPw = new String(pw);

    }

    /**
     * Needs a non-null id from setAccessInformation or the two-argument initializer; after
     * initAccessInformation() this throws NullPointerException.
     */
    public String getCurrentId() {
        return new String(mId);
    }

    /**
     * Digest input is the Shift_JIS password bytes, then the two-byte command ID, then the
     * two-byte key code, giving a 16-byte MD5. A null command or an empty password returns null. A
     * null password makes equals throw, and the catch returns null, as it does for any other
     * exception.
     */
    public byte[] getMD5(String str) {

        if (null == str) {
            return null;
        }

        try {

            if (mPw.equals("")) {
                return null;
            }

            byte[] bytePw = mPw.getBytes("SJIS");
            byte[] byteCId = getCommandId(str);

            byte[] byteKey = new byte[2];
            ShortEx.changeByteArray(mKeyCode, byteKey);
            byte[] work = ByteArray.catByteArray(ByteArray.catByteArray(bytePw, byteCId), byteKey);

            V30SystemProperty.print(LOG_DEBUG, "MD5 :");

            V30SystemProperty.print(LOG_DEBUG, " :");
			MessageDigest md5Algorithm = MessageDigest.getInstance("MD5");
            md5Algorithm.reset();
            byte[] result = md5Algorithm.digest(work);

            for (int i = 0; i < result.length; i++) {

                V30SystemProperty.print(LOG_DEBUG, " " + Integer.toHexString(result[i] & 0xff));

            }

            V30SystemProperty.println(LOG_DEBUG, "");

            return result;

        } catch (Exception e) {
        }

        return null;

    }

    /**
     * Maps a command name to a column 0-9, then looks for the table row whose firmware and OEM
     * code both match exactly.
     */
    protected byte[] getCommandId(String str) {

        if (null == str) {
            return null;
        }

        int commandIndex;

        if (str.equals("connect")) {
            commandIndex = 0;
        } else if (str.equals("disconnect")) {
            commandIndex = 1;
        } else if (str.equals("changeaccount")) {
            commandIndex = 2;
        } else if (str.equals("getstatus")) {
            commandIndex = 3;
        } else if (str.equals("clearstatus")) {
            commandIndex = 4;
        } else if (str.equals("reboot")) {
            commandIndex = 5;
        } else if (str.equals("search")) {
            commandIndex = 6;
        } else if (str.equals("config")) {
            commandIndex = 7;
        } else if (str.equals("settime")) {
            commandIndex = 8;
        } else if (str.equals("reschedule")) {
            commandIndex = 9;
        } else {
            return null;
        }

        int fw = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
		short oem = getOemCode();

        // 対象のIndexを選択する（一致しない場合は ENTRY_INDEX.length 番目を参照する）
		int index;
		for(index = 0; index < ENTRY_INDEX.length; index ++)
		{
			if(fw == (int)ENTRY_INDEX[index][0]
				&& oem == (short)(int)ENTRY_INDEX[index][1])
			{
				break;
			}
		}

		byte[] tempCId = new byte[2];

		// With no matching row, index equals ENTRY_INDEX.length; an out-of-range row access is
		// caught and yields null, as an unknown name does earlier.
		try{
			ShortEx.changeByteArray(CID_TABLE[index][commandIndex], tempCId);
			return tempCId;
		}
		catch(Exception ex)
		{
			return null;
		}
    }

    /**
     * Non-V3 units get the data back unchanged. Otherwise a two-byte header is prepended: the key
     * code when encryption is on, zeros when off. When encryption is on, the whole framed buffer,
     * header included, is XOR-encoded, and a missing table gives null.
     */
    public byte[] adjustWriteData(byte[] data) {

        // 引数チェック
        if (false == isV3()) {
            return data;
        }

        try {

            byte[] temp = new byte[2];

            if (true == mCFlag) {
                ShortEx.changeByteArray(mKeyCode , temp);
            } else {
                temp[0] = 0;
                temp[1] = 0;
            }

            byte[] work = ByteArray.catByteArray(temp, data);

            byte[] temp2;
            if (true == mCFlag) {
                temp2 = getEncodeData(work);
            } else {
                temp2 = work;
            }

            return temp2;

        } catch (Exception e) {
        }

        return null;

    }

    /**
     * Non-V3 units, or encryption off, return the data with no key check. Otherwise the bytes
     * after off are decoded, and the short at offset 0 of the result, read little-endian, must
     * equal mKeyCode or null is returned.
     */
    public byte[] adjustReadData(byte[] data, int off, boolean checkFlag) {

        // 引数チェック
        if (false == isV3()) {
            return data;
        }

        try {

            short errItem;
            if (true == mCFlag) {

                data = getDecodeData(data, off);

                errItem = ShortEx.parseShort(data, 0, "LITTLE");

                if (true == checkFlag) {

                    short M = 0;
                    short L = 0;

                    // Same bit rotation as setKeyCode, so a raw key value here is compared in its
                    // rotated form.
                    short working = (short)((errItem & 0xe000) >>> 12);

                    if (0x1000 == (errItem & 0x1000)) {
                        M = (short)((working >>> 1) | 0x8);
                    } else {
                        M = (short)((working >>> 1) | 0);
                    }

                    working = (short)((errItem & 0x01fe) >>> 0);
                    if (1 == (errItem & 0x01)) {
                        L = (short)((working >>> 1) | 0x100);
                    } else {
                        L = (short)((working >>> 1) | 0);
                    }

                    errItem = (short)((M << 12) | (errItem & 0xe00) | (L << 0));

                }

                if (errItem != mKeyCode) {
                    return null;
                }

            }

            return data;

        } catch (Exception e) {
        }

        return null;

    }

    public boolean isFw() {
        if (1 == mRunningMode) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isBl() {
        if (0 == mRunningMode) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCol() {
        if (2 == mRunningMode) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isV2() {
        return V30NwgUtl.isV2(mFwVersion);
    }

    public boolean isV3() {
        return V30NwgUtl.isV3(mFwVersion);
    }

	public boolean isV30() {
		return V30NwgUtl.isV30(mFwVersion);
	}

    public void setWan() {
        mWanFlag = true;
    }

    public boolean isWan() {
        return mWanFlag;
    }

    /**
     * Only the first call after initialization takes effect; later calls are ignored until
     * initAccessInformation clears mProtectSetFlag.
     */
    public void setProtectInformation(boolean protect) {

        if (true == mProtectSetFlag) {

            // プロテクト状態の再設定は行わない
            return;

        }

        mProtect = protect;

        mProtectSetFlag = true;

    }

    public boolean isProtect() {
        return mProtect;
    }

    /**
     * Beyond the validity check, an index outside mSerialStatus throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getConnectMode(int index)
    	throws NwgException {

        if (false == mNwgStatus.mValid) {

            throw new NwgException(this, NwgException.nINVALID_STATUS, "");

        }

        return mNwgStatus.mSerialStatus[index].mConnectMode;

    }

    public short getTimeSetMode()
		throws NwgException {

        if (false == mNwgStatus.mValid) {

            throw new NwgException(this, NwgException.nINVALID_STATUS, "");

        }

        return mNwgStatus.mTimeSetMode;

    }

    protected byte[] getEncodeData(byte[] data) {

        return EncodeRandomXorEncryption(mKeyCode, getPrivateTable(), data);

    }

    /**
     * Example: with off 4 and ten bytes, bytes 0-3 are kept as they are and bytes 4-9 are decoded
     * from the key's start position, then the two parts are joined. A null table makes the result
     * null.
     */
    protected byte[] getDecodeData(byte[] data, int off) {

        byte[] temp1 = ByteArray.subByteArray(data, 0, off);
        byte[] temp2 = ByteArray.subByteArray(data, off);

        temp2 = EncodeRandomXorEncryption(mKeyCode, getPrivateTable(), temp2);

        if (null == temp2) {
            return null;
        }

        temp2 = ByteArray.catByteArray(temp1, temp2);

        return temp2;

    }

    /**
     * Builds the 512-byte table from the low eight bits of each char of the selected string. V2
     * firmware must match exactly, while V3 firmware matches on the upper 16 bits only, so
     * versions differing in the lower 16 bits select the same row. Returns null when no row
     * matches.
     */
    protected byte[] getPrivateTable() {

        int fw = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());
        short oem = getOemCode();

        byte[] temp = new byte[shMAX_ENCRYPTION_TABLE_COUNT];

        // V3系は上位16ビットのみで比較する
        if (!V30NwgUtl.isV2(fw) && V30NwgUtl.isV3(fw)) {
            fw &= 0xffff0000;
        }

        // 対象のIndexを選択する
        int index = -1;

        for (int i = 0; i < ENTRY_INDEX.length; i++) {

            if (V30NwgUtl.isV2(fw)) {

                if ((fw == (int)ENTRY_INDEX[i][0]) && (oem == (short)(int)ENTRY_INDEX[i][1])) {

                    index = i;

                    break;

                }

            } else {

                if (V30NwgUtl.isV3(fw)) {

                    if (((int)ENTRY_INDEX[i][0] & 0xffff0000) == fw) {

                        if (oem == (short)(int)ENTRY_INDEX[i][1]) {

                            index = i;

                            break;

                        }

                    }

                }

            }

        }

        if (-1 == index) {
            return null;
        }

        for (int i = 0; i < shMAX_ENCRYPTION_TABLE_COUNT; i++) {

            temp[i] = (byte)DATA_PRIVATE_TABLE[index].charAt(i);

        }

        return temp;

    }

    /**
     * Symmetric XOR stream, so the same call both encodes and decodes. The key yields a start
     * index (bits 8-0, so 0-511), a pass count (bits 11-10 plus 1, so 1-4) and a step (bits 15-12
     * plus 1, so 1-16). A null table returns null.
     */
    protected byte[] EncodeRandomXorEncryption(short key_code, byte[] table, byte[] src) {

        byte[] temp = new byte[2];
        byte[] data = new byte[2];
        byte[] output = new byte[src.length];

        short reserved;
        short xor_start;
        short next_start;
        short first_start;
        short count;

        long i;
        long s_index;
        long d_index;
        long acnt;

        reserved = 0;
        xor_start = next_start = 0;
        first_start = 0;
        count = 0;

        key_code &= 0xffff;

        if (0 == key_code) {
            return src;
        }

        if (null == table) {
            return null;
        }

        reserved = (short)(key_code & 0x01ff);
        reserved &= 0xffff;

        count = (short)(key_code & 0x0c00);
        count &= 0xffff;

        count >>= 10;
        count += 1;

        // Example: key 0x8100 gives start 256, one pass and step 9, so the first pair is XORed
        // with table[256] and table[257], the next pair with 258 and 259.
        next_start = (short)((key_code & 0xf000) >> 12);
        next_start += 1;

        first_start = (short)(shMAX_ENCRYPTION_TABLE_COUNT - 1);
        first_start &= 0xffff;

        // テーブルの最後をコピー
        temp[0] = table[first_start];

        // テーブルの先頭をコピー
        temp[1] = table[0];

        i = 0;
        s_index = 0;
        d_index = 0;
        acnt = 0;
        xor_start = reserved;

        while (i < src.length / 2) {

            data[0] = src[(int)s_index];
            data[1] = src[(int)(s_index + 1)];

            // 暗号化
            for (int j = xor_start, cnt = 0; cnt < count; cnt++) {
                // Index 511 has no following byte, so the pair there uses the saved last and first
                // table bytes instead of reading past the end.
                if (first_start == j) {

                    data[0] ^= temp[0];
                    data[1] ^= temp[1];

                } else {

                    data[0] ^= table[j];
                    data[1] ^= table[j + 1];

                }

                // Each extra pass moves the index by the step, wrapping modulo 512.
                j += next_start;

                if (shMAX_ENCRYPTION_TABLE_COUNT <= j) {
                    j -= shMAX_ENCRYPTION_TABLE_COUNT;
                }
            }

            output[(int)d_index] = data[0];
            output[(int)(d_index + 1)] = data[1];

            // Each following pair starts two table bytes later, wrapping at 512.
            xor_start += 2;

            if (shMAX_ENCRYPTION_TABLE_COUNT <= xor_start) {
                xor_start -= shMAX_ENCRYPTION_TABLE_COUNT;
            }

            // 次の2バイトへ
            i++;
            d_index += 2;
            s_index += 2;

        }

        acnt = 0;

        // A trailing odd byte gets single-byte XORs from the current start; no case for 511 is
        // needed since only table[j] is read.
        if (0 != src.length % 2) {

            data[(int)acnt] = src[src.length - 1];

            // 暗号化処理
            for (int j = xor_start, cnt = 0; cnt < count; cnt++) {

                data[0] ^= table[j];

                j += next_start;

                if (shMAX_ENCRYPTION_TABLE_COUNT <= j) {
                    j -= shMAX_ENCRYPTION_TABLE_COUNT;
                }

            }

            output[(int)d_index] = data[0];

        }

        return output;

    }

    public Object clone()
        throws CloneNotSupportedException {

        // Primitives and strings stay shared from super.clone; the addresses, SIT, status and
        // state objects are replaced with the results of their own copies or clone calls.
        V30NwgInfo info = (V30NwgInfo)super.clone();

        // オブジェクトは普通にコピーするとコピー元と同じ参照先になるので、
        // ちゃんとオブジェクトとして生成する。
        info.mIpAddress = InetAddressEx.clone(mIpAddress);
        info.mSubnetMask = InetAddressEx.clone(mSubnetMask);

        if (null != mSIT) {

            info.mSIT = new byte[mSIT.length];
            System.arraycopy(mSIT, 0, info.mSIT, 0, mSIT.length);

        }

        if (null != mNwgStatus) {

            info.mNwgStatus = (NwgStatus)mNwgStatus.clone();

        }

        if (null != mNwgState) {

            // A fresh two-slot array is always made; slots that are null in the source stay null.
            info.mNwgState = new NwgState[2];

            for (int i = 0; i < 2; i++) {

                if (null != mNwgState[i]) {

                    info.mNwgState[i]  = (NwgState)mNwgState[i].clone();

                }

            }

        }

        return info;
    }

    public void setSitCheckSum(short value) {

        mSitCheckSum = value;

    }

    public short getSitCheckSum() {

        return mSitCheckSum;

    }

	public void setFwCheckSum(short value) {

		mFwCheckSum = value;

	}

	public short getFwCheckSum() {

		return mFwCheckSum;

	}

	/**
	 * Inner (non-static) class, so each instance is tied to its enclosing V30NwgInfo; numeric
	 * fields start at -1 and references at null.
	 */
	class NwgState extends Object implements Cloneable, Serializable {

		int mState;
        int mConnectMode;
        int mCurrentSelectionNumber;
        String mCurrentSelectionName;
		String[] mSelectionNameList;

		NwgState() {

			mState = -1;
            mConnectMode = -1;
            mCurrentSelectionNumber = -1;
			mCurrentSelectionName = null;
			mSelectionNameList = null;

		}

		public Object clone()
            throws CloneNotSupportedException {

            NwgState state = (NwgState)super.clone();
			if (null != mSelectionNameList) {

                // Copies the name array so the clone's entries can change independently; the
                // String elements are shared, as strings are immutable.
                state.mSelectionNameList = new String[mSelectionNameList.length];
                for (int i = 0; i < mSelectionNameList.length; i++) {

                    state.mSelectionNameList[i] = mSelectionNameList[i];

                }

            }

            return state;

		}

	}

	// 暗号化テーブル
	private static final long ENTRY_INDEX[][] = null;

	/**
	 * Rows follow the same row index as ENTRY_INDEX, and columns the command index 0-9 from
	 * getCommandId.
	 */
	private static final short[][] CID_TABLE = null;

	/**
	 * Entry i supplies the table for ENTRY_INDEX row i and must hold at least 512 chars for
	 * getPrivateTable.
	 */
	private static final String[] DATA_PRIVATE_TABLE = null;
}
