/*
 * Shows the user's stored posting records as a list, reading them from the local database in pages
 * of 20 on an I/O thread and delivering them on the main thread. The fragment and its adapter
 * share one list, so loads and deletes change it in place and then call notifyDataSetChanged. The
 * loading flag, the has-more flag and the current page link the scroll listener to the loader,
 * which fetches a further page only when the previous one came back full. Views are bound in
 * onCreateView, which must run before onViewCreated sets up the list and requests page 1.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.activity.PostingHistoryActivity;
import com.telvilor.adnmb.dao.PostingRecord;
import com.telvilor.adnmb.model.Event;
import com.telvilor.adnmb.tools.DBServices;
import com.telvilor.adnmb.utils.OnItemSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发送历史Tab
 */

public class PostingHistoryFragment extends BaseFragment {

    /**
     * Bound from the layout in onCreateView and set back to null in onDestroyView, so it is only
     * usable between those two calls.
     */
    ListView lv;

    /**
     * The list shows this in place of rows while the adapter is empty; its text switches between a
     * loading message and a no-records message.
     */
    TextView emptyView;

    /**
     * The same list object is handed to the adapter, so changes made here are what the adapter
     * displays after a notify call.
     */
    private List<PostingRecord> listData = new ArrayList<>();
    private PostingHistoryAdapter adapter;

    /**
     * The last page whose load came back full; the scroll listener asks for the page after it.
     */
    private int currentPage = 1;
    /**
     * Starts false, so scrolling loads nothing more until a first page of exactly PAGE_SIZE
     * records arrives.
     */
    private boolean hasMoreData = false;
    /**
     * Set when a load starts and cleared on completion or error, which keeps the scroll listener
     * from queuing duplicate requests while rows are still arriving.
     */
    private boolean isLoading = false;

    /**
     * A single instance is reused for every load; setPage is called on it just before each
     * subscription.
     */
    private LoadPostingRecordSubscribe loadPostingRecordSubscribe = new LoadPostingRecordSubscribe();
    /**
     * Subscriber of the most recent load, kept so it can be passed to unsubscribe when a new load
     * starts or the view is destroyed.
     */
    private Subscriber loadRecordSubscriber;

    private static final String TAG = "PostingHistoryFragment";

    public PostingHistoryFragment() {
    }

    public static PostingHistoryFragment newInstance() {
        return new PostingHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_posting_history,
                container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        updateTabTitle();
        loadPostingRecord(1);
    }

    private void initView() {
        lv.setEmptyView(emptyView);
        adapter = new PostingHistoryAdapter(listData, getActivity());
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isLoading) return;
                if (!hasMoreData) {
                    return;
                }
                // The next page loads once the last visible row is within 5 of the end.
                // Example: 20 rows with 5 visible from position 10 gives 15 >= 15.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 5) {
                    // Asks for the page after the last full one. Because isLoading is set at once,
                    // later scroll callbacks return early until this load ends.
                    loadPostingRecord(currentPage + 1);
                }

            }
        });
        lv.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemSingleClick(AdapterView<?> parent, View view, int pos, long id) {
                // The adapter is backed by listData, so this is the very record object held in
                // that list.
                PostingRecord record = ((PostingRecord) parent.getAdapter().getItem(pos));
                // A post id of 0 is treated as a failed lookup, and a null one as still pending
                // for 20 seconds after the record's timestamp.
                if (record.getPostId() != null) {
                    if (record.getPostId() != 0) {
                        ThreadDetailActivity.start(getActivity(), record.getPostId());
                    } else {
                        showFailToGetPostIdDialog();
                    }
                } else {
                    // Example: a record stamped 15000 ms ago is inside the 20000 ms window and
                    // gets the please-wait toast, while one stamped 25000 ms ago gets the failure
                    // dialog.
                    if (System.currentTimeMillis() - record.getTimestamp() < 20 * 1000) {
                        Toast.makeText(getActivity(), "获取串号中，请稍候...", Toast.LENGTH_LONG).show();
                    } else {
                        showFailToGetPostIdDialog();
                    }
                }
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                PostingRecord record = ((PostingRecord) parent.getAdapter().getItem(position));
                // Records without a database id can't be deleted, so the long press is consumed
                // without showing a dialog.
                if (record.getId() == null){
                    return true;
                }

                String content = record.getContent();
                // Only the dialog preview is shortened: content of 45 characters shows its first
                // 30 followed by three dots.
                if (content != null && content.length() > 30) {
                    content = content.substring(0, 30) + "...";
                }

                new AlertDialog.Builder(getActivity(), R.style.dialog)
                        .setTitle("确认删除该记录？")
                        .setMessage(content)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The database row is deleted before the tab title is updated,
                                // because that count is read from the database. Removing the
                                // record from listData works because it is the same object stored
                                // there.
                                DBServices.getInstance().deletePostingRecord(record.getId());
                                listData.remove(record);
                                adapter.notifyDataSetChanged();
                                updateTabTitle();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();

                return true;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event){
        // Only events of type 2 are handled; they redraw the rows from the current list without
        // reloading it from the database.
        if (event.getType() == 2) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showFailToGetPostIdDialog() {
        new AlertDialog.Builder(getActivity(), R.style.dialog)
                .setMessage("未能获得串号，跃迁失败了(;´Д`)\n\n" +
                        "未能获得串号的原因是：X岛的发新串接口无法在发送后获得新串的串号，" +
                        "所以都是由客户端自己去寻找新串的串号，会有一定寻找失败的概率。")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void updateTabTitle() {
        // The count is only pushed when the host is a PostingHistoryActivity. It comes from the
        // database rather than from the rows loaded so far, so it includes pages not yet loaded.
        if (getActivity() instanceof PostingHistoryActivity) {
            ((PostingHistoryActivity) getActivity()).updatePostCount(DBServices.getInstance().getPostingRecordCount());
        }
    }

    private void loadPostingRecord(final int page) {
        // The flag is set before the query starts, so a scroll during the query can't start a
        // second load.
        isLoading = true;
        emptyView.setText("加载中…");

        // The previous subscriber goes to unsubscribe before the field is overwritten; call checks
        // isUnsubscribed before each delivery.
        unsubscribe(loadRecordSubscriber);
        loadRecordSubscriber = new Subscriber<List<PostingRecord>>() {
            @Override
            public void onCompleted() {
                isLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
            }

            @Override
            public void onNext(List<PostingRecord> recordList) {
                // Page 1 replaces the list's contents and later pages append to it.
                if (page == 1) {
                    listData.clear();
                }
                listData.addAll(recordList);
                adapter.notifyDataSetChanged();

                // A full page means more may follow. With 45 records, pages 1 and 2 return 20 each
                // and set currentPage to 2, then page 3 returns 5, which stops further loading
                // while currentPage stays 2.
                if (recordList.size() == LoadPostingRecordSubscribe.PAGE_SIZE) {
                    hasMoreData = true;
                    currentPage = page;
                } else {
                    hasMoreData = false;
                }

                // Replaces the loading text, so an empty result shows the no-records message.
                emptyView.setText("暂无记录");
            }
        };

        // The page is stored on the shared OnSubscribe right before subscribing, because call
        // reads it when the query runs on the I/O thread.
        loadPostingRecordSubscribe.setPage(page);
        Observable.create(loadPostingRecordSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadRecordSubscriber);
    }

    /**
     * Adapter over the fragment's shared record list. It makes no copy, so every change to
     * listData shows after notifyDataSetChanged.
     */
    class PostingHistoryAdapter extends BaseAdapter {
        private List<PostingRecord> recordList;
        private LayoutInflater inflater;

        public PostingHistoryAdapter(List<PostingRecord> recordList, Context ctx) {
            this.recordList = recordList;
            this.inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return recordList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids shift when earlier records are deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows are inflated and given a holder stored as the tag; recycled rows reuse that
            // holder, so view binding runs once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_posting_history, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PostingRecord postingRecord = recordList.get(position);
            viewHolder.tvForumName.setText(postingRecord.getForumName());
            // Each optional field is explicitly set both visible and gone, because a recycled row
            // keeps whatever visibility its previous record left.
            if (!TextUtils.isEmpty(postingRecord.getUid())) {
                viewHolder.uidTv.setVisibility(View.VISIBLE);
                viewHolder.uidTv.setText(postingRecord.getUid());
            } else {
                viewHolder.uidTv.setVisibility(View.GONE);
            }

            // A post id of null or 0 hides the number; otherwise it is shown as No. followed by
            // the id, for example No.123.
            if (postingRecord.getPostId() != null && postingRecord.getPostId() != 0) {
                viewHolder.postIdTv.setVisibility(View.VISIBLE);
                viewHolder.postIdTv.setText("No." + postingRecord.getPostId());
            } else {
                viewHolder.postIdTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(postingRecord.getTitle())) {
                viewHolder.titleTv.setVisibility(View.VISIBLE);
                viewHolder.titleTv.setText(postingRecord.getTitle());
            } else {
                viewHolder.titleTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(postingRecord.getName())) {
                viewHolder.nameTv.setVisibility(View.VISIBLE);
                viewHolder.nameTv.setText(postingRecord.getName());
            } else {
                viewHolder.nameTv.setVisibility(View.GONE);
            }
            viewHolder.contentTv.setText(postingRecord.getContent());
            viewHolder.tvAccessTime.setText(postingRecord.getFormatShowTime());
            return convertView;
        }

        /**
         * Holds one row's views, filled in by the view binder when the holder is constructed.
         */
        class ViewHolder {
            TextView tvForumName;
            TextView uidTv;
            TextView postIdTv;
            TextView titleTv;
            TextView nameTv;
            TextView contentTv;
            ImageView imgThumbnail;
            TextView tvAccessTime;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Runs the paged database query for the page most recently set and reports the result to the
     * subscriber, checking for unsubscription before each callback.
     */
    private class LoadPostingRecordSubscribe implements Observable.OnSubscribe<List<PostingRecord>> {
        /**
         * The page size requested from the database; the loader also compares each result against
         * it to decide whether more pages exist.
         */
        public static final int PAGE_SIZE = 20;
        private int page;

        public void setPage(int page) {
            this.page = page;
        }

        @Override
        public void call(Subscriber<? super List<PostingRecord>> subscriber) {
            List<PostingRecord> records = null;
            try {
                // 从db拿数据
                records = DBServices.getInstance().loadPostingRecord(page, PAGE_SIZE);
                if (records != null) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(records);
                    }
                } else {
                    // A null result is turned into an exception, so it takes the same onError path
                    // as a failed query.
                    throw new IllegalArgumentException("");
                }

            } catch (Exception e) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(e);
                }
                // Returning here keeps onCompleted from following onError.
                return;
            }
            if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A page still loading would otherwise be delivered to the unbound views.
        unsubscribe(loadRecordSubscriber);
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so events posted while the fragment is
        // paused are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
