/*
 * Loads the recharge plans for a service provider code and circle code on an io thread. It
 * publishes either the plan list or an ErrorCode through two LiveData that the screen observes.
 * Loading is shown before the call and hidden on each outcome.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.processosta.recharge.model.ViewPlansModel;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The recharge plans of an operator in a circle (recharge/plans).
 */
public class PlansViewModel extends BaseViewModel2 {
    private final MutableLiveData<List<ViewPlansModel>> plansLiveData = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> errorLiveData = new MutableLiveData<>();

    public PlansViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void fetchPlans(Activity activity, String serviceProviderCode, String circleCode) {
        showLoading();
        getApiService().fetchViewPlans(serviceProviderCode, circleCode)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    // With subscribeOn and no observeOn, both callbacks run on the io thread,
                    // which is why the results are posted rather than set.
                    hideLoading();
                    if (result.isSuccessful()) {
                        plansLiveData.postValue(result.body());
                    } else {
                        // A non-successful response is turned into an ErrorCode by
                        // ErrorHandler.resultFromCall, using this view model's context.
                        errorLiveData.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    // Any throwable from the call maps to NO_RESPONSE, and the throwable's own
                    // details are not kept.
                    errorLiveData.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public MutableLiveData<List<ViewPlansModel>> getPlansLiveData() {
        return plansLiveData;
    }

    public MutableLiveData<ErrorCode> getErrorLiveData() {
        return errorLiveData;
    }
}
