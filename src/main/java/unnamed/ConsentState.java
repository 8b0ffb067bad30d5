package unnamed;

/** Whether the consent flag is on. */
public interface ConsentState {

    boolean isGranted();
}
