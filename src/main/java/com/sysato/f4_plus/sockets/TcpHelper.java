/*
 * Keeps one TCP connection to a stored server address and passes incoming data to a registered
 * callback. A background reader thread loops until stopped: while the socket is unconnected or
 * closed it calls connect, and otherwise it polls for waiting bytes and hands them to the
 * callback. The callback gets raw bytes or a UTF-8 string, depending on which send method ran
 * last. Each send runs on its own short-lived thread, and when a write fails that thread swaps in
 * a new socket under the helper's lock. An instance from getInstance has no socket until setIpInfo
 * runs, so setIpInfo must come first.
 */
package com.sysato.f4_plus.sockets;

import com.orhanobut.logger.Logger;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpHelper {
    private InetSocketAddress SerAddr;
    private volatile Socket socket;
    private long LastCheckTime;
    /**
     * The reader loops only while this field still points to it, so assigning a new reader makes
     * the old one leave its loop at its next check.
     */
    private volatile ReadThread readThread;
    /**
     * Set by disconnect to end the reader loop, and cleared again by setIpInfo and the
     * two-argument constructor.
     */
    private volatile boolean NeedStop;
    public String ErrMsg;
    public String CurrentIp;
    private volatile DataInputStream inputStream;
    private BufferedWriter bufferedWriter;
    private OnReceiveEvent receiveEvent;
    /**
     * Written by the send methods, this decides how the reader delivers the next data it receives.
     */
    private EDataType dataType;
    boolean isSend;
    static TcpHelper tcpHelper;

    public String getCurrentIp() {
        return CurrentIp;
    }

    /**
     * Leaves socket and reader thread unset; setIpInfo or the two-argument constructor creates and
     * starts them.
     */
    private TcpHelper() {

    }

    public void setIpInfo(String ip, int port){
        CurrentIp = ip;
        SerAddr = new InetSocketAddress(ip, port);
        // The singleton gets its socket and reader thread here, as the two-argument constructor
        // does; the reader makes the connection.
        NeedStop = false;
        // Cleared so the reader wraps the new socket's input instead of keeping the old socket's
        // stream.
        inputStream = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = new Socket();
        // Replacing the field makes any earlier reader exit, because its loop checks readThread ==
        // this.
        readThread = new ReadThread();
        readThread.start();
    }
    /**
     * The instance is created on the first call and has no address or socket until setIpInfo runs.
     */
    public static TcpHelper getInstance(){
        if (tcpHelper==null){
            tcpHelper = new TcpHelper();
        }
        return tcpHelper;
    }
    /**
     * InetSocketAddress rejects ports outside 0–65535, so port 70000 lands in the catch block with
     * ErrMsg set and the reader never started.
     */
    public TcpHelper(String ipAddress, int port) {
        // 启动设备接收线程
        try {
            LastCheckTime = System.currentTimeMillis();
            readThread = new ReadThread();
            NeedStop = false;
            SerAddr = new InetSocketAddress(ipAddress, port);
            CurrentIp = ipAddress;
            NeedStop = false;
            socket = new Socket();
            readThread.start();
        } catch (Exception ex) {
            ErrMsg = ex.getMessage();
            Logger.i("ErrMsg:" + ErrMsg);
        }

    }

    /**
     * Does nothing once the socket is connected, waits up to 5000 ms, and only logs a failure.
     */
    public void connect() {
        if (socket != null && !socket.isConnected())
            try {
                socket.connect(SerAddr, 5000);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.i("连接异常："+e.getMessage());
            }
    }

    public void SendString(String str){
        dataType = EDataType.EDT_STRING;
        toSend(str.getBytes());
    }
    public void SendBytes(byte[] bytes) {
        dataType = EDataType.EDT_BYTE;
        isSend = true;
        toSend(bytes);
    }



    /**
     * Each call starts its own thread, so the caller never blocks on the write.
     */
    private void toSend(byte[] bytes) {
        new Thread(()->{
            try {
                socket.getOutputStream().write(bytes, 0, bytes.length);
                socket.getOutputStream().flush();
            } catch (Exception e) {
                Logger.i("发送线程错误："+e.getMessage());
                try {
                    // Locks on the same object as the reader's reconnect block, so swapping the
                    // socket does not interleave with the reader's connect.
                    synchronized (TcpHelper.this) {
                        socket.close();
                        inputStream = null;
                        socket = new Socket();
                        connect();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }).start();

    }

    public boolean isConnected() {
        return socket.isConnected() && !socket.isClosed();
    }

    /**
     * The flag is set before closing, so the reader stops instead of reconnecting.
     */
    public void disconnect() {
        NeedStop = true;
        try {
            if (socket != null && socket.isConnected()) {
                socket.getOutputStream().close();
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setReceiveEvent(OnReceiveEvent event) {
        receiveEvent = event;
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            while (!NeedStop && readThread == this) {
                try {
                    // 已经断线，重连
                    if (!socket.isConnected() || socket.isClosed()) {
                        synchronized (TcpHelper.this) {
                            socket.connect(SerAddr, 5000);
                            if (inputStream == null) {
                                inputStream = new DataInputStream(socket.getInputStream());
                            }
                        }
                    } else {
                        if (inputStream == null) {
                            inputStream = new DataInputStream(socket.getInputStream());
                        }
                        // Reads only what is already buffered: if 12 bytes are waiting, a 12-byte
                        // array is filled in one read.
                        if (inputStream.available() > 0) {
                            byte[] buff = new byte[inputStream.available()];
                            inputStream.read(buff);
                            if (receiveEvent != null) {
                                // In byte mode the data goes to two callbacks, the second one also
                                // getting the peer's host address.
                                if (dataType == EDataType.EDT_BYTE) {
                                    receiveEvent.ReceiveBytes(buff);
                                    receiveEvent.ReceiveInfo(buff, socket.getInetAddress().getHostAddress());
                                } else {
                                    String str = new String(buff, "utf-8");
                                    receiveEvent.ReceiveString(str);
                                }

                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public enum EDataType {

        EDT_BYTE, EDT_STRING
    }


    /**
     * Every method here runs on the reader thread.
     */
    public interface OnReceiveEvent {

        void ReceiveBytes(byte[] bytes);

        void ReceiveInfo(byte[] info, String ip);

        void ReceiveString(String str);
    }
}
