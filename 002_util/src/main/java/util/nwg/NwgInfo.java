package util.nwg;

import java.net.DatagramPacket;
import java.net.InetAddress;

import util.nwg.v38.V38NwgInfo;

/**
 * Adds constructors and a public clone to V38NwgInfo without changing its fields.
 */
public final class NwgInfo extends V38NwgInfo implements Cloneable
{
	/**
	 * <P>
	 * コンストラクタ<br>
	 * <br>
	 * 
	 * <PRE>
	 * public NwgInfo( String ipAddress )
	 * </PRE>
	 * 
	 * <DL>
	 * <DT>
	 * <b>引数:</b>
	 * <DD>String ipAddress ... G-NWG の IP Address
	 * <DT><b>戻り値:</b>
	 * <DD>なし
	 * </DL>
	 */
	public NwgInfo(String ipAddress)
	{
		super(ipAddress);
	}

	public NwgInfo(InetAddress ipAddress)
	{
		super(ipAddress);
	}

	public NwgInfo( DatagramPacket dp )
	{
		super(dp);
	}

	/* 複製した NwgInfo の Instance を返す */
	public Object clone()throws CloneNotSupportedException
    {
        // The copy comes from super.clone, so it is as shallow or deep as that method makes it.
        return (NwgInfo)super.clone();
    }

}
