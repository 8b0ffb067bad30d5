/*
 * Runnable that stores the key and value given at construction into the AppSession singleton, but
 * only when run is called.
 */
package unnamed;

import com.rensanor.ostabase.OstaConstants;

public class PutTask implements Runnable, OstaConstants {

    private String key;
    private Object value;

    public PutTask(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        AppSession.getInstance().put(key, value);
    }
}
