package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import com.rensanor.ostabase.base.model.Bank;

import java.util.ArrayList;
import java.util.List;

public class BankViewModel extends BaseViewModel2 {

    private List<Bank> banks = new ArrayList<>();
    private final androidx.lifecycle.v<List<Bank>> bankLiveData = new androidx.lifecycle.v<>();
    public BankViewModel(Application application) {
        super(application);
    }

    private void handleTollBanks(ApiResult apiResult) throws Exception {
        // Loading is hidden whether or not the result succeeded. A failed result otherwise changes
        // nothing.
        hideLoading();
        if (apiResult.isSuccess()) {
            // Only banks whose toll status is exactly the string "1.0" are kept.
            BankObservable.fromList(BankApi.toBankList(apiResult.getData())).filter(bank -> bank.getTollStatus().equals("1.0")).toList().receiveOn(ServiceHolder2.getInstance()).subscribeWith(new BankObserver<List<Bank>>() {

                @Override
                public void onNext(List<Bank> banks) {
                    BankViewModel.this.finishLoading();
                    // An empty filtered list leaves the previous banks and live data untouched.
                    if (!banks.isEmpty()) {
                        BankViewModel.this.banks = banks;
                        getBankLiveData().l(BankViewModel.this.banks);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                }

                @Override
                public void onSubscribe(Subscription subscription) {

                }
            });

        }
    }

    private void onTollBanksError(Throwable throwable) throws Exception {
        hideLoading();
    }

    private void handleBanks(ApiResult apiResult) throws Exception {
        hideLoading();
        if (apiResult.isSuccess()) {

            // Unlike the toll path, the unfiltered list is published even when it is empty.
            banks = BankApi.toBankList(apiResult.getData());
            getBankLiveData().l(BankViewModel.this.banks);

        }
    }

    private void onBanksError(Throwable throwable) throws Exception {
        hideLoading();
    }

    @SuppressLint("CheckResult")
    public void requestBanks() {

        showLoading();

        getApiService().fetchBanks()
                .runOn(ServiceHolder2.getInstance())
                .subscribe(
                        apiResult -> handleBanks(apiResult),
                        throwable -> onBanksError(throwable)
                );
    }
    
    @SuppressLint("CheckResult")
    public void requestTollBanks() {

        showLoading();

        // Same endpoint as requestBanks; only the result handling differs.
        getApiService().fetchBanks()
                .runOn(ServiceHolder2.getInstance())
                .subscribe(
                        apiResult -> handleTollBanks(apiResult),
                        throwable -> onTollBanksError(throwable)
                );
    }

    public androidx.lifecycle.v<List<Bank>> getBankLiveData() {
        return bankLiveData;
    }

    public List<Bank> getBanks() {
        return banks;
    }
}
