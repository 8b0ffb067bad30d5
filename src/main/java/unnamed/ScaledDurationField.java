package unnamed;

import org.joda.time.DurationField;
import org.joda.time.DurationFieldType;
import org.joda.time.field.DecoratedDurationField;
import org.joda.time.field.FieldUtils;

/**
 * BaseDurationField implementation that combines the duration from the wrapped
 * field with a scalar.
 *
 */
public class ScaledDurationField extends DecoratedDurationField {

    /** Serialization version. */
    private static final long serialVersionUID = -3205227092378684157L;

    /** The scaling value */
    private final int iScalar;

    /**
     * Constructor
     * 
     * @param field  the field providing durations that will be scaled
     * @param type  the duration type
     * @param scalar  the scaling value
     */
    public ScaledDurationField(DurationField field, DurationFieldType type, int scalar) {
        // Java requires the superclass constructor to run first, so the wrapped field and type are
        // stored before the scalar is checked.
        super(field, type);   
        
        // 0 is rejected so the divisions in getDifference never divide by zero; 1 is rejected too,
        // so every instance changes the wrapped values.
        if (scalar == 0 || scalar == 1) { 
            throw new IllegalArgumentException("The scalar must not be 0 or 1");
        }
        iScalar = scalar;
    }

    /**
     * Add to the duration field specifying the amount of scaled added.
     *
     * @param instant  the instant to add to
     * @param amount  the amount of scaled to add
     * @return the updated time instant
     */
    @Override
    public long add(long instant, int amount) {
        // The amount is widened to long before multiplying, so an int times an int scalar cannot
        // overflow; Integer.MAX_VALUE * 2 gives 4294967294.
        long scaledAmount = ((long) amount) * iScalar;
        return getWrappedField().add(instant, scaledAmount);
    }

    /**
     * Add to the duration field specifying the amount of scaled added.
     *
     * @param instant  the instant to add to
     * @param amount  the amount of scaled to add
     * @return the updated time instant
     */
    @Override
    public long add(long instant, long amount) {
        // A long times the scalar can exceed the long range, so the product goes through
        // FieldUtils.safeMultiply instead of a plain multiply.
        long scaledAmount = FieldUtils.safeMultiply(amount, iScalar);
        return getWrappedField().add(instant, scaledAmount);
    }

    /**
     * Gets the amount of scaled the duration is from the start to the end.
     *
     * @param start  the start instant
     * @param end  the end instant to get the difference to
     * @return the difference in the scaled of this duration
     */
    @Override
    public int getDifference(long start, long end) {
        // Integer division truncates toward zero: a wrapped difference of 7 with scalar 3 gives 2,
        // and -7 gives -2.
        return getWrappedField().getDifference(start, end) / iScalar;
    }

    /**
     * Gets the amount of scaled the duration is from the start to the end.
     *
     * @param start  the start instant
     * @param end  the end instant to get the difference to
     * @return the difference in the scaled of this duration
     */
    @Override
    public long getDifferenceAsLong(long start, long end) {
        return getWrappedField().getDifferenceAsLong(start, end) / iScalar;
    }

    /**
     * Compares this duration field to another object.
     *
     * @param obj  the object to compare to
     * @return true if equal
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        
        if (obj instanceof ScaledDurationField) {
            ScaledDurationField other = (ScaledDurationField) obj;
            // The type is compared by reference, so two distinct but equal type objects do not
            // match.
            return
                getWrappedField().equals(other.getWrappedField()) &&
                getType() == other.getType() &&
                iScalar == other.iScalar;
       }
       return false;
    }

    /**
     * Gets a hash code combining the scalar, the type and the wrapped field.
     *
     * @return a suitable hashcode
     */
    @Override
    public int hashCode() {
        long scalar = iScalar;
        // The scalar is folded the way Long.hashCode folds a long, and the sum may wrap, which is
        // harmless for a hash.
        return (int) (scalar ^ (scalar >>> 32)) + getType().hashCode() + getWrappedField().hashCode();
    }

    /**
     * Gets the unit milliseconds, which is the scaled multiplied by the scalar.
     *
     * @return the unit duration in milliseconds
     */
    @Override
    public long getUnitMillis() {
        // Example: a wrapped unit of 3600000 ms with scalar 2 gives 7200000.
        return getWrappedField().getUnitMillis() * iScalar;
    }

    // The values and millis below scale the wrapped field's the same way add and getDifference do.
    @Override
    public int getValue(long duration) {
        return getWrappedField().getValue(duration) / iScalar;
    }

    @Override
    public long getValueAsLong(long duration) {
        return getWrappedField().getValueAsLong(duration) / iScalar;
    }

    @Override
    public int getValue(long duration, long instant) {
        return getWrappedField().getValue(duration, instant) / iScalar;
    }

    @Override
    public long getValueAsLong(long duration, long instant) {
        return getWrappedField().getValueAsLong(duration, instant) / iScalar;
    }

    @Override
    public long getMillis(int value) {
        return getWrappedField().getMillis(((long) value) * iScalar);
    }

    @Override
    public long getMillis(long value) {
        return getWrappedField().getMillis(FieldUtils.safeMultiply(value, iScalar));
    }

    @Override
    public long getMillis(int value, long instant) {
        return getWrappedField().getMillis(((long) value) * iScalar, instant);
    }

    @Override
    public long getMillis(long value, long instant) {
        return getWrappedField().getMillis(FieldUtils.safeMultiply(value, iScalar), instant);
    }
}
