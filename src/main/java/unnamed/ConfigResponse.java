/*
 * Carries the configuration's channel details and its rule list, returned as held, with no copy or
 * null check.
 */
package unnamed;

import java.util.List;

/**
 * The security SDK's decrypted configuration (features.json).
 */
public class ConfigResponse {
    private ChannelDtls channelDtls;
    private List<RuleItem> ruleList;

    public ChannelDtls getChannelDtls() {
        return channelDtls;
    }

    public List<RuleItem> getRuleList() {
        return ruleList;
    }
}
