package unnamed;

/**
 * One entry of the login history (getLoginHistory_MOB: actionName, actionDate). TextAdapter shows
 * the action as title and its date as subtitle.
 */
public class ActivityItem {
    private String actionName;
    private String actionDate;

    public void setActionName(String actionName) { this.actionName = actionName; }
    public void setActionDate(String actionDate) { this.actionDate = actionDate; }

    public String getTitle() { return actionName; }
    public String getSubtitle() { return actionDate; }
}
