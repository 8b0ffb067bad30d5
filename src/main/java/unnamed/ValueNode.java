package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * A JSON value (not a container) that writes itself through a generator and tells its token.
 */
public abstract class ValueNode {

    public abstract void serialize(JsonGenerator generator, SerializerProvider provider) throws IOException;

    public abstract JsonToken asToken();
}
