/*
 * Provides a full-width sheet anchored to the bottom of the screen with a day row and a week row.
 * It holds no selection state: the caller fills in the labels, colours the secondary text views
 * and attaches a click listener to each row, so any choice logic lives with the caller.
 */
package com.sysato.f4_plus.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.f4_plus.R;

public class CycleModelDialog extends RxDialog{


    private Context mContext;
    private LinearLayout line_day;
    private LinearLayout line_week;
    private TextView tv_by_days;
    private TextView tv_days;
    private TextView tv_weekly;
    private TextView tv_week;

    public CycleModelDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The layout is set before initView so the findViewById calls there can find the views;
        // the window attributes are changed in between.
        setContentView(R.layout.cycle_list_dialog);
        mContext=context;

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView(){
        line_day=findViewById(R.id.line_day);
        line_week=findViewById(R.id.line_week);

        tv_by_days=findViewById(R.id.tv_by_days);
        tv_days=findViewById(R.id.tv_days);
        tv_weekly=findViewById(R.id.tv_weekly);
        tv_week=findViewById(R.id.tv_week);
    }

    public void setDayTxt(String text){
        tv_by_days.setText(text);
    }
    /**
     * Colours tv_days, not tv_by_days, which holds the text from setDayTxt; the week pair is split
     * the same way.
     */
    public void  setDayTxtColor(int color){
        tv_days.setTextColor(color);
    }

    public void setWeekTxt(String text){
        tv_weekly.setText(text);
    }

    public void setWeekTxtColor(int color){
        tv_week.setTextColor(color);
    }

    public void setLineDayListener(View.OnClickListener listener){
        line_day.setOnClickListener(listener);
    }

    public void setLineWeekListener(View.OnClickListener listener){
        line_week.setOnClickListener(listener);
    }
}
