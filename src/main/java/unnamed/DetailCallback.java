package unnamed;

/** Reports the e-mandate row tapped in CancelListAdapter. */
public interface DetailCallback {
    void onDetailLoaded(MandateItem item);
}
