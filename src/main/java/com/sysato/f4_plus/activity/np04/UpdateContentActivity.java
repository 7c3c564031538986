/*
 * Shows a pump's new firmware details and, once the phone is on the pump's Wi-Fi, sends the
 * firmware file at path to the device over TCP port 51168. The install button, or updateHandler on
 * return from Wi-Fi settings, runs update. update sends a start command holding the file size and
 * CRC32 and repeats it every 3 s until ReceiveBytes sees the reply. An FA FA reply loads the whole
 * file and sends a frame of at most 512 data bytes. Each later acknowledgement carries the
 * device's frame counter, which moves frameNumber and heads forward and triggers the next frame.
 * An acknowledged final e7 frame, or the count-down timer running low, opens
 * UpgradeSuccessActivity with request code 105.
 */
package com.sysato.f4_plus.activity.np04;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.sockets.TcpHelper;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.view.RxDialogSure;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UpdateContentActivity extends BaseActivity implements TcpHelper.OnReceiveEvent {


    @BindView(R.id.img_pump)
    ImageView imgPump;
    @BindView(R.id.nick_txt)
    TextView nickTxt;

    @BindView(R.id.ver_txt)
    TextView verTxt;
    @BindView(R.id.ver_introduce_txt)
    TextView verIntroduceTxt;
    @BindView(R.id.sn_txt)
    TextView snTxt;
    @BindView(R.id.ip_txt)
    TextView ipTxt;
    @BindView(R.id.btn_install)
    Button btnInstall;

    @BindView(R.id.origin_layout)
    LinearLayout originLayout;
    @BindView(R.id.connect_btn)
    Button connect_btn;
    @BindView(R.id.connect_wifi_layout)
    LinearLayout connect_wifi_layout;

    @BindView(R.id.update_layout)
    LinearLayout updateLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_conn_then)
    TextView tv_conn_then;

    /**
     * A new one is created on each start path; it is disconnected on back press, when the timer
     * runs low and in onDestroy.
     */
    TcpHelper tcpHelper;
    String verdes;
    String ver;
    private String path;
    /**
     * Byte count from AppUtil.getFileSizeNet(path), set in update; used for frame sizing and
     * progress.
     */
    private long fileSize;
    DeviceBean deviceBean;
    private String ssid;
    private String type;
    /**
     * 1 for a master unit, 0 by default for a single pump addressed by channel; selects the
     * start-command payload.
     */
    private int master;
    /**
     * Set when the user opens Wi-Fi settings, so that onStart starts the upgrade on return.
     */
    private boolean goConnWifi;
    /**
     * False when the Wi-Fi prompt replaced the details view; onBackPressedSupport uses it to pick
     * the layout to return to.
     */
    private boolean isView;

    /**升级有关*/
    private final int SECTOR_SIZE = 512;
    /**
     * The whole firmware file, read on the FA FA reply; each frame is a slice starting at
     * frameNumber * SECTOR_SIZE.
     */
    byte[] sendbytes = null;
    MyCountDownTimer myCountDownTimer;
    private Handler handler;
    /**
     * Index of the frame to send next, taken from the device's last acknowledgement; starts at 0.
     */
    int frameNumber = 0;
    boolean isDestory;
    /**
     * Set true just before a data frame is sent and cleared when an acknowledgement arrives or the
     * timer's onFinish runs.
     */
    boolean isNeedReSend;

    /**
     * Runs on any message and does the same setup as the install button; onStart posts to it once
     * the user is back on the right Wi-Fi.
     */
    private final Handler updateHandler = new Handler(msg -> {

        tcpHelper = new TcpHelper(deviceBean.getIp(), 51168);
        tcpHelper.setReceiveEvent(UpdateContentActivity.this);
        isView = true;
        update();
        return true;
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initMainToolBar(getString(R.string.latest_firmware));

        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
        ssid = getIntent().getStringExtra("ssid");
        master = getIntent().getIntExtra("master", 0);
        path = getIntent().getStringExtra("path");
        verdes = getIntent().getStringExtra("ver_des");
        ver = getIntent().getStringExtra("");
        type = getIntent().getStringExtra("type");

        /**判断泵类型*/
        int ptype = Integer.parseInt(deviceBean.getType().substring(deviceBean.getType().length() - 1), 16);
        // The last hex digit of the type string picks the picture; for example, a type ending in A
        // gives 10 and the x2s image. Any other digit falls back to ftype and dtype.
        if (ptype == 0x07) {
            imgPump.setBackgroundResource(R.mipmap.dd_pump);
        } else if (ptype == 0x08) {
            imgPump.setBackgroundResource(R.mipmap.dd_pump2);
        }else if (ptype == 0x0A  || ptype == 0x0B) {
            imgPump.setBackgroundResource(R.mipmap.x2s);
        } else {
            if (deviceBean.getFtype() == 10) {
                imgPump.setBackgroundResource(R.mipmap.uip_device);
            } else if(deviceBean.getFtype() == 11){
                imgPump.setBackgroundResource(R.mipmap.aip);
            }else if(deviceBean.getFtype() == 9 && deviceBean.getDtype() ==0){
                imgPump.setBackgroundResource(R.mipmap.yp_4kcs);
            }else if(deviceBean.getFtype() == 9 && deviceBean.getDtype() ==1){
                imgPump.setBackgroundResource(R.mipmap.yp_kcm);
            }else if(deviceBean.getFtype() == 12){
                imgPump.setBackgroundResource(R.mipmap.yp_4kcs);
            }else if (deviceBean.getFtype() == 14) {
                imgPump.setBackgroundResource(R.mipmap.sp06);
            } else if (deviceBean.getFtype() == 15) {
                imgPump.setBackgroundResource(R.mipmap.kmp80);
            }
        }

        verIntroduceTxt.setText(verdes + "");
        verTxt.setText(ver + "");

        if (deviceBean != null) {
            if (master == 0) {
                // Master 0 lists all four pumps instead of showing one nickname.
                nickTxt.setText(getString(R.string.Pump) + "1  " + getString(R.string.Pump) + "2  " + getString(R.string.Pump) + "3  " + getString(R.string.Pump) + "4");
            } else {
                nickTxt.setText(deviceBean.getNick());
            }
            snTxt.setText("SN:" + deviceBean.getSn());
            ipTxt.setText("IP:" + deviceBean.getIp());
        }


        // Inserts the target SSID, coloured red, into the connect-then hint.
        tv_conn_then.setText(Html.fromHtml(String.format(getString(R.string.conn_then), "<font color=\"#F04844\">" + ssid + "</font>")));

        btnInstall.setOnClickListener(v -> {

            // The upgrade starts only when the phone's current SSID matches the one passed in;
            // otherwise the Wi-Fi prompt replaces the details view.
            if (AppUtil.getSSid() != null && ssid.equals(AppUtil.getSSid())) {
                tcpHelper = new TcpHelper(deviceBean.getIp(), 51168);
                tcpHelper.setReceiveEvent(UpdateContentActivity.this);
                isView = true;
                update();

            } else {
                isView = false;
                originLayout.setVisibility(View.GONE);
                connect_wifi_layout.setVisibility(View.VISIBLE);
            }
        });

        connect_btn.setOnClickListener(v -> {
            goConnWifi = true;
            /**到系统设置界面*/
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            // goConnWifi is set first, so onStart, which runs on return, knows to continue.
            startActivity(intent);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 1 表示当前为WIFI网络
        if (AppUtil.getNetWorkState(mContext) != 1) {
            // Any network state other than Wi-Fi (1) shows a notice and skips the auto-start
            // below.
            RxDialogSure rxDialogSure = new RxDialogSure(this);
            rxDialogSure.setContent(getString(R.string.sure_connect_wifi));
            rxDialogSure.show();
            rxDialogSure.setSureListener(v -> {
                rxDialogSure.dismiss();
            });
            return;
        }


        /**返回时默认连接*/
        if (goConnWifi && (AppUtil.getSSid() != null && ssid.equals(AppUtil.getSSid()))) {
            // Cleared before sending, so the upgrade starts only once per visit to settings.
            goConnWifi = false;
            updateHandler.sendEmptyMessage(1);
        }
    }

    public void update() {
        try {
            // fileSize and the CRC below describe the same file at path, and both go into the
            // start command.
            fileSize = AppUtil.getFileSizeNet(path);
            byte[] ss = AppUtil.Byte4(fileSize);
            long crc = AppUtil.crc32(new FileInputStream(new File(path)));
            String hexString = Long.toHexString(crc);
            // Left-pads the CRC to eight hex digits so it splits into exactly four bytes, most
            // significant first. For example, 0x1a2b3c becomes 001a2b3c, then bytes 00 1a 2b 3c.
            if (hexString.length() < 8) {
                int leng = 8 - hexString.length();
                for (int i = 0; i < leng; i++) {
                    hexString = "0" + hexString;
                }
            }
            Logger.i("encodes：" + crc + "--hex:" + hexString);
            byte[] crcBytes = new byte[4];
            crcBytes[0] = (byte) Integer.parseInt(hexString.substring(0, 2), 16);
            crcBytes[1] = (byte) Integer.parseInt(hexString.substring(2, 4), 16);
            crcBytes[2] = (byte) Integer.parseInt(hexString.substring(4, 6), 16);
            crcBytes[3] = (byte) Integer.parseInt(hexString.substring(6, 8), 16);


            // Message 1 is the retry: each run reschedules itself 3 s later and resends the start
            // command until ReceiveBytes, onBackPressedSupport or onDestroy removes it.
            handler = new Handler(msg -> {
                // Scheduled before the send, so a reply that comes at once still cancels it.
                handler.sendEmptyMessageDelayed(1, 3000);
                // The payload is the size bytes, then the CRC bytes. Master units whose message
                // type is 0x0C or 0x0E add 1 and 0. Single pumps add 0 and the channel, parsed as
                // a decimal number from type.
                if (master == 1) {
                    if (MyApplication.MSG_F_TYPE == 0X0C || MyApplication.MSG_F_TYPE == 0X0E) {
                        /**主控，回连首页，在发一次*/
                        tcpHelper.SendBytes(SocketWriteCmd.deviceSend(0x01, 4,
                                new int[]{ss[0], ss[1], ss[2], ss[3], crcBytes[0], crcBytes[1],
                                        crcBytes[2], crcBytes[3], 0x01, 0}));
                    } else {
                        tcpHelper.SendBytes(SocketWriteCmd.deviceSend(0x01, 4,
                                new int[]{ss[0], ss[1], ss[2], ss[3], crcBytes[0], crcBytes[1],
                                        crcBytes[2], crcBytes[3]}));
                    }
                } else {
                    /**master =0 ，单泵， 从控上要加上通道0-3*/
                    tcpHelper.SendBytes(SocketWriteCmd.deviceSend(0x01, 4,
                            new int[]{ss[0], ss[1], ss[2], ss[3], crcBytes[0], crcBytes[1],
                                    crcBytes[2], crcBytes[3], 0,
                                    Integer.parseInt(type)}));
                }
                return false;
            });
            // The first start command goes out 500 ms after update() begins, after the 3 s retry is
            // scheduled and followed by the switch to the progress view.
            handler.postDelayed(() -> {
                handler.sendEmptyMessageDelayed(1, 3000);

                /*设备开始升级*/
                if (master == 1) {
                    if (MyApplication.MSG_F_TYPE == 0X0C || MyApplication.MSG_F_TYPE == 0X0E) {
                        /**主控，回连首页，在发一次*/
                        tcpHelper.SendBytes(SocketWriteCmd.deviceSend(0x01, 4,
                                new int[]{ss[0], ss[1], ss[2], ss[3], crcBytes[0], crcBytes[1],
                                        crcBytes[2], crcBytes[3], 0x01, 0}));
                    } else {
                        tcpHelper.SendBytes(SocketWriteCmd.deviceSend(0x01, 4,
                                new int[]{ss[0], ss[1], ss[2], ss[3], crcBytes[0], crcBytes[1],
                                        crcBytes[2], crcBytes[3]}));
                    }
                } else {
                    tcpHelper.SendBytes(SocketWriteCmd.deviceSend(0x01, 4,
                            new int[]{ss[0], ss[1], ss[2], ss[3], crcBytes[0], crcBytes[1],
                                    crcBytes[2], crcBytes[3], 0,
                                    Integer.parseInt(type)}));
                }

                // Switches the screen to the progress view with the bar at zero.
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    originLayout.setVisibility(View.GONE);
                    updateLayout.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                });
            }, 500);
        } catch (Exception e) {
            // A failure while sizing or checksumming the file returns here before any send is
            // scheduled or the timer is started.
            Logger.i("update-Exception:" + e.getMessage());
            return;
        }
        // A 60 s guard ticking every 3 s; once under 3 s remain, onTick opens the success page and
        // disconnects.
        myCountDownTimer = new MyCountDownTimer(60000, 3000);
        myCountDownTimer.start();
    }

    /**
     * Frame counter bytes copied from the last acknowledgement and placed after the frame tag; all
     * zero for the first frame.
     */
    byte[] heads = new byte[4];

    /**
     * 获取升级包数据并把需要发送的数据进行处理如下
     * <p>
     * 帧头 1个字节
     * 帧计数 4个字节
     * 帧数据 最多512个字节
     */
    private byte[] getUpgradeBytes() {

        byte[] bytes = null;
        try {

            Logger.i("AppUtil.getFileSize(firmwareName)" + (fileSize) + "" + " - frameNumber==" + frameNumber + " * SECTOR_SIZE:" + (fileSize - frameNumber * SECTOR_SIZE));
            // A frame is final when 512 or fewer bytes remain. For example, with fileSize 1300,
            // frames 0 and 1 carry 512 bytes each (tag e6, 517 bytes in all), and frame 2 carries
            // the last 276 (tag e7, 281 bytes).
            if (fileSize - frameNumber * SECTOR_SIZE <= SECTOR_SIZE) {
                bytes = new byte[((int) (fileSize - frameNumber * SECTOR_SIZE) + 5)];
                bytes[0] = (byte) 0xe7;
                bytes[1] = (heads[0]);
                bytes[2] = (heads[1]);
                bytes[3] = (heads[2]);
                bytes[4] = (heads[3]);
                // The final frame is built after a 2 s pause on every call that reaches this
                // branch.
                Thread.sleep(2000);
                for (int i = 0; i < fileSize - frameNumber * SECTOR_SIZE; i++) {
                    bytes[i + 5] = (sendbytes[frameNumber * SECTOR_SIZE + i]);
                }
            } else {
                bytes = new byte[(517)];
                bytes[0] = (byte) 0xe6;
                bytes[1] = (heads[0]);
                bytes[2] = (heads[1]);
                bytes[3] = (heads[2]);
                bytes[4] = (heads[3]);
                Logger.i("heads:" + bytes[0] + "-" + (heads[0]) + "-" + (heads[1]) + "-" + (heads[2]) + "-" + (heads[3]));
                for (int i = 0; i < 512; i++) {
                    bytes[i + 5] = (sendbytes[frameNumber * SECTOR_SIZE + i]);
                }
            }
        } catch (Exception e) {
            // After logging, bytes is returned as it stands: null if not yet allocated, otherwise
            // possibly only partly filled.
            Logger.i("Exception:" + e.getMessage());
        }
        return bytes;
    }

    // 读取输入流的全部字节
    private byte[] readTextFile(InputStream inputStream) {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            // Reads in 1 KiB chunks until end of stream; both streams are closed here, so the
            // caller cannot reuse inputStream.
            while ((len = inputStream.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, len);
            }
            arrayOutputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // On a read error, the bytes read so far are returned.
            Log.i("rocky", "readTextFile_error:" + e);
        }
        return arrayOutputStream.toByteArray();
    }


    /**处理设备返回的升级应答*/
    @Override
    public void ReceiveBytes(byte[] buffer) {

        // Reply to the start command, marked by 0x51 at index 9 and 0x04 at index 11; any such
        // reply ends the 3 s start retry.
        if (buffer.length > 12 && buffer[9] == 0x51 && buffer[11] == 0x04) {

            if (handler != null) {
                handler.removeMessages(1);
            }
            Logger.i("buffer[0]：" + (buffer[12] & 0xFF) + "-buffer[1]:" + (buffer[13] & 0xFF));
            /** 收到FA FA后发送升级数据*/
            if ((buffer[12] & 0xFF) == 0XFA && (buffer[13] & 0xFF) == 0XFA) {
                try {
                    // The file is read only now, so sendbytes stays null until the device answers
                    // FA FA.
                    sendbytes = readTextFile(new FileInputStream(new File(path)));
                    if (getUpgradeBytes() != null) {
                        Logger.i("getUpgradeBytes.size:" + getUpgradeBytes().length);
                        try {
                            Thread.sleep(2000);
                            if (myCountDownTimer != null) {
                                // The 60 s start timer is stopped before the first frame goes out;
                                // calling onFinish directly clears isNeedReSend.
                                myCountDownTimer.onFinish();
                                myCountDownTimer.cancel();
                                myCountDownTimer = null;
                            }
                            // Sends the frame for the current frameNumber, which is still 0 unless
                            // an earlier acknowledgement moved it.
                            tcpHelper.SendBytes(getUpgradeBytes());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    Logger.i("ReceiveBytes-IOException:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            /**数据帧应答
             * 正在发送文件，e6
             * 发送完毕，e7*/
        } else if ((buffer[0] & 0xFF) == 0XEF) {

            // Only the status byte at index 2 goes to verify2; any reply it rejects is ignored.
            byte[] verifyBytes = new byte[]{buffer[2]};
            if (!SocketWriteCmd.verify2(verifyBytes)) {
                return;
            }

            if (buffer[2] == 0) {
                isNeedReSend = false;
                Logger.i("231------" + (getUpgradeBytes()[0] & 0xFF) + "-------" + (getUpgradeBytes() != null && (getUpgradeBytes()[0] & 0xFF) == 0XE7));

                // The test builds the frame for the old frameNumber, the one just acknowledged, so
                // an e6 acknowledgement advances only when that frame was not the final one.
                if (((buffer[1] & 0xFF) == 0XE6 || (buffer[1] & 0xFF) == 0)
                        && getUpgradeBytes() != null && (getUpgradeBytes()[0] & 0xFF) == 0XE6) {

                    /**E6,0成功，根据frame counter计算出当前进度*/
                    frameNumber = Integer.valueOf(AppUtil.bytesToHexFun2(new byte[]{buffer[3],
                            buffer[4], buffer[5], buffer[6]}), 16);

                    // Progress is the share of bytes already sent. For example, frameNumber 2 with
                    // fileSize 1300 gives 1024 * 100 / 1300 = 78 after integer division.
                    progressBar.setProgress((int) ((frameNumber * SECTOR_SIZE) * 100 / fileSize));

                    Logger.i("写成功：" + frameNumber);

                    // The next frame echoes the device's counter bytes unchanged.
                    heads[0] = buffer[3];
                    heads[1] = buffer[4];
                    heads[2] = buffer[5];
                    heads[3] = buffer[6];
                    if (getUpgradeBytes() != null) {
                        try {
                            Thread.sleep(300);
                            // The 30 s per-frame guard is rebuilt inside runOnUiThread, so the
                            // timer is created on the main thread; each acknowledgement pushes the
                            // timeout back.
                            runOnUiThread(() -> {
                                if (myCountDownTimer != null) {
                                    myCountDownTimer.onFinish();
                                    myCountDownTimer.cancel();
                                    myCountDownTimer = null;
                                }
                                myCountDownTimer = new MyCountDownTimer(30000, 3000);
                                myCountDownTimer.start();
                            });

                            isNeedReSend = true;
                            tcpHelper.SendBytes(getUpgradeBytes());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Logger.i("InterruptedException:" + e.getMessage());
                        }
                    }
                }
                /**发送完毕，进入升级成功页面*/
                else if (((buffer[1] & 0xFF) == 0XE7 || buffer[2] == 0)
                        && getUpgradeBytes() != null && (getUpgradeBytes()[0] & 0xFF) == 0XE7) {
                    // Since buffer[2] is 0 inside this block, this branch runs whenever the frame
                    // for the current frameNumber is the final e7 frame.
                    runOnUiThread(() -> progressBar.setProgress(100));
                    if (myCountDownTimer != null) {
                        myCountDownTimer.onFinish();
                        myCountDownTimer.cancel();
                        myCountDownTimer = null;
                    }
                    // Request 105 is handled in onActivityResult, which passes the success flag
                    // back to this screen's caller.
                    startActivityForResult(new Intent(mContext, UpgradeSuccessActivity.class), 105);

                }
            }
        }
    }

    @Override
    public void ReceiveInfo(byte[] data, String dataChars) {

    }

    @Override
    public void ReceiveString(String message) {

    }

    @Override
    public void onBackPressedSupport() {


        // Back steps through the layouts. It goes from the progress view to the Wi-Fi prompt when
        // isView is false, from the prompt to the details, and from the progress view to the
        // details. Only from the details does it leave, with RESULT_OK.
        if (updateLayout.getVisibility() == View.VISIBLE && !isView) {
            connect_wifi_layout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);

        } else if (connect_wifi_layout.getVisibility() == View.VISIBLE) {
            connect_wifi_layout.setVisibility(View.GONE);
            originLayout.setVisibility(View.VISIBLE);
        } else if (updateLayout.getVisibility() == View.VISIBLE) {
            originLayout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);
        } else {
            setResult(RESULT_OK);
            super.onBackPressedSupport();
        }

        // Whichever layout is shown, back also stops the timer, the start retry and the TCP link,
        // so a transfer in progress ends here.
        if (myCountDownTimer != null) {
            myCountDownTimer.onFinish();
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (tcpHelper != null) {
            tcpHelper.disconnect();
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_update_content;
    }

    /**
     * Guard timer for the transfer; its ticks only log until fewer than 3 s remain.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.i("Time:" + millisUntilFinished + "ms");

            // Once fewer than 3 s remain, the success page is opened with the SSID and the link is
            // closed.
            if (millisUntilFinished < 3000) {
                startActivityForResult(new Intent(mContext, UpgradeSuccessActivity.class).putExtra("ssid", ssid), 105);
                if (tcpHelper != null) {
                    tcpHelper.disconnect();
                }
            }

        }

        @Override
        public void onFinish() {
            // Only clears isNeedReSend; it is also called directly wherever the timer is replaced
            // or stopped.
            if (!isDestory && isNeedReSend) {
                isNeedReSend = false;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Read by the timer's onFinish.
        isDestory = true;
        if (tcpHelper != null) {
            tcpHelper.disconnect();
        }
        if (handler != null) {
            // Stops the start-command retry.
            handler.removeMessages(1);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 105:
                    // Only an explicit upgrade_success of true from the success page is passed on;
                    // any other result leaves this screen open.
                    if (data != null && data.getBooleanExtra("upgrade_success", false)) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("upgrade_success", true);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                    break;

            }
        }
    }

}
