/*
 * Loads the circles for a service provider code on an IO thread and reports the outcome through
 * two LiveData objects. The list goes to one on success; an ErrorCode goes to the other on an
 * unsuccessful reply or a failed call. Loading is shown before the request and hidden on every
 * path. Results are posted with postValue because, without observeOn, the callbacks run on the IO
 * thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.processosta.recharge.model.CircleModel;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The telecom circles an operator serves (recharge/circle).
 */
public class CircleViewModel extends BaseViewModel2 {
    private final MutableLiveData<List<CircleModel>> circlesLiveData = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> errorLiveData = new MutableLiveData<>();

    public CircleViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void fetchCircles(Activity activity, String serviceProviderCode) {
        showLoading();
        getApiService().fetchCircles(serviceProviderCode)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        circlesLiveData.postValue(result.body());
                    } else {
                        // ErrorHandler.resultFromCall turns the unsuccessful response into an
                        // ErrorCode. A thrown error, such as a failed connection, is reported as
                        // NO_RESPONSE instead.
                        errorLiveData.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    errorLiveData.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public MutableLiveData<List<CircleModel>> getCirclesLiveData() {
        return circlesLiveData;
    }

    public MutableLiveData<ErrorCode> getErrorLiveData() {
        return errorLiveData;
    }
}
