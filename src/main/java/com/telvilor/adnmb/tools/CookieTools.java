/*
 * Checks whether a cookie can post by sending a test reply through the server's retrofit service
 * and classifying the response text. Each call first reports onCookieCheckStart; the request runs
 * on the io scheduler and later listener callbacks arrive on the Android main thread. When the
 * reply succeeds but the cookie lacks an eight-character uid, a second request through HttpClient
 * fetches one before the result is reported. The outcome paths also call onCookieCheckFinish, some
 * before and some after the result callback.
 */
package com.telvilor.adnmb.tools;

import android.text.TextUtils;

import com.telvilor.adnmb.dao.Cookie;
import com.telvilor.adnmb.network.HttpClient;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//Cookie有效性检测类
public class CookieTools {

    public interface OnCookieCheckResultListener {

        void onCookieCheckStart();

        void onCookieCheckFinish();

        void onCookieCheckFailed(Cookie cookie, String reason);

        /**
         * requestUserHash is true only when a uid was just fetched and stored on the cookie during
         * this check.
         */
        void onCookieResultAvailable(Cookie cookie, boolean requestUserHash);

        void onCookieResultNotAvailable(Cookie cookie);
    }


    //检测Cookie是否可用，采用回复指定串的方法
    public synchronized static void checkCookieAvailable(final Cookie cookie, final OnCookieCheckResultListener listener) {
        // The lock covers only building and subscribing the request; responses are handled
        // asynchronously after this method returns.
        listener.onCookieCheckStart();
        // The timestamp makes each check's reply text distinct; the same text and id are passed to
        // attemptGetCookieUid later.
        final String checkString = "Cookie Check From adnmb " + System.currentTimeMillis();
        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), "50000493");
        RequestBody requestContent = RequestBody.create(MediaType.parse("text/plain"), checkString);
        RequestBody appId = RequestBody.create(MediaType.parse("text/plain"), "YOUR_APP_ID");
        // Multipart fields: resto carries the fixed id, content the check text, and appid the
        // application id, which is also sent as a separate argument.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("resto", id);
        map.put("content", requestContent);
        map.put("appid", appId);
        HttpClient.getInstance().getServerHostRetrofitService()
                .doReplyPostRx(cookie.getCookieWithPrefix(), "YOUR_APP_ID", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Request errors report finish first, then the failure with the
                                // exception message as the reason.
                                listener.onCookieCheckFinish();
                                listener.onCookieCheckFailed(cookie, e.getMessage());
                            }

                            @Override
                            public void onNext(String s) {
                                if (s == null) throw new IllegalStateException("Empty Response.");
                                //根据返回字符串来判定
                                if (s.contains("回复成功")) {
                                    // A uid counts as present only if non-empty and exactly 8
                                    // characters; e.g. a 7-character uid triggers a new fetch.
                                    if (TextUtils.isEmpty(cookie.getUid()) || cookie.getUid().length() != 8) {//没有userHash，或者UID长度不对，则重新请求UserHash
                                        //cookie可用，并获取userHash
                                        HttpClient.getInstance().attemptGetCookieUid("50000493", checkString)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Subscriber<String>() {
                                                    @Override
                                                    public void onCompleted() {
                                                        listener.onCookieCheckFinish();
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // A failed uid fetch still reports the cookie as
                                                        // usable, with requestUserHash false.
                                                        listener.onCookieCheckFinish();
                                                        //不提示获取失败的信息
                                                        listener.onCookieResultAvailable(cookie, false);
                                                    }

                                                    @Override
                                                    public void onNext(String s) {
                                                        // An empty fetched uid leaves the cookie unchanged;
                                                        // a non-empty one is stored before the listener sees
                                                        // it.
                                                        if (!TextUtils.isEmpty(s)) {
                                                            cookie.setUid(s);
                                                            listener.onCookieResultAvailable(cookie, true);
                                                        } else {
                                                            listener.onCookieResultAvailable(cookie, false);
                                                        }
                                                    }
                                                });
                                    } else {
                                        //Cookie可用，并且userHash已存在
                                        listener.onCookieResultAvailable(cookie, false);
                                        listener.onCookieCheckFinish();
                                    }
                                } else if (s.contains("没有授权")) {
                                    listener.onCookieResultNotAvailable(cookie);
                                    listener.onCookieCheckFinish();
                                } else if (s.contains("冷却时间")) {
                                    // The cooldown case replaces the server text with a fixed
                                    // message asking the user to wait.
                                    listener.onCookieCheckFailed(cookie, "这块饼干距离上次发言的间隔过短，饼干正在冷却中，请稍后再试。");
                                    listener.onCookieCheckFinish();
                                } else {
                                    //未知的错误
                                    listener.onCookieCheckFailed(cookie, s);
                                    listener.onCookieCheckFinish();
                                }
                            }
                        });
    }

}
