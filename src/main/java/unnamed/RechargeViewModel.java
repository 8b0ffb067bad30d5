/*
 * Sends a recharge request to the API and reports the outcome. submitRecharge creates a fresh
 * LiveData, shows a loader and subscribes on the io scheduler. A successful response is posted to
 * that LiveData; an HTTP error fills receiptParam and posts a status; a transport failure clears
 * receiptParam and posts FAILURE. buildPaymentJson is a static helper that shapes the request
 * body.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;
import androidx.lifecycle.MutableLiveData;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.recharge.model.ReceiptParam;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeViewModel extends BaseViewModel2 {
    private MutableLiveData<RechargeData> rechargeLiveData;
    private RechargeData rechargeData;
    public ReceiptParam receiptParam = new ReceiptParam();
    public RechargeViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void submitRecharge(JSONObject jsonObject, Context context) {
        // A new LiveData is made for each submission, so observers must fetch it through
        // getRechargeLiveData after calling submitRecharge; before the first call it is null.
        rechargeLiveData = new MutableLiveData<>();
        AppUtils.showLoader(context);
        // The work runs on the io scheduler with no observeOn, so the handlers run off the main
        // thread, which is why results go out through postValue.
        getApiService().fetchRechargeData(UiUtils.parseJsonMap(jsonObject.toString()))
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResult, this::handleError);
    }

    private void handleResult(Response result) throws Exception {
        FlagHolder.setEnabled(true);
        AppUtils.dismissLoader();
        hideLoading();
        if (result.isSuccessful()) {
            rechargeData = (RechargeData) result.body();
            getRechargeLiveData().postValue(rechargeData);
            Log.d("Billmodel", rechargeData.getTransactionStatus());
        } else {
            AppUtils.setLoggingEnabled(true);
            // On an HTTP error the receipt data is read from the error response, so callers can
            // still get it through getReceiptParam.
            receiptParam = ErrorHandler.parseReceiptParam(getApplication(), result);
            postStatus(ErrorHandler.resultFromCall(getApplication(), result));
        }
    }

    private void handleError(Throwable throwable) throws Exception {
        AppUtils.dismissLoader();
        hideLoading();
        // No reply, so no receipt: the status brings a plain message.
        receiptParam = null;
        // The message is written onto the ErrorCode.FAILURE constant itself, so any later reader
        // of FAILURE sees it.
        ErrorCode.FAILURE.setErrorMessage(getApplication().getString(R.string.error_generic));
        postStatus(ErrorCode.FAILURE);
    }

    public static JSONObject buildPaymentJson(String primaryId, String amount, String authorizationPin, String billerId, String sourceType, String paymentType, JSONArray billFilterArray,
                                              JSONArray subscriptionDetails, JSONObject billDetail, String cardId) {
        JSONObject payjson = new JSONObject();
        try {
            payjson.put("billerId", billerId);
            // sourceType picks the fields: "osta" sends cardId and primaryId as osta, while "card"
            // sends primaryId as cardId plus the PIN. Any other value adds neither set and no
            // currency.
            if (sourceType.equalsIgnoreCase("osta")) {
                payjson.put("cardId", cardId);
                payjson.put("osta", primaryId);
                payjson.put("currency", "INR");
            } else if (sourceType.equalsIgnoreCase("card")) {
                payjson.put("cardId", primaryId);
                payjson.put("authorizationPin", authorizationPin);
                payjson.put("currency", "INR");
            }

            JSONObject paymentChannel = new JSONObject();
            paymentChannel.put("channelCode", "ChannelCode");

            payjson.put("subscriptionDetails", subscriptionDetails);


            // A bill detail replaces the amount; otherwise amount is parsed with Double.valueOf
            // and formatted, and a non-numeric amount throws NumberFormatException, which this
            // catch does not cover.
            if (billDetail != null)
                payjson.put("billDetail", billDetail);
            else payjson.put("amount", AppUtils.formatAmount(Double.valueOf(amount)));

            Log.d("json", payjson.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payjson;
    }

    public MutableLiveData<RechargeData> getRechargeLiveData() {
        return rechargeLiveData;
    }
    public ReceiptParam getReceiptParam(){
        return  this.receiptParam;
    }
}
