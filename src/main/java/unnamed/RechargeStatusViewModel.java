/*
 * Runs status lookups on the API service and publishes the outcome through LiveData: a recharge
 * lookup fills rechargeStatus, a bill payment lookup fills transactionDetails, and a failure of
 * either goes to responseStatus. Each lookup shows the loading state first and hides it on both
 * success and error; retryPayment and startPayment only choose which lookup runs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.help.model.RechargeStatus;
import com.rensanor.ostabase.help.model.TransactionsDetailsModel;

import io.reactivex.schedulers.Schedulers;

/**
 * The status of a recharge (recharge/status) or of a bill payment (bill/status) by its osta
 * transaction reference.
 */
public class RechargeStatusViewModel extends BaseViewModel2 {
    private final MutableLiveData<RechargeStatus> rechargeStatus = new MutableLiveData<>();
    private final MutableLiveData<TransactionsDetailsModel> transactionDetails = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> responseStatus = new MutableLiveData<>();

    public RechargeStatusViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void checkRechargeStatus(Activity activity, String reference) {
        showLoading();
        // The request is subscribed on the io scheduler with no observeOn, so results arrive on a
        // background thread; that is why values are handed over with postValue, which delivers
        // them on the main thread.
        getApiService().fetchRechargeStatus(reference)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    // A reply the call marks unsuccessful is turned into an ErrorCode by
                    // ErrorHandler, while a thrown error, such as no network, always becomes
                    // NO_RESPONSE.
                    if (result.isSuccessful()) {
                        rechargeStatus.postValue(result.body());
                    } else {
                        responseStatus.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    responseStatus.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    @SuppressLint("CheckResult")
    public void checkTransactionStatus(Activity activity, String reference) {
        showLoading();
        getApiService().fetchTransactionDetailsById(reference)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        transactionDetails.postValue(result.body());
                    } else {
                        responseStatus.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    responseStatus.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public MutableLiveData<RechargeStatus> getRechargeStatus() {
        return rechargeStatus;
    }

    public MutableLiveData<TransactionsDetailsModel> getTransactionDetails() {
        return transactionDetails;
    }

    public MutableLiveData<ErrorCode> getResponseStatus() {
        return responseStatus;
    }

    /** The result of the last status check, failures included. */
    public MutableLiveData<ErrorCode> getResult() {
        // Returns the same LiveData as getResponseStatus, so observers of either see the same
        // values.
        return responseStatus;
    }

    /** A card paid through a bill payment: its bill payment transaction is checked again. */
    public void retryPayment(Activity activity, String reference) {
        checkTransactionStatus(activity, reference);
    }

    /** A card used for a recharge: its recharge is checked. */
    public void startPayment(Activity activity, String reference) {
        checkRechargeStatus(activity, reference);
    }
}
