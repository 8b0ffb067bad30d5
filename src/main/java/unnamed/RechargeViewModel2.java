/*
 * Drives a recharge screen: it loads biller categories and past transactions from the API service
 * on an IO thread and posts them to LiveData, and it validates and submits a recharge request,
 * reporting the outcome through the inherited status channel. showLoading runs before each list
 * fetch and hideLoading in each of its callbacks. startRecharge replaces rechargeLivedata on every
 * call, so observers must fetch getRechargeLiveData after calling it; before the first call that
 * getter returns null. Failure details from a rejected recharge stay in rechargeData for the
 * screen to read.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.recharge.activity.RechargeActivity;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;
import com.rensanor.ostabase.processosta.recharge.model.Transactions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeViewModel2  extends OstaViewModel2 implements Serializable {

    private final MutableLiveData<List<Transactions>> rechargeTransactionLiveData = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> billerErrorCategoryLiveData = new MutableLiveData<>();
    private List<Transactions> transactionsList;
    private final MutableLiveData<List<String>> billerCategoryLiveData = new MutableLiveData<>();
    private boolean isProceed;
    private ArrayList<String> billerCategoryList;
    private RechargeData rechargeData = new RechargeData();
    private MutableLiveData<RechargeData> rechargeLivedata;

    public RechargeViewModel2(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void fetchBillerCategories() {
        showLoading();
        // No observeOn is set, so both callbacks run on the IO thread; that is why they post to
        // LiveData with postValue.
        getApiService().fetchOstaDetails()
                .subscribeOn(Schedulers.io())
                .subscribe(this::onBillerCategoriesLoaded, this::onBillerCategoriesError);
    }

    private void onBillerCategoriesLoaded(Response result) throws Exception {
        hideLoading();

        if (result.isSuccessful()) {
            // An empty body posts nothing, unlike onTransactionsLoaded, which reports FAILURE for
            // an empty list.
            if (((List<?>) result.body()).size() != 0) {
                billerCategoryList = BankApi.parseBillerCategories(result.body());
                getBillerCategoryLiveData().postValue(billerCategoryList);
            }
        } else {
            getStatus().postValue(ErrorCode.FAILURE);
        }

    }

    /**
     * Request errors stop loading and post FAILURE.
     */
    private void onBillerCategoriesError(Throwable e) throws Exception {
        hideLoading();
        getStatus().postValue(ErrorCode.FAILURE);
    }

    @SuppressLint("CheckResult")
    public void fetchTransactions() {
        showLoading();
        getApiService().fetchOstaList()
                .subscribeOn(Schedulers.io())
                .subscribe(this::onTransactionsLoaded, this::onTransactionsError);
    }

    private void onTransactionsLoaded(Response result) throws Exception {
        hideLoading();
        if (result.isSuccessful()) {
            if (((List<?>) result.body()).size() != 0) {
                transactionsList = BankApi.parseTransactions(result.body());
                getRechargeTransactionLiveData().postValue(transactionsList);
            } else {
                getStatus().postValue(ErrorCode.FAILURE);
            }
        } else {
            getStatus().postValue(ErrorCode.FAILURE);
        }

    }

    /**
     * Only hides loading; unlike onBillerCategoriesError, no FAILURE status is posted.
     */
    private void onTransactionsError(Throwable e) throws Exception {
        hideLoading();
    }

    public ArrayList<String> getBillerCategoryList() {
        return billerCategoryList;
    }

    public MutableLiveData<List<String>> getBillerCategoryLiveData() {
        return billerCategoryLiveData;
    }

    public MutableLiveData<ErrorCode> getBillerErrorCategoryLiveData() {
        return billerErrorCategoryLiveData;
    }


    public boolean isProceed() {
        return isProceed;
    }

    public RechargeData getRechargeData() {
        return rechargeData;
    }


    public MutableLiveData<RechargeData> getRechargeLiveData() {
        return rechargeLivedata;
    }

    public void setProceed(boolean proceed) {
        isProceed = proceed;
    }


    @SuppressLint("CheckResult")
    public void startRecharge(String consumerNumber, String amount, String serviceProviderCode, String authorizationPin, String rechargeType, String serviceCode, String ostaCode, String cardId, String currency, String circleCode, RechargeActivity activity, String partnerReferenceId) {
        // Created before validation, so even a call that fails validation replaces the LiveData an
        // observer may have attached to.
        rechargeLivedata = new MutableLiveData<>();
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

        Map<String, Object> params = new HashMap<>();
        params.put("consumerNumber", consumerNumber);
        params.put("customerId", "5678-67854-9876");
        params.put("serviceProviderCode", serviceProviderCode);
        params.put("circleCode", circleCode);
        params.put("rechargeType", rechargeType);
        params.put("serviceCode", serviceCode);
        params.put("partnerReferenceId", partnerReferenceId);
        params.put("amount", amount);
        // The code flow sends osta and cardId; the PIN flow sends cardId, currency and the PIN
        // passed through AppUtils.sha512Base64 rather than the raw value.
        if (authorizationPin.equalsIgnoreCase("NA")) {
            params.put("osta", ostaCode);
            params.put("cardId", cardId);
        }
        else {
            params.put("cardId", cardId);
            params.put("currency", currency);
            params.put("authorizationPin", AppUtils.sha512Base64(authorizationPin));
        }

        getApiService().fetchRechargeData(params)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> onRechargeResult(result), e ->  {
            AppUtils.dismissLoader();
            // No reply, so no stored failure data: the status brings a plain message.
            rechargeData = null;
            // FAILURE is a shared constant, so this message stays on it for every later FAILURE
            // post until something sets another.
            ErrorCode.FAILURE.setErrorMessage(getContext().getString(R.string.error_generic));
            postStatus(ErrorCode.FAILURE);
        });
    }

    private void onRechargeResult(Response result) throws Exception {
        FlagHolder.setEnabled(true);
        AppUtils.dismissLoader();


        if (result.isSuccessful()) {
            // On success rechargeData is left as it was; only the LiveData gets the response body,
            // cast to RechargeData.
            getRechargeLiveData().postValue((RechargeData) result.body());
            postStatus(ErrorCode.SUCCESS);
        }
        else {
            // On an HTTP error the parsed error body is kept in rechargeData and the status comes
            // from ErrorHandler, so it may differ from FAILURE.
            rechargeData = ErrorHandler.parseRechargeData(getContext(), result);
            AppUtils.setLoggingEnabled(true);
            postStatus(ErrorHandler.resultFromCall(getContext(), result));
        }

    }


    public MutableLiveData<List<Transactions>> getRechargeTransactionLiveData() {
        return rechargeTransactionLiveData;
    }

    /** The biller categories the server offers (their titles). */
    public MutableLiveData<List<String>> getRechargeItems() {
        // Same LiveData as getBillerCategoryLiveData; loadRechargeItems fills it through
        // fetchBillerCategories.
        return getBillerCategoryLiveData();
    }

    public void loadRechargeItems() {
        fetchBillerCategories();
    }
}
