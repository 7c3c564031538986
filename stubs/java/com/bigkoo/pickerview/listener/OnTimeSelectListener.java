// Stand-in replacement for Android-PickerView (OnTimeSelectListener), written for this project.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
