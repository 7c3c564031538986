// Stand-in replacement for the OkSocket library (com.xuhao.android.libsocket.sdk), written for this project from the app's calls.
package com.xuhao.android.libsocket.sdk.bean;

/**
 * The heartbeat the pulse manager writes every pulse period.
 */
public interface IPulseSendable extends ISendable {
}
