/*
 * Fetches a bill for a biller: fetchBill shows the shared loader, builds the request JSON,
 * flattens it with UiUtils.parseJsonMap and calls the API on an io thread. A successful response
 * is stored, posted to the bill LiveData and followed by a SUCCESS status. An error status turns
 * logging on and posts the error that ErrorHandler maps from the response.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;
import androidx.lifecycle.MutableLiveData;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.rensanor.ostabase.processosta.recharge.model.BillData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillPaymentViewModel extends BaseViewModel2 {

  /**
   * Observed by the UI. It is written with postValue because results arrive on an io thread, not
   * the main thread.
   */
  private final MutableLiveData<BillData> billLiveData = new MutableLiveData<>();

  private BillData billData;

  public BillPaymentViewModel(Application application) {
    super(application);
  }

  @SuppressLint("CheckResult")
  public void fetchBill(String billerId, JSONArray bbpsJsonArray, JSONArray subsDetailsArray, Context context) {
    AppUtils.showLoader(context);
    getApiService().fetchBillData(
        UiUtils.parseJsonMap(buildBillRequest(billerId, bbpsJsonArray, subsDetailsArray).toString()))
        .subscribeOn(Schedulers.io())
        .subscribe(apiResult -> handleBillResponse(apiResult), throwable -> handleBillError(throwable));
  }

  /**
   * Dismisses the loader in every case; response codes that are neither successful nor error
   * statuses post nothing.
   */
  private void handleBillResponse(Response apiResult) throws Exception {
    AppUtils.dismissLoader();
    if (apiResult.isSuccessful()) {
      billData = (BillData) apiResult.body();
      getBillData().postValue(billData);
      postStatus(ErrorCode.SUCCESS);
    } else if (ErrorHandler.isErrorStatus(apiResult.code())) {
      AppUtils.setLoggingEnabled(true);
      postStatus(ErrorHandler.resultFromCall(getContext(), apiResult));
    }
  }

  private void handleBillError(Throwable throwable) throws Exception {
    hideLoading();
  }

  public MutableLiveData<BillData> getBillData() {
    return billLiveData;
  }

  /**
   * The request holds billerId and the subscriptionDetails array, and is returned even if a put
   * fails partway.
   */
  public JSONObject buildBillRequest(String billerId, JSONArray bbpsJsonArray, JSONArray subsDetailsArray) {
    JSONObject billRequest = new JSONObject();
    try {
      billRequest.put("billerId", billerId);
      JSONObject channelCode = new JSONObject();
      channelCode.put("channelCode", "ChannelCode");
      billRequest.put("subscriptionDetails", subsDetailsArray);
      Log.d("json", billRequest.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return billRequest;
  }
}
