package unnamed;

/**
 * Values and maxima come from the chronology; the minimum is always 1.
 */
final class WeekYearField extends BaseDateTimeField {
    private final Chronology chronology;

    WeekYearField(Chronology chronology, final DurationField durationField) {
        super(DateTimeFieldType.weekYearType(), durationField);
        this.chronology = chronology;
    }


    @Override
    public int getMaximumValue(final long n) {
        return this.chronology.getMaxValueAt(n);
    }


    @Override
    protected int getMaximumValueForSet(final long n, final int n2) {
        return this.chronology.getMaxValueForSet(n, n2);
    }


    @Override
    public int get(final long n) {
        return this.chronology.getValueAt(n);
    }


    @Override
    public int getMaximumValue() {
        return this.chronology.getMaxValue();
    }


    /**
     * If the partial supports both rangeType and outerRangeType, the two-argument maximum is used.
     * If it supports rangeType only, the one-argument maximum is used. Otherwise the overall
     * maximum applies.
     */
    @Override
    public int getMaximumValue(final ReadablePartial readablePartial) {
        if (readablePartial.isSupported(DateTimeFieldType.rangeType())) {
            final int c = readablePartial.get(DateTimeFieldType.rangeType());
            if (readablePartial.isSupported(DateTimeFieldType.outerRangeType())) {
                return this.chronology.getMaxValue(readablePartial.get(DateTimeFieldType.outerRangeType()), c);
            }
            return this.chronology.getMaxValue(c);
        }
        else {
            return this.getMaximumValue();
        }
    }


    @Override
    public int getMaximumValue(final ReadablePartial readablePartial, final int[] array) {
        // Same selection as above, reading values from array, which is indexed in step with the
        // partial's fields.
        for (int size = readablePartial.size(), i = 0; i < size; ++i) {
            if (readablePartial.getFieldType(i) == DateTimeFieldType.rangeType()) {
                final int n = array[i];
                int n2 = 0;
                // This loop runs only once; both paths return.
                while (true) {
                    while (n2 < size) {
                        if (readablePartial.getFieldType(n2) == DateTimeFieldType.outerRangeType()) {
                            return this.chronology.getMaxValue(array[n2], n);
                        }
                        ++n2;
                    }
                    return this.chronology.getMaxValue(n);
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
    public boolean isLeap(final long n) {
        return this.chronology.isLeapAt(n);
    }


    @Override
    public int getMinimumValue() {
        return 1;
    }
}
