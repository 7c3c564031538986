/*
 * Settings screen for one device, launched with rate, nick and ftype extras that it forwards to
 * the flow-list and slow-down screens. In onCreate it opens a socket manager for the current
 * device and registers itself, so replies tagged for this screen reach onSocketReadResponse, and
 * the registration is removed in onDestroy. For ftype 11 it lists eight fixed integer values, asks
 * the device for values that fill flowList by index, and opens UipFlowActivity for a row; the
 * edited rate comes back through onActivityResult into the same index. A reset dialog sends a
 * command to the device, and the matching reply closes the screen with an is_finish result after
 * two seconds.
 */
package com.sysato.f4_plus.activity.uip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.TubulerListAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.RxDialogSureCancel;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.util.ArrayList;
import java.util.List;

public class UipSetActivity extends BaseActivity implements ISocketActionListener {
    /**
     * rate, nick and ftype come from the launching intent and are passed unchanged to
     * UipFlowListActivity and SlowDownActivity.
     */
    float rate;
    String nick;
    int ftype;
    @BindView(R.id.line_api)
   LinearLayout line_api;
    @BindView(R.id.line_uip)
    LinearLayout line_uip;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TubulerListAdapter mAdapter;
    /**
     * Index of the row that opened UipFlowActivity, read back in onActivityResult to choose which
     * flowList entry to replace.
     */
    int pos;
    /**
     * mList and flowList are matched by position: flowList.get(i) is the device value shown for
     * mList.get(i), and flowList stays empty until a reply has been parsed.
     */
    List<Integer> mList=new ArrayList<>();
    List<Float> flowList=new ArrayList<>();
    IConnectionManager manager;

    @Override
    protected int getLayout() {
        return R.layout.view_uip_set_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.Settings));
        // Missing extras give rate 0 and ftype 0; nick is null when absent and then appears as
        // "null" in the reset dialog text.
        rate=getIntent().getFloatExtra("rate",0);
        nick=getIntent().getStringExtra("nick");
        ftype=getIntent().getIntExtra("ftype",0);
        // Opening the manager and registering this activity is what delivers socket replies here;
        // it needs the application's device bean to be set, because getIp() is called on it.
        manager=OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
        manager.registerReceiver(this);
        // Only ftype 11 builds the list and sends a request; for any other value the layout's
        // default visibility is kept and flowList stays empty.
        if(ftype==11){
            line_api.setVisibility(View.VISIBLE);
            line_uip.setVisibility(View.GONE);
            mList.add(15);
            mList.add(17);
            mList.add(18);
            mList.add(24);
            mList.add(25);
            mList.add(35);
            mList.add(36);
            mList.add(255);
            mAdapter=new TubulerListAdapter(R.layout.view_tubuler_list_adapter,null,ftype);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(mAdapter);
            mAdapter.setNewData(mList);
            // A row's child click passes that row's mList value as "tubuler" and uses request code
            // 111, which onActivityResult checks.
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent=new Intent(UipSetActivity.this,UipFlowActivity.class);
                        intent.putExtra("tubuler",mList.get(position));
                        // The rate extra is added only if the device reply has already filled that
                        // index; before the reply arrives, UipFlowActivity is started without it.
                        if(position<flowList.size())
                            intent.putExtra("rate",flowList.get(position));
                        pos=position;
                        startActivityForResult(intent,111);
                }
            });
            // The progress dialog closes after 3000 ms even if no reply comes, so the screen is
            // not blocked when the device does not answer.
            showProgressDialog(this,-1);
            dismissDelayDialog(3000);
            SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(10,4,new int[]{8,14,15,16,17,18,19,24,25})));
        }
    }

    @OnClick({R.id.reset_layout, R.id.line_flow,R.id.line_slow})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.reset_layout:
                RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
                rxDialogSureCancel.setTitle(getString(R.string.reset_));
                // Only locales whose language contains "zh" use the string resource; all other
                // languages get the English sentence written here.
                if (AppUtil.getCurrentLanguage().contains("zh"))
                    rxDialogSureCancel.setContent("\"" + nick + "\"" + getString(R.string.reset_content));
                else
                    rxDialogSureCancel.setContent("All settings of \"" + nick + "\" will be changed to the factory defaults.");
                rxDialogSureCancel.getSureView().setText(getString(R.string.restore));
                rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.dismiss();
                    }
                });
                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog waits up to 10000 ms for the reset reply, while the
                        // confirm dialog closes right away.
                        showProgressDialog(UipSetActivity.this, 1);
                        dismissDelayDialog(10000);
                        SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(1, 6, new int[]{0, 0, 0, 0})));
                        rxDialogSureCancel.dismiss();
                    }
                });
                rxDialogSureCancel.show();
                break;
            case R.id.line_flow:
                startActivity(new Intent(this,UipFlowListActivity.class).putExtra("rate",rate).putExtra("nick",nick).putExtra("ftype",ftype));
                break;
            case R.id.line_slow:
                startActivity(new Intent(this,SlowDownActivity.class).putExtra("rate",rate).putExtra("nick",nick).putExtra("ftype",ftype));
                break;
        }
    }


    @Override
    public void onSocketIOThreadStart(Context context, String action) {

    }

    @Override
    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo connectionInfo, String action, OriginalData data, String tag) {
        // Replies whose tag does not contain this class name are ignored; tag must be non-null,
        // because contains is called on it.
        if(!tag.contains("UipSetActivity"))return;
        // Bodies that fail verification are dropped silently, so the progress dialog then closes
        // only through its timeout.
        if (SocketWriteCmd.verify(data.getBodyBytes())) {
            try {
                byte[] respBytes = data.getBodyBytes();
                // Header bytes 9 and 11 choose the branch, and any exception thrown while parsing,
                // such as an index past the end of a short array, is caught and ignored.
                if (data.getHeadBytes()[9] == 0x51 && data.getHeadBytes()[11] == 0x06) {
                    // Waits 2000 ms and then, on the UI thread, reports success and finishes with
                    // is_finish set to true, which tells the caller to close as well.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(getString(R.string.reset_success));
                                    dismissProgressDialog();
                                    Intent intent = new Intent();
                                    intent.putExtra("is_finish", true);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    }, 2000);
                } else if (data.getHeadBytes()[9] == 0x5a && data.getHeadBytes()[11] == 0x04) {
                    dismissProgressDialog();
                    // body[2] holds the count; each flow value is a 4-byte unsigned int starting at offset 3
                    for (int i=0;i<respBytes[2];i++){
                        // For i = 0 this reads body bytes 3 to 6, and for i = 1 bytes 7 to 10. The
                        // count is a signed byte, so a count above 127 is negative and no values
                        // are added. Values are appended without clearing first, so a repeated
                        // reply adds entries after the first set, and rows keep matching the first
                        // set.
                        float flow=AppUtil.getUnsigned32(respBytes[4+4*i-1],respBytes[5+4*i-1],respBytes[6+4*i-1],respBytes[7+4*i-1]);
                        flowList.add(flow);
                    }
                } else {
                    // Any other verified reply only closes the progress dialog.
                    dismissProgressDialog();
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned rate replaces the entry only when the reply has already filled index pos;
        // otherwise the edited value is dropped.
        if(resultCode==Activity.RESULT_OK){
            if(requestCode==111&&data!=null){
                if(pos<flowList.size()) {
                    float flow = data.getFloatExtra("rate", 0);
                    flowList.set(pos, flow);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops socket callbacks from reaching the destroyed activity.
        manager.unRegisterReceiver(this);
    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

    }

    @Override
    public void onBackPressedSupport() {
        // Back always reports RESULT_OK without data, so only the reset path gives the caller an
        // is_finish extra.
        setResult(Activity.RESULT_OK);
        super.onBackPressedSupport();
    }
}
