/*
 * Wraps a byte array as an ISendable whose parse returns that same array.
 */
package com.sysato.f4_plus.model;

import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class SendData implements ISendable {
    byte[] buffer;
    public SendData(byte[] buf){
        buffer=buf;
    }
    @Override
    public byte[] parse() {
        return buffer;
    }
}
