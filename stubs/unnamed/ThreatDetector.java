package unnamed;

import android.content.Context;

/**
 * Stand-in for the threat-detection SDK the app was built with (a runtime app-protection SDK that no registry
 * serves). It starts and reports nothing: none of the listener's callbacks is ever called, so the app's own
 * checks (root, remote-access apps) are the ones in force.
 */
public class ThreatDetector {

    /** The SDK's callbacks; MyApp1 implements them. */
    public interface ThreatListener {
        void onScanStarted();
        void onScanFinished();
        void onThreatCleared();
        void onHookDetected();
        void onRootDetected();
        void onEmulatorDetected();
        void onBindingDetected();
    }

    private final ThreatListener listener;

    public ThreatDetector(ThreatListener listener) {
        this.listener = listener;
    }

    public void startDetection(Context context) {
        // the stand-in detects nothing
    }
}
