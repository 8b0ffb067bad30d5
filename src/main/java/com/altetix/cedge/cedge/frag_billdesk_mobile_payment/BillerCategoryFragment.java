/*
 * Shows a themed screen that lists biller categories fetched from a remote service, sorted by
 * lowercase name, and opens a payment screen for the category the user taps. The connectivity
 * receiver registered in onCreateView drives the flow. Each time the network is reported
 * connected, it closes the current dialog and calls fetchBillerCategories, which sends the two ids
 * decrypted in onCreateView. responseListener turns a reply tagged ERROR or ALERT into a status
 * dialog. Any other reply is stored in AppPreferences, then read back and parsed by
 * loadBillerCategories into the RecyclerView's adapter.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CategoryClickListener;
import unnamed.MenuItem2;
import unnamed.ErrorCallback;
import unnamed.ResponseCallback3;

public class BillerCategoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used by every request, dialog and preference call in this class,
     * including those made from the anonymous listeners.
     */
    private Context context;
    private SecurityUtils preferenceHelper;
    private TransitionUtils fragmentNavigator;
    private String themeColor;
    private RecyclerView billerRecyclerView;
    private String decryptedUserId;
    private String decryptedCustomerId;

    /**
     * Given to CategoryAdapter. On a tap it replaces R.id.container in this fragment's child
     * manager with a BillPaymentFragment and adds the change to the back stack, so back returns to
     * the list. Only serviceName reaches the new fragment.
     */
    private final CategoryClickListener categoryClickListener = new CategoryClickListener() {
        @Override
        public void onCategorySelected(String serviceName, String cityName) {

            BillPaymentFragment fragment = new BillPaymentFragment();
            FragmentManager fragmentManager = getChildFragmentManager();
            // Transitions are set on the fragment before the transaction is built and committed,
            // so they apply to this replace.
            fragmentNavigator.applyFragmentTransitions(context, fragment);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);

            Bundle bundle = new Bundle();
            bundle.putString("str_servicename", serviceName);
            // Arguments are attached before commit, so BillPaymentFragment can read
            // str_servicename when it is created.
            fragment.setArguments(bundle);

            transaction.commit();
        }
    };

    /**
     * Passed to every status dialog this class opens. It ignores the reported result, so closing
     * any dialog leaves the user on this screen.
     */
    private final ErrorCallback emptyCallback = new ErrorCallback() {
        @Override
        public void onError(String message) {

        }
    };

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null when there is no active network, so the null check
            // sends that case to the offline dialog as well.
            if (activeNetInfo != null && activeNetInfo.isConnected()) { // Connected to the internet

                DialogHelper.dismissCurrentDialog();

                // Runs on every connected broadcast, so the category list is fetched and rebuilt
                // again after each reconnect.
                fetchBillerCategories();

            } else { // No connection to the internet
                DialogHelper.showStatusDialog(emptyCallback, preferenceHelper, themeColor, BillerCategoryFragment.this.context, getString(R.string.internet_error_message), "INTERNET");
            }
        }
    };

    /**
     * Shows the loading dialog and starts a request. The reply comes back asynchronously through
     * responseListener, which dismisses the dialog.
     */
    private void fetchBillerCategories() {
        DialogHelper.showLoadingDialog(context);

        BillerDetails billerDetails = new BillerDetails();
        // decryptedCustomerId goes into BillerGroup and decryptedUserId into BillerCategory, the
        // same pairing ComplaintFragment2 uses. Either value is null if decryption in onCreateView
        // failed.
        billerDetails.setBillerGroup(decryptedCustomerId);
        billerDetails.setBillerCategory(decryptedUserId);

        BillDeskRequestTask billTask = new BillDeskRequestTask(context, responseListener,
                "https://mobile-gateway.example/BillPayService/retrieveBillerCategory_MOB", "retrieveBillerCategory_MOB", billerDetails);
        billTask.execute();
    }

    private final ResponseCallback3 responseListener = new ResponseCallback3() {
        @Override
        public void onResponse(String output, String req_name) {
            DialogHelper.dismissBackgroundDialog();

            String msg_title = "";
            // Split at the first space only, so "ALERT: Biller down" gives "ALERT:" and "Biller
            // down". Only the ALERT branch uses the second part.
            String[] outputCheck = output.split(" ", 2);

            // The tag is the whole reply when it is exactly 5 characters, such as "ERROR".
            // Otherwise it is the first 7 (or the whole reply if shorter), so "ALERT: Biller down" gives "ALERT: ".
            if (output.length() > 0) {
                if (output.length() == 5) {
                    msg_title = output.substring(0, 5);
                } else {
                    msg_title = output.substring(0, Math.min(7, output.length()));
                }
            } else {
                msg_title = output;
            }

            // The match ignores case and ERROR is tested first. A tag holding neither word is
            // treated as category JSON, which is saved and then parsed by loadBillerCategories.
            if (msg_title.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(emptyCallback, preferenceHelper, themeColor, context, output, "ERROR");
            } else if (msg_title.toLowerCase().contains("ALERT".toLowerCase())) {
                // With no space in the reply, the whole reply is shown. Colons are stripped either
                // way, so "ALERT: Biller down" displays "Biller down".
                DialogHelper.showStatusDialog(emptyCallback, preferenceHelper, themeColor, context, (outputCheck.length > 1 ? outputCheck[1] : output).replace(":", ""), "ALERT");
            } else {
                // Save biller category JSON string
                AppPreferences.setBillerCategoryJson(context, output);

                // Load biller categories for display
                loadBillerCategories();
            }
        }

        @Override
        public void onError(String output) {
            // Failures only dismiss the loading dialog. No message is shown and the list keeps its
            // previous contents.
            DialogHelper.dismissBackgroundDialog();
        }
    };

    @Override
    public void onAttach(Context context) {
        // The stored context is also the one the connectivity receiver is registered on in
        // onCreateView.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billdesk_main_menu, container, false);
        preferenceHelper = new SecurityUtils();
        BankLogoHelper logoHelper = new BankLogoHelper();
        fragmentNavigator =new TransitionUtils();

        // The returned value is discarded. Only the light header colour is kept.
        AppPreferences.getHeaderDark(context);

        // Later passed to Color.parseColor for the header, which throws IllegalArgumentException
        // if the stored string is not a parsable colour.
        themeColor = AppPreferences.getHeaderLight(context);

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the attach context. onDestroy unregisters it via getActivity(), and that must stay balanced
        // with this call.
        context.registerReceiver(connectivityReceiver, intentFilter);

        RelativeLayout relativeLayout = view.findViewById(R.id.rl_header);

        TextView titleTextView = view.findViewById(R.id.tv_heading);
        RelativeLayout backLayout = view.findViewById(R.id.rl_back);
        titleTextView.setText(getString(R.string.menu_one));

        RelativeLayout closeLayout = view.findViewById(R.id.rl_close);

        ImageView headerLogoAnchor = view.findViewById(R.id.img_logo_anchor);
        ImageView headerLogoView = view.findViewById(R.id.img_logo_white);

        logoHelper.selectBankLogo("MUGB", headerLogoView, context, headerLogoAnchor);


        // Stays empty until loadBillerCategories sets its layout manager and adapter.
        billerRecyclerView = view.findViewById(R.id.rv_aua);

        preferenceHelper.setStatusBarColor2(context, themeColor);

        // Setting of background color code for header section
        relativeLayout.setBackgroundColor(Color.parseColor(themeColor));

        CryptoUtils cryptoUtils = new CryptoUtils();

        // Each stored value is decrypted with the getAndroidId value as key, after
        // CryptoUtils.identity is called with that key and a value built from the signature hash.
        // Any exception is swallowed, so a failed step leaves its id null.
        try {
            String encryptedCustomerIdString = AppPreferences.getMobileImei(context);
            String aesKey = AppPreferences.getAndroidId(context);
            String salt = SecurityUtils.getSignatureHash(context);
            String aesIV = SecurityUtils.buildKey(salt);

            CryptoUtils.identity(aesKey, aesIV);
            decryptedUserId = cryptoUtils.decryptPayload(encryptedCustomerIdString, aesKey);

            String encryptedCustomerId = AppPreferences.getCifNumber(context);
            String aesKey2 = AppPreferences.getAndroidId(context);
            String salt2 = SecurityUtils.getSignatureHash(context);
            String aesIV2 = SecurityUtils.buildKey(salt2);

            CryptoUtils.identity(aesKey2, aesIV2);
            decryptedCustomerId = cryptoUtils.decryptPayload(encryptedCustomerId, aesKey2);

        } catch (Exception e) {
        }

        backLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        DialogHelper.dismissCurrentDialog();

        getActivity().unregisterReceiver(connectivityReceiver);

        super.onDestroy();
    }

    /**
     * Handles click events for various UI components.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Back pops the activity's fragment manager, not the child manager into which
        // BillPaymentFragment is placed.
        int id = view.getId();

        if (id == R.id.rl_back) { // Back button

            getActivity().getSupportFragmentManager().popBackStack();

        } else if (id == R.id.rl_close) { // Close button

            // Closes the whole hosting activity, not just this fragment.
            getActivity().finish();
        }

    }

    /**
     * Expects the saved JSON to be an object with a billerCategory array. Each element's string
     * form becomes the label, and its lowercase form becomes the sort key. A JSONException leaves
     * the RecyclerView unchanged.
     */
    public void loadBillerCategories() {
        try {
            String biller_category_json = AppPreferences.getBillerCategoryJson(context);

            JSONArray jsonArray = new JSONObject(biller_category_json).getJSONArray("billerCategory");

            ArrayList<MenuItem2> menuItemList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                String categoryName = jsonArray.get(i).toString();
                String categorySortKey = jsonArray.get(i).toString().toLowerCase();

                menuItemList.add(new MenuItem2(categoryName, categorySortKey));
            }

            // Sort the list alphabetically by category name
            Collections.sort(menuItemList, new Comparator<MenuItem2>() {
                @Override
                public int compare(MenuItem2 s1, MenuItem2 s2) {
                    // Comparing the lowercase keys makes the order ignore case: "Water",
                    // "electricity" and "DTH" are listed as DTH, electricity, Water.
                    return s1.getSortKey().compareTo(s2.getSortKey());
                }
            });

            new Gson().toJson(menuItemList);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            billerRecyclerView.setLayoutManager(linearLayoutManager);
            // A new adapter is set on each call, replacing any list shown earlier.
            billerRecyclerView.setAdapter(new CategoryAdapter(menuItemList, themeColor, categoryClickListener, context));
        } catch (JSONException e) {
        }
    }
}
