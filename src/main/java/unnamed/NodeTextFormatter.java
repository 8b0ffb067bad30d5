/*
 * Serializes a value with one shared ObjectMapper, turning Jackson's checked
 * JsonProcessingException into an unchecked IllegalStateException that carries it as cause.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Writes a JSON value as its JSON text.
 */
final class NodeTextFormatter {
    static final ObjectMapper MAPPER = new ObjectMapper();

    private NodeTextFormatter() {
    }

    static String toText(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
