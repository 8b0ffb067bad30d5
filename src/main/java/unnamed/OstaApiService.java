/*
 * Declares the HTTP endpoints of a customer back end for Retrofit, which builds the
 * implementation. Each method maps to one request, with path, query, headers and body taken from
 * the annotated parameters. Every call returns an RxJava 2 Observable of a Retrofit Response, so
 * the request runs on subscription and the caller reads the status code, headers and body itself.
 * Most calls take per-request headers through a HeaderMap, and a few take an explicit
 * Authorization header. Map bodies go through whatever converter the Retrofit instance is built
 * with.
 */
package unnamed;

import com.rensanor.ostabase.base.model.ApiResponse;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.base.model.FastagChargesData;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.FormPostData;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.base.model.Profile;
import com.rensanor.ostabase.help.model.RechargeStatus;
import com.rensanor.ostabase.help.model.SubmitComplaintModel;
import com.rensanor.ostabase.help.model.TransactionsDetailsModel;
import com.rensanor.ostabase.processosta.recharge.model.BBPSInputFieldModel;
import com.rensanor.ostabase.processosta.recharge.model.BillData;
import com.rensanor.ostabase.processosta.recharge.model.CircleModel;
import com.rensanor.ostabase.processosta.recharge.model.RechargeBillerModel;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;
import com.rensanor.ostabase.processosta.recharge.model.ViewPlansModel;
import com.rensanor.ostabase.reports.model.Report;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OstaApiService {

    /**
     * Profile is converted from the body of a successful reply. A non-2xx status still emits a
     * Response, with a null body and the error in errorBody().
     */
    @GET("/api/v1/customer/user")
    Observable<Response<Profile>> getProfile(@HeaderMap Map<String, String> headerMap);

    /**
     * Four methods hit this same path and differ only in their query parameters. Retrofit appends
     * queries in parameter order and omits any whose value is null, so endTime "x" and startTime
     * "y" become ?endTime=x&startTime=y.
     */
    @GET("/api/v1/customer/ostas")
    Observable<Response<Object>>  getOstasByTime(@Query("endTime") String endTime, @Query("startTime") String startTime, @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/ostas")
    Observable<Response<Object>> getOstas(@Query("clientTransactionId") String clientTransactionId, @Query("status") String status, @HeaderMap Map<String, String> headerMap);

    /**
     * This uses the same path and query names as getOstas, so the two produce identical requests.
     */
    @GET("/api/v1/customer/ostas")
    Observable<Response<Object>> getOstasByStatus(@Query("clientTransactionId") String clientTransactionId, @Query("status") String status, @HeaderMap Map<String, String> headerMap);

    /**
     * start and count page the report: start=20 and count=10 send ?start=20&count=10 followed by
     * the time bounds. Being primitive longs, they are always sent.
     */
    @GET("/api/v1/customer/ostas")
    Observable<Response<Report>> getOstaReport(@Query("start") long start, @Query("count") long count,
                                                    @Query("endTime") String endTime, @Query("startTime") String startTime,
                                                    @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/accounts")
    Observable<Response<List<PaymentSourceModel>>>  getPaymentAccounts(@Query("clientTransactionId") String clientTransactionId, @HeaderMap Map<String, String> headerMap);

    /**
     * This adds a status filter to the same accounts path; a null status leaves just
     * clientTransactionId in the query.
     */
    @GET("/api/v1/customer/accounts")
    Observable<Response<List<PaymentSourceModel>>> getPaymentAccountsByStatus(@Query("clientTransactionId") String clientTransactionId, @Query("status") String status, @HeaderMap Map<String, String> headerMap);

    /**
     * The string map is serialized as the request body by the configured converter, while
     * clientTransactionId goes in the query string.
     */
    @POST("/api/v1/customer/account")
    Observable<Response<Object>> createAccount(@Query("clientTransactionId") String clientTransactionId,
                                                    @HeaderMap Map<String, String> headerMap,
                                                    @Body Map<String, String> param);


    @POST("/api/v1/customer/account/verify")
    Observable<Response<Object>> verifyAccount(@Query("clientTransactionId") String clientTransactionId, @HeaderMap Map<String, String> headerMap, @Body Map<String, String> param);

    @POST("/api/v1/customer/account/reset")
    Observable<Response<Object>> resetAccount(@Query("clientTransactionId") String clientTransactionId, @HeaderMap Map<String, String> headerMap, @Body Map<String, String> param);

    /**
     * Retrofit URL-encodes the ucid value before substituting it into the path.
     */
    @POST("/api/v1/customer/account/{ucid}")
    Observable<Response<Object>> updateAccount(@Path("ucid") String ucid,
                                                    @Query("clientTransactionId") String clientTransactionId,
                                                    @HeaderMap Map<String, String> headerMap,
                                                    @Body Map<String, String> param);

    /**
     * This is a DELETE with only a path and headers, so no body is sent.
     */
    @DELETE("/api/v1/customer/account/{ucid}")
    Observable<Response<Object>> replaceAccount(@Path("ucid") String ucid,
                                                     @HeaderMap Map<String, String> headerMap);

    @POST("/api/v1/customer/osta/process")
    Observable<Response<Object>> processOsta(@Query("clientTransactionId") String clientTransactionId,
                                                  @HeaderMap Map<String, String> headerMap,
                                                  @Body Map<String, String> param);

    @POST("/api/v1/customer/osta")
    Observable<Response<OstaCard>> createOsta(@Query("clientTransactionId") String clientTransactionId,
                                                   @HeaderMap Map<String, String> headerMap,
                                                   @Body Map<String, String> param);

    /**
     * Unlike createOsta, this adds no clientTransactionId query.
     */
    @POST("/api/v1/customer/osta/{osta}")
    Observable<Response<OstaCard>> updateOsta(@Path("osta") String osta,
                                                   @HeaderMap Map<String, String> headerMap,
                                                   @Body Map<String, String> param);

    @DELETE("/api/v1/customer/osta/{osta}")
    Observable<Response<Object>> replaceOsta(@Path("osta") String osta,
                                                  @HeaderMap Map<String, String> headerMap);

    /**
     * The reply converts to a list of OstaCard for the given osta.
     */
    @GET("/api/v1/customer/osta/{osta}/hierarchy")
    Observable<Response<List<OstaCard>>> getOstaHierarchy(@Path("osta") String osta,
                                                               @HeaderMap Map<String, String> headerMap);
    /**
     * The map takes Object values, so numbers or nested maps can be sent as long as the converter
     * can serialize them.
     */
    @POST("/api/v1/customer/user/update")
    Observable<Response<Object>> updateUser(@HeaderMap Map<String, String> headerMap,
                                                 @Body Map<String, Object> param);

    /**
     * Response<Void> discards the body, leaving only the status and headers to inspect.
     */
    @GET("/api/v1/customer/user/logout")
    Observable<Response<Void>> logoutUser(@HeaderMap Map<String, String> headerMap);

    @DELETE("/api/v1/customer/user")
    Observable<Response<Void>> replaceUser(@HeaderMap Map<String, String> headerMap);

    /**
     * The response type is Object, so the caller has to inspect the runtime type the converter
     * produced.
     */
    @GET("/api/v1/customer/transactions")
    Observable<Response<Object>> getTransactions(@Query("clientTransactionId") String clientTransactionId, @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/biller/categories")
    Observable<Response<Object>> getBillerCategories(@Query("clientTransactionId") String clientTransactionId, @HeaderMap Map<String, String> headerMap);

    /**
     * start and end are strings here, unlike the long paging parameters of getOstaReport.
     */
    @GET("/api/v1/customer/bill/status")
    Observable<Response<TransactionsDetailsModel>> getBillStatus(@Query("start") String start, @Query("end") String end, @Query("consumerNumber") String consumerNumber, @Query("startTime") String startTime,
                                                                      @Query("endTime") String endTime, @HeaderMap Map<String, String> headerMap);

    /**
     * This uses the same path as getBillStatus but queries by reference id alone.
     */
    @GET("/api/v1/customer/bill/status")
    Observable<Response<TransactionsDetailsModel>> getBillStatusByReference(@Query("ostaTransactionReferenceId") String ostaTransactionReferenceId, @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/bill/complaint/status")
    Observable<Response<SubmitComplaintModel>> getComplaintStatus(@Query("clientTransactionId") String clientTransactionId,
                                                                       @Query("complaintId") String complaintId,
                                                                       @Query("complaintType") String complaintType,
                                                                       @HeaderMap Map<String, String> headerMap);

    /**
     * deleteTollTag sends PUT and replaceTollTag sends DELETE, both to the same path.
     */
    @PUT("/api/v1/customer/toll/tag/{ucid}")
    Observable<Response<ApiResponse>> deleteTollTag(@Path("ucid") String ucid, @HeaderMap Map<String, String> headerMap);

    @DELETE("/api/v1/customer/toll/tag/{ucid}")
    Observable<Response<ApiResponse>> replaceTollTag(@Path("ucid") String ucid, @HeaderMap Map<String, String> headerMap);

    /**
     * Retrofit ignores parameter order: headers come first here and the tagId path value second,
     * with the same result.
     */
    @POST("/api/v1/customer/toll/add/tollTag/{tagId}")
    Observable<Response<ApiResponse>> addTollTag(@HeaderMap Map<String, String> headerMap,
                                                      @Path("tagId") String tagId,
                                                      @Body Map<String, String> param);

    /**
     * This path and the next have no leading slash, so Retrofit resolves them against the base
     * URL's path rather than the host root. The two differ only in the query parameter sent.
     */
    @GET("api/v1/customer/toll/disputeOptions")
    Observable<Response<List<FastagDisputeOptions>>> getDisputeOptionsByPrerequisite(@Query("preRequisiteCode") String preRequisiteCode,
                                                                                          @HeaderMap Map<String, String> headerMap);
    @GET("api/v1/customer/toll/disputeOptions")
    Observable<Response<List<FastagDisputeOptions>>> getTollDisputeOptions(@Query("clientTransactionId") String clientTransactionId,
                                                                     @HeaderMap Map<String, String> headerMap);

    /**
     * The cardId is substituted into the path, and the reply converts to a list of OstaCard.
     */
    @GET("/api/v1/customer/toll/heirarchy/{cardId}")
    Observable<Response<List<OstaCard>>> getTollHierarchy(@Path("cardId") String cardId,
                                                               @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/toll")
    Observable<Response<List<Fastag>>> getTollTags(@HeaderMap Map<String, String> headerMap);

    /**
     * vehicleNumber is the only query, and it is dropped when null.
     */
    @GET("/api/v1/customer/toll/tagRecharge/report")
    Observable<Response<Object>> getTagRechargeReport(@Query("vehicleNumber") String vehicleNumber,
                                                       @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/toll/transactions")
    Observable<Response<Object>> getTollTransactions(@Query("clientTransactionId") String clientTransactionId, @Query("endTime") String endTime, @Query("startTime") String startTime, @HeaderMap Map<String, String> headerMap);

    /**
     * encoded = true sends the email exactly as given, so the caller must percent-encode reserved
     * characters such as '+' beforehand.
     */
    @GET("/api/v1/customer/savedCard")
    Observable<Response<Object>> getSavedCard(@Query(value = "email", encoded = true) String email,
                                                   @Query("phonenum") String phonenum,
                                                   @HeaderMap Map<String, String> headerMap);
    @GET("/api/v1/customer/chargeback/transaction")
    Observable<Response<Object>> getChargebackTransactions(@HeaderMap Map<String, String> headerMap);

    /**
     * This path also has no leading slash; the login body is a string map sent with
     * caller-supplied headers.
     */
    @POST("api/v1/oauth2/customer/login")
    Observable<Response<Object>> loginOAuth(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> body);

    /**
     * Multipart request: the map becomes one part named request via the converter, and each
     * MultipartBody.Part is sent with its own name and headers. Authorization comes from its own
     * parameter, as there is no header map.
     */
    @POST("/api/v1/customer/toll/register")
    @Multipart
    Observable<Response<ApiResponse>> registerTollTag(@Query("clientTransactionId") String clientTransactionId,
                                                           @Header("Authorization") String auth,
                                                @Part("request") Map<String, Object> param,
                                                @Part MultipartBody.Part panCard,
                                                @Part MultipartBody.Part imgFile);

    @DELETE("/api/v1/customer/toll/osta/{cardId}")
    Observable<Response<Object>> replaceTollOsta(@Path("cardId") String cardId,
                                                       @HeaderMap Map<String, String> headerMap);
    /**
     * cardId is a boxed Long and is omitted when null, while the int regType is always sent.
     * Authorization is set from auth in addition to whatever headerMap carries.
     */
    @GET("/api/v1/customer/toll/vehicleVerification")
    Observable<Response<Object>> verifyVehicle(@Header("Authorization") String auth,
                                                    @Query("clientTransactionId") String clientTransactionId,
                                                    @Query("cardId") Long cardId,
                                                    @Query("regType") int regType,
                                                    @Query("registrationNo") String registrationNo,
                                                    @HeaderMap  Map<String, String> headerMap);

    /**
     * The same boxed-Long rule applies to cardId, and the reply converts to a list of charge
     * entries.
     */
    @GET("/api/v1/customer/toll/charges")
    Observable<Response<List<FastagChargesData>>> getTollCharges(@Query("clientTransactionId") String clientTransactionId,
                                                           @Header("Authorization") String auth,
                                                           @Query("cardId") Long cardId,
                                                           @Query("vehicleClass") String vehicleClass,
                                                           @HeaderMap  Map<String, String> headerMap);


    /**
     * The body precedes headerMap in this parameter list, which produces the same request as any
     * other order.
     */
    @POST("/api/v1/customer/recharge")
    Observable<Response<RechargeData>> recharge(@Query("clientTransactionId") String clientTransactionId, @Body Map<String, Object> param,  @HeaderMap  Map<String, String> headerMap);

    @GET("/api/v1/customer/recharge/status")
    Observable<Response<RechargeStatus>> getRechargeStatus(@Query("ostaTransactionReferenceId") String ostaTransactionReferenceId,
                                                                @HeaderMap  Map<String, String> headerMap);

    @POST("/api/v1/customer/bill/pay")
    Observable<Response<RechargeData>> payBill(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @Body Map<String, Object> param);

    /**
     * fetchBill returns BillData, while the paying calls around it return RechargeData.
     */
    @POST("/api/v1/customer/bill/fetch")
    Observable<Response<BillData>> fetchBill(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @Body Map<String, Object> param);

    /**
     * This method and quickPayBill further down declare the same method, path and parameter kinds,
     * so they send identical requests.
     */
    @POST("/api/v1/customer/bill/quick/payment")
    Observable<Response<RechargeData>> payBillQuick(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @Body Map<String, Object> param);

    /**
     * billerCategoryName selects which provider list comes back, alongside the transaction id.
     */
    @GET("/api/v1/customer/bill/providers")
    Observable<Response<List<BBPSInputFieldModel>>> getBillProviders(@Query("clientTransactionId") String clientTransactionId, @Query("billerCategoryName") String billerCategoryName,  @HeaderMap  Map<String, String> headerMap);

    @GET("/api/v1/customer/recharge/operator")
    Observable<Response<List<RechargeBillerModel>>> getRechargeOperators(@Query("clientTransactionId") String clientTransactionId, @Query("service") String service,  @HeaderMap  Map<String, String> headerMap);

    @GET("/api/v1/customer/recharge/circle")
    Observable<Response<List<CircleModel>>> getRechargeCircles(@Query("clientTransactionId") String clientTransactionId, @Query("serviceProviderCode") String serviceProviderCode,  @HeaderMap  Map<String, String> headerMap);

    /**
     * Both codes go as separate query parameters, and a null one is dropped from the URL.
     */
    @GET("/api/v1/customer/recharge/plans")
    Observable<Response<List<ViewPlansModel>>> getRechargePlans(@Query("clientTransactionId") String clientTransactionId,  @Query("serviceProviderCode") String serviceProviderCode, @Query("circleCode") String circleCode,  @HeaderMap  Map<String, String> headerMap);

    @POST("/api/v1/customer/toll/recharge")
    Observable<Response<Object>> rechargeToll(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @Body Map<String, Object> param);

    /**
     * This takes an explicit Authorization header alongside headerMap.
     */
    @GET("/api/v1/bank/list")
    Observable<Response<Object>> getBankList(@Header("Authorization") String auth,  @HeaderMap  Map<String, String> headerMap);

    /**
     * There is no query or body here, so only the supplied headers go with the request.
     */
    @GET("/api/v1/encrypt")
    Observable<Response<Object>> getEncryptionKey(@HeaderMap  Map<String, String> headerMap);

    /**
     * The reply converts to FormPostData, the same type that paySavedCard returns.
     */
    @POST("/api/v1/customer/payment/process")
    Observable<Response<FormPostData>> processPayment(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @Body Map<String, Object> param);

    @POST("/api/v1/customer/savedCard/payment")
    Observable<Response<FormPostData>> paySavedCard(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @Body Map<String, Object> param);

    /**
     * Multipart with a string map as the request part and one file part; headers come only from
     * headerMap.
     */
    @POST("/api/v1/customer/osta/chargeback")
    @Multipart
    Observable<Response<ApiResponse>> submitChargeback(@HeaderMap  Map<String, String> headerMap, @Part("request") Map<String, String> param, @Part MultipartBody.Part panCard);

    @POST("/api/v1/customer/bill/quick/payment")
    Observable<Response<RechargeData>> quickPayBill(@Query("clientTransactionId") String clientTransactionId,
                                                         @HeaderMap  Map<String, String> headerMap,
                                                         @Body Map<String, Object> param);

    @GET("/api/v1/customer/virtual/account")
    Observable<Response<Object>> getVirtualAccount(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap);

    /**
     * X-Redirected-Path is set from its own parameter, and a null value leaves the header out.
     */
    @POST("/api/v1/oauth2/customer/user/register")
    Observable<Response<ApiResponse>> registerOAuthUser(@Query("clientTransactionId") String clientTransactionId,
                                                             @HeaderMap Map<String, String> headerMap,
                                                             @Header("X-Redirected-Path") String redirectedPath,
                                                       @Body Map<String, Object> param);

    @POST("/api/v1/customer/tollTag/statement")
    Observable<Response<ApiResponse>> requestTollTagStatement(@Query("clientTransactionId") String clientTransactionId,
                                                                   @HeaderMap  Map<String, String> headerMap,
                                                                   @Body Map<String, Object> param);
    /**
     * This method and submitChargebackWithAuth declare the same method, path and parameters, so
     * they send identical requests, each with only the request part and no file.
     */
    @POST("/api/v1/customer/osta/chargeback")
    @Multipart
    Observable<Response<ApiResponse>> submitChargebackAuthorized(@Header("Authorization") String auth,
                                                                      @Part("request") Map<String, Object> param);
    /**
     * The body comes before headerMap here, and the reply converts to the same model
     * getComplaintStatus returns.
     */
    @POST("/api/v1/customer/bill/register/complaint")
    Observable<Response<SubmitComplaintModel>> registerBillComplaint(@Query("clientTransactionId") String clientTransactionId,
                                                                          @Body Map<String, Object> param, @HeaderMap  Map<String, String> headerMap);

    /**
     * The string map is sent as the body with the transaction id in the query.
     */
    @POST("/api/v1/misc/email")
    Observable<Response<Object>> sendEmail(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @Body Map<String, String> param);

    @POST("/api/v1/oauth2/customer/checkExistingUser")
    Observable<Response<Object>> checkExistingUser(@Body Map<String, Object> param,  @HeaderMap  Map<String, String> headerMap);

    /**
     * This is the only call here with neither a header map nor a header parameter, so only the
     * query and body are sent.
     */
    @POST("/api/v1/callback/acmepay/approval")
    Observable<Response<Object>> submitApprovalCallback(@Query("clientTransactionId") String clientTransactionId, @Body Map<String, Object> param);

    /**
     * phoneNum and accountId go in the query string, and a null one is left out.
     */
    @GET("/api/v1/oauth2/customer/tpin/info")
    Observable<Response<Object>> getTpinInfo(@Query("phoneNum") String phoneNum,
                                                  @Query("accountId") String accountId,
                                                  @HeaderMap  Map<String, String> headerMap);
    @POST("/api/v1/oauth2/customer/update/tpin")
    Observable<Response<Object>> updateTpin(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @Body Map<String, String> param);

    /**
     * This sends a Device-Key header instead of a header map, and the method itself attaches no
     * Authorization.
     */
    @POST("/api/v1/customer/user/login/pin")
    Observable<Response<Object>> loginWithPin(@Query("clientTransactionId") String clientTransactionId, @Header("Device-Key") String deviceKey, @Body Map<String, String> body);

    /**
     * Multipart with a single request part, sent to its own update path rather than the chargeback
     * path used by the submit calls.
     */
    @POST("/api/v1/customer/osta/update/chargeback")
    @Multipart
    Observable<Response<ApiResponse>> updateChargeback(@Header("Authorization") String auth,
                                                                      @Part("request") Map<String, Object> param);


    @POST("/api/v1/customer/osta/chargeback")
    @Multipart
    Observable<Response<ApiResponse>> submitChargebackWithAuth(@Header("Authorization") String auth,
                                                                      @Part("request") Map<String, Object> param);

}
