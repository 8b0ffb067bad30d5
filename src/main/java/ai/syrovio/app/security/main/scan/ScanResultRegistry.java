package ai.syrovio.app.security.main.scan;

import java.util.List;

import ai.syrovio.app.security.main.ActivityTracker;
import unnamed.RuleItem;

/**
 * The rules a scan matches its findings against.
 */
public final class ScanResultRegistry {
    private ScanResultRegistry() {
    }

    public static List<RuleItem> getResults() {
        return ActivityTracker.Companion.getRules();
    }
}
