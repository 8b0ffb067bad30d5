/*
 * Backs the profile screens. It validates edits, collects the fields to change in the shared
 * params map, and sends that map through getApiService().verifyEmail in submitAccountDetails; the
 * outcome reaches observers as an ErrorCode through the inherited status. setAccountDetails must
 * come before any submit, because submitAccountDetails reads accountDetails directly.
 * validateAndUpdateProfile clears params and records the changed fields; with a valid new phone it
 * stops without sending, and a later verifyOtp adds the code and submits everything kept.
 * Validation failures go to the matching SingleLiveEvent.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.Profile;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Map;

public class ProfileViewModel extends BaseViewModel2
{
    /**
     * Set by validateAndUpdateProfile to the last kind of change found, checked in the order
     * names, email, phone, so a changed name plus a changed email gives EMAIL; it keeps its old
     * value when nothing changed.
     */
    private ProfileFlowType flowType;
    protected SingleLiveEvent<ErrorMessage> fnameError = new SingleLiveEvent<ErrorMessage>();
    protected SingleLiveEvent<ErrorMessage> lnameError = new SingleLiveEvent<ErrorMessage>();
    protected SingleLiveEvent<ErrorMessage> emailError = new SingleLiveEvent<ErrorMessage>();
    protected SingleLiveEvent<ErrorMessage> phoneError = new SingleLiveEvent<ErrorMessage>();
    protected SingleLiveEvent<ErrorMessage> oldPhoneError = new SingleLiveEvent<ErrorMessage>();
    protected SingleLiveEvent<ErrorMessage> profileError = new SingleLiveEvent<ErrorMessage>();
    private Profile profile;
    /**
     * Cleared when a profile edit is validated; otherwise keys from earlier calls are sent again by later submits.
     */
    private final Map<String, Object> params = new HashMap<String, Object>();
    private AccountDetails accountDetails;
    protected SingleLiveEvent<ErrorMessage> otpError = new SingleLiveEvent<ErrorMessage>();
    private final MutableLiveData<Profile> profileData = new MutableLiveData<Profile>();
    private Bitmap avatar;

    public ProfileViewModel(final Application application) {
        super(application);
    }

    /**
     * Hides loading first. A successful response posts SUCCESS, a failure accepted by
     * ErrorHandler.isErrorStatus posts the code from resultFromCall, and any other failure posts
     * nothing.
     */
    private void handleResponse(final Response r) throws Exception {
        hideLoading();
        if (r.isSuccessful()) {
            postStatus(ErrorCode.SUCCESS);
        }
        else if (ErrorHandler.isErrorStatus(r.code())) {
            final ErrorCode e = ErrorHandler.resultFromCall(getContext(), r);
            postStatus(e);
        }
    }

    /**
     * Only hides loading, so a network error leaves the status unchanged.
     */
    private void handleError(final Throwable t) throws Exception {
        hideLoading();
    }

    public void setAccountDetails(final AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    /**
     * Each call writes the accountDetails submap and the four fixed flags into params, overwriting
     * earlier values, and also sends every other key already in the map. subscribeOn without
     * observeOn runs both callbacks on an io thread.
     */
    @SuppressLint("CheckResult")
    public void submitAccountDetails() {
        final Map<String, Object> subparams = new ParamMap<>();
        subparams.put("bankReferenceId", this.accountDetails.getBankReferenceId());
        subparams.put("accountId", this.accountDetails.getAccountNumber());
        subparams.put("cif", this.accountDetails.getBankCifNo());
        this.params.put("accountDetails", subparams);
        this.params.put("tnc", "true");
        this.params.put("isOauthRequest", "1");
        this.params.put("source", "1");
        showLoading();
        getApiService().verifyEmail(this.params).subscribeOn(Schedulers.io()).subscribe(r -> handleResponse(r), t -> handleError(t));
    }

    /**
     * Validates in order and posts only the first failure to oldPhoneError; a valid number is
     * stored as oldPhonenum and submitted along with whatever params already holds.
     */
    public void updatePhoneNumber(final String phoneNumber) {
        if (!ValidationUtils.isNotEmpty(phoneNumber)) {
            this.getOldPhoneError().postValue(ErrorMessage.EMPTY_FIELD);
        }
        else if (!ValidationUtils.isValidMobile(phoneNumber)) {
            this.getOldPhoneError().postValue(ErrorMessage.INVALID_MOBILE);
        }
        else {
            params.put("oldPhonenum", phoneNumber);
            submitAccountDetails();
        }
    }

    /**
     * Only the first failing check posts an error; for example, an empty fname together with a bad
     * email posts EMPTY_FIELD to fnameError alone.
     */
    public void validateAndUpdateProfile(final String fname, final String lname, final String emailId, final String phoneNumber) {
        if (!ValidationUtils.isNotEmpty(fname)) {
            this.getFnameError().postValue(ErrorMessage.EMPTY_FIELD);
        }
        else if (!ValidationUtils.isNotEmpty(lname)) {
            this.getLnameError().postValue(ErrorMessage.EMPTY_FIELD);
        }
        else if (!ValidationUtils.isNotEmpty(emailId)) {
            this.getEmailError().postValue(ErrorMessage.EMPTY_FIELD);
        }
        else if (!ValidationUtils.isValidEmail(emailId)) {
            this.getEmailError().postValue(ErrorMessage.INVALID_EMAIL);
        }
        else {
            this.params.clear();
            // Comparisons ignore case, so changing "ann" to "Ann" adds nothing to params.
            if (!this.getProfile().getFname().equalsIgnoreCase(fname)) {
                this.flowType = ProfileFlowType.PROFILE;
                this.params.put("fname", fname);
            }
            if (!this.getProfile().getLname().equalsIgnoreCase(lname)) {
                this.flowType = ProfileFlowType.PROFILE;
                this.params.put("lname", lname);
            }
            if (!this.getProfile().getEmail().equalsIgnoreCase(emailId)) {
                this.flowType = ProfileFlowType.EMAIL;
                this.params.put("email", emailId);
            }
            // With no phone, the submit happens only if params is non-empty.
            if (!ValidationUtils.isNotEmpty(phoneNumber)) {
                if (this.params.isEmpty()) {
                    this.getProfileError().postValue(ErrorMessage.INVALID_PROFILE);
                    return;
                }
                this.submitAccountDetails();
            }
            else if (!ValidationUtils.isValidMobile(phoneNumber)) {
                this.getPhoneError().postValue(ErrorMessage.INVALID_MOBILE);
            }
            else {
                // Unlike the other fields, the phone is not compared with the profile, so any
                // valid number lands here; it is stored but not sent until verifyOtp submits it
                // with the kept changes.
                this.flowType = ProfileFlowType.PHONE;
                this.params.put("phonenum", phoneNumber);
                getPhoneError().postValue(ErrorMessage.NONE);
            }
        }
    }

    /**
     * Unlike validateAndUpdateProfile, it neither validates nor clears params. Non-empty fields
     * are written over earlier keys, and a new phone also records the device's current number from
     * DeviceInfoProvider as oldPhonenum.
     */
    public void updateProfile(final String fname, final String lname, final String emailId, final String phoneNumber) {
        if (ValidationUtils.isNotEmpty(fname)) {
            this.params.put("fname", fname);
        }
        if (ValidationUtils.isNotEmpty(lname)) {
            this.params.put("lname", lname);
        }
        if (ValidationUtils.isNotEmpty(emailId)) {
            this.params.put("email", emailId);
        }
        if (ValidationUtils.isNotEmpty(phoneNumber)) {
            this.params.put("oldPhonenum", DeviceInfoProvider.getInstance().getMobileNumber());
            this.params.put("phonenum", phoneNumber);
        }
        this.submitAccountDetails();
    }

    public SingleLiveEvent<ErrorMessage> getFnameError() {
        return this.fnameError;
    }

    public SingleLiveEvent<ErrorMessage> getLnameError() {
        return this.lnameError;
    }

    public SingleLiveEvent<ErrorMessage> getEmailError() {
        return this.emailError;
    }

    public SingleLiveEvent<ErrorMessage> getPhoneError() {
        return this.phoneError;
    }

    public SingleLiveEvent<ErrorMessage> getOldPhoneError() {
        return oldPhoneError;
    }

    public Profile getProfile() {
        // Reads and returns the session's profile on every call; the field is filled only the
        // first time.
        if (profile == null) profile = AppSession.getInstance().getProfile();
        return AppSession.getInstance().getProfile();
    }

    public ProfileFlowType getFlowType() {
        return this.flowType;
    }

    public SingleLiveEvent<ErrorMessage> getProfileError() {
        return this.profileError;
    }

    /** Sends the OTP the user got for the new phone number with the kept profile changes. */
    public void verifyOtp(final String otp) {
        // An empty code posts INVALID_OTP and sends nothing; otherwise the otp key joins params
        // before the submit.
        if (!ValidationUtils.isNotEmpty(otp)) {
            this.otpError.postValue(ErrorMessage.INVALID_OTP);
        }
        else {
            this.params.put("otp", otp);
            submitAccountDetails();
        }
    }

    /** The user's profile from the server; it is also kept in the session for later screens. */
    @SuppressLint("CheckResult")
    public MutableLiveData<Profile> getProfileData() {
        // Each call starts a new fetch but returns the same LiveData; a failed or empty response
        // only hides loading and posts nothing.
        showLoading();
        getApiService().fetchProfile().subscribeOn(Schedulers.io()).subscribe(r -> {
            hideLoading();
            if (r.isSuccessful() && r.body() != null) {
                AppSession.getInstance().put(AppSession.PROFILE, r.body());
                profileData.postValue(r.body());
            }
        }, t -> handleError(t));
        return profileData;
    }

    /** Loads the user's QR code image, shown as the profile picture, into the target. */
    public void loadAvatar(final Target target) {
        getApiService().loadUserQrCode(target);
    }

    public void setAvatar(final Bitmap avatar) {
        this.avatar = avatar;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    /**
     * Alias of getFnameError, returning the same event object, just as getLastNameError does for
     * getLnameError.
     */
    public SingleLiveEvent<ErrorMessage> getFirstNameError() {
        return this.fnameError;
    }

    public SingleLiveEvent<ErrorMessage> getLastNameError() {
        return this.lnameError;
    }

    /** NONE when a valid new phone number is kept (the OTP page follows), else its error. */
    public SingleLiveEvent<ErrorMessage> getPhoneResult() {
        return this.phoneError;
    }

    public SingleLiveEvent<ErrorMessage> getOtpError() {
        return this.otpError;
    }

    /**
     * getGeneralError and getUpdateError both return profileError, where validateAndUpdateProfile
     * posts INVALID_PROFILE.
     */
    public SingleLiveEvent<ErrorMessage> getGeneralError() {
        return this.profileError;
    }

    public SingleLiveEvent<ErrorMessage> getUpdateError() {
        return this.profileError;
    }

    /** The server's answer to a profile update. */
    public MutableLiveData<ErrorCode> getResponse() {
        return getStatus();
    }
}
