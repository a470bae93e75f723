package util.nwg.v32;

import java.io.ByteArrayInputStream;

import util.com.ByteArray;
import util.com.InetAddressEx;
import util.com.LEDataInputStream;
import util.com.StringEx;
import util.nwg.NwgException;
import util.nwg.NwgInfo;
import util.nwg.SearchLanPortInfoTable;
import util.nwg.v31.V31Nwg;

public class V32Nwg extends V31Nwg {


    protected void analyzeSearch(NwgInfo info, byte[] receivebuffer) throws NwgException{

        short           temp;
        short           oemCode;
        int             temp1;

        ByteArrayInputStream bais = new ByteArrayInputStream(receivebuffer);
        LEDataInputStream dis = new LEDataInputStream(bais);

        try{
            temp = dis.readShortLE();
            oemCode = dis.readShortLE();
            temp1 = dis.readIntLE();
            if(false == V32NwgUtl.isV32(temp1, true)){
                super.analyzeSearch(info, receivebuffer);
                return;
            }

            info.setKeyCode(temp, false);
            info.setOemCode(oemCode);
            info.setFwVersion(temp1);

        }
        catch(Exception e){
            throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
        }
        // key code, OEM code and firmware version take the first 8 bytes
        if(receivebuffer.length <= 8){
            throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
        }

        byte[] rcvBuffer = info.adjustReadData(
            receivebuffer, 8, true);
        if(null == rcvBuffer){
            throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
        }
        rcvBuffer = ByteArray.subByteArray(
            rcvBuffer, 8);

        bais = new ByteArrayInputStream(rcvBuffer);
        dis = new LEDataInputStream(bais);

        try{
            byte[] name = new byte[32];
            dis.read(name);
            info.setNickName(StringEx.CStringTrim(new String(name, "SJIS")));

            temp = dis.readShortLE();
            if(temp < 0){
                throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
            }
            short lanPortCount = temp;

            int ip, submask;
            SearchLanPortInfoTable[] adapter = new SearchLanPortInfoTable[temp];
            for(int i = 0; i < temp; i++){

                adapter[i] = new SearchLanPortInfoTable();
                ip = dis.readIntLE();
                adapter[i].setIpAddress(InetAddressEx.create(ip));
                submask = dis.readIntLE();
                adapter[i].setSubnetAddress(InetAddressEx.create(submask));

                byte[] macAddress = new byte[6];
                dis.read(macAddress);
                adapter[i].setMacAddress(macAddress);

                // reserved
                dis.readShortLE();

                info.setSearchLanPortInfoTable(adapter[i], i);

                if(0 == i){
                    info.setSubnetMask(submask);
                    info.setMacAddress(macAddress);
                }
            }
            info.setMaxLanPortCount(lanPortCount);

            temp1 = dis.readIntLE();
            info.setBlVersion(temp1);

            temp = dis.readShortLE();
            info.setRomSize(temp);

            temp = dis.readShortLE();
            info.setRunningMode(temp);

            temp = dis.readShortLE();
            temp1 = dis.readShortLE();
            info.setSitCheckSum((short)(temp & 0xFFFF));
            info.setFwCheckSum((short)(temp1 & 0xFFFF));

            if((-3912 != info.getSitCheckSum()) && (true != info.isSnap())){
                throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
            }
            if((-3912 != info.getFwCheckSum()) && (true != info.isSnap())){
                throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
            }

            info.setProtectInformation(false);
        }
        catch(Exception e){
            throw new NwgException(this, NwgException.nRECEIVED_UNJUST_VALUE, "");
        }
    }

    public void setChangefwData(NwgInfo info, byte[] data)
        throws NwgException {

        write(info, "changefw", data);
    }

    public void reboot(NwgInfo info) throws NwgException {

        if( (true == info.isSnap()) && 
            ((true == info.isBl()) || (true == info.isCol())) ){
            byte[] wbuffer = new byte[2];
            wbuffer[0] = 1;
            wbuffer[1] = 0;

            write(info, "reboot", wbuffer);

            try{
                Thread.sleep(14000L);
            }
            catch(InterruptedException e){
            }
        }
        else{
            super.reboot(info);
        }
        try{
            if(true == info.isSnap()){
                Thread.sleep(7500L);
            }
        }
        catch(InterruptedException e){
        }
    }

}
