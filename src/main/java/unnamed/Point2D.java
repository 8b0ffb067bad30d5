package unnamed;

/**
 * A point with x and y coordinates.
 */
public abstract class Point2D implements Cloneable {
    protected Point2D() {
        // do nothing
    }

    public abstract double getX();

    public abstract double getY();

    /**
     * @param x
     *            The x coordinate of this {@code Point2D}.
     * @param y
     *            The y coordinate of this {@code Point2D}.
     */
    public abstract void setLocation(double x, double y);

    /**
     * @return a copy of this {@code Point2D}.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Point2D implements Cloneable, so this branch is unreachable. The copy is shallow,
            // and only primitive fields are involved.
            throw new InternalError();
        }
    }

    /**
     * @param obj
     *            the {@code Object} to compare with the {@code Point2D}.
     * @return true - if the specified {@code obj} is a {@code Point2D} with
     * the same coordinates as the {@code Point2D}, false - otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Point2D) {
            final Point2D p2d = (Point2D) obj;
            // Uses exact comparison after widening to double. FloatPoint(0.1f, 0) and a
            // DoublePoint at 0.1 differ. A NaN coordinate makes a point unequal to anything but
            // itself.
            return getX() == p2d.getX() && getY() == p2d.getY();
        }
        return false;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hcb = new HashCodeBuilder();
        // Hashes the same getX/getY values that equals compares.
        hcb.append(getX());
        hcb.append(getY());
        return hcb.hashCode();
    }

    /**
     * Point with float coordinates.
     */
    public static class FloatPoint extends Point2D {

        public float x;

        public float y;

        public FloatPoint() {
        }

        /**
         * @param x
         *            The x coordinate of this {@code Point2D}.
         * @param y
         *            The y coordinate of this {@code Point2D}.
         */
        public FloatPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * @return the x coordinate.
         */
        @Override
        public double getX() {
            return x;
        }

        /**
         * @return the y coordinate.
         */
        @Override
        public double getY() {
            return y;
        }

        @Override
        public void setLocation(double x, double y) {
            // Narrowing to float loses precision; 0.1 is stored as the nearest float.
            this.x = (float) x;
            this.y = (float) y;
        }

        @Override
        public String toString() {
            return FloatPoint.class.getName() + "[x=" + x + ",y=" + y + "]";
        }
    }

    /**
     * Point with double coordinates.
     */
    public static class DoublePoint extends Point2D {

        public double x;

        public double y;

        /**
         * @return the x coordinate.
         */
        @Override
        public double getX() {
            return x;
        }

        /**
         * @return the y coordinate.
         */
        @Override
        public double getY() {
            return y;
        }

        @Override
        public void setLocation(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return DoublePoint.class.getName() + "[x=" + x + ",y=" + y + "]";
        }
    }
}
