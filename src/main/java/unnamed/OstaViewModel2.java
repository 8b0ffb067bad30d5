/*
 * Backs card listing, card update and payment screens: each public action sends an API request on
 * the io scheduler, and private handlers publish the outcome to LiveData fields that views
 * observe. A card fetch that prepares an empty list goes on to request payment sources, so either
 * cards or payment sources are offered. The card value and amount are kept in a shared map, filled
 * by validateAndStoreOsta or replaced by setBarcodeScannerMap, and both updates and payments read
 * from it, so one of those must run first. Every subscription is added to one CompositeDisposable
 * that is cleared with the model.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OstaViewModel2 extends BaseViewModel2 {
    private String authorizationPin;
    /**
     * Replaced by each successful card fetch; makePayment checks whether it is empty to choose the
     * card id it sends.
     */
    private List<OstaCard> ostaCards = new ArrayList<>();
    /**
     * Replaced by each successful payment-source response, even when the body is null or empty.
     */
    private List<PaymentSourceModel> paymentSourceModels = new ArrayList<>();

    /**
     * Receives cards from fetchOstaCards, while the next field receives the same kind of list from
     * fetchOstaCardState, so observers can tell which request produced it.
     */
    private final MutableLiveData<List<OstaCard>> ostaCardsStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<OstaCard>> ostaCardStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<PaymentSourceModel>> paymentsStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> ostaErrorMutableLiveData = new MutableLiveData<>();
    /**
     * Carries SUCCESS or the mapped error from updateOstaCard, apart from the general status that
     * postStatus publishes.
     */
    private final MutableLiveData<ErrorCode> updateOstaResponseMutableLiveData = new MutableLiveData<>();
    /**
     * Keyed by strings such as osta, amount, deviceHash, orderId and the reference ids that
     * makePayment sends.
     */
    private Map<String, Object> barcodeScannerMap = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public OstaViewModel2(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        // Disposes the pending request subscriptions before the base cleanup, so their handlers
        // stop receiving results once the model is cleared.
        disposables.clear();
        super.onCleared();
    }

    /**
     * Same flow as handleOstaCardsResponse but tied to the progress indicator and the single-state
     * LiveData; an unsuccessful response only hides progress.
     */
    private void handleOstaCardState(Response apiResult) throws Exception {
        hideProgress();
        if (apiResult.isSuccessful()) {
            ostaCards = BankApi.prepareOstaCards(apiResult.body());
            if (!ostaCards.isEmpty()) {
                hideLoading();
                ostaCardStateLiveData.postValue(ostaCards);
            } else {
                // An empty card list leaves loading shown and moves on to payment sources, whose
                // handlers hide it.
                fetchPaymentSources();
            }
        }
    }

    private void handleOstaCardError(Throwable throwable) throws Exception {
        hideProgress();
    }

    private void handleOstaCardsResponse(Response apiResult) throws Exception {
        if (apiResult.isSuccessful()) {
            ostaCards = BankApi.prepareOstaCards(apiResult.body());
            if (!ostaCards.isEmpty()) {
                hideLoading();
                ostaCardsStateLiveData.postValue(ostaCards);
            } else {
                fetchPaymentSources();
            }
        } else {
            hideLoading();
            // Only statuses that ErrorHandler recognises post a status; any other failure just
            // hides loading.
            if (ErrorHandler.isErrorStatus(apiResult.code())) {
                postStatus(ErrorHandler.resultFromCall(getContext(), apiResult));
            }
        }
    }

    private void handleOstaCardsError(Throwable throwable) throws Exception {
        hideLoading();
    }

    @SuppressLint("CheckResult")
    public void fetchOstaCards() {
        showLoading();
        // No observeOn is applied, so the handlers are not moved to the main thread and publish
        // with postValue.
        disposables.add(getApiService()
                .fetchPlanDetails("1")
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleOstaCardsResponse, this::handleOstaCardsError));
    }

    @SuppressLint("CheckResult")
    public void fetchOstaCardState() {

        showProgress();

        // Sends the same request as fetchOstaCards; only the indicator and the LiveData that
        // receive the result differ.
        disposables.add(getApiService()
                .fetchPlanDetails("1")
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleOstaCardState, this::handleOstaCardError));
    }

    @SuppressLint("CheckResult")
    public void updateOstaCard(String barCodeId, String ostaDisplayName) {
        // Uses the card value stored in the shared map and reports only to the update LiveData,
        // not to the general status.
        disposables.add(getApiService()
                .fetchOstaUsage(getOstaValue(), barCodeId, ostaDisplayName)
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleUpdateOstaResponse, this::handleUpdateOstaError));
    }

    private void handleUpdateOstaResponse(Response apiResult) throws Exception {
        if (apiResult.isSuccessful()) {
            updateOstaResponseMutableLiveData.postValue(ErrorCode.SUCCESS);
        } else if (ErrorHandler.isErrorStatus(apiResult.code())) {
            updateOstaResponseMutableLiveData.postValue(ErrorHandler.resultFromCall(getContext(), apiResult));
        }
    }

    private void handleUpdateOstaError(Throwable throwable) throws Exception {
        hideProgress();
    }

    @SuppressLint("CheckResult")
    public void fetchPaymentSources() {
        disposables.add(getApiService()
                .fetchPaymentSources("5")
                .subscribeOn(Schedulers.io())
                .subscribe(this::handlePaymentSourcesResponse, this::handlePaymentSourcesError));
    }

    /**
     * Posts the sources only when the list is non-empty. An unsuccessful result posts an error
     * code when the status is known, and empty or null data posts nothing.
     */
    private void handlePaymentSourcesResponse(Response apiResult) throws Exception {
        hideLoading();
        if (apiResult.isSuccessful()) {
            // Unchecked cast of the body; whatever is assigned here, null or empty included, is
            // what getPaymentSourceModels then returns.
            paymentSourceModels = (List<PaymentSourceModel>) apiResult.body();
            if (paymentSourceModels != null) {
                if (!paymentSourceModels.isEmpty()) {
                    if (apiResult.body() != null) {
                        List<PaymentSourceModel> paymentSources = (List<PaymentSourceModel>) apiResult.body();
                        BankApi.preparePaymentSources(paymentSources);
                        getPaymentsStateLiveData().postValue(paymentSources);
                    }
                }
            }
        } else if (ErrorHandler.isErrorStatus(apiResult.code())) {
            postStatus(ErrorHandler.resultFromCall(getContext(), apiResult));
        }
    }

    private void handlePaymentSourcesError(Throwable throwable) throws Exception {
        hideLoading();
    }

    public MutableLiveData<List<PaymentSourceModel>> getPaymentsStateLiveData() {
        return paymentsStateLiveData;
    }

    @SuppressLint("CheckResult")
    public void makePayment() {
        showProgress();

        // Sends the literal osta when cards were fetched and cardId when the list is empty, which
        // includes the case where no card fetch has run, since the list starts empty.
        String ostaCardId = "osta";
        if (ostaCards.isEmpty()) {
            ostaCardId = "cardId";
        }
        // Checks key presence, so a deviceHash entry holding null is still sent, as its text form;
        // without the key a new UUID is made for each payment.
        String deviceHash =
                getBarcodeScannerMap().containsKey("deviceHash")
                        ? String.valueOf(getBarcodeScannerMap().get("deviceHash")) : UiUtils.generateUuid();

        // Unlike deviceHash, a key that holds null also falls back to a generated id.
        String ostaTransactionReferenceId =
                getBarcodeScannerMap().get("ostaTransactionReferenceId") != null
                        ? String.valueOf(getBarcodeScannerMap().get("ostaTransactionReferenceId"))
                        : UiUtils.generateId();

        // Amount, orderId and the other references come from the shared map through
        // String.valueOf, and the currency is fixed to INR.
        disposables.add(getApiService()
                .submitPaymentDetails(
                        authorizationPin,
                        String.valueOf(getBarcodeScannerMap().get("amount")),
                        "INR", String.valueOf(getBarcodeScannerMap().get("orderId")),
                        ostaTransactionReferenceId,
                        String.valueOf(getBarcodeScannerMap().get("merchantTransactionReferenceId")),
                        String.valueOf(getBarcodeScannerMap().get("partnerReferenceId")),
                        deviceHash,
                        ostaCardId,
                        getOstaValue()
                )
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleTransactionResponse, this::handleTransactionError));
    }

    private void handleTransactionResponse(Response apiResult) throws Exception {
        hideProgress();

        if (apiResult.isSuccessful()) {
            // Transaction outcomes go to the general status from the base class rather than to a
            // dedicated LiveData.
            postStatus(ErrorCode.SUCCESS);
        } else if (ErrorHandler.isErrorStatus(apiResult.code())) {
            postStatus(ErrorHandler.resultFromCall(getContext(), apiResult));
        }
    }

    private void handleTransactionError(Throwable throwable) throws Exception {
        hideProgress();
    }

    public MutableLiveData<ErrorCode> getUpdateOstaResponseLiveData() {
        return updateOstaResponseMutableLiveData;
    }

    public List<PaymentSourceModel> getPaymentSourceModels() {
        return paymentSourceModels;
    }

    public List<OstaCard> getOstaCards() {
        return ostaCards;
    }

    public void validateAndStoreOsta(String osta, String amount) {
        // Checks run in order and post only the first failing message; for example amount 500
        // against a max_amount of 100 posts INVALID_AMOUNT. A non-numeric amount that passes the
        // empty check makes Double.valueOf throw NumberFormatException.
        if (!ValidationUtils.isValidOsta(osta)) {
            //invalid osta
            ostaErrorMutableLiveData.postValue(ErrorMessage.INVALID_OSTA);
        } else if (!ValidationUtils.isNotEmpty(amount)) {
            //empty amount
            ostaErrorMutableLiveData.postValue(ErrorMessage.EMPTY_FIELD);
        } else if (Double.valueOf(amount) > getContext().getResources().getInteger(R.integer.max_amount)) {
            //invalid amount
            ostaErrorMutableLiveData.postValue(ErrorMessage.INVALID_AMOUNT);
        } else {
            barcodeScannerMap.put("osta", osta);
            // Stored as a Double, so the text 12 becomes 12.0 and getAmount later reads it back as
            // 12.0.
            barcodeScannerMap.put("amount", Double.valueOf(amount));

            ostaErrorMutableLiveData.postValue(ErrorMessage.NONE);
        }
    }

    public String getAmount() {
        // Round-trips the stored value through text and Double; with no amount stored,
        // Double.valueOf gets the text null and throws NumberFormatException.
        return String.valueOf(Double.valueOf(String.valueOf(getBarcodeScannerMap().get("amount"))));
    }

    public MutableLiveData<ErrorMessage> getOstaErrorLiveData() {
        return ostaErrorMutableLiveData;
    }

    public void setBarcodeScannerMap(Map<String, Object> barcodeScannerMap) {
        // Replaces the whole map, dropping any card value and amount stored by
        // validateAndStoreOsta; later reads and writes use the caller's map object itself.
        this.barcodeScannerMap = barcodeScannerMap;
    }

    public Map<String, Object> getBarcodeScannerMap() {
        return barcodeScannerMap;
    }

    public String getOstaValue() {
        // Returns the text null when no card value has been stored.
        return String.valueOf(getBarcodeScannerMap().get("osta"));
    }

    public MutableLiveData<List<OstaCard>> getOstaCardStateLiveData() {
        return ostaCardStateLiveData;
    }

    public MutableLiveData<List<OstaCard>> getOstaCardsStateLiveData() {
        return ostaCardsStateLiveData;
    }
}
