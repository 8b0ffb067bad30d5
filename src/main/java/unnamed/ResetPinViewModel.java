/*
 * Checks two PIN strings in a fixed order and reports the first failure through inputError. Only
 * when both pass does it call the API on an IO thread and report the result through response.
 * Screens observe both LiveData objects through the two getters.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.R;

import io.reactivex.schedulers.Schedulers;

/**
 * Changes the osta PIN: the current and the new 6-digit PIN, which must differ.
 */
public class ResetPinViewModel extends BaseViewModel2 {
    private final MutableLiveData<FieldErrorState> inputError = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> response = new MutableLiveData<>();

    public ResetPinViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void resetPin(String currentPin, String newPin) {
        // matches() tests the whole string, so it must be exactly six digits: "012345" passes,
        // while "12345" and "1234567" fail. A null PIN throws instead.
        if (!currentPin.matches("[0-9]{6}")) {
            inputError.setValue(FieldErrorState.error(R.id.currentInput, R.string.error_invalid_pin));
            return;
        }
        if (!newPin.matches("[0-9]{6}")) {
            inputError.setValue(FieldErrorState.error(R.id.newInput, R.string.error_invalid_pin));
            return;
        }
        // This runs only after both PINs are valid, so an equal pair reports "same" rather than
        // "invalid".
        if (newPin.equals(currentPin)) {
            inputError.setValue(FieldErrorState.error(R.id.newInput, R.string.error_same_password));
            return;
        }
        // Posting valid clears an error left on either field before the request starts.
        inputError.setValue(FieldErrorState.valid());
        showLoading();
        // Without observeOn, both callbacks run on the IO thread. The returned Disposable is
        // dropped, which the CheckResult suppression covers.
        getApiService().changePin(currentPin, newPin)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    // postValue is needed because this runs off the main thread. A failed HTTP
                    // result is mapped to an ErrorCode by ErrorHandler.
                    response.postValue(result.isSuccessful() ? ErrorCode.SUCCESS : ErrorHandler.resultFromCall(getContext(), result));
                }, throwable -> {
                    hideLoading();
                    // Every thrown error, of any cause, becomes NO_RESPONSE.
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
