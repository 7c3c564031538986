/*
 * Builds an alert with an image, a title, body text, a close icon and an action label. Every
 * constructor inflates all of them once in initView, so the setters and listener setters below
 * work straight after construction, and onCreate sizes the window when it is first shown. Closing
 * and the action are left to the caller: neither view gets a listener here, so tapping either does
 * nothing until one is set.
 */
package com.sysato.f4_plus.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.utils.SystemUtil;

public class AlarmDialog extends Dialog {

    private ImageView iv_alarm;
    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_close;
    private TextView tv_go;

    public AlarmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public AlarmDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public AlarmDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // 80% of the screen width truncated to int, e.g. 720 px becomes 576 px.
        params.width=(int)(SystemUtil.getScreenWidth(getContext())*0.8);
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);

    }

    /**
     * Sets the view's background, while the Drawable overload sets its foreground image, so the
     * two can show together.
     */
    public void setIv_alarm(int img) {
        iv_alarm.setBackgroundResource(img);
    }

    public void setIv_alarm(Drawable drawable) {
        iv_alarm.setImageDrawable(drawable);
    }

    public void setTv_title(String text) {
        tv_title.setText(text);
    }

    public void setTv_content(String text) {
        tv_content.setText(text);
    }

    public void setTv_go(String content) {
        tv_go.setText(content);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        tv_go.setOnClickListener(onClickListener);
    }

    /**
     * Covers only the close icon; the action label gets its own listener through
     * setOnClickListener.
     */
    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        iv_close.setOnClickListener(onClickListener);
    }

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alarm, null);
        iv_alarm = inflate.findViewById(R.id.iv_alarm);
        tv_title = inflate.findViewById(R.id.tv_title);
        // Title and body are made selectable so the user can copy their text.
        tv_title.setTextIsSelectable(true);
        tv_content = inflate.findViewById(R.id.tv_content);
        tv_content.setTextIsSelectable(true);
        iv_close = inflate.findViewById(R.id.iv_close);
        tv_go = inflate.findViewById(R.id.tv_go);
        setContentView(inflate);
    }
}
