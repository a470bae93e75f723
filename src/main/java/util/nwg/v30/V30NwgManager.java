package util.nwg.v30;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import system.SystemProperty;
import system.v30.V30SystemProperty;

import tftp.TftpClientRelation;

import util.nwg.NwgException;
import util.nwg.NwgInfo;
import util.nwg.V3Nwg;
import util.nwg.V3NwgCommand;

//////////////////////////////////////////////////////////////////
//
//  V30NwgManager class
//		V3.0NetGenesisを操作する為のAPI群
//
public class V30NwgManager	extends SystemProperty
				implements V3NwgCommand,
					   TftpClientRelation,
					   Serializable
{
	// Nwgデータ配列
	protected NwgInfo[]	mNwgGroup = null;
	// 処理対象NetGenesis
	protected NwgInfo 	mTarget = null;

	// セットsit毎の同期set済みip
	protected static Vector	mSetSitSyncIp	= new Vector();

	// Revisionupされたip
	protected static Vector mRevisionUpIp	= new Vector();	

	//////////////////////////////////////////////////////////////
	//	constructor()
	//		コンストラクタ
	public V30NwgManager()
	{
		//  NetGenesis検索
		this.research();
	}

	//////////////////////////////////////////////////////////////
	//	constructor()
	//		コンストラクタ
	public V30NwgManager(boolean initial)
	{
		if (true == initial)
		{
			//  NetGenesis検索
			this.research();
		}
	}

	//////////////////////////////////////////////////////////////////
	//	research()
	//		検索処理
	//		@return void
	//
	synchronized public void research()
	{
		//  NetGenesis検索
		V30Nwg nwg = new V3Nwg();
		NwgInfo[] set = nwg.search();
		if (null != set)
		{
			// サポートOEMCodeチェック
			Vector	execute = new Vector();
			for (int i = 0; i < set.length; i++)
			{
				// A device enters the list only for a supported OEM code, and then either when it
				// is unprotected in bootloader mode or when its firmware version is supported.
				if (true == V30SystemProperty.isSupportOemCode(set[i].getOemCode()))
				{
					// An unprotected bootloader device is taken without a firmware version check,
					// since this branch never looks at the version.
					if (false == set[i].isProtect() && true == set[i].isBl())
					{
						execute.addElement(set[i]);
					}
					else
					{
						if (true == V30SystemProperty.isSupportFwVersion(set[i].getFwVersion()))
						{
							execute.addElement(set[i]);
						}
					}
				}
			}
			if (0 != execute.size())
			{
				// The list is rebuilt from scratch, so devices added earlier through
				// setTarget(String) are dropped by a new search.
				mNwgGroup = new NwgInfo[execute.size()];
				for (int j = 0; j < execute.size(); j++)
				{
					mNwgGroup[j] = (NwgInfo)execute.elementAt(j);
				}
			}
			else
			{
				// With no accepted device both fields are cleared and the method returns early, so
				// the target never points into an empty list.
				mNwgGroup = null;
				mTarget = null;
				return;
			}

			// 操作対象Nwg登録
			mTarget = mNwgGroup[0];
		}
		else
		{
			mNwgGroup = null;
			mTarget = null;
		}
	}

	//////////////////////////////////////////////////////////////////
	//	NwgInfo<type TBD> elementAt(int)
	//		部分取得処理
	//		@return NwgInfo<type TBD>		NetGenesis情報
	//
	public NwgInfo elementAt(int index)
	{
		if (null == mNwgGroup)
		{
			return null;
		}

		// An index outside 0 to length-1, negative ones included, yields null instead of an array
		// exception.
		if (false == (0 <= index && index < this.mNwgGroup.length))
		{
			return null;
		}		
		return mNwgGroup[index];
	}

	//////////////////////////////////////////////////////////////////
	//	NwgInfo<type TBD> elementAt()
	//		現在操作対象登録済みNwg取得処理
	//		@return NwgInfo<type TBD>		NetGenesis情報
	//
	public NwgInfo elementAt()
	{
		return mTarget;
	}

	//////////////////////////////////////////////////////////////////
	//	void setTarget(int)
	//		操作対象設定処理
	//		@return void
	//			
	public void setTarget(int index)
	{
		// With no list the current target is left unchanged instead of being cleared.
		if (null == mNwgGroup)
		{
			return;
		}
		// Only the upper bound is checked here, so a negative index throws
		// ArrayIndexOutOfBoundsException instead of clearing the target.
		if (index < mNwgGroup.length)
		{
			mTarget = mNwgGroup[index];
		}
		else
		{
			mTarget = null;
		}
	}

	//////////////////////////////////////////////////////////////////
	//	protected void add(NwgInfo)
	//		Nwg登録更新処理
	//		@return void
	//
	protected void add(NwgInfo info, boolean status)
	{
		if (true == status)
		{
			// The WAN flag is set before the entry is stored; only setTarget(String) passes true,
			// for devices found by remote lookup.
			info.setWan();
		}

		if (null != mNwgGroup)
		{
			int i = mNwgGroup.length;
			// The array grows by one per add, for example 3 entries become 4 with the new one
			// last; duplicates are not checked.
			NwgInfo[] set = new NwgInfo[i + 1];
			for (int i2 = 0; i2 < i; i2++)
			{
				set[i2] = mNwgGroup[i2];
			}		
			set[i] = info;
			mNwgGroup = set;
		}
		else
		{
			mNwgGroup = new NwgInfo[1];
			mNwgGroup[0] = info;
		}
	}

	////////////////////////////////////////////////////////////////////////
	//	void setTarget(String) throws NwgException
	//		リモート接続対象NetGenesis変更処理
	//		@return	void
	//
	synchronized public void setTarget(String ip) throws NwgException
	{
		// 最初のlocal検索
		if (null != mNwgGroup)
		{
			// The known list is searched first, so a device already held is reused with no network
			// search.
			for (int i = 0; i < mNwgGroup.length; i++)
			{
				if (mNwgGroup[i].getIpAddress().getHostAddress().equals(ip))
				{
					// 処理対象格納
					mTarget = mNwgGroup[i];
					return;
				}
			}
		}

		// local検索
		V30Nwg gen = new V3Nwg();
		NwgInfo[] set = gen.search();
		if (null != set)
		{
			for (int i = 0; i < set.length; i++)
			{
				// Devices are matched by their dotted address text, so ip must be in the form
				// getHostAddress returns.
				if (set[i].getIpAddress().getHostAddress().equals(ip))
				{
					// サポートOEMCodeチェック
					if (true == V30SystemProperty.isSupportOemCode(set[i].getOemCode()))
					{
						if (false == set[i].isProtect() && true == set[i].isBl())
						{
							// 追加
							this.add(set[i], false);
							mTarget = set[i];
							return;
						}
						else if (true == V30SystemProperty.isSupportFwVersion(set[i].getFwVersion()))
						{
							// 追加
							this.add(set[i], false);
							mTarget = set[i];
							return;
						}

						// Firmware versionサポート範囲外
						throw new NwgException(this, NwgException.nNOT_FOUND_NWG, "");
					}

					// OEMCodeサポート範囲外
					throw new NwgException(this, NwgException.nNOT_FOUND_NWG, "");
				}
			}
		}

		// remote検索
		try
		{
			// Remote lookup runs only when no local device matched; a null result is not found.
			NwgInfo info = gen.search(InetAddress.getByName(ip));
			if (null != info)
			{
				// サポートOEMCodeチェック
				if (true == V30SystemProperty.isSupportOemCode(info.getOemCode()))
				{
					// This is the negation of the local rule: the firmware version is checked only
					// when the device is protected or not in bootloader mode.
					if (false != info.isProtect() || true != info.isBl())
					{
						// Firmware versionサポート範囲外
						if (true != V30SystemProperty.isSupportFwVersion(info.getFwVersion()))
						{
							throw new NwgException(this, NwgException.nNOT_FOUND_NWG, "");
						}
					}

					// 追加
					this.add(info, true);
					mTarget = info;
					return;
				}

				// OEMCodeサポート範囲外
				throw new NwgException(this, NwgException.nNOT_FOUND_NWG, "");
			}
			throw new NwgException(this, NwgException.nNOT_FOUND_NWG, "");
		}
		catch (NwgException e)
		{
			// Every failure, including the NwgException thrown just above, is reported as not
			// found.
			throw new NwgException(this, NwgException.nNOT_FOUND_NWG, "");
		}
		catch (UnknownHostException e2)
		{
			throw new NwgException(this, NwgException.nNOT_FOUND_NWG, "");
		}
	}

	//////////////////////////////////////////////////////////////////
	//	refreshInformation(String, String) throws NwgException
	//		リモートアクセス情報更新処理
	//		@return	void
	//
	public void refreshInformation(String id, String password)
		throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}

		if (false == mTarget.isV3())
		{
			// V3.0専用
			throw new NwgException(this, NwgException.nCANNOT_USE_EXCEPT_V3_NWG, "");
		}

		if (null == id)
		{
			throw new NwgException(this, NwgException.nINVALID_ID, "");
		}

		if (false == id.equals("administrator")		&&
		    false == id.equals("user")			  )
		{
			throw new NwgException(this, NwgException.nINVALID_ID, "");
		}

		if (null == password)
		{
			throw new NwgException(this, NwgException.nINVALID_PASSWORD, "");
		}

		// アクセス情報設定
		mTarget.initAccessInformation(id, password);

		// 情報リフレッシュ
		this.getInformation();
	}

	//////////////////////////////////////////////////////////////////
	//	setAccessInformation(String, String) throws NwgException
	//		ローカルアクセス情報更新処理
	//		@return	void
	//
	public void setAccessInformation(String id, String password)
		throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}

		if (false == mTarget.isV3())
		{
			// V3.0専用
			throw new NwgException(this, NwgException.nCANNOT_USE_EXCEPT_V3_NWG, "");
		}

		if (null == id)
		{
			throw new NwgException(this, NwgException.nINVALID_ID, "");
		}

		if (false == id.equals("administrator")	&&
		    false == id.equals("user")			)
		{
			throw new NwgException(this, NwgException.nINVALID_ID, "");
		}

		if (null == password)
		{
			throw new NwgException(this, NwgException.nINVALID_PASSWORD, "");
		}
		mTarget.setAccessInformation(id, password);
	}

	//////////////////////////////////////////////////////////////////
	//	int size()
	//		保有data数取得処理
	//		@return int
	//
	public int size()
	{
		if (null == mNwgGroup)
		{
			return 0;
		}
		return mNwgGroup.length;
	}

	//////////////////////////////////////////////////////////////////
	//	getInformation()
	//		情報更新処理
	//		@return	void
	//
	synchronized public void getInformation()
		throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}

		if (false == mTarget.isV3())
		{
			// V3.0専用
			throw new NwgException(this, NwgException.nCANNOT_USE_EXCEPT_V3_NWG, "");
		}

		// Nwg情報取得
		V30Nwg nwg = new V3Nwg();
		try
		{
			// The target object is filled in place by the search; nothing is returned.
			nwg.search(mTarget, true);
		}
		catch (NwgException e)
		{
			// One retry is made on an authentication failure; a second failure propagates from
			// inside the catch.
			if (NwgException.nFAILED_AUTHENTICATION == e.getErrorNumber())
			{
				// 認証失敗時は再取得
				nwg.search(mTarget, true);
			}
			else
			{
				// 未知のerror
				throw e;
			}
		}
	}

	//////////////////////////////////////////////////////////////////
	//	refreshStatus() throws NwgException
	//		ステータス情報更新処理
	//		@return	void
	//
	synchronized public void refreshStatus()
		throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "Target NetGenesis not specify.");
		}

		if (false == mTarget.isV3())
		{
			// V3.0専用
			throw new NwgException(this, NwgException.nCANNOT_USE_EXCEPT_V3_NWG, "");
		}
		V30Nwg nwg = new V3Nwg();
		nwg.getStatus(mTarget);
	}

	//////////////////////////////////////////////////////////////////
	//	getOemCodeString() throws NwgException
	//		OEMCode(文字列)取得処理
	//		@return	String
	//
	public String getOemCodeString() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		// A new String is returned rather than the target's own reference.
		return new String(mTarget.getOemCodeString());
	}

	//////////////////////////////////////////////////////////////////
	//	getOemCode() throws NwgException
	//		OEMCode取得処理
	//		@return	short
	//
	public short getOemCode() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.getOemCode();
	}

	//////////////////////////////////////////////////////////////////
	//	getIndividualCode() throws NwgException
	//		個別コード取得処理
	//		@return	short
	//
	public short getIndividualCode() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}

		// Individual code is available only when the target reports V2.
		if (false == mTarget.isV2())
		{
			// V2.0以降専用
			throw new NwgException(this, NwgException.nCANNOT_USE_EXCEPT_V2_NWG, "");
		}
		return mTarget.getIndividualCode();
	}

	//////////////////////////////////////////////////////////////////
	//	getIpAddress()	throws NwgException
	//		IP address取得処理
	//		@return	InetAddress
	//
	public InetAddress getIpAddress() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.getIpAddress();
	}
	
	//////////////////////////////////////////////////////////////////
	//	getSubnetMask()	throws NwgException
	//		Subnet mask取得処理
	//		@return	InetAddress
	//
	public InetAddress getSubnetMask() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.getSubnetMask();
	}

	//////////////////////////////////////////////////////////////////
	//	getMacAddressString()	throws NwgException
	//		MAC address取得処理
	//		@return	String
	//
	public String getMacAddressString() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return new String(mTarget.getMacAddressString());
	}

	//////////////////////////////////////////////////////////////////
	//	getNickName()	throws NwgException
	//		Nick-Name取得処理
	//		@return	String
	//
	public String getNickName() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		String name = mTarget.getNickName();
		// A missing nick name is reported as an exception rather than as null.
		if (null == name)
		{
			throw new NwgException(this, NwgException.nUNKOWN_NICK_NAME, "");
		}
		return new String(name);
	}

	//////////////////////////////////////////////////////////////////
	//	getFwVersion() throws NwgException
	//		Firmware version取得処理
	//		@return	int
	//
	public int getFwVersion() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.getFwVersion();
	}

	//////////////////////////////////////////////////////////////////
	//	getFwVersion(String) throws NwgException
	//		Firmware version取得処理
	//		@return	String
	//
	public String getFwVersion(String prefix) throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.getFwVersion(prefix);
	}

	//////////////////////////////////////////////////////////////////
	//	getBlVersion() throws NwgException
	//		Bootloader version取得処理
	//		@return	int
	//
	public int getBlVersion() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.getBlVersion();
	}

	//////////////////////////////////////////////////////////////////
	//	getBlVersion(String) throws NwgException
	//		Bootloader version取得処理
	//		@return	String
	//
	public String getBlVersion(String prefix) throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.getBlVersion(prefix);
	}

	//////////////////////////////////////////////////////////////////
	//	getRomSize() throws NwgException
	//		ROM size取得処理
	//		@return	int
	//
	public int getRomSize() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.getRomSize();
	}

	//////////////////////////////////////////////////////////////////
	//	getRunningMode()	throws NwgException
	//		Running mode取得処理
	//		@return	int
	//
	public int getRunningMode() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.getRunningMode();
	}

	//////////////////////////////////////////////////////////////////
	//	isV2()
	//		V2.0版Nwg取得処理(取得後もmanagerに登録済み)
	//		@return	boolean
	//			true: 登録最終は、V2.0以降
	//			false : 未登録/登録済みだがV1.x系
	//
	public boolean isV2() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV2();
	}

	//////////////////////////////////////////////////////////////////
	//	isV3()
	//		V3.0版Nwg取得処理(取得後もmanagerに登録済み)
	//		@return	boolean
	//			true: 登録最終は、V3.0以降
	//			false : 未登録/登録済みだがV2.0以前
	//
	public boolean isV3() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV3();
	}

	//////////////////////////////////////////////////////////////////
	//	isV30()
	//		V3.0版Nwg取得処理(取得後もmanagerに登録済み)
	//		@return	boolean
	//			true: V3.0
	//			false : V3.0以外
	//
	public boolean isV30() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isV30();
	}

	//////////////////////////////////////////////////////////////////
	//	isFw()
	//		Firmwareで動作中Nwg取得処理(取得後もmanagerに登録済み)
	//		@return	boolean
	//			true: Firmwareで動作中
	//			false : Firmwareで動作中ではない
	//
	public boolean isFw() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isFw();
	}

	//////////////////////////////////////////////////////////////////
	//	isBl()
	//		Bootloaderで動作中Nwg取得処理(取得後もmanagerに登録済み)
	//		@return	boolean
	//			true: Bootloaderで動作中
	//			false : Bootloaderで動作中ではない
	//
	public boolean isBl() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}

		// BlはProtect時false
		if (true == mTarget.isProtect())
		{
			return false;
		}
		return mTarget.isBl();
	}

	//////////////////////////////////////////////////////////////////
	//	isCol()
	//		Collector版Nwg取得処理(取得後もmanagerに登録済み)
	//		@return	boolean
	//			true: Collectorで動作中
	//			false : Collectorで動作中ではない
	//
	public boolean isCol() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isCol();
	}

	//////////////////////////////////////////////////////////////////
	//	isProtect() throws NwgException
	//		Protect mode版Nwg取得処理
	//		@return	boolean
	//			true: Protect mode動作
	//			false : Protect mode動作ではない
	//
	public boolean isProtect() throws NwgException
	{
		// 異常input check
		if (null == mTarget)
		{
			throw new NwgException(this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		return mTarget.isProtect();
	}

	//////////////////////////////////////////////////////////////////
	//	isSetSitSyncIp()
	//		セットsit毎の同期set済みip判定
	//		@return	boolean
	//			true: 登録済み
	//			false : 未登録済み
	//
	static synchronized protected boolean isSetSitSyncIp(String ip)
	{
		// Membership uses equals, so equal address strings count as the same entry.
		if (-1 == mSetSitSyncIp.indexOf(ip))
		{
			return false;
		}
		return true;
	}

	//////////////////////////////////////////////////////////////////
	//	SetSetSitSyncIp()
	//		セットsit毎の同期set済みip登録処理
	//		@return	void
	//
	static synchronized protected void SetSetSitSyncIp(String ip)
	{
		// Adding is idempotent, so each address appears at most once in the shared list.
		if (true == isSetSitSyncIp(ip))
		{
			return;
		}

		// 追加
		mSetSitSyncIp.addElement(ip);
	}

	//////////////////////////////////////////////////////////////////
	//	DellSetSitSyncIp()
	//		セットsit毎の同期set済みip削除処理
	//		@return	void
	//
	static synchronized protected void DellSetSitSyncIp(String ip)
	{
		// Removing an address that is not in the list does nothing.
		if (false == isSetSitSyncIp(ip))
		{
			return;
		}

		// 削除
		mSetSitSyncIp.removeElement(ip);
	}
}
