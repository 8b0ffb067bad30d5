/*
 * Keeps at most one open alert per vulnerability code. handleResult shows a dialog on the activity
 * ActivityTracker reports as current and records it in a map, so a repeat result is ignored while
 * its dialog is open. clearThreat removes that entry and dismisses the dialog. getRuleById
 * searches the rule list ActivityTracker holds.
 */
package ai.syrovio.app.security.main.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ai.syrovio.app.security.main.ActivityTracker;
import unnamed.RuleItem;
import unnamed.RuleResult;

/**
 * Shows a broken rule to the user on the current activity (in the host app's alert layout when it
 * has one) until the threat clears, and finds the configured rules by id.
 */
public class ScanCallback {
    private final Context context;
    private final int layoutId;
    private final int theme;
    /**
     * Open dialogs keyed by vulnerability code; an entry stays until clearThreat removes it.
     */
    private final Map<Integer, AlertDialog> shown = new HashMap<>();

    public ScanCallback(Context context, int layoutId, int theme) {
        this.context = context;
        this.layoutId = layoutId;
        this.theme = theme;
    }

    public void handleResult(RuleResult result) {
        Activity activity = ActivityTracker.Companion.getCurrentActivity();
        // With no current activity, nothing is shown or recorded, so a later result with the same
        // code can still be shown.
        if (activity == null || shown.containsKey(result.getVulnerabilityCode())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme).setTitle(result.title)
                .setMessage(result.msg).setCancelable(false);
        // A layoutId of 0 means no custom layout, so the dialog has only a title and message. If
        // the inflated root is a TextView, it also gets the message.
        if (layoutId != 0) {
            View view = LayoutInflater.from(activity).inflate(layoutId, null);
            if (view instanceof TextView) {
                ((TextView) view).setText(result.msg);
            }
            builder.setView(view);
        }
        shown.put(result.getVulnerabilityCode(), builder.show());
    }

    public void clearThreat(RuleResult result) {
        AlertDialog dialog = result == null ? null : shown.remove(result.getVulnerabilityCode());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Linear search that returns the first rule whose id matches, or null when none does.
     */
    public RuleItem getRuleById(int ruleId) {
        for (RuleItem rule : ActivityTracker.Companion.getRules()) {
            if (rule.getRuleid() == ruleId) {
                return rule;
            }
        }
        return null;
    }
}
