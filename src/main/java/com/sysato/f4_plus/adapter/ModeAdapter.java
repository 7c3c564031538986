/*
 * Binds a list of strings into rows inflated from the layout id passed in, showing each string in
 * the mode_name text view. The list handed to the constructor is kept and read directly by
 * getView, getItem and getCount. The row whose index equals pos is drawn in blue and every other
 * row in grey. The four-argument constructor can also left-align the text. setPos only stores the
 * index, so rows take the new colour the next time getView runs.
 */
package com.sysato.f4_plus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysato.f4_plus.R;

import java.util.List;

public class ModeAdapter extends ArrayAdapter {
    private LayoutInflater inflater;

    private int res;

    private boolean left;

    List<String> list;
    int pos;

    public ModeAdapter(Context context, int textViewResourceId, List<String> objects) {
        // super gets no objects, so the ArrayAdapter's own storage stays empty; getCount and
        // getItem are overridden to read list instead.
        super(context, textViewResourceId);
        inflater = LayoutInflater.from(context);

        res = textViewResourceId;
        list = objects;

    }

    /**
     * pos starts at 0, so the first row is highlighted until another index is set; an index
     * outside the list highlights nothing.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    public ModeAdapter(Context context, int textViewResourceId, List<String> objects, boolean left) {
        super(context, textViewResourceId);
        inflater = LayoutInflater.from(context);

        res = textViewResourceId;
        list = objects;
        this.left = left;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModeAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(res, null);

            holder = new ViewHolder();

            holder.textView = (TextView) convertView.findViewById(R.id.mode_name);

            convertView.setTag(holder);
        } else {
            holder = (ModeAdapter.ViewHolder) convertView.getTag();
        }
        holder.textView.setText(list.get(position));
        if (position == pos) {
            holder.textView.setTextColor(Color.parseColor("#00afff"));
        } else {
            holder.textView.setTextColor(Color.parseColor("#333333"));
        }
        // Gravity is only changed when left is true; otherwise the layout's own gravity is kept.
        if (left) {
            holder.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }

        return convertView;
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    class ViewHolder {
        TextView textView;
    }
}
