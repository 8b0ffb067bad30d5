/*
 * Immutable pair of a library name and a version string, both required to be non-null, and
 * compared, hashed and printed by those two values.
 */
package unnamed;

final class AutoLibraryVersion extends LibraryVersionInfo {
    private final String libraryName;
    private final String version;

    AutoLibraryVersion(String libraryName, String version) {
        // The name is checked first, so when both are null the exception names libraryName.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Override
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            // Any LibraryVersionInfo with an equal name and version counts as equal, whatever its
            // class.
            if (other instanceof LibraryVersionInfo) {
                LibraryVersionInfo that = (LibraryVersionInfo)other;
                if (this.libraryName.equals(that.getLibraryName()) && this.version.equals(that.getVersion())) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Multiplication binds tighter than ^, so this computes ((nameHash ^ 1000003) * 1000003) ^
        // versionHash with silent int overflow. The multiply step stops a swapped name and version
        // from trivially hashing alike.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        String name = this.libraryName;
        String ver = this.version;
        // The 77 only presizes the builder, which still grows if the text is longer.
        StringBuilder builder = new StringBuilder(77 + String.valueOf(name).length() + String.valueOf(ver).length());
        builder.append("LibraryVersion{libraryName=");
        builder.append(name);
        builder.append(", version=");
        builder.append(ver);
        builder.append("}");
        return builder.toString();
    }
}
