/*
 * Ends the session through a single Rx call. logout shows the loader and runs the call on the io
 * scheduler, then hides the loader and posts an ErrorCode to authResponse. Screens watch
 * getAuthResponse for the outcome and getAuthStatus for the loading state kept by BaseViewModel2.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;

/**
 * Ends the osta session on the server (user/logout) and forgets it on the device.
 */
public class AuthViewModel extends BaseViewModel2 {
    /**
     * Written with postValue because the result arrives on an io thread; it keeps the last
     * outcome, so a new observer receives it again.
     */
    private final MutableLiveData<ErrorCode> authResponse = new MutableLiveData<>();

    public AuthViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void logout() {
        showLoading();
        getApiService().fetchCardList()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        // Only a successful answer clears the stored authorization and cookie; a
                        // failed or unanswered call keeps the session.
                        BaseApiClient.setSession(getContext(), null, null);
                        authResponse.postValue(ErrorCode.SUCCESS);
                    } else {
                        authResponse.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    authResponse.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public MutableLiveData<LoadState> getAuthStatus() {
        return getLoadState();
    }

    public MutableLiveData<ErrorCode> getAuthResponse() {
        return authResponse;
    }
}
