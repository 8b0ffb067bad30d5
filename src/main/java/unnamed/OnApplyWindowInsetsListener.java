package unnamed;

import androidx.core.view.WindowInsetsCompat;

import android.view.View;

/**
 * Callback that receives a view's window insets and returns the insets to use.
 */
public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v,
            WindowInsetsCompat insets);
}
