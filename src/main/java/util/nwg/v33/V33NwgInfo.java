/*
 * Holds a searched device's information and, for generation V33 firmware, chooses its command IDs
 * and 512-byte private table from static tables. The firmware value is first normalised by
 * V30SystemProperty.selectMostSuitableSupportFwVersion. A row of ENTRY_INDEX is then matched on
 * the upper 16 bits of the firmware and on the OEM code. That row's position selects the row of
 * CID_TABLE and DATA_PRIVATE_TABLE. Firmware of any other generation is delegated to V32NwgInfo.
 */
package util.nwg.v33;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;

import util.com.ShortEx;
import util.nwg.v32.V32NwgInfo;

/**
* 検索した機器の持つ情報をまとめたクラスです。
* アプリケーションにおいて情報を求めたい場合に
* この中に含まれる関数を用います。
*/
public class V33NwgInfo extends V32NwgInfo {
//---------------------------------------------------------------------------
//	Contant definition
//---------------------------------------------------------------------------
	private static final short shMAX_ENCRYPTION_TABLE_COUNT = 512;
	private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;
	private static final short shENCRYPTION_KEY_RESERVED = 512;
	private static final short shENCRYPTION_KEY_XOR_COUNT = 3072;
	private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = -4096/* 0xF000 */;
	/**
	 * Each row pairs a firmware value, of which only the upper 16 bits are compared, with an OEM
	 * code; the row position indexes CID_TABLE and DATA_PRIVATE_TABLE.
	 */
	private static final long[][] ENTRY_INDEX = {
		{ 3343618, 33 },
	};
	private static final String[] DATA_PRIVATE_TABLE = {
		""
	};

	private static final short[][] CID_TABLE
		= new short[][] {
	};
//---------------------------------------------------------------------------
//	構築/消滅関数
//---------------------------------------------------------------------------
/**
* コンストラクタ
*/
public V33NwgInfo( String macAddress ) {
	super( macAddress );
	return;
}
/**
* コンストラクタ
*/
public V33NwgInfo( final InetAddress inet_address ) {
	super( inet_address );
	return;
}
/**
* コンストラクタ
*/
public V33NwgInfo( final DatagramPacket datagram_packet ) {
	super( datagram_packet );
	return;
}
///////////////////////////////////////////////////////////////////////////////
/**
* create byte array of new command id, and return it.
* @param cmd_name putting into the name of operation target
* @return it returns next for data of CID if appropriate value is searched, otherwise null.
*/
protected byte[] getCommandId( final String cmd_name ) {
	if( null == cmd_name ) {
		return null;
	}
	// Each known command name maps to a column of the CID_TABLE row, 0 through 14, while an
	// unknown name, like null, yields null.
	int nIndex;
	if( cmd_name.equals( "connect" ) ) {
		nIndex = 0;
	} else if( cmd_name.equals( "disconnect" ) ) {
		nIndex = 1;
	} else if( cmd_name.equals( "changeaccount" ) ) {
		nIndex = 2;
	} else if( cmd_name.equals( "getstatus" ) ) {
		nIndex = 3;
	} else if( cmd_name.equals( "clearstatus" ) ) {
		nIndex = 4;
	} else if( cmd_name.equals( "reboot" ) ) {
		nIndex = 5;
	} else if( cmd_name.equals( "search" ) ) {
		nIndex = 6;
	} else if( cmd_name.equals( "config" ) ) {
		nIndex = 7;
	} else if( cmd_name.equals( "settime" ) ) {
		nIndex = 8;
	} else if( cmd_name.equals( "reschedule" ) ) {
		nIndex = 9;
	} else if( cmd_name.equals( "changefw" ) ) {
		nIndex = 10;
	} else if( cmd_name.equals( "writeimage0" ) ) {
		nIndex = 11;
	} else if( cmd_name.equals( "writeimage2" ) ) {
		nIndex = 12;
	} else if( cmd_name.equals( "ipconfig" ) ) {
		nIndex = 13;
	} else if( cmd_name.equals( "wanportinfo" ) ) {
		nIndex = 14;
	} else {
		return null;
	}
	int nFw = V30SystemProperty.selectMostSuitableSupportFwVersion( getFwVersion() );
	short shOem = getOemCode();

	byte[] bytArrayCommandId = null;
	// The test is exact: only a major version equal to 0x33 uses the tables here.
	if( V33NwgUtl.isV33( nFw ) ) {
		int i;
		for( i = 0; i < ENTRY_INDEX.length; ++i ) {
			// Masking keeps the major part, so firmware 0x00330102 compares as 0x00330000 against
			// each entry's masked value.
			if( (
					((int)ENTRY_INDEX[ i ][ 0 ])
				&	 0xffff0000 )
						== ( nFw & 0xffff0000 ) ) {
				if( (short)((int)ENTRY_INDEX[ i ][ 1 ]) == shOem ) {
					break;
				}
			}
		}

		// 該当エントリーが無ければ例外となりnullを返す
		try {
			bytArrayCommandId = new byte[ 2 ];
			// The short ID at row i, column nIndex is written into the two-byte array by
			// ShortEx.changeByteArray.
			ShortEx.changeByteArray( CID_TABLE[ i ][ nIndex ], bytArrayCommandId );
			return bytArrayCommandId;
		} catch( Exception e ) {
			return null;
		}
	} else {
		bytArrayCommandId = super.getCommandId( cmd_name );
		return bytArrayCommandId;
	}
}
///////////////////////////////////////////////////////////////////////////////
protected byte[] getPrivateTable() {
	// Uses the same normalised firmware and ENTRY_INDEX match as getCommandId, but tests for a
	// missing entry explicitly instead of relying on an exception.
	int nFW = V30SystemProperty.selectMostSuitableSupportFwVersion( getFwVersion() );
	short shOEM = getOemCode();
	int i;
	byte bytArrayTable[] = null;
	if( V33NwgUtl.isV33( nFW ) ) {
		for( i = 0; i < ENTRY_INDEX.length; ++i ) {
			if( ( ( (int)ENTRY_INDEX[ i ][ 0 ] )
				& 0xffff0000 ) == ( nFW & 0xffff0000 ) ) {
				if( ( short )( ENTRY_INDEX[ i ][ 1 ] ) == shOEM ) {
					break;
				}
			}
		}
		if( i == ENTRY_INDEX.length ) {
			return null;
		}

		bytArrayTable = new byte[ shMAX_ENCRYPTION_TABLE_COUNT ];
		for( int j = 0; j < bytArrayTable.length; ++j ){
			// Each character's low 8 bits become one byte, so the row's string must supply at
			// least 512 characters or charAt throws out of this method.
			bytArrayTable[ j ] = (byte)(DATA_PRIVATE_TABLE[ i ].charAt( j ));
		}
	} else {
		bytArrayTable = super.getPrivateTable();
	}
	return bytArrayTable;
}
///////////////////////////////////////////////////////////////////////////////
/**
 * V33.x世代か否かを判定します。
 */
public boolean isV33() {
	// Exact test: true only when the upper 16 bits of the stored firmware version equal 0x33.
	return V33NwgUtl.isV33( super.getFwVersion() );
}
///////////////////////////////////////////////////////////////////////////////
/**
 * V33.x世代の判定
 * @param mother trueならV33.x以降の世代も含めて判定します
 */
public boolean isV33( final boolean mother ) {
	// With mother set to true, any major version of 0x33 or higher counts, so 0x00340000 passes;
	// with false, only 0x33 does.
	return V33NwgUtl.isV33( super.getFwVersion(), mother );
}
//---------------------------------------------------------------------------
//	Access method
//---------------------------------------------------------------------------
/**
* This method obtains the default Mac-address per LAN port instance.
* The address is represented by the String instance.
* @param nIndex subscript of LAN port lists
* @return it returns the address that of string type, or null if the index is out of range or the port is not known yet
*/
public String getDefaultMacAddressString( final int nIndex ) {
	// Returns null when nIndex is at or beyond the port count, or when that slot has not been
	// filled by a search.
	if( getMaxLanPortCount() <= nIndex || null == getSearchLanPortInfoTable( nIndex ) ){
		return null;
	}
	return getSearchLanPortInfoTable( nIndex ).getDefaultMacAddress();
}
///////////////////////////////////////////////////////////////////////////////
public Object clone() throws CloneNotSupportedException {
	// Only static fields are declared in this class, so the parent's copy is returned as it is.
	return super.clone();
}
}
