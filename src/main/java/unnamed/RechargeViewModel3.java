package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.rensanor.ostabase.processosta.recharge.model.ReceiptParam;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;

import org.json.JSONObject;

public class RechargeViewModel3 extends BaseViewModel2 {
    private final androidx.lifecycle.v<RechargeData> rechargeLiveData;
    private RechargeData rechargeData;
    private ReceiptParam receiptParam;

    public RechargeViewModel3(Application application) {
        super(application);
        this.rechargeLiveData = new androidx.lifecycle.v<>();
        this.receiptParam = new ReceiptParam();
    }

    private void handleRechargeResult(ApiResult result) throws Exception {
        // Runs for both outcomes, so the flag, loader and progress are cleared before the result
        // is examined.
        FlagHolder.setEnabled(true);
        AppUtils.dismissLoader();
        hideProgress();
        if (result.isSuccessful()) {
            // A successful body is kept and published to rechargeLiveData.
            this.rechargeData = (RechargeData) result.body();
            Log.d("billModel_amount", String.valueOf(this.rechargeData.getTransactionStatusforBBPS()));
            getRechargeLiveData().l(this.rechargeData);
            return;
        }
        AppUtils.setLoggingEnabled(true);
        // On failure, the receipt parameters are replaced by those parsed from the error response
        // before the error is shown.
        this.receiptParam = ResponseParser.parseReceiptParam(getAppContext(), result);
        showError(ResponseParser.resultFromCall(getAppContext(), result));
    }

    private void handleRechargeError(Throwable th) throws Exception {
        hideProgress();
    }

    @SuppressLint({"CheckResult"})
    public void requestRecharge(JSONObject requestJson, Context context) {
        AppUtils.showLoader(context);
        // The request JSON is turned into a map through its string form before the call.
        getApiService().getRechargeLiveData(UiUtils.parseJsonMap(requestJson.toString())).subscribeOn(ServiceHolder2.getInstance()).subscribe(result -> handleRechargeResult(result), th -> handleRechargeError(th));
    }

    public androidx.lifecycle.v<RechargeData> getRechargeLiveData() {
        return this.rechargeLiveData;
    }

    public ReceiptParam getReceiptParam() {
        return this.receiptParam;
    }
}
