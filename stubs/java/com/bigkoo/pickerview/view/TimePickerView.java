// Stand-in replacement for Android-PickerView (TimePickerView), written for this project.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Six wheels (year, month, day, hours, minutes, seconds), those not in the builder's type hidden,
 * starting at the current time. Submit reports the chosen time as a Date; hidden columns keep the
 * current date (seconds 0 when hidden).
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] FIRST = {1900, 1, 1, 0, 0, 0};
    private static final int[] LAST = {2100, 12, 31, 23, 59, 59};

    private final WheelView[] wheels;

    public TimePickerView(PickerOptions options) {
        super(options);
        wheels = initViews(0, "year", "month", "day", "hour", "min", "second");
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < wheels.length; i++) {
            List<String> items = new ArrayList<>();
            for (int v = FIRST[i]; v <= LAST[i]; v++) items.add(v < 10 ? "0" + v : String.valueOf(v));
            wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
            // Calendar months count from 0, the wheel from 1.
            wheels[i].setCurrentItem(now.get(FIELDS[i]) + (i == 1 ? 1 : 0) - FIRST[i]);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
    }

    private int value(int i) {
        return FIRST[i] + wheels[i].getCurrentItem() - (i == 1 ? 1 : 0);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) return;
        boolean[] type = mPickerOptions.type;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        int day = type[2] ? value(2) : c.get(Calendar.DAY_OF_MONTH);
        // Day 1 while the month changes, so 31 Jan -> Feb does not roll into March.
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (type[i] && i != 2) c.set(FIELDS[i], value(i));
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), contentView);
    }
}
