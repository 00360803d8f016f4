/*
 * Turns a list of CookieWithMarks into rows for a single-choice ListView. Each row shows the
 * remark, the uid or raw cookie, status badges with posting counts, and a radio button that
 * mirrors the ListView's checked state. Selection lives in the ListView, not here, so getView
 * reads isItemChecked for each row and the list must redraw after a check change for the radio to
 * update. Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.telvilor.adnmb.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.model.CookieWithMarks;
import com.telvilor.adnmb.utils.UITools;

import java.util.List;

public class ChoseCookieLvAdapter extends BaseAdapter {

    /**
     * Only read, through isItemChecked in getView; the adapter never changes the selection itself.
     */
    ListView listView;
    /**
     * Held by reference, so its size drives getCount; changes show only after
     * notifyDataSetChanged.
     */
    List<CookieWithMarks> cookieWithMarks;

    public ChoseCookieLvAdapter(ListView listView, List<CookieWithMarks> cookieWithMarks) {
        this.listView = listView;
        this.cookieWithMarks = cookieWithMarks;
    }

    @Override
    public int getCount() {
        return cookieWithMarks.size();
    }

    @Override
    public Object getItem(int position) {
        return cookieWithMarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            // Converts 24dp (sides) and 8dp (top and bottom) to pixels; the padding is applied
            // once per inflated row, and recycled rows keep it.
            int horizontalPadding = UITools.dp2px(parent.getContext(), 24);
            int verticalPadding = UITools.dp2px(parent.getContext(), 8);
            // Inflated with a null parent, so the root's XML layout params are not applied here.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cookie, null);
            view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            holder = new ViewHolder(view);
            // The radio is made visible once per inflated row, and recycled rows keep that state.
            holder.rdb.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        CookieWithMarks item = (CookieWithMarks) getItem(position);
        // TextUtils.isEmpty treats null as empty, so a null or empty remark shows the fixed
        // placeholder label instead.
        if (!TextUtils.isEmpty(item.getRemark())) {
            holder.remarkTv.setText(item.getRemark());
        } else {
            holder.remarkTv.setText("未备注饼干");
        }

        if (!TextUtils.isEmpty(item.getUid())) {
            holder.cookieTv.setText(item.getUid());
        } else {
            // Concatenating with "" turns the cookie into a String, which gives "null" if
            // getCookie returns null.
            holder.cookieTv.setText(item.getCookie() + "");
        }
        // Visibility is reset on every bind so that a recycled row does not keep badges from its
        // previous item.
        holder.defaultTv.setVisibility(item.isDefault() ? View.VISIBLE : View.GONE);
        holder.lastTimeTv.setVisibility(item.isLastTime() ? View.VISIBLE : View.GONE);
        holder.usedTv.setVisibility(item.isUsed() ? View.VISIBLE : View.GONE);

        long postingCount = item.getPostingCount();
        // Text is set only for visible badges; hidden ones keep stale text but are not shown. For
        // example, a po item with lastTime set and a count of 3 shows "Po・上次 3".
        if (item.isPo()) {
            if (item.isLastTime()) {
                holder.lastTimeTv.setText("Po・上次 " + postingCount);
            }
            if (item.isUsed()) {
                holder.usedTv.setText("Po・用过 " + postingCount);
            }
        } else {
            if (item.isLastTime()) {
                holder.lastTimeTv.setText("上次 " + postingCount);
            }
            if (item.isUsed()) {
                holder.usedTv.setText("用过 " + postingCount);
            }
        }
        // Both the checked flag and the drawable come from the ListView; unchecked rows get a
        // transparent drawable, so no radio mark is drawn.
        holder.rdb.setChecked(listView.isItemChecked(position));
        holder.rdb.setButtonDrawable(listView.isItemChecked(position) ? R.drawable.ic_coocke_check : android
                .R.color.transparent);

        return view;
    }

    class ViewHolder {
        TextView remarkTv;
        TextView cookieTv;
        TextView defaultTv;
        TextView authTv;
        TextView lastTimeTv;
        TextView usedTv;
        RadioButton rdb;

        public ViewHolder(View view) {
            remarkTv = (TextView) view.findViewById(R.id.tv_cookie_remark);
            cookieTv = (TextView) view.findViewById(R.id.tv_cookie);
            defaultTv = (TextView) view.findViewById(R.id.tv_default);
            authTv = (TextView) view.findViewById(R.id.tv_auth);
            lastTimeTv = (TextView) view.findViewById(R.id.tv_last_time);
            usedTv = (TextView) view.findViewById(R.id.tv_used);
            rdb = (RadioButton) view.findViewById(R.id.rdb);
        }
    }
}
