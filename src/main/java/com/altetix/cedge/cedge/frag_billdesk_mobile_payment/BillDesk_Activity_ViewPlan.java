/*
 * Displays plans grouped by category in tabs. onCreate reads a JSON array from the "getplans"
 * intent extra and styles the toolbar and tabs with the stored header color. It then calls
 * setupPlanTabs, which collects the distinct plan_category_name values and stores the raw JSON in
 * default SharedPreferences under "getplans_response". setupPlanTabs also attaches a
 * PlanPagerAdapter that builds one PlansFragment per category. Back and the toolbar up arrow both
 * return RESULT_OK with empty "str_jsonresponse" and "strdata" extras.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillDesk_Activity_ViewPlan extends BA {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String plansJson;
    private ArrayList<String> categoryNames;
    private Context context;

    private void setupPlanTabs() {
        categoryNames = new ArrayList<>();
        try {
            // A missing extra is treated as an empty array, which leaves no tabs.
            JSONArray dataArray = new JSONArray(plansJson != null ? plansJson : "[]");
            // The HashSet keeps one entry per category but in no particular order, so tab order
            // need not follow the JSON.
            Set<String> uniqueCategorySet = new HashSet<>();
            Set<String> tabSet = new HashSet<>();
            if (dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObj = dataArray.getJSONObject(i);
                    uniqueCategorySet.add(dataObj.getString("plan_category_name"));
                    tabSet.add(dataObj.getString("plan_category_name"));
                    // The list is rebuilt after each object. If a later object lacks
                    // plan_category_name, the JSONException leaves the categories gathered up to
                    // that point.
                    categoryNames = new ArrayList<>(uniqueCategorySet);
                }
            }
        } catch (JSONException e) {
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The raw JSON is saved, not the extracted categories, and apply writes it asynchronously.
        editor.putString("getplans_response", plansJson);
        editor.apply();

        PlanPagerAdapter adapter = new PlanPagerAdapter(getSupportFragmentManager(), categoryNames);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Every tab's fragment stays in memory. With zero categories, ViewPager falls back to its
        // default limit of one.
        viewPager.setOffscreenPageLimit(categoryNames.size());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("str_jsonresponse", "");
        intent.putExtra("strdata", "");
        setResult(Activity.RESULT_OK, intent);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_desk_view_plan);
        context=this;
        SecurityUtils sessionHelper = new SecurityUtils();
        String secondaryColor = AppPreferences.getHeaderLight(context);
        AppPreferences.getHeaderDark(context);

        Intent intent=getIntent();
        // This may be null, and setupPlanTabs handles that case.
        plansJson=intent.getStringExtra("getplans");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null only after setSupportActionBar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(secondaryColor));
        toolbar.setTitleTextColor(Color.WHITE);
        String str_plans= "Plans";
        getSupportActionBar().setTitle(str_plans);

        sessionHelper.setStatusBarColor2(context,secondaryColor);

        viewPager=findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(secondaryColor));
        tabLayout.setTabTextColors(Color.parseColor("#000000"),Color.parseColor(secondaryColor));


        setupPlanTabs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow reuses onBackPressed, so it returns the same empty result.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    class PlanPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        /**
         * This is the same list object as the activity's categoryNames, because setupPlanTabs
         * passes that field and does not reassign it afterward.
         */
        final ArrayList<String> categoryNames;

        PlanPagerAdapter(FragmentManager fm, ArrayList<String> categoryNames) {
            super(fm);
            this.categoryNames = categoryNames;
        }

        @Override
        public int getCount() {
            return categoryNames.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return categoryNames.get(position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Reads the activity's field rather than the adapter's copy. Both refer to the same
            // list, so titles and fragments line up by position.
            return PlansFragment.newInstance(BillDesk_Activity_ViewPlan.this.categoryNames.get(position));
        }
    }
}
