/*
 * Loads the user's payment sources from the server as soon as the view model is built and
 * publishes them in paymentSources. A failed response or a thrown error lands in resultState
 * instead, as a code from ErrorHandler or NO_RESPONSE. deletePaymentSource sends the chosen
 * source's card id. On success it sets the refresh flag, posts SUCCESS and runs the list load
 * again, so observers see the result state before the new list. Both calls share resultState, so
 * its observer gets outcomes from either one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The user's payment sources (loaded when the screen opens) and deleting one of them.
 */
public class PaymentListViewModel extends BaseViewModel2 {
    private boolean refresh;
    private final MutableLiveData<List<PaymentSourceModel>> paymentSources = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> resultState = new MutableLiveData<>();

    public PaymentListViewModel(Application application) {
        super(application);
        // Runs from the constructor, so the load starts once per view model instance, and
        // observers that attach later still receive the last posted list.
        loadPaymentSources();
    }

    @SuppressLint("CheckResult")
    private void loadPaymentSources() {
        showLoading();
        // Without observeOn the callbacks can run on an io thread, which is why every result here
        // goes through postValue and not setValue.
        getApiService().fetchPaymentSourceList()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    if (response.isSuccessful() && response.body() != null) {
                        // The body goes through BankApi.preparePaymentSources before it is posted,
                        // so observers get the list as that call leaves it.
                        BankApi.preparePaymentSources(response.body());
                        paymentSources.postValue(response.body());
                    } else {
                        resultState.postValue(ErrorHandler.resultFromCall(getContext(), response));
                    }
                }, throwable -> {
                    hideLoading();
                    resultState.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    /** Deletes the source; the list is loaded again afterwards. */
    @SuppressLint("CheckResult")
    public void deletePaymentSource(PaymentSourceModel model) {
        showProgress();
        getApiService().fetchOperationStatus(String.valueOf(model.getCardId()))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideProgress();
                    if (response.isSuccessful()) {
                        // Stays true until a caller clears it with setRefresh(false); it marks
                        // that this call succeeded while the screen was open.
                        refresh = true;
                        resultState.postValue(ErrorCode.SUCCESS);
                        loadPaymentSources();
                    } else {
                        resultState.postValue(ErrorHandler.resultFromCall(getContext(), response));
                    }
                }, throwable -> {
                    hideProgress();
                    resultState.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public MutableLiveData<List<PaymentSourceModel>> getPaymentSources() {
        return paymentSources;
    }

    public MutableLiveData<ErrorCode> getResultState() {
        return resultState;
    }
}
