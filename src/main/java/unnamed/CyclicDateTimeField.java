package unnamed;

import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationField;
import org.joda.time.field.FieldUtils;
import org.joda.time.field.PreciseDurationDateTimeField;

public class CyclicDateTimeField extends PreciseDurationDateTimeField {
    /** The number of units in one full range. */
    private final int divisor;

    /** The duration field that defines the range. */
    private final DurationField rangeField;

    /**
     * Constructor.
     *
     * @param baseField  the unit duration field
     * @param rangeField  the field that defines the range
     * @throws IllegalArgumentException if the range field is not precise or the effective
     * range is not at least two
     */
    public CyclicDateTimeField(DateTimeFieldType type, DurationField baseField, DurationField rangeField) {
        super(type, baseField);
        if (!rangeField.isPrecise()) {
            throw new IllegalArgumentException("Range duration field must be precise");
        }
        // The cast truncates. A 60000 ms range over 1000 ms units gives 60, so values run 0 to 59.
        divisor = (int)(rangeField.getUnitMillis() / getUnitMillis());
        if (divisor < 2) {
            throw new IllegalArgumentException("The effective range must be at least 2");
        }
        this.rangeField = rangeField;
    }

    /**
     * Sets the value after checking it against the minimum and maximum.
     */
    @Override
    public long set(long instant, int value) {
        // Out-of-range values are rejected before the instant moves.
        FieldUtils.verifyValueBounds(this, value, getMinimumValue(), getMaximumValue());
        // Shifts by whole units only. With value 15, current 10 and 1000 ms units, this adds 5000
        // ms.
        return instant + (value - get(instant)) * getUnitMillis();
    }

    @Override
    public int get(long instant) {
        if (instant >= 0) {
            // 61000 ms at 1000 ms units gives 61 % 60 = 1.
            return (int)((instant / getUnitMillis()) % divisor);
        } else {
            // negative instants count down from the top of the range
            return divisor - 1 + (int)(((instant + 1) / getUnitMillis()) % divisor);
        }
    }

    @Override
    public int getMaximumValue() {
        return divisor - 1;
    }

    @Override
    public DurationField getRangeDurationField() {
        return rangeField;
    }
}
