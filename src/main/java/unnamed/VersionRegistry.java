package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide set of library versions registered at run time, which VersionInfoComponent
 * adds to the versions its component container gives it.
 */
public final class VersionRegistry {
    private static volatile VersionRegistry instance;

    private final Set<LibraryVersionInfo> versions = new HashSet<>();

    private VersionRegistry() {
    }

    public static VersionRegistry getInstance() {
        VersionRegistry local = instance;
        if (local == null) {
            synchronized (VersionRegistry.class) {
                local = instance;
                if (local == null) {
                    instance = local = new VersionRegistry();
                }
            }
        }
        return local;
    }

    Set<LibraryVersionInfo> getRegisteredVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
