/*
 * Holds a token's text and position, with a flag that marks numeric tokens. The two-argument
 * constructor leaves numeric false and the value 0, while the three-argument one sets numeric true
 * and stores the given value.
 */
package unnamed;

/**
 * A token with its text and, for numeric tokens, its numeric value.
 */
final class Token extends BaseToken {
    private final String text;
    private final boolean numeric;
    private final int numericValue;

    Token(int position, String text) {
        super(position);
        this.text = text;
        this.numericValue = 0;
        this.numeric = false;
    }

    String getText() {
        return text;
    }

    int getNumericValue() {
        return numericValue;
    }

    boolean isNumeric() {
        return numeric;
    }

    Token(int position, String text, int numericValue) {
        super(position);
        this.numeric = true;
        this.numericValue = numericValue;
        this.text = text;
    }
}
