package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.v;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.recharge.activity.RechargeActivity;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;
import com.rensanor.ostabase.processosta.recharge.model.Transactions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads biller categories and transactions and starts recharges. Results and errors are posted to
 * the holder fields.
 */
public class RechargeViewModel2  extends OstaViewModel2 implements Serializable {

    private final v<List<Transactions>> rechargeTransactionLiveData = new v<>();
    private final v<ErrorCode> billerErrorCategoryLiveData = new v<>();
    private List<Transactions> transactionsList;
    private final v<List<String>> billerCategoryLiveData = new v<>();
    private boolean isProceed;
    private ArrayList<String> billerCategoryList;
    private RechargeData rechargeData = new RechargeData();
    private v<RechargeData> rechargeLivedata;

    public RechargeViewModel2(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void fetchBillerCategories() {
        startLoading();
        // startLoading is matched by stopLoading in both the success and the error handler.
        getApi().getBillerCategories()
                .A(ServiceHolder2.getInstance())
                .x(this::onBillerCategoriesLoaded, this::onBillerCategoriesError);
    }

    private void onBillerCategoriesLoaded(ApiResult result) throws Exception {
        stopLoading();

        // An empty category array posts nothing, neither a list nor an error. A failed result
        // posts FAILURE.
        if (result.isSuccess()) {
            if (((JsonArray) result.getData()).size() != 0) {
                billerCategoryList = BankApi.parseBillerCategories(result.getData());
                getBillerCategoryLiveData().l(billerCategoryList);
            }
        } else {
            getErrorLiveData().l(ErrorCode.FAILURE);
        }

    }

    /**
     * Request errors only stop loading and post no status.
     */
    private void onBillerCategoriesError(Throwable e) throws Exception {
        stopLoading();
    }

    @SuppressLint("CheckResult")
    public void fetchTransactions() {
        startLoading();
        getApi().getTransactions()
                .A(ServiceHolder2.getInstance())
                .x(this::onTransactionsLoaded, this::onTransactionsError);
    }

    private void onTransactionsLoaded(ApiResult result) throws Exception {
        stopLoading();
        if (result.isSuccess()) {
            // Unlike categories, an empty transaction array posts FAILURE.
            if (((JsonArray) result.getData()).size() != 0) {
                transactionsList = BankApi.parseTransactions(result.getData());
                getRechargeTransactionLiveData().l(transactionsList);
            } else {
                getErrorLiveData().l(ErrorCode.FAILURE);
            }
        } else {
            getErrorLiveData().l(ErrorCode.FAILURE);
        }

    }

    private void onTransactionsError(Throwable e) throws Exception {
        stopLoading();
    }

    public ArrayList<String> getBillerCategoryList() {
        return billerCategoryList;
    }

    public v<List<String>> getBillerCategoryLiveData() {
        return billerCategoryLiveData;
    }

    public v<ErrorCode> getBillerErrorCategoryLiveData() {
        return billerErrorCategoryLiveData;
    }


    public boolean isProceed() {
        return isProceed;
    }

    public RechargeData getRechargeData() {
        return rechargeData;
    }


    /**
     * This is null until startRecharge runs, and each call replaces it, so it must be fetched
     * again after every call.
     */
    public v<RechargeData> getRechargeLiveData() {
        return rechargeLivedata;
    }

    public void setProceed(boolean proceed) {
        isProceed = proceed;
    }


    @SuppressLint("CheckResult")
    public void startRecharge(String consumerNumber, String amount, String serviceProviderCode, String authorizationPin, String rechargeType, String serviceCode, String ostaCode, String cardId, String currency, String circleCode, RechargeActivity activity, String partnerReferenceId) {
        // A new holder is created before validation, so even a rejected attempt replaces it.
        rechargeLivedata = new v<>();
        // Checks run in order: consumer number, then the osta code only when the pin is "NA", then
        // the card id unless it is "NA". The first failure shows a message and returns before the
        // loader and the request.
        if (!ValidationUtils.isValidConsumerNumber(consumerNumber)) {
            activity.showError(activity.getResources().getString(R.string.invalid_consumer_number));
            return;
        } else if (authorizationPin.equalsIgnoreCase("NA")
                && !ValidationUtils.isValidInput(ostaCode)) {
            activity.showError(activity.getResources().getString(R.string.invalid_osta_code));
            return;
        }
        else if (!cardId.equalsIgnoreCase("NA") && !ValidationUtils.isValidInput(cardId)) {
            activity.showError(activity.getResources().getString(R.string.invalid_card_id));
            return;
        }
        AppUtils.showLoader(activity);

        Map<String, String> params = new HashMap<>();
        params.put("consumerNumber", consumerNumber);
        params.put("customerId", "5678-67854-9876");
        params.put("serviceProviderCode", serviceProviderCode);
        params.put("circleCode", circleCode);
        params.put("rechargeType", rechargeType);
        params.put("serviceCode", serviceCode);
        params.put("partnerReferenceId", partnerReferenceId);
        params.put("amount", amount);
        // A pin of "NA" selects the osta-code request. Otherwise currency and the pin hashed by
        // sha512Base64 are sent, never the raw pin.
        if (authorizationPin.equalsIgnoreCase("NA")) {
            params.put("osta", ostaCode);
            params.put("cardId", cardId);
        }
        else {
            params.put("cardId", cardId);
            params.put("currency", currency);
            params.put("authorizationPin", AppUtils.sha512Base64(authorizationPin));
        }

        getApi().recharge(params)
                .A(ServiceHolder2.getInstance())
                .x(result -> onRechargeResult(result), e ->  {
            AppUtils.dismissLoader();
        });
    }

    private void onRechargeResult(ApiResult result) throws Exception {
        FlagHolder.setEnabled(true);
        AppUtils.dismissLoader();


        // Success posts the returned data, then SUCCESS. Failure stores the parsed data in
        // rechargeData and posts a status derived from the result.
        if (result.isSuccess()) {
            getRechargeLiveData().l((RechargeData) result.getData());
            postStatus(ErrorCode.SUCCESS);
        }
        else {
            rechargeData = ResponseParser.parseRechargeData(getContext(), result);
            AppUtils.setLoggingEnabled(true);
            postStatus(ResponseParser.resultFromCall(getContext(), result));
        }

    }


    public v<List<Transactions>> getRechargeTransactionLiveData() {
        return rechargeTransactionLiveData;
    }

}
