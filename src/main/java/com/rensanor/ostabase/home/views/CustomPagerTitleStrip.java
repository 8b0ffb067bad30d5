/*
 * Pager title strip that draws every title in the app's regular font and can replace a title with
 * a tinted icon.
 */
package com.rensanor.ostabase.home.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTitleStrip;

import com.rensanor.ostabase.R;

import unnamed.FontUtils;

public class CustomPagerTitleStrip extends PagerTitleStrip {

    private Typeface typeface;

    public CustomPagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loaded once here and reused on every layout pass.
        typeface = FontUtils.getFont(context, R.font.regular);
    }

    /**
     * Acts only when the child at tabIndex is a TextView. Its text becomes one placeholder
     * character covered by an ImageSpan, so the icon shows in place of the words. Tinting needs
     * API 21, and it changes the passed drawable itself.
     */
    public void setTabIcon(int tabIndex, int color, Drawable drawable){
        View view = this.getChildAt(tabIndex);
        if(view instanceof TextView){
            TextView textView = (TextView)view;
            //Change drawable color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                drawable.setTint(color);
            }

            SpannableStringBuilder builder = new SpannableStringBuilder("p");
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);

            this.invalidate();
        }
    }

    /**
     * Runs after every layout, so each TextView child present at that time gets the font and a
     * padding of 5, 20, 30, 0 pixels (left, top, right, bottom).
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
                ((TextView) child).setPadding(5,20,30,0);
            }
        }
    }
}
