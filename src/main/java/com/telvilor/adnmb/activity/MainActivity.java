/*
 * Shows one forum's or timeline's threads in a paged, swipe-to-refresh list, with a drawer of
 * forum groups for switching between them. onCreate wires the views and restores the last forum
 * from Preferences. It then shows the list saved before a relaunch, or else loads page 1, and
 * always fetches the forum list. currentPage, hasMoreData and isLoading are shared by the scroll,
 * footer, empty-view and refresh handlers to pick the next page. Blocking filters the list now
 * and, through DBServices, on later loads. relaunch saves the list to a file before recreate;
 * restoreState reads it back.
 */
package com.telvilor.adnmb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonSyntaxException;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.adapter.MyExpandableListViewAdapter;
import com.telvilor.adnmb.adapter.NewMainListAdapter;
import com.telvilor.adnmb.application.AppConfig;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.dao.BlockedThreadRecord;
import com.telvilor.adnmb.dao.Forum;
import com.telvilor.adnmb.dao.ForumGroup;
import com.telvilor.adnmb.dao.TimelineBlockedForum;
import com.telvilor.adnmb.databinding.ActivityMainBinding;
import com.telvilor.adnmb.databinding.LayoutListviewFooterBinding;
import com.telvilor.adnmb.databinding.LayoutMainContentBinding;
import com.telvilor.adnmb.databinding.LayoutMainDrawerBinding;
import com.telvilor.adnmb.model.MainActivityState;
import com.telvilor.adnmb.model.PlainSuperPost;
import com.telvilor.adnmb.model.SuperPost;
import com.telvilor.adnmb.network.GetForumListOnSubscribe;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.tools.ClipboardHelper;
import com.telvilor.adnmb.tools.DBServices;
import com.telvilor.adnmb.tools.FileTools;
import com.telvilor.adnmb.tools.ForumHelper;
import com.telvilor.adnmb.tools.NightModeHelper;
import com.telvilor.adnmb.tools.UmengServiceHelper;
import com.telvilor.adnmb.tools.UpdateHelper;
import com.telvilor.adnmb.utils.OnItemSingleClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 主界面：左侧抽屉是版块列表（常用、各版块分组、客户端反馈、赞助蓝岛），主体是当前版块或时间线的串列表。
 * The forum or timeline last chosen is remembered in Preferences and opened again on the next start.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    /**
     * Matched in onActivityResult to tell the settings screen's result apart from a new post's.
     */
    private static final int REQUEST_CODE_SETTINGS = 1;
    /**
     * Result codes that SettingsFragment sets: "simplify"/"load_thumb" changed (the list redraws),
     * "dark_status_bar_night_mode" changed (the screen relaunches).
     */
    private static final int RESULT_CODE_REDRAW_LIST = 19920701;
    private static final int RESULT_CODE_RELAUNCH = 20180615;

    /**
     * Opened while no forum has been chosen yet: the timeline, which the forum list names with
     * id -1.
     */
    private static final long DEFAULT_FORUM_ID = -1L;
    /**
     * The title shown when the default timeline opens.
     */
    private static final String DEFAULT_FORUM_NAME = "时间线";

    /**
     * The thread that the feedback entry of the drawer opens (the client's feedback thread, the
     * one the thread screen never saves a reading place for).
     */
    private static final long FEEDBACK_THREAD_ID = 50095250L;
    /** The use terms' thread, which Settings opens too. */
    private static final long TERMS_THREAD_ID = 11689471L;

    private DrawerLayout drawerLayout;
    private ExpandableListView explv;
    private SwipeRefreshLayout srl;
    private ListView lv;
    private TextView emptyView;
    /**
     * 串列表底部加载更多的footerView
     */
    private TextView footerView;
    /**
     * 版块列表为空时显示的footerView，点击重新获取版块列表
     */
    private TextView drawerFooterView;

    private MyExpandableListViewAdapter forumListAdapter;
    private NewMainListAdapter adapter;
    /**
     * The adapter holds this same list object. It is never reassigned, and every change to it must
     * be followed by notifyDataSetChanged.
     */
    private ArrayList<PlainSuperPost> posts = new ArrayList<>();

    private Forum currentForum;
    /**
     * The last page that has been loaded; 0 while nothing is loaded.
     */
    private int currentPage = 0;
    /**
     * True from the start of loadPage until onCompleted or onError. The scroll, footer and
     * empty-view handlers check it to avoid starting overlapping loads. Refresh and forum
     * switching instead cancel the running load.
     */
    private boolean isLoading = false;
    /**
     * True after a page that brought at least one thread, even if every thread was filtered out.
     * Only then does scrolling near the end ask for the next page.
     */
    private boolean hasMoreData = false;
    /**
     * Written into the saved state by relaunch and shown as a toast by the new screen's
     * restoreState.
     */
    private String promptMsgShowAfterRelaunch;
    /**
     * Each new instance starts false, so the next screen can recreate again.
     */
    private boolean recreating = false;

    /**
     * The page load in flight. loadPage replaces and unsubscribes it, and onDestroy unsubscribes
     * it.
     */
    private Subscriber<ArrayList<SuperPost>> getPostsSubscriber;
    /**
     * The forum list fetch in flight. A drawer footer tap starts a new one only when this is null
     * or unsubscribed.
     */
    private Subscriber<ArrayList<ForumGroup>> getForumListSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        drawerLayout = binding.drawerLayout;
        // The content and the drawer come from id-less includes; their roots carry the ids.
        LayoutMainContentBinding contentBinding = LayoutMainContentBinding.bind(findViewById(R.id.content));
        srl = contentBinding.srl;
        lv = contentBinding.lvMain;
        emptyView = contentBinding.emptyView;
        explv = LayoutMainDrawerBinding.bind(findViewById(R.id.layout_drawer)).explv;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Null when no forum has been saved yet, which falls back to the timeline.
        currentForum = Preferences.getLastVisitForum();
        if (currentForum == null) {
            currentForum = new Forum(DEFAULT_FORUM_ID, DEFAULT_FORUM_NAME);
        }
        getSupportActionBar().setTitle(currentForum.getForumShowName());

        setupDrawer();
        setupSwipeRefreshLayout();
        setupListView();

        // After a relaunch the list comes back from the saved state; otherwise page 1 is loaded.
        if (!restoreState()) {
            srl.setRefreshing(true);
            loadPage(1);
        }
        // The forum list is fetched whether or not the thread list was restored.
        loadForumList();

        // Registered here and removed in onDestroy.
        ClipboardHelper.addClipboardChangeListener();

        // The blocking dialog shows whenever this version has expired.
        UpdateHelper.isAppExpired(this);
        UpdateHelper.checkUpdate(this);
        if (!Preferences.isTermsAccepted()) {
            showTermsDialog();
        }
    }

    /**
     * Asked on every start until the terms are accepted; reading them keeps the question open.
     */
    private void showTermsDialog() {
        // The dialog cannot be cancelled. "不接受" only closes it without saving, so the question
        // returns on the next start.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog)
                .setTitle("使用条款")
                .setMessage("使用本客户端前，请阅读并接受使用条款。")
                .setPositiveButton("接受", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Preferences.setTermsAcceptedTrue();
                    }
                })
                .setNegativeButton("不接受", null)
                .setNeutralButton("阅读条款", null)
                .setCancelable(false)
                .show();
        // Set after show(), because getButton returns null before the dialog is shown. Replacing
        // the default listener keeps the dialog open while the terms thread opens above it.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadDetailActivity.start(MainActivity.this, TERMS_THREAD_ID);
            }
        });
    }

    /**
     * The left edge opens the drawer here, and this screen is the app's root: no swipe-back.
     */
    @Override
    public void setupSwipeBack() {
        setSwipeBackEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ClipboardHelper decides from its own flag whether to check again; onPause resets that
        // flag.
        ClipboardHelper.checkPostId(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clipboard is checked again on the next resume.
        ClipboardHelper.resetCheckPostIdFlag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClipboardHelper.removeClipboardChangeListener();
        // Unsubscribing stops late results from touching the views of a destroyed screen.
        unsubscribe(getPostsSubscriber);
        unsubscribe(getForumListSubscriber);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a closed drawer lets back leave the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    //region forum drawer

    private void setupDrawer() {
        drawerFooterView = LayoutListviewFooterBinding.inflate(getLayoutInflater()).tvNewsListFooter;
        drawerFooterView.setText("加载中…");
        drawerFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RxJava 1 unsubscribes a subscriber after onError or onCompleted, so after a
                // failure a tap retries. While a fetch runs, taps are ignored.
                if (getForumListSubscriber == null || getForumListSubscriber.isUnsubscribed()) {
                    loadForumList();
                }
            }
        });
        forumListAdapter = new MyExpandableListViewAdapter(explv, drawerFooterView);
        explv.setAdapter(forumListAdapter);

        explv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ForumGroup group = (ForumGroup) forumListAdapter.getGroup(groupPosition);
                // The constant is on the left, so a group with a null id does not throw.
                if (MyExpandableListViewAdapter.GROUP_ID_SPONSOR.equals(group.getId())) {
                    ThanksActivity.start(MainActivity.this);
                    return true;
                } else if (MyExpandableListViewAdapter.GROUP_ID_FEEDBACK.equals(group.getId())) {
                    ThreadDetailActivity.start(MainActivity.this, FEEDBACK_THREAD_ID);
                    return true;
                }
                // Other groups expand and collapse.
                return false;
            }
        });

        explv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Forum forum = (Forum) forumListAdapter.getChild(groupPosition, childPosition);
                drawerLayout.closeDrawer(GravityCompat.START);
                switchForum(forum);
                return true;
            }
        });

        // 长按版块添加到常用版块或从中移除
        explv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-click gives a flat position that covers groups, children and the footer.
                // Converting it to a packed position lets only children through. Groups and the
                // footer return false and stay unconsumed.
                long packedPosition = explv.getExpandableListPosition(position);
                if (ExpandableListView.getPackedPositionType(packedPosition)
                        != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    return false;
                }
                Forum forum = (Forum) forumListAdapter.getChild(
                        ExpandableListView.getPackedPositionGroup(packedPosition),
                        ExpandableListView.getPackedPositionChild(packedPosition));
                forumListAdapter.toggleFavor(forum, MainActivity.this);
                return true;
            }
        });

        // The forums saved last time show at once; the server's list replaces them when it comes.
        forumListAdapter.updateDateSet();
    }

    /**
     * Fetches the forum groups, forums and timelines, saves them, and reads them back into the
     * drawer and ForumHelper.
     */
    private void loadForumList() {
        drawerFooterView.setText("加载中…");
        // Drops any fetch still running, so only one result reaches the drawer.
        unsubscribe(getForumListSubscriber);
        getForumListSubscriber = new Subscriber<ArrayList<ForumGroup>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                drawerFooterView.setText("版块列表加载失败，点击重试");
            }

            @Override
            public void onNext(ArrayList<ForumGroup> forumGroups) {
                // By this point saveForumList has already run on the io thread, so both
                // ForumHelper and the adapter read the new list.
                ForumHelper.init();
                forumListAdapter.updateDateSet();
                // Rows that came first show their board's name now.
                adapter.notifyDataSetChanged();
            }
        };

        Observable<ArrayList<ForumGroup>> observable = GetForumListOnSubscribe.getInstance().getObservable();
        observable.subscribeOn(Schedulers.io())
                .doOnNext(new Action1<ArrayList<ForumGroup>>() {
                    @Override
                    public void call(ArrayList<ForumGroup> forumGroups) {
                        // Runs on the io thread, because it comes before observeOn. The database
                        // writes therefore stay off the main thread.
                        saveForumList(forumGroups);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getForumListSubscriber);
    }

    /**
     * Replaces the saved forum groups and forums with the server's list.
     */
    private static void saveForumList(List<ForumGroup> forumGroups) {
        DBServices dbServices = DBServices.getInstance();
        // Everything is deleted before saving, so forums and groups the server no longer lists
        // disappear.
        dbServices.deleteAllForum();
        dbServices.deleteAllForumGroup();
        dbServices.saveForumGroups(forumGroups);
        for (ForumGroup forumGroup : forumGroups) {
            List<Forum> forums = forumGroup.getForums();
            // Every forum belongs to the group it is listed in; favourites are ordered by it.
            for (Forum forum : forums) {
                forum.setFgroup(forumGroup.getId());
            }
            dbServices.saveForums(forums);
        }
    }

    private void switchForum(Forum forum) {
        currentForum = forum;
        // Persisted, so the next launch opens this forum.
        Preferences.putLastVisitForum(forum.getId(), forum.getForumShowName());
        getSupportActionBar().setTitle(forum.getForumShowName());

        // The old forum's threads go at once; the new forum's page 1 follows.
        posts.clear();
        adapter.notifyDataSetChanged();
        // Resetting currentPage and hasMoreData keeps the scroll listener from asking for another
        // page of the new forum before page 1 arrives.
        currentPage = 0;
        hasMoreData = false;
        srl.setRefreshing(true);
        // loadPage cancels the old forum's load still in flight, so its page cannot reach the
        // cleared list.
        loadPage(1);
    }

    //endregion

    //region thread list

    private void setupSwipeRefreshLayout() {
        srl.setColorSchemeResources(R.color.swipeRefreshProgressColor);
        srl.setProgressBackgroundColorSchemeResource(R.color.swipeRefreshProgressBackgroundColor);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs even while a load is in flight; loadPage cancels that load.
                loadPage(1);
            }
        });
    }

    private void setupListView() {
        // The footer is the last adapter position. Click and long-click handling tell it apart
        // from threads by position.
        footerView = LayoutListviewFooterBinding.inflate(getLayoutInflater()).tvNewsListFooter;
        lv.setEmptyView(emptyView);
        lv.addFooterView(footerView);
        adapter = new NewMainListAdapter(posts, this);
        lv.setAdapter(adapter);

        // 空列表（加载失败或无数据）时点击重新加载第一页
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while loading, so a tap never cancels a load in flight.
                if (!isLoading) {
                    srl.setRefreshing(true);
                    loadPage(1);
                }
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //提前5个item的时候就开始加载更多
                if (!isLoading && hasMoreData && totalItemCount - 1 > 0
                        && (firstVisibleItem + visibleItemCount) >= totalItemCount - 5) {
                    loadPage(currentPage + 1);
                }
            }
        });

        lv.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer's position is posts.size(), one past the last thread.
                if (position >= posts.size()) {
                    //点击footerView，加载下一页
                    if (!isLoading) {
                        loadPage(currentPage + 1);
                    }
                } else {
                    ThreadDetailActivity.start(MainActivity.this, posts.get(position).getId());
                }
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //footerView不对应任何串
                if (position >= posts.size()) {
                    return false;
                }
                showBlockDialog(posts.get(position));
                return true;
            }
        });
    }

    /**
     * Page 1 replaces the list once it arrives; any other page is appended. A new load drops the
     * one still running, so a late page of another forum never reaches the list.
     */
    private void loadPage(final int page) {
        // Both texts are set, because either the footer or the empty view may be the one visible.
        isLoading = true;
        footerView.setText("加载中…");
        emptyView.setText("加载中…");

        // Captured now, so filtering and rows use the forum that was requested even if
        // currentForum changes before the reply.
        final long forumId = currentForum.getId();
        unsubscribe(getPostsSubscriber);
        getPostsSubscriber = new Subscriber<ArrayList<SuperPost>>() {
            @Override
            public void onCompleted() {
                // Loading ends here rather than in onNext, so the guard lasts until the stream has
                // finished.
                isLoading = false;
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isLoading = false;
                srl.setRefreshing(false);
                showLongToast(TextUtils.isEmpty(e.getMessage()) ? "加载失败" : "加载失败：" + e.getMessage());
                footerView.setText("加载失败，请点击重试");
                emptyView.setText("加载失败，请点击重试");
            }

            @Override
            public void onNext(ArrayList<SuperPost> superPosts) {
                // The old list is kept until page 1 actually arrives, so a failed refresh leaves
                // it visible.
                if (page == 1) {
                    posts.clear();
                    currentPage = 0;
                }
                // An empty page leaves currentPage as it was. If page 3 comes back empty,
                // currentPage stays 2 and a footer tap asks for page 3 again.
                if (superPosts == null || superPosts.isEmpty()) {
                    hasMoreData = false;
                    footerView.setText("没有更多了");
                } else {
                    hasMoreData = true;
                    currentPage = page;
                    // A page whose threads were all blocked still advances currentPage and keeps
                    // hasMoreData true.
                    posts.addAll(toShownPosts(superPosts, forumId));
                    footerView.setText("点击加载更多");
                }
                // Only visible while posts is empty.
                emptyView.setText("暂无内容，点击刷新");
                adapter.notifyDataSetChanged();
            }
        };

        HttpClient.getInstance().getPostListRx(forumId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getPostsSubscriber);
    }

    /**
     * Leaves out blocked threads and, in a timeline, the threads of the boards blocked in it.
     */
    private ArrayList<PlainSuperPost> toShownPosts(ArrayList<SuperPost> superPosts, long forumId) {
        // Blocked thread ids are read once per page, then checked against each thread with a
        // linear contains.
        List<Long> blockedThreadIds = DBServices.getInstance().getAllBlockedThreadIds();
        // A negative id means a timeline, and negating it gives the timeline id stored with its
        // blocked boards: −1 gives 1. A forum blocks no boards.
        List<Long> blockedForumIds = forumId < 0
                ? DBServices.getInstance().getAllTimelineBlockedForumIdsByTimelineId(-forumId)
                : new ArrayList<Long>();
        ArrayList<PlainSuperPost> shownPosts = new ArrayList<>();
        for (SuperPost superPost : superPosts) {
            if (blockedThreadIds.contains(superPost.getId())
                    || blockedForumIds.contains(superPost.getFid())) {
                continue;
            }
            shownPosts.add(new PlainSuperPost(superPost, forumId));
        }
        return shownPosts;
    }

    //endregion

    //region blocking

    private void showBlockDialog(final PlainSuperPost post) {
        // Falls back to the board id as text. For example, fid 4 with no name shows "4".
        final String forumName = TextUtils.isEmpty(post.getForumName())
                ? String.valueOf(post.getFid()) : post.getForumName();
        // A board can be blocked only inside a timeline, which mixes the threads of many boards.
        String[] items = currentForum.getId() < 0
                ? new String[]{"屏蔽该串", "在本时间线中屏蔽板块：" + forumName}
                : new String[]{"屏蔽该串"};
        new AlertDialog.Builder(this, R.style.dialog)
                .setTitle("No." + post.getId())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            blockThread(post);
                        } else {
                            blockForumInTimeline(post, forumName);
                        }
                    }
                })
                .show();
    }

    private void blockThread(PlainSuperPost post) {
        // Title and name are saved only when the post has them; otherwise they are null.
        BlockedThreadRecord record = new BlockedThreadRecord(post.getId(), System.currentTimeMillis(),
                post.getUserid(),
                post.isHasTitle() ? post.getTitle() : null,
                post.isHasName() ? post.getName() : null,
                post.getContent());
        DBServices.getInstance().saveBlockedThreadRecord(record);
        // post is the instance taken from posts, so remove finds and drops that row.
        posts.remove(post);
        adapter.notifyDataSetChanged();
        showLongToast("已屏蔽该串，可在设置中解除屏蔽");
    }

    private void blockForumInTimeline(PlainSuperPost post, String forumName) {
        long blockedForumId = post.getFid();
        // Saved with the positive timeline id, the same form that toShownPosts looks up.
        TimelineBlockedForum record = new TimelineBlockedForum(System.currentTimeMillis(),
                -currentForum.getId(), currentForum.getForumShowName(), blockedForumId, forumName);
        DBServices.getInstance().saveTimelineBlockForum(record);
        // Removing through the iterator avoids ConcurrentModificationException while scanning the
        // list.
        Iterator<PlainSuperPost> iterator = posts.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getFid() == blockedForumId) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
        showLongToast(String.format("已在%s中屏蔽板块：%s，可在设置中解除屏蔽",
                currentForum.getForumShowName(), forumName));
    }

    //endregion

    //region relaunch (night mode, settings)

    /**
     * The prompt shows once the screen has been relaunched (NightModeHelper.manualSwitchNightMode).
     */
    public void setPromptMsgShowAfterRelaunchActivity(String promptMsg) {
        this.promptMsgShowAfterRelaunch = promptMsg;
    }

    /**
     * Recreates the screen. The list, its paging and the prompt are kept in the main list backup
     * file, and the new screen reads them back instead of loading again.
     */
    public void relaunch() {
        MainActivityState state = new MainActivityState();
        state.setListData(posts);
        state.setHasMoreData(hasMoreData);
        state.setCurrentPage(currentPage);
        state.setPromptMsg(promptMsgShowAfterRelaunch);
        try {
            // Written with HttpClient's Gson, the same instance restoreState reads with.
            FileTools.saveMainListData(HttpClient.getGson().toJson(state));
        } catch (IOException e) {
            // If saving fails, the error is reported and the screen still recreates. restoreState
            // then loads page 1 unless it reads usable data.
            UmengServiceHelper.reportError(e);
        }
        recreate();
    }

    /**
     * AppCompat already recreates the screen when the night mode changes; a relaunch right after
     * it does not ask a second time.
     */
    @Override
    public void recreate() {
        // Guarded per instance, so a second call on the same screen does nothing.
        if (recreating) {
            return;
        }
        recreating = true;
        super.recreate();
    }

    /**
     * @return true if a saved list was shown, false if page 1 has to be loaded
     */
    private boolean restoreState() {
        MainActivityState state;
        try {
            // Reading clears the file, so the state is used once.
            String data = FileTools.readMainListData();
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            state = HttpClient.getGson().fromJson(data, MainActivityState.class);
        } catch (IOException | JsonSyntaxException e) {
            return false;
        }
        if (state == null) {
            return false;
        }
        // The prompt shows even when no list was saved.
        if (!TextUtils.isEmpty(state.getPromptMsg())) {
            showLongToast(state.getPromptMsg());
        }
        if (state.getListData() == null || state.getListData().isEmpty()) {
            return false;
        }
        // posts is still empty in a fresh instance, so this restores the list exactly.
        posts.addAll(state.getListData());
        currentPage = state.getCurrentPage();
        hasMoreData = state.isHasMoreData();
        // Only the footer needs text here, because a non-empty list hides the empty view.
        footerView.setText(hasMoreData ? "点击加载更多" : "没有更多了");
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTINGS) {
            if (resultCode == RESULT_CODE_REDRAW_LIST) {
                adapter.notifyDataSetChanged();
            } else if (resultCode == RESULT_CODE_RELAUNCH) {
                relaunch();
            }
        } else if (requestCode == NewPostActivity.REQUEST_CODE_NEW_POST && resultCode == RESULT_OK) {
            // A new thread was posted in the current forum.
            srl.setRefreshing(true);
            loadPage(1);
        }
    }

    //endregion

    //region menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The debug entry is shown only when AppConfig.isOwnDevice() is true.
        menu.findItem(R.id.action_debug).setVisible(AppConfig.isOwnDevice());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_new_post) {
            // A negative id is a timeline, which cannot take a new post.
            if (currentForum.getId() < 0) {
                showLongToast("时间线中不能发串，请先在版块列表中选择一个版块");
            } else {
                NewPostActivity.startNewPostForResult(this, String.valueOf(currentForum.getId()),
                        currentForum.getForumShowName());
            }
            return true;
        } else if (id == R.id.action_search) {
            SearchActivity.start(this);
            return true;
        } else if (id == R.id.action_feed) {
            FeedActivity.start(this);
            return true;
        } else if (id == R.id.action_posting_history) {
            PostingHistoryActivity.start(this);
            return true;
        } else if (id == R.id.action_manage_cookie) {
            ManageCookieActivity.start(this);
            return true;
        } else if (id == R.id.action_night_mode) {
            NightModeHelper.manualSwitchNightMode(this);
            return true;
        } else if (id == R.id.action_settings) {
            // The settings screen's result codes are handled in onActivityResult.
            startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_CODE_SETTINGS);
            return true;
        } else if (id == R.id.action_debug) {
            DebugActivity.start(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //endregion
}
