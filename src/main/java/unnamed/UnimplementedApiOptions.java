/*
 * Api options whose equals and hashCode each throw a NullPointerException whenever called.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public final class UnimplementedApiOptions implements Api.ApiOptions {

    @Override
    public final boolean equals(Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
