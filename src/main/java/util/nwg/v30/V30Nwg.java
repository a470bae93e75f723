/*
 * Controls modules over TFTP. Each command is a file name of the form "REQ/ID/hexdigest/". Search
 * reads a reply and parses it into an NwgInfo, or parses the module's error text when the user is
 * not found. Writes and status reads retry once after re-running search(nwg, false), which
 * refreshes the NwgInfo that later commands are built from. Reboot sends a datagram to bootloader
 * and V2 modules, and a TFTP write to V3 ones. TFTP failures end in exchangeTftpToNwgException,
 * which throws on every path.
 */
package util.nwg.v30;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

import system.v30.V30SystemProperty;

import tftp.TftpBCClient;
import tftp.TftpClient;
import tftp.TftpClientException;
import tftp.TftpClientRelation;

import util.com.ByteArray;
import util.com.IntegerEx;
import util.com.LEDataInputStream;
import util.com.ShortEx;
import util.com.StringEx;
import util.nwg.Nwg;
import util.nwg.NwgDatagramReboot;
import util.nwg.NwgException;
import util.nwg.NwgInfo;
import util.nwg.V3NwgCommand;

//############################################################################
//	V30Nwg
//	NWGモジュール制御 コントローラクラス
//	MD5による制御を行なう
//############################################################################
public class V30Nwg extends Nwg implements V3NwgCommand, TftpClientRelation {

	// Search Command
	// 　ブロードキャストで各NWGに対して、Search Commandを送る。
	//	 応答が無ければnullを返す。
	public NwgInfo[] search() {
		// An empty id and no digest give "<SEARCH>///", so cmd is never null here.
		String cmd=makeCommand(SEARCH, "", null);
		if (null == cmd) return null;
		
		NwgInfo[] si =null;
		// On a TFTP failure si stays null and the method returns null.
		try (TftpBCClient bc =new TftpBCClient(V30SystemProperty.getSourceIp(), "octet")) {
			bc.readFile(cmd, 0);
			si =analyzeBCSearch(bc);
		} catch (TftpClientException ex) {
			V30SystemProperty.println(LOG_DEBUG, "V3 search error!");
		}
		
		// Null and empty results both collapse to a null return.
		int nLen =0;
		if (null!=si) {
			if (0!=si.length)
				nLen+=si.length;
		}

		if (0==nLen) return null;

		NwgInfo[] ni =new NwgInfo[nLen];
		int	nPt	 =0;

		if (null!=si) {
			for (int i=0 ; i<si.length ; i++, nPt++)
				ni[nPt]=si[i];
		}

		return ni;
	}

	// Unicast Search Command
	public NwgInfo search(InetAddress targetAd)
	throws	NwgException {
		String cmd=makeCommand(SEARCH, "", null);
		
		try (TftpClient tc = new TftpClient(V30SystemProperty.getSourceIp(), targetAd, "octet")) {
			byte[] resBuff	=tc.readFile(cmd);

			NwgInfo nwg=new NwgInfo(targetAd);
			analyzeSearch(nwg, resBuff);
			
			return nwg;
		} catch (TftpClientException ex) {
			V30SystemProperty.println(LOG_DEBUG, "V3 search error!");
			// A user-not-found reply still carries the module's codes in its error text. That text
			// gives a partial NwgInfo, which is returned instead of thrown.
			if (TFTP_ERROR_USER_NOT_FOUND == ex.getErrorNumber()) {
				NwgInfo nwg=new NwgInfo(targetAd);
				analyzeErrorMessage(nwg, ex.getByteArrayErrorMessage());
				
				return nwg;
			}

			// This always throws, so the return null below is not reached after a failure.
			exchangeTftpToNwgException(ex);
		}

		return null;
	}
	
	public void search(NwgInfo nwg, boolean bCompulsive)
	throws	NwgException {
		// Uses nwg's current id and MD5, and updates nwg in place from the reply.
		String  cmd =makeCommand(nwg, SEARCH);
	
		try (TftpClient tc =new TftpClient(V30SystemProperty.getSourceIp(), nwg.getIpAddress(), "octet")) {
			byte[] resBuff	=tc.readFile(cmd);
			analyzeSearch(nwg, resBuff);
		} catch (TftpClientException ex) {
			V30SystemProperty.println(LOG_DEBUG, "V3 search error!");
			if (TFTP_ERROR_USER_NOT_FOUND == ex.getErrorNumber()) {
				analyzeErrorMessage(nwg, ex.getByteArrayErrorMessage());
				// With bCompulsive false, an authentication failure returns quietly after
				// refreshing nwg, so callers can retry with the new state.
				if (true==bCompulsive) // 強制
					throw new NwgException(this, NwgException.nFAILED_AUTHENTICATION, "");
				return;
			}

			exchangeTftpToNwgException(ex);
		}
	}

	// コンフィグ データ設定
	public void setConfigData(NwgInfo nwg, byte[] configData)
	throws	NwgException {
		write(nwg, CONFIG, configData);
	}

	// モジュールをリブートさせる
	public void reboot(NwgInfo nwg) throws NwgException {
		reboot(nwg, "REBOOT");
	}

	//	再起動モード： リブートのみ("REBOOT")、ブートローダへ("GOTO_BOOTLOADER")
	//	対応しないモードが指定されたら何もしない
	public void reboot(NwgInfo nwg, String s)
	throws	NwgException {
		// A null mode does nothing, and no wait follows.
		if (null == s) return;
		
		// Bootloader modules accept only REBOOT, while V2 modules accept both modes. Both go out
		// as a datagram, and success is checked afterward.
		if (true==nwg.isBl()) {
			if (true!=s.equals("REBOOT")) return;
			
			NwgDatagramReboot req=new NwgDatagramReboot();
			req.makeRequest(nwg, s);
			super.reboot(req);
			
			if (false==req.isSuccess()) {
				V30SystemProperty.println(LOG_DEBUG, "Reboot faild.");
				throw new NwgException(this, NwgException.nFAILED_REBOOT, "");
			}
		} else if (true==nwg.isV2()) {
			if (	(true!=s.equals("GOTO_BOOTLOADER")) &&
					(true!=s.equals("REBOOT"))
			)	return;
	
			NwgDatagramReboot req=new NwgDatagramReboot();
			req.makeRequest(nwg, s);
			super.reboot(req);
			if (false==req.isSuccess()) {
				V30SystemProperty.println(LOG_DEBUG, "Reboot faild.");
				throw new NwgException(this, NwgException.nFAILED_REBOOT, "");
			}
		} else if (true==nwg.isV3()) {
			// V3 modules get a two-byte TFTP payload: 0x01 means reboot and 0x02 means go to the
			// bootloader, with 0x00 as the second byte.
			byte[]	data	=new byte[2];
	
			if (true==s.equals("GOTO_BOOTLOADER")) {
				data[0]=0x02;
				data[1]=0x00;
			} else if (true==s.equals("REBOOT")) {
				data[0]=0x01;
				data[1]=0x00;
			} else return;
			
			write(nwg, REBOOT, data);
		} else return;
		try {
			// Runs only after a reboot was sent. An interrupt cuts the wait short and is
			// swallowed.
			Thread.sleep(REBOOT_TIME);
		} catch (InterruptedException ex) {}
	}
	
	//―――――――――――――――――――(ステータス　取得）――――――――――――――――――
	// 取得 ステータス
	public void getStatus(NwgInfo nwg)
	throws	NwgException {
		if (true==nwg.isV2()) {
			return;
		}
		
		// Makes at most two attempts. On the first pass, a null reply, a disc-full error or a
		// user-not-found error runs search(nwg, false) and loops again. On the second pass, these
		// cases throw. An NwgException thrown by search itself is not caught here.
		for (int i=0; i<2; i++) {
			String cmd=makeCommand(nwg, GETSTATUS);

			try (TftpClient tc =new TftpClient(V30SystemProperty.getSourceIp(), nwg.getIpAddress(), "octet")) {
				byte[] resBuff  =tc.readFile(cmd);
				resBuff			=nwg.adjustReadData(resBuff, 0, false);

				if (null!=resBuff) {
					// A reply that setStatus rejects throws at once, without a retry.
					if (false==nwg.setStatus(resBuff))
						throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
					return;
				}

				if (1==i)
					throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
					
				search(nwg, false);
			} catch (TftpClientException ex) {
				// exchangeTftpToNwgException always throws, so the retry branch below only runs on
				// the first pass.
				if (1==i) {
					// 失敗
					if (TFTP_ERROR_USER_NOT_FOUND == ex.getErrorNumber())
						throw new NwgException(this, NwgException.nFAILED_AUTHENTICATION, "");
					exchangeTftpToNwgException(ex);
				}
				
				if ((TPTP_ERROR_DISC_FULL == ex.getErrorNumber()) ||
					(TFTP_ERROR_USER_NOT_FOUND == ex.getErrorNumber())
				)	search(nwg, false);
					else exchangeTftpToNwgException(ex);
			}
		}
	}

	// clearStatus
	// ステータス消去
	// 消去するカウンタを以下の値で選択できる
	// （1 シリアル1 byte counter、2 シリアル2 byte counter、3 シリアル両方 byte counter、4 filter counter、7 all counter）
	public void clearStatus(NwgInfo nwg, String strCount)
	throws	NwgException {
		if (true==nwg.isV2()) {
			return;
		}
		
		byte[] data =new byte[2];
		
		// A null or unrecognised counter name returns without sending.
		if (null == strCount) return;

		if (strCount.equals("SERIAL1_BYTE_COUNTER")) {
			data[0]=0x01;
			data[1]=0x00;
		} else if (strCount.equals("SERIAL2_BYTE_COUNTER")) {
			data[0]=0x02;
			data[1]=0x00;
		} else if (strCount.equals("SERIAL_BYTE_COUNTER")) {
			data[0]=0x03;
			data[1]=0x00;
		} else if (strCount.equals("FILTER_COUNTER")) {
			data[0]=0x04;
			data[1]=0x00;
		} else if (strCount.equals("ALL_COUNTER")) {
			data[0]=0x07;
			data[1]=0x00;
		} else return;
		
		write(nwg, CLEARSTATUS, data);
	}

	// ############################################################################

	// 送信データ作成＆送信
	// 失敗時は再サーチ後に一度だけ再送する
	protected void write(NwgInfo nwg, String strCmd, byte[] data)
	throws	NwgException {
		
		// Makes two attempts, unrolled. A first failure with disc-full or user-not-found re-runs
		// search and falls through. Any other error throws.
		String	cmd	=null;
		
		cmd =makeCommand(nwg, strCmd);
		byte[] binData =adjustWriteData(nwg, data);

		try (TftpClient tc = new TftpClient(V30SystemProperty.getSourceIp(), nwg.getIpAddress(), "octet")) {
       		tc.writeFile(cmd, binData);
       		return;
      	} catch (TftpClientException ex) {
      		V30SystemProperty.println(LOG_DEBUG, "TFTP write access faild.");
			if ((TPTP_ERROR_DISC_FULL == ex.getErrorNumber()) ||
				(TFTP_ERROR_USER_NOT_FOUND == ex.getErrorNumber())
			)	search(nwg, false);
				else exchangeTftpToNwgException(ex);
		}

		// Rebuilt because search may have changed the id, digest and data adjustment held in nwg.
		cmd=makeCommand(nwg, strCmd);
		binData =adjustWriteData(nwg, data);

		try (TftpClient tc = new TftpClient(V30SystemProperty.getSourceIp(), nwg.getIpAddress(), "octet")) {
			tc.writeFile(cmd, binData);
			return;
		} catch (TftpClientException ex) {
				// On the second failure, a user-not-found error is reported as an authentication
				// failure.
				if (TFTP_ERROR_USER_NOT_FOUND == ex.getErrorNumber()) {
					throw new NwgException(this, NwgException.nFAILED_AUTHENTICATION, "");
				}
				exchangeTftpToNwgException(ex);
		}
	}

	// ############################################################################
	// コマンド作成
	protected String makeCommand(String strReq, String strId, byte[] totp) {
		// Each digest byte becomes two lowercase hex digits. For example, "X", id "1" and {0x0A,
		// (byte)0xF3} give "X/1/0af3/". toHexString(-13) is "fffffff3", and the substring keeps
		// "f3".
		if (null == strId) return null;
		
		String cmd =new String(strReq);
		cmd =cmd+"/";
		cmd =cmd+strId;
		cmd =cmd+"/";
		
		if (null != totp) {
			for (int i=0 ; i<totp.length ; i++) {
				String  s =Integer.toHexString(totp[i]);
				if (1==s.length())
					s =new StringBuffer().append("0").append(s).toString();
				s=s.substring(s.length()-2, s.length());
				cmd=cmd+s;
			}
		}
		
		cmd =cmd+"/";
		return cmd;
	}

	// ############################################################################
	// 現在のIDとMD5値からコマンドをつくる
	protected String makeCommand(NwgInfo nwg, String strReq) {
		// The digest depends on the request name, so each command gets its own digest.
		return makeCommand(strReq, nwg.getCurrentId(), nwg.getMD5(strReq));
	}
	
	// ############################################################################
	private byte[] adjustWriteData(NwgInfo nwg, byte[] data) {
		return nwg.adjustWriteData(data);
	}
	
	// ############################################################################
	protected NwgInfo[] analyzeBCSearch(TftpBCClient ci) {
		// Collects one NwgInfo per responder. Good replies are parsed fully, and user-not-found
		// replies are parsed from their error text. Other errors and parse failures are dropped
		// silently.
		Vector v =new Vector();
		NwgInfo nwg;
		
		int mCount =ci.getSize();

		for (int i=0; i<mCount ;i++) {
			if (true==ci.isOk(i)) {
				nwg=new NwgInfo(ci.getIpAddress(i));
				byte buff[] =ci.getData(i);
				try {
					analyzeSearch(nwg, buff);
					v.addElement(nwg);
				} catch (NwgException ex) {
					;
				}
			} else {
				if (TFTP_ERROR_USER_NOT_FOUND == ci.getErrorNumber(i)) {
					nwg=new NwgInfo(ci.getIpAddress(i));
					byte buff[] =ci.getErrorMessage(i);
					try {
						analyzeErrorMessage(nwg, buff);
						v.addElement(nwg);
					} catch (NwgException ex) {
						;
					}
				}
			}
		}
		
		int iPt =v.size();
		if (0!=iPt) {
			NwgInfo[] n =new NwgInfo[iPt];
			for (int i=0; i<n.length; i++)
				n[i]=(NwgInfo)v.elementAt(i);
			return n;
		} else return null;
	}

	protected void analyzeSearch(NwgInfo nwg, byte[] resBuff)
	throws	NwgException {
		LEDataInputStream ldis=null;
		
		ByteArrayInputStream bais;
		bais =new ByteArrayInputStream(resBuff);
		ldis   =new LEDataInputStream(bais);

		try {
			// The first eight bytes are little-endian: key code (short), OEM code (short) and
			// firmware version (int). A shorter buffer fails here.
			nwg.setKeyCode(ldis.readShortLE(), false);
			nwg.setOemCode(ldis.readShortLE());
			nwg.setFwVersion(ldis.readIntLE());
		} catch (Exception ex) {
			throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
		}

		// Anything beyond the eight-byte header must be present before the remaining fields are
		// read.
		if (resBuff.length<=8) throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
			byte[] TBuff =nwg.adjustReadData(resBuff, 8, true);
			if (null==TBuff)
				throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
			byte[] WorkBuff =ByteArray.subByteArray(TBuff, 8);

			bais= new ByteArrayInputStream(WorkBuff);
			ldis =new LEDataInputStream(bais);
		
		try {
			// The IP field is skipped because the address already comes from the responder.
			ldis.readIntLE();	// IPアドレスは読み飛ばす

			nwg.setSubnetMask(ldis.readIntLE());
			
			byte[] BuffNick =new byte[NICKNAME_LENGTH];
			ldis.read(BuffNick);
			// The nickname is a fixed-length SJIS field, cut by CStringTrim.
			nwg.setNickName(StringEx.CStringTrim(new String(BuffNick, "SJIS")));
			
			byte[] BuffMac  =new byte[MACADDRESS_LENGTH];
			ldis.read(BuffMac);
			nwg.setMacAddress(BuffMac);
			
			ldis.readShortLE(); // Accountnumber
			
			nwg.setBlVersion(ldis.readIntLE());

			nwg.setRomSize(ldis.readShortLE());
			
			nwg.setRunningMode(ldis.readShortLE());
			
			nwg.setSitCheckSum(ldis.readShortLE());
			nwg.setFwCheckSum(ldis.readShortLE());
			
			// チェックサムは固定値 0xF118 であること
			if ((short)0xF118!=nwg.getSitCheckSum())
				throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
			if ((short)0xF118!=nwg.getFwCheckSum())
				throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");

			// false marks data that came from a full reply; analyzeErrorMessage sets true.
			nwg.setProtectInformation(false);
			return;
		} catch (Exception ex) {
			throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
		}
	}

	private void analyzeErrorMessage(NwgInfo nwg, byte[] resBuff)
	throws	NwgException {
		LEDataInputStream ldis=null;
		
		ByteArrayInputStream bais   =new ByteArrayInputStream(resBuff);
		ldis   =new LEDataInputStream(bais);

		// The error text is ASCII with single separator bytes: 4 characters of OEM code, then 8 of
		// firmware version, then 4 of key code. Each is converted with AsciitoByteArray and parsed
		// big-endian.
		try {
			byte[] errBuff  =new byte[4];
			ldis.read(errBuff);
			nwg.setOemCode(ShortEx.parseShort(V30NwgUtl.AsciitoByteArray(errBuff), "BIG"));

			ldis.read();
			errBuff =new byte[8];
			ldis.read(errBuff);
			nwg.setFwVersion(IntegerEx.parseInt(V30NwgUtl.AsciitoByteArray(errBuff), "BIG"));

			ldis.read();
			errBuff =new byte[4];
			ldis.read(errBuff);
			nwg.setKeyCode(ShortEx.parseShort(V30NwgUtl.AsciitoByteArray(errBuff), "BIG"), true);

			nwg.setProtectInformation(true);
		} catch (Exception ex) {
			throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
		}
	}
	
	// tftpとのエラー交換
	protected void exchangeTftpToNwgException(TftpClientException ex)
	throws	NwgException {
		// NoResponse -1
		// SocketError -3
		int iErNo=ex.getErrorNumber();
		// The NTP case needs both an undefined error and the exact third message field. Every
		// other case, including unmatched codes, ends in nUNKOWN_ERROR.
		if (TFTP_ERROR_UNDEFINED==iErNo) {
			String s =analizeErrorMessage(ex.getErrorMessage());
			if (true==s.equals("already setting time information"))
				throw new NwgException(this, NwgException.nALREADY_SET_TIME_BY_NTP, "");
		} else {
			if (TFTP_ERROR_NO_RESPONSE==iErNo)
				throw new NwgException(this, NwgException.nNO_RESPONSE_NWG, "");
			else if (TFTP_ERROR_ACCESS_VIOLATION==iErNo)
				throw new NwgException(this, NwgException.nTFTP_ACCESS_VIOLATION, "");
			else if ((TFTP_ERROR_STRANGE_ERROR==iErNo) && (true==ex.getErrorMessage().equals("Strange error for Socket.")))
				throw new NwgException(this, NwgException.nTFTP_STRANGE_ERROR_SOCKET, "");
		}
		throw new NwgException(this, NwgException.nUNKOWN_ERROR, "");
	}
	
	// tftpエラーメッセージ分析
	protected String analizeErrorMessage(String errorMessage)
	throws	NwgException {
		StringTokenizer st=null;
		
		// StringTokenizer skips empty tokens, so "a//b" counts 2 and throws. For example, "a/b/
		// already setting time information " returns the trimmed third field.
		st =new StringTokenizer(errorMessage, "/");
		
		if (3!=st.countTokens())
			throw new NwgException(this, NwgException.nUNKOWN_ERROR, "");
			
		st.nextToken();
		st.nextToken();
		String s =st.nextToken(); // error message
		
		return s.trim();
	}
}
