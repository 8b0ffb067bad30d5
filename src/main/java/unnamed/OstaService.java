/*
 * Client for the app's backend calls, kept as one process-wide instance built from the first
 * Context passed to getInstance. Each request method collects header maps from the HttpApiClient
 * base class and builds a body, often an anonymous ParamMap filled in an instance initializer. It
 * then calls a method on the service returned by createService and hands the resulting Observable
 * of a retrofit2 Response back without subscribing to it. Three image methods instead build a URL
 * from getBaseUrl and load it through one lazily created Picasso into a caller's Target. Arguments
 * are often placed under body keys by position rather than by parameter name, so the mapping
 * written in each method is what is sent.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.ApiResponse;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.base.model.FastagChargesData;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.FormPostData;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.base.model.Profile;
import com.rensanor.ostabase.base.model.RequestData;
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

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;

import org.json.JSONObject;

public class OstaService extends HttpApiClient {

    /**
     * The lint warning is suppressed because this static field holds an object built from a
     * Context. volatile lets the unlocked read in getInstance see a fully constructed instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile OstaService instance;

    /**
     * The one Picasso of the image loaders, built at their first load: each Picasso starts its own
     * dispatcher and download threads, which live as long as it does. It keeps no image in memory,
     * so each load asks the server, as a Picasso of its own did.
     */
    private Picasso picasso;

    private OstaService(final Context context) {
        super(context);
        // Java runs super(context) first, so HttpApiClient's constructor has already run when this
        // throws. getInstance calls this only while instance is null, so the check fires only
        // when the constructor is reached some other way.
        if(instance!=null)
        {
            throw new PayloadException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Asks the createService(0) service for the billers under billerCode, with base headers first
     * and notification-disabled headers last; getRechargeBillers is the public entry point.
     */
    private Observable<Response<List<RechargeBillerModel>>> fetchRechargeBillers(String billerCode) {
        return this.createService(0).getRechargeOperators(
                getBaseHeaders(),
                billerCode,
                getHeadersNotificationDisabled()
        );
    }

    /**
     * Same call shape as fetchRechargeBillers, but for the input field definitions of a biller;
     * exposed through fetchBbpsFields.
     */
    private Observable<Response<List<BBPSInputFieldModel>>> fetchBbpsInputFields(String billerCode) {
        return this.createService(0).getBillProviders(
                getBaseHeaders(),
                billerCode,
                getHeadersNotificationDisabled()
        );
    }

    /**
     * Only the three image loaders call this, and each goes on to call Picasso's into(), which
     * must run on the main thread. The unlocked null check therefore runs on that one thread. The
     * builder comes from the base class's createRetrofitBuilder.
     */
    private Picasso getPicasso() {
        if (picasso == null) {
            picasso = createRetrofitBuilder().memoryCache(Cache.NONE).build();
        }
        return picasso;
    }

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists. The
     * inner check, inside the lock, stops two threads that both saw null from each building an
     * instance. Only the Context of the call that builds the instance is used; contexts passed on
     * later calls are ignored.
     */
    public static OstaService getInstance(final Context context){
        if(instance == null){
            synchronized (OstaService.class){
                if(instance == null){
                    instance = new OstaService(context);
                }
            }
        }

        return instance;
    }

    /**
     * One of three calls that go through createService(1) rather than 0; the caller supplies the
     * whole body.
     */
    public Observable<Response<FormPostData>> postFormData(ParamMap<String, Object> body) {
        return this.createService(1).processPayment(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                body
        );
    }

    /**
     * circleId is passed before billerId, between the base and notification-disabled headers.
     */
    public Observable<Response<List<ViewPlansModel>>> fetchViewPlans(String circleId, String billerId) {
        return this.createService(0).getRechargePlans(
                getBaseHeaders(),
                circleId,
                billerId,
                getHeadersNotificationDisabled()
        );
    }

    /**
     * The chargeback id is appended after filePath= without URL encoding, so it must already be
     * fit for a query string. Picasso holds a Target only through a weak reference, so the caller
     * must keep bitmapTarget strongly reachable until a callback arrives, or the load can be
     * dropped. into() must also be called on the main thread.
     */
    public void downloadChargebackDoc(String chargebackId, Target bitmapTarget) {
        String url = String.format("%s%s", getBaseUrl(), "/api/v1/customer/chargeback/doc?filePath=".concat(chargebackId));
        Picasso picasso = getPicasso();
        // The flag is set on the shared Picasso, so it stays on for every later load through any
        // of the three image methods.
        picasso.setIndicatorsEnabled(true);
        picasso.load(url).into(bitmapTarget);
    }

    public Observable<Response<List<RechargeBillerModel>>> getRechargeBillers(String billerCode) {
        // Public wrapper that passes billerCode straight to fetchRechargeBillers.
        return fetchRechargeBillers(billerCode);
    }

    /**
     * Sends only the notification-disabled headers; no base headers go with this call.
     */
    public Observable<Response<RechargeStatus>> fetchRechargeStatus(String rechargeId) {
        return this.createService(0).getRechargeStatus(
                rechargeId,
                getHeadersNotificationDisabled()
        );
    }

    /**
     * The two dates travel as the raw long values given; billerType and format pass through
     * unchanged.
     */
    public Observable<Response<Report>> fetchReport(long fromDate, long toDate, String billerType, String format) {
        return this.createService(0).getOstaReport(
                fromDate,
                toDate,
                billerType,
                format,
                getHeadersNotificationDisabled()
        );
    }

    /**
     * Routed through createService(1). The verification id and code go as separate arguments of
     * the service's getSavedCard call.
     */
    public Observable<Response<Object>> submitVerificationCode(String verificationId, String code) {
        return this.createService(1).getSavedCard(
                verificationId,
                code,
                getHeadersNotificationDisabled()
        );
    }

    /**
     * Sends getAuthHeaders instead of the notification-disabled headers that most calls here send.
     */
    public Observable<Response<Object>> fetchCustomerFlags(String flag, String cashbackId) {
        return this.createService(0).getTpinInfo(
                flag,
                cashbackId,
                getAuthHeaders()
        );
    }

    public Observable<Response<TransactionsDetailsModel>> fetchTransactionDetails(String operatorCode ,
        String submissionDate, String button) {
        // The fixed strings "0" and "50" are sent on every call, ahead of the caller's three
        // arguments.
        return this.createService(0).getBillStatus(
                "0",
                "50",
                operatorCode,
                submissionDate,
                button,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<Object>> updateUserProfile(RequestData requestData) {
        // Only the account number is copied into a fresh AccountDetails, so no other account
        // detail fields are sent. requestData, its account details and its user info must be
        // non-null. They are read here and in the initializer below, both while this method runs,
        // so a null throws NullPointerException before any Observable is returned.
        AccountDetails accountDetails = new AccountDetails();
        accountDetails.setAccountNumber(requestData.getAccountDetails().getAccountNumber());
        return createService(0).checkExistingUser(
                new ParamMap<String, Object>(){
                    {
                        this.put("fname", requestData.getUserInfo().getFirstName());
                        this.put("lname", requestData.getUserInfo().getLastName());
                        this.put("email", requestData.getUserInfo().getEmail());
                        this.put("phonenum", requestData.getUserInfo().getMobile());
                        this.put("accountInfo", accountDetails);
                    }
                },
                getAuthHeaders()
        );
    }

    public Observable<Response<Profile>> fetchProfile() {
        return this.createService(0).getProfile(
                getHeadersNotificationDisabled()
        );
    }

    public void loadUserQrCode(Target bitmapTarget) {
        String url = String.format("%s%s", getBaseUrl(), "/api/v1/customer/user/qrcode?width=350&height=350");
        Picasso picasso = getPicasso();
        picasso.setIndicatorsEnabled(true);
        picasso.load(url).into(bitmapTarget);
    }

    public Observable<Response<ApiResponse>> verifyBankUser(int tpinEnabled, int tpinLength,
                                                                 RequestData requestData,
                                                                 String pin, String accountId, String encLogin,
                                                                 String credential, String bankId,
                                                                 String refId, String registrationStatus) {
        // accountInfo becomes a nested map under the accountInfo key of the body below. Its values
        // are all strings, so the two int arguments are converted with String.valueOf.
        Map<String, String> accountInfo = new ParamMap<>();
        accountInfo.put("accountNumber", accountId);
        accountInfo.put("encryptedLogin", accountId);
        accountInfo.put("encryptedCredential", accountId);
        // Encrypted with the request's bank CIF number as key. The body below also sends a
        // separately encrypted copy of the same PIN under pin, through encryptValue.
        String encPin = PaymentCrypto.encryptWithKey(pin, requestData.getAccountDetails().getBankCifNo());
        accountInfo.put("methodType", bankId);
        accountInfo.put("bankReferenceId", refId);
        accountInfo.put("autoGenerateRensanor", registrationStatus);
        accountInfo.put("isTpinEnabled", String.valueOf(tpinEnabled));
        accountInfo.put("tpinLength", String.valueOf(tpinLength));
        accountInfo.put("bankCifNo", requestData.getAccountDetails().getBankCifNo());

        // When encPin is non-null, everything after its last '=' is cut off. For "ab==cd",
        // lastIndexOf gives 3 and substring(0, 4) keeps "ab==". With no '=' at all, lastIndexOf
        // returns -1 and the stored value is the empty string.
        if (encPin != null) {
            accountInfo.put("encryptedPin", encPin.substring(0, encPin.lastIndexOf("=") + 1));
        }
        // The path string is handed to registerOAuthUser together with both base and auth headers,
        // ahead of the body.
        return createService(0).registerOAuthUser(
                getBaseHeaders(),
                getAuthHeaders(),
                "/user/verify",
                new ParamMap<String, Object>(){
                    {
                        this.put("fname", requestData.getUserInfo().getFirstName());
                        this.put("lname", requestData.getUserInfo().getLastName());
                        this.put("email", requestData.getUserInfo().getEmail());
                        this.put("phonenum", requestData.getUserInfo().getMobile());
                        // A fresh 12-character random string is encrypted as the password, so each
                        // call sends a different password value; the user's PIN goes separately
                        // under pin.
                        this.put("password",  encryptValue(generateRandomString(12)));
                        this.put("pin",  encryptValue(pin));
                        this.put("source", "1");
                        this.put("role", "C");
                        this.put("bundleId", requestData.getAppId());
                        this.put("tnc", true);
                        // tnc is sent as a boolean and isExistingUser as the integer 0, unlike the
                        // string-valued flags inside accountInfo.
                        this.put("isExistingUser", 0);
                        this.put("accountInfo", accountInfo);
                        this.put("featureToOpen", String.valueOf(requestData.getFeatureToOpen()));
                        this.put("userChannel", "android");
                        this.put("deviceId ", getDeviceId());
                    }
                }
        );
    }

    public Observable<Response<Object>> fetchRechargeStatusByDate(String date, Long eventType) {
        // The literal 0 is passed between eventType and date, after both the secure and the base
        // headers.
        return this.createService(0).verifyVehicle(
                getSecureHeaders(),
                getBaseHeaders(),
                eventType,
                0,
                date,
                getHeadersNotificationDisabled()
        );
    }

    /**
     * Body keys take the arguments by position. cardId gets showNotification, rechargeAmount gets
     * activateNotification, currency gets deactivateNotification, and the encrypted
     * authorizationPin comes from notifyDeactivate. The boolean parameter named rechargeAmount
     * becomes automaticFlag, and type is always NETC.
     */
    public Observable<Response<Object>> rechargeFastag(String code, boolean rechargeAmount, String showNotification, String activateNotification, String deactivateNotification, String notifyDeactivate) {
        return createService(0).rechargeToll(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                new ParamMap<String, Object>(){
                    {
                        this.put("cardId", showNotification);
                        this.put("rechargeAmount", activateNotification);
                        this.put("tagId", code);
                        this.put("type", "NETC");
                        this.put("automaticFlag", rechargeAmount);
                        this.put("currency", deactivateNotification);
                        this.put("authorizationPin", encryptValue(notifyDeactivate));
                    }
                }
        );
    }

    public Observable<Response<Object>> registerUser(int tpinEnabled, RequestData requestData, String pin) {
        // Unlike verifyBankUser, the device id comes from requestData rather than getDeviceId. The
        // body maps String to String, so tpinEnabled and featureToOpen are converted to strings.
        return createService(0).loginOAuth(
                getAuthHeaders(),
                new ParamMap<String, String>(){
                    {
                        this.put("pin", encryptValue(pin));
                        this.put("phonenum", requestData.getUserInfo().getMobile());
                        this.put("deviceId", requestData.getDeviceId());
                        this.put("role", "C");
                        this.put("source", "1");
                        this.put("accountId", requestData.getAccountDetails().getAccountNumber());
                        this.put("userChannel", "android");
                        this.put("isTpinEnabled", String.valueOf(tpinEnabled));
                        this.put("bundleId", requestData.getAppId());
                        this.put("featureToOpen", String.valueOf(requestData.getFeatureToOpen()));
                    }
                }
        );
    }

    public Observable<Response<OstaCard>> payWithCard(String currency , String notifyDeactivate , String encrypted, String authorizationPin) {
        // Body keys are filled by argument position: cardId, amount and currency from the first
        // three arguments, then the encrypted authorization PIN from the fourth.
        return this.createService(0).createOsta(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                new ParamMap<String, String>(){
                    {
                        this.put("cardId", currency);
                        this.put("amount", notifyDeactivate);
                        this.put("currency", encrypted);
                        this.put("authorizationPin", encryptValue(authorizationPin));
                    }
                }
        );
    }

    public Observable<Response<Void>> fetchCardList() {
        // Sends only the notification-disabled headers to the service's logoutUser call. With Void
        // as the response type, no response body is read.
        return this.createService(0).logoutUser(
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<Object>> submitBankAccountLink(String cardExpiryDate, String mobileNumber, String accountNumber, String encryptedLogin,
                                                                   String encryptedCredential, String methodType, String kycNumber, String bankReferenceId,
                                                                   String autoGenerateRensanor) {
        // Optional fields are added only when non-null, so absent values are left out of the body
        // rather than sent as null. The last three keys are always put, even when their values are
        // null.
        Map<String, String> bodyMap = new ParamMap<>();

        if (accountNumber != null){
            bodyMap.put("accountNumber", accountNumber);
        }
        if (encryptedLogin != null){
            // methodType must be non-null whenever encryptedLogin is, because equalsIgnoreCase is
            // called on it. With "9", the login replaces any account number put above:
            // accountNumber "A", login "L" and method "9" send accountNumber "L".
            String key = "accountNumber";
            // method type "9" sends the login as the account number
            if (!methodType.equalsIgnoreCase("9")){
                key = "encryptedLogin";
            }
            bodyMap.put(key, encryptedLogin);
        }
        if (encryptedCredential != null){
            bodyMap.put("encryptedCredential", encryptedCredential);
        }
        if (kycNumber != null){
            bodyMap.put("kycNumber", kycNumber);
        }
        if (cardExpiryDate != null){
            bodyMap.put("cardExpiryDate", cardExpiryDate);
        }
        if (mobileNumber != null){
            bodyMap.put("mobileNumber", mobileNumber);
        }
        bodyMap.put("methodType", methodType);
        bodyMap.put("bankReferenceId", bankReferenceId);
        bodyMap.put("autoGenerateRensanor", autoGenerateRensanor);

        return this.createService(0).createAccount(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                bodyMap
        );
    }

    /**
     * params goes through untouched as the service's body argument.
     */
    public Observable<Response<RechargeData>> fetchRechargeData(Map<String, Object> params) {
        return this.createService(0).recharge(
                getBaseHeaders(),
                params,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<ApiResponse>> fetchStatus(String receiver) {
        return createService(0).deleteTollTag(
                receiver,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<RechargeData>> fetchRechargeDataByFilter(Map<String, Object> params) {
        return this.createService(0).payBill(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                params
        );
    }

    /**
     * Sends base headers only, with the caller's map as the body.
     */
    public Observable<Response<Object>> submitRequest(Map<String, Object> passParams) {
        return this.createService(0).submitApprovalCallback(
                getBaseHeaders(),
                passParams
        );
    }

    public Observable<Response<Object>> submitPaymentDetails(String authorizationPin,
                                                                  String currency, String partnerReferenceId,
                                                                  String txnRefId, String cardNo,
                                                                  String merchantTransactionRefId,
                                                                  String orderId, String deviceId, String key, String value) {
        // The only call in this class that sends getHeadersNotificationEnabled.
        return this.createService(0).processOsta(
                getBaseHeaders(),
                getHeadersNotificationEnabled(),
                new ParamMap<String, String>(){
                    {
                        // The PIN key is left out entirely when authorizationPin is null.
                        if (authorizationPin != null){
                            this.put("authorizationPin", encryptValue(authorizationPin));
                        }
                        this.put("amount", currency);
                        this.put("currency", partnerReferenceId);
                        this.put("orderId", txnRefId);
                        this.put("ostaTransactionReferenceId", cardNo);
                        this.put("merchantTransactionReferenceId", merchantTransactionRefId);
                        this.put("partnerReferenceId", orderId);
                        // The caller's pair is put after the six amount and reference keys, but
                        // before merchantDevice and transactionSource. It can therefore replace
                        // earlier keys but not those two. Key "currency" replaces the currency
                        // value, while key "transactionSource" is overwritten by "1" two lines
                        // later.
                        this.put(key, value);
                        this.put("merchantDevice", deviceId);
                        this.put("transactionSource", "1");
                    }
                }
        );
    }

    public Observable<Response<Void>> fetchPendingStatus() {
        return this.createService(0).replaceUser(
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<ApiResponse>> updateAutoTopUpSettings(final String autoTopUpAmount, final int autoTopUp, final String autoTopUpThreshold,
                                                                          final String authorizationPin, String firstName, String lastName,
                                                                          String idProofNo, String emailId, String mobileNo, String state,
                                                                          String idProofType, String dob, String gender, String address,
                                                                          String city, String pincode, Long cardId, List<Object> vehicleList,
                                                                          MultipartBody.Part firstPart, MultipartBody.Part secondPart) {
        // The two multipart parts reach registerTollTag in reverse order, secondPart before
        // firstPart.
        return this.createService(0).registerTollTag(
                getBaseHeaders(),
                getSecureHeaders(),
                new ParamMap<String, Object>(){
                    {
                        // autoTopUp is sent as its decimal string, so 1 becomes "1". The threshold
                        // and amount keys are omitted when null or empty.
                        this.put("autoTopUp", String.valueOf(autoTopUp));
                        if (autoTopUpThreshold != null && !autoTopUpThreshold.isEmpty()){
                            this.put("autoTopUpThresHold", autoTopUpThreshold);
                        }
                        if (autoTopUpAmount != null && !autoTopUpAmount.isEmpty()){
                            this.put("autoTopUpAmount", autoTopUpAmount);
                        }
                        this.put("authorizationPin", encryptValue(authorizationPin));
                        // currency is fixed to INR regardless of the arguments.
                        this.put("currency", "INR");
                        this.put("firstName", firstName);
                        this.put("lastName", lastName);
                        this.put("emailId", emailId);
                        this.put("mobileNo", mobileNo);
                        this.put("dob", dob);
                        this.put("gender", gender);
                        this.put("address", address);
                        this.put("city", city);
                        this.put("state", state);
                        this.put("pincode", pincode);
                        this.put("idProofNo", idProofNo);
                        this.put("idProofType", idProofType);
                        // cardId and vehicleList keep their own types in this Object-valued map.
                        this.put("cardId", cardId);
                        this.put("vehicleList", vehicleList);
                    }
                },
                secondPart,
                firstPart
        );
    }

    public Observable<Response<ApiResponse>> fetchApiStatus(String healthCheckStatus) {
        return this.createService(0).replaceTollTag(
                healthCheckStatus,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<Object>> fetchWalletBalance() {
        return this.createService(0).getVirtualAccount(
                getBaseHeaders(),
                getDefaultHeaders()
        );
    }

    public Observable<Response<Object>> fetchOperationStatus(String operatorCode) {
        return this.createService(0).replaceAccount(
                operatorCode,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<ApiResponse>> processChargebackResponse(Map<String, Object> params, final String ostaTxnId, MultipartBody.Part filePart, String deviceId, String address, final Map<String, Object> txnData) {
        // Any non-null status in params picks the first branch. That branch builds an authorized
        // request from txnData plus the reason and comment arguments, and filePart is not sent.
        // Otherwise a multipart request carries filePart and takes reason and comment from params.
        if (params.get("status") != null){
           return this.createService(0).submitChargebackAuthorized(
                   getSecureHeaders(),
                    new ParamMap<String, Object>(){
                        {
                            // reason gets deviceId and comment gets address, by argument position.
                            this.put("reason", deviceId);
                            this.put("comment", address);
                            // String.valueOf on a missing txnData entry yields the text "null", so
                            // a missing value is sent as that four-letter string rather than left
                            // out.
                            this.put("ostaTransactionReferenceId", String.valueOf(txnData.get("ostaTransactionReferenceId")));
                            this.put("fullPartialIndicator", String.valueOf(txnData.get("fullPartialIndicator")));
                            this.put("osta", String.valueOf(txnData.get("osta")));
                            this.put("status", String.valueOf(txnData.get("status")));
                            this.put("amount", String.valueOf(txnData.get("amount")));
                            this.put("encryptedOsta", String.valueOf(txnData.get("encryptedOsta")));
                        }
                   }
           );
        }
        else {
            return this.createService(0).submitChargeback(
                    getTraceHeaders(),
                    new ParamMap<String, String>(){
                        {
                            this.put("ostaTransactionReferenceId", String.valueOf(txnData.get("ostaTransactionReferenceId")));
                            this.put("osta", String.valueOf(txnData.get("osta")));
                            // reason and comment come from params here; a missing entry becomes
                            // the text "null".
                            this.put("reason", String.valueOf(params.get("reason")));
                            this.put("comment", String.valueOf(params.get("comment")));
                            this.put("encryptedOsta", String.valueOf(txnData.get("encryptedOsta")));
                        }
                    },
                    filePart

            );
        }
    }

    public Observable<Response<Object>> fetchTransactionStatus(String customerId) {
        return this.createService(0).replaceOsta(
                customerId,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<ApiResponse>> submitChargebackRequest(Map<String, Object> params,
                                                                          final String logReferenceId, MultipartBody.Part filePart,
                                                                          String deviceId, String address, final Map<String, Object> txnData) {
        // Unlike processChargebackResponse, the transaction reference comes from logReferenceId
        // and not from txnData. The other fields follow that method's authorized branch.
        return this.createService(0).submitChargebackWithAuth(
                getSecureHeaders(),
                new ParamMap<String, Object>(){
                    {
                        this.put("reason", deviceId);
                        this.put("comment", address);
                        this.put("ostaTransactionReferenceId", logReferenceId);
                        this.put("fullPartialIndicator", String.valueOf(txnData.get("fullPartialIndicator")));
                        this.put("osta", String.valueOf(txnData.get("osta")));
                        this.put("status", String.valueOf(txnData.get("status")));
                        this.put("amount", String.valueOf(txnData.get("amount")));
                        this.put("encryptedOsta", String.valueOf(txnData.get("encryptedOsta")));
                    }
                }
        );
    }

    public Observable<Response<Object>> fetchSubmissionStatus(String submissionDate) {
        return this.createService(0).getTagRechargeReport(
                submissionDate,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<Object>> fetchCardDetails(String cardNumber) {
        return this.createService(0).resetAccount(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                new ParamMap<String, String>(){
                    {
                        this.put("cardId", cardNumber);
                    }
                }
        );
    }

    public Observable<Response<Object>> fetchOstaStatus() {
        return this.createService(0).getEncryptionKey(
                getDefaultHeaders()
        );
    }

    public Observable<Response<Object>> changePassword(String oldPIN,
        String newPIN) {
        // Shares updateUser with changePin and verifyEmail. The new value goes under password here
        // and under pin in changePin. Both old and new values pass through encryptValue, and tnc
        // is the string "true".
        return this.createService(0).updateUser(
                getHeadersNotificationDisabled(),
                new ParamMap<String, Object>(){
                    {
                        this.put("oldPassword", encryptValue(oldPIN));
                        this.put("password", encryptValue(newPIN));
                        this.put("tnc", "true");
                    }
                }
        );
    }

    public Observable<Response<Object>> fetchOstaList() {
        return this.createService(0).getTransactions(
                getBaseHeaders(),
                getDefaultHeaders()
        );
    }

    public Observable<Response<Object>> changePin(String oldPIN,
                                                           String newPIN) {
        // Same request as changePassword, except that the new value's key is pin.
        return this.createService(0).updateUser(
                getHeadersNotificationDisabled(),
                new ParamMap<String, Object>(){
                    {
                        this.put("oldPassword", encryptValue(oldPIN));
                        this.put("pin", encryptValue(newPIN));
                        this.put("tnc", "true");
                    }
                }
        );
    }

    public Observable<Response<Object>> fetchAccountStatus() {
        return this.createService(0).getChargebackTransactions(
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<ApiResponse>> fetchTransactionFile(String emailId,
                                                                          String mobile, String operation,
                                                                          Long fromTimestamp, Long toTimestamp) {
        // The timestamps go in as Long objects, so a null stays null in the body; the mobile
        // argument is sent as registrationNo.
        return this.createService(0).requestTollTagStatement(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                new ParamMap<String, Object>(){
                    {
                        this.put("emailId", emailId);
                        this.put("registrationNo", mobile);
                        this.put("transactionFileType", operation);
                        this.put("startTime", fromTimestamp);
                        this.put("endTime", toTimestamp);

                    }
                }
        );
    }

    public Observable<Response<List<FastagDisputeOptions>>> fetchFastagDisputeOptions() {
        return this.createService(0).getTollDisputeOptions(
                getBaseHeaders(),
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<Object>> submitSupportTicket(String name,
                                                                 String email, String mobile, String message) {
        // Positional mapping: email gets name, category gets email, subject gets mobile, and
        // content gets message.
        return this.createService(0).sendEmail(
                getBaseHeaders(),
                getDefaultHeaders(),
                new ParamMap<String, String>(){
                    {
                        this.put("email", name);
                        this.put("category", email);
                        this.put("subject", mobile);
                        this.put("content", message);
                    }
                }
        );
    }

    public Observable<Response<List<FastagDisputeOptions>>> fetchFastagDisputeOptionsByType(String type) {
        return this.createService(0).getDisputeOptionsByPrerequisite(
                type,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<SubmitComplaintModel>> submitComplaint(String referenceId,
                                                                           String complaintType, String transactionId,
                                                                           String description, String disposition) {
        // The body sits between base and notification-disabled headers in registerBillComplaint,
        // the same call submitComplaintJson makes with a parsed map.
        return this.createService(0).registerBillComplaint(
                getBaseHeaders(),
                new ParamMap<String, Object>(){
                    {
                        this.put("complaintType", complaintType);
                        this.put("transactionId", transactionId);
                        this.put("description", description);
                        this.put("disposition", disposition);

                    } },
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<Object>> updateStatus(String complaintType, String channel) {
        // channel is passed before complaintType. String.valueOf turns a null argument into the
        // text "null".
        return this.createService(0).getTollTransactions(
                getBaseHeaders(),
                String.valueOf(channel),
                String.valueOf(complaintType),
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<SubmitComplaintModel>> submitComplaintJson(String regionCode, JSONObject regionName) {
        // The JSONObject is serialized with toString and parsed back into a map by UiUtils, so
        // regionName must be non-null.
        Map<String,Object> params = UiUtils.parseJsonMap(regionName.toString());
        return this.createService(0).registerBillComplaint(
                getBaseHeaders(),
                params,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<Object>> fetchOstaDetails() {
        return this.createService(0).getBillerCategories(
                getBaseHeaders(),
                getDefaultHeaders()
        );
    }

    public Observable<Response<ApiResponse>> updateAutoTopUp(String transactionId, String requestType, String osta) {
        // autoTopUp is always "1". The threshold and amount come from requestType and osta, and
        // String.valueOf turns a null into "null".
        return this.createService(0).addTollTag(
                getHeadersNotificationDisabled(),
                transactionId,
                new ParamMap<String, String>(){
                    {
                        this.put("autoTopUp", String.valueOf(1));
                        this.put("autoTopUpThresHold", String.valueOf(requestType));
                        this.put("autoTopUpAmount", String.valueOf(osta));
                    } }
        );
    }

    public Observable<Response<Object>> fetchOstaByType(String type) {
        return this.createService(0).replaceTollOsta(
                type,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<ApiResponse>> submitChargebackUpdate(String status, String reason,
                                                                         final Map<String, Object> txnDetails) {
        // reason gets status and comment gets reason, by position. The other three come from
        // txnDetails, and a missing entry is sent as "null".
        return this.createService(0).updateChargeback(
                getSecureHeaders(),
                new ParamMap<String, Object>(){
                    {
                        this.put("reason", status);
                        this.put("comment", reason);
                        this.put("status", String.valueOf(txnDetails.get("status")));
                        this.put("amount", String.valueOf(txnDetails.get("amount")));
                        this.put("chargebackTxnId", String.valueOf(txnDetails.get("chargebackTxnId")));
                    }
                }
        );
    }

    public Observable<Response<List<FastagChargesData>>> fetchFastagCharges(String operatorType, Long submissionDate) {
        // Sends base and secure headers first, then submissionDate before operatorType, then the
        // notification-disabled headers.
        return this.createService(0).getTollCharges(
                getBaseHeaders(),
                getSecureHeaders(),
                submissionDate,
                operatorType,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<OstaCard>> fetchOstaUsage(String ostaId, String operatorCode, String filterType) {
        // usageCategoryId is always put, even when filterType is null; usageType is put only when
        // operatorCode is non-null.
        Map<String, String> parameters = new ParamMap<>();
        parameters.put("usageCategoryId", filterType);
        if (operatorCode != null){
            parameters.put("usageType", operatorCode);
        }
        return this.createService(0).updateOsta(
                ostaId,
                getHeadersNotificationDisabled(),
                parameters
        );
    }

    public Observable<Response<RechargeData>> fetchRechargeHistory(Map<String, Object> params) {
        return this.createService(0).payBillQuick(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                params
        );
    }

    public Observable<Response<Object>> updateOstaSettings(String ostaId, String minAmount, String maxAmount,
        String maxAmountPerTxn, String transactionDate, String usageCount) {
        // Positional mapping: minAmount, maxAmount, maxAmountPerTxn, transactionDate and
        // usageCount fill autoGenerateOsta, isPrimaryAccount, thresholdAmount, maxCoinLimit and
        // ostaTTLInHrs, in that order.
        return this.createService(0).updateAccount(
                ostaId,
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                new ParamMap<String, String>(){
                    {
                        this.put("autoGenerateOsta", minAmount);
                        this.put("isPrimaryAccount", maxAmount);
                        this.put("thresholdAmount", maxAmountPerTxn);
                        this.put("maxCoinLimit", transactionDate);
                        this.put("ostaTTLInHrs", usageCount);
                    }
                }
        );
    }

    public Observable<Response<BillData>> fetchBillData(Map<String, Object> params) {
        return this.createService(0).fetchBill(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                params
        );
    }

    public Observable<Response<Object>> linkBankAccount(String currencyCode, String spendType, RequestData requestData) {
        // The PIN passed as currencyCode is sent twice. It goes once through encryptValue as tpin
        // and once through PaymentCrypto, keyed by the request's bank CIF number, as encryptedPin.
        // Unlike verifyBankUser, that value is sent untrimmed. The bankCifNo key itself takes the
        // spendType argument.
        return createService(0).updateTpin(
                getBaseHeaders(),
                getAuthHeaders(),
                new ParamMap<String, String>(){
                    {
                        this.put("phonenum", requestData.getUserInfo().getMobile());
                        this.put("bankUId", requestData.getAccountDetails().getAccountNumber());
                        this.put("tpin", encryptValue(currencyCode));
                        this.put("bankCifNo", spendType);
                        this.put("encryptedPin", PaymentCrypto.encryptWithKey(currencyCode, requestData.getAccountDetails().getBankCifNo()));
                        this.put("source", "1");
                        this.put("bundleId", requestData.getAppId());
                    }
                }
        );
    }

    public Observable<Response<List<CircleModel>>> fetchCircles(String billerCode) {
        return this.createService(0).getRechargeCircles(
                getBaseHeaders(),
                billerCode,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<Object>> verifyEmail(Map<String, Object> map) {
        // The extra header is put into the map that getHeadersNotificationDisabled returns, so
        // that map must accept put. The header is added only when the body has an email key, and
        // the body goes out as given.
        Map<String, String> headers = getHeadersNotificationDisabled();
        if (map.containsKey("email")){
            headers.put("X-Redirected-Path", "/user/verify");
        }
        return createService(0).updateUser(
                headers,
                map
        );
    }

    public Observable<Response<FormPostData>> postFormDataWithHeaders(ParamMap<String, Object> body) {
        // The third createService(1) call; as in postFormData, the caller supplies the whole body.
        return this.createService(1).paySavedCard(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                body
        );
    }

    public Observable<Response<RechargeData>> fetchRechargeDataList(Map<String, Object> params) {
        return this.createService(0).quickPayBill(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                params
        );
    }

    public Observable<Response<Object>> registerDevice(String firstName, String lastName, String email) {
        // Positional mapping: pin gets the encrypted firstName, phonenum gets lastName, and role
        // gets email. The device id comes from getDeviceId, and device headers take the place of
        // the notification-disabled ones.
        return createService(0).loginWithPin(
                getBaseHeaders(),
                getDeviceHeaders(),
                new ParamMap<String, String>(){
                    {
                        this.put("phonenum", lastName);
                        this.put("pin", encryptValue(firstName));
                        this.put("deviceId", getDeviceId());
                        this.put("role", email);
                    }
                }
        );
    }

    public Observable<Response<Object>> fetchPaymentStatus(String paymentReference) {
        return this.createService(0).getOstas(
                getBaseHeaders(),
                paymentReference,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<Object>> verifyOtp(String cardId, String authorizationPin, String orderRefId) {
        // otp takes orderRefId. authorizationPin is encrypted and added only when non-null.
        Map<String, String> body = new ParamMap<>();
        body.put("otp", orderRefId);
        body.put("cardId", cardId);
        if (authorizationPin != null){
            body.put("authorizationPin", encryptValue(authorizationPin));
        }
        return this.createService(0).verifyAccount(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                body
        );
    }

    public Observable<Response<List<PaymentSourceModel>>> fetchPaymentSources(String spendType) {
        // spendType sits between base and default headers in the service call.
        return this.createService(0).getPaymentAccountsByStatus(
                getBaseHeaders(),
                spendType,
                getDefaultHeaders()
        );
    }

    public Observable<Response<List<PaymentSourceModel>>> fetchPaymentSourceList() {
        return this.createService(0).getPaymentAccounts(
                getBaseHeaders(),
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<Object>> fetchDeviceList() {
        // Sends secure and default headers, with no arguments from the caller.
        return createService(0).getBankList(
                getSecureHeaders(),
                getDefaultHeaders()
        );
    }

    public Observable<Response<TransactionsDetailsModel>> fetchTransactionDetailsById(String transactionId) {
        return this.createService(0).getBillStatusByReference(
                transactionId,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<List<BBPSInputFieldModel>>> fetchBbpsFields(String billerCode) {
        // Public wrapper that passes billerCode straight to fetchBbpsInputFields.
        return fetchBbpsInputFields(billerCode);
    }

    public Observable<Response<SubmitComplaintModel>> submitComplaintDetails(String complaintId,
                                                                                  String action) {
        return this.createService(0).getComplaintStatus(
                getBaseHeaders(),
                complaintId,
                action,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<List<Fastag>>> fetchFastagList() {
        // Only default headers are sent.
        return createService(0).getTollTags(
                getDefaultHeaders()
        );
    }

    public Observable<Response<Object>> fetchPlanDetails(String value) {
        return this.createService(0).getOstasByStatus(
                getBaseHeaders(),
                value,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<List<OstaCard>>> fetchOstaCards(String ostaId) {
        return this.createService(0).getOstaHierarchy(
                ostaId,
                getHeadersNotificationDisabled()
        );
    }

    public void loadOstaQrCode(String ostaId, Target bitmapTarget) {
        // ostaId is formatted into the path with %s, so a null id appears as the text "null" in
        // the URL. The weak-reference and main-thread rules for bitmapTarget are the same as in
        // downloadChargebackDoc.
        String url = String.format("%s%s", getBaseUrl(), String.format("/api/v1/customer/osta/%s/qrcode?width=350&height=350", ostaId));
        Log.e("step2", "picassoBuilder");
        Picasso picasso = getPicasso();
        picasso.setIndicatorsEnabled(true);

        picasso.load(url).into(bitmapTarget);
    }

    public Observable<Response<Object>> fetchBillDetails(String submissionDate, String customerId) {
        return this.createService(0).getOstasByTime(
                submissionDate,
                customerId,
                getHeadersNotificationDisabled()
        );
    }

    public Observable<Response<List<OstaCard>>> fetchOstaCardsByType(String cardType) {
        // cardType and the notification-disabled headers are the only arguments passed.
        return this.createService(0).getTollHierarchy(
                cardType,
                getHeadersNotificationDisabled()
        );
    }
    

}
