/*
 * Callback that receives one result as a string-to-string map.
 */
package unnamed;

import java.util.HashMap;

public interface ResultCallback {
    void onResult(HashMap<String, String> data);
}
