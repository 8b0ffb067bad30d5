/*
 * Passes an osta, its usage type and its category id to the API's fetchOstaUsage on the io
 * scheduler. Every attempt posts one ErrorCode to result: SUCCESS, the code mapped from a
 * non-successful reply, or NO_RESPONSE when the call fails outright.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;

/**
 * Changes how an osta is used: its usage type and spending category.
 */
public class EditOstaViewModel extends BaseViewModel2 {
    private final MutableLiveData<ErrorCode> result = new MutableLiveData<>();

    public EditOstaViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void updateOsta(String osta, String usageType, String usageCategoryId) {
        showLoading();
        getApiService().fetchOstaUsage(osta, usageType, usageCategoryId)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    // postValue is used because this callback runs on the io thread, and the
                    // loading indicator is hidden on both paths before the result is posted.
                    result.postValue(response.isSuccessful() ? ErrorCode.SUCCESS : ErrorHandler.resultFromCall(getContext(), response));
                }, throwable -> {
                    hideLoading();
                    result.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public MutableLiveData<ErrorCode> getResult() {
        return result;
    }
}
