// Stand-in replacement for the OkSocket library (com.xuhao.android.libsocket.sdk), written for this project from the app's calls.
package com.xuhao.android.libsocket.sdk.connection;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * TCP client for one ip and port. Each connect() opens a new link: its writer thread connects and
 * then writes the queued frames in order, its reader thread cuts the stream into frames by the
 * options' header protocol. Every event is posted to the registered receivers on the main thread.
 */
public class ConnectionManager implements IConnectionManager {
    private static final int CONNECT_TIMEOUT_MS = 5000;
    /** Package of the app whose screens send requests; see {@link #sendingScreen()}. */
    private static final String APP_PACKAGE = "com.sysato.f4_plus.";
    private static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    private static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    private static final String ACTION_DISCONNECTION = "action_disconnection";
    private static final String ACTION_READ_THREAD_START = "action_read_thread_start";
    private static final String ACTION_READ_THREAD_SHUTDOWN = "action_read_thread_shutdown";
    private static final String ACTION_READ_COMPLETE = "action_read_complete";
    private static final String ACTION_WRITE_COMPLETE = "action_write_complete";

    private final ConnectionInfo info;
    private final CopyOnWriteArrayList<ISocketActionListener> receivers = new CopyOnWriteArrayList<>();
    private final PulseManager pulseManager = new PulseManager(this);
    /** Per sequence byte (header byte 0): the screen that sent that frame, and the frame itself. */
    private final String[] senders = new String[256];
    private final ISendable[] sentFrames = new ISendable[256];
    private volatile OkSocketOptions options = OkSocketOptions.getDefault();
    /** The current link, or null before the first connect() and after disconnect(). */
    private Link link;

    public ConnectionManager(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public void connect() {
        Link old;
        Link fresh = new Link(options);
        synchronized (this) {
            old = link;
            link = fresh;
        }
        if (old != null) {
            old.close(null);
        }
        fresh.start();
    }

    @Override
    public void disconnect() {
        Link old;
        synchronized (this) {
            old = link;
            link = null;
        }
        if (old != null) {
            old.close(null);
        }
    }

    @Override
    public boolean isConnect() {
        Link current = currentLink();
        return current != null && current.isConnected();
    }

    @Override
    public void send(ISendable sendable) {
        byte[] frame = sendable.parse();
        if (frame == null) {
            return;
        }
        frame = frame.clone();
        if (frame.length > 0) {
            rememberSender(frame[0], sendable);
        }
        Link current = currentLink();
        if (current != null) {
            current.write(frame, () -> dispatch(receiver ->
                    receiver.onSocketWriteResponse(null, info, ACTION_WRITE_COMPLETE, sendable)));
        }
    }

    void sendPulse(IPulseSendable pulse) {
        byte[] bytes = pulse.parse();
        Link current = currentLink();
        if (bytes != null && current != null) {
            current.write(bytes.clone(), () -> dispatch(receiver -> receiver.onPulseSend(null, info, pulse)));
        }
    }

    @Override
    public void option(OkSocketOptions options) {
        this.options = options;
    }

    @Override
    public OkSocketOptions getOption() {
        return options;
    }

    @Override
    public void registerReceiver(ISocketActionListener listener) {
        if (listener != null) {
            receivers.addIfAbsent(listener);
        }
    }

    @Override
    public void unRegisterReceiver(ISocketActionListener listener) {
        receivers.remove(listener);
    }

    @Override
    public PulseManager getPulseManager() {
        return pulseManager;
    }

    /** The current link, or null when there is none: sends are then dropped. */
    private synchronized Link currentLink() {
        return link;
    }

    private interface Event {
        void deliver(ISocketActionListener receiver);
    }

    /**
     * Posts an event to the main thread. It goes to the receivers registered when it runs, over a
     * snapshot, so receivers may unregister inside a callback; one removed meanwhile is skipped.
     */
    private void dispatch(Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ISocketActionListener receiver : receivers) {
                if (receivers.contains(receiver)) {
                    event.deliver(receiver);
                }
            }
        });
    }

    /**
     * Records which screen sent the frame with this sequence byte, the tag its reply is handed on
     * with. A send from outside any screen (SendUtil's resend timer) keeps the tag when it is the
     * same sendable sent before under this byte, and clears it otherwise.
     */
    private void rememberSender(byte sequence, ISendable sendable) {
        String screen = sendingScreen();
        int key = sequence & 0xff;
        synchronized (senders) {
            if (screen != null) {
                senders[key] = screen;
            } else if (sentFrames[key] != sendable) {
                senders[key] = "";
            }
            sentFrames[key] = sendable;
        }
    }

    private String senderOf(byte sequence) {
        synchronized (senders) {
            String screen = senders[sequence & 0xff];
            return screen != null ? screen : "";
        }
    }

    /**
     * Simple name of the innermost app Activity, Fragment or Dialog on the calling thread's stack
     * (the outer class for anonymous and inner classes), or null when there is none.
     */
    private static String sendingScreen() {
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            String name = frame.getClassName();
            if (!name.startsWith(APP_PACKAGE)) {
                continue;
            }
            int inner = name.indexOf('$');
            String outer = inner < 0 ? name : name.substring(0, inner);
            if (isScreen(outer)) {
                return outer.substring(outer.lastIndexOf('.') + 1);
            }
        }
        return null;
    }

    private static boolean isScreen(String className) {
        try {
            Class<?> type = Class.forName(className, false, ConnectionManager.class.getClassLoader());
            return Activity.class.isAssignableFrom(type) || Fragment.class.isAssignableFrom(type)
                    || Dialog.class.isAssignableFrom(type);
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    static Thread daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

    /** One opened socket with its writer and reader threads; closed once, never reopened. */
    private class Link {
        private final OkSocketOptions linkOptions;
        private final Socket socket = new Socket();
        private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> daemon(r, "OkSocket-writer " + info));
        private boolean connected;
        private boolean closed;

        Link(OkSocketOptions linkOptions) {
            this.linkOptions = linkOptions;
        }

        void start() {
            execute(this::open);
        }

        synchronized boolean isConnected() {
            return connected;
        }

        private void open() {
            try {
                socket.connect(new InetSocketAddress(info.getIp(), info.getPort()), CONNECT_TIMEOUT_MS);
            } catch (IOException | RuntimeException e) {
                if (markClosed()) {
                    dispatch(receiver -> receiver.onSocketConnectionFailed(null, info, ACTION_CONNECTION_FAILED, e));
                }
                return;
            }
            synchronized (this) {
                if (closed) {
                    return;
                }
                connected = true;
                dispatch(receiver -> receiver.onSocketConnectionSuccess(null, info, ACTION_CONNECTION_SUCCESS));
            }
            daemon(this::read, "OkSocket-reader " + info).start();
        }

        void write(byte[] bytes, Runnable written) {
            execute(() -> {
                synchronized (this) {
                    if (!connected || closed) {
                        return;
                    }
                }
                try {
                    OutputStream out = socket.getOutputStream();
                    int chunk = Math.max(1, linkOptions.getWritePackageBytes());
                    for (int offset = 0; offset < bytes.length; offset += chunk) {
                        out.write(bytes, offset, Math.min(chunk, bytes.length - offset));
                    }
                    out.flush();
                    written.run();
                } catch (IOException e) {
                    close(e);
                }
            });
        }

        private void read() {
            dispatch(receiver -> receiver.onSocketIOThreadStart(null, ACTION_READ_THREAD_START));
            Exception cause;
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream(),
                        Math.max(1, linkOptions.getReadPackageBytes())));
                IHeaderProtocol protocol = linkOptions.getHeaderProtocol();
                while (true) {
                    byte[] head = new byte[protocol.getHeaderLength()];
                    in.readFully(head);
                    byte[] body = new byte[Math.max(0, protocol.getBodyLength(head, linkOptions.getReadByteOrder()))];
                    in.readFully(body);
                    OriginalData data = new OriginalData(head, body);
                    String tag = head.length > 0 ? senderOf(head[0]) : "";
                    dispatch(receiver -> receiver.onSocketReadResponse(null, info, ACTION_READ_COMPLETE, data, tag));
                }
            } catch (IOException | RuntimeException e) {
                cause = e;
            }
            close(cause);
            dispatch(receiver -> receiver.onSocketIOThreadShutdown(null, ACTION_READ_THREAD_SHUTDOWN, cause));
        }

        /** Closes the link; the first close of an open or opening link reports the disconnection. */
        void close(Exception cause) {
            if (markClosed()) {
                dispatch(receiver -> receiver.onSocketDisconnection(null, info, ACTION_DISCONNECTION, cause));
            }
        }

        /** Returns whether this call closed the link. */
        private boolean markClosed() {
            synchronized (this) {
                if (closed) {
                    return false;
                }
                closed = true;
                connected = false;
            }
            writer.shutdown();
            try {
                socket.close();
            } catch (IOException ignored) {
                // Nothing to do: the socket is dropped either way.
            }
            return true;
        }

        private void execute(Runnable task) {
            try {
                writer.execute(task);
            } catch (RejectedExecutionException ignored) {
                // The link is closed; the task is dropped.
            }
        }
    }
}
