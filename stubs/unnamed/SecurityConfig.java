/*
 * Keeps the constructor's arrays by reference, uncopied, so caller changes show through.
 */
package unnamed;

/**
 * Stand-in for the threat-detection SDK's configuration (see ThreatDetector): it only holds the values.
 */
public class SecurityConfig {
    public final String packageName;
    public final String[] signatureHashes;
    public final String supportEmail;
    public final String[] allowedInstallers;
    public final boolean debugEnabled;

    public SecurityConfig(String packageName, String[] signatureHashes, String supportEmail, String[] allowedInstallers, boolean debugEnabled) {
        this.packageName = packageName;
        this.signatureHashes = signatureHashes;
        this.supportEmail = supportEmail;
        this.allowedInstallers = allowedInstallers;
        this.debugEnabled = debugEnabled;
    }
}
