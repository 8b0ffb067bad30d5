package unnamed;

/**
 * One rule of the security SDK's configuration (features.json's ruleList), also the record a
 * detection fills in before it is saved (mobile session, time, result).
 */
public class RuleItem {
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

    public int getRuleid() {
        return ruleid;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getRuleaction() {
        return ruleaction;
    }
}
