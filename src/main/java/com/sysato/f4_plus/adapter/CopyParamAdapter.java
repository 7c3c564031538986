/*
 * Shows each map's "nick" entry after the Pump string, and registers mLayout for child clicks.
 */
package com.sysato.f4_plus.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;

import java.util.List;
import java.util.Map;

public class CopyParamAdapter extends BaseQuickAdapter<Map<String, Integer>, BaseViewHolder> {
    public CopyParamAdapter(int layoutResId, List<Map<String, Integer>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Integer> item) {

        // A missing "nick" key makes String.valueOf print "null".
        helper.setText(R.id.nick_txt, mContext.getString(R.string.Pump) + String.valueOf(item.get("nick")));

        helper.addOnClickListener(R.id.mLayout);
    }

}
