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
    public long add(long paramLong, int paramInt)
    {
        return getWrappedField().add(paramLong, paramInt);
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
        return (year <= 0 ? 1 - year : year);
    }

    @Override
    public DurationField getRangeDurationField()
    {
        return this.chronology.eras();
    }

    @Override
    public long set(long paramLong, int paramInt)
    {
        FieldUtils.verifyValueBounds(this, paramInt, 1, getMaximumValue());
        paramInt = chronology.year().get(paramLong) <= 0 ? -paramInt + 1 : paramInt;
        return super.set(paramLong, paramInt);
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
