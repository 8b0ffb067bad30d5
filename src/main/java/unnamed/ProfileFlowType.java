package unnamed;

/**
 * What a profile edit changes: name fields, the e-mail address or the phone number (which needs
 * the OTP step).
 */
public enum ProfileFlowType {
    PROFILE,
    EMAIL,
    PHONE
}
