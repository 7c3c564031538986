// Stand-in replacement for the OkSocket library (com.xuhao.android.libsocket.sdk), written for this project from the app's calls.
package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Heartbeat: after pulse() it writes the pulse sendable once every pulse period (from the
 * manager's options) while the connection is open, until dead().
 */
public class PulseManager {
    private final ConnectionManager manager;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(
            r -> ConnectionManager.daemon(r, "OkSocket-pulse"));
    private IPulseSendable sendable;
    private ScheduledFuture<?> beat;

    PulseManager(ConnectionManager manager) {
        this.manager = manager;
    }

    public synchronized PulseManager setPulseSendable(IPulseSendable sendable) {
        this.sendable = sendable;
        return this;
    }

    public synchronized void pulse() {
        dead();
        long period = Math.max(1, manager.getOption().getPulseFrequency());
        beat = timer.scheduleWithFixedDelay(this::beat, period, period, TimeUnit.MILLISECONDS);
    }

    public synchronized void dead() {
        if (beat != null) {
            beat.cancel(false);
            beat = null;
        }
    }

    private void beat() {
        IPulseSendable current;
        synchronized (this) {
            current = sendable;
        }
        if (current != null) {
            manager.sendPulse(current);
        }
    }
}
