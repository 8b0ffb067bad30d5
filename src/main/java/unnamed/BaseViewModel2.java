package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Base of the osta view models: the osta server client, and the loading, progress and result
 * states that the screens observe. The network results arrive on an Rx worker thread, so the
 * states are posted.
 */
public class BaseViewModel2 extends AndroidViewModel {
    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    private final MutableLiveData<LoadState> progressState = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> status = new MutableLiveData<>();

    public BaseViewModel2(@NonNull Application application) {
        super(application);
    }

    public OstaService getApiService() {
        return OstaService.getInstance(getApplication());
    }

    public Context getContext() {
        return getApplication();
    }

    protected void showLoading() {
        loadState.postValue(LoadState.LOADING);
    }

    protected void hideLoading() {
        loadState.postValue(LoadState.LOADED);
    }

    protected void showProgress() {
        progressState.postValue(LoadState.LOADING);
    }

    protected void hideProgress() {
        progressState.postValue(LoadState.LOADED);
    }

    protected void postStatus(ErrorCode errorCode) {
        status.postValue(errorCode);
    }

    public MutableLiveData<LoadState> getLoadState() {
        return loadState;
    }

    public MutableLiveData<LoadState> getLoadingState() {
        return loadState;
    }

    public MutableLiveData<LoadState> getProgressState() {
        return progressState;
    }

    public MutableLiveData<ErrorCode> getStatus() {
        return status;
    }
}
