package unnamed;

import com.google.android.play.core.appupdate.AppUpdateOptions;

/**
 * The options AppUpdateOptionsBuilder builds: the update type (immediate or flexible) and whether
 * asset packs may be deleted to make room.
 */
final class AppUpdateOptionsImpl extends AppUpdateOptions {
    private final int appUpdateType;
    private final boolean allowAssetPackDeletion;

    /** The third argument only marks the builder's call; it is not kept. */
    AppUpdateOptionsImpl(int appUpdateType, boolean allowAssetPackDeletion, Object unused) {
        this.appUpdateType = appUpdateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    @Override
    public int appUpdateType() {
        return appUpdateType;
    }

    @Override
    public boolean allowAssetPackDeletion() {
        return allowAssetPackDeletion;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AppUpdateOptions)) {
            return false;
        }
        AppUpdateOptions that = (AppUpdateOptions) other;
        return appUpdateType == that.appUpdateType()
                && allowAssetPackDeletion == that.allowAssetPackDeletion();
    }

    @Override
    public int hashCode() {
        return ((appUpdateType ^ 1000003) * 1000003) ^ (allowAssetPackDeletion ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "AppUpdateOptions{appUpdateType=" + appUpdateType + ", allowAssetPackDeletion="
                + allowAssetPackDeletion + "}";
    }
}
