/*
 * Shows the reply records stored in the local database as a paged list. Each page of 20 records is
 * queried on an IO thread and delivered on the main thread, and the list asks for the next page as
 * the user scrolls near its end. Tapping a row opens its thread, and long-pressing offers to
 * delete the record from both the database and the list. listData is the adapter's own backing
 * list, so each change to it is followed by notifyDataSetChanged. The paging state lives in
 * isLoading, hasMoreData and currentPage, and only the current subscriber updates it.
 */
package com.telvilor.adnmb.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.activity.PostingHistoryActivity;
import com.telvilor.adnmb.dao.ReplyRecord;
import com.telvilor.adnmb.tools.DBServices;
import com.telvilor.adnmb.utils.OnItemSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReplyHistoryFragment extends BaseFragment {

    /**
     * This same instance is handed to the adapter in initView, and both the load subscriber and
     * the delete dialog change it in place.
     */
    private List<ReplyRecord> listData = new ArrayList<>();
    private ReplyHistoryAdapter adapter;
    ListView lv;
    TextView emptyView;
    /**
     * Advanced only when a full page arrives, so the scroll listener's next request is always the
     * page after the last full one.
     */
    private int currentPage = 1;
    /**
     * Starts false, so the scroll listener requests nothing until a load returns exactly PAGE_SIZE
     * records.
     */
    private boolean hasMoreData = false;
    /**
     * Set before each request and cleared in onCompleted or onError, which stops scroll events
     * from starting overlapping loads.
     */
    private boolean isLoading = false;
    /**
     * One OnSubscribe instance is reused for every load; its page field is set just before each
     * subscribe.
     */
    private LoadRecordSubscribe loadRecordSubscribe = new LoadRecordSubscribe();
    /**
     * Holds the newest load's subscriber so it can be dropped when another load starts or the view
     * is destroyed.
     */
    private Subscriber loadRecordSubscriber;

    public static ReplyHistoryFragment newInstance() {
        return new ReplyHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reply_history, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before loading, because the load's onNext uses the adapter and
        // emptyView. ButterKnife.bind in onCreateView has already filled lv and emptyView by this
        // point.
        initView();
        updateTabTitle();
        // Each time the view is recreated, loading restarts at page 1, and page 1 clears listData
        // before refilling it.
        loadReplyRecord(1);
    }

    private void initView() {
        // The empty view appears while listData is empty. Its text switches between the loading
        // message and the no-records message.
        lv.setEmptyView(emptyView);
        adapter = new ReplyHistoryAdapter(listData, getActivity());
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page once the list is within 5 items of its end
                if (!isLoading) {
                    if (hasMoreData) {
                        // Example: 20 rows loaded, first visible row 12, 4 rows visible. 12 + 4 =
                        // 16, which is at least 20 - 5 = 15, so page currentPage + 1 is requested.
                        // isLoading becomes true at once, so further scroll events are ignored.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount - 5) {
                            loadReplyRecord(currentPage + 1);
                        }
                    }
                }
            }
        });

        lv.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
                ReplyRecord item = (ReplyRecord) parent.getAdapter().getItem(position);

                Long postId = item.getPostId();
                // A record without a post id does nothing on tap.
                if (postId != null) {
                    ThreadDetailActivity.start(getActivity(), postId);
                }
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ReplyRecord record = (ReplyRecord) parent.getAdapter().getItem(position);
                // A record without an id cannot be deleted by id, so no dialog is shown. The long
                // press is still consumed.
                if (record.getId() != null) {
                    String content = record.getReplyContent();
                    // Example: a 45-character reply is shown as its first 30 characters followed
                    // by "...". Null or short content is shown unchanged.
                    if (content != null && content.length() > 30) {
                        content = content.substring(0, 30) + "...";
                    }
                    new AlertDialog.Builder(getActivity(), R.style.dialog)
                            .setTitle("确认删除该记录？")
                            .setMessage(content)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row is deleted from the database first. It is then
                                    // removed from listData with remove(Object), which matches by
                                    // equals. updateTabTitle then queries the database again, so
                                    // the count reflects the deletion.
                                    DBServices.getInstance().deleteReplyRecord(record.getId());
                                    listData.remove(record);
                                    adapter.notifyDataSetChanged();
                                    updateTabTitle();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }

                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    private void updateTabTitle() {
        // Only a PostingHistoryActivity host is updated; any other host is left alone. The count
        // comes from the database, so it is the total number of records, not the number of rows
        // loaded.
        if (getActivity() instanceof PostingHistoryActivity) {
            ((PostingHistoryActivity) getActivity()).updateReplyCount(DBServices.getInstance().getReplyRecordCount());
        }
    }

    private void loadReplyRecord(final int page) {
        isLoading = true;
        emptyView.setText("加载中…");
        // The previous load's subscriber (null on the first load) is passed to unsubscribe before
        // the field is replaced. Its checks in call then stop a superseded load from delivering.
        unsubscribe(loadRecordSubscriber);
        loadRecordSubscriber = new Subscriber<List<ReplyRecord>>() {
            @Override
            public void onCompleted() {
                isLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
            }

            @Override
            public void onNext(List<ReplyRecord> history) {
                // Page 1 replaces the list contents; any later page is appended.
                if (page == 1) {
                    listData.clear();
                }
                listData.addAll(history);
                adapter.notifyDataSetChanged();
                // Example: 20 rows means there may be more, so hasMoreData becomes true and
                // currentPage becomes page. 7 rows ends paging and leaves currentPage unchanged.
                // With exactly 20 records in total, one extra request returns 0 rows and ends
                // paging.
                if (history.size() == LoadRecordSubscribe.PAGE_SIZE) {
                    hasMoreData = true;
                    currentPage = page;
                } else {
                    hasMoreData = false;
                }
                // Set only after data arrives, so an empty list shows the no-records text instead
                // of the loading text.
                emptyView.setText("暂无记录");
            }
        };
        loadRecordSubscribe.setPage(page);
        // The database query runs on the IO scheduler. The callbacks are moved to the main thread
        // because they change listData and the views.
        Observable.create(loadRecordSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadRecordSubscriber);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page still loading would otherwise be delivered to the unbound views.
        unsubscribe(loadRecordSubscriber);
        // After this, lv and emptyView are null, which is why the load was unsubscribed first.
        ButterKnife.unbind(this);
    }

    /**
     * Reads listData directly through the reference it receives, so no copy is kept. Row views are
     * recycled through ViewHolder tags.
     */
    class ReplyHistoryAdapter extends BaseAdapter {

        private List<ReplyRecord> replyRecords;
        private LayoutInflater inflater;

        public ReplyHistoryAdapter(List<ReplyRecord> replyRecords, Context ctx) {
            this.replyRecords = replyRecords;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return replyRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return replyRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position, so ids shift after a deletion.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a newly inflated row gets a holder, which is stored in its tag. A recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_reply_history, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ReplyRecord record = replyRecords.get(position);
            holder.tvPostId.setText("No." + record.getPostId());
            // Visibility is set on both branches because a recycled row may still carry the state
            // of an earlier record. An empty or null uid hides the view with GONE.
            if (!TextUtils.isEmpty(record.getUid())) {
                holder.uidTv.setText(record.getUid());
                holder.uidTv.setVisibility(View.VISIBLE);
            } else {
                holder.uidTv.setVisibility(View.GONE);
            }
            holder.contentTv.setText("回复：" + record.getReplyContent());
            holder.tvTopicContent.setText("主题：" + record.getTopicContent());
            holder.tvAccessTime.setText(record.getFormatShowTime());
            return convertView;
        }

        class ViewHolder {
            TextView tvPostId;
            TextView uidTv;
            TextView contentTv;
            TextView tvTopicContent;
            TextView tvAccessTime;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * call runs once for each subscription and reads the page set beforehand through setPage.
     */
    class LoadRecordSubscribe implements Observable.OnSubscribe<List<ReplyRecord>> {

        /**
         * Also compared with the size of each delivered page to decide whether more pages exist.
         */
        public static final int PAGE_SIZE = 20;

        private int page;

        public void setPage(int page) {
            this.page = page;
        }

        @Override
        public void call(Subscriber<? super List<ReplyRecord>> subscriber) {
            try {
                List<ReplyRecord> replyRecords = DBServices.getInstance().loadReplyRecord(page, PAGE_SIZE);
                // A null result is turned into an exception so it takes the onError path, which
                // clears isLoading without touching the list.
                if (replyRecords != null) {
                    // A subscriber that has been replaced or unsubscribed receives nothing.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(replyRecords);
                    }
                } else {
                    throw new IllegalArgumentException("");
                }
            } catch (Exception e) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(e);
                }
                return;
            }

            if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        }
    }
}
