package unnamed;

import android.app.Application;
import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date range of a report or history filter: the preset ranges (last 7, 15 and 30 days) or two
 * chosen dates. Dates are shown as "dd MMM yyyy" and handed on as epoch milliseconds.
 */
public class ReportViewModel extends BaseViewModel2 {
    private static final String DISPLAY = "dd MMM yyyy";
    private long fromMillis;
    private long toMillis;

    public ReportViewModel(Application application) {
        super(application);
        lastDays(30);
    }

    private static String display(long millis) {
        return new SimpleDateFormat(DISPLAY, Locale.ENGLISH).format(new Date(millis));
    }

    private static long parse(String text) {
        if (text.matches("[0-9]+")) return Long.parseLong(text);
        for (String pattern : new String[]{DISPLAY, "d-M-yyyy", "dd/MM/yyyy"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        throw new IllegalArgumentException("not a date: " + text);
    }

    private Pair<String, String> lastDays(int days) {
        Calendar calendar = Calendar.getInstance();
        toMillis = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        fromMillis = calendar.getTimeInMillis();
        return new Pair<>(display(fromMillis), display(toMillis));
    }

    public Pair<String, String> getFirstPresetRange() {
        return lastDays(7);
    }

    public Pair<String, String> getSecondPresetRange() {
        return lastDays(15);
    }

    public Pair<String, String> getThirdPresetRange() {
        return lastDays(30);
    }

    public Pair<String, String> getDefaultRange() {
        return lastDays(30);
    }

    /** The range the screen was opened with (epoch milliseconds), else the default one. */
    public Pair<String, String> getInitialRange(String start, String end) {
        if (start == null || end == null) return getDefaultRange();
        fromMillis = parse(start);
        toMillis = parse(end);
        return new Pair<>(display(fromMillis), display(toMillis));
    }

    public void setFromDate(String date) {
        fromMillis = parse(date);
    }

    public void setToDate(String date) {
        toMillis = parse(date);
    }

    public String getFromDate() {
        return String.valueOf(fromMillis);
    }

    public String getToDate() {
        return String.valueOf(toMillis);
    }

    /** The chosen range as shown ("dd MMM yyyy"). */
    public Pair<String, String> getDateRange() {
        return new Pair<>(display(fromMillis), display(toMillis));
    }

    /** The earliest date the end date may take: the start date, in epoch milliseconds. */
    public String getMinDate() {
        return getFromDate();
    }

    public String getFromDateMillis() {
        return getFromDate();
    }
}
