/*
 * Shows a fixed layout whose toolbar title is the x2s_if_attention string without its last
 * character; for example, a 10-character string yields its first 9.
 */
package com.sysato.f4_plus.activity.changewater;

import android.os.Bundle;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;

public class X2sEvaporationDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.x2s_if_attention).substring(0, getString(R.string.x2s_if_attention).length() - 1));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_x2s_evaporation_detail;
    }
}
