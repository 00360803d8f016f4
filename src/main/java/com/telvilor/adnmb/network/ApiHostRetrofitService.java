/*
 * Declares the Retrofit endpoints for threads, poster-only pages, search, feed subscriptions, CDN
 * paths, notices and the sponsor list, each returning an RxJava 1 Observable that emits the
 * converted response body. Relative paths resolve against the base URL of the Retrofit instance
 * that creates this interface, while absolute URLs in @GET bypass it. {name} placeholders take
 * @Path arguments and @Query arguments become query parameters. Most methods fix the User-Agent
 * header, and the thread, poster and search calls also take a caller-supplied Cookie header.
 */
package com.telvilor.adnmb.network;

import com.telvilor.adnmb.model.AppNotice;
import com.telvilor.adnmb.model.FeedPost;
import com.telvilor.adnmb.model.Notice;
import com.telvilor.adnmb.model.PicCDNPath;
import com.telvilor.adnmb.model.PostDetail;
import com.telvilor.adnmb.model.SearchResult;
import com.telvilor.adnmb.model.SponsorData;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiHostRetrofitService {


    /**
     * 获取cdn路径
     *
     * @param appId app唯一标识
     */
    @GET("Api/getCdnPath")
    @Headers("User-Agent: Landao")
    Observable<ArrayList<PicCDNPath>> getPicCdnPaths(@Query("appid") String appId);

    /**
     * Absolute URL, so the base URL is ignored, and unlike most methods here no fixed User-Agent
     * is sent; t goes out unchanged as the t query parameter.
     */
    @GET("https://landao.example/api/notice")
    Observable<AppNotice> getAppNotice(@Query("t") String t);

    @GET("https://landao.example/api/notice_test")
    Observable<AppNotice> getAppNoticeTest(@Query("t") String t);

    /**
     * 获取串内容
     *
     * @param id    串子id
     * @param page  页数
     * @param appId app唯一标识
     */
    @GET("Api/thread/id/{id}/page/{page}")
    @Headers("User-Agent: Landao")
    Observable<PostDetail> getPostDetailRx(@Header("Cookie") String cookies,
                                           @Path("id") String id,
                                           @Path("page") int page,
                                           @Query("appid") String appId);

    /**
     * Same argument mapping and PostDetail result as getPostDetailRx, on the po path instead of
     * the thread path.
     */
    @GET("Api/po/id/{id}/page/{page}")
    @Headers("User-Agent: Landao")
    Observable<PostDetail> getThreadByPosterRx(@Header("Cookie") String cookies,
                                               @Path("id") String id, @Path("page") int page,
                                               @Query("appid") String appid);

    @GET("Api/search")
    @Headers("User-Agent: Landao")
    Observable<SearchResult> search(@Header("Cookie") String cookie, @Query("q") String q,
                                    @Query("pageNo") int pageNo, @Query("appid") String appid);

    /**
     * Emits the response body as a String, so reading it depends on the converters registered on
     * the Retrofit instance; the tid path segment is filled from the id argument.
     */
    @GET("Api/addFeed/uuid/{uuid}/tid/{tid}")
    @Headers("User-Agent: Landao")
    Observable<String> addFeed(@Path("uuid") String uuid, @Path("tid") String id,
                               @Query("appid") String appId);

    /**
     * Mirrors addFeed on the delFeed path, with the same argument mapping.
     */
    @GET("Api/delFeed/uuid/{uuid}/tid/{tid}")
    @Headers("User-Agent: Landao")
    Observable<String> delFeed(@Path("uuid") String uuid, @Path("tid") String id,
                               @Query("appid") String appId);

    @GET("Api/feed/uuid/{uuid}/page/{page}")
    @Headers("User-Agent: Landao")
    Observable<ArrayList<FeedPost>> getFeed(@Path("uuid") String uuid, @Path("page") int page,
                                            @Query("appid") String appId);

    @GET("http://notice-mirror.example/nmb-notice.json")
    @Headers("User-Agent: Landao")
    Observable<Notice> getNmbxdNotice();

    /**
     * 信仰赞助榜
     */
    @GET("https://landao.example/api/GetSponsorList")
    @Headers("User-Agent: YOUR_SPONSOR_KEY")
    Observable<SponsorData> getSponsorList(@Query("page") int page, @Query("t") long t);

}
