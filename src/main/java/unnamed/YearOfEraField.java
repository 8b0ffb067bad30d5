package unnamed;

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
    public int getValue(long instant)
    {
        int year = getWrappedField().getValue(instant);
        return (year <= 0 ? 1 - year : year);
    }

    @Override
    public DurationField getRangeDurationField()
    {
        return this.chronology.eras();
    }

    @Override
    public long addToValue(long paramLong, int paramInt)
    {
        FieldUtils.verifyValueBounds(this, paramInt, 1, getMaximumValue());
        paramInt = chronology.getYear(paramLong) <= 0 ? -paramInt + 1 : paramInt;
        return super.addToValue(paramLong, paramInt);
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
