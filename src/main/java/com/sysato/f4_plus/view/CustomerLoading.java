/*
 * Shows a loading dialog whose message is picked from a fixed set of string resources by the id
 * given at construction; the text is applied once, when the dialog is first created, so the id
 * cannot change afterwards.
 */
package com.sysato.f4_plus.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysato.f4_plus.R;

public class CustomerLoading extends Dialog {
    Context mContext;
    private int mid = 0;
    @BindView(R.id.textView)
    TextView textView;
    private OnClickListener mListener;

    public CustomerLoading(Context context, int themeResId, int id) {
        super(context, themeResId);
        this.mContext = context;
        this.mid = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_loading);
        // Binding must follow setContentView, otherwise textView is still null when the message is
        // set.
        ButterKnife.bind(this);
        // Id -1 blanks the text, 0 to 5 pick a message, and any other id leaves whatever text the
        // layout defines.
        if (mid == -1) {
            textView.setText("");
        } else if (mid == 0) {
            textView.setText(R.string.struggle_loading);
        } else if (mid == 1) {
            textView.setText(R.string.on_setting);
        } else if (mid == 2) {
            textView.setText(R.string.on_delete);
        } else if (mid == 3) {
            textView.setText(R.string.on_add);
        } else if (mid == 4) {
            textView.setText(R.string.on_sync);
        } else if (mid == 5) {
            textView.setText(R.string.on_connect);
        }
    }

    public void setClick(OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener {
        public void cancel();
    }
}
