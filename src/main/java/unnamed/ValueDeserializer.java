package unnamed;

import com.fasterxml.jackson.databind.JsonSerializer;

/**
 * A serializer of values of type T, as the serializers here hand them on.
 */
public abstract class ValueDeserializer<T> extends JsonSerializer<T> {
}
