/*
 * Plain screen that shows the activity_more layout under a toolbar titled with the understand_more
 * string, and does nothing else.
 */
package com.sysato.f4_plus.activity.uip;

import android.os.Bundle;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;

public class MoreActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.understand_more));
    }


}
