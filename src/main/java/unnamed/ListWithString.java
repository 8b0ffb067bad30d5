/*
 * Writes itself in SafeParcel form: an object header, the string list as field 1 and the package
 * name as field 2. finishObjectHeader then closes the header with the total length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

/**
 * A list of strings with the package name they belong to, parcelled as fields 1 and 2 (read back
 * by ListWithStringCreator).
 */
public final class ListWithString implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ListWithStringCreator();

    final List<String> values;
    final String packageName;

    ListWithString(List<String> values, String packageName) {
        this.values = values;
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // With false, a null list or string writes no field at all instead of a null entry.
        SafeParcelWriter.writeStringList(dest, 1, values, false);
        SafeParcelWriter.writeString(dest, 2, packageName, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
