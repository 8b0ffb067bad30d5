/*
 * Backs a RecyclerView of category tiles built from a list of MenuItem2 entries. Binding shows
 * each entry's title in upper case with underscores as spaces, picks an icon by matching the raw
 * title against a fixed set of category keys, and tints both image views with the theme colour. A
 * tap passes that raw title and an empty string to the CategoryClickListener. The list is kept by
 * reference and read on every bind, count and click, so callers that change it must notify the
 * adapter.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.CategoryClickListener;
import unnamed.MenuItem2;

import com.altetix.cedge.cedge.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Colour string given to Color.parseColor on every bind; a value it cannot parse makes binding
     * throw IllegalArgumentException.
     */
    private final String themeColor;
    private final ArrayList<MenuItem2> items;
    private final CategoryClickListener clickListener;

    /**
     * Looks up the three views once per inflated row so every later bind reuses them.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        final ImageView iconBackground;
        final TextView titleText;
        final ImageView categoryIcon;

        private CategoryViewHolder(View itemView) {
            super(itemView);

            iconBackground = itemView.findViewById(R.id.img_menu_bg);
            titleText = itemView.findViewById(R.id.txt_title);
            categoryIcon = itemView.findViewById(R.id.img_menu);
        }
    }

    /**
     * Compares the key case-insensitively against each category key in turn, returns the first
     * match, and falls back to the banner drawable. Some keys use underscores and others spaces,
     * so "CABLE_TV" matches while "cable tv" gets the banner, and "rental payment" matches only
     * with its space. A null key throws NullPointerException.
     */
    private int getIconResId(String categoryKey) {
        if (categoryKey.equalsIgnoreCase("electricity")) return R.drawable.ic_electric_bill_0011;
        if (categoryKey.equalsIgnoreCase("BROADBAND_POSTPAID")) return 2131230857;
        if (categoryKey.equalsIgnoreCase("cable_tv")) return R.drawable.ic_cable_tv;
        if (categoryKey.equalsIgnoreCase("credit_card")) return R.drawable.ic_credit_card;
        if (categoryKey.equalsIgnoreCase("donation")) return R.drawable.ic_donation;
        if (categoryKey.equalsIgnoreCase("education")) return R.drawable.ic_education;
        if (categoryKey.equalsIgnoreCase("fastag")) return R.drawable.ic_fastag;
        if (categoryKey.equalsIgnoreCase("gas")) return R.drawable.ic_gas;
        if (categoryKey.equalsIgnoreCase("housing_society")) return R.drawable.ic_housing_society;
        if (categoryKey.equalsIgnoreCase("insurance")) return R.drawable.ic_insurance;
        if (categoryKey.equalsIgnoreCase("landline_postpaid")) return R.drawable.ic_landline_postpaid;
        if (categoryKey.equalsIgnoreCase("loan")) return R.drawable.ic_loan;
        if (categoryKey.equalsIgnoreCase("lpg_cylinder")) return R.drawable.ic_lpg_cylinder;
        if (categoryKey.equalsIgnoreCase("mobile_postpaid")) return R.drawable.ic_mobile_postpaid;
        if (categoryKey.equalsIgnoreCase("mutual_fund")) return R.drawable.ic_mutual_fund;
        if (categoryKey.equalsIgnoreCase("subscription")) return R.drawable.ic_subscription;
        if (categoryKey.equalsIgnoreCase("tax")) return R.drawable.ic_tax;
        if (categoryKey.equalsIgnoreCase("water")) return R.drawable.ic_water;
        if (categoryKey.equalsIgnoreCase("clubs and associations")) return R.drawable.ic_clubs_and_associations;
        if (categoryKey.equalsIgnoreCase("dth")) return R.drawable.ic_dth;
        if (categoryKey.equalsIgnoreCase("hospital")) return R.drawable.ic_hospital;
        if (categoryKey.equalsIgnoreCase("rental payment")) return R.drawable.ic_rental_payment;
        if (categoryKey.equalsIgnoreCase("municipal services")) return R.drawable.ic_municipal_services;
        return R.drawable.ic_app_banner;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        MenuItem2 category = items.get(position);

        final int newColor = Color.parseColor(themeColor);

        holder.iconBackground.setColorFilter(newColor);
        holder.categoryIcon.setColorFilter(newColor);

        // Display text only: "mobile_postpaid" becomes "MOBILE POSTPAID".
        final String itemTitle = category.getTitle().toString().toUpperCase();

        holder.titleText.setText(itemTitle.replace("_"," "));

        // The icon lookup takes the untransformed title, so its underscores or spaces must match
        // getIconResId's keys as written.
        String optionName = category.getTitle().toString();
        int icon = getIconResId(optionName);

        holder.categoryIcon.setImageResource(icon);

        holder.categoryIcon.setColorFilter(newColor);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_category, parent, false);

        final CategoryViewHolder holder = new CategoryViewHolder(itemView);

        // The listener is attached once per holder; the position is read at click time so a
        // recycled holder reports the row it shows now.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or laid out again; the tap is dropped
                // instead of indexing the list with -1.
                if (position == RecyclerView.NO_POSITION) return;
                String itemCode = items.get(position).getTitle();
                // The second argument to the listener is always empty here.
                String paramString = "";

                clickListener.onCategorySelected(itemCode, paramString);
            }
        });

        return holder;
    }

    public CategoryAdapter(ArrayList<MenuItem2> categories, String theme, CategoryClickListener listener, Context context) {

        items = categories;
        themeColor = theme;
        clickListener = listener;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }
}
