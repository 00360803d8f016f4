/*
 * Shows blocked thread records page by page and lets the user open or unblock one. onViewCreated
 * sets up the adapter, scroll and click listeners, refreshes the tab count and loads page 1; the
 * scroll listener then asks for the next page as the user nears the end, while hasMoreData,
 * currentPage and isLoading track paging state. listData is the same list the adapter reads, so
 * every load or removal mutates it in place and calls notifyDataSetChanged. Title and toast calls
 * cast the host to BlockSettingsActivity, so it must be that activity.
 */
package com.telvilor.adnmb.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.BlockSettingsActivity;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.dao.BlockedThreadRecord;
import com.telvilor.adnmb.tools.DBServices;
import com.telvilor.adnmb.utils.DateUtil;
import com.telvilor.adnmb.utils.OnItemSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class BlockedThreadFragment extends BaseFragment {

    /**
     * A load returning exactly this many rows is taken as a sign that another page may follow.
     */
    private static final int PAGE_SIZE = 20;
    ListView lv;
    TextView emptyView;
    private List<BlockedThreadRecord> listData = new ArrayList<>();
    private BlockedThreadAdapter adapter;
    /**
     * Last page number that came back full; a short page does not advance it.
     */
    private int currentPage = 1;
    /**
     * Starts false and becomes true only after a full page, which is what lets onScroll fetch
     * further pages.
     */
    private boolean hasMoreData = false;
    /**
     * True for the length of a load so onScroll does not start a second one meanwhile.
     */
    private boolean isLoading = false;

    public static BlockedThreadFragment newInstance() {
        return new BlockedThreadFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blocked_thread, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle states) {
        super.onViewCreated(v, states);
        // initView has to come first: it creates the adapter that loadBlockedThreadRecords
        // notifies.
        initView();
        updateTabTitle();
        loadBlockedThreadRecords(1);
    }

    private void initView() {
        //Adapter
        lv.setEmptyView(emptyView);
        adapter = new BlockedThreadAdapter(listData, getActivity());
        lv.setAdapter(adapter);
        //scroll listener
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isLoading && hasMoreData) {
                    // Triggers within five rows of the end. Example: 20 rows, first visible 10 and
                    // 6 visible gives 16 >= 15, so page currentPage + 1 is loaded.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 5) {

                        loadBlockedThreadRecords(currentPage + 1);
                    }
                }
            }
        });
        // item click
        lv.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
                final BlockedThreadRecord record = (BlockedThreadRecord) parent.getAdapter().getItem(position);

                //浏览/解除屏蔽 POPUP
                String[] items = {"浏览", "解除屏蔽"};
                new AlertDialog.Builder(getActivity(), R.style.dialog)
                        .setTitle(String.format("No.%s", record.getId()))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into items: 0 opens the thread by its id, 1
                                // unblocks it.
                                switch (which) {
                                    case 0: {
                                        //浏览
                                        ThreadDetailActivity.start(getActivity(), record.getId());
                                        break;
                                    }
                                    case 1: {
                                        //解除屏蔽
                                        DBServices.getInstance().deleteBlockedThreadRecord(record.getId());
                                        // The database row was deleted just above by id; removing
                                        // the same object here keeps the screen in step without
                                        // reloading.
                                        listData.remove(record);
                                        // The rows after it move up by one, so the next page's
                                        // first row now ends the pages already shown.
                                        if (hasMoreData) {
                                            // Example: with currentPage 2 the call passes 40 and
                                            // 1, and whatever comes back is appended to the end of
                                            // listData.
                                            listData.addAll(DBServices.getInstance().loadBlockedThread(currentPage * PAGE_SIZE, 1));
                                        }
                                        adapter.notifyDataSetChanged();
                                        // The tab count is re-read from the database, not taken
                                        // from listData's size.
                                        updateTabTitle();
                                        ((BlockSettingsActivity) getActivity()).showLongToast("已解除屏蔽");
                                        break;
                                    }
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /****
     * 加载
     *
     * @param page 页码
     */
    private void loadBlockedThreadRecords(int page) {
        isLoading = true;

        // Loading text first, then the no-records text once the rows are in; the empty view only
        // shows while listData is empty.
        emptyView.setText("加载中…");
        List<BlockedThreadRecord> records = DBServices.getInstance().loadBlockedThread(page, PAGE_SIZE);

        // Page 1 replaces the list; any later page appends to it.
        if (page == 1) {
            listData.clear();
        }
        listData.addAll(records);
        adapter.notifyDataSetChanged();

        // Example: page 1 returning 20 rows sets hasMoreData and currentPage 1; page 2 returning 7
        // clears hasMoreData and leaves currentPage at 1 with 27 rows shown. An empty result also
        // ends paging.
        if (records.size() == PAGE_SIZE) {
            //还有更多数据
            hasMoreData = true;
            currentPage = page;
        } else {
            hasMoreData = false;
        }

        emptyView.setText("暂无记录");
        isLoading = false;
    }

    /****
     * 自动刷新Tab Title
     */
    private void updateTabTitle() {
        long count = DBServices.getInstance().getBlockedThreadRecordCount();
        ((BlockSettingsActivity) getActivity()).updateBlockedThreadTabTitle(count);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls lv and emptyView through the ViewBinder, so nothing may touch them after this.
        ButterKnife.unbind(this);
    }

    /**
     * Non-static inner adapter over the shared listData; item ids are just positions, so they
     * change once an unblock shifts rows up.
     */
    class BlockedThreadAdapter extends BaseAdapter {

        private List<BlockedThreadRecord> records;
        private LayoutInflater inflater;

        BlockedThreadAdapter(List<BlockedThreadRecord> list, Context ctx) {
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

            // Reuses the holder stored in a recycled view's tag, inflating a row only when none is
            // given.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_blocked_thread, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final BlockedThreadRecord record = (BlockedThreadRecord) getItem(i);

            // 串特有
            holder.tvForumName.setVisibility(View.GONE);

            // Each optional field is set back to VISIBLE when present because a recycled row may
            // still be GONE from an earlier record; TextUtils.isEmpty hides both null and empty
            // values.
            if (!TextUtils.isEmpty(record.getUid())) {
                holder.uidTv.setVisibility(View.VISIBLE);
                holder.uidTv.setText(record.getUid());
            } else {
                holder.uidTv.setVisibility(View.GONE);
            }
            holder.postIdTv.setText(String.format("No.%s", record.getId()));

            if (!TextUtils.isEmpty(record.getTitle())) {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.titleTv.setText(record.getTitle());
            } else {
                holder.titleTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(record.getName())) {
                holder.nameTv.setVisibility(View.VISIBLE);
                holder.nameTv.setText(record.getName());
            } else {
                holder.nameTv.setVisibility(View.GONE);
            }

            // Content is parsed as HTML, so its markup is rendered rather than shown as literal
            // text.
            holder.contentTv.setText(Html.fromHtml(record.getContent()));
            String dateStr = DateUtil.formatDate(record.getBlockTime(), "yyyy/M/d HH:mm");
            holder.blockTimeTv.setText(String.format("屏蔽于 %s", dateStr));
            return view;
        }

        class ViewHolder {
            TextView tvForumName;
            TextView uidTv;
            TextView postIdTv;
            TextView titleTv;
            TextView nameTv;
            TextView contentTv;
            ImageView imgThumbnail;
            TextView blockTimeTv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
