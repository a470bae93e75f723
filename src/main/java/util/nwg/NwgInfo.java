/*
 * Final device-information class that adds no state or behaviour to V43NwgInfo: each constructor
 * passes its argument unchanged to the matching superclass constructor, and clone() returns the
 * superclass copy.
 */
package util.nwg;

import java.net.DatagramPacket;
import java.net.InetAddress;

import util.nwg.v43.V43NwgInfo;

/**
 * Title:        NWTool3<br>
 * Description:<Br>
 *
 *					V3以降用の各種コマンドに対応している、ＮＷ・ＧＯシリーズのＣＬＡＳＳです。<Br>
 *  			V3以降対応コマンドについての内容は、V3NwgCommand定数群を参照して下さい。<Br>
 *
 */
public final class NwgInfo extends V43NwgInfo implements Cloneable{

	/** コンストラクタ */
	public NwgInfo( String _str ){
		super( _str );
	}

	/**
     * 引数からＩＰアドレスのバイナリ初期化
     */
    public NwgInfo( InetAddress _ia ){
		super( _ia );
    }

	/**
     * Boot/Reply packetよりオブジェクト生成
     */
	public NwgInfo( DatagramPacket _dpIn ){
		super( _dpIn );
	}

	/**
	 * Made public so that code outside the class hierarchy can clone; the result is whatever
	 * super.clone() produces.
	 */
	public Object clone()
	throws CloneNotSupportedException
	{
		return super.clone();
	}
}
