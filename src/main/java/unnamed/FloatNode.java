/*
 * JSON tree node holding a single float, written as a float number and reported as a
 * VALUE_NUMBER_FLOAT token.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class FloatNode extends NumericNode
{
    protected final float _value;

    public FloatNode(float v) {
        super();
        _value = v;
    }

    /**
     * Always allocates a new node; there is no sharing of equal values.
     */
    public static FloatNode valueOf(float v) {
        return new FloatNode(v);
    }

    @Override
    public JsonToken asToken() {
        return JsonToken.VALUE_NUMBER_FLOAT;
    }

    @Override
    public final void serialize(JsonGenerator jg, SerializerProvider provider)
            throws IOException
    {
        jg.writeNumber(_value);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: floatToIntBits and Float.compare both treat NaN as equal to NaN and
        // 0.0f as different from -0.0f.
        return Float.floatToIntBits(_value);
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (!(o instanceof FloatNode)) return false;
        float f1 = _value;
        float f2 = ((FloatNode) o)._value;
        return Float.compare(f1, f2) == 0;
    }
}
