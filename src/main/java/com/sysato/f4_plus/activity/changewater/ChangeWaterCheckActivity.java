/*
 * Runs a timed water-exchange check against the device over a socket, then sends a corrected flow
 * value built from a volume the user types. onCreate opens the connection, registers this activity
 * for socket events and sets up input filters on the volume field. initEvents reads leftTime,
 * rightTime and singePlan from the intent and builds a countdown lasting leftTime plus rightTime
 * seconds. The start button toggles the exchange and sends its on or off state. The complete
 * button sends the planned volume, adjusted by the typed value and scaled by 60 / rightTime. A
 * verified reply tagged for this activity closes the screen, first through a dialog when the
 * device flags it.
 */
package com.sysato.f4_plus.activity.changewater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.SendData;
import com.sysato.f4_plus.sockets.SocketWriteCmd;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SendUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.RxDialogSure;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

public class ChangeWaterCheckActivity extends BaseActivity implements ISocketActionListener, TextWatcher {

	@BindView(R.id.tv_start_water)
	TextView tv_start_water;
	@BindView(R.id.iv_water_line)
	ImageView iv_water_line;
	@BindView(R.id.et_volume)
	EditText et_volume;
	@BindView(R.id.tv_complete)
	TextView tv_complete;

	/**
	 * Opened in onCreate and used only to register and unregister this listener; commands go out
	 * through SendUtil instead.
	 */
	private IConnectionManager manager;

	private Activity mActivity;
	/**
	 * Planned volume from the intent, 0 if absent; each complete tap starts from it again and
	 * nothing reassigns it.
	 */
	private long singePlan;
	/**
	 * Seconds from the intent, 0 if absent; only its sum with rightTime affects the code, as the
	 * timer length.
	 */
	private float leftTime;
	/**
	 * Also the divisor of the rate sent on complete; a value of 0 turns that float into infinity
	 * or NaN.
	 */
	private float rightTime;
	/**
	 * Toggle state of the start button; startIndex mirrors it as 1 or 0, the first value of the
	 * on/off command.
	 */
	private boolean isStart;
	private int startIndex;
	/**
	 * Built in initEvents, started and cancelled by the start button, and cancelled and cleared in
	 * onDestroy.
	 */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Connects to the IP of the application's current device on a fixed port.
		manager = OkSocket.open(MyApplication.getInstance().getDeviceBean().getIp(), 51168);
		// 注册Socket行为监听器
		manager.registerReceiver(this);

		mActivity = this;
		initMainToolBar(getString(R.string.plan_test));

		// Any locale starting with "zh" gets the Chinese guide image; all others get the English
		// one.
		if (AppUtil.getCurrentLanguage().startsWith("zh")) {
			iv_water_line.setBackgroundResource(R.mipmap.water_line);
		} else {
			iv_water_line.setBackgroundResource(R.mipmap.water_line_en);
		}

		et_volume.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// In an empty field, typing "." or "0" is replaced by "0.", so the value always
				// begins with a digit before the dot.
				if (source.equals(".") || source.toString().equals("0")) {
					if (dest.toString().length() == 0) {
						return "0.";
					}
				}
				// Once the text holds a dot and one digit after it, the part from the dot has
				// length 2 (".5" in "12.5"), so every further typed character is dropped, wherever
				// the cursor is.
				if (dest.toString().contains(".")) {
					int index = dest.toString().indexOf(".");
					String substring = dest.toString().substring(index);
					if (substring.length() == 2) {
						return "";    // 限制一位小数
					}
				}
				// Null keeps the typed characters unchanged.
				return null;
			}
		}, new InputFilter.LengthFilter(8) // 限制8个字
		});

		et_volume.addTextChangedListener(this);

		// Stays disabled until onTextChanged sees text in the volume field.
		tv_complete.setEnabled(false);
		initEvents();
	}

	private void initEvents() {
		// Missing extras default to 0, which gives a countdown of zero length.
		leftTime = getIntent().getFloatExtra("leftTime", 0);
		rightTime = getIntent().getFloatExtra("rightTime", 0);
		singePlan = getIntent().getLongExtra("singePlan", 0);
		float exchangetime = leftTime + rightTime;
		runTime(exchangetime);
	}

	private void runTime(float exchangetime) {
		// Seconds become milliseconds: 12.5 + 30 = 42.5 s gives 42500 ms, ticking each second with
		// nothing done on a tick.
		timer = new CountDownTimer((long) (exchangetime * 1000), 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// When the countdown runs out, the button and state reset as if stopped, so the
				// next tap starts a new exchange.
				tv_start_water.setText(getString(R.string.exchange_water));
				isStart = false;
				startIndex = 0;
			}
		};
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_change_water_check;
	}

	@OnClick({R.id.tv_start_water, R.id.tv_complete})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_start_water: {
				// The first tap starts the countdown and sends state 1; a tap while it runs
				// cancels it and sends 0.
				if (!isStart) {
					tv_start_water.setText(getString(R.string.on_change_water));
					isStart = true;
					startIndex = 1;
					timer.start();
				} else {
					tv_start_water.setText(getString(R.string.exchange_water));
					isStart = false;
					startIndex = 0;
					timer.cancel();
				}
				// Both branches send the same command: the state, a 0, then the four bytes of
				// 0.0F.
				byte[] bytes2 = AppUtil.floatToBytes(0.0F);
				SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x28, new int[]{startIndex, 0, bytes2[0], bytes2[1], bytes2[2], bytes2[3]})));
				break;
			}
			case R.id.tv_complete: {
				int aimDirection;
				// Empty or unparsable text shows the same toast and sends nothing; "0." left by
				// the filter parses as 0.0 and passes.
				if (TextUtils.isEmpty(et_volume.getText().toString())) {
					ToastUtil.show(getString(R.string.value_is_null));
					return;
				}
				try {
					// The result is discarded; the parse only checks the text, which is parsed
					// again below.
					Double.parseDouble(et_volume.getText().toString());
				} catch (NumberFormatException e) {
					ToastUtil.show(getString(R.string.value_is_null));
					return;
				}
				// Only a value above 0 adds and picks direction 1. Zero falls into the else
				// branch, leaves the plan unchanged and picks direction 0. The sum is a float,
				// so 100 + 12.5 gives 112.5, and singePlan itself is kept, so each tap starts
				// from the planned volume again.
				float volume = singePlan;
				if (Double.parseDouble(et_volume.getText().toString()) > 0) {
					volume += Float.parseFloat(et_volume.getText().toString());
					aimDirection = 0x01;
				} else {
					volume -= Float.parseFloat(et_volume.getText().toString());
					aimDirection = 0x00;
				}
				// Float result of volume * 60 / rightTime: 112.5 * 60 / 30 gives 225.0. Each of
				// its four bytes is masked into 0..255 before sending.
				byte[] bytes2 = AppUtil.floatToBytes(volume * 60 / rightTime);
				// The payload is the direction, a fixed 0x03, then the four rate bytes.
				SendUtil.getInstance().resend(new SendData(SocketWriteCmd.deviceSend(0x08, 0x0F, new int[]{aimDirection, 0x03, bytes2[0] & 0xFF, bytes2[1] & 0xFF, bytes2[2] & 0xFF, bytes2[3] & 0xFF})));
				break;
			}
		}
	}

	@Override
	public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

	}

	@Override
	public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

	}

	@Override
	public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

	}

	@Override
	public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data, String tag) {
		// Replies whose tag lacks this class name are ignored, so other screens' traffic on the
		// shared connection is skipped.
		if (!tag.contains("ChangeWaterCheckActivity")) {
			return;
		}
		// Clears the application-wide resend flag for any matching reply, before and whatever the
		// result of verify.
		MyApplication.isReSend = false;
		if (SocketWriteCmd.verify(data.getBodyBytes())) {
			// Header bytes 9 and 11 select the reply type; the first two matches do nothing, and
			// the third carries 0x0F, the code of the complete command.
			if ((data.getHeadBytes()[9] == (byte) 0x58) && (data.getHeadBytes()[11] == (byte) 0x28)) {

			} else if ((data.getHeadBytes()[9] == (byte) 0x58) && (data.getHeadBytes()[11] == (byte) 0x29)) {

			} else if (data.getHeadBytes()[9] == (byte) 0x58 && data.getHeadBytes()[11] == (byte) 0x0F) {
				// Body byte 1 equal to 1 shows a confirm dialog whose button closes the screen;
				// any other value closes it at once.
				if (data.getBodyBytes()[1] == 1) {
					RxDialogSure rxDialogSure = new RxDialogSure(mContext);
					rxDialogSure.setTitle("校准成功");
					rxDialogSure.setContent("单个换水计划执行时长超过了59分钟，换水计划已清空，请重新设置换水计划");
					rxDialogSure.getSureView().setOnClickListener(v -> {
						rxDialogSure.dismiss();
						finish();
					});
					rxDialogSure.show();
				} else {
					finish();
				}

			}
		}
	}

	@Override
	public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {

	}

	@Override
	public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

	}

	@Override
	public void onSocketIOThreadStart(Context context, String action) {

	}

	@Override
	public void onSocketIOThreadShutdown(Context context, String action, Exception e) {

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int after, int count) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Any text enables the complete button, including "0." left by the filter; clearing the
		// field disables it again.
		boolean textCount = charSequence.length() > 0;
		if (textCount) {
			tv_complete.setBackgroundResource(R.drawable.bg_btn_comon);
			tv_complete.setEnabled(true);
		} else {
			tv_complete.setBackgroundResource(R.drawable.bg_btn_comon_unselected);
			tv_complete.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops socket callbacks after destroy, and cancelling the timer keeps
		// onFinish from touching the views.
		manager.unRegisterReceiver(this);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
