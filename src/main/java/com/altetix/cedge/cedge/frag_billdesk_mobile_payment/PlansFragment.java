/*
 * Lists the plans of one category, taken from a JSON array saved in default SharedPreferences
 * under "getplans_response", with a search box that filters them. newInstance stores the category
 * name, onCreate reads it back, and onCreateView marks the window secure, builds the list through
 * loadPlans and wires the search box. Picking a plan returns two strings to the calling activity
 * with RESULT_OK and finishes it.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountClickListener;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.DialogHelper;

public class PlansFragment extends Fragment {




    private RecyclerView plansList;
    private EditText searchInput;
    private ImageView clearSearchIcon;
    private Context appContext;
    private BillPaymentAdapter plansAdapter;
    /**
     * userAccountId holds the getHeaderLight preference value, which is handed to
     * BillPaymentAdapter.
     */
    private String planName,planResponseJson,userAccountId;
    private ArrayList<BillerDetails> plans;

    /**
     * Keeps plans whose status code or validity contains the query ignoring case, or whose amount
     * contains it as typed. An empty query matches every plan, so clearing the box restores the
     * full list. plans stays the unfiltered source; only the adapter's list changes.
     */
    private void filterPlans(String searchQuery) {

        ArrayList<BillerDetails> filteredList = new ArrayList< >();

        for (BillerDetails bill : plans) {

            String statusText = bill.getBillerStatusCode().toLowerCase();
            String amountText = bill.getBillerLastUpdated();
            String talkText = bill.getBillerSource().toLowerCase();

            String lowercaseQuery = searchQuery.toLowerCase();

            if (statusText.contains(lowercaseQuery) || amountText.contains(lowercaseQuery) || talkText.contains(lowercaseQuery)) {

                filteredList.add(bill);
            }
        }

        plansAdapter.setBills(filteredList);
    }

    /**
     * Passed to BillPaymentAdapter; selecting a plan sends its two strings back as
     * "str_jsonresponse" and "strdata", then finishes the activity so the caller receives the
     * result.
     */
    private final AccountClickListener paymentListener = new AccountClickListener() {
        @Override
        public void onAccountSelected(String accountId, String planPrice) {


            Intent returnIntent = new Intent();
            returnIntent.putExtra("str_jsonresponse",accountId);
            returnIntent.putExtra("strdata",planPrice);
            getActivity().setResult(Activity.RESULT_OK,returnIntent);
            getActivity().finish();

        }

        @Override
        public void onAccountClick(String accountId, String cifId) {

        }
    };

    /**
     * Use this factory so the category name is in the arguments that onCreate reads.
     */
    public static Fragment newInstance(String planName) {

        Bundle bundle = new Bundle();
        bundle.putString("plan_name", planName);

        Fragment fragment = new PlansFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {

        appContext = context;

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            planName = getArguments().getString("plan_name");
            // The argument value is replaced at once by the preferences value; a missing key gives
            // "", which makes loadPlans fail to parse and show an empty list.
            planResponseJson = getArguments().getString("get_plans_response");
            // appContext is set in onAttach, which runs before onCreate, so it is usable here.
            planResponseJson=PreferenceManager.getDefaultSharedPreferences(appContext).getString("getplans_response", "");
        }
    }

    /**
     * Keeps rows whose plan_category_name equals planName ignoring case. getString throws for a
     * missing plan_category_name or amount; the catch then ends the loop, keeping the rows added
     * so far.
     */
    private void loadPlans(String planName) {

        plans = new ArrayList< >();

        try {

            JSONArray historyjsonarry = new JSONArray(planResponseJson);

            if (historyjsonarry.length() > 0) {

                // plans is created again when the array has at least one row.
                plans = new ArrayList< >();

                for (int i = 0; i < historyjsonarry.length(); i++) {

                    BillerDetails bill = new BillerDetails();
                    JSONObject jsonitem = historyjsonarry.getJSONObject(i);

                    if (planName.equalsIgnoreCase(jsonitem.getString("plan_category_name"))) {

                        bill.setJsonRow(jsonitem.toString());
                        bill.setBillerLastUpdated(jsonitem.getString("amount").trim());
                        bill.setBillerMinAmount(jsonitem.optString("talktime").trim());
                        bill.setBillerSource(jsonitem.optString("validity").trim());
                        bill.setPlanDescription((jsonitem.optString("plan_description").trim()));
                        // The compact description is the same text with every space removed.
                        bill.setPlanDescriptionCompact(jsonitem.optString("plan_description").replace(" ", "").trim());
                        plans.add(bill);
                    }
                }
            }

        } catch (JSONException e) {


        }

        // The adapter is built even after a parse failure, so the list shows whatever rows were
        // collected, possibly none.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);

        plansList.setLayoutManager(linearLayoutManager);
        plansList.setHasFixedSize(true);

        plansAdapter = new BillPaymentAdapter(userAccountId, appContext, plans, paymentListener);

        plansList.setAdapter(plansAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View plansView = inflater.inflate(R.layout.frag_plans, container, false);


        Activity activity =getActivity();
        // FLAG_SECURE blocks screenshots of the whole activity window; nothing here clears it.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        userAccountId = AppPreferences.getHeaderLight(appContext);
        searchInput = plansView.findViewById(R.id.edt_search);
        plansList = plansView.findViewById(R.id.rv_recharge_plans);
        clearSearchIcon = plansView.findViewById(R.id.ic_query);
        // Must run after plansList is found, since it sets the adapter, and before typing can
        // reach filterPlans, which needs plansAdapter.
        loadPlans(planName);


        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires the text watcher, whose afterTextChanged shows the full list
                // again.
                searchInput.setText("");
                clearSearchIcon.setVisibility(View.GONE);

            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                    // The icon shows only for non-blank text, yet filtering uses the untrimmed
                    // text, so typing only spaces hides the icon but still filters on those
                    // spaces.
                    if (cs.toString().trim().length() > 0) {

                        clearSearchIcon.setVisibility(View.VISIBLE);
                    } else {

                    clearSearchIcon.setVisibility(View.GONE);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Filters on every edit, with the full current text.
                filterPlans(arg0.toString());

            }
        });


        return plansView;
    }

    @Override
    public void onDestroy() {

        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();

        super.onDestroy();
    }
}
