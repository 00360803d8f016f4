/*
 * Supplies a grid with one cell per string in the emoticon string array resource, which is read
 * once in the constructor. Each cell is the grid item layout, used directly as the text view and
 * reused when the grid hands it back.
 */
package com.telvilor.adnmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvilor.adnmb.R;

public class EmoticonGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private String[] emoStrs;

    public EmoticonGridViewAdapter(Context context) {
        this.mContext = context;
        emoStrs = this.mContext.getResources().getStringArray(R.array.emoticon);
    }

    @Override
    public int getCount() {
        return emoStrs.length;
    }

    @Override
    public Object getItem(int position) {
        return emoStrs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_emotion, parent, false);
        }

        // The cast only works if the root of grid_item_emotion is itself a TextView; a recycled
        // cell just gets the new text.
        TextView tv = (TextView) convertView;
        tv.setText(emoStrs[position]);

        return convertView;
    }
}
