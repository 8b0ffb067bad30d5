package unnamed;

/**
 * Features of the osta home screen that the server can switch off.
 */
public enum FeatureType {
    WALLET("2");

    private final String code;

    FeatureType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
