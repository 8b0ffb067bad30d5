package unnamed;

/**
 * One chart value: an x position and a y value (for a pie slice, x is unused and y is the slice
 * size).
 */
public class BaseEntry {

    private final float x;
    private final float y;

    public BaseEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
