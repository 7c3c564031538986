/*
 * Shows and drives one pump channel of the connected device: the user reads and edits its work
 * mode, speed, direction and timing, and each edit is sent to the device as a command. onCreate
 * picks the channel's bean from the application's device model by the "position" extra and opens
 * the socket manager, registering this activity for replies; initView then queries the device for
 * the current mode's parameters. Click handlers validate input, write it into the bean, show a
 * progress dialog and send a command through SendUtil. onSocketReadResponse reads the reply kind
 * from header bytes 9 and 11, writes fields back into the same bean and calls setView to redraw.
 * Between replies two timers keep the screen moving: MyCountDownTimer counts down the single mode,
 * and pRunnable counts finished cycles in the time and volume modes; the bean, the start button's
 * label and isCanOperate together are the state every handler reads.
 */
package com.sysato.f4_plus.activity.sp04;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.Sp04ModeAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;
import com.sysato.f4_plus.view.RxDialogSureCancel;
import com.sysato.f4_plus.view.RxProgressBar;
import com.orhanobut.logger.Logger;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements ISocketActionListener so the manager opened in onCreate can deliver device replies
 * here; only onSocketReadResponse has a body, the other callbacks are empty. The work modes
 * handled are 1 (single_mode), 3 (time_mode) and 4 (volume_mode), as mapped from the mode list.
 */
public class Sp04ChannelActivity extends BaseActivity implements ISocketActionListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.arrow)
    ImageView imgArrow;
    /**
     * Created once by initListPopupWindow and reused for every mode selection; showListPopupWindow
     * anchors it to the toolbar each time it opens.
     */
    ListPopupWindow listPopupWindow = null;

    /**
     * 传过来的模块名
     */
    String nick;
    /**
     * Same object as this; the anonymous listeners pass it to showProgressDialog, where a bare
     * this would mean the listener, not the activity.
     */
    Activity mActivity;
    /**
     * Set to true only in onDestroy; MyCountDownTimer checks it so a tick or finish still queued
     * after destruction does not touch the views.
     */
    boolean isDestory;
    /**
     * Manager for the device's IP; this activity registers as a receiver in onCreate and
     * unregisters in onDestroy, so replies reach onSocketReadResponse only while the screen
     * exists.
     */
    IConnectionManager manager;
    /**
     * The channel's entry in the application's device model, edited in place by click handlers and
     * reply parsing alike. It stays null when the channel list has no entry at position, and
     * initView and setView then return early.
     */
    DeviceBean.Sp04ChannelBean sp04ChannelBean;

    @BindView(R.id.mode_name_txt) TextView modenameTxt;
    @BindView(R.id.circle_direction_img) ImageView circleDirImg;
    @BindView(R.id.btn_volume_start)Button btnVolumeStart;
    @BindView(R.id.cover_view) View coverView;
    @BindView(R.id.btn_restart) Button btnRestart;

    //开关机后是否可操作
    boolean isCanOperate=true;

    @BindView(R.id.select_mode_layout) LinearLayout selectModeLayout;
    /**
     * Labels for the mode popup. Their order matters because the item listener maps index 0, 1 and
     * 2 to work modes 1, 3 and 4.
     */
    List<String> modeList=new ArrayList<>();
    /**
     * Adapter over modeList, created once; its null check in initListPopupWindow also makes the
     * listener setup run only once.
     */
    Sp04ModeAdapter sortAadapter;

    @BindView(R.id.copy_volume_img) LinearLayout copyVolumeImg;
    @BindView(R.id.volume_value_unit) TextView volumeUnit;

    //转速循环时间界面
    @BindView(R.id.volume_layout) LinearLayout volumeLayout;
    @BindView(R.id.volume_value_des_txt) TextView volumeValueDesTxt;
    @BindView(R.id.volume_value_txt) TextView volumeValueTxt;
    @BindView(R.id.volume_cycles_num_txt) TextView volumeCycleNumTxt;
    @BindView(R.id.cycle_times_layout) LinearLayout cycletimesLayout;
    @BindView(R.id.cumulative_work_times_txt) TextView totalWorkTimesTxt;
    @BindView(R.id.total_work_times_layout) LinearLayout totalWorkTimesLayout;
    @BindView(R.id.volume_velocity_value) TextView volumeVelocityVlueTxt;
    @BindView(R.id.volume_velocity_layout) LinearLayout volumeVelocityLayout;
    @BindView(R.id.volume_rotate_speed_txt) TextView volumeRotateSppedTxt;
    @BindView(R.id.volume_rotate_speed_layout) LinearLayout volumeRotateSpeedLayout;
    @BindView(R.id.volume_time_txt) TextView volumeTimeTxt; //暂停时间
    /**
     * Ring behind the pump icon: while running it gets the refrensh_progressbar background and the
     * rotate animation; while idle it shows ring_bg_off or no background.
     */
    @BindView(R.id.circle_Img) ProgressBar circleImg;
    @BindView(R.id.buttom_layout) LinearLayout buttomLayout;
    /**
     * Cycle progress for modes 3 and 4: the max is the target cycle count and the progress is the
     * finished count, both taken from the bean in setView and advanced by pRunnable.
     */
    @BindView(R.id.volume_processbar) RxProgressBar volumeProgressBar;

    //剩余体积、剩余时间
    @BindView(R.id.manual_layout) LinearLayout manualLayout;
    @BindView(R.id.manual_work_time_txt) TextView manualWorkTimeTxt;
    @BindView(R.id.manual_add_volume_txt) TextView manualAddVolumeTxt;
    @BindView(R.id.manual_rotating_speed_value) TextView manualRotateSpeedTxt;
    @BindView(R.id.manual_velocity_value) TextView manualVelocityTxt;
    @BindView(R.id.manual_rotate_speed_layout) LinearLayout manualRotateSpeedLayout;
    @BindView(R.id.manual_velocity_layout) LinearLayout manualVelocitySpeedLayout;
    /**
     * Toggle handled by the manual_switch_time_volume click case, which swaps byVolume and redraws
     * the single-mode texts.
     */
    @BindView(R.id.manual_switch_time_volume) ImageView switchTimeOrVolumeImg;
    /**
     * Built in onCreate as an endless one-second linear turn around the view's center; the same
     * instance is reattached to circleImg wherever a run starts.
     */
    RotateAnimation rotate;//旋转动画

    //暂停时间
    OptionsPickerView pvOptions1;
    //运行时间
    OptionsPickerView pvOptions2;
    //单次模式运行时间
    OptionsPickerView pvOptions3;

    //单次模式显示方式：1体积可设置，2时间可设置
    int byVolume;
    /**
     * Caption above the single-mode value. setManualTimeShow sets it to set_volume when byVolume
     * is 1 and to set_work_times when byVolume is 2. byVolume starts at 0, and only setView and
     * the switch click give it 1 or 2, so before the first redraw the caption and both value views
     * are left untouched.
     */
    @BindView(R.id.set_work_times_txt) TextView setworkTimesTxt;

    /**
     * One decimal place, so 12.34 becomes "12.3". onCreate forces US symbols with a '.' separator
     * because several reply branches feed this output back into Float.parseFloat, which would
     * throw on a comma separator.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    PopupWindow popupWindow;

    /**
     * Index into the channel list and the first value of every command sent; it defaults to 0 when
     * the intent has no "position" extra.
     */
    int position;//模块ID

    /**
     * Created with no looper argument during field setup, which runs on the thread building the
     * activity, so pRunnable runs on that thread and can update views directly.
     */
    Handler pHandler = new Handler();

    @Override
    protected int getLayout() {
        return R.layout.view_sp04_channel_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nick = getIntent().getStringExtra("nick");
        position=getIntent().getIntExtra("position",0);
        mActivity = this;
        // The size check keeps get(position) from throwing when the channel list is shorter than
        // expected; sp04ChannelBean then stays null.
        if(MyApplication.getInstance().getDeviceBean().getSp04ChannelBeans().size()>position){
            sp04ChannelBean=MyApplication.getInstance().getDeviceBean().getSp04ChannelBeans().get(position);
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        initMainToolBar(nick);
        manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        // Registration comes before initView, so this activity is already a receiver when the
        // first query goes out.
        manager.registerReceiver(this);

        // The later setDuration(1000) replaces the 300 ms set just before, so one full turn takes
        // one second. The fill-after and repeat settings are applied twice with the same values.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);//设置动画持续时间
        rotate.setFillAfter(true); //设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setDuration(1000);
        rotate.setFillAfter(true); //设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setInterpolator(new LinearInterpolator()); //不停顿
        rotate.setRepeatCount(Animation.INFINITE); //不断重复
        circleImg.setAnimation(rotate);
        // Called last because it reads sp04ChannelBean and fills the popup from modeList.
        initView();
    }
    /**
     * Builds the popups and the time lists, then, if a bean exists, sends the query that matches
     * the stored work mode. The screen is not drawn from the bean here; setView runs only when a
     * reply comes back. Each of the three query codes sent here has a branch with the same value
     * on header byte 11 in onSocketReadResponse, and each of those branches ends in setView. A
     * work mode other than 1, 3 or 4 sends nothing.
     */
    private void initView() {
        modeList.add(getString(R.string.single_mode));
        modeList.add(getString(R.string.time_mode));
        modeList.add(getString(R.string.volume_mode));
        initListPopupWindow();

        initPopupWindow();
        initTimePickList();

        if(sp04ChannelBean==null){
            return;
        }
        //查询当前模式的工作参数
        if(sp04ChannelBean.getWorkmode()==1){
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0b, new int[]{position})));
        }else if(sp04ChannelBean.getWorkmode()==3){

            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0e, new int[]{position})));
        }else if(sp04ChannelBean.getWorkmode()==4){
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x13, new int[]{position})));
        }

    }

    /**
     * Redraws the whole screen from the bean and restarts whichever timer matches the current
     * mode. It runs after every full status reply, so it must be safe to call again and again
     * while the pump is running.
     */
    private void setView() {
        // Cleared on every redraw; only the mode 4 branch writes "ml" back.
        volumeUnit.setText("");
        if(sp04ChannelBean==null){
            return;
        }
        isCanOperate=true;
        // Direction icon: the _on variants while stopped (modeswitch 0) and the _off variants
        // while running. A direction other than 0 or 1 leaves the previous icon in place.
        if(sp04ChannelBean.getModeswitch()==0) {
            if (sp04ChannelBean.getRotatedirect() == 0) {
                circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_on);
            } else if(sp04ChannelBean.getRotatedirect() == 1){
                circleDirImg.setBackgroundResource(R.mipmap.clockwise_on);
            }
        }else{
            if (sp04ChannelBean.getRotatedirect() == 0) {
                circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_off);
            } else if(sp04ChannelBean.getRotatedirect() == 1){
                circleDirImg.setBackgroundResource(R.mipmap.clockwise_off);
            }
        }

        // Any pending cycle tick is dropped before the mode branches may post a new one. Without
        // this, each reply received during a run would add another chain, and cycles would be
        // counted twice as fast.
        pHandler.removeCallbacks(pRunnable);

        // Single mode; every other work mode falls to the cycle layout in the else branch.
        if(sp04ChannelBean.getWorkmode()==1){
            volumeLayout.setVisibility(View.GONE);
            modenameTxt.setText(getString(R.string.single_mode));
            manualLayout.setVisibility(View.VISIBLE);
            buttomLayout.setVisibility(View.VISIBLE);
            btnRestart.setVisibility(View.GONE);

            manualRotateSpeedTxt.setText(decimalFormat.format(sp04ChannelBean.getRotatespeed()));
            manualVelocityTxt.setText(decimalFormat.format(sp04ChannelBean.getFlowRate()));

            // runMode 2 makes the volume the set value (byVolume 1); any other runMode is treated
            // as time-set (byVolume 2). A redraw overwrites any choice made with the switch
            // button.
            if(sp04ChannelBean.getRunMode()==2){
                byVolume=1;
            }else{
                byVolume=2;
            }
            // A time-set run of zero length has nothing to count down: both texts are filled
            // directly with "--" ml and a zero time, and setManualTimeShow is skipped.
            if(sp04ChannelBean.getRunMode()==1
                    &&sp04ChannelBean.getSingleAddTime()==0){
                setVolumeText(manualAddVolumeTxt,"--");
                setTimeModeTimeShow(manualWorkTimeTxt, AppUtil.geTCountdowns(0));
            }else{
                setManualTimeShow();
            }

            circleImg.setVisibility(View.VISIBLE);

            // Running: the controls are covered and locked, and the count-down is rebuilt from the
            // remaining amount the device reported.
            if(sp04ChannelBean.getModeswitch()==1) {
                isCanOperate=false;
                coverView.setVisibility(View.VISIBLE);
                circleImg.setBackgroundResource(R.drawable.refrensh_progressbar);
                btnVolumeStart.setText(getString(R.string.stop));
                // Seconds left. For volume-set runs this is remainVolume × 60 / flowRate, so 30
                // left at a flow of 10 gives 180 s. For time-set runs remainTime is in
                // milliseconds, so 45000 gives 45 s. A volume-set run with zero flow keeps 0,
                // which gives a timer with no time.
                long manulatime = 0;
                if(sp04ChannelBean.getRunMode()==2 && sp04ChannelBean.getFlowRate() > 0){
                    manulatime = (long) (sp04ChannelBean.getRemainVolume()*60/ sp04ChannelBean.getFlowRate());
                }else if(sp04ChannelBean.getRunMode()==1){
                    manulatime = sp04ChannelBean.getRemainTime()/1000;
                }
                if(!(sp04ChannelBean.getRunMode()==1&&sp04ChannelBean.getSingleAddTime()==0)) {
                    // Only one count-down may drive the two text views, so a previous one is
                    // finished and cancelled before the new timer is created with one-second
                    // steps.
                    if (myCountDownTimer != null) {
                        myCountDownTimer.onFinish();
                        myCountDownTimer.cancel();
                        myCountDownTimer = null;
                    }

                    myCountDownTimer = new MyCountDownTimer(manulatime * 1000, 1000);
                    myCountDownTimer.start();
                }
            }else{
                // Stopped single mode: controls unlocked and the ring shown idle.
                isCanOperate=true;
                btnVolumeStart.setText(getString(R.string.start));
                coverView.setVisibility(View.GONE);
                circleImg.setBackgroundResource(R.drawable.ring_bg_off);
            }

        }else{
            // Cycle modes 3 and 4 share this layout; the manual layout is hidden and the total
            // cycle count is shown.
            manualLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.VISIBLE);
            buttomLayout.setVisibility(View.VISIBLE);
            totalWorkTimesTxt.setText(sp04ChannelBean.getTotalNum()+"");

            //半圆进度条
            circleImg.setAnimation(rotate);
            circleImg.setVisibility(View.VISIBLE);
            // The progress max is the target count and the progress is the finished count; a
            // finished count of 0 also resets the bar.
            volumeProgressBar.setMaxProgress(sp04ChannelBean.getTagertNum()+0);
            if( sp04ChannelBean.getWorkedNum()==0){
                volumeProgressBar.setProgress(sp04ChannelBean.getWorkedNum()+0);
                volumeProgressBar.reset();
            }else{
                volumeProgressBar.setProgress(sp04ChannelBean.getWorkedNum()+0);
            }

            // Stopped. A finished count above 0 means the run was paused part way, so the button
            // offers carry_on and the restart button appears. With no cycles done, the button
            // offers a fresh start and restart stays hidden.
            if(sp04ChannelBean.getModeswitch()==0) {
                circleImg.animate().cancel();
                circleImg.setBackgroundResource(R.drawable.ring_bg_off);
                circleImg.setVisibility(View.INVISIBLE);

                if (sp04ChannelBean.getWorkedNum() > 0) {
                    btnRestart.setVisibility(View.VISIBLE);
                    btnVolumeStart.setText(getString(R.string.carry_on));
                    circleImg.setBackground(null);
                } else {
                    btnVolumeStart.setText(getString(R.string.Start));
                    btnRestart.setVisibility(View.GONE);
                }
            }else{
                // Running: the ring spins, the controls are locked behind coverView and the button
                // offers stop.
                circleImg.setBackgroundResource(R.drawable.refrensh_progressbar);
                isCanOperate=false;
                btnVolumeStart.setText(getString(R.string.stop));
                coverView.setVisibility(View.VISIBLE);
            }

            // Runtime and stoptime are held in milliseconds and shown in seconds through
            // geTCountdowns.
            if(sp04ChannelBean.getWorkmode()==3){ //转速模式
                volumeRotateSppedTxt.setText(""+decimalFormat.format(sp04ChannelBean.getRotatespeed()));
                volumeVelocityVlueTxt.setText(decimalFormat.format(sp04ChannelBean.getFlowRate()));

                copyVolumeImg.setVisibility(View.GONE);
                modenameTxt.setText(getString(R.string.time_mode));
                setTimeModeTimeShow(volumeValueTxt,AppUtil.geTCountdowns(sp04ChannelBean.getRuntime()/1000));
                volumeValueDesTxt.setText(getString(R.string.set_work_times));
                volumeCycleNumTxt.setText(""+sp04ChannelBean.getTagertNum());
                //暂停时间
                setTimeModeTimeShow(volumeTimeTxt,AppUtil.geTCountdowns(sp04ChannelBean.getStoptime()/1000));

                if(sp04ChannelBean.getModeswitch()==1){
                    // The first tick comes after one run plus one pause: runtime 60000 and
                    // stoptime 30000 post pRunnable 90 s ahead. pRunnable then reposts itself with
                    // the same span.
                    pHandler.postDelayed(pRunnable, sp04ChannelBean.getRuntime() + sp04ChannelBean.getStoptime());
                }

            }else if(sp04ChannelBean.getWorkmode()==4){ //体积模式
                volumeUnit.setText("ml");
                volumeCycleNumTxt.setText(""+sp04ChannelBean.getTagertNum());
                volumeRotateSppedTxt.setText(""+decimalFormat.format(sp04ChannelBean.getRotatespeed()));
                volumeVelocityVlueTxt.setText(decimalFormat.format(sp04ChannelBean.getFlowRate()));

                copyVolumeImg.setVisibility(View.VISIBLE);
                modenameTxt.setText(getString(R.string.volume_mode));
                // The set volume shows as a plain number with one decimal; the unit comes from
                // volumeUnit.
                volumeValueTxt.setText(""+decimalFormat.format(sp04ChannelBean.getVolumeAdd()));
                volumeValueDesTxt.setText(getString(R.string.set_volume_));

                //已经开始转动
                if(sp04ChannelBean.getModeswitch()==1){
                    // One cycle lasts stoptime plus the pumping time, volumeAdd × 60 × 1000 /
                    // flowRate ms. A volume of 50 at a flow of 25 pumps for 120000 ms, and with a
                    // 30000 ms pause that gives 150000 ms. With zero flow no tick is posted, since
                    // the division would have no finite result.
                    if(sp04ChannelBean.getFlowRate()!=0){
                        pHandler.postDelayed(pRunnable,(long) (sp04ChannelBean.getStoptime() + sp04ChannelBean.getVolumeAdd()*60 * 1000 /sp04ChannelBean.getFlowRate()));
                    }
                }

                //暂停时间
                setTimeModeTimeShow(volumeTimeTxt,AppUtil.geTCountdowns(sp04ChannelBean.getStoptime()/1000));

            }
        }

    }

    /**
     * Writes content with an "ml" suffix and makes the suffix 17 dp, so "12.5" becomes "12.5ml"
     * with the span on offsets 4 to 6. The placeholder "--" gets no suffix and a span that covers
     * no characters, so it shows as it is.
     */
    void setVolumeText(TextView textView,String content){
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(AppUtil.dp2px(17));
        SpannableString msp;
        if(content.equals("--")){
            msp = new SpannableString(content);
            msp.setSpan(sizeSpan2, content.length(), content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }else{
            msp = new SpannableString(content+"ml");
            msp.setSpan(sizeSpan2,content.length(),content.length()+2,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(msp);
    }

    /**
     * 手动模式-时间或体积
     */
    private void setManualTimeShow() {
        // Fills the single-mode value views from the set amounts, not the remaining ones; the
        // count-down's onFinish calls it to put the texts back. A zero singleAddTime turns the
        // volume into "--", and a volume-set run with zero flow shows a zero time.
        String timeStr = "";
        String volumeStr = "";
        if(sp04ChannelBean.getRunMode()==2){ //可设置体积、时间

            volumeStr = ""+decimalFormat.format(sp04ChannelBean.getSingleAddVolume());
            if(sp04ChannelBean.getFlowRate()>0){
                timeStr =  AppUtil.geTCountdowns( sp04ChannelBean.getSingleAddTime()/1000);
            }else{
                timeStr =  AppUtil.geTCountdowns(0);
            }
            Logger.i("可设置体积-时间："+timeStr);
        }else{
            volumeStr = ""+decimalFormat.format(sp04ChannelBean.getSingleAddVolume());
            timeStr =  AppUtil.geTCountdowns( sp04ChannelBean.getSingleAddTime()/1000);
        }

        if(sp04ChannelBean.getSingleAddTime()==0){ //若单次时间为0，则体积显示为”--“，显示格式为”--_ml“
            volumeStr="--";
        }

        // Both "--ml" and "12.5ml" keep the unit in the last two characters, which is where the
        // span below goes.
        String volume = volumeStr+"ml";

        SpannableString msp = new SpannableString(volume);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(AppUtil.dp2px(17));
        AbsoluteSizeSpan sizeSpan3 = new AbsoluteSizeSpan(AppUtil.dp2px(17));
        AbsoluteSizeSpan sizeSpan4 = new AbsoluteSizeSpan(AppUtil.dp2px(17));

        msp.setSpan(sizeSpan2,volumeStr.length(),volumeStr.length()+2,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString spanText = new SpannableString(timeStr);
        // The span offsets match the time layout the pickers build, "HHh MMmin SSs". In "01h 05min
        // 30s" they cover "h " at 2 to 4, "min" at 6 to 9 and "s" at 12 to 13. A time string
        // shorter than 13 characters makes setSpan throw IndexOutOfBoundsException.
        spanText.setSpan(sizeSpan2,2,4,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanText.setSpan(sizeSpan3,6,9,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanText.setSpan(sizeSpan4,12,13,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Volume-set: manualWorkTimeTxt shows the volume and manualAddVolumeTxt shows the time.
        // Time-set swaps the two views. MyCountDownTimer.onTick keeps the same assignment.
        if(byVolume==1){ //体积可设置
            setworkTimesTxt.setText(getString(R.string.set_volume));
            manualWorkTimeTxt.setText(msp);
            manualAddVolumeTxt.setText(spanText);
        }else if(byVolume==2){ //时间可设置
            setworkTimesTxt.setText(getString(R.string.set_work_times));
            manualWorkTimeTxt.setText(spanText);
            manualAddVolumeTxt.setText(msp);
        }
    }

    /**
     * Writes a time string into tvTime with its unit letters at 17 dp, using the same fixed
     * offsets as setManualTimeShow; timeStr must be at least 13 characters long.
     */
    private void setTimeModeTimeShow(TextView tvTime, String timeStr){
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(AppUtil.dp2px(17));
        AbsoluteSizeSpan sizeSpan3 = new AbsoluteSizeSpan(AppUtil.dp2px(17));
        AbsoluteSizeSpan sizeSpan4 = new AbsoluteSizeSpan(AppUtil.dp2px(17));
        Logger.i("content:"+ timeStr+"-length:"+timeStr.length());

        SpannableString spanText = new SpannableString(timeStr);
        spanText.setSpan(sizeSpan2,2,4,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanText.setSpan(sizeSpan3,6,9,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanText.setSpan(sizeSpan4,12,13,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvTime.setText(spanText);
    }

    /**
     * Builds the mode popup once; both null checks make repeat calls harmless. A selection writes
     * the new work mode into the bean before any reply, stops a running count-down, closes the
     * popup and sends the switch command with position and the new mode. The screen is redrawn
     * only when a parsed reply calls setView.
     */
    private void initListPopupWindow() {
        if (listPopupWindow == null) {
            listPopupWindow = new ListPopupWindow(mContext);
        }

        if (sortAadapter == null) {
            sortAadapter = new Sp04ModeAdapter(mContext,R.layout.sp04_mode_select_item_layout,modeList);
            listPopupWindow.setAdapter(sortAadapter);
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                    // Index order follows modeList: 0 (single_mode) sets 1, 1 (time_mode) sets 3,
                    // and 2 (volume_mode) sets 4.
                    if(i==0){
                        sp04ChannelBean.setWorkmode(1);
                    }else if(i==1){
                        sp04ChannelBean.setWorkmode(3);
                    }else if(i==2){
                        sp04ChannelBean.setWorkmode(4);
                    }
                    // The single-mode count-down must not keep writing into the views of the
                    // layout being left; onFinish runs first to reset the controls.
                    if (myCountDownTimer != null) {
                        myCountDownTimer.onFinish();
                        myCountDownTimer.cancel();
                        myCountDownTimer = null;
                    }

                    listPopupWindow.dismiss();

                    // The same dialog pairing as every command path: showProgressDialog now and
                    // dismissDelayDialog(5000), while onSocketReadResponse dismisses the dialog on
                    // any reply.
                    showProgressDialog(mActivity, -1);
                    dismissDelayDialog(5000);
                    //切换模式
                    SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 9, new int[]{position, sp04ChannelBean.getWorkmode()})));
                }
            });
            // Turns the arrow back to 0 degrees; showListPopupWindow turned it to 180 on opening.
            listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    imgArrow.animate().setDuration(500).rotation(0).start();
                }
            });

        }
    }

    /**
     * 构造时间选择器数据
     */
    List<String> hourList=new ArrayList<>();
    List<String> minList=new ArrayList<>();
    /**
     * Fills hourList with "00" to "99" and minList with "00" to "59", padded to two digits so
     * every time string built from them has the fixed length the span offsets need. Index i holds
     * the text of i, so parsing the selected entry gives back the picker index. minList serves
     * both the minute and the second column. It is called once from initView; a second call would
     * append duplicates.
     */
    private void initTimePickList(){
        for(int i=0;i<100;i++){
            if(i<10){
                hourList.add("0"+i);
            }else {
                hourList.add(i+"");
            }

        }
        for(int i=0;i<60;i++){
            if(i<10){
                minList.add("0"+i);
            }else {
                minList.add(i+"");
            }
        }

    }

    /**
     * 修改细胞模式后的，提示弹窗
     */
    private void initPopupWindow() {
        // Full-screen window over a translucent layout. With touch turned off, touches go to the
        // window underneath, and the null bitmap gives an empty background drawable.
        View contentView = getLayoutInflater().inflate(R.layout.sp04_translucent_view, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * One handler for every clickable control, chosen by view id. The parameter editors and the
     * copy button check isCanOperate first and do nothing while a run is in progress. btn_restart
     * and btn_volume_start do not check it, and select_mode_layout checks the button label
     * instead. Each confirmed edit updates the bean, shows a progress dialog and sends a command
     * whose first value is position.
     */
    @OnClick({R.id.btn_restart,R.id.select_mode_layout,R.id.copy_volume_img,R.id.volume_time_txt,R.id.volume_velocity_layout,R.id.volume_rotate_speed_layout,
                R.id.volume_value_txt,R.id.cycle_times_layout,R.id.total_work_times_layout,R.id.manual_velocity_layout,R.id.manual_rotate_speed_layout,
                R.id.btn_volume_start,
            R.id.circle_direction_img,R.id.manual_work_time_txt,R.id.manual_switch_time_volume})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.select_mode_layout: //更改培养模式
                // The button label doubles as the run state: while it reads stop, the mode cannot
                // be changed.
                if (btnVolumeStart.getText().toString().equals(getString(R.string.stop))) {
                    return;
                }
                showListPopupWindow(toolbar);
                break;
            // Restart clears the finished count, marks the channel running and starts a new tick
            // chain before sending. The start command here ends with 1, where the plain start and
            // carry_on paths send 0.
            case R.id.btn_restart:  //重新开始
                circleImg.setBackgroundResource(R.drawable.refrensh_progressbar);
                circleImg.setAnimation(rotate);
                circleImg.setVisibility(View.VISIBLE);
                btnRestart.setVisibility(View.GONE);
                btnVolumeStart.setText(getString(R.string.stop));
                isCanOperate=false;
                coverView.setVisibility(View.VISIBLE);
                if(sp04ChannelBean.getRotatedirect()==1){
                    circleDirImg.setBackgroundResource(R.mipmap.clockwise_off);
                }else if(sp04ChannelBean.getRotatedirect()==0){
                    circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_off);
                }
                // modeswitch is set locally so pRunnable keeps reposting before any reply confirms
                // the start.
                sp04ChannelBean.setModeswitch(1);
                sp04ChannelBean.setWorkedNum(0);
                volumeProgressBar.setProgress(0);
                volumeProgressBar.reset();

                showProgressDialog(mActivity, -1);
                dismissDelayDialog(5000);
                // The same cycle length as in setView: stoptime plus volumeAdd × 60 × 1000 /
                // flowRate ms in mode 4, and runtime plus stoptime otherwise.
                if(sp04ChannelBean.getWorkmode()==4) {  //体积模式按体积和流速计算一轮时间
                    pHandler.postDelayed(pRunnable, (long) (sp04ChannelBean.getStoptime() + sp04ChannelBean.getVolumeAdd() * 60 * 1000 / sp04ChannelBean.getFlowRate()));
                }else{
                    pHandler.postDelayed(pRunnable, sp04ChannelBean.getRuntime() + sp04ChannelBean.getStoptime());
                }

                SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0a, new int[]{position,sp04ChannelBean.getWorkmode(),1,1})));

                break;
            // Edits the single-mode set value: a volume dialog when the volume is the set value
            // (byVolume 1), and an hour/minute/second picker when the time is (byVolume 2). A
            // byVolume of 0 opens nothing.
            case R.id.manual_work_time_txt:
                if(!isCanOperate){
                    return;
                }

                if (byVolume == 1) {//剩余体积
                    final RxDialogEditSureCancel volumeDialog=new RxDialogEditSureCancel(mContext,3);
                    volumeDialog.setTitle(getString(R.string.set_volume_));
                    volumeDialog.setContent(getString(R.string.set_volume_hint));
                    volumeDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            volumeDialog.dismiss();
                        }
                    });
                    volumeDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String showValue = volumeDialog.getEditText().getText().toString();

                            // Empty or zero input is refused with a toast, and the dialog stays
                            // open.
                            if(TextUtils.isEmpty(showValue)){
                                ToastUtil.show(getString(R.string.value_is_null));
                                return;
                            }

                            if(Double.parseDouble(showValue)==0){
                                ToastUtil.show(getString(R.string.value_is_zero_));
                                return;
                            }
                            // The volume becomes the set value, and the time is derived from it
                            // when there is a flow: 20 at a flow of 10 gives 20 × 60 × 1000 / 10 =
                            // 120000 ms. With zero flow the previous time is kept.
                            sp04ChannelBean.setRunMode(2);
                            sp04ChannelBean.setSingleAddVolume( Float.parseFloat(showValue));
                            if(sp04ChannelBean.getFlowRate()>0){
                                sp04ChannelBean.setSingleAddTime((long) (sp04ChannelBean.getSingleAddVolume()*60*1000/sp04ChannelBean.getFlowRate()));
                            }
                            setManualTimeShow();

                            // The float is split into four bytes and sent after position and
                            // runMode.
                            byte[] data = AppUtil.floatToBytes(sp04ChannelBean.getSingleAddVolume());
                            // MSG_PROPERTY is 2 only for the duration of the resend call and is
                            // back at 0 right after; the same bracket appears around the other
                            // sends that use it.
                            MyApplication.MSG_PROPERTY = 2;
                            showProgressDialog(mActivity, -1);
                            dismissDelayDialog(5000);
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0c, new int[]{position,sp04ChannelBean.getRunMode(),data[0],data[1],data[2],data[3]})));
                            MyApplication.MSG_PROPERTY = 0;

                            volumeDialog.dismiss();
                        }
                    });
                    volumeDialog.show();
                } else if (byVolume == 2) {//剩余时间
                    //自定义布局中的控件初始化及事件处理
                    pvOptions3 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            sp04ChannelBean.setRunMode(1);
                            sp04ChannelBean.setSingleAddTime((options1 * 3600
                                    + options2 * 60 + options3) * 1000);
                            sp04ChannelBean.setSingleAddVolume(sp04ChannelBean.getSingleAddTime() * sp04ChannelBean.getFlowRate() / 1000 / 60);
                            // An all-zero selection shows a hint and "--", but it is still stored
                            // and sent, since this branch does not return.
                            if(options1==0&&options2==0&&options3==0) {
                                ToastUtil.show(getString(R.string.set_work_times_hint));
                                if (byVolume == 1) {//体积
                                    setVolumeText(manualWorkTimeTxt,"--");
                                    setTimeModeTimeShow(manualAddVolumeTxt,AppUtil.geTCountdowns(0));
                                } else if (byVolume == 2) {//时间
                                    setTimeModeTimeShow(manualWorkTimeTxt,AppUtil.geTCountdowns(sp04ChannelBean.getSingleAddTime()/1000));
                                    setVolumeText(manualAddVolumeTxt,"--");
                                }
                            }else{
                                setManualTimeShow();
                            }

                            // Time values go out as the first four bytes from longToBytes2.
                            byte[] data = AppUtil.longToBytes2(sp04ChannelBean.getSingleAddTime());
                            MyApplication.MSG_PROPERTY = 2;
                            showProgressDialog(mActivity, -1);
                            dismissDelayDialog(5000);
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0c, new int[]{position,sp04ChannelBean.getRunMode(),data[0],data[1],data[2],data[3]})));
                            MyApplication.MSG_PROPERTY = 0;
                        }
                    }).setCancelText(getString(R.string.cancel)).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                        // The custom layout replaces the library's buttons, so submit must call
                        // returnData itself to fire onOptionsSelect before dismissing.
                        @Override
                        public void customLayout(View v) {
                            final TextView tvDescription = v.findViewById(R.id.description_txt);

                            final Button tvCancel = v.findViewById(R.id.btnCancel);
                            final Button tvSubmit = v.findViewById(R.id.btnSubmit);
                            final TextView tvTitle = v.findViewById(R.id.tvTitle);
                            tvTitle.setText(getString(R.string.set_work_times));
                            tvDescription.setText(getString(R.string.set_manual_work_times_hint));

                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pvOptions3.returnData();
                                    pvOptions3.dismiss();
                                }
                            });

                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pvOptions3.dismiss();
                                }
                            });
                        }
                    }).setSubmitText(getString(R.string.sure))
                            .setContentTextSize(20)
                            .setSubCalSize(17)
                            .setLabels("h","min","s")
                            .setTitleText(getString(R.string.set_pump_rotate_direction))
                            .setOutSideCancelable(true)
                            .setSubmitColor(Color.parseColor("#00aeff"))
                            .setCancelColor(Color.parseColor("#00aeff"))
                            .setTitleBgColor(0xFFFFFFFF)
                            .setTextColorCenter(Color.parseColor("#333333"))
                            .setCyclic(true,true,true)
                            .build();
                    // Three columns: hours 00 to 99, then minList for the minutes and again for
                    // the seconds.
                    pvOptions3.setNPicker(hourList, minList, minList);
                    pvOptions3.show();
                }
                break;

            // Flow-rate edit in the single mode. It sets speed mode 1 and derives the rotation
            // speed from the channel's rate.
            case R.id.manual_velocity_layout://流速

                if(!isCanOperate){
                    return;
                }
                RxDialogEditSureCancel mDialog=new RxDialogEditSureCancel(mContext,3);
                mDialog.setTitle(getString(R.string.set_flow_rate_));
                mDialog.setContent(getString(R.string.set_flow_rate_hint));
                mDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
                mDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String showValue = mDialog.getEditText().getText().toString();

                        if(TextUtils.isEmpty(showValue)){
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }
                        if(Double.parseDouble(showValue)==0){
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }

                        // With a known rate, the rotation this flow implies must stay between 0.1
                        // and 350. At a rate of 0.5, a flow of 200 means 400 and is refused, and a
                        // flow of 0.04 means 0.08 and is refused. With a rate of 0 both bounds are
                        // skipped.
                        if(sp04ChannelBean.getRate()>0&&Float.parseFloat(showValue)/sp04ChannelBean.getRate()<0.1){
                            ToastUtil.show(getString(R.string.value_is_less_then_)+showValue);
                            return;
                        }
                        if(sp04ChannelBean.getRate()>0&&Float.parseFloat(showValue)/sp04ChannelBean.getRate()>350){
                            ToastUtil.show(getString(R.string.value_is_large_then_)+showValue);
                            return;
                        }
                        sp04ChannelBean.setSpeedMode(1);
                        sp04ChannelBean.setFlowRate(Float.parseFloat(showValue));
                        if(sp04ChannelBean.getRate()>0) {
                            manualRotateSpeedTxt.setText(""+decimalFormat.format(Float.parseFloat(showValue) / sp04ChannelBean.getRate()));
                            sp04ChannelBean.setRotatespeed(Float.parseFloat(showValue) / sp04ChannelBean.getRate());
                        }
                        // Keeps the set time consistent with the set volume at the new flow: 20 at
                        // a flow of 40 gives 30000 ms.
                        if(sp04ChannelBean.getFlowRate()!=0){
                            sp04ChannelBean.setSingleAddTime((long) (sp04ChannelBean.getSingleAddVolume()*60 * 1000 /sp04ChannelBean.getFlowRate()));
                        }
                        // Shown through Double.toString rather than decimalFormat, so an input of
                        // 5 reads "5.0" and 12.345 keeps all its digits.
                        manualVelocityTxt.setText(""+Double.parseDouble(showValue));

                        setManualTimeShow();

                        byte[] data = AppUtil.floatToBytes(sp04ChannelBean.getFlowRate());
                        MyApplication.MSG_PROPERTY = 2;
                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        // The command carries position, work mode, speed mode 1 and the four flow
                        // bytes.
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0d, new int[]{position,sp04ChannelBean.getWorkmode(),sp04ChannelBean.getSpeedMode(),data[0],data[1],data[2],data[3]})));
                        MyApplication.MSG_PROPERTY = 0;

                        mDialog.dismiss();
                    }
                });
                mDialog.show();

                break;
            // Rotation-speed edit in the single mode: the value must be above 0 and at most 350.
            // It sets speed mode 2, and the flow follows as speed × rate, so 100 at a rate of 0.3
            // gives 30.
            case R.id.manual_rotate_speed_layout: //转速
                if(!isCanOperate){
                    return;
                }
                RxDialogEditSureCancel mDialog2=new RxDialogEditSureCancel(mContext,3);
                mDialog2.setTitle(getString(R.string.set_rotate_speed_));
                mDialog2.setContent(getString(R.string.set_sesnormode_rotate_speed_hint));
                mDialog2.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog2.dismiss();
                    }
                });
                mDialog2.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String showValue = mDialog2.getEditText().getText().toString();

                        if(TextUtils.isEmpty(showValue)){
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }
                        if(Double.parseDouble(showValue)==0){
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }
                        if(Double.parseDouble(showValue)>350){
                            ToastUtil.show(getString(R.string.value_is_large_then_)+"350");
                            return;
                        }
                        sp04ChannelBean.setSpeedMode(2);
                        sp04ChannelBean.setRotatespeed(Float.parseFloat(showValue));
                        sp04ChannelBean.setFlowRate(Float.parseFloat(showValue)*sp04ChannelBean.getRate());
                        if(sp04ChannelBean.getFlowRate()!=0){
                            sp04ChannelBean.setSingleAddTime((long) (sp04ChannelBean.getSingleAddVolume()*60 * 1000 /sp04ChannelBean.getFlowRate()));
                        }

                        manualRotateSpeedTxt.setText(decimalFormat.format(Double.parseDouble(showValue)));
                        manualVelocityTxt.setText(decimalFormat.format(Double.parseDouble(showValue)*sp04ChannelBean.getRate()));
                        setManualTimeShow();

                        // The value sent here is the rotation speed, not the flow; the speed-mode
                        // value in the command tells the two apart.
                        byte[] data = AppUtil.floatToBytes(sp04ChannelBean.getRotatespeed());
                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0d, new int[]{position,sp04ChannelBean.getWorkmode(),sp04ChannelBean.getSpeedMode(),data[0],data[1],data[2],data[3]})));

                        mDialog2.dismiss();
                    }
                });
                mDialog2.show();

                break;
            // Start and stop. The label of btnVolumeStart is the state: the single mode toggles
            // between start and stop, and the cycle modes move among start, stop and carry_on. Any
            // other label does nothing.
            case R.id.btn_volume_start: //启动
                if(sp04ChannelBean.getWorkmode()==1){
                    // Start in the single mode: the views switch to running and the start command
                    // goes out first. The count-down that follows is optional, and each early
                    // return below leaves the pump started with static texts.
                    if(btnVolumeStart.getText().toString().equals(getString(R.string.start))){
                        if(sp04ChannelBean.getRotatedirect()==1){
                            circleDirImg.setBackgroundResource(R.mipmap.clockwise_off);
                        }else if(sp04ChannelBean.getRotatedirect()==0){
                            circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_off);
                        }
                        circleImg.setBackgroundResource(R.drawable.refrensh_progressbar);
                        circleImg.setAnimation(rotate);
                        circleImg.setVisibility(View.VISIBLE);
                        btnVolumeStart.setText(getString(R.string.stop));
                        coverView.setVisibility(View.VISIBLE);
                        isCanOperate=false;

                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        //启动单次模式
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0a, new int[]{position,sp04ChannelBean.getWorkmode(),1,0})));

                        if(myCountDownTimer!=null) {
                            myCountDownTimer.cancel();//终止之前的任务
                            myCountDownTimer = null;
                        }
                        long manulatime=0; //多少秒
                        // Flow per second: flowRate / 60 in flow mode, and speed × rate / 60 in
                        // rotation mode; a flow of 30 gives 0.5 per second.
                        double rate=0;  //ml/s
                        if(sp04ChannelBean.getSpeedMode()==1){   //流速模式
                            rate = sp04ChannelBean.getFlowRate()/ 60.0f;
                        }else{ //转速模式
                            rate = sp04ChannelBean.getRotatespeed()*sp04ChannelBean.getRate()/ 60.0;
                        }
                        if(rate==0){
                            return;
                        }
                        if(sp04ChannelBean.getRunMode()==1&&sp04ChannelBean.getSingleAddTime()==0){ //单次时间为0时不启动倒计时
                            return;
                        }
                        // A "--" in either text means there is no usable set value, so no
                        // count-down starts.
                        if(manualWorkTimeTxt.getText().toString().contains("--")){
                            return;
                        }
                        if(manualAddVolumeTxt.getText().toString().contains("--")){
                            return;
                        }
                        // Volume-set: seconds = volume / rate, so 10 at 0.5 per second runs 20 s.
                        // Both remaining values are seeded from the set values because onTick
                        // counts them down.
                        if(sp04ChannelBean.getRunMode()==2){  //可设置体积
                            if(rate>0) {
                                manulatime = (long) (sp04ChannelBean.getSingleAddVolume() / rate); //ml/(ml/s)秒
                            }
                            Logger.i("实时："+sp04ChannelBean.getSingleAddVolume());
                            sp04ChannelBean.setRemainVolume(sp04ChannelBean.getSingleAddVolume());
                            sp04ChannelBean.setRemainTime(sp04ChannelBean.getSingleAddTime());
                        }else if(sp04ChannelBean.getRunMode()==1) { //可设置时间
                            manulatime =sp04ChannelBean.getSingleAddTime()/1000;

                            sp04ChannelBean.setRemainTime(manulatime*1000);
                            sp04ChannelBean.setRemainVolume(sp04ChannelBean.getSingleAddVolume());
                        }
                        Logger.i("单次模式跑的时长："+manulatime);
                        // Ticks every second for manulatime seconds; onFinish then returns the
                        // screen to idle.
                        myCountDownTimer = new MyCountDownTimer(manulatime * 1000, 1000);
                        myCountDownTimer.start();
                    }else{ //停止
                        if(sp04ChannelBean.getRotatedirect()==1){
                            circleDirImg.setBackgroundResource(R.mipmap.clockwise_on);
                        }else if(sp04ChannelBean.getRotatedirect()==0){
                            circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_on);
                        }
                        if(myCountDownTimer!=null) {
                            myCountDownTimer.onFinish();
                            myCountDownTimer.cancel();//终止之前的任务
                            myCountDownTimer = null;
                        }
                        coverView.setVisibility(View.GONE);
                        isCanOperate=true;
                        circleImg.setBackgroundResource(R.drawable.ring_bg_off);
                        circleImg.setVisibility(View.VISIBLE);
                        btnVolumeStart.setText(getString(R.string.start));

                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0a, new int[]{position,sp04ChannelBean.getWorkmode(),0,0})));
                    }

                }else{
                    // Fresh start in a cycle mode: modeswitch is set locally and the first tick is
                    // posted before the command is sent, so counting starts from the press, not
                    // from the reply. With zero flow in mode 4 no tick is posted.
                    if(btnVolumeStart.getText().toString().equals(getString(R.string.start))){
                        btnVolumeStart.setText(getString(R.string.stop));
                        btnRestart.setVisibility(View.GONE);
                        isCanOperate=false;
                        circleImg.setBackgroundResource(R.drawable.refrensh_progressbar);
                        coverView.setVisibility(View.VISIBLE);
                        sp04ChannelBean.setModeswitch(1);
                        if(sp04ChannelBean.getRotatedirect()==1){
                            circleDirImg.setBackgroundResource(R.mipmap.clockwise_off);
                        }else if(sp04ChannelBean.getRotatedirect()==0){
                            circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_off);
                        }
                        if(sp04ChannelBean.getWorkmode()==4) {  //体积模式按体积和流速计算一轮时间
                            if(sp04ChannelBean.getFlowRate()!=0) {
                                pHandler.postDelayed(pRunnable, (long) (sp04ChannelBean.getStoptime() + sp04ChannelBean.getVolumeAdd() * 60 * 1000 / sp04ChannelBean.getFlowRate()));
                            }
                        }else{
                            pHandler.postDelayed(pRunnable, sp04ChannelBean.getRuntime() + sp04ChannelBean.getStoptime());
                        }

                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0a, new int[]{position,sp04ChannelBean.getWorkmode(),1,0})));
                    }else if(btnVolumeStart.getText().toString().equals(getString(R.string.carry_on))){ //继续
                        btnVolumeStart.setText(getString(R.string.stop));
                        btnRestart.setVisibility(View.GONE);
                        circleImg.setBackgroundResource(R.drawable.refrensh_progressbar);
                        sp04ChannelBean.setModeswitch(1);
                        isCanOperate=false;
                        coverView.setVisibility(View.VISIBLE);
                        if(sp04ChannelBean.getRotatedirect()==1){
                            circleDirImg.setBackgroundResource(R.mipmap.clockwise_off);
                        }else if(sp04ChannelBean.getRotatedirect()==0){
                            circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_off);
                        }

                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        circleImg.setAnimation(rotate);
                        circleImg.setVisibility(View.VISIBLE);

                        //继续
                        if(sp04ChannelBean.getWorkmode()==4){ //体积模式
                            pHandler.postDelayed(pRunnable, (long) (sp04ChannelBean.getStoptime() + sp04ChannelBean.getVolumeAdd() * 60 * 1000 / sp04ChannelBean.getFlowRate()));
                        }else { //转速模式
                            pHandler.postDelayed(pRunnable, sp04ChannelBean.getRuntime() + sp04ChannelBean.getStoptime());
                        }
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0a, new int[]{position,sp04ChannelBean.getWorkmode(),1,0})));
                    }else if(btnVolumeStart.getText().toString().equals(getString(R.string.stop))){ //停止
                        coverView.setVisibility(View.GONE);
                        if(sp04ChannelBean.getRotatedirect()==1){
                            circleDirImg.setBackgroundResource(R.mipmap.clockwise_on);
                        }else if(sp04ChannelBean.getRotatedirect()==0){
                            circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_on);
                        }
                        isCanOperate=true;
                        btnVolumeStart.setText(getString(R.string.carry_on));
                        circleImg.setBackgroundResource(R.drawable.ring_bg_off);
                        btnRestart.setVisibility(View.VISIBLE);
                        pHandler.removeCallbacks(pRunnable);

                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        circleImg.animate().cancel();
                        circleImg.setBackground(null);
                        circleImg.setVisibility(View.GONE);
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0a, new int[]{position,sp04ChannelBean.getWorkmode(),0,0})));
                    }
                }
                break;
            // Swaps which of the two single-mode views shows the time and which the volume; a
            // byVolume of 0 becomes 1.
            case R.id.manual_switch_time_volume: //时间体积切换
                if(!isCanOperate){
                    return;
                }
                if (byVolume == 1) {//时间
                    byVolume = 2;
                } else {
                    byVolume = 1;
                }

                setManualTimeShow();
                break;
            // Picker row 0 is clockwise and sets direction 1, and row 1 is counterclockwise and
            // sets 0. The icon changes at once, and the acknowledgement redraws it from the bean.
            case R.id.circle_direction_img: //转动方向  0逆时针，1顺时针
                if(!isCanOperate){
                    return;
                }
                final List<String> items = new ArrayList<>();
                items.add(getString(R.string.clockwise));
                items.add(getString(R.string.counterclockwise));
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this,new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        int direction = -1;
                        if (options1 == 0) {
                            sp04ChannelBean.setRotatedirect(1);
                            circleDirImg.setBackgroundResource(R.mipmap.clockwise_on);
                            direction=1;
                        } else {
                            sp04ChannelBean.setRotatedirect(0);
                            circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_on);
                            direction=0;
                        }
                        MyApplication.MSG_PROPERTY = 2;
                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x02, new int[]{position, direction})));
                        MyApplication.MSG_PROPERTY = 0;
                    }
                }).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.sure))
                        .setContentTextSize(20)
                        .setSubCalSize(17)
                        .setTitleText(getString(R.string.set_pump_rotate_direction))
                        .setTitleSize(16)
                        .setTitleColor(Color.parseColor("#555555"))
                        .setOutSideCancelable(true)
                        .setSubmitColor(Color.parseColor("#00aeff"))
                        .setCancelColor(Color.parseColor("#00aeff"))
                        .setTitleBgColor(0xFFFFFFFF)
                        .setTextColorCenter(Color.parseColor("#333333"))
                        .build();
                pvOptions.setPicker(items);
                pvOptions.show();
                break;

            // Pause time for the cycle modes. A zero selection is refused. Otherwise the time is
            // shown and stored in milliseconds, so 0 h 1 min 30 s gives 90000, and it is sent with
            // the command code for mode 3 or mode 4. In any other mode the bean and text change,
            // but nothing is sent.
            case R.id.volume_time_txt: //暂停时间

                if(!isCanOperate){
                    return;
                }
                //自定义布局中的控件初始化及事件处理
                pvOptions1 = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        if(options1==0&&option2==0&&options3==0){
                            ToastUtil.show(getString(R.string.set_pause_times_hint));
                            return;
                        }
                        setTimeModeTimeShow(volumeTimeTxt,hourList.get(options1) + "h " + minList.get(option2)
                                + "min " + minList.get(options3) + "s");
                        sp04ChannelBean.setStoptime((Integer.parseInt(hourList.get(options1))
                                * 3600 + Integer.parseInt(minList.get(option2)) * 60 + Integer.parseInt(minList.get(options3)))*1000);

                        byte[] data = AppUtil.longToBytes2(sp04ChannelBean.getStoptime());

                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        if(sp04ChannelBean.getWorkmode()==3) {
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x10, new int[]{position, data[0], data[1], data[2], data[3]})));
                        }else if(sp04ChannelBean.getWorkmode()==4){
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x15, new int[]{position, data[0], data[1], data[2], data[3]})));
                        }
                    }
                }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvDescription = v.findViewById(R.id.description_txt);
                        final Button tvCancel = v.findViewById(R.id.btnCancel);
                        final Button tvSubmit = v.findViewById(R.id.btnSubmit);
                        final TextView tvTitle = v.findViewById(R.id.tvTitle);
                        tvTitle.setText(getString(R.string.set_pause_times));
                        tvDescription.setText(getString(R.string.set_pause_times_hint));
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvOptions1.returnData();
                                pvOptions1.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvOptions1.dismiss();
                            }
                        });
                    }
                }).setCancelText(getString(R.string.cancel)).setCyclic(true, true, true)
                        .setSubmitText(getString(R.string.sure))
                        .setContentTextSize(20)
                        .setSubCalSize(17)
                        .setTitleText(getString(R.string.set_pause_times))
                        .setTitleSize(16)
                        .setLabels("h", "min","s")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setOutSideCancelable(true)
                        .setCyclic(true, true, true)
                        .setSubmitColor(Color.parseColor("#00aeff"))
                        .setCancelColor(Color.parseColor("#00aeff"))
                        .setTitleBgColor(0xFFFFFFFF)
                        .setTextColorCenter(Color.parseColor("#333333"))
                        .build();
                pvOptions1.setNPicker(hourList, minList, minList);
                pvOptions1.show();
                break;

            // Flow edit for the cycle modes, with the same 0.1 to 350 rotation bounds as the
            // single-mode dialog. There is no set time here, so nothing else is recomputed.
            case R.id.volume_velocity_layout://流速
                if(!isCanOperate){
                    return;
                }
                RxDialogEditSureCancel volumemDialog=new RxDialogEditSureCancel(mContext,3);
                volumemDialog.setTitle(getString(R.string.set_flow_rate_));
                volumemDialog.setContent(getString(R.string.set_flow_rate_hint));
                volumemDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        volumemDialog.dismiss();
                    }
                });
                volumemDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String showValue = volumemDialog.getEditText().getText().toString();

                        if(TextUtils.isEmpty(showValue)){
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }

                        if(Double.parseDouble(showValue)==0){
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }

                        if(sp04ChannelBean.getRate()>0&&Float.parseFloat(showValue)/sp04ChannelBean.getRate()<0.1){
                            ToastUtil.show(getString(R.string.value_is_less_then_)+showValue);
                            return;
                        }
                        if(sp04ChannelBean.getRate()>0&&Float.parseFloat(showValue)/sp04ChannelBean.getRate()>350){
                            ToastUtil.show(getString(R.string.value_is_large_then_)+showValue);
                            return;
                        }
                            sp04ChannelBean.setSpeedMode(1);
                            sp04ChannelBean.setFlowRate(Float.parseFloat(showValue));

                            byte[] data = AppUtil.floatToBytes(sp04ChannelBean.getFlowRate());
                            volumeVelocityVlueTxt.setText(decimalFormat.format(Float.parseFloat(showValue)));

                            if(sp04ChannelBean.getRate()>0) {
                                volumeRotateSppedTxt.setText(""+decimalFormat.format(Float.parseFloat(showValue) / sp04ChannelBean.getRate()));
                                sp04ChannelBean.setRotatespeed(Float.parseFloat(showValue) / sp04ChannelBean.getRate());
                            }
                            volumemDialog.dismiss();

                            showProgressDialog(mActivity, -1);
                            dismissDelayDialog(5000);
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0d, new int[]{position,sp04ChannelBean.getWorkmode(),sp04ChannelBean.getSpeedMode(),data[0],data[1],data[2],data[3]})));

                    }
                });
                volumemDialog.show();

                break;
            // Rotation edit for the cycle modes. The flow follows as speed × rate, and the
            // rotation value is what is sent, under speed mode 2.
            case R.id.volume_rotate_speed_layout: //转速
                if(!isCanOperate){
                    return;
                }
                RxDialogEditSureCancel volumeRotateSpeedDialog=new RxDialogEditSureCancel(mContext,3);
                volumeRotateSpeedDialog.setTitle(getString(R.string.set_rotate_speed_));
                volumeRotateSpeedDialog.setContent(getString(R.string.set_sesnormode_rotate_speed_hint));
                volumeRotateSpeedDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        volumeRotateSpeedDialog.dismiss();
                    }
                });
                volumeRotateSpeedDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String showValue = volumeRotateSpeedDialog.getEditText().getText().toString();

                        if(TextUtils.isEmpty(showValue)){
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }
                        if(Double.parseDouble(showValue)==0){
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }
                        if(Double.parseDouble(showValue)>350){
                            ToastUtil.show(getString(R.string.value_is_large_then_)+"350");
                            return;
                        }
                        sp04ChannelBean.setSpeedMode(2);
                        sp04ChannelBean.setRotatespeed(Float.parseFloat(showValue));
                        sp04ChannelBean.setFlowRate(Float.parseFloat(showValue)*sp04ChannelBean.getRate());

                        byte[] data = AppUtil.floatToBytes(sp04ChannelBean.getRotatespeed());

                        volumeRotateSppedTxt.setText(decimalFormat.format(Double.parseDouble(showValue)));
                        volumeVelocityVlueTxt.setText(decimalFormat.format(Float.parseFloat(showValue)*sp04ChannelBean.getRate()));
                        volumeRotateSpeedDialog.dismiss();

                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0d, new int[]{position,sp04ChannelBean.getWorkmode(),sp04ChannelBean.getSpeedMode(),data[0],data[1],data[2],data[3]})));
                    }
                });
                volumeRotateSpeedDialog.show();

                break;

            // Clears the total count after confirmation. The bean is zeroed at once, but the text
            // changes only when the acknowledgement for mode 3 or 4 arrives.
            case R.id.total_work_times_layout: //累计圈数清零
                if(!isCanOperate){
                    return;
                }
                RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(mContext);
                rxDialogSureCancel.setTitle(getString(R.string.total_work_times_zero_));
                rxDialogSureCancel.setContent(getString(R.string.total_work_times_zero_hint));
                rxDialogSureCancel.getSureView().setText(getString(R.string.sure));
                rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.dismiss();
                    }
                });
                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sp04ChannelBean.setTotalNum(0);
                        rxDialogSureCancel.dismiss();
                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        if(sp04ChannelBean.getWorkmode()==3) {
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x12, new int[]{position})));
                        }else if(sp04ChannelBean.getWorkmode()==4){
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x17, new int[]{position})));
                        }
                    }
                });
                rxDialogSureCancel.show();
                break;
            // Target cycle count. The upper bound 4294967295 is the largest unsigned 32-bit value,
            // the most the four sent bytes can hold. A new target also zeroes the finished count;
            // the bar and label update on the acknowledgement.
            case R.id.cycle_times_layout: //设置循环圈数
                if(!isCanOperate){
                    return;
                }
                RxDialogEditSureCancel mDialogCycles=new RxDialogEditSureCancel(mContext,2);
                mDialogCycles.setTitle(getString(R.string.set_cycle_times));
                mDialogCycles.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogCycles.dismiss();
                    }
                });
                mDialogCycles.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String showValue = mDialogCycles.getEditText().getText().toString();

                        if(TextUtils.isEmpty(showValue)){
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }

                        if(Double.parseDouble(showValue)==0){
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }
                        if(Double.parseDouble(showValue)>4294967295.0){
                            ToastUtil.show(getString(R.string.value_is_large_then_)+"4294967295");
                            return;
                        }
                        sp04ChannelBean.setTagertNum( Long.parseLong(showValue));
                        sp04ChannelBean.setWorkedNum(0);
                        byte[] data = AppUtil.longToBytes2(sp04ChannelBean.getTagertNum());
                        mDialogCycles.dismiss();

                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        if(sp04ChannelBean.getWorkmode()==3) {
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x11, new int[]{position, data[0], data[1], data[2], data[3]})));
                        }else if(sp04ChannelBean.getWorkmode()==4){
                            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x16, new int[]{position, data[0], data[1], data[2], data[3]})));
                        }
                    }
                });
                mDialogCycles.show();
                break;
            // One control with two editors: both the volume dialog and the runtime picker are
            // built, and only the one for the current mode is shown, the picker in mode 3 and the
            // dialog in mode 4. In other modes nothing appears.
            case R.id.volume_value_txt: //设置运行时间或体积
                if(!isCanOperate){
                    return;
                }

                //体积模式：设置体积
                RxDialogEditSureCancel volumeValueDialog=new RxDialogEditSureCancel(mContext,3);
                volumeValueDialog.setTitle(getString(R.string.set_volume_));
                volumeValueDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        volumeValueDialog.dismiss();
                    }
                });
                volumeValueDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String showValue = volumeValueDialog.getEditText().getText().toString();

                        if(TextUtils.isEmpty(showValue)){
                            ToastUtil.show(getString(R.string.value_is_null));
                            return;
                        }
                        if(Double.parseDouble(showValue)==0){
                            ToastUtil.show(getString(R.string.value_is_zero_));
                            return;
                        }
                        // The volume must be above 0 and at most 1000000. The command carries
                        // position, the fixed value 2 and four float bytes, and the text is
                        // refreshed by the acknowledgement branch.
                        if(Double.parseDouble(showValue)>1000000){
                            ToastUtil.show(getString(R.string.value_is_large_then_)+"1000000");
                            return;
                        }
                        sp04ChannelBean.setVolumeAdd(Float.parseFloat(showValue) );
                        byte[] data = AppUtil.floatToBytes(sp04ChannelBean.getVolumeAdd());
                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);

                        MyApplication.MSG_PROPERTY = 2;
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x14, new int[]{position,2,data[0], data[1], data[2], data[3]})));

                        MyApplication.MSG_PROPERTY = 0;
                        volumeValueDialog.dismiss();
                    }
                });

                //转速模式：设置运行时间
                pvOptions2 = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // A zero runtime is refused. Otherwise it is shown, stored in milliseconds
                        // (2 min gives 120000) and sent as four bytes.
                        if(options1==0&&option2==0&&options3==0){
                            ToastUtil.show(getString(R.string.can_not_set_00_00_00));
                            return;
                        }
                        setTimeModeTimeShow(volumeValueTxt,hourList.get(options1) + "h " + minList.get(option2)
                                + "min " + minList.get(options3) + "s");
                        sp04ChannelBean.setRuntime((Integer.parseInt(hourList.get(options1))
                                * 3600 + Integer.parseInt(minList.get(option2)) * 60 + Integer.parseInt(minList.get(options3))) * 1000);
                        showProgressDialog(mActivity, -1);
                        dismissDelayDialog(5000);
                        byte[] data = AppUtil.longToBytes2(sp04ChannelBean.getRuntime());
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(9, 0x0f, new int[]{position, data[0], data[1], data[2], data[3]})));
                    }
                }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvDescription = v.findViewById(R.id.description_txt);
                        final Button tvCancel = v.findViewById(R.id.btnCancel);
                        final Button tvSubmit = v.findViewById(R.id.btnSubmit);
                        final TextView tvTitle = v.findViewById(R.id.tvTitle);
                        tvTitle.setText(getString(R.string.set_work_times));
                        tvDescription.setText(getString(R.string.work_times_is_zero));
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvOptions2.returnData();
                                pvOptions2.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvOptions2.dismiss();
                            }
                        });
                    }
                }).setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.sure))
                        .setContentTextSize(20)
                        .setSubCalSize(17)
                        .setTitleText(getString(R.string.set_work_times))
                        .setTitleSize(16)
                        .setCyclic(true, true, true)
                        .setLabels("h", "min","s")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setOutSideCancelable(true)
                        .setSubmitColor(Color.parseColor("#00aeff"))
                        .setCancelColor(Color.parseColor("#00aeff"))
                        .setTitleBgColor(0xFFFFFFFF)
                        .setTextColorCenter(Color.parseColor("#333333"))
                        .build();
                pvOptions2.setNPicker(hourList, minList, minList);
                if(sp04ChannelBean.getWorkmode()==3) {
                    pvOptions2.show();
                }
                if(sp04ChannelBean.getWorkmode()==4){
                    volumeValueDialog.show();
                }

                break;

            // Opens the copy screen with the bean and position; its result comes back to
            // onActivityResult under TO_SP04_PUMP_COPY_VOLUME_ACT.
            case R.id.copy_volume_img: //复制体积
                if(!isCanOperate){
                    return;
                }
                Intent intent=new Intent(this, Sp04CopyVolumeActivity.class);
                intent.putExtra("sp04_model",sp04ChannelBean);
                intent.putExtra("position",position);
                startActivityForResult(intent,Constants.TO_SP04_PUMP_COPY_VOLUME_ACT);
                break;

        }
    }

    /**
     * 显示模式选择弹窗
     */
    private void showListPopupWindow(View anchor) {
        // ListPopupWindow的内容来自适配器
        listPopupWindow.setAnchorView(anchor);
        // Full width under the anchor and as tall as its items. The arrow turns to 180 degrees,
        // and the dismiss listener turns it back.
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setModal(true);// 设置是否是模式
        listPopupWindow.show();// 显示弹窗
        imgArrow.animate().setDuration(500).rotation(180).start();
    }

    /**
     * Handles every reply. It closes the progress dialog, clears MyApplication.isReSend, logs the
     * header and body bytes as signed decimals joined by '-', and drops bodies that fail verify2.
     * The reply kind is read from header byte 11, with byte 9 equal to 0x59. Full status replies
     * are parsed into the bean and redrawn with setView. Set commands get a success toast and at
     * most a small view refresh from values the click handler already stored.
     */
    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data,String tag) {
        Logger.i("onSocketReadResponse_Thread:"+Thread.currentThread().getName());
        dismissProgressDialog();
        MyApplication.isReSend=false;
        String s = "";
        for(int i =0;i<data.getHeadBytes().length;i++){
            s += data.getHeadBytes()[i]+"-";
        }
        Logger.i("head-B："+s);

        s = "";
        for(int i =0;i<data.getBodyBytes().length;i++){
            s += data.getBodyBytes()[i]+"-";
        }
        Logger.i("body-B："+s);

        byte[] body = data.getBodyBytes();

        if(!SocketWriteCmd.verify2(data.getBodyBytes())){
            return;
        }

        // Parsing reads fixed body offsets and parses numbers; any exception, such as a body too
        // short for its branch, ends the handling with no message.
        try {
            // Status reply layout: body[3] run switch, [4] pump state, [5] speed mode, [6..9] flow
            // or rotation speed, [10] direction, [11] runMode, [12..15] set amount, [16..19]
            // remaining amount. Each four-byte time is parsed in base 16 from the text
            // bytesToHexFun2 returns.
            if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==(byte)0x0b){ //查询泵状态信息
                sp04ChannelBean.setModeswitch(body[3]);
                sp04ChannelBean.setPumpstate(body[4]);
                sp04ChannelBean.setSpeedMode(body[5]);
                if(sp04ChannelBean.getSpeedMode()==1){ //流速模式
                    sp04ChannelBean.setFlowRate(AppUtil.getUnsigned32(body[6],body[7],body[8],body[9]));
                    if(sp04ChannelBean.getRate()>0) {
                        // Rotation is derived from flow and rounded to one decimal through
                        // decimalFormat: a flow of 25 at a rate of 0.3 gives 83.33, stored as
                        // 83.3.
                        sp04ChannelBean.setRotatespeed(Float.parseFloat(decimalFormat.format(sp04ChannelBean.getFlowRate() / sp04ChannelBean.getRate())));
                    }
                }else{ //转速模式
                    sp04ChannelBean.setRotatespeed(AppUtil.getUnsigned32(body[6],body[7],body[8],body[9]));
                    sp04ChannelBean.setFlowRate(sp04ChannelBean.getRotatespeed()*sp04ChannelBean.getRate());
                }
                sp04ChannelBean.setRotatedirect(body[10]);
                sp04ChannelBean.setRunMode(body[11]);
                if(sp04ChannelBean.getRunMode()==1){//单次模式下设置时间
                    sp04ChannelBean.setSingleAddTime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[12], body[13], body[14], body[15]}),16) );
                    sp04ChannelBean.setRemainTime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[16],body[17],body[18],body[19]}),16) );

                    // Time-set run: the volumes follow from milliseconds × flow / 1000 / 60, so
                    // 120000 ms at a flow of 10 gives 20.
                    sp04ChannelBean.setSingleAddVolume(sp04ChannelBean.getSingleAddTime()*sp04ChannelBean.getFlowRate()/1000/60);
                    sp04ChannelBean.setRemainVolume(sp04ChannelBean.getRemainTime()*sp04ChannelBean.getFlowRate()/1000/60);
                }else{ //单次模式下设置体积
                    sp04ChannelBean.setSingleAddVolume(AppUtil.getUnsigned32(body[12],body[13],body[14],body[15]));
                    sp04ChannelBean.setRemainVolume(AppUtil.getUnsigned32(body[16],body[17],body[18],body[19]));
                    // Volume-set run: the times follow from volume × 60 × 1000 / flow, and stay as
                    // they were when the flow is 0.
                    if(sp04ChannelBean.getFlowRate()>0){
                        sp04ChannelBean.setSingleAddTime((long) (sp04ChannelBean.getSingleAddVolume()*60 * 1000 /sp04ChannelBean.getFlowRate()));
                        sp04ChannelBean.setRemainTime((long) (sp04ChannelBean.getRemainVolume()*60 * 1000 /sp04ChannelBean.getFlowRate()));
                    }
                }

                // Writes the bean back into the shared channel list at position, so the device
                // model holds the latest status.
                MyApplication.getInstance().getDeviceBean().getSp04ChannelBeans().set(position,sp04ChannelBean);
                setView();
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==(byte)0x09){ //工作模式查询
                // Mode reply: body[2] is the work mode and [3] the direction, and the rest of the
                // layout depends on the mode. In every case modeswitch becomes 0, so the screen is
                // drawn stopped.
                sp04ChannelBean.setWorkmode(body[2]);
                sp04ChannelBean.setRotatedirect(body[3]);
                if(sp04ChannelBean.getWorkmode()==1){
                    sp04ChannelBean.setModeswitch(0);
                    // Mode 1 layout: runMode [4], set amount [5..8], rate [9..12], speed mode
                    // [13], flow or rotation [14..17]. The remaining amount is read from the same
                    // bytes as the set amount.
                    sp04ChannelBean.setRunMode(body[4]);
                    sp04ChannelBean.setSpeedMode(body[13]);

                    sp04ChannelBean.setRate(AppUtil.getUnsigned32(body[9],body[10],body[11],body[12]));
                    if(sp04ChannelBean.getSpeedMode()==1){ //流速模式
                        sp04ChannelBean.setFlowRate(AppUtil.getUnsigned32(body[14],body[15],body[16],body[17]));
                        if(sp04ChannelBean.getRate()>0){
                            sp04ChannelBean.setRotatespeed(Float.parseFloat(decimalFormat.format(sp04ChannelBean.getFlowRate()/sp04ChannelBean.getRate())));
                        }
                    }else{//转速模式
                        sp04ChannelBean.setRotatespeed(AppUtil.getUnsigned32(body[14],body[15],body[16],body[17]));
                        sp04ChannelBean.setFlowRate(sp04ChannelBean.getRotatespeed()*sp04ChannelBean.getRate());
                    }

                    if(sp04ChannelBean.getRunMode()==1){//单次模式下设置时间
                        sp04ChannelBean.setSingleAddTime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[5], body[6], body[7], body[8]}),16) );
                        sp04ChannelBean.setRemainTime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[5],body[6],body[7],body[8]}),16) );

                        sp04ChannelBean.setSingleAddVolume(sp04ChannelBean.getSingleAddTime()*sp04ChannelBean.getFlowRate()/1000/60);
                        sp04ChannelBean.setRemainVolume(sp04ChannelBean.getRemainTime()*sp04ChannelBean.getFlowRate());
                    }else{ //单次模式下设置体积
                        sp04ChannelBean.setSingleAddVolume(AppUtil.getUnsigned32(body[5],body[6],body[7],body[8]));
                        sp04ChannelBean.setRemainVolume(AppUtil.getUnsigned32(body[5],body[6],body[7],body[8]));
                        if(sp04ChannelBean.getFlowRate()>0){
                            sp04ChannelBean.setSingleAddTime((long) (sp04ChannelBean.getSingleAddVolume()*60* 1000 / sp04ChannelBean.getFlowRate()));
                            sp04ChannelBean.setRemainTime((long) (sp04ChannelBean.getRemainVolume()*60* 1000 / sp04ChannelBean.getFlowRate()));
                        }
                    }
                }else if(sp04ChannelBean.getWorkmode()==3){
                    // Modes 3 and 4 share a layout: [4..7] runtime or volume, [8..11] stoptime,
                    // [12..15] target, [16..19] finished, [20..23] total, [24..27] rate, [28]
                    // speed mode, [29..32] flow or rotation. Pending ticks are removed because
                    // modeswitch is forced to 0.
                    sp04ChannelBean.setRuntime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[4], body[5], body[6], body[7]}),16) );
                    sp04ChannelBean.setStoptime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[8], body[9], body[10], body[11]}),16) );
                    sp04ChannelBean.setTagertNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[12], body[13], body[14], body[15]}),16) );
                    sp04ChannelBean.setWorkedNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[16], body[17], body[18], body[19]}),16) );
                    sp04ChannelBean.setTotalNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[20], body[21], body[22], body[23]}),16) );

                    sp04ChannelBean.setRate(AppUtil.getUnsigned32(body[24],body[25],body[26],body[27]));
                    sp04ChannelBean.setSpeedMode(body[28]);

                    pHandler.removeCallbacks(pRunnable);
                    sp04ChannelBean.setModeswitch(0);

                    if(sp04ChannelBean.getSpeedMode()==1){ //流速模式
                        sp04ChannelBean.setFlowRate(AppUtil.getUnsigned32(body[29],body[30],body[31],body[32]));
                        if(sp04ChannelBean.getRate()>0) {
                            sp04ChannelBean.setRotatespeed(Float.parseFloat(decimalFormat.format(sp04ChannelBean.getFlowRate() / sp04ChannelBean.getRate())));
                        }
                    }else{ //转速模式
                        sp04ChannelBean.setRotatespeed(AppUtil.getUnsigned32(body[29],body[30],body[31],body[32]));
                        sp04ChannelBean.setFlowRate(sp04ChannelBean.getRotatespeed()*sp04ChannelBean.getRate());
                    }

                }else if(sp04ChannelBean.getWorkmode()==4){
                    sp04ChannelBean.setVolumeAdd(AppUtil.getUnsigned32(body[4],body[5],body[6],body[7]));
                    sp04ChannelBean.setStoptime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[8], body[9], body[10], body[11]}),16) );
                    sp04ChannelBean.setTagertNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[12], body[13], body[14], body[15]}),16) );
                    sp04ChannelBean.setWorkedNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[16], body[17], body[18], body[19]}),16) );
                    sp04ChannelBean.setTotalNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[20], body[21], body[22], body[23]}),16) );

                    sp04ChannelBean.setRate(AppUtil.getUnsigned32(body[24],body[25],body[26],body[27]));
                    sp04ChannelBean.setSpeedMode(body[28]);

                    pHandler.removeCallbacks(pRunnable);
                    sp04ChannelBean.setModeswitch(0);

                    if(sp04ChannelBean.getSpeedMode()==1){ //流速模式
                        sp04ChannelBean.setFlowRate(AppUtil.getUnsigned32(body[29],body[30],body[31],body[32]));
                        if(sp04ChannelBean.getRate()>0) {
                            sp04ChannelBean.setRotatespeed(Float.parseFloat(decimalFormat.format(sp04ChannelBean.getFlowRate() / sp04ChannelBean.getRate())));
                        }
                    }else{ //转速模式
                        sp04ChannelBean.setRotatespeed(AppUtil.getUnsigned32(body[29],body[30],body[31],body[32]));
                        sp04ChannelBean.setFlowRate(sp04ChannelBean.getRotatespeed()*sp04ChannelBean.getRate());
                    }
                }
                setView();
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x0e){ //转速循环模式信息
                // Mode 3 detail reply, with offsets one byte later than in the mode reply: [3] run
                // switch, [4] direction, [5..8] runtime, [9..12] stoptime, [13..16] target,
                // [17..20] finished, [21..24] total, [29] speed mode, [30..33] flow or rotation.
                // The rate is not read here, so the stored rate is used.
                sp04ChannelBean.setModeswitch(body[3]);
                sp04ChannelBean.setSpeedMode(body[29]);
                sp04ChannelBean.setRotatedirect(body[4]);
                sp04ChannelBean.setRuntime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[5], body[6], body[7], body[8]}),16) );
                sp04ChannelBean.setStoptime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[9], body[10], body[11], body[12]}),16) );
                sp04ChannelBean.setTagertNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[13], body[14], body[15], body[16]}),16) );
                sp04ChannelBean.setWorkedNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[17], body[18], body[19], body[20]}),16) );
                sp04ChannelBean.setTotalNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[21], body[22], body[23], body[24]}),16) );

                if(sp04ChannelBean.getSpeedMode()==1){ //流速模式
                    sp04ChannelBean.setFlowRate(AppUtil.getUnsigned32(body[30],body[31],body[32],body[33]));
                    if(sp04ChannelBean.getRate()>0) {
                        sp04ChannelBean.setRotatespeed(Float.parseFloat(decimalFormat.format(sp04ChannelBean.getFlowRate() / sp04ChannelBean.getRate())));
                    }
                }else{ //转速模式
                    sp04ChannelBean.setRotatespeed(AppUtil.getUnsigned32(body[30],body[31],body[32],body[33]));
                    sp04ChannelBean.setFlowRate(sp04ChannelBean.getRotatespeed()*sp04ChannelBean.getRate());
                }

                setView();
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x13){ //体积模式信息
                // Mode 4 detail reply: the same layout as the mode 3 one, with the volume at
                // [5..8] in place of the runtime, plus the rate at [25..28].
                sp04ChannelBean.setModeswitch(body[3]);
                sp04ChannelBean.setSpeedMode(body[29]);
                sp04ChannelBean.setRotatedirect(body[4]);
                sp04ChannelBean.setVolumeAdd(AppUtil.getUnsigned32(body[5],body[6],body[7],body[8]));
                sp04ChannelBean.setStoptime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[9], body[10], body[11], body[12]}),16) );
                sp04ChannelBean.setTagertNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[13], body[14], body[15], body[16]}),16) );
                sp04ChannelBean.setWorkedNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[17], body[18], body[19], body[20]}),16) );
                sp04ChannelBean.setTotalNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[21], body[22], body[23], body[24]}),16) );

                sp04ChannelBean.setRate(AppUtil.getUnsigned32(body[25],body[26],body[27],body[28]));
                if(sp04ChannelBean.getSpeedMode()==1){ //流速模式
                    sp04ChannelBean.setFlowRate(AppUtil.getUnsigned32(body[30],body[31],body[32],body[33]));
                    if(sp04ChannelBean.getRate()>0) {
                        sp04ChannelBean.setRotatespeed(Float.parseFloat(decimalFormat.format(sp04ChannelBean.getFlowRate() / sp04ChannelBean.getRate())));
                    }
                }else{ //转速模式
                    sp04ChannelBean.setRotatespeed(AppUtil.getUnsigned32(body[30],body[31],body[32],body[33]));
                    sp04ChannelBean.setFlowRate(sp04ChannelBean.getRotatespeed()*sp04ChannelBean.getRate());
                }

                setView();

            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x02){ //设置转动方向
                // Direction acknowledgement: the bean already holds the chosen direction, so only
                // the icon is redrawn from it.
                ToastUtil.show(getString(R.string.set_success));
                if(sp04ChannelBean.getRotatedirect()==0){
                    circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_on);
                }else if(sp04ChannelBean.getRotatedirect()==1){
                    circleDirImg.setBackgroundResource(R.mipmap.clockwise_on);
                }
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x14){ //设置体积
                // Volume acknowledgement: shows the volume the dialog stored before sending.
                ToastUtil.show(getString(R.string.set_success));
                volumeValueTxt.setText(""+decimalFormat.format(sp04ChannelBean.getVolumeAdd()));
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x0f){ //设置运行时间
                ToastUtil.show(getString(R.string.set_success));
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x10){ //设置暂停时间
                ToastUtil.show(getString(R.string.set_success));
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x15){ //设置暂停时间
                ToastUtil.show(getString(R.string.set_success));
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x12){ //设置累计圈数清0
                ToastUtil.show(getString(R.string.set_success));
                // Total-reset acknowledgement for mode 3; the branch below does the same for mode
                // 4.
                totalWorkTimesTxt.setText("0");
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x17){ //设置累计圈数清0
                ToastUtil.show(getString(R.string.set_success));
                totalWorkTimesTxt.setText("0");
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x11){ //设置循环圈数
                ToastUtil.show(getString(R.string.set_success));
                // Target acknowledgement: the label and the bar max take the new target, and the
                // progress starts at 0, matching the finished count the dialog cleared.
                volumeCycleNumTxt.setText(""+sp04ChannelBean.getTagertNum());
                volumeProgressBar.setMaxProgress(sp04ChannelBean.getTagertNum());
                volumeProgressBar.setProgress(0);
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x16){ //设置循环圈数
                ToastUtil.show(getString(R.string.set_success));
                volumeCycleNumTxt.setText(""+sp04ChannelBean.getTagertNum());
                volumeProgressBar.setMaxProgress(sp04ChannelBean.getTagertNum());
                volumeProgressBar.setProgress(0);
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x0d){ //设置流量、转速
                // The acknowledgements for speed, run switch and single amount only confirm; the
                // views already show the values the click handlers set.
                ToastUtil.show(getString(R.string.set_success));
            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x0a){ //设置开关机
                ToastUtil.show(getString(R.string.set_success));

            }else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x0c){ //设置单次体积或时间
                ToastUtil.show(getString(R.string.set_success));
            }
            else if(data.getHeadBytes()[9]==(byte)0x59&&data.getHeadBytes()[11]==0x09){ //切换工作模式
                setSwitchModeResult(body);
            }

        }catch (Exception e){

        }

    }

    /**
     * Parses a mode reply body into the bean with modeswitch forced to 0, then redraws. In mode 1
     * the rate is the single byte body[9], and the set volume and remaining volume come from
     * [12..15] and [16..19]. In modes 3 and 4 the shared fields are read first, and the runtime or
     * volume is read last from [4..7], once the work mode is known.
     */
    private void setSwitchModeResult(byte[] body) {
        sp04ChannelBean.setWorkmode(body[2]);
        sp04ChannelBean.setModeswitch(0);
        sp04ChannelBean.setRotatedirect(body[3]);

        if(sp04ChannelBean.getWorkmode()==1){
            sp04ChannelBean.setRunMode(body[4]);
            sp04ChannelBean.setSpeedMode(body[13]);
            sp04ChannelBean.setRate(body[9]);
            if(sp04ChannelBean.getSpeedMode()==1){ //流速模式
                sp04ChannelBean.setFlowRate(AppUtil.getUnsigned32(body[14],body[15],body[16],body[17]));
                if(sp04ChannelBean.getRate()>0) {
                    sp04ChannelBean.setRotatespeed(Float.parseFloat(decimalFormat.format(sp04ChannelBean.getFlowRate() / sp04ChannelBean.getRate())));
                }
            }else{ //转速模式
                sp04ChannelBean.setRotatespeed(AppUtil.getUnsigned32(body[14],body[15],body[16],body[17]));
                sp04ChannelBean.setFlowRate(sp04ChannelBean.getRotatespeed()*sp04ChannelBean.getRate());
            }

            if(sp04ChannelBean.getRunMode()==1){//单次模式下设置时间
                sp04ChannelBean.setSingleAddTime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[5], body[6], body[7], body[8]}),16) );
                // Time-set: the remaining time starts equal to the set time.
                sp04ChannelBean.setRemainTime(sp04ChannelBean.getSingleAddTime() );
                sp04ChannelBean.setSingleAddVolume(sp04ChannelBean.getSingleAddTime()*sp04ChannelBean.getFlowRate()/1000/60);
                sp04ChannelBean.setRemainVolume(sp04ChannelBean.getRemainTime()*sp04ChannelBean.getFlowRate());
            }else{ //单次模式下设置体积
                sp04ChannelBean.setSingleAddVolume(AppUtil.getUnsigned32(body[12],body[13],body[14],body[15]));
                sp04ChannelBean.setRemainVolume(AppUtil.getUnsigned32(body[16],body[17],body[18],body[19]));
                if(sp04ChannelBean.getFlowRate()>0){
                    sp04ChannelBean.setSingleAddTime((long) (sp04ChannelBean.getSingleAddVolume()*60 * 1000 /sp04ChannelBean.getFlowRate()));
                    sp04ChannelBean.setRemainTime((long) (sp04ChannelBean.getRemainVolume()*60 * 1000 /sp04ChannelBean.getFlowRate()));
                }
            }

        }else{
            sp04ChannelBean.setStoptime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[8], body[9], body[10], body[11]}),16) );
            sp04ChannelBean.setTagertNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[12], body[13], body[14], body[15]}),16) );
            sp04ChannelBean.setWorkedNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[16], body[17], body[18], body[19]}),16) );
            sp04ChannelBean.setTotalNum(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[20], body[21], body[22], body[23]}),16) );

            sp04ChannelBean.setRate(AppUtil.getUnsigned32(body[24],body[25],body[26],body[27]));
            sp04ChannelBean.setSpeedMode(body[28]);

            if(sp04ChannelBean.getSpeedMode()==1){ //流速模式
                sp04ChannelBean.setFlowRate(AppUtil.getUnsigned32(body[29],body[30],body[31],body[32]));
                if(sp04ChannelBean.getRate()>0) {
                    sp04ChannelBean.setRotatespeed(Float.parseFloat(decimalFormat.format(sp04ChannelBean.getFlowRate() / sp04ChannelBean.getRate())));
                }
            }else{ //转速模式
                sp04ChannelBean.setRotatespeed(AppUtil.getUnsigned32(body[29],body[30],body[31],body[32]));
                sp04ChannelBean.setFlowRate(sp04ChannelBean.getRotatespeed()*sp04ChannelBean.getRate());
            }

            if(sp04ChannelBean.getWorkmode()==3){
                sp04ChannelBean.setRuntime(Long.valueOf(AppUtil.bytesToHexFun2(new byte[]{body[4], body[5], body[6], body[7]}),16) );
            }else if(sp04ChannelBean.getWorkmode()==4){
                sp04ChannelBean.setVolumeAdd(AppUtil.getUnsigned32(body[4],body[5],body[6],body[7]));
            }

        }

        setView();
    }

    /**
     * Uses only an OK result from the copy screen. Speed mode, flow and rotation are copied into
     * the bean, with 0 for any missing extra, and is_need_back also copies the volume and relabels
     * the value text. Nothing is sent to the device from here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case Constants.TO_SP04_PUMP_COPY_VOLUME_ACT: //复制模块
                    if(data==null){
                        return;
                    }
                    boolean needBack=data.getBooleanExtra("is_need_back",false);
                    sp04ChannelBean.setSpeedMode(data.getIntExtra("speed_mode",0));
                    sp04ChannelBean.setFlowRate(data.getFloatExtra("flow_rate",0));
                    sp04ChannelBean.setRotatespeed(data.getFloatExtra("rotate_value",0));
                    if(needBack){
                        sp04ChannelBean.setVolumeAdd(data.getFloatExtra("add_volume",0));
                        volumeValueTxt.setText(""+decimalFormat.format(sp04ChannelBean.getVolumeAdd()));
                        volumeValueDesTxt.setText(getString(R.string.set_volume_));
                    }
                    volumeVelocityVlueTxt.setText(""+decimalFormat.format(sp04ChannelBean.getFlowRate()));
                    volumeRotateSppedTxt.setText(""+decimalFormat.format(sp04ChannelBean.getRotatespeed()));

                    break;
            }
        }
    }

    /**
     * 圈数发生改变后的回调器，每转完一圈，圈数增加
     * 切换模式后需要移除；
     * 关机后需要移除；
     */
    private Runnable pRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick marks one more finished cycle.
            sp04ChannelBean.setWorkedNum(sp04ChannelBean.getWorkedNum()+1);
            Logger.i("当前次数："+sp04ChannelBean.getWorkedNum()+"当前线程："+Thread.currentThread());
            // One tick stands for one finished cycle. The run ends when the count reaches the
            // target. With target 3, the ticks show 1 and 2 on the bar, and the third tick resets
            // to idle. The reset sets modeswitch to
            // 0, which ends the repost chain below.
            if(sp04ChannelBean.getWorkedNum()>=sp04ChannelBean.getTagertNum()){
                volumeProgressBar.setProgress(0);
                sp04ChannelBean.setWorkedNum(0);
                sp04ChannelBean.setModeswitch(0);
                volumeProgressBar.reset();

                //恢复默认状态
                coverView.setVisibility(View.GONE);
                if(sp04ChannelBean.getRotatedirect()==0){
                    circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_on);
                }else if(sp04ChannelBean.getRotatedirect()==1){
                    circleDirImg.setBackgroundResource(R.mipmap.clockwise_on);
                }
                circleImg.setBackgroundResource(R.drawable.ring_bg_off);
                btnVolumeStart.setText(getString(R.string.start));
                isCanOperate=true;

            }else{
                // Non-final ticks move the bar and add one to the total; the tick that reaches the
                // target adds nothing to the total.
                volumeProgressBar.setProgress((int) sp04ChannelBean.getWorkedNum());
                sp04ChannelBean.setTotalNum(sp04ChannelBean.getTotalNum()+1);
                totalWorkTimesTxt.setText(sp04ChannelBean.getTotalNum()+"");
            }
            // Reposts only while running, in a cycle mode and with a positive flow, using the same
            // cycle length as setView; otherwise the chain stops. The mode 3 length does not
            // depend on flow, yet a zero flow stops that chain too.
            if(sp04ChannelBean.getModeswitch()==1&&sp04ChannelBean.getWorkmode()>2&&sp04ChannelBean.getFlowRate()>0){
                if(sp04ChannelBean.getWorkmode()==3){
                    pHandler.postDelayed(pRunnable, sp04ChannelBean.getStoptime() + sp04ChannelBean.getRuntime());
                }else{
                    Logger.i("运行一轮时间："+(long) (sp04ChannelBean.getStoptime() +  sp04ChannelBean.getVolumeAdd()*60 * 1000 /sp04ChannelBean.getFlowRate()));
                    pHandler.postDelayed(pRunnable, (long) (sp04ChannelBean.getStoptime() +  sp04ChannelBean.getVolumeAdd()*60 * 1000 /sp04ChannelBean.getFlowRate()));
                }
            }else{
                Logger.i("移除定时器"+sp04ChannelBean.getModeswitch());
                pHandler.removeCallbacks(pRunnable);
            }
        }
    };

    /**
     * 手动倒计时
     */
    MyCountDownTimer myCountDownTimer;
    /**
     * Single-mode count-down. Each one-second tick takes one second of flow from the remaining
     * volume, or 1000 ms from the remaining time, clamped at 0, and rewrites both value views.
     * onFinish restores the set values and the idle controls. It is also called directly before
     * cancel when a run is stopped or replaced.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // isDestory keeps any late tick away from the views.
            if(!isDestory) {
                float rate = sp04ChannelBean.getFlowRate()/ 60.0f; //每秒流量 ml/s
                Logger.i("Flow:"+rate);
                if (rate == 0) {
                    return;
                }

                // Volume-set: at 0.5 per second, 10 drops to 9.5, and the time shows 9.5 / 0.5 =
                // 19 s. Once the volume is at 0, further ticks change nothing.
                if (sp04ChannelBean.getRunMode() == 2) {   //可设置体积
                    if (sp04ChannelBean.getRemainVolume()<=0) {
                        return;
                    }else{
                        if (sp04ChannelBean.getRemainVolume() - rate <= 0) {
                            sp04ChannelBean.setRemainVolume(0f);
                        } else {
                            sp04ChannelBean.setRemainVolume(sp04ChannelBean.getRemainVolume() - rate);
                        }
                        if (byVolume == 1) {//体积可设置
                            setVolumeText(manualWorkTimeTxt,decimalFormat.format(sp04ChannelBean.getRemainVolume()));
                            if (rate > 0) {
                                long time = (long) (sp04ChannelBean.getRemainVolume() / rate);
                                setTimeModeTimeShow(manualAddVolumeTxt,AppUtil.geTCountdowns(time));
                            }
                        } else if (byVolume == 2) {//时间可设置
                            if (rate > 0) {
                                long time = (long) (sp04ChannelBean.getRemainVolume() / rate);
                                setTimeModeTimeShow(manualWorkTimeTxt,AppUtil.geTCountdowns(time));
                            }
                            setVolumeText(manualAddVolumeTxt,decimalFormat.format(sp04ChannelBean.getRemainVolume()));
                        }

                    }
                }else{
                    if (sp04ChannelBean.getRemainTime()<=0) {
                        return;
                    }else{
                        // Time-set: 19000 ms becomes 18000, and at a flow of 30 the volume shows
                        // 0.5 × 18 = 9.0.
                        if (sp04ChannelBean.getRemainTime() - 1000 <= 0) {
                            sp04ChannelBean.setRemainTime(0l);
                        } else {
                            sp04ChannelBean.setRemainTime(sp04ChannelBean.getRemainTime() - 1000);
                        }
                        if (byVolume == 1) {//剩余体积
                            setVolumeText(manualWorkTimeTxt,decimalFormat.format(rate*sp04ChannelBean.getRemainTime()/1000));
                            setTimeModeTimeShow(manualAddVolumeTxt,AppUtil.geTCountdowns(sp04ChannelBean.getRemainTime()/1000));
                        } else if (byVolume == 2) {//剩余时间
                            setTimeModeTimeShow(manualWorkTimeTxt,AppUtil.geTCountdowns( sp04ChannelBean.getRemainTime()/1000));
                            setVolumeText(manualAddVolumeTxt,decimalFormat.format(rate*sp04ChannelBean.getRemainTime()/1000));
                        }
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Skipped after destruction. Otherwise the texts return to the set values and the
            // controls to idle, the same state the stop branch of the start button leaves.
            if(!isDestory){
                setManualTimeShow();

                //恢复默认状态
                coverView.setVisibility(View.GONE);
                if(sp04ChannelBean.getRotatedirect()==1){
                    circleDirImg.setBackgroundResource(R.mipmap.clockwise_on);
                }else if(sp04ChannelBean.getRotatedirect()==0){
                    circleDirImg.setBackgroundResource(R.mipmap.counterclockwise_on);
                }
                isCanOperate=true;
                btnVolumeStart.setText(getString(R.string.start));
                circleImg.setBackgroundResource(R.drawable.ring_bg_off);
                circleImg.setAnimation(rotate);
                circleImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Connection, IO-thread, write and pulse events need no handling on this screen; replies
     * arrive only through onSocketReadResponse.
     */
    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    /**
     * The flag is set first so timer callbacks still queued skip the views. Then the ticks and the
     * count-down are stopped and the receiver is removed so later replies no longer reach this
     * activity, all before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        isDestory=true;
        pHandler.removeCallbacks(pRunnable);
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        manager.unRegisterReceiver(this);
        super.onDestroy();
    }

}
