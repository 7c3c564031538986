package com.sysato.f4_plus.dosing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.MainActivity;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.HomeActivity;
import com.sysato.f4_plus.activity.common.PlanModeChannelActivity;
import com.sysato.f4_plus.adapter.HomeDeviceAdapter;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.view.ChoosePickerDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import devicestandin.DosingPump;

/** Reaches the dosing pumps' screens from the app's start, as a user does, against the stand-in. */
abstract class DosingScreens {

    final AppTestSupport app = new AppTestSupport();
    MainActivity main;
    DosingPump pump;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts the stand-ins (policy already accepted); the pump's state may be set before opening. */
    DosingPump start(String name) throws Exception {
        app.start(true);
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_name").putBoolean("privacy", false);
        return pump = app.devices.device(name, DosingPump.class);
    }

    /** Launcher to device list, then the pump's row: its HomeActivity once it has read the mode. */
    HomeActivity openHome() {
        main = app.startToDeviceList();
        AppTestSupport.waitForDevices(main, app.devices.devices().size());
        tapRow(main, pump.address.getHostAddress());
        HomeActivity home = app.follow(main, HomeActivity.class, 10000);
        waitSent("8/7", 1);
        AppTestSupport.idle(300);
        return home;
    }

    /** The Plan tab's row of the channel: its PlanModeChannelActivity. */
    PlanModeChannelActivity openChannel(HomeActivity home, int channel) {
        RecyclerView plans = tab(home, R.id.tab_plan).getView().findViewById(R.id.recyclerView);
        AppTestSupport.waitFor("plan rows", 8000, () -> plans.getAdapter().getItemCount() == channels());
        tap(row(plans, channel, R.id.relayout));
        return app.follow(home, PlanModeChannelActivity.class, 3000);
    }

    static void tapRow(MainActivity main, String ip) {
        RecyclerView list = AppTestSupport.deviceList(main);
        tap(((HomeDeviceAdapter) list.getAdapter()).getViewByPosition(list, AppTestSupport.rowOf(main, ip), R.id.layout));
    }

    /** Switches HomeActivity's tab and returns the fragment shown in its content frame. */
    static Fragment tab(HomeActivity home, int tabId) {
        tap(home.findViewById(tabId));
        AppTestSupport.idle(200);
        return shown(home);
    }

    /** The fragment HomeActivity shows in its content frame. */
    static Fragment shown(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().getParent() == home.findViewById(R.id.frame_mian_content)) {
                return f;
            }
        }
        throw new AssertionError("no fragment shown in frame_mian_content");
    }

    /** Clicks, then lets the main looper run what the click posted (ButterKnife's click debounce). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many times the pump received command "class/cmd". */
    int sent(String cmd) {
        return Collections.frequency(pump.received(), cmd);
    }

    /**
     * Waits for the pump to receive the command, then for its reply: a tap before the reply makes
     * SendUtil reconnect and lose that tap's command.
     */
    void waitSent(String cmd, int times) {
        AppTestSupport.waitFor(times + " x " + cmd, 8000, () -> sent(cmd) >= times);
        AppTestSupport.awaitAnswered();
    }

    /** A view of the list's row, laying the list out first. */
    @SuppressWarnings("unchecked")
    static <T extends View> T row(RecyclerView list, int position, int viewId) {
        AppTestSupport.waitFor("row " + position, 5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        if (list.isLayoutRequested() || list.findViewHolderForLayoutPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        RecyclerView.Adapter<?> adapter = list instanceof SwipeMenuRecyclerView
                ? ((SwipeMenuRecyclerView) list).getOriginAdapter() : list.getAdapter();
        return (T) ((BaseQuickAdapter<?, ?>) adapter).getViewByPosition(list, position, viewId);
    }

    static String text(RecyclerView list, int position, int viewId) {
        return ((TextView) row(list, position, viewId)).getText().toString();
    }

    static String text(Activity a, int viewId) {
        return ((TextView) a.findViewById(viewId)).getText().toString();
    }

    static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** The message of the latest toast (ToastUtil shows its own view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    static void waitToast(String message) {
        AppTestSupport.waitFor("toast " + message, 8000, () -> message.equals(toast()));
    }

    /** Picks row i of the ChoosePickerDialog on top. */
    static void choose(int i) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ChoosePickerDialog);
        ViewGroup rows = d.findViewById(R.id.content_layout);
        tap(rows.getChildAt(2 * i).findViewById(R.id.relayout));
    }

    /** Types into the edit dialog on top and confirms it. */
    static Dialog enter(String value) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText(value);
        tap(d.findViewById(R.id.tv_sure));
        return d;
    }

    /** Turns the picker's wheels on top (by their place in its row) and submits. */
    static void wheels(int... items) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup wheels = d.findViewById(R.id.optionspicker);
        for (int i = 0; i < items.length; i += 2) {
            ((WheelView) wheels.getChildAt(items[i])).setCurrentItem(items[i + 1]);
        }
        tap(d.findViewById(R.id.btnSubmit));
    }

    /** Hands the result a finished child screen set back to the screen that started it. */
    static void returnResult(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static int channels() {
        return MyApplication.getInstance().getDeviceBean().getChannelBeans().size();
    }

    static void assertShows(String expected, RecyclerView list, int position, int viewId) {
        assertEquals(expected, text(list, position, viewId));
    }
}
