/*
 * Holds a descriptor and a float array; equality compares only the arrays, element by element.
 */
package unnamed;

public class FloatVector extends TaggedValue {

    ValueDescriptor descriptor;
    float[] values;

    public FloatVector(ValueDescriptor descriptor, float[] values) {
        super(6);
        descriptor.check();
        throw null;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof FloatVector)) return false;

        FloatVector vector = (FloatVector) obj;

        // Comparing lengths first keeps the indexed loop below from running past the other array.
        if(vector.values.length != values.length) return false;

        int index = 0;
        for (float value : values) {

            // Primitive != means NaN never matches even itself, while 0.0f and -0.0f count as
            // equal; the descriptor plays no part.
            if(value != vector.values[index]) return false;

            index++;
        }

        return true;
    }

    @Override
    public int hashCode() {
        descriptor.hashCode();
        throw null;
    }

    /**
     * Returns the field itself, so writes through it change this vector's contents and equality.
     */
    public float[] getValues() {
        return values;
    }

    public ValueDescriptor getDescriptor() {
        return descriptor;
    }
}
