package unnamed;

/**
 * A pooled point with float coordinates.
 */
public final class FloatPoint extends Pool.Poolable {
    public float x;
    public float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public FloatPoint() {}

    /**
     * Returns an instance of FloatPoint from the object pool, set to the given x and y values.
     * Pass it to FloatPoint.recycle(FloatPoint) when done with it.
     *
     * @param x x-value of the point
     * @param y y-value of the point
     * @return an instance of FloatPoint from the object pool
     */
    public static FloatPoint obtain(float x, float y) {
        // A pooled point keeps its old coordinates until both are overwritten here.
        FloatPoint result = sPool.acquire();
        result.x = x;
        result.y = y;
        return result;
    }

    /**
     * Returns an instance to the object pool.
     *
     * @param instance The instance to recycle.
     */
    public static void recycle(FloatPoint instance) {
        // Don't use the instance after releasing it, because a later obtain may hand it out again.
        sPool.release(instance);
    }

    @Override
    protected Pool.Poolable newObject() {
        return new FloatPoint(0, 0);
    }

    /// pool object for recycling of the points
    private static Pool<FloatPoint> sPool = Pool.of(256, new FloatPoint(0, 0));

    static {
        // Runs at class load, after sPool is assigned above, since static initialisers run in
        // source order.
        sPool.setGrowthFactor(0.5f);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof FloatPoint) {
            FloatPoint p = (FloatPoint) obj;
            // Compares with ==, so a point holding NaN equals another only by reference.
            return x == p.x && y == p.y;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hashcode = Float.floatToIntBits(this.x == 0f ? 0f : this.x);
        // XOR of the two bit patterns makes (a, b) and (b, a) hash alike.
        return hashcode ^ Float.floatToIntBits(this.y == 0f ? 0f : this.y);
    }

    @Override
    public String toString() {
        // Prints, for example, 1.0x2.0 for the point (1, 2).
        return x + "x" + y;
    }
}
