// Stand-in replacement for the OkSocket library (com.xuhao.android.libsocket.sdk), written for this project from the app's calls.
package com.xuhao.android.libsocket.sdk.connection.interfacies;

import android.content.Context;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;

/**
 * Connection events, all delivered on the main thread. The Context argument is always null: the
 * app gives the library none and no receiver reads it.
 */
public interface ISocketActionListener {
    default void onSocketIOThreadStart(Context context, String action) {
    }

    default void onSocketIOThreadShutdown(Context context, String action, Exception e) {
    }

    void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action);

    void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e);

    void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e);

    /**
     * @param tag simple class name of the screen that sent the request this frame answers (matched
     *            by the frame's sequence byte, header byte 0), or "" when unknown; never null
     */
    void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag);

    void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data);

    void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data);
}
