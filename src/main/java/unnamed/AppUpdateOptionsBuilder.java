/*
 * Builds Play Core app-update options and tracks in a bit mask which of the two required
 * properties have been set, refusing to build until both are.
 */
package unnamed;

import com.google.android.play.core.appupdate.AppUpdateOptions;

final class AppUpdateOptionsBuilder extends AppUpdateOptions.Builder {
    private boolean allowAssetPackDeletion;
    /**
     * Bit 1 records that the update type was set and bit 2 the asset-pack flag, so 3 means both
     * are present.
     */
    private byte setBits;
    private int updateType;

    @Override
    public final AppUpdateOptions build() {
        // With only the type set, setBits is 1, so the exception message reads "Missing required
        // properties: allowAssetPackDeletion".
        if (this.setBits != 3) {
            StringBuilder stringBuilder = new StringBuilder();
            if ((this.setBits & 1) == 0) {
                stringBuilder.append(" appUpdateType");
            }
            if ((this.setBits & 2) == 0) {
                stringBuilder.append(" allowAssetPackDeletion");
            }
            throw new IllegalStateException("Missing required properties:".concat(stringBuilder.toString()));
        }
        return new AppUpdateOptionsImpl(this.updateType, this.allowAssetPackDeletion, null);
    }

    @Override
    public final AppUpdateOptions.Builder setAllowAssetPackDeletion(boolean allowAssetPackDeletion) {
        this.allowAssetPackDeletion = allowAssetPackDeletion;
        this.setBits = (byte) (this.setBits | 2);
        return this;
    }

    public final AppUpdateOptions.Builder setAppUpdateType(int updateType) {
        this.updateType = updateType;
        this.setBits = (byte) (this.setBits | 1);
        return this;
    }
}
