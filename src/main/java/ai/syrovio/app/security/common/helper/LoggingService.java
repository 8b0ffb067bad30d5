/*
 * Prepares the shared state the detection SDK records with. It puts the given context and activity
 * in the static holders, starts the preferences helper if it has no instance yet, and opens the
 * two Room databases, handing both to ScanDBHelper. Later calls refresh the context and activity
 * but keep the databases.
 */
package ai.syrovio.app.security.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.room.Room;

import ai.syrovio.app.security.main.scan.ScanDBHelper;
import ai.syrovio.app.security.shouldnotobfuscated.database.RuleConfigDB;
import ai.syrovio.app.security.shouldnotobfuscated.database.VulnerabilityFoundDB;

/**
 * Sets up what the SDK records detections with: its preferences, its context holders and its
 * databases. Called for each activity; what is set up once stays.
 */
public class LoggingService {
    /**
     * Static, so every LoggingService instance in the process shares one pair of database handles.
     */
    private static RuleConfigDB ruleConfigDB;
    private static VulnerabilityFoundDB vulnerabilityFoundDB;

    public void initialize(Context context, Activity activity, boolean debug) {
        AppContextHolder.mcontext = context;
        AppContextHolder.mActivity = activity;
        ContextHolder.initialize(context);
        if (SharedPreferenceHelper.getInstance2() == null) {
            SharedPreferenceHelper.companion.initialize(context);
        }
        // Only vulnerabilityFoundDB is tested, but both are assigned together just below, so a
        // null here means neither was built.
        if (vulnerabilityFoundDB == null) {
            ruleConfigDB = Room.databaseBuilder(context, RuleConfigDB.class, "rule_config.db").build();
            vulnerabilityFoundDB = Room.databaseBuilder(context, VulnerabilityFoundDB.class, "vulnerability_found.db").build();
            ScanDBHelper.INSTANCE.setRuleConfigDB(ruleConfigDB);
            ScanDBHelper.INSTANCE.setVulnerabilityFoundDB(vulnerabilityFoundDB);
        }
    }

    /**
     * Fits the DialogInterface.OnClickListener shape so it can be passed as a method reference;
     * which is ignored.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
