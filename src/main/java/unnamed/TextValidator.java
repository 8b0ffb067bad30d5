package unnamed;

/**
 * Checks free text typed in place of a list choice (the city typed under "Other").
 */
public class TextValidator {

    /** Letters with single spaces, dots or hyphens between words, 2 to 50 characters. */
    public static boolean isValidText(String text) {
        return text != null && text.trim().matches("[A-Za-z][A-Za-z .\\-]{1,49}");
    }
}
