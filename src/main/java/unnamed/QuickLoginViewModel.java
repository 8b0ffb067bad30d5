/*
 * Sends the PIN, the device's stored mobile number and the role to the API on an IO thread, and
 * reports the outcome as an ErrorCode through quickLoginResponse; the loading state comes from
 * BaseViewModel2.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;

/**
 * Registers the quick-login PIN of the signed-in user for this device (user/login/pin with the
 * Device-Key header).
 */
public class QuickLoginViewModel extends BaseViewModel2 {
    private final MutableLiveData<ErrorCode> quickLoginResponse = new MutableLiveData<>();

    public QuickLoginViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void registerPin(String pin, String role) {
        showLoading();
        getApiService().registerDevice(pin, DeviceInfoProvider.getInstance().getMobileNumber(), role)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    // postValue, not setValue, because this callback runs on the IO thread.
                    // ErrorHandler maps a non-successful reply, while a failed call posts
                    // NO_RESPONSE.
                    quickLoginResponse.postValue(result.isSuccessful()
                            ? ErrorCode.SUCCESS : ErrorHandler.resultFromCall(getContext(), result));
                }, throwable -> {
                    hideLoading();
                    quickLoginResponse.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public MutableLiveData<LoadState> getQuickLoginStatus() {
        return getLoadState();
    }

    public MutableLiveData<ErrorCode> getQuickLoginResponse() {
        return quickLoginResponse;
    }
}
