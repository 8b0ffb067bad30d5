package unnamed;

import java.util.Calendar;

/**
 * Today's date parts, as the date pickers start from them.
 */
public class CalendarUtils {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The month of the year, 0 for January, as DatePickerDialog takes it. */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
