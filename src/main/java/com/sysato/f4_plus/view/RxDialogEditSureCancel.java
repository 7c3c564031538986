/*
 * Shows a centred, top-offset dialog with a title, optional content text, an input field and sure
 * and cancel views whose listeners the caller attaches through the getters. The num passed to the
 * constructor chooses the input type in initView, and for decimal input a watcher keeps at most
 * one digit after the point. Reading back goes through getEditText, which normalises a comma
 * decimal separator into a point.
 */
package com.sysato.f4_plus.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.f4_plus.R;

import java.util.Timer;
import java.util.TimerTask;

public class RxDialogEditSureCancel extends RxDialog {

    private Context mContext;
    private ImageView mIvLogo;
    private TextView mTvTitle;
    private TextView mTvSure;
    private TextView mTvCancel;
    private TextView mTvContent;
    private EditText editText;
    /**
     * Input mode read by initView: 1 text, 2 integer, 3 decimal; constructors without it leave 0,
     * which keeps the layout's input type.
     */
    private int num;
    private int txtNumLimt;

    public RxDialogEditSureCancel(Context context,int num) {
        super(context);
        mContext=context;
        // num has to be assigned before initView, since the switch there reads it.
        this.num=num;
        initView();
    }
    public RxDialogEditSureCancel(Context context,int num,String content) {
        super(context);
        mContext=context;
        this.num=num;
        initView();
        // Pre-fills the field and moves the cursor to the end; null or empty content leaves it
        // blank.
        if(!TextUtils.isEmpty(content)){
            editText.setText(content);
            editText.setSelection(content.length());
        }
    }

    public void setContent(String content){
        // Makes the content view visible before setting its text, which initView made selectable
        // for copying.
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(content);
    }


    public RxDialogEditSureCancel(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public RxDialogEditSureCancel(Context context) {
        super(context);
        initView();
    }

    public RxDialogEditSureCancel(Activity context) {
        super(context);
        initView();
    }

    public RxDialogEditSureCancel(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView();
    }

    public ImageView getLogoView() {
        return mIvLogo;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
    public TextView getTitleView() {
        return mTvTitle;
    }

    /**
     * Returns a new, detached EditText holding the typed text with a comma separator turned into a
     * point. "3,5" gives "3.5", and "1,2,3" gives "1.2" because parts after the second are
     * dropped. Edits to the returned view do not reach the dialog, and empty input, only commas or
     * a lone point yield "".
     */
    public EditText getEditText() {
        String content = editText.getText().toString();
        String[] split = content.split(",");
        String str = "";
        if(split.length>1){
            str=split[0]+"."+split[1];
        }else if(split.length>0){
            str=split[0]+"";
        }
        if(str.equals(".")){
            str="";
        }
        EditText editText = new EditText(getContext());
        editText.setText(str);
        return editText;
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public void setSure(String sure) {
        mTvSure.setText(sure);
    }

    public TextView getCancelView() {
        return mTvCancel;
    }

    public void setCancel(String cancle) {
        mTvCancel.setText(cancle);
    }

    /**
     * Inflates the layout, sets it as content view and positions the window; every constructor
     * calls this, so the view fields are set before any setter or getter is used.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edittext_sure_false, null);
        mIvLogo = (ImageView) view.findViewById(R.id.iv_logo);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvSure = (TextView) view.findViewById(R.id.tv_sure);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancle);
        editText = (EditText) view.findViewById(R.id.editText);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvContent.setTextIsSelectable(true);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchored to the top and centred horizontally, then pushed down by lp.y, 500 pixels from
        // the top edge.
        dialogWindow.setGravity(Gravity.CENTER|Gravity.TOP);
        lp.y = 500;
        dialogWindow.setAttributes(lp);
        setContentView(view);

        switch (num){
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 3:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs after every edit, including the deletion judgedecimal makes itself,
                        // which then finds one decimal digit and stops.
                        judgedecimal(editable);
                    }
                });
                break;
        }

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {    //设置一个定时器
            @Override
            public void run() {
                timer.cancel();
            }
        }, 300);
    }

    private void judgedecimal(Editable editable) {
        //小数点后超过1位时，删除小数点后的第一位
        String str = editable.toString();
        if (str.contains(".")) {
            // Worked case: typing 3 into 1.2 gives 1.23; index is 1 and 4 - 1 - 1 = 2 digits
            // follow the point, so the 2 is removed and the field reads 1.3, keeping the newest
            // digit.
            int index=str.indexOf(".");
            if(str.length()-index-1>1){
                editable.delete(index+1,index+2);
            }
        }
    }

    public void setTxtNumLimt(int txtNumLimt) {
        this.txtNumLimt = txtNumLimt;
        // Replaces all existing filters on the field with a single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(txtNumLimt)});
    }

    public void showKey(Activity activity){
    }
}
