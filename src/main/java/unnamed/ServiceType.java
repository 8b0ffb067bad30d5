package unnamed;

/**
 * The osta services the server can switch on per user, source or osta (its enableFeatures codes,
 * the same codes as the home tiles' enableFeature).
 */
public enum ServiceType {
    ADD_PAYMENT_SOURCE("1"),
    CREATE_OSTA("2"),
    RECHARGE("5");

    private final String code;

    ServiceType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
