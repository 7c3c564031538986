package com.sysato.f4_plus.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sysato.f4_plus.R;

import java.util.List;

/**
 * Rows of the mode popup list: each string is shown in the row layout's mode_name TextView.
 */
public class Sp04ModeAdapter extends ArrayAdapter<String> {

    public Sp04ModeAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, R.id.mode_name, objects);
    }
}
