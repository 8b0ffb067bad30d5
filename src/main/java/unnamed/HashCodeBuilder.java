/*
 * Accumulates a 31-multiplier hash starting from 1: append folds a double into the running total
 * by reducing it to its long bits, then the long to an int, then multiplying the total by 31 and
 * adding.
 */
package unnamed;

public final
class HashCodeBuilder {

    private int total = 1;

    public static int appendDouble(int hashCode, double value) {
        return appendLong(hashCode, Double.doubleToLongBits(value));
    }

    public static
    int appendLong(int hashCode, long value) {
        return appendInt(hashCode, (int) (value ^ (value >>> 32)));
    }

    public final
    HashCodeBuilder append(double value) {
        total = appendDouble(total, value);
        return this;
    }

    @Override
    public final int hashCode() {
        return total;
    }

    public static
    int appendInt(int hashCode, int value) {
        return hashCode*31 + value;
    }
}
