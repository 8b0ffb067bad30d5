/*
 * Shows an uncancelable dialog with a transparent background, built from a layout that holds an
 * animation, an icon, a title, a message and a confirm button. The constructor runs initView, so
 * every view is found before any setter runs. Each setter makes its view visible and then fills
 * it, so a part never set keeps whatever visibility the layout gives it. Pressing confirm
 * dismisses the dialog first and then reports the click to the optional DialogClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.AnimationView;

public class AnimationDialog extends Dialog implements View.OnClickListener {
    private AnimationView animationView;
    private ImageView iconView;
    private TextView titleView, messageView;
    private Button confirmButton;
    private DialogClickListener listener;

    public AnimationDialog(Context context, DialogClickListener listener) {
        super(context, R.style.OstaDialog);
        this.listener = listener;

        initView();
    }

    private void initView() {
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.osta_animation_dialog);

        // With cancel turned off, the back key does not close the dialog, so the confirm button is
        // the way out.
        setCancelable(false);

        // This call, made after the content is set, makes the window fill the screen in both
        // directions, and the transparent background drawable on the next line lets the layout
        // draw its own frame.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.OstaDialogAnimation;

        animationView = findViewById(R.id.dialog_animation);
        iconView = findViewById(R.id.dialog_icon);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        confirmButton = findViewById(R.id.dialog_button);
        confirmButton.setOnClickListener(this);
    }

    public void setAnimationResource(int resource) {
        animationView.setVisibility(View.VISIBLE);
        animationView.setMovieResource(resource);
    }

    public void setMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    public void setIconResource(int icon) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(icon);
    }

    public void setButtonText(String text) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled here. A null listener still closes the dialog, and it
        // is dismissed before the callback runs.
        if (v == confirmButton) {
            dismiss();
            if (listener != null) {
                listener.onPositiveClick(v);
            }
        }
    }
}
