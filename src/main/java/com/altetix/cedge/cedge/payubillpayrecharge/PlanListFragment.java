/*
 * Shows recharge plans of one type from a stored plans reply and returns the chosen plan to the
 * calling activity. onCreate reads the plan type from the arguments and the plans JSON array from
 * default shared preferences. onCreateView then calls loadPlans, which keeps only rows of that
 * type and attaches a BillDetailAdapter2. After each change to the search field, filterPlans swaps
 * a filtered list into the adapter, and the clear button empties the field. When
 * planSelectionCallback's onAccountSelected runs, the activity finishes with RESULT_OK and the
 * plan JSON in the str_jsonresponse extra.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.DialogHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountClickListener;

public class PlanListFragment extends Fragment {

    private String themeColor;
    /**
     * Full list for the current type; filterPlans always filters from this, not from the last
     * result, so deleting characters widens the list again.
     */
    private ArrayList<BillerDetails> plans;
    private String planName, plansResponse;
    /**
     * Created in loadPlans; filterPlans pushes filtered lists into it.
     */
    private BillDetailAdapter2 planAdapter;
    private EditText searchField;
    private ImageView clearButton;
    private Context context;
    private RecyclerView plansList;

    /**
     * Given to BillDetailAdapter2; onAccountSelected ends this screen with the plan JSON as its
     * result, and onAccountClick has no effect.
     */
    private final AccountClickListener planSelectionCallback = new AccountClickListener() {
        @Override
        public void onAccountSelected(String selectedPlanJson, String type) {

            Intent intent = new Intent();
            intent.putExtra("str_jsonresponse", selectedPlanJson);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

        }

        @Override
        public void onAccountClick(String value, String type) {

        }
    };

    /**
     * Matches the query ignoring case against status code and source, but against the last-updated
     * value as stored; for query "AbC" a source "ABC pack" matches. An empty query matches every
     * plan.
     */
    private void filterPlans(String query) {
        ArrayList<BillerDetails> filteredList = new ArrayList<>();

        for (BillerDetails plan : plans) {
            String code = plan.getBillerStatusCode().toLowerCase();
            String updated = plan.getBillerLastUpdated();
            String source = plan.getBillerSource().toLowerCase();
            String lowerQuery = query.toLowerCase();

            if (code.contains(lowerQuery) || updated.contains(lowerQuery) || source.contains(lowerQuery)) {
                filteredList.add(plan);
            }
        }

        // Swaps the filtered list in while plans stays whole.
        planAdapter.setItems(filteredList);
    }

    /**
     * Only "plan_name" goes into the arguments; onCreate reads it back as planName.
     */
    public static Fragment newInstance(String planName) {
        Bundle args = new Bundle();
        args.putString("plan_name", planName);
        Fragment fragment = new PlanListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the rows whose planType equals the given type, ignoring case. A JSON error stops the
     * loop and leaves plans empty.
     */
    private void loadPlans(String planType) {

        plans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(plansResponse);

            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    BillerDetails planDetail = new BillerDetails();
                    JSONObject plan = jsonArray.getJSONObject(i);

                    // planType and price are required in each row because getString throws without
                    // them; talkTime, validity and description fall back to empty strings through
                    // optString.
                    if (planType.equalsIgnoreCase(plan.getString("planType"))) {

                        planDetail.setJsonRow(plan.toString());

                        // Values are trimmed, so " 199 " is stored as "199".
                        planDetail.setPrice(plan.getString("price").trim());
                        planDetail.setTalkTime(plan.optString("talkTime").trim());
                        planDetail.setValidity(plan.optString("validity").trim());
                        planDetail.setPackageDescription(plan.optString("packageDescription").trim());

                        plans.add(planDetail);
                    }
                }

            }

        } catch (JSONException e) {
            plans.clear();
        }

        // The adapter is built even when plans is empty, so the list shows no rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        plansList.setLayoutManager(linearLayoutManager);
        plansList.setHasFixedSize(true);

        planAdapter = new BillDetailAdapter2(themeColor, context, plans, planSelectionCallback);
        plansList.setAdapter(planAdapter);
    }


    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            planName = getArguments().getString("plan_name");
            // The next line replaces this value with the getplans_response preference, which
            // defaults to an empty string, so the plans always come from preferences.
            plansResponse = getArguments().getString("get_plans_response");
            plansResponse = PreferenceManager.getDefaultSharedPreferences(context).getString("getplans_response", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pageradapter, container, false);
        // Keeps the plan list out of screenshots and screen recordings
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        themeColor = AppPreferences.getHeaderLight(context);

        searchField = view.findViewById(R.id.et_find_plans);
        plansList = view.findViewById(R.id.rv_plans);
        clearButton = view.findViewById(R.id.iv_clear_value);

        // Runs before the watchers are added, so filtering starts only with user input.
        loadPlans(planName);

        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty query, which restores the
                // full list.
                searchField.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {

                filterPlans(editable.toString());
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // Whitespace-only text hides the clear button but is still passed to filterPlans
                // as typed.
                if (charSequence.toString().trim().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Both helper dialogs are closed before the superclass onDestroy runs.
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        super.onDestroy();
    }
}
