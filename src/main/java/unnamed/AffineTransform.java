/*
 * Holds a 2D affine transform as six doubles, where a point (x, y) maps to (m00*x + m01*y + m02,
 * m10*x + m11*y + m12). cachedType stores the bit set that getType computes, with -1 meaning not
 * yet known; setTransform and the value constructors set it to -1, while the no-argument
 * constructor marks the identity as 0. concatenate and copyFrom go through multiply, which builds
 * a fresh transform, so the receiver is overwritten only after the product is complete. The two
 * transform methods apply the matrix either to packed float coordinates or to point objects.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AffineTransform implements Cloneable, Serializable {
    private static final long serialVersionUID = 1330973210523860834L;
    /**
     * -1 means unknown and makes getType classify the matrix; it is transient, so readObject has
     * to reset it after deserialization.
     */
    transient int cachedType;
    double m11;
    double m00;
    double m12;
    double m02;
    double m01;
    double m10;

    public AffineTransform() {
        this.cachedType = 0;
        this.m11 = 1.0;
        this.m00 = 1.0;
        this.m12 = 0.0;
        this.m02 = 0.0;
        this.m01 = 0.0;
        this.m10 = 0.0;
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        // Without this, the transient field would stay 0 after deserialization, and every restored
        // transform would report itself as the identity.
        this.cachedType = -1;
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
    }

    /**
     * Makes tx act first and the old transform second, since multiply(tx, this) maps p to
     * this(tx(p)). If this translates by (5, 0) and tx scales by 2, the point (1, 1) becomes (2,
     * 2) and then (7, 2).
     */
    public void concatenate(AffineTransform tx) {
        copyFrom(multiply(tx, this));
    }

    /**
     * Writes in column order m00, m10, m01, m11, so the array needs four slots; the translation
     * goes to slots 4 and 5 only when the array is longer than four, and then both slots must
     * exist.
     */
    public void getMatrix(double[] matrixArray) {
        matrixArray[0] = this.m00;
        matrixArray[1] = this.m10;
        matrixArray[2] = this.m01;
        matrixArray[3] = this.m11;
        if (matrixArray.length > 4) {
            matrixArray[4] = this.m02;
            matrixArray[5] = this.m12;
        }
    }

    /**
     * All fields are primitives, so the shallow copy from Object.clone is a full independent copy,
     * cachedType included; the class implements Cloneable, so the catch is not expected to run.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }

    /**
     * Returns the cached value unless it is -1, and otherwise classifies the matrix afresh on
     * every call.
     */
    public int getType() {
        int type = this.cachedType;
        if (type != -1) {
            return type;
        }
        int type0 = 0;
        int type4 = 0;
        double m00 = this.m00;
        double m01 = this.m01;
        double m10 = this.m10;
        double m11 = this.m11;
        // A nonzero dot product of the two columns means they are not perpendicular, and 32 is
        // returned alone with no other bits.
        if ((m00 * m01) + (m10 * m11) != 0.0) {
            return 32;
        }
        // A translation sets bit 1; only when there is none can the exact identity return 0 early.
        if (this.m02 != 0.0 || this.m12 != 0.0) {
            type4 = 1;
        } else if (m00 == 1.0 && m11 == 1.0 && m01 == 0.0 && m10 == 0.0) {
            return 0;
        }
        // A negative determinant means the transform mirrors, and that is flagged by 64.
        if (((m00 * m11) - (m01 * m10)) < 0.0) {
            type4 |= 64;
        }
        // c is the squared length of the first column. Unequal column lengths give 4, equal
        // lengths other than 1 give 2, and equal unit lengths add no scale bit; scaling by 2 gives
        // 4 for both columns, so the type is 2.
        double c = (m00 * m00) + (m10 * m10);
        if (c != (m01 * m01) + (m11 * m11)) {
            type0 = 4;
        } else if (c != 1.0) {
            type0 = 2;
        }
        // 8 covers two cases: both diagonal entries are zero, or the matrix is diagonal with a
        // negative entry. Any other off-diagonal value gives 16. A 90-degree turn (m00 = 0, m01 =
        // -1, m10 = 1, m11 = 0) has determinant 1 and unit columns, so it yields 8; mirroring x
        // (m00 = -1, m11 = 1) yields 64 | 8 = 72.
        if ((m00 == 0.0 && m11 == 0.0) || (m10 == 0.0 && m01 == 0.0 && (m00 < 0.0 || m11 < 0.0))) {
            type0 |= 8;
        } else if (m01 != 0.0 || m10 != 0.0) {
            type0 |= 16;
        }
        return type0 | type4;
    }

    /**
     * Compares the six coefficients with ==, so a transform holding NaN equals only itself,
     * through the reference check; cachedType plays no part.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AffineTransform) {
            AffineTransform affinetransform = (AffineTransform) obj;
            if (this.m00 == affinetransform.m00 && this.m01 == affinetransform.m01 && this.m02 == affinetransform.m02 && this.m10 == affinetransform.m10 && this.m11 == affinetransform.m11 && this.m12 == affinetransform.m12) {
                return true;
            }
        }
        return false;
    }

    /**
     * Relies on getType returning 0 either from a cached 0 or for m00 = m11 = 1 with every other
     * coefficient zero.
     */
    public boolean isIdentity() {
        return getType() == 0;
    }

    /**
     * Returns a new transform that maps p to second(first(p)). first is read into the locals m00,
     * m01, m102, m112, m03 and m13, and second into m10, m11, m02 and m12, so the local names do
     * not match the fields they hold. Neither argument is modified, which lets concatenate pass
     * this as one of them.
     */
    AffineTransform multiply(AffineTransform first, AffineTransform second) {
        double m00 = first.m00;
        double m10 = second.m00;
        double m01 = first.m10;
        double m11 = second.m01;
        double m02 = second.m10;
        double m12 = second.m11;
        double m102 = first.m01;
        double m112 = first.m11;
        double m03 = first.m02;
        double m13 = first.m12;
        return new AffineTransform((m00 * m10) + (m01 * m11), (m00 * m02) + (m01 * m12), (m10 * m102) + (m11 * m112), (m102 * m02) + (m112 * m12), second.m02 + ((m10 * m03) + (m11 * m13)), (m03 * m02) + (m13 * m12) + second.m12);
    }

    /**
     * Parameters come in column order, the same order getMatrix writes, and the type is reset to
     * -1 so getType reclassifies the new values.
     */
    public void setTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
        this.cachedType = -1;
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
    }

    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.m00);
        builder.append(this.m01);
        builder.append(this.m02);
        builder.append(this.m10);
        builder.append(this.m11);
        builder.append(this.m12);
        return builder.hashCode();
    }

    /**
     * The cachedType copied first is replaced by -1 inside setTransform, so the receiver is
     * reclassified on its next getType call.
     */
    public void copyFrom(AffineTransform tx) {
        this.cachedType = tx.cachedType;
        setTransform(tx.m00, tx.m10, tx.m01, tx.m11, tx.m02, tx.m12);
    }

    public void transform(float[] srcArray, int srcOffset, float[] dstArray, int dstOffset, int numberOfPoints) {
        int step = 2;
        // When source and destination share an array and the destination starts inside the source
        // range, after its start, a forward copy would overwrite points not yet read, so the loop
        // runs from the last point backward. With offsets 0 and 2 and three points, it starts at
        // source 4 and destination 6.
        if (srcArray == dstArray && srcOffset < dstOffset && dstOffset < srcOffset + (numberOfPoints * 2)) {
            srcOffset = srcOffset + (numberOfPoints * 2) - 2;
            dstOffset = dstOffset + (numberOfPoints * 2) - 2;
            step = -2;
        }
        while (true) {
            int i = numberOfPoints - 1;
            if (i >= 0) {
                // x and y are both read before either is written, so transforming in place at the
                // same offset is unaffected; the arithmetic is done in double and narrowed to
                // float on store.
                float srcX = srcArray[srcOffset + 0];
                float srcY = srcArray[srcOffset + 1];
                dstArray[dstOffset + 0] = (float) ((this.m00 * srcX) + (this.m01 * srcY) + this.m02);
                dstArray[dstOffset + 1] = (float) ((this.m10 * srcX) + (this.m11 * srcY) + this.m12);
                srcOffset += step;
                dstOffset += step;
                numberOfPoints = i;
            } else {
                return;
            }
        }
    }

    public void transformPoints(Point2D[] srcArray, int srcOffset, Point2D[] dstArray, int dstOffset, int numberOfPoints) {
        while (true) {
            int i = numberOfPoints - 1;
            if (i >= 0) {
                Point2D src = srcArray[srcOffset];
                double srcX = src.getX();
                double srcY = src.getY();
                Point2D dst = dstArray[dstOffset];
                // A missing destination is created with the source's precision (a DoublePoint for
                // a DoublePoint source, otherwise a FloatPoint) and is then stored back into the
                // array.
                if (dst == null) {
                    if (src instanceof Point2D.DoublePoint) {
                        dst = new Point2D.DoublePoint();
                    } else {
                        dst = new Point2D.FloatPoint();
                    }
                }
                dst.setLocation((this.m00 * srcX) + (this.m01 * srcY) + this.m02, (this.m10 * srcX) + (this.m11 * srcY) + this.m12);
                dstArray[dstOffset] = dst;
                dstOffset++;
                srcOffset++;
                numberOfPoints = i;
            } else {
                return;
            }
        }
    }

    public String toString() {
        // Prints the two matrix rows, each as its linear terms followed by its translation.
        return getClass().getName() + "[[" + this.m00 + ", " + this.m01 + ", " + this.m02 + "], [" + this.m10 + ", " + this.m11 + ", " + this.m12 + "]]";
    }

    /**
     * Copies the cached type as well, so a copy of an already classified transform skips
     * reclassification.
     */
    public AffineTransform(AffineTransform tx) {
        this.cachedType = tx.cachedType;
        this.m00 = tx.m00;
        this.m10 = tx.m10;
        this.m01 = tx.m01;
        this.m11 = tx.m11;
        this.m02 = tx.m02;
        this.m12 = tx.m12;
    }

    /**
     * The float arguments are widened to double, and the type starts unknown.
     */
    public AffineTransform(float m00, float m10, float m01, float m11, float m02, float m12) {
        this.cachedType = -1;
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
    }

    public AffineTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
        this.cachedType = -1;
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
    }
}
