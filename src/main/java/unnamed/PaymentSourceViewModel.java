/*
 * Loads, in one chain, the user's ostas and then the payment sources, and keeps both lists in
 * fields for the screen to read afterwards. Only the sources are published through paymentSources;
 * the cards are read with getCards. A failed second call or any thrown error is reported through
 * postStatus.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * What a payment can be made from: the user's active ostas (cards) and his usable payment
 * sources.
 */
public class PaymentSourceViewModel extends BaseViewModel2 {
    private List<OstaCard> cards = new ArrayList<>();
    private List<PaymentSourceModel> sources = new ArrayList<>();
    private final MutableLiveData<List<PaymentSourceModel>> paymentSources = new MutableLiveData<>();

    public PaymentSourceViewModel(Application application) {
        super(application);
    }

    /** Loads the active ostas, then the sources (status 5). */
    @SuppressLint("CheckResult")
    public void loadPaymentSources() {
        showLoading();
        getApiService().fetchPlanDetails("1")
                .subscribeOn(Schedulers.io())
                .flatMap(result -> {
                    if (result.isSuccessful()) {
                        cards = BankApi.prepareOstaCards(result.body());
                    }
                    return getApiService().fetchPaymentSources("5");
                })
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful() && result.body() != null) {
                        // Replaced only on success, so a failed reload leaves the previous list
                        // readable through getSources.
                        sources = result.body();
                        paymentSources.postValue(sources);
                    } else {
                        postStatus(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    postStatus(ErrorCode.NO_RESPONSE);
                });
    }

    public List<OstaCard> getCards() {
        return cards;
    }

    public List<PaymentSourceModel> getSources() {
        return sources;
    }

    public MutableLiveData<List<PaymentSourceModel>> getPaymentSources() {
        return paymentSources;
    }
}
