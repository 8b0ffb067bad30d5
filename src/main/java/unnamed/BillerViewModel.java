/*
 * Each request method shows loading, runs the service call on the Rx io scheduler and hides
 * loading on both success and failure. It then posts to its own LiveData pair: fetchBillers to
 * billersLiveData or errorLiveData, loadBillers to billerList and responseStatus, recharge to
 * rechargeData or error. No result is switched to the main thread, so every value goes through
 * postValue. recharge also keeps a receipt, read with getReceipt once an error is seen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.recharge.model.BBPSInputFieldModel;
import com.rensanor.ostabase.processosta.recharge.model.ReceiptParam;
import com.rensanor.ostabase.processosta.recharge.model.RechargeBillerModel;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;

import org.json.JSONObject;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The billers: the operators of a recharge service (recharge/operator), the BBPS billers of a
 * category (bill/providers), and paying a bill at once (bill/quick/payment).
 */
public class BillerViewModel extends BaseViewModel2 {
    /**
     * Set only by recharge: the receipt parsed from a refused reply, or null when no reply came.
     */
    private ReceiptParam receipt;
    private final MutableLiveData<List<RechargeBillerModel>> billersLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<BBPSInputFieldModel>> billerList = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> responseStatus = new MutableLiveData<>();
    private final MutableLiveData<RechargeData> rechargeData = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> error = new MutableLiveData<>();

    public BillerViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void fetchBillers(String serviceCode, Activity activity) {
        showLoading();
        // Results arrive on an io thread, hence postValue rather than setValue.
        getApiService().getRechargeBillers(serviceCode)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        billersLiveData.postValue(result.body());
                    } else {
                        // A reply that came but failed is turned into an ErrorCode by
                        // ErrorHandler.resultFromCall from the reply itself.
                        errorLiveData.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    // The message is set on the shared NO_RESPONSE constant before posting, so an
                    // observer reading it gets the app's no-response text.
                    ErrorCode.NO_RESPONSE.setErrorMessage(getContext().getString(R.string.no_response_message));
                    errorLiveData.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    @SuppressLint("CheckResult")
    public void loadBillers(String category, Activity activity) {
        showLoading();
        getApiService().fetchBbpsFields(category)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        billerList.postValue(result.body());
                        // SUCCESS is posted right after the list, both from this io thread and in
                        // that order.
                        responseStatus.postValue(ErrorCode.SUCCESS);
                    } else {
                        responseStatus.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    ErrorCode.NO_RESPONSE.setErrorMessage(getContext().getString(R.string.no_response_message));
                    responseStatus.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    @SuppressLint("CheckResult")
    public void recharge(JSONObject params, Activity activity) {
        showLoading();
        // The JSON object is sent as the map that UiUtils.parseJsonMap builds from its text.
        getApiService().fetchRechargeHistory(UiUtils.parseJsonMap(params.toString()))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        rechargeData.postValue(result.body());
                    } else {
                        // The receipt is stored before the error is posted, so an observer
                        // reacting to error finds it through getReceipt.
                        receipt = ErrorHandler.parseReceiptParam(getContext(), result);
                        error.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    // No reply, so no receipt: an earlier refusal's receipt is not shown for this one.
                    receipt = null;
                    ErrorCode.NO_RESPONSE.setErrorMessage(getContext().getString(R.string.no_response_message));
                    error.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public ReceiptParam getReceipt() {
        return receipt;
    }

    /**
     * Filled by fetchBillers; its failures go to errorLiveData instead.
     */
    public MutableLiveData<List<RechargeBillerModel>> getBillersLiveData() {
        return billersLiveData;
    }

    /**
     * Filled only by loadBillers; responseStatus tells whether the load succeeded.
     */
    public MutableLiveData<List<BBPSInputFieldModel>> getBillerList() {
        return billerList;
    }

    public MutableLiveData<ErrorCode> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<ErrorCode> getResponseStatus() {
        return responseStatus;
    }

    public MutableLiveData<RechargeData> getRechargeData() {
        return rechargeData;
    }

    public MutableLiveData<ErrorCode> getError() {
        return error;
    }
}
