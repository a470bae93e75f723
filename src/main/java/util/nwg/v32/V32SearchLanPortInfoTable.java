/*
 * Holds one LAN port's search result: IP address, subnet address and MAC address text, plus two
 * reserved bytes. The MAC address can be set as ready text or built from raw bytes into lower-case
 * hex pairs joined by colons. clone copies both addresses with InetAddressEx.clone and the MAC
 * text into a new String.
 */
package util.nwg.v32;

import java.io.Serializable;
import java.net.InetAddress;

import system.SystemProperty;

import util.com.InetAddressEx;
import util.nwg.NwgCommand;
import util.nwg.V3NwgCommand;

public class V32SearchLanPortInfoTable extends SystemProperty
        implements NwgCommand, V3NwgCommand, Cloneable, Serializable{


    private InetAddress     mIpAddress = null;

    private InetAddress     mSubnetAddress = null;

    private String mMacAddress;

    /**
     * Two reserved bytes, allocated at construction and carried through clone.
     */
    private byte[]    mReserved = new byte[2];


    public V32SearchLanPortInfoTable(){
        // Starts as an empty string, so getMacAddress returns text rather than null before any set
        // call.
        mMacAddress = new String();
    }

    public void setIpAddress(InetAddress inetaddress){
        mIpAddress = inetaddress;
    }

    public InetAddress getIpAddress(){
        return mIpAddress;
    }

    public void setSubnetAddress(InetAddress inetaddress){
        mSubnetAddress = inetaddress;
    }

    public InetAddress getSubnetAddress(){
        return mSubnetAddress;
    }

    public void setMacAddress(String macaddress){
        mMacAddress = macaddress;
    }

    public String getMacAddress(){
        return mMacAddress;
    }

    /**
     * Each byte is masked to 0..255 and padded to two hex digits, so {0x0A, 0xFF} first builds
     * ":0a:ff".
     */
    public void setMacAddress(byte[] macaddress){
        mMacAddress = "";
        String s = "";
        for(int i = 0; i < macaddress.length; i++){
            s = Integer.toHexString(macaddress[i] & 0xFF);
            if(2 != s.length())
                s = "0" + s;
            mMacAddress += ":" + s;
        }
        // Drops the leading colon, giving "0a:ff"; an empty array leaves an empty string, so
        // substring(1) throws StringIndexOutOfBoundsException.
        mMacAddress = mMacAddress.substring(1);
    }

    public Object clone() throws CloneNotSupportedException{

        V32SearchLanPortInfoTable      clone = (V32SearchLanPortInfoTable)super.clone();

        // Copies the addresses through InetAddressEx.clone, so the clone's fields are set
        // separately from this object's fields.
        clone.mIpAddress = InetAddressEx.clone(mIpAddress);
        clone.mSubnetAddress = InetAddressEx.clone(mSubnetAddress);
        clone.mMacAddress = new String(mMacAddress);

        if(null != clone.mReserved){
            mReserved = new byte[2];
            System.arraycopy(clone.mReserved, 0, 
                    mReserved, 0, 2);
        }

        return clone;
    }
}
