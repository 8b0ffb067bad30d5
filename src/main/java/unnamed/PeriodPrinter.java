/*
 * Declares printing operations that write a value either to a Writer or into a StringBuffer. The
 * value is given either as a long instant with a chronology, display offset and zone, or as a
 * ReadablePartial, and every operation takes a Locale.
 */
package unnamed;

import org.joda.time.ReadablePartial;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public interface PeriodPrinter {
    int estimatedLength();
    void printTo(Writer writer, long value, Chronology2 chrono, int displayOffset,
                 DateTimeZones zone, Locale locale) throws IOException;

    void appendTo(StringBuffer buf, ReadablePartial instant, Locale locale);

    void appendTo2(StringBuffer buf, long instant, Chronology2 chrono, int displayOffset, DateTimeZones displayZone, Locale locale);

    void printTo2(Writer out, ReadablePartial instant, Locale locale)
            throws IOException;
}
