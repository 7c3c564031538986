/*
 * Shows the intro before the water-exchange setup, either the guide layout or, when the intent's
 * "guide" extra is true, the sketch scroll view at once. Close and skip store the "guide"
 * preference and, unless the screen was opened with that extra, open X2CWActivity with the device
 * and nick before finishing. Start swaps the guide for the sketch in place, and OK replaces this
 * screen with GuideImageActivity.
 */
package com.sysato.f4_plus.activity.changewater;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.model.DeviceBean;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

public class GuidePagesActivity extends BaseActivity {

	@BindView(R.id.line_guide)
	LinearLayout line_guide;

	@BindView(R.id.iv_sketch_map)
	ImageView iv_sketch_map;
	@BindView(R.id.sl_sketch)
	ScrollView sl_sketch;

	private DeviceBean deviceBean;
	private String nick;
	private SharePreferenceUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spUtil = new SharePreferenceUtil(this, "sp_name");
		// Without a device extra, the application's current device is used.
		deviceBean = (DeviceBean) getIntent().getSerializableExtra("device_bean");
		nick = getIntent().getStringExtra("nick");
		if (null == deviceBean) {
			deviceBean = MyApplication.getInstance().getDeviceBean();
		}
		if (AppUtil.getCurrentLanguage().startsWith("zh")) {
			iv_sketch_map.setBackgroundResource(R.mipmap.sketch_map);
		} else {
			iv_sketch_map.setBackgroundResource(R.mipmap.sketch_map_en);
		}
		if (getIntent().getBooleanExtra("guide", false)) {
			line_guide.setVisibility(View.GONE);
			sl_sketch.setVisibility(View.VISIBLE);

		}

	}

	@OnClick({R.id.iv_close, R.id.tv_jump, R.id.tv_start, R.id.tv_ok})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close:
			case R.id.tv_jump:
				spUtil.putBoolean("guide", true);
				// Only when opened without the "guide" extra does it continue to X2CWActivity with
				// the same device and nick.
				if (!getIntent().getBooleanExtra("guide", false)) {
					Intent intent = new Intent(this, X2CWActivity.class);
					intent.putExtra("device_bean", deviceBean);
					intent.putExtra("nick", nick);
					startActivityForResult(intent, 115);
				}
				finish();
				break;
			case R.id.tv_start:
				line_guide.setVisibility(View.GONE);
				sl_sketch.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_ok:
				// Finishing here makes the image guide replace this screen.
				startActivity(new Intent(this, GuideImageActivity.class));
				finish();
				break;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_guide_pages;
	}
}
