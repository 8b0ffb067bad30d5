/*
 * Rebuilds a ListWithString from a Parcel by reading tagged fields up to the end position returned
 * by readObjectHeader, and creates typed arrays for Parcelable.Creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListWithStringCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String packageName = null;
        ArrayList<String> arrayList = null;

        // Fields may arrive in any order. Id 1 fills the string list, id 2 fills the string, and
        // any other id is skipped. A field absent from the parcel leaves its value null.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    arrayList = ParcelReader.readStringList(parcel, header);
                    break;
                case 2:
                    packageName = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ListWithString(arrayList, packageName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ListWithString[size];
    }
}
