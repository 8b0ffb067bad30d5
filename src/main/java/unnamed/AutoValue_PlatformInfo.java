/*
 * Immutable value holding a SourceInfo and a Platform, made through the nested Builder. Each
 * setter refuses null at once, and build checks that both were set before creating the instance.
 * Equality compares both parts against any PlatformInfo, so an instance of another implementation
 * with equal parts counts as equal too.
 */
package unnamed;

/** The value class AutoValue makes for PlatformInfo, and its builder. */
final class AutoValue_PlatformInfo extends PlatformInfo {

    private final SourceInfo source;

    private final Platform platform;

    private AutoValue_PlatformInfo(SourceInfo source, Platform platform) {
        this.source = source;
        this.platform = platform;
    }

    @Override
    public SourceInfo getSource() {
        return source;
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

    @Override
    public String toString() {
        return "PlatformInfo{source=" + source + ", platform=" + platform + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PlatformInfo) {
            PlatformInfo that = (PlatformInfo) o;
            return source.equals(that.getSource()) && platform.equals(that.getPlatform());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal values always give equal
        // hashes.
        return (source.hashCode() ^ 1000003) * 1000003 ^ platform.hashCode();
    }

    static final class Builder extends PlatformInfo.PlatformInfoBuilder {

        private SourceInfo source;

        private Platform platform;

        @Override
        public PlatformInfo.PlatformInfoBuilder setSource(SourceInfo source) {
            // A null is refused when set, so build only has to look for properties that were never
            // set.
            if (source == null) {
                throw new NullPointerException("Null source");
            }
            this.source = source;
            return this;
        }

        @Override
        public PlatformInfo.PlatformInfoBuilder setPlatform(Platform platform) {
            if (platform == null) {
                throw new NullPointerException("Null platform");
            }
            this.platform = platform;
            return this;
        }

        @Override
        public PlatformInfo build() {
            // Collects every unset property, not just the first: with neither set, the message is
            // "Missing required properties: source platform".
            String missing = "";
            if (source == null) {
                missing += " source";
            }
            if (platform == null) {
                missing += " platform";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_PlatformInfo(source, platform);
        }
    }
}
