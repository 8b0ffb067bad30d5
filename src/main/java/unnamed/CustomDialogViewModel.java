/*
 * Loads FASTag charges and changes auto top-up through the API service, each on the io scheduler,
 * with the loading state shown around the call. loadCharges stores a non-empty charge list for
 * getCharges and reports on chargesResult; updateAutoTopUp reports only on result. Observers
 * should read getCharges after chargesResult posts SUCCESS, since the list is replaced on the io
 * thread before that post.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.FastagChargesData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * FASTag auto top-up: the charges (minimum balances) of the vehicle class, then switching auto
 * top-up on with its threshold and amount.
 */
public class CustomDialogViewModel extends BaseViewModel2 {
    /**
     * Starts empty and keeps the last good list; a failed or empty load leaves the earlier list in
     * place.
     */
    private List<FastagChargesData> charges = new ArrayList<>();
    private final MutableLiveData<ErrorCode> chargesResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> result = new MutableLiveData<>();

    public CustomDialogViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadCharges(String vehicleClass, long cardId) {
        showLoading();
        getApiService().fetchFastagCharges(vehicleClass, cardId)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    // An empty list also counts as a failure and goes through
                    // ErrorHandler.resultFromCall, even though the HTTP response itself succeeded.
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        charges = response.body();
                        chargesResult.postValue(ErrorCode.SUCCESS);
                    } else {
                        chargesResult.postValue(ErrorHandler.resultFromCall(getContext(), response));
                    }
                }, throwable -> {
                    hideLoading();
                    chargesResult.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    @SuppressLint("CheckResult")
    public void updateAutoTopUp(String tagId, String threshold, String amount) {
        showLoading();
        getApiService().updateAutoTopUp(tagId, threshold, amount)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    // A successful HTTP response is still judged by the codes in its body, while a
                    // failed one is mapped from the call.
                    result.postValue(response.isSuccessful()
                            ? ErrorHandler.resultFromCodes(response.body()) : ErrorHandler.resultFromCall(getContext(), response));
                }, throwable -> {
                    hideLoading();
                    result.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public List<FastagChargesData> getCharges() {
        return charges;
    }

    public MutableLiveData<ErrorCode> getChargesResult() {
        return chargesResult;
    }

    public MutableLiveData<ErrorCode> getResult() {
        return result;
    }
}
