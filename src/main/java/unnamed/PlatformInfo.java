/*
 * AutoValue value class that pairs a SourceInfo with a Platform constant. Instances are created
 * through the generated builder returned by builder().
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PlatformInfo {
    public static PlatformInfoBuilder builder() {
        return new AutoValue_PlatformInfo.Builder();
    }

    public abstract SourceInfo getSource();

    public abstract Platform getPlatform();

    /**
     * Each constant keeps its int code in value; UNKNOWN has 0.
     */
    public enum Platform {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);

        private final int value;

        Platform(int value) {
            this.value = value;
        }
    }

    @AutoValue.Builder
    public abstract static class PlatformInfoBuilder {

        public abstract PlatformInfoBuilder setSource(SourceInfo value);

        public abstract PlatformInfoBuilder setPlatform(Platform value);

        public abstract PlatformInfo build();

    }


}
