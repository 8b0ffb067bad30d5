/*
 * One shared instance wraps Joda's ISO dateTime printer, and print adapts it to each value's
 * chronology.
 */
package unnamed;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Prints a TimedValue in ISO-8601 form, e.g. 2024-01-31T10:15:30.000Z, in its own chronology.
 */
final class ToStringFormatter {
    private static final ToStringFormatter DEFAULT = new ToStringFormatter(ISODateTimeFormat.dateTime());

    private final DateTimeFormatter formatter;

    private ToStringFormatter(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    static ToStringFormatter defaultFormatter() {
        return DEFAULT;
    }

    String print(TimedValue value) {
        // withChronology returns a new formatter, so DEFAULT never changes; the millis print in
        // that chronology's zone.
        return formatter.withChronology(value.getChronology()).print(value.getMillis());
    }
}
