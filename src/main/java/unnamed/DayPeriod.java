package unnamed;

import org.joda.convert.ToString;

/**
 * A period of time measured in whole days.
 */
public final class DayPeriod extends BasePeriod {

    /** Serialization version */
    private static final long serialVersionUID = 87525275727380865L;
    /** Constant representing zero days */
    public static final DayPeriod ZERO = new DayPeriod(0);
    /** Constant representing one day */
    public static final DayPeriod ONE = new DayPeriod(1);
    /** Constant representing two days */
    public static final DayPeriod TWO = new DayPeriod(2);
    /** Constant representing three days */
    public static final DayPeriod THREE = new DayPeriod(3);
    /** Constant representing four days */
    public static final DayPeriod FOUR = new DayPeriod(4);
    /** Constant representing five days */
    public static final DayPeriod FIVE = new DayPeriod(5);
    /** Constant representing six days */
    public static final DayPeriod SIX = new DayPeriod(6);
    /** Constant representing seven days */
    public static final DayPeriod SEVEN = new DayPeriod(7);
    /** Constant representing the maximum number of days */
    public static final DayPeriod MAX_DAYS = new DayPeriod(Integer.MAX_VALUE);
    /** Constant representing the minimum number of days */
    public static final DayPeriod MIN_DAYS = new DayPeriod(Integer.MIN_VALUE);

    static {
        TypeRegistry.getInstance().register(ISOChronology.getInstance());
    }

    //-----------------------------------------------------------------------
    /**
     * Obtains an instance representing the specified number of days,
     * reusing the cached constants where possible.
     * 
     * @param days  the number of days to represent
     * @return the period in days
     */
    public static DayPeriod of(int days) {
        // Returns the cached constants for 0 to 7 and for the int extremes, so those values share
        // one instance. Any other value allocates a new one.
        switch (days) {
            case 0:
                return DayPeriod.ZERO;
            case 1:
                return DayPeriod.ONE;
            case 2:
                return DayPeriod.TWO;
            case 3:
                return DayPeriod.THREE;
            case 4:
                return DayPeriod.FOUR;
            case 5:
                return DayPeriod.FIVE;
            case 6:
                return DayPeriod.SIX;
            case 7:
                return DayPeriod.SEVEN;
            case Integer.MAX_VALUE:
                return DayPeriod.MAX_DAYS;
            case Integer.MIN_VALUE:
                return DayPeriod.MIN_DAYS;
            default:
                return new DayPeriod(days);
        }
    }

    /**
     * Creates an instance representing the difference in days between two partials.
     * 
     * @param start  the start partial
     * @param end  the end partial
     * @return the period
     */
    public static DayPeriod daysBetween(
            ReadablePartial start, ReadablePartial end) {
        // For two LocalDate2 values the day count comes straight from their instants under the UTC
        // form of the resolved chronology. The arguments go end first, then start.
        if (start instanceof LocalDate2 && end instanceof LocalDate2) {
            int days = DateTimeUtils.resolveChronology(start.getChronology()).withUtc().getDifference(((LocalDate2) end).getInstant(),
                ((LocalDate2) start).getInstant());
            return DayPeriod.of(days);
        }
        // General path: ZERO serves as the template for the field type being counted.
        int amount = BasePeriod.between(start, end, ZERO);
        return DayPeriod.of(amount);
    }

    //-----------------------------------------------------------------------
    /**
     * Restricted constructor.
     * 
     * @param days  amount
     */
    private DayPeriod(int days) {
        super(days);
    }

    /**
     * Resolves singletons.
     * 
     * @return the singleton instance
     */
    private Object readResolve() {
        // Routes deserialized objects through of(), so cached values stay singletons. For example,
        // a deserialized 7-day period becomes SEVEN.
        return DayPeriod.of(getValue());
    }

    //-----------------------------------------------------------------------
    @Override
    public ISOChronology getChronology() {
        return ISOChronology.getInstance();
    }

    /**
     * Gets the period type.
     * 
     * @return the period type, never null
     */
    @Override
    public PeriodType getPeriodType() {
        return PeriodType.getInstance();
    }

    //-----------------------------------------------------------------------
    /**
     * Gets the number of days in this period.
     * 
     * @return the number of days
     */
    public int getDays() {
        return getValue();
    }

    //-----------------------------------------------------------------------
    /**
     * Gets the days in standard format, such as <code>P2D</code>.
     * 
     * @return the string in standard format
     */
    @Override
    @ToString
    public String toString() {
        // Examples: 2 gives "P2D", and -3 gives "P-3D".
        return "P" + String.valueOf(getValue()) + "D";
    }
}
