// Stand-in replacement for the OkSocket library (com.xuhao.android.libsocket.sdk), written for this project from the app's calls.
package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

/**
 * One TCP connection to one ip and port, with its receivers, options and heartbeat.
 */
public interface IConnectionManager {
    /** Opens the connection in the background; an open connection is closed and opened again. */
    void connect();

    void disconnect();

    /** Whether the current connection is open. */
    boolean isConnect();

    void send(ISendable sendable);

    void option(OkSocketOptions options);

    OkSocketOptions getOption();

    void registerReceiver(ISocketActionListener listener);

    void unRegisterReceiver(ISocketActionListener listener);

    PulseManager getPulseManager();
}
