package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.Profile;

import java.util.HashMap;
import java.util.Map;

public class ProfileViewModel extends BaseViewModel2
{
    private ProfileFlowType flowType;
    protected SingleLiveEvent<ErrorMessage> fnameError = new SingleLiveEvent<ErrorMessage>();
    protected SingleLiveEvent<ErrorMessage> lnameError = new SingleLiveEvent<ErrorMessage>();
    protected SingleLiveEvent<ErrorMessage> emailError = new SingleLiveEvent<ErrorMessage>();
    protected SingleLiveEvent<ErrorMessage> phoneError = new SingleLiveEvent<ErrorMessage>();
    protected SingleLiveEvent<ErrorMessage> oldPhoneError = new SingleLiveEvent<ErrorMessage>();
    protected SingleLiveEvent<ErrorMessage> profileError = new SingleLiveEvent<ErrorMessage>();
    private Profile profile;
    /**
     * Never cleared in this class, so keys from earlier calls are sent again by later submits.
     */
    private final Map<String, Object> params = new HashMap<String, Object>();
    private AccountDetails accountDetails;

    public ProfileViewModel(final Application application) {
        super(application);
    }

    /**
     * A failed status that ResponseParser does not treat as an error leaves the status unchanged;
     * loading is hidden in every case.
     */
    private void handleResponse(final ApiResult r) throws Exception {
        hideLoading();
        if (r.isSuccess()) {
            setStatus(ErrorCode.SUCCESS);
        }
        else if (ResponseParser.isErrorStatus(r.getStatus())) {
            final ErrorCode e = ResponseParser.resultFromCall(getAppContext(), r);
            setStatus(e);
        }
    }

    /**
     * Failures only hide loading; no status or error event is set.
     */
    private void handleError(final Throwable t) throws Exception {
        hideLoading();
    }

    public void setAccountDetails(final AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    @SuppressLint("CheckResult")
    public void submitAccountDetails() {
        final Map<String, Object> subparams = new ParamMap<>();
        // setAccountDetails must have been called first; a null accountDetails throws here.
        subparams.put("bankReferenceId", this.accountDetails.getBankReferenceId());
        subparams.put("accountId", this.accountDetails.getAccountNumber());
        subparams.put("cif", this.accountDetails.getBankCifNo());
        this.params.put("accountDetails", subparams);
        this.params.put("tnc", "true");
        this.params.put("isOauthRequest", "1");
        this.params.put("source", "1");
        showLoading();
        getApiService().updateProfile(this.params).A(ServiceHolder2.getInstance()).x(r -> handleResponse(r), t -> handleError(t));
    }

    public void updatePhoneNumber(final String phoneNumber) {
        if (!InputValidator.isNotEmpty(phoneNumber)) {
            this.getOldPhoneError().l(ErrorMessage.EMPTY_FIELD);
        }
        else if (!InputValidator.isValidMobile(phoneNumber)) {
            this.getOldPhoneError().l(ErrorMessage.INVALID_MOBILE);
        }
        else {
            // Sent together with whatever earlier calls left in params.
            params.put("oldPhonenum", phoneNumber);
            submitAccountDetails();
        }
    }

    public void validateAndUpdateProfile(final String fname, final String lname, final String emailId, final String phoneNumber) {
        if (!InputValidator.isNotEmpty(fname)) {
            this.getFnameError().l(ErrorMessage.EMPTY_FIELD);
        }
        else if (!InputValidator.isNotEmpty(lname)) {
            this.getLnameError().l(ErrorMessage.EMPTY_FIELD);
        }
        else if (!InputValidator.isNotEmpty(emailId)) {
            this.getEmailError().l(ErrorMessage.EMPTY_FIELD);
        }
        else if (!InputValidator.isValidEmail(emailId)) {
            this.getEmailError().l(ErrorMessage.INVALID_EMAIL);
        }
        else {
            // Profile fields are compared ignoring case, so a change of case alone is not sent;
            // the profile's names and email must be non-null.
            if (!this.getProfile().getFname().equalsIgnoreCase(fname)) {
                this.flowType = ProfileFlowType.PROFILE;
                this.params.put("fname", fname);
            }
            if (!this.getProfile().getLname().equalsIgnoreCase(lname)) {
                this.flowType = ProfileFlowType.PROFILE;
                this.params.put("lname", lname);
            }
            if (!this.getProfile().getEmail().equalsIgnoreCase(emailId)) {
                // The last matching change decides flowType: email over names, and a valid phone
                // over both.
                this.flowType = ProfileFlowType.EMAIL;
                this.params.put("email", emailId);
            }
            // With no phone, the submit happens only if params is non-empty, and leftover keys
            // from earlier calls count too.
            if (!InputValidator.isNotEmpty(phoneNumber)) {
                if (this.params.isEmpty()) {
                    this.getProfileError().l(ErrorMessage.INVALID_PROFILE);
                    return;
                }
                this.submitAccountDetails();
            }
            else if (!InputValidator.isValidMobile(phoneNumber)) {
                this.getPhoneError().l(ErrorMessage.INVALID_MOBILE);
            }
            else {
                // This branch does not submit; it only stores the new number and clears the phone
                // error.
                this.flowType = ProfileFlowType.PHONE;
                this.params.put("phonenum", phoneNumber);
                getPhoneError().l(ErrorMessage.NONE);
            }
        }
    }

    public void updateProfile(final String fname, final String lname, final String emailId, final String phoneNumber) {
        if (InputValidator.isNotEmpty(fname)) {
            this.params.put("fname", fname);
        }
        if (InputValidator.isNotEmpty(lname)) {
            this.params.put("lname", lname);
        }
        if (InputValidator.isNotEmpty(emailId)) {
            this.params.put("email", emailId);
        }
        if (InputValidator.isNotEmpty(phoneNumber)) {
            // The stored number from UserPreferences is sent as the old number alongside the new
            // one.
            this.params.put("oldPhonenum", UserPreferences.getInstance().getPhoneNumber());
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
        if (profile == null) profile = AppSession.getInstance().getProfile();
        return AppSession.getInstance().getProfile();
    }

    public ProfileFlowType getFlowType() {
        return this.flowType;
    }

    public SingleLiveEvent<ErrorMessage> getProfileError() {
        return this.profileError;
    }
}
