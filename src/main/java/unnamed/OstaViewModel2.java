package unnamed;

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

/**
 * Holds fetched cards, payment sources and the scanned payment values in barcodeScannerMap, and
 * publishes results through LiveData.
 */
public class OstaViewModel2 extends BaseViewModel2 {
    private String authorizationPin;
    private List<OstaCard> ostaCards = new ArrayList<>();
    private List<PaymentSourceModel> paymentSourceModels = new ArrayList<>();

    private final MutableLiveData<List<OstaCard>> ostaCardsStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<OstaCard>> ostaCardStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<PaymentSourceModel>> paymentsStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> ostaErrorMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> updateOstaResponseMutableLiveData = new MutableLiveData<>();
    private Map<String, Object> barcodeScannerMap = new HashMap<>();

    public OstaViewModel2(Application application) {
        super(application);
    }

    /**
     * Handles fetchOstaCardState. Progress is hidden first, whatever the result. An unsuccessful
     * result posts nothing, and an empty card list falls through to fetching payment sources.
     */
    private void handleOstaCardState(ApiResult apiResult) throws Exception {
        hideProgress();
        if (apiResult.isSuccess()) {
            ostaCards = BankApi.prepareOstaCards(apiResult.getData());
            if (!ostaCards.isEmpty()) {
                hideLoading();
                ostaCardStateLiveData.l(ostaCards);
            } else {
                fetchPaymentSources();
            }
        }
    }

    private void handleOstaCardError(Throwable throwable) throws Exception {
        hideProgress();
    }

    /**
     * Same flow as handleOstaCardState, but for fetchOstaCards. When the list is empty, loading
     * stays shown until the payment-source handler hides it.
     */
    private void handleOstaCardsResponse(ApiResult apiResult) throws Exception {
        if (apiResult.isSuccess()) {
            ostaCards = BankApi.prepareOstaCards(apiResult.getData());
            if (!ostaCards.isEmpty()) {
                hideLoading();
                ostaCardsStateLiveData.l(ostaCards);
            } else {
                fetchPaymentSources();
            }
        }
    }

    private void handleOstaCardsError(Throwable throwable) throws Exception {
        hideLoading();
    }

    @SuppressLint("CheckResult")
    public void fetchOstaCards() {
        showLoading();
        getApiService()
                .getOstaCards("1")
                .A(ServiceHolder2.getInstance())
                .x(this::handleOstaCardsResponse, this::handleOstaCardsError);
    }

    @SuppressLint("CheckResult")
    public void fetchOstaCardState() {

        showProgress();

        getApiService()
                .getOstaCards("1")
                .A(ServiceHolder2.getInstance())
                .x(this::handleOstaCardState, this::handleOstaCardError);
    }

    /**
     * Uses the osta stored by validateAndStoreOsta, so that call must come first.
     */
    @SuppressLint("CheckResult")
    public void updateOstaCard(String barCodeId, String ostaDisplayName) {
        getApiService()
                .updateOsta(getOstaValue(), barCodeId, ostaDisplayName)
                .A(ServiceHolder2.getInstance())
                .x(this::handleUpdateOstaResponse, this::handleUpdateOstaError);
    }

    private void handleUpdateOstaResponse(ApiResult apiResult) throws Exception {
        if (apiResult.isSuccess()) {
            updateOstaResponseMutableLiveData.l(ErrorCode.SUCCESS);
        } else if (ResponseParser.isKnownError(apiResult.getStatus())) {
            updateOstaResponseMutableLiveData.l(ResponseParser.getErrorCode(getContext(), apiResult));
        }
    }

    private void handleUpdateOstaError(Throwable throwable) throws Exception {
        hideProgress();
    }

    @SuppressLint("CheckResult")
    public void fetchPaymentSources() {
        getApiService()
                .getPaymentSources("5")
                .A(ServiceHolder2.getInstance())
                .x(this::handlePaymentSourcesResponse, this::handlePaymentSourcesError);
    }

    /**
     * Posts the sources only when the list is non-empty. A successful empty list posts an error
     * code when the status is known, and null data posts nothing.
     */
    private void handlePaymentSourcesResponse(ApiResult apiResult) throws Exception {
        hideLoading();
        if (apiResult.isSuccess()) {
            paymentSourceModels = (List<PaymentSourceModel>) apiResult.getData();
            if (paymentSourceModels != null) {
                if (!paymentSourceModels.isEmpty()) {
                    if (apiResult.getData() != null) {
                        List<PaymentSourceModel> paymentSources = (List<PaymentSourceModel>) apiResult.getData();
                        BankApi.preparePaymentSources(paymentSources);
                        getPaymentsStateLiveData().l(paymentSources);
                    }
                } else if (ResponseParser.isKnownError(apiResult.getStatus())) {
                    postErrorCode(ResponseParser.getErrorCode(getContext(), apiResult));
                }
            }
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

        // Sends "osta" when cards were loaded, otherwise "cardId".
        String ostaCardId = "osta";
        if (ostaCards.isEmpty()) {
            ostaCardId = "cardId";
        }
        // containsKey is checked, so a key present with a null value is sent as "null". The
        // reference id below falls back whenever its value is null.
        String deviceHash =
                getBarcodeScannerMap().containsKey("deviceHash")
                        ? String.valueOf(getBarcodeScannerMap().get("deviceHash")) : UiUtils.getDeviceHash();

        String ostaTransactionReferenceId =
                getBarcodeScannerMap().get("ostaTransactionReferenceId") != null
                        ? String.valueOf(getBarcodeScannerMap().get("ostaTransactionReferenceId"))
                        : UiUtils.generateReferenceId();

        // A missing map key reaches the request as the string "null".
        getApiService()
                .pay(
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
                .A(ServiceHolder2.getInstance())
                .x(this::handleTransactionResponse, this::handleTransactionError);
    }

    private void handleTransactionResponse(ApiResult apiResult) throws Exception {
        hideProgress();

        if (apiResult.isSuccess()) {
            postErrorCode(ErrorCode.SUCCESS);
        } else if (ResponseParser.isKnownError(apiResult.getStatus())) {
            postErrorCode(ResponseParser.getErrorCode(getContext(), apiResult));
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

    /**
     * Checks run in order and post exactly one ErrorMessage. A non-numeric amount makes
     * Double.valueOf throw NumberFormatException.
     */
    public void validateAndStoreOsta(String osta, String amount) {
        if (!ValidationUtils.isValidOsta(osta)) {
            //invalid osta
            ostaErrorMutableLiveData.l(ErrorMessage.INVALID_OSTA);
        } else if (!ValidationUtils.isNotEmpty(amount)) {
            //empty amount
            ostaErrorMutableLiveData.l(ErrorMessage.EMPTY_FIELD);
        } else if (Double.valueOf(amount).intValue() > getContext().getResources().getInteger(R.integer.max_amount)) {
            //invalid amount
            ostaErrorMutableLiveData.l(ErrorMessage.INVALID_AMOUNT);
        } else {
            // Only a fully valid pair is stored.
            barcodeScannerMap.put("osta", osta);
            // Stored as a Double, so an input of "250" is later read back as "250.0".
            barcodeScannerMap.put("amount", Double.valueOf(amount));

            ostaErrorMutableLiveData.l(ErrorMessage.NONE);
        }
    }

    public String getAmount() {
        // A missing amount becomes "null", and Double.valueOf then throws NumberFormatException.
        return String.valueOf(Double.valueOf(String.valueOf(getBarcodeScannerMap().get("amount"))));
    }

    public MutableLiveData<ErrorMessage> getOstaErrorLiveData() {
        return ostaErrorMutableLiveData;
    }

    /**
     * Replaces the whole map. Values stored by an earlier validateAndStoreOsta are lost unless the
     * new map holds them.
     */
    public void setBarcodeScannerMap(Map<String, Object> barcodeScannerMap) {
        this.barcodeScannerMap = barcodeScannerMap;
    }

    public Map<String, Object> getBarcodeScannerMap() {
        return barcodeScannerMap;
    }

    public String getOstaValue() {
        // Returns "null" when no osta was stored.
        return String.valueOf(getBarcodeScannerMap().get("osta"));
    }

    public MutableLiveData<List<OstaCard>> getOstaCardStateLiveData() {
        return ostaCardStateLiveData;
    }

    public MutableLiveData<List<OstaCard>> getOstaCardsStateLiveData() {
        return ostaCardsStateLiveData;
    }
}
