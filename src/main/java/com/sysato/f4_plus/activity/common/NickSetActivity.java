/*
 * Lets the user edit a nickname and hands it back to the caller. The starting text, title and a
 * position come from the intent. The Done button is enabled only while the text is non-empty, and
 * Done returns the text and the same position with RESULT_OK when AppUtil's word count is at most
 * 20.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
import com.sysato.f4_plus.utils.AppUtil;
import com.sysato.f4_plus.utils.ToastUtil;

public class NickSetActivity extends BaseActivity {
    @BindView(R.id.maintoolbar_title)
    TextView titleTxt;
    @BindView(R.id.edittext)
    EditText editText;
    @BindView(R.id.clear_img)
    ImageView clearImg;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_done)
    TextView btnDone;
    String title;
    int position;
    String nick;

    @Override
    protected int getLayout() {
        return R.layout.activity_nick_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nick = getIntent().getStringExtra("nick");
        title = getIntent().getStringExtra("title");
        // Defaults to 0 when absent and is returned unchanged with the result.
        position = getIntent().getIntExtra("position", 0);
        titleTxt.setText(title);
        // Done starts enabled with white text only for a non-empty nick, with the cursor after its
        // last character; otherwise it starts disabled and tinted.
        if (!TextUtils.isEmpty(nick)) {
            editText.setText(nick);
            btnDone.setTextColor(Color.parseColor("#ffffff"));
            btnDone.setEnabled(true);
            editText.setSelection(nick.length());
        } else {
            btnDone.setTextColor(Color.parseColor("#80d7ff"));
            btnDone.setEnabled(false);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same empty check runs after every edit, so clearing the field, including
                // through clear_img, disables Done again.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    btnDone.setTextColor(Color.parseColor("#80d7ff"));
                    btnDone.setEnabled(false);
                } else {
                    btnDone.setEnabled(true);
                    btnDone.setTextColor(Color.parseColor("#ffffff"));

                }
            }
        });

    }

    @OnClick({R.id.clear_img, R.id.btn_done, R.id.btn_cancel})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel finishes without setting a result.
                finish();
                break;
            case R.id.btn_done:
                // The limit uses AppUtil.getWordCount rather than String.length; above 20 the
                // activity stays open and shows a toast.
                if(AppUtil.getWordCount(editText.getText().toString())<=20){
                    Intent intent = new Intent();
                    intent.putExtra("nick", editText.getText().toString());
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtil.show(getString(R.string.txt_length_large_then_20));
                }

                break;
            case R.id.clear_img:
                editText.setText("");
                break;
        }
    }

}
