/*
 * Holds one payment source, set by the caller with setPaymentSource, and answers the screen's
 * questions about it. It gives the source's payment type as text and whether it is the primary
 * account. Whether the switches may be toggled follows only the edit-mode flag.
 * updatePaymentSettings sends the new settings for that source's card id and posts SUCCESS, an
 * ErrorHandler code or NO_RESPONSE into resultState.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import com.rensanor.ostabase.base.model.PaymentSourceModel;

import io.reactivex.schedulers.Schedulers;

/**
 * The settings of one payment source: whether it is the primary (paying) source, automatic
 * ostas, the largest osta and how long an osta lives (account/{ucid}).
 */
public class PaymentSettingsViewModel extends BaseViewModel2 {
    private PaymentSourceModel paymentSource;
    private boolean editMode;
    private final androidx.lifecycle.MutableLiveData<ErrorCode> resultState = new androidx.lifecycle.MutableLiveData<>();

    public PaymentSettingsViewModel(Application application) {
        super(application);
    }

    public PaymentSourceModel getPaymentSource() {
        return paymentSource;
    }

    public void setPaymentSource(PaymentSourceModel paymentSource) {
        this.paymentSource = paymentSource;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** The payment type of the source, which names its logo and label. */
    public String getBankCode() {
        // Reads paymentSource without a null check, so setPaymentSource must come first; the same
        // holds for isPaymentEnabled and updatePaymentSettings.
        return String.valueOf(paymentSource.getMethodType());
    }

    public boolean isPaymentEnabled() {
        // Only the value 1 counts as primary; 0 or any other number gives false.
        return paymentSource.getIsPrimaryAccount() == 1;
    }

    public boolean isSwitchEnabled() {
        return editMode;
    }

    @SuppressLint("CheckResult")
    public void updatePaymentSettings(String maxCoinLimit, String ostaTTLInHrs, String isPrimaryAccount, boolean autoGenerateOsta) {
        showProgress();
        // Booleans and numbers go out as strings, with autoGenerateOsta sent as "true" or "false",
        // and the threshold amount is resent unchanged from the model.
        getApiService().updateOstaSettings(String.valueOf(paymentSource.getCardId()), String.valueOf(autoGenerateOsta),
                        isPrimaryAccount, String.valueOf(paymentSource.getThresholdAmount()), maxCoinLimit, ostaTTLInHrs)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideProgress();
                    resultState.postValue(response.isSuccessful() ? ErrorCode.SUCCESS : ErrorHandler.resultFromCall(getContext(), response));
                }, throwable -> {
                    hideProgress();
                    resultState.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public androidx.lifecycle.MutableLiveData<ErrorCode> getResultState() {
        return resultState;
    }
}
