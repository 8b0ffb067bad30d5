/*
 * Pages report cards forward from OstaService using a fixed filter and sort key. loadInitial
 * fetches from key 0, and loadAfter fetches from the key the previous page returned. Each
 * response's pagination start becomes the next key until the scan is marked completed, and a null
 * key then ends paging. loadBefore does nothing, so pages are only appended. Progress, empty
 * results and failures are published through loadState with postValue, since the result handlers
 * run on io scheduler threads.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;
import androidx.lifecycle.MutableLiveData;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.paging.PageKeyedDataSource;

import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.reports.model.Report;

public class OstaPagingSource extends PageKeyedDataSource<Long, OstaCard> {

    private static final String TAG = "k50";

    private final OstaService repository;
    private final String filter;
    private final String sortKey;
    private final MutableLiveData<LoadState> loadState;

    public OstaPagingSource(Context context, String filter, String sortKey) {
        repository = OstaService.getInstance(context);
        this.filter = filter;
        this.sortKey = sortKey;
        this.loadState = new MutableLiveData<>();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadAfter(LoadParams<Long> params, LoadCallback<Long, OstaCard> callback) {
        Log.i(TAG, "Loading Range " + params.key + " Count " + params.requestedLoadSize);
        // postValue is safe from any thread, unlike setValue, which the paging library's
        // background calls could not use.
        loadState.postValue(LoadState.LOADING_RANGE);
        // Results are observed on Schedulers.io(), so the handlers below run off the main thread.
        this.repository.fetchReport(params.key, params.requestedLoadSize, filter, sortKey)
                .observeOn(Schedulers.io())
                .subscribe(result -> handleRangeResult(callback, result), this::handleRangeError);
    }

    private void handleRangeResult(PageKeyedDataSource.LoadCallback<Long, OstaCard> callback, Response<Report> result) throws Exception {
        if (result.isSuccessful()) {

            final Report report = result.body();
            if (report != null) {
                // Example: a pagination start of 40 with the scan not completed gives next key 40.
                // A completed scan gives null, which stops further loadAfter calls.
                Long nextPage = report.getPagination().isScanCompleted() ? null : report.getPagination().getStart();
                callback.onResult(report.getOstas(), nextPage);
            }
            loadState.postValue(LoadState.LOADED);
        } else {
            // A non-successful HTTP response reports its status message as the failure text.
            loadState.postValue(new LoadState(LoadState.Status.FAILED, result.message()));
        }
    }

    private void handleRangeError(Throwable t) throws Exception {
        // A null throwable falls back to a fixed message, so the posted state always carries text.
        final String msg = t == null ? "unknown error" : t.getMessage();
        loadState.postValue(new LoadState(LoadState.Status.FAILED, msg));
    }

    /**
     * Intentionally empty: no earlier pages exist, so nothing is ever prepended.
     */
    @Override
    public void loadBefore(LoadParams<Long> params, LoadCallback<Long, OstaCard> callback) {
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadInitial(LoadInitialParams<Long> params, LoadInitialCallback<Long, OstaCard> callback) {
        loadState.postValue(LoadState.LOADING_INITIAL);
        // The initial load always starts at key 0, whatever initial key the params carry.
        this.repository.fetchReport(0, params.requestedLoadSize, filter, sortKey)
                .observeOn(Schedulers.io())
                .subscribe(result -> handleInitialResult(callback, result), this::handleInitialError);
    }


    private void handleInitialResult(LoadInitialCallback<Long, OstaCard> callback, Response<Report> result) throws Exception {
        if (result.isSuccessful()) {
            final Report report = result.body();
            if (report != null) {
                // The previous key is always null. As in the range path, a completed scan gives a
                // null next key; otherwise the pagination start becomes the key for the first loadRange.
                callback.onResult(report.getOstas(), null, report.getPagination().isScanCompleted() ? null : report.getPagination().getStart());
            }
            if (report != null) {
                // A successful first page with no cards is reported as EMPTY rather than LOADED.
                loadState.postValue(report.getOstas().isEmpty() ? LoadState.EMPTY : LoadState.LOADED);
            }
        } else {
            loadState.postValue(new LoadState(LoadState.Status.FAILED, result.message()));
        }
    }

    private void handleInitialError(Throwable t) throws Exception {
        final String msg = t == null ? "unknown error" : t.getMessage();
        loadState.postValue(new LoadState(LoadState.Status.FAILED, msg));
    }

    /**
     * Exposes the live object itself, so observers receive every state posted by the loaders.
     */
    public MutableLiveData<LoadState> getLoadState() {
        return this.loadState;
    }
}
