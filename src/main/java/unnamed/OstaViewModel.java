/*
 * Drives the make-an-osta, FASTag recharge and payment gateway flows, keeping what the user chose
 * between steps. addOsta(amount, source) or submitAmount stores a checked amount and source,
 * verifyPin stores a checked PIN, and only then can addOsta() or processRecharge send them. A new
 * osta's number goes into ostaDetails for updateOsta and loadQr, and a recharge receipt goes into
 * rechargeDetails. Gateway payments share payment() for the common body and prepare() for the
 * call, which keeps the server's form in formPostData. Each flow reports on its own LiveData.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.FormPostData;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.base.model.TollRechargeReceipt;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Making an osta: the amount and the payment source, the PIN of the source, the osta the server
 * issues (then its usage and QR code); recharging a FASTag from a source; and paying through the
 * payment gateway (card, saved card, net banking, UPI), whose form the server prepares.
 */
public class OstaViewModel extends BaseViewModel2 {
    private String amount;
    private PaymentSourceModel selectedSource;
    private String pin;
    private int tpinEnabled;
    private int tpinLength = 6;
    private List<PaymentSourceModel> cachedSources;
    private FormPostData formPostData;
    private ParamMap<String, Object> paymentDetails;
    private final Map<String, String> ostaDetails = new HashMap<>();
    private final Map<String, String> rechargeDetails = new HashMap<>();

    private final MutableLiveData<List<PaymentSourceModel>> sources = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> addOstaResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> pinResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> response = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> updateResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> result = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> cardResponse = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> saveCardResponse = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> savedCardResponse = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> netBankingResponse = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> upiResponse = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> prepareResponse = new MutableLiveData<>();

    public OstaViewModel(Application application) {
        super(application);
    }

    /**
     * Turns a reply that failed or had no body into the ErrorCode the screens show, through
     * ErrorHandler.
     */
    private ErrorCode failure(Response<?> result) {
        return ErrorHandler.resultFromCall(getContext(), result);
    }

    // ------------------------------------------------------------------------------- sources

    /** The usable payment sources (status 5). */
    @SuppressLint("CheckResult")
    public void fetchSources() {
        showLoading();
        getApiService().fetchPaymentSources("5")
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    // No observeOn is used, so this runs off the main thread and results go out
                    // with postValue.
                    if (result.isSuccessful() && result.body() != null) {
                        // Kept so screens can reuse the list through getCachedSources without a
                        // new request.
                        cachedSources = result.body();
                        // Prepared before posting, so observers receive the processed list.
                        BankApi.preparePaymentSources(cachedSources);
                        sources.postValue(cachedSources);
                    } else {
                        response.postValue(failure(result));
                    }
                }, throwable -> {
                    hideLoading();
                    response.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    /** The sources an osta can be topped up from: the same usable sources. */
    public void fetchTopUpSources() {
        // Same request and same sources LiveData as fetchSources.
        fetchSources();
    }

    public List<PaymentSourceModel> getCachedSources() {
        return cachedSources;
    }

    public MutableLiveData<List<PaymentSourceModel>> getSources() {
        return sources;
    }

    public PaymentSourceModel getSelectedSource() {
        return selectedSource;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTpinEnabled(int tpinEnabled) {
        this.tpinEnabled = tpinEnabled;
    }

    public void setTpinLength(int tpinLength) {
        this.tpinLength = tpinLength;
    }

    // ------------------------------------------------------------------------------- osta

    /** Checks the amount (up to the osta maximum) and the source before the PIN is asked. */
    public void addOsta(String amount, PaymentSourceModel source) {
        ErrorMessage check = checkAmount(amount);
        // The source is checked only after the amount passes, so a blank amount with no source
        // reports BLANK_AMOUNT, not INVALID_PAYMENT.
        if (check == ErrorMessage.NONE && source == null) {
            check = ErrorMessage.INVALID_PAYMENT;
        }
        // Amount and source are kept only when both pass, so a failed attempt leaves the earlier
        // values in place.
        if (check == ErrorMessage.NONE) {
            this.amount = amount;
            this.selectedSource = source;
        }
        // setValue, not postValue: this runs synchronously and must be called on the main thread.
        addOstaResult.setValue(check);
    }

    /** The FASTag top-up amount and source: checked as for an osta. */
    public void submitAmount(String amount, PaymentSourceModel source) {
        addOsta(amount, source);
    }

    private ErrorMessage checkAmount(String amount) {
        // A blank or missing amount is reported apart from one that does not parse.
        if (!ValidationUtils.isNotEmpty(amount)) {
            return ErrorMessage.BLANK_AMOUNT;
        }
        try {
            double value = Double.parseDouble(amount);
            int max = getContext().getResources().getInteger(R.integer.max_amount);
            // Both ends are checked: with a maximum of, say, 10000, "0" and "10000.01" give
            // INVALID_AMOUNT while "10000" passes; "12a" fails parsing and lands in the catch.
            return value <= 0 || value > max ? ErrorMessage.INVALID_AMOUNT : ErrorMessage.NONE;
        } catch (NumberFormatException e) {
            return ErrorMessage.INVALID_AMOUNT;
        }
    }

    /** Checks the PIN of the source (its TPIN length when it uses the bank TPIN). */
    public void verifyPin(String pin) {
        // The source's own TPIN length applies only when tpinEnabled is 1, otherwise six digits;
        // e.g. tpinEnabled 1 with tpinLength 4 accepts "1234" and rejects "123456".
        int length = tpinEnabled == 1 ? tpinLength : 6;
        // A null PIN, a wrong length or any non-digit character fails, and the stored PIN stays as
        // it was.
        if (pin == null || pin.length() != length || !pin.matches("[0-9]+")) {
            pinResult.setValue(ErrorMessage.INVALID_PIN);
            return;
        }
        this.pin = pin;
        pinResult.setValue(ErrorMessage.NONE);
    }

    /** Makes the osta from the chosen source with the checked amount and PIN. */
    @SuppressLint("CheckResult")
    public void addOsta() {
        showLoading();
        // Needs selectedSource, amount and pin from the earlier checks; with no source chosen this
        // line fails on null.
        getApiService().payWithCard(String.valueOf(selectedSource.getCardId()), amount, "INR", pin)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful() && result.body() != null) {
                        OstaCard card = result.body();
                        // These entries are what updateOsta and loadQr read back; the amount is
                        // stored in its text form.
                        ostaDetails.put("osta", card.getOsta());
                        ostaDetails.put("amount", String.valueOf(card.getAmount()));
                        ostaDetails.put("usageType", card.getUsageType());
                        response.postValue(ErrorCode.SUCCESS);
                    } else {
                        response.postValue(failure(result));
                    }
                }, throwable -> {
                    hideLoading();
                    response.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public Map<String, String> getOstaDetails() {
        return ostaDetails;
    }

    /** Sets how the new osta is used: its usage type and spending category. */
    @SuppressLint("CheckResult")
    public void updateOsta(String usageType, String usageCategoryId) {
        showLoading();
        // Reads the osta number saved by a successful addOsta(); before that the map has no entry
        // and null is sent.
        getApiService().fetchOstaUsage(ostaDetails.get("osta"), usageType, usageCategoryId)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    updateResult.postValue(result.isSuccessful() ? ErrorCode.SUCCESS : failure(result));
                }, throwable -> {
                    hideLoading();
                    updateResult.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public void loadQr(Target target) {
        getApiService().loadOstaQrCode(ostaDetails.get("osta"), target);
    }

    // ------------------------------------------------------------------------------- FASTag

    /** Recharges the FASTag from the chosen source with the checked amount and PIN. */
    @SuppressLint("CheckResult")
    public void processRecharge(boolean autoTopup, String tagId, String cardId) {
        showLoading();
        // Uses the amount and PIN kept by submitAmount and verifyPin; only the tag and card id are
        // passed in.
        getApiService().rechargeFastag(tagId, autoTopup, cardId, amount, "INR", pin)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    // Success is judged on the status alone; the body is handed to ErrorHandler
                    // for parsing.
                    if (response.isSuccessful()) {
                        TollRechargeReceipt receipt = ErrorHandler.parseTollRechargeReceipt(response.body());
                        rechargeDetails.put("vehicleNumber", receipt.getVehicleNumber());
                        // The recharge time is the device clock in milliseconds when the reply
                        // arrives, not a server time.
                        rechargeDetails.put("date", String.valueOf(System.currentTimeMillis()));
                        rechargeDetails.put("rechargeAmount", receipt.getRechargeAmount());
                        rechargeDetails.put("balanceAmount", receipt.getAvailableAmount());
                        rechargeDetails.put("ostaTxn", receipt.getOstaTransactionRefId());
                        result.postValue(ErrorCode.SUCCESS);
                    } else {
                        result.postValue(failure(response));
                    }
                }, throwable -> {
                    hideLoading();
                    result.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public Map<String, String> getRechargeDetails() {
        return rechargeDetails;
    }

    /**
     * Returns the same map as getRechargeDetails.
     */
    public Map<String, String> getResultData() {
        return rechargeDetails;
    }

    // ------------------------------------------------------------------------------- gateway

    private ParamMap<String, Object> payment(String mode) {
        // Fields common to every gateway payment; the amount is the one last kept by addOsta or
        // submitAmount.
        ParamMap<String, Object> body = new ParamMap<>();
        body.put("amount", amount);
        body.put("currency", "INR");
        body.put("mode", mode);
        body.put("transactionSource", "1");
        // cardId is left out when no source has been chosen.
        if (selectedSource != null) {
            body.put("cardId", selectedSource.getCardId());
        }
        return body;
    }

    /**
     * A card payment by the card type the source names ("DC"/"CC"); the card is kept for later
     * payments when saveCard is 1.
     */
    public void submitCard(String source, String cardNumber, String expiryDate, String cvv,
                           String cardHolderName, String cardBrand, String upiId, int saveCard) {
        // With no card type given, the payment goes as a debit card payment.
        paymentDetails = payment(source != null ? source : OstaConstants.PaymentMethod.DEBIT_CARD.getPaymentCode());
        paymentDetails.put("cardNumber", cardNumber);
        paymentDetails.put("expiryDate", expiryDate);
        paymentDetails.put("cvv", cvv);
        paymentDetails.put("cardHolderName", cardHolderName);
        paymentDetails.put("cardBrand", cardBrand);
        // Sent as text, e.g. 1 becomes "1".
        paymentDetails.put("saveCard", String.valueOf(saveCard));
        // The details are kept in paymentDetails and sent to get a form, and the outcome lands on
        // cardResponse.
        prepare(getApiService().postFormData(paymentDetails), cardResponse);
    }

    /**
     * The step before a card payment whose details are checked: nothing is kept yet, so the card
     * form is told at once that it may go on to submitCard.
     */
    public void submitWithoutSave() {
        saveCardResponse.setValue(ErrorCode.SUCCESS);
    }

    /** A net-banking (bank code) or UPI (payer address) payment. */
    public void submitPayment(String mode, String cardNumber, String expiryDate, String cvv, String cardHolderName,
                              String bankCode, String payerAddress, int saveCard) {
        paymentDetails = payment(mode);
        paymentDetails.put("bankCode", bankCode);
        if (payerAddress != null) {
            paymentDetails.put("payerVirtualAddress", payerAddress);
        }
        // A payer address marks the payment as UPI, so its outcome goes to upiResponse; without
        // one it is net banking and goes to netBankingResponse.
        prepare(getApiService().postFormData(paymentDetails), payerAddress != null ? upiResponse : netBankingResponse);
    }

    /** A payment with a saved card and its CVV. */
    public void submitSavedCardPayment(PaymentSourceModel savedSource, String cvv) {
        // Replaces the chosen source, so payment() below adds the saved card's id.
        selectedSource = savedSource;
        paymentDetails = payment("SC");
        paymentDetails.put("uuid", savedSource.getUuid());
        paymentDetails.put("cvv", cvv);
        // Saved-card payments use the variant of the form call that takes headers.
        prepare(getApiService().postFormDataWithHeaders(paymentDetails), savedCardResponse);
    }

    /**
     * The step before a UPI, net-banking or saved-card payment, as submitWithoutSave is for the card form:
     * no details are given yet, so the form is told at once that it may go on to its payment.
     */
    public void prepareTransaction() {
        prepareResponse.setValue(ErrorCode.SUCCESS);
    }

    @SuppressLint("CheckResult")
    private void prepare(Observable<Response<FormPostData>> call, MutableLiveData<ErrorCode> target) {
        showLoading();
        // Shared by all four gateway calls; each success overwrites formPostData, so
        // getFormPostData returns the form of the latest successful call.
        call.subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful() && result.body() != null) {
                        formPostData = result.body();
                        target.postValue(ErrorCode.SUCCESS);
                    } else {
                        target.postValue(failure(result));
                    }
                }, throwable -> {
                    hideLoading();
                    target.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public FormPostData getFormPostData() {
        return formPostData;
    }

    // ------------------------------------------------------------------------------- states

    public MutableLiveData<ErrorMessage> getAddOstaResult() {
        return addOstaResult;
    }

    public MutableLiveData<ErrorMessage> getPinResult() {
        return pinResult;
    }

    public MutableLiveData<ErrorMessage> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<ErrorCode> getResponse() {
        return response;
    }

    public MutableLiveData<ErrorCode> getUpdateResult() {
        return updateResult;
    }

    public MutableLiveData<ErrorCode> getResult() {
        return result;
    }

    public MutableLiveData<ErrorCode> cardResponse() {
        return cardResponse;
    }

    public MutableLiveData<ErrorCode> saveCardResponse() {
        return saveCardResponse;
    }

    public MutableLiveData<ErrorCode> getSavedCardResponse() {
        return savedCardResponse;
    }

    public MutableLiveData<ErrorCode> getNetBankingResponse() {
        return netBankingResponse;
    }

    public MutableLiveData<ErrorCode> getUpiResponse() {
        return upiResponse;
    }

    public MutableLiveData<ErrorCode> getPrepareResponse() {
        return prepareResponse;
    }

    private final MutableLiveData<ErrorMessage> pinError = new MutableLiveData<>();

    /** The PIN screen's error, set by the screen when the server refuses the PIN. */
    public MutableLiveData<ErrorMessage> getPinError() {
        return pinError;
    }
}
