/*
 * Builds, on first use, a Joda PeriodFormatter for ISO-8601 durations and returns that same
 * formatter on later calls; a period of one day and two hours prints as "P1DT2H".
 */
package unnamed;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class ISOPeriodFormat {
    /**
     * Stays null until the first call of standard.
     */
    private static PeriodFormatter standardFormatter = null;

    public static PeriodFormatter standard() {
        if (standardFormatter == null) {
            PeriodFormatterBuilder builder = new PeriodFormatterBuilder();

            builder.appendLiteral("P");
            builder.appendYears();
            builder.appendSuffix("Y");
            // "M" is used twice: before the "T" it means months, after it minutes.
            builder.appendMonths();
            builder.appendSuffix("M");
            builder.appendWeeks();
            builder.appendSuffix("W");
            builder.appendDays();
            builder.appendSuffix("D");

            // "T" is written only when an hour, minute or second field follows, so a period of
            // days alone prints no "T".
            builder.appendSeparatorIfFieldsAfter("T");

            builder.appendHours();
            builder.appendSuffix("H");
            builder.appendMinutes();
            builder.appendSuffix("M");
            // Seconds may carry a fraction for milliseconds, as in "6.5S".
            builder.appendSecondsWithOptionalMillis();
            builder.appendSuffix("S");

            standardFormatter = builder.toFormatter();
        }

        return standardFormatter;
    }
}
