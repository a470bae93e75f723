/*
 * Holds one snapshot of a module's state: firmware version, IP address, time settings, two
 * serial-port records, 64 filter counters and per-port DMZ usage. The constructor fills both
 * serial slots and the DMZ record, so these fields are non-null after construction. clone() makes
 * a deep copy. It copies the address through InetAddressEx.clone, rebuilds each array and clones
 * each nested record. As a result, changing the copy does not reach back into the original.
 */
package util.nwg;

import java.io.Serializable;
import java.net.InetAddress;

import util.com.InetAddressEx;

public class NwgStatus implements Cloneable, Serializable {

	// {{{sub class
	public class SerialStatus implements Cloneable, Serializable {
		public short mAlive				=0;
		public short mSerialCondition		=0;
		public short mScheduleCondition	=0;
		public int	 mConnectMode		=0;
		public short mLineKind			=0;
		public short mNowUseMultiAccountNumber		=0;
		/**
		 * mUse and mNickName have four slots each, and clone() rebuilds them at exactly that size.
		 */
		public short[]	mUse		=new short[4];
		public String[]	mNickName	=new String[4];
		public int	 mNowConnectMode	=0;
		public int	 mConnectTime		=0;
		public short mUartStatus		=0;
		public short mDteSpeed			=0;
		/**
		 * clone() copies exactly 128 bytes, so a replacement array must hold at least 128.
		 */
		public byte[] mDceSpeed			=new byte[128];
		public InetAddress mGlobalIpAddress		= null;
		public String	  mRasUserId		= null;
		public int	 mSendByteCount		=0;
		public int   mReceiveByteCount	=0;
		public int	 mSendPacketCount	=0;
		public int   mReceivePacketCount=0;
		public int	 mErrorPacketCount	=0;
		
		public Object clone() throws CloneNotSupportedException {
			// super.clone() copies fields shallowly, so the arrays and address would be shared;
			// the steps below replace each one.
			SerialStatus ss= (SerialStatus)super.clone();
			
			if (null!=mGlobalIpAddress)
				ss.mGlobalIpAddress=InetAddressEx.clone(mGlobalIpAddress);

			if (null!=mUse) {
				// The new array always has four slots but the loop runs to mUse.length, so mUse
				// must hold at most four entries.
				ss.mUse = new short[4];
				for (int i=0 ; i<mUse.length ; i++)
					ss.mUse[i]	=mUse[i];
			}

			if (null!=mNickName) {
				ss.mNickName = new String[4];
				// Null names stay null in the new array; non-null strings are immutable, so
				// sharing the reference is enough.
				for (int i=0 ; i<mNickName.length ; i++)
					if (null!=mNickName[i])
						ss.mNickName[i] = mNickName[i];
			}
			
			if (null != mDceSpeed) {
				ss.mDceSpeed = new byte[128];
				System.arraycopy(mDceSpeed, 0, ss.mDceSpeed, 0, 128);
			}
			
			return ss;
		}
	}
	// }}}
	
	// {{{sub class
	public class DmzStatus implements Cloneable, Serializable {
		// 使用不可は -1 使用可は 0 ＤＭＺ接続中は 1
		public short mLanDmzUse	 =V3NwgCommand.MODULE_NOT_SUPPORT;
		/**
		 * Every DMZ field starts as not supported until a status reply sets it.
		 */
		public short mWanDmzUse	 =V3NwgCommand.MODULE_NOT_SUPPORT;
		public short mSio1DmzUse =V3NwgCommand.MODULE_NOT_SUPPORT;
		public short mSio2DmzUse =V3NwgCommand.MODULE_NOT_SUPPORT;
		public short mMult1DmzUse=V3NwgCommand.MODULE_NOT_SUPPORT;
		public short mMult2DmzUse=V3NwgCommand.MODULE_NOT_SUPPORT;
		public short mMult3DmzUse=V3NwgCommand.MODULE_NOT_SUPPORT;
		public short mMult4DmzUse=V3NwgCommand.MODULE_NOT_SUPPORT;
		public short mMult5DmzUse=V3NwgCommand.MODULE_NOT_SUPPORT;
		public short mMult6DmzUse=V3NwgCommand.MODULE_NOT_SUPPORT;
		public short mMult7DmzUse=V3NwgCommand.MODULE_NOT_SUPPORT;
		public short mMult8DmzUse=V3NwgCommand.MODULE_NOT_SUPPORT;
		public short mPPPoEDmzUse=V3NwgCommand.MODULE_NOT_SUPPORT;

		/**
		 * For each serial port, the result combines that port's field with mMult1DmzUse. USE wins
		 * over UNUSE, which wins over NOT_SUPPORT. For example, mSio1DmzUse=UNUSE with
		 * mMult1DmzUse=USE gives USE. A null dmzPort throws NullPointerException, and an unknown
		 * port name gives NOT_SUPPORT.
		 */
		public short getDmzUse(String dmzPort) {
			// 使用不可は -1 使用可は 0 ＤＭＺ接続中は 1
			if (dmzPort.equals(V3NwgCommand.DMZ_PORT_SERIAL1)) {
				if ((V3NwgCommand.MODULE_USE==mSio1DmzUse) || (V3NwgCommand.MODULE_USE==mMult1DmzUse))
					return V3NwgCommand.MODULE_USE;
				if ((V3NwgCommand.MODULE_UNUSE==mSio1DmzUse) || (V3NwgCommand.MODULE_UNUSE==mMult1DmzUse))
					return V3NwgCommand.MODULE_UNUSE;
				return V3NwgCommand.MODULE_NOT_SUPPORT;
			}
			
			if (dmzPort.equals(V3NwgCommand.DMZ_PORT_SERIAL2)) {
				if ((V3NwgCommand.MODULE_USE==mSio2DmzUse) || (V3NwgCommand.MODULE_USE==mMult1DmzUse))
					return V3NwgCommand.MODULE_USE;
				if ((V3NwgCommand.MODULE_UNUSE==mSio2DmzUse) || (V3NwgCommand.MODULE_UNUSE==mMult1DmzUse))
					return V3NwgCommand.MODULE_UNUSE;
				return V3NwgCommand.MODULE_NOT_SUPPORT;
			}
			
			if (dmzPort.equals(V3NwgCommand.DMZ_PORT_LAN)) return mLanDmzUse;
			if (dmzPort.equals(V3NwgCommand.DMZ_PORT_WAN)) return mWanDmzUse;
			if (dmzPort.equals(V3NwgCommand.DMZ_PORT_PPPOE)) return mPPPoEDmzUse;

			return V3NwgCommand.MODULE_NOT_SUPPORT;
		}

		public Object clone() throws CloneNotSupportedException {
			// All fields are primitive shorts, so the shallow copy is already complete.
			return super.clone();
		}
	}
	// }}}
	
	public int	 mFwVersion				=0;
	public InetAddress mIpAddress		= null;
	
	public short	mTimeSetMode		=0;
	public int		mTimeCount			=0;
	
	/**
	 * Two entries; clone() reads indexes 0 and 1 directly, so this array must not shrink.
	 */
	public SerialStatus[] mSerialStatus	=new SerialStatus[2];

	/**
	 * clone() copies exactly 64 counters, so the array must keep at least that length.
	 */
	public int[]	 mFilterCount		=new int[64];

	public DmzStatus mDmzStatus;
	
	public boolean mValid			=false;

	/**
	 * The nested classes are inner (non-static), so they can only be created through an NwgStatus
	 * instance, as done here.
	 */
	public NwgStatus() {
		for (int i=0 ; i<mSerialStatus.length ; i++)
			mSerialStatus[i] = new SerialStatus();
		
		mDmzStatus = new DmzStatus();
	}

	public Object clone() throws CloneNotSupportedException {
		NwgStatus ns= (NwgStatus)super.clone();
		
		if (null!=mIpAddress)
			ns.mIpAddress=InetAddressEx.clone(mIpAddress);

		if (null!=mSerialStatus) {
			// Rebuilds at fixed length 2; a null entry in the original stays null in the copy.
			ns.mSerialStatus = new SerialStatus[2];
			for (int i=0 ; i<2 ; i++)
				if (null!=mSerialStatus[i]) {
					SerialStatus ss =(SerialStatus)mSerialStatus[i].clone();
					ns.mSerialStatus[i] = ss;
				}
		}
		
		if (null != mFilterCount) {
			ns.mFilterCount = new int[64];
			for (int i=0 ; i<64 ; i++)
				ns.mFilterCount[i] = mFilterCount[i];
		}
		
		if (null != mDmzStatus) {
			DmzStatus ds =(DmzStatus)mDmzStatus.clone();
			ns.mDmzStatus = ds;
		}
		
		return ns;
	}
}
