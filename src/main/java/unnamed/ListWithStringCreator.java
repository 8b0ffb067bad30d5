package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListWithStringCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.u(parcel);
        String packageName = null;
        ArrayList<String> arrayList = null;

        // Reads fields by id until the end offset. Id 1 is the list and id 2 is the package name.
        // Other ids are skipped, and a field that never appears stays null.
        while (parcel.dataPosition() < end) {
            int header = ParcelUtils.n(parcel);
            switch (ParcelUtils.i(header)) {
                case 1:
                    arrayList = ParcelUtils.e(parcel, header);
                    break;
                case 2:
                    packageName = ParcelUtils.d(parcel, header);
                    break;
                default:
                    ParcelUtils.t(parcel, header);
                    break;
            }
        }
        ParcelUtils.h(parcel, end);
        return new ListWithString(arrayList, packageName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ListWithString[size];
    }
}
