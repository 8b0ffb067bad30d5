/*
 * Lists biller categories and opens the bill payment screen for the one tapped. Loading starts
 * only in the connectivity receiver. On a connected broadcast it reads cached JSON under
 * "billercategorylist" from the default SharedPreferences. If nothing is cached it calls
 * requestBillerCategories, and categoryResponseCallback parses, caches and shows the reply.
 * onCreateView sets the header colors, decrypts deviceImei and cifNumber for that request and
 * registers the receiver, which onDestroy unregisters.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.CategoryAdapter;
import com.altetix.cedge.cedge.utils.CryptoUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCallback;
import unnamed.CategoryClickListener;
import unnamed.MenuItem2;
import unnamed.ResponseCallback3;
import com.google.gson.reflect.TypeToken;

public class PayuBillerCategoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled in onCreateView and sent by each category request. They stay null if decryption
     * throws.
     */
    private String deviceImei, cifNumber;

    private com.altetix.cedge.cedge.utils.SecurityUtils themeHelper;
    private com.altetix.cedge.cedge.utils.TransitionUtils fragmentNavigator;
    private Context context;
    private RecyclerView categoryList;
    /**
     * Holds the header light color, passed to dialogs and to each CategoryAdapter.
     */
    private String sessionToken;

    /**
     * Replaced wholesale by either the cache read or a server reply. Each new CategoryAdapter
     * receives the current list.
     */
    ArrayList<MenuItem2> billerCategories = new ArrayList<>();

    /**
     * Passed to every CategoryAdapter. The picked category name travels as the "str_servicename"
     * argument. Replacing fragmentDashboard and adding the transaction to the back stack lets the
     * back arrow's popBackStack return here.
     */
    private final CategoryClickListener categoryClickListener = new CategoryClickListener() {
        @Override
        public void onCategorySelected(String menuName, String imageUrl) {
            Fragment fragment = new PayuBillPaymentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("str_servicename", menuName);
            fragment.setArguments(bundle);
            // Transitions are applied to the new fragment before the transaction commits.
            fragmentNavigator.applyFragmentTransitions(context, fragment);
            FragmentTransaction mFragmentTransaction = getParentFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.fragmentDashboard, fragment);
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commit();
        }
    };

    /**
     * Shared by every status dialog here, so closing one triggers no further action.
     */
    private final ErrorCallback noopCallback = new ErrorCallback() {
        @Override
        public void onError(String errorCode) {
            // Empty method for no-op
        }
    };
    /**
     * A disconnected network shows the "INTERNET" dialog. A connected one dismisses the current
     * dialog and loads the list. Once a list is cached, later broadcasts rebuild the adapter from
     * the cache and send no request.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (!isConnected) {
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(
                        noopCallback,
                        themeHelper,
                        sessionToken,
                        PayuBillerCategoryFragment.this.context,
                        getString(R.string.str_ntavalbl),
                        "INTERNET"
                );
            } else {
                com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PayuBillerCategoryFragment.this.context);
                Gson gson = new Gson();
                // The "" default means a missing key and an empty stored string both lead to a
                // server request.
                String json = sharedPreferences.getString("billercategorylist", "");
                if (json != null && !json.isEmpty()) {
                    // The TypeToken keeps the generic element type, so Gson builds MenuItem2
                    // objects rather than maps.
                    Type type = new TypeToken<ArrayList<MenuItem2>>() {}.getType();
                    billerCategories = gson.fromJson(json, type);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(PayuBillerCategoryFragment.this.context);
                    categoryList.setLayoutManager(layoutManager);
                    CategoryAdapter detailSummaryAdapter = new CategoryAdapter(billerCategories, sessionToken, categoryClickListener, PayuBillerCategoryFragment.this.context);
                    categoryList.setAdapter(detailSummaryAdapter);
                } else {
                    requestBillerCategories();
                }
            }
        }
    };

    /**
     * onError only closes the loading dialog. No message is shown and the list stays as it was.
     */
    private final ResponseCallback3 categoryResponseCallback = new ResponseCallback3() {
        @Override
        public void onError(String errorMessage) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
        }

        @Override
        public void onResponse(String type, String message) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();

            String[] parts = type.split(" ", 2);
            String resType = "";

            // Example: "ALERT: Try later" is longer than five characters, so resType is its first
            // seven, "ALERT: ", which matches the alert check below.
            if (type.length() > 0) {
                if (type.length() == 5) {
                    resType = type.substring(0, 5);
                } else {
                    resType = type.substring(0, Math.min(7, type.length()));
                }
            } else {
                resType = type;
            }

            // There is no success branch here. Any reply that is neither an error nor an alert
            // goes to JSON parsing, and a non-JSON one ends in the ignored JSONException with
            // nothing shown.
            if (resType.toLowerCase().contains("ERROR".toLowerCase())) {
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(
                        noopCallback,
                        themeHelper,
                        sessionToken,
                        context,
                        type,
                        "ERROR"
                );
            } else if (resType.toLowerCase().contains("ALERT".toLowerCase())) {
                // Shows the text after the first space with colons removed, or the whole reply
                // with colons removed when it has no space. Example: "ALERT No: data" shows "No
                // data".
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(
                        noopCallback,
                        themeHelper,
                        sessionToken,
                        context,
                        (parts.length > 1 ? parts[1] : parts[0]).replace(":", ""),
                        "ALERT"
                );
            } else {
                    try {
                        JSONObject obj = new JSONObject(type);
                        // Expects an array under billerCategoryList. A missing key throws into the
                        // catch, leaving the cache and the list untouched.
                        JSONArray categoryObject = obj.getJSONArray("billerCategoryList");
                        HashSet<String> uniqueSet = new HashSet<>();
                        billerCategories = new ArrayList<>();

                        for (int i = 0; i < categoryObject.length(); i++) {
                            // Each element's string form becomes the name and its lowercased copy
                            // the image url. Example: "Electricity" gives ("Electricity",
                            // "electricity").
                            String billerCategory = categoryObject.get(i).toString();
                            String imgurl = categoryObject.get(i).toString().toLowerCase();
                            MenuItem2 billerCatObj = new MenuItem2(billerCategory, imgurl);
                            billerCategories.add(billerCatObj);
                        }
                        List<String> sortedList = new ArrayList<>();
                        sortedList.addAll(uniqueSet);
                        Collections.sort(sortedList);

                        // The new list is stored under the same key the receiver reads, so later
                        // connected broadcasts load it from the cache. apply writes in the
                        // background.
                        Gson gson = new Gson();
                        String json = gson.toJson(billerCategories);

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("billercategorylist", json);
                        editor.apply();

                        // A new layout manager and adapter replace any list already shown.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        categoryList.setLayoutManager(layoutManager);
                        CategoryAdapter detailSummaryAdapter = new CategoryAdapter(billerCategories, sessionToken, categoryClickListener, context);
                        categoryList.setAdapter(detailSummaryAdapter);
                    } catch (JSONException ignored) {
                    }

            }

        }
    };

    /**
     * Opens the loading dialog that both callback methods close. It sends only cifNumber and
     * deviceImei, through setBillerGroup and setBillerCategory, with no date fields.
     */
    private void requestBillerCategories() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(context);

        BillerDetails formDataObject = new BillerDetails();
        formDataObject.setBillerGroup(cifNumber);
        formDataObject.setBillerCategory(deviceImei);
        new PayuServiceTask(context, categoryResponseCallback,
                "https://mobilebanking.example/OnlineBanking/payuRetrieveAllBillerCategory_MOB",
                "payuRetrieveAllBillerCategory_MOB",
                formDataObject).execute();
    }

    @Override
    public void onAttach(Context context) {
        // Stored before the view exists. The receiver, the dialogs and the adapters all use this
        // field.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the history_list layout, leaving its extra form hidden. Its payment_list_history
        // RecyclerView holds the categories.
        View rootView = inflater.inflate(R.layout.history_list, container,
                false);

        themeHelper = new com.altetix.cedge.cedge.utils.SecurityUtils();
        fragmentNavigator = new com.altetix.cedge.cedge.utils.TransitionUtils();

        String ourDarkColor = com.altetix.cedge.cedge.utils.AppPreferences.getHeaderDark(context);
        String ourLightColor = com.altetix.cedge.cedge.utils.AppPreferences.getHeaderLight(context);

        // sessionToken is given the header light color, the value passed to dialogs and adapters.
        sessionToken = ourLightColor;

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is the only trigger for loading the list. It stays registered until
        // onDestroy.
        context.registerReceiver(networkReceiver, filter);

        RelativeLayout headerLayout = rootView.findViewById(R.id.btn_headerlayout);
        TextView headerText = rootView.findViewById(R.id.basicHeaderTitle);
        RelativeLayout headerleftarrow = rootView.findViewById(R.id.basicHeaderleftarrow);
        headerText.setText(getString(R.string.str_catergotylist));

        RelativeLayout headerRightLayout = rootView.findViewById(R.id.propertyheaderright);

        categoryList = rootView.findViewById(R.id.payment_list_history);

        themeHelper.setStatusBarColor2(context, ourLightColor);
        // Color.parseColor throws IllegalArgumentException if the stored value is not a valid
        // color string.
        headerLayout.setBackgroundColor(Color.parseColor(ourLightColor));

        // Both values are decrypted with the same Android id after CryptoUtils.identity has
        // run on it. An exception leaves the fields null on a first creation, and a later category
        // request still sends them.
        CryptoUtils cryptoUtils = new CryptoUtils();
        String storedImei, storedCif, androidId;
        try {
            storedImei = com.altetix.cedge.cedge.utils.AppPreferences.getMobileImei(context);
            androidId = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
            com.altetix.cedge.cedge.utils.CryptoUtils.identity(androidId,
                    com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context)));
            deviceImei = cryptoUtils.decryptPayload(storedImei, androidId);

            storedCif = com.altetix.cedge.cedge.utils.AppPreferences.getCifNumber(context);
            androidId = com.altetix.cedge.cedge.utils.AppPreferences.getAndroidId(context);
            com.altetix.cedge.cedge.utils.CryptoUtils.identity(androidId,
                    com.altetix.cedge.cedge.utils.SecurityUtils.buildKey(com.altetix.cedge.cedge.utils.SecurityUtils.getSignatureHash(context)));
            cifNumber = cryptoUtils.decryptPayload(storedCif, androidId);

        } catch (Exception ignored) {
        }

        // Only the back arrow and right header are wired. Categories are picked through
        // categoryClickListener.
        headerleftarrow.setOnClickListener(this);
        headerRightLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Dismisses any open dialog, then removes the receiver registered in onCreateView.
        com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The back arrow pops one back-stack entry, and the right header finishes the whole
        // activity.
        switch (view.getId()) {
            case R.id.basicHeaderleftarrow:
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.propertyheaderright:
                getActivity().finish();
                break;
        }
    }

}
