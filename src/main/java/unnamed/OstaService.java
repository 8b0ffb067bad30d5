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

import org.json.JSONObject;

/**
 * Singleton client for the customer API. Each method assembles headers, path values and a body for
 * one call on the service from createService and returns its BankObservable; the three image
 * loaders start a Picasso load instead. createService(1) is used only for the two form posts and
 * the verification code, and createService(0) for everything else.
 */
public class OstaService extends HttpApiClient {

    /**
     * The lint warning is suppressed because this static field holds an object built from a
     * Context. volatile lets the unlocked read in getInstance3 see a fully constructed instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile OstaService instance;

    private OstaService(final Context context) {
        super(context);
        // Java runs super(context) first, so HttpApiClient's constructor has already run when this
        // throws. getInstance3 calls this only while instance is null, so the check fires only
        // when the constructor is reached some other way.
        if(instance!=null)
        {
            throw new PayloadException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Private; reached only through getRechargeBillers.
     */
    private BankObservable<ApiResult<List<RechargeBillerModel>>> fetchRechargeBillers(String billerCode) {
        return this.createService(0).getFetchRechargeBillers(
                getBaseHeaders(),
                billerCode,
                getHeadersNotificationDisabled()
        );
    }

    /**
     * Private; reached only through fetchBbpsFields.
     */
    private BankObservable<ApiResult<List<BBPSInputFieldModel>>> fetchBbpsInputFields(String billerCode) {
        return this.createService(0).getBbpsFields(
                getBaseHeaders(),
                billerCode,
                getHeadersNotificationDisabled()
        );
    }

    public static OstaService getInstance3(final Context context){
        // Double-checked locking. The unlocked read skips the lock once the instance exists, and
        // the second check under the lock stops two racing threads from both constructing. Only
        // the first successful call uses its context; later calls ignore theirs.
        if(instance == null){
            synchronized (OstaService.class){
                if(instance == null){
                    instance = new OstaService(context);
                }
            }
        }

        return instance;
    }

    public BankObservable<ApiResult<FormPostData>> postFormData(ParamMap<String, Object> body) {
        return this.createService(1).postFormData(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                body
        );
    }

    public BankObservable<ApiResult<List<ViewPlansModel>>> fetchViewPlans(String circleId, String billerId) {
        return this.createService(0).getViewPlans(
                getBaseHeaders(),
                circleId,
                billerId,
                getHeadersNotificationDisabled()
        );
    }

    public void downloadChargebackDoc(String chargebackId, BitmapTarget bitmapTarget) {
        // The id is appended without URL encoding, so it must already be a valid query value. For
        // example, id "a1" gives getBaseUrl() + "/api/v1/customer/chargeback/doc?filePath=a1".
        String url = String.format("%s%s", getBaseUrl(), "/api/v1/customer/chargeback/doc?filePath=".concat(chargebackId));
        // Picasso.Builder.build() makes a new Picasso on every call, so no cache or dispatcher is
        // shared between loads from this method.
        Picasso picasso = createRetrofitBuilder().build();
        // Picasso then marks each loaded image with a coloured corner showing whether it came from
        // memory, disk or network.
        picasso.setIndicatorsEnabled(true);
        picasso.load(url).into(bitmapTarget);
    }

    public BankObservable<ApiResult<List<RechargeBillerModel>>> getRechargeBillers(String billerCode) {
        return fetchRechargeBillers(billerCode);
    }

    /**
     * Sends neither base nor auth headers; only the notification-disabled set.
     */
    public BankObservable<ApiResult<RechargeStatus>> fetchRechargeStatus(String rechargeId) {
        return this.createService(0).getFetchRechargeStatus(
                rechargeId,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Report>> fetchReport(long fromDate, long toDate, String billerType, String format) {
        return this.createService(0).getFetchReport(
                fromDate,
                toDate,
                billerType,
                format,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> submitVerificationCode(String verificationId, String code) {
        return this.createService(1).postSubmitVerificationCode(
                verificationId,
                code,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> fetchCustomerFlags(String flag, String cashbackId) {
        return this.createService(0).getFetchCustomerFlags(
                flag,
                cashbackId,
                getAuthHeaders()
        );
    }

    public BankObservable<ApiResult<TransactionsDetailsModel>> fetchTransactionDetails(String operatorCode ,
        String submissionDate, String button) {
        // The first two arguments are fixed at "0" and "50", so callers cannot ask for any other
        // range.
        return this.createService(0).getFetchTransactionDetails(
                "0",
                "50",
                operatorCode,
                submissionDate,
                button,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> updateUserProfile(RequestData requestData) {
        // Only the account number is copied into a fresh AccountDetails, so no other account field
        // reaches the server. requestData, its account details and its user info must be non-null,
        // or this throws NullPointerException before any request is built.
        AccountDetails accountDetails = new AccountDetails();
        accountDetails.setAccountNumber(requestData.getAccountDetails().getAccountNumber());
        // The double-brace initializer creates an anonymous ParamMap subclass that keeps a
        // reference to this service and reads the captured parameters, which must be effectively
        // final.
        return createService(0).updateUserProfile(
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

    public BankObservable<ApiResult<Profile>> fetchProfile() {
        return this.createService(0).getFetchProfile(
                getHeadersNotificationDisabled()
        );
    }

    public void loadUserQrCode(BitmapTarget bitmapTarget) {
        String url = String.format("%s%s", getBaseUrl(), "/api/v1/customer/user/qrcode?width=350&height=350");
        Picasso picasso = createRetrofitBuilder().build();
        picasso.setIndicatorsEnabled(true);
        picasso.load(url).into(bitmapTarget);
    }

    public BankObservable<ApiResult<ApiResponse>> verifyBankUser(int tpinEnabled, int tpinLength,
                                                                 RequestData requestData,
                                                                 String pin, String accountId, String encLogin,
                                                                 String credential, String bankId,
                                                                 String refId, String registrationStatus) {
        Map<String, String> accountInfo = new ParamMap<>();
        accountInfo.put("accountNumber", accountId);
        accountInfo.put("encryptedLogin", accountId);
        accountInfo.put("encryptedCredential", accountId);
        // The PIN is encrypted with the bank CIF number as key. This runs before the body is
        // built, so a null account details object fails here.
        String encPin = PaymentCrypto.encryptWithKey(pin, requestData.getAccountDetails().getBankCifNo());
        accountInfo.put("methodType", bankId);
        accountInfo.put("bankReferenceId", refId);
        accountInfo.put("autoGenerateRensanor", registrationStatus);
        accountInfo.put("isTpinEnabled", String.valueOf(tpinEnabled));
        accountInfo.put("tpinLength", String.valueOf(tpinLength));
        accountInfo.put("bankCifNo", requestData.getAccountDetails().getBankCifNo());

        // When encryption returns null, the encryptedPin key is left out rather than sent as null.
        if (encPin != null) {
            // Keeps everything up to and including the last '=' and drops what follows, so
            // "ab==cd" becomes "ab==". With no '=' at all, lastIndexOf gives -1, the end index
            // becomes 0, and an empty string is sent.
            accountInfo.put("encryptedPin", encPin.substring(0, encPin.lastIndexOf("=") + 1));
        }
        return createService(0).postVerifyBankUser(
                getBaseHeaders(),
                getAuthHeaders(),
                "/user/verify",
                new ParamMap<String, Object>(){
                    {
                        this.put("fname", requestData.getUserInfo().getFirstName());
                        this.put("lname", requestData.getUserInfo().getLastName());
                        this.put("email", requestData.getUserInfo().getEmail());
                        this.put("phonenum", requestData.getUserInfo().getMobile());
                        // A new random 12-character value is generated on every call and kept
                        // nowhere in this method, so it cannot be reproduced afterwards.
                        this.put("password",  encryptValue(generateRandomString(12)));
                        // The same PIN is sent twice: here through encryptValue, and inside
                        // accountInfo through the CIF-keyed encryption.
                        this.put("pin",  encryptValue(pin));
                        this.put("source", "1");
                        this.put("role", "C");
                        this.put("bundleId", requestData.getAppId());
                        this.put("tnc", true);
                        this.put("isExistingUser", 0);
                        this.put("accountInfo", accountInfo);
                        this.put("featureToOpen", String.valueOf(requestData.getFeatureToOpen()));
                        this.put("userChannel", "android");
                        this.put("deviceId ", getDeviceId());
                    }
                }
        );
    }

    /**
     * The fourth argument is always 0; only the date and event type vary.
     */
    public BankObservable<ApiResult<Object>> fetchRechargeStatusByDate(String date, Long eventType) {
        return this.createService(0).getFetchRechargeStatusByDate(
                getSecureHeaders(),
                getBaseHeaders(),
                eventType,
                0,
                date,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> rechargeFastag(String code, boolean rechargeAmount, String showNotification, String activateNotification, String deactivateNotification, String notifyDeactivate) {
        // type is always "NETC", and authorizationPin is the only value encrypted before sending.
        return createService(0).activateFastag(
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

    public BankObservable<ApiResult<Object>> registerUser(int tpinEnabled, RequestData requestData, String pin) {
        // Every value is a String, so tpin flags and featureToOpen are converted with
        // String.valueOf. deviceId comes from requestData here, not from getDeviceId() as in
        // verifyBankUser and registerDevice.
        return createService(0).postRegisterUser(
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

    public BankObservable<ApiResult<OstaCard>> payWithCard(String currency , String notifyDeactivate , String encrypted, String authorizationPin) {
        return this.createService(0).createSession(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                new ParamMap<String, String>(){
                    {
                        this.put("cardId", currency);
                        this.put("amount", notifyDeactivate);
                        this.put("currency", encrypted);
                        // Only the PIN is encrypted; the other three values are sent as given.
                        this.put("authorizationPin", encryptValue(authorizationPin));
                    }
                }
        );
    }

    public BankObservable<ApiResult<Void>> fetchCardList() {
        return this.createService(0).getCardList(
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> submitBankAccountLink(String cardExpiryDate, String mobileNumber, String accountNumber, String encryptedLogin,
                                                                   String encryptedCredential, String methodType, String kycNumber, String bankReferenceId,
                                                                   String autoGenerateRensanor) {
        Map<String, String> bodyMap = new ParamMap<>();

        if (accountNumber != null){
            bodyMap.put("accountNumber", accountNumber);
        }
        if (encryptedLogin != null){
            // methodType is dereferenced only on this path, so it must be non-null whenever
            // encryptedLogin is non-null. Under method type "9" with both values present, the
            // login overwrites the account number already put.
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

        return this.createService(0).postSubmitBankAccountLink(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                bodyMap
        );
    }

    public BankObservable<ApiResult<RechargeData>> fetchRechargeData(Map<String, Object> params) {
        return this.createService(0).getFetchRechargeData(
                getBaseHeaders(),
                params,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<ApiResponse>> fetchStatus(String receiver) {
        return createService(0).fetchStatus(
                receiver,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<RechargeData>> fetchRechargeDataByFilter(Map<String, Object> params) {
        return this.createService(0).postFetchRechargeDataByFilter(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                params
        );
    }

    /**
     * passParams is sent unchanged as the body, with base headers only.
     */
    public BankObservable<ApiResult<Object>> submitRequest(Map<String, Object> passParams) {
        return this.createService(0).payUsingCard(
                getBaseHeaders(),
                passParams
        );
    }

    public BankObservable<ApiResult<Object>> submitPaymentDetails(String authorizationPin,
                                                                  String currency, String partnerReferenceId,
                                                                  String txnRefId, String cardNo,
                                                                  String merchantTransactionRefId,
                                                                  String orderId, String deviceId, String key, String value) {
        // The only call in this class that sends the notification-enabled header set.
        return this.createService(0).postSubmitPaymentDetails(
                getBaseHeaders(),
                getHeadersNotificationEnabled(),
                new ParamMap<String, String>(){
                    {
                        // A null PIN leaves the key out instead of encrypting null.
                        if (authorizationPin != null){
                            this.put("authorizationPin", encryptValue(authorizationPin));
                        }
                        this.put("amount", currency);
                        this.put("currency", partnerReferenceId);
                        this.put("orderId", txnRefId);
                        this.put("ostaTransactionReferenceId", cardNo);
                        this.put("merchantTransactionReferenceId", merchantTransactionRefId);
                        this.put("partnerReferenceId", orderId);
                        // The caller's key goes in after the fixed entries. A key such as "amount"
                        // replaces the value put above, while "merchantDevice" or
                        // "transactionSource" is itself replaced by the entries put after it.
                        this.put(key, value);
                        this.put("merchantDevice", deviceId);
                        this.put("transactionSource", "1");
                    }
                }
        );
    }

    public BankObservable<ApiResult<Void>> fetchPendingStatus() {
        return this.createService(0).getFetchPendingStatus(
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<ApiResponse>> updateAutoTopUpSettings(final String autoTopUpAmount, final int autoTopUp, final String autoTopUpThreshold,
                                                                          final String authorizationPin, String firstName, String lastName,
                                                                          String idProofNo, String emailId, String mobileNo, String state,
                                                                          String idProofType, String dob, String gender, String address,
                                                                          String city, String pincode, Long cardId, List<Object> vehicleList,
                                                                          MultipartBody.Part firstPart, MultipartBody.Part secondPart) {
        return this.createService(0).updateAutoTopUpSettings(
                getBaseHeaders(),
                getSecureHeaders(),
                new ParamMap<String, Object>(){
                    {
                        // autoTopUp travels as a String, so 1 becomes "1".
                        this.put("autoTopUp", String.valueOf(autoTopUp));
                        // Threshold and amount are left out when null or empty, so an empty field
                        // is never sent.
                        if (autoTopUpThreshold != null && !autoTopUpThreshold.isEmpty()){
                            this.put("autoTopUpThresHold", autoTopUpThreshold);
                        }
                        if (autoTopUpAmount != null && !autoTopUpAmount.isEmpty()){
                            this.put("autoTopUpAmount", autoTopUpAmount);
                        }
                        this.put("authorizationPin", encryptValue(authorizationPin));
                        // Currency is always "INR" for this call.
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
                        this.put("cardId", cardId);
                        this.put("vehicleList", vehicleList);
                    }
                },
                secondPart,
                firstPart
        );
    }

    public BankObservable<ApiResult<ApiResponse>> fetchApiStatus(String healthCheckStatus) {
        return this.createService(0).getFetchApiStatus(
                healthCheckStatus,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> fetchWalletBalance() {
        return this.createService(0).getFetchWalletBalance(
                getBaseHeaders(),
                getDefaultHeaders()
        );
    }

    public BankObservable<ApiResult<Object>> fetchOperationStatus(String operatorCode) {
        return this.createService(0).getFetchOperationStatus(
                operatorCode,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<ApiResponse>> processChargebackResponse(Map<String, Object> params, final String ostaTxnId, MultipartBody.Part filePart, String deviceId, String address, final Map<String, Object> txnData) {
        // Only whether params holds a non-null "status" picks the branch. The status that is sent
        // comes from txnData, not from params.
        if (params.get("status") != null){
           return this.createService(0).postChargebackUpdate(
                   getSecureHeaders(),
                    new ParamMap<String, Object>(){
                        {
                            this.put("reason", deviceId);
                            this.put("comment", address);
                            // String.valueOf turns a missing txnData entry into the text "null",
                            // so a map without "amount" sends amount="null" instead of omitting
                            // it.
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
            // This branch uses trace headers and attaches the file part. The update branch above
            // uses secure headers and sends no file.
            return this.createService(0).postChargebackResponse(
                    getTraceHeaders(),
                    new ParamMap<String, String>(){
                        {
                            this.put("ostaTransactionReferenceId", String.valueOf(txnData.get("ostaTransactionReferenceId")));
                            this.put("osta", String.valueOf(txnData.get("osta")));
                            // reason and comment are read from params here but taken from the
                            // method arguments in the update branch.
                            this.put("reason", String.valueOf(params.get("reason")));
                            this.put("comment", String.valueOf(params.get("comment")));
                            this.put("encryptedOsta", String.valueOf(txnData.get("encryptedOsta")));
                        }
                    },
                    filePart

            );
        }
    }

    public BankObservable<ApiResult<Object>> fetchTransactionStatus(String customerId) {
        return this.createService(0).getFetchTransactionStatus(
                customerId,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<ApiResponse>> submitChargebackRequest(Map<String, Object> params,
                                                                          final String logReferenceId, MultipartBody.Part filePart,
                                                                          String deviceId, String address, final Map<String, Object> txnData) {
        // As in processChargebackResponse, missing txnData entries are sent as the text "null".
        return this.createService(0).postSubmitChargebackRequest(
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

    public BankObservable<ApiResult<Object>> fetchSubmissionStatus(String submissionDate) {
        return this.createService(0).getFetchSubmissionStatus(
                submissionDate,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> fetchCardDetails(String cardNumber) {
        return this.createService(0).getFetchCardDetails(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                new ParamMap<String, String>(){
                    {
                        this.put("cardId", cardNumber);
                    }
                }
        );
    }

    public BankObservable<ApiResult<Object>> fetchOstaStatus() {
        return this.createService(0).getOstaStatus(
                getDefaultHeaders()
        );
    }

    public BankObservable<ApiResult<Object>> changePassword(String oldPIN,
        String newPIN) {
        // Shares its endpoint with changePin; the only difference in the body is the key
        // "password" instead of "pin". tnc is the string "true" here, while verifyBankUser sends a
        // boolean.
        return this.createService(0).postChangePIN(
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

    public BankObservable<ApiResult<Object>> fetchOstaList() {
        return this.createService(0).getFetchOstaList(
                getBaseHeaders(),
                getDefaultHeaders()
        );
    }

    public BankObservable<ApiResult<Object>> changePin(String oldPIN,
                                                           String newPIN) {
        // Same call as changePassword, with the new value under "pin".
        return this.createService(0).postChangePIN(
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

    public BankObservable<ApiResult<Object>> fetchAccountStatus() {
        return this.createService(0).getFetchAccountStatus(
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<ApiResponse>> fetchTransactionFile(String emailId,
                                                                          String mobile, String operation,
                                                                          Long fromTimestamp, Long toTimestamp) {
        // The timestamps are Long and go in as given, so a null bound is sent as null.
        return this.createService(0).postFetchTransactionFile(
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

    public BankObservable<ApiResult<List<FastagDisputeOptions>>> fetchFastagDisputeOptions() {
        return this.createService(0).getFetchFastagDisputeOptions(
                getBaseHeaders(),
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> submitSupportTicket(String name,
                                                                 String email, String mobile, String message) {
        // All four values are sent as given, with no encryption.
        return this.createService(0).postSubmitSupportTicket(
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

    public BankObservable<ApiResult<List<FastagDisputeOptions>>> fetchFastagDisputeOptionsByType(String type) {
        return this.createService(0).getFetchFastagDisputeOptionsByType(
                type,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<SubmitComplaintModel>> submitComplaint(String referenceId,
                                                                           String complaintType, String transactionId,
                                                                           String description, String disposition) {
        return this.createService(0).postSubmitComplaint(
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

    public BankObservable<ApiResult<Object>> updateStatus(String complaintType, String channel) {
        // channel is passed before complaintType. String.valueOf leaves a String unchanged but
        // turns null into the text "null".
        return this.createService(0).postSubmitStatusUpdate(
                getBaseHeaders(),
                String.valueOf(channel),
                String.valueOf(complaintType),
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<SubmitComplaintModel>> submitComplaintJson(String regionCode, JSONObject regionName) {
        // The JSON object is round-tripped through its text form into a map, so regionName must be
        // non-null.
        Map<String,Object> params = UiUtils.parseJsonMap(regionName.toString());
        return this.createService(0).postSubmitComplaint(
                getBaseHeaders(),
                params,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> fetchOstaDetails() {
        return this.createService(0).getFetchOstaDetails(
                getBaseHeaders(),
                getDefaultHeaders()
        );
    }

    public BankObservable<ApiResult<ApiResponse>> updateAutoTopUp(String transactionId, String requestType, String osta) {
        return this.createService(0).updateAutoTopUp(
                getHeadersNotificationDisabled(),
                transactionId,
                new ParamMap<String, String>(){
                    {
                        // Always sends autoTopUp "1"; this call can only switch auto top-up on.
                        // Null threshold or amount becomes the text "null".
                        this.put("autoTopUp", String.valueOf(1));
                        this.put("autoTopUpThresHold", String.valueOf(requestType));
                        this.put("autoTopUpAmount", String.valueOf(osta));
                    } }
        );
    }

    public BankObservable<ApiResult<Object>> fetchOstaByType(String type) {
        return this.createService(0).getFetchOstaByType(
                type,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<ApiResponse>> submitChargebackUpdate(String status, String reason,
                                                                         final Map<String, Object> txnDetails) {
        return this.createService(0).postChargebackRequest(
                getSecureHeaders(),
                new ParamMap<String, Object>(){
                    {
                        this.put("reason", status);
                        this.put("comment", reason);
                        // Missing txnDetails entries are sent as the text "null".
                        this.put("status", String.valueOf(txnDetails.get("status")));
                        this.put("amount", String.valueOf(txnDetails.get("amount")));
                        this.put("chargebackTxnId", String.valueOf(txnDetails.get("chargebackTxnId")));
                    }
                }
        );
    }

    public BankObservable<ApiResult<List<FastagChargesData>>> fetchFastagCharges(String operatorType, Long submissionDate) {
        return this.createService(0).getFetchFastagCharges(
                getBaseHeaders(),
                getSecureHeaders(),
                submissionDate,
                operatorType,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<OstaCard>> fetchOstaUsage(String ostaId, String operatorCode, String filterType) {
        Map<String, String> parameters = new ParamMap<>();
        // usageCategoryId is always put, even when null. usageType is left out when operatorCode
        // is null.
        parameters.put("usageCategoryId", filterType);
        if (operatorCode != null){
            parameters.put("usageType", operatorCode);
        }
        return this.createService(0).getFetchOstaUsage(
                ostaId,
                getHeadersNotificationDisabled(),
                parameters
        );
    }

    public BankObservable<ApiResult<RechargeData>> fetchRechargeHistory(Map<String, Object> params) {
        return this.createService(0).getFetchRechargeHistory(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                params
        );
    }

    public BankObservable<ApiResult<Object>> updateOstaSettings(String ostaId, String minAmount, String maxAmount,
        String maxAmountPerTxn, String transactionDate, String usageCount) {
        return this.createService(0).updateOstaSettings(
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

    public BankObservable<ApiResult<BillData>> fetchBillData(Map<String, Object> params) {
        return this.createService(0).getFetchBillData(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                params
        );
    }

    public BankObservable<ApiResult<Object>> linkBankAccount(String currencyCode, String spendType, RequestData requestData) {
        return createService(0).linkBankAccount(
                getBaseHeaders(),
                getAuthHeaders(),
                new ParamMap<String, String>(){
                    {
                        this.put("phonenum", requestData.getUserInfo().getMobile());
                        this.put("bankUId", requestData.getAccountDetails().getAccountNumber());
                        // The same input is encrypted twice: once with encryptValue, and once with
                        // the CIF from requestData as key. Unlike verifyBankUser, the keyed result
                        // is sent untrimmed.
                        this.put("tpin", encryptValue(currencyCode));
                        this.put("bankCifNo", spendType);
                        this.put("encryptedPin", PaymentCrypto.encryptWithKey(currencyCode, requestData.getAccountDetails().getBankCifNo()));
                        this.put("source", "1");
                        this.put("bundleId", requestData.getAppId());
                    }
                }
        );
    }

    public BankObservable<ApiResult<List<CircleModel>>> fetchCircles(String billerCode) {
        return this.createService(0).getFetchCircles(
                getBaseHeaders(),
                billerCode,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> verifyEmail(Map<String, Object> map) {
        // The map is sent unchanged as the body through the call that the PIN and password changes
        // also use.
        Map<String, String> headers = getHeadersNotificationDisabled();
        if (map.containsKey("email")){
            headers.put("X-Redirected-Path", "/user/verify");
        }
        return createService(0).postChangePIN(
                getHeadersNotificationDisabled(),
                map
        );
    }

    /**
     * Goes through createService(1), like postFormData.
     */
    public BankObservable<ApiResult<FormPostData>> postFormDataWithHeaders(ParamMap<String, Object> body) {
        return this.createService(1).postFormDataWithHeaders(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                body
        );
    }

    public BankObservable<ApiResult<RechargeData>> fetchRechargeDataList(Map<String, Object> params) {
        return this.createService(0).postFetchRechargeDataList(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                params
        );
    }

    public BankObservable<ApiResult<Object>> registerDevice(String firstName, String lastName, String email) {
        return createService(0).postRegisterDevice(
                getBaseHeaders(),
                getDeviceHeaders(),
                new ParamMap<String, String>(){
                    {
                        this.put("phonenum", lastName);
                        // Only the pin value is encrypted; deviceId comes from getDeviceId().
                        this.put("pin", encryptValue(firstName));
                        this.put("deviceId", getDeviceId());
                        this.put("role", email);
                    }
                }
        );
    }

    public BankObservable<ApiResult<Object>> fetchPaymentStatus(String paymentReference) {
        return this.createService(0).getFetchPaymentStatus(
                getBaseHeaders(),
                paymentReference,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> verifyOtp(String cardId, String authorizationPin, String orderRefId) {
        Map<String, String> body = new ParamMap<>();
        body.put("otp", orderRefId);
        body.put("cardId", cardId);
        // A null PIN leaves authorizationPin out of the body.
        if (authorizationPin != null){
            body.put("authorizationPin", encryptValue(authorizationPin));
        }
        return this.createService(0).postVerifyOtp(
                getBaseHeaders(),
                getHeadersNotificationDisabled(),
                body
        );
    }

    public BankObservable<ApiResult<List<PaymentSourceModel>>> fetchPaymentSources(String spendType) {
        return this.createService(0).getFetchPaymentSources(
                getBaseHeaders(),
                spendType,
                getDefaultHeaders()
        );
    }

    public BankObservable<ApiResult<List<PaymentSourceModel>>> fetchPaymentSourceList() {
        return this.createService(0).getFetchPaymentSourceList(
                getBaseHeaders(),
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<Object>> fetchDeviceList() {
        return createService(0).getFetchDeviceList(
                getSecureHeaders(),
                getDefaultHeaders()
        );
    }

    public BankObservable<ApiResult<TransactionsDetailsModel>> fetchTransactionDetailsById(String transactionId) {
        return this.createService(0).getFetchTransactionDetailsById(
                transactionId,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<List<BBPSInputFieldModel>>> fetchBbpsFields(String billerCode) {
        return fetchBbpsInputFields(billerCode);
    }

    public BankObservable<ApiResult<SubmitComplaintModel>> submitComplaintDetails(String complaintId,
                                                                                  String action) {
        return this.createService(0).postSubmitComplaintDetails(
                getBaseHeaders(),
                complaintId,
                action,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<List<Fastag>>> fetchFastagList() {
        return createService(0).getFetchFastagList(
                getDefaultHeaders()
        );
    }

    public BankObservable<ApiResult<Object>> fetchPlanDetails(String value) {
        return this.createService(0).getFetchPlanDetails(
                getBaseHeaders(),
                value,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<List<OstaCard>>> fetchOstaCards(String ostaId) {
        return this.createService(0).getFetchOstaCards(
                ostaId,
                getHeadersNotificationDisabled()
        );
    }

    public void loadOstaQrCode(String ostaId, BitmapTarget bitmapTarget) {
        // ostaId is inserted with %s, so null becomes "null" in the path. The image is always
        // requested at 350 by 350.
        String url = String.format("%s%s", getBaseUrl(), String.format("/api/v1/customer/osta/%s/qrcode?width=350&height=350", ostaId));
        Picasso.Builder builder = createRetrofitBuilder();
        Log.e("step2", "picassoBuilder");
        Picasso picasso = builder.build();
        picasso.setIndicatorsEnabled(true);

        picasso.load(url).into(bitmapTarget);
    }

    public BankObservable<ApiResult<Object>> fetchBillDetails(String submissionDate, String customerId) {
        return this.createService(0).getFetchBillDetails(
                submissionDate,
                customerId,
                getHeadersNotificationDisabled()
        );
    }

    public BankObservable<ApiResult<List<OstaCard>>> fetchOstaCardsByType(String cardType) {
        return this.createService(0).getFetchOstaCardsByType(
                cardType,
                getHeadersNotificationDisabled()
        );
    }
    

}
