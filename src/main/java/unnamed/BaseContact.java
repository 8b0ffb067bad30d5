package unnamed;

/**
 * A phone-book contact: the name shown and the mobile number.
 */
public class BaseContact {
    private String displayName;
    private String mobileNumber;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
