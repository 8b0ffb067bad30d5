/*
 * Loads a FASTag wallet's osta cards and sends the request to release a card. Both calls show
 * loading until they are answered. They then post their outcome to LiveData that the screen
 * observes. A failure in either call goes to the shared result value.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.OstaCard;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * A FASTag wallet: its ostas (toll/heirarchy/{cardId}) and releasing one (toll/osta/{cardId}).
 */
public class DetailFastagOstaViewModel extends BaseViewModel2 {
    /**
     * This is the first card of the last successful load. It stays null until then, and a failed
     * load does not clear it.
     */
    private OstaCard ostaDetails;
    /**
     * The cards value holds the whole list from a load, and card holds its first element.
     */
    private final MutableLiveData<List<OstaCard>> cards = new MutableLiveData<>();
    private final MutableLiveData<OstaCard> card = new MutableLiveData<>();
    /**
     * Both calls share this value, so an observer cannot tell from the value alone whether a load
     * or a release produced it.
     */
    private final MutableLiveData<ErrorCode> result = new MutableLiveData<>();

    public DetailFastagOstaViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadCard(String cardId) {
        showLoading();
        // The request uses subscribeOn(io) and no observeOn, so both callbacks run on an IO
        // thread. That is why every update here uses postValue rather than setValue.
        getApiService().fetchOstaCardsByType(cardId)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    // An empty body counts as failure: a successful response with [] goes to
                    // ErrorHandler rather than posting an empty list.
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        ostaDetails = response.body().get(0);
                        card.postValue(ostaDetails);
                        cards.postValue(response.body());
                    } else {
                        result.postValue(ErrorHandler.resultFromCall(getContext(), response));
                    }
                }, throwable -> {
                    hideLoading();
                    // Any thrown error maps to NO_RESPONSE, whatever its cause.
                    result.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    @SuppressLint("CheckResult")
    public void releaseOsta(String cardId) {
        showLoading();
        getApiService().fetchOstaByType(cardId)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    // Only the HTTP status is checked; the response body is never read.
                    result.postValue(response.isSuccessful() ? ErrorCode.SUCCESS : ErrorHandler.resultFromCall(getContext(), response));
                }, throwable -> {
                    hideLoading();
                    result.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public OstaCard getOstaDetails() {
        return ostaDetails;
    }

    public MutableLiveData<List<OstaCard>> getCards() {
        return cards;
    }

    public MutableLiveData<OstaCard> getCard() {
        return card;
    }

    public MutableLiveData<ErrorCode> getResult() {
        return result;
    }
}
