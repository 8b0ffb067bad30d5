/*
 * Room row for the rule_config table, with the rule's definition fields next to its
 * detection-outcome fields, all as strings except the two ids.
 */
package ai.syrovio.app.security.shouldnotobfuscated.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A rule and what was detected for it, as the SDK stores it.
 */
@Entity(tableName = "rule_config")
public class RuleConfigEntity {
    /**
     * Room assigns this on insert when it is 0, so ruleid, not id, is what identifies the rule.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public int ruleid;
    public String title;
    public String msg;
    public String ruleaction;
    public String methodname;
    public String classname;
    public String command;
    public String response;
    public String callbackFlag;
    public String channelId;
    public String clientId;
    public String custId;
    public String parentflag;
    public String ruleRequestId;
    public String rulesResult;
    public String mapperId;
    public String mobileSessionID;
    public String threatDetectedFlag;
    public String threatDateAndTime;
    public String result;
}
