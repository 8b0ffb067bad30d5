package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that stands dimmed on a plain grey placeholder while its image is loading
 * (showLoading) and at full strength once the image is there (hideLoading).
 */
public class LoadingImageView extends AppCompatImageView {
    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        setImageDrawable(new ColorDrawable(Color.LTGRAY));
        setAlpha(0.5f);
    }

    public void hideLoading() {
        setAlpha(1f);
    }
}
