package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.RequestData;

import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * The onboarding of a bank customer into osta: checks the user with the server, reads his PIN
 * settings, then logs in a registered user with his osta PIN (or bank TPIN), registers a new one,
 * or links the bank account by TPIN. A successful login or registration keeps the session the
 * server answers with for the later calls.
 */
public class OnBoardingViewModel extends BaseViewModel2 {
    private RequestData requestData;
    private boolean registered;
    private boolean accountVerified;
    private boolean registering;
    private boolean savedPinEnabled;
    private boolean statusAvailable = true;
    private int pinStatus = -1;
    private int pinLength = 6;
    private String pin;

    private final MutableLiveData<ErrorCode> userInfoResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> statusResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> pinStatusData = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> submitResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> verifyResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> response = new MutableLiveData<>();
    private final SingleLiveEvent<ErrorMessage> errorData = new SingleLiveEvent<>();
    private final MutableLiveData<ErrorCode> responseData = new MutableLiveData<>();

    public OnBoardingViewModel(Application application) {
        super(application);
    }

    public void setRequestData(RequestData requestData) {
        this.requestData = requestData;
        this.registered = registered || requestData.isExistingUser();
    }

    public boolean isRegistered() {
        return registered;
    }

    /** An existing osta user has the bank account linked. */
    public boolean isAccountLinked() {
        return registered;
    }

    public boolean isAccountVerified() {
        return accountVerified;
    }

    public void setRegistering(boolean registering) {
        this.registering = registering;
    }

    public void setSavedPinEnabled(boolean savedPinEnabled) {
        this.savedPinEnabled = savedPinEnabled;
    }

    public boolean isSavedPinEnabled() {
        return savedPinEnabled;
    }

    public void setStatusAvailable(boolean statusAvailable) {
        this.statusAvailable = statusAvailable;
    }

    public int getPinStatus() {
        return pinStatus;
    }

    public void setPinStatus(int pinStatus) {
        this.pinStatus = pinStatus;
    }

    public int getPinLength() {
        return pinLength;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    private ErrorCode failure(Response result) {
        return ErrorHandler.resultFromCall(getContext(), result);
    }

    private void onError(Throwable throwable, MutableLiveData<ErrorCode> target) {
        hideLoading();
        ErrorCode errorCode = ErrorCode.NO_RESPONSE;
        errorCode.setErrorMessage(throwable.getMessage());
        target.postValue(errorCode);
    }

    /** Checks the bank's user with the osta server (checkExistingUser). */
    @SuppressLint("CheckResult")
    public void loadUserInfo() {
        showLoading();
        getApiService().updateUserProfile(requestData)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        Object existing = ((Map<?, ?>) result.body()).get("isExistingUser");
                        registered = existing instanceof Number && ((Number) existing).intValue() == 1;
                        userInfoResult.postValue(ErrorCode.SUCCESS);
                    } else {
                        userInfoResult.postValue(failure(result));
                    }
                }, throwable -> onError(throwable, userInfoResult));
    }

    /** Reads the PIN settings of the user (tpin/info) for the activity. */
    public void checkStatus() {
        readPinStatus(statusResult);
    }

    /** Reads the PIN settings of the user (tpin/info) for the PIN screen. */
    public void fetchPinStatus() {
        readPinStatus(pinStatusData);
    }

    @SuppressLint("CheckResult")
    private void readPinStatus(MutableLiveData<ErrorCode> target) {
        showLoading();
        getApiService().fetchCustomerFlags(requestData.getUserInfo().getMobile(), requestData.getAccountDetails().getAccountNumber())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        List<Integer> settings = ErrorHandler.parsePinSettingsMap(result.body());
                        if (settings != null) {
                            pinStatus = settings.get(0);
                            pinLength = settings.get(1);
                        }
                        registered = true;
                        target.postValue(ErrorCode.SUCCESS);
                    } else {
                        List<Integer> settings = ErrorHandler.parsePinSettings(result);
                        if (settings != null) {
                            pinStatus = settings.get(0);
                            pinLength = settings.get(1);
                        }
                        target.postValue(failure(result));
                    }
                }, throwable -> onError(throwable, target));
    }

    /** Checks the entered PIN; a good one is kept for {@link #verify()}. */
    public void submitPin(boolean isRegistered, String pin, int pinLength) {
        this.registered = isRegistered;
        if (pin == null || pin.length() != pinLength || !pin.matches("[0-9]+")) {
            ErrorMessage.INVALID_PIN.setErrorMessage(getContext().getString(ErrorMessage.INVALID_PIN.getError()));
            submitResult.postValue(ErrorMessage.INVALID_PIN);
            errorData.postValue(ErrorMessage.INVALID_PIN);
            return;
        }
        this.pin = pin;
        this.pinLength = pinLength;
        submitResult.postValue(ErrorMessage.NONE);
    }

    /**
     * Sends the kept PIN: a TPIN registration links the bank account, a registered user logs in,
     * anyone else is registered.
     */
    @SuppressLint("CheckResult")
    public void verify() {
        showLoading();
        if (registering) {
            getApiService().linkBankAccount(pin, requestData.getAccountDetails().getBankCifNo(), requestData)
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                        hideLoading();
                        registering = false; // set again by the next TPIN submit
                        response.postValue(result.isSuccessful() ? ErrorCode.SUCCESS : failure(result));
                    }, throwable -> onError(throwable, response));
        } else if (registered) {
            getApiService().registerUser(pinStatus == 1 ? 1 : 0, requestData, pin)
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onLogin, throwable -> onError(throwable, verifyResult));
        } else {
            getApiService().verifyBankUser(pinStatus == 1 ? 1 : 0, pinLength, requestData, pin,
                            requestData.getAccountDetails().getAccountNumber(), null, null, "1",
                            requestData.getAccountDetails().getBankReferenceId(), "0")
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                        if (result.isSuccessful()) {
                            // a new user is registered: he now logs in with the same PIN
                            registered = true;
                            verify();
                        } else {
                            hideLoading();
                            verifyResult.postValue(failure(result));
                        }
                    }, throwable -> onError(throwable, verifyResult));
        }
    }

    private void onLogin(Response<Object> result) {
        hideLoading();
        if (result.isSuccessful()) {
            Object authorization = ((Map<?, ?>) result.body()).get("authorization");
            BaseApiClient.setSession(getContext(), authorization == null ? null : String.valueOf(authorization), null);
            registered = true;
            accountVerified = true;
            verifyResult.postValue(ErrorCode.SUCCESS);
        } else {
            verifyResult.postValue(failure(result));
        }
    }

    /** The bank account was linked by TPIN: the user now logs in with it. */
    public void onBankAccountAdded() {
        registering = false;
        registered = true;
        verify();
    }

    public MutableLiveData<ErrorCode> getUserInfoResult() {
        return userInfoResult;
    }

    public MutableLiveData<ErrorCode> getStatusResult() {
        return statusResult;
    }

    public MutableLiveData<ErrorCode> getPinStatusData() {
        return pinStatusData;
    }

    public MutableLiveData<ErrorMessage> getSubmitResult() {
        return submitResult;
    }

    public MutableLiveData<ErrorCode> getVerifyResult() {
        return verifyResult;
    }

    /** The result of linking the bank account by TPIN (B-016 / B-046 when added). */
    public MutableLiveData<ErrorCode> getResponse() {
        return response;
    }

    public SingleLiveEvent<ErrorMessage> getErrorData() {
        return errorData;
    }

    /**
     * The PIN fragments' own result stream. The login result itself goes to
     * {@link #getVerifyResult()}, which the activity handles (profile update, then home).
     */
    public MutableLiveData<ErrorCode> getResponseData() {
        return responseData;
    }

    /** The PIN check of {@link #submitPin}: NONE when the PIN is good, else its error. */
    public MutableLiveData<ErrorMessage> getFailureData() {
        return submitResult;
    }
}
