/*
 * Shows a fixed-content alert inflated from one layout, with a click listener available only for
 * its OK view. Every constructor inflates the view before returning, so setOnCloseClickListener
 * can be called right after construction. The window width and the outside-tap rule are applied
 * later, in onCreate, when the dialog is first shown.
 */
package com.sysato.f4_plus.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.utils.SystemUtil;

public class Alarm5GDialog extends Dialog {

    private TextView tv_ok;

    public Alarm5GDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public Alarm5GDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public Alarm5GDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Width is 80% of the screen width truncated to int, e.g. a 1080 px screen gives 864 px.
        params.width=(int)(SystemUtil.getScreenWidth(getContext())*0.8);
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        // Taps outside the window do not dismiss this dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        tv_ok.setOnClickListener(onClickListener);
    }

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_5g_alarm, null);
        tv_ok = inflate.findViewById(R.id.tv_ok);
        setContentView(inflate);
    }
}
