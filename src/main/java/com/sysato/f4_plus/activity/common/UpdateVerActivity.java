/*
 * Drives a firmware upgrade of a networked device over TCP on port 51168 and shows the device
 * details and upload progress. Pressing install sends the firmware file size and its CRC-32 in one
 * command. It sends that command again after 4500 ms and then switches to the progress layout.
 * When ReceiveBytes sees the device's 250/250 ready reply, it reads the whole file into sendbytes
 * and sends the first packet built by getUpgradeBytes. Each acknowledgement then sets frameNumber
 * and heads, from which the next packet is built, while MyCountDownTimer resends the current
 * packet every 3000 ms until a reply clears isNeedReSend.
 */
package com.sysato.f4_plus.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.sysato.f4_plus.utils.Constants;
import com.sysato.f4_plus.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Registered as the TcpHelper's receive listener, so ReceiveBytes is where device replies arrive
 * and where the next packet is chosen.
 */
public class UpdateVerActivity extends BaseActivity implements TcpHelper.OnReceiveEvent {
    TcpHelper tcpHelper;
    IConnectionManager manager;
    DeviceBean deviceBean;
    String ver;
    @BindView(R.id.ver_txt)
    TextView verTxt;

    @BindView(R.id.img_pump)
    ImageView imgPump;
    @BindView(R.id.nick_txt)
    TextView nickTxt;
    @BindView(R.id.sn_txt)
    TextView snTxt;
    @BindView(R.id.ip_txt)
    TextView ipTxt;
    @BindView(R.id.ver_introduce_txt)
    TextView verIntroduceTxt;
    String verdes;
    @BindView(R.id.btn_install)
    Button btnInstall;
    Activity mActivity;
    @BindView(R.id.update_layout)
    LinearLayout updateLayout;
    @BindView(R.id.origin_layout)
    LinearLayout originLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    AssetManager assetManager;
    /**
     * Each packet adds a one-byte type and four header bytes to this payload, so a full packet is
     * 517 bytes and frame n starts at file offset n * 512.
     */
    private final int SECTOR_SIZE = 512;//发送的每包数据大小

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.update_firmware));
        verdes = getIntent().getStringExtra("ver_des");
        ver = getIntent().getStringExtra("");
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
        mActivity = this;
        assetManager = getAssets();

        verIntroduceTxt.setText(verdes + "");

        // MSG_TYPE picks the pump picture: 7 uses dd_pump, 8 and 9 share dd_pump2, 10 and 11 use
        // x2s, and any other value keeps the layout's own background.
        if (MyApplication.MSG_TYPE == 7) {
            imgPump.setBackgroundResource(R.mipmap.dd_pump);
        } else if (MyApplication.MSG_TYPE == 8) {
            imgPump.setBackgroundResource(R.mipmap.dd_pump2);
        } else if (MyApplication.MSG_TYPE == 9) {
            imgPump.setBackgroundResource(R.mipmap.dd_pump2);
        } else if (MyApplication.MSG_TYPE == 10 || MyApplication.MSG_TYPE == 11) {
            imgPump.setBackgroundResource(R.mipmap.x2s);
        }
        manager = OkSocket.open(deviceBean.getIp(), 51168);
        tcpHelper = new TcpHelper(deviceBean.getIp(), 51168);
        // Routes the device's replies to the ReceiveBytes, ReceiveInfo and ReceiveString callbacks
        // of this activity.
        tcpHelper.setReceiveEvent(this);
        if (deviceBean != null) {
            verTxt.setText(ver + "");
            nickTxt.setText(deviceBean.getNick());
            snTxt.setText("SN:" + deviceBean.getSn());
            ipTxt.setText("IP:" + deviceBean.getIp());
        }
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // buffer holds the file size as four bytes; crc is a checksum over the
                    // whole file, sent alongside it.
                    final byte[] buffer = AppUtil.Byte4(AppUtil.getFileSizeNet(Constants.Firm_Path));
                    // Any exception here, such as a missing firmware file, jumps to the catch,
                    // which shows update_failed and skips the progress dialog.
                    long crc = AppUtil.crc32(new FileInputStream(new File(Constants.Firm_Path)));
                    String hex = Long.toHexString(crc);
                    // Left-pads the hex text to eight digits so the four substrings below line up;
                    // for example a CRC of 0x1A2B3C gives "1a2b3c", padded to "001a2b3c".
                    if (hex.length()<8){
                        int length = 8-hex.length();
                        for (int i=0;i<length;i++){
                            hex = "0"+hex;
                        }
                    }

                    Logger.i("encodes："+crc+"--hex:"+hex);
                    // Splits the eight hex digits into four bytes, most significant first:
                    // "001a2b3c" becomes 0x00, 0x1A, 0x2B, 0x3C.
                    final byte[] crcs = new byte[]{(byte)Integer.parseInt(hex.substring(0, 2), 16),
                            (byte)Integer.parseInt(hex.substring(2, 4), 16),
                            (byte)Integer.parseInt(hex.substring(4, 6), 16),
                            (byte)Integer.parseInt(hex.substring(6, 8), 16)};
                    // Sends the size bytes then the CRC bytes through SocketWriteCmd.deviceSend
                    // with the leading arguments 0x01 and 0x04; the device's ready reply is
                    // matched later in ReceiveBytes.
                    tcpHelper.SendBytes(SocketWriteCmd.deviceSend(0x01, 0x04, buffer[0], buffer[1], buffer[2], buffer[3],crcs[0], crcs[1], crcs[2], crcs[3]));
                    Handler handler = new Handler();
                    // After 4500 ms the same command goes out a second time and the original
                    // layout is swapped for the progress layout, with progress reset to 0.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isDestory is set in onDestroy, so a delay that ends after the screen
                            // closes sends nothing and touches no views.
                            if (isDestory) {
                                return;
                            }
                            tcpHelper.SendBytes(SocketWriteCmd.deviceSend(0x01, 0x04, buffer[0], buffer[1], buffer[2], buffer[3],crcs[0], crcs[1], crcs[2], crcs[3]));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    originLayout.setVisibility(View.GONE);
                                    updateLayout.setVisibility(View.VISIBLE);
                                    progressBar.setProgress(0);
                                }
                            });

                        }
                    }, 4500);
                } catch (Exception e) {
                    ToastUtil.show(getString(R.string.update_failed));
                    return;
                }
                // Runs only when the try block succeeded. The dialog gets a 120000 ms (two-minute)
                // delay to dismissDelayDialog.
                showProgressDialog(mActivity, -1);
                dismissDelayDialog(120000);
            }
        });
    }


    /**
     * Whole firmware file, loaded only when the ready reply arrives; getUpgradeBytes copies its
     * payload from here.
     */
    byte[] sendbytes = null;
    /**
     * Index of the frame to send next, replaced by the frame number in each acknowledgement.
     */
    int frameNumber = 0;
    /**
     * Builds the packet for the current frameNumber: byte 0 is 0xE6 for a full packet or 0xE7 for
     * the last one, bytes 1 to 4 copy heads, then the payload follows. With a 1300-byte file,
     * frame 1 leaves 788 bytes, giving a 517-byte 0xE6 packet with sendbytes[512..1023]; frame 2
     * leaves 276, giving a 281-byte 0xE7 packet with sendbytes[1024..1299]. Exceptions are only
     * logged, so the result is null when one is raised before allocation.
     */
    private byte[] getUpgradeBytes() {
        byte[] data = null;
        try {
            Logger.i("AppUtil.getFileSize(firmwareName) - frameNumber * SECTOR_SIZE:"+ (AppUtil.getFileSizeNet(Constants.Firm_Path) - frameNumber * SECTOR_SIZE));
            // A remainder of exactly 512 also counts as the last packet, so a file whose size is a
            // multiple of 512 ends with a full-size 0xE7 packet.
            if (AppUtil.getFileSizeNet(Constants.Firm_Path) - frameNumber * SECTOR_SIZE <= SECTOR_SIZE) {
                //最后一包数据
                data = new byte[(int) (AppUtil.getFileSizeNet(Constants.Firm_Path) - frameNumber * SECTOR_SIZE) + 5];
                data[0] = (byte) 0xE7;//固件数据包
                data[1] = heads[0];
                data[2] = heads[1];
                data[3] = heads[2];
                data[4] = heads[3];
                for (int i = 0; i < AppUtil.getFileSizeNet(Constants.Firm_Path) - frameNumber * SECTOR_SIZE; i++) {
                    data[i + 5] = sendbytes[i + frameNumber * SECTOR_SIZE];
                }
            } else {
                data = new byte[SECTOR_SIZE + 5];
                data[0] = (byte) 0xE6;//固件数据包
                data[1] = heads[0];
                data[2] = heads[1];
                data[3] = heads[2];
                data[4] = heads[3];
                Logger.i("heads:" + (int) data[0] + "-" + (int) heads[0] + "-" + (int) heads[1] + "-" + (int) heads[2] + "-" + (int) heads[3]);
                for (int i = 0; i < SECTOR_SIZE; i++) {
                    data[i + 5] = sendbytes[i + frameNumber * SECTOR_SIZE];
                }
            }
        } catch (Exception e) {
            Logger.i("Exception:"+e.getMessage());
        }
        return data;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns every byte collected; on an
     * IOException it logs and returns whatever was read before the failure.
     */
    private byte[] readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();

        } catch (IOException e) {
            Log.i("rocky", "readTextFile_error:" + e);
        }
        return outputStream.toByteArray();
    }

    @Override
    public void onBackPressedSupport() {
        // The caller gets RESULT_OK without the upgrade_success extra when the user backs out.
        setResult(RESULT_OK);
        super.onBackPressedSupport();
    }

    boolean isDestory;

    @Override
    protected void onDestroy() {
        // Set first so timer ticks and the delayed install runnable stop sending once teardown
        // begins.
        isDestory = true;
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        if (tcpHelper != null) {
            tcpHelper.disconnect();
        }
        super.onDestroy();
    }
    /**
     * Header copied into every packet; it starts as four zeros for the first packet and is
     * replaced by bytes 3 to 6 of each acknowledgement.
     */
    byte[] heads = new byte[4];
    /**
     * True while a sent packet awaits an answer; the timer resends only while it is set, and a
     * success reply or the timer's onFinish clears it.
     */
    boolean isNeedReSend;
    @Override
    public void ReceiveBytes(byte[] iDatas) {
        Logger.i("ReceiveBytes-Thread:" + AppUtil.isMainThread());

        String data = "";
        for (int i = 0; i < iDatas.length; i++) {
            data += (int) iDatas[i] + " ";
        }
        Logger.i("iDatas:" + data);

        // Ready reply: more than 13 bytes, 0x51 at index 9, 0x04 at index 11 and 250 in both bytes
        // 12 and 13; only then is the file loaded and the packet for frameNumber, 0 on a fresh
        // screen, sent.
        if (iDatas.length > 13 && iDatas[9] == 0x51 && iDatas[11] == 0x04) {
            Logger.i("buffer[0]："+(iDatas[12]&0xff)+"-buffer[1]:"+(iDatas[13]&0xff));
            if ((iDatas[12]&0xff) == 250 && (iDatas[13]&0xff) == 250) {
                try {
                    InputStream inputStream = new FileInputStream(new File(Constants.Firm_Path));
                    sendbytes = readTextFile(inputStream);
                    if (getUpgradeBytes() != null) {
                        Logger.i("getUpgradeBytes.size:" + getUpgradeBytes().length);
                        try {
                            // Waits one second on the thread that delivered the reply before
                            // restarting the timer and sending.
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Calling onFinish before cancel clears isNeedReSend for the
                                    // old timer; the flag is then set again for a fresh 30000 ms
                                    // timer ticking every 3000 ms.
                                    if (myCountDownTimer != null) {
                                        myCountDownTimer.onFinish();
                                        myCountDownTimer.cancel();
                                        myCountDownTimer = null;
                                    }
                                    isNeedReSend = true;
                                    myCountDownTimer = new MyCountDownTimer(30000, 3000);
                                    myCountDownTimer.start();
                                }
                            });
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
        } else if (iDatas.length > 2 && (iDatas[0] & 0xFF) == 0xEF) {//固件数据包
            if (!SocketWriteCmd.verify2(new byte[]{iDatas[2]}))
                return;
            if (iDatas[2] == 0) {//写成功
                isNeedReSend = false;
                // 230 is 0xE6, the full-packet type, so the device asks for the next frame; bytes
                // 3 to 6 hold that frame number as four bytes read as hex.
                if ((iDatas[1] & 0xff) == 230) {//固件数据包写成功
                    if (iDatas.length < 7) {
                        return;
                    }
                    long receivedFrame;
                    try {
                        receivedFrame = Long.parseLong(AppUtil.bytesToHexFun2(new byte[]{iDatas[3], iDatas[4], iDatas[5], iDatas[6]}), 16);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    long fileSize = AppUtil.getFileSizeNet(Constants.Firm_Path);
                    // Rejects frames that would start past the end of the file: for a 1300-byte
                    // file frame 2 passes since 2 * 512 = 1024, while frame 3 gives 1536 and is
                    // ignored.
                    if (fileSize <= 0 || receivedFrame < 0 || receivedFrame * SECTOR_SIZE > fileSize) {
                        return;
                    }
                    frameNumber = (int) receivedFrame;
                    // The product is taken as long so large files do not overflow int; frame 3 of
                    // a 4096-byte file gives 3 * 512 * 100 / 4096 = 37 percent.
                    progressBar.setProgress((int) ((long) frameNumber * SECTOR_SIZE * 100 / fileSize));
                    Logger.i("写成功：" + frameNumber);
                    // The device's frame bytes become the next packet's header, so each packet
                    // carries the same frame number that selected its payload.
                    heads[0] = iDatas[3];
                    heads[1] = iDatas[4];
                    heads[2] = iDatas[5];
                    heads[3] = iDatas[6];
                    if (getUpgradeBytes() != null) {
                        try {
                            // A 150 ms pause before each following packet, shorter than the
                            // one-second pause before the first.
                            Thread.sleep(150);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (myCountDownTimer != null) {
                                        myCountDownTimer.onFinish();
                                        myCountDownTimer.cancel();
                                        myCountDownTimer = null;
                                    }
                                    isNeedReSend = true;
                                    myCountDownTimer = new MyCountDownTimer(30000, 3000);
                                    myCountDownTimer.start();
                                }
                            });
                            tcpHelper.SendBytes(getUpgradeBytes());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Logger.i("InterruptedException:" + e.getMessage());
                        }
                    }
                }else if ((iDatas[1] & 0xff) == 231) {//最后一包固件数据接收成功
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             progressBar.setProgress(100);
                             ToastUtil.show(getString(R.string.update_firmware_success));
                         }
                     });
                    Intent intent = new Intent();
                    intent.putExtra("upgrade_success",true);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        }
    }
    /**
     * Resend watchdog: each tick resends the packet built from the current frameNumber and heads
     * while isNeedReSend holds, and finishing only clears the flag, so a packet unanswered for
     * 30000 ms is no longer retried.
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         * param millisInFuture    表示以「 毫秒 」为单位 倒计时的总数
         * <p>
         * param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 其调用周期 = 调用onTick()的时间间隔
        // 參數 = 倒计时进行中剩余的时间
        @Override
        public void onTick(long millisUntilFinished) {
            // 未收到应答时重发当前数据包
            Logger.i("Time:" + millisUntilFinished + "ms");
            // After onDestroy a tick sends nothing, since tcpHelper has been disconnected.
            if (isDestory) {

            } else {
                if (isNeedReSend) {
                    tcpHelper.SendBytes(getUpgradeBytes());
                }
            }

        }

        //倒计时结束后调用
        @Override
        public void onFinish() {
            if (isDestory) {

            } else {
                if (isNeedReSend) {
                    isNeedReSend = false;
                }
            }
        }
    }

    /**
     * The running watchdog; replaced before each packet is sent and cancelled in onDestroy.
     */
    MyCountDownTimer myCountDownTimer;
    @Override
    protected int getLayout() {
        return R.layout.activity_update_ver;
    }

    @Override
    public void ReceiveInfo(byte[] buffer, String szIp) {

    }

    @Override
    public void ReceiveString(String response) {

    }
}
