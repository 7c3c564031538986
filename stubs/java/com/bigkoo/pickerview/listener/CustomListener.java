// Stand-in replacement for Android-PickerView (CustomListener), written for this project.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the picker's inflated custom layout, to wire its own buttons. */
public interface CustomListener {
    void customLayout(View v);
}
