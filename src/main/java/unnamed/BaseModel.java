package unnamed;

import android.graphics.RectF;

/**
 * The area a chart draws its content in, handed to value formatters with each value.
 */
public class BaseModel {

    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }
}
