/*
 * Sends the stored params map through getApiService().submitRequest and reports the outcome as
 * SUCCESS or FAILURE on statusLiveData. refreshSession sends whatever map setParams last
 * installed, or an empty map before that.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.MutableLiveData;

import android.annotation.SuppressLint;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class SessionViewModel extends BaseViewModel2
{
    private Map<String, Object> params;
    private final MutableLiveData<ErrorCode> statusLiveData;

    public SessionViewModel(final Application application) {
        super(application);
        this.params = new HashMap<>();
        this.statusLiveData = new MutableLiveData<>();
    }

    @SuppressLint("CheckResult")
    public void refreshSession() {
        // The status reads AppSession once the call has completed; errors are posted as failures.
        getApiService().submitRequest(this.getParams()).subscribeOn(Schedulers.io()).subscribe(result -> {
            if (AppSession.getInstance().getSession() == null) {
                this.statusLiveData.postValue(ErrorCode.FAILURE);
            }
            else {
                this.statusLiveData.postValue(ErrorCode.SUCCESS);
            }
        }, throwable -> {
            // An error in the call is reported as FAILURE rather than left without a status.
            throwable.printStackTrace();
            this.statusLiveData.postValue(ErrorCode.FAILURE);
        });
    }

    public MutableLiveData<ErrorCode> getStatusLiveData() {
        return this.statusLiveData;
    }

    public Map<String, Object> getParams() {
        return this.params;
    }

    /**
     * Keeps the caller's map itself and rewrites its context entry in place; String.valueOf turns
     * the current value into text, so a missing key reaches parseJsonMap as "null".
     */
    public void setParams(final Map<String, Object> params) {
        this.params = params;
        params.put("context", UiUtils.parseJsonMap(String.valueOf(params.get("context"))));
    }
}
