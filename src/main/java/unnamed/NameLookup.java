package unnamed;

import java.util.Set;

/**
 * Lookup of entries by name.
 */
public interface NameLookup
{
    /**
     * @return Set of names available via this instance
     */
    public Set<String> getNames();

    /**
     * @param tzId Name of the entry to return
     *
     * @return Entry registered for the given name
     */
    public DateTimeZones getEntry(String tzId);
}
