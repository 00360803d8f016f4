/*
 * Runs a paged thread search: each query typed or submitted in the toolbar SearchView goes to
 * search, which cancels any request in flight, sends the text and page to the API host, and fills
 * a ListView through SearchResultAdapter. Page 1 replaces listData and later pages append to it.
 * Scrolling near the end or tapping the footer row asks for currentPage + 1 while isLoading is
 * false and hasMoreData is true. An all-digit query also shows a hint that opens that thread
 * number directly, rows open the thread they belong to, and thumbnails load as the thumbnail
 * preference says.
 */
package com.telvilor.adnmb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.AppConfig;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.model.SearchResult;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.tools.GlideTools;
import com.telvilor.adnmb.utils.OnItemSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate, so these are null until that call.
     */
    Toolbar toolbar;
    TextView tvShortcutHint;
    LinearLayout layoutShortcut;
    ListView lv;
    TextView emptyView;

    /**
     * Footer row of the list; its text shows loading, failure and end-of-results states, and
     * tapping it loads the next page.
     */
    private TextView footerView;

    private SearchResultAdapter adapter;
    private SearchView searchView;
    private String searchText;
    /**
     * Last page that returned at least one hit; further pages are requested as currentPage + 1.
     */
    private int currentPage;
    /**
     * True from sending a request until it completes or fails; while true, scroll and footer taps
     * request nothing.
     */
    private boolean isLoading = false;
    /**
     * Set when a page returns hits and cleared when one returns none; false until the first hits
     * arrive, so no paging happens before then.
     */
    private boolean hasMoreData = false;

    /**
     * The adapter holds this same list, so changes here appear after notifyDataSetChanged.
     */
    private List<SearchResult.Hit> listData = new ArrayList<>();
    /**
     * The request now in flight; search unsubscribes it before starting another, so only the
     * latest query's results reach the list.
     */
    private Subscriber searchSubsriber;

    /**
     * Bound to a click on the shortcut hint. Only an all-digit query that fits a thread number
     * counts; anything else is ignored.
     */
    void openShortcut() {
        // At most 18 digits keeps the number below Long.MAX_VALUE, so parseLong cannot overflow;
        // "12345" opens thread 12345, while a 19-digit query shows the hint (search matches \d+)
        // but does nothing here.
        if (searchText.matches("\\d{1,18}")) {
            ThreadDetailActivity.start(SearchActivity.this, Long.parseLong(searchText));
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    private void initView() {
        footerView = (TextView) getLayoutInflater().inflate(R.layout.layout_listview_footer, null, false);
        lv.setEmptyView(emptyView);
        // The footer is added before setAdapter, which older Android versions require for footers.
        lv.addFooterView(footerView);
        adapter = new SearchResultAdapter(listData, SearchActivity.this);
        lv.setAdapter(adapter);
        emptyView.setText("输入关键字或串号以搜索");
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isLoading && hasMoreData) {
                    // totalItemCount includes the footer, so this needs at least one hit; with 20
                    // hits it is 21 and the next page is requested once firstVisibleItem +
                    // visibleItemCount reaches 16, e.g. 7 + 9.
                    if (totalItemCount - 1 > 0) {
                        boolean isReach = (firstVisibleItem + visibleItemCount) >= (totalItemCount - 5);//允许有偏差
                        if (isReach) {
                            // search sets isLoading at once, so the scroll callbacks that follow
                            // are ignored until this page returns.
                            search(searchText, currentPage + 1);
                        }
                    }
                }
            }
        });
        lv.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
                int count = parent.getCount();
                // The footer is the last position, so count == position + 1 identifies it; a tap
                // there loads or retries the next page, but only after some page has returned
                // hits.
                if (count == position + 1) {
                    if (!isLoading && hasMoreData) {
                        search(searchText, currentPage + 1);
                    }
                } else {
                    // No header is added, so positions above the footer index listData directly.
                    SearchResult.Hit hit = (SearchResult.Hit) adapter.getItem(position);
                    if (hit != null) {
                        // getView has already replaced a resto of "0" with the post's own id, so a
                        // reply opens its thread and an opening post opens itself.
                        ThreadDetailActivity.start(SearchActivity.this, Long.parseLong(hit.get_source().getResto()));
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Expands the field at once so typing can start without tapping the icon.
        searchView.setIconified(false);
        searchView.setQueryHint("输入关键字或串号");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchText = query;
                search(query, 1);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a fresh page-1 search; search cancels the previous
                // request, and clearing the text empties the list.
                searchText = newText;
                search(newText, 1);
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true skips SearchView's own close handling, so closing the field
                // leaves the screen instead of collapsing it.
                finish();
                return true;
            }
        });
        return true;
    }

    /**
     * Fetches one page of results for searchText, or clears the list when the text is null or
     * empty. Callers pass 1 for a new query and currentPage + 1 for more; only page 1 drops
     * earlier hits, and only when its response carries a hit list.
     */
    private void search(String searchText, final int pageIndex) {
        if (searchText == null) {
            searchText = "";
        }
        // A final copy is needed because the subscriber and retry listener capture it, and the
        // parameter is reassigned above.
        final String finalSearchText = searchText;
        // Any digit string shows the hint, including ones longer than openShortcut accepts.
        if (searchText.matches("\\d+")) {
            layoutShortcut.setVisibility(View.VISIBLE);
            tvShortcutHint.setText(String.format("点击跳转至串 No.%s", searchText));
        } else {
            layoutShortcut.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(searchText)) {
            unsubscribe(searchSubsriber);
            emptyView.setText("输入关键字或串号以搜索");
            listData.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        isLoading = true;
        emptyView.setText("搜索中...");
        footerView.setText("加载中...");
        // Cancelling before replacing keeps a slower earlier response from landing after this one.
        unsubscribe(searchSubsriber);
        searchSubsriber = new Subscriber<SearchResult>() {
            @Override
            public void onCompleted() {
                isLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
                emptyView.setText("搜索失败，点击重试\n\n请检查网络与饼干有效性");
                footerView.setText("搜索失败，点击重试");
                // Retries the same page once; the listener removes itself, so later taps do
                // nothing until another failure sets it again.
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search(finalSearchText, pageIndex);
                        emptyView.setOnClickListener(null);
                    }
                });
            }

            @Override
            public void onNext(SearchResult searchResult) {
                SearchResult.Hits hits = searchResult.getHits();
                List<SearchResult.Hit> data = null;
                if (hits != null) {
                    data = hits.getHits();
                }
                if (data != null) {
                    // A page-1 response replaces the list even when it holds no hits, so a query
                    // without matches shows the not-found text.
                    if (pageIndex == 1) {
                        listData.clear();
                        adapter.notifyDataSetChanged();
                        currentPage = 1;
                    }
                    int count = data.size();
                    if (count > 0) {
                        // currentPage moves only on a page with hits: hits on page 3 set it to 3,
                        // scrolling then asks for page 4, and an empty page 4 clears hasMoreData
                        // and ends paging.
                        currentPage = pageIndex;
                        hasMoreData = true;
                        listData.addAll(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMoreData = false;
                        footerView.setText("没有更多了");
                    }
                    // Set on every response with a hit list but seen only while the list is empty.
                    emptyView.setText(String.format("未找到与 %s 有关的结果", finalSearchText));
                } else {
                    // No hit list: the server's message goes to the empty view when no rows are
                    // shown, or to a toast over existing rows.
                    String msg = searchResult.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        if (emptyView.getVisibility() == View.VISIBLE) {
                            emptyView.setText("搜索失败\n\n来自服务器消息：" + msg);
                            footerView.setText("搜索失败，点击重试");
                        } else {
                            showLongToast("搜索失败，来自服务器消息：" + msg);
                            footerView.setText("搜索失败，点击重试");
                        }
                    } else {
                        // Thrown inside onNext, RxJava passes it to onError, which shows the retry
                        // text.
                        throw new IllegalStateException("Error result: no data and no message.");
                    }
                }
            }
        };
        // The request runs on an IO thread and results arrive on the main thread, so the
        // subscriber can touch views directly.
        HttpClient.getInstance()
                .getApiHostRetrofitService()
                .search(AppConfig.COOKIE_FOR_BROWSE, searchText, pageIndex, "Landao")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchSubsriber);
    }

    @Override
    public void startActivity(Intent intent) {
        // Anything launched from here, such as a thread or image viewer, first drops SearchView
        // focus, which also hides the keyboard.
        searchView.clearFocus();
        super.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    /**
     * Back and the home arrow both cancel the pending search before finishing, so no callback
     * updates a finished activity's views.
     */
    private void exitActivity() {
        unsubscribe(searchSubsriber);
        finish();
    }

    /**
     * Shows listData rows and gives each thumbnail a tap that opens the full image and a long
     * press that loads a thumbnail the preference held back.
     */
    class SearchResultAdapter extends BaseAdapter {
        private List<SearchResult.Hit> listData;
        private View.OnClickListener onImgClickListener;
        private View.OnLongClickListener onImgLongClickListener;

        public SearchResultAdapter(List<SearchResult.Hit> list, final Context context) {
            listData = list;
            onImgClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the image path and file name that getView stored as tags; getView sets
                    // them whenever it shows the thumbnail, and hides the thumbnail otherwise.
                    NewImageViewerActivity
                            .startForNetImage(context, v.getTag(R.id.tag_img).toString(), v
                                    .getTag(R.id.tag_img_file_name).toString());
                }
            };
            onImgLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // In "cache" and "off" modes a long press loads the real thumbnail from
                    // tag_thumb_url and consumes the press; in other modes it returns false and
                    // the press goes on as usual.
                    if (TextUtils.equals(Preferences.getLoadThumb(), "cache") || TextUtils
                            .equals(Preferences.getLoadThumb(), "off")) {
                        String url = (String) v.getTag(R.id.tag_thumb_url);
                        if (url != null) {
                            Glide.with(context).load(url).crossFade()
                                    .placeholder(R.color.main_list_item_img_placeholder)
                                    .into((ImageView) v);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            };
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position serves as the id, since hits have no id of this type here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Listeners are set only when a row is first inflated; recycled rows keep them and
            // read the current tags on each event.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                holder.imgThumbnail.setOnClickListener(onImgClickListener);
                holder.imgThumbnail.setOnLongClickListener(onImgLongClickListener);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SearchResult.Hit hit = listData.get(position);
            SearchResult.Source source = hit.get_source();
            //resto为0时以自身串号代替
            if(TextUtils.equals("0", source.getResto())){
                // This writes into the shared hit, so later clicks and the file name below use the
                // substituted value.
                source.setResto(hit.get_id());
            }
            holder.uidTv.setText(Html.fromHtml(source.getUserid()));
            holder.createTimeTv.setText(source.getMainListShowTime());
            String title = source.getTitle();
            // Hidden when empty or equal to the server's placeholder title.
            if (TextUtils.isEmpty(title) || TextUtils.equals("无标题", title)) {
                holder.titleTv.setVisibility(View.GONE);
            } else {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.titleTv.setText(source.getTitle());
            }
            holder.contentTv.setText(Html.fromHtml(source.getContent()));
            String imgUrl = "";
            boolean hasImg = false;
            String previewUrl = null;
            // Both img and ext must be non-empty; img "ab/cd" with ext ".jpg" gives imgUrl
            // "image/ab/cd.jpg" and previewUrl IMG_SERVER_URL + "thumb/ab/cd.jpg".
            if (!(TextUtils.isEmpty(source.getImg()) || TextUtils.isEmpty(source.getExt()))) {
                String fileNameWithExt = source.getImg() + source.getExt();
                String imgPathPrefix = "image/";
                imgUrl = imgPathPrefix + fileNameWithExt;
                String previewPathPrefix = "thumb/";
                String previewPath = previewPathPrefix + fileNameWithExt;
                previewUrl = Constants.IMG_SERVER_URL + previewPath;
                hasImg = true;
            }
            if (hasImg) {
                holder.imgThumbnail.setTag(R.id.tag_img, imgUrl);
                // Thread number, a dash and the post id, e.g. "12345-67890".
                String fileName = source.getResto() + '-' + hit.get_id();
                holder.imgThumbnail.setTag(R.id.tag_img_file_name, fileName);
                holder.imgThumbnail.setVisibility(View.VISIBLE);
                // "all" loads the preview from the network; "cache" loads it through GlideTools'
                // cache loader; "off" loads a local address in place of the preview, which also
                // replaces any image a recycled row still holds. The last two keep the real URL
                // for the long press.
                switch (Preferences.getLoadThumb()) {
                    case "all":
                        Glide.with(parent.getContext()).load(previewUrl)
                                .crossFade()
                                .placeholder(R.color.main_list_item_img_placeholder)
                                .into(holder.imgThumbnail);
                        break;
                    case "cache":
                        holder.imgThumbnail.setTag(R.id.tag_thumb_url, previewUrl);
                        Glide.with(parent.getContext()).using(GlideTools.getCacheLoader())
                                .load(previewUrl)
                                .crossFade()
                                .placeholder(R.color.main_list_item_img_placeholder)
                                .into(holder.imgThumbnail);
                        break;
                    case "off":
                        holder.imgThumbnail.setTag(R.id.tag_thumb_url, previewUrl);
                        String fakeUrl = "http://localhost";
                        Glide.with(parent.getContext()).load(fakeUrl)
                                .crossFade()
                                .placeholder(R.color.main_list_item_img_placeholder)
                                .into(holder.imgThumbnail);
                        break;
                }
            } else {
                holder.imgThumbnail.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Fields are filled through ButterKnife.bind(this, view) in the constructor, once per
         * inflated row.
         */
        class ViewHolder {
            TextView uidTv;
            TextView createTimeTv;
            TextView titleTv;
            TextView nameTv;
            TextView contentTv;
            ImageView imgThumbnail;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
