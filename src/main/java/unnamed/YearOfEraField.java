/*
 * Year-of-era field that wraps a year field where years 0, -1, -2 are read as 1, 2, 3 of the
 * earlier era. Adding and rounding pass straight through to the wrapped year.
 */
package unnamed;

import org.joda.time.Chronology;
import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationField;
import org.joda.time.field.FieldUtils;

final class YearOfEraField extends SupportedDateFieldWrapper
{

    private final Chronology chronology;

    YearOfEraField(DateTimeField yearField, Chronology chronology)
    {
        super(yearField, DateTimeFieldType.yearOfEra());
        this.chronology = chronology;
    }

    @Override
    public int getMinimumValue()
    {
        return 1;
    }

    @Override
    public long add(long instant, int years)
    {
        return getWrappedField().add(instant, years);
    }

    @Override
    public int getMaximumValue()
    {
        return getWrappedField().getMaximumValue();
    }

    @Override
    public int get(long instant)
    {
        int year = getWrappedField().get(instant);
        // For example, wrapped year 0 gives 1 - 0 = 1 and year -4 gives 5. Positive years are
        // unchanged.
        return (year <= 0 ? 1 - year : year);
    }

    @Override
    public DurationField getRangeDurationField()
    {
        return this.chronology.eras();
    }

    @Override
    public long set(long instant, int year)
    {
        FieldUtils.verifyValueBounds(this, year, 1, getMaximumValue());
        // The era is taken from the chronology's year at instant, so the era is kept. For example,
        // setting 5 on an instant in year -10 stores -5 + 1 = -4. The bounds check above applies
        // to the era-relative value.
        year = chronology.year().get(instant) <= 0 ? -year + 1 : year;
        return super.set(instant, year);
    }

    @Override
    public long roundFloor(long instant)
    {
        return getWrappedField().roundFloor(instant);
    }

    @Override
    public long roundCeiling(long instant)
    {
        return getWrappedField().roundCeiling(instant);
    }

    @Override
    public long remainder(long instant)
    {
        return getWrappedField().remainder(instant);
    }

}
