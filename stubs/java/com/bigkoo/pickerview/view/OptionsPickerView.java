// Stand-in replacement for Android-PickerView (OptionsPickerView), written for this project.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

/**
 * Up to three independent wheels (options1..3). Without a custom layout it uses the layout named
 * pickerview_options; its submit button reports the wheel positions.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView[] wheels;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        int layoutRes = options.layoutRes != 0 ? options.layoutRes : id("pickerview_options", "layout");
        wheels = initViews(layoutRes, "options1", "options2", "options3");
    }

    public void setPicker(List<T> items) {
        setNPicker(items, null, null);
    }

    /** One list per wheel; a null list hides its wheel. Each wheel starts at its first item. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        List<?>[] lists = {options1Items, options2Items, options3Items};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(lists[i] == null ? View.GONE : View.VISIBLE);
            wheels[i].setAdapter(new ArrayWheelAdapter<>(lists[i] == null ? Collections.emptyList() : lists[i]));
            wheels[i].setCurrentItem(0);
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheels[0].getCurrentItem(),
                    wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), contentView);
        }
    }
}
