/*
 * Jackson tree node for an int value; valueOf hands out shared instances for -1 to 10 and new ones
 * otherwise, and serialization writes the value as a JSON integer.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class IntegerNode extends NumericNode {
    private static final IntegerNode[] SMALL_VALUES = new IntegerNode[12];
    protected final int _value;

    static {
        // Slot i holds value i - 1, so the twelve entries cover -1 through 10.
        for (int i = 0; i < 12; i++) {
            SMALL_VALUES[i] = new IntegerNode(i - 1);
        }
    }

    public IntegerNode(int v) {
        this._value = v;
    }

    public static IntegerNode valueOf(int i) {
        if (i > 10 || i < -1) {
            return new IntegerNode(i);
        }
        // Subtracting -1 adds one: valueOf(-1) reads slot 0 and valueOf(10) slot 11, while 11 or
        // -2 take the branch above.
        return SMALL_VALUES[i - -1];
    }

    @Override
    public final void serialize(JsonGenerator jg, SerializerProvider provider) throws IOException, GenerationException {
        jg.writeNumber(this._value);
    }

    @Override
    public JsonToken asToken() {
        return JsonToken.VALUE_NUMBER_INT;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Objects that are not IntegerNode never match, even when they hold the same number.
        if (o instanceof IntegerNode) {
            return ((IntegerNode) o)._value == this._value;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this._value;
    }
}
