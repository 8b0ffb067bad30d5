package unnamed;

/**
 * A pool of reusable objects (as MPAndroidChart's ObjectPool): acquire() hands out a pooled
 * object or a new one made by the template's newObject(), release() puts one back.
 */
public final class Pool<T extends Pool.Poolable> {

    /** An object a Pool can make and keep. */
    public abstract static class Poolable {
        protected abstract Poolable newObject();
    }

    private final T modelObject;
    private Object[] objects;
    private int count;
    private float growthFactor = 1.0f;

    private Pool(int capacity, T modelObject) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("Pool capacity must be greater than 0.");
        }
        this.modelObject = modelObject;
        this.objects = new Object[capacity];
        refill(capacity);
    }

    public static <T extends Poolable> Pool<T> of(int capacity, T modelObject) {
        return new Pool<>(capacity, modelObject);
    }

    /** The share of the capacity that is made anew when the pool runs empty (0 to 1). */
    public void setGrowthFactor(float factor) {
        if (factor > 1) {
            factor = 1;
        } else if (factor < 0f) {
            factor = 0f;
        }
        this.growthFactor = factor;
    }

    @SuppressWarnings("unchecked")
    public synchronized T acquire() {
        if (count == 0) {
            refill(Math.max(1, (int) (objects.length * growthFactor)));
        }
        T result = (T) objects[--count];
        objects[count] = null;
        return result;
    }

    public synchronized void release(T object) {
        if (count == objects.length) {
            Object[] grown = new Object[objects.length * 2];
            System.arraycopy(objects, 0, grown, 0, objects.length);
            objects = grown;
        }
        objects[count++] = object;
    }

    private void refill(int n) {
        for (int i = 0; i < n && count < objects.length; i++) {
            objects[count++] = modelObject.newObject();
        }
    }
}
