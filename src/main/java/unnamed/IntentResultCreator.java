/*
 * Rebuilds an IntentResult from a Parcel by reading tagged fields until the object's end position:
 * id 1 is the request code, 2 the result code and 3 an Intent, and any other id is skipped.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int resultCode = 0;

        // The returned position bounds the loop below; fields may arrive in any order, and absent
        // ones keep their defaults of 0 or null.
        int end = ParcelReader.readObjectHeader(parcel);
        Intent data = null;
        int requestCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int id = ParcelReader.getFieldId(header);
            switch (id) {
                case 1:
                    requestCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    resultCode = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    data = ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
                    break;
                default: ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new IntentResult(requestCode, resultCode, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntentResult[size];
    }
}
