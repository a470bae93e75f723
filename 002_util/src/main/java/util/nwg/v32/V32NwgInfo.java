package util.nwg.v32;

import java.net.DatagramPacket;
import java.net.InetAddress;

import system.v30.V30SystemProperty;
import system.v32.V32SystemProperty;

import util.com.ShortEx;
import util.nwg.SearchLanPortInfoTable;
import util.nwg.v31.V31NwgInfo;

public class V32NwgInfo extends V31NwgInfo {


    private short                   mMaxLanPortCount;

    private SearchLanPortInfoTable[]  mSearchLanPortInfoTable = new SearchLanPortInfoTable[2];

    private final static short shMAX_ENCRYPTION_TABLE_COUNT = 512;
    private final static short shENCRYPTION_KEY_FIRST_TABLE_OFFSET = 511;
    private final static short shENCRYPTION_KEY_RESERVED = 512;
    private final static short shENCRYPTION_KEY_XOR_COUNT = 3072;
    private final static short shENCRYPTION_KEY_NEXT_TABLE_OFFSET = (short)0xF000;



    // firmware version, OEM code
    private static final long ENTRY_INDEX[][] = 
        {
            { 0x00321801L, 0x0021L },
        };

    private static final String DATA_PRIVATE_TABLE[] = 
        {
            "",
        };

    private static final short CID_TABLE[][] = 
        {
        };

    public V32NwgInfo(String inAddress){
        super(inAddress);
        mMaxLanPortCount = 1;
    }

    public V32NwgInfo(InetAddress inAddress){
        super(inAddress);
        mMaxLanPortCount = 1;
    }

    public V32NwgInfo(DatagramPacket packet){

        super(packet);
        mMaxLanPortCount = 1;
    }

    protected byte[] getCommandId(String command){

        byte[] wbuffer = null;
        int     type = 0;
        int     mostSuitable;

        if(null == command){
            return null;
        }
        else{

            if(command.equals("connect")){
                type = 0;
            }
            else if(command.equals("disconnect")){
                type = 1;
            }
            else if(command.equals("changeaccount")){
                type = 2;
            }
            else if(command.equals("getstatus")){
                type = 3;
            }
            else if(command.equals("clearstatus")){
                type = 4;
            }
            else if(command.equals("reboot")){
                type = 5;
            }
            else if(command.equals("search")){
                type = 6;
            }
            else if(command.equals("config")){
                type = 7;
            }
            else if(command.equals("settime")){
                type = 8;
            }
            else if(command.equals("reschedule")){
                type = 9;
            }
            else if(command.equals("changefw")){
                type = 10;
            }
            else if(command.equals("writeimage")){
                type = 11;
            }
            else{
                return null;
            }
        }
        mostSuitable = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());

        short oemCode = getOemCode();
        int index = 0;
        wbuffer = new byte[2];

        if(true == V32NwgUtl.isV32(mostSuitable)){
            for(index = 0; index < ENTRY_INDEX.length; index++){
                if( (((int)ENTRY_INDEX[index][0] & 0xFFFF0000) == (mostSuitable & 0xFFFF0000)) && 
                    ((short)ENTRY_INDEX[index][1] == oemCode) ){
                    break;
                }
            }
            try{
                ShortEx.changeByteArray(CID_TABLE[index][type], wbuffer);
            }
            catch(Exception e){
                return null;
            }
        }
        else{
            wbuffer = super.getCommandId(command);
        }
        return wbuffer;
    }

    protected byte[] getPrivateTable(){

        int   index = 0;
        byte  wbuffer[] = null;
        int   mostSuitable = V30SystemProperty.selectMostSuitableSupportFwVersion(getFwVersion());

        short oemCode = getOemCode();

        if(true == V32NwgUtl.isV32(mostSuitable)){
            // find the entry matching the firmware version and OEM code
            for(index = 0; index < ENTRY_INDEX.length; index++){
                if(2 == ((mostSuitable >> 16) & 0xFFFF)){
                    if( ((int)ENTRY_INDEX[index][0] == (mostSuitable & 0xFFFF0000)) && 
                        ((short)ENTRY_INDEX[index][1] == oemCode) ){
                        break;
                    }
                }
                else if(3 <= ((mostSuitable >> 20) & 0xFFF)){
                    if( (((int)ENTRY_INDEX[index][0] & 0xFFFF0000) == (mostSuitable & 0xFFFF0000)) && 
                        ((short)ENTRY_INDEX[index][1] == oemCode) ){
                        break;
                    }
                }
            }
            if(index != ENTRY_INDEX.length){
                wbuffer = new byte[512];
                for(int i = 0; i < wbuffer.length; i++){
                    wbuffer[i] = (byte)DATA_PRIVATE_TABLE[index].charAt(i);
                }
            }
        }
        else{
            wbuffer = super.getPrivateTable();
        }

        return wbuffer;
    }

    public boolean isV32(){

        return V32NwgUtl.isV32(super.getFwVersion());
    }

    public boolean isV32(boolean isAfter){

        return V32NwgUtl.isV32(super.getFwVersion(), isAfter);
    }

    public void setSearchLanPortInfoTable(SearchLanPortInfoTable slanap, int index){

        mSearchLanPortInfoTable[index] = slanap;
    }
    public SearchLanPortInfoTable getSearchLanPortInfoTable(int index){

        return mSearchLanPortInfoTable[index];
    }
    public void setMaxLanPortCount(short maxlanportcount){

        mMaxLanPortCount = maxlanportcount;
    }
    public short getMaxLanPortCount(){

        return mMaxLanPortCount;
    }

    public boolean isSnap(){
        return V32SystemProperty.isSnap(getOemCode(),(short)(getRomSize()));
    }

    public Object clone() throws CloneNotSupportedException {

        V32NwgInfo  clone = (V32NwgInfo)super.clone();

        for(int i = 0; i < 2; i++){
            if(null != mSearchLanPortInfoTable[i]){
                clone.mSearchLanPortInfoTable[i] = 
                    (SearchLanPortInfoTable)mSearchLanPortInfoTable[i].clone();
            }
        }

        return clone;
    }

    public String getMacAddressString(int index){

        if(mMaxLanPortCount <= index){
            return null;
        }
        return mSearchLanPortInfoTable[index].getMacAddress();
    }

}
