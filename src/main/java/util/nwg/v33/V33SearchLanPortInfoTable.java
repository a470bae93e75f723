/*
 * Keeps a LAN port's default MAC address as text on top of the V32 port table, and converts raw
 * MAC bytes into that colon-separated form. V33Nwg fills both the default and the current MAC of
 * each port through changeMacAddress.
 */
package util.nwg.v33;

import java.io.Serializable;

import util.nwg.NwgCommand;
import util.nwg.V3NwgCommand;
import util.nwg.v32.V32SearchLanPortInfoTable;

  /**
  * RS-Tシリーズの機器のLANの情報を保持したクラスです。
  */
public class V33SearchLanPortInfoTable extends V32SearchLanPortInfoTable
implements NwgCommand, V3NwgCommand, Cloneable, Serializable {
	///////////////////////////////////////////////////////////////////////////////
	public void setDefaultMacAddress( String strDefaultMacAddress ) {
		mDefaultMacAddress = strDefaultMacAddress;
	}
	///////////////////////////////////////////////////////////////////////////////
	public String getDefaultMacAddress() {
		return mDefaultMacAddress;
	}
	///////////////////////////////////////////////////////////////////////////////
	/**
	* このmethodは、MACアドレスのbyteバッファを
	* コロン区切りの16進文字列に変換します。
	* @param macArray 機器のMACアドレスのbyteバッファ
	* @return 変換されたMACアドレス用String
	*/
	public String changeMacAddress( final byte[] macArray ) {
		String result = "";
		String tmp = "";
		for(int i=0;i<macArray.length;i++) {
			// Masking with 0xff maps a negative byte into 0 to 255 before hex conversion, and
			// single digits get a leading zero, so {0x00, 0x1A, 0xFF} becomes "00:1a:ff".
			tmp = Integer.toHexString(macArray[i] & 0x000000ff);
			if(2 != tmp.length()) {
				tmp = "0" + tmp;
			}
			result += ":"+tmp;
		}
		// Each part was prefixed with a colon, so the first character is dropped; an empty array
		// leaves an empty string, and substring(1) then throws.
		return result.substring(1);
	}
	///////////////////////////////////////////////////////////////////////////////
/**
* 自クラスインスタンスの複製を行います。そして複製したインスタンスを返します。
* @exception CloneNotSupportedException Object#clone()の例外です
* @see Object#clone() java.lang.Objectクラスのclone()
*/
public Object clone() throws CloneNotSupportedException {
	V33SearchLanPortInfoTable tableCloned
		= (V33SearchLanPortInfoTable) super.clone();

	// 複製側には別のインスタンスを作成する
	tableCloned.mDefaultMacAddress = new String( mDefaultMacAddress );
	
	return tableCloned;
}
///////////////////////////////////////////////////////////////////////////////
private String mDefaultMacAddress = new String();
}
