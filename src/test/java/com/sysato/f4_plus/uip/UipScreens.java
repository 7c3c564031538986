package com.sysato.f4_plus.uip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.MainActivity;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.uip.UipHomeActivity;
import com.sysato.f4_plus.adapter.HomeDeviceAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.sysato.f4_plus.view.RxDialogSureCancel;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import devicestandin.UipPump;

/** Opens a UIP/AIP pump's screens the way a user does and works their dialogs, lists and toasts. */
abstract class UipScreens {

    final AppTestSupport app = new AppTestSupport();
    UipPump pump;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts the stand-ins (policy already accepted); the pump's state may be set before home(). */
    UipPump pump(String name) throws Exception {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_name").putBoolean("privacy", false);
        app.start(true);
        return pump = app.devices.device(name, UipPump.class);
    }

    /** From the app's start to the pump's home screen, drawn from the pump's state. */
    UipHomeActivity home() {
        MainActivity main = app.startToDeviceList();
        AppTestSupport.waitForDevices(main, app.devices.devices().size());
        RecyclerView list = AppTestSupport.deviceList(main);
        ((HomeDeviceAdapter) list.getAdapter()).getViewByPosition(list,
                AppTestSupport.rowOf(main, pump.address.getHostAddress()), R.id.layout).performClick();
        UipHomeActivity home = app.follow(main, UipHomeActivity.class, 10000);
        AppTestSupport.waitFor("the pump's state", 5000, () -> !text(home, R.id.tubler_txt).isEmpty());
        return home;
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view; first lets the main looper run what is due, as ButterKnife's click guard waits for that. */
    static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** Waits for the screen's reply: its wait dialog closes. */
    static void awaitReply(BaseActivity a) {
        AppTestSupport.waitFor("a reply", 3000, () -> a.customLoading == null || !a.customLoading.isShowing());
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits until the screen shows text in the view id. */
    static void awaitText(Activity a, int id, String text) {
        try {
            AppTestSupport.waitFor(text, 5000, () -> text(a, id).equals(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", shows " + text(a, id));
        }
    }

    static void await(String what, BooleanSupplier condition) {
        AppTestSupport.waitFor(what, 5000, condition);
    }

    static String toast() {
        return ShadowToast.shownToastCount() == 0 ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** Waits for a new toast with this text (one shown after the call). */
    static void awaitToast(String text) {
        int before = ShadowToast.shownToastCount();
        AppTestSupport.waitFor("toast " + text, 6000,
                () -> ShadowToast.shownToastCount() > before && text.equals(toast()));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the edit dialog just opened and confirms. */
    static void enter(String value) {
        RxDialogEditSureCancel d = (RxDialogEditSureCancel) dialog();
        ((EditText) d.findViewById(R.id.editText)).setText(value);
        d.getSureView().performClick();
    }

    static void confirm() {
        ((RxDialogSureCancel) dialog()).getSureView().performClick();
    }

    /** Picks row of the ChoosePickerDialog just opened. */
    static void choose(int row) {
        ViewGroup rows = dialog().findViewById(R.id.content_layout);
        rows.getChildAt(2 * row).findViewById(R.id.relayout).performClick();
    }

    /** Turns the wheels of the picker just opened and submits. */
    static void pick(int... items) {
        Dialog d = dialog();
        int[] wheels = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < items.length; i++) ((WheelView) d.findViewById(wheels[i])).setCurrentItem(items[i]);
        d.findViewById(R.id.btnSubmit).performClick();
    }

    static RecyclerView laidOut(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    static View row(Activity a, int position, int viewId) {
        RecyclerView list = laidOut(a);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getViewByPosition(list, position, viewId);
    }

    static String rowText(Activity a, int position, int viewId) {
        return ((TextView) row(a, position, viewId)).getText().toString();
    }

    static void clickRow(Activity a, int position) {
        row(a, position, R.id.layout).performClick();
    }

    /** Hands the child's result to the screen that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }
}
