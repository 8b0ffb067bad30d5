package unnamed;

/**
 * A rule the security SDK found broken, as handed to its ResultListener and ScanCallback.
 */
public class RuleResult {
    private final Integer vulnerabilityCode;
    public final String title;
    public final String label;
    public final String msg;
    public final String ruleaction;

    public RuleResult(Integer vulnerabilityCode, String title, String label, String msg, String ruleaction) {
        this.vulnerabilityCode = vulnerabilityCode;
        this.title = title;
        this.label = label;
        this.msg = msg;
        this.ruleaction = ruleaction;
    }

    public Integer getVulnerabilityCode() {
        return vulnerabilityCode;
    }
}
