/*
 * Loads the recharge receipts of one vehicle on the io scheduler and converts a successful reply
 * with BankApi.toReceipts. Each attempt is reported through requestResult as SUCCESS, a code
 * mapped from the failed reply, or NO_RESPONSE when the call fails.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.TollRechargeReceipt;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The recharges of one vehicle's FASTag (toll/tagRecharge/report).
 */
public class FastagTransactionsViewModel extends BaseViewModel2 {
    /**
     * Empty until the first success and replaced, not changed, on each later one; a failed load
     * keeps the previous list.
     */
    private List<TollRechargeReceipt> transactions = new ArrayList<>();
    private final MutableLiveData<ErrorCode> requestResult = new MutableLiveData<>();

    public FastagTransactionsViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void fetchTransactions(String vehicleNumber) {
        showLoading();
        getApiService().fetchSubmissionStatus(vehicleNumber)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    if (response.isSuccessful()) {
                        // Assigned before SUCCESS is posted, so an observer reading
                        // getTransactions on that result gets the new list.
                        transactions = BankApi.toReceipts(response.body());
                        requestResult.postValue(ErrorCode.SUCCESS);
                    } else {
                        requestResult.postValue(ErrorHandler.resultFromCall(getContext(), response));
                    }
                }, throwable -> {
                    hideLoading();
                    requestResult.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public List<TollRechargeReceipt> getTransactions() {
        return transactions;
    }

    public MutableLiveData<ErrorCode> getRequestResult() {
        return requestResult;
    }
}
