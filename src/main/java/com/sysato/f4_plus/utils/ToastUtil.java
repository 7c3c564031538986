/*
 * Shows a short toast with a custom layout from the application context, placed near the bottom of
 * the screen. Both overloads inflate R.layout.toast, write the text into its message view and lift
 * the toast by a fifth of the screen height; the second also cancels it after a given delay on a
 * Timer thread.
 */
package com.sysato.f4_plus.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改Toast提示区域
 */
public class ToastUtil {
    public static void show(String str){
        Context context = MyApplication.getInstance();


        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.toast,null);
        TextView mText = toastView.findViewById(R.id.message);
        mText.setText(str);

        final Toast toast = new Toast(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int screenHeight = wm.getDefaultDisplay().getHeight();
        // Multiplication runs before integer division, so a 1920-pixel-high screen gives 1920 * 1
        // / 5 = 384 pixels above the bottom edge.
        int toastY = screenHeight * 1/5;

        toast.setGravity(Gravity.BOTTOM, 0, toastY);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    public static void show(String str,int time){
        Context context = MyApplication.getInstance();


        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.toast,null);
        TextView mText = toastView.findViewById(R.id.message);
        mText.setText(str);


        final Toast toast = new Toast(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int screenHeight = wm.getDefaultDisplay().getHeight();
        int toastY = screenHeight * 1/5;

        toast.setGravity(Gravity.BOTTOM, 0, toastY);
        // The duration stays LENGTH_SHORT, so time can only cut the toast short; a delay longer
        // than the short duration cancels a toast that is already gone.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();


        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                // Cancelling the Timer after its single task lets its background thread end.
                timer.cancel();
            }
        }, time);
    }
}
