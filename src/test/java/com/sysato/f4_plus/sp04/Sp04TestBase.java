package com.sysato.f4_plus.sp04;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.MainActivity;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.sp04.Sp04ChannelActivity;
import com.sysato.f4_plus.activity.sp04.Sp04HomeActivity;
import com.sysato.f4_plus.adapter.HomeDeviceAdapter;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import devicestandin.Sp04Pump;

/** The SP04 screens reached the way a user does: device list, the SP04 row, its home screen. */
public abstract class Sp04TestBase {

    /** The stand-in's four-channel and one-channel SP04. */
    static final String FOUR = "sp04", ONE = "sp04-one";

    final AppTestSupport app = new AppTestSupport();
    Sp04Pump pump;

    @Before
    public void startStandIns() throws Exception {
        app.start(true);
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_name").putBoolean("privacy", false);
    }

    @After
    public void stopStandIns() {
        app.stop();
    }

    /** The device list, a click on the SP04's row, and its home screen once its channels show. */
    Sp04HomeActivity openHome(String name) {
        Sp04HomeActivity home = openHomeWithoutChannels(name);
        RecyclerView channels = home.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor("the channels", 8000,
                () -> channels.getAdapter().getItemCount() == pump.channels.length);
        layout(channels);
        return home;
    }

    Sp04HomeActivity openHomeWithoutChannels(String name) {
        pump = app.devices.device(name, Sp04Pump.class);
        String ip = pump.address.getHostAddress();
        MainActivity main = app.startToDeviceList();
        AppTestSupport.waitForDevices(main, app.devices.devices().size());
        RecyclerView list = AppTestSupport.deviceList(main);
        ((HomeDeviceAdapter) list.getAdapter()).getViewByPosition(list, AppTestSupport.rowOf(main, ip), R.id.layout)
                .performClick();
        return app.follow(main, Sp04HomeActivity.class, 10000);
    }

    /** A click on the channel's card and the channel screen, once it has drawn the device's answer. */
    Sp04ChannelActivity openChannel(Sp04HomeActivity home, int position) {
        int asked = pump.received().size();
        row(home, position, R.id.relayout).performClick();
        Sp04ChannelActivity channel = app.follow(home, Sp04ChannelActivity.class, 3000);
        // A reply clears the app's resend flag.
        AppTestSupport.waitFor("the channel's settings", 10000,
                () -> pump.received().size() > asked && !MyApplication.isReSend);
        return channel;
    }

    /** Waits until the progress dialog the screen shows while it waits for a reply has closed. */
    static void replied(Activity screen) {
        AppTestSupport.waitFor("the reply", 5000, () -> noDialog(screen));
    }

    private static boolean noDialog(Activity screen) {
        Dialog d = ((com.sysato.f4_plus.base.BaseActivity) screen).customLoading;
        return d == null || !d.isShowing();
    }

    static View row(Activity screen, int position, int viewId) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        layout(list);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getViewByPosition(list, position, viewId);
    }

    static String rowText(Activity screen, int position, int viewId) {
        return ((TextView) row(screen, position, viewId)).getText().toString();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Clicks a view, then lets the main looper run (ButterKnife drops a second click in the same frame). */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppTestSupport.idle(20);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types value into the open edit dialog and confirms it. */
    static void enter(String value) {
        RxDialogEditSureCancel dialog = (RxDialogEditSureCancel) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editText)).setText(value);
        dialog.getSureView().performClick();
    }

    /** Turns the open picker's wheels to these rows and confirms. */
    static void pick(int... rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < rows.length; i++) {
            ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(rows[i]);
        }
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    /** The text of the latest toast (the app's toasts carry their own view), null when none. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    static void toast(String expected) {
        assertEquals(expected, lastToast());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
