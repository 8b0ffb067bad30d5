/*
 * Loads the home page data through two chained requests. fetchOstaCards reads the ostas, stores
 * the raw body in the session and keeps the prepared cards, then starts fetchPaymentSources; the
 * end of that second request hides the loading and posts one ResultCode on result. Only a failed
 * osta request posts ERROR; the outcome of the payment sources request decides only whether
 * paymentSources is refreshed, never the posted code.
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
 * The osta home page: the user's active ostas and the payment sources they can be made from.
 */
public class HomeViewModel extends BaseViewModel2 {
    private List<OstaCard> ostaCards = new ArrayList<>();
    private List<PaymentSourceModel> paymentSources = new ArrayList<>();
    /**
     * Receives ERROR, OSTA_EMPTY or SUCCESS once per call of fetchOstaCards, posted from the io
     * thread.
     */
    private final MutableLiveData<ResultCode> result = new MutableLiveData<>();

    public HomeViewModel(Application application) {
        super(application);
    }

    /** Loads the active ostas (status 1), then the usable payment sources (status 5). */
    @SuppressLint("CheckResult")
    public void fetchOstaCards() {
        showLoading();
        getApiService().fetchPlanDetails("1")
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        // The session gets the raw body before the cards are prepared from it.
                        SessionManager.getInstance().setUserData(response.body());
                        ostaCards = BankApi.prepareOstaCards(response.body());
                        // The second request starts only here, so a failed osta request never
                        // reads payment sources, and loading stays shown until the second request
                        // ends.
                        fetchPaymentSources();
                    } else {
                        hideLoading();
                        result.postValue(ResultCode.ERROR);
                    }
                }, throwable -> {
                    hideLoading();
                    result.postValue(ResultCode.ERROR);
                });
    }

    @SuppressLint("CheckResult")
    private void fetchPaymentSources() {
        getApiService().fetchPaymentSources("5")
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    if (response.isSuccessful() && response.body() != null) {
                        // Replaced only by a successful response with a body; otherwise the
                        // earlier list, empty at first, stays.
                        paymentSources = response.body();
                        BankApi.preparePaymentSources(paymentSources);
                    }
                    // The code depends only on whether any cards were read: no cards gives
                    // OSTA_EMPTY even when sources loaded.
                    result.postValue(ostaCards.isEmpty() ? ResultCode.OSTA_EMPTY : ResultCode.SUCCESS);
                }, throwable -> {
                    hideLoading();
                    // A failed source request still reports the result of the cards.
                    result.postValue(ostaCards.isEmpty() ? ResultCode.OSTA_EMPTY : ResultCode.SUCCESS);
                });
    }

    public List<OstaCard> getOstaCards() {
        return ostaCards;
    }

    public List<PaymentSourceModel> getPaymentSources() {
        return paymentSources;
    }

    /** Ostas can be made and used once a payment source is there. */
    public boolean canUseFeatures() {
        // True only when filterValidSources keeps at least one of the loaded sources.
        return !OstaCardUtils.filterValidSources(paymentSources).isEmpty();
    }

    public MutableLiveData<ResultCode> getResult() {
        return result;
    }
}
