package unnamed;

import java.io.IOException;
import java.io.Serializable;

/**
 * What Java serialization stores for a JSON value: its JSON text, read back as a JSON tree.
 */
final class SerializationProxy implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String json;

    private SerializationProxy(String json) {
        this.json = json;
    }

    static SerializationProxy of(Object value) {
        return new SerializationProxy(NodeTextFormatter.toText(value));
    }

    private Object readResolve() throws IOException {
        return NodeTextFormatter.MAPPER.readTree(json);
    }
}
