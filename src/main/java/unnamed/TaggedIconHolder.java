/*
 * Abstract holder for a tag object, a drawable icon and a float, which start as null, null and
 * 0.0f; the float constructor presets only the float.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class TaggedIconHolder {

    private Object tag = null;
    private Drawable icon = null;
    private float floatValue = 0.0f;

    public TaggedIconHolder() {
    }

    public Object getTag() {
        return tag;
    }

    public Drawable getIcon() {
        return icon;
    }

    public float getFloatValue() {
        return floatValue;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setFloatValue(float floatValue) {
        this.floatValue = floatValue;
    }

    public TaggedIconHolder(float floatValue) {
        this.floatValue = floatValue;
    }
}
