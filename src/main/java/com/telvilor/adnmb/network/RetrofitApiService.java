/*
 * Declares the app's HTTP calls as a Retrofit interface whose calls each return an RxJava
 * Observable that runs the request when subscribed. Paths are relative to the Retrofit base URL,
 * except the notice calls, which carry full URLs. All endpoints but the two app-notice ones send a
 * fixed User-Agent header. Forum and feed calls add an appid query parameter, and calls that act
 * as a user pass the Cookie header explicitly. The two thread-posting calls are multipart forms
 * whose parts come from a map built by the caller.
 */
package com.telvilor.adnmb.network;

import com.telvilor.adnmb.dao.ForumGroup;
import com.telvilor.adnmb.model.AppNotice;
import com.telvilor.adnmb.model.FeedPost;
import com.telvilor.adnmb.model.Notice;
import com.telvilor.adnmb.model.PicCDNPath;
import com.telvilor.adnmb.model.PostDetail;
import com.telvilor.adnmb.model.SearchResult;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RetrofitApiService {
    /**
     * Retrofit puts q, pageNo and appid in the query string, so search(c, "abc", 2, id) requests
     * Api/search with q=abc, pageNo=2 and appid=id, and sends c as the Cookie header.
     */
    @GET("Api/search")
    @Headers("User-Agent: HavfunClient-adnmb")
    Observable<SearchResult> search(@Header("Cookie") String cookie, @Query("q") String keyword, @Query("pageNo") int index, @Query("appid") String appId);


    /**
     * Each map key becomes a part name and its RequestBody becomes that part's content. The reply
     * is read as a plain String, not a parsed model.
     */
    @Headers("User-Agent: HavfunClient-adnmb")
    @Multipart
    @POST("Home/Forum/doReplyThread.html")
    Observable<String> doReplyPostRx(@Header("Cookie") String cookie, @Query("appid") String appId, @PartMap Map<String, RequestBody> params);

    /**
     * uuid and tid are placed into path segments, not the query string. delFeed below differs only
     * in its path prefix.
     */
    @GET("Api/addFeed/uuid/{uuid}/tid/{tid}")
    @Headers("User-Agent: HavfunClient-adnmb")
    Observable<String> addFeed(@Path("uuid") String uuid, @Path("tid") String tid, @Query("appid") String appId);

    @GET("Api/delFeed/uuid/{uuid}/tid/{tid}")
    @Headers("User-Agent: HavfunClient-adnmb")
    Observable<String> delFeed(@Path("uuid") String uuid, @Path("tid") String tid, @Query("appid") String appId);

    /**
     * Both values go into the path, so id 123 and page 2 give Api/thread/id/123/page/2.
     */
    @GET("Api/thread/id/{id}/page/{page}")
    @Headers("User-Agent: HavfunClient-adnmb")
    Observable<PostDetail> getPostDetailRx(@Header("Cookie") String cookie, @Path("id") String id, @Path("page") int index, @Query("appid") String appId);

    @GET("Api/getForumList")
    @Headers("User-Agent: HavfunClient-adnmb")
    Observable<ArrayList<ForumGroup>> getForumListRx(@Query("appid") String appid);

    @GET("Api/feed/uuid/{uuid}/page/{page}")
    @Headers("User-Agent: HavfunClient-adnmb")
    Observable<ArrayList<FeedPost>> getFeed(@Path("uuid") String uuid, @Path("page") int page, @Query("appid") String appid);

    @GET("Api/getCdnPath")
    @Headers("User-Agent: HavfunClient-adnmb")
    Observable<ArrayList<PicCDNPath>> getPicCdnPaths(@Query("appid") String appid);

    @GET("http://cover.acfunwiki.org/nmb-notice.json")
    @Headers("User-Agent: HavfunClient-adnmb")
    Observable<Notice> getNotice();

    /**
     * Unlike the calls above, this sends no custom User-Agent. The Test variant differs only in
     * its path.
     */
    @GET("https://notice-host.example/ADNMB_Notice/notice.txt")
    Observable<AppNotice> getAppNotice();

    @GET("https://notice-host.example/ADNMB_Notice_Test/notice.txt")
    Observable<AppNotice> getAppNoticeTest();

    /**
     * Same multipart shape as doReplyPostRx, but posts a new thread instead of a reply.
     */
    @Headers("User-Agent: HavfunClient-adnmb")
    @Multipart
    @POST("Home/Forum/doPostThread.html")
    Observable<String> doNewPostRx(@Header("Cookie") String cookie, @Query("appid") String appId, @PartMap Map<String, RequestBody> params);
}
