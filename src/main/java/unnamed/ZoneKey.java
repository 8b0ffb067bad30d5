package unnamed;

import org.joda.time.DateTimeZone;

/**
 * The UTC zone: offset zero at every instant, no transitions.
 */
public final class ZoneKey extends DateTimeZones {
    public static final ZoneKey UTC = new ZoneKey();

    private ZoneKey() {
        super("UTC");
    }

    @Override
    public String getNameKey(long instant) {
        return "UTC";
    }

    @Override
    public int getOffset(long instant) {
        return 0;
    }

    @Override
    public int getStandardOffset(long instant) {
        return 0;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public long nextTransition(long instant) {
        return instant;
    }

    @Override
    public long previousTransition(long instant) {
        return instant;
    }

    /**
     * Equal to any zone with the id "UTC", Joda-Time's own included.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof DateTimeZone && "UTC".equals(((DateTimeZone) object).getID());
    }

    @Override
    public int hashCode() {
        return "UTC".hashCode();
    }
}
