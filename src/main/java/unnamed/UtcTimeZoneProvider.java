package unnamed;

import java.util.Collections;
import java.util.Set;

public final class UtcTimeZoneProvider implements NameLookup
{
    private static final Set<String> zoneIds = Collections.singleton("UTC");

    @Override
    public ZoneKey getEntry(final String zoneKey) {
        // Only "UTC", in any case, resolves; any other key, null included, gives null.
        if ("UTC".equalsIgnoreCase(zoneKey))
            return ZoneKey.UTC;
        return null;
    }

    /**
     * @return Set of all time zone ids (keys) currently known
     */
    @Override
    public Set<String> getNames() {
        return zoneIds;
    }

}
