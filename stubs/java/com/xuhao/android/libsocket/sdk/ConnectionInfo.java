// Stand-in replacement for the OkSocket library (com.xuhao.android.libsocket.sdk), written for this project from the app's calls.
package com.xuhao.android.libsocket.sdk;

/**
 * Address of one TCP peer. Two infos with the same ip and port are equal, so they share one manager.
 */
public class ConnectionInfo {
    private final String ip;
    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConnectionInfo)) {
            return false;
        }
        ConnectionInfo other = (ConnectionInfo) o;
        return port == other.port && (ip == null ? other.ip == null : ip.equals(other.ip));
    }

    @Override
    public int hashCode() {
        return 31 * (ip == null ? 0 : ip.hashCode()) + port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
