/*
 * Sends a request built from a JSON object through the API service on an IO thread and reports the
 * outcome. The body of a successful response is stored and posted to rechargeLiveData, while an
 * unsuccessful response is turned into a ReceiptParam and an error status. Every handler,
 * including the one for a thrown error, re-enables FlagHolder and dismisses the loader and
 * progress that requestRecharge started.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;
import androidx.lifecycle.MutableLiveData;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.rensanor.ostabase.processosta.recharge.model.ReceiptParam;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;

import org.json.JSONObject;

public class RechargeViewModel3 extends BaseViewModel2 {
    private final MutableLiveData<RechargeData> rechargeLiveData;
    private RechargeData rechargeData;
    private ReceiptParam receiptParam;

    public RechargeViewModel3(Application application) {
        super(application);
        this.rechargeLiveData = new MutableLiveData<>();
        this.receiptParam = new ReceiptParam();
    }

    private void handleRechargeResult(Response result) throws Exception {
        FlagHolder.setEnabled(true);
        AppUtils.dismissLoader();
        hideProgress();
        if (result.isSuccessful()) {
            // postValue is used because this callback runs on the IO scheduler, with no switch to
            // the main thread.
            this.rechargeData = (RechargeData) result.body();
            Log.d("billModel_amount", String.valueOf(this.rechargeData.getTransactionStatusforBBPS()));
            getRechargeLiveData().postValue(this.rechargeData);
            return;
        }
        AppUtils.setLoggingEnabled(true);
        this.receiptParam = ErrorHandler.parseReceiptParam(getContext(), result);
        postStatus(ErrorHandler.resultFromCall(getContext(), result));
    }

    /**
     * The error is used only to clear the loading state; no status is posted and rechargeData is
     * left unchanged.
     */
    private void handleRechargeError(Throwable th) throws Exception {
        FlagHolder.setEnabled(true);
        AppUtils.dismissLoader();
        hideProgress();
    }

    @SuppressLint({"CheckResult"})
    public void requestRecharge(JSONObject requestJson, Context context) {
        // The loader shown here is dismissed by whichever handler runs.
        AppUtils.showLoader(context);
        getApiService().fetchRechargeHistory(UiUtils.parseJsonMap(requestJson.toString())).subscribeOn(Schedulers.io()).subscribe(result -> handleRechargeResult(result), th -> handleRechargeError(th));
    }

    public MutableLiveData<RechargeData> getRechargeLiveData() {
        return this.rechargeLiveData;
    }

    public ReceiptParam getReceiptParam() {
        return this.receiptParam;
    }
}
