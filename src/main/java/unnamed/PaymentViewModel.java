/*
 * Drives the steps of adding a payment source and keeps what they gather. selectedPayment collects
 * the type, bank reference, account number, phone and expiry, and otp and pin hold the codes that
 * passed the local checks. The steps must run in order: validateAndSave submits the details,
 * fetchPaymentSource finds the new source by its account number, and completeAddPayment sends its
 * card id with the pin and otp. Local checks report with setValue on the calling thread and server
 * results with postValue. finish turns true only when the last step succeeds.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Bank;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.PaymentSource;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * Adding a payment source: its type, its bank (bank/list), its details (account), then the OTP
 * the bank sends and, where the source needs it, the osta PIN (account/verify).
 */
public class PaymentViewModel extends BaseViewModel2 {
    /**
     * Final and built once, so the same PaymentSource collects every step's values for the life of
     * this view model.
     */
    private final PaymentSource selectedPayment = new PaymentSource();
    private PaymentSourceModel paymentSource;
    private List<Bank> banks = new ArrayList<>();
    private List<String> bankList = new ArrayList<>();
    private String otp;
    private String pin;
    private boolean finish;

    private final MutableLiveData<List<Bank>> banksLiveData = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> paymentSourceState = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> otpResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> pinResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> otpResponse = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> errorMessage = new MutableLiveData<>();

    public PaymentViewModel(Application application) {
        super(application);
    }

    public PaymentSource getSelectedPayment() {
        return selectedPayment;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        selectedPayment.setPaymentType(paymentTypeId);
    }

    public void setPartnerReferenceId(String partnerReferenceId) {
        selectedPayment.setBankReferenceId(partnerReferenceId);
    }

    /** The ways the chosen bank authenticates its sources. */
    public void setAuthenticationMethods(List<String> authenticationMethods) {
        // Stored as given in bankList, which getBankList returns.
        bankList = authenticationMethods;
    }

    public List<String> getBankList() {
        return bankList;
    }

    public PaymentSourceModel getPaymentSource() {
        return paymentSource;
    }

    public void setPaymentSource(PaymentSourceModel paymentSource) {
        this.paymentSource = paymentSource;
    }

    public boolean shouldFinish() {
        return finish;
    }

    @SuppressLint("CheckResult")
    public void loadBanks() {
        showLoading();
        // Only a successful response replaces banks and posts it. A failed response or an error
        // just calls hideLoading and leaves banks and banksLiveData as they were.
        getApiService().fetchDeviceList()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        banks = BankApi.toBankList(result.body());
                        banksLiveData.postValue(banks);
                    }
                }, throwable -> hideLoading());
    }

    /** The first page of the add-payment graph: the payment types for a new source, else its form. */
    public int getStartDestination(boolean isNewSource) {
        return isNewSource ? R.id.paymentTypeFragment : R.id.paymentSourceFragment;
    }

    public List<Bank> getBanks() {
        return banks;
    }

    /**
     * Checks the entered details and sends the new source: the number (account, card or VPA),
     * its holder or login, expiry, credential and the phone the bank sends the OTP to.
     */
    @SuppressLint("CheckResult")
    public void validateAndSave(String currency, String phone, String holder, String expiryDate, String credential,
                                String amount, String number, String displayText) {
        // The number is the only required field; a number that fails isNotEmpty posts EMPTY_FIELD
        // and nothing is sent.
        if (!ValidationUtils.isNotEmpty(number)) {
            ErrorMessage.EMPTY_FIELD.setErrorMessage(getContext().getString(ErrorMessage.EMPTY_FIELD.getError()));
            errorLiveData.setValue(ErrorMessage.EMPTY_FIELD);
            return;
        }
        // The phone may be left empty, but a non-empty one must pass isValidMobile; otherwise
        // INVALID_MOBILE is posted and the call is skipped.
        if (ValidationUtils.isNotEmpty(phone) && !ValidationUtils.isValidMobile(phone)) {
            // The text is set on the shared ErrorMessage constant before it is posted, so
            // observers read the message from the constant itself.
            ErrorMessage.INVALID_MOBILE.setErrorMessage(getContext().getString(ErrorMessage.INVALID_MOBILE.getError()));
            errorLiveData.setValue(ErrorMessage.INVALID_MOBILE);
            return;
        }
        // Saved before the call, so fetchPaymentSource can later match the new source by this
        // account number, even if the call fails.
        selectedPayment.setAccountNumber(number);
        selectedPayment.setMobile(phone);
        selectedPayment.setExpiry(expiryDate);
        showLoading();
        // The payment type goes out as a string, the seventh argument is always null and the last
        // is always "0"; holder, credential and the bank reference are passed as they are.
        getApiService().submitBankAccountLink(expiryDate, phone, number, holder, credential,
                        String.valueOf(selectedPayment.getPaymentType()), null, selectedPayment.getBankReferenceId(), "0")
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        // NONE is the success signal on errorLiveData, which carries both outcomes
                        // of this call.
                        errorLiveData.postValue(ErrorMessage.NONE);
                    } else {
                        ErrorMessage message = ErrorMessage.INVALID_PAYMENT;
                        // The posted constant stays INVALID_PAYMENT, while its text comes from
                        // ErrorHandler's result for this response.
                        message.setErrorMessage(ErrorHandler.resultFromCall(getContext(), result).getErrorMessage());
                        errorLiveData.postValue(message);
                    }
                }, throwable -> {
                    hideLoading();
                    ErrorMessage.INVALID_PAYMENT.setErrorMessage(getContext().getString(ErrorMessage.INVALID_PAYMENT.getError()));
                    errorLiveData.postValue(ErrorMessage.INVALID_PAYMENT);
                });
    }

    /** Reads back the source just added (it waits for the OTP). */
    @SuppressLint("CheckResult")
    public void fetchPaymentSource() {
        showLoading();
        getApiService().fetchPaymentSourceList()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful() && result.body() != null) {
                        // Cleared first so that a source from an earlier read never survives a
                        // list with no match.
                        paymentSource = null;
                        // The loop has no break, so when several sources share the account number
                        // the last one in the list is kept; with no match, FAILURE is posted.
                        for (PaymentSourceModel model : result.body()) {
                            // Needs validateAndSave to have stored the account number first.
                            if (selectedPayment.getAccountNumber().equals(model.getAccountNumber())) {
                                paymentSource = model;
                            }
                        }
                        paymentSourceState.postValue(paymentSource != null ? ErrorCode.SUCCESS : ErrorCode.FAILURE);
                    } else {
                        paymentSourceState.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    paymentSourceState.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public void verifyOtp(String otp) {
        // matches tests the whole string: "123456" passes, while "12345", "1234567" or "12a456"
        // post INVALID_OTP and keep the earlier otp.
        if (otp == null || !otp.matches("[0-9]{6}")) {
            otpResult.setValue(ErrorMessage.INVALID_OTP);
            return;
        }
        this.otp = otp;
        otpResult.setValue(ErrorMessage.NONE);
    }

    public void verifyPin(String pin) {
        // Takes four to eight digits: "1234" and "12345678" pass, while "123" or "12 34" post
        // INVALID_PIN and leave pin unchanged.
        if (pin == null || !pin.matches("[0-9]{4,8}")) {
            pinResult.setValue(ErrorMessage.INVALID_PIN);
            return;
        }
        this.pin = pin;
        pinResult.setValue(ErrorMessage.NONE);
    }

    /** Sends the OTP (and PIN) that activate the new source. */
    @SuppressLint("CheckResult")
    public void completeAddPayment() {
        showLoading();
        // Needs paymentSource, set by fetchPaymentSource or setPaymentSource. pin and otp are the
        // last values the checks accepted, or null for one that never passed.
        getApiService().verifyOtp(String.valueOf(paymentSource.getCardId()), pin, otp)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    // finish follows the HTTP result, so shouldFinish turns true after a success
                    // and back to false if a later call gets an unsuccessful response.
                    finish = result.isSuccessful();
                    otpResponse.postValue(result.isSuccessful() ? ErrorCode.SUCCESS : ErrorHandler.resultFromCall(getContext(), result));
                }, throwable -> {
                    hideLoading();
                    otpResponse.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    /** Asks the bank for a new OTP. */
    @SuppressLint("CheckResult")
    public void resendOtp() {
        // Sends the current source's card id, so paymentSource must be set; the response is not
        // read, and an error is only printed.
        getApiService().fetchCardDetails(String.valueOf(paymentSource.getCardId()))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, Throwable::printStackTrace);
    }

    public MutableLiveData<List<Bank>> getBanksLiveData() {
        return banksLiveData;
    }

    public MutableLiveData<ErrorMessage> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<ErrorCode> getPaymentSourceState() {
        return paymentSourceState;
    }

    public MutableLiveData<ErrorMessage> getOtpResult() {
        return otpResult;
    }

    public MutableLiveData<ErrorMessage> getPinResult() {
        return pinResult;
    }

    public MutableLiveData<ErrorCode> getOtpResponse() {
        return otpResponse;
    }

    public MutableLiveData<ErrorMessage> getErrorMessage() {
        return errorMessage;
    }

    private final MutableLiveData<ErrorMessage> otpError = new MutableLiveData<>();

    /** The OTP screen's error, set by the host when the server refuses the OTP. */
    public MutableLiveData<ErrorMessage> getOtpError() {
        return otpError;
    }
}
