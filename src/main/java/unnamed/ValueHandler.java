package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.SerializerProvider;

/**
 * Resolves a value handler for the given property.
 */
public interface ValueHandler {
    /**
     * Receives the provider and property for the lookup. Failures surface as ParseException2.
     */
    ValueDeserializer<?> resolve(SerializerProvider ctxt,
                                 BeanProperty property) throws ParseException2;
}
