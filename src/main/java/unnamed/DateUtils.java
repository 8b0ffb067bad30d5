/*
 * Static date and time helpers for an Android app. They format epoch milliseconds with fixed
 * English patterns, parse day-month-year text, build start and end millisecond ranges, and produce
 * relative-time and greeting strings from string resources. Several methods share static state:
 * setDateFromString fills timeMillis, hourOfDay and currentDate, while parseDateToMillis also
 * overwrites timeMillis. isNotAfterNow, isBeforeNow, formatRelativeTime, getGreeting and the range
 * builders read that state instead of the device clock. Until setDateFromString succeeds, the
 * numbers are zero and currentDate is null, so the range builders need it called first.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import com.rensanor.ostabase.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class DateUtils {
    /**
     * Reference date for getDayRange, getLastWeekRange, getPreviousMonthRange and
     * getSixMonthRange. It is null until a successful setDateFromString.
     */
    static Date currentDate;
    /**
     * Reference "now" in epoch milliseconds. Both setDateFromString and parseDateToMillis write
     * it, so the last successful call of either decides what isNotAfterNow, isBeforeNow and
     * formatRelativeTime compare against.
     */
    private static long timeMillis;
    /**
     * Hour taken from the text given to setDateFromString, 0 to 23 when that text matched its
     * pattern. getGreeting reads it.
     */
    private static int hourOfDay;

    static {
        System.currentTimeMillis();
    }

    /**
     * Example: a local time of 14:05 formats as "2:05 PM".
     */
    public static String formatTimeAmPm(long dt) {
        return formatDate(dt, "h:mm a");
    }

    /**
     * Uses the device clock, not timeMillis, and ignores direction. A timestamp 23h59m away gives
     * 1439 minutes and true; exactly 24 hours away gives 1440 and false. Text that is not a
     * decimal long throws NumberFormatException.
     */
    public static boolean isWithinDay(String timeStamp) {
        Date eventDate = new Date(Long.parseLong(timeStamp));
        Date currentDate = new Date(Long.parseLong(String.valueOf(Calendar.getInstance().getTimeInMillis())));
        long diffInSeconds = Math.abs(eventDate.getTime() - currentDate.getTime()) / 1000;
        long min = diffInSeconds / 60;
        return (int) min < 1440;
    }

    /**
     * Calendar.add keeps the day and time of day. A Feb 29 device date becomes Feb 28 when the
     * target year is not a leap year.
     */
    public static Calendar getCalendarEighteenYearsAgo() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -(18));
        return cal;
    }

    /**
     * Returns the Calendar WEEK_OF_MONTH field of the timestamp as text, such as "1" to "6". The
     * value depends on the locale's first day of the week.
     */
    public static String getWeekOfYear(long timestamp) {
        Date date = new Date(timestamp);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return String.format("%s", String.valueOf(c.get(Calendar.WEEK_OF_MONTH)));
    }

    /**
     * Compares against the stored timeMillis; true when the value equals or precedes it. A null
     * argument throws on unboxing.
     */
    public static boolean isNotAfterNow(Long milliSeconds) {
        long currentTime = getTimeMillis();
        return (milliSeconds - currentTime) <= 0;
    }

    /**
     * Strict comparison against the stored timeMillis, so an equal value gives false, unlike
     * isNotAfterNow. The text must be a decimal long.
     */
    public static boolean isBeforeNow(String targetDateTime) {
        long currentTime = getTimeMillis();
        return Long.valueOf(targetDateTime) < currentTime;
    }

    /**
     * part 0 returns the day of month, 1 the zero-based month (January is 0), and any other value
     * the year. For example, "05-03-2024" with part 1 returns 2. The parser is lenient by default,
     * so "32-01-2024" reads as 1 February. On a parse error, the same part of the current device
     * date is returned.
     */
    public static int getDatePart(String dob, int part) {
        String inputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = inputFormat.parse(dob);
            calendar.setTime(date);
            if (part == 0) {
                return calendar.get(Calendar.DAY_OF_MONTH);
            } else if (part == 1) {
                return calendar.get(Calendar.MONTH);
            } else {
                return calendar.get(Calendar.YEAR);
            }

        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        if (part == 0) {
            return getDayOfMonth();
        } else if (part == 1) {
            return getCurrentMonth();
        } else {
            return getCurrentYear();
        }
    }

    /**
     * Expects Date.toString() style text such as "Tue Mar 05 14:30:00 GMT 2024", parsed in
     * English. It sets timeMillis, hourOfDay and currentDate together, and on a parse error
     * none of them change.
     */
    public static void setDateFromString(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        try {
            Date mDate = simpleDateFormat.parse(date);
            long timeInMilliseconds = mDate.getTime();
            timeMillis = timeInMilliseconds;
            System.out.println("Date in milli :: " + timeInMilliseconds);
            // The hour comes from the raw text rather than the parsed Date. getGreeting therefore
            // follows the time written in the string, whatever the device time zone.
            setHour(date);
            setCurrentDate(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private static void setCurrentDate(Date date) {
        currentDate = date;
    }

    /**
     * Characters 11 and 12 hold HH in the EEE MMM dd HH:mm:ss layout. For "Tue Mar 05 14:30:00 GMT
     * 2024" they read "14".
     */
    private static void setHour(String dateStr) {
        hourOfDay = Integer.parseInt(dateStr.substring(11, 13));
    }

    /**
     * Pads single digits with a zero: 7 becomes "07" and 0 becomes "00". 42 stays "42", and values
     * of 100 or more are returned in full.
     */
    private static String twoDigitString(int number) {

        if (number == 0) {

            return "00";

        }

        if (number / 10 == 0) {

            return "0" + number;

        }

        return String.valueOf(number);

    }

    /**
     * Parses yyyy-MM-dd at local midnight and stores the result in timeMillis, which moves the
     * reference "now" used by the comparison methods. On a parse error, it returns the previously
     * stored timeMillis as text, unchanged.
     */
    public static String parseDateToMillis(String sdate) {
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date mDate = simpleDateFormat.parse(sdate);
            timeMillis = mDate.getTime();
            System.out.println("Date in milli :: " + timeMillis);
            return String.valueOf(timeMillis);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(timeMillis);

    }

    /**
     * The input is seconds, hence the multiplication by 1000. For example, "86400" gives
     * "02-01-1970" in UTC. Non-numeric text throws NumberFormatException.
     */
    public static String formatUnixSeconds(String date) {
        long lnum;

// we parse to long a unix seconds timestamp.
        lnum = Long.parseLong(date);

// create a Date object using the timestamp.
        Date dt = new Date(lnum * 1000);

// create an instance of SimpleDateFormat, and format the date using this format
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

// use the created instance and print to console the formatted date.
        System.out.println(sdf.format(dt));
        return sdf.format(dt);
    }

    /**
     * With a device date of 05-03-2024, this gives "05-03-2006".
     */
    public static String formatEighteenYearsAgo() {
        Date date = new Date(getCalendarEighteenYearsAgo().getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(date);

    }

    /**
     * Returns the shared Date object itself. It is null before any successful setDateFromString.
     */
    public static Date getCurrentDate() {
        return currentDate;
    }

    public static int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
// get a day of the month
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Zero-based, like getDatePart with part 1. These three getters read the device clock, not the
     * stored state.
     */
    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH);
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Start is midnight six calendar months before currentDate. End is 23:59:59.999 of the day
     * before currentDate, so the current day is left out. For example, currentDate 15-08-2024
     * gives 15-02-2024 00:00:00.000 to 14-08-2024 23:59:59.999. Calendar.setTime throws
     * NullPointerException if currentDate is still null.
     */
    public static Pair<Long, Long> getSixMonthRange() {
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(getCurrentDate());
        calendarEnd.add(Calendar.DAY_OF_MONTH, -1);
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        Date endDate = calendarEnd.getTime();

        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(getCurrentDate());
        calendarStart.add(Calendar.MONTH, -6);
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);

        Date startDate = calendarStart.getTime();

        return Pair.create(startDate.getTime(), endDate.getTime());
    }

    /**
     * Returns null when the text does not parse, and isWithinThreeDays checks for that. The parser
     * is lenient, so out-of-range days roll into the next month.
     */
    public static Date parseDayMonthYear(String text) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            date = sdf.parse(text);
        } catch (
                ParseException parseException) {
            parseException.printStackTrace();
        }

        return date;
    }

    /**
     * Example: "Mar 5, 2024".
     */
    public static String formatMonthDayYear(long date) {
        return formatDate(date, "MMM d, yyyy");
    }

    private static int getHour() {
        return hourOfDay;
    }

    private static long getTimeMillis() {
        return timeMillis;
    }

    public static String formatDayMonthYear(long date) {
        return formatDate(date, "dd-MM-yyyy");
    }

    /**
     * Example: "05-Mar-2024, 02:30 PM".
     */
    public static String formatDateTime(long date) {
        return formatDate(date, "dd-MMM-yyyy, hh:mm aa");
    }

    /**
     * Hours appear only when positive and are never capped. 3725 seconds gives "01 : 02 : 05", 65
     * gives "01 : 05", and 360000 gives "100 : 00 : 00".
     */
    public static String formatDuration(int durationSeconds) {
        int hours = durationSeconds / 3600;
        int minutes = (durationSeconds % 3600) / 60;
        int seconds = durationSeconds % 60;

        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(twoDigitString(hours));
            sb.append(" : ");
        }
        sb.append(twoDigitString(minutes));
        sb.append(" : ");
        sb.append(twoDigitString(seconds));
        return sb.toString();
    }

    /**
     * Measures the distance from the stored timeMillis, not the device clock, and takes its
     * absolute value, so past and future times give the same text. Thresholds choose one resource:
     * under 45 s seconds, under 90 s one minute, under 60 min minutes, under 90 min one hour,
     * under 24 h hours, under 42 h one day, under 30 days days, under 45 days one month, under 365
     * days months (days/30 rounded), under 1.5 years one year, and otherwise years.
     */
    public static String formatRelativeTime(Context context, long timeMillis) {
// custom implementation to show relative time
        String relativeTime;
        long time = getTimeMillis() - timeMillis;
        Resources resources = context.getResources();
        String firstPref = resources.getString(R.string.time_ago_prefix);
        StringBuilder res = new StringBuilder();
        // The division by 1000 is on longs, so seconds are whole before widening. For example,
        // 125000 ms gives 125 s and 2.08 minutes, which the minutes branch rounds to 2.
        double seconds = Math.abs(time) / 1000, minutes = seconds / 60, hours = minutes / 60,
                days, // in a day
                years, // in a year
                MONTH = 30, YEAR = 365;
        days = (hours / 24);
        years = (days / 365); // 365 days

        relativeTime = (seconds < 45) ? resources.getString(R.string.time_seconds, Math.round(seconds))
                : (seconds < 90) ? resources.getString(R.string.time_minute, 1)
                : (minutes < 60) ? resources.getString(R.string.time_minutes, Math.round(minutes))
                : (minutes < (60 + 30)) ? resources.getString(R.string.time_hour, 1)
                : (hours < 24) ? resources.getString(R.string.time_hours, Math.round(hours))
                : (hours < (24 + 18)) ? resources.getString(R.string.time_day, 1)
                : (days < MONTH) ? resources.getString(R.string.time_days, Math.round(days))
                : (days < (MONTH + (MONTH / 2))) ? resources.getString(R.string.time_month, 1)
                : (days < YEAR) ? resources.getString(R.string.time_months, Math.round(days / MONTH))
                : (years < 1.5) ? resources.getString(R.string.time_year, 1)
                : resources.getString(R.string.time_years, Math.round(years));

        // The prefix and a space are added only when the prefix is non-empty. trim then removes
        // any outer spaces left by the resources.
        res.append((firstPref.length() > 0) ? (firstPref + " ")
                : "").append(relativeTime);
        return res.toString().trim();
    }

    /**
     * Input is epoch seconds. Both dates are turned into dd-MM-yyyy text and parsed back, so only
     * calendar days count: two days apart gives 2880 minutes and true, three days gives 4320 and
     * false. If either parse returns null, min stays 0 and the result is true.
     */
    public static boolean isWithinThreeDays(String timeStamp) {
        String eventDate = formatUnixSeconds(timeStamp);
        String presentDateText = formatUnixSeconds(String.valueOf(System.currentTimeMillis() / 1000));
        Date parsedEventDate = parseDayMonthYear(eventDate);
        Date presentDate = parseDayMonthYear(presentDateText);
        long min = 0;
        if (parsedEventDate != null && presentDate != null) {
            long diffInSeconds = Math.abs(parsedEventDate.getTime() - presentDate.getTime()) / 1000;
            min = diffInSeconds / 60;
        }
// 72 hours
        return (int) min < 4320;
    }

    /**
     * Formats in the default time zone with English month and day names. Any exception from the
     * pattern or the formatting returns "xx" instead of propagating.
     */
    private static String formatDate(long date, String pattern) {
        String opText;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            opText = format.format(new Date(date));
        } catch (Exception e) {
            opText = "xx";
        }
        return opText;
    }

    /**
     * Reads hourOfDay: 0 to 11 gives morning, 12 to 15 afternoon, and any other value evening.
     * Before any successful setDateFromString, the hour is 0, which gives morning.
     */
    public static String getGreeting(Context mContext) {

        if (getHour() >= 0 && getHour() < 12) {

            return mContext.getString(R.string.good_morning);

        } else if (getHour() >= 12 && getHour() < 16) {

            return mContext.getString(R.string.good_afternoon);

        } else {

            return mContext.getString(R.string.good_evening);

        }

    }

    /**
     * The whole calendar day that contains currentDate, from midnight to 23:59:59.999 in the
     * default time zone.
     */
    public static Pair<Long, Long> getDayRange() {
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(getCurrentDate());
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        Date endDate = calendarEnd.getTime();
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(getCurrentDate());
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);
        Date startDate = calendarStart.getTime();
        return Pair.create(startDate.getTime(), endDate.getTime());
    }

    /**
     * Start is midnight one calendar month before currentDate. End is the close of currentDate's
     * own day, so today is included, unlike getSixMonthRange. From 31-03, the start clamps to the
     * last day of February.
     */
    public static Pair<Long, Long> getPreviousMonthRange() {
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(getCurrentDate());
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        Date endDate = calendarEnd.getTime();
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(getCurrentDate());
        calendarStart.add(Calendar.MONTH, -1);
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);
        Date startDate = calendarStart.getTime();
        return Pair.create(startDate.getTime(), endDate.getTime());
    }

    /**
     * Starts seven days back at midnight and runs to the close of currentDate's day, which is
     * eight calendar days inclusive. For example, currentDate 10-06 gives 03-06 00:00 to 10-06
     * 23:59:59.999.
     */
    public static Pair<Long, Long> getLastWeekRange() {
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(getCurrentDate());
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        Date endDate = calendarEnd.getTime();
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(getCurrentDate());
        calendarStart.add(Calendar.DAY_OF_YEAR, -7);
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);
        Date startDate = calendarStart.getTime();
        return Pair.create(startDate.getTime(), endDate.getTime());
    }

    /**
     * Example: "March 2024". parseMonthYear and getWeeksInMonth read this same form.
     */
    public static String formatMonthYear(long date) {
        return formatDate(date, "MMMM yyyy");
    }

    /**
     * Yields the first day of that month at local midnight. Any failure, including null text,
     * returns null.
     */
    public static Date parseMonthYear(String text) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
            return sdf.parse(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * startMillis is the start and endMillis the end, both epoch milliseconds as text. Both are cut to whole
     * days before counting.
     */
    public static List<String> getDatesBetween(String startMillis, String endMillis) {
        // The round trip through dd-MM-yyyy text drops the time of day, so only local calendar
        // dates take part in the count.
        String startDate = DateUtils.formatDayMonthYear(Long.valueOf(startMillis)),
                endDate = DateUtils.formatDayMonthYear(Long.valueOf(endMillis));
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate startDay = LocalDate.parse(startDate, formatter);
        LocalDate endDay = LocalDate.parse(endDate, formatter);

        // One entry per day, with both ends included. For example, 30 Jan to 2 Feb gives four
        // "Month day" strings, passed through TextFormatUtils.capitalize. If the end is one day
        // before the start, the list is empty; any earlier end makes the limit negative, and
        // IntStream.limit throws IllegalArgumentException.
        return IntStream
                .iterate(0, i -> i + 1)
                .limit(ChronoUnit.DAYS.between(startDay, endDay) + 1L)
                .mapToObj(i -> TextFormatUtils.capitalize(String.format("%s %s",
                        startDay.plusDays(i).getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH), // Month name.
                        startDay.plusDays(i).getDayOfMonth()))) // day of month value.
                .collect(Collectors.toList());
    }

    /**
     * Divides the number of days in the month by 7 and rounds up, so 28 days gives 4 and 29, 30 or
     * 31 days gives 5. Weekday alignment is not taken into account. Text not in "MMMM yyyy"
     * English form throws DateTimeParseException.
     */
    public static long getWeeksInMonth(String monthString) {
        // Parse string to object and take its first day.
        LocalDate firstDayOfMonth = YearMonth.parse(monthString, DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH))
                .atDay(1).withDayOfMonth(1);

        // Number of days between the 2 dates, as total number of weeks.
        Double totalWeeks = Math.ceil(((double) ChronoUnit.DAYS.between(firstDayOfMonth,
                firstDayOfMonth.plusMonths(1).withDayOfMonth(1)) / 7));

        return totalWeeks.longValue();
    }
}
