/*
 * Shows the documentation menu for one device model and opens the chosen page in
 * UseInstructionsActivity. onCreate reads the model name from the "type" extra. initUrl then picks
 * the manual and FAQ addresses from that name and the current language, plus a
 * communication-protocol address for UIP. Click later reads those fields, so initUrl must have run
 * before any entry is tapped. TutorialActivity_ViewBinding fills the three LinearLayout fields.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.utils.AppUtil;

public class TutorialActivity extends BaseActivity {
    @BindView(R.id.user_manual_layout)
    LinearLayout userManualLayout;
    @BindView(R.id.faq_layout)
    LinearLayout faqLayout;
    @BindView(R.id.line_communication)
    LinearLayout line_communication;
    /**
     * Page addresses chosen by initUrl; they stay null when the type matches no branch.
     */
    String manualUrl;
    String faqUrl;
    String typeMsg;
    @Override
    protected int getLayout() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Model name sent by TutorialListActivity, such as "DDP4" or "UIP". initUrl matches it
        // case-sensitively with equals.
        typeMsg = getIntent().getStringExtra("type");
        initMainToolBar(typeMsg);
        // initUrl needs line_communication to be bound by this point, because the UIP branch calls
        // setVisibility on it.
        initUrl();
    }



    /**
     * Each branch compares typeMsg with one model name. Where a model has language variants, the
     * Chinese pages are chosen when the current language string contains "zh", and the English
     * ones otherwise. In every language-aware branch the last assignment sets faqUrl to manualUrl,
     * so both entries open the same page. For example, "X2S" in English opens the English user
     * manual from either entry.
     */
    private void initUrl() {
        // DDP4 and DDP4 PRO have a single page each, used for both entries regardless of language.
        if (typeMsg.equals("DDP4")) {
            manualUrl = "http://manuals.example/other/ddpump/F4_DDP4_USER_MANUAL.html";
            faqUrl    = "http://manuals.example/other/ddpump/F4_DDP4_USER_MANUAL.html";
        }else if (typeMsg.equals("DDP4 PRO")) {
            manualUrl = "http://manuals.example/other/ddpump/F4_DDP4_PRO_USER_MANUAL.html";
            faqUrl    = "http://manuals.example/other/ddpump/F4_DDP4_PRO_USER_MANUAL.html";
        }else if (typeMsg.equals("F4 PRO")) {
            boolean isChinese = AppUtil.getCurrentLanguage().contains("zh");
            if (isChinese) {
                manualUrl = "http://manuals.example/pumps/1/1/manual/F4_PRO_FAQ_CHINESE.html";
                faqUrl    = "http://manuals.example/pumps/1/1/manual/F4_PRO_FAQ_CHINESE.html";
            }else {
                manualUrl = "http://manuals.example/pumps/1/1/manual/F4_PRO_USER_MANUAL_ENGLISH.html";
                faqUrl    = "http://manuals.example/pumps/1/1/manual/F4_PRO_FAQ_ENGLISH.html";
            }
            faqUrl = manualUrl;
        }else if (typeMsg.equals("X2S")) {
            boolean isChinese = AppUtil.getCurrentLanguage().contains("zh");
            if (isChinese) {
                manualUrl = "http://manuals.example/pumps/1/1/manual/X2S_USER_MANUAL_CHINESE.html";
                faqUrl    = "http://manuals.example/pumps/1/1/manual/X2S_FAQ_CHINESE.html";
            }else {
                manualUrl = "http://manuals.example/pumps/1/1/manual/X2S_USER_MANUAL_ENGLISH.html";
                faqUrl    = "http://manuals.example/pumps/1/1/manual/X2S_FAQ_ENGLISH.html";
            }
            faqUrl = manualUrl;
        }else if (typeMsg.equals("UIP")) {
             // Only the UIP branch reveals the communication entry and assigns comm.
             line_communication.setVisibility(View.VISIBLE);
            boolean isChinese = AppUtil.getCurrentLanguage().contains("zh");
            if (isChinese) {
                manualUrl= "http://manuals.example/pumps/1/10/manual/UIP_USER_MANUAL_CHINESE.html";
                faqUrl    = "http://manuals.example/pumps/1/10/manual/UIP_FAQ_CHINESE.html";
                comm      = "http://manuals.example/pumps/1/10/manual/UIP_COMMUNICATION_PROTOCOL_CHINESE.html";
            }else {
                manualUrl = "http://manuals.example/pumps/1/10/manual/UIP_USER_MANUAL_ENGLISH.html";
                faqUrl    = "http://manuals.example/pumps/1/10/manual/UIP_FAQ_ENGLISH.html";
                comm      = "http://manuals.example/pumps/1/10/manual/UIP_COMMUNICATION_PROTOCOL_ENGLISH.html";
            }

              faqUrl = manualUrl;

        }else  if (typeMsg.equals("AIP")) {
            boolean isChinese = AppUtil.getCurrentLanguage().contains("zh");
            if (isChinese) {
                manualUrl = "http://manuals.example/pumps/1/11/manual/AIP_USER_MANUAL_CHINESE.html";
                faqUrl    = "http://manuals.example/pumps/1/11/manual/AIP_FAQ_CHINESE.html";
            }else {
                manualUrl = "http://manuals.example/pumps/1/11/manual/AIP_USER_MANUAL_ENGLISH.html";
                faqUrl    = "http://manuals.example/pumps/1/11/manual/AIP_FAQ_ENGLISH.html";
            }
            faqUrl = manualUrl;
        }else  if (typeMsg.equals("NP04")) {
            boolean isChinese = AppUtil.getCurrentLanguage().contains("zh");
            if (isChinese) {
                manualUrl = "http://manuals.example/pumps/1/12/manual/NP04_USER_MANUAL_CHINESE.html";
                faqUrl    = "http://manuals.example/pumps/1/12/manual/NP04_FAQ_CHINESE.html";
            }else {
                manualUrl = "http://manuals.example/pumps/1/12/manual/NP04_USER_MANUAL_ENGLISH.html";
                faqUrl    = "http://manuals.example/pumps/1/12/manual/NP04_FAQ_ENGLISH.html";
            }
            faqUrl = manualUrl;
        }else  if (typeMsg.equals("YP-KCM") || typeMsg.equals("YP-4KCS")) {
            boolean isChinese = AppUtil.getCurrentLanguage().contains("zh");
            if (isChinese) {
                manualUrl = "http://manuals.example/pumps/1/9/manual/YP-KCM_USER_MANUAL_CHINESE.html";
                faqUrl    = "http://manuals.example/pumps/1/9/manual/YP-KCM_FAQ_CHINESE.html";
            }else {
                manualUrl = "http://manuals.example/pumps/1/9/manual/YP-KCM_USER_MANUAL_ENGLISH.html";
                faqUrl    = "http://manuals.example/pumps/1/9/manual/YP-KCM_FAQ_ENGLISH.html";
            }
            faqUrl = manualUrl;
        }
    }


    /**
     * One handler serves all three entries. The entry's id picks the type code (3, 4 or 5) and the
     * matching url that are sent to UseInstructionsActivity.
     */
    @OnClick({R.id.faq_layout, R.id.user_manual_layout,R.id.line_communication})
    public void Click(View view) {
        Intent intent = new Intent(this, UseInstructionsActivity.class);
        switch (view.getId()) {
            case R.id.user_manual_layout:
                intent.putExtra("type", 3);
                intent.putExtra("url", manualUrl);
                break;
            case R.id.faq_layout:
                intent.putExtra("type", 4);
                intent.putExtra("url", faqUrl);
                break;
            case R.id.line_communication:
                intent.putExtra("type", 5);
                intent.putExtra("url", comm);
                break;
            default:
                // Any other id returns without starting an activity.
                return;
        }

        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Communication-protocol address; only the UIP branch of initUrl sets it, so it is null for
     * every other type.
     */
    private String comm;
}
