/*
 * Sends the bill-payment parameters to the API and reports the outcome through two LiveData: the
 * reply body on success, or an ErrorCode otherwise. A refused reply also leaves a parsed receipt
 * in a plain field, which a caller reads with getReceipt once the error arrives.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.recharge.model.ReceiptParam;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;

import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

/**
 * Pays a fetched BBPS bill (bill/pay); a refused payment keeps the receipt the server sent with
 * its error.
 */
public class PayBillViewModel extends BaseViewModel2 {
    /**
     * Not LiveData: it is set just before the error is posted.
     */
    private ReceiptParam receipt;
    private final MutableLiveData<RechargeData> rechargeData = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> error = new MutableLiveData<>();

    public PayBillViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void payBill(JSONObject params, Activity activity) {
        showLoading();
        // The JSON is turned into a map for the call; with no observeOn, results arrive on the io
        // thread, hence postValue.
        getApiService().fetchRechargeDataByFilter(UiUtils.parseJsonMap(params.toString()))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        rechargeData.postValue(result.body());
                    } else {
                        // Parsed before the error is posted, so an observer reacting to the error
                        // already finds this reply's receipt.
                        receipt = ErrorHandler.parseReceiptParam(getContext(), result);
                        error.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    // No reply, so no receipt: an earlier refusal's receipt is not shown for this one.
                    receipt = null;
                    // The text is written into the shared NO_RESPONSE constant before posting, so
                    // observers read it from there.
                    ErrorCode.NO_RESPONSE.setErrorMessage(getContext().getString(R.string.no_response_message));
                    error.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public ReceiptParam getReceipt() {
        return receipt;
    }

    public MutableLiveData<RechargeData> getRechargeData() {
        return rechargeData;
    }

    public MutableLiveData<ErrorCode> getError() {
        return error;
    }
}
