/*
 * A lazily created singleton that reads the saved account set from the app's private preferences
 * and returns it as a new list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The bank accounts saved on this device for quick login, in the app's private preferences.
 */
public class AccountManager {
    static final String PREFS = "osta_accounts";
    static final String KEY_ACCOUNTS = "saved_accounts";
    private static AccountManager instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public List<String> getSavedAccounts(Context context) {
        // A missing key yields the empty default set. The set holds no duplicates and has no fixed
        // order, so the returned list order can vary.
        Set<String> accounts = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY_ACCOUNTS, new HashSet<>());
        // The copy lets the caller change the list without touching the set read from preferences.
        return new ArrayList<>(accounts);
    }
}
