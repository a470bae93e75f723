/*
 * Turns the reply to a SEARCH command from V3.2 firmware into an NwgInfo, and sends reboot and
 * changefw commands. analyzeSearch reads an 8-byte little-endian header holding a cache id, an OEM
 * code and a firmware version. When the version is not V3.2, the whole buffer goes to the V3.1
 * parser instead. Otherwise it reads a body with the nickname, one record per LAN port, and
 * version and checksum fields, storing each value into info. reboot sends the command, then sleeps
 * for extra time on Snap devices and for one OEM code.
 */
package util.nwg.v32;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;

import util.com.ByteArray;
import util.com.InetAddressEx;
import util.com.LEDataInputStream;
import util.com.StringEx;
import util.nwg.NwgException;
import util.nwg.NwgInfo;
import util.nwg.SearchLanPortInfoTable;
import util.nwg.v31.V31Nwg;

public class V32Nwg extends V31Nwg {

	/**
	 * SEARCHには対応しているのでSEARCHはNwg.javaを使うが、
	 * 帰ってきたReceiveDataの内容はV31と異なるのでそれを吸収する	
	 */
	protected void analyzeSearch(NwgInfo info, byte[] receiveData)	throws NwgException {
		ByteArrayInputStream arrMacAddress = new ByteArrayInputStream(receiveData);
		LEDataInputStream lid = new LEDataInputStream(arrMacAddress);
		
		try {
			// The header is read from the raw buffer before adjustReadData runs: two little-endian
			// shorts and an int, which fill bytes 0 to 7.
			short shCacheId = lid.readShortLE();
			short shOemCode = lid.readShortLE();
			int	iFirmVersion = lid.readIntLE();
			
			// For firmware that is not V3.2, the unmodified buffer goes to the V3.1 parser, and
			// none of the header setters below run.
			if(false == V32NwgUtl.isV32(iFirmVersion,true)) {
				// V3.1 Nwgで処理
				super.analyzeSearch(info,receiveData);
				return;
			}
			
			info.setKeyCode(shCacheId	,false);
			info.setOemCode(shOemCode);
			info.setFwVersion(iFirmVersion);
			
		} catch (Exception e) {
			// Any exception raised while reading the header, including a buffer shorter than 8
			// bytes, becomes a generic unjust-value error.
			throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE,"");
		}
		
		// Adjust the received data to the user area.
		if (receiveData.length <= 8) throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE,"");
		// A null result from adjustReadData rejects the reply.
		byte[] bin = info.adjustReadData(receiveData, 8, true);
		if(null == bin) throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");

		// Drops the 8-byte header, so the body stream starts at the nickname.
		byte[] body = ByteArray.subByteArray(bin, 8);
		
		ByteArrayInputStream arr = new ByteArrayInputStream(body);
		LEDataInputStream lid2 = new LEDataInputStream(arr);
		
		try {
			
			// NN部(デバイス名)
			byte[] baNickName = new byte[NICKNAME_LENGTH];
			// The nickname is a fixed NICKNAME_LENGTH bytes, decoded as Shift_JIS and then passed
			// through CStringTrim.
			lid2.read(baNickName);
			
			String sNickname = StringEx.CStringTrim(new String(baNickName,"SJIS"));
			info.setNickName(sNickname);		
			
			// LANポート数
			short shLanPort =lid2.readShortLE();
			info.setMaxLanPortCount(shLanPort);
			// The array is sized from the count on the wire. A negative count, or more ports than
			// the three slots V32NwgInfo holds, throws an exception that the catch below reports
			// as an unjust value.
			SearchLanPortInfoTable[] aSearchLanPortInfoTable = new SearchLanPortInfoTable[shLanPort];
						
			for(int i=0; i<shLanPort; i++) {
				// Each port record is a 4-byte IP, a 4-byte subnet mask, MACADDRESS_LENGTH bytes
				// of MAC and a 2-byte web port, read in that order.
				aSearchLanPortInfoTable[i] = new SearchLanPortInfoTable();
				
				// IP部
				InetAddress ia = InetAddressEx.create(lid2.readIntLE());
				aSearchLanPortInfoTable[i].setIpAddress(ia);
				
				// SubNetMASK部
				int iSubnetMask = lid2.readIntLE();
				aSearchLanPortInfoTable[i].setSubnetAddress(InetAddressEx.create(iSubnetMask));
				
				// MACアドレス部
				byte[] baMacAddress = new byte[MACADDRESS_LENGTH];
				lid2.read(baMacAddress);
				aSearchLanPortInfoTable[i].setMacAddress(baMacAddress);
				
				// WEB ポート部
				lid2.readShortLE();
				info.setSearchLanPortInfoTable(aSearchLanPortInfoTable[i], i);
				
				// Only the first port's mask and MAC are copied to the top-level fields of info.
				if(0 == i) {
					// SubNetMASK部
					info.setSubnetMask(iSubnetMask);
					
					// MACアドレス部( 複数のないように最初の一個のみセット )
					info.setMacAddress(baMacAddress);
				}
			}
			
			// 他のフィールド
			info.setBlVersion(lid2.readIntLE());
			// The ROM size must be set before the checks below, because isSnap depends on the OEM
			// code and the ROM size.
			info.setRomSize(lid2.readShortLE());
			info.setRunningMode(lid2.readShortLE());
			info.setSitCheckSum(lid2.readShortLE());
			info.setFwCheckSum(lid2.readShortLE());
			
			// チェックサムチェック
			if(-3912 != info.getSitCheckSum() && true != info.isSnap()) {
				throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE,"");
			}
			
			if (-3912 != info.getFwCheckSum() && true != info.isSnap()) {
				throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE,"");
			}	
			
			info.setProtectInformation(false);
		} catch (Exception e) {
			throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE,"");
		}
	}
	
	public void setChangefwData(NwgInfo info, byte[] baChangefwData) throws NwgException {
		// The command name is resolved to an id through the info's getCommandId.
		write(info, "changefw", baChangefwData);
	}

	/* (非 Javadoc)
	 * 再起動ラッパー。再起動待ち処理を追加
	 */
	public void reboot(NwgInfo info) throws NwgException	{
		// A Snap device in BL or Col mode gets the two-byte payload {1, 0} and a REBOOT_TIME wait.
		// Every other device uses the V3.1 reboot.
		if(true == info.isSnap() &&
		   (true == info.isBl() || true == info.isCol()))	{
			// SnapのBL/Colではコマンドの書式が異なる。
			byte[] baReboot = new byte[2];
			baReboot[0] = 1;
			baReboot[1] = 0;
			write(info, "reboot", baReboot);
			
			// 再起動待ち
			try{
				Thread.sleep(REBOOT_TIME);
			}
			catch(InterruptedException e) { Thread.currentThread().interrupt(); }
		}
		else {
			super.reboot(info);
		}
		
		// 再起動待ち
		try{
			// These waits add to the one above. For example, a Snap in BL mode waits REBOOT_TIME
			// plus iSNAP_ADD_REBOOT_TIME, and OEM code MRL16OPT01 also adds OPT_ADD_REBOOT_TIME.
			// An interrupt restores the interrupt flag and skips any wait still left in this
			// block.
			if(true == info.isSnap()) {
				Thread.sleep(iSNAP_ADD_REBOOT_TIME);
			}
			
			// OEMコード37は追加で待つ
			if(MRL16OPT01 == info.getOemCode()) {
				Thread.sleep(OPT_ADD_REBOOT_TIME);
			}
		}
		catch(InterruptedException e) { Thread.currentThread().interrupt(); }
	}
}
