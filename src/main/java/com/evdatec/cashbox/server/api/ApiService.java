/*
 * Declares the server's HTTP endpoints for Retrofit, which builds the implementation and turns
 * each call into an RxJava 1 Observable of the parsed reply. Every method except getCommonRx
 * expects the reply wrapped in HttpResult. Every method except getBillRecords takes the
 * Cache-Control value first, so each caller decides per request how caches may answer. Reads pass
 * their inputs as query parameters and writes send theirs as form fields. Retrofit drops a null
 * query or field value rather than sending it.
 */
package com.evdatec.cashbox.server.api;

import com.evdatec.cashbox.entity.ActivityListEntity;
import com.evdatec.cashbox.entity.AllowanceSubject;
import com.evdatec.cashbox.entity.AppSubject;
import com.evdatec.cashbox.entity.AppVersionEntity;
import com.evdatec.cashbox.entity.ArticleListEntity;
import com.evdatec.cashbox.entity.BankSubject;
import com.evdatec.cashbox.entity.BannerListEntity;
import com.evdatec.cashbox.entity.BillInfoEntity;
import com.evdatec.cashbox.entity.BillRecordSubject;
import com.evdatec.cashbox.entity.BillRecordsSubject;
import com.evdatec.cashbox.entity.CallboardListEntity;
import com.evdatec.cashbox.entity.CardInfoSubject;
import com.evdatec.cashbox.entity.ClaimDetailSubject;
import com.evdatec.cashbox.entity.ClaimListEntity;
import com.evdatec.cashbox.entity.CodeSubject;
import com.evdatec.cashbox.entity.CommonSubject;
import com.evdatec.cashbox.entity.FreeTimesEntity;
import com.evdatec.cashbox.entity.HttpResult;
import com.evdatec.cashbox.entity.InterestListEntity;
import com.evdatec.cashbox.entity.InterestSubject;
import com.evdatec.cashbox.entity.InvestSubject;
import com.evdatec.cashbox.entity.ItemAllowanceSubject;
import com.evdatec.cashbox.entity.LimitCashEntity;
import com.evdatec.cashbox.entity.ProjectEntity;
import com.evdatec.cashbox.entity.ShareInfoSubject;
import com.evdatec.cashbox.entity.UserInfoEntity;
import com.evdatec.cashbox.entity.UserInfoSubject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 服务端接口。读取用 GET，写入用表单 POST（CsrfInterceptor 会把 POST 的请求体改写为表单）。
 * 分页参数 offset 是条目偏移量。
 */
public interface ApiService {

    String CACHE = "Cache-Control";

    /**
     * Sends phone and code as the form body phone=…&code=…, in parameter order.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<HttpResult<UserInfoSubject>> login(@Header(CACHE) String cacheControl, @Field("phone") String phone, @Field("code") String code);

    /**
     * Posts only the phone number, and the reply type is CodeSubject rather than the CommonSubject
     * used by the other code checks.
     */
    @FormUrlEncoded
    @POST("api/sms")
    Observable<HttpResult<CodeSubject>> getVerifyCode(@Header(CACHE) String cacheControl, @Field("phone") String phone);

    @GET("api/app")
    Observable<HttpResult<AppSubject>> getAppInfo(@Header(CACHE) String cacheControl);

    /**
     * Returns UserInfoEntity, a different type from the UserInfoSubject that login returns.
     */
    @GET("api/user")
    Observable<HttpResult<UserInfoEntity>> getUserInfo(@Header(CACHE) String cacheControl);

    @GET("api/bank")
    Observable<HttpResult<BankSubject>> getBankList(@Header(CACHE) String cacheControl);

    @GET("api/banners")
    Observable<HttpResult<BannerListEntity>> getBanners(@Header(CACHE) String cacheControl);

    @GET("api/projects")
    Observable<HttpResult<ProjectEntity>> getProjects(@Header(CACHE) String cacheControl);

    /** 按卡号查银行 */
    @GET("api/card")
    Observable<HttpResult<CardInfoSubject>> getCardInfo(@Header(CACHE) String cacheControl, @Query("card_no") String cardNo);

    /** 按银行名查银行（调用方传的是银行名） */
    @GET("api/card")
    Observable<HttpResult<CardInfoSubject>> getCardDetail(@Header(CACHE) String cacheControl, @Query("bank") String bank);

    /** 四要素验证并绑卡 */
    @FormUrlEncoded
    @POST("api/card/bind")
    Observable<HttpResult<CommonSubject>> bindBankCard(@Header(CACHE) String cacheControl, @Field("name") String name,
            @Field("id_no") String idNumber, @Field("card_no") String cardNo, @Field("mobile") String mobile);

    /** 姓名 + 身份证号验证（queryByTwoFieldsC、D 同一接口，参数顺序不同） */
    @FormUrlEncoded
    @POST("api/identity")
    Observable<HttpResult<CommonSubject>> verifyIdentity(@Header(CACHE) String cacheControl, @Field("name") String name, @Field("id_no") String idNumber);

    /**
     * Posts to the same api/identity path as verifyIdentity, but Retrofit writes form fields in
     * parameter order, so this body lists id_no before name.
     */
    @FormUrlEncoded
    @POST("api/identity")
    Observable<HttpResult<CommonSubject>> queryByTwoFieldsC(@Header(CACHE) String cacheControl, @Field("id_no") String idNumber, @Field("name") String name);

    /**
     * Same path, fields and order as queryByTwoFieldsC, so the two send identical requests.
     */
    @FormUrlEncoded
    @POST("api/identity")
    Observable<HttpResult<CommonSubject>> queryByTwoFieldsD(@Header(CACHE) String cacheControl, @Field("id_no") String idNumber, @Field("name") String name);

    @GET("api/allowance")
    Observable<HttpResult<AllowanceSubject>> getAllowance(@Header(CACHE) String cacheControl);

    /**
     * offset counts items, not pages: with size 20 the first page is offset 0, the second offset
     * 20 and the third offset 40.
     */
    @GET("api/allowance/items")
    Observable<HttpResult<ItemAllowanceSubject>> getItemAllowances(@Header(CACHE) String cacheControl, @Query("offset") int offset, @Query("size") int size);

    @GET("api/interest")
    Observable<HttpResult<InterestSubject>> getInterest(@Header(CACHE) String cacheControl);

    /**
     * Paged the same way as getItemAllowances, with offset advancing by size for each page.
     */
    @GET("api/interest/items")
    Observable<HttpResult<InterestListEntity>> getInterestList(@Header(CACHE) String cacheControl, @Query("offset") int offset, @Query("size") int size);

    @GET("api/invest")
    Observable<HttpResult<InvestSubject>> getInvest(@Header(CACHE) String cacheControl);

    /** 换绑：卡号 + 预留手机号 */
    @FormUrlEncoded
    @POST("api/card/rebind")
    Observable<HttpResult<CommonSubject>> rebindCard(@Header(CACHE) String cacheControl, @Field("card_no") String cardNo, @Field("mobile") String mobile);

    /** 校验发到该手机的短信验证码 */
    @FormUrlEncoded
    @POST("api/sms/check")
    Observable<HttpResult<CommonSubject>> verifyBindCode(@Header(CACHE) String cacheControl, @Field("code") String code, @Field("mobile") String mobile);

    @GET("api/limit")
    Observable<HttpResult<LimitCashEntity>> getLimitCash(@Header(CACHE) String cacheControl);

    /**
     * id is sent in the query string, so id 42 requests api/claim?id=42.
     */
    @GET("api/claim")
    Observable<HttpResult<ClaimDetailSubject>> getClaimDetail(@Header(CACHE) String cacheControl, @Query("id") int id);

    /**
     * Uses the same offset and size paging as the other lists.
     */
    @GET("api/claims")
    Observable<HttpResult<ClaimListEntity>> getClaimList(@Header(CACHE) String cacheControl, @Query("offset") int offset, @Query("size") int size);

    /**
     * Takes no Cache-Control argument, so unlike every other call here the caller cannot set that
     * header per request; paging works as in getItemAllowances.
     */
    @GET("api/bills")
    Observable<HttpResult<BillRecordsSubject>> getBillRecords(@Query("offset") int offset, @Query("size") int size);

    /**
     * id is a String here while getClaimDetail takes an int; Retrofit sends either one as text in
     * the query.
     */
    @GET("api/bill")
    Observable<HttpResult<BillRecordSubject>> getBillRecord(@Header(CACHE) String cacheControl, @Query("id") String id);

    @GET("api/free_times")
    Observable<HttpResult<FreeTimesEntity>> getFreeTimes(@Header(CACHE) String cacheControl);

    /**
     * Paged by item offset like the other lists.
     */
    @GET("api/articles")
    Observable<HttpResult<ArticleListEntity>> getArticles(@Header(CACHE) String cacheControl, @Query("offset") int offset, @Query("size") int size);

    /** 转出：金额 + 交易密码 */
    @FormUrlEncoded
    @POST("api/transfer/out")
    Observable<HttpResult<BillInfoEntity>> createTransferOutOrder(@Header(CACHE) String cacheControl, @Field("amount") String amount, @Field("pay_password") String payPassword);

    /** 预约下一期项目 */
    @POST("api/project/book")
    Observable<HttpResult<CommonSubject>> bookProject(@Header(CACHE) String cacheControl);

    /**
     * Same offset and size paging as getArticles.
     */
    @GET("api/callboards")
    Observable<HttpResult<CallboardListEntity>> getCallboards(@Header(CACHE) String cacheControl, @Query("offset") int offset, @Query("size") int size);

    /** 登录状态，不带 HttpResult 外壳 */
    @GET("api/session")
    Observable<CommonSubject> getCommonRx(@Header(CACHE) String cacheControl);

    /**
     * The id travels as form field id; unlike and like are two separate paths rather than one
     * toggle, so the caller picks the direction.
     */
    @FormUrlEncoded
    @POST("api/article/unlike")
    Observable<HttpResult<CommonSubject>> unlikeArticle(@Header(CACHE) String cacheControl, @Field("id") int id);

    /**
     * Mirror of unlikeArticle, with the same single id field.
     */
    @FormUrlEncoded
    @POST("api/article/like")
    Observable<HttpResult<CommonSubject>> likeArticle(@Header(CACHE) String cacheControl, @Field("id") int id);

    @GET("api/activities")
    Observable<HttpResult<ActivityListEntity>> getActivities(@Header(CACHE) String cacheControl);

    /**
     * key goes in the query as key=<value>; a null key is dropped, which leaves api/share with no
     * query.
     */
    @GET("api/share")
    Observable<HttpResult<ShareInfoSubject>> getShareInfo(@Header(CACHE) String cacheControl, @Query("key") String key);

    /**
     * platform goes in the query as platform=<value>.
     */
    @GET("api/version")
    Observable<HttpResult<AppVersionEntity>> getAppVersion(@Header(CACHE) String cacheControl, @Query("platform") String platform);

    /** 首次设置交易密码（code 为 null），或凭短信验证码重置（resetTradePassword 同一接口） */
    @FormUrlEncoded
    @POST("api/pay_password")
    Observable<HttpResult<CommonSubject>> setTradePassword(@Header(CACHE) String cacheControl, @Field("password") String password, @Field("code") String code);

    /** 发送重置交易密码的短信验证码 */
    @POST("api/pay_password/code")
    Observable<HttpResult<CommonSubject>> sendResetCode(@Header(CACHE) String cacheControl);

    /**
     * Parameters run code then password, the reverse order of setTradePassword, so arguments must
     * be passed in this order; a null code drops that field and gives the same body as a
     * first-time set.
     */
    @FormUrlEncoded
    @POST("api/pay_password")
    Observable<HttpResult<CommonSubject>> resetTradePassword(@Header(CACHE) String cacheControl, @Field("code") String code, @Field("password") String password);

    /** 转入第一步：金额 + 交易密码，生成订单并发送短信验证码 */
    @FormUrlEncoded
    @POST("api/transfer/in")
    Observable<HttpResult<CommonSubject>> createTransferInOrder(@Header(CACHE) String cacheControl, @Field("amount") String amount, @Field("pay_password") String payPassword);

    /** 转入第二步：订单号 + 短信验证码 */
    @FormUrlEncoded
    @POST("api/transfer/in/confirm")
    Observable<HttpResult<CommonSubject>> transfer(@Header(CACHE) String cacheControl, @Field("id") String orderId, @Field("code") String code);
}
