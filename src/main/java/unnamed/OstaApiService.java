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

/**
 * One method per endpoint. Most take the caller's headers as a HeaderMap and a clientTransactionId
 * query value.
 */
public interface OstaApiService {

    @GET("/api/v1/customer/user")
    BankObservable<ApiResult<Profile>> getProfile(@HeaderMap Map<String, String> headerMap);

    /**
     * Four methods share this GET path and differ only in the query values they send.
     */
    @GET("/api/v1/customer/ostas")
    BankObservable<ApiResult<Object>>  getOstasByTime(@Query("endTime") String endTime, @Query("startTime") String startTime, @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/ostas")
    BankObservable<ApiResult<Object>> getOstas(@Query("clientTransactionId") String clientTransactionId, @Query("status") String status, @HeaderMap Map<String, String> headerMap);

    /**
     * Same path and same parameters as getOstas.
     */
    @GET("/api/v1/customer/ostas")
    BankObservable<ApiResult<Object>> getOstasByStatus(@Query("clientTransactionId") String clientTransactionId, @Query("status") String status, @HeaderMap Map<String, String> headerMap);

    /**
     * start and count are sent as numbers, next to the time range strings.
     */
    @GET("/api/v1/customer/ostas")
    BankObservable<ApiResult<Report>> getOstaReport(@Query("start") long start, @Query("count") long count,
                                                    @Query("endTime") String endTime, @Query("startTime") String startTime,
                                                    @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/accounts")
    BankObservable<ApiResult<List<PaymentSourceModel>>>  getPaymentAccounts(@Query("clientTransactionId") String clientTransactionId, @HeaderMap Map<String, String> headerMap);

    /**
     * Same path as getPaymentAccounts, with an extra status value.
     */
    @GET("/api/v1/customer/accounts")
    BankObservable<ApiResult<List<PaymentSourceModel>>> getPaymentAccountsByStatus(@Query("clientTransactionId") String clientTransactionId, @Query("status") String status, @HeaderMap Map<String, String> headerMap);

    @POST("/api/v1/customer/account")
    BankObservable<ApiResult<Object>> createAccount(@Query("clientTransactionId") String clientTransactionId,
                                                    @HeaderMap Map<String, String> headerMap,
                                                    @BodyMap Map<String, String> param);


    @POST("/api/v1/customer/account/verify")
    BankObservable<ApiResult<Object>> verifyAccount(@Query("clientTransactionId") String clientTransactionId, @HeaderMap Map<String, String> headerMap, @BodyMap Map<String, String> param);

    @POST("/api/v1/customer/account/reset")
    BankObservable<ApiResult<Object>> resetAccount(@Query("clientTransactionId") String clientTransactionId, @HeaderMap Map<String, String> headerMap, @BodyMap Map<String, String> param);

    /**
     * Unlike createAccount, the account is chosen by the ucid path segment.
     */
    @POST("/api/v1/customer/account/{ucid}")
    BankObservable<ApiResult<Object>> updateAccount(@Path("ucid") String ucid,
                                                    @Query("clientTransactionId") String clientTransactionId,
                                                    @HeaderMap Map<String, String> headerMap,
                                                    @BodyMap Map<String, String> param);

    /**
     * Issues DELETE despite its name; the same holds for replaceOsta, replaceUser, replaceTollTag
     * and replaceTollOsta.
     */
    @DELETE("/api/v1/customer/account/{ucid}")
    BankObservable<ApiResult<Object>> replaceAccount(@Path("ucid") String ucid,
                                                     @HeaderMap Map<String, String> headerMap);

    @POST("/api/v1/customer/osta/process")
    BankObservable<ApiResult<Object>> processOsta(@Query("clientTransactionId") String clientTransactionId,
                                                  @HeaderMap Map<String, String> headerMap,
                                                  @BodyMap Map<String, String> param);

    @POST("/api/v1/customer/osta")
    BankObservable<ApiResult<OstaCard>> createOsta(@Query("clientTransactionId") String clientTransactionId,
                                                   @HeaderMap Map<String, String> headerMap,
                                                   @BodyMap Map<String, String> param);

    /**
     * Unlike createOsta, no clientTransactionId is sent.
     */
    @POST("/api/v1/customer/osta/{osta}")
    BankObservable<ApiResult<OstaCard>> updateOsta(@Path("osta") String osta,
                                                   @HeaderMap Map<String, String> headerMap,
                                                   @BodyMap Map<String, String> param);

    @DELETE("/api/v1/customer/osta/{osta}")
    BankObservable<ApiResult<Object>> replaceOsta(@Path("osta") String osta,
                                                  @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/osta/{osta}/hierarchy")
    BankObservable<ApiResult<List<OstaCard>>> getOstaHierarchy(@Path("osta") String osta,
                                                               @HeaderMap Map<String, String> headerMap);
    /**
     * The body map takes Object values here, not only strings.
     */
    @POST("/api/v1/customer/user/update")
    BankObservable<ApiResult<Object>> updateUser(@HeaderMap Map<String, String> headerMap,
                                                 @BodyMap Map<String, Object> param);

    /**
     * Logout is a GET with an empty (Void) result.
     */
    @GET("/api/v1/customer/user/logout")
    BankObservable<ApiResult<Void>> logoutUser(@HeaderMap Map<String, String> headerMap);

    @DELETE("/api/v1/customer/user")
    BankObservable<ApiResult<Void>> replaceUser(@HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/transactions")
    BankObservable<ApiResult<Object>> getTransactions(@Query("clientTransactionId") String clientTransactionId, @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/biller/categories")
    BankObservable<ApiResult<Object>> getBillerCategories(@Query("clientTransactionId") String clientTransactionId, @HeaderMap Map<String, String> headerMap);

    /**
     * start and end are strings here, unlike the numeric start and count in getOstaReport.
     */
    @GET("/api/v1/customer/bill/status")
    BankObservable<ApiResult<TransactionsDetailsModel>> getBillStatus(@Query("start") String start, @Query("end") String end, @Query("consumerNumber") String consumerNumber, @Query("startTime") String startTime,
                                                                      @Query("endTime") String endTime, @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/bill/status")
    BankObservable<ApiResult<TransactionsDetailsModel>> getBillStatusByReference(@Query("ostaTransactionReferenceId") String ostaTransactionReferenceId, @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/bill/complaint/status")
    BankObservable<ApiResult<SubmitComplaintModel>> getComplaintStatus(@Query("clientTransactionId") String clientTransactionId,
                                                                       @Query("complaintId") String complaintId,
                                                                       @Query("complaintType") String complaintType,
                                                                       @HeaderMap Map<String, String> headerMap);

    /**
     * Sends PUT despite its name; DELETE on this same path is replaceTollTag.
     */
    @PUT("/api/v1/customer/toll/tag/{ucid}")
    BankObservable<ApiResult<ApiResponse>> deleteTollTag(@Path("ucid") String ucid, @HeaderMap Map<String, String> headerMap);

    @DELETE("/api/v1/customer/toll/tag/{ucid}")
    BankObservable<ApiResult<ApiResponse>> replaceTollTag(@Path("ucid") String ucid, @HeaderMap Map<String, String> headerMap);

    /**
     * tagId comes after the header map in the argument list, so callers must keep this order.
     */
    @POST("/api/v1/customer/toll/add/tollTag/{tagId}")
    BankObservable<ApiResult<ApiResponse>> addTollTag(@HeaderMap Map<String, String> headerMap,
                                                      @Path("tagId") String tagId,
                                                      @BodyMap Map<String, String> param);

    /**
     * This path and the next have no leading slash, unlike most here. The two methods differ only
     * in their query value.
     */
    @GET("api/v1/customer/toll/disputeOptions")
    BankObservable<ApiResult<List<FastagDisputeOptions>>> getDisputeOptionsByPrerequisite(@Query("preRequisiteCode") String preRequisiteCode,
                                                                                          @HeaderMap Map<String, String> headerMap);
    @GET("api/v1/customer/toll/disputeOptions")
    BankObservable<ApiResult<List<FastagDisputeOptions>>> getTollDisputeOptions(@Query("clientTransactionId") String clientTransactionId,
                                                                     @HeaderMap Map<String, String> headerMap);

    /**
     * The path segment is sent exactly as written; its spelling differs from the "hierarchy" in
     * getOstaHierarchy.
     */
    @GET("/api/v1/customer/toll/heirarchy/{cardId}")
    BankObservable<ApiResult<List<OstaCard>>> getTollHierarchy(@Path("cardId") String cardId,
                                                               @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/toll")
    BankObservable<ApiResult<List<Fastag>>> getTollTags(@HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/toll/tagRecharge/report")
    BankObservable<ApiResult<Object>> getTagRechargeReport(@Query("vehicleNumber") String vehicleNumber,
                                                       @HeaderMap Map<String, String> headerMap);

    @GET("/api/v1/customer/toll/transactions")
    BankObservable<ApiResult<Object>> getTollTransactions(@Query("clientTransactionId") String clientTransactionId, @Query("endTime") String endTime, @Query("startTime") String startTime, @HeaderMap Map<String, String> headerMap);

    /**
     * Only email is marked encoded = true, so callers pass it already encoded; phonenum is sent as
     * given.
     */
    @GET("/api/v1/customer/savedCard")
    BankObservable<ApiResult<Object>> getSavedCard(@Query(value = "email", encoded = true) String email,
                                                   @Query("phonenum") String phonenum,
                                                   @HeaderMap Map<String, String> headerMap);
    @GET("/api/v1/customer/chargeback/transaction")
    BankObservable<ApiResult<Object>> getChargebackTransactions(@HeaderMap Map<String, String> headerMap);

    @POST("api/v1/oauth2/customer/login")
    BankObservable<ApiResult<Object>> loginOAuth(@HeaderMap Map<String, String> headerMap, @BodyMap Map<String, String> body);

    /**
     * Sends a request map plus two file parts. Authorization is passed on its own, with no header
     * map.
     */
    @POST("/api/v1/customer/toll/register")
    @FormEncoded
    BankObservable<ApiResult<ApiResponse>> registerTollTag(@Query("clientTransactionId") String clientTransactionId,
                                                           @Header("Authorization") String auth,
                                                @Part("request") Map<String, Object> param,
                                                @Part MultipartBodyPart panCard,
                                                @Part MultipartBodyPart imgFile);

    @DELETE("/api/v1/customer/toll/osta/{cardId}")
    BankObservable<ApiResult<Object>> replaceTollOsta(@Path("cardId") String cardId,
                                                       @HeaderMap Map<String, String> headerMap);
    /**
     * cardId is a boxed Long and regType a primitive int, so only cardId can be passed as null.
     */
    @GET("/api/v1/customer/toll/vehicleVerification")
    BankObservable<ApiResult<Object>> verifyVehicle(@Header("Authorization") String auth,
                                                    @Query("clientTransactionId") String clientTransactionId,
                                                    @Query("cardId") Long cardId,
                                                    @Query("regType") int regType,
                                                    @Query("registrationNo") String registrationNo,
                                                    @HeaderMap  Map<String, String> headerMap);

    @GET("/api/v1/customer/toll/charges")
    BankObservable<ApiResult<List<FastagChargesData>>> getTollCharges(@Query("clientTransactionId") String clientTransactionId,
                                                           @Header("Authorization") String auth,
                                                           @Query("cardId") Long cardId,
                                                           @Query("vehicleClass") String vehicleClass,
                                                           @HeaderMap  Map<String, String> headerMap);


    /**
     * The body comes before the header map here, unlike payBill and fetchBill.
     */
    @POST("/api/v1/customer/recharge")
    BankObservable<ApiResult<RechargeData>> recharge(@Query("clientTransactionId") String clientTransactionId, @BodyMap Map<String, Object> param,  @HeaderMap  Map<String, String> headerMap);

    @GET("/api/v1/customer/recharge/status")
    BankObservable<ApiResult<RechargeStatus>> getRechargeStatus(@Query("ostaTransactionReferenceId") String ostaTransactionReferenceId,
                                                                @HeaderMap  Map<String, String> headerMap);

    @POST("/api/v1/customer/bill/pay")
    BankObservable<ApiResult<RechargeData>> payBill(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @BodyMap Map<String, Object> param);

    @POST("/api/v1/customer/bill/fetch")
    BankObservable<ApiResult<BillData>> fetchBill(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @BodyMap Map<String, Object> param);

    /**
     * Same endpoint and signature as quickPayBill.
     */
    @POST("/api/v1/customer/bill/quick/payment")
    BankObservable<ApiResult<RechargeData>> payBillQuick(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @BodyMap Map<String, Object> param);

    @GET("/api/v1/customer/bill/providers")
    BankObservable<ApiResult<List<BBPSInputFieldModel>>> getBillProviders(@Query("clientTransactionId") String clientTransactionId, @Query("billerCategoryName") String billerCategoryName,  @HeaderMap  Map<String, String> headerMap);

    @GET("/api/v1/customer/recharge/operator")
    BankObservable<ApiResult<List<RechargeBillerModel>>> getRechargeOperators(@Query("clientTransactionId") String clientTransactionId, @Query("service") String service,  @HeaderMap  Map<String, String> headerMap);

    @GET("/api/v1/customer/recharge/circle")
    BankObservable<ApiResult<List<CircleModel>>> getRechargeCircles(@Query("clientTransactionId") String clientTransactionId, @Query("serviceProviderCode") String serviceProviderCode,  @HeaderMap  Map<String, String> headerMap);

    @GET("/api/v1/customer/recharge/plans")
    BankObservable<ApiResult<List<ViewPlansModel>>> getRechargePlans(@Query("clientTransactionId") String clientTransactionId,  @Query("serviceProviderCode") String serviceProviderCode, @Query("circleCode") String circleCode,  @HeaderMap  Map<String, String> headerMap);

    @POST("/api/v1/customer/toll/recharge")
    BankObservable<ApiResult<Object>> rechargeToll(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @BodyMap Map<String, Object> param);

    /**
     * Sits under /api/v1/bank, not /api/v1/customer, and needs an explicit Authorization value.
     */
    @GET("/api/v1/bank/list")
    BankObservable<ApiResult<Object>> getBankList(@Header("Authorization") String auth,  @HeaderMap  Map<String, String> headerMap);

    @GET("/api/v1/encrypt")
    BankObservable<ApiResult<Object>> getEncryptionKey(@HeaderMap  Map<String, String> headerMap);

    @POST("/api/v1/customer/payment/process")
    BankObservable<ApiResult<FormPostData>> processPayment(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @BodyMap Map<String, Object> param);

    @POST("/api/v1/customer/savedCard/payment")
    BankObservable<ApiResult<FormPostData>> paySavedCard(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @BodyMap Map<String, Object> param);

    /**
     * Three methods post to this chargeback path. This one sends a header map and a file part; the
     * other two send only Authorization and a request map.
     */
    @POST("/api/v1/customer/osta/chargeback")
    @FormEncoded
    BankObservable<ApiResult<ApiResponse>> submitChargeback(@HeaderMap  Map<String, String> headerMap, @Part("request") Map<String, String> param, @Part MultipartBodyPart panCard);

    @POST("/api/v1/customer/bill/quick/payment")
    BankObservable<ApiResult<RechargeData>> quickPayBill(@Query("clientTransactionId") String clientTransactionId,
                                                         @HeaderMap  Map<String, String> headerMap,
                                                         @BodyMap Map<String, Object> param);

    @GET("/api/v1/customer/virtual/account")
    BankObservable<ApiResult<Object>> getVirtualAccount(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap);

    /**
     * X-Redirected-Path is sent as its own header on top of the header map.
     */
    @POST("/api/v1/oauth2/customer/user/register")
    BankObservable<ApiResult<ApiResponse>> registerOAuthUser(@Query("clientTransactionId") String clientTransactionId,
                                                             @HeaderMap Map<String, String> headerMap,
                                                             @Header("X-Redirected-Path") String redirectedPath,
                                                       @BodyMap Map<String, Object> param);

    @POST("/api/v1/customer/tollTag/statement")
    BankObservable<ApiResult<ApiResponse>> requestTollTagStatement(@Query("clientTransactionId") String clientTransactionId,
                                                                   @HeaderMap  Map<String, String> headerMap,
                                                                   @BodyMap Map<String, Object> param);
    /**
     * Same endpoint and signature as submitChargebackWithAuth.
     */
    @POST("/api/v1/customer/osta/chargeback")
    @FormEncoded
    BankObservable<ApiResult<ApiResponse>> submitChargebackAuthorized(@Header("Authorization") String auth,
                                                                      @Part("request") Map<String, Object> param);
    /**
     * The body precedes the header map, as in checkExistingUser.
     */
    @POST("/api/v1/customer/bill/register/complaint")
    BankObservable<ApiResult<SubmitComplaintModel>> registerBillComplaint(@Query("clientTransactionId") String clientTransactionId,
                                                                          @BodyMap Map<String, Object> param, @HeaderMap  Map<String, String> headerMap);

    @POST("/api/v1/misc/email")
    BankObservable<ApiResult<Object>> sendEmail(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @BodyMap Map<String, String> param);

    @POST("/api/v1/oauth2/customer/checkExistingUser")
    BankObservable<ApiResult<Object>> checkExistingUser(@BodyMap Map<String, Object> param,  @HeaderMap  Map<String, String> headerMap);

    /**
     * Sends no headers at all, only the transaction id and body.
     */
    @POST("/api/v1/callback/acmepay/approval")
    BankObservable<ApiResult<Object>> submitApprovalCallback(@Query("clientTransactionId") String clientTransactionId, @BodyMap Map<String, Object> param);

    @GET("/api/v1/oauth2/customer/tpin/info")
    BankObservable<ApiResult<Object>> getTpinInfo(@Query("phoneNum") String phoneNum,
                                                  @Query("accountId") String accountId,
                                                  @HeaderMap  Map<String, String> headerMap);
    @POST("/api/v1/oauth2/customer/update/tpin")
    BankObservable<ApiResult<Object>> updateTpin(@Query("clientTransactionId") String clientTransactionId, @HeaderMap  Map<String, String> headerMap, @BodyMap Map<String, String> param);

    /**
     * Authenticates with a Device-Key header instead of a header map.
     */
    @POST("/api/v1/customer/user/login/pin")
    BankObservable<ApiResult<Object>> loginWithPin(@Query("clientTransactionId") String clientTransactionId, @Header("Device-Key") String deviceKey, @BodyMap Map<String, String> body);

    /**
     * Posts to a different path from the three submit methods, with the same Authorization and
     * request-map shape.
     */
    @POST("/api/v1/customer/osta/update/chargeback")
    @FormEncoded
    BankObservable<ApiResult<ApiResponse>> updateChargeback(@Header("Authorization") String auth,
                                                                      @Part("request") Map<String, Object> param);


    @POST("/api/v1/customer/osta/chargeback")
    @FormEncoded
    BankObservable<ApiResult<ApiResponse>> submitChargebackWithAuth(@Header("Authorization") String auth,
                                                                      @Part("request") Map<String, Object> param);

}
