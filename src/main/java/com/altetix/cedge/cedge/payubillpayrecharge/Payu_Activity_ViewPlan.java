/*
 * Shows recharge plans as tabs, one per distinct planType in the JSON array passed in the
 * "getplans" intent extra. Before building the tabs it saves the raw array to default shared
 * preferences under "getplans_response", and each tab is a PlanListFragment created with its plan
 * type. Leaving the screen, by Back or by the toolbar's up arrow, returns RESULT_OK with an empty
 * "str_jsonresponse" extra.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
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

public class Payu_Activity_ViewPlan extends BA {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String plansJson;
    private Context context;
    private ArrayList<String> planTypes;


    /**
     * A null extra is parsed as an empty array and gives no tabs. Types are collected in a
     * HashSet, so duplicates collapse: three plans typed A, B, A give two tabs. Tab order follows
     * the set, not the input order. If an element is not an object or lacks planType, parsing
     * stops and the types collected before it are kept.
     */
    private void populatePlans() {
        planTypes = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(plansJson != null ? plansJson : "[]");
            Set<String> planTypeSet = new HashSet<>();
            Set<String> fullPlanSet = new HashSet<>();
            planTypes = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject planObject = jsonArray.getJSONObject(i);
                    planTypeSet.add(planObject.getString("planType"));
                    fullPlanSet.add(planObject.getString("planType"));
                    planTypes = new ArrayList<>(planTypeSet);
                }
            }
        } catch (JSONException e) {
        }


        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        // The raw string is stored even when it is null or cannot be parsed.
        editor.putString("getplans_response", plansJson);
        editor.apply();

        ViewPlanPagerAdapter viewPlanPagerAdapter = new ViewPlanPagerAdapter(getSupportFragmentManager(), planTypes);
        viewPager.setAdapter(viewPlanPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps every tab's fragment alive, not only the neighbours of the visible tab.
        viewPager.setOffscreenPageLimit(planTypes.size());
    }

    /**
     * titles is the same list instance as the outer planTypes passed in from populatePlans, so
     * page titles and fragments line up by position.
     */
    class ViewPlanPagerAdapter extends FragmentPagerAdapter {
        final ArrayList<String> titles;

        ViewPlanPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return PlanListFragment.newInstance(planTypes.get(position));
        }
    }


    /**
     * Every exit through Back reports success with an empty response string.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        intent.putExtra("str_jsonresponse", "");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewplanlayout);
        context = this;
        SecurityUtils securityUtils = new SecurityUtils();
        String lightColor = AppPreferences.getHeaderLight(context);
        AppPreferences.getHeaderDark(context);
        // Read before populatePlans, which builds the tabs from it.
        plansJson = getIntent().getStringExtra("getplans");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(lightColor));
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("Plans");
        securityUtils.setStatusBarColor2(context, lightColor);
        viewPager = findViewById(R.id.pager_plan);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(lightColor));
        tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor(lightColor));
        populatePlans();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow goes through onBackPressed, so it returns the same result as Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
