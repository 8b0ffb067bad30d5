/*
 * Validates a password change on the device and then sends it to the API, reporting the outcome
 * through two LiveData streams that a screen observes. resetPassword checks the current password's
 * length, then the new one's, then that the two differ. It posts the first failing field's error
 * and stops there. Only when all three checks pass does it publish a valid state, show loading and
 * call changePassword on an IO thread. The server's answer arrives later on response.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.R;

import io.reactivex.schedulers.Schedulers;

/**
 * Changes the osta password: the current and the new one (at least 8 characters), which must differ.
 */
public class ResetPwdViewModel extends BaseViewModel2 {
    private final MutableLiveData<FieldErrorState> inputError = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> response = new MutableLiveData<>();

    public ResetPwdViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void resetPassword(String currentPassword, String newPassword) {
        // Lengths count UTF-16 chars, so a 7-char current password fails here and the new password
        // is never checked; a null argument would throw a NullPointerException.
        if (!(currentPassword.length() >= 8)) {
            inputError.setValue(FieldErrorState.error(R.id.currentInput, R.string.error_invalid_password));
            return;
        }
        if (!(newPassword.length() >= 8)) {
            inputError.setValue(FieldErrorState.error(R.id.newInput, R.string.error_invalid_password));
            return;
        }
        if (newPassword.equals(currentPassword)) {
            inputError.setValue(FieldErrorState.error(R.id.newInput, R.string.error_same_password));
            return;
        }
        inputError.setValue(FieldErrorState.valid());
        showLoading();
        getApiService().changePassword(currentPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    // postValue is needed here because this callback runs on the IO thread, while
                    // the setValue calls above run on the calling thread.
                    response.postValue(result.isSuccessful() ? ErrorCode.SUCCESS : ErrorHandler.resultFromCall(getContext(), result));
                }, throwable -> {
                    hideLoading();
                    response.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public MutableLiveData<FieldErrorState> getInputError() {
        return inputError;
    }

    public MutableLiveData<ErrorCode> getResponse() {
        return response;
    }
}
