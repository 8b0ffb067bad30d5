/*
 * Sends BBPS complaint requests through the API service and reports each outcome on two LiveData
 * fields. All three public request methods hand their Observable to send. send shows the loading
 * state and subscribes on the io scheduler. On an answer it hides loading, then posts either the
 * body and SUCCESS, or a status mapped by ErrorHandler; when the call fails it posts NO_RESPONSE.
 * Only submitTransactionComplaint checks its input before sending.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.help.model.SubmitComplaintModel;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * BBPS complaints: raising one about a transaction or a service (bill/register/complaint) and
 * reading the status of one (bill/complaint/status).
 */
public class ComplaintViewModel extends BaseViewModel2 {
    private final MutableLiveData<SubmitComplaintModel> submitComplaintResponse = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> responseStatus = new MutableLiveData<>();

    public ComplaintViewModel(Application application) {
        super(application);
    }

    public void submitTransactionComplaint(Activity activity, String mobile, String complaintType, String transactionId,
                                           String description, String disposition) {
        // An empty description stops here with BAD_REQUEST carrying the empty-field message.
        // Because it uses setValue, it must run on the main thread. No request is sent and loading
        // is never shown.
        if (!ValidationUtils.isNotEmpty(description)) {
            ErrorCode errorCode = ErrorCode.BAD_REQUEST;
            errorCode.setErrorMessage(activity.getString(com.rensanor.ostabase.R.string.error_empty_field));
            responseStatus.setValue(errorCode);
            return;
        }
        send(getApiService().submitComplaint(mobile, complaintType, transactionId, description, disposition));
    }

    /**
     * The complaint goes out as a JSON object, and nothing in it is checked before it is sent.
     */
    public void submitServiceComplaint(Activity activity, String mobile, JSONObject complaint) {
        send(getApiService().submitComplaintJson(mobile, complaint));
    }

    /** The status of a complaint by its id and type. */
    public void submitComplaint(Activity activity, String complaintId, String complaintType) {
        send(getApiService().submitComplaintDetails(complaintId, complaintType));
    }

    @SuppressLint("CheckResult")
    private void send(Observable<Response<SubmitComplaintModel>> call) {
        showLoading();
        // Results arrive on an io thread, so every outcome below is posted with postValue rather
        // than setValue.
        call.subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        submitComplaintResponse.postValue(result.body());
                        responseStatus.postValue(ErrorCode.SUCCESS);
                    } else {
                        responseStatus.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    // Any thrown error, such as a network failure, is reported only as
                    // NO_RESPONSE, without its detail.
                    responseStatus.postValue(ErrorCode.NO_RESPONSE);
                });
    }

    public MutableLiveData<SubmitComplaintModel> getSubmitComplaintResponse() {
        return submitComplaintResponse;
    }

    public MutableLiveData<ErrorCode> getResponseStatus() {
        return responseStatus;
    }

    /** The complaint the server answered with (registered, or its status). */
    public MutableLiveData<SubmitComplaintModel> getSubmitResult() {
        // Returns the same LiveData as getSubmitComplaintResponse, so both getters observe one
        // stream.
        return submitComplaintResponse;
    }
}
