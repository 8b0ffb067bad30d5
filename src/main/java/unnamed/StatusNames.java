/*
 * Turns a nullable integer status code into a fixed lowercase name.
 */
package unnamed;

public final class StatusNames {
    public static final String getStatusName(Integer status) {
        return mapStatus(status);
    }

    private static final String mapStatus(Integer status) {
        // 0 gives unsupported, 1 inactive, 2 activating, 3 active and 5 active_per_user; null, 4
        // and any other value give an empty string.
        return (status == null || status.intValue() != 0) ? (status == null || status.intValue() != 1) ? (status == null || status.intValue() != 2) ? (status == null || status.intValue() != 3) ? (status == null || status.intValue() != 5) ? "" : "active_per_user" : "active" : "activating" : "inactive" : "unsupported";
    }
}
