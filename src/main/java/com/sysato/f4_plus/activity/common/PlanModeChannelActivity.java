/*
 * Shows and edits the dosing plans of one pump channel of the device held in MyApplication, and
 * talks to that device over an OkSocket connection. onCreate registers the screen as a listener.
 * initData then sends either the custom-plan request (code 13) or the standard-plan request (code
 * 9), chosen by pump type and device mode. onSocketReadResponse parses the matching reply into
 * cPlanList or sPlanList and feeds the two adapters. User actions (speed, cycle, add, edit,
 * delete, copy) change the local list or the shared DeviceBean at once and send a command; replies
 * to those commands mostly just show a toast. Editors are separate activities started for a
 * result, and onActivityResult turns what they return into device commands, using fields such as
 * commandType, cycleMode and the standard-plan values that the handlers share.
 */
package com.sysato.f4_plus.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.CustomPlanAdapter;
import com.sysato.f4_plus.adapter.StandardPlanAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.PlanItemBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;
import com.sysato.f4_plus.utils.SystemUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.CheckPickerDialog;
import com.sysato.f4_plus.view.ChoosePickerDialog;
import com.orhanobut.logger.Logger;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The activity is its own ISocketActionListener. While registered it receives every reply on the
 * shared connection, which is why onSocketReadResponse filters by tag.
 */
public class PlanModeChannelActivity extends BaseActivity implements ISocketActionListener {

    /**
     * Custom plans. Each row gets a swipe menu with a single delete item, built by
     * swipeMenuCreator and handled by mMenuItemClickListener.
     */
    @BindView(R.id.recyclerView_custom)
    SwipeMenuRecyclerView cRecyclerView;

    /**
     * Standard-plan doses, computed locally from one standard-plan reply rather than stored one by
     * one on the device.
     */
    @BindView(R.id.recyclerView_standard)
    RecyclerView sRecyclerView;
    @BindView(R.id.standard_view)
    CardView standardLayout;
    @BindView(R.id.speed_txt)
    TextView speedTxt;

    @BindView(R.id.btn_done)
    TextView btnEdit;
    @BindView(R.id.speed_set_layout)
    LinearLayout speedSetLayout;
    @BindView(R.id.cycle_layout)
    LinearLayout cycleLayout;
    @BindView(R.id.line_speed)
    LinearLayout line_speed;
    /**
     * Both adapters start with null data and are filled only by setNewData calls in the reply and
     * result handlers.
     */
    CustomPlanAdapter cAdapter;
    StandardPlanAdapter sAdapter;
    /**
     * Custom plans parsed from reply 13 or added locally. listSort keeps them sorted by start
     * time, and adapter row positions index straight into this list, so edit and delete depend on
     * that order.
     */
    List<PlanItemBean> cPlanList = new ArrayList<>();
    /**
     * Doses computed from the last standard-plan reply; the list is cleared and rebuilt on every
     * such reply.
     */
    List<PlanItemBean> sPlanList = new ArrayList<>();
    @BindView(R.id.no_plan_txt)
    TextView noPlanTxt;
    /**
     * Zero-based channel index from the intent, defaulting to 0. It is the first value of most
     * commands and selects this channel in getChannelBeans(); the user sees position + 1.
     */
    int position;
    /**
     * Set in initData to 11 for the five-pump type and 8 otherwise, and passed as the first
     * argument of every deviceSend here. It stays 0 if initData returns early.
     */
    private int commandType;
    SharePreferenceUtil spUtil = new SharePreferenceUtil(MyApplication.getInstance(), "sp_name");
    /**
     * The same DeviceBean object that MyApplication.getInstance().getDeviceBean() returns
     * elsewhere in this class, so changes to its channel beans are seen by both paths.
     */
    private DeviceBean bean;
    @BindView(R.id.btn_copy)
    ImageView btnCopy;
    @BindView(R.id.btn_switch)
    ImageView imageAdd;
    @BindView(R.id.cycle_mode_txt)
    TextView cycleModeTxt;
    @BindView(R.id.cycle_time_txt)
    TextView cycleTimeTxt;
    @BindView(R.id.total_plan_num_txt)
    TextView totalPlanNumTxt;
    @BindView(R.id.custom_layout)
    LinearLayout customLayout;
    /**
     * Speed gear of the channel: 1, 2 and 3 show Slow, Medium and Fast.
     */
    int glear;
    /**
     * Device auto mode. Outside the five-pump type, 2 loads custom plans, 1 loads the standard
     * plan, and any other value requests nothing.
     */
    int mode;
    /**
     * 1 means every cycleParam days; any other value is displayed as weekly. The pickers only ever
     * set 1 or 2.
     */
    int cycleMode;
    /**
     * With cycleMode 1 this is a day count (1 to 99 from the picker). In weekly mode it is a bit
     * mask in which bit i is checkbox i of CheckPickerDialog.
     */
    int cycleParam;
    /**
     * addtimes, totalAdd, flowRate, start, end, singleAdd and antitime come from the last
     * standard-plan reply and are passed as-is to StandradEditPlanActivity by btn_done. Until that
     * reply arrives they keep their defaults (start and end are null).
     */
    int addtimes;
    float totalAdd;
    private float flowRate;
    String start,end;
    float singleAdd;
    int antitime;

    /**
     * Both self references let the anonymous listeners below reach the activity without qualifying
     * this.
     */
    ISocketActionListener iSocketActionListener;
    Activity mActivity;
    @Override
    protected int getLayout() {
        return R.layout.activity_plan_mode_channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the title and the socket need bean, registerReceiver must run before
        // initData sends anything so the first reply is not missed, and initView must create the
        // adapters before a reply can call setNewData on them.
        super.onCreate(savedInstanceState);
        iSocketActionListener = this;
        mActivity = this;
        position = getIntent().getIntExtra("position", 0);
        bean = MyApplication.getInstance().getDeviceBean();
        // A nickname saved for this channel and device replaces the default title. For position 0
        // the key is channel_nick-1- followed by the serial number; an empty value falls back to
        // Pump plus the channel number.
        if (TextUtils.isEmpty(spUtil.getString("channel_nick-" + (position + 1) + "-" + bean.getSn(), "")))
            initMainToolBar(getString(R.string.Pump) + (position + 1));
        else
            initMainToolBar(spUtil.getString("channel_nick-" + (position + 1) + "-" + bean.getSn(), ""));

        // The screen registers itself on the device connection at port 51168. It unregisters in
        // onBackPressedSupport, before opening the standard editor and in onDestroy.
        manager = OkSocket.open(bean.getIp(),51168);
        manager.registerReceiver(this);
        initView();
        initData();
    }

    private void initData() {
        // Without channel data nothing is shown, no request is sent, no progress dialog appears,
        // and commandType stays 0 for later commands.
        if (bean.getChannelBeans()==null)
            return;
        mode = bean.getAutoMode();
        glear = bean.getChannelBeans().get(position).getGear();
        if (glear == 1)
            speedTxt.setText(getString(R.string.Slow));
        else if (glear == 2)
            speedTxt.setText(getString(R.string.Medium));
        else if (glear == 3)
            speedTxt.setText(getString(R.string.Fast));
        cycleMode = bean.getChannelBeans().get(position).getCyclemode();
        cycleParam = bean.getChannelBeans().get(position).getCycleParam();
        // The channel stores the year as an offset from 2000. Month and day are zero-padded, so
        // month 3 becomes 03, to build the yyyy-MM-dd text that AppUtil.getDays takes.
        String year = (2000 + bean.getChannelBeans().get(position).getYear()) + "";
        String month = "";
        String day = "";
        if (bean.getChannelBeans().get(position).getMon() < 10) month = "0" + bean.getChannelBeans().get(position).getMon();
        else month = bean.getChannelBeans().get(position).getMon() + "";
        if (bean.getChannelBeans().get(position).getDay() < 10) day = "0" + bean.getChannelBeans().get(position).getDay();
        else day = bean.getChannelBeans().get(position).getDay() + "";
        // days and a below are computed the same way from the same text. They drive the day-cycle
        // wording: either today, or a countdown to the next run.
        int days = AppUtil.getDays(year + "-" + month + "-" + day);
        if (cycleMode==1){
            cycleModeTxt.setText(getString(R.string.cycle_time)+"  "+getString(R.string.every) + " " + cycleParam + " " + getString(R.string.day_s));
            int a =AppUtil.getDays(year + "-" + month + "-" + day);
            // A one-day cycle runs every day, so the text reads today without looking at the date
            // arithmetic.
            if (cycleParam==1){
                //如果是 天，显示 今天执行
                if (AppUtil.getCurrentLanguage().contains("zh")){
                    cycleTimeTxt.setText("今天执行");
                }else {
                    cycleTimeTxt.setText(getString(R.string.execute) +" "+ getString(R.string.today));
                }
            }else if (cycleParam!=0&& a%cycleParam==0){
                if (AppUtil.getCurrentLanguage().contains("zh")){
                    cycleTimeTxt.setText("今天执行");
                }else {
                    cycleTimeTxt.setText(getString(R.string.execute) +" "+ getString(R.string.today));
                }
            }else if (days==0){
                cycleTimeTxt.setText(mContext.getString(R.string.every)+" "+cycleParam+mContext.getString(R.string.day_s)+ "  "+mContext.getString(R.string.execute)+" "+mContext.getString(R.string.today));
            }else {
                // Countdown example: cycleParam 3 and days 7 give 7 % 3 = 1, so the text reads 3 -
                // 1 = 2 days. When cycleParam is 0, cycleTimeTxt keeps whatever it showed before.
                if (cycleParam!=0){
                    if (AppUtil.getCurrentLanguage().contains("zh")){
                        cycleTimeTxt.setText((cycleParam-days%cycleParam)+"天后执行 ");
                    }else {
                        cycleTimeTxt.setText(getString(R.string.execute_after) + " " + (cycleParam-days%cycleParam) + " " + mContext.getString(R.string.days));
                    }
                }
            }
        }else{
            // In weekly mode AppUtil.getWeekDays turns the cycleParam bit mask into the weekday
            // text.
            cycleModeTxt.setText(getString(R.string.cycle_time)+" "+getString(R.string.Week));
            cycleTimeTxt.setText(AppUtil.getWeekDays(cycleParam));
        }

        // The five-pump type always asks for the standard plan, shows the edit button and hides
        // the speed row, whatever mode says.
        if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE) {
            btnEdit.setText(getString(R.string.edit));
            btnEdit.setVisibility(View.VISIBLE);
            line_speed.setVisibility(View.GONE);
            commandType = 11;
            // Request 9 with values 1 and the channel; its reply is handled by the head-byte-11 ==
            // 9 branch of onSocketReadResponse.
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(commandType, 9, new int[]{1, position})));
            standardLayout.setVisibility(View.VISIBLE);
        } else {
            commandType = 8;
            line_speed.setVisibility(View.VISIBLE);
            // Custom mode shows the add button and requests the plan list with code 13, sending
            // only the channel.
            if (mode == 2) { //自计划
                imageAdd.setVisibility(View.VISIBLE);
                standardLayout.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(commandType, 13, new int[]{position})));
            } else if (mode == 1) {//标准模式
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(commandType, 9, new int[]{1, position})));
                imageAdd.setVisibility(View.GONE);
                btnEdit.setText(getString(R.string.edit));
                btnEdit.setVisibility(View.VISIBLE);
                standardLayout.setVisibility(View.VISIBLE);
            }
        }

        // The progress dialog is shown on every path past the early return, even when mode matched
        // neither branch and nothing was sent. It closes on the first socket callback or after 10
        // seconds.
        showProgressDialog(this, 0);
        dismissDelayDialog(10000);
    }

    /**
     * Adds one red delete item, 75 dp wide and full row height, on the right of every custom row.
     * The position argument is not read.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            SwipeMenuItem rightItem = new SwipeMenuItem(mContext)
                    .setBackground(R.color.red)
                    .setWidth(SystemUtil.dp2px(75.0F))
                    .setHeight(-1) // match parent
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setTextSize(16);
            rightMenu.addMenuItem(rightItem); // 在Item右侧添加一个菜单。
        }
    };

    // RecyclerView的Item的Menu点击监听。
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {

        // Here the local position is the adapter row, while PlanModeChannelActivity.this.position
        // is the channel. The device is told which plan to delete by the plan's device index
        // (getIndex), not by the row.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int position = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            menuBridge.closeMenu();
            // MSG_PROPERTY is 2 only while resend runs and is reset to 0 right after. The same
            // bracket wraps the delete, speed, cycle, add and edit commands, but not initData's
            // requests or the copy and standard-editor result commands.
            MyApplication.MSG_PROPERTY = 2;
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(commandType, 23, new int[]{PlanModeChannelActivity.this.position, cPlanList.get(position).getIndex()})));
            MyApplication.MSG_PROPERTY = 0;

            // Progress type 2 here, unlike the 1 and 3 used by the other commands; the dialog
            // waits up to 10 seconds.
            showProgressDialog(mActivity,2);
            dismissDelayDialog(10000);
            // The row is removed only after the send, because the send reads getIndex at that row.
            // The list changes at once, without waiting for reply 23.
            cPlanList.remove(position);
            cAdapter.setNewData(cPlanList);

            // Removing the last row hides the custom layout and shows the no-plan text; otherwise
            // only the plan count is refreshed.
            if (cPlanList.size() == 0) {
                noPlanTxt.setVisibility(View.VISIBLE);
                customLayout.setVisibility(View.GONE);
            }else{
                if (AppUtil.getCurrentLanguage().contains("zh")) {
                    totalPlanNumTxt.setText("共 " + cPlanList.size() + "个计划");
                }else{
                    totalPlanNumTxt.setText("A total of " + cPlanList.size() + " plan(s)");
                }
            }
        }
    };

    /**
     * Sets up the two lists and their adapters and wires the custom list's swipe delete and row
     * taps. Data arrives later through setNewData.
     */
    private void initView() {

        imageAdd.setBackgroundResource(R.mipmap.add_plan);
        // Both layout managers override canScrollVertically to return true.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true; //拉到某一个高度，还能拖动
            }
        };
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true; //拉到某一个高度，还能拖动
            }
        };
        cRecyclerView.setLayoutManager(layoutManager); // 布局管理器。
        sRecyclerView.setLayoutManager(layoutManager1); // 布局管理器。
        cRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        cRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        cAdapter = new CustomPlanAdapter(R.layout.view_custom_plan_adapter, null);
        sAdapter = new StandardPlanAdapter(R.layout.view_standard_plan_adapter, null);
        cRecyclerView.setAdapter(cAdapter);
        sRecyclerView.setAdapter(sAdapter);

        // Tapping a child view of a custom row opens AddPlanActivity in edit mode. The row
        // position is sent as position and comes back as editedIndex in onActivityResult.
        cAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(PlanModeChannelActivity.this, AddPlanActivity.class);
                // Skips a tap whose row position lies past the end of cPlanList, for example after
                // a reply has cleared the list.
                if (cPlanList.size() > position) {
                    intent.putExtra("position", position);
                    intent.putExtra("start_time", cPlanList.get(position).getStartT());
                    intent.putExtra("is_edit", true);
                    // The stored dose goes through AppUtil.calPrecision100 on the way out;
                    // onActivityResult multiplies the returned amount by 100 and rounds it.
                    intent.putExtra("amount", AppUtil.calPrecision100(cPlanList.get(position).getDoseAmout()));
                    startActivityForResult(intent,Constants.TO_ADD_PLAN_ACT);
                }
            }
        });
    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    /**
     * Disconnects, successful connections and failed connections all close the progress dialog so
     * it does not wait out its delay.
     */
    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
        dismissProgressDialog();
    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
        dismissProgressDialog();
    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
        dismissProgressDialog();
    }

    /**
     * Handles replies whose tag contains this class name and ignores all others. Head byte 9 must
     * be 88 or 91, and head byte 11 picks the handler: 13 custom list, 9 standard plan, 12 added,
     * 23 deleted, 14 and 19 set, 24 copied, 20 speed.
     */
    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
        if (!tag.contains("PlanModeChannelActivity"))
            return;
        // The dialog closes before verification, so even a reply that fails SocketWriteCmd.verify
        // ends the wait.
        dismissProgressDialog();
        if (!SocketWriteCmd.verify(data.getBodyBytes())) {
            return;
        }
        byte[] body = data.getBodyBytes();
        // Any exception, such as an index past the end of a short body, is logged, and the rest of
        // that reply is skipped.
        try {
            if ((data.getHeadBytes()[9] == 88 || data.getHeadBytes()[9] == 91)
                    && data.getHeadBytes()[11] == 13) {
                // Body byte 2 holds the plan count. Each plan takes seven bytes from byte 3:
                // index, hour, minute and a four-byte amount, so plan i = 1 uses body[10] to
                // body[16].
                byte count = body[2];
                // The list is cleared and rebuilt from the reply, so a locally added plan still at
                // index -1 is replaced by what the device reports.
                cPlanList.clear();
                if (count == 0) {
                    noPlanTxt.setVisibility(View.VISIBLE);
                    customLayout.setVisibility(View.GONE);
                    totalPlanNumTxt.setVisibility(View.GONE);
                }else {
                    noPlanTxt.setVisibility(View.GONE);
                    customLayout.setVisibility(View.VISIBLE);
                    totalPlanNumTxt.setVisibility(View.VISIBLE);
                    if (AppUtil.getCurrentLanguage().contains("zh")) {
                        totalPlanNumTxt.setText("共 " + count + "个计划");
                    }else{
                        totalPlanNumTxt.setText("A total of " + count + " plan(s)");
                    }
                }
                for (int i = 0; i < count; i++) {
                    PlanItemBean bean = new PlanItemBean();
                    bean.setIndex(body[i * 7 + 3]);
                    // Hour and minute are zero-padded to HH:MM, for example 8 and 5 become 08:05.
                    // That is the form listSort parses and the duplicate check compares.
                    bean.setStartT((body[i * 7 + 4] < 10 ? "0"+body[i * 7 + 4] : ""+body[i * 7 + 4]) + ":" + (body[i * 7 + 5] < 10 ? "0"+body[i * 7 + 5] : ""+body[i * 7 + 5]));
                    // The amount is parsed as base 16 from the text AppUtil.bytesToHexFun2 makes
                    // of the four bytes, the same way the copy reply's volumes are read.
                    bean.setDoseAmout(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[i * 7 + 6], body[i * 7 + 7], body[i * 7 + 8], body[i * 7 + 9]}), 16));
                    cPlanList.add(bean);
                }
                // Sorted before setNewData, so adapter positions follow start-time order, which
                // the edit and delete handlers rely on.
                listSort();
                cAdapter.setNewData(cPlanList);
            } else if ((data.getHeadBytes()[9] == 88 || data.getHeadBytes()[9] == 91)
                    && data.getHeadBytes()[11] == 9) {
                // The standard-plan body has two layouts, chosen by pump type. Both fill the same
                // fields and derive one PlanItemBean per dose.
                byte count;
                sPlanList.clear();
                if (MyApplication.MSG_TYPE == Constants.FIVE_PUMP_TYPE ){
                    // Five-pump layout: count at byte 7, amount and flow rate as unsigned 32-bit
                    // values from bytes 8-11 and 12-15, start and end time at bytes 16-19,
                    // antitime at byte 23.
                    int run = body[4];
                    count = body[7];
                    float amount = AppUtil.getUnsigned32(body[8],body[9],body[10],body[11]);
                    flowRate = AppUtil.getUnsigned32(body[12],body[13],body[14],body[15]);
                    byte startHour = body[16];
                    byte startMinute = body[17];
                    byte endHour = body[18];
                    byte endMinute = body[19];
                    antitime = body[23];
                    String s1 = startHour<10 ? "0"+startHour:""+startHour;
                    String s2 = startMinute<10 ? "0"+startMinute:""+startMinute;
                    String s3 = endHour<10 ? "0"+endHour:""+endHour;
                    String s4 = endMinute<10 ? "0"+endMinute:""+endMinute;
                    start = s1+":"+s2;
                    end = s3+":"+s4;
                    addtimes = count;
                    totalAdd = amount;
                    // Each dose gets the total divided by the count, so a total of 300 over 3
                    // doses gives 100 per dose.
                    singleAdd = amount / count;
                    for (int i = 0; i < count; i++) {
                        PlanItemBean bean = new PlanItemBean();
                        bean.setDoseAmout(amount/addtimes);
                        // Every standard dose carries the channel index as its index, not a device
                        // plan index.
                        bean.setIndex(position);
                        // Each dose time is in minutes of the day. The window is in whole hours,
                        // from the start hour to the end hour inclusive, and it is divided by the
                        // dose count with integer division before being scaled to minutes. The end
                        // minute is ignored. Example: start 08:00, end hour 11 and 3 doses give
                        // (11+1-8)/3 = 1 hour, so doses fall at 480, 540 and 600 minutes, each
                        // plus antitime.
                        bean.setStartT(AppUtil.getTimeHs(startHour*60+startMinute+(endHour+1-startHour)/addtimes*60*i+antitime));
                        bean.setAntitime(antitime);
                        sPlanList.add(bean);
                    }
                }else {
                    // Other-pump layout: count at byte 7, amount at bytes 8-11 read as base 16
                    // text, start time at bytes 13-14, end time at bytes 15-16, antitime at byte
                    // 20.
                    int run = body[4];
                    count = body[7];
                    // In this layout the amount is integral and is divided with long division. A
                    // count of 0 gives a single dose of 0 and an empty list.
                    long amount = Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[8], body[9], body[10], body[11]}), 16);
                    byte startHour = body[13];
                    byte startMinute = body[14];
                    byte endHour = body[15];
                    byte endMinute = body[16];
                    antitime = body[20];
                    String s1 = startHour<10 ? "0"+startHour:""+startHour;
                    String s2 = startMinute<10 ? "0"+startMinute:""+startMinute;
                    String s3 = endHour<10 ? "0"+endHour:""+endHour;
                    String s4 = endMinute<10 ? "0"+endMinute:""+endMinute;
                    start = s1+":"+s2;
                    end = s3+":"+s4;
                    addtimes = count;
                    // totalAdd and singleAdd go through AppUtil.calPrecision100 before being
                    // handed to the standard editor by btn_done.
                    totalAdd = AppUtil.calPrecision100(amount);
                    singleAdd = count == 0 ? 0 : AppUtil.calPrecision100(amount / count);
                    for (int i = 0; i < count; i++) {
                        PlanItemBean bean = new PlanItemBean();
                        bean.setDoseAmout(amount/count);
                        bean.setIndex(position);
                        // Dose times use the same window formula as the five-pump branch above.
                        bean.setStartT(AppUtil.getTimeHs(startHour*60+startMinute+(endHour+1-startHour)/addtimes*60*i+antitime));
                        bean.setAntitime(antitime);
                        sPlanList.add(bean);
                    }
                }
                sAdapter.setNewData(sPlanList);
            }else if ((data.getHeadBytes()[9] == 88|| data.getHeadBytes()[9] == 91)
                    && (data.getHeadBytes()[11] == 12)) {

                // Reply to an add: body byte 2 is the device index for the new plan. It is given
                // to every plan still at -1, normally just the one added last.
                for (int i = 0; i < cPlanList.size(); i++) {
                    //如果刚添加，索引值为-1
                    if (cPlanList.get(i).getIndex() == -1)
                        cPlanList.get(i).setIndex(body[2]);
                }
                ToastUtil.show(getString(R.string.add_success));
            }else if ((data.getHeadBytes()[9] == 88|| data.getHeadBytes()[9] == 91)
                    && (data.getHeadBytes()[11] == 23)) {
                ToastUtil.show(getString(R.string.delete_success));
            }else if ((data.getHeadBytes()[9] == 88|| data.getHeadBytes()[9] == 91)
                    && (data.getHeadBytes()[11] == 14)) {
                ToastUtil.show(getString(R.string.set_success));
            }else if ((data.getHeadBytes()[9] == 88|| data.getHeadBytes()[9] == 91)
                    && (data.getHeadBytes()[11] == 19)) {
                ToastUtil.show(getString(R.string.set_success));
            } else if ((data.getHeadBytes()[9] == 88|| data.getHeadBytes()[9] == 91)
                    && (data.getHeadBytes()[11] == 24)) {
                // Copy reply: three four-byte volumes from body bytes 3-6, 7-10 and 11-14 are
                // written into this channel of the shared DeviceBean. The screen then returns
                // RESULT_OK and finishes.
                ToastUtil.show(getString(R.string.copy_success));
                ((DeviceBean.ChannelBean)MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position)).setAllVol(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[3], body[4], body[5], body[6]}), 16).longValue());
                ((DeviceBean.ChannelBean)MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position)).setRemainVol(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[7], body[8], body[9], body[10]}), 16).longValue());
                ((DeviceBean.ChannelBean)MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position)).setcDayVol(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[11], body[12], body[13], body[14]}), 16).longValue());
                setResult(RESULT_OK);
                finish();
            } else if ((data.getHeadBytes()[9] == 88|| data.getHeadBytes()[9] == 91)
                    && (data.getHeadBytes()[11] == 20) && body[2] == 2) {

                // Only a reply whose body byte 2 is 2 toasts. That matches the 2 the speed command
                // sends after the channel.
                ToastUtil.show(getString(R.string.set_success));
            }
        }catch (Exception e){
            Logger.i("Plan_Chnnel_Exception:"+e.getMessage());
        }
    }

    /**
     * Any command write closes the dialog, so the progress dialog usually ends when the command
     * leaves rather than when its reply arrives.
     */
    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
        dismissProgressDialog();
    }

    /**
     * A heartbeat send also closes the dialog.
     */
    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseSendable) {
        dismissProgressDialog();
    }

    /**
     * Connection opened in onCreate. The listener is unregistered while the standard editor is
     * open, on back and in onDestroy.
     */
    IConnectionManager manager;
    @OnClick({R.id.btn_switch, R.id.speed_set_layout, R.id.btn_copy, R.id.btn_done,R.id.cycle_layout})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                // The standard editor gets the values from the last standard-plan reply. The
                // receiver is removed first and added back only when onActivityResult sees
                // RESULT_OK for TO_STANDARD_EDIT_PLAN_ACT.
                Intent intent1 = new Intent(mActivity, StandradEditPlanActivity.class);
                intent1.putExtra("position", position);
                intent1.putExtra("anti_time", antitime);
                intent1.putExtra("start_time", start);
                intent1.putExtra("end_time", end);
                intent1.putExtra("add_times", addtimes);
                intent1.putExtra("total_add", totalAdd);
                intent1.putExtra("single_add", singleAdd);
                intent1.putExtra("cycle_mode", cycleMode);
                intent1.putExtra("fiveFlowRate", flowRate);
                manager.unRegisterReceiver(iSocketActionListener);
                startActivityForResult(intent1,Constants.TO_STANDARD_EDIT_PLAN_ACT);
                break;
            case R.id.speed_set_layout://速度设置
                // Only Medium and Fast are offered, so picker index 0 maps to gear 2 and index 1
                // to gear 3. Slow (gear 1) gets no preselected entry.
                strings = new String[]{getString(R.string.Medium), getString(R.string.Fast)};
                ChoosePickerDialog dialog = new ChoosePickerDialog(mActivity,true,strings);
                dialog.setTitle(getString(R.string.Speed_setting));
                if (glear>1)
                    dialog.showCheck(glear-2);
                dialog.setClick(new ChoosePickerDialog.OnClickListener() {
                    @Override
                    public void sure(int position) {
                        speedTxt.setText(strings[position]);
                        glear = position+2;
                        // The shared DeviceBean gets the new gear before the device confirms it.
                        bean.getChannelBeans().get(PlanModeChannelActivity.this.position).setGear(glear);
                        MyApplication.MSG_PROPERTY = 2;
                        // Speed command 20 carries the channel, 2, and the new gear.
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(commandType, 20, new int[]{PlanModeChannelActivity.this.position, 2, glear})));
                        MyApplication.MSG_PROPERTY = 0;
                        showProgressDialog(mActivity,1);
                        dismissDelayDialog(10000);
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.btn_switch:
                // The add button refuses a 25th custom plan.
                if (cPlanList.size() == 24) {
                    ToastUtil.show(getString(R.string.plan_num_limit_24));
                    return;
                }
                Intent intent = new Intent(this, AddPlanActivity.class);
                startActivityForResult(intent,Constants.TO_ADD_PLAN_ACT);
                break;
            case R.id.btn_copy:
                // CopyParamActivity returns a position that onActivityResult sends with command
                // 24.
                Intent intent5 = new Intent(this, CopyParamActivity.class);
                intent5.putExtra("position", position);
                startActivityForResult(intent5,Constants.TO_COPY_PARAM_ACT);
                break;
            case R.id.cycle_layout://切换模式
                //循环周期
                List<String> month = new ArrayList<>();
                // Builds the labels 1 to 99 for the day picker; picker index options1 stands for
                // options1 + 1 days.
                for (int i = 0; i < 99; i++) {
                    month.add((i + 1) + "");
                }

                OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        cycleMode = 1;
                        cycleParam = options1+1;
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position).setCycleParam(cycleParam);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position).setCyclemode(cycleMode);
                        cycleModeTxt.setText(getString(R.string.cycle_time)+"  "+getString(R.string.every)+" "+ cycleParam+" "+ getString(R.string.day_s));
                        if (AppUtil.getCurrentLanguage().contains("zh")) {
                            cycleTimeTxt.setText("今天执行");
                        }else {
                            cycleTimeTxt.setText(getString(R.string.execute) + " " + getString(R.string.today));
                        }
                        MyApplication.MSG_PROPERTY = 2;
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(commandType,
                                19, new int[]{PlanModeChannelActivity.this.position, 0x01, cycleParam})));
                        MyApplication.MSG_PROPERTY = 0;
                        showProgressDialog(mActivity,1);
                        dismissDelayDialog(10000);
                    }
                })
                        .setCancelText(getString(R.string.cancel))
                        .setCyclic(true, true, true)//循环与否
                        .setSubmitText(getString(R.string.OK))
                        .setContentTextSize(18)//设置滚轮文字大小
                        .setSubCalSize(15)//确定和取消文字大小
                        .setTitleSize(15)//标题文字大小
                        .setLabels(getString(R.string.dayss), "", "")//设置选中项的label
                        .setTitleColor(Color.parseColor("#555555"))//标题文字颜色
                        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                        .setCyclic(true, false, false)//循环与否
                        .setSubmitColor(Color.parseColor("#00afff"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#00afff"))//取消按钮文字颜色
                        .setTitleBgColor(Color.WHITE)//标题背景颜色
                        .setTextColorCenter(Color.parseColor("#333333"))//设置选中项文字颜色
                        .build();
                pvCustomOptions.setPicker(month);
                List<Boolean> checkList = new ArrayList<>();
                // Turns the weekly mask into seven checkbox states. For cycleParam 5, 101 is
                // padded to 00000101 and the first digit is dropped, leaving 0000101.
                String bin = AppUtil.changeBase(cycleParam);
                int count = 0;
                if (bin.length() < 8) {
                    count = 8 - bin.length();
                }
                for (int i = 0; i < count; i++) {
                    bin = "0" + bin;
                }
                // After padding to eight digits the leading digit is dropped, leaving seven
                // weekday digits. A longer text is not padded and only loses its first digit.
                bin = bin.substring(1);
                Logger.i("binary:" + bin);
                for (int i = 1; i < 8; i++) {
                    // i from 1 to 7 reads characters 6 down to 0, the lowest bit first. For
                    // 0000101 the list becomes true, false, true, false, false, false, false.
                    int a = bin.charAt(8 - i - 1) - '0';
                    if (a == 1) {
                        checkList.add(true);
                    } else {
                        checkList.add(false);
                    }
                }
                //指定某天
                CheckPickerDialog dialog1 = new CheckPickerDialog(this, checkList);
                dialog1.setClick(new CheckPickerDialog.OnClickListener() {
                    @Override
                    public void sure(List<Boolean> lists) {
                        // Rebuilds the mask so list entry i becomes bit i. The example list above
                        // gives 0000101, then 00000101, which AppUtil.changeBase(a, 2) reads as 5,
                        // the value the decode started from.
                        String a = "";
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i)) {
                                a = "1" + a;
                            } else {
                                a = "0" + a;
                            }
                        }
                        a = "0" + a;
                        int xx = AppUtil.changeBase(a, 2);
                        cycleMode = 2;
                        cycleParam = xx;
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position).setCycleParam(cycleParam);
                        MyApplication.getInstance().getDeviceBean().getChannelBeans().get(position).setCyclemode(cycleMode);
                        cycleModeTxt.setText(getString(R.string.cycle_time)+"  "+getString(R.string.Week));
                        cycleTimeTxt.setText(AppUtil.getWeekDays(xx));

                        // Command 19 with the channel, 2 and the mask; the reply gives the
                        // set-success toast.
                        MyApplication.MSG_PROPERTY = 2;
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(commandType,
                                19, new int[]{PlanModeChannelActivity.this.position, 0x02, xx})));
                        MyApplication.MSG_PROPERTY = 0;
                        showProgressDialog(mActivity,1);
                        dismissDelayDialog(10000);
                        dialog1.dismiss();
                    }

                    @Override
                    public void cancel() {
                        dialog1.dismiss();
                    }
                });

                //选择是按天数还是周期
                String[] modes = new String[]{getString(R.string.by_days), getString(R.string.Weekly)};
                // Shown first when the cycle row is tapped. Days is index 0 and weekly index 1, so
                // showCheck(cycleMode - 1) preselects the current mode, and confirming opens the
                // day picker or the weekday dialog.
                ChoosePickerDialog choosePickerDialog = new ChoosePickerDialog(mActivity,true,modes);
                choosePickerDialog.setTitle(getString(R.string.select_cycle_mode));
                choosePickerDialog.showCheck(cycleMode-1);
                choosePickerDialog.setClick(new ChoosePickerDialog.OnClickListener() {
                    @Override
                    public void sure(int position1) {
                        if (position1==0)
                            pvCustomOptions.show();
                        else if (position1==1)
                            dialog1.show();
                        choosePickerDialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                        choosePickerDialog.dismiss();
                    }
                });
                choosePickerDialog.show();
                break;
        }
    }
    /**
     * Labels of the speed dialog, kept in a field so its listener can show the chosen label.
     */
    String[] strings = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if (requestCode==Constants.TO_COPY_PARAM_ACT){
                if (data != null) {
                    int devPosition = data.getIntExtra("position", 0);
                    // Command 24 carries this channel and the position CopyParamActivity returned.
                    // Its reply updates the volumes and closes this screen.
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(commandType, 24, new int[]{position, devPosition})));
                    showProgressDialog(mActivity,-1);
                    dismissDelayDialog(5000);
                }
            }else if (requestCode==Constants.TO_STANDARD_EDIT_PLAN_ACT){
                // Registers again, then asks for the standard plan so the list shows what the
                // editor saved.
                manager.registerReceiver(this);
                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(commandType, 9, new int[]{1, position})));
                showProgressDialog(mActivity,-1);
                dismissDelayDialog(5000);
            }else if (requestCode==Constants.TO_ADD_PLAN_ACT){
                if (data == null)
                    return;
                boolean isEdit = data.getBooleanExtra("is_edit", false);
                float totalAmount = data.getFloatExtra("amount", 0);
                int editedIndex = data.getIntExtra("position", 0);
                String time =  data.getStringExtra("start_time");
                int hour =0;
                int minute = 0;
                // A time without a colon sends 0 and 0 to the device, while the list keeps the
                // time text unchanged.
                if (time.contains(":")) {
                    hour = Integer.parseInt(time.split(":")[0]);
                    minute = Integer.parseInt(time.split(":")[1]);
                }
                // The list and the device both take amounts in hundredths, rounded, so 2.1 is sent
                // as 210 and split into the four bytes b[0..3].
                totalAmount = Math.round(totalAmount * 100);
                byte[] b = AppUtil.longToBytes2((long) totalAmount);
                // The new plan gets index -1 until reply 12 supplies the device index.
                if (!isEdit) {
                    boolean reaptTime = false;
                    PlanItemBean bean = new PlanItemBean();
                    bean.setStartT(time);
                    bean.setIndex(-1);
                    bean.setDoseAmout(totalAmount);
                    // An exact string match, so two times only clash when written the same way. A
                    // clash cancels the add without sending anything.
                    for(int i=0;i<cPlanList.size();i++){
                        if (cPlanList.get(i).getStartT().equals(bean.getStartT())){
                            reaptTime = true;
                            ToastUtil.show(getString(R.string.time_is_exist));
                            break;
                        }
                    }
                    if (reaptTime) //重复起始时间，直接返回
                        return;
                    // Inserted at the front, then sorted, so the plan takes its start-time place
                    // before the adapter is refreshed.
                    cPlanList.add(0,bean);
                    listSort();
                    cAdapter.setNewData(cPlanList);
                    if (noPlanTxt!=null)
                        noPlanTxt.setVisibility(View.GONE);
                    totalPlanNumTxt.setVisibility(View.VISIBLE);
                    customLayout.setVisibility(View.VISIBLE);
                    if (AppUtil.getCurrentLanguage().contains("zh")) {
                        totalPlanNumTxt.setText("共 " + cPlanList.size() + "个计划");
                    }else{
                        totalPlanNumTxt.setText("A total of " + cPlanList.size() + " plan(s)");
                    }
                    MyApplication.MSG_PROPERTY = 2;
                    // Add command 12 carries the channel, hour, minute and the four amount bytes.
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(commandType, 12, new int[]{position, hour, minute, b[0], b[1], b[2], b[3]})));
                    MyApplication.MSG_PROPERTY = 0;
                    showProgressDialog(mActivity,3);
                    dismissDelayDialog(5000);
                }else { //编辑
                    boolean reaptTime = false;
                    // An editedIndex past the list end, for example after a reply rebuilt a
                    // shorter list, is ignored.
                    if (cPlanList.size()>editedIndex){
                        for(int i=0;i<cPlanList.size();i++){
                            // The edited row itself is skipped, so keeping the same start time
                            // does not count as a duplicate.
                            if (cPlanList.get(i).getStartT().equals(time)&&i!=editedIndex){
                                reaptTime = true;
                                ToastUtil.show(getString(R.string.time_is_exist));
                                break;
                            }
                        }
                        if (reaptTime) //重复起始时间，直接返回
                            return;
                        cPlanList.get(editedIndex).setDoseAmout(totalAmount);
                        cPlanList.get(editedIndex).setStartT(time);
                        showProgressDialog(mActivity,1);
                        dismissDelayDialog(5000);
                        MyApplication.MSG_PROPERTY = 2;
                        // Edit command 14 adds the plan's device index after the channel, followed
                        // by hour, minute and the four amount bytes.
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(commandType, 14, new int[]{position, cPlanList.get(editedIndex).getIndex(), hour, minute, b[0], b[1], b[2], b[3]})));
                        MyApplication.MSG_PROPERTY = 0;
                        // Sorting must come after the send, because editedIndex is a position in the
                        // unsorted list and the send reads getIndex at that position.
                        listSort();

                        cAdapter.setNewData(cPlanList);
                    }
                }
            }
        }
    }

    /**
     * 根据时间计划排序
     */
    private void listSort(){
        // Orders plans by minutes since midnight parsed from HH:MM: 08:30 is 510 and 07:45 is 465,
        // so 07:45 comes first. A time without a colon counts as 0 and sorts first.
        Comparator com = new Comparator<PlanItemBean>() {
            @Override
            public int compare( PlanItemBean o1,  PlanItemBean o2) {
                long time1 = 0;
                long time2 = 0;
                if (o1.getStartT().contains(":")){
                    time1 = Long.parseLong(o1.getStartT().split(":")[0])*60 + Long.parseLong(o1.getStartT().split(":")[1]);
                }
                if (o2.getStartT().contains(":")){
                    time2 = Long.parseLong(o2.getStartT().split(":")[0])*60 + Long.parseLong(o2.getStartT().split(":")[1]);
                }
                return (int) (time1-time2);
            }
        };
        // Collections.sort is stable, so plans with equal start times keep their relative order.
        Collections.sort(cPlanList,com);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed by a reply (a copy), the screen would otherwise keep taking the replies meant
        // for the next channel screen.
        manager.unRegisterReceiver(this);
    }

    @Override
    public void onBackPressedSupport() {
        // Back always reports RESULT_OK to the caller and unregisters before the activity
        // finishes.
        setResult(RESULT_OK);
        manager.unRegisterReceiver(this);
        super.onBackPressedSupport();
    }
}
