/*
 * Receives analytics events tagged with an origin and a name, with parameters given either as an
 * Android Bundle or as any object.
 */
package unnamed;

import android.os.Bundle;

public
interface AnalyticsListener {

    void onEventWithBundle(String origin, String name, Bundle params);

    void onEvent(String origin, String name, Object params);
}
