/*
 * Exposes a week-year date field whose value, maxima, range duration field and leap test all come
 * from the wrapped Chronology, with a fixed minimum of 1. The partial-based maxima look in the
 * partial for a range field and, if one is present, an outer range field. They pass the values
 * found to the matching getMaxValue overload.
 */
package unnamed;

final class WeekYearField extends BaseDateTimeField {
    private final Chronology chronology;

    WeekYearField(Chronology chronology, final DurationField durationField) {
        super(DateTimeFieldType.weekYearType(), durationField);
        this.chronology = chronology;
    }


    @Override
    public int getMaximumValue(final long instant) {
        return this.chronology.getMaxValueAt(instant);
    }


    @Override
    protected int getMaximumValueForSet(final long instant, final int value) {
        return this.chronology.getMaxValueForSet(instant, value);
    }


    @Override
    public int get(final long instant) {
        return this.chronology.getValueAt(instant);
    }


    @Override
    public int getMaximumValue() {
        return this.chronology.getMaxValue();
    }


    @Override
    public int getMaximumValue(final ReadablePartial readablePartial) {
        // Example: a partial holding both fields, with outer value 5 and range value 2, calls
        // getMaxValue(5, 2). With only the range value it calls getMaxValue(2), and with neither
        // it uses the field's overall maximum.
        if (readablePartial.isSupported(DateTimeFieldType.rangeType())) {
            final int rangeValue = readablePartial.get(DateTimeFieldType.rangeType());
            if (readablePartial.isSupported(DateTimeFieldType.outerRangeType())) {
                return this.chronology.getMaxValue(readablePartial.get(DateTimeFieldType.outerRangeType()), rangeValue);
            }
            return this.chronology.getMaxValue(rangeValue);
        }
        else {
            return this.getMaximumValue();
        }
    }


    @Override
    public int getMaximumValue(final ReadablePartial readablePartial, final int[] array) {
        // Makes the same choice as the overload above, but reads the values from the supplied
        // array by the partial's field index instead of calling get on the partial.
        for (int size = readablePartial.size(), i = 0; i < size; ++i) {
            if (readablePartial.getFieldType(i) == DateTimeFieldType.rangeType()) {
                final int rangeValue = array[i];
                int j = 0;
                // The loop body runs once: it either returns the two-argument maximum on finding
                // the outer field or falls through to the one-argument maximum.
                while (true) {
                    while (j < size) {
                        if (readablePartial.getFieldType(j) == DateTimeFieldType.outerRangeType()) {
                            return this.chronology.getMaxValue(array[j], rangeValue);
                        }
                        ++j;
                    }
                    return this.chronology.getMaxValue(rangeValue);
                }
            }
        }
        return this.getMaximumValue();
    }


    @Override
    public DurationField getRangeDurationField() {
        return this.chronology.getRangeField();
    }


    @Override
    public boolean isLeap(final long instant) {
        return this.chronology.isLeapAt(instant);
    }


    @Override
    public int getMinimumValue() {
        // A fixed lower bound, whatever the instant or chronology.
        return 1;
    }
}
