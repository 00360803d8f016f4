/*
 * Loads forum groups and then timeline forums with two blocking OkHttp requests inside call(),
 * merges them, and emits one ArrayList<ForumGroup> followed by onCompleted. The forum group
 * request is required: a non-success response, a parse error or an empty list ends the stream with
 * onError. The timeline request is optional: if it fails or returns nothing, the existing forum
 * with id -1 only gets sort -1; otherwise that forum is removed and each timeline forum is added
 * to the first group whose name contains 综合, or to the first group, which is then sorted by sort.
 * One shared instance holds the URLs and the in-flight calls.
 */
package com.telvilor.adnmb.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvilor.adnmb.application.AppConfig;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.dao.Forum;
import com.telvilor.adnmb.dao.ForumGroup;
import com.telvilor.adnmb.model.TimelineForum;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * @description: 获取版块列表的OnSubscribe
 *
 */
public class GetForumListOnSubscribe implements Observable.OnSubscribe<ArrayList<ForumGroup>> {

    private OkHttpClient client;
    private Gson gson;
    private static GetForumListOnSubscribe instance;
    private String getForumListUrl, getTimelineListUrl;
    /**
     * Kept so the unsubscribe action can cancel them; the single shared instance holds one of
     * each, so a later subscription replaces the calls an earlier one stored.
     */
    private Call getForumListCall;
    private Call getTimelineListCall;


    private GetForumListOnSubscribe() {
        client = HttpClient.getInstance().getClient();
        gson = HttpClient.getGson();
        // Both URLs are built once, so the API host read at the first getInstance stays in use for
        // every later subscription.
        getForumListUrl = String.format("%s/Api/getForumList?appid=%s", Constants.getApiHost(), "YOUR_APP_ID");
        getTimelineListUrl = String.format("%s/Api/getTimelineList?appid=%s", Constants.getApiHost(), "YOUR_APP_ID");
    }

    public static GetForumListOnSubscribe getInstance() {
        if (instance == null) {
            instance = new GetForumListOnSubscribe();
        }
        return instance;
    }

    /**
     * Observable.create runs call() on the subscribing thread, and call() blocks on two network
     * requests there; instance is already set because objects only come from getInstance.
     */
    public Observable getObservable() {
        return Observable.create(instance);
    }

    @Override
    public void call(final Subscriber<? super ArrayList<ForumGroup>> subscriber) {

        // Cancelling an executing call makes execute() throw, landing in the matching catch below;
        // the first catch then skips onError because the subscriber is already unsubscribed.
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                if (getForumListCall != null)
                    getForumListCall.cancel();
                if (getTimelineListCall != null)
                    getTimelineListCall.cancel();
            }
        }));

        ArrayList<ForumGroup> forumGroupList = new ArrayList<>();

        // 读取版块列表数据
        Request forumListRequest = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noCache().build())
                .url(getForumListUrl)
                .header("User-Agent", "Landao")
                .header("Cookie", AppConfig.COOKIE_FOR_BROWSE)
                .build();

        getForumListCall = client.newCall(forumListRequest);

        // Any non-success status, parse error or empty group list goes to onError and returns, so
        // the timeline request is never sent.
        try (Response response = getForumListCall.execute()) {
            if (response.isSuccessful()) {
                try (ResponseBody responseBody = response.body()) {
                    try (Reader streamReader = responseBody.charStream()) {
                        Type type = new TypeToken<ArrayList<ForumGroup>>() {
                        }.getType();
                        ArrayList<ForumGroup> groupList = gson.fromJson(streamReader, type);
                        if (groupList.isEmpty()) {
                            throw new IllegalStateException("Empty Forum Groups");
                        } else {
                            forumGroupList.addAll(groupList);
                        }
                    }
                }

            } else {
                throw new IllegalStateException("get forum list response failed.");
            }
        } catch (Exception e) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(e);
            }
            return;
        }

        // 读取订阅版块数据
        ArrayList<TimelineForum> timelineForumList = new ArrayList<>();
        Request timelineListRequest = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noCache().build())
                .url(getTimelineListUrl)
                .header("User-Agent", "Landao")
                .header("Cookie", AppConfig.COOKIE_FOR_BROWSE)
                .build();
        getTimelineListCall = client.newCall(timelineListRequest);
        try (Response response = getTimelineListCall.execute()) {
            if (response.isSuccessful()) {
                try (ResponseBody responseBody = response.body()) {
                    try (Reader streamReader = responseBody.charStream()) {
                        Type type = new TypeToken<ArrayList<TimelineForum>>() {
                        }.getType();
                        ArrayList<TimelineForum> timelineForums = gson.fromJson(streamReader, type);

                        if (timelineForums.isEmpty()) {
                            throw new IllegalStateException("Empty Timeline Forums");
                        } else {
                            timelineForumList.addAll(timelineForums);
                        }
                    }
                }

            } else {
                throw new IllegalStateException("get timeline forum list response failed.");
            }
        } catch (Exception e) {
            // Failures here are only printed, leaving timelineForumList empty so the fallback
            // branch below runs.
            e.printStackTrace();
        }

        // Fallback: the first forum with id -1 takes its group's id as fgroup and sort -1, and
        // break outer stops after that one match; no sorting is done in this branch.
        if (timelineForumList.isEmpty()) { // 获取到空列表或者失败的情况
            outer:
            for (ForumGroup forumGroup : forumGroupList) {
                for (Forum forum : forumGroup.getForums()) {
                    if (forum.getId() == -1) { // 找到时间线版块，排到本组最前
                        forum.setFgroup(forumGroup.getId());
                        forum.setSort(-1);
                        break outer;
                    }
                }
            }
        } else {
            Forum timelineForum = null;

            // 从版面数据中移除〖时间线〗版块
            for (ForumGroup forumGroup : forumGroupList) {
                for (Forum forum : forumGroup.getForums()) {
                    if (forum.getId() == -1) { // 找到时间线版块
                        timelineForum = forum;
                        break;
                    }
                }
                if (timelineForum != null) {
                    // Removal happens after the inner loop ends, because removing while iterating
                    // getForums() would throw ConcurrentModificationException; only the first id
                    // -1 forum found is removed.
                    forumGroup.getForums().remove(timelineForum);
                    break;
                }
            }

            ForumGroup targetForumGroup = null;
            // 找到〖综合〗版块
            for (ForumGroup forumGroup : forumGroupList) {
                if (forumGroup.getName().contains("综合")) {
                    targetForumGroup = forumGroup;
                    break;
                }
            }

            if (targetForumGroup == null) { // 找不到〖综合〗就往第一个插入
                // The first request ensures forumGroupList is non-empty, so get(0) cannot fail
                // here.
                targetForumGroup = forumGroupList.get(0);
            }

            // 将订阅的版块数据合并入〖综合〗版块
            for (TimelineForum tForum : timelineForumList) {
                Forum forum = new Forum();
                forum.setFgroup(targetForumGroup.getId());
                // Each timeline forum becomes a forum with negated id and sort shifted by -1000;
                // timeline id 3 gives id -3 and sort -997, so after sorting it comes before forums
                // whose sort is above -997.
                forum.setId(-1 * (long) tForum.getId().intValue());
                forum.setSort(tForum.getId().intValue() - 1000);
                forum.setName(tForum.getName());
                forum.setShowName(tForum.getDisplay_name());
                forum.setMsg(tForum.getNotice());
                targetForumGroup.getForums().add(forum);
            }
            Collections.sort(targetForumGroup.getForums(), new Comparator<Forum>() {
                @Override
                public int compare(Forum lhs, Forum rhs) {
                    // Integer.compare orders ascending without the overflow a subtraction could
                    // hit; Collections.sort is stable, so forums with equal sort keep their
                    // insertion order.
                    return Integer.compare(lhs.getSort(), rhs.getSort());
                }
            });
        }


        // Each emission is checked separately because the subscriber may unsubscribe between them.
        if (!subscriber.isUnsubscribed())
            subscriber.onNext(forumGroupList);
        if (!subscriber.isUnsubscribed())
            subscriber.onCompleted();

    }

}
