/*
 * Static wrappers over Play services' SafeParcelReader for reading a safe parcelable field by
 * field. A reader first calls readObjectHeader to get the end position. For each field it then
 * calls readHeader, picks the field with getFieldId, and reads it with the typed method for that
 * id or skipField for an unknown id. At the end position it calls ensureAtEnd with that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the field-by-field parcel layout of Play services' safe parcelables (delegates to
 * SafeParcelReader).
 */
final class ParcelReader {

    /**
     * Only static helpers, so no instances.
     */
    private ParcelReader() {
    }

    /** Reads the object header and returns the position where the object ends. */
    static int readObjectHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    /**
     * The returned header packs the field id with the field's size and is passed on to every typed
     * read and to skipField.
     */
    static int readHeader(Parcel parcel) {
        return SafeParcelReader.readHeader(parcel);
    }

    static int getFieldId(int header) {
        return SafeParcelReader.getFieldId(header);
    }

    static int readInt(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    static String readString(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    static java.util.ArrayList<String> readStringList(Parcel parcel, int header) {
        return SafeParcelReader.createStringList(parcel, header);
    }

    static <T extends Parcelable> T readParcelable(Parcel parcel, int header,
            Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    static void skipField(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    static void ensureAtEnd(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }
}
