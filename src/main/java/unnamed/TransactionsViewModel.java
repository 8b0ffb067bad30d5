/*
 * Keeps a from/to date range and loads a consumer number's transactions from the API service on an
 * io thread. The result reaches observers through two LiveData fields: the response body, or an
 * ErrorCode. Values are set with postValue because the subscriber runs off the main thread. The
 * stored range is only set and returned here; loadTransactions uses the start and end times it is
 * given.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.help.model.TransactionsDetailsModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

/**
 * The bill transactions of a consumer number in a date range (bill/status), to pick the one a
 * complaint is about. The range starts as the last month; it can reach back six months.
 */
public class TransactionsViewModel extends BaseViewModel2 {
    private String fromDate;
    private String toDate;
    private final MutableLiveData<TransactionsDetailsModel> transactionsResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> errorState = new MutableLiveData<>();

    public TransactionsViewModel(Application application) {
        super(application);
        // Day and month have no leading zeros, so the fifth day of the third month comes out as
        // 5-3- followed by the year. The English locale keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        toDate = format.format(calendar.getTime());
        // Calendar.add pins the day to the end of a shorter month, so stepping back from the 31st
        // into a 30-day month gives the 30th.
        calendar.add(Calendar.MONTH, -1);
        fromDate = format.format(calendar.getTime());
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public Pair<String, String> getDateRange() {
        return new Pair<>(fromDate, toDate);
    }

    /** The earliest date that can be chosen, in epoch milliseconds. */
    public String getMinDate() {
        Calendar calendar = Calendar.getInstance();
        // This is computed from the current time on each call, not from fromDate. The result is
        // text, so callers must parse it back to a long.
        calendar.add(Calendar.MONTH, -6);
        return String.valueOf(calendar.getTimeInMillis());
    }

    @SuppressLint("CheckResult")
    public void loadTransactions(Activity activity, String consumerNumber, String startTime, String endTime) {
        // Both the success path and the error path call hideLoading, so the indicator is cleared
        // however the call ends.
        showLoading();
        // There is no observeOn, so both callbacks run on the io scheduler.
        getApiService().fetchTransactionDetails(consumerNumber, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        transactionsResult.postValue(result.body());
                    } else {
                        // A non-successful HTTP response is mapped through ErrorHandler. A thrown
                        // error, such as a network failure, becomes NO_RESPONSE instead.
                        errorState.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    errorState.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public MutableLiveData<TransactionsDetailsModel> getTransactionsResult() {
        return transactionsResult;
    }

    public MutableLiveData<ErrorCode> getErrorState() {
        return errorState;
    }
}
