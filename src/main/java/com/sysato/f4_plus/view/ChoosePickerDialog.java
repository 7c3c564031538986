/*
 * Shows a bottom sheet of text options, one row per string with a thin divider after each, plus an
 * optional header and a cancel label. Rows and dividers are added alternately to contentLayout, so
 * option i is child 2*i, and showCheck and setColor rely on that. A row click reports its index,
 * read from the row's tag, through OnClickListener.sure, and the cancel label reports cancel. Only
 * the Activity and Fragment constructors that take the options build any views; the plain Context
 * constructors leave every view field null.
 */
package com.sysato.f4_plus.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.utils.SystemUtil;

public class ChoosePickerDialog extends RxDialog {

    private View dialog_view = null;
    private LinearLayout headLayout;
    private TextView cancelTxt, titleTxt;
    private LinearLayout contentLayout;
    private boolean showTitle;
    /**
     * Option labels; row order and reported indices follow this array's order.
     */
    private String[] contents;
    private OnClickListener mListener;
    /**
     * Index of the row whose check image is made visible, -1 for none.
     */
    int checkindex = -1;
    /**
     * Row drawn in #00aeff while the rest use #333333; -1 turns this off. Only the index
     * constructor sets it, and only the Activity build path reads it.
     */
    int currentIndex=-1;
    LayoutInflater layoutInflater;

    public ChoosePickerDialog(final Activity context, boolean showTitle, String[] conts) {
        super(context);
        this.showTitle = showTitle;
        contents = conts;
        dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_picker, null);
        layoutInflater = LayoutInflater.from(context);
        initView(context);
    }

    public ChoosePickerDialog(final Activity context, boolean showTitle, String[] conts,int index) {
        super(context);
        this.showTitle = showTitle;
        contents = conts;
        dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_picker, null);
        layoutInflater = LayoutInflater.from(context);
        currentIndex=index;
        initView(context);
    }

    public ChoosePickerDialog(final Activity context, boolean showTitle, String[] conts,int[] colors) {
        super(context);
        this.showTitle = showTitle;
        contents = conts;
        dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_picker, null);
        // Colours must be set before initView, because rows read them only while being built.
        this.colors=colors;
        layoutInflater = LayoutInflater.from(context);
        initView(context);
    }
    public ChoosePickerDialog(final Fragment context, boolean showTitle, String[] conts) {
        super(context.getContext());
        this.showTitle = showTitle;
        contents = conts;
        dialog_view = LayoutInflater.from(context.getContext()).inflate(R.layout.dialog_choose_picker, null);
        // The fragment must be attached here, since both getContext and getActivity are used for
        // inflation.
        layoutInflater = LayoutInflater.from(context.getActivity());
        initView(context);
    }

    public ChoosePickerDialog(Context context) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
    }

    public ChoosePickerDialog(Context context, float dimAmount, int animResId) {
        super(context, dimAmount, animResId);
        layoutInflater = LayoutInflater.from(context);

    }

    public ChoosePickerDialog(Context context, int theme) {
        super(context, theme);
        layoutInflater = LayoutInflater.from(context);

    }

    public ChoosePickerDialog(Context context, boolean cancelabled, OnCancelListener cancelListener) {
        super(context, cancelabled, cancelListener);
        layoutInflater = LayoutInflater.from(context);

    }


    /**
     * Any click other than the cancel label is treated as a row, whose Integer tag holds its
     * index; setClick must be called before the first tap.
     */
    public View.OnClickListener MyclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_cancel) {
                mListener.cancel();
            } else {
                mListener.sure((int) v.getTag());
            }
        }
    };
    /**
     * Per-row text colours, matched by index with contents; a shorter array leaves the later rows
     * to the default colouring.
     */
    int[] colors;

    /**
     * The rows are built in the constructor, so the check is set on the row already there. As in
     * setColor, row index is child 2*index; an index outside the rows checks nothing.
     */
    public void showCheck(int index) {
        checkindex = index;
        if (index >= 0 && index * 2 < contentLayout.getChildCount()) {
            // Only switches the image on; a check shown by an earlier call stays visible.
            contentLayout.getChildAt(index * 2).findViewById(R.id.check_img).setVisibility(View.VISIBLE);
        }
    }


    public void setTitle(String strTitle) {
        // titleTxt is null when a plain Context constructor was used, which makes this a no-op;
        // the header is also hidden unless showTitle was true.
        if (titleTxt != null) {
            titleTxt.setText(strTitle);
        }
    }

    public void setColor(int index,int color){
        // Example: 3 options give 6 children, so setColor(2) colours child 4, and setColor(3) is
        // ignored because 6 is not below 6.
        if(index*2<contentLayout.getChildCount()){
            RelativeLayout relativeLayout= (RelativeLayout) contentLayout.getChildAt(index*2);
            TextView textView=relativeLayout.findViewById(R.id.content_txt);
            textView.setTextColor(color);
        }
    }

    private void initView(final Activity context) {
        setCanceledOnTouchOutside(true);
        headLayout = dialog_view.findViewById(R.id.head_layout);
        titleTxt = dialog_view.findViewById(R.id.pick_title);
        contentLayout = dialog_view.findViewById(R.id.content_layout);
        cancelTxt = dialog_view.findViewById(R.id.tv_cancel);

        if (showTitle) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
        }
        cancelTxt.setOnClickListener(MyclickListener);

        if (contents != null) {
            // Clears any children the layout file placed in the container, so row i lands at child
            // 2*i.
            contentLayout.removeAllViews();
            for (int i = 0; i < contents.length; i++) {
                View contentItem = layoutInflater.inflate(R.layout.dialog_choose_content_item, null);
                // Inflating with a null parent drops the item's own layout params, so the 44dp row
                // height is set here.
                contentItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtil.dp2px(44)));
                RelativeLayout relativeLayout = (RelativeLayout) contentItem.findViewById(R.id.relayout);
                TextView contentTxt = (TextView) contentItem.findViewById(R.id.content_txt);
                ImageView contentImag = (ImageView) contentItem.findViewById(R.id.check_img);
                if (checkindex == i) {
                    contentImag.setVisibility(View.VISIBLE);
                }
                contentTxt.setText(contents[i]);
                // The tag and listener go on the inner RelativeLayout, which is the view a click
                // reports, not on the inflated root.
                relativeLayout.setTag(i);
                relativeLayout.setOnClickListener(MyclickListener);
                // Colour priority is a colours entry for this row, then the currentIndex
                // highlight, then #00aeff for every row. Example with no colours, 3 rows and
                // currentIndex 1: row 1 gets #00aeff, and rows 0 and 2 get #333333.
                if (colors!=null&&colors.length>i) {
                    contentTxt.setTextColor(colors[i]);
                } else if (currentIndex != -1) {
                    // highlight only the current selection
                    if (currentIndex == i) {
                        contentTxt.setTextColor(Color.parseColor("#00aeff"));
                    } else {
                        contentTxt.setTextColor(Color.parseColor("#333333"));
                    }
                } else {
                    contentTxt.setTextColor(Color.parseColor("#00aeff"));
                }

                View view = new View(context);
                view.setPadding(0, 1, 0, 0);
                // Divider spans the full width minus 3dp on each side and is 0.5dp tall.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtil.dp2px(0.5f));
                layoutParams.setMargins(SystemUtil.dp2px(3), 0, SystemUtil.dp2px(3), 0);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(Color.parseColor("#e5e5e5"));

                // Clears decor padding and makes the window full width so the sheet spans the
                // screen; this runs only when there is at least one option.
                Window window = getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

                contentLayout.addView(contentItem);
                contentLayout.addView(view);
            }
        }

        // Set after all rows are added; gravity comes from RxDialog's mLayoutParams and places the
        // sheet at the bottom.
        setContentView(dialog_view);
        mLayoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Same build as the Activity path, except that rows take only the colours array or #00aeff,
     * currentIndex is not applied, dividers use the fragment's activity, and the window width and
     * padding are left unchanged.
     */
    private void initView(final Fragment context) {
        setCanceledOnTouchOutside(true);
        headLayout = dialog_view.findViewById(R.id.head_layout);
        titleTxt = dialog_view.findViewById(R.id.pick_title);
        contentLayout = dialog_view.findViewById(R.id.content_layout);
        cancelTxt = dialog_view.findViewById(R.id.tv_cancel);

        if (showTitle) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
        }
        cancelTxt.setOnClickListener(MyclickListener);

        if (contents != null) {
            contentLayout.removeAllViews();
            for (int i = 0; i < contents.length; i++) {
                View contentItem = layoutInflater.inflate(R.layout.dialog_choose_content_item, null);
                contentItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtil.dp2px(44)));
                RelativeLayout relativeLayout = (RelativeLayout) contentItem.findViewById(R.id.relayout);
                TextView contentTxt = (TextView) contentItem.findViewById(R.id.content_txt);
                ImageView contentImag = (ImageView) contentItem.findViewById(R.id.check_img);
                if (checkindex == i) {
                    contentImag.setVisibility(View.VISIBLE);
                }
                contentTxt.setText(contents[i]);
                relativeLayout.setTag(i);
                relativeLayout.setOnClickListener(MyclickListener);
                if (colors!=null&&colors.length>i) {
                    contentTxt.setTextColor(colors[i]);
                } else {
                    contentTxt.setTextColor(Color.parseColor("#00aeff"));
                }

                View view = new View(context.getActivity());
                view.setPadding(0, 1, 0, 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtil.dp2px(0.5f));
                layoutParams.setMargins(SystemUtil.dp2px(3), 0, SystemUtil.dp2px(3), 0);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(Color.parseColor("#e5e5e5"));


                contentLayout.addView(contentItem);
                contentLayout.addView(view);
            }
        }

        setContentView(dialog_view);
        mLayoutParams.gravity = Gravity.BOTTOM;
    }

    public void setClick(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void cancel();

        /**
         * pos is the option's index in the array given to the constructor.
         */
        void sure(int pos);
    }
}
