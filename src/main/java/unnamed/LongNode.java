/*
 * Holds a long as a JSON tree node. It serializes as a JSON integer number and compares equal only
 * to another LongNode with the same value.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class LongNode extends NumericNode
{
    final protected long _value;

    public LongNode(long v) { _value = v; }

    public static LongNode of(long l) { return new LongNode(l); }

    @Override
    public final void serialize(JsonGenerator g, SerializerProvider provider)
        throws IOException, JsonProcessingException
    {
        g.writeNumber(_value);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (o instanceof LongNode) {
            return ((LongNode) o)._value == _value;
        }
        return false;
    }

    @Override public JsonToken asToken() { return JsonToken.VALUE_NUMBER_INT; }

    @Override public int hashCode() {
        // XORs the low 32 bits with the high 32 bits, matching Long.hashCode; for example, both 1L
        // << 32 and 1 hash to 1.
        return (int) _value ^ (int) (_value >> 32);
    }
}
