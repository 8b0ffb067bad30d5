/*
 * Base chronology that gives each of its field and duration accessors a default: every duration
 * accessor here returns an unsupported duration for its period type, and every field accessor
 * wraps its field type with the matching duration accessor. A subclass that overrides a duration
 * accessor therefore changes every field built on it, such as hours for hourOfDay and
 * clockhourOfHalfday. Alongside these sit generic algorithms that work only through the accessors:
 * applying a partial to an instant, validating partial values, reading values from millis,
 * splitting the gap between two instants into field differences, and building an instant from
 * year, month, day and millis of day.
 */
package unnamed;

import java.io.Serializable;

public abstract class AssembledChronology extends Chronology2 implements Serializable {

    private static final long serialVersionUID = -7310865996721419676L;

    protected AssembledChronology()
    {
        super();
    }

    @Override
    public DurationField monthsDuration() {
        // Months have no duration of their own here; monthOfYearField is built on this unsupported
        // duration.
        return DurationFields.unsupported(PeriodType.months());
    }

    @Override
    public DateTimeField secondOfDayField() {
        // Second-of-day and second-of-minute share secondsDuration, so overriding that accessor
        // changes both fields.
        return DateTimeFields.createField(DateTimeFieldType.secondOfDay(),secondsDuration());
    }

    @Override
    public DateTimeField secondOfMinuteField() {
        return DateTimeFields.createField(DateTimeFieldType.secondOfMinute(),secondsDuration());
    }

    @Override
    public DurationField secondsDuration() {
        return DurationFields.unsupported(PeriodType.seconds());
    }

    @Override
    public long set(ReadablePartial partial, long instant)
    {
        // Applies the partial's values in index order, each set acting on the instant left by the
        // one before, so a later field can change what an earlier one set.
        int size = partial.size();
        for (int i = 0; i < size; i++) {
            // The field comes from this chronology through the field type, not from the partial,
            // so the values are applied by this chronology's rules.
            DateTimeField field = partial.getFieldType(i).getField(this);
            instant = field.set(instant, partial.getValue(i));
        }
        return instant;
    }

    @Override
    public void validate(ReadablePartial partial, int[] values)
    {
        // Two passes: the first checks each value against its fixed minimum and maximum, and the
        // second against bounds that depend on the other values, so the context-dependent checks
        // only run once every value is within its absolute range. The exception carries the broken
        // bound and null for the other. values must hold at least partial.size() entries.
        int size = partial.size();
        for (int i = 0; i < size; i++) {
            int value = values[i];
            DateTimeField field = partial.getField(i);
            if (value < field.getMinimumValue()) {
                throw new FieldValueException(
                        field.getName(), Integer.valueOf(value),
                        Integer.valueOf(field.getMinimumValue()), null);
            }
            if (value > field.getMaximumValue()) {
                throw new FieldValueException(
                        field.getName(), Integer.valueOf(value),
                        null, Integer.valueOf(field.getMaximumValue()));
            }
        }
        for (int i = 0; i < size; i++) {
            int value = values[i];
            DateTimeField field = partial.getField(i);
            // For example, a day-of-month of 30 can pass the first pass and still fail here if the
            // field's maximum for these values is lower.
            if (value < field.getMinimumValue(partial, values)) {
                throw new FieldValueException(
                        field.getName(), Integer.valueOf(value),
                        Integer.valueOf(field.getMinimumValue(partial, values)), null);
            }
            if (value > field.getMaximumValue(partial, values)) {
                throw new FieldValueException(
                        field.getName(), Integer.valueOf(value),
                        null, Integer.valueOf(field.getMaximumValue(partial, values)));
            }
        }
    }

    @Override
    public DateTimeField weekOfWeekyearField() {
        return DateTimeFields.createField(DateTimeFieldType.weekOfWeekyear(), weeksDuration());
    }

    @Override
    public DurationField weeksDuration() {
        return DurationFields.unsupported(PeriodType.weeks());
    }

    @Override
    public DateTimeField weekyearField() {
        return DateTimeFields.createField(DateTimeFieldType.weekyear(), weekyearsDuration());
    }

    @Override
    public DateTimeField weekyearOfCenturyField() {
        return DateTimeFields.createField(DateTimeFieldType.weekyearOfCentury(), weekyearsDuration());
    }

    @Override
    public DurationField weekyearsDuration() {
        return DurationFields.unsupported(PeriodType.weekyears());
    }

    @Override
    public DateTimeField yearField() {
        return DateTimeFields.createField(DateTimeFieldType.year(), yearsDuration());
    }

    @Override
    public DateTimeField yearOfCenturyField() {
        return DateTimeFields.createField(DateTimeFieldType.yearOfCentury(), yearsDuration());
    }

    @Override
    public DateTimeField yearOfEraField() {
        return DateTimeFields.createField(DateTimeFieldType.yearOfEra(), yearsDuration());
    }

    @Override
    public DurationField yearsDuration() {
        return DurationFields.unsupported(PeriodType.years());
    }

    @Override
    public DurationField centuriesDuration() {
        return DurationFields.unsupported(PeriodType.centuries());
    }

    @Override
    public DateTimeField centuryOfEraField() {
        return DateTimeFields.createField(DateTimeFieldType.centuryOfEra(),centuriesDuration());
    }

    @Override
    public DateTimeField clockhourOfDayField() {
        return DateTimeFields.createField(DateTimeFieldType.clockhourOfDay(),hoursDuration());
    }

    @Override
    public DateTimeField clockhourOfHalfdayField() {
        return DateTimeFields.createField(DateTimeFieldType.clockhourOfHalfday(),hoursDuration());
    }

    @Override
    public DateTimeField dayOfMonthField() {
        return DateTimeFields.createField(DateTimeFieldType.dayOfMonth(),daysDuration());
    }

    @Override
    public DateTimeField dayOfWeekField() {
        return DateTimeFields.createField(DateTimeFieldType.dayOfWeek(),daysDuration());
    }

    @Override
    public DateTimeField dayOfYearField() {
        return DateTimeFields.createField(DateTimeFieldType.dayOfYear(),daysDuration());
    }

    @Override
    public DurationField daysDuration() {
        return DurationFields.unsupported(PeriodType.days());
    }

    @Override
    public DateTimeField eraField() {
        return DateTimeFields.createField(DateTimeFieldType.era(),erasDuration());
    }

    @Override
    public DurationField erasDuration() {
        return DurationFields.unsupported(PeriodType.eras());
    }

    @Override
    public int[] getFieldValues(ReadablePartial instant, long millis) {
        int size = instant.size();
        // The array is parallel to the partial's indices; a partial of size zero gives an empty
        // array.
        int[] newValues = new int[size];
        for (int i = 0; i < size; i++) {
            DateTimeField field = instant.getFieldType(i).getField(this);
            newValues[i] = field.get(millis);
        }
        return newValues;
    }

    @Override
    public int[] getDifferences(DurationFieldSet durationFieldSet, long minuendInstant,
            long subtrahendInstant)
    {
        // Each duration field in order measures the gap from minuendInstant to subtrahendInstant
        // and then moves minuendInstant by that amount, so later fields see only the remainder.
        // With a field behaving like MillisDurationField, minuend 1000 and subtrahend 400 give
        // -600, and minuend becomes 400, leaving 0 for any later fields.
        int size = durationFieldSet.size();
        int[] result = new int[size];
        // Equal instants skip the loop and return all zeros.
        if (minuendInstant != subtrahendInstant) {
            for (int i=0; i<size; i++) {
                DurationField field = durationFieldSet.getDurationField(i).getDurationField(this);
                int difference = field.getDifference(subtrahendInstant, minuendInstant);
                if (difference != 0) {
                    minuendInstant = field.add(minuendInstant, difference);
                }
                result[i] = difference;
            }
        }
        return result;
    }

    @Override
    public long getDateTimeMillis(int year, int monthOfYear, int dayOfMonth, int millisOfDay) throws IllegalArgumentException {
        // Sets year, month, day and then millis of day, starting from instant 0, each set acting
        // on the instant produced by the one before; a rejected value's IllegalArgumentException
        // propagates to the caller.
        long instant = yearField().set(0, year);
        instant = monthOfYearField().set(instant, monthOfYear);
        instant = dayOfMonthField().set(instant, dayOfMonth);
        return millisOfDayField().set(instant, millisOfDay);
    }

    @Override
    public DateTimeField halfdayOfDayField() {
        return DateTimeFields.createField(DateTimeFieldType.halfdayOfDay(),halfdaysDuration());
    }

    @Override
    public DurationField halfdaysDuration() {
        return DurationFields.unsupported(PeriodType.halfdays());
    }

    @Override
    public DateTimeField hourOfDayField() {
        return DateTimeFields.createField(DateTimeFieldType.hourOfDay(),hoursDuration());
    }

    @Override
    public DateTimeField hourOfHalfdayField() {
        return DateTimeFields.createField(DateTimeFieldType.hourOfHalfday(),hoursDuration());
    }

    @Override
    public DurationField hoursDuration() {
        return DurationFields.unsupported(PeriodType.hours());
    }

    @Override
    public DurationField millisDuration() {
        // millisOfDayField and millisOfSecondField are both built on this duration.
        return DurationFields.unsupported(PeriodType.millis());
    }

    @Override
    public DateTimeField millisOfDayField() {
        return DateTimeFields.createField(DateTimeFieldType.millisOfDay(),millisDuration());
    }

    @Override
    public DateTimeField millisOfSecondField() {
        return DateTimeFields.createField(DateTimeFieldType.millisOfSecond(),millisDuration());
    }

    @Override
    public DateTimeField minuteOfDayField() {
        return DateTimeFields.createField(DateTimeFieldType.minuteOfDay(),minutesDuration());
    }

    @Override
    public DateTimeField minuteOfHourField() {
        return DateTimeFields.createField(DateTimeFieldType.minuteOfHour(),minutesDuration());
    }

    @Override
    public DurationField minutesDuration() {
        return DurationFields.unsupported(PeriodType.minutes());
    }

    @Override
    public DateTimeField monthOfYearField() {
        return DateTimeFields.createField(DateTimeFieldType.monthOfYear(),monthsDuration());
    }
}
