/*
 * Displays a version-description page: sets the ver_des toolbar title, enables JavaScript and
 * loads the URL passed in the "history_ver" extra into the bound WebView.
 */
package com.sysato.f4_plus.activity.common;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;

public class VerIntroduceActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webView;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initMainToolBar(getString(R.string.ver_des));
        webView.getSettings().setJavaScriptEnabled(true);
        url = getIntent().getStringExtra("history_ver");
        webView.loadUrl(url);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ver_introduce;
    }

}
