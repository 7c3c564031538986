/*
 * Shows each string item in a row's name text and registers the row layout with the adapter, so
 * clicks on it arrive through the adapter's item child click listener.
 */
package com.sysato.f4_plus.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;

import java.util.List;

public class TutorialListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TutorialListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name_txt, item);
        //添加你需要绑定的View的id
        helper.addOnClickListener(R.id.layout);

    }

}
