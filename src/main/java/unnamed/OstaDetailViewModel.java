/*
 * Loads one osta's cards and QR code and sends its release request, reporting through LiveData
 * that screens observe. loadCard fills card, cardDetail and transactions from one reply, and the
 * first entry becomes the osta's own card. Every failure of either request lands in result as an
 * ErrorCode. releaseOsta reads card, so it needs a successful loadCard first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.OstaCard;
import com.squareup.picasso.Target;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * One osta: its card and the ostas issued under it (osta/{osta}/hierarchy), its QR code, and
 * releasing it (the unused amount goes back to its source).
 */
public class OstaDetailViewModel extends BaseViewModel2 {
    /**
     * Set only by a successful loadCard; null until then.
     */
    private OstaCard card;
    /**
     * Held here for the screen; nothing in this class fills it except setQrBitmap.
     */
    private Bitmap qrBitmap;
    private final MutableLiveData<List<OstaCard>> transactions = new MutableLiveData<>();
    private final MutableLiveData<OstaCard> cardDetail = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> result = new MutableLiveData<>();

    public OstaDetailViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadCard(String osta, Target qrTarget) {
        showLoading();
        // The QR image goes straight to the Picasso target, apart from the card request below, so
        // it may arrive before or after the card.
        getApiService().loadOstaQrCode(osta, qrTarget);
        getApiService().fetchOstaCards(osta)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    // An empty list counts as a failure and is reported through result, so get(0)
                    // never meets an empty body.
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        card = response.body().get(0);
                        cardDetail.postValue(card);
                        transactions.postValue(response.body());
                    } else {
                        result.postValue(ErrorHandler.resultFromCall(getContext(), response));
                    }
                }, throwable -> {
                    hideLoading();
                    result.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    @SuppressLint("CheckResult")
    public void releaseOsta() {
        showLoading();
        // Uses the osta number of the card kept by loadCard; any successful reply posts SUCCESS
        // without its body being read.
        getApiService().fetchTransactionStatus(card.getOsta())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    result.postValue(response.isSuccessful() ? ErrorCode.SUCCESS : ErrorHandler.resultFromCall(getContext(), response));
                }, throwable -> {
                    hideLoading();
                    result.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public OstaCard getCard() {
        return card;
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public MutableLiveData<List<OstaCard>> getTransactions() {
        return transactions;
    }

    public MutableLiveData<OstaCard> getCardDetail() {
        return cardDetail;
    }

    public MutableLiveData<ErrorCode> getResult() {
        return result;
    }
}
