package com.altetix.cedge.cedge.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times the app sends and shows: the header date, the schedule date, unique request time ids.
 */
public class DateUtils {

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /**
     * Today's date for the given use: "headers" gives date and time, "requestdate" the time to the millisecond that
     * a payment's reference and request time are made of, "schedule" the date a schedule is compared with.
     */
    public static String formatDateForKey(String key) {
        if ("headers".equalsIgnoreCase(key)) {
            return now("dd-MM-yyyy HH:mm:ss");
        }
        if ("requestdate".equalsIgnoreCase(key)) {
            return now("yyyyMMddHHmmssSSS");
        }
        return now("dd-MM-yyyy");
    }

    private static String category;

    /** Remembers which kind of date the scheme forms pick ("others": not a date of birth). */
    public static void setCategory(String dateCategory) {
        category = dateCategory;
    }

    /** A request id unique to the millisecond: yyyyMMddHHmmssSSS. */
    public static String uniqueTimeId() {
        return now("yyyyMMddHHmmssSSS");
    }

    /** dd-MM-yyyy HH:mm */
    public static String currentDateTime() {
        return now("dd-MM-yyyy HH:mm");
    }

    /** dd-MM-yyyy HH:mm:ss */
    public static String currentDateTimeSeconds() {
        return now("dd-MM-yyyy HH:mm:ss");
    }

    /** "SUCCESS" when the scheduled time (dd-MM-yyyy HH:mm:ss) is after the current one, else "FAIL". */
    public static String checkTimeDifference(String scheduled, String current) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
            return format.parse(scheduled).after(format.parse(current)) ? "SUCCESS" : "FAIL";
        } catch (Exception e) {
            return "FAIL";
        }
    }

    /** The time of a pause or resume ("logout"), yyyy-MM-dd HH:mm:ss, that BA compares for the session time-out. */
    public static String formatTimestamp(String key) {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The statement screens' range check: "12" when the from-date (dd/MM/yyyy) lies at most 12 months before the
     * to-date, else the number of whole months between them ("" when a date does not parse).
     */
    public static String classifyDateDifference(String toDate, String fromDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            java.util.Calendar from = java.util.Calendar.getInstance();
            from.setTime(format.parse(fromDate));
            from.add(java.util.Calendar.MONTH, 12);
            if (!format.parse(toDate).after(from.getTime())) {
                return "12";
            }
            java.util.Calendar start = java.util.Calendar.getInstance();
            start.setTime(format.parse(fromDate));
            java.util.Calendar end = java.util.Calendar.getInstance();
            end.setTime(format.parse(toDate));
            return String.valueOf((end.get(java.util.Calendar.YEAR) - start.get(java.util.Calendar.YEAR)) * 12
                    + end.get(java.util.Calendar.MONTH) - start.get(java.util.Calendar.MONTH));
        } catch (Exception e) {
            return "";
        }
    }
}
