/*
 * Shows the blocked-board records from the database in a list and lets the user unblock one.
 * onViewCreated wires the adapter, refreshes the tab count and loads every record into listData,
 * which the adapter reads directly because both hold the same list object. Tapping a row asks for
 * confirmation, then deletes the record from the database, removes it from listData and refreshes
 * the list and the tab count. The host activity must be a BlockSettingsActivity, since the title
 * and toast calls cast to it.
 */
package com.telvilor.adnmb.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.BlockSettingsActivity;
import com.telvilor.adnmb.dao.TimelineBlockedForum;
import com.telvilor.adnmb.tools.DBServices;
import com.telvilor.adnmb.utils.DateUtil;
import com.telvilor.adnmb.utils.OnItemSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class BlockedBoardFragment extends BaseFragment {

    /**
     * Set by the ViewBinder when the view is bound and nulled again in onDestroyView;
     * package-private so the binder can assign them.
     */
    ListView lv;
    TextView emptyView;
    /**
     * Same list instance the adapter reads; change it in place and call notifyDataSetChanged
     * rather than reassigning it.
     */
    private List<TimelineBlockedForum> listData = new ArrayList<>();
    private BlockedBoardAdapter adapter;

    public static BlockedBoardFragment newInstance() {
        return new BlockedBoardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blocked_board, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle states) {
        super.onViewCreated(v, states);
        // initView must run before loadBlockedForums, which calls notifyDataSetChanged on the
        // adapter created there.
        initView();
        updateTabTitle();
        loadBlockedForums();
    }

    private void initView() {
        lv.setEmptyView(emptyView);
        adapter = new BlockedBoardAdapter(listData, getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the record through the parent's adapter, so position indexes straight into
                // listData.
                final TimelineBlockedForum record = (TimelineBlockedForum) parent.getAdapter().getItem(position);
                new AlertDialog.Builder(getActivity(), R.style.dialog)
                        .setMessage(String.format("确定解除屏蔽 %s 中所有来自 %s 的串？",
                                record.getTimelineName(), record.getBlockedForumName()))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by id in the database, then removes the same object from
                                // listData so the screen matches without reloading.
                                DBServices.getInstance().deleteTimelineBlockedForum(record.getId());
                                listData.remove(record);
                                adapter.notifyDataSetChanged();
                                // The tab count comes from a fresh database count, not from
                                // listData's size.
                                updateTabTitle();
                                ((BlockSettingsActivity) getActivity()).showLongToast("已解除屏蔽");
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    /**
     * Loads every record in one synchronous call with no paging, and replaces what listData held.
     */
    private void loadBlockedForums() {
        emptyView.setText("加载中…");
        List<TimelineBlockedForum> records = DBServices.getInstance().loadAllTimelineBlockedForums();
        // Clearing first lets this run again without duplicating rows.
        listData.clear();
        listData.addAll(records);
        adapter.notifyDataSetChanged();
        emptyView.setText("暂无记录");
    }

    /****
     * 自动刷新Tab Title
     */
    private void updateTabTitle() {
        long count = DBServices.getInstance().getTimelineBlockedForumCount();
        ((BlockSettingsActivity) getActivity()).updateBlockedBoardTabTitle(count);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls lv and emptyView through the ViewBinder; any later call that touches them would
        // fail.
        ButterKnife.unbind(this);
    }

    /**
     * Inner, non-static adapter tied to its fragment; it renders the shared record list and uses
     * the row position as the item id.
     */
    class BlockedBoardAdapter extends BaseAdapter {

        private List<TimelineBlockedForum> records;
        private LayoutInflater inflater;

        public BlockedBoardAdapter(List<TimelineBlockedForum> list, Context ctx) {
            records = list;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int i) {
            return records.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // Inflates a row and its holder only when no recycled view is given; otherwise reuses
            // the holder stored in the view's tag.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_blocked_board, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final TimelineBlockedForum record = (TimelineBlockedForum) getItem(i);
            holder.tvForumName.setText(record.getTimelineName() + " - " + record.getBlockedForumName());
            String dateStr = DateUtil.formatDate(record.getCreatedAt(), "yyyy/M/d HH:mm");
            holder.blockTimeTv.setText(String.format("屏蔽于 %s", dateStr));
            return view;
        }

        class ViewHolder {
            TextView tvForumName;
            TextView blockTimeTv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
