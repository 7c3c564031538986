/*
 * Binds a list of Integer items to rows whose text joins a localized label, the item number and a
 * suffix picked from a fixed string array by row position, or a custom label when that suffix is
 * empty. The number set through setCurrent decides which row shows its check image. While it is
 * zero, every row shows an arrow instead.
 */
package com.sysato.f4_plus.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;

import java.util.List;

public class TubulerListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    String[] strings;
    int current;

    public TubulerListAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);

        strings = new String[]{"(1.6*3.2)",
                "(4.8*9.8)", "(3.2*6.4)", "(6.4*9.6)", "(7.9*11.1)", "(2.4*5.6)", "(6.4*11.4)",
                "(4.8*8.0)"};
    }

    /**
     * With type 11 the last suffix is empty, so the eighth row renders the custom label rather
     * than a number.
     */
    public TubulerListAdapter(int layoutResId, List<Integer> data, int type) {
        super(layoutResId, data);
        if (type == 11) {
            strings = new String[]{"(4.8*9.8)", "(6.4*9.6)", "(7.9*11.1)", "(6.4*11.4)",
                    "(4.8*8.0)",
                    "(7.9*12.9)", "(9.6*14.6)",
                    ""};
        } else {
            strings = new String[]{"(1.6*4.8)",
                    "(4.8*9.8)", "(3.2*6.4)", "(6.4*9.6)", "(7.9*11.1)", "(2.4*5.6)", "(6.4*11.4)",
                    "(4.8*8.0)"};
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The suffix is looked up by adapter position, not by item, so the list must hold no more
        // rows than the array's eight entries.
        if (strings[helper.getAdapterPosition()].equals("")) {
            helper.setText(R.id.text_view, MyApplication.getInstance().getString(R.string.Custom)
                    + MyApplication.getInstance().getString(R.string.tubuler));
        } else
            helper.setText(R.id.text_view, MyApplication.getInstance().getString(R.string.tubuler) + " "
                    + item + "# " + strings[helper.getAdapterPosition()]);

        if (current == 0) {
            helper.setVisible(R.id.img_arrow, true);
            helper.setVisible(R.id.image, false);
        } else {
            helper.setVisible(R.id.img_arrow, false);
            helper.setVisible(R.id.image, current == item.intValue());
        }
        //添加你需要绑定的View的id
        helper.addOnClickListener(R.id.layout);
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
