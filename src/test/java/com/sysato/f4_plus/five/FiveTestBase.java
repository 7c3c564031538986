package com.sysato.f4_plus.five;

import static com.sysato.f4_plus.AppTestSupport.waitFor;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.MainActivity;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.HomeActivity;
import com.sysato.f4_plus.adapter.HomeDeviceAdapter;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import devicestandin.FivePump;

/** Opens the five-pump's home screen the way the user does: start, device list, its row. */
public abstract class FiveTestBase {

    final AppTestSupport app = new AppTestSupport();
    FivePump pump;
    HomeActivity home;

    @Before
    public void startStandIns() throws Exception {
        app.start(true);
        pump = app.devices.device("five", FivePump.class);
    }

    /** Start, device list, the five-pump's row: its home screen once the bottles are read. */
    void open() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_name").putBoolean("privacy", false);
        MainActivity main = app.startToDeviceList();
        AppTestSupport.waitForDevices(main, app.devices.devices().size());
        RecyclerView list = AppTestSupport.deviceList(main);
        ((HomeDeviceAdapter) list.getAdapter()).getViewByPosition(list,
                AppTestSupport.rowOf(main, pump.address.getHostAddress()), R.id.layout).performClick();
        home = app.follow(main, HomeActivity.class, 10000);
        waitFor("the five pumps' bottles", 8000, () -> pump.received().contains("11/1")
                && MyApplication.getInstance().getDeviceBean().getChannelBeans().get(4).getSpeed() > 0);
    }

    @After
    public void stopApp() {
        app.stop();
    }

    String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Switches the home screen to the tab and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T tab(int tabId, Class<T> type) {
        click(home.findViewById(tabId));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) return (T) f;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The view of a list row, the list laid out as on a phone screen. */
    static View row(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForLayoutPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView.findViewById(viewId);
    }

    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the view, then lets the app run (ButterKnife drops a tap until its last one is done). */
    static void click(View view) {
        view.performClick();
        AppTestSupport.idle(50);
    }

    /** Types value into the open number dialog and confirms it. */
    static void enter(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof RxDialogEditSureCancel) || !dialog.isShowing()) {
            throw new AssertionError("no number dialog open");
        }
        ((TextView) dialog.findViewById(R.id.editText)).setText(value);
        click(((RxDialogEditSureCancel) dialog).getSureView());
    }

    /** The text of the latest toast (the app's toasts carry their text in a custom view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    static void waitForToast(String text, long timeoutMs) {
        waitFor("toast " + text, timeoutMs, () -> text.equals(toast()));
    }
}
