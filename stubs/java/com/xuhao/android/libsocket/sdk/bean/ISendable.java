// Stand-in replacement for the OkSocket library (com.xuhao.android.libsocket.sdk), written for this project from the app's calls.
package com.xuhao.android.libsocket.sdk.bean;

/**
 * Something that can be written to the socket: parse gives the bytes to send.
 */
public interface ISendable {
    byte[] parse();
}
