/*
 * Holds the history screen's data for one date range, which starts as the last 30 days and is
 * replaced through applyDateRange. loadHistory starts three independent background requests. The
 * osta list goes through onHistory, which splits the cards into five tab lists, posts them on
 * historyLoaded and then builds the monthly chart pages in loadChartData. The other two requests
 * only refill summaryItems and displayOptions, which are plain fields with no LiveData, so a
 * reader sees whatever the latest finished request left there. fromMillis and toMillis are shared
 * by the loader, the filter setter and the label getters.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.base.model.Chargeback;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.OstaCard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * The history page: the ostas of a date range (last 30 days until the filter picks another), split
 * into the tabs' lists, the disputes raised for the summary tab, and the chart of the amounts per
 * day, one page per month.
 */
public class HistoryViewModel extends BaseViewModel2 {
    /** Tab lists: 0 active, 1 used (processed to settled), 2 all, 3 inactive, expired or cancelled, 4 all (the export list). */
    private static final int TABS = 5;
    /**
     * Shared by parse, as the first form it tries, and by the two label getters, so a label
     * returned here parses back to midnight of the same day.
     */
    private static final String DISPLAY = "dd MMM yyyy";

    /**
     * Posted by loadChartData: the tab lists when at least one chart page exists, otherwise an
     * empty list; the pages themselves are read through getChartPages.
     */
    private final MutableLiveData<List<List<OstaCard>>> chartEntries = new MutableLiveData<>();
    /**
     * Posted after every osta request, on success, error or failure, so an observer can always end
     * its wait; after an error or failure it carries five empty lists.
     */
    private final MutableLiveData<List<List<OstaCard>>> historyLoaded = new MutableLiveData<>();
    /**
     * Always five lists, indexed as TABS describes, and replaced as a whole by each response.
     */
    private List<List<OstaCard>> tabData = emptyTabs();
    private List<Chargeback> summaryItems = new ArrayList<>();
    private List<FastagDisputeOptions> displayOptions = new ArrayList<>();
    /**
     * Maps an English month label ("MMMM yyyy") to that month's daily bars, in the order the
     * months first appear among the cards.
     */
    private LinkedHashMap<String, List<StackEntry>> chartPages = new LinkedHashMap<>();
    /**
     * fromMillis and toMillis may hold any time of the first and last day; loadHistory widens them
     * to whole days.
     */
    private long fromMillis;
    private long toMillis;

    public HistoryViewModel(Application application) {
        super(application);
        // The default range is now and the same moment 30 days back, in the device's time zone.
        Calendar calendar = Calendar.getInstance();
        toMillis = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        fromMillis = calendar.getTimeInMillis();
    }

    /**
     * Builds new lists on each call, so a reset hands out fresh lists instead of clearing ones an
     * observer may still hold.
     */
    private static List<List<OstaCard>> emptyTabs() {
        List<List<OstaCard>> tabs = new ArrayList<>();
        for (int i = 0; i < TABS; i++) tabs.add(new ArrayList<>());
        return tabs;
    }

    private static String format(String pattern, long millis) {
        // Formats in the default time zone with English month names, so labels and chart month
        // keys don't follow the device language.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    /** The start or the end (last millisecond) of the day of a time. */
    private static long dayEdge(long millis, boolean end) {
        // Uses the default time zone: an afternoon time gives that day's 00:00:00.000 with end
        // false and 23:59:59.999 with end true.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, end ? 23 : 0);
        day.set(Calendar.MINUTE, end ? 59 : 0);
        day.set(Calendar.SECOND, end ? 59 : 0);
        day.set(Calendar.MILLISECOND, end ? 999 : 0);
        return day.getTimeInMillis();
    }

    private static long parse(String text) {
        // Only a string made entirely of digits is read as epoch milliseconds; anything else,
        // including a sign or spaces, goes on to the date forms.
        if (text.matches("[0-9]+")) return Long.parseLong(text);
        for (String pattern : new String[]{DISPLAY, "d-M-yyyy"}) {
            try {
                // Uses the lenient default of SimpleDateFormat, and parsing stops where a full
                // date has been read, so trailing text after it is accepted.
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        // Reached when neither form matches; loadChartData skips such cards, while applyDateRange
        // lets the exception reach its caller.
        throw new IllegalArgumentException("not a date: " + text);
    }

    /**
     * Goes through a Gson tree so that the body, whatever type Retrofit produced for it, can be
     * read as a list: an object with a "chargebacks" member is unwrapped to that member, an array
     * is mapped to the element type, and anything else gives an empty list.
     */
    private static <T> List<T> convert(Object body, TypeToken<List<T>> type) {
        Gson gson = new Gson();
        JsonElement tree = gson.toJsonTree(body);
        if (tree.isJsonObject() && tree.getAsJsonObject().has("chargebacks")) {
            tree = tree.getAsJsonObject().get("chargebacks");
        }
        List<T> list = tree.isJsonArray() ? gson.fromJson(tree, type.getType()) : null;
        // Callers get a new empty list instead of null and can iterate without checks.
        return list == null ? new ArrayList<>() : list;
    }

    /** Reads the ostas of the range, the disputes raised and the dispute options. */
    @SuppressLint("CheckResult")
    public void loadHistory() {
        // Only the osta request, through onHistory or onFailure, hides the loading; the other two
        // requests never touch it.
        showLoading();
        // The range sent covers whole days, from 00:00 of the start day to 23:59:59.999 of the end
        // day, as epoch milliseconds in strings.
        String startTime = String.valueOf(dayEdge(fromMillis, false));
        String endTime = String.valueOf(dayEdge(toMillis, true));
        // The end time is passed first and the start time second. The handlers run on the io
        // thread, so LiveData is updated with postValue rather than setValue.
        getApiService().fetchBillDetails(endTime, startTime)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onHistory, t -> onFailure());
        // Failures of this request and the next one are ignored and leave the earlier lists in
        // place; no order is kept among the three requests.
        getApiService().fetchAccountStatus()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (result.isSuccessful()) {
                        // Only a successful response replaces the list.
                        summaryItems = convert(result.body(), new TypeToken<List<Chargeback>>() {});
                    }
                }, t -> { });
        getApiService().fetchFastagDisputeOptions()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (result.isSuccessful() && result.body() != null) {
                        // A null body keeps the earlier options.
                        displayOptions = result.body();
                    }
                }, t -> { });
    }

    /**
     * Clears the tabs but not chartPages, so after a failed request the chart keeps its last
     * pages.
     */
    private void onFailure() {
        tabData = emptyTabs();
        postStatus(ErrorCode.NO_RESPONSE);
        hideLoading();
        historyLoaded.postValue(tabData);
    }

    /**
     * An unsuccessful HTTP response is handled here, not in onFailure: the tabs are emptied and
     * the status comes from ErrorHandler instead of NO_RESPONSE. In both cases the chart is
     * rebuilt, and after an error it has no pages.
     */
    private void onHistory(Response<Object> result) {
        if (result.isSuccessful()) {
            List<OstaCard> cards = convert(result.body(), new TypeToken<List<OstaCard>>() {});
            List<List<OstaCard>> tabs = emptyTabs();
            for (OstaCard card : cards) {
                // A card with no status is compared as -1.
                int status = card.getStatus() == null ? -1 : card.getStatus();
                // The active test runs first, so a card whose status is ACTIVE lands in tab 0 even
                // if that value is at or above PROCESSED; the remaining cards split on PROCESSED.
                boolean active = status == OstaConstants.SourceStatus.ACTIVE.getStatus();
                boolean usedUp = status >= OstaConstants.SourceStatus.PROCESSED.getStatus();
                if (active) tabs.get(0).add(card);
                else if (usedUp) tabs.get(1).add(card);
                else tabs.get(3).add(card);
                // Every card, whatever its status, also goes to tabs 2 and 4, so these two hold
                // the full list in response order.
                tabs.get(2).add(card);
                tabs.get(4).add(card);
            }
            tabData = tabs;
        } else {
            tabData = emptyTabs();
            postStatus(ErrorHandler.resultFromCall(getContext(), result));
        }
        // historyLoaded is posted before loadChartData runs, so chartEntries is posted after it.
        hideLoading();
        historyLoaded.postValue(tabData);
        loadChartData();
    }

    /**
     * The chart pages of the loaded ostas: one page per month ("MMMM yyyy"), one bar per day with
     * the used amount and the amount left stacked.
     */
    public void loadChartData() {
        LinkedHashMap<String, List<StackEntry>> pages = new LinkedHashMap<>();
        // Maps each month label to a table indexed by day of month, in which each row holds {used,
        // left}.
        LinkedHashMap<String, float[][]> days = new LinkedHashMap<>();
        for (OstaCard card : tabData.get(4)) {
            // Cards with no issue time, or one parse can't read, are left out of the chart but
            // stay in the tabs.
            if (card.getIssueTime() == null) continue;
            long time;
            try {
                time = parse(card.getIssueTime());
            } catch (IllegalArgumentException e) {
                continue;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // The month key and the day index both come from the default time zone, so a card's
            // bar falls on the same day its month label names.
            String month = format("MMMM yyyy", time);
            float[][] amounts = days.get(month);
            if (amounts == null) {
                // Has one row per day plus an unused row 0, so the day of month indexes directly;
                // a 30-day month gets 31 rows.
                amounts = new float[calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1][2];
                days.put(month, amounts);
            }
            float amount = card.getAmount() == null ? 0 : card.getAmount().floatValue();
            float used = card.getUsedAmount() == null ? 0 : card.getUsedAmount().floatValue();
            amounts[calendar.get(Calendar.DAY_OF_MONTH)][0] += used;
            // Left is amount minus used, floored at 0: amount 500 with used 200 adds 200 and 300,
            // and used 600 on amount 500 adds 600 and 0. Cards on the same day add up.
            amounts[calendar.get(Calendar.DAY_OF_MONTH)][1] += Math.max(0, amount - used);
        }
        for (String month : days.keySet()) {
            List<StackEntry> bars = new ArrayList<>();
            float[][] amounts = days.get(month);
            // Starts at day 1 to skip row 0; days without cards still get a bar of zeros, so each
            // page has one bar per calendar day of its month.
            for (int day = 1; day < amounts.length; day++) {
                bars.add(new StackEntry(day, amounts[day]));
            }
            pages.put(month, bars);
        }
        // Set before the post, so an observer of chartEntries reads the new pages.
        chartPages = pages;
        chartEntries.postValue(pages.isEmpty() ? new ArrayList<>() : tabData);
    }

    /** A range picked in the filter (epoch milliseconds): the history and chart are read again. */
    public void applyDateRange(String start, String end) {
        // The two dates are parsed in order, with no check that start comes before end. If end
        // fails to parse, fromMillis has already changed and no reload happens. Every form parse
        // knows is accepted, not only milliseconds.
        fromMillis = parse(start);
        toMillis = parse(end);
        loadHistory();
    }

    public boolean isLoading() {
        LoadState state = getLoadState().getValue();
        // Returns false while no load state has been set.
        return state != null && state.isLoading();
    }

    public MutableLiveData<List<List<OstaCard>>> getChartEntries() {
        return chartEntries;
    }

    public MutableLiveData<List<List<OstaCard>>> getHistoryLoaded() {
        return historyLoaded;
    }

    public List<List<OstaCard>> getTabData() {
        return tabData;
    }

    public List<Chargeback> getSummaryItems() {
        return summaryItems;
    }

    public List<FastagDisputeOptions> getDisplayOptions() {
        return displayOptions;
    }

    public LinkedHashMap<String, List<StackEntry>> getChartPages() {
        return chartPages;
    }

    /** The end of the range as the filter takes it back. */
    public String getFilterOptions() {
        // Formatted with DISPLAY, which parse reads back, so the string can be passed to
        // applyDateRange.
        return format(DISPLAY, toMillis);
    }

    /** The start of the range ("dd MMM yyyy"). */
    public String getDateRangeLabel() {
        return format(DISPLAY, fromMillis);
    }
}
