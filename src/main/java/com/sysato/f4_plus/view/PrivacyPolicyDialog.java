/*
 * Shows a centred consent dialog that cannot be dismissed by back press or outside touch, so it
 * closes only through its two buttons. Its body text is the policy string followed by a second
 * string, with two sub-ranges coloured and made clickable to open a user agreement page or a
 * privacy page in UseInstructionsActivity. The offsets of these ranges are fixed per language,
 * with one set for simplified Chinese and another for all other locales. Either button writes a
 * preference flag, dismisses, then calls back the listener registered through setOnLater.
 */
package com.sysato.f4_plus.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.common.UseInstructionsActivity;
import com.sysato.f4_plus.utils.SharePreferenceUtil;

import java.util.Locale;

public class PrivacyPolicyDialog extends RxDialog implements View.OnClickListener {

    private OnLaterListener onLater;
    private SharePreferenceUtil spUtil = null;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public PrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_dialog);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // onClick writes through this helper, so it relies on onCreate having run first, which it
        // has once the buttons are shown.
        spUtil = new SharePreferenceUtil(getContext(), "sp_name");
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_later).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        TextView tvPrivacy = findViewById(R.id.tv_privacy);
        Configuration config = getContext().getResources().getConfiguration();        // 获取设置的配置信息
        Locale locale = config.locale;
        // Builds language and country, for example zh_CN; the match ignores case, so zh_TW, or zh
        // with an empty country giving zh_, takes the other branch.
        String language = locale.getLanguage() + "_" + locale.getCountry();
        SpannableString spannableString = null;
        if (language.equalsIgnoreCase("zh_cn")) {
            String str = getContext().getResources().getString(R.string.privacy_policies);
            str += getContext().getResources().getString(R.string.privacy_personal);
            spannableString = new SpannableString(str);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.emphasize_function));
            // Ranges are counted from the end of the first string, so they fall inside the
            // appended second string: with a first string of 100 characters the agreement link
            // covers 105 to 124 and the privacy link 126 to 143, the end index being excluded.
            // Changing the wording of the second string shifts what these fixed offsets cover.
            int userAgreementStart = getContext().getResources().getString(R.string.privacy_policies).length() + 5;
            int userAgreementEnd = getContext().getResources().getString(R.string.privacy_policies).length() + 25;
            spannableString.setSpan(foregroundColorSpan, userAgreementStart, userAgreementEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Colour comes from the ForegroundColorSpan over the same range; updateDrawState only
            // drops the underline that ClickableSpan would otherwise draw.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Passes a bundled asset page as url with type 1, while the privacy span
                    // passes type 2.
                    getContext().startActivity(new Intent(getContext(), UseInstructionsActivity.class).putExtra("url", "file:///android_asset/Dosing_Pump_User_Use_Agreement_Chinese.html").putExtra("type", 1));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan1, userAgreementStart, userAgreementEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.emphasize_function));
            int privacyStart = getContext().getResources().getString(R.string.privacy_policies).length() + 26;
            int privacyEnd = getContext().getResources().getString(R.string.privacy_policies).length() + 44;
            spannableString.setSpan(foregroundColorSpan2, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    getContext().startActivity(new Intent(getContext(), UseInstructionsActivity.class).putExtra("url", "file:///android_asset/DosingPumpPrivacyPolicyChinese.html").putExtra("type", 2));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan2, privacyStart, privacyEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            String str = getContext().getResources().getString(R.string.privacy_policies);
            str += getContext().getResources().getString(R.string.privacy_personal);
            spannableString = new SpannableString(str);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.emphasize_function));
            // Same scheme with other offsets: for a 100-character first string the agreement link
            // spans 111 to 147 and the privacy link 151 to 179.
            int userAgreementStart = getContext().getResources().getString(R.string.privacy_policies).length() + 11;
            int userAgreementEnd = getContext().getResources().getString(R.string.privacy_policies).length() + 48;
            spannableString.setSpan(foregroundColorSpan, userAgreementStart, userAgreementEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    getContext().startActivity(new Intent(getContext(), UseInstructionsActivity.class).putExtra("url", "file:///android_asset/Dosing_Pump_User_Use_Agreement.html").putExtra("type", 1));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan1, userAgreementStart, userAgreementEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.emphasize_function));
            int privacyStart = getContext().getResources().getString(R.string.privacy_policies).length() + 51;
            int privacyEnd = getContext().getResources().getString(R.string.privacy_policies).length() + 80;
            spannableString.setSpan(foregroundColorSpan2, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    getContext().startActivity(new Intent(getContext(), UseInstructionsActivity.class).putExtra("url", "file:///android_asset/DosingPumpPrivacyPolicy.html").putExtra("type", 2));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan2, privacyStart, privacyEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvPrivacy.setText(spannableString);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpans.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_later:  // 不同意
                // With no listener set the tap does nothing and, since the dialog is not
                // cancelable, it stays on screen.
                if (onLater != null) {
                    // Stores true under privacy for the later button and false for the agree
                    // button, then dismisses before calling back so the callback runs with the
                    // dialog already gone.
                    spUtil.putBoolean("privacy", true);
                    dismiss();
                    onLater.onBack();
                }
                break;
            case R.id.tv_agree:  // 同意
                if (onLater != null) {
                    spUtil.putBoolean("privacy", false);
                    dismiss();
                    onLater.sure();
                }
                break;
        }
    }

    public void setOnLater(OnLaterListener onLater) {
        this.onLater = onLater;
    }

    /**
     * onBack answers the later button and sure the agree button; both run after dismiss.
     */
    public interface OnLaterListener {
        void onBack();

        void sure();
    }

}
