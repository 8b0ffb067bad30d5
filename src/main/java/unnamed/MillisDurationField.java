/*
 * Singleton duration field with a one-millisecond unit, so a duration's value and its millis are
 * the same number and instant arguments are ignored. Arithmetic uses FieldUtils' safe operations,
 * which throw ArithmeticException on overflow instead of wrapping. readResolve keeps a single
 * INSTANCE across serialization.
 */
package unnamed;

import java.io.Serializable;
import org.joda.time.DurationField;
import org.joda.time.DurationFieldType;
import org.joda.time.field.FieldUtils;

/**
 * Duration field whose unit is a single millisecond.
 */
public final class MillisDurationField extends DurationField implements Serializable {

    private static final long serialVersionUID = 2656707858124633367L;

    public static final DurationField INSTANCE = new MillisDurationField();

    /**
     * Restricted constructor.
     */
    private MillisDurationField() {
    }
    
    //-----------------------------------------------------------------------
    /**
     * Serialization singleton
     */
    private Object readResolve() {
        // Deserialization returns the shared INSTANCE, so the singleton survives a round trip.
        return INSTANCE;
    }
    
    @Override
    public boolean isSupported() {
        return true;
    }
    
    @Override
    public final boolean isPrecise() {
        return true;
    }
    
    @Override
    public final long getUnitMillis() {
        return 1;
    }
    
    @Override
    public long add(long instant, int value) {
        // The int is widened to long; only a long overflow throws.
        return FieldUtils.safeAdd(instant, value);
    }
    
    @Override
    public long add(long instant, long value) {
        return FieldUtils.safeAdd(instant, value);
    }
    
    @Override
    public int getDifference(long minuendInstant, long subtrahendInstant) {
        // Returns minuend minus subtrahend, e.g. 1500 and 500 give 1000; safeToInt throws when the
        // gap passes the int range of 2147483647 ms, about 24.8 days.
        long difference = FieldUtils.safeSubtract(minuendInstant, subtrahendInstant);
        return FieldUtils.safeToInt(difference);
    }
    
    @Override
    public long getDifferenceAsLong(long minuendInstant, long subtrahendInstant) {
        return FieldUtils.safeSubtract(minuendInstant, subtrahendInstant);
    }
    
    @Override
    public boolean equals(Object durationField) {
        if (durationField instanceof MillisDurationField) {
            // Every instance has unit 1, so any two MillisDurationField objects are equal.
            return (getUnitMillis() == ((MillisDurationField) durationField).getUnitMillis());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Copied from Long.hashCode()
        long unitMillis = getUnitMillis();
        // With a unit of 1 the high word is 0, so the hash is always 1.
        return (int) (unitMillis ^ (unitMillis >>> 32));
    }
    
    @Override
    public int compareTo(DurationField durationField) {
        // Orders by unit size alone, e.g. against a field whose unit is 1000 ms this returns -1.
        long thisMillis = getUnitMillis();
        long otherMillis = durationField.getUnitMillis();
        if (thisMillis == otherMillis) {
            return 0;
        }
        if (thisMillis < otherMillis) {
            return -1;
        }
        return 1;
    }

    @Override
    public String toString() {
        return "DurationField[millis]";
    }

    @Override
    public DurationFieldType getType() {
        return DurationFieldType.millis();
    }

    @Override
    public String getName() {
        return "millis";
    }

    // A duration in this unit is its count of milliseconds, wherever it starts.
    @Override
    public int getValue(long duration) {
        // Throws when the duration is outside the int range; getValueAsLong below has no such
        // limit.
        return FieldUtils.safeToInt(duration);
    }

    @Override
    public long getValueAsLong(long duration) {
        return duration;
    }

    @Override
    public int getValue(long duration, long instant) {
        return FieldUtils.safeToInt(duration);
    }

    @Override
    public long getValueAsLong(long duration, long instant) {
        return duration;
    }

    @Override
    public long getMillis(int value) {
        // A value counts milliseconds directly, so it is returned widened and unchanged.
        return value;
    }

    @Override
    public long getMillis(long value) {
        return value;
    }

    @Override
    public long getMillis(int value, long instant) {
        return value;
    }

    @Override
    public long getMillis(long value, long instant) {
        return value;
    }
}
