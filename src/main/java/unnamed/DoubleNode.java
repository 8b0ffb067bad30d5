/*
 * Immutable JSON number node holding one double, written out as a float value. Its equality and
 * hash both work from the value's bit pattern, so the two stay consistent for NaN and signed zero.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Numeric node that contains simple 64-bit floating point values.
 */
public class DoubleNode extends NumericNode {

    protected final double _value;

    public DoubleNode(double v) {
        _value = v;
    }

    public static DoubleNode valueOf(double d) {
        return new DoubleNode(d);
    }

    @Override
    public final void serialize(JsonGenerator jgen, SerializerProvider provider) throws IOException {

        jgen.writeNumber(_value);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null) return false;
        if (o instanceof DoubleNode) {
            // must compare bit differently to get -0.0 != +0.0, NaN == NaN
            double otherValue = ((DoubleNode) o)._value;
            return Double.compare(_value, otherValue) == 0;
        }
        return false;
    }

    @Override
    public JsonToken asToken() {
        return JsonToken.VALUE_NUMBER_FLOAT;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit pattern to 32 bits by XOR of its low and high halves. For 1.0 the bits
        // are 0x3FF0000000000000, giving 0 ^ 0x3FF00000 = 0x3FF00000.
        long l = Double.doubleToLongBits(_value);
        return ((int) l) ^ ((int)(l >> 32));
    }
}
