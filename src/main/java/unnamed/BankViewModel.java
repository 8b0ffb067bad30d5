/*
 * Fetches a bank list from the API service on an IO thread, keeps the latest result in banks and
 * publishes it through bankLiveData for observers. requestBanks stores the whole decoded list.
 * requestTollBanks keeps only banks whose toll status is "1.0" and ignores an empty filtered
 * result. Both show the loading state before the call and hide it in their success and error
 * handlers; nothing else is reported on failure.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

import retrofit2.Response;
import androidx.lifecycle.MutableLiveData;

import android.annotation.SuppressLint;
import android.app.Application;

import com.rensanor.ostabase.base.model.Bank;

import java.util.ArrayList;
import java.util.List;

public class BankViewModel extends BaseViewModel2 {

    private List<Bank> banks = new ArrayList<>();
    private final MutableLiveData<List<Bank>> bankLiveData = new MutableLiveData<>();
    public BankViewModel(Application application) {
        super(application);
    }

    /**
     * Runs on the IO thread, so results are published through postValue rather than setValue.
     */
    private void handleTollBanks(Response apiResult) throws Exception {
        hideLoading();
        if (apiResult.isSuccessful()) {
            // toList gathers every match into one list, so onNext fires once with all the filtered
            // banks rather than once per bank.
            Flowable.fromIterable(BankApi.toBankList(apiResult.body())).filter(bank -> bank.getTollStatus().equals("1.0")).toList().toFlowable().observeOn(Schedulers.io()).subscribeWith(new BankObserver<List<Bank>>() {

                @Override
                public void onNext(List<Bank> banks) {
                    BankViewModel.this.hideLoading();
                    // An empty filtered list leaves the previous banks and LiveData value
                    // untouched.
                    if (!banks.isEmpty()) {
                        BankViewModel.this.banks = banks;
                        getBankLiveData().postValue(BankViewModel.this.banks);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                }

                @Override
                public void onSubscribe(Subscription subscription) {
                    // Requests an unbounded amount, so the single collected list is delivered
                    // without further request calls.
                    subscription.request(Long.MAX_VALUE);
                }
            });

        }
    }

    private void onTollBanksError(Throwable throwable) throws Exception {
        hideLoading();
    }

    private void handleBanks(Response apiResult) throws Exception {
        hideLoading();
        if (apiResult.isSuccessful()) {

            // Unlike the toll path, any successful body replaces banks, even when the decoded list
            // is empty.
            banks = BankApi.toBankList(apiResult.body());
            getBankLiveData().postValue(BankViewModel.this.banks);

        }
    }

    private void onBanksError(Throwable throwable) throws Exception {
        hideLoading();
    }

    @SuppressLint("CheckResult")
    public void requestBanks() {

        showLoading();

        // Both request methods call the same endpoint; they differ only in the handler applied to
        // the response.
        getApiService().fetchDeviceList()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        apiResult -> handleBanks(apiResult),
                        throwable -> onBanksError(throwable)
                );
    }
    
    @SuppressLint("CheckResult")
    public void requestTollBanks() {

        showLoading();

        getApiService().fetchDeviceList()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        apiResult -> handleTollBanks(apiResult),
                        throwable -> onTollBanksError(throwable)
                );
    }

    public MutableLiveData<List<Bank>> getBankLiveData() {
        return bankLiveData;
    }

    public List<Bank> getBanks() {
        return banks;
    }
}
