/*
 * Shows a web page in a WebView whose toolbar title depends on the integer "type" extra and whose
 * address comes from the "url" extra. onCreate sets the title and enables JavaScript. initWebView
 * then applies the settings, attaches clients that drive the progress bar and route links, and
 * loads the page. Links that are not http(s), and downloads, go to other apps through ACTION_VIEW
 * intents, and onDestroy clears history and form data.
 */
package com.sysato.f4_plus.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;

public class UseInstructionsActivity extends BaseActivity {


    @BindView(R.id.webview)
    WebView webView;
    String url;

    @BindView(R.id.pb_web_base)
    ProgressBar pbWebBase;


    @Override
    protected int getLayout() {
        return R.layout.view_use_manual_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Types 1 to 5 select the agreement, privacy policy, manual, FAQ and protocol titles; 0
        // from a missing extra, or any other value, falls back to instruction_manual.
        if (getIntent().getIntExtra("type", 0) == 1) {
            initMainToolBar(getString(R.string.user_agreement));
        } else if (getIntent().getIntExtra("type", 0) == 2) {
            initMainToolBar(getString(R.string.privacy_policy));
        } else if (getIntent().getIntExtra("type", 0) == 3) {
            initMainToolBar(getString(R.string.user_manual));
        } else if (getIntent().getIntExtra("type", 0) == 4) {
            initMainToolBar(getString(R.string.faq));
        } else if (getIntent().getIntExtra("type", 0) == 5) {
            initMainToolBar(getString(R.string.comm_protocol));
        } else {
            initMainToolBar(getString(R.string.instruction_manual));
        }
        pbWebBase.setMax(100);
        pbWebBase.setDrawingCacheBackgroundColor(Color.parseColor("#00afff"));

        //启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        //要加载的网页地址
        url = getIntent().getStringExtra("url");
        initWebView();
    }

    /**
     * 初始化webview设置和监听
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // This cache mode is overwritten by LOAD_NO_CACHE further down, so pages are fetched from
        // the network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //有缓存时优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Before KitKat, images are held back and turned on in onPageFinished once the page has
        // loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        } else {
            webSettings.setLoadsImagesAutomatically(false); //页面加载完成后再加载图片
        }

        // The software layer set here is replaced by the hardware layer on the next line, so the
        // view ends up hardware-layered on every version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        //设置JavaScript是否允许运行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true); //支持缩放
        //设置出现缩放工具 是否使用WebView内置的缩放组件，由浮动在窗口上的缩放控制和手势缩放控制组成，默认false
        webSettings.setBuiltInZoomControls(true);
        //不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setLoadWithOverviewMode(true);  //缩放至屏幕的大小
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置应用程序缓存 是否开启 Application Caches 功能
        webSettings.setAppCacheEnabled(false);
        //设置数据库访问 是否启用数据库
        webSettings.setDatabaseEnabled(false);
        //设置是否保存密码，wbeview会在用户输入密码时弹出切带提示保存的窗口，成功后会保存密码，并在下次需要时自动填充数据
        webSettings.setSavePassword(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //不保存视图状态
        webView.setSaveEnabled(false);
        //保持屏幕常亮
        webView.setKeepScreenOn(true);
        // Feeds load progress from 0 to 100 into pbWebBase, whose maximum is set to 100 in
        // onCreate.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    pbWebBase.setProgress(newProgress);
                    super.onProgressChanged(view, newProgress);
                } catch (Exception e) {
                }
            }
        });
        // The progress bar appears when a page starts and is hidden when it finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                    pbWebBase.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pbWebBase.setVisibility(View.VISIBLE);

                super.onPageStarted(view, url, favicon);

            }

            //非http/https链接交给系统处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes such as tel: or mailto: open through ACTION_VIEW and return true so the
                // WebView skips them; if no app handles the link, the exception is printed and
                // nothing else happens.
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // http and https links load in this same WebView instead of being handed out.
                view.loadUrl(url);
                return false;
            }

        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(s));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        // History and form data are cleared before super.onDestroy tears the screen down.
        webView.clearHistory();
        webView.clearFormData();
        super.onDestroy();
    }
}
