/*
 * Discovers devices on the local network by broadcasting a three-byte UDP request and turning each
 * well-formed reply into a DeviceBean, which is added to a shared list and passed to the
 * registered callback. A single lazily created instance holds the list, the callback and the
 * socket of the current search. startSearch runs each search on its own worker thread and closes
 * the older search's socket. searchLock and searchThread then let only the newest worker bind the
 * port. The class also builds and reads a record-based packet with a '$' header, and an inner
 * thread answers TCP connections on a fixed port with a short fixed reply.
 */
package com.sysato.f4_plus.sockets;

import android.util.Log;
import android.widget.Toast;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * UDP 广播搜索设备
 */
public class MultiUdpSocket extends Thread {
    Socket socket = null;
    /**
     * Socket of the search currently listening; startSearch closes it under searchLock, so that
     * search's blocked receive throws and its worker exits.
     */
    private DatagramSocket hostSocket;
    /**
     * Newest worker started by startSearch; an older worker that wakes up and finds itself
     * replaced returns without binding.
     */
    private Thread searchThread;
    private final Object searchLock = new Object();
    /**
     * Value of the name record written by packData(); null leaves that record out, as does a null
     * deviceRoom for the room record.
     */
    String deviceName;
    String deviceRoom;
    InputStream inputStream;
    OutputStream outputStream;
    /**
     * Invoked on the search worker thread, not the caller's thread, each time a new device is
     * added.
     */
    UdpCallBack udpCallBack;
    private static final int DEVICE_FIND_PORT = 18025;
    private static final byte PACKET_TYPE_FIND_DEVICE_REQ_10 = 0x10;
    // 服务器响应客户端
    private static final byte PACKET_TYPE_FIND_DEVICE_RSP_11 = 0x11;

    private static final byte PACKET_TYPE_FIND_DEVICE_CHK_12 = 0x12;

    private static final byte PACKET_DATA_TYPE_DEVICE_NAME_20 = 0x20;
    private static final byte PACKET_DATA_TYPE_DEVICE_ROOM_21 = 0x21;
    /**
     * Upper bound on packets read per search before the worker stops listening.
     */
    private static final int RESPONSE_DEVICE_MAX = 300;
    /**
     * Receive timeout in milliseconds; each received packet restarts it, so a search lasts until
     * 15 s pass with no packet at all.
     */
    private static final int RECEIVE_TIME_OUT = 15000;

    private static MultiUdpSocket instance;
    /**
     * Devices found by the current search, in arrival order; cleared by startSearch on the
     * caller's thread and appended to by the worker thread.
     */
    private List<DeviceBean> mDeviceSet = new ArrayList<>();
    private byte mPackType;
    private String mDeviceIP;

    private MultiUdpSocket() {}

    public void setUdpCallBack(UdpCallBack udpCallBack) {
        this.udpCallBack = udpCallBack;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static MultiUdpSocket getInstance() {
        if(instance == null) instance = new MultiUdpSocket();
        return instance;
    }

    /**
     * Returns null until getInstance has been called.
     */
    public static MultiUdpSocket getMultiUdpSocket() {
        return instance;
    }

    /**
     * The list is cleared before the worker starts. The search ends after 15 s with no reply, on
     * the first exception, after 300 received packets, or when the next search starts.
     */
    public void startSearch() {
        // The same list object is reused, so a callback still holding it from an earlier search
        // sees it emptied here.
        mDeviceSet.clear();
        // A search still listening (up to 15 s after its last reply) ends here; this one waits
        // (at most 1 s) until it has released the port, then binds it.
        Thread previous;
        synchronized (searchLock) {
        if (hostSocket != null) {
            hostSocket.close();
        }
        previous = searchThread;
        // The worker reads previous through the local captured here. The new thread is stored
        // before it starts, so its identity check below passes unless another startSearch replaces
        // it first.
        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket searchSocket = null;
                try {
                    if (previous != null) {
                        // Waiting gives the old worker time to reach its finally block and free
                        // the port. After 1 s this worker binds anyway, and if the port is still
                        // held the constructor throws and this search ends.
                        previous.join(1000);
                    }

                    // Replies must come back to the same port the request is broadcast to.
                    // Settings f4.discovery.localPort / .host / .port (system properties) point
                    // the search elsewhere, e.g. at a device stand-in; 0 binds a free local port.
                    synchronized (searchLock) {
                        // A later startSearch replaced this worker while it waited, so that later
                        // worker owns the port.
                        if (searchThread != Thread.currentThread()) {
                            return;
                        }
                        // Assigned under the lock so that startSearch can close exactly this
                        // socket if a newer search begins.
                        searchSocket = hostSocket = new DatagramSocket(Integer.getInteger("f4.discovery.localPort", DEVICE_FIND_PORT));
                    }

                    searchSocket.setSoTimeout(RECEIVE_TIME_OUT);

                    byte[] data = new byte[1024];
                    // Resolves the limited broadcast address unless the property names another
                    // host.
                    InetAddress	broadcastAddr = InetAddress.getByName(System.getProperty("f4.discovery.host", "255.255.255.255"));
                    DatagramPacket packet = new DatagramPacket(data, data.length, broadcastAddr, Integer.getInteger("f4.discovery.port", DEVICE_FIND_PORT));

                    // Runs once, and packData receives 1.
                    for(int j=0; j<1; j++){
                        mPackType = PACKET_TYPE_FIND_DEVICE_REQ_10;
                        packet.setData(packData(j+1));
                        searchSocket.send(packet);

                        byte[] data2 = new byte[1024];
                        DatagramPacket packet2 = new DatagramPacket(data2, data2.length);
                        // Each pass handles one packet, matching or not, so packets that fail the
                        // header check also count toward the 300.
                        for(int i = 0 ; i < RESPONSE_DEVICE_MAX; i ++) {
                            // 超时或解析出错时结束本轮搜索
                            try {
                                // Resets the packet length to the whole buffer; receive shrinks it
                                // to the size of the last datagram, and without this reset a
                                // longer reply would be cut short.
                                packet2.setData(data2);
                                searchSocket.receive(packet2);

                                Logger.i("1："+data2[0]+"~~2："+data2[1]+"~~3："+data2[2]);

                                byte[] DEVICE_CHK = {(byte)0xAB, (byte)0xCD, (byte)0xEF};
                                // Accepts only replies at least 25 bytes long whose first three
                                // bytes are DEVICE_CHK in reverse order, which is the request
                                // bytes reversed. Those 25 bytes cover the header, serial, type
                                // and version fields read below.
                                if(packet2.getLength()>24&&data2[0] == DEVICE_CHK[2]&&data2[1] == DEVICE_CHK[1]&&data2[2] == DEVICE_CHK[0]){
                                    mDeviceIP = packet2.getAddress().getHostAddress();
                                    Log.i("Avery",": 设备上线1："+mDeviceIP);
                                    // Fields are ASCII hex text: an 8-character serial at offset
                                    // 3, an 8-character type at 11, a 6-character version at 19,
                                    // and an optional 8-character work-type field at 25 that needs
                                    // at least 33 bytes.
                                    byte[] sn = new byte[8];
                                    byte[] type = new byte[8];
                                    byte[] ver = new byte[6];
                                    byte[] workType = new byte[8];
                                    System.arraycopy(data2,3,sn,0,sn.length);
                                    System.arraycopy(data2,11,type,0,type.length);
                                    System.arraycopy(data2,19,ver,0,ver.length);
                                    if(packet2.getLength()>32)
                                        System.arraycopy(data2,25,workType,0,workType.length);

                                    // Parses the serial as hexadecimal and writes it in decimal; a
                                    // non-hex serial throws, and the catch below turns that into
                                    // the end of the search.
                                    String serialNum = ""+Long.valueOf(new String(sn),16);

                                    // Keeps exactly five digits: "0001E240" gives 123456 and then
                                    // "23456", while "000000FF" gives 255 and is padded to
                                    // "00255".
                                    if(serialNum.length()>=5)
                                        serialNum = serialNum.substring(serialNum.length() - 5, serialNum.length());
                                    else {
                                        int padCount = 5-serialNum.length();
                                        for(int k=0;k<padCount;k++)
                                            serialNum = "0" + serialNum;
                                    }

                                    String typeNum = new String(type);
                                    // Type "0102030A" splits into modelHigh 0x01 = 1, modelLow
                                    // 0x0203 = 515 and deviceType 0x0A = 10.
                                    int modelHigh = Integer.parseInt(typeNum.substring(0, 2), 16);
                                    int modelLow = Integer.parseInt(typeNum.substring(2, 6), 16);
                                    int deviceType = Integer.parseInt(typeNum.substring(6, 8), 16);
                                    // Work mode is the last two hex characters of the work-type
                                    // field. It is read only for device types 10, 1 and 14 and
                                    // only when that field arrived; otherwise it stays 0.
                                    int workMode = 0;
                                    //这些设备类型带工作模式
                                    if((deviceType==10||deviceType==1||deviceType==14)&&packet2.getLength()>32)
                                        workMode = Integer.parseInt(new String(workType).substring(6, 8), 16);
                                    Log.i("Avery", ": test-型号："+modelHigh+"."+modelLow+"."+serialNum+"."+deviceType+"--workType:"+workMode);
                                    // The key puts modelLow first, so the example above with
                                    // serial "23456" gives "515.1.23456.10"; this string is the
                                    // identity used by the duplicate check below.
                                    String dinfo = modelLow+"."+modelHigh+"."+serialNum+"."+deviceType;//拼接型号

                                    String verInfo = new String(ver);
                                    // Version "010203" becomes "1.2.3"; a string that decodes to
                                    // another length is kept as received.
                                    if(verInfo.length()==6){
                                        int v1 = Integer.parseInt(verInfo.substring(0, 2), 16);
                                        int v2 = Integer.parseInt(verInfo.substring(2, 4), 16);
                                        int v3 = Integer.parseInt(verInfo.substring(4, 6), 16);
                                        verInfo = v1+"."+v2+"."+v3;
                                    }

                                    DeviceBean device_info = new DeviceBean();
                                    device_info.setIp(mDeviceIP);
                                    device_info.setSn(dinfo);
                                    device_info.setType(typeNum);
                                    device_info.setWorkType(workMode);

                                    device_info.setDtype(Integer.parseInt(typeNum.substring(6, 8), 16));
                                    // Ftype is the fifth and sixth hex characters of the type,
                                    // which is 0x03 = 3 in the example.
                                    device_info.setFtype(Integer.parseInt(typeNum.substring(4, 6), 16));

                                    // Setting f4.files.host (system property) points the version file at another server.
                                    String url = "http://"+System.getProperty("f4.files.host", "device-files.example")+"/pumps/"+modelHigh+"/"+modelLow+"/"+device_info.getDtype()+".json";
                                    // The file path uses modelHigh, modelLow and Dtype, giving
                                    // /pumps/1/515/10.json for the example.
                                    device_info.setHdUrl(url);
                                    device_info.setVerInfo(verInfo);
                                    Log.i("AVERY", "device_info:" + serialNum+"--"+typeNum+"--"+verInfo+"--url:"+url);

                                    device_info.setNick(MyApplication.getInstance().getString(R.string.default_nick));
                                    // Duplicates are matched on the composite key, not on the IP.
                                    // One address reporting two identities is listed twice, and a
                                    // repeated reply is dropped without notifying the callback.
                                    boolean alreadyFound = false;
                                    for(int index = 0; index < mDeviceSet.size(); index++){
                                        if(mDeviceSet.get(index).getSn().equals(device_info.getSn()))
                                            alreadyFound = true;
                                    }
                                    if(!alreadyFound){
                                        mDeviceSet.add(device_info);
                                        // The callback receives the live list itself, which this
                                        // worker keeps appending to and the next startSearch
                                        // clears.
                                        if(udpCallBack!=null)
                                            udpCallBack.onSearchFinish(mDeviceSet);
                                    }

                                    mPackType = PACKET_TYPE_FIND_DEVICE_CHK_12;
                                }

                            } catch (Exception e) {
                                // Any failure ends listening for this search, including the 15 s
                                // receive timeout, a socket closed by a newer search, or a
                                // malformed hex field.
                                Log.i("Avery", "@@@Exception: "+e.getMessage());
                                break;
                            }
                        }
                        Log.i("Avery", "@@@tkane: 结束搜索"+j);
                    }


                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                    Logger.i("IOException:"+e.getMessage());
                } finally {
                    // Closes only this worker's own socket, which also frees the port for the next
                    // search.
                    if (searchSocket != null) {
                        searchSocket.close();
                    }
                }
            }
        });
        }
        searchThread.start();
    }



    /**
     * Reads a '$' packet whose byte 1 must be 0x11, followed by records that each hold a type
     * byte, a four-byte little-endian length and that many value bytes. Returns false for null or
     * addressless packets, senders whose IP is already listed, short or wrongly headed packets, or
     * packets with no name record. Otherwise it adds one device that takes the last name record's
     * text as nick and the sender's IP.
     */
    private boolean parsePack(DatagramPacket packet) {
        if (packet == null || packet.getAddress() == null) {
            return false;
        }
        String ip = packet.getAddress().getHostAddress();
        int port = packet.getPort();

        for (DeviceBean deviceInfo : mDeviceSet) {
            if (deviceInfo.getIp().equals(ip)) { // 列表中已经存在
                return false;
            }
        }

        int realLen = packet.getLength();
        if (realLen < 2) {
            return false;
        }
        // 获取出包中的数据
        byte[] realData = new byte[realLen];
        System.arraycopy(packet.getData(), packet.getOffset(), realData, 0, realLen);
        // 判断包头
        if (realData[0] != '$') { // 非法包
            return false;
        } else if (realData[1] != PACKET_TYPE_FIND_DEVICE_RSP_11) { // 非法包
            return false;
        }

        DeviceBean deviceInfo = null;
        int index = 2;
        while (true) {
            // A record is read only while at least six bytes remain from its start.
            if (index + 5 >= realLen) {
                break;
            }

            byte type = realData[index++];

            // 计算长度
            int len = (realData[index++] & 0xFF);
            len |= ((realData[index++] & 0xFF) << 8);
            len |= ((realData[index++] & 0xFF) << 16);
            len |= (realData[index++] << 24);

            // 越界
            if ((index + len) > realLen) {
                // A length running past the packet's end stops parsing; records already read are
                // kept.
                break;
            }

            switch (type) {
                case PACKET_DATA_TYPE_DEVICE_NAME_20: {
                    String name = new String(realData, index, len, Charset.forName("UTF-8"));
                    // Each name record starts a new device, so a later name record replaces an
                    // earlier one.
                    deviceInfo = new DeviceBean();
                    deviceInfo.setNick(name);
                    deviceInfo.setIp(ip);
                }
                break;
                case PACKET_DATA_TYPE_DEVICE_ROOM_21: {
                    String name = new String(realData, index, len, Charset.forName("UTF-8"));

                    break;
                }
                default: {
                }
                break;
            }

            index += len;
        }

        if (deviceInfo != null) {

            mDeviceSet.add(deviceInfo);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 搜索请求包
     * @param num
     */
    private byte[] packData(int num) {

        // Returns a new three-byte request on each call, whatever num is; replies are recognised
        // by these bytes in reverse order.
        byte[] DEVICE_REQ = {(byte)0xAB, (byte)0xCD, (byte)0xEF};

        return DEVICE_REQ;
    }

    /**
     * Builds the layout parsePack reads: '$', 0x11, a name record from deviceName and a room
     * record from deviceRoom. Both records together must fit in the 1022 bytes left in the buffer,
     * and the result is trimmed to the bytes actually written.
     */
    private byte[] packData() {
        byte[] buff = new byte[1024];
        int index = 0;


        buff[index++] = '$';
        buff[index++] = PACKET_TYPE_FIND_DEVICE_RSP_11;

        byte[] nameData = getBytesFromType(PACKET_DATA_TYPE_DEVICE_NAME_20, deviceName);
        System.arraycopy(nameData, 0, buff, index, nameData.length);
        index += nameData.length;

        byte[] roomData = getBytesFromType(PACKET_DATA_TYPE_DEVICE_ROOM_21, deviceRoom);
        System.arraycopy(roomData, 0, buff, index, roomData.length);
        index += roomData.length;

        byte[] realData = new byte[index];
        System.arraycopy(buff, 0, realData, 0, index);
        return realData;
    }

    /**
     * Encodes one record as the type byte, the UTF-8 length in four little-endian bytes, then the
     * text, so a name "AB" becomes 0x20, 2, 0, 0, 0, 'A', 'B'. Null gives an empty array, which
     * leaves the record out.
     */
    private byte[] getBytesFromType(byte type, String data) {
        byte[] buff = new byte[0];
        if (data != null) {
            byte[] realData = data.getBytes(Charset.forName("UTF-8"));

            buff = new byte[realData.length + 5];
            int index = 0;
            buff[index++] = type;
            buff[index++] = (byte) (realData.length);
            buff[index++] = (byte) ((realData.length) >> 8);
            buff[index++] = (byte) ((realData.length) >> 16);
            buff[index++] = (byte) ((realData.length) >> 24);

            System.arraycopy(realData, 0, buff, index, realData.length);
        }

        return buff;
    }

    @Override
    public void run() {
    }

    public void closeSocket() {

    }

    //TCP接收数据线程
    private class tcpReceive extends Thread {
        String source_address;
        Socket socket;
        ServerSocket serverSocket;
        BufferedReader in;

        @Override
        public void run() {

            // Each pass binds port 8888 afresh, serves one connection, then closes everything, so
            // connections are handled one at a time.
            while (true) {
                serverSocket = null;
                socket = null;
                in = null;

                try {
                    Log.i("Tcp Receive", " new ServerSocket ++++++++++");
                    serverSocket = new ServerSocket(8888);

                    //在做socket通讯的时候，必须对serverSocket 这个进行监听  加 accept（）这句代码
                    //去等待连接。否则程序出错误
                    socket = serverSocket.accept();
                    Log.i("Tcp Receive", " get socket ++++++++++++++++");

                    if (socket != null) { // 如果连接成功
                        in = new BufferedReader(new InputStreamReader(socket.getInputStream())); // 读取传过来的数据
                        StringBuilder builder = new StringBuilder();
                        builder.append(socket.getInetAddress().getHostAddress()); // 连接的来源地址
                        String line = null;
                        // readLine returns null only at end of stream, so the reply is written
                        // only after the peer shuts down its output. Line breaks are dropped, and
                        // the lines are appended directly after the sender's address.
                        while ((line = in.readLine()) != null) {
                            builder.append(line);
                        }
                        source_address = builder.toString().trim();

                        Toast.makeText(MyApplication.getInstance(), "收到来自: \n" + source_address + "\n的tcp请求\n\n", Toast.LENGTH_LONG).show();

                        OutputStream out = socket.getOutputStream();
                        // Only the first 10 bytes are sent: the current MSG_SN and MSG_PROPERTY,
                        // four zero bytes, then 0, 1, 0, 1. MSG_SN is not advanced here.
                        byte[] buff = new byte[50];
                        buff[0] = (byte) MyApplication.MSG_SN;

                        buff[1] = (byte) MyApplication.MSG_PROPERTY;

                        buff[2] = (byte) (0);
                        buff[3] = (byte) (0);
                        buff[4] = (byte) (0);
                        buff[5] = (byte) (0);

                        buff[6] = 0;
                        buff[7] = 1;
                        buff[8] = 0;
                        buff[9] = 1;
                        out.write(buff, 0, 10);
                        out.flush();

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {

                        // Closed in reverse order of opening; closing the server socket frees port
                        // 8888 for the next pass.
                        if(in!=null) in.close();
                        if(socket!=null) socket.close();
                        if(serverSocket!=null) serverSocket.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

}
