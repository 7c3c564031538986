package com.sysato.f4_plus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.activity.common.ADActivity;
import com.sysato.f4_plus.adapter.HomeDeviceAdapter;
import com.sysato.f4_plus.base.MyApplication;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import devicestandin.DeviceStandIn;
import devicestandin.FileServer;

/**
 * Runs the app as a user would under Robolectric: the stand-ins from stubs/ on this machine's loopback
 * addresses, the settings pointed at them, screens opened from the intents the app itself starts.
 */
public class AppTestSupport {

    public static final String[] PERMISSIONS = {
            android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.CHANGE_WIFI_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_SETTINGS};

    public DeviceStandIn devices;
    public FileServer files;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Starts the device and file stand-ins and points the app's settings at them. */
    public AppTestSupport start(boolean withDevices) throws Exception {
        if (withDevices) {
            devices = DeviceStandIn.start(0);
            System.setProperty("f4.discovery.port", String.valueOf(devices.discoveryPort()));
        } else {
            // nothing listens on this port
            System.setProperty("f4.discovery.port", "9");
        }
        System.setProperty("f4.discovery.host", DeviceStandIn.DISCOVERY_HOST);
        System.setProperty("f4.discovery.localPort", "0");
        files = FileServer.start(0, Paths.get("stubs/device/files"));
        System.setProperty("f4.ad.host", files.host());
        System.setProperty("f4.files.host", files.host());
        System.setProperty("f4.ping.host", "127.0.0.1");
        return this;
    }

    /** Closes the screens (so their sockets close) and the stand-ins. */
    public void stop() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
        // The app's process ends with the test: its connections, and the flags that outlive a screen, go too.
        try {
            Field managers = OkSocket.class.getDeclaredField("MANAGERS");
            managers.setAccessible(true);
            synchronized (OkSocket.class) {
                Map<?, ?> open = (Map<?, ?>) managers.get(null);
                for (Object manager : open.values()) {
                    ((IConnectionManager) manager).disconnect();
                }
                open.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MyApplication.isReSend = false;
        MyApplication.MSG_PROPERTY = 0;
        if (devices != null) {
            devices.stop();
        }
        if (files != null) {
            files.stop();
        }
        // Deliver what the closed connections still post, so that nothing reaches the next test; a late
        // callback to a closed screen may throw here.
        for (int i = 0; i < 10; i++) {
            try {
                idle(200);
                return;
            } catch (RuntimeException lateCallback) {
                // go on with the rest of the queue
            }
        }
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** Lets the main looper run for ms of its clock, with as much real time for the network. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the last command sent through SendUtil has its reply, as a user's pace allows. */
    public static void awaitAnswered() {
        waitFor("the reply", 3000, () -> !MyApplication.isReSend);
    }

    /** Runs the app until the condition holds, failing after timeoutMs. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        for (long t = 0; t < timeoutMs; t += 10) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(10);
        }
        if (!condition.getAsBoolean()) {
            fail("timed out waiting for " + what);
        }
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Closes a screen that finished itself, as leaving it does: paused, stopped and destroyed. */
    public void close(Activity screen) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Waits for the screen that from starts next, checks its class and opens it with the app's intent. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Activity from, Class<T> next, long timeoutMs) {
        Intent[] started = new Intent[1];
        waitFor(next.getSimpleName() + " to start", timeoutMs,
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        if (!started[0].getComponent().getClassName().equals(next.getName())) {
            fail("started " + started[0].getComponent().getClassName() + " instead of " + next.getName());
        }
        return launch(next, started[0]);
    }

    /** The app's start with its privacy policy already accepted: launcher, welcome, device list. */
    public MainActivity startToDeviceList() {
        grantPermissions();
        ADActivity ad = launch(ADActivity.class, new Intent());
        Activity welcome = follow(ad, com.sysato.f4_plus.activity.common.WelcomeActivity.class, 12000);
        return follow(welcome, MainActivity.class, 3000);
    }

    public static RecyclerView deviceList(MainActivity main) {
        return main.findViewById(R.id.recyclerView);
    }

    /** Waits until the device list shows count rows. */
    public static HomeDeviceAdapter waitForDevices(MainActivity main, int count) {
        RecyclerView list = deviceList(main);
        waitFor(count + " devices", 8000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return (HomeDeviceAdapter) list.getAdapter();
    }

    /** The text of a view in the device list's row at position. */
    public static String rowText(MainActivity main, int position, int viewId) {
        RecyclerView list = deviceList(main);
        View view = ((HomeDeviceAdapter) list.getAdapter()).getViewByPosition(list, position, viewId);
        return ((android.widget.TextView) view).getText().toString();
    }

    /** The row whose IP line names this address. */
    public static int rowOf(MainActivity main, String ip) {
        for (int i = 0; i < deviceList(main).getAdapter().getItemCount(); i++) {
            if (rowText(main, i, R.id.ip_txt).equals("IP:" + ip)) {
                return i;
            }
        }
        throw new AssertionError("no row for " + ip);
    }
}
