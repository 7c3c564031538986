// Stand-in replacement for Android-PickerView (the builders' settings), written for this project.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/** What a builder collects for its picker. Text sizes are in sp. */
public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public CustomListener customListener;
    public int layoutRes;
    public String textSubmit, textCancel, textTitle = "";
    public int textSizeContent = 18, textSizeSubmitCancel = 17, textSizeTitle = 18;
    public int textColorTitle = 0xFF000000, bgColorTitle = 0xFFF5F5F5, textColorSubmit = 0xFF057DFF,
            textColorCancel = 0xFF057DFF, textColorCenter = 0xFF2A2A2A;
    public boolean cancelable = true, centerLabel = true, isDialog;
    public boolean[] cyclic = new boolean[6];
    public String[] labels = new String[6];
    /** Time picker columns shown: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};

    public PickerOptions(Context context) {
        this.context = context;
        textSubmit = context.getString(android.R.string.ok);
        textCancel = context.getString(android.R.string.cancel);
    }
}
