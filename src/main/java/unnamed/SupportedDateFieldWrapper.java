package unnamed;

import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationField;
import org.joda.time.field.BaseDateTimeField;

/**
 * Base for fields backed by another DateTimeField. Value, setting and the two duration-field
 * lookups are forwarded to it.
 */
public abstract class SupportedDateFieldWrapper extends BaseDateTimeField {

    /** The field to wrap */
    private final DateTimeField field;
    
    protected SupportedDateFieldWrapper(DateTimeField field, DateTimeFieldType type) {
        super(type);
        // Null and unsupported fields are rejected here, so every forwarded call has a supported
        // field to go to.
        if (field == null) {
            throw new IllegalArgumentException("The field must not be null");
        }
        if (field.isSupported() == false) {
            throw new IllegalArgumentException("The field must be supported");
        }
        // Set only here and final, so the wrapped field never changes after construction.
        this.field = field;
    }

    /**
     * Delegates to the wrapped field.
     *
     * @param instant  the milliseconds
     * @param value  the value
     * @return the updated milliseconds
     */
    @Override
    public long set(long instant, int value) {
        return field.set(instant, value);
    }

    /**
     * Gets the wrapped field.
     *
     * @return the wrapped DateTimeField
     */
    public final DateTimeField getWrappedField() {
        return field;
    }

    /**
     * Get the value of this field from the milliseconds, using the wrapped field.
     *
     * @param instant  the milliseconds to get the value from
     * @return the value of the field
     */
    @Override
    public int get(long instant) {
        return field.get(instant);
    }

    /**
     * The duration unit is taken from the wrapped field, not from this wrapper's type.
     */
    @Override
    public DurationField getDurationField() {
        return field.getDurationField();
    }

    /**
     * Gets the range duration field of the wrapped field.
     *
     * @return the range duration field of the wrapped field
     */
    @Override
    public DurationField getRangeDurationField() {
        return field.getRangeDurationField();
    }
    
    /** Lenient exactly when the wrapped field is. */
    @Override
    public boolean isLenient() {
        return field.isLenient();
    }

}
