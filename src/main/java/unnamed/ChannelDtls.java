package unnamed;

/**
 * The channel part of the security SDK's configuration: trust holds the signatures the app may carry.
 */
public class ChannelDtls {
    private String trust;

    public String getTrust() {
        return trust;
    }
}
