/*
 * Shows one thread's posts in a list that can grow a page at a time in either direction, with the
 * page data and scroll position held in a ThreadState that is shared with the list adapter. When
 * the view is created, the list, footer and an empty ThreadState are set up, and then a saved
 * state is restored in the background or the first page is fetched. Pull-to-refresh, scrolling
 * near either end, footer taps, retry, the jump dialog and posting all go through loadPage.
 * loadPage fetches one page on an IO thread and hands the result to the ThreadState dispose method
 * for that action. Three flags (isResumingThreadState, isSwitchingPosterMode, isLoading) block
 * overlapping work, and onPause saves a browsing record and the scroll state. The menu actions for
 * reply, share, report, copy link, feed subscription and poster-only mode, plus the long-press
 * post options, are built on the same state.
 */
package com.telvilor.adnmb.newfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvilor.adnmb.fragment.BaseFragment;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.NewPostActivity;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.dao.BrowsingRecord;
import com.telvilor.adnmb.databinding.DialogReplyOptionsBinding;
import com.telvilor.adnmb.databinding.FragmentThreadDetailBinding;
import com.telvilor.adnmb.model.BasePost;
import com.telvilor.adnmb.network.GetThreadDetailOnSubscribe;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.newadapter.ThreadDetailListAdapter;
import com.telvilor.adnmb.newmodel.PlainPost;
import com.telvilor.adnmb.newmodel.PlainThreadPage;
import com.telvilor.adnmb.newmodel.Post;
import com.telvilor.adnmb.newmodel.ThreadState;
import com.telvilor.adnmb.tools.DBServices;
import com.telvilor.adnmb.tools.NightModeHelper;
import com.telvilor.adnmb.tools.TimeHelper;
import com.telvilor.adnmb.tools.UmengServiceHelper;
import com.telvilor.adnmb.ui.EmptyViewHelper;
import com.telvilor.adnmb.ui.QuoteDialog;
import com.telvilor.adnmb.utils.OnSingleClickListener;
import com.telvilor.adnmb.utils.TaskRunner;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own listener for the refresh layout, the footer, list scrolling and long
 * presses. Its host activity must be a ThreadDetailActivity, because onViewCreated casts to it.
 */
public class ThreadDetailFragment extends BaseFragment
        implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener {

    //region fields
    private static final String TAG = "ThreadDetailFragment";

    /**
     * Key under which newInstance stores the thread id and onViewCreated reads it back from the
     * arguments Bundle.
     */
    private static final String BUNDLE_KEY_THREAD_ID = "thread_id";

    /**
     * Tag that pairs showProgressDialog with dismissProgressDialog. Both completion paths dismiss
     * it for every action, which has no effect when no jump dialog is open.
     */
    private static final String PROGRESS_TAG_JUMP = "tag_jump";

    /**
     * Action codes for loadPage. Each code picks which page number is requested and which
     * ThreadState dispose method receives the result.
     */
    private static final int ACTION_LOAD_NEXT = 1;
    private static final int ACTION_LOAD_PREVIOUS = 2;
    private static final int ACTION_JUMP = 3;
    private static final int ACTION_RELOAD = 4;

    private FragmentThreadDetailBinding binding;
    /**
     * Inflated on the first long press and then reused together with replyOptionDialog.
     */
    private DialogReplyOptionsBinding replyOptionsBinding;
    private SwipeRefreshLayout srl;
    private ListView lv;

    /**
     * Created when the field is initialised, passing this fragment. Its view becomes the list's
     * empty view in initView.
     */
    private EmptyViewHelper emptyViewHelper = EmptyViewHelper.getInstance(this);

    private View footerView;
    private TextView footerViewTv;
    private ThreadDetailListAdapter adapter;

    private long threadId;
    /**
     * Flipped by switchPosterMode. Together with threadId it picks which saved state is restored
     * and saved.
     */
    private boolean posterMode = false;

    /**
     * Each subscriber is kept so that a newer request can unsubscribe the earlier one, and so that
     * onPause can unsubscribe them when the activity finishes.
     */
    private Subscriber<PlainThreadPage> getThreadDataSubscriber;
    private Subscriber<String> addFeedSubscriber;
    private Subscriber<String> deleteFeedSubscriber;
    private Subscriber<PlainPost> getQuoteSubscriber;

    /**
     * Set in onViewCreated. Async callbacks check parent.isFinishing() before they touch views.
     */
    private ThreadDetailActivity parent;
    /**
     * Replaced when state is restored and when poster mode is switched. The adapter must be given
     * the same instance through setThreadState.
     */
    private ThreadState threadState;

    /**
     * isLoading is true from the start of loadPage(action, page) until onCompleted or onError, or
     * until a jump is served from loaded data, and any loadPage call made meanwhile returns at
     * once. isResumingThreadState starts out true, so refresh, scroll loads and mode switches wait
     * for initData. isSwitchingPosterMode covers a mode switch until its restore has finished.
     */
    private boolean isLoading = false;
    private boolean isResumingThreadState = true;
    private boolean isSwitchingPosterMode = false;

    /**
     * Collects ">>No.<id>\n" lines for a multi-quote reply. For example, picking 123 and then 456
     * gives ">>No.123\n>>No.456\n".
     */
    private String pickedPostIds = "";

    /**
     * Set by refreshListViewSinceNewPosting and consumed by the next successful ACTION_LOAD_NEXT,
     * which then jumps to the newest post.
     */
    private boolean scrollToBottomFlag = false;

    /**
     * mCurrentScrollState comes from onScrollStateChanged. mLastFirstVisibleItem holds the
     * previous first visible row, so onScroll can tell the scroll direction.
     */
    private int mCurrentScrollState;
    private int mLastFirstVisibleItem;

    //endregion

    public static ThreadDetailFragment newInstance(long threadId) {
        // The thread id travels in the arguments, so a recreated fragment gets it back in
        // onViewCreated.
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_KEY_THREAD_ID, threadId);
        ThreadDetailFragment fragment = new ThreadDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //region onXXX
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentThreadDetailBinding.inflate(inflater, container, false);
        srl = binding.srl;
        lv = binding.lv;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast fails if the fragment is hosted by any other activity type.
        parent = (ThreadDetailActivity) getActivity();
        threadId = requireArguments().getLong(BUNDLE_KEY_THREAD_ID);

        //region 初始化
        initView();
        // initView must run first, because initData and its callbacks use the adapter, the list
        // and the empty view that initView sets up.
        initData(null);
        //endregion
    }

    /**
     * 主要是恢复state，以及处理rValue
     */
    private void initData(Runnable rValue) {
        // Set before anything else, so that refresh, scroll loads and mode switches are refused
        // while restoring.
        isResumingThreadState = true;

        // For the one thread id matched by ignoreRestoreOrSaveState, the saved state is skipped
        // and loading starts from the fresh state's next page.
        if (ignoreRestoreOrSaveState()) {
            loadPage(ACTION_LOAD_NEXT);
            isResumingThreadState = false;
            if (rValue != null) {
                rValue.run();
            }
            return;
        }

        emptyViewHelper.showLoading("恢复中…");
        // The callback receives a null result when there is nothing to restore, and then falls
        // back to a normal first load.
        ThreadState.restoreAsync(threadId, posterMode, new ThreadState.Callback<ThreadState>() {
            @Override
            public void onComplete(ThreadState result) {
                // The result may arrive after the activity has begun finishing. Returning here
                // leaves the flag set and rValue not run, which is harmless while the screen
                // closes.
                if (parent.isFinishing()) {
                    return;
                }

                if (result != null) {
                    threadState = result;
                    parent.updateSubtitle(threadState.getForumName(), false);

                    // The adapter has to show the restored data before the saved position is
                    // applied, otherwise setSelectionFromTop would index the old, empty list.
                    adapter.setThreadState(threadState);
                    adapter.notifyDataSetInvalidated();

                    lv.setSelectionFromTop(threadState.getFirstVisiblePosition(), threadState.getDistanceToTop());

                    setupEgg();

                    // Posting defers the edge check until the list has laid out the restored
                    // selection, so the first and last visible positions are current. A missing
                    // earlier page is preferred over the next one.
                    lv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (parent.isFinishing()) {
                                return;
                            }

                            if (isLvNeedToLoadPrevious()) {
                                loadPage(ACTION_LOAD_PREVIOUS);
                            } else if (isLvNeedToLoadNext()) {
                                loadPage(ACTION_LOAD_NEXT);
                            }
                        }
                    });
                } else {
                    loadPage(ACTION_LOAD_NEXT);
                }
                // The flag is cleared before rValue runs, so a mode switch's callback sees restore
                // as finished.
                isResumingThreadState = false;
                if (rValue != null) {
                    rValue.run();
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        srl.setColorSchemeResources(R.color.swipeRefreshProgressColor);
        srl.setProgressBackgroundColorSchemeResource(R.color.swipeRefreshProgressBackgroundColor);
        srl.setOnRefreshListener(this);

        // The footer shows "no more", "loading" or error text, and tapping it loads the next page
        // through onClick.
        footerView = getLayoutInflater().inflate(R.layout.layout_lv_footer_postdetail, null, false);
        footerViewTv = footerView.findViewById(R.id.tv_footer);
        footerView.setOnClickListener(this);

        // The empty view is created inside the refresh layout's parent, so it sits beside the list
        // rather than inside it.
        lv.setEmptyView(emptyViewHelper.getView(parent, (ViewGroup) srl.getParent()));

        // The footer is added before setAdapter, and it sits at index adapter.getCount().
        // isFooterViewVisible and the long-press bounds check rely on that index.
        lv.addFooterView(footerView);

        emptyViewHelper.showLoading("加载中…");

        footerViewTv.setText("没有更多了");
        // An empty state gives the adapter something to bind before any restore or load has
        // finished.
        threadState = new ThreadState(threadId, posterMode);
        adapter = new ThreadDetailListAdapter(threadState);
        adapter.setOnClickItemPostIdListener(onClickItemPostIdListener);
        lv.setAdapter(adapter);

        lv.setOnScrollListener(this);
        lv.setOnItemLongClickListener(this);
    }

    /**
     * use only in multiQuote
     *
     * @param id post id
     */
    private void replyPickedPostId(long id) {
        // An id whose digits already appear in the collected string is not appended again. Each
        // pick then opens the reply screen with every quote collected so far and the current root
        // post text.
        if (!pickedPostIds.contains(String.valueOf(id))) {
            pickedPostIds += String.format(">>No.%s\n", id);
        }
        NewPostActivity.startReplyMultiQuotesForResult(parent, String.valueOf(threadId), pickedPostIds.trim(), threadState.getRootPost().getContent().toString().trim());
    }

    /**
     * 彩蛋类型 9：按夜间模式设置窗口背景
     */
    private void setupEgg() {
        // Only egg type 9, as the Javadoc names it, changes the window background. The light or
        // dark drawable is picked by the app's current night mode.
        if (!parent.isFinishing() && threadState.getEggType() == 9) {
            parent.getWindow().setBackgroundDrawableResource(
                    NightModeHelper.isAppNightModeNow(parent) ?
                            R.drawable.bg_fcmps_dark :
                            R.drawable.bg_fcmps_light);
        }
    }

    /**
     * Empties the multi-quote collection, so the next pick starts a new reply.
     */
    public void clearPickedPostIds() {
        pickedPostIds = "";
    }

    //endregion

    //region showQuoteDialog

    public void showQuoteDialog(long id) {
        // The same click listener is passed in, so a post shown in the quote dialog can be quoted
        // the same way as a list item.
        QuoteDialog.show(parent, id, threadState, onClickItemPostIdListener);
    }

    /**
     * show a quote dialog to preview post
     *
     * @param numberStr id string
     */
    public void showClickNumberDialog(String numberStr) {
        // Null or empty input is ignored. Long.parseLong throws NumberFormatException for anything
        // other than digits, so callers pass a number string.
        if (TextUtils.isEmpty(numberStr)) {
            return;
        }
        showQuoteDialog(Long.parseLong(numberStr));
    }

    //endregion

    //region onClickXXX

    @Override
    public void onRefresh() {

        /* 恢复中 */
        if (isResumingThreadState) {
            // Each refusal also turns the spinner off, because the swipe gesture has already
            // turned it on.
            Toast.makeText(parent, "正在恢复串，请稍候", Toast.LENGTH_SHORT).show();
            srl.setRefreshing(false);
            return;
        }

        /* 切换只看po中 */
        if (isSwitchingPosterMode) {
            Toast.makeText(parent, "请等待切换只看po完成", Toast.LENGTH_SHORT).show();
            srl.setRefreshing(false);
            return;
        }

        /* 正在加载中 */
        if (isLoading) {
            parent.showLongToast("请等待当前加载任务完成");
            srl.setRefreshing(false);
            return;
        }

        /* 如果数据从第一页开始 */
        if (threadState.getFirstPageNumOfDataSet() == 1) {
            loadPage(ACTION_RELOAD);
        } else if (threadState.getFirstPageNumOfDataSet() > 1) {
            loadPage(ACTION_LOAD_PREVIOUS);
        } else {
            loadPage(ACTION_RELOAD);
        }
    }

    @Override
    public void onClick(View v) {
        // The footer loads the next page, and the empty view's retry button reloads from page 1.
        if (v == footerView) {
            loadPage(ACTION_LOAD_NEXT);
        } else if (emptyViewHelper.isRetryButton(v)) {
            loadPage(ACTION_RELOAD);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mCurrentScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Nothing loads while the list is idle (for example during setSelection), while any busy
        // flag is set, while only the footer row exists, or while the activity is finishing. The
        // empty branch still falls through to update mLastFirstVisibleItem.
        if (mCurrentScrollState == SCROLL_STATE_IDLE || isResumingThreadState || isSwitchingPosterMode || isLoading || totalItemCount <= 1 || parent.isFinishing()) {
        } else {

            //try load next
            if (mLastFirstVisibleItem < firstVisibleItem) {
                // Scroll loading is switched off after a failed next load and back on when the
                // next loadPage starts, so a failure does not retry on every scroll event.
                if (threadState.isEnableToLoadNextOnScroll() && isLvNeedToLoadNext()) {
                    loadPage(ACTION_LOAD_NEXT);
                }
            }

            //try load previous
            if (mLastFirstVisibleItem > firstVisibleItem) {
                // Scrolling up to the top row loads the previous page only when the data does not
                // yet start at page 1.
                if (firstVisibleItem == 0 && threadState.getFirstPageNumOfDataSet() > 1) {
                    loadPage(ACTION_LOAD_PREVIOUS);
                }
            }
        }

        // Updated on every callback, including skipped ones, so the direction is always judged
        // against the previous callback.
        mLastFirstVisibleItem = firstVisibleItem;
    }

    /**
     * show dialog to reply/copy/report/share
     *
     * @param view     view
     * @param position position in listView
     * @param id       listItem id
     * @return return whether has heard and process the event
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check leaves out the footer, whose position equals adapter.getCount(). Ads
        // get no options. Returning true in every case consumes the press, so no normal click
        // follows it.
        if (position < adapter.getCount() && position >= 0) {
            PlainPost post = (PlainPost) adapter.getItem(position);
            if (!post.isAd()) {
                showReplyOptions(post);
            }
        }

        return true;
    }

    //endregion

    //region scrollTo

    public void scrollToTop() {
        // Three posted steps run one frame apart. smoothScrollBy(0, 0) stops any fling, so it
        // cannot carry the list away from the top. setSelection(0) then moves to the first row.
        // After layout, the first row's visibility is checked to decide whether to load the
        // previous page.
        lv.post(new Runnable() {
            @Override
            public void run() {
                if (parent.isFinishing()) {
                    return;
                }

                lv.smoothScrollBy(0, 0);
                lv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parent.isFinishing()) {
                            return;
                        }

                        lv.setSelection(0);
                        lv.post(new Runnable() {
                            @Override
                            public void run() {
                                if (parent.isFinishing()) {
                                    return;
                                }

                                if (isLvNeedToLoadPrevious()) {
                                    loadPage(ACTION_LOAD_PREVIOUS);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    public void scrollToBottomAfterPosting() {
        // Posted so that the selection runs after the adapter has shown the new data. It picks the
        // last post, not the footer.
        lv.post(new Runnable() {
            @Override
            public void run() {
                if (parent.isFinishing()) {
                    return;
                }

                if (adapter.getCount() > 0) {
                    lv.setSelection(adapter.getCount() - 1);
                }
            }
        });
    }

    //endregion

    //region private methods

    private boolean isFooterViewVisible() {
        // The footer's index equals adapter.getCount(), so this is true when the footer is the
        // last visible row.
        return lv.getLastVisiblePosition() == adapter.getCount();
    }

    private boolean isLvNeedToLoadPrevious() {
        return lv.getFirstVisiblePosition() == 0 && threadState.getFirstPageNumOfDataSet() > 1;
    }

    private boolean isLvNeedToLoadNext() {
        // lv.getCount() includes the footer. With 50 rows this is true once the last visible
        // position passes 42, that is, once the last 7 rows, footer included, are reached.
        return lv.getLastVisiblePosition() > lv.getCount() - 8;
    }

    private void scrollToBottom() {
        lv.post(new Runnable() {
            @Override
            public void run() {
                if (parent.isFinishing()) {
                    return;
                }

                if (adapter.getCount() > 0) {
                    // Scrolls to the footer's index, so the failure text shown there comes into
                    // view.
                    lv.smoothScrollToPosition(adapter.getCount());
                }
            }
        });
    }

    //endregion

    //region doMenuAction

    public void doMenuAction(int action) {
        switch (action) {
            case R.id.action_reply:
                // checkAvailable gates reply until the state can provide a root post. Until then a
                // wait toast is shown.
                if (!threadState.checkAvailable()) {
                    Toast.makeText(parent, "请稍候…", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reply screen gets the root post's content alongside the thread id.
                NewPostActivity.startReplyThreadForResult(parent, String.valueOf(threadId), threadState.getRootPost().getContent().toString());
                break;

            case R.id.action_poster_only:
                switchPosterMode();
                break;

            case R.id.action_share:
                shareThread();
                break;

            case R.id.action_jump:
                showJumpDialog();
                break;

            case R.id.action_add_feed:
                addFeed();
                break;

            case R.id.action_del_feed:
                deleteFeed();
                break;

            case R.id.action_report:
                NewPostActivity.startReport(parent, String.valueOf(threadId));
                break;

            case R.id.action_copy_link:
                // The link is the server host followed by "/t/" and the thread id.
                String link = Constants.getRootServerHost() + "/t/" + threadId;
                ClipboardManager cm = (ClipboardManager) parent.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(link);
                parent.showLongToast("地址已复制到剪贴板");
                break;

            default:
                break;
        }
    }

    private void showJumpDialog() {
        if (!threadState.checkAvailable()) {
            return;
        }

        // With fewer than two pages there is nothing to jump to, so the dialog is not shown.
        if (threadState.getPageCount() < 2) {
            Toast.makeText(parent, "才一页内容就别跳了吧(￣∇￣)", Toast.LENGTH_SHORT).show();
            return;
        }

        View view = LayoutInflater.from(parent).inflate(R.layout.layout_jump_dialog, null);
        final EditText desEt = view.findViewById(R.id.et_des);
        final ImageButton toStartButton = view.findViewById(R.id.btn_to_start);
        final ImageButton toEndButton = view.findViewById(R.id.btn_to_end);
        final TextView currentPageTv = view.findViewById(R.id.tv_current);

        // The current page comes from the post in the last visible row. When that row is the
        // footer, the last post is used instead.
        int pos = lv.getLastVisiblePosition();
        PlainPost post;
        if (pos >= adapter.getCount()) {
            post = (PlainPost) adapter.getItem(adapter.getCount() - 1);
        } else {
            post = (PlainPost) adapter.getItem(pos);
        }
        currentPageTv.setText("当前 " + post.getPage() + "/" + threadState.getPageCount() + " 页");

        // The positive button gets a null listener here. Its real handler is set after show(),
        // because getButton returns the button only once the dialog is shown, and this way the
        // dialog closes only through the manual dismiss.
        AlertDialog dialog = new AlertDialog.Builder(parent, R.style.dialog)
                .setTitle("跳转至")
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setView(view).create();
        // Opens the soft keyboard together with the dialog, since typing a page number is the main
        // use.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                jumpToInput(desEt);
            }
        });
        toStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The start and end buttons jump to page 1 and to the last page through
                // ACTION_JUMP, so already loaded pages are reused.
                loadPage(ACTION_JUMP, 1);
            }
        });
        toEndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loadPage(ACTION_JUMP, threadState.getPageCount());
            }
        });
        desEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Go action triggers a jump. Any other action returns false,
                // so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    dialog.dismiss();
                    jumpToInput(desEt);
                    return true;
                }
                return false;
            }
        });
        desEt.requestFocus();

    }

    private void jumpToInput(EditText et) {
        int d = getDes(et);
        // Page numbers are kept between 1 and the page count. For example, 50 in a 12-page thread
        // jumps to page 12, and 0 jumps to page 1.
        int p = (d > threadState.getPageCount()) ? threadState.getPageCount() : Math.max(d, 1);
        loadPage(ACTION_JUMP, p);
    }

    /**
     * get des for jump to
     *
     * @param et edittext
     * @return pageNum
     */
    private int getDes(EditText et) {
        // Input that is empty or not a number falls back to page 1. For example, "abc" gives 1,
        // and the caller then clamps the result.
        int des = 1;
        try {
            des = Integer.parseInt(et.getText().toString());
        } catch (Exception e) {
            // ignore
        }
        return des;
    }

    private void switchPosterMode() {

        /* 恢复中 */
        if (isResumingThreadState) {
            Toast.makeText(parent, "请等待当前恢复完成", Toast.LENGTH_SHORT).show();
            return;
        }

        /* 切换中 */
        if (isSwitchingPosterMode) {
            Toast.makeText(parent, "切换尚未完成", Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag is set before any work, so a second switch or a refresh is refused until the
        // restore callback clears it.
        isSwitchingPosterMode = true;

        //region 释放资源 保存状态
        unsubscribe(getThreadDataSubscriber);
        saveState();
        //endregion

        //region 切换状态
        posterMode = !posterMode;
        threadState = new ThreadState(threadId, posterMode);
        adapter.setThreadState(threadState);
        adapter.notifyDataSetInvalidated();
        isLoading = false;
        //endregion

        //region 初始化数据
        initData(new Runnable() {
            @Override
            public void run() {
                isSwitchingPosterMode = false;
                if (!parent.isFinishing()) {
                    parent.updatePosterModeMenu(posterMode);
                }
            }
        });
        //endregion

    }

    /**
     * 订阅本串提醒
     */
    private void addFeed() {
        // The progress dialog is tagged so that only this request's callbacks dismiss it. Any
        // earlier subscription request is cancelled first.
        parent.showProgressDialog("加载中", "add_feed");
        unsubscribe(addFeedSubscriber);
        HttpClient.getInstance().getApiHostRetrofitService().addFeed(Preferences.getFeedId(), String.valueOf(threadId), "Landao")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addFeedSubscriber = new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        parent.dismissProgressDialog("add_feed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        parent.dismissProgressDialog("add_feed");
                        // An HTTP error whose body contains "Duplicate entry" is reported as
                        // already subscribed. If reading the body throws IOException, the generic
                        // failure toast is shown instead.
                        if (e instanceof HttpException) {
                            try {
                                String str = ((HttpException) e).response().errorBody().string();
                                if (!TextUtils.isEmpty(str) && str.contains("Duplicate entry")) {
                                    parent.showLongToast("订阅失败：该串已经订阅过。");
                                    return;
                                }
                            } catch (IOException e1) {
                                // ignore
                            }
                        }
                        parent.showLongToast("订阅失败");
                    }

                    @Override
                    public void onNext(String s) {
                        // Success is recognised only when the raw response contains the fixed
                        // escaped marker. A "Duplicate entry" response and any other text give the
                        // matching failure toasts.
                        if (!TextUtils.isEmpty(s)) {
                            if (s.contains("\\u8ba2\\u9605\\u5927\\u6210\\u529f\\u2192_\\u2192")) {
                                parent.showLongToast("订阅成功");
                                return;
                            } else if (s.contains("Duplicate entry")) {
                                parent.showLongToast("订阅失败：该串已经订阅过。");
                                return;
                            }
                        }
                        parent.showLongToast("订阅失败");
                    }
                });
    }

    /**
     * 取消订阅本串提醒
     */
    private void deleteFeed() {
        parent.showProgressDialog("加载中", "delete_feed");
        unsubscribe(deleteFeedSubscriber);
        HttpClient.getInstance().getApiHostRetrofitService().delFeed(Preferences.getFeedId(), String.valueOf(threadId), "Landao")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteFeedSubscriber = new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        parent.dismissProgressDialog("delete_feed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        parent.dismissProgressDialog("delete_feed");
                        // The exception message is appended to the failure text.
                        parent.showLongToast("取消订阅失败：" + e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        // As with subscribing, success needs the fixed escaped marker in the
                        // response, and everything else counts as failure.
                        if (!TextUtils.isEmpty(s) && s.contains("\\u53d6\\u6d88\\u8ba2\\u9605\\u6210\\u529f")) {
                            parent.showLongToast("取消订阅成功");
                        } else {
                            parent.showLongToast("取消订阅失败");
                        }
                    }
                });
    }

    /**
     * 分享串给他人
     */
    private void shareThread() {
        // Sharing needs the root post, which exists only after loading.
        if (threadState.getRootPost() == null) {
            parent.showShortToast("请等待加载完成");
            return;
        }
        String content = threadState.getRootPost().getContent().toString().trim();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, trimContentForShare(content));
        parent.startActivity(Intent.createChooser(intent, "分享到"));
    }

    private String trimContentForShare(String content) {
        String share;
        // Text over 100 characters is cut to its first 98 plus "…". A 150-character post becomes
        // 99 characters, and then the thread link and an app credit are appended.
        if (content.length() > 100) {
            share = content.substring(0, 98) + "…";
        } else {
            share = content;
        }
        share += " " + Constants.getRootServerHost() + "/t/" + threadId + " \n\n(" + getString(R.string.share_from) + getString(R.string.app_name) + ": https://app.example )";
        return share;
    }

    //endregion

    //region getQuote

    private OnSingleClickListener onClickItemPostIdListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The post is read from the clicked view's tag. A missing post or an ad does nothing.
            final PlainPost post = (PlainPost) v.getTag(R.id.tag_post_id);
            if (post == null || post.isAd()) {
                return;
            }

            // A thread id of 0 is treated as unknown, because the reply would have no target.
            if (post.getThreadId() == 0) {
                parent.showLongToast("未能获取到该引用帖所属的主帖串号，无法回复。");
                return;
            }

            final long pid = post.getPostId();
            /* 引用同串 */
            if (post.getThreadId() == threadState.getThreadId()) {
                replyPickedPostId(pid);
            }
            /* 引用跨串 */
            else {
                final String rootContent;
                /* 如果引用的就是主串 */
                if (post.getThreadId() == post.getPostId()) {
                    rootContent = post.getContent().toString();
                }
                /* 引用的是其他串 */
                else {
                    Post rootPost = Post.queryLatestRootPost(post.getThreadId());
                    if (rootPost == null) {
                        parent.showLongToast("如果你看到这个，去反馈串提醒我该开发这块功能了。");
                        return;
                    }
                    // The stored root content is HTML, so it is converted to plain text for the
                    // reply screen.
                    rootContent = Html.fromHtml(rootPost.getContent()).toString();
                }
                // The user confirms first, because the reply goes to the quoted post's thread, not
                // to the current one.
                new AlertDialog.Builder(parent, R.style.dialog)
                        .setMessage("该引用帖并非来自当前串，继续回复将会发送内容至该引用帖所属的串而非当前串。")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NewPostActivity.startReplySingleQuoteForResult(
                                        parent,
                                        String.valueOf(post.getThreadId()),
                                        pid,
                                        rootContent);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    };

    //endregion

    //region updateData

    public void refreshListViewSinceNewPosting() {
        // Only when the last loaded page is the final page is anything done. After 200 ms the next
        // page is fetched and the list then scrolls to the newest post.
        if (threadState.getLastPageNumOfDataSet() == threadState.getPageCount()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (parent.isFinishing()) {
                        return;
                    }
                    scrollToBottomFlag = true;
                    loadPage(ACTION_LOAD_NEXT);
                }
            }, 200);
        }
    }

    /**
     * init page before loadPage(action,page)
     *
     * @param action action
     */
    private void loadPage(int action) {
        // This overload fills in the page number. ACTION_JUMP has no branch here, so jumps must
        // use the two-argument form.
        if (isLoading) {
            return;
        }

        if (action == ACTION_RELOAD) {
            loadPage(ACTION_RELOAD, 1);
        } else if (action == ACTION_LOAD_NEXT) {
            loadPage(action, threadState.getNextPageNumForLoad());
        } else if (action == ACTION_LOAD_PREVIOUS) {
            loadPage(action, threadState.getPreviousPageNumForLoad());
        }
    }

    /**
     * load page network task
     *
     * @param action action
     * @param page   page num
     */
    private void loadPage(final int action, int page) {
        if (isLoading || parent.isFinishing()) {
            return;
        }

        isLoading = true;
        // Each new attempt turns scroll loading back on, because an earlier failure may have
        // turned it off.
        threadState.allowLoadNextOnScroll();

        if (action == ACTION_JUMP) {
            /* 尝试在已有数据中快速跳转 */
            if (threadState.tryJumpWithExistedData(page, adapter, lv)) {
                isLoading = false;
                return;
            }
            parent.showProgressDialog("跳页中…", PROGRESS_TAG_JUMP);
        } else if (action == ACTION_LOAD_PREVIOUS) {
            // A previous-page load shows the top spinner, because new rows appear above the user.
            if (!srl.isRefreshing()) {
                srl.setRefreshing(true);
            }
        }

        emptyViewHelper.showLoading("加载中…");

        if (action == ACTION_LOAD_NEXT || action == ACTION_RELOAD) {
            footerViewTv.setText("加载中…");
        }

        // Any earlier request is cancelled before the field is overwritten by the new subscriber.
        unsubscribe(getThreadDataSubscriber);

        // The page source follows the state's poster mode, which matches the posterMode field once
        // a switch has finished.
        Observable<PlainThreadPage> observable = threadState.isPosterMode() ?
                GetThreadDetailOnSubscribe.getPosterModeObservable(threadId, page) :
                GetThreadDetailOnSubscribe.getThreadModeObservable(threadId, page);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getThreadDataSubscriber = new Subscriber<PlainThreadPage>() {

                    // Set in onNext after a successful jump and run in onCompleted. Running it
                    // there means isLoading is already false, so the previous-page load it may
                    // start is not refused.
                    Runnable listViewOperationsAfterJumpRunnable = null;

                    @Override
                    public void onCompleted() {
                        srl.setRefreshing(false);
                        parent.dismissProgressDialog(PROGRESS_TAG_JUMP);
                        isLoading = false;
                        if (action == ACTION_JUMP && listViewOperationsAfterJumpRunnable != null) {
                            lv.post(listViewOperationsAfterJumpRunnable);
                            listViewOperationsAfterJumpRunnable = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message and the cause are joined with <br> into HTML for the footer.
                        // For example, message "timeout" with no cause gives small text "timeout"
                        // under the retry line.
                        String msg = e.getMessage();
                        String cause = e.getCause() == null ? null : e.getCause().getMessage();
                        Spanned span = Html.fromHtml(String.format("加载失败，点击重试<br><br><small>%s</small>",
                                msg + ((cause == null) ? "" : ("<br>" + cause))));
                        emptyViewHelper.showError(msg, cause);
                        footerViewTv.setText(span);

                        // A toast is shown only when the empty view is hidden and the failure is
                        // not a next-page load. Next-page failures show in the footer instead.
                        if (!(lv.getEmptyView().getVisibility() == View.VISIBLE || action == ACTION_LOAD_NEXT)) {
                            parent.showLongToast((action == ACTION_JUMP ? "跳页" : "加载") + "失败: " + msg);
                        }

                        // A failed next load turns off scroll retries, and scrolls to the footer
                        // if it is on screen, so its error text is seen.
                        if (action == ACTION_LOAD_NEXT) {
                            threadState.forbidLoadNextOnScroll();
                            if (isFooterViewVisible()) {
                                /* 由于底部显示的是错误数据 所以需要显示 加载失败 的文字提醒 */
                                scrollToBottom();
                            }
                        }

                        // The same cleanup as in onCompleted, because a failed stream does not
                        // reach onCompleted.
                        srl.setRefreshing(false);
                        parent.dismissProgressDialog(PROGRESS_TAG_JUMP);
                        isLoading = false;
                    }

                    @Override
                    public void onNext(PlainThreadPage obj) {

                        // The footer goes back to "no more" before the new data is applied.
                        footerViewTv.setText("没有更多了");

                        if (action == ACTION_LOAD_NEXT) {
                            threadState.disposeNext(obj, adapter, lv);
                            // The flag is consumed once, so only the load started after posting
                            // scrolls to the bottom.
                            if (scrollToBottomFlag) {
                                scrollToBottomFlag = false;
                                scrollToBottomAfterPosting();
                            }
                        } else if (action == ACTION_LOAD_PREVIOUS) {
                            threadState.disposePrevious(obj, adapter, lv);
                        } else if (action == ACTION_JUMP) {
                            if (threadState.disposeJump(obj, adapter, lv)) {
                                listViewOperationsAfterJumpRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!parent.isFinishing() && isLvNeedToLoadPrevious()) {
                                            loadPage(ACTION_LOAD_PREVIOUS);
                                        }
                                    }
                                };
                            } else {
                                parent.showLongToast("跳页失败");
                                // The failure, with thread id, mode and page, is sent through the
                                // error-report helper.
                                String message = String.format("action jump failed. ThreadId = [%s] PosterMode = [%s] Page = [%s]",
                                        threadState.getThreadId(), threadState.isPosterMode(), page);
                                UmengServiceHelper.reportError(new Exception(message));
                            }

                        } else if (action == ACTION_RELOAD) {
                            // A toast about cleared cache appears when the replaced data went past
                            // page 1.
                            if (threadState.getLastPageNumOfDataSet() > 1) {
                                Toast.makeText(parent, "已清除缓存", Toast.LENGTH_SHORT).show();
                            }
                            threadState.disposeReload(obj, adapter);
                        }
                        parent.updateSubtitle(threadState.getForumName(), true);

                        // The egg background is only checked when page 1 is loaded.
                        if (obj.getPage() == 1) {
                            setupEgg();
                        }
                    }
                });
    }

    private void saveBrowsingRecord() {
        // No record is saved when nothing has loaded.
        if (threadState.getListViewDataSet().isEmpty()) {
            return;
        }

        // The root post is read and the record is written on a background task. A missing root
        // post saves nothing.
        TaskRunner.executeAsync(new Runnable() {
            @Override
            public void run() {
                Post rootPost = Post.queryRootPost(threadId, posterMode);
                if (rootPost == null) {
                    return;
                }
                BrowsingRecord record = new BrowsingRecord(BasePost.convert(rootPost), TimeHelper.getTime());
                DBServices.getInstance().saveBrowsingRecord(record);
            }
        });
    }

    private void saveState() {
        if (ignoreRestoreOrSaveState()) {
            return;
        }
        // The list is passed so the state can record its current scroll position.
        threadState.saveAsync(lv);
    }

    //endregion

    //region lifecycle

    @Override
    public void onPause() {
        super.onPause();
        // The record and the position are saved on every pause. Requests are cancelled only when
        // the activity is finishing.
        saveBrowsingRecord();
        saveState();

        if (parent.isFinishing()) {
            unsubscribe(getThreadDataSubscriber);
            unsubscribe(addFeedSubscriber);
            unsubscribe(deleteFeedSubscriber);
            unsubscribe(getQuoteSubscriber);
        }
    }

    private boolean ignoreRestoreOrSaveState() {
        // Compares the thread id's decimal text with one fixed id. Only that thread skips both
        // restore and save.
        return TextUtils.equals(String.valueOf(threadId), "50095250");
    }

    //endregion

    //region reply options

    private AlertDialog replyOptionDialog;

    private void showReplyOptions(final PlainPost post) {
        // The dialog and its binding are created once and reused across long presses.
        if (replyOptionDialog == null || replyOptionsBinding == null) {
            replyOptionsBinding = DialogReplyOptionsBinding.inflate(getLayoutInflater());

            replyOptionDialog = new AlertDialog.Builder(parent, R.style.dialog)
                    .setView(replyOptionsBinding.getRoot())
                    .create();
        }


        replyOptionsBinding.content.setText(post.getContent());

        // A new listener is attached on each show, so the captured post is the one that was just
        // pressed.
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog closes before the chosen action runs.
                replyOptionDialog.dismiss();

                switch (v.getId()) {
                    case R.id.copy:
                        ClipboardManager cm = (ClipboardManager) parent.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(post.getContent().toString().trim());
                        parent.showLongToast("内容已复制到剪贴板");
                        break;

                    case R.id.reply:
                        // The reply targets the post's own thread id and its post id, and passes
                        // this thread's root post text.
                        NewPostActivity.startReplySingleQuoteForResult(parent, String.valueOf(post.getThreadId()), post.getPostId(), threadState.getRootPost().getContent().toString().trim());
                        break;

                    case R.id.report:
                        NewPostActivity.startReport(parent, String.valueOf(post.getPostId()));
                        break;

                    case R.id.share:
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        String content = post.getContent().toString().trim();
                        // Shares the post with the same 100-character truncation and link as
                        // shareThread.
                        intent.putExtra(Intent.EXTRA_TEXT, trimContentForShare(content));
                        parent.startActivity(Intent.createChooser(intent, "分享到"));
                        break;
                }
            }
        };

        replyOptionsBinding.reply.setOnClickListener(listener);
        replyOptionsBinding.copy.setOnClickListener(listener);
        replyOptionsBinding.share.setOnClickListener(listener);
        replyOptionsBinding.report.setOnClickListener(listener);

        // Showing a dialog for a finishing activity is skipped.
        if (!parent.isFinishing()) {
            replyOptionDialog.show();
        }
    }

    //endregion
}
