/*
 * Lists the supported device models plus the user agreement and privacy policy, and opens the
 * matching screen when an item's child view is clicked. Model rows start TutorialActivity with the
 * model name, which its initUrl matches against. The last two rows open a bundled HTML asset in
 * UseInstructionsActivity.
 */
package com.sysato.f4_plus.activity.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.TutorialListAdapter;
import com.sysato.f4_plus.base.BaseActivity;
import com.sysato.f4_plus.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class TutorialListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TutorialListAdapter mAdapter;
    /**
     * Row order matters: the click listener picks the agreement and policy by the fixed positions
     * 8 and 9, so inserting a model means those checks must change too.
     */
    List<String> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainToolBar(getString(R.string.instruction_manual));
        // These strings must exactly equal the names TutorialActivity.initUrl compares against, or
        // that screen finds no pages.
        mList.add("DDP4");
        mList.add("DDP4 PRO");
        mList.add("X2S");
        mList.add("YP-KCM");
        mList.add("YP-4KCS");
        mList.add("UIP");
        mList.add("AIP");
        mList.add("NP04");
        mList.add(getString(R.string.user_agreement));
        mList.add(getString(R.string.privacy_policy));

        mAdapter = new TutorialListAdapter(R.layout.view_tutorial_device_adapter, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent;
            // Position 8 is the user agreement row. The Chinese file is used only when the
            // language string equals "zh" exactly, and type 1 is sent along with the asset path.
            if (position == 8) {
                if (AppUtil.getCurrentLanguage().equals("zh")) {
                    intent = new Intent(this, UseInstructionsActivity.class);
                    intent.putExtra("url", "file:///android_asset/Dosing_Pump_User_Use_Agreement_Chinese.html");
                    intent.putExtra("type", 1);
                } else {
                    intent = new Intent(this, UseInstructionsActivity.class);
                    intent.putExtra("url", "file:///android_asset/Dosing_Pump_User_Use_Agreement.html");
                    intent.putExtra("type", 1);
                }
            } else if (position == 9) {
                if (AppUtil.getCurrentLanguage().equals("zh")) {
                    intent = new Intent(this, UseInstructionsActivity.class);
                    intent.putExtra("url", "file:///android_asset/DosingPumpPrivacyPolicyChinese.html");
                    intent.putExtra("type", 2);
                } else {
                    intent = new Intent(this, UseInstructionsActivity.class);
                    intent.putExtra("url", "file:///android_asset/DosingPumpPrivacyPolicy.html");
                    intent.putExtra("type", 2);
                }
            } else {
                // Positions 0 to 7 pass their own row text. For example, position 5 sends "UIP",
                // which makes TutorialActivity show its communication entry.
                intent = new Intent(this, TutorialActivity.class);
                intent.putExtra("type", mList.get(position));
            }
            startActivity(intent);
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.view_tutorial_list_activity;
    }

}
