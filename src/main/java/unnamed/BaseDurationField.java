/*
 * Serves as a base for Joda-Time duration fields bound to one DurationFieldType, which is fixed at
 * construction and must not be null. Subclasses supply the unit length and the long-valued
 * arithmetic, and this base derives int values, the name, ordering and support from them.
 */
package unnamed;

import java.io.Serializable;
import org.joda.time.DurationField;
import org.joda.time.DurationFieldType;
import org.joda.time.field.FieldUtils;

public abstract class BaseDurationField extends DurationField implements Serializable {

    private static final long serialVersionUID = -2554245107589433218L;
    private final DurationFieldType iType;

    protected BaseDurationField(DurationFieldType type) {
        super();
        if (type == null) {
            throw new IllegalArgumentException("The type must not be null");
        }
        iType = type;
    }

    @Override
    public int getValue(long duration, long instant) {
        // safeToInt throws ArithmeticException when the long result does not fit an int.
        return FieldUtils.safeToInt(getValueAsLong(duration, instant));
    }

    @Override
    public final DurationFieldType getType() {
        return iType;
    }

    /**
     * Orders fields by unit length only, so two fields of different types with equal unit millis
     * compare as 0.
     */
    @Override
    public int compareTo(DurationField durationField) {
        long otherMillis = durationField.getUnitMillis();
        long thisMillis = getUnitMillis();
        if (thisMillis == otherMillis) {
            return 0;
        }
        if (thisMillis < otherMillis) {
            return -1;
        }
        return 1;
    }

    public final String getName() {
        return iType.getName();
    }

    @Override
    public String toString() {
        return "DurationField[" + getName() + ']';
    }

    @Override
    public final boolean isSupported() {
        return true;
    }
}
