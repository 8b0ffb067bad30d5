/*
 * A freezable list of Long values that also offers primitive indexed reads.
 */
package unnamed;

/**
 * 长数值序列类
 */
public interface LongSeries extends FreezableList<Long> {
    long longAt(int index);

    LongSeries withCapacity(int capacity);
}
