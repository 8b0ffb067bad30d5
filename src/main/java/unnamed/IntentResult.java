package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The result of an activity started for a Play services resolution: request code, result code
 * and the returned Intent, parcelled as fields 1, 2 and 3 (read back by IntentResultCreator).
 */
public final class IntentResult implements Parcelable {
    public static final Parcelable.Creator CREATOR = new IntentResultCreator();

    final int requestCode;
    final int resultCode;
    final Intent data;

    IntentResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, requestCode);
        SafeParcelWriter.writeInt(dest, 2, resultCode);
        SafeParcelWriter.writeParcelable(dest, 3, data, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
