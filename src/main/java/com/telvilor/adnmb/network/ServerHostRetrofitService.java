package com.telvilor.adnmb.network;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Posting on the web host (Retrofit base url Constants.getServerHost()). The form fields come in
 * params as multipart parts, and the raw response body (a HTML or text message, not JSON) comes
 * back as a String.
 */
public interface ServerHostRetrofitService {

    /**
     * 回复串. Parts: resto (thread id), content, and optionally name, email, title, image.
     *
     * @param cookie "userhash=<cookie>" of the cookie to post with
     */
    @Headers("User-Agent: Landao")
    @Multipart
    @POST("Home/Forum/doReplyThread.html")
    Observable<String> doReplyPostRx(@Header("Cookie") String cookie, @Query("appid") String appId,
                                     @PartMap Map<String, RequestBody> params);

    /**
     * 发新串. Same shape as doReplyPostRx, with fid (forum id) in place of resto.
     */
    @Headers("User-Agent: Landao")
    @Multipart
    @POST("Home/Forum/doPostThread.html")
    Observable<String> doNewPostRx(@Header("Cookie") String cookie, @Query("appid") String appId,
                                   @PartMap Map<String, RequestBody> params);
}
