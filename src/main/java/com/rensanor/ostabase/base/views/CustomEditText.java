/*
 * An edit text that shows its content as asterisks and lets a tap on the right-hand compound
 * drawable switch between masked and plain text. The constructor registers the view as its own
 * touch listener and installs the mask. onTouch recognises a release over the right drawable for
 * three known view ids. togglePasswordVisibility then flips passwordVisible, swaps the
 * transformation method and re-tints the icon, puts the cursor at the end and requests focus.
 */
package com.rensanor.ostabase.base.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.rensanor.ostabase.R;

public class CustomEditText extends AppCompatEditText implements View.OnTouchListener {
    /**
     * False while the text is masked; after construction only togglePasswordVisibility changes it,
     * and the icon tint follows it.
     */
    private boolean passwordVisible;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPasswordToggle();
    }

    private void maskPassword() {
        setTransformationMethod(new MaskingTransformationMethod());
        //transform drawable
        Drawable resourceDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_password_toggle);
        // mutate gives this drawable its own state, so the black filter does not tint other uses
        // of the same icon resource.
        Drawable wrappedDrawable = resourceDrawable.mutate();
        wrappedDrawable.setColorFilter(new PorterDuffColorFilter(Color.BLACK,
                PorterDuff.Mode.MULTIPLY));
        //set drawable
        setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawable, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPasswordToggle() {
        passwordVisible = false;
        setOnTouchListener(this);
        setTransformationMethod(new MaskingTransformationMethod());
    }

    private void revealPassword() {
        // With no transformation method the raw characters are displayed.
        setTransformationMethod(null);
        //transform drawable
        Drawable resourceDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_password_toggle);
        Drawable wrapper = resourceDrawable.mutate();
        wrapper.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(getContext(), R.color.osta_password_toggle_tint),
                PorterDuff.Mode.MULTIPLY));
        //set drawable
        setCompoundDrawablesWithIntrinsicBounds(null, null, wrapper, null);
    }

    private void togglePasswordVisibility() {
        // Flag and display are switched together, so the next tap takes the opposite branch.
        if (!passwordVisible) {
            passwordVisible = true;

            revealPassword();

        } else {
            passwordVisible = false;

            maskPassword();
        }

        // Move cursor to the last character
        setSelection(length());

        requestFocus();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view.getId() == R.id.password_input) {
                // The tap counts only when its x lies within the right drawable's width from the
                // view's right edge. For a 600 px wide view with a 48 px icon, any x from 552 up
                // toggles. Returning true consumes the release.
                if (event.getX() >= (getWidth() - getCompoundDrawables()[2].getBounds().width())) {
                    togglePasswordVisibility();
                    return true;
                }
            }
            else if (view.getId() == R.id.new_password_input) {
                if (event.getX() >= (getWidth() - getCompoundDrawables()[2].getBounds().width())) {
                    togglePasswordVisibility();
                    return true;
                }
            }
            else if (view.getId() == R.id.confirm_password_input) {
                if (event.getX() >= (getWidth() - getCompoundDrawables()[2].getBounds().width())) {
                    togglePasswordVisibility();
                    return true;
                }
            }
        }
        // Any other event, or a touch outside the icon, falls through to normal text editing.
        return false;
    }
}
