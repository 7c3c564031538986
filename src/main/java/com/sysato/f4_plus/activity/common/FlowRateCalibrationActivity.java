/*
 * Asks for a water volume with at most one decimal place and turns it into a time using the left
 * pump flow passed in the intent. It then opens FlowCaliChannelActivity with that time and the
 * other calibration values. Intent extras are read once in initEvents, and Click uses them when
 * Next is tapped.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.utils.ToastUtil;

public class FlowRateCalibrationActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_volume)
    EditText et_volume;

    private float volume;
    private float leftPumpFlow;
    private float rightPumpFlow;
    private int position;

    @Override
    protected int getLayout() {
        return R.layout.activity_flow_rate_calibration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the base activity under its simple class name.
        addActivity(FlowRateCalibrationActivity.class.getSimpleName(), this);
        initView();
    }

    private void initView() {
        initEvents();
    }

    private void initEvents() {
        tv_title.setText(getString(R.string.Flow_Cali));
        // A missing extra defaults to 0, and a zero leftPumpFlow is rejected later in Click.
        leftPumpFlow = getIntent().getFloatExtra("leftPumpFlow", 0);
        rightPumpFlow = getIntent().getFloatExtra("rightPumpFlow", 0);
        position = getIntent().getIntExtra("position", 0);
        et_volume.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);       //小数类型
        et_volume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Deleting from the Editable fires this callback again, so each pass trims one digit.
            // For example, "12.345" has 3 digits after the point at index 2: delete(4,5) gives
            // "12.35", the next pass gives "12.3", and then nothing changes.
            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.contains(".")) {
                    int posDigit = temp.indexOf(".");
                    if (temp.length() - posDigit - 1 > 1) {
                        s.delete(posDigit + 2, posDigit + 3);
                    }
                }
            }
        });
    }


    @OnClick({R.id.tv_next})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                if (TextUtils.isEmpty(et_volume.getText().toString())) {
                    // Empty input falls back to a volume of 50.
                    volume = 50;
                } else {
                    try {
                        volume = Float.parseFloat(et_volume.getText().toString());
                    } catch (NumberFormatException e) {
                        // Unparseable text, such as a lone ".", leaves the screen silently.
                        return;
                    }
                }
                // For example, a volume of 50 and a leftPumpFlow of 100 give 0.5*60*1000 = 30000.
                // A very large quotient saturates at Integer.MAX_VALUE when cast to int.
                int time = ((int) ((volume / leftPumpFlow) * 60 * 1000));
                // Zero or negative results, and a flow that is not positive, are rejected. 0/0
                // gives NaN, which casts to 0, so it is rejected as well.
                if (leftPumpFlow <= 0 || time <= 0) {
                    ToastUtil.show(getString(R.string.water_pump));
                    return;
                }
                Intent intent = new Intent(this, FlowCaliChannelActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("time", time);
                intent.putExtra("rightPumpFlow", rightPumpFlow);
                intent.putExtra("volume", volume);
                // is_change_water is always true from this screen, and rightPumpFlow is passed on
                // unchanged.
                intent.putExtra("is_change_water", true);
                startActivity(intent);
                break;
        }
    }
}
