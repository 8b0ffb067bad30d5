/*
 * Base for a date field with a fixed unitMillis, whose duration field is an inner DelegateField.
 * That field forwards add and difference calls back to the outer field's addToInstant,
 * getRawDifference, getIntDifference and getLongDifference. Subclasses therefore write the
 * difference logic once, and it serves both the field and its duration. The delegate reports
 * itself as not precise and returns the outer unitMillis.
 */
package unnamed;

public abstract class PreciseDurationDateTimeField extends AbstractDateField {

    final long unitMillis;
    
    private final DurationField durationField;

    public PreciseDurationDateTimeField(DateTimeFieldType type, long unitMillis) {
        super(type);
        this.unitMillis = unitMillis;
        
        // The delegate is an inner class bound to this instance, so it is made here, where its
        // forwarding calls reach this object's overrides.
        durationField = new DelegateField(type.getDurationType());
    }
    
    public abstract long getRawDifference(long minuendInstant, long subtrahendInstant);
    
    public abstract long getLongDifference(long minuendInstant, long subtrahendInstant);
    
    /**
     * FieldUtils.safeToInt narrows the long difference to an int.
     */
    public int getIntDifference(long minuendInstant, long subtrahendInstant) {
        return FieldUtils.safeToInt(getLongDifference(minuendInstant, subtrahendInstant));
    }

    @Override
    public final DurationField getDurationField() {
        return durationField;
    }

    private final class DelegateField extends BaseDurationField {
    
        private static final long serialVersionUID = -203813474600094134L;

        DelegateField(DurationFieldType durationType) {
            super(durationType);
        }
    
        @Override
        public boolean isPrecise() {
            return false;
        }
    
        @Override
        public long add(long instant, int amount) {
            return PreciseDurationDateTimeField.this.addToInstant(instant, amount);
        }
    
        @Override
        public long computeRawDifference(long minuendInstant,  long subtrahendInstant) {
            return PreciseDurationDateTimeField.this.
                getRawDifference(minuendInstant, subtrahendInstant);
        }
    
        @Override
        public int getDifference(long minuendInstant,  long subtrahendInstant) {
            return PreciseDurationDateTimeField.this.
                getIntDifference(minuendInstant, subtrahendInstant);
        }
    
        @Override
        public long getDifferenceAsLong(long minuendInstant,  long subtrahendInstant) {
            return PreciseDurationDateTimeField.this.
                getLongDifference(minuendInstant, subtrahendInstant);
        }
    
        @Override
        public long getUnitMillis() {
            return unitMillis;
        }
    }

}
