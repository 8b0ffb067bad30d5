/*
 * Callback contract for a rule result, both when it is first reported and when it is updated.
 */
package ai.syrovio.app.security.main;

import unnamed.RuleResult;

public interface ResultListener {
    void onRuleResult(RuleResult ruleResult);

    void onRuleUpdated(RuleResult ruleResult);
}
