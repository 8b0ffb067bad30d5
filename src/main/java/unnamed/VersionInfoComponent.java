/*
 * Builds a user-agent string from library versions. The set injected when the component is created
 * is joined once into versionString, and each getUserAgent call appends whatever VersionRegistry
 * currently holds.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class VersionInfoComponent implements UserAgentSource {
    private final VersionRegistry infoProvider;
    private final String versionString;

    VersionInfoComponent(Set<LibraryVersionInfo> versionInfos, VersionRegistry infoProvider2) {
        // Computed once, so the string stays as it was at construction.
        this.versionString = joinVersions(versionInfos);
        this.infoProvider = infoProvider2;
    }

    public static Component<UserAgentSource> component() {
        Component.Builder<UserAgentSource> builder = Component.builder(UserAgentSource.class);
        builder.add(Dependency.setOf(LibraryVersionInfo.class));
        builder.factory(container -> new VersionInfoComponent(container.setOf(LibraryVersionInfo.class), VersionRegistry.getInstance()));
        return builder.build();
    }

    /**
     * Joins entries as name/version separated by single spaces in set iteration order, so a 1.0
     * and b 2.0 give "a/1.0 b/2.0", and an empty set gives "".
     */
    private static String joinVersions(Set<LibraryVersionInfo> infos) {
        StringBuilder builder = new StringBuilder();
        Iterator it = infos.iterator();
        while (it.hasNext()) {
            LibraryVersionInfo info = (LibraryVersionInfo) it.next();
            builder.append(info.getLibraryName());
            builder.append('/');
            builder.append(info.getVersion());
            // The space is added only when another entry follows, so the string has no trailing
            // space.
            if (it.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String getUserAgent() {
        // With no registered versions the cached string is returned as it is; otherwise one space
        // joins the two parts, so "a/1.0" and a registered c 3 give "a/1.0 c/3".
        if (this.infoProvider.getRegisteredVersions().isEmpty()) {
            return this.versionString;
        }
        return this.versionString + ' ' + joinVersions(this.infoProvider.getRegisteredVersions());
    }
}
