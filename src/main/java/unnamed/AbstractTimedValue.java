/*
 * Base for values that carry a millisecond instant and a chronology. It derives ordering,
 * equality, hashing and string form from getMillis and getChronology alone.
 */
package unnamed;

import org.joda.time.field.FieldUtils;

import org.joda.convert.ToString;

public abstract class AbstractTimedValue implements TimedValue {

    protected AbstractTimedValue() { }

    /**
     * Orders by the millisecond count only. Two values at the same instant in different
     * chronologies therefore compare as 0, even though equals returns false for them.
     */
    @Override
    public int compareTo(TimedValue baseValue) {
        if (baseValue == this) {
            return 0;
        }
        long otherValue = baseValue.getMillis();
        long thisValue = getMillis();
        if (thisValue == otherValue){
            return 0;
        } else if (thisValue < otherValue) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof TimedValue)) {
            return false;
        } else {

            TimedValue other = (TimedValue) o;
            return this.getMillis() == other.getMillis() && FieldUtils.equals(this.getChronology(), other.getChronology());
        }
    }

    /**
     * XOR folds the 64-bit millis into 32 bits, then the chronology hash is added, so values equal
     * under equals hash alike.
     */
    @Override
    public int hashCode() {
        long h = getMillis();
        int hash = getChronology().hashCode();
        return (int) (h ^ (h >>> 32)) + hash;
    }

    @ToString
    @Override
    public String toString() {
        return ToStringFormatter.defaultFormatter().print(this);
    }
}
