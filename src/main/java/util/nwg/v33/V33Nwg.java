/*
 * Parses a device search reply from firmware of generation V33 or later into an NwgInfo, and maps
 * TFTP errors to NwgException codes. The 8-byte header (key code, OEM code, firmware version) is
 * read first. Replies from older firmware are handed unchanged to the V32 parser. For newer
 * firmware, the adjusted body is read in order: nickname, LAN port table, boot and ROM fields, and
 * checksums. Any parse failure is reported as nRECEIVED_UNJUST_VALUE.
 */
package util.nwg.v33;

import java.io.ByteArrayInputStream;

import tftp.TftpClientException;

import util.com.ByteArray;
import util.com.InetAddressEx;
import util.com.LEDataInputStream;
import util.com.StringEx;
import util.nwg.NwgException;
import util.nwg.NwgInfo;
import util.nwg.SearchLanPortInfoTable;
import util.nwg.v32.V32Nwg;

/**
* このクラスはV33.x世代のRS-Tシリーズに対してのコントロールを受け持つクラスです。
*/
public class V33Nwg extends V32Nwg {
///////////////////////////////////////////////////////////////////////////////
// Override method
///////////////////////////////////////////////////////////////////////////////
/**
* RS-Tシリーズから受信した検索結果をNwgInfoオブジェクトに解析します。
* 保護状態は取得できないので、ここで無保護としてセットします。
* なおV33.x世代以降のRS-Tシリーズか否かを判別します。それで違うようなら親クラスの動作処理を行います。
* @param info 情報の取得に使うNwgInfoオブジェクト
* @param read_data 受信した内部情報の保持されたバイトデータ
* @exception NwgException 失敗した場合に発生
* @see util.nwg.NwgInfo
*/
protected void analyzeSearch(
	final NwgInfo info, final byte[] read_data
) throws NwgException {
	ByteArrayInputStream stream = new ByteArrayInputStream( read_data );
	// The header is read little-endian as a 2-byte key code, a 2-byte OEM code and a 4-byte
	// firmware version, 8 bytes in all.
	LEDataInputStream input = new LEDataInputStream( stream );

	try {
// 暗証番号とOEMコードとFWバージョンを取得
		short shKEY_CODE = input.readShortLE();
		short shOEM_CODE = input.readShortLE();
		int nFW_VERSION = input.readIntLE();

		// V33.x世代以降でないと判別したならば
		if( false == V33NwgUtl.isV33( nFW_VERSION, true ) ) {
			// With the later-generation flag set, any major version of 0x33 or above stays here,
			// while 0x00320000 (major 0x32) goes to the parent with the untouched buffer. Because
			// this call sits inside the try, an exception from the parent parse is also replaced
			// by nRECEIVED_UNJUST_VALUE.
			super.analyzeSearch( info, read_data );
			return;
		}

		// データをセット
		info.setKeyCode( shKEY_CODE, false );
		// The header values are stored before the body is checked, so they stay set on info even
		// if a later step throws.
		info.setOemCode( shOEM_CODE );
		info.setFwVersion( nFW_VERSION );
	}
	catch( Exception e ) {
		throw new NwgException( this, NwgException.nRECEIVED_UNJUST_VALUE, "" );
	}

	// 受信データが破損してないかをチェック
	if( read_data.length <= 8 ) {
		// The header alone takes 8 bytes, so a reply of 8 bytes or fewer has no search body to
		// parse.
		throw new NwgException( this, NwgException.nRECEIVED_UNJUST_VALUE, "" );
	}

// 受信データを調整してチェック
	byte[] bytArrayADJUST_DATA = info.adjustReadData( read_data, 8, true );
	if( null == bytArrayADJUST_DATA ) {
		// adjustReadData is given the 8-byte header length, and a null result rejects the reply.
		throw new NwgException( this, NwgException.nRECEIVED_UNJUST_VALUE, "" );
	}

// 検索情報を取得
	byte[] bytArrayInfo
		= ByteArray.subByteArray( bytArrayADJUST_DATA, 8 );

// それをバイトストリームに変換
	ByteArrayInputStream bytstrInfo = new ByteArrayInputStream( bytArrayInfo );
	// Parsing restarts on a fresh stream over the adjusted data from offset 8, past the header
	// already read.
	input = new LEDataInputStream( bytstrInfo );

// 検索情報を読み込む
	try {
// 最大機器名長ぶんData用意してそれをバイトストリームの最初から読み込む
		byte[] bytArrayNick = new byte[ NICKNAME_LENGTH ];

// 機器名を読み込む
		input.read( bytArrayNick );
		// The nickname is a fixed field of NICKNAME_LENGTH bytes, decoded as Shift_JIS and passed
		// through CStringTrim.
		info.setNickName( StringEx.CStringTrim( new String(bytArrayNick, "SJIS") ) );

// 2バイト読み込み、ポート数
		short shMAX_LAN_PORT_COUNT = input.readShortLE();
		info.setMaxLanPortCount( shMAX_LAN_PORT_COUNT );
// ポートごとにIPアドレス、サブネット、MACアドレスを読み込む
		SearchLanPortInfoTable[] objarrayLanPort
			= new SearchLanPortInfoTable[ shMAX_LAN_PORT_COUNT ];
		// Each port record is read in order as IP address, subnet mask, default MAC and current
		// MAC. A negative port count makes the array allocation throw, which the catch below turns
		// into nRECEIVED_UNJUST_VALUE.
		for( int i = 0; i < shMAX_LAN_PORT_COUNT; ++i ) {
			objarrayLanPort[ i ] = new SearchLanPortInfoTable();
			int nIpAddress = input.readIntLE();
			objarrayLanPort[ i ].setIpAddress(
				InetAddressEx.create( nIpAddress )
			);
			int nSubnetMask = input.readIntLE();
			objarrayLanPort[ i ].setSubnetAddress(
				InetAddressEx.create( nSubnetMask )
			);
			byte[] bytArrayDefaultMacAddress = new byte[ MACADDRESS_LENGTH ];
			input.read( bytArrayDefaultMacAddress );
			objarrayLanPort[ i ].setDefaultMacAddress(
				objarrayLanPort[ i ].changeMacAddress( bytArrayDefaultMacAddress )
			);
			byte[] bytArrayMacAddress = new byte[ MACADDRESS_LENGTH ];
			input.read( bytArrayMacAddress );
			objarrayLanPort[ i ].setMacAddress(
				objarrayLanPort[ i ].changeMacAddress( bytArrayMacAddress )
			);

			info.setSearchLanPortInfoTable( objarrayLanPort[ i ], i );

			// 自身用のものはセットアップ
			if( 0 == i ) {
				// Port 0 also supplies the device-wide subnet mask and MAC address.
				info.setSubnetMask( nSubnetMask );
				info.setMacAddress( bytArrayMacAddress );
			}

		} // for( int i = 0; i < shMAX_LAN_PORT_COUNT; ++i )

// 8バイト読み込み、ブートバージョン、ROMサイズ、稼動モード
		info.setBlVersion( input.readIntLE() );
		// After the port table come the ROM size and the running mode (2 bytes each), then the SIT
		// and firmware checksums (2 bytes each).
		info.setRomSize( input.readShortLE() );
		info.setRunningMode( input.readShortLE() );
// SITチェックサム値
		info.setSitCheckSum(
			input.readShortLE()
		);

// ファームウェアチェックサム値
		info.setFwCheckSum(
			input.readShortLE()
		);

// 斜体のアレだったらチェックは行わない
		if(		( -3912 != info.getSitCheckSum() )
			&&	( true != info.isSnap() )
		) {
			// A checksum other than -3912 is rejected unless info.isSnap() is true, and the next
			// check applies the same rule to the firmware checksum.
			throw new NwgException( this, NwgException.nRECEIVED_UNJUST_VALUE, "" );
		}

		if(		( -3912 != info.getFwCheckSum() )
			&&	( true != info.isSnap() )
		) {
			throw new NwgException( this, NwgException.nRECEIVED_UNJUST_VALUE, "" );
		}

// 保護状態は取得できないので無保護としてセットする
		info.setProtectInformation( false );
	}
	catch( Exception e ) {
		// Every exception in the body ends here as nRECEIVED_UNJUST_VALUE, including the checksum
		// NwgExceptions thrown just above, so callers see a single code.
		throw new NwgException( this, NwgException.nRECEIVED_UNJUST_VALUE, "" );
	}
}
///////////////////////////////////////////////////////////////////////////////
/**
* TFTPクライアントの失敗時のexceptionを自分用のものにします。
* V33.x世代だけこの関数に変換のための記述を加えて
* それ以外は親クラスにゲタ投げです。
* @param tftpCexception TftpClientExceptionクラスに基づく発生Exceptionクラス
* @exception NwgException nwgに対しての失敗を表す
*/
protected void exchangeTftpToNwgException( TftpClientException tftpCexception )
throws NwgException {
// V33.x世代の場合だけ関数追加
	if( TFTP_ERROR_UNDEFINED == tftpCexception.getErrorNumber() ) {
		// Only errors numbered TFTP_ERROR_UNDEFINED are inspected, and their message text is
		// classified by analizeErrorMessage.
		String		strErrorMessage = tftpCexception.getErrorMessage();
		String strErrorType = analizeErrorMessage( strErrorMessage );
		if( true == strErrorType.equals( "already released" ) ) {
			throw new NwgException( this, NwgException.nALREADY_RELEASED, "" );
		} else if( true == strErrorType.equals( "already leased" ) ) {
			// Any other classification, and any other error number, is left to the parent mapping
			// below.
			throw new NwgException( this, NwgException.nALREADY_LEASED, "" );
		}
	}

// 変えるのはそれだけなので親クラスにゲタ投げ
	super.exchangeTftpToNwgException( tftpCexception );
}
}
