// Stand-in replacement for Android-PickerView (OptionsPickerBuilder), written for this project.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setCancelText(String text) { options.textCancel = text; return this; }

    public OptionsPickerBuilder setSubmitText(String text) { options.textSubmit = text; return this; }

    public OptionsPickerBuilder setTitleText(String text) { options.textTitle = text; return this; }

    public OptionsPickerBuilder setContentTextSize(int sp) { options.textSizeContent = sp; return this; }

    public OptionsPickerBuilder setSubCalSize(int sp) { options.textSizeSubmitCancel = sp; return this; }

    public OptionsPickerBuilder setTitleSize(int sp) { options.textSizeTitle = sp; return this; }

    public OptionsPickerBuilder setTitleColor(int color) { options.textColorTitle = color; return this; }

    public OptionsPickerBuilder setTitleBgColor(int color) { options.bgColorTitle = color; return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { options.textColorSubmit = color; return this; }

    public OptionsPickerBuilder setCancelColor(int color) { options.textColorCancel = color; return this; }

    public OptionsPickerBuilder setTextColorCenter(int color) { options.textColorCenter = color; return this; }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) { options.cancelable = cancelable; return this; }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        options.cyclic[0] = cyclic1;
        options.cyclic[1] = cyclic2;
        options.cyclic[2] = cyclic3;
        return this;
    }

    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        options.labels[0] = label1;
        options.labels[1] = label2;
        options.labels[2] = label3;
        return this;
    }

    /** The picker inflates layoutRes instead of its own layout and hands it to listener. */
    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        options.layoutRes = layoutRes;
        options.customListener = listener;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
