// Stand-in replacement for the OkSocket library (com.xuhao.android.libsocket.sdk), written for this project from the app's calls.
package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.connection.ConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point: hands out one connection manager per ip and port, created on first use and kept.
 */
public class OkSocket {
    private static final Map<ConnectionInfo, ConnectionManager> MANAGERS = new HashMap<>();

    public static IConnectionManager open(String ip, int port) {
        return open(new ConnectionInfo(ip, port));
    }

    public static synchronized IConnectionManager open(ConnectionInfo info) {
        ConnectionManager manager = MANAGERS.get(info);
        if (manager == null) {
            manager = new ConnectionManager(info);
            MANAGERS.put(info, manager);
        }
        return manager;
    }
}
