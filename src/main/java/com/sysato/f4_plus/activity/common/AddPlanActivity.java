/*
 * Lets the user edit one plan entry, a start time in HH:mm and an amount in ml, and hands it back
 * to the caller as an activity result. onCreate reads the extras, and a non-empty start_time means
 * an existing entry is being edited; otherwise it fills in defaults. The amount dialog and the
 * time picker only change the startT and amount fields and their labels. Nothing is returned until
 * the save button builds the result intent with start_time, amount, is_edit and position, the last
 * two passed through unchanged from the launching intent.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.ToastUtil;
import com.sysato.f4_plus.view.RxDialogEditSureCancel;

import java.text.SimpleDateFormat;

public class AddPlanActivity extends BaseActivity {

    @BindView(R.id.btn_done)
    TextView saveTxt;//保存

    @BindView(R.id.start_time_layout)
    LinearLayout startLayout;//起始时间布局

    @BindView(R.id.start_time_txt)
    TextView startTimeTxt;//开始时间

    @BindView(R.id.add_amount_layout)
    LinearLayout addAmoutLayout;//添加量布局

    @BindView(R.id.add_amount_txt)
    TextView addAmountTxt;//量

    String startT;//起始时间
    float amount;//添加量
    boolean isEdit;//是否编辑
    int position;

    /**
     * Formats picker dates as a 24-hour, zero-padded hour and minute, e.g. 7:05 pm becomes
     * "19:05".
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

    @Override
    protected int getLayout() {
        return R.layout.activity_add_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveTxt.setText(getString(R.string.Save));
        saveTxt.setVisibility(View.VISIBLE);
        // Missing extras give position 0, amount 0, is_edit false and a null start_time, and a
        // null start_time falls into add mode below.
        position = getIntent().getIntExtra("position", 0);
        amount = getIntent().getFloatExtra("amount", 0.0f);
        startT = getIntent().getStringExtra("start_time");
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        // Edit mode is chosen by start_time alone, not by is_edit. For example, a caller passing
        // start_time "08:30" and amount 5 gets "08:30" and "5.0ml" shown, because the float is
        // concatenated with one decimal.
        if (!TextUtils.isEmpty(startT)) {
            startTimeTxt.setText(startT);
            addAmountTxt.setText(amount + "ml");
            initMainToolBar(getString(R.string.edit_plan));
        } else {
            initMainToolBar(getString(R.string.add_plan));
            // Add mode starts at 10 ml and the current time, so a plan saved without touching
            // either control returns amount 10.0.
            amount = 10f;
            startT = AppUtil.getCurrentTime("HH:mm");
            startTimeTxt.setText(startT);
        }

    }

    @OnClick({R.id.btn_done, R.id.add_amount_layout, R.id.start_time_layout})
    public void Click(View view) {
        switch (view.getId()) {

            case R.id.btn_done:
                // amount can be 0 here only in edit mode, when the caller passed 0 or no amount,
                // because add mode starts at 10 and the dialog rejects zero.
                if (amount == 0f) {
                    ToastUtil.show(getString(R.string.value_is_zero_));
                    return;
                }
                Intent intent = new Intent();
                // is_edit and position go back exactly as received; only start_time and amount can
                // have changed on this screen.
                intent.putExtra("start_time", startT);
                intent.putExtra("amount", amount);
                intent.putExtra("is_edit", isEdit);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.add_amount_layout:

                RxDialogEditSureCancel dialogSureCancel = new RxDialogEditSureCancel(mContext, 3);
                dialogSureCancel.setTitle(getString(R.string.edit_volume));

                dialogSureCancel.getCancelView().setOnClickListener(v -> {
                    dialogSureCancel.dismiss();
                });
                dialogSureCancel.getSureView().setOnClickListener(v -> {
                    String text = dialogSureCancel.getEditText().getText().toString();

                    // Checks run in the order empty, zero, then upper limit. A rejected value
                    // leaves the dialog open and amount unchanged.
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.show(getString(R.string.value_is_null));
                        return;
                    }
                    if (Double.parseDouble(text) == 0d) {
                        ToastUtil.show(getString(R.string.value_is_zero_));
                        return;
                    }

                    // The upper limit depends on MSG_TYPE: above 2 the cap is 9999.9, otherwise
                    // 99999.9. For example, 12000 is refused when MSG_TYPE is 3 but accepted when
                    // it is 2.
                    if (MyApplication.MSG_TYPE > 2) {
                        if (Double.parseDouble(text) > 9999.9) {
                            ToastUtil.show(getString(R.string.value_is_large_then_) + " " + 9999.9);
                            return;
                        }
                    } else {
                        if (Double.parseDouble(text) > 99999.9) {
                            ToastUtil.show(getString(R.string.value_is_large_then_) + " " + 99999.9);
                            return;
                        }
                    }

                    // amount stores the float parse while the label shows the double parse, e.g.
                    // "12.50" sets amount to 12.5f and shows "12.5ml".
                    amount = Float.parseFloat(text);
                    addAmountTxt.setText(Double.parseDouble(text) + "ml");
                    dialogSureCancel.dismiss();
                });
                dialogSureCancel.show();


                break;

            case R.id.start_time_layout:


                // setType below turns on only the hour and minute columns, in the picker's year,
                // month, day, hour, minute, second order, and isCyclic lets those columns wrap
                // around.
                TimePickerView pickerView = new TimePickerBuilder(this, (date, view1) -> {
                    String format = simpleDateFormat.format(date);
                    // Splitting the formatted text on ':' and joining the two parts again gives
                    // the same "HH:mm" string, e.g. "06:45" stays "06:45".
                    startT = format.split(":")[0] + ":" + format.split(":")[1];
                    startTimeTxt.setText(startT);
                }).setType(new boolean[]{false, false, false, true, true, false})
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.OK))
                        .setContentTextSize(18)
                        .setTitleSize(15)
                        .setTitleText("")
                        .setSubCalSize(15)
                        .setOutSideCancelable(false)
                        .isCyclic(true)
                        .setSubmitColor(Color.parseColor("#00aeff"))
                        .setCancelColor(Color.parseColor("#00aeff"))
                        .setTextColorCenter(Color.parseColor("#333333"))
                        .setTitleBgColor(0xFFFFFFFF)
                        .setLabel("", "", "", "", "", "")
                        .isCenterLabel(false)
                        .isDialog(false)
                        .build();
                pickerView.show();
                break;
        }
    }
}
