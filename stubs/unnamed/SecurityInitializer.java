package unnamed;

import android.content.Context;

/**
 * Stand-in for the threat-detection SDK's start-up call (see ThreatDetector): it starts nothing and reports
 * nothing.
 */
public class SecurityInitializer {

    public static void initialize(Context context, SecurityConfig config) {
        // the stand-in has nothing to start
    }
}
