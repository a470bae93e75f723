/*
 * Final table type that reuses V33SearchLanPortInfoTable unchanged, adding only a public clone
 * that delegates upward.
 */
package util.nwg;

import util.nwg.v33.V33SearchLanPortInfoTable;

public final class SearchLanPortInfoTable extends V33SearchLanPortInfoTable implements Cloneable {

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	// use default V33SearchLanPortInfoTable ...

}
