/*
 * Loads one page of a thread, or its poster-only view, from the forum HTTP API as an RxJava
 * source, stores it locally and emits a plain copy. The factories configure a private instance and
 * wrap it with Observable.create. call() then ensures page 100 is stored before any later page,
 * fetches the requested page, rejects pages that duplicate local posts, saves and emits.
 * loadThreadPageFromApi turns HTTP, empty, non-JSON or error responses into RuntimeExceptions
 * whose cause names the API path. The volatile call field is shared between loading and
 * unsubscribe.
 */
package com.telvilor.adnmb.network;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.telvilor.adnmb.application.AppConfig;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.newmodel.PlainPost;
import com.telvilor.adnmb.newmodel.PlainThreadPage;
import com.telvilor.adnmb.newmodel.Post;
import com.telvilor.adnmb.newmodel.ThreadPage;
import com.telvilor.adnmb.newmodel.ThreadPageResponse;
import com.telvilor.adnmb.tools.SeeleProjectHelper;
import com.telvilor.adnmb.tools.TimeHelper;
import com.telvilor.adnmb.utils.StringEscapeUtils;

import java.io.IOException;
import java.io.PushbackReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class GetThreadDetailOnSubscribe implements Observable.OnSubscribe<PlainThreadPage> {

    /**
     * Format arguments in order are API host, thread id, page number and app id; the poster
     * template differs only in its path segment.
     */
    private static final String API_GET_THREAD_MODE = "%s/Api/thread/id/%s/page/%s?appid=%s";
    private static final String API_GET_POSTER_MODE = "%s/Api/po/id/%s/page/%s?appid=%s";

    private long threadId;
    private int page;
    private boolean posterMode;

    /**
     * Holds the most recent OkHttp call, so unsubscribing or starting the next request can cancel
     * it. Volatile so the unsubscribe action, which may run on another thread, sees the latest
     * call.
     */
    private volatile Call call;

    /**
     * Both factories give each Observable its own instance, so a later factory call doesn't change
     * what an earlier Observable loads, and one Observable's requests are not cancelled by another.
     */
    public static Observable<PlainThreadPage> getThreadModeObservable(long threadId, int page) {
        GetThreadDetailOnSubscribe threadModeInstance = new GetThreadDetailOnSubscribe();
        threadModeInstance.threadId = threadId;
        threadModeInstance.page = page;
        threadModeInstance.posterMode = false;
        return Observable.create(threadModeInstance);
    }

    public static Observable<PlainThreadPage> getPosterModeObservable(long threadId, int page) {
        GetThreadDetailOnSubscribe posterModeInstance = new GetThreadDetailOnSubscribe();
        posterModeInstance.threadId = threadId;
        posterModeInstance.page = page;
        posterModeInstance.posterMode = true;
        return Observable.create(posterModeInstance);
    }

    /**
     * Private so that instances come only from the two factories, which set all three fields
     * before the Observable is created.
     */
    private GetThreadDetailOnSubscribe() {
    }

    public static final String TAG = "GetThreadDetailOnSubscr";

    @Override
    public void call(final Subscriber<? super PlainThreadPage> subscriber) {

        // Registered before any request, so unsubscribing mid-load cancels whichever call is
        // stored at that moment; the blocked execute() then fails and surfaces as the wrapped
        // network error.
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                if (call != null)
                    call.cancel();
            }
        }));

        // 加载第100页以后的页时，若本地没有第100页的数据，先从API加载第100页，并要求其为满页
        if (page > 100) {
            List<Post> page100Replies = Post.queryRepliesOfPage(threadId, 100, posterMode);
            if (page100Replies.isEmpty()) {
                ThreadPage threadPage = loadThreadPageFromApi(threadId, 100, posterMode);
                // A missing or partial page 100 aborts the whole load here, before the requested
                // page is fetched.
                if (!threadPage.isFullPage()) {
                    throw generateException("第100页无数据或数据未满，请截图到反馈串进行反馈。", threadId, 100, posterMode);
                }
                threadPage.saveToDBIfPossible();
            }
        }

        ThreadPage threadPage = loadThreadPageFromApi(threadId, page, posterMode);

        // Checked before saving, so a page whose posts clash with stored ones is never written and
        // nothing is emitted.
        if (threadPage.checkIfDuplicatePostInDB()) {
            throw generateException("你的鉴权饼干可能失效了，请在饼干管理界面重新标记一块正常使用的饼干为鉴权饼干后重试。", threadId, page, posterMode);
        }

        threadPage.saveToDBIfPossible();

        PlainThreadPage plainPage = PlainThreadPage.generate(threadPage);
        SeeleProjectHelper.sendTamashii(plainPage);

        // The page is already saved even when the subscriber has left; these checks only skip
        // delivery.
        if (!subscriber.isUnsubscribed())
            subscriber.onNext(plainPage);
        if (!subscriber.isUnsubscribed())
            subscriber.onCompleted();
    }

    /**
     * Decides whether cached replies need reloading from the age of a recent non-ad reply. Null or
     * empty input throws, and a list holding only ads counts as out of date.
     */
    private boolean checkRepliesOutOfDate(List<Post> lastRepliesInLocal) {
        if (lastRepliesInLocal == null || lastRepliesInLocal.isEmpty()) {
            throw new IllegalStateException("invalid replies to check out-of-date");
        }

        Post firstNonAdPost = null;
        for (Post post : lastRepliesInLocal) {
            if (!post.isAd()) {
                firstNonAdPost = post;
                break;
            }
        }
        if (firstNonAdPost == null)
            return true;

        long firstCreateTime = PlainPost.parseCreateTime(firstNonAdPost.getNow());
        Post comparablePost = firstNonAdPost;
        // Keeps the last non-ad post, in list order, whose parsed create time is later than the
        // first non-ad post's; if none is later, the first non-ad post stays.
        for (Post post : lastRepliesInLocal) {
            if (post.isAd())
                continue;
            long createTime = PlainPost.parseCreateTime(post.getNow());
            if (createTime > firstCreateTime) {
                comparablePost = post;
            }
        }

        long latestPostCreateTime = PlainPost.parseCreateTime(comparablePost.getNow());
        // getCreatedAt is used here as the time the row was stored locally, so postCachedOutTime
        // is the cache age.
        long postCachedTime = comparablePost.getCreatedAt().getTime();

        long localNow = TimeHelper.getTime();
        long latestPostOutTime = localNow - latestPostCreateTime;
        long postCachedOutTime = localNow - postCachedTime;

        // The fresher the thread, the shorter the allowed cache age. Example: the newest reply is
        // 2 hours old, so the 6-hour tier applies; a cache 4 minutes old is kept, and one 6
        // minutes old is out of date. Replies older than 30 days allow 3 days.
        if (latestPostOutTime <= TimeUnit.HOURS.toMillis(1)) {
            return !(postCachedOutTime <= TimeUnit.MINUTES.toMillis(3));
        }
        if (latestPostOutTime <= TimeUnit.HOURS.toMillis(6)) {
            return !(postCachedOutTime <= TimeUnit.MINUTES.toMillis(5));
        }
        if (latestPostOutTime <= TimeUnit.HOURS.toMillis(18)) {
            return !(postCachedOutTime <= TimeUnit.MINUTES.toMillis(20));
        }
        if (latestPostOutTime <= TimeUnit.HOURS.toMillis(30)) {
            return !(postCachedOutTime <= TimeUnit.MINUTES.toMillis(30));
        }
        if (latestPostOutTime <= TimeUnit.DAYS.toMillis(3)) {
            return !(postCachedOutTime <= TimeUnit.HOURS.toMillis(6));
        }
        if (latestPostOutTime <= TimeUnit.DAYS.toMillis(7)) {
            return !(postCachedOutTime <= TimeUnit.HOURS.toMillis(18));
        }
        if (latestPostOutTime <= TimeUnit.DAYS.toMillis(30)) {
            return !(postCachedOutTime <= TimeUnit.DAYS.toMillis(1));
        }
        return !(postCachedOutTime <= TimeUnit.DAYS.toMillis(3));
    }

    private ThreadPage loadThreadPageFromApi(long threadId, int page, boolean poModeInCookie) {
        // Only one request per instance is live at a time; the page-100 preload's call is
        // cancelled here when the requested page starts.
        if (call != null) {
            call.cancel();
        }
        URL apiUrl = getApiUrl(threadId, page, poModeInCookie);

        Request request = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noCache().build())
                .url(apiUrl)
                .header("User-Agent", "Landao")
                .header("Cookie", AppConfig.COOKIE_FOR_BROWSE)
                .build();

        // Assigned to both the local and the field, so later code uses this call even if the field
        // is replaced.
        Call call = this.call = HttpClient.getInstance().getClient().newCall(request);

        Response response = null;
        PushbackReader responseContentReader = null;
        ThreadPage threadPage;
        try {
            try {
                response = call.execute();
            } catch (JsonIOException | JsonSyntaxException e) {
                throw wrapError("响应内容解析失败", e, threadId, page, poModeInCookie);
            } catch (IOException e) {
                throw wrapError("网络请求失败", e, threadId, page, poModeInCookie);
            }

            try {
                if (!response.isSuccessful()) {
                    // A non-2xx response becomes an error showing the status code and the raw body
                    // text.
                    throw generateException(String.format("服务器错误：[%s]%s", response.code(), response.body().string()), threadId, page, poModeInCookie);
                }
                responseContentReader = new PushbackReader(response.body().charStream());
            } catch (JsonIOException | JsonSyntaxException e) {
                throw wrapError("响应内容解析失败", e, threadId, page, poModeInCookie);
            } catch (IOException e) {
                throw wrapError("网络请求失败", e, threadId, page, poModeInCookie);
            }

            try {
                // One character is read to classify the body and pushed back, so Gson still parses
                // the whole body; an empty body fails here.
                int firstChar = responseContentReader.read();
                if (firstChar == -1) {
                    throw generateException("响应空内容", threadId, page, poModeInCookie);
                }
                responseContentReader.unread(firstChar);
                // 内容不是JSON时，作为错误信息处理
                if (firstChar != '{' && firstChar != '[') {
                    // A plain-text or JSON-string body is treated as the server's error message:
                    // one leading and one trailing quote are stripped and Java escapes are
                    // unescaped before it is thrown.
                    String errMsg = IOUtils.toString(responseContentReader);
                    if (errMsg.startsWith("\"")) {
                        errMsg = errMsg.substring(1);
                    }
                    if (errMsg.endsWith("\"")) {
                        errMsg = errMsg.substring(0, errMsg.length() - 1);
                    }
                    errMsg = StringEscapeUtils.unescapeJava(errMsg);
                    throw generateException(errMsg, threadId, page, poModeInCookie);
                }
                ThreadPageResponse threadPageResponse = HttpClient.getGson().fromJson(responseContentReader, ThreadPageResponse.class);
                // A JSON body that reports failure is thrown with the server's error text.
                if (!threadPageResponse.isSuccess()) {
                    throw generateException(threadPageResponse.getError(), threadId, page, poModeInCookie);
                }
                threadPage = ThreadPage.generate(threadPageResponse, page, poModeInCookie);
            } catch (JsonIOException | JsonSyntaxException e) {
                throw wrapError("响应内容解析失败", e, threadId, page, poModeInCookie);
            } catch (IOException e) {
                throw wrapError("网络请求失败", e, threadId, page, poModeInCookie);
            }
        } finally {
            // Runs on success and failure alike; closeQuietly ignores null, which covers failures
            // before either resource was assigned.
            IOUtils.closeQuietly(responseContentReader);
            IOUtils.closeQuietly(response);
        }
        return threadPage;
    }

    /**
     * Returns null if the formatted string is not a valid URL, after printing the stack trace.
     */
    private URL getApiUrl(long threadId, int page, boolean poModeInCookie) {
        String urlString;
        if (poModeInCookie)
            urlString = String.format(API_GET_POSTER_MODE, Constants.getApiHost(), threadId, page, "YOUR_APP_ID");
        else
            urlString = String.format(API_GET_THREAD_MODE, Constants.getApiHost(), threadId, page, "YOUR_APP_ID");
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The outer message is the short text meant for the user, and its cause holds the API path and
     * original message. Example: an IOException "timeout" for thread 123, page 2 gives a cause
     * message of "/Api/thread/id/123/page/2\ntimeout", with the IOException chained below that.
     */
    private RuntimeException wrapError(String friendlyError, Exception e, long threadId, int page, boolean poModeInCookie) {
        String errMsg = getPath(threadId, page, poModeInCookie) + "\n" + e.getMessage();
        RuntimeException exception = new RuntimeException(errMsg, e);
        return new RuntimeException(friendlyError, exception);
    }

    /**
     * Unlike wrapError, the given message is the outer message and the cause carries only the
     * path.
     */
    private RuntimeException generateException(String errMsg, long threadId, int page, boolean poModeInCookie) {
        String path = getPath(threadId, page, poModeInCookie);
        return new RuntimeException(errMsg, new RuntimeException(path));
    }

    private String getPath(long threadId, int page, boolean poModeInCookie) {
        // getPath excludes the query string, so the app id never appears in error messages.
        return getApiUrl(threadId, page, poModeInCookie).getPath();
    }

}
