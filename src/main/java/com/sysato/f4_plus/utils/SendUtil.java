/*
 * Sends a packet through a socket connection manager, then resends it on a countdown until the
 * shared MyApplication.isReSend flag is cleared, the instance is stopped, or 13 seconds pass, when
 * it reconnects and shows an error toast. The manager is static, so each new SendUtil also
 * replaces it for the shared instance.
 */
package com.sysato.f4_plus.utils;

import android.os.CountDownTimer;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.orhanobut.logger.Logger;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

public class SendUtil {
    ISendable  iSendable;
    MyCoutDownTimer myCoutDownTimer;
    static IConnectionManager manager;
    boolean isStop = false;
    static SendUtil sendUtil;

    public SendUtil(IConnectionManager iconn){
        manager = iconn;
    }

    /**
     * Passes along whatever manager is already stored; if no SendUtil was built with a manager
     * first, the shared instance has none and resend sends nothing.
     */
    public static SendUtil getInstance(){
        if(sendUtil == null){
            sendUtil = new SendUtil(manager);
        }
        return sendUtil;
    }

    public void resend(ISendable iSendable){
        Logger.i("resend:ISendable");

        this.iSendable = iSendable;

        if(manager != null){
            manager.send(iSendable);
            Logger.i("发送数据初始长度："+ this.iSendable.parse().length);

            if(myCoutDownTimer != null){
                // Finishing and cancelling the previous countdown before starting a new one keeps
                // a single timer running, resending only the latest packet.
                myCoutDownTimer.onFinish();
                myCoutDownTimer.cancel();
                myCoutDownTimer = null;
            }

            MyApplication.isReSend = true;
            // setStop(true) ends the resends of the screen that closed; a new packet resends again.
            isStop = false;
            myCoutDownTimer = new MyCoutDownTimer(13 * 1000,2600);//13秒内每2.6秒重发一次,结束时仍未收到回复则重连
            myCoutDownTimer.start();
        }
    }

    public void setStop(boolean stop){
        isStop = stop;
    }

    //倒计时
    class MyCoutDownTimer extends CountDownTimer {
        public MyCoutDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(!isStop){
                if(manager != null && MyApplication.isReSend){
                    if(manager != null){
                        // The first tick comes right after start with about 13000 ms left, just
                        // after the packet was sent, so it is skipped; later ticks near 10400,
                        // 7800, 5200 and 2600 ms each resend.
                        if(millisUntilFinished <  12500){
                            manager.send(iSendable);
                            Logger.i("重发时间"+millisUntilFinished +"ms-发送字节长度："+ iSendable.parse().length);
                        }
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            if(!isStop){
                if(MyApplication.isReSend){
                    manager.connect();
                    ToastUtil.show(MyApplication.getInstance().getString(R.string.chat_error));
                    MyApplication.isReSend = false;
                }
            }
        }
    }



}
