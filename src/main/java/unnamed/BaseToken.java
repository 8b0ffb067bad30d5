package unnamed;

/**
 * A token that knows its position in the input.
 */
abstract class BaseToken {
    private final int position;

    BaseToken(int position) {
        this.position = position;
    }

    int getPosition() {
        return position;
    }
}
