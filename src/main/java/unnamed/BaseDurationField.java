package unnamed;

import java.io.Serializable;

public abstract class BaseDurationField extends ce3 implements Serializable {

    private static final long serialVersionUID = -2554245107589433218L;
    private final de3 iType;

    protected BaseDurationField(de3 type) {
        super();
        if (type == null) {
            throw new IllegalArgumentException("The type must not be null");
        }
        iType = type;
    }

    @Override
    public int d(long duration, long instant) {
        return xf3.g(e(duration, instant));
    }

    @Override
    public final de3 f() {
        return iType;
    }

    @Override
    public int compareTo(ce3 durationField) {
        long otherMillis = durationField.j();
        long thisMillis = j();
        if (thisMillis == otherMillis) {
            return 0;
        }
        if (thisMillis < otherMillis) {
            return -1;
        }
        return 1;
    }

    public final String o() {
        return iType.e();
    }

    @Override
    public String toString() {
        return "DurationField[" + o() + ']';
    }

    @Override
    public final boolean m() {
        return true;
    }
}
