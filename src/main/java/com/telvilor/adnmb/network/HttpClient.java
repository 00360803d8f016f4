/*
 * Singleton that owns the app's OkHttpClient and lazily built Retrofit services for two base
 * hosts, and offers several hand-built Rx observables that make blocking OkHttp calls when
 * subscribed. Each OnSubscribe builds a request and registers an unsubscribe action that cancels
 * the in-flight Call. It then executes the call on the subscribing thread and parses the body, as
 * JSON with the shared Gson or as HTML with Jsoup. The result goes to onNext and then onCompleted,
 * or the failure goes to onError. Hosts are read from Constants when a service is built, so a
 * changed host needs the matching reset method before the next getter call.
 */
package com.telvilor.adnmb.network;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvilor.adnmb.application.AppConfig;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.model.BasePost;
import com.telvilor.adnmb.model.BasePostOld;
import com.telvilor.adnmb.model.PostDetail;
import com.telvilor.adnmb.model.SuperPost;
import com.telvilor.adnmb.tools.UmengServiceHelper;
import com.telvilor.adnmb.utils.DateUtil;
import com.telvilor.adnmb.utils.StringEscapeUtils;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class HttpClient {

    private static final String TAG = "HttpClient";

    /**
     * These three timeouts, in seconds, are applied both to the main client built in the
     * constructor and to the HTTP/1.1 client built for the server-host service.
     */
    public static final int NETWORK_CONNECT_TIMEOUT_SECONDS = 5;
    public static final int NETWORK_READ_TIMEOUT_SECONDS = 10;
    public static final int NETWORK_WRITE_TIMEOUT_SECONDS = 15;
    /**
     * Created by getInstance whenever it is null, and set back to null by resetInstance.
     */
    private static HttpClient instance = null;
    /**
     * One Gson instance, shared through getGson by the post-list and thread-page parsing below.
     */
    private static Gson gson = new Gson();
    private OkHttpClient client;
    private ServerHostRetrofitService serverHostRetrofitService;
    private ApiHostRetrofitService apiHostRetrofitService;

    /**
     * The anti-DNS-poisoning preference is read only here, so a change takes effect only after
     * resetInstance and a new getInstance. When it is on, host lookups go through MyDns instead of
     * the system resolver.
     */
    private HttpClient() {
        if (Preferences.getAntiDNSPoisoning()) {
            Log.d(TAG, "HttpClient: anti dns poisoning on");
            client = new OkHttpClient.Builder()
                    .connectTimeout(NETWORK_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(NETWORK_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(NETWORK_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .dns(new MyDns())
                    .build();
        } else {
            Log.d(TAG, "HttpClient: anti dns poisoning off");
            client = new OkHttpClient.Builder()
                    .connectTimeout(NETWORK_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(NETWORK_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(NETWORK_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
    }

    /**
     * Clears the singleton so the next getInstance builds a new client, then cancels every queued
     * and running call on this client's dispatcher. Any failure there is reported rather than
     * thrown.
     */
    public void resetInstance() {
        instance = null;
        try {
            client.dispatcher().cancelAll();
        } catch (Exception e) {
            UmengServiceHelper.reportError(e);
        }
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Built once from the API host on first call and then cached; resetApiHostRetrofitService
     * forces a rebuild with the current host. The string converter factory is added before the
     * Gson one, so Retrofit asks it first and falls back to Gson when it offers no converter.
     */
    public synchronized ApiHostRetrofitService getApiHostRetrofitService() {
        if (apiHostRetrofitService == null) {
            apiHostRetrofitService = new Retrofit.Builder()
                    .baseUrl(Constants.getApiHost())
                    .client(client)
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(MyGsonConverterFactory.getInstance())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiHostRetrofitService.class);
        }
        return apiHostRetrofitService;
    }

    public synchronized ServerHostRetrofitService getServerHostRetrofitService() {
        if (serverHostRetrofitService == null) {
            // The server-host service gets its own client limited to HTTP/1.1. It has the same
            // timeouts but never uses MyDns, even when that preference is on.
            OkHttpClient client = new OkHttpClient.Builder()
                    .protocols(Arrays.asList(Protocol.HTTP_1_1))
                    .connectTimeout(NETWORK_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(NETWORK_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(NETWORK_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            serverHostRetrofitService = new Retrofit.Builder()
                    .baseUrl(Constants.getServerHost())
                    .client(client)
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(MyGsonConverterFactory.getInstance())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ServerHostRetrofitService.class);
        }
        return serverHostRetrofitService;
    }

    /**
     * Only drops the cached service; the next getter call rebuilds it and reads the host again.
     */
    public void resetApiHostRetrofitService() {
        apiHostRetrofitService = null;
    }

    public void resetServerHostRetrofitService() {
        serverHostRetrofitService = null;
    }

    //更新主机地址
    public Observable<String> updateHost() {
        // Each call creates a new UpdateHostSubscribe, so the calls and responses held in its
        // fields belong to this one observable.
        return Observable.create(new UpdateHostSubscribe());
    }

    /**
     * Finds two hosts: ServerHost from the redirect target of the root server host, and ApiHost
     * from the first entry of the backup-URL list. Emits a single JSON object string with both
     * keys, where a key stays "" when its lookup yields nothing; a 200 from the root, for example,
     * leaves ServerHost empty.
     */
    private static class UpdateHostSubscribe implements Observable.OnSubscribe<String> {
        /**
         * The calls are kept in fields so the unsubscribe action below can cancel whichever
         * request is running.
         */
        Call call;
        Call backupUrlCall;
        Response response;
        Response backupUrlResponse;

        @Override
        public void call(Subscriber<? super String> subscriber) {
            // Registered before any request runs, so unsubscribing during either blocking execute
            // cancels that call and makes execute throw into the catch below.
            subscriber.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    if (UpdateHostSubscribe.this.call != null) {
                        UpdateHostSubscribe.this.call.cancel();
                        UpdateHostSubscribe.this.call = null;
                    }
                    if (UpdateHostSubscribe.this.backupUrlCall != null) {
                        UpdateHostSubscribe.this.backupUrlCall.cancel();
                        UpdateHostSubscribe.this.backupUrlCall = null;
                    }
                }
            }));
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("ServerHost", "");
                map.put("ApiHost", "");

                // A derived client with redirects turned off, so a 301 or 302 from the root host
                // comes back as-is and its Location header can be read.
                OkHttpClient client = getInstance()
                        .getClient()
                        .newBuilder()
                        .followRedirects(false)
                        .build();

                String url = Constants.getRootServerHost();
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                call = client.newCall(request);
                response = call.execute();
                int code = response.code();
                // Only the scheme and authority of the redirect target are kept, and path and
                // query are dropped. A missing Location passes null to URL, which throws and sends
                // the whole update to onError.
                if (code == 301 || code == 302) {
                    String location = response.headers().get("Location");
                    URL locationUrl = new URL(location);
                    map.put("ServerHost", locationUrl.getProtocol() + "://" + locationUrl.getAuthority());
                }

                // This request uses the normal client, which follows redirects, and bypasses the
                // cache.
                url = String.format(Constants.getRootServerHost() + "/Api/backupUrl/?appid=%s", "YOUR_APP_ID");
                request = new Request.Builder()
                        .cacheControl(new CacheControl.Builder().noCache().build())
                        .url(url)
                        .header("User-Agent", "Landao")
                        .header("Cookie", AppConfig.COOKIE_FOR_BROWSE)
                        .build();
                backupUrlCall = getInstance().getClient().newCall(request);
                backupUrlResponse = backupUrlCall.execute();
                if (backupUrlResponse.isSuccessful()) {
                    // The body must be a JSON array. Any other body throws JSONException, and the
                    // update fails even if ServerHost was already found.
                    JSONArray urls = new JSONArray(backupUrlResponse.body().string());
                    if (urls.length() > 0) {
                        map.put("ApiHost", urls.get(0).toString());
                    }
                }
                JSONObject object = new JSONObject(map);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(object.toString());
                }
            } catch (Exception e) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(e);
                }
                // Returning here skips onCompleted, but the finally block still runs first and
                // closes both responses.
                return;
            } finally {
                // Both responses are closed whether the update succeeds or fails; close errors are
                // reported, not rethrown.
                if (response != null) {
                    try {
                        response.close();
                        // The field is cleared after closing so a later subscription on this
                        // object does not close the same response again.
                        response = null;
                    } catch (Exception e) {
                        UmengServiceHelper.reportError(e);
                    }
                }
                if (backupUrlResponse != null) {
                    try {
                        backupUrlResponse.close();
                        backupUrlResponse = null;
                    } catch (Exception e) {
                        UmengServiceHelper.reportError(e);
                    }
                }
            }
            // Reached only after a successful onNext.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        }
    }

    //获取首页内容
    public Observable<ArrayList<SuperPost>> getPostListRx(long fId, int page) {
        GetMainPostsOnSubscribe getMainPostsOnSubscribe = new GetMainPostsOnSubscribe();
        getMainPostsOnSubscribe.setUrl(fId, page);
        return Observable.create(getMainPostsOnSubscribe);
    }

    private static class GetMainPostsOnSubscribe implements Observable.OnSubscribe<ArrayList<SuperPost>> {

        /**
         * Must be set through setUrl before subscription, because call() builds its request from
         * it.
         */
        private String url;

        public void setUrl(long fId, int page) {
            // fId picks the source. A positive id loads that forum page; zero or a negative id
            // loads a timeline with id -fId. For example, fId -1 with page 2 gives timeline 1,
            // page 2.
            if (fId > 0) {
                url = String.format(Constants.getApiHost() + "/Api/showf/id/%1$s/page/%2$s?appid=%3$s", fId, page, "YOUR_APP_ID");
            } else {
                url = String.format(Constants.getApiHost() + "/Api/timeline/id/%s/page/%s?appid=%s", -fId, page, "YOUR_APP_ID");
            }
        }

        @Override
        public void call(Subscriber<? super ArrayList<SuperPost>> subscriber) {
            Call call = null;
            Response response = null;
            PushbackReader reader = null;
            try {
                Request request = new Request.Builder()
                        .cacheControl(new CacheControl.Builder().noCache().build())
                        .url(url)
                        .header("User-Agent", "Landao")
                        .header("Cookie", AppConfig.COOKIE_FOR_BROWSE)
                        .build();
                call = getInstance().getClient().newCall(request);
                // Final copy for the anonymous cancel action. It is registered before execute so
                // that unsubscribing can interrupt the blocking call.
                final Call finalCall = call;
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        if (finalCall != null) {
                            finalCall.cancel();
                        }
                    }
                }));
                response = call.execute();

                if (response.isSuccessful()) {
                    // Wrapped in a PushbackReader so one character can be peeked to choose the
                    // parse path and then pushed back, leaving the stream whole for Gson or
                    // IOUtils.
                    reader = new PushbackReader(response.body().charStream());
                    int ch = reader.read();
                    // An empty 2xx body becomes an error carrying the HTTP code, e.g. "[200]"
                    // followed by the message text.
                    if (ch == -1) {
                        throw new IllegalStateException(String.format("[%s]空响应", response.code()));
                    }
                    reader.unread(ch);
                    // A body starting with '[' is read as the post list; any other body is treated
                    // as a server message and always ends in a throw.
                    if (ch == '[') {
                        List<SuperPost> postList = getGson().fromJson(reader, new TypeToken<ArrayList<SuperPost>>() {
                        }.getType());
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext((ArrayList<SuperPost>) postList);
                            subscriber.onCompleted();
                        }
                    } else {
                        String str = IOUtils.toString(reader);
                        // An object body with a non-empty "error" field is thrown as that message,
                        // with one fixed server text replaced by a longer explanation. If the
                        // field is missing, getString throws JSONException, which is ignored, and
                        // the raw body falls through to the generic throw below.
                        if (str.startsWith("{")) {
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                String error = jsonObject.getString("error");
                                if (TextUtils.equals(error, "必须登入领取饼干后才可以访问")) {
                                    error = "必须拥有有效的饼干才可以访问该板块，请在饼干管理界面标记一块正常使用的饼干为鉴权饼干后重试。";
                                }
                                if (!TextUtils.isEmpty(error)) {
                                    // IllegalStateException is not a JSONException, so it escapes
                                    // the ignore block.
                                    throw new IllegalStateException(error);
                                }
                            } catch (JSONException ignored) {
                            }
                        } else if (str.startsWith("\"") && str.endsWith("\"")) {
                            // A JSON string body loses its surrounding quotes before escape
                            // sequences are undone.
                            str = str.substring(1, str.length() - 1);
                        }
                        str = StringEscapeUtils.unescapeJava(str);
                        throw new IllegalStateException(str);
                    }
                } else {
                    // Non-2xx responses fail with the code and the raw body, formatted as
                    // "[code]body".
                    throw new IllegalStateException(String.format("[%s]%s", response.code(), response.body().string()));
                }

            } catch (IOException e) {
                // Only IOException, including cancellation, is sent to onError here. The
                // IllegalStateExceptions and Gson parse errors above are not caught and leave
                // call().
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(e);
                }
            } finally {
                // The reader and the response are closed quietly on every path.
                IOUtils.closeQuietly(reader);
                IOUtils.closeQuietly(response);
            }
        }
    }

    /**
     * Finds a reply in a thread by exact content match and emits that reply's user id. Page 1 is
     * read only to learn the reply count; then the last page is checked, and if that fails, the
     * page before it.
     */
    private static class GetCookieUidSubscribe implements Observable.OnSubscribe<String> {

        private String postId;
        private String postContent;

        public GetCookieUidSubscribe(String postId, String postContent) {
            this.postId = postId;
            this.postContent = postContent;
        }

        @Override
        public void call(Subscriber<? super String> subscriber) {
            try {
                // Waits one second on the subscribing thread before the first request.
                Thread.sleep(1000);
                PostDetail postDetail = requestPostDetail(postId, 1, subscriber);
                // A count of zero or less fails at once.
                int replyCount = postDetail.getReplyCount();
                if (replyCount <= 0) {
                    throw new IllegalArgumentException("Illegal Reply Count.");
                }
                int page;
                // Pages are taken as holding 19 replies, so the last page is the ceiling of
                // replyCount / 19. For example, 38 replies give page 2, and 40 give 2 + 1 = 3.
                if (replyCount % 19 == 0) {
                    page = replyCount / 19;
                } else {
                    page = replyCount / 19 + 1;
                }
                postDetail = requestPostDetail(postId, page, subscriber);
                if (!tryGetCookieUidFromReply(postDetail, postContent, subscriber)) {
                    // Tries the preceding page when the computed last page has no match.
                    postDetail = requestPostDetail(postId, page - 1, subscriber);
                    if (!tryGetCookieUidFromReply(postDetail, postContent, subscriber)) {
                        throw new IllegalStateException("Can not find the test reply.");
                    }
                }
            } catch (Exception e) {
                // Any failure, including a reply that is not found or an HTTP error, goes to
                // onError and skips onCompleted.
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

    public Observable<String> attemptGetCookieUid(String postId, String postContent) {
        return Observable.create(new GetCookieUidSubscribe(postId, postContent));
    }

    /**
     * Fetches one thread page with the browse cookie and parses it into PostDetail. Each call adds
     * one more cancel action to the subscriber, so unsubscribing cancels whichever page request is
     * running. Non-2xx responses throw Retrofit's HttpException, and the response is closed on
     * both paths.
     */
    private static PostDetail requestPostDetail(String postId, int page, Subscriber subscriber) throws Exception {
        String url = String.format(Constants.getApiHost() + "/Api/thread/id/%s/page/%s?appid=%s", postId, page,
                "YOUR_APP_ID");

        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "Landao")
                .header("Cookie", AppConfig.COOKIE_FOR_BROWSE)
                .build();


        Call call = getInstance().getClient().newCall(request);
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                call.cancel();
            }
        }));

        Response response = call.execute();
        try {
            if (response.isSuccessful()) {
                Reader charStream = response.body().charStream();
                PostDetail detail = getGson().fromJson(charStream, PostDetail.class);
                IOUtils.closeQuietly(charStream);
                return detail;
            } else {
                throw new HttpException(retrofit2.Response.error(response.code(), response.body()));
            }
        } finally {
            IOUtils.closeQuietly(response);
        }
    }

    /**
     * Returns false when the page has no replies or none equals postContent exactly. A single
     * match emits its user id and returns true. More than one match throws, because the reply
     * cannot be told apart.
     */
    private static boolean tryGetCookieUidFromReply(PostDetail postDetail, String postContent,
                                                    Subscriber<? super String> subscriber) {
        List<BasePost> replys = postDetail.getReplys();
        if (replys.size() > 0) {
            ArrayList<BasePost> matchedReply = new ArrayList<>();
            for (BasePost reply : replys) {
                if (TextUtils.equals(postContent, reply.getContent())) {
                    matchedReply.add(reply);
                }
            }
            if (matchedReply.size() == 0) {
                return false;
            } else if (matchedReply.size() == 1) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(matchedReply.get(0).getUserid());
                }
            } else {
                throw new IllegalArgumentException("Multiple Same Test Reply Content Exists.");
            }
            return true;
        }
        return false;
    }

    /**
     * Loads one post's reference page from the server host as HTML and maps its fields into a
     * BasePostOld. IllegalStateException messages reach the subscriber unchanged. Every other
     * failure is reported and replaced by a generic loading-error message.
     */
    private class GetQuoteOnSubscribe implements Observable.OnSubscribe<BasePostOld> {

        private String postId;

        public GetQuoteOnSubscribe(String postId) {
            this.postId = postId;
        }

        @Override
        public void call(Subscriber<? super BasePostOld> subscriber) {
            try {
                String url = String.format(Constants.getServerHost() + "/Home/Forum/ref?id=%s", postId);

                Request request = new Request.Builder()
                        .url(url)
                        .header("User-Agent", "Landao")
                        .header("Cookie", AppConfig.COOKIE_FOR_BROWSE)
                        .build();


                final Call call = getInstance().getClient().newCall(request);

                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        call.cancel();
                    }
                }));

                Response response = call.execute();
                if (response.isSuccessful()) {
                    Document document = Jsoup.parse(response.body().string());
                    String title = document.getElementsByClass("h-threads-info-title").text();
                    // A title or name equal to a fixed default text is stored as an empty string.
                    if (TextUtils.equals("无标题", title)) {
                        title = "";
                    }
                    String name = document.getElementsByClass("h-threads-info-email").text();
                    if (TextUtils.equals("无名氏", name)) {
                        name = "";
                    }
                    // The uid is read as HTML, and its "ID:" prefix is removed.
                    String uid = document.getElementsByClass("h-threads-info-uid").html();
                    if (!TextUtils.isEmpty(uid)) {
                        uid = uid.replace("ID:", "");
                    }
                    String content = document.getElementsByClass("h-threads-content").html();
                    String date = document.getElementsByClass("h-threads-info-createdat").text();
                    // An empty date is raised as IllegalStateException, so its own message passes
                    // through the catch below.
                    if (TextUtils.isEmpty(date)) {
                        throw new IllegalStateException("串不存在，可能已被删除或尚未创建。");
                    }
                    // Keeps characters 0–9 and 13–20 of the date text, joined by a space, and
                    // drops the three characters between them. A date shorter than 21 characters
                    // throws StringIndexOutOfBoundsException and ends as the generic error. The
                    // result is parsed as UTC+8.
                    date = date.substring(0, 10) + " " + date.substring(13, 21);
                    long createdAt = DateUtil.parseDateStrInUtc8(date);
                    // The post's href is relative, so it is made absolute with the server host.
                    String sourceLink = document.getElementsByClass("h-threads-info-id").attr("href");
                    sourceLink = Constants.getServerHost() + sourceLink;
                    String imgLink = document.getElementsByClass("h-threads-img-a").attr("href");
                    String thumbLink = document.getElementsByClass("h-threads-img").attr("src");
                    if (!TextUtils.isEmpty(imgLink)) {
                        Uri uri = Uri.parse(imgLink);
                        imgLink = imgLink.replace(uri.getScheme() + "://" + uri.getHost() + "/", "");
                    }
                    if (!TextUtils.isEmpty(thumbLink)) {
                        Uri uri = Uri.parse(thumbLink);
                        thumbLink = thumbLink.replace(uri.getScheme() + "://" + uri.getHost() + "/", "");
                    }
                    // The thread id is the second path segment of the source link when it is all
                    // digits. For example, path /t/123 gives superId 123; otherwise it stays
                    // empty.
                    Uri sourceUri = Uri.parse(sourceLink);
                    List<String> pathSegments = sourceUri.getPathSegments();
                    String superId = "";
                    if (pathSegments.size() >= 2) {
                        String thread = pathSegments.get(1);
                        if (thread.matches("\\d+")) {
                            superId = thread;
                        }
                    }
                    BasePostOld basePostOld = new BasePostOld();
                    basePostOld.setContent(content);
                    basePostOld.setCreatedAt(createdAt);
                    basePostOld.setId(postId);
                    basePostOld.setName(name);
                    basePostOld.setSuperId(superId);
                    basePostOld.setTitle(title);
                    basePostOld.setUid(uid);
                    basePostOld.setImage(imgLink);
                    basePostOld.setThumb(thumbLink);

                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(basePostOld);
                    }
                } else {
                    // The response is closed before its body is passed into the HttpException.
                    IOUtils.closeQuietly(response);
                    throw new HttpException(retrofit2.Response.error(response.code(), response.body()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // HttpException and parse failures land here and are reported and reworded; only
                // IllegalStateException keeps its text.
                if (!(e instanceof IllegalStateException)) {
                    UmengServiceHelper.reportError(e);
                    e = new Exception("加载出错，可能是网络原因");
                }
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

    public Observable<BasePostOld> getQuote(String id) {
        return Observable.create(new GetQuoteOnSubscribe(id));
    }
}
