/*
 * Checks the complaint fields, then sends the ticket on the IO scheduler with the profile's
 * e-mail. A failed check goes to submitResult at once, while the server outcome arrives later on
 * errorState.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.Profile;

import io.reactivex.schedulers.Schedulers;

/**
 * Sends a support request by e-mail (misc/email) from the signed-in user.
 */
public class SupportViewModel extends BaseViewModel2 {
    private final MutableLiveData<ErrorMessage> submitResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> errorState = new MutableLiveData<>();

    public SupportViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void submitSupportComplaint(Activity activity, String category, String subject, String content) {
        // Only subject and content are checked; category is passed on as given. setValue needs the
        // main thread, so this method must be called from it.
        if (!ValidationUtils.isNotEmpty(subject) || !ValidationUtils.isNotEmpty(content)) {
            submitResult.setValue(ErrorMessage.EMPTY_FIELD);
            return;
        }
        Profile profile = AppSession.getInstance().getProfile();
        showLoading();
        // A missing profile sends an empty e-mail instead of stopping the request.
        getApiService().submitSupportTicket(profile == null ? "" : profile.getEmail(), category, subject, content)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    // There is no observeOn, so this runs on an IO thread, hence postValue. A
                    // response that is not successful is turned into a code by ErrorHandler, and a
                    // thrown error becomes NO_RESPONSE.
                    errorState.postValue(result.isSuccessful() ? ErrorCode.SUCCESS : ErrorHandler.resultFromCall(getContext(), result));
                }, throwable -> {
                    hideLoading();
                    errorState.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public MutableLiveData<ErrorMessage> getSubmitResult() {
        return submitResult;
    }

    public MutableLiveData<ErrorCode> getErrorState() {
        return errorState;
    }
}
