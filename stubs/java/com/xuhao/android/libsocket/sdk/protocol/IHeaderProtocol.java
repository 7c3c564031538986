// Stand-in replacement for the OkSocket library (com.xuhao.android.libsocket.sdk), written for this project from the app's calls.
package com.xuhao.android.libsocket.sdk.protocol;

import java.nio.ByteOrder;

/**
 * Framing of incoming data: a fixed-length header, then as many body bytes as the header says.
 */
public interface IHeaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
