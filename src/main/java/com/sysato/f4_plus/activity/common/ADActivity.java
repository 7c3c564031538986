package com.sysato.f4_plus.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ADActivity extends BaseActivity {


    /**
     * 展示广告的ImageView
     */
    private ImageView iv_ad;

    /**
     * 启动欢迎Activity的定时器
     */
    private CountDownTimer timer;

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread. That
     * is why Glide and the timer can be touched here. what == 1 carries the raw response body,
     * what == 2 reports a failed request.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1 && timer != null) {

                try {
                    // Throws JSONException if the body is not JSON or has no "urlImage". That is
                    // logged and the countdown still starts.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String urlImage = jsonObject.getString("urlImage");

                    Glide.with(ADActivity.this)
                            .asGif()
                            .load(urlImage)
                            .into(iv_ad);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The countdown starts here, parsed or not, or on a failed request below, so the
                // jump to WelcomeActivity always happens while this activity is alive.
                timer.start();

            } else if (msg.what == 2 && timer != null) {
                timer.start();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();


    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ad;
    }

    protected void initView() {
        iv_ad = findViewById(R.id.iv_ad);
        initEvents();
    }

    protected void initEvents() {

        // The request runs on a worker thread and its reply is queued to the main thread. That
        // reply cannot be handled until initEvents returns, so timer is always assigned before
        // handleMessage uses it.
        getConn("http://" + System.getProperty("f4.ad.host", "ads.example") + "/remote/ad_file/ad.json",handler);

        /**
         * 定时器，6秒后跳转
         */
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                startActivity(new Intent(ADActivity.this, WelcomeActivity.class));
                finish();
            }
        };

    }


    /**
     * get请求
     */
    private void getConn(final String urlPath, final Handler mHandler) {

        // One-element arrays let the anonymous Runnable assign the reader and connection, which
        // the finally block then closes.
        final BufferedReader[] in = {null};
        final HttpURLConnection[] connection = {null};
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL url = new URL(urlPath);
                    connection[0] = (HttpURLConnection) url.openConnection();
                    connection[0].setRequestMethod("GET");
                    // Connect and read each time out after 8000 ms. A timeout lands in the catch,
                    // which sends a what == 2 message.
                    connection[0].setConnectTimeout(8000);
                    connection[0].setReadTimeout(8000);
                    InputStream inputStream = connection[0].getInputStream();
                    in[0] = new BufferedReader(new InputStreamReader(inputStream));
                    // Only an HTTP 200 body is forwarded. Lines are joined with no separator,
                    // which leaves JSON intact.
                    if (connection[0].getResponseCode() == HttpURLConnection.HTTP_OK){
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = in[0].readLine()) != null) {
                        sb.append(line);
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = sb.toString();
                    mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2);
                } finally {
                    try {
                        if (in[0] != null) {
                            in[0].close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (connection[0] != null) {
                        connection[0].disconnect();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消定时器
        if (timer != null) {
            // Cancelling stops onFinish from starting WelcomeActivity after this activity is gone.
            timer.cancel();
            timer = null;
        }
    }
}
