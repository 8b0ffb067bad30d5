/*
 * Contract for writing a value to a Jackson JsonGenerator, given the provider and a
 * BaseNodeWrapper.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;

public interface ValueWriter2 {

    void write(Object value, JsonGenerator generator, SerializerProvider provider, BaseNodeWrapper writer) throws Exception;
}
