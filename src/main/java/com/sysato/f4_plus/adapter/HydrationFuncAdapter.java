package com.sysato.f4_plus.adapter;

import android.content.Context;

import java.util.List;

/**
 * Mode popup list of the hydration screen; ids marks the current mode's row.
 */
public class HydrationFuncAdapter extends ModeAdapter {

    public HydrationFuncAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    public void ids(int position) {
        setPos(position);
        notifyDataSetChanged();
    }
}
