/*
 * Shows the threads subscribed under the id held in uuid, fetched page by page into a
 * pull-to-refresh list with a footer row. getFeed is the single loading path: pull-to-refresh, a
 * toolbar tap at the top, a changed subscription id, nearing the list end and tapping the footer
 * all funnel into it. Its subscriber fills the shared posts list that the adapter displays.
 * isLoading, hasMoreData and currentPage decide when another page may be requested. A long press
 * asks for confirmation, then delFeed sends the removal and, on a matching response, drops the
 * post from posts by id.
 */
package com.telvilor.adnmb.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.adapter.FeedListAdapter;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.dao.PlainFeedPost;
import com.telvilor.adnmb.model.FeedPost;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.tools.FeedIdTools;
import com.telvilor.adnmb.utils.OnItemSingleClickListener;
import com.telvilor.adnmb.widget.CheckBoxDialogBuilder;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FeedActivity extends BaseActivity {

    Toolbar toolbar;

    SwipeRefreshLayout srl;

    TextView emptyView;

    ListView lv;

    /**
     * 底部加载更多的footerView
     */
    private TextView footerView;

    private FeedListAdapter adapter;

    private static final String FEED_TIP_KEY = "feed_id_tips";
    /**
     * Last page whose rows were appended; the next request is currentPage + 1, and the value only
     * advances when a page brings rows.
     */
    private int currentPage = 1;
    /**
     * Read once when the activity object is built; only the subscription-id dialog in
     * onOptionsItemSelected replaces it afterwards.
     */
    private String uuid = Preferences.getFeedId();
    /**
     * The adapter holds this same list, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<PlainFeedPost> posts = new ArrayList<>();
    /**
     * True from the start of getFeed until its subscriber completes or fails; it keeps scroll,
     * footer and refresh loads from overlapping.
     */
    private boolean isLoading = false;
    /**
     * Starts false, so no next-page load can fire before the first page arrives; a page with rows
     * sets it and an empty page clears it.
     */
    private boolean hasMoreData = false;

    /**
     * Each request passes the previous subscriber to unsubscribe before replacing it, so only the
     * newest request's results are handled.
     */
    private Subscriber<ArrayList<PlainFeedPost>> getFeedSubscriber;
    private Subscriber<String> delFeedSubscriber;
    /**
     * lv.getCount() includes the footer row, so a count of 1 means no posts are shown, and a
     * refresh is requested instead of scrolling.
     */
    void onClickToolbar() {
        int top = lv.getFirstVisiblePosition();
        if (lv.getCount() > 1) {
            if (top > 10) {
                //如果前10个item顶部已经不在屏幕中，那么就瞬移到第10个item的位置，然后播放滚动到顶部动画
                lv.setSelection(10);
                // Posted to run after the setSelection jump, so the animation starts from row 10.
                // For example, with the first visible row at 40, the list jumps to 10 and then
                // animates only ten rows up.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv.smoothScrollToPosition(0);
                    }
                }, 1L);
            } else if (top == 0) {
                //如果已经滚到顶部，那么请求刷新数据
                if (!srl.isRefreshing()) {
                    // The indicator is raised here because refreshMainList does not raise it;
                    // getFeed's subscriber lowers it when the load ends.
                    srl.setRefreshing(true);
                }
                refreshMainList();
            } else {
                //如果前10个item包含顶部，那么直接播放平滑滚动到顶部的动画
                lv.smoothScrollToPosition(0);
            }
        } else {
            //当前仅有一个item，也请求刷新数据
            if (!srl.isRefreshing()) {
                srl.setRefreshing(true);
            }
            refreshMainList();
        }
    }

    /**
     * The activity takes no extras and reads the subscription id from Preferences itself.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        ButterKnife.bind(this);

        initView();
        setupSwipeRefreshLayout();
        setupListView();

        // The first load starts with the spinner showing; currentPage is still 1 here.
        srl.setRefreshing(true);
        getFeed(currentPage);

        showFeedIdTips();
    }

    /**
     * 提醒用户备份订阅id，卸载客户端或重新设置订阅id后无法找回原有订阅id
     */
    private void showFeedIdTips() {
        // The notice returns on every start until the box is ticked; the second flag only picks
        // which of the two texts is shown.
        if (!Preferences.getReadFlagFor(FEED_TIP_KEY)) {
            String message = Preferences.getReadFlagFor("new_user_without_feed_id_mess")
                    ? "卸载客户端或重新设置订阅id后无法找回原有订阅id。"
                    + "\n\n"
                    + "请妥善备份好你当前正在使用的订阅id，以免丢失订阅内容。"
                    : "由于在客户端更新过程中出现了一些疏失，导致一批用户的默认订阅id产生了重复现象，"
                    + "这导致了这批用户的订阅内容与订阅操作（添加以及移除订阅）都是共享的。"
                    + "如果你注意到你的订阅内容在自己未操作的情况下出现了新增或者减少的情况，那么你极有可能属于这批用户。"
                    + "\n\n"
                    + "这里建议你在备份好自己已订阅内容的情况下（比如记下已订阅串id），重新设置订阅id并重新添加订阅。"
                    + "订阅id无密码设定，尽可能复杂的订阅id可以减少与其他用户发生重复的可能性，避免发生共享情况。"
                    + "\n\n"
                    + "无论你是否遇到上述情况，都请你备份好你正在使用的订阅id，在你卸载客户端或重新设置订阅id后无法找回原有订阅id。";
            CheckBoxDialogBuilder builder = new CheckBoxDialogBuilder(this, message, "不再显示该条通知", false);
            builder.setTitle("注意")
                    .setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // With the dialog not cancelable, this dismissal follows the OK
                            // button, and the box state is read only at that moment.
                            if (builder.isChecked()) {
                                Preferences.setReadFlagToRead(FEED_TIP_KEY);
                            }
                        }
                    })
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    private void initView() {
        setSupportActionBar(toolbar);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupSwipeRefreshLayout() {
        srl.setColorSchemeResources(R.color.swipeRefreshProgressColor);
        srl.setProgressBackgroundColorSchemeResource(R.color.swipeRefreshProgressBackgroundColor);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMainList();
            }
        });
    }

    private void setupListView() {
        footerView = (TextView) getLayoutInflater().inflate(R.layout.layout_listview_footer, null, false);
        // The list, footer included, is hidden while posts is empty, so getFeed updates this
        // view's text in step with the footer's.
        lv.setEmptyView(emptyView);
        lv.addFooterView(footerView);
        // The adapter wraps the same posts list, so getFeed and delFeed only mutate it and notify.
        adapter = new FeedListAdapter(this, posts);
        lv.setAdapter(adapter);

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //提前5个item的时候就开始加载更多
                if (!isLoading && hasMoreData && totalItemCount - 1 > 0
                        && (firstVisibleItem + visibleItemCount) >= totalItemCount - 5) {
                    // totalItemCount counts the footer, so totalItemCount - 1 > 0 needs at least
                    // one post. With 20 posts (21 items), the next page is requested once
                    // firstVisibleItem + visibleItemCount reaches 16.
                    getFeed(currentPage + 1);
                }
            }
        });

        lv.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer is the last adapter position, so position + 1 == count identifies it;
                // the load only starts when none is running and more pages are expected.
                if (parent.getCount() == position + 1) {
                    //点击footerView，加载更多
                    if (!isLoading && hasMoreData) {
                        getFeed(currentPage + 1);
                    }
                } else {
                    // Other positions index straight into posts, because the list has no header
                    // views.
                    PlainFeedPost post = posts.get(position);
                    if (post != null) {
                        ThreadDetailActivity.start(FeedActivity.this, post.getId());
                    }
                }
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                //footerView不对应任何订阅
                if (position >= posts.size()) {
                    // Returning false leaves the long press on the footer unconsumed, so no dialog
                    // appears.
                    return false;
                }
                final PlainFeedPost post = posts.get(position);
                // The dialog only confirms; nothing is removed from posts until the server answers
                // in delFeed.
                new AlertDialog.Builder(FeedActivity.this, R.style.dialog)
                        .setMessage("确认取消该条订阅？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The post is taken at the long press, as a reload while the
                                // dialog is open can change the list. delFeed reads it from this
                                // field and later removes it from the list by id.
                                postToBeRemoved = post;
                                delFeed(String.valueOf(postToBeRemoved.getId()));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                return true;
            }
        });
    }

    /**
     * 刷新首页
     */
    private void refreshMainList() {
        if (!isLoading) {
            // The page-1 subscriber clears posts and resets currentPage before appending, so a
            // refresh replaces rather than extends the list.
            getFeed(1);
        } else {
            if (!srl.isRefreshing()) {
                showLongToast("请等待当前加载任务完成");
                srl.setRefreshing(false);
            }
        }
    }

    private void getFeed(final int pageId) {
        isLoading = true;

        footerView.setText("加载中…");
        emptyView.setText("加载中…");

        // The older subscriber is released first, so a slower earlier response cannot append rows
        // after this one.
        unsubscribe(getFeedSubscriber);
        getFeedSubscriber = new Subscriber<ArrayList<PlainFeedPost>>() {
            @Override
            public void onCompleted() {
                // onCompleted follows onNext only on success and onError replaces it, so both
                // clear isLoading and the spinner.
                isLoading = false;

                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isLoading = false;
                showLongToast("加载失败");
                footerView.setText("加载失败，请点击重试");
                emptyView.setText("加载失败，请点击重试");
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }

            @Override
            public void onNext(ArrayList<PlainFeedPost> feedPosts) {
                if (feedPosts != null) {
                    // A page-1 result clears the list even if it turns out empty, so a refresh
                    // that returns no rows leaves the empty view showing.
                    if (pageId == 1) {
                        posts.clear();
                        adapter.notifyDataSetChanged();
                        currentPage = 1;
                    }

                    if (feedPosts.size() > 0) {
                        hasMoreData = true;
                        // For example, if page 3 returns no rows, currentPage stays at 2 and
                        // hasMoreData turns false, stopping scroll and footer loads until a page-1
                        // refresh.
                        currentPage = pageId;
                        posts.addAll(feedPosts);
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMoreData = false;
                        footerView.setText("没有更多了");
                        emptyView.setText("无数据，下拉尝试刷新");
                    }
                } else {
                    // A null list comes from the map step below when the response held no array.
                    showLongToast("加载失败");
                    footerView.setText("加载失败，请点击重试");
                    emptyView.setText("加载失败，请点击重试");
                }
            }
        };

        // The request and the FeedPost to PlainFeedPost conversion run on the io scheduler, while
        // the subscriber runs on the main thread, where it may touch views and posts.
        HttpClient.getInstance().getApiHostRetrofitService()
                .getFeed(uuid, pageId, "Landao")
                .subscribeOn(Schedulers.io())
                .map(new Func1<ArrayList<FeedPost>, ArrayList<PlainFeedPost>>() {
                    @Override
                    public ArrayList<PlainFeedPost> call(ArrayList<FeedPost> posts) {
                        if (posts != null) {
                            ArrayList<PlainFeedPost> postArrayList = new ArrayList<>();
                            for (FeedPost post : posts) {
                                postArrayList.add(new PlainFeedPost(post));
                            }
                            return postArrayList;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getFeedSubscriber);
    }

    /**
     * Set by the confirm button just before delFeed and read in its onNext; a second confirmation
     * before the first reply overwrites it.
     */
    private PlainFeedPost postToBeRemoved;
    private void delFeed(String feedId) {
        // The dialog is closed in both onCompleted and onError, so it is dismissed after a success
        // or a failure.
        showProgressDialog("加载中…");
        unsubscribe(delFeedSubscriber);
        delFeedSubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                showLongToast("取消订阅失败：" + e.getMessage());
            }

            @Override
            public void onNext(String response) {
                // Success is recognised only by this escaped text appearing in the raw response.
                // The backslashes are literal, so the body must carry the escapes undecoded.
                if (!TextUtils.isEmpty(response) && response.contains("\\u53d6\\u6d88\\u8ba2\\u9605\\u6210\\u529f")) {
                    showLongToast("取消订阅成功");
                    // Removed by id, so a reload that replaced the list's objects meanwhile does not
                    // matter.
                    if (postToBeRemoved != null) {
                        // Only the first post with a matching id is removed; if a reload already
                        // dropped it, nothing is removed but the adapter is still notified.
                        for (int i = 0; i < posts.size(); i++) {
                            if (posts.get(i).getId().equals(postToBeRemoved.getId())) {
                                posts.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showLongToast("取消订阅失败");
                }
            }
        };
        HttpClient.getInstance()
                .getApiHostRetrofitService().delFeed(uuid, feedId, "Landao")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(delFeedSubscriber);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_feed, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_settings) {
            FeedIdTools.showSetupFeedIdDialog(this, new FeedIdTools.OnFeedIdChangeListener() {
                @Override
                public void onFeedIdChange() {
                    // Once a new id is saved, uuid is reread and page 1 is reloaded, unless a load
                    // is already running.
                    uuid = Preferences.getFeedId();
                    refreshMainList();
                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both request subscribers are passed to unsubscribe once the activity is destroyed, so
        // responses that arrive later are not handled for its views.
        unsubscribe(getFeedSubscriber);
        unsubscribe(delFeedSubscriber);
    }
}
