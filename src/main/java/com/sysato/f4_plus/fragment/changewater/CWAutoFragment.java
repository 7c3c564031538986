/*
 * Shows and edits an automatic water-change plan held by a device on an OkSocket connection: tank
 * volume, change amount and percentage, pump mode, day or weekday cycle, and twelve two-hour start
 * slots. Each edit stores the new value in a field, sends a command through SendUtil and shows a
 * busy dialog. onSocketReadResponse then matches the reply to that command code by header byte 11
 * and refreshes labels and derived times, or on an error reply restores the fields from the labels
 * via resetView. A full status reply (0x19) refills every field, after which change() checks the
 * slots for overlap and setTimeState() paints the slots and the status line.
 */
package com.sysato.f4_plus.fragment.changewater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.changewater.CWTimeSetNewActivity;
import com.sysato.f4_plus.activity.changewater.ChangeWaterCheckActivity;
import com.sysato.f4_plus.activity.changewater.HydrationFuncActivity;
import com.sysato.f4_plus.activity.changewater.PlanAlarmProblemActivity;
import com.sysato.f4_plus.activity.changewater.WeeklyPlanActivity;
import com.sysato.f4_plus.base.BaseFragment;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.OnX2SAbnormal;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.model.X2SCWTimeSet;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.AlarmDialog;
import com.sysato.f4_plus.view.ChoosePickerDialog;
import com.sysato.f4_plus.view.ControlPanelView;
import com.sysato.f4_plus.view.CycleModelDialog;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.sysato.f4_plus.view.RxDialogSureCancel;
import com.orhanobut.logger.Logger;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as a socket listener in setUserVisibleHint and Click(). Of the listener callbacks,
 * only onSocketReadResponse does work, and only for replies whose fragment tag contains
 * "CWAutoFragment".
 */
public class CWAutoFragment extends BaseFragment implements ISocketActionListener {


    /**
     * Slot views for start hours 00, 02 … 22. initEventAndData gathers them into textViews in this
     * order, so textViews[i], mList[i], times[i] and lists[i] all describe the slot starting at
     * hour 2*i.
     */
    @BindView(R.id.time00_txt)
    TextView time00Txt;
    @BindView(R.id.time02_txt)
    TextView time02Txt;
    @BindView(R.id.time04_txt)
    TextView time04Txt;
    @BindView(R.id.time06_txt)
    TextView time06Txt;
    @BindView(R.id.time08_txt)
    TextView time08Txt;
    @BindView(R.id.time10_txt)
    TextView time10Txt;
    @BindView(R.id.time12_txt)
    TextView time12Txt;
    @BindView(R.id.time14_txt)
    TextView time14Txt;
    @BindView(R.id.time16_txt)
    TextView time16Txt;
    @BindView(R.id.time18_txt)
    TextView time18Txt;
    @BindView(R.id.time20_txt)
    TextView time20Txt;
    @BindView(R.id.time22_txt)
    TextView time22Txt;
    /**
     * Each value view and its *1 twin open the same editor in Click(View). The values are written
     * by onSocketReadResponse, and resetView reads volume and amount back from the unsuffixed
     * views, so their text must stay a number followed by "L".
     */
    @BindView(R.id.change_water_amount_txt)
    TextView changeWaterAmountTxt;
    @BindView(R.id.cylinder_volume_txt)
    TextView cyleinderVolumeTxt;
    @BindView(R.id.change_water_scale_txt)
    TextView changeWaterScaleTxt;
    @BindView(R.id.change_water_cycle_txt)
    TextView changeWaterCycleTxt;
    @BindView(R.id.change_water_mode_txt)
    TextView changeWaterModeTxt;
    @BindView(R.id.change_water_amount_txt1)
    TextView changeWaterAmountTxt1;
    @BindView(R.id.cylinder_volume_txt1)
    TextView cyleinderVolumeTxt1;
    @BindView(R.id.change_water_scale_txt1)
    TextView changeWaterScaleTxt1;
    @BindView(R.id.change_water_cycle_txt1)
    TextView changeWaterCycleTxt1;
    @BindView(R.id.change_water_mode_layout)
    LinearLayout changeWaterModeLayout;
    @BindView(R.id.des_txt)
    TextView desTxt;
    @BindView(R.id.run_time_txt)
    TextView runTimeTxt;
    @BindView(R.id.day_unit_txt)
    TextView dayUnitTxt;
    /**
     * setTimeState switches its background between the idle drawable and the running drawable. The
     * rotate animation from initEventAndData is attached to it.
     */
    @BindView(R.id.circle_Img)
    ProgressBar progressBar;
    @BindView(R.id.des_buttom_layout)
    LinearLayout desButtomLayout;
    @BindView(R.id.tt_view)
    ControlPanelView controlPanelView;
    /**
     * Opens the comparison screen. A status reply with an all-zero slot mask hides it, and the
     * plan editor's result shows or hides it depending on whether any slot is checked.
     */
    @BindView(R.id.line_check)
    LinearLayout line_check;
    @BindView(R.id.dountprogress)
    DonutProgress donutProgress;
    /**
     * Sensor status line: getX2Abnormal writes alarm text and colour here, and a pull-to-refresh
     * resets it to the normal text before asking for fresh status.
     */
    @BindView(R.id.tv_sensor)
    TextView tv_sensor;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Holds one entry per two-hour slot: 1 when that slot is checked, 0 otherwise. A 0x19 reply
     * fills it with twelve entries, and the plan editor's result replaces it. setTimeState returns
     * early and change() indexes past its end unless it holds twelve entries.
     */
    List<Integer> mList = new ArrayList<>();
    /**
     * One-decimal format for litres and percentages. initEventAndData forces its separator to '.',
     * so the strings it produces can be read back with Double.parseDouble and Float.parseFloat.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Flow figures of the two pumps, read from reply bytes 26-29 and 30-33. toSetPlanAct and the
     * comparison screen pass them on as left and right. They divide volumes in every run-time
     * calculation, and the singletime updates skip a pump whose flow is 0.
     */
    float flow1 = 0;
    float flow2 = 0;
    /**
     * Stays true until Click() is called. While it is true, onResume and becoming visible do not
     * ask for the pump state.
     */
    boolean isFirst = true;
    /**
     * Per-slot records built by change(): the conflict flag from planChange, the checked state,
     * bigTime and the start time in seconds. toSetPlanAct hands them to the plan editor. The field
     * is null until change() first runs.
     */
    private List<X2SCWTimeSet> cwTime;
    IConnectionManager manager;
    /**
     * Optional callback that receives the fourth alarm byte (reply byte 37) with type 2 instead of
     * a dialog.
     */
    private OnX2SAbnormal onX2SAbnormal;
    /**
     * Change amount in thousandths of the litre value shown; for example, 30000 displays as
     * "30.0L". cylinderVolume uses the same unit.
     */
    long allVolume;//总量
    long cylinderVolume;//桶
    /**
     * Change amount as a percentage of cylinderVolume, rounded to one decimal; for example, 30000
     * of 120000 gives 25.0.
     */
    float scale;
    /**
     * Either 0 or 1, chosen in setChangeMode or read from reply byte 23. A value of 1 makes run
     * times the sum of both pumps' times; any other value uses one pump's time.
     */
    int changeMode;//换水模式
    /**
     * 1 when cycleParam is a day count, 2 when cycleParam is a weekday selection that AppUtil.week
     * and AppUtil.weekDays turn into names. Read from reply byte 14 or from the weekly plan
     * screen.
     */
    private int weekCycle;
    TextView[] textViews;
    String[] times;
    /**
     * Set to 0 when both pump flags of the last reply are zero, and to 1 otherwise. A 0x19 reply
     * sets it from bytes 24 and 25; a 0x20 reply sets it from bytes 4 and 6.
     */
    int runState;//运行状态
    private RxDialogSureCancel timeDialog;
    /**
     * Start hours 0, 2 … 22, filled in initEventAndData. change() passes them to planChange and
     * stores hour*3600 as each slot's time.
     */
    private List<Integer> lists = new ArrayList<>();
    /**
     * Run-time value passed to AppUtil.VerIsCurrentTime for each slot. It is first read from reply
     * bytes 10-13, then recomputed locally after volume, mode or plan edits.
     */
    long singletime;
    /**
     * Day count that AppUtil.getDays gives for the date in reply bytes 16-18. getNextDay uses its
     * remainder by cycleParam, and a 0x21 reply sets it to 0.
     */
    int timerange;
    private OptionsPickerView optionsPickerView1;
    private CycleModelDialog cycleDialog;
    int cycleMode;
    Animation rotate;
    /**
     * A day count (1 to 99 from setCycle) when weekCycle is 1, or the weekday value decoded by
     * AppUtil when weekCycle is 2. Under weekday mode, 0 means no change day.
     */
    int cycleParam;//几天，几周
    /**
     * Number of checked slots, counted by setTimeState. The comparison screen divides allVolume by
     * it to get one slot's share.
     */
    private int checkChangeWaterNum;//选中的几个小时（时间）
    /**
     * Bound to the looper of the thread that constructs the fragment, so messages posted by the
     * refresh worker thread are handled there. Message 1 ends a pull-to-refresh.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The screen may have closed during the 3 s wait; then its views are gone.
            if (msg.what == 1 && isAdded()) {
                tv_sensor.setText(getString(R.string.x2s_water_normal));
                tv_sensor.setTextColor(getResources().getColor(R.color.txt_color_black_gresy));

                // Asks for the full status again. The 0x19 reply can raise an alarm again and
                // rewrite tv_sensor.
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x19, null)));
                refresh.setRefreshing(false);
            }
            return false;
        }
    });

    /**
     * change() sets this when a checked slot overlaps another, and clears it in the same call once
     * the plan has been cut back.
     */
    private boolean planConflict;
    /**
     * Pump run time for one slot's share. It holds whatever the latest planChange call left, and
     * change() copies it into each cwTime entry.
     */
    long bigTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.view_cwauto_fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that comes before initEventAndData finds no connection yet; Click() registers
        // the listener later.
        if (manager == null) return;
        // Unregistering before registering keeps repeated visibility changes from adding the
        // listener twice. While the fragment is hidden it is unregistered and gets no socket
        // replies.
        if (isVisibleToUser) {
            manager.unRegisterReceiver(this);
            manager.registerReceiver(this);
            if (!isFirst) {//是泵换水的时候调用请求泵参数
                searchState();
            }
        } else {
            manager.unRegisterReceiver(this);
        }
    }

    /**
     * Asks for the pump run state with code 0x20. The 0x20 reply branch sets runState from body
     * bytes 4 and 6 and repaints. The busy dialog closes when any reply for this fragment arrives,
     * or after the 2000 ms given to dismissDelayDialog.
     */
    public void searchState() {
        showProgressDialog(mActivity, -1);
        dismissDelayDialog(2000);
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x20, new int[]{0x02, 0x00, 0x01})));
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mView = getView();
    }


    @Override
    protected void initEventAndData() {
        // Must run before change(), which walks these twelve hours alongside mList.
        lists.add(0);
        lists.add(2);
        lists.add(4);
        lists.add(6);
        lists.add(8);
        lists.add(10);
        lists.add(12);
        lists.add(14);
        lists.add(16);
        lists.add(18);
        lists.add(20);
        lists.add(22);
        // In a locale that writes decimals with a comma, decimalFormat would output text like
        // "2,5", which Double.parseDouble rejects. Forcing '.' keeps formatting and parsing in
        // agreement across the class.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
        progressBar.setAnimation(rotate);
        // All listener registration and removal in this class goes through the manager returned
        // here for the device IP, so it must be set before Click(), setUserVisibleHint or
        // onDestroy use it.
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);

        textViews = new TextView[]{time00Txt, time02Txt, time04Txt, time06Txt, time08Txt, time10Txt, time12Txt, time14Txt, time16Txt, time18Txt, time20Txt, time22Txt};
        times = new String[]{"00:00", "02:00", "04:00", "06:00", "08:00", "10:00", "12:00", "14:00", "16:00", "18:00", "20:00", "22:00"};
        refresh.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED);
        refresh.setDistanceToTriggerSync(300);
        refresh.setProgressViewEndTarget(true, 100);
        // The three-second wait runs on a new thread so the UI thread is not blocked. That thread
        // only posts message 1; mHandler does the view work.
        refresh.setOnRefreshListener(() -> new Thread(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(1);
        }).start());
    }


    /**
     * 提供给外边调用，防止数据 已经进来了。但是没有 显示
     */
    public void Click() {
        // Clearing isFirst enables the pump-state query in onResume and setUserVisibleHint from
        // now on.
        isFirst = false;
        manager.registerReceiver(this);//注册监听
        // Requests the full status. Its 0x19 reply fills every field and paints the slots.
        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x19, null)));
    }

    /**
     * ButterKnife routes taps on all listed views here. Each setting's value view and its *1 twin
     * share a branch, and every slot view opens the slot editor.
     */
    @OnClick({R.id.change_water_amount_txt, R.id.change_water_amount_txt1, R.id.change_water_cycle_txt, R.id.change_water_cycle_txt1,
            R.id.change_water_mode_layout, R.id.change_water_scale_txt, R.id.change_water_scale_txt1, R.id.line_check,
            R.id.cylinder_volume_txt, R.id.cylinder_volume_txt1, R.id.time00_txt, R.id.time02_txt, R.id.time04_txt, R.id.time06_txt, R.id.time08_txt, R.id.time10_txt, R.id.time12_txt, R.id.time14_txt,
            R.id.time16_txt, R.id.time18_txt, R.id.time20_txt, R.id.time22_txt})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.change_water_amount_txt:
            case R.id.change_water_amount_txt1:
                setChangeWaterAmount();
                break;
            case R.id.cylinder_volume_txt1:

            case R.id.cylinder_volume_txt:
                setCylinderVolume();

                break;
            case R.id.change_water_scale_txt1:
            case R.id.change_water_scale_txt:

                setChangeWaterScale();
                break;
            case R.id.change_water_cycle_txt1:
            case R.id.change_water_cycle_txt:
                // The dialog is built once and reused. onActivityResult for request 106 sets it to
                // null, so the next tap builds a fresh one.
                if (cycleDialog == null) {
                    cycleDialog = new CycleModelDialog(getActivity());
                }
                cycleDialog.show();
                // Highlights the mode in force: the day text for weekCycle 1, the week text for 2.
                // Any other value leaves the colours as the dialog had them.
                if (weekCycle == 1) {
                    cycleDialog.setDayTxtColor(getResources().getColor(R.color.emphasize_function));
                    cycleDialog.setWeekTxtColor(getResources().getColor(R.color.txt_left));


                } else if (weekCycle == 2) {
                    cycleDialog.setWeekTxtColor(getResources().getColor(R.color.emphasize_function));
                    cycleDialog.setDayTxtColor(getResources().getColor(R.color.txt_left));

                }
                // Both rows show the same cycleParam, once as a day count and once decoded as
                // weekdays, whichever mode is active.
                cycleDialog.setDayTxt(String.format(getString(R.string.few_day), cycleParam));
                cycleDialog.setWeekTxt(AppUtil.week(cycleParam));

                cycleDialog.setLineDayListener(line -> {
                            // Clears MyApplication.isReSend before leaving for the weekly plan
                            // screen. Extra "mode" 0 opens it for a day cycle and 1 for weekdays;
                            // request 106 brings back cycleParam and weekCycle.
                            MyApplication.isReSend = false;
                            startActivityForResult(new Intent(mContext, WeeklyPlanActivity.class).putExtra("week", cycleParam).putExtra("mode", 0), 106);
                            cycleDialog.dismiss();
                        }
                );
                cycleDialog.setLineWeekListener(line -> {
                            MyApplication.isReSend = false;
                            startActivityForResult(new Intent(mContext, WeeklyPlanActivity.class).putExtra("week", cycleParam).putExtra("mode", 1), 106);
                            cycleDialog.dismiss();
                        }
                );


                break;
            case R.id.change_water_mode_layout:
                setChangeMode();

                break;
            case R.id.time00_txt:
            case R.id.time02_txt:
            case R.id.time04_txt:
            case R.id.time06_txt:
            case R.id.time08_txt:
            case R.id.time10_txt:
            case R.id.time12_txt:
            case R.id.time14_txt:
            case R.id.time16_txt:
            case R.id.time18_txt:
            case R.id.time20_txt:
            case R.id.time22_txt:
                toSetPlanAct();
                break;
            case R.id.line_check:
                // With no change amount there is nothing to compare, so the tap is ignored.
                if (allVolume == 0) {
                    return;
                }
                // 前往对比图表
                long singePlan1 = allVolume / checkChangeWaterNum;
                startActivity(new Intent(getActivity(), ChangeWaterCheckActivity.class)
                        .putExtra("leftTime", (singePlan1 / flow1) * 60f)
                        .putExtra("rightTime", (singePlan1 / flow2) * 60f)
                        .putExtra("singePlan", singePlan1));

                break;
            default:
                break;
        }
    }


    /**
     * Picker for a day cycle of 1 to 99 days. Picking sends code 0x21 with 0x01 and the day count,
     * and the 0x21 reply refreshes the cycle labels.
     */
    private void setCycle() {
        List list = new ArrayList();
        for (int i = 0; i < 99; i++) {
            list.add(getString(R.string.every) + (i + 1) + getString(R.string.dayss));
        }

        optionsPickerView1 = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                cycleMode = 1;
                // Picker positions start at 0, so position 0 means every 1 day and cycleParam
                // ranges from 1 to 99.
                cycleParam = options1 + 1;
                // MyApplication.MSG_PROPERTY is 2 only for the duration of the resend call and
                // goes back to 0 right after. The same pairing surrounds every settings command in
                // this class.
                MyApplication.MSG_PROPERTY = 2;
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x21, new int[]{0x01, cycleParam})));
                MyApplication.MSG_PROPERTY = 0;
                // The busy dialog stays up until the 0x21 reply arrives or the 10000 ms given to
                // dismissDelayDialog pass.
                showProgressDialog(mActivity, 1);
                dismissDelayDialog(10000);
            }
        }).setLayoutRes(R.layout.pickerview_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button cancelBtn = (Button) v.findViewById(R.id.btnCancel);
                cancelBtn.setAllCaps(false);
                cancelBtn.setText(getString(R.string.cancel));
                final Button submitBtn = (Button) v.findViewById(R.id.btnSubmit);
                submitBtn.setAllCaps(false);
                submitBtn.setText(getString(R.string.Done));

                final View v_top = v.findViewById(R.id.rv_topbar);
                v_top.setBackgroundColor(getResources().getColor(R.color.white));

                // The custom layout replaces the library buttons, so Done must call returnData
                // itself to deliver the selection to onOptionsSelect before closing.
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPickerView1.returnData();
                        optionsPickerView1.dismiss();

                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        optionsPickerView1.dismiss();
                    }
                });

            }
        }).setCyclic(true, true, true).setContentTextSize(18).setSubCalSize(15).setTitleSize(15).setLabels("", "", "").setTitleColor(Color.parseColor("#555555"))

                .setOutSideCancelable(true)
                .setCyclic(true, false, false)
                .setSubmitColor(Color.parseColor("#00afff"))
                .setCancelColor(Color.parseColor("#00afff"))
                .setTitleBgColor(Color.WHITE)
                .setTextColorCenter(Color.parseColor("#333333"))
                .build();
        optionsPickerView1.setPicker(list);

        optionsPickerView1.show();
    }


    /**
     * Lets the user pick index 0 or 1, shown as the two pump working styles, and sends it with
     * code 0x1d. The 0x1d reply updates the label and singletime.
     */
    private void setChangeMode() {
        String[] ss = new String[2];
        ss[0] = getString(R.string.edge_out);
        ss[1] = getString(R.string.first_come_out);
        ChoosePickerDialog choosePickerDialog = new ChoosePickerDialog(mActivity, true, ss);
        choosePickerDialog.setTitle(getString(R.string.select_pump_work_style));
        choosePickerDialog.setClick(new ChoosePickerDialog.OnClickListener() {
            @Override
            public void sure(int mode) {
                // Stored before the device answers, because the reply branch reads changeMode to
                // choose the label and the run-time formula.
                changeMode = mode;
                MyApplication.MSG_PROPERTY = 2;
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x1d, new int[]{mode})));
                MyApplication.MSG_PROPERTY = 0;


                showProgressDialog(mActivity, 1);
                dismissDelayDialog(10000);
                choosePickerDialog.dismiss();
            }

            @Override
            public void cancel() {
                choosePickerDialog.dismiss();
            }
        });
        choosePickerDialog.show();
    }


    /**
     * 输入桶的体积
     */
    private void setCylinderVolume() {
        // Starts the editor with the shown tank volume, its "L" stripped and reformatted to one
        // decimal.
        RxDialogEditSureCancel rxDialogEditSureCancel = new RxDialogEditSureCancel(mContext, 3, decimalFormat.format(Double.parseDouble(cyleinderVolumeTxt.getText().toString().replace("L", ""))) + "");
        rxDialogEditSureCancel.setTitle(getString(R.string.cylinder_volume) + "(" + "L" + ")");
        rxDialogEditSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogEditSureCancel.dismiss();
            }
        });
        rxDialogEditSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(rxDialogEditSureCancel.getEditText().getText().toString())) {
                    ToastUtil.show(getString(R.string.value_is_null));
                    return;
                }
                if (Double.parseDouble(rxDialogEditSureCancel.getEditText().getText().toString()) == 0) {
                    ToastUtil.show(getString(R.string.value_is_zero_));
                    return;
                }
                // The new volume may not be below the change amount as shown (rounded to one
                // decimal), which keeps scale at or under 100 percent.
                if (Double.parseDouble(rxDialogEditSureCancel.getEditText().getText().toString()) < (Double.parseDouble(decimalFormat.format(allVolume / 1000.0)))) {
                    ToastUtil.show(getString(R.string.value_is_less_then_) + " " + decimalFormat.format(allVolume / 1000.0));
                    return;
                }
                // Typed litres become thousandths; for example, "120" gives 120000, and with
                // allVolume 30000 the new scale is 25.0. Both fields are set before sending, and
                // resetView rebuilds them from the labels if the device answers with an error
                // code.
                cylinderVolume = (long) (Float.parseFloat(rxDialogEditSureCancel.getEditText().getText().toString()) * 1000);
                scale = Float.parseFloat(decimalFormat.format((allVolume * 100.0) / cylinderVolume));
                // AppUtil.longToBytes2 supplies the four payload bytes, sent in the order it
                // returns them.
                byte[] bytes = AppUtil.longToBytes2(cylinderVolume);
                rxDialogEditSureCancel.dismiss();
                showProgressDialog(mActivity, 1);
                dismissDelayDialog(10000);
                MyApplication.MSG_PROPERTY = 2;
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x1a, new int[]{bytes[0], bytes[1], bytes[2], bytes[3]})));
                MyApplication.MSG_PROPERTY = 0;
            }
        });

        rxDialogEditSureCancel.show();
    }

    /**
     * 输入需要的换水量
     */
    private void setChangeWaterAmount() {
        // Starts the editor with the shown change amount. The entry may not exceed the tank volume
        // as shown.
        RxDialogEditSureCancel rxDialogEditSureCancel = new RxDialogEditSureCancel(mContext, 3, decimalFormat.format(Double.parseDouble(changeWaterAmountTxt.getText().toString().replace("L", ""))) + "");
        rxDialogEditSureCancel.setTitle(getString(R.string.change_water_amount) + "(" + "L" + ")");
        rxDialogEditSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogEditSureCancel.dismiss();
            }
        });
        rxDialogEditSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(rxDialogEditSureCancel.getEditText().getText().toString())) {
                    ToastUtil.show(getString(R.string.value_is_null));
                    return;
                }
                if (Double.parseDouble(rxDialogEditSureCancel.getEditText().getText().toString()) == 0) {
                    ToastUtil.show(getString(R.string.value_is_zero_));
                    return;
                }
                if (Double.parseDouble(rxDialogEditSureCancel.getEditText().getText().toString()) > (Double.parseDouble(decimalFormat.format(cylinderVolume / 1000.0)))) {
                    ToastUtil.show(getString(R.string.value_is_large_then_) + " " + decimalFormat.format(cylinderVolume / 1000.0));
                    return;
                }
                // Takes the larger of the two flows, so the check uses the shorter pump time.
                float msingleTime1 = (flow1 < flow2 ? flow2 : flow1);
                float mBigTime = Float.parseFloat(rxDialogEditSureCancel.getEditText().getText().toString()) * 1000 / msingleTime1;
                // The amount in thousandths divided by that flow must not exceed 718. For example,
                // 30 L at flow 50 gives 600 and passes, while 40 L gives 800 and is refused. A
                // positive amount with both flows 0 yields Infinity in float division and is
                // refused.
                if (mBigTime > 718) {
                    ToastUtil.show(getString(R.string.single_change_water_time_beyond2));
                    return;
                }


                // Sent with code 0x1b. The reply branch shows the amount and scale set here and
                // recomputes singletime.
                allVolume = (long) (Float.parseFloat(rxDialogEditSureCancel.getEditText().getText().toString()) * 1000);
                scale = Float.parseFloat(decimalFormat.format((allVolume * 100.0) / cylinderVolume));
                byte[] bytes = AppUtil.longToBytes2(allVolume);
                rxDialogEditSureCancel.dismiss();
                showProgressDialog(mActivity, 1);
                dismissDelayDialog(10000);
                MyApplication.MSG_PROPERTY = 2;
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x1b, new int[]{bytes[0], bytes[1], bytes[2], bytes[3]})));
                MyApplication.MSG_PROPERTY = 0;


            }
        });

        rxDialogEditSureCancel.show();
    }

    /**
     * 输入换水百分比
     */
    private void setChangeWaterScale() {
        // Starts the editor with the shown percentage as a double; for example, "25.0%" gives
        // "25.0".
        RxDialogEditSureCancel rxDialogEditSureCancel = new RxDialogEditSureCancel(mContext, 3, Double.parseDouble(changeWaterScaleTxt.getText().toString().replace("%", "")) + "");
        rxDialogEditSureCancel.setTitle(getString(R.string.change_water_scale) + "(" + "%" + ")");
        rxDialogEditSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogEditSureCancel.dismiss();
            }
        });
        rxDialogEditSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(rxDialogEditSureCancel.getEditText().getText().toString())) {
                    ToastUtil.show(getString(R.string.value_is_null));
                    return;
                }
                if (Double.parseDouble(rxDialogEditSureCancel.getEditText().getText().toString()) == 0) {
                    ToastUtil.show(getString(R.string.value_is_zero_));
                    return;
                }
                // The percentage must be above 0 and at most 100.
                if (Double.parseDouble(rxDialogEditSureCancel.getEditText().getText().toString()) > 100) {
                    ToastUtil.show(getString(R.string.value_is_large_then_) + " 100");
                    return;
                }
                scale = Float.parseFloat((rxDialogEditSureCancel.getEditText().getText().toString()));
                // Derives the amount from the tank volume: 120000 at 25 percent gives 30000. It
                // goes out with the same code 0x1b as a typed amount, so one reply branch handles
                // both.
                allVolume = (long) (cylinderVolume * Float.parseFloat(rxDialogEditSureCancel.getEditText().getText().toString()) / 100);
                byte[] bytes = AppUtil.longToBytes2(allVolume);
                rxDialogEditSureCancel.dismiss();
                showProgressDialog(mActivity, 1);
                dismissDelayDialog(10000);
                MyApplication.MSG_PROPERTY = 2;
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x1b, new int[]{bytes[0], bytes[1], bytes[2], bytes[3]})));
                MyApplication.MSG_PROPERTY = 0;

            }
        });

        rxDialogEditSureCancel.show();
    }

    /**
     * Opens the slot editor with the slot states, the cwTime records, the amount and both flows.
     * Its result comes back through onActivityResult with Constants.TO_CWTIMER_SET_ACT.
     */
    private void toSetPlanAct() {
        Intent intent;

        intent = new Intent(getActivity(), CWTimeSetNewActivity.class);
        Bundle bundle = new Bundle();
        // The cast holds because mList is created as an ArrayList and is only cleared and
        // refilled, never replaced.
        bundle.putIntegerArrayList("switch_states", (ArrayList<Integer>) mList);
        bundle.putSerializable("device_bean", (Serializable) cwTime);

        bundle.putLong("all_volume", allVolume);
        bundle.putFloat("left", flow1);
        bundle.putFloat("right", flow2);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.TO_CWTIMER_SET_ACT);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs only after Click() has been called; this is the same query as searchState.
        if (!isFirst) {
            showProgressDialog(mActivity, -1);
            dismissDelayDialog(2000);
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x20, new int[]{0x02, 0x00, 0x01})));

        }
    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String fragmentTag) {
        // Only replies whose tag contains "CWAutoFragment" are handled here.
        if (!fragmentTag.contains("CWAutoFragment")) return;
        // Any reply for this fragment ends the busy dialog, whether it reports success or an
        // error.
        dismissProgressDialog();

        // Only replies that pass SocketWriteCmd.verify are handled. For every reply kind, body
        // byte 1 values 0x01, 0x02 and 0x03 count as error answers before header byte 11 is looked
        // at. Each shows its own message, and resetView rolls the edited fields back to the
        // labels.
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            if (data.getBodyBytes()[1] == 0x01) {
                ToastUtil.show(getString(R.string.single_change_water_time_beyond));
                resetView();
                return;
            }
            if (data.getBodyBytes()[1] == 0x02) {
                ToastUtil.show(getString(R.string.single_change_water_time_beyond2));
                resetView();
                return;
            }
            if (data.getBodyBytes()[1] == 0x03) {
                ToastUtil.show(getString(R.string.single_change_water_time_beyond3));
                resetView();
                return;
            }
            try {
                byte[] bytes = data.getBodyBytes();
                // Header byte 9 must be 0x58. Header byte 11 equals the code the request was sent
                // with and selects the branch below.
                if ((data.getHeadBytes()[9] == (byte) 0x58) && (data.getHeadBytes()[11] == (byte) 0x19)) {
                    //自动 请求应答设置
                    if (bytes.length < 26) return;  //如果数据长度小于26 直接返回
                    mList.clear();
                    // Reply bytes 16, 17 and 18 give the year after 2000, the month and the day.
                    // Month and day are zero-padded, so a month of 3 becomes "03".
                    String yearStr = bytes[16] + 2000 + "";
                    String monthStr = bytes[17] < 10 ? "0" + bytes[17] : bytes[17] + "";
                    String dayStr = bytes[18] < 10 ? "0" + bytes[18] : bytes[18] + "";
                    String dateS = yearStr + "-" + monthStr + "-" + dayStr;
                    timerange = AppUtil.getDays(dateS);
                    // Converts bytes 10-13 to hex with AppUtil.bytesToHexFun2 and parses that
                    // string as a base-16 long. The same method reads bytes 19-22, 6-9 and 2-5.
                    singletime = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bytes[10], bytes[11], bytes[12], bytes[13]}), 16);
                    flow1 = AppUtil.getUnsigned32(bytes[26], bytes[27], bytes[28], bytes[29]);
                    flow2 = AppUtil.getUnsigned32(bytes[30], bytes[31], bytes[32], bytes[33]);
                    // Byte 15 is the cycle value; byte 14 (weekCycle) decides how it is read.
                    cycleParam = bytes[15];


                    // Either pump flag being nonzero counts as running.
                    if (bytes[24] == 0 && bytes[25] == 0) {
                        runState = 0;
                    } else {
                        runState = 1;
                    }
                    // Reports only the first nonzero byte among 34, 35, 36 and 37. Bytes 34-36
                    // open an AlarmDialog with type -1, 0 or 1; byte 37 goes to the onX2SAbnormal
                    // callback with type 2. A new dialog appears for each status reply that
                    // carries an alarm.
                    if (bytes[34] != 0) {
                        getX2Abnormal(-1, bytes[34]);
                    } else if (bytes[35] != 0) {
                        getX2Abnormal(0, bytes[35]);
                    } else if (bytes[36] != 0) {
                        getX2Abnormal(1, bytes[36]);
                    } else if (bytes[37] != 0) {
                        if (onX2SAbnormal != null) {
                            onX2SAbnormal.result(2, bytes[37]);
                        }
                    }
                    // Byte 38 is stored app-wide in MyApplication.checkSwitch.
                    MyApplication.checkSwitch = bytes[38];
                    // Bytes 19-22 hold the slot mask. An all-zero mask hides the comparison row,
                    // which onActivityResult shows again once a slot is checked.
                    long original = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bytes[19], bytes[20], bytes[21], bytes[22]}), 16);
                    if (original == 0) {
                        line_check.setVisibility(View.GONE);
                    }
                    // Left-pads the text from AppUtil.changeBase with "0" to twelve characters, or
                    // cuts it to its last twelve, then reads it from the right: mList[t] is the
                    // character t places from the end. For "101" the padded text is
                    // "000000000101", so mList starts 1, 0, 1, followed by nine 0s.
                    String binary2 = AppUtil.changeBase((int) original);
                    if (binary2.length() < 12) {
                        int x = 12 - binary2.length();
                        for (int i = 0; i < x; i++) {
                            binary2 = "0" + binary2;
                        }
                    } else if (binary2.length() > 12) {
                        binary2 = binary2.substring(binary2.length() - 12, binary2.length());
                    }
                    for (int t = 0; t < 12; t++) {
                        mList.add(Integer.parseInt(binary2.substring(11 - t, 12 - t)));
                    }

                    // Bytes 6-9 are the change amount and bytes 2-5 the tank volume, both in
                    // thousandths of the litres shown.
                    allVolume = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bytes[6], bytes[7], bytes[8], bytes[9]}), 16);
                    cylinderVolume = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{bytes[2], bytes[3], bytes[4], bytes[5]}), 16);

                    changeMode = bytes[23];

                    // Recomputes scale and the three labels from the new volumes. The labels are
                    // what resetView reads back after an error.
                    scale = Float.parseFloat(decimalFormat.format((allVolume * 100.0) / cylinderVolume));
                    changeWaterAmountTxt.setText(decimalFormat.format(allVolume / 1000.0) + "L");
                    cyleinderVolumeTxt.setText(decimalFormat.format(cylinderVolume / 1000.0) + "L");
                    changeWaterScaleTxt.setText(decimalFormat.format((allVolume * 100.0) / cylinderVolume) + "%");
                    if (changeMode == 0) {
                        changeWaterModeTxt.setText(getString(R.string.edge_out));

                    } else {
                        changeWaterModeTxt.setText(getString(R.string.first_come_out));
                    }

                    // Byte 14 selects how cycleParam is shown. Under weekday mode, a value of 0
                    // shows the none text and leaves the caption as it was.
                    weekCycle = bytes[14];
                    if (weekCycle == 1) {
                        changeWaterCycleTxt1.setText(getString(R.string.change_water_cycle_));
                        changeWaterCycleTxt.setText(cycleParam + "");

                    } else if (weekCycle == 2) {
                        if (cycleParam == 0) {
                            changeWaterCycleTxt.setText(getString(R.string.x2s_none));
                        } else {
                            changeWaterCycleTxt.setText(AppUtil.week(cycleParam));
                            changeWaterCycleTxt1.setText(getString(R.string.change_water_cycle_day));
                        }
                    }
                    // change() runs first because it can cut mList back to slot 0 on a conflict,
                    // and setTimeState must paint that result.
                    change();

                    setTimeState();


                } else if ((data.getHeadBytes()[9] == (byte) 0x58) && (data.getHeadBytes()[11] == (byte) 0x1a)) {
                    // The tank volume was accepted, so the labels show the values that
                    // setCylinderVolume stored.
                    ToastUtil.show(getString(R.string.set_success));

                    cyleinderVolumeTxt.setText(decimalFormat.format(cylinderVolume / 1000.0) + "L");
                    changeWaterScaleTxt.setText(scale + "%");
                    // Run time for one share of the amount: allVolume divided by mList.size()
                    // (integer division), times 60000, divided by a flow. Mode 1 adds both pumps'
                    // times; otherwise the smaller flow is used, unless flow1 is 0. Example:
                    // allVolume 24000 over 12 entries is 2000, and at flow 500 that gives 240000.
                    if (mList.size() > 0) {
                        if (changeMode == 1) {
                            if (flow1 != 0 && flow2 != 0) {

                                singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow1) + (long) ((allVolume / mList.size()) * 60 * 1000 / flow2);
                            }
                        } else {
                            if (flow1 < flow2 && flow1 != 0) {
                                singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow1);
                            } else {
                                if (flow2 != 0) {
                                    singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow2);
                                }
                            }
                        }
                    }

                    setTimeState();
                } else if ((data.getHeadBytes()[9] == (byte) 0x58) && (data.getHeadBytes()[11] == (byte) 0x1b)) {
                    // The amount was accepted, whether it came from setChangeWaterAmount or
                    // setChangeWaterScale. singletime is recomputed as in the 0x1a branch.
                    ToastUtil.show(getString(R.string.set_success));
                    changeWaterAmountTxt.setText(decimalFormat.format(allVolume / 1000.0) + "L");
                    changeWaterScaleTxt.setText(scale + "%");
                    if (mList.size() > 0) {
                        if (changeMode == 1) {
                            if (flow1 != 0 && flow2 != 0) {

                                singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow1) + (long) ((allVolume / mList.size()) * 60 * 1000 / flow2);
                            }
                        } else {

                            if (flow1 < flow2 && flow1 != 0) {
                                singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow1);
                            } else {
                                if (flow2 != 0) {
                                    singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow2);
                                }
                            }
                        }
                    }

                    // A new amount changes each slot's run time, so the overlap check in change()
                    // runs again before painting.
                    change();
                    setTimeState();

                } else if ((data.getHeadBytes()[9] == (byte) 0x58) && (data.getHeadBytes()[11] == (byte) 0x1d)) {
                    // The mode was accepted: the label follows changeMode and singletime switches
                    // formula. This branch does not repaint the slots.
                    ToastUtil.show(getString(R.string.set_success));
                    if (changeMode == 1) {
                        if (flow1 != 0 && flow2 != 0) {

                            singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow1) + (long) ((allVolume / mList.size()) * 60 * 1000 / flow2);
                        }
                        changeWaterModeTxt.setText(getString(R.string.first_come_out));
                    } else {
                        changeWaterModeTxt.setText(getString(R.string.edge_out));
                        if (flow1 < flow2 && flow1 != 0) {
                            singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow1);
                        } else {
                            if (flow2 != 0) {
                                singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow2);
                            }
                        }

                    }
                } else if ((data.getHeadBytes()[9] == (byte) 0x58) && (data.getHeadBytes()[11] == (byte) 0x20)) {
                    //请求泵状态
                    //bytes[4]泵左  bytes[6]泵右
                    if (bytes.length > 6) {
                        // Requires more than six body bytes so that bytes 4 and 6 exist. Either
                        // one being nonzero means running.
                        if (bytes[4] == 0 && bytes[6] == 0) {
                            runState = 0;
                        } else {
                            runState = 1;
                        }
                        setTimeState();
                    }

                } else if ((data.getHeadBytes()[9] == (byte) 0x58) && (data.getHeadBytes()[11] == (byte) 0x21)) {
                    // The cycle was accepted, so the labels are rewritten from cycleParam and
                    // weekCycle.
                    ToastUtil.show(getString(R.string.set_success));
                    if (weekCycle == 1) {
                        changeWaterCycleTxt1.setText(getString(R.string.change_water_cycle_));
                        changeWaterCycleTxt.setText(cycleParam + "");

                    } else if (weekCycle == 2) {
                        if (cycleParam == 0) {
                            changeWaterCycleTxt.setText(getString(R.string.x2s_none));
                        } else {
                            changeWaterCycleTxt.setText(AppUtil.week(cycleParam));
                            changeWaterCycleTxt1.setText(getString(R.string.change_water_cycle_day));
                        }
                    }
                    // A timerange of 0 makes getNextDay return 0, so today counts as a change day
                    // until the next status reply.
                    timerange = 0;
                    setTimeState();
                } else if ((data.getHeadBytes()[9] == (byte) 0x58)) {

                }


            } catch (Exception e) {
                // Any exception in the parsing or painting above is logged here, and the rest of
                // that branch is skipped. Fields already assigned keep their new values.
                Logger.i("CW_AUTO_EXCEPTION:" + e.getMessage());
            }
        }
    }

    /**
     * 出错当前数据
     */
    private void resetView() {
        // Rebuilds scale, allVolume and cylinderVolume from the labels, so they return to what the
        // labels show at one-decimal precision; for example, "30.0L" restores 30000.
        scale = Float.parseFloat(decimalFormat.format((Double.parseDouble(changeWaterAmountTxt.getText().toString().replace("L", "")) * 100) / (Double.parseDouble(cyleinderVolumeTxt.getText().toString().replace("L", "")))));
        allVolume = (long) (Double.parseDouble(changeWaterAmountTxt.getText().toString().replace("L", "")) * 1000);
        cylinderVolume = (long) (Double.parseDouble(cyleinderVolumeTxt.getText().toString().replace("L", "")) * 1000);
        // Only a day count is shown as a number; a weekday cycle keeps its value.
        if (weekCycle == 1)
            cycleParam = Integer.parseInt(changeWaterCycleTxt.getText().toString());
    }

    /**
     * Paints the twelve slot views and the status line from mList, runState, weekCycle,
     * cycleParam, singletime and getNextDay(). Called after status, volume, amount, cycle and plan
     * changes.
     */
    private void setTimeState() {
        // Recounted on every call; the comparison screen reads this count.
        checkChangeWaterNum = 0;
        // All twelve slots are needed because textViews is indexed by mList position.
        if (mList.size() < 12) return;
        progressBar.setBackgroundResource(R.drawable.ring_bg_off_cw);
        boolean hasSlot = false;
        for (int i = 0; i < mList.size(); i++) {
            // An unchecked slot is drawn grey with tag 0.
            if (mList.get(i) == 0) {
                textViews[i].setTextColor(getResources().getColor(R.color.grey_txt));
                textViews[i].setBackgroundResource(R.drawable.circle_time_txt_off);
                textViews[i].setTag(0);
            } else {
                checkChangeWaterNum++;
                // A checked slot is drawn "on" with tag 1 only on a change day (getNextDay() == 0)
                // when AppUtil.VerIsCurrentTime(i, singletime) returns 0. Otherwise it gets the
                // "un" drawable and tag 0.
                if (getNextDay() == 0) {
                    if (AppUtil.VerIsCurrentTime(i, singletime) == 0) {
                        textViews[i].setTextColor(getResources().getColor(R.color.white));
                        textViews[i].setBackgroundResource(R.drawable.circle_time_txt_on);
                        textViews[i].setTag(1);
                    } else {
                        textViews[i].setTextColor(getResources().getColor(R.color.white));
                        textViews[i].setBackgroundResource(R.drawable.circle_time_txt_un);
                        textViews[i].setTag(0);
                    }

                } else {
                    textViews[i].setTextColor(getResources().getColor(R.color.white));
                    textViews[i].setBackgroundResource(R.drawable.circle_time_txt_un);
                    textViews[i].setTag(0);
                }

                hasSlot = true;
            }
        }
        desTxt.setTextColor(getResources().getColor(R.color.txt_color_black_gresy));
        // Status line cases: idle with no slots asks the user to pick times; running with no slots
        // shows "--/--"; running with slots shows the first tagged slot's start time; idle with
        // slots works out the next change.
        if (runState == 0 && !hasSlot) {
            desTxt.setText(getString(R.string.select_change_water_time));
            desButtomLayout.setVisibility(View.GONE);
            dayUnitTxt.setVisibility(View.GONE);
        } else if (runState == 1 && !hasSlot) {
            desTxt.setText(getString(R.string.pump_is_run));
            desButtomLayout.setVisibility(View.VISIBLE);
            dayUnitTxt.setVisibility(View.GONE);
            runTimeTxt.setText("--/--");
            progressBar.setBackgroundResource(R.drawable.refrensh_progressbar_cw);
        } else if (runState == 1 && hasSlot) {
            desTxt.setText(getString(R.string.on_change_water));
            progressBar.setBackgroundResource(R.drawable.refrensh_progressbar_cw);
            // The first view with tag 1 supplies the start time shown. If no view has it, the loop
            // ends at textViews.length and the plain running text is used.
            int i = 0;
            for (; i < textViews.length; i++) {
                if ((int) (textViews[i].getTag()) == 1) {
                    desButtomLayout.setVisibility(View.VISIBLE);
                    runTimeTxt.setText(times[i]);
                    runTimeTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
                    dayUnitTxt.setVisibility(View.GONE);
                    break;
                }
            }
            if (i == textViews.length) {
                desButtomLayout.setVisibility(View.VISIBLE);
                dayUnitTxt.setVisibility(View.GONE);
                desTxt.setText(getString(R.string.pump_is_run));
                runTimeTxt.setTextColor(getResources().getColor(R.color.txt_left));
                runTimeTxt.setText("--/--");
            }
        } else {

            // Idle with at least one checked slot: the text below depends on weekCycle.
            desButtomLayout.setVisibility(View.VISIBLE);
            runTimeTxt.setTextColor(getResources().getColor(R.color.txt_left));
            if (weekCycle == 2) {

                // Under weekday mode, a cycleParam of 0 means no change day is set.
                if (cycleParam == 0) {
                    dayUnitTxt.setVisibility(View.GONE);
                    desTxt.setText(getString(R.string.x2s_no_exchange));
                    runTimeTxt.setText("--/--");
                } else {
                    // Numbers the weekday names from R.array.week2 by position, except entry 0,
                    // which gets 7. Calendar.DAY_OF_WEEK runs from 1 to 7 starting on Sunday, so
                    // entry 0 is the name picked on Sundays, and the week is numbered with it
                    // last.
                    String[] wsStrings = getResources().getStringArray(R.array.week2);   //自建的数组
                    Map<String, Integer> map3 = new HashMap<>();
                    for (int i = 0; i < wsStrings.length; i++) {
                        if (i == 0) {
                            map3.put(wsStrings[i], 7);
                        } else {
                            map3.put(wsStrings[i], i);
                        }
                    }
                    Calendar c = Calendar.getInstance();
                    int y = c.get(Calendar.DAY_OF_WEEK);
                    String currentDay = wsStrings[y - 1];
                    // AppUtil.weekDays gives the selected weekday names separated by spaces. Today
                    // is a change day when its name is among them.
                    String[] ss = AppUtil.weekDays(cycleParam).split(" ");
                    boolean inner = false;
                    for (int i = 0; i < ss.length; i++) {
                        if (ss[i].equals(currentDay)) {
                            inner = true;
                            break;
                        }
                    }
                    if (inner) {
                        desTxt.setText(getString(R.string.today_change_water));
                        dayUnitTxt.setVisibility(View.GONE);
                        int p = 0;
                        // Works like the day-cycle case below. The first checked slot where
                        // VerIsCurrentTime returns 0 turns yellow and shows its time with the
                        // not-run text. Otherwise the first checked slot where it returns -1 shows
                        // its time. With neither, all of today's plans count as done.
                        for (int j = 0; j < mList.size(); j++) {
                            if (AppUtil.VerIsCurrentTime(j, singletime) == 0 && mList.get(j) == 1) {
                                textViews[j].setTextColor(getResources().getColor(R.color.white));
                                textViews[j].setBackgroundResource(R.drawable.circle_time_txt_yellow);
                                runTimeTxt.setTextColor(getResources().getColor(R.color.yellow));
                                desTxt.setText(getString(R.string.pump_is_not_run));
                                runTimeTxt.setText(times[j]);
                                p = 1;
                                break;
                            } else {
                                if (AppUtil.VerIsCurrentTime(j, singletime) == -1 && mList.get(j) == 1) {
                                    runTimeTxt.setText(times[j]);
                                    p = 1;
                                    break;
                                }
                            }
                        }
                        if (p == 0) {
                            desTxt.setText(getString(R.string.today_run_all_plan));
                            runTimeTxt.setText("--/--");
                        }
                    } else {
                        // Today is not a change day: collect the numbers of the selected days and
                        // sort them.
                        List<Integer> list = new ArrayList<>();
                        for (int i = 0; i < ss.length; i++) {
                            for (Map.Entry<String, Integer> entry : map3.entrySet()) {
                                if (ss[i].equals(entry.getKey())) {
                                    list.add(entry.getValue());
                                }
                            }
                        }
                        Collections.sort(list);
                        boolean find = false;
                        // Days to go is the first selected number after today's; for example,
                        // today 4 and selection [2, 6] gives 2. With none after today it wraps:
                        // today 4 and [1, 3] gives 7 - 4 + 1 = 4.
                        for (int k = 0; k < list.size(); k++) {
                            if (list.get(k) > map3.get(currentDay)) {
                                find = true;
                                runTimeTxt.setText((list.get(k) - map3.get(currentDay)) + "");
                                break;
                            }
                        }
                        if (!find) {
                            runTimeTxt.setText(7 - (map3.get(currentDay)) + list.get(0) + "");
                        }
                        desTxt.setText(getString(R.string.distance_next_cw_time));
                        dayUnitTxt.setVisibility(View.VISIBLE);

                    }


                }


            } else {

                // Day cycle: a getNextDay() result of 0 means today is a change day.
                if (getNextDay() == 0) {
                    desTxt.setText(getString(R.string.today_change_water));
                    dayUnitTxt.setVisibility(View.GONE);
                    int q = 0;
                    for (int j = 0; j < mList.size(); j++) {
                        if (AppUtil.VerIsCurrentTime(j, singletime) == 0 && mList.get(j) == 1) {
                            textViews[j].setTextColor(getResources().getColor(R.color.white));
                            textViews[j].setBackgroundResource(R.drawable.circle_time_txt_yellow);
                            runTimeTxt.setTextColor(getResources().getColor(R.color.yellow));
                            desTxt.setText(getString(R.string.pump_is_not_run));
                            runTimeTxt.setText(times[j]);
                            q = 1;
                            break;
                        } else {
                            if (AppUtil.VerIsCurrentTime(j, singletime) == -1 && mList.get(j) == 1) {
                                runTimeTxt.setText(times[j]);
                                q = 1;
                                break;
                            }
                        }
                    }
                    if (q == 0) {
                        desTxt.setText(getString(R.string.today_run_all_plan));
                        runTimeTxt.setText("--/--");
                    }
                } else {
                    desTxt.setText(getString(R.string.distance_next_cw_time));
                    desButtomLayout.setVisibility(View.VISIBLE);
                    // Otherwise the days left until the next change day are shown with the day
                    // unit.
                    runTimeTxt.setText(getNextDay() + "");
                    for (int j = 0; j < mList.size(); j++) {
                        if (mList.get(j) == 1) {
                            if (Integer.parseInt(AppUtil.getCurrentTime("HH")) >= j * 2) {
                                int nextHour = (j + 1) * 2;
                            }
                        }
                    }
                    dayUnitTxt.setVisibility(View.VISIBLE);
                }


            }


        }

    }

    /**
     * 返回几天后
     */
    private int getNextDay() {
        // Returns the days until the next change day for a day-count cycleParam, with 0 meaning
        // today. Cycles of 0 or 1, a timerange of 0, or an exact multiple return 0. Java's
        // remainder takes the sign of timerange: with cycleParam 3, timerange 7 gives 3 - 1 = 2,
        // and timerange -7 gives |-1| = 1.
        if (cycleParam == 0 || cycleParam == 1) return 0;
        if (timerange == 0) return 0;
        if (timerange % cycleParam == 0) return 0;
        int p = 0;
        if (timerange < 0) {
            p = Math.abs(timerange % cycleParam);
        } else {
            p = cycleParam - (timerange % cycleParam);
        }
        return p;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results leave everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Slot editor result: mList is refilled from "switch_states", and the cast expects
            // that extra to be a List of Integer.
            if (requestCode == Constants.TO_CWTIMER_SET_ACT && data != null) {
                List<Integer> switchStates = (List<Integer>) data.getSerializableExtra("switch_states");
                mList.clear();
                mList.addAll(switchStates);

                if (mList.size() > 0) {
                    // The comparison row is shown only when at least one slot is checked.
                    if (mList.contains(1)) {
                        line_check.setVisibility(View.VISIBLE);
                    } else {
                        line_check.setVisibility(View.GONE);
                    }

                    // singletime uses the same formula as the reply branches, with the new mList
                    // size.
                    if (changeMode == 1) {
                        if (flow1 != 0 && flow2 != 0) {

                            singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow1) + (long) ((allVolume / mList.size()) * 60 * 1000 / flow2);
                        }
                    } else {
                        if (flow1 < flow2 && flow1 != 0) {
                            singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow1);
                        } else {
                            if (flow2 != 0) {
                                singletime = (long) ((allVolume / mList.size()) * 60 * 1000 / flow2);
                            }
                        }
                    }
                }

                // change() may send code 28 and cut the new plan back to slot 0 before it is
                // painted.
                change();
                setTimeState();


            } else if (requestCode == 106) {

                // Weekly plan screen result: the cached cycle dialog is dropped so the next tap
                // rebuilds it with the new values. Missing extras read as 0.
                cycleDialog = null;
                cycleParam = data.getIntExtra("cycleParam", 0);
                weekCycle = data.getIntExtra("weekCycle", 0);
                if (weekCycle == 1) {
                    changeWaterCycleTxt1.setText(getString(R.string.change_water_cycle_));
                    changeWaterCycleTxt.setText(cycleParam + "");

                } else if (weekCycle == 2) {
                    changeWaterCycleTxt.setText(AppUtil.week(cycleParam));
                    changeWaterCycleTxt1.setText(getString(R.string.change_water_cycle_day));
                }

            }

        }
    }

    /**
     * Receives the byte-37 alarm from status replies. Without a callback, that alarm has no effect
     * here.
     */
    public void setOnX2SAbnormal(OnX2SAbnormal onX2SAbnormal) {
        this.onX2SAbnormal = onX2SAbnormal;
    }

    /**
     * Shows an AlarmDialog for an alarm byte and updates tv_sensor. Type is -1 for byte 34, 0 for
     * byte 35 and 1 for byte 36; state is the byte's value. Closing the dialog with its close
     * control sends code 0x25.
     */
    private void getX2Abnormal(int type, int state) {
        AlarmDialog dialog = new AlarmDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnCloseClickListener(v -> {
            dialog.dismiss();
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x25, null)));
        });
        // Type -1 uses fixed texts and the sensor warning; the main button only closes the dialog.
        if (type == -1) {
            dialog.setIv_alarm(R.mipmap.icon_plan_alarm);
            dialog.setTv_title(getString(R.string.x2s_other_overflow));
            dialog.setTv_content(getString(R.string.x2s_other_overflow_content));
            dialog.setTv_go(getString(R.string.got_it));
            dialog.setOnClickListener(v -> dialog.dismiss());

            tv_sensor.setText(getString(R.string.x2s_water_other));
            tv_sensor.setTextColor(getResources().getColor(R.color.bg_F04844));
        } else if (type == 0) {
            dialog.setIv_alarm(R.mipmap.icon_plan_alarm);
            dialog.setTv_title(getString(R.string.x2s_water_plan_alert));
            if (state == 1) {
                dialog.setTv_content(getString(R.string.x2s_plan_overflowed));
                tv_sensor.setText(getString(R.string.x2s_water_exchange));
                tv_sensor.setTextColor(getResources().getColor(R.color.bg_F04844));

            } else if (state == 2) {
                dialog.setTv_content(getString(R.string.x2s_letf_pump_run));
                tv_sensor.setText(getString(R.string.x2s_water_normal));
                tv_sensor.setTextColor(getResources().getColor(R.color.txt_color_black_gresy));

            } else if (state == 3) {
                dialog.setTv_content(getString(R.string.x2s_right_pump_run));
                tv_sensor.setText(getString(R.string.x2s_water_normal));
                tv_sensor.setTextColor(getResources().getColor(R.color.txt_color_black_gresy));

            }
            dialog.setOnClickListener(v -> {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), PlanAlarmProblemActivity.class).putExtra("state", state));
            });
        } else if (type == 1) {
            dialog.setIv_alarm(R.mipmap.icon_alarm);
            dialog.setTv_title(getString(R.string.refill_water_alert));
            if (state == 1) {
                dialog.setTv_content(getString(R.string.x2s_pump_status));
                tv_sensor.setText(getString(R.string.x2s_water_overflow_pump));
                tv_sensor.setTextColor(getResources().getColor(R.color.bg_F04844));

            } else if (state == 2) {
                dialog.setTv_content(getString(R.string.x2s_pump_status2));

            } else if (state == 3) {
                dialog.setTv_content(getString(R.string.x2s_pump_status3));
                tv_sensor.setText(getString(R.string.x2s_water_normal));
                tv_sensor.setTextColor(getResources().getColor(R.color.txt_color_black_gresy));

            } else if (state == 4) {
                dialog.setTv_content(getString(R.string.x2s_pump_status4));
                tv_sensor.setText(getString(R.string.x2s_water_unconnected));
                tv_sensor.setTextColor(getResources().getColor(R.color.yellow));


            } else if (state == 5) {
                dialog.setTv_content(getString(R.string.x2s_pump_status5));
                tv_sensor.setText(getString(R.string.x2s_water_unconnected));
                tv_sensor.setTextColor(getResources().getColor(R.color.yellow));

            }
            dialog.setOnClickListener(v -> {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), HydrationFuncActivity.class));
            });
        }
    }

    /**
     * Alarm dialog driven by two status values. It does nothing when both are 0, shows a plan
     * alarm when only FlowStatus is set, and a hydration alarm otherwise. Both buttons send 0x25;
     * the main one then opens PlanAlarmProblemActivity for a flow-only alarm and
     * HydrationFuncActivity otherwise.
     */
    @Deprecated
    private void getFlowAndHydrationStatus(int FlowStatus, int HydrationStatus) {
        if (FlowStatus == 0x00 && HydrationStatus == 0x00) {
            return;
        }
        AlarmDialog dialog = new AlarmDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);

        if (FlowStatus != 0x00 && HydrationStatus == 0x00) {
            dialog.setIv_alarm(R.mipmap.icon_plan_alarm);
            dialog.setTv_title(getString(R.string.plan_alarm));
            dialog.setTv_content(getString(R.string.flow_pump));
            dialog.setTv_go(getString(R.string.to_solve));

        } else if (FlowStatus == 0x00 && HydrationStatus != 0x00) {
            dialog.setIv_alarm(R.mipmap.icon_alarm);
            dialog.setTv_title(getString(R.string.hydration_alarm));
            dialog.setTv_content(getString(R.string.hydration_help));
            dialog.setTv_go(getString(R.string.go_see));
        } else if (FlowStatus != 0x00 && HydrationStatus != 0x00) {
            dialog.setIv_alarm(R.mipmap.icon_alarm);
            dialog.setTv_title(getString(R.string.hydration_alarm));
            dialog.setTv_content(getString(R.string.hydration_help));
            dialog.setTv_go(getString(R.string.go_see));
        }
        dialog.show();
        dialog.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x25, null)));
            }
        });
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 0x25, null)));
                Intent intent;
                if (FlowStatus != 0x00 && HydrationStatus != 0x00) {
                    intent = new Intent(getActivity(), HydrationFuncActivity.class);
                } else if (FlowStatus != 0x00 && HydrationStatus == 0x00) {
                    intent = new Intent(getActivity(), PlanAlarmProblemActivity.class);

                } else if (FlowStatus == 0x00 && HydrationStatus != 0x00) {
                    intent = new Intent(getActivity(), HydrationFuncActivity.class);
                } else {
                    intent = new Intent(getActivity(), HydrationFuncActivity.class);
                }
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }


    /**
     * Warns that the plan's times overlap, and its go-see button opens the slot editor. The dialog
     * is created once and reused, and both listeners are set again on each call.
     */
    private void longerTime() {
        if (timeDialog == null) {
            timeDialog = new RxDialogSureCancel(getActivity());
        }
        timeDialog.setTitle(getString(R.string.x2s_cw_time));

        timeDialog.setContent(getString(R.string.x2s_cw_overlapping));
        timeDialog.setSure(getString(R.string.go_see));
        timeDialog.show();

        timeDialog.setCancelListener(line -> {
            timeDialog.dismiss();
        });
        timeDialog.setSureListener(s -> {
            toSetPlanAct();
            timeDialog.dismiss();

        });
    }

    /**
     * Current change amount in thousandths of a litre, as last set by an edit or a status reply.
     */
    public long getAllVolume() {
        return allVolume;
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller show up in this
     * fragment and the reverse.
     */
    public List<Integer> getmList() {

        return mList;
    }


    /**
     * 计划 冲突 检测
     */
    private boolean planChange(int start) {
        // 单次计划总运行时间不足两小时时不冲突，否则检查前后覆盖的时间段内是否还有计划
        int a = 0;
        // planChange returns false when the slot starting at hour start would overlap another
        // checked slot. Each checked slot gets allVolume divided by their count, using integer
        // division (10000 over 3 is 3333); when none is checked, the whole amount is used.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) == 1) {
                a++;
            }
        }
        float x = 0;

        if (a == 0) {
            x = allVolume;
        } else {
            x = allVolume / a;
        }
        // l and r are that share divided by flow1 and flow2, times 60. bigTime ends as their sum,
        // and lastTime counts whole 3600s in it. Example: share 6000 with flows 100 and 50 gives
        // 3600 + 7200 = 10800, so lastTime is 3.
        float l = (x / flow1) * 60;
        float r = (x / flow2) * 60;
        if (l < r) {
            bigTime = (long) r;
        } else {
            bigTime = (long) l;
        }
        bigTime = (long) (l + r);
        int lastTime = (int) bigTime / 3600;
        // When lastTime is below 2, no neighbouring slot is examined and the slot counts as free.
        if (lastTime < 2) {
            return true;
        } else {
            // Otherwise it checks lastTime/2 slots on each side of slot index start/2, wrapping
            // from above 11 to 0 and from below 0 to 11, and skipping the slot itself. Example:
            // lastTime 5 at start 0 checks slots 10, 11, 1 and 2.
            int time = lastTime / 2;
            int center = start / 2;
            int last = center + time;

            for (int j = center - time; j <= last; j++) {
                int temp = j;
                if (j < 0) {
                    temp = j + 12;
                } else if (j > 11) {
                    temp = j - 12;
                }

                if (j == center) {
                    continue;
                }
                if (mList.get(temp) == 1) return false;
            }

        }
        return true;
    }

    /**
     * Rebuilds cwTime for all twelve slots and looks for an overlap among the checked slots. At
     * the first checked slot that planChange rejects, it sends code 28 with payload 1L, keeps only
     * slot 0 checked in both cwTime and mList, and shows the overlap dialog.
     */
    private void change() {
        cwTime = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            X2SCWTimeSet x2SCWTimeSet = new X2SCWTimeSet();
            // The flag is true when the slot would not overlap. bigTime is whatever the planChange
            // call just left.
            x2SCWTimeSet.setFlag(planChange(lists.get(i)));
            x2SCWTimeSet.setState(mList.get(i));
            x2SCWTimeSet.setBigTime(bigTime);
            x2SCWTimeSet.setTime(lists.get(i) * 3600);
            cwTime.add(x2SCWTimeSet);

        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) == 1) {
                // Only checked slots are tested, and one conflict is enough to stop the scan.
                if (!planChange(lists.get(i))) {
                    MyApplication.MSG_PROPERTY = 2;
                    byte[] bytes = AppUtil.longToBytes2(1L);
                    // The payload is the four bytes AppUtil.longToBytes2 gives for 1L, sent with
                    // the same MSG_PROPERTY pairing as the settings commands.
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(8, 28, new int[]{bytes[0], bytes[1], bytes[2], bytes[3]})));
                    MyApplication.MSG_PROPERTY = 0;
                    planConflict = true;
                    break;
                }
            }
        }
        if (planConflict) {
            // Cleared at once so the next call starts without a conflict.
            planConflict = false;
            // mList is changed in place, so getmList callers and the next toSetPlanAct see the
            // plan reduced to slot 0.
            for (int i = 0; i < mList.size(); i++) {
                X2SCWTimeSet cwTime1 = cwTime.get(i);
                if (i == 0)     //只保留0点的计划
                {
                    cwTime1.setState(1);
                    cwTime.set(0, cwTime1);
                    mList.set(0, 1);
                } else {
                    cwTime1.setState(0);
                    cwTime.set(i, cwTime1);
                    mList.set(i, 0);
                }
            }

            longerTime();
        }
    }


    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener so replies stop reaching a destroyed fragment. This needs the
        // manager opened in initEventAndData.
        manager.unRegisterReceiver(this);
    }


}
