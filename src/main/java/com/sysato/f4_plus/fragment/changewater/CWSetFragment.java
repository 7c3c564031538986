/*
 * Settings screen of the water-change flow that talks to the device through an OkSocket connection
 * manager. initEventAndData gets the manager for the device IP on port 51168 and registers this
 * fragment as a listener; setUserVisibleHint and onDestroy later add and remove that registration.
 * Each resume sends a query, and a matching reply in onSocketReadResponse fills the left and right
 * pump flow labels. The reset and mode-switch rows send commands, and their matching replies show
 * a toast, set RESULT_OK with a finish flag and close the host activity. The other rows open the
 * guide, hydration and flow calibration screens.
 */
package com.sysato.f4_plus.fragment.changewater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.changewater.GuidePagesActivity;
import com.sysato.f4_plus.activity.changewater.HydrationFuncActivity;
import com.sysato.f4_plus.activity.common.FlowCaliChannelActivity;
import com.sysato.f4_plus.base.BaseFragment;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.ChoosePickerDialog;
import com.sysato.f4_plus.view.RxDialogSureCancel;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.io.Serializable;
import java.util.List;

public class CWSetFragment extends BaseFragment implements ISocketActionListener {

    /**
     * Null until initEventAndData runs, which is why setUserVisibleHint checks it first.
     */
    private IConnectionManager manager;
    /**
     * Host activity cast in onAttach; the reply handler uses it to set the result and finish.
     */
    private Activity mAtivity;
    /**
     * Taken from the host activity's intent, not from the arguments, and quoted in the reset
     * dialog text.
     */
    String nick;
    /**
     * Read from the arguments with default 0 and passed unchanged to flow calibration.
     */
    private long allVolume;
    private List<Integer> mList;

    @BindView(R.id.left_pump_flow_txt)
    TextView leftPumpFlowTxt;
    @BindView(R.id.right_pump_flow_txt)
    TextView rightPumpFlowTxt;
    /**
     * Raw unsigned readings from the last flow reply, before the multiplication by 100 used for
     * the labels.
     */
    float flow1;
    float flow2;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that comes before initEventAndData finds no connection yet; that method
        // registers the listener itself.
        if (manager == null) return;
        // Unregistering first means a repeated visible hint still leaves just one registration
        // made by this call.
        if (isVisibleToUser) {
            manager.unRegisterReceiver(this);
            manager.registerReceiver(this);
        } else {
            manager.unRegisterReceiver(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.isReSend = false;
        // The query goes out 200 ms after resume on the calling thread's looper. The dialog is
        // shown with dismissDelayDialog given 3000 ms, and a reply for this fragment also closes
        // it through dismissProgressDialog.
        new Handler().postDelayed(() -> {
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x10, new int[]{0x02, 0x00, 0x01})));
            showProgressDialog(getActivity(), -1);
            dismissDelayDialog(3 * 1000);
        }, 200);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity.
        mAtivity = (Activity) context;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Stores the root view in the base class field once lazy init has run.
        mView = getView();
    }

    @Override
    protected void initEventAndData() {

        // Commands are not written here; they go out through SendUtil. This fragment only listens
        // on the manager for the current device's IP.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);

        Intent intent = getActivity().getIntent();
        nick = intent.getStringExtra("nick");
        Bundle arguments = getArguments();
        // Arguments must have been set before this runs; a missing all_volume reads as 0.
        allVolume = arguments.getLong("all_volume", 0);
        // Unchecked cast: the switch_states entry must be a List of Integer or null.
        mList = (List<Integer>) arguments.getSerializable("switch_states");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cwset;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the registration made in initEventAndData or setUserVisibleHint.
        manager.unRegisterReceiver(this);
    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    /**
     * 接收设备回应
     *
     * @param context    上下文
     * @param info       连接信息
     * @param action     行为
     * @param data       回应的数据
     * @param identifier fragment标识，以此来区分是哪一个fragment发出的指令
     */
    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String identifier) {
        // Replies whose identifier does not name this fragment are ignored, so commands sent from
        // other screens do not touch this UI.
        if (!identifier.contains("CWSetFragment")) {
            return;
        }
        // Any reply for this fragment clears the resend flag and closes the progress dialog, even
        // one that then fails verify.
        MyApplication.isReSend = false;
        dismissProgressDialog();
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            // An exception while parsing, such as a body shorter than 29 bytes, is swallowed; the
            // labels then keep their previous text.
            try {
                byte[] bodyBytes = data.getBodyBytes();
                // Head bytes 9 and 11 select the reply kind: 0x58 with 0x10 carries the pump
                // flows, 0x58 with 0x1e reports a mode switch, and 0x51 with 0x06 reports a reset.
                // Any other pair changes nothing.
                if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x10) {
                    // The left pump reading is body bytes 12 to 15 and the right is bytes 25 to
                    // 28, each read as an unsigned 32-bit value. The labels show that value times
                    // 100, passed through calPrecision100, with ml/min appended; a raw 3 becomes
                    // 300.0 before formatting.
                    flow1 = AppUtil.getUnsigned32(bodyBytes[12], bodyBytes[13], bodyBytes[14], bodyBytes[15]);
                    flow2 = AppUtil.getUnsigned32(bodyBytes[25], bodyBytes[26], bodyBytes[27], bodyBytes[28]);
                    leftPumpFlowTxt.setText(AppUtil.calPrecision100(AppUtil.getUnsigned32(bodyBytes[12], bodyBytes[13], bodyBytes[14], bodyBytes[15]) * 100.0F) + "ml/min");
                    rightPumpFlowTxt.setText(AppUtil.calPrecision100(AppUtil.getUnsigned32(bodyBytes[25], bodyBytes[26], bodyBytes[27], bodyBytes[28]) * 100.0F) + "ml/min");
                }
                else if (data.getHeadBytes()[9] == 0x58 && data.getHeadBytes()[11] == 0x1e) {
                    ToastUtil.show(getString(R.string.switch_success));
                    // The caller receives RESULT_OK with finish=true. The activity then finishes
                    // 350 ms later on the main looper, after the toast has been queued.
                    mAtivity.setResult(Activity.RESULT_OK, new Intent().putExtra("finish",true));
                    new Handler(Looper.getMainLooper()).postDelayed(() -> mAtivity.finish(), 350);
                } else if (data.getHeadBytes()[9] == 0x51 && data.getHeadBytes()[11] == 0x06) {
                    ToastUtil.show(getString(R.string.reset_success));
                    mAtivity.setResult(Activity.RESULT_OK, new Intent().putExtra("finish",true));
                    new Handler(Looper.getMainLooper()).postDelayed(() -> mAtivity.finish(), 350);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @OnClick({R.id.ll_guide, R.id.ll_hydration_mode, R.id.switch_mode_layout, R.id.flow_layout, R.id.reset_layout})
    public void Click(View view) {
        switch (view.getId()){
            case R.id.flow_layout:
                // Option 0 is the left pump and option 1 the right pump.
                String[] three = {getString(R.string.x2s_left_pump2), getString(R.string.x2s_right_pump2)};
                ChoosePickerDialog choosePickerDialog = new ChoosePickerDialog(getActivity(), true, three);
                choosePickerDialog.setTitle(getString(R.string.select_pump_to_flow));
                choosePickerDialog.setClick(new ChoosePickerDialog.OnClickListener() {
                    @Override
                    public void sure(int position) {
                        Intent intent = new Intent(getActivity(), FlowCaliChannelActivity.class);
                        // Any index other than 0 is sent as position 1.
                        if (position == 0) {
                            intent.putExtra("position", 0);
                        } else {
                            intent.putExtra("position", 1);
                        }
                        // Calibration gets the change-water flag along with the total volume and
                        // switch states this fragment received.
                        intent.putExtra("is_change_water", true);
                        intent.putExtra("all_volume", allVolume);
                        intent.putExtra("switch_states", (Serializable) mList);
                        startActivity(intent);
                        choosePickerDialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                        choosePickerDialog.dismiss();
                    }
                });
                choosePickerDialog.show();
                break;
            case R.id.reset_layout:
                RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(mContext);
                rxDialogSureCancel.setTitle(getString(R.string.reset_));
                // Chinese locales use the string resource after the quoted nick, while all other
                // locales build the English sentence inline.
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    rxDialogSureCancel.setContent("\"" + nick + "\"" + getString(R.string.reset_content));
                } else {
                    rxDialogSureCancel.setContent("All settings of \"" + nick + "\" will be changed to the factory defaults.");
                }
                rxDialogSureCancel.getCancelView().setText(getString(R.string.cancel));
                rxDialogSureCancel.getSureView().setText(getString(R.string.restore));
                rxDialogSureCancel.getCancelView().setTextColor(getResources().getColor(R.color.emphasize_function));
                rxDialogSureCancel.getSureView().setTextColor(getResources().getColor(R.color.emphasize_function));
                // Confirming closes the dialog, shows progress with dismissDelayDialog given 3000
                // ms, and sends command 0x01/0x06 with four zero bytes. The reset_success toast
                // comes only from the reply branch in onSocketReadResponse.
                rxDialogSureCancel.setSureListener(v -> {
                    rxDialogSureCancel.dismiss();
                    showProgressDialog(getActivity(), -1);
                    dismissDelayDialog(3 * 1000);
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x01, 0x06, new int[]{0x00, 0x00, 0x00, 0x00})));
                });
                rxDialogSureCancel.setCancelListener(v -> rxDialogSureCancel.dismiss());
                rxDialogSureCancel.show();
                break;
            case R.id.ll_guide:
                Intent guideIntent = new Intent(getActivity(), GuidePagesActivity.class);
                guideIntent.putExtra("guide", true);
                startActivity(guideIntent);
                break;
            case R.id.ll_hydration_mode:
                Intent hydrationIntent = new Intent(getActivity(), HydrationFuncActivity.class);
                startActivity(hydrationIntent);
                break;
            case R.id.switch_mode_layout:
                String[] two = {getString(R.string.change_water_mode), getString(R.string.titration_mode)};
                ChoosePickerDialog choosePickerDialog2 = new ChoosePickerDialog(getActivity(), true, two);
                choosePickerDialog2.setTitle(getString(R.string.switch_mode_title));
                choosePickerDialog2.setClick(new ChoosePickerDialog.OnClickListener() {
                    @Override
                    public void sure(int position) {
                        choosePickerDialog2.dismiss();
                        // Option 0 (change water mode) sends payload 0x01, and option 1 (titration
                        // mode) sends 0x00, both with command 0x08/0x1e.
                        if (position == 0) {
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x1e, new int[]{0x01})));
                        } else {
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x1e, new int[]{0x00})));
                        }
                        showProgressDialog(getActivity(), 1);
                        dismissDelayDialog(3 * 1000);
                    }

                    @Override
                    public void cancel() {
                        choosePickerDialog2.dismiss();
                    }
                });
                choosePickerDialog2.show();
                break;
        }
    }

}
