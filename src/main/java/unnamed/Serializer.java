/*
 * Writes a value as text to the given Writer, or throws IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public interface Serializer {
    void write(Object value, final Writer writer) throws IOException;
}
