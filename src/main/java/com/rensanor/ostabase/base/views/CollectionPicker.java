/*
 * Builds a grid of single-select chips from a list of FilterItems, adding them to horizontal
 * LinearLayout rows stacked in this vertical layout. Building waits until the first global layout
 * pass and then happens once through layoutItems; after that, layoutItems has to be called again
 * for any change in the items to show. Each rebuild throws away all rows and inflates fresh chip
 * views, keeping itemViews in the same index order as items. The chosen item is recorded both in
 * its own selected flag and, by name, in selectedNames, and a rebuild restores the flags from that
 * set. A click plays a bounce animation, moves the selection to that chip and then calls the
 * listener.
 */
package com.rensanor.ostabase.base.views;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FilterItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ScreenUtils;
import unnamed.UiUtils;

/**
 * Each chip's background is a state list whose colors swap places when the item is selected.
 */
public class CollectionPicker extends LinearLayout {
    private LayoutInflater inflater;
    private List<FilterItem> items = new ArrayList<>();
    /**
     * Index i holds the view for items index i; updateSelection depends on this matching.
     */
    private List<View> itemViews = new ArrayList<>();
    /**
     * Row that new chips are appended to, or null so that the next chip opens a new row.
     */
    private LinearLayout currentRow;
    private int itemSpacing = 10;

    private ViewTreeObserver treeObserver;
    /**
     * Own width from onSizeChanged, used to decide whether a chip still fits on the current row;
     * it stays 0 until the first size change.
     */
    private int viewWidth;
    private int screenWidth;
    private int screenHeight;

    // Padding bên trong mỗi item
    private int innerPaddingStart = 0;
    private int innerPaddingEnd = 0;

    // Padding cho TextView
    private int textPaddingTop = 0;
    private int textPaddingBottom = 0;

    private int addIconRes = android.R.drawable.ic_menu_add;
    private int closeIconRes = android.R.drawable.ic_menu_close_clear_cancel;

    /**
     * Holds a color resource id only until the constructor replaces it with the resolved color
     * value; pressedColor works the same way.
     */
    private int normalColor = android.R.color.black;
    private int pressedColor = android.R.color.holo_red_dark;
    private int cornerRadius = 10;

    // tập hợp tên item đang được chọn
    private Set<String> selectedNames = new HashSet<>();

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(FilterItem item, int position);
    }

    public CollectionPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //read attr
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OstaCollectionPicker);
        // Each default is the field's starting value passed through UiUtils.pxToDp; the
        // cornerRadius default is used as it stands.
        itemSpacing = (int) a.getDimension(R.styleable.OstaCollectionPicker_ostaItemSpacing, UiUtils.pxToDp(context, itemSpacing));
        innerPaddingStart = (int) a.getDimension(R.styleable.OstaCollectionPicker_ostaInnerPaddingStart, UiUtils.pxToDp(context, innerPaddingStart));
        innerPaddingEnd = (int) a.getDimension(R.styleable.OstaCollectionPicker_ostaInnerPaddingEnd, UiUtils.pxToDp(context, innerPaddingEnd));
        textPaddingTop = (int) a.getDimension(R.styleable.OstaCollectionPicker_ostaTextPaddingTop, UiUtils.pxToDp(context, textPaddingTop));
        textPaddingBottom = (int) a.getDimension(R.styleable.OstaCollectionPicker_ostaTextPaddingBottom, UiUtils.pxToDp(context, textPaddingBottom));
        addIconRes = a.getResourceId(R.styleable.OstaCollectionPicker_ostaAddIcon, addIconRes);
        closeIconRes = a.getResourceId(R.styleable.OstaCollectionPicker_ostaCloseIcon, closeIconRes);
        normalColor = a.getColor(R.styleable.OstaCollectionPicker_ostaNormalColor, context.getResources().getColor(normalColor));
        pressedColor = a.getColor(R.styleable.OstaCollectionPicker_ostaPressedColor, context.getResources().getColor(pressedColor));
        cornerRadius = (int) a.getDimension(R.styleable.OstaCollectionPicker_ostaCornerRadius, cornerRadius);
        a.recycle();

        screenWidth = ScreenUtils.getInstance().getScreenWidth(context);
        screenHeight = ScreenUtils.getInstance().getScreenHeight(context);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        treeObserver = this.getViewTreeObserver();
        // The listener stays registered, but the ready flag lets it build the rows only on the
        // first pass.
        treeObserver.addOnGlobalLayoutListener(this::ensureLaidOut);
    }

    private boolean ready;

    private void ensureLaidOut() {
        if (!ready) {
            ready = true;
            layoutItems();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        viewWidth = w;
    }

    public void setItems(List<FilterItem> items) {
        // Only stores the list; no views change until layoutItems runs.
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setSelected(int position) {
        // Needs layoutItems to have run already, because updateSelection fetches a view for every
        // index from itemViews.
        FilterItem item = items.get(position);
        if (item != null) {
            selectedNames.add(item.getName());
        }
        // Marks the item and unmarks every other one, so adding the name above does not leave more
        // than one item chosen.
        updateSelection(position);
    }

    private void addToRow(View view, ViewGroup.LayoutParams lp, boolean flush, int pos) {
        // A row is opened for the very first chip and whenever flush is requested; all later chips
        // go into the open row.
        if (currentRow == null || flush) {
            currentRow = new LinearLayout(getContext());
            currentRow.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            currentRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            currentRow.setLayoutParams(rowLp);
            addView(currentRow);
        }
        currentRow.addView(view, lp);

        animateIn(view, pos);
    }

    private void clearRows() {
        removeAllViews();
        // Cleared so the first chip of a rebuild opens a fresh row and is not added to a row that
        // was just removed.
        currentRow = null;
        // Emptied so that inflateItem's appends start again at index 0 and stay aligned with
        // items.
        itemViews.clear();
    }

    private View inflateItem(FilterItem item) {
        // Passing this as the parent with attachToRoot false lets the layout's root params be read
        // without attaching the view; it is added to a row later.
        View v = inflater.inflate(R.layout.item_collection_picker, this, false);
        itemViews.add(v);
        if (isJellyBeanOrLater()) {
            v.setBackground(chooseSelector(item));
        } else {
            v.setBackgroundDrawable(chooseSelector(item));
        }
        return v;
    }

    private LinearLayout.LayoutParams getItemLayoutParams() {
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        //calculate width item
        Double width = Math.ceil(screenWidth * 27.859 / 100);
        Double height = Math.ceil(screenHeight * 5.23 / 100);
        params.width = width.intValue();
        params.height = height.intValue();
        // Half the spacing above and half below, so chips in stacked rows end up a full
        // itemSpacing apart.
        params.bottomMargin = itemSpacing / 2;
        params.topMargin = itemSpacing / 2;
        return params;
    }

    private StateListDrawable getSelectorNormal() {
        StateListDrawable sld = new StateListDrawable();

        // Pressed
        GradientDrawable bgSelected = new GradientDrawable();
        bgSelected.setColor(pressedColor);
        bgSelected.setCornerRadius(cornerRadius);
        sld.addState(new int[]{android.R.attr.state_pressed}, bgSelected);

        // Normal
        GradientDrawable bgNormal = new GradientDrawable();
        bgNormal.setColor(normalColor);
        bgNormal.setCornerRadius(cornerRadius);
        // The empty state set matches any state, so it has to be added after the pressed entry,
        // since a StateListDrawable uses the first entry that matches.
        sld.addState(new int[]{}, bgNormal);
        return sld;
    }

    private StateListDrawable getSelectorSelected() {
        StateListDrawable sld = new StateListDrawable();

        // Pressed
        GradientDrawable bgSelected = new GradientDrawable();
        // The inverse of the normal selector: a selected chip rests in pressedColor and flashes
        // normalColor while pressed.
        bgSelected.setColor(normalColor);
        bgSelected.setCornerRadius(cornerRadius);
        sld.addState(new int[]{android.R.attr.state_pressed}, bgSelected);

        // Normal
        GradientDrawable bgNormal = new GradientDrawable();
        bgNormal.setColor(pressedColor);
        bgNormal.setCornerRadius(cornerRadius);
        sld.addState(new int[]{}, bgNormal);
        return sld;
    }

    private StateListDrawable chooseSelector(FilterItem item) {
        if (item.isSelected()) {
            return getSelectorSelected();
        }
        return getSelectorNormal();
    }

    private boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public void layoutItems() {
        // Calls made before the first global layout do nothing; ensureLaidOut makes the first
        // build.
        if (!ready) {
            return;
        }
        clearRows();
        // Running width of the current row, starting from the horizontal padding.
        float accWidth = getPaddingLeft() + getPaddingRight();
        int runStart = 0;

        for (int i = 0; i < items.size(); i++) {
            final FilterItem item = items.get(i);
            LinearLayout.LayoutParams baseLp = getItemLayoutParams();

            // Copies the remembered selection back onto the item, since a rebuild creates all new
            // views.
            if (selectedNames != null && selectedNames.contains(item.getName())) {
                item.setSelected(true);
            }

            View itemView = inflateItem(item);
            TextView textView = itemView.findViewById(R.id.item_name);
            float size = getContext().getResources().getDimension(R.dimen.collection_item_text_size);
            textView.setTextSize(UiUtils.pxToDp(getContext(), size));

            if (isJellyBeanOrLater()) {
                itemView.setBackground(chooseSelector(item));
            } else {
                itemView.setBackgroundDrawable(chooseSelector(item));
            }

            textView.setPadding(0, textPaddingTop, 0, textPaddingBottom);
            textView.setGravity(Gravity.CENTER);
            textView.setText(item.getName());

            float textWidth = textView.getPaint().measureText(item.getName());

            float iconSize = UiUtils.pxToDp(getContext(), 30f);
            int totalWidth = innerPaddingStart + innerPaddingEnd;
            float tWidth = iconSize + totalWidth;
            // Estimated chip width; both inner paddings are counted twice. With iconSize 20,
            // paddings 8 and 8 and text 100, tWidth is 20 + 16 + 100 + 16 = 152.
            tWidth += (textWidth + innerPaddingStart + innerPaddingEnd);

            // start a new row at the fourth item (a chip is 27.859% of the screen wide, so three
            // fill a row) or when the item no longer fits
            boolean flush = i == 3 || viewWidth <= accWidth + tWidth + UiUtils.pxToDp(getContext(), 0f);

            // When viewWidth is 0, every chip goes through this branch and sits in its own row.
            if (flush) {
                accWidth = getPaddingLeft() + getPaddingRight();
                addToRow(itemView, baseLp, true, i);
                runStart = i;
            } else {

                // Every chip after the first one in a row gets itemSpacing as a left margin, and
                // that spacing is added to the running width.
                if (i != runStart) {
                    accWidth += itemSpacing;
                    baseLp.leftMargin = itemSpacing;
                }
                boolean isFlush = false;
                addToRow(itemView, baseLp, isFlush, i);
            }
            // Example: chips of width 152 with spacing 10 bring accWidth to 152, 314 and 476
            // across a row, with padding 0.
            accWidth += tWidth;

            // i keeps changing, so the lambda captures this effectively final copy instead.
            int finalPos = i;
            itemView.setOnClickListener(v -> onItemClicked(finalPos, item, v));
        }
    }

    private void onItemClicked(int pos, FilterItem item, View view) {
        animatePress(view);
        // The selection is updated before the listener runs, so the listener already sees the new
        // state.
        updateSelection(pos);

        if (itemClickListener != null) {
            itemClickListener.onItemClick(item, pos);
        }
    }

    private void updateSelection(int selectedPos) {
        for (int i = 0; i < items.size(); i++) {
            View v = itemViews.get(i);
            TextView text = v.findViewById(R.id.item_name);
            FilterItem item = items.get(i);
            if (i == selectedPos) {
                // The set is keyed by name, so items with the same name share one entry; if such
                // an item comes after the chosen one, its removal here drops the name again.
                selectedNames.add(item.getName());
                item.setSelected(true);
                // Sets the label's selected state so that any state-dependent resources on it
                // follow the selection.
                text.setSelected(true);
            } else {
                selectedNames.remove(item.getName());
                item.setSelected(false);
                text.setSelected(false);
            }
            if (isJellyBeanOrLater()) {
                v.setBackground(chooseSelector(item));
            } else {
                v.setBackgroundDrawable(chooseSelector(item));
            }
        }
    }

    private void animatePress(final View view) {
        view.setScaleY(1f);
        view.setScaleX(1f);
        view.animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(100)
                .setStartDelay(0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Chains the way back to normal size, making a 100 ms grow followed by a
                        // 100 ms shrink.
                        animateRelease(view);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    private void animateRelease(final View view) {
        view.setScaleY(1.2f);
        view.setScaleX(1.2f);
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(100)
                .setListener(null)
                .start();
    }

    private void animateIn(final View view, int index) {
        view.setScaleY(0f);
        view.setScaleX(0f);
        view.animate()
                .scaleY(1f)
                .scaleX(1f)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .setStartDelay((index) * 30 + 600)
                .start();
    }
}
