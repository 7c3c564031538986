/*
 * Explains a pump alarm. It reads from the "state" extra which pumps are concerned and shows the
 * matching text beside a connection picture chosen by app language. Tapping the problem link opens
 * the manual detection screen, and the alarm button sends one device command.
 */
package com.sysato.f4_plus.activity.changewater;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;

public class PlanAlarmProblemActivity extends BaseActivity {
    @BindView(R.id.iv_close)
    ImageView iv_close;
     @BindView(R.id.tv_pump)
     TextView tv_pump ;
   @BindView(R.id.tv_problem )
   TextView tv_problem ;
    @BindView(R.id.iv_x2s_img)
    ImageView iv_x2s_img ;

    @Override
    protected int getLayout() {
        return R.layout.activity_plan_alarm_problem ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        initEvents();
    }
    private int state ;
    private void initEvents() {
        iv_close.setVisibility(View.GONE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.plan_alarm_problem);
        // A missing extra counts as 1, the text for both pumps; values other than 1, 2 or 3 leave
        // tv_pump with its layout text.
        state= getIntent().getIntExtra("state",1);
        tv_problem.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_problem.getPaint().setAntiAlias(true);

        // Any language code containing "zh" gets the Chinese picture; every other language gets
        // the English one.
        if(AppUtil.getCurrentLanguage().contains("zh")){
            iv_x2s_img.setBackgroundResource(R.mipmap.icon_x2s_conn);
        }else {
            iv_x2s_img.setBackgroundResource(R.mipmap.icon_x2s_conn_english);
        }
        if(state == 1){
            tv_pump.setText(getString(R.string.x2s_left_right));
        }else if (state == 2){
            tv_pump.setText(getString(R.string.x2s_right));
        }else if (state == 3){
            tv_pump.setText(getString(R.string.x2s_left));
        }

    }

    @OnClick({R.id.tv_problem ,R.id.tv_alarm })
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_problem:
                // Each tap opens a new detection screen, and this one stays below it.
                Intent intent = new Intent(this,ManualDetectionActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_alarm:
                // Command 0x25 goes out without parameters; no reply is handled in this activity.
                byte[] bytes = SocketWriteCmd.deviceSend(0x08, 0x25,null);
                SendData sendData3 = new SendData(bytes);
                SendUtil.getInstance().resend(sendData3);
                break;
        }
    }

}
