/*
 * Turns a quoted post id into a PlainPost, emitting it once and completing. Post.queryLatestPost
 * is checked first and a local hit skips the network; otherwise loadDocument fetches the ref page
 * with a blocking OkHttp call, parseDocument reads the fields from it by CSS class, and
 * PlainPost.generateFromQuote converts the result. Network, HTTP and parse failures are thrown
 * from call() as IllegalStateException, which Observable.subscribe catches and passes to onError.
 */
package com.telvilor.adnmb.network;

import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.telvilor.adnmb.application.AppConfig;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.newmodel.PlainPost;
import com.telvilor.adnmb.newmodel.Post;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * @description: 获取引用的OnSubscribe
 *
 */
public class GetQuoteOnSubscribe implements Observable.OnSubscribe<PlainPost> {

    private static final String TAG = "GetQuoteOnSubscribe";

    /**
     * Each observable gets its own instance, so its post and its request are its own.
     */
    private long postId;

    /**
     * volatile because it is assigned on the subscribing thread but read by the unsubscribe
     * action, which may run on another thread.
     */
    private volatile Call call;

    private GetQuoteOnSubscribe() {

    }

    /**
     * postId is bound before create, so every subscription to the returned observable repeats the
     * cache lookup and, on a miss, the request.
     */
    public static Observable<PlainPost> getObservable(long postId) {
        GetQuoteOnSubscribe instance = new GetQuoteOnSubscribe();
        instance.postId = postId;
        return Observable.create(instance);
    }

    @Override
    public void call(Subscriber<? super PlainPost> subscriber) {
        // On a cache hit it returns before the cancel action is registered, since no request is
        // made.
        Post post = Post.queryLatestPost(postId);
        if (post != null) { // 有本地缓存，不请求网络，直接返回
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(PlainPost.generateFromQuote(post));
                subscriber.onCompleted();
            }
            return;
        }

        // Registered before the request so unsubscribing mid-request cancels it; execute() then
        // throws IOException, which loadDocument rethrows as IllegalStateException.
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                if (call != null)
                    call.cancel();
            }
        }));

        Document document = loadDocument(postId);

        Post quote = null;
        try {
            quote = parseDocument(document);
        } catch (MalformedURLException e) {
            throw new IllegalStateException("解析失败：" + e.getMessage());
        }

        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(PlainPost.generateFromQuote(quote));
            subscriber.onCompleted();
        }

    }

    private Document loadDocument(long postId) {
        Document document;

        Response response = null;

        try {
            // For postId 123 this requests the server host followed by /Home/Forum/ref?id=123.
            String url = String.format(Constants.getServerHost() + "/Home/Forum/ref?id=%s", postId);

            Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", "Landao")
                    .header("Cookie", AppConfig.COOKIE_FOR_BROWSE)
                    .build();
            call = HttpClient.getInstance().getClient().newCall(request);
            response = call.execute();
            if (response.isSuccessful()) {
                // The server host is the base URI for relative links; jsoup reads the whole stream
                // here, before finally closes the response.
                document = Jsoup.parse(response.body().byteStream(), StandardCharsets.UTF_8.name(), Constants.getServerHost());
            } else {
                String errMsg = String.format("[%s]%s", response.code(), response.body().string());
                throw new IllegalStateException(errMsg);
            }
        } catch (IOException e) {
            String errMsg = "网络错误: " + e.getMessage();
            throw new IllegalStateException(errMsg);
        } finally {
            // Runs on every path, including after the error body was read; closeQuietly ignores a
            // null response.
            IOUtils.closeQuietly(response);
        }

        return document;
    }

    private Post parseDocument(Document document) throws MalformedURLException {
        String date = document.getElementsByClass("h-threads-info-createdat").text();
        // An empty creation-date text is taken to mean the post does not exist, so call() ends by
        // throwing.
        if (TextUtils.isEmpty(date)) {
            throw new IllegalStateException("串不存在，可能已被删除或尚未创建。");
        }
        String title = document.getElementsByClass("h-threads-info-title").html();
        String name = document.getElementsByClass("h-threads-info-email").html();

        String userHash = document.getElementsByClass("h-threads-info-uid").html();
        userHash = userHash.replace("ID:", "");
        // A <font tag in the uid markup marks an admin post; Html.fromHtml then turns the markup
        // into plain text.
        boolean isAdmin = userHash.contains("<font");
        if (isAdmin) {
            Spanned span = Html.fromHtml(userHash);
            userHash = span.toString();
        }

        String content = document.getElementsByClass("h-threads-content").html();

        String img = null;
        String ext = null;
        String imgPath = document.getElementsByClass("h-threads-img-a").attr("href");
        if (!TextUtils.isEmpty(imgPath)) {
            // new URL needs an absolute href; otherwise the MalformedURLException is wrapped in
            // call().
            URL imgUrl = new URL(imgPath);
            String finalImgUrl = imgUrl.getPath();
            // The path is split on dots and the first two pieces are used: /image/a/b.jpg gives
            // img a/b and ext .jpg, while a path outside /image/ leaves img null but still sets
            // ext.
            String[] pathSegments = finalImgUrl.split("\\.");
            img = pathSegments[0];
            if (img.startsWith("/image/")) {
                img = img.replace("/image/", "");
            } else {
                img = null;
            }

            ext = "." + pathSegments[1];
        }

        String path = Constants.getServerHost() + document.getElementsByClass("h-threads-info-id").attr("href");
        Uri uri = Uri.parse(path);
        List<String> pathSegments = uri.getPathSegments();
        long threadId = 0;
        // The second path segment is taken as the thread id when all digits; with a host that adds
        // no path segments, an href of /t/456 gives 456, otherwise threadId stays 0.
        if (pathSegments.size() >= 2) {
            String maybeThreadIdStr = pathSegments.get(1);
            if (maybeThreadIdStr.matches("\\d+"))
                threadId = Long.parseLong(maybeThreadIdStr);
        }

        Post post = new Post();
        post.setPostId(postId);
        post.setThreadId(threadId);
        // Marked as the root post only when the quoted id equals the parsed thread id.
        post.setRootPost(postId == threadId);
        post.setAdmin(isAdmin ? 1 : 0);
        post.setUserHash(userHash);
        post.setNow(date);
        post.setName(name);
        post.setTitle(title);
        post.setContent(content);
        if (!TextUtils.isEmpty(imgPath)) {
            post.setImg(img);
            post.setExt(ext);
        }

        return post;
    }


}
