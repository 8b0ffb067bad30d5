/*
 * Drives the FASTag screens through Rx calls on the io scheduler, and each call posts its outcome
 * to a LiveData instead of returning it. loadOstaCards chains into loadPaymentSources, which hides
 * the loader and posts one shared ResultCode to both paymentState and cardState. Activating and
 * blocking a tag share handleTagAction, which splits a failure into either a coded ApiResponse or
 * a plain ErrorCode. The statement range (startDate, endDate) is kept apart from the report range
 * (fromDate, toDate). The range helpers and date setters fill the report range, and the report is
 * sent by applyFilters followed by onFromDateValid, once the view sees a valid from date.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensanor.ostabase.base.model.ApiResponse;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.FastagTransaction;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * The FASTag pages: the osta cards and payment sources behind the tags, the tags themselves,
 * activating and blocking a tag, the tag statement and the e-mailed transaction report.
 */
public class FastagViewModel extends BaseViewModel2 {
    /**
     * Replaced whole on each successful plan fetch rather than cleared, so a list a caller took
     * earlier keeps the old cards.
     */
    private List<OstaCard> ostaCards = new ArrayList<>();
    private List<PaymentSourceModel> paymentSources = new ArrayList<>();
    /**
     * Rebuilt on every loadFastags response and holds only tags that have vehicles; an
     * unsuccessful response leaves it empty.
     */
    private List<Fastag> fastags = new ArrayList<>();
    /**
     * Null until the first successful statement load; a null body then gives an empty list, not
     * null.
     */
    private List<FastagTransaction> transactions;
    /** The dispute kinds a statement row can be disputed for (filled in place, so an adapter may hold it). */
    private final List<FastagDisputeOptions> disputeOptions = new ArrayList<>();
    /**
     * paymentState and cardState always receive the same value from loadPaymentSources.
     */
    private final MutableLiveData<ResultCode> paymentState = new MutableLiveData<>();
    private final MutableLiveData<ResultCode> cardState = new MutableLiveData<>();
    private final MutableLiveData<FastagState> fastagState = new MutableLiveData<>();
    private final MutableLiveData<ErrorCode> actionResult = new MutableLiveData<>();
    /**
     * Receives a failed tag action's parsed error body only when that body carries codes; every
     * other outcome of a tag action goes to actionResult.
     */
    private final MutableLiveData<ApiResponse> apiResponse = new MutableLiveData<>();
    /**
     * Shared by loadStatement and onFromDateValid, so one observer sees the outcome of both the
     * statement load and the report send.
     */
    private final MutableLiveData<ErrorCode> errorCode = new MutableLiveData<>();
    /**
     * Both date-error LiveData are set with setValue, so applyFilters and onFromDateValid must run
     * on the main thread.
     */
    private final MutableLiveData<ErrorMessage> fromDateError = new MutableLiveData<>();
    private final MutableLiveData<ErrorMessage> toDateError = new MutableLiveData<>();
    /**
     * The body of the last successful report request; a failed request leaves it unchanged.
     */
    private ApiResponse response;
    /** Dates are epoch milliseconds as text. */
    private String startDate;
    private String endDate;
    /**
     * fromDate and toDate bound the report; toShown and the two date setters write them.
     */
    private String fromDate;
    private String toDate;
    private String vehicleNumber;
    private String emailId;
    /**
     * Sent as the report's file type; it stays "0" until loadPage sets another page.
     */
    private String fileType = "0";

    public FastagViewModel(Application application) {
        super(application);
        // The ranges count back from DateUtils' current date, which only setDateFromString sets
        // (from Date.toString() text) and which no caller in the tree sets: set it to now here.
        DateUtils.setDateFromString(new Date().toString());
        // The statement starts on the previous month; setStartDate and setEndDate change this
        // before a later loadStatement.
        Pair<Long, Long> range = DateUtils.getPreviousMonthRange();
        startDate = String.valueOf(range.first);
        endDate = String.valueOf(range.second);
    }

    /** The active ostas (status 1), then the payment sources; posts the payment state. */
    @SuppressLint("CheckResult")
    public void loadOstaCards() {
        // Shown here and hidden in loadPaymentSources' handler, so one loader covers both chained
        // requests.
        showLoading();
        getApiService().fetchPlanDetails("1")
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (result.isSuccessful()) {
                        // The plan details are stored in the session before the cards are derived
                        // from them.
                        SessionManager.getInstance().setUserData(result.body());
                        ostaCards = BankApi.prepareOstaCards(result.body());
                        // Payment sources are fetched only after the cards are in, because the
                        // state posted there checks both lists.
                        loadPaymentSources();
                    } else {
                        getLoadState().postValue(new LoadState(LoadState.Status.FAILED, null));
                    }
                }, throwable -> getLoadState().postValue(new LoadState(LoadState.Status.FAILED, throwable.getMessage())));
    }

    @SuppressLint("CheckResult")
    private void loadPaymentSources() {
        getApiService().fetchPaymentSources("5")
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful() && result.body() != null) {
                        // On a failed or empty response the earlier list stays, so the state below
                        // is judged on the last good payment sources.
                        paymentSources = result.body();
                        BankApi.preparePaymentSources(paymentSources);
                    }
                    // Payment sources are checked first: with no sources the state is
                    // PAYMENT_EMPTY even when cards are also missing, while 2 sources and 0 cards
                    // give OSTA_EMPTY.
                    ResultCode state = paymentSources.isEmpty() ? ResultCode.PAYMENT_EMPTY
                            : ostaCards.isEmpty() ? ResultCode.OSTA_EMPTY : ResultCode.SUCCESS;
                    // postValue is used because this handler runs on the io thread.
                    paymentState.postValue(state);
                    cardState.postValue(state);
                }, throwable -> getLoadState().postValue(new LoadState(LoadState.Status.FAILED, throwable.getMessage())));
    }

    /** The registered tags; posts FASTAG_EMPTY or FASTAG_SUCCESS. */
    @SuppressLint("CheckResult")
    public void loadFastags() {
        showLoading();
        getApiService().fetchFastagList()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    // A fresh list each time, so a caller holding the earlier list does not see it
                    // change.
                    fastags = new ArrayList<>();
                    if (result.isSuccessful() && result.body() != null) {
                        for (Fastag fastag : result.body()) {
                            // Tags with a null or empty vehicle list are dropped: for example,
                            // three tags of which one has no vehicles leave two.
                            if (fastag.getVehicleList() != null && !fastag.getVehicleList().isEmpty()) {
                                fastags.add(fastag);
                            }
                        }
                    }
                    fastagState.postValue(fastags.isEmpty() ? FastagState.FASTAG_EMPTY : FastagState.FASTAG_SUCCESS);
                }, throwable -> getLoadState().postValue(new LoadState(LoadState.Status.FAILED, throwable.getMessage())));
    }

    /**
     * Restarts only the card and payment chain, not the tag list.
     */
    public void refresh() {
        loadOstaCards();
    }

    /** PUT toll/tag/{id}. */
    public void activateTag(String vehicleId) {
        handleTagAction(getApiService().fetchStatus(vehicleId));
    }

    /** DELETE toll/tag/{id}. */
    public void deactivateTag(String vehicleId) {
        handleTagAction(getApiService().fetchApiStatus(vehicleId));
    }

    @SuppressLint("CheckResult")
    private void handleTagAction(io.reactivex.Observable<Response<ApiResponse>> call) {
        showLoading();
        // Both the result and the error handler hide the loader.
        call.subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    // Any successful HTTP status counts as success, whatever the body holds.
                    if (result.isSuccessful()) {
                        actionResult.postValue(ErrorCode.SUCCESS);
                    } else {
                        // A failed call whose error body parses to an ApiResponse with a non-empty
                        // code list goes whole to apiResponse, so the view can show those codes;
                        // otherwise ErrorHandler maps the response to an ErrorCode.
                        ApiResponse body = parseErrorBody(result);
                        if (body != null && body.getCodes() != null && !body.getCodes().isEmpty()) {
                            apiResponse.postValue(body);
                        } else {
                            actionResult.postValue(ErrorHandler.resultFromCall(getContext(), result));
                        }
                    }
                }, throwable -> {
                    hideLoading();
                    actionResult.postValue(ErrorCode.INTERNAL_ERROR);
                });
    }

    /**
     * Reads the error body as text and parses it with Gson; a missing body or any read or parse
     * failure gives null, which the caller treats as an uncoded error.
     */
    private static ApiResponse parseErrorBody(Response<ApiResponse> result) {
        try {
            return result.errorBody() == null ? null
                    : new Gson().fromJson(result.errorBody().string(), ApiResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** GET toll/transactions for the chosen range. */
    @SuppressLint("CheckResult")
    public void loadStatement() {
        // Starts two independent requests, the statement and the dispute options; only the
        // statement drives the loader and errorCode.
        showLoading();
        getApiService().updateStatus(startDate, endDate)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful()) {
                        Gson gson = new Gson();
                        // The body is turned into a Gson tree and read back as a List of
                        // FastagTransaction, so each row gets that type.
                        transactions = result.body() == null ? new ArrayList<>()
                                : gson.fromJson(gson.toJsonTree(result.body()),
                                new TypeToken<List<FastagTransaction>>() {
                                }.getType());
                        errorCode.postValue(ErrorCode.SUCCESS);
                    } else {
                        errorCode.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    errorCode.postValue(ErrorCode.INTERNAL_ERROR);
                });
        // Dispute options load alongside the statement; a failure is ignored, so the earlier
        // options stay.
        getApiService().fetchFastagDisputeOptions()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (result.isSuccessful() && result.body() != null) {
                        List<FastagDisputeOptions> options = result.body();
                        // The list is changed on the main thread because the view may read this
                        // same instance; clearing then adding keeps that instance.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            disputeOptions.clear();
                            disputeOptions.addAll(options);
                        });
                    }
                }, t -> { });
    }

    /**
     * Returns the live list, not a copy; it fills in place once the options request returns.
     */
    public List<FastagDisputeOptions> getDisputeOptions() {
        return disputeOptions;
    }

    /**
     * Same as loadStatement, with the current startDate and endDate.
     */
    public void reload() {
        loadStatement();
    }

    /** The report's file type is the selected page. */
    public void loadPage(String page) {
        fileType = page;
    }

    /** Checks the from date; its observer calls onFromDateValid, which checks the to date and sends. */
    public void applyFilters(String emailId, String vehicleNumber) {
        // Email and vehicle are kept for onFromDateValid; setValue dispatches at once to active
        // observers.
        this.emailId = emailId;
        this.vehicleNumber = vehicleNumber;
        // A null or empty from date gives EMPTY_FIELD; NONE is the value that should lead the view
        // on to onFromDateValid.
        fromDateError.setValue(fromDate == null || fromDate.isEmpty() ? ErrorMessage.EMPTY_FIELD : ErrorMessage.NONE);
    }

    @SuppressLint("CheckResult")
    public void onFromDateValid() {
        // A missing to date and a to date before the from date both report EMPTY_FIELD; for
        // example, from 1000 and to 999 fails, while equal values pass.
        if (toDate == null || toDate.isEmpty() || Long.parseLong(toDate) < Long.parseLong(fromDate)) {
            toDateError.setValue(ErrorMessage.EMPTY_FIELD);
            return;
        }
        toDateError.setValue(ErrorMessage.NONE);
        showLoading();
        // Dates go as epoch-millisecond longs, and fileType is whatever loadPage set last.
        getApiService().fetchTransactionFile(emailId, vehicleNumber, fileType, Long.parseLong(fromDate), Long.parseLong(toDate))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    hideLoading();
                    if (result.isSuccessful() && result.body() != null) {
                        // The body is stored before SUCCESS is posted, so an observer reading
                        // getResponse on SUCCESS finds it.
                        response = result.body();
                        errorCode.postValue(ErrorCode.SUCCESS);
                    } else {
                        errorCode.postValue(ErrorHandler.resultFromCall(getContext(), result));
                    }
                }, throwable -> {
                    hideLoading();
                    errorCode.postValue(ErrorCode.INTERNAL_ERROR);
                });
    }

    /** Takes the given range (epoch milliseconds), or today when none is given; returns it as shown dates. */
    public Pair<String, String> computeDateRange(String start, String end) {
        // If either bound is missing, the whole range falls back to today.
        if (start == null || end == null) {
            return toShown(DateUtils.getDayRange());
        }
        // Both strings must parse as longs; toShown then stores them as the report range.
        return toShown(Pair.create(Long.parseLong(start), Long.parseLong(end)));
    }

    public Pair<String, String> getDayRange() {
        return toShown(DateUtils.getDayRange());
    }

    public Pair<String, String> getLastWeekRange() {
        return toShown(DateUtils.getLastWeekRange());
    }

    public Pair<String, String> getPreviousMonthRange() {
        return toShown(DateUtils.getPreviousMonthRange());
    }

    /**
     * Every range helper passes through here, so choosing a range also overwrites fromDate and
     * toDate; the strings shown come from DateUtils.formatDayMonthYear.
     */
    private Pair<String, String> toShown(Pair<Long, Long> range) {
        fromDate = String.valueOf(range.first);
        toDate = String.valueOf(range.second);
        return Pair.create(DateUtils.formatDayMonthYear(range.first), DateUtils.formatDayMonthYear(range.second));
    }

    /** The shown date (day-month-year) is kept as epoch milliseconds. */
    public void setFromDate(String shownDate) {
        // An unparsable date sets fromDate to null, which applyFilters reports as EMPTY_FIELD.
        Date date = DateUtils.parseDayMonthYear(shownDate);
        fromDate = date == null ? null : String.valueOf(date.getTime());
    }

    public void setToDate(String shownDate) {
        Date date = DateUtils.parseDayMonthYear(shownDate);
        // Moves the to date to the last millisecond of that day, 86,400,000 minus 1 after
        // midnight, so a same-day range covers the whole day: a midnight of 0 gives 86399999.
        toDate = date == null ? null : String.valueOf(date.getTime() + 24L * 60 * 60 * 1000 - 1);
    }

    public String getFromDate() {
        return fromDate;
    }

    public List<OstaCard> getOstaCards() {
        return ostaCards;
    }

    /**
     * Replaces the list that the next loadPaymentSources judges OSTA_EMPTY against.
     */
    public void setOstaCards(List<OstaCard> ostaCards) {
        this.ostaCards = ostaCards;
    }

    public List<PaymentSourceModel> getPaymentSources() {
        return paymentSources;
    }

    public List<Fastag> getFastags() {
        return fastags;
    }

    public List<FastagTransaction> getTransactions() {
        return transactions;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Takes epoch milliseconds as text; the next loadStatement uses it.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public ApiResponse getResponse() {
        return response;
    }

    public MutableLiveData<ResultCode> getPaymentState() {
        return paymentState;
    }

    public MutableLiveData<ResultCode> getCardState() {
        return cardState;
    }

    public MutableLiveData<FastagState> getFastagState() {
        return fastagState;
    }

    public MutableLiveData<ErrorCode> getActionResult() {
        return actionResult;
    }

    public MutableLiveData<ApiResponse> getApiResponse() {
        return apiResponse;
    }

    public MutableLiveData<ErrorCode> getErrorCode() {
        return errorCode;
    }

    public MutableLiveData<ErrorMessage> getFromDateError() {
        return fromDateError;
    }

    public MutableLiveData<ErrorMessage> getToDateError() {
        return toDateError;
    }
}
