/*
 * An immutable status value with a private constructor, so the three static factories are the only
 * way to make one. isError looks at the message alone: error(null) builds a state that behaves
 * exactly like loaded(), and loading() is never an error.
 */
package unnamed;

/**
 * Where the loading of a report stands: loading, finished, or failed with a message.
 */
public class ReportLoadState {
    private final boolean loading;
    private final String error;

    private ReportLoadState(boolean loading, String error) {
        this.loading = loading;
        this.error = error;
    }

    public static ReportLoadState loading() {
        return new ReportLoadState(true, null);
    }

    public static ReportLoadState loaded() {
        return new ReportLoadState(false, null);
    }

    public static ReportLoadState error(String message) {
        return new ReportLoadState(false, message);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isError() {
        return error != null;
    }

    public String getError() {
        return error;
    }
}
