/*
 * After a post is sent, finds the new post's id by fetching page 1 of the forum listing and
 * matching the stored posting record against it. startActionSearchPostID packs the cookie, record
 * id and forum id into an intent. onHandleIntent reloads the record from DBServices and calls
 * handleActionSearchPostId, which waits five seconds, requests the listing with the cookie and
 * runs findPost. A match writes the post id into the record and posts Event(2) on EventBus; no
 * match sets the post id to 0 and reports details through UmengServiceHelper.
 */
package com.telvilor.adnmb.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.dao.Cookie;
import com.telvilor.adnmb.dao.PostingRecord;
import com.telvilor.adnmb.model.Event;
import com.telvilor.adnmb.model.SuperPost;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.tools.DBServices;
import com.telvilor.adnmb.tools.ForumHelper;
import com.telvilor.adnmb.tools.UmengServiceHelper;
import com.telvilor.adnmb.utils.IOUtils;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 发帖后在版块首页中查找所发帖子的帖号的事务服务
 */
public class UntellablePyTransactionService extends IntentService {
    /**
     * Milliseconds that handleActionSearchPostId sleeps before requesting page 1. Intents run one
     * at a time on the IntentService worker thread, so queued searches wait behind this sleep.
     */
    public static final long WAIT_TIME_BEFORE_FIND = 5000;
    private static final String ACTION_SEARCH_POST_ID = "com.telvilor.adnmb.service.action.ACTION_SEARCH_POST_ID";
    private static final String EXTRA_COOKIE = "com.telvilor.adnmb.service.extra.cookie";
    private static final String EXTRA_POSTING_RECORD = "com.telvilor.adnmb.service.extra.posting_record";
    private static final String EXTRA_FORUM_ID = "com.telvilor.adnmb.service.extra.forum_id";
    private static final String TAG = "TransactionService";

    public UntellablePyTransactionService() {
        super("UntellableAssHoleTransactionService");
    }

    /**
     * Starts this service to search the post id of the given posting record. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionSearchPostID(Context context, Cookie cookie, long recordId, long forumId) {
        Intent intent = new Intent(context, UntellablePyTransactionService.class);
        intent.setAction(ACTION_SEARCH_POST_ID);
        intent.putExtra(EXTRA_COOKIE, cookie);
        intent.putExtra(EXTRA_POSTING_RECORD, recordId);
        intent.putExtra(EXTRA_FORUM_ID, forumId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SEARCH_POST_ID.equals(action)) {
                final Cookie cookie = (Cookie) intent.getSerializableExtra(EXTRA_COOKIE);
                final long recordId = intent.getLongExtra(EXTRA_POSTING_RECORD, -1);
                final long forumId = intent.getLongExtra(EXTRA_FORUM_ID, -1);
                // -1 is the default for a missing long extra. A missing extra, or a real id of -1,
                // therefore ends the request silently.
                if (cookie == null || recordId == -1 || forumId == -1) {
                    return;
                }
                final PostingRecord record = DBServices.getInstance().queryPostingRecord(recordId);
                // The record is read fresh from the database by id, so a record that no longer
                // exists is skipped.
                if (record != null) {
                    handleActionSearchPostId(cookie, record, forumId);
                }
            }
        }
    }

    /**
     * Handle the search in the provided background thread with the provided
     * parameters.
     */
    private void handleActionSearchPostId(Cookie cookie, PostingRecord pyRecord, long forumId) {
        try {
            Thread.sleep(WAIT_TIME_BEFORE_FIND);
            final ArrayList<SuperPost> posts = requestSuperPostByForumId(forumId, cookie);

            boolean found = findPost(posts, cookie, pyRecord);

            if (found) {
                EventBus.getDefault().post(new Event(2));
            }

            // On no match, the post id is set to 0 and saved, so the record shows a finished
            // search with no result instead of keeping its earlier value.
            if (!found) {
                setPostIdTo0(pyRecord);
                final String cookieUid = cookie.getUid();
                final String pyContent = pyRecord.getContent();
                // Contents longer than 10 characters are cut to their first 9. For example, a
                // 12-character text gives 9 characters, while a 10-character text is kept whole.
                final String contentPreview = pyContent != null && pyContent.length() > 10 ? pyContent.substring(0, 9) : pyContent;
                final String forumName = ForumHelper.getForumNameById(forumId);
                final String details = String.format("CookieUid:%s\nPostContent:%s\nForumId:%s\nForumName:%s",
                        cookieUid, contentPreview, forumId, forumName);
                UmengServiceHelper.reportError(new Exception("Post Not Found: " + details));
                UmengServiceHelper.reportEvent("post_not_found", details);
            }
        } catch (Exception e) {
            UmengServiceHelper.reportError(e);
        }
    }

    /**
     * Tries three rules in turn and accepts a rule only when exactly one post matches. The first
     * matches the cookie's user id, and only when the cookie has one. The second matches identical
     * text after the post's HTML is turned into plain text. The third matches the text before the
     * first space. For example, two posts with the cookie's uid fall through to content matching.
     */
    private boolean findPost(ArrayList<SuperPost> posts, Cookie cookie, PostingRecord pyRecord) {
        if (posts.size() == 0) {
            return false;
        }

        // 通过 Uid 匹配
        if (!TextUtils.isEmpty(cookie.getUid())) {
            ArrayList<SuperPost> matchedByUidPosts = new ArrayList<>();
            for (SuperPost sp : posts) {
                if (TextUtils.equals(sp.getUserid(), cookie.getUid())) {
                    matchedByUidPosts.add(sp);
                }
            }

            // 在返回的列表中看看是否有符合 uid 的是否只有一个，若只有一个则基本上可以认为相符是正确的
            if (matchedByUidPosts.size() == 1) {
                updatePostRecord(pyRecord, matchedByUidPosts.get(0));
                return true;
            }
        }

        // 通过帖子内容匹配
        ArrayList<SuperPost> matchedByContentPosts = new ArrayList<>();
        final String pyContent = pyRecord.getContent();

        for (SuperPost sp : posts) {
            // The listing's HTML is rendered to plain text before the comparison, so markup in the
            // listing does not stop an exact match with the stored text.
            if (TextUtils.equals(Html.fromHtml(sp.getContent()).toString(), pyRecord.getContent())) {
                matchedByContentPosts.add(sp);
            }
        }

        if (matchedByContentPosts.size() == 1) {
            updatePostRecord(pyRecord, matchedByContentPosts.get(0));
            return true;
        }

        // 尝试通过第一个单词进行匹配
        ArrayList<SuperPost> matchedByFirstWordPosts = new ArrayList<>();
        // Only content that contains a space gets this third rule; content without a space goes
        // straight to returning false.
        final int index = pyContent.indexOf(" ");
        if (index != -1) {
            String firstWord = pyContent.substring(0, index);

            for (SuperPost sp : posts) {
                String str = Html.fromHtml(sp.getContent()).toString();
                int index2 = str.indexOf(" ");
                if (index2 != -1) {
                    if (TextUtils.equals(firstWord, str.substring(0, index2))) {
                        // An empty first word, from content that starts with a space, never counts
                        // as a match.
                        if (!TextUtils.isEmpty(firstWord)) {
                            matchedByFirstWordPosts.add(sp);
                        }
                    }
                }
            }

            if (matchedByFirstWordPosts.size() == 1) {
                updatePostRecord(pyRecord, matchedByFirstWordPosts.get(0));
                return true;
            }
        }
        return false;
    }

    private void updatePostRecord(PostingRecord pyRecord, SuperPost result) {
        final long postId = result.getId();
        // A non-positive id from the listing leaves the record's post id unchanged, but the record
        // is still saved.
        if (postId > 0) {
            pyRecord.setPostId(postId);
        }
        DBServices.getInstance().savePostingRecord(pyRecord);
    }

    private void setPostIdTo0(PostingRecord pyRecord) {
        pyRecord.setPostId(0);
        DBServices.getInstance().savePostingRecord(pyRecord);
    }

    @SuppressWarnings("unused")
    private boolean tryGetPostSendByCurrentUser(ArrayList<SuperPost> posts, Cookie cookie, PostingRecord pyRecord) {
        if (posts.size() > 0) {
            ArrayList<SuperPost> matchedPosts = new ArrayList<>();

            for (SuperPost sp : posts) {
                if (TextUtils.equals(Html.fromHtml(sp.getContent()).toString(), pyRecord.getContent())) {
                    matchedPosts.add(sp);
                }
            }

            if (matchedPosts.size() == 0) {
                return false; // 没有内容相符的帖子
            } else if (matchedPosts.size() == 1) {
                // 记录帖号
                final long postId = matchedPosts.get(0).getId();
                if (postId > 0) {
                    pyRecord.setPostId(postId);
                }
                // 若当前使用的 Cookie 没有 Uid，现在提供了，就更新
                if (TextUtils.isEmpty(cookie.getUid())) {
                    final String uid = matchedPosts.get(0).getUserid();
                    if (!TextUtils.isEmpty(uid)) {
                        cookie.setUid(uid);
                        DBServices.getInstance().saveCookie(cookie);
                    }
                    pyRecord.setUid(uid);
                }
                DBServices.getInstance().savePostingRecord(pyRecord);
                return true;
            } else {
                // 尝试根据 Uid 来确定
                if (!TextUtils.isEmpty(cookie.getUid())) {
                    final String uid = cookie.getUid();
                    for (Iterator<SuperPost> iterator = matchedPosts.iterator(); iterator.hasNext(); ) {
                        SuperPost sp = iterator.next();
                        if (!TextUtils.equals(sp.getUserid(), uid)) {
                            iterator.remove();
                        }
                    }
                    if (matchedPosts.size() == 0) {
                        return false;
                    } else if (matchedPosts.size() == 1) {
                        // 记录帖号
                        final long postId = matchedPosts.get(0).getId();
                        if (postId > 0) {
                            pyRecord.setPostId(postId);
                            DBServices.getInstance().savePostingRecord(pyRecord);
                        }
                        return true;
                    } else {
                        final long postId = Collections.max(matchedPosts).getId();
                        if (postId > 0) {
                            pyRecord.setPostId(postId);
                            DBServices.getInstance().savePostingRecord(pyRecord);
                        }
                        return true; // 这里就没办法精确匹配了，只能保证不算错了
                    }
                }
                return true; // 这里就没办法精确匹配了，只能保证不算错了
            }
        } else {
            return false;
        }
    }

    private ArrayList<SuperPost> requestSuperPostByForumId(long forumId, Cookie cookie) throws Exception {
        // Builds the page-1 listing URL from Constants.getApiHost(), the forum id and the appid,
        // and sends the cookie with its prefix in the Cookie header.
        String path = String.format(Constants.getApiHost() + "/Api/showf/id/%s/page/1?appid=%s", forumId, "Landao");
        Request request = new Request.Builder().url(path)
                .header("User-Agent", "Landao")
                .header("Cookie", cookie.getCookieWithPrefix()).build();
        Response response = HttpClient.getInstance().getClient().newCall(request).execute();
        try {
            // A non-2xx status is raised as retrofit's HttpException, built from the status code
            // and body. handleActionSearchPostId catches it and reports it.
            if (!response.isSuccessful()) {
                throw new HttpException(retrofit2.Response.error(response.code(), response.body()));
            }
            Reader reader = response.body().charStream();
            Type listType = new TypeToken<ArrayList<SuperPost>>() {
            }.getType();
            // Gson parses the body as a JSON array of SuperPost. The finally block closes the
            // response whether parsing succeeds or throws.
            final ArrayList<SuperPost> posts = HttpClient.getInstance().getGson().fromJson(reader, listType);
            IOUtils.closeQuietly(reader);
            return posts;
        } finally {
            IOUtils.closeQuietly(response);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
