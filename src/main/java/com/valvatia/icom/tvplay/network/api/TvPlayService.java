/*
 * Declares the Retrofit endpoints the app calls; each method returns an unexecuted Call that runs
 * only on execute() or enqueue(), and a Call runs once, so a retry needs clone(). Paths starting
 * with "/v2/v1/api_home/" resolve from the host root, ignoring any path on the base URL, and parse
 * into SimpleResponse. Relative paths such as "Content/..." or "Epg/..." are appended to the base
 * URL and parse into ApiResponse, whose PageCount goes with the page and pagesize queries. The
 * api_home calls take a token form field plus an explicit Authorization header; the relative ones
 * take no credential parameter.
 */
package com.valvatia.icom.tvplay.network.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.model.Channel;
import com.valvatia.icom.tvplay.network.model.ChannelSchedule;
import com.valvatia.icom.tvplay.network.model.Comment;
import com.valvatia.icom.tvplay.network.model.Cover;
import com.valvatia.icom.tvplay.network.model.CustomerHistory;
import com.valvatia.icom.tvplay.network.model.Detail;
import com.valvatia.icom.tvplay.network.model.EPGChannel;
import com.valvatia.icom.tvplay.network.model.EpgProgram;
import com.valvatia.icom.tvplay.network.model.IpInfo;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.model.OptionItem;
import com.valvatia.icom.tvplay.network.model.AppUpdate;
import com.valvatia.icom.tvplay.network.model.ServicePackage;
import com.valvatia.icom.tvplay.network.model.UserProfile;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.valvatia.icom.tvplay.network.response.SimpleResponse;
import com.valvatia.icom.tvplay.network.response.TokenResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public interface TvPlayService {

    /**
     * Lấy token truy cập
     */
    @FormUrlEncoded
    @POST("token")
    Call<TokenResponse> requestToken(@Field("username") String username,
                                     @Field("Password") String password,
                                     @Field("useRefreshTokens") String useRefreshTokens,
                                     @Field("grant_type") String grantType,
                                     @Field("client_id") String clientId,
                                     @Field("client_secret") String clientSecret,
                                     @Field("Device") String device,
                                     @Field("DeviceOs") String deviceOs,
                                     @Field("DeviceID") String deviceID,
                                     @Field("DeviceToken") String deviceToken);



    /**
     * Lấy token truy cập
     */
    @FormUrlEncoded
    @POST("/v2/v1/api_home/createToken")
    Call<SimpleResponse<String>> createToken(@Field("username") String username,
                                             @Field("Password") String password,
                                             @Field("useRefreshTokens") String useRefreshTokens,
                                             @Field("grant_type") String grantType,
                                             @Field("client_id") String clientId,
                                             @Field("client_secret") String clientSecret,
                                             @Field("Device") String device);

    /**
     * checkaccess
     */
    @FormUrlEncoded
    @POST("/v2/v1/api_home/checkaccess")
    Call<ResponseBody> checkAccess(@Field("token") String token,
                                   @Field("type") int type,
                                   @Field("contenttype") int contentType,
                                   @Field("contentid") int contentId,
                                   @Field("cp") int cp,
                                   @Field("name") String name,
                                   @Header("Authorization") String authorization);


    /**
     * get_client_ip
     */
    @GET("/v2/v1/api_home/get_client_ip")
    Call<IpInfo> getClientIp( @Header("Authorization") String authorization);


    /**
     * Login
     * @param authorization xác thực
     */
    @FormUrlEncoded
    @POST("/v2/v1/api_home/customer_login")
    Call<SimpleResponse<UserProfile>> login(@Field("telephone") String telephone,
                                            @Field("password") String password,
                                            @Field("device") String device,
                                            @Field("deviceid") String deviceid,
                                            @Field("deviceos") String deviceos,
                                            @Field("devicetoken") String devicetoken,
                                            @Header("Authorization") String authorization
                                            );


    /**
     * AutoLogin
     */
    @FormUrlEncoded
    @POST("/v2/v1/api_home/auto_login")
    Call<SimpleResponse<UserProfile>> autoLogin( @Field("device") String device,
                                                 @Field("deviceid") String deviceid,
                                                 @Field("deviceos") String deviceos,
                                                 @Field("devicetoken") String devicetoken,
                                                 @Header("Authorization") String authorization);


    /**
     * Đổi mật khẩu
     */
    @FormUrlEncoded
    @POST("/v2/v1/api_home/customer_change_pass")
    Call<SimpleResponse<Integer>> changePassword(@Field("token") String token,
                                                 @Field("pass_old") String passOld,
                                                 @Field("pass_new") String passNew,
                                                 @Field("pass_confirm") String passConfirm,
                                                 @Header("Authorization") String authorization);


    /**
     * Cập nhật thông tin tài khoản
     */
    @FormUrlEncoded
    @POST("/v2/v1/api_home/customer_update_info")
    Call<SimpleResponse<UserProfile>> updateCustomerInfo( @Field("token") String token,
                                  @Field("name") String name,
                                  @Field("email") String email,
                                  @Field("location") String location,
                                  @Field("sex") int sex,
                                  @Field("birthday") String birthday,
                                  @Header("Authorization") String authorization);


    /**
     * packet_list
     */
    @FormUrlEncoded
    @POST("/v2/v1/api_home/packet_list")
    Call<SimpleResponse<ArrayList<ServicePackage>>> getPacketList(@Field("token") String token,
                                                                  @Header("Authorization") String authorization);

    /**
     * customer_packet_cancel
     */
    @FormUrlEncoded
    @POST("/v2/v1/api_home/customer_packet_cancel")
    Call<SimpleResponse<String>> cancelPacket( @Field("token") String token,
                                               @Field("packet_id") int packetId,
                                               @Header("Authorization") String authorization);


    /**
     * customer_history
     */
    @FormUrlEncoded
    @POST("/v2/v1/api_home/customer_history/{path}")
    Call<SimpleResponse<ArrayList<CustomerHistory>>> getCustomerHistory(@Path("path") int path,
                                                                        @Field("token") String token,
                                                                        @Field("date_start") String dateStart,
                                                                        @Field("date_end") String dateEnd,
                                                                        @Header("Authorization") String authorization);



    /**
     * Báo cáo thời gian xem
     */
    @FormUrlEncoded
    @POST("Content/Duration")
    Call<ResponseBody> reportDuration(@Field("ContentID") int contentId,
                                      @Field("ContentFileID") int fileId,
                                      @Field("Time") long time);

    @FormUrlEncoded
    @POST("Content/LikeComment")
    Call<ApiResponse<Comment>> likeComment(@Field("CommentID") int commentId);

    /**
     * Same request shape as likeComment, differing only in the path, so a change to the CommentID
     * key has to be made in both.
     */
    @FormUrlEncoded
    @POST("Content/HideComment")
    Call<ApiResponse<Comment>> hideComment(@Field("CommentID") int commentId);

    /**
     * Data has no type argument here, so Gson reads it as Object: JSON true becomes Boolean, a
     * number such as 1 becomes Double 1.0, and an object becomes a map, so callers must check the
     * type before casting.
     */
    @FormUrlEncoded
    @POST("Content/IsFavorite")
    Call<ApiResponse> isFavorite(@Field("ContentID") int contentId);

    /**
     * CommentID is a primitive int, so it is always in the body, even as 0; the keys mix lowercase
     * contentid and content with capitalised CommentID.
     */
    @FormUrlEncoded
    @POST("Content/AddComment")
    Call<ApiResponse<Comment>> addComment(@Field("contentid") int contentId,
                                          @Field("content") String content,
                                          @Field("CommentID") int commentId);

    /**
     * Requests the whole tree from the same path as getCategoryTreeByRoot but sends no root key at
     * all.
     */
    @GET("Category/GetTree")
    Call<ApiResponse<ArrayList<Category>>> getCategoryTree();

    /**
     * The int is always sent, e.g. cat 5 requests Category/GetTree?root=5.
     */
    @GET("Category/GetTree")
    Call<ApiResponse<ArrayList<Category>>> getCategoryTreeByRoot(@Query("root") int cat);

    /**
     * Query keys follow parameter order and a null String drops its key, e.g. id 12, a null agent
     * and packageCode "abc" request GetContentDetail?contentId=12&package=abc.
     */
    @GET("Content/GetContentDetail")
    Call<ApiResponse<Detail>> getContentDetail(@Query("contentId") int id,
                                               @Query("Agent") String agent,
                                               @Query("package") String packageCode);

    /**
     * Takes no parameters and returns a single Detail, the same model as getContentDetail.
     */
    @GET("Content/GetContentReView")
    Call<ApiResponse<Detail>> getContentReview();

    /**
     * page and pagesize pick one slice of the category's list, and ApiResponse.getPageCount tells
     * how many pages exist; gallery is a String, so null omits isGallery, while age is always
     * sent.
     */
    @GET("Content/GetContents")
    Call<ApiResponse<ArrayList<Movie>>> getContents(@Query("category") int cat,
                                                    @Query("mediaType") int mediaType,
                                                    @Query("order") String order,
                                                    @Query("isGallery") String gallery,
                                                    @Query("age") int age,
                                                    @Query("page") int page,
                                                    @Query("pagesize") int pageSize);

    /**
     * Data holds the stream as a plain String rather than a model; the id goes out under the key
     * streamid.
     */
    @GET("Content/GetContentStream")
    Call<ApiResponse<String>> getContentStream(@Query("streamid") int id);

    /**
     * Retrofit percent-encodes the keyword, so spaces and non-ASCII letters can be passed raw; a
     * null keyword drops the key.
     */
    @GET("Content/GetContentsByKeyword")
    Call<ApiResponse<ArrayList<Movie>>> getContentsByKeyword(@Query("keyword") String keyword,
                                                             @Query("mediaType") int mediaType,
                                                             @Query("order") String order,
                                                             @Query("page") int page,
                                                             @Query("pagesize") int pageSize);

    /**
     * Same endpoint and paging as getContents but with no category key in the URL.
     */
    @GET("Content/GetContents")
    Call<ApiResponse<ArrayList<Movie>>> getContentsByMediaType(@Query("mediaType") int mediaType,
                                                               @Query("order") String order,
                                                               @Query("isGallery") String gallery,
                                                               @Query("age") int age,
                                                               @Query("page") int page,
                                                               @Query("pagesize") int pageSize);

    /**
     * Pages related items for one content id using the same order, page and pagesize keys as the
     * other list calls.
     */
    @GET("Content/GetRelatedContents")
    Call<ApiResponse<ArrayList<Movie>>> getRelatedContents(@Query("contentId") int id,
                                                           @Query("order") String order,
                                                           @Query("page") int page,
                                                           @Query("pagesize") int pageSize);

    /**
     * Returns one page of Comment for a content id, keyed as lowercase contentid.
     */
    @GET("Content/GetComments")
    Call<ApiResponse<ArrayList<Comment>>> getComments(@Query("contentid") int id,
                                                      @Query("order") String order,
                                                      @Query("page") int page,
                                                      @Query("pagesize") int pageSize);

    /**
     * Same query set as getContentsByMediaType; no user id is among the parameters.
     */
    @GET("Content/GetContentWatched")
    Call<ApiResponse<ArrayList<Movie>>> getWatchedContents(@Query("mediaType") int mediaType,
                                                           @Query("order") String order,
                                                           @Query("isGallery") String gallery,
                                                           @Query("age") int age,
                                                           @Query("page") int page,
                                                           @Query("pagesize") int pageSize);

    /**
     * Returns the stream as a String in Data; ip is a String, so null omits that key.
     */
    @GET("Channel/GetChannelStream")
    Call<ApiResponse<String>> getChannelStream(@Query("streamid") int id, @Query("ip") String ip);

    /**
     * Keyed by an EPG id instead of a stream id, otherwise shaped like getChannelStream.
     */
    @GET("Channel/GetChannelStreamEpg")
    Call<ApiResponse<String>> getChannelStreamEpg(@Query("epgid") int id, @Query("ip") String ip);

    /**
     * Lists a category's channels one page at a time.
     */
    @GET("Channel/GetChannels")
    Call<ApiResponse<ArrayList<Channel>>> getChannels(@Query("category") int category,
                                                      @Query("order") String order,
                                                      @Query("page") int page,
                                                      @Query("pagesize") int pageSize);

    /**
     * Reuses the Detail model of getContentDetail, with channelid in place of contentId and no
     * Agent key.
     */
    @GET("Channel/GetChannelDetail")
    Call<ApiResponse<Detail>> getChannelDetail(@Query("channelid") int id, @Query("package") String packageCode);

    /**
     * Epg/GetEpgs is parsed here into EPGChannel, while getEpgsByDate parses the same path into
     * ChannelSchedule; the two differ only by the channelid key, so a caller must pick the method
     * whose model matches the reply it expects.
     */
    @GET("Epg/GetEpgs")
    Call<ApiResponse<ArrayList<EPGChannel>>> getEpgsByChannel(@Query("channelid") int id, @Query("date") String date);

    /**
     * Uses the separate GetEpgsBy path and returns a flat list of EpgProgram, passing date and
     * order keys.
     */
    @GET("Epg/GetEpgsBy")
    Call<ApiResponse<ArrayList<EpgProgram>>> getEpgsByDateOrder(@Query("date") String date, @Query("order") String order);

    /**
     * Sends no channelid, so only date goes to GetEpgs, and the reply is parsed as
     * ChannelSchedule.
     */
    @GET("Epg/GetEpgs")
    Call<ApiResponse<ArrayList<ChannelSchedule>>> getEpgsByDate(@Query("date") String date);

    /**
     * The key is epgId with a capital I, unlike epgid in getChannelStreamEpg.
     */
    @GET("Epg/GetVODStream")
    Call<ApiResponse<String>> getVodStream(@Query("epgId") int id);

    /**
     * Feature covers for one category id, paged like the content lists.
     */
    @GET("Feature/GetFeatures")
    Call<ApiResponse<ArrayList<Cover>>> getFeatures(@Query("cateid") int id,
                                                    @Query("order") String order,
                                                    @Query("page") int page,
                                                    @Query("pagesize") int pageSize);

    /**
     * Data is a list of AppUpdate rather than one object, so callers choose the entry they need.
     */
    @GET("Setting/GetVersion")
    Call<ApiResponse<ArrayList<AppUpdate>>> getVersion();

    /**
     * About and Help take no parameters and share the OptionItem model.
     */
    @GET("Setting/About")
    Call<ApiResponse<OptionItem>> getAbout();

    @GET("Setting/Help")
    Call<ApiResponse<OptionItem>> getHelp();

}
