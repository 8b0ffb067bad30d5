package unnamed;

import java.io.Serializable;

/**
 * Mutable instant holding millis and a chronology; both fields are volatile, so a write from one
 * thread is seen by later reads on others.
 */
public abstract class MillisInstant
        extends AbstractInstantBase
        implements InstantInterface, Serializable {

    /** Serialization version */
    private static final long serialVersionUID = -6728882245981L;

    /** The milliseconds of the instant */
    private volatile long iMillis;
    /** The chronology of the instant */
    private volatile Chronology2 iChronology;

    /**
     * Constructs an instant set to the current time using the default chronology.
     */
    public MillisInstant() {
        // Goes through the main constructor, so the chronology check, the hook and the limit
        // fix-up all apply.
        this(DateTimeUtils.currentTimeMillis(), ChronologyProvider.getInstance());
    }

    /**
     * At the extreme limits of the range, replaces the chronology with its UTC form.
     */
    private void fixChronologyAtLimits() {
        // Only the two extreme long values switch to UTC; every other instant keeps its
        // chronology.
        if ((iMillis == Long.MIN_VALUE) || (iMillis == Long.MAX_VALUE)) {
            iChronology = iChronology.withUTC();
        }
    }

    @Override
    public long getMillis() {
        return iMillis;
    }

    @Override
    public Chronology2 getChronology() {
        return iChronology;
    }

    /**
     * Gets the chronology to use for an instant.
     *
     * @param chrono the chronology to convert to an instant chronology
     * @return the chronology for the instant
     */
    protected Chronology2 checkChronology(Chronology2 chrono) {
        return DateTimeUtils.getChronology(chrono);
    }

    protected void setMillis(long instant) {
        // The hook runs before the store, and its return value is the instant kept.
        iMillis = adjustMillis(instant, iChronology);
    }

    public MillisInstant(long instant, DateTimeZones zone) {
        this(instant, ChronologyProvider.getInstance(zone));
    }

    public MillisInstant(long instant, Chronology2 chronology) {
        // The chronology is resolved before the hook so adjustMillis receives the checked value.
        // fixChronologyAtLimits runs last because it reads both fields.
        iChronology = checkChronology(chronology);
        iMillis = adjustMillis(instant, iChronology);
        fixChronologyAtLimits();
    }

    /**
     * Hook called with the value before it is stored; its result is the value stored.
     * <p>
     * By default this method just returns the input value.
     * <p>
     * Note that this method is called between the constructor(s) validating the
     * chronology and field assignment.
     *
     * @param instant  the instant
     * @param chronology  the chronology to use
     * @return the instant millis
     */
    protected long adjustMillis(long instant, Chronology2 chronology) {
        return instant;
    }

}
