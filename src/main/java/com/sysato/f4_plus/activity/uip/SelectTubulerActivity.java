/*
 * Lists tubuler values for the caller to choose from and returns the tapped one as the tubuler
 * result. The list depends on ftype: 0x0B gives a fixed set of eight values, and any other ftype
 * gives 14 to 19 followed by 24 and 25. The value passed in under tubuler is given to the adapter
 * as the current selection.
 */
package com.sysato.f4_plus.activity.uip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.adapter.TubulerListAdapter;
import com.sysato.f4_plus.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectTubulerActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    List<Integer> mList = new ArrayList<>();
    TubulerListAdapter mAdapter;
    int tubuler;

    int ftype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initMainToolBar(getString(R.string.select_tubuler));
        tubuler = getIntent().getIntExtra("tubuler", 0);
        ftype = getIntent().getIntExtra("ftype", 0);

        if (ftype == 0x0B) {
            mList.add(15);
            mList.add(17);
            mList.add(18);
            mList.add(24);
            mList.add(25);
            mList.add(35);
            mList.add(36);
            mList.add(255);
        } else {
            // For i from 0 to 5 the value is 14 + i, and for 6 and 7 it is 18 + i, giving 14, 15,
            // 16, 17, 18, 19, 24, 25.
            for (int i = 0; i < 8; i++) {
                if (i < 6) {
                    mList.add(14 + i);
                } else {
                    mList.add(18 + i);
                }
            }
        }

        // The adapter starts with no data; the current value is set before the list is supplied.
        mAdapter = new TubulerListAdapter(R.layout.view_tubuler_list_adapter, null, ftype);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setCurrent(tubuler);
        mAdapter.setNewData(mList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();

                if (ftype == 0x0B) {
                    tubuler = mList.get(position);
                } else {
                    // The value is recomputed from the position with the same formula that built
                    // the list, so both must change together. For example, position 6 gives 24.
                    if (position < 6) {
                        tubuler = 14 + position;
                    } else {
                        tubuler = 18 + position;
                    }
                }
                intent.putExtra("tubuler", tubuler);
                // A result is set only when an item's child view is clicked. Leaving any other way
                // returns no tubuler extra to the caller.
                SelectTubulerActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.view_select_tubuler_activity;
    }
}
