package unnamed;

/**
 * Where a screen's network work stands: running, done (with or without data) or failed with a
 * message. Posted by the view models, read by the screens to show and hide their loaders.
 */
public class LoadState {
    public enum Status {
        RUNNING,
        SUCCESS,
        EMPTY,
        FAILED
    }

    public static final LoadState LOADING = new LoadState(Status.RUNNING, null);
    public static final LoadState LOADING_INITIAL = new LoadState(Status.RUNNING, null);
    public static final LoadState LOADING_RANGE = new LoadState(Status.RUNNING, null);
    public static final LoadState LOADED = new LoadState(Status.SUCCESS, null);
    public static final LoadState EMPTY = new LoadState(Status.EMPTY, null);

    private final Status status;
    private final String message;

    public LoadState(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoading() {
        return status == Status.RUNNING;
    }

    public boolean isFailed() {
        return status == Status.FAILED;
    }
}
