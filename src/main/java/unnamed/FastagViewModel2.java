/*
 * Holds the form state for a vehicle registration flow and drives three network calls through
 * getApiService(). fetchCharges loads the charge list, fetchRegistration looks up a record by
 * registration number and stores its exception code in note, and submitRegistration sends the
 * collected fields plus paramMap. Some setters only store a field; others also write a key into
 * paramMap, the single map reused for every submission, so its keys carry over between calls. Each
 * call shows loading and runs on the io scheduler. Its handler then hides loading and posts an
 * ErrorCode with postValue, which LiveData accepts from a background thread. submitRegistration
 * reads the note that fetchRegistration sets, so the lookup must run first for its code to count.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.FastagChargesData;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.ArrayList;
import java.util.List;

public class FastagViewModel2 extends BaseViewModel2 {
    private transient MultipartBody.Part primarySource;
    private transient MultipartBody.Part secondarySource;
    private String vehicleMake;
    private String vehicleModel;
    private String chassisNo;
    private String engineNo;
    private String mobileNo;
    private String docType;
    private String docNo;
    private String ownerName;
    private String amount;
    private String bankCode;
    private String categoryName;
    private String registrationNo;
    private String category;
    private String registeredState;
    private String commercialFlag;
    private String licenseNo;
    private Long vehicleCount;
    private String pin;
    private String chargeType;
    private String phoneNo;
    private String note;
    private String receiptNo;
    private String plateNo;
    private String vinVrnFlag;
    protected MutableLiveData<ErrorMessage> accountError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> vehicleError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> chargeError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> statusError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> pinError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> addError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> cancelError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> deleteError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> refundError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> walletError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> sendError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> checkError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> verifyError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> resetError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> saveError = new MutableLiveData<>();
    protected MutableLiveData<ErrorMessage> updateError = new MutableLiveData<>();
    /**
     * Fed only by setPin, with one ErrorMessage per call; as a SingleLiveEvent each message is
     * meant to be delivered once.
     */
    private final SingleLiveEvent<ErrorMessage> validationEvents = new SingleLiveEvent<>();
    protected MutableLiveData<ErrorCode> statusState = new MutableLiveData<>();
    protected MutableLiveData<ErrorCode> paymentState = new MutableLiveData<>();
    /**
     * getStatusEvents and getSubmitEvents both return this one object, so an observer of either
     * receives the submit outcomes posted by handleSubmit.
     */
    private final SingleLiveEvent<ErrorCode> statusEvents = new SingleLiveEvent<>();
    /**
     * Starts empty and is replaced wholesale by the response body when fetchCharges succeeds.
     */
    private List<FastagChargesData> chargesList = new ArrayList<>();
    private int retryCount = 0;
    /**
     * Request map shared by every submitRegistration call. Entries set by the setters or by a
     * submit stay until overwritten, and excCodeAck is the only key removed on each submit.
     */
    private final ParamMap<String, String> paramMap = new ParamMap<>();
    /**
     * The class itself never changes this flag; callers set it and read it through the setter and
     * isSubmitting.
     */
    private boolean submitting = false;
    private final MutableLiveData<ErrorMessage> pageError = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> listError = new MutableLiveData<>();

    public FastagViewModel2(Application application) {
        super(application);
    }

    /**
     * On success the body replaces chargesList through an unchecked cast and SUCCESS goes to
     * statusState. Any other response posts whatever code ErrorHandler.resultFromCall maps from
     * it, whichever of the two later branches is taken.
     */
    private void handleCharges(Response result) throws Exception {
        hideLoading();
        if (result.isSuccessful()) {
            chargesList = (List<FastagChargesData>) result.body();
            getStatusState().postValue(ErrorCode.SUCCESS);
        } else if (ErrorHandler.isErrorStatus(result.code())) {
            getStatusState().postValue(ErrorHandler.resultFromCall(getContext(),result));
        } else {
            getStatusState().postValue(ErrorHandler.resultFromCall(getContext(),result));
        }
    }

    /**
     * note is overwritten with extractExcCode of the body on both outcomes, so a failed lookup
     * also replaces an earlier code. Only success copies the raw registrationNo into receiptNo.
     */
    private void handleRegistration(Response result) throws Exception {
        hideLoading();
        if (result.isSuccessful()) {
            receiptNo = registrationNo;
            note = ErrorHandler.extractExcCode(result.body());
            getPaymentState().postValue(ErrorCode.SUCCESS);
        } else {
            note = ErrorHandler.extractExcCode(result.body());
            getPaymentState().postValue(ErrorHandler.resultFromCall(getContext(),result));
        }
    }

    /**
     * Results go to statusEvents through getSubmitEvents. A response that is neither successful
     * nor an error status by isErrorStatus posts nothing, and only the loader is hidden.
     */
    private void handleSubmit(Response result) throws Exception {
        hideLoading();
        if (result.isSuccessful()) {
            getSubmitEvents().postValue(ErrorCode.SUCCESS);
        } else if (ErrorHandler.isErrorStatus(result.code())) {
            getSubmitEvents().postValue(ErrorHandler.resultFromCall(getContext(),result));
        }
    }

    /**
     * Transport failures from all three calls end here: the loader is hidden and no state or event
     * is posted, so observers get no result for that call.
     */
    private void handleError(Throwable throwable) throws Exception {
        hideLoading();
    }

    public List<FastagChargesData> getChargesList() {
        return chargesList;
    }

    public void setPrimarySource(MultipartBody.Part primarySource) {
        this.primarySource = primarySource;
    }

    public SingleLiveEvent<ErrorCode> getStatusEvents() {
        return statusEvents;
    }

    /**
     * Stored both in the field and under registeredState in paramMap, so the value goes out with
     * the next submit.
     */
    public void setRegisteredState(String registeredState) {
        this.registeredState = registeredState;
        paramMap.put("registeredState", registeredState);
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    public MutableLiveData<ErrorMessage> getAccountError() {
        return accountError;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public MutableLiveData<ErrorMessage> getAddError() {
        return addError;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public MutableLiveData<ErrorMessage> getListError() {
        return listError;
    }

    /**
     * Make and model are always set together; both are passed separately to
     * updateAutoTopUpSettings.
     */
    public void setVehicleMakeModel(String make, String model) {
        this.vehicleMake = make;
        this.vehicleModel = model;
    }

    public MultipartBody.Part getSecondarySource() {
        return secondarySource;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
        // The field keeps the raw text, which fetchRegistration and receiptNo use. The request map
        // gets the AppUtils.normalizeCode form.
        paramMap.put("registrationNo", AppUtils.normalizeCode(registrationNo));
    }

    public MutableLiveData<ErrorMessage> getCheckError() {
        return checkError;
    }

    /**
     * The field keeps the first argument. paramMap gets it under category and the second argument
     * under categoryId, and fetchCharges reads the field.
     */
    public void setCategory(String category, String categoryCode) {
        this.category = category;
        paramMap.put("categoryId", categoryCode);
        paramMap.put("category", this.category);
    }

    public MutableLiveData<ErrorMessage> getSendError() {
        return sendError;
    }

    public void setVinVrnFlag(String vinVrnFlag) {
        this.vinVrnFlag = vinVrnFlag;
    }

    public MutableLiveData<ErrorMessage> getUpdateError() {
        return updateError;
    }

    public void setCommercialFlag(String commercialFlag) {
        // The field and the map both hold the value from OstaCardUtils.toBooleanFlag, not the
        // caller's string.
        this.commercialFlag = OstaCardUtils.toBooleanFlag(getContext(), commercialFlag);
        paramMap.put("isCommercial", this.commercialFlag);
    }

    public MutableLiveData<ErrorMessage> getVehicleError() {
        return vehicleError;
    }

    /**
     * Validation runs before storing. An empty value posts EMPTY_FIELD, and a non-empty but
     * invalid one posts INVALID_PIN; in both cases any earlier pin is kept. Only a valid value is
     * stored, and NONE is posted.
     */
    public void setPin(String pin) {
        if (!ValidationUtils.isNotEmpty(pin)) {
            validationEvents.postValue(ErrorMessage.EMPTY_FIELD);
            return;
        }

        if (!ValidationUtils.isValidPin(pin)) {
            validationEvents.postValue(ErrorMessage.INVALID_PIN);
        } else {
            this.pin = pin;
            validationEvents.postValue(ErrorMessage.NONE);
        }
    }

    public MutableLiveData<ErrorMessage> getStatusError() {
        return statusError;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public SingleLiveEvent<ErrorMessage> getValidationEvents() {
        return validationEvents;
    }

    public MutableLiveData<ErrorMessage> getWalletError() {
        return walletError;
    }

    public MutableLiveData<ErrorMessage> getPageError() {
        return pageError;
    }

    public MultipartBody.Part getPrimarySource() {
        return primarySource;
    }

    public MutableLiveData<ErrorMessage> getSaveError() {
        return saveError;
    }

    public String getCategory() {
        return category;
    }

    public MutableLiveData<ErrorCode> getPaymentState() {
        return paymentState;
    }

    public MutableLiveData<ErrorMessage> getVerifyError() {
        return verifyError;
    }

    public MutableLiveData<ErrorMessage> getResetError() {
        return resetError;
    }

    public boolean isSubmitting() {
        return submitting;
    }

    @SuppressLint("CheckResult")
    public void submitRegistration() {
        // The fixed values below are written into paramMap on each submit, overwriting the same
        // keys from a previous call; id is kept as a key with a null value.
        showLoading();
        paramMap.put("type", "NETC");
        paramMap.put("excCode", "0");
        paramMap.put("autoTopUp", "T");
        paramMap.put("status", "02");
        paramMap.put("id", null);
        paramMap.put("vinVrnFlag", vinVrnFlag);
        // Removed first so an acknowledgement from an earlier submit does not carry over when the
        // current note no longer calls for it.
        paramMap.remove("excCodeAck");
        // For example, a note of 01 or empty leaves excCodeAck out, and a note of 05 adds
        // excCodeAck=T. note comes from handleRegistration or setNote.
        if (note != null && !note.isEmpty() && !note.equalsIgnoreCase("01")) {
            paramMap.put("excCodeAck", "T");
        }
        // A list holding the single shared paramMap.
        List<Object> list = new ArrayList<>();
        list.add(paramMap);
        // Positional arguments, so this order must match the service method's parameters. The list
        // carries paramMap itself, so later setter calls change what a retried request would send.
        getApiService().updateAutoTopUpSettings(
                        chargeType,
                        retryCount,
                        phoneNo,
                        pin,
                        vehicleMake,
                        vehicleModel,
                        bankCode,
                        engineNo,
                        chassisNo,
                        ownerName,
                        categoryName,
                        mobileNo,
                        docType,
                        docNo,
                        amount,
                        licenseNo,
                        vehicleCount,
                        list,
                        getPrimarySource(),
                        getSecondarySource())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> handleSubmit(result), throwable -> handleError(throwable));
    }

    public void setLicenseNo(String licenseNo) {
        this.docNo = licenseNo;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setVehicleCount(Long vehicleCount) {
        this.vehicleCount = vehicleCount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = "0000000000";
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    /**
     * Returns the same object as getStatusEvents.
     */
    public SingleLiveEvent<ErrorCode> getSubmitEvents() {
        return statusEvents;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @SuppressLint("CheckResult")
    public void fetchCharges() {
        showLoading();
        // Reads category and vehicleCount as they are now, so set both before calling. A
        // failed request goes to handleError.
        getApiService().fetchFastagCharges(category, vehicleCount)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> handleCharges(result), throwable -> handleError(throwable));
    }

    public void setDocType(String docType) {
        this.docType = "4";
    }

    @SuppressLint("CheckResult")
    public void fetchRegistration() {
        showLoading();
        // Sends the raw registrationNo field, not the normalized form that setRegistrationNo puts
        // into paramMap. handleRegistration later copies this raw value into receiptNo.
        getApiService().fetchRechargeStatusByDate(registrationNo, vehicleCount)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> handleRegistration(result), throwable -> handleError(throwable));
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public MutableLiveData<ErrorMessage> getCancelError() {
        return cancelError;
    }

    public void onFuelTypeChanged(String fuelType) {
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setSecondarySource(MultipartBody.Part secondarySource) {
        this.secondarySource = secondarySource;
    }

    public Long getVehicleCount() {
        return vehicleCount;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public MutableLiveData<ErrorMessage> getRefundError() {
        return refundError;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public MutableLiveData<ErrorMessage> getPinError() {
        return pinError;
    }

    public void setLicenseNumber(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public MutableLiveData<ErrorMessage> getChargeError() {
        return chargeError;
    }

    public void onPrefixChanged(String prefixCode) {
    }

    public String getNote() {
        return note;
    }

    public void onSuffixChanged(String suffixCode) {
    }

    public void onRemarkChanged(String reason) {
    }

    public MutableLiveData<ErrorCode> getStatusState() {
        return statusState;
    }

    public MutableLiveData<ErrorMessage> getDeleteError() {
        return deleteError;
    }

    public void onPaymentSourceSelected(PaymentSourceModel selected) {
    }
}
