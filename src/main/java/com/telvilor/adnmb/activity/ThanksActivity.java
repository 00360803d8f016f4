/*
 * Shows the sponsor list, fetched page by page from the API host, beneath a header text, with
 * pull-to-refresh. onCreate binds views, builds the header, sets up the list and asks for page 1.
 * Scrolling near the end asks for currentPage + 1 while more pages remain, and a swipe asks for
 * page 1 again. getSponsors keeps a single subscriber and shares isLoading, currentPage, totalPage
 * and the sponsors list with the scroll listener and the adapter. Results arrive on the main
 * thread; page 1 replaces the list and later pages are appended.
 */
package com.telvilor.adnmb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.model.SponsorData;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.tools.BrowserHelper;
import com.telvilor.adnmb.tools.UmengServiceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThanksActivity extends BaseActivity {
    private static final String TAG = "ThanksActivity";
    private SponsorListAdapter adapter;

    Toolbar toolbar;
    SwipeRefreshLayout srl;
    TextView emptyView;
    ListView lv;
    /**
     * The adapter is given this same list instance, so getSponsors changes it in place and then
     * notifies the adapter.
     */
    private List<SponsorData.Sponsor> sponsors = new ArrayList<>();
    /**
     * Last page whose items were added; it is set only in onNext. totalPage starts at 0, so
     * hasNextPage is false until the first response arrives.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    /**
     * Set by getSponsors and cleared in onCompleted or onError; the scroll listener and
     * refreshMainList check it so requests do not overlap.
     */
    private boolean isLoading = false;

    /**
     * Only one request subscriber is held at a time; it is unsubscribed before each new request
     * and in onDestroy.
     */
    private Subscriber<SponsorData> getSponsorDataSubscriber;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/M/d HH:mm");

    TextView thanksTv;
    private String thanks = "Alex 衷心感谢以下蓝岛用户对蓝岛的赞助支持，你们的支持是我持续开发的最大动力。蓝岛将继续致力于成为最好用的 X 岛客户端，并希望早日将我心目中的蓝岛 1.0 版本呈现给大家。\nAlex 谨此致谢。";
    TextView remarkTv;
    private String remark = "・名单与爱发电赞助列表同步更新，你可以在爱发电平台上修改自己的头像与名称，名单稍后会同步你的修改。\n・名字下方小字部分是你在爱发电进行赞助时填的留言，该部分无法修改。欢迎各位赞助时填写个性留言。\n・量力赞助，无论多少，都是对蓝岛莫大的支持。\n・多次赞助用户将单独显示每一次赞助。\n・该名单将在蓝岛客户端内永久保留。\n";

    void goSponsor() {
        BrowserHelper.openUrlByAnyBrowser(this, "https://app.example/sponsor");
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ThanksActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        // Every bound field stays null until this call, so it must come before any use of toolbar,
        // srl, lv or thanksTv.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        thanksTv.setText(thanks);
        // The header is inflated on its own rather than taken from activity_thanks. It must exist
        // before setupListView adds it as the list header.
        remarkTv = (TextView) getLayoutInflater().inflate(R.layout.layout_header_list_thanks, null);
        remarkTv.setText(remark);

        srl.setColorSchemeResources(R.color.swipeRefreshProgressColor);
        srl.setProgressBackgroundColorSchemeResource(R.color.swipeRefreshProgressBackgroundColor);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMainList();
            }
        });

        setupListView();
        // Setting the spinner from code does not fire onRefresh, so the first load is started
        // directly; onCompleted or onError turns the spinner off.
        srl.setRefreshing(true);
        getSponsors(1);
    }

    private void setupListView() {
        lv.setEmptyView(emptyView);
        lv.addHeaderView(remarkTv);
        adapter = new SponsorListAdapter(sponsors);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the list is within five items of its end
                if (!isLoading && hasNextPage() && totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount - 5) {
                    // Example: with the header and 20 sponsors, totalItemCount is 21, so page 2 of
                    // 3 is requested once firstVisibleItem + visibleItemCount reaches 16.
                    // isLoading then blocks repeat requests from later scroll events.
                    getSponsors(currentPage + 1);
                }
            }
        });
    }

    private boolean hasNextPage() {
        return currentPage < totalPage;
    }

    /**
     * A swipe made while a load is running is refused: a toast asks the user to wait and the
     * spinner is stopped. Otherwise page 1 is requested, and onNext replaces the list.
     */
    private void refreshMainList() {
        if (!isLoading) {
            getSponsors(1);
        } else {
            if (srl.isRefreshing()) {
                showLongToast("请等待当前加载任务完成");
                srl.setRefreshing(false);
            }
        }
    }

    /**
     * The adapter reads the shared list directly. Its positions exclude the header, because the
     * ListView wraps the adapter and offsets for it.
     */
    class SponsorListAdapter extends BaseAdapter {
        private List<SponsorData.Sponsor> sponsors;

        public SponsorListAdapter(List<SponsorData.Sponsor> sponsors) {
            this.sponsors = sponsors;
        }

        @Override
        public int getCount() {
            return sponsors.size();
        }

        @Override
        public Object getItem(int position) {
            return sponsors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // inflate is passed the parent with attachToRoot false, so the row gets that
                // parent's layout params. New rows store their holder in the tag, and recycled
                // rows read it back.
                convertView = getLayoutInflater().inflate(R.layout.list_item_thanks, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SponsorData.Sponsor sponsor = (SponsorData.Sponsor) getItem(position);
            viewHolder.nameTv.setText(sponsor.getName());
            // Each optional field sets its visibility in both branches, because a recycled row may
            // still show the previous sponsor's state.
            if (TextUtils.isEmpty(sponsor.getRemark())) {
                viewHolder.remarkTv.setVisibility(View.GONE);
            } else {
                viewHolder.remarkTv.setText(sponsor.getRemark());
                viewHolder.remarkTv.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(sponsor.getOrderRemark())) {
                viewHolder.orderRemarkTv.setVisibility(View.GONE);
            } else {
                viewHolder.orderRemarkTv.setText(sponsor.getOrderRemark());
                viewHolder.orderRemarkTv.setVisibility(View.VISIBLE);
            }

            // The count appears only for a value above 1; a value of 1 or 0 hides it.
            if (sponsor.getTimes() > 1) {
                viewHolder.timesTv.setText(String.valueOf(sponsor.getTimes()));
                viewHolder.timesTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.timesTv.setVisibility(View.GONE);
            }

            // Glide.with(ThanksActivity.this) ties the load to the activity. Loading into the same
            // ImageView replaces any earlier pending load from that recycled row.
            Glide.with(ThanksActivity.this).load(sponsor.getAvatar()).crossFade().into(viewHolder.avatarImg);

            return convertView;
        }

        class ViewHolder {
            ImageView avatarImg;
            TextView nameTv;
            TextView remarkTv;
            TextView timesTv;
            TextView orderRemarkTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    private void getSponsors(final int page) {
        isLoading = true;
        emptyView.setText("加载中...");
        // The previous subscriber is dropped before the field is replaced, so an earlier request
        // cannot deliver after this one.
        unsubscribe(getSponsorDataSubscriber);
        getSponsorDataSubscriber = new Subscriber<SponsorData>() {
            @Override
            public void onCompleted() {
                isLoading = false;
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                UmengServiceHelper.reportError(e);
                isLoading = false;
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                emptyView.setText("维护中，请稍后再来。");
            }

            @Override
            public void onNext(SponsorData sponsorData) {
                totalPage = sponsorData.getTotalPage();
                // getUpdatedAt is read as epoch milliseconds and appended to the header after the
                // remark, in year/month/day hour:minute form.
                remarkTv.setText(String.format("%s・最后更新于：%s", remark, simpleDateFormat.format(new Date(sponsorData.getUpdatedAt()))));
                // Page 1 means a first load or a refresh, so old entries are cleared before the
                // new ones are added.
                if (page == 1) {
                    sponsors.clear();
                    adapter.notifyDataSetChanged();
                }
                sponsors.addAll(sponsorData.getSponsors());
                adapter.notifyDataSetChanged();
                // currentPage changes only after the items are added, so the next scroll request
                // asks for the page after this one.
                currentPage = page;
            }
        };
        // The request runs on the io scheduler, and the callbacks, which touch views, run on the
        // main thread; the current time in milliseconds is sent along with the page.
        HttpClient.getInstance().getApiHostRetrofitService()
                .getSponsorList(page, System.currentTimeMillis()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSponsorDataSubscriber);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops a late response from reaching the views after the activity is
        // destroyed.
        unsubscribe(getSponsorDataSubscriber);
    }
}
