/*
 * Immutable holder for a non-null list of LogRequest objects; its equality, hash and text form
 * come from that list alone.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.LogRequest;

import java.util.List;

final class AutoBatchedLogRequest extends ItemsHolder {
    private final List<LogRequest> logRequests;

    AutoBatchedLogRequest(List<LogRequest> logRequests) {
        // Null is rejected here, so every later method can use the list without checks.
        if (logRequests == null) {
            throw new NullPointerException("Null logRequests");
        } else {
            this.logRequests = logRequests;
        }
    }

    @Override
    public List<LogRequest> getItems() {
        return this.logRequests;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            // Any ItemsHolder whose items equal this list counts as equal, not only instances of
            // this class.
            if (other instanceof ItemsHolder) {
                ItemsHolder that = (ItemsHolder)other;
                if (this.logRequests.equals(that.getItems())) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // For example, an empty list hashes to 1, which gives 1 ^ 1000003 = 1000002.
        return this.logRequests.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        List<LogRequest> requests = this.logRequests;
        StringBuilder builder = new StringBuilder(34 + String.valueOf(requests).length());
        builder.append("BatchedLogRequest{logRequests=");
        builder.append(requests);
        builder.append("}");
        return builder.toString();
    }
}
