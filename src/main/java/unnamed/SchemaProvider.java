package unnamed;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class SchemaProvider {
    private static PeriodFormatter schemaInstance = null;

    public static PeriodFormatter getSchema() {
        if (schemaInstance == null) {
            PeriodFormatterBuilder builder = new PeriodFormatterBuilder();

            builder.appendLiteral("P");
            builder.appendYears();
            builder.appendSuffix("Y");
            builder.appendMonths();
            builder.appendSuffix("M");
            builder.appendWeeks();
            builder.appendSuffix("W");
            builder.appendDays();
            builder.appendSuffix("D");

            builder.appendSeparatorIfFieldsAfter("T");

            builder.appendHours();
            builder.appendSuffix("H");
            builder.appendMinutes();
            builder.appendSuffix("M");
            builder.appendSecondsWithOptionalMillis();
            builder.appendSuffix("S");

            schemaInstance = builder.toFormatter();
        }

        return schemaInstance;
    }
}
