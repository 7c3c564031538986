package com.sysato.f4_plus.changewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysato.f4_plus.AppTestSupport;
import com.sysato.f4_plus.MainActivity;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.changewater.X2CWActivity;
import com.sysato.f4_plus.adapter.HomeDeviceAdapter;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import devicestandin.ChangeWaterUnit;

/** Reaches the X2S change-water unit through the app's start and holds the steps its tests share. */
public abstract class ChangeWaterTestBase {

    protected final AppTestSupport app = new AppTestSupport();
    protected ChangeWaterUnit unit;
    protected MainActivity main;
    /** The intent of the last screen opened with {@link #follow}. */
    protected Intent started;

    @Before
    public void startStandIns() throws Exception {
        app.start(true);
        unit = app.devices.device("x2s-changewater", ChangeWaterUnit.class);
        prefs().putBoolean("privacy", false);
        prefs().putBoolean("guide", false);
    }

    @After
    public void stopAll() {
        app.stop();
    }

    protected static SharePreferenceUtil prefs() {
        return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "sp_name");
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the unit's row in the device list (opening the list first). */
    protected void tapRow() {
        if (main == null) {
            main = app.startToDeviceList();
            AppTestSupport.waitForDevices(main, app.devices.devices().size());
        }
        RecyclerView list = AppTestSupport.deviceList(main);
        int row = AppTestSupport.rowOf(main, unit.address.getHostAddress());
        ((HomeDeviceAdapter) list.getAdapter()).getViewByPosition(list, row, R.id.layout).performClick();
    }

    /** The change-water screen with the device's state shown; the guide counts as seen. */
    protected X2CWActivity open() {
        prefs().putBoolean("guide", true);
        tapRow();
        return shown(follow(main, X2CWActivity.class));
    }

    protected static X2CWActivity shown(X2CWActivity x2) {
        TextView cylinder = x2.findViewById(R.id.cylinder_volume_txt);
        AppTestSupport.waitFor("the full state", 8000, () -> !cylinder.getText().toString().equals("0.0L"));
        AppTestSupport.idle(100);
        return x2;
    }

    /**
     * Opens the screen that from started next, keeping its intent in {@link #started}. The screen
     * gets a copy of the intent, as on a device, not the sender's objects.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> next) {
        AppTestSupport.waitFor(next.getSimpleName(), 8000, () -> shadowOf(from).peekNextStartedActivity() != null);
        started = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        return app.launch(next, copy(started));
    }

    /** Hands the result of a finished screen back to the one that started it with {@link #follow}. */
    protected void returnResult(Activity to, Activity finished) {
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), copy(shadowOf(finished).getResultIntent()));
        AppTestSupport.idle(100);
    }

    private static Intent copy(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Taps a view and lets the main looper run (ButterKnife ignores a second tap until then). */
    protected static void click(View view) {
        view.performClick();
        AppTestSupport.idle(100);
    }

    protected static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** Taps one of X2CWActivity's tabs and waits for its queries to be answered. */
    protected static void tab(X2CWActivity x2, int lineId) {
        click(x2, lineId);
        AppTestSupport.idle(500);
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(X2CWActivity x2, Class<F> type) {
        for (Fragment f : x2.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (F) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Waits for the device to get cls/cmd and for the reply to be handled. */
    protected void waitSent(String command) {
        AppTestSupport.waitFor(command, 6000, () -> unit.received().contains(command));
        AppTestSupport.idle(300);
    }

    protected int count(String command) {
        return (int) unit.received().stream().filter(command::equals).count();
    }

    /** The text of the last toast (ToastUtil shows its own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        assertNotNull("no toast", t);
        return ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    /** The last dialog of the given class that is showing. */
    @SuppressWarnings("unchecked")
    protected static <D extends Dialog> D dialog(Class<D> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return (D) shown.get(i);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /** Types into an edit dialog of the app (RxDialogEditSureCancel) and confirms. */
    protected static void enter(Dialog edit, String value) {
        ((TextView) edit.findViewById(R.id.editText)).setText(value);
        edit.findViewById(R.id.tv_sure).performClick();
        AppTestSupport.idle(100);
    }

    /** Picks row i of the app's ChoosePickerDialog. */
    protected static void choose(Dialog picker, int i) {
        ((ViewGroup) picker.findViewById(R.id.content_layout)).getChildAt(2 * i).performClick();
        AppTestSupport.idle(100);
    }

    protected static void assertToast(int id) {
        assertEquals(str(id), toast());
    }
}
