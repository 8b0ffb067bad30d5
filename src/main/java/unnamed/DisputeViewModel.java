package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.ApiResponse;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import retrofit2.Response;

/**
 * Disputes (chargebacks) of osta and FASTag payments: raising one with its reason, comment and
 * an attached document (osta/chargeback), answering on one (osta/update/chargeback), the dispute
 * reasons of a FASTag transaction and the documents of a dispute.
 */
public class DisputeViewModel extends BaseViewModel2 {
    private final Map<String, Object> params = new HashMap<>();
    private MultipartBody.Part filePart;
    private String fileKey;
    private boolean permissionDenied;
    private ApiResponse response;
    private List<FastagDisputeOptions> disputeOptions = new ArrayList<>();
    private final MutableLiveData<ErrorCode> result = new MutableLiveData<>();

    public DisputeViewModel(Application application) {
        super(application);
    }

    /** The values of the dispute being raised (reference, osta, reason, comment, amount ...). */
    public Map<String, Object> getParams() {
        return params;
    }

    public void setFilePart(MultipartBody.Part filePart) {
        this.filePart = filePart;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setPermissionDenied(boolean permissionDenied) {
        this.permissionDenied = permissionDenied;
    }

    public ApiResponse getResponse() {
        return response;
    }

    /** Raises a dispute on an osta payment, with the attached document. */
    public void raiseDispute(String osta, String reason, String comment) {
        send(getApiService().processChargebackResponse(params, String.valueOf(params.get("ostaTransactionReferenceId")),
                filePart, reason, comment, params));
    }

    /** Answers on an open FASTag dispute. */
    public void raiseFastagDispute(String reason, String comment) {
        send(getApiService().submitChargebackUpdate(reason, comment, params));
    }

    /** Raises a dispute on a FASTag toll transaction. */
    public void submitDispute(String transactionReferenceId, String reason, String comment) {
        send(getApiService().submitChargebackRequest(params, transactionReferenceId, filePart, reason, comment, params));
    }

    @SuppressLint("CheckResult")
    private void send(Observable<Response<ApiResponse>> call) {
        showLoading();
        call.subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        response = result.body();
                        this.result.postValue(ErrorCode.SUCCESS);
                    } else {
                        this.result.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    result.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    /** The reasons a transaction in this dispute state can be disputed for. */
    @SuppressLint("CheckResult")
    public void fetchDisputeOptions(String status) {
        showLoading();
        getApiService().fetchFastagDisputeOptionsByType(status)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    hideLoading();
                    if (response.isSuccessful() && response.body() != null) {
                        disputeOptions = response.body();
                        result.postValue(ErrorCode.SUCCESS);
                    } else {
                        result.postValue(ErrorHandler.resultFromCall(getContext(), response));
                    }
                }, throwable -> {
                    hideLoading();
                    result.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public List<FastagDisputeOptions> getDisputeOptions() {
        return disputeOptions;
    }

    /** Loads a document of the dispute into the target. */
    public void loadImage(String path, Target target) {
        getApiService().downloadChargebackDoc(path, target);
    }

    public MutableLiveData<ErrorCode> getResult() {
        return result;
    }
}
