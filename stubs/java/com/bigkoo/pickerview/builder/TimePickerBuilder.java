// Stand-in replacement for Android-PickerView (TimePickerBuilder), written for this project.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Arrays;

public class TimePickerBuilder {

    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    /** Which of year, month, day, hours, minutes, seconds are shown. */
    public TimePickerBuilder setType(boolean[] type) { options.type = type.clone(); return this; }

    public TimePickerBuilder setCancelText(String text) { options.textCancel = text; return this; }

    public TimePickerBuilder setSubmitText(String text) { options.textSubmit = text; return this; }

    public TimePickerBuilder setTitleText(String text) { options.textTitle = text; return this; }

    public TimePickerBuilder setContentTextSize(int sp) { options.textSizeContent = sp; return this; }

    public TimePickerBuilder setSubCalSize(int sp) { options.textSizeSubmitCancel = sp; return this; }

    public TimePickerBuilder setTitleSize(int sp) { options.textSizeTitle = sp; return this; }

    public TimePickerBuilder setTitleBgColor(int color) { options.bgColorTitle = color; return this; }

    public TimePickerBuilder setSubmitColor(int color) { options.textColorSubmit = color; return this; }

    public TimePickerBuilder setCancelColor(int color) { options.textColorCancel = color; return this; }

    public TimePickerBuilder setTextColorCenter(int color) { options.textColorCenter = color; return this; }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { options.cancelable = cancelable; return this; }

    public TimePickerBuilder isCyclic(boolean cyclic) { Arrays.fill(options.cyclic, cyclic); return this; }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** true: each column's label follows its middle item only. */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) { options.centerLabel = centerLabel; return this; }

    /** true: the picker sits in the middle of the screen; false: along the bottom edge. */
    public TimePickerBuilder isDialog(boolean isDialog) { options.isDialog = isDialog; return this; }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
