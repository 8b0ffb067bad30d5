/*
 * Fetches a report period's ostas from OstaService page by page and gathers them into one list.
 * Once the server marks the scan complete or sends an empty page, it posts a loaded state and the
 * whole list as a ReportResult. Each loadReport call starts a fresh list and disposes the previous
 * run's requests. Under the view model's lock, a callback compares its list with the current one
 * and drops results from an older run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.reports.model.Report;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * The ostas of a report period (the dates the report screen shows, "dd MMM yyyy"), read from the
 * server page after page until its scan is complete, then handed to the preview as one result.
 */
public class PreviewReportViewModel extends AndroidViewModel {
    private static final int PAGE_SIZE = 20;

    private final MutableLiveData<ReportLoadState> loadState = new MutableLiveData<>();
    private final MutableLiveData<ReportResult> report = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private List<OstaCard> cards = new ArrayList<>();
    private String startTime;
    private String endTime;

    public PreviewReportViewModel(@NonNull Application application) {
        super(application);
    }

    /** The server takes the period in epoch milliseconds, from the start of the first day to the end of the last. */
    private static String serverTime(String date, boolean endOfDay) {
        // -1 marks "not parsed". The patterns are tried in order, and if none matches, the string
        // is read as epoch milliseconds. A non-numeric string then throws NumberFormatException.
        long millis = -1;
        for (String pattern : new String[]{"dd MMM yyyy", "d-M-yyyy", "dd/MM/yyyy"}) {
            try {
                millis = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).getTime();
                break;
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        if (millis < 0) {
            millis = Long.parseLong(date);
        }
        // Uses the device's default time zone and moves the parsed day to 23:59:59.999 for an end
        // bound, or to midnight for a start bound.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, endOfDay ? 23 : 0);
        day.set(Calendar.MINUTE, endOfDay ? 59 : 0);
        day.set(Calendar.SECOND, endOfDay ? 59 : 0);
        day.set(Calendar.MILLISECOND, endOfDay ? 999 : 0);
        return String.valueOf(day.getTimeInMillis());
    }

    public synchronized void loadReport(String from, String to) {
        // clear disposes the running page requests but leaves the container usable for this run,
        // unlike dispose in onCleared.
        disposables.clear();
        // The new list object identifies this run. loadPage captures it as batch, and the
        // callbacks compare batch with cards so that a late page from an earlier period is never
        // mixed in.
        cards = new ArrayList<>();
        startTime = serverTime(from, false);
        endTime = serverTime(to, true);
        loadState.postValue(ReportLoadState.loading());
        loadPage(0);
    }

    @SuppressLint("CheckResult")
    private void loadPage(long start) {
        final List<OstaCard> batch = cards;
        // endTime is passed before startTime in this call.
        disposables.add(OstaService.getInstance(getApplication()).fetchReport(start, PAGE_SIZE, endTime, startTime)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    // Runs on an io thread. The lock keeps the identity check and onPage's list
                    // updates from interleaving with a new loadReport.
                    synchronized (this) {
                        if (batch == cards) {
                            onPage(result);
                        }
                    }
                }, t -> {
                    synchronized (this) {
                        if (batch == cards) {
                            loadState.postValue(ReportLoadState.error(
                                    t.getMessage() == null ? "unknown error" : t.getMessage()));
                        }
                    }
                }));
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
        super.onCleared();
    }

    private void onPage(Response<Report> result) {
        // A failed response or an empty body ends the run with ErrorHandler's message, and the
        // cards gathered so far are not posted.
        if (!result.isSuccessful() || result.body() == null) {
            loadState.postValue(ReportLoadState.error(ErrorHandler.resultFromCall(getApplication(), result).getErrorMessage()));
            return;
        }
        Report page = result.body();
        if (page.getOstas() != null) {
            cards.addAll(page.getOstas());
        }
        // Stops on missing pagination, a completed scan, or a page without ostas, so the
        // empty-page check ends the loop even if scanCompleted is never set. For example, pages of
        // 20, 20 and 7, with the scan completed on the third, post 47 cards.
        if (page.getPagination() == null || page.getPagination().isScanCompleted()
                || page.getOstas() == null || page.getOstas().isEmpty()) {
            report.postValue(new ReportResult(cards));
            loadState.postValue(ReportLoadState.loaded());
        } else {
            // The next request starts at the start value the server returned, not at a count kept
            // here.
            loadPage(page.getPagination().getStart());
        }
    }

    public MutableLiveData<ReportLoadState> getLoadState() {
        return loadState;
    }

    public MutableLiveData<ReportResult> getReport() {
        return report;
    }
}
