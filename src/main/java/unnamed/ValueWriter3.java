/*
 * Callback that writes through the given SerializerProvider and may throw ParseException2.
 */
package unnamed;

import com.fasterxml.jackson.databind.SerializerProvider;

public interface ValueWriter3 {

    void write(SerializerProvider provider) throws ParseException2;
}
