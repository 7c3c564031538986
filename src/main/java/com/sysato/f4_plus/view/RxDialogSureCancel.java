/*
 * Inflates one dialog layout, hides its input field and exposes the title, message, sure and
 * cancel text views through setters and getters. Construction runs RxDialog's setup first, which
 * removes the title bar, and then this class's own private initView, which finds the views and
 * sets the content view. Every setter and getter relies on those fields, so none of them works
 * before the constructor has finished.
 */
package com.sysato.f4_plus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysato.f4_plus.R;

/**
 * Title, message and a sure and a cancel button. Both buttons dismiss the dialog until a listener
 * replaces that.
 */
public class RxDialogSureCancel extends RxDialog {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvSure;
    private TextView mTvCancel;

    public RxDialogSureCancel(Context context) {
        super(context);
        initView();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Unlike setTitle, this also forces the message view visible, in case the layout or an earlier
     * call hid it.
     */
    public void setContent(String content) {
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(content);
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public void setSure(String sure) {
        mTvSure.setText(sure);
    }

    /**
     * A new listener replaces the default dismiss action, so a listener that should also close the
     * dialog must call dismiss itself; the same holds for setCancelListener.
     */
    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }

    public TextView getCancelView() {
        return mTvCancel;
    }

    public void setCancel(String cancel) {
        mTvCancel.setText(cancel);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mTvCancel.setOnClickListener(listener);
    }

    private void initView() {
        // The edit dialog's layout, without its input field.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edittext_sure_false, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvSure = (TextView) view.findViewById(R.id.tv_sure);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancle);
        view.findViewById(R.id.editText).setVisibility(View.GONE);
        mTvSure.setOnClickListener(v -> dismiss());
        mTvCancel.setOnClickListener(v -> dismiss());
        setContentView(view);
    }
}
