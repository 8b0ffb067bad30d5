/*
 * Links named results to server codes. Each predicate compares this constant's code, ignoring
 * case, with the codes of named constants. fromCode is an instance method, so it is called through
 * any constant. It scans values() in declaration order and falls back to FAILURE. USER_ACTIVATED
 * and USER_VERIFIED share "C-015", so fromCode("C-015") gives USER_ACTIVATED, the one declared
 * first. errorMessage is a settable field on a shared constant, so a message set through one
 * reference is seen through every other.
 */
package unnamed;

public enum ErrorCode {

    NO_INTERNET("0"),
    FAILURE("1"),
    NO_RESPONSE("500"),
    USER_ACTIVATED("C-015"),
    USER_NOT_ACTIVATED("C-001"),
    USER_ALREADY_EXISTS("C-002"),
    EMAIL_NOT_VERIFIED("C-003"),
    OTP_NOT_VERIFIED("C-004"),
    USER_REGISTERED("C-005"),
    USER_NOT_REGISTERED("C-006"),
    INVALID_PASSWORD("C-007"),
    USER_UPDATED("C-008"),
    UNAUTHORIZED("C-009"),
    AUTHORIZED("C-010"),
    USER_ACTIVE("C-011"),
    INVALID_EMAIL("C-012"),
    INVALID_MOBILE("C-013"),
    RESET_EMAIL("C-014"),
    USER_VERIFIED("C-015"),
    INVALID_PIN("C-026"),
    USER_EMAIL_VERIFIED("C-016"),
    USER_MOBILE_VERIFIED("C-017"),

    NEW_ACCOUNT_ADDED("C-028"),
    ACCOUNT_EXISTS("C-030"),
    INVALID_MOBILE_EMAIL("C-074"),
    ACCOUNT_ACTIVATED("C-031"),
    USER_ACCOUNT_UPDATED("C-032"),
    RENSANOR_DELETED("C-039"),
    PAYMENT_SOURCE_DELETED("C-044"),
    BAD_REQUEST("S-002"),
    FAILED_REQUEST("B-007"),
    PASSWORD_RESET("C-018"),
    USER_NOT_VERIFIED("C-058"),
    INTERNAL_ERROR("S-999"),
    FAILED_TO_AUTHORIZE_USER("B-009"),
    SUCCESS("200"),
    NOT_AUTHORISED("401"),
    USER_INVALID_OTP("C-063"),
    USER_INCORRECT_OTP("C-095"),
    INVALID_TOKEN("P-003"),
    BANK_ACCOUNT_TPIN_ADDED("B-016"),
    INVALID_BANK_TPIN("C-135"),
    BANK_ACCOUNT_OSTA_PIN_ADDED("B-046"),
    TOLL_ACCOUNT_UPDATED("C-151"),

    NO_SUCH_BILLER("C-112");
    private String errorMessage;
    private String code;
    ErrorCode(String code) {
        this.code = code;

    }

    /**
     * True for ACCOUNT_EXISTS ("C-030") and also for INVALID_MOBILE ("C-013").
     */
    public boolean isExistingAccount() {
        return this.ACCOUNT_EXISTS.getCode().equalsIgnoreCase(code)
                || this.INVALID_MOBILE.getCode().equalsIgnoreCase(code);
    }

    public String getCode() {
        return this.code;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * For example, SUCCESS.fromCode("401") returns NOT_AUTHORISED, and "c-112" matches
     * NO_SUCH_BILLER because case is ignored. An unknown code or null gives FAILURE.
     */
    public ErrorCode fromCode(String code) {
        for (ErrorCode d : ErrorCode.values()) {
            if (d.getCode().equalsIgnoreCase(code))
                return d;
        }
        return FAILURE;
    }

    public boolean isServerError() {
        return this.BAD_REQUEST.getCode().equalsIgnoreCase(code)
                || this.INTERNAL_ERROR.getCode().equalsIgnoreCase(code);
    }

    public boolean isInvalidPin() {
        return this.INVALID_PIN.getCode().equalsIgnoreCase(code);
    }

    public boolean isTollAccountUpdated() {
        return this.TOLL_ACCOUNT_UPDATED.getCode().equalsIgnoreCase(code);
    }
    public boolean isInvalidPassword() {
        return this.INVALID_PASSWORD.getCode().equalsIgnoreCase(code);
    }

    public boolean isNoResponse() {
        return this.NO_RESPONSE.getCode().equalsIgnoreCase(code);
    }


    /** A failure that belongs to no input field: shown as a message. */
    public boolean isGeneralError() {
        // Covers BAD_REQUEST and INTERNAL_ERROR through isServerError, plus FAILURE,
        // FAILED_REQUEST, FAILED_TO_AUTHORIZE_USER and INVALID_TOKEN. NO_RESPONSE ("500") is not
        // one of them.
        return isServerError()
                || this.FAILURE.getCode().equalsIgnoreCase(code)
                || this.FAILED_REQUEST.getCode().equalsIgnoreCase(code)
                || this.FAILED_TO_AUTHORIZE_USER.getCode().equalsIgnoreCase(code)
                || this.INVALID_TOKEN.getCode().equalsIgnoreCase(code);
    }

    /** A wrong current PIN or password: shown on its input field. */
    public boolean isFieldError() {
        return isInvalidPin() || isInvalidPassword();
    }

    public boolean isMobileError() {
        return this.INVALID_MOBILE.getCode().equalsIgnoreCase(code)
                || this.INVALID_MOBILE_EMAIL.getCode().equalsIgnoreCase(code);
    }

    public boolean isSuccess(){
        return this.SUCCESS.getCode().equalsIgnoreCase(code);
    }

    /**
     * Sets the message on the enum constant itself, which lives for the whole process, so the last
     * value set replaces any earlier one.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
