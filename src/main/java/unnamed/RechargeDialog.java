package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

/**
 * The osta loading dialog: a non-cancelable dialog showing the loading image over the screen
 * (on the recharge screens over a white page).
 */
public class RechargeDialog extends Dialog {
    private final ImageView imageView;

    public RechargeDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageView = new ImageView(activity);
        setContentView(imageView);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void applyRechargeStyle() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    /** The loading image to show. */
    public void setBarCodeWorkPermitted(int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    /** Callers dismiss from their network threads too, so the image is cleared on the view's own thread. */
    public void release() {
        imageView.post(() -> imageView.setImageDrawable(null));
    }
}
