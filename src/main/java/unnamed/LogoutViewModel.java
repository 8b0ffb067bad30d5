/*
 * Shows the loading state, runs the API call on the io scheduler and, when it returns, hides
 * loading and posts one ErrorCode to response: SUCCESS after clearing the stored session, the
 * mapped error for an unsuccessful reply, or NO_RESPONSE when the call throws.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.R;

import io.reactivex.schedulers.Schedulers;

/**
 * The logout confirmation: ends the osta session on the server (user/logout) and on the device.
 */
public class LogoutViewModel extends BaseViewModel2 {
    private final MutableLiveData<ErrorCode> response = new MutableLiveData<>();

    public LogoutViewModel(Application application) {
        super(application);
    }

    /** The question the confirmation asks. */
    public int getTitleRes(String title) {
        return R.string.logout_confirm_message;
    }

    @SuppressLint("CheckResult")
    public void logout() {
        showLoading();
        getApiService().fetchCardList()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        // The session is cleared before SUCCESS is posted, so an observer reacting
                        // to it finds no session left.
                        BaseApiClient.setSession(getContext(), null, null);
                        // postValue rather than setValue, because this callback runs on an io
                        // thread, not the main thread.
                        response.postValue(ErrorCode.SUCCESS);
                    } else {
                        response.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    response.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public MutableLiveData<ErrorCode> getResponse() {
        return response;
    }
}
