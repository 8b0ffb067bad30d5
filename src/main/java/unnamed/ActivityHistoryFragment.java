/*
 * Drives a date-range activity history screen. onCreateView colours the header and button from
 * stored preferences, stores the results of decryptPayload for the user id and password, and
 * routes every click to onClick. Picking dates writes day/month/year text into two views. Submit
 * copies that text into fromDate and toDate, and loadHistory sends them with the stored values
 * through ServiceRequestTask. historyCallback then shows a status dialog or fills the
 * RecyclerView. A connectivity receiver lives between onCreateView and onDestroyView: it reloads
 * when the network returns, or shows a no-internet dialog.
 */
package unnamed;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick handles the home, back, both date icons and
 * submit.
 */
public class ActivityHistoryFragment extends Fragment implements View.OnClickListener {

    private Context context;
    /**
     * fromDate and toDate stay null until the first submit, and the receiver relies on that to
     * skip reloading. encryptedPassword and encryptedUserId stay null if decoding throws.
     */
    private String startDateText, endDateText, fromDate, toDate, themeColor, encryptedPassword, encryptedUserId;
    private TextView startDateView, endDateView;
    private SecurityUtils uiHelper;
    private RecyclerView recyclerView;
    /**
     * Passed to every status dialog this fragment shows.
     */
    private final ErrorCallback messageCallback = message -> {
    };

    @Override
    public void onAttach(Context context) {
        // Stored before the super call because onCreateView, the receiver and the callbacks all
        // use this field.
        this.context = context;
        super.onAttach(context);
    }

     /**
      * Shown by historyCallback only when the parsed list is empty.
      */
     TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_history, container, false);

        uiHelper = new SecurityUtils();
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on each view creation and unregistered in onDestroyView, so the two must stay paired or
        // the receiver is registered twice.
        context.registerReceiver(networkReceiver, filter);

        RelativeLayout header = view.findViewById(R.id.topBar);
        TextView headerText = view.findViewById(R.id.headerText);
        RelativeLayout home = view.findViewById(R.id.homeTab);
        headerText.setText(getString(R.string.title_activity));

        RelativeLayout back = view.findViewById(R.id.backTab);
        RelativeLayout title = view.findViewById(R.id.headerTitle);
        Button submit = view.findViewById(R.id.submitButton);

        title.setVisibility(View.VISIBLE);

        ImageView ivDate1 = view.findViewById(R.id.iv_datePicker);
        ImageView ivDate2 = view.findViewById(R.id.iv_datePicker2);
        startDateView = view.findViewById(R.id.startDate);
        endDateView = view.findViewById(R.id.endDate);

        recyclerView = view.findViewById(R.id.history_list);
        ImageView iv_no_data = view.findViewById(R.id.iv_no_data);
        emptyView = view.findViewById(R.id.empty_view);
        RelativeLayout calendarLayout = view.findViewById(R.id.calenderHistory);



        uiHelper.setStatusBarColor2(context, themeColor);


        // Color.parseColor throws if themeColor is null or not a colour string such as "#RRGGBB".
        header.setBackgroundColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(submit, themeColor);

        CryptoUtils decryptor = new CryptoUtils();
        try {
            String password = AppPreferences.getMobileImei(context);
            String androidKey = AppPreferences.getAndroidId(context);

            // Each value goes through the same pair of steps. First CryptoUtils.identity runs with
            // the Android id and a key built from getSignatureHash. Then decryptPayload runs with
            // the Android id.
            CryptoUtils.identity(androidKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            encryptedPassword = decryptor.decryptPayload(password, androidKey);

            String userId = AppPreferences.getCifNumber(context);

            androidKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));

            encryptedUserId = decryptor.decryptPayload(userId, androidKey);

        } catch (Exception e) {
            // values stay unset when they cannot be decoded
        }
        // All five views share this fragment as listener, so onClick tells them apart by id.
        home.setOnClickListener(this);
        back.setOnClickListener(this);
        ivDate1.setOnClickListener(this);
        ivDate2.setOnClickListener(this);
        submit.setOnClickListener(this);


        return view;
    }

    @Override
    public void onDestroyView() {
        // Must match the registration in onCreateView, since each view creation registers the
        // receiver once.
        context.unregisterReceiver(networkReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dismisses any dialog still on screen so it does not outlive the fragment.
        DialogHelper.dismissCurrentDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks from ids not listed here are ignored.
        switch (v.getId()) {

            case R.id.homeTab:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.backTab:
                getActivity().finish();
                break;
            case R.id.iv_datePicker:
                // Only the string "start" selects the start view; any other string, such as "to",
                // selects the end view.
                showDatePicker("start");
                break;
            case R.id.iv_datePicker2:
                showDatePicker("to");
                break;
            case R.id.submitButton:
                validateAndLoad();
                break;

        }
    }

    /**
     * Shows a loading dialog and packs the two stored values and both dates. It then starts the
     * request, whose outcome reaches historyCallback, where every branch dismisses the background
     * dialog.
     */
    private void loadHistory() {
        DialogHelper.showLoadingDialog(context);
        RequestParams requestParams = new RequestParams();
        requestParams.setEncryptedUserId(encryptedUserId);
        requestParams.setEncryptedPassword(encryptedPassword);
        requestParams.setFromDate(fromDate);
        requestParams.setToDate(toDate);

        ServiceRequestTask request = new ServiceRequestTask(context, historyCallback, "https://banking.example/OnlineBanking/getLoginHistory_MOB", "getLoginHistory_MOB", requestParams);
        request.execute();
    }

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which counts as
            // disconnected here.
            boolean isConnected = netInfo != null && netInfo.isConnected();

            if (isConnected) {
                // Every connected broadcast dismisses the shown dialog and, once both dates have
                // been read, reloads with them.
                DialogHelper.dismissCurrentDialog();
                if (fromDate != null && toDate != null) {
                    loadHistory();
                }
            } else {
                // Uses the fragment's stored context rather than the receiver's parameter.
                DialogHelper.showStatusDialog(messageCallback, uiHelper, themeColor, ActivityHistoryFragment.this.context, getString(R.string.no_internet), "INTERNET");
            }
        }
    };

    /**
     * fromDate is assigned before the check, so a failed check leaves it as an empty string rather
     * than null, and the receiver will then reload.
     */
    private boolean validateStartDate() {
        fromDate = startDateView.getText().toString().trim();

        if (fromDate.isEmpty()) {
            Toast.makeText(context, "" + getString(R.string.from_date), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            startDateView.setError(null);
        }
        return true;
    }


    /**
     * Same as the start check. toDate becomes the trimmed text even when it is empty.
     */
    private boolean validateEndDate() {
        toDate = endDateView.getText().toString().trim();

        if (toDate.isEmpty()) {
            Toast.makeText(context, "" + getString(R.string.end_date), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            startDateView.setError(null);
        }
        return true;
    }

    /**
     * Opens the picker on today's date. The listener writes into the view chosen by type.
     */
    private void showDatePicker(final String type) {
        uiHelper.hideKeyboard(context);

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {

                // DatePicker months are zero-based. Day 7 with month index 0 gives "07/01/"
                // followed by the year, with single digits padded to two.
                m++;
                String sm = (m < 10 && m > 0) ? "0" + m : String.valueOf(m);
                String sd = (d < 10 && d > 0) ? "0" + d : String.valueOf(d);
                if (type.equalsIgnoreCase("start")) {
                    startDateText = sd + "/" + sm + "/" + y;
                    startDateView.setText(startDateText);
                } else {
                    endDateText = sd + "/" + sm + "/" + y;
                    endDateView.setText(endDateText);
                }
            }
        }, year, month, day);

        // The maximum date is now, so future dates cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * The start date is checked first. If it fails, the end date is not read and toDate keeps its
     * earlier value.
     */
    private void validateAndLoad() {

        if (!validateStartDate())
            return;
        if (!validateEndDate())
            return;

        loadHistory();
    }

    /**
     * Receives the result of loadHistory. It classifies text responses into status dialogs and
     * treats anything else as JSON.
     */
    private final ResponseCallback2 historyCallback = new ResponseCallback2() {


        @Override
        public void onSuccess(String response, String action) {


            // This splits into at most two parts. The ALERT branches show the part after the first
            // space, or the whole response when it has no space.
            final String[] splitResponse = response.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            String prefix;
            // Only a short prefix is classified, so words inside a JSON body are not matched. A
            // 5-character response is used whole and anything else by up to its first 7 characters, e.g.
            // "SUCCESS: done" gives "SUCCESS".
            if (response.length() > 0) {
                if (response.length() == 5) {
                    prefix = response.substring(0, 5);
                } else {
                    prefix = response.substring(0, Math.min(7, response.length()));
                }
            } else {
                prefix = response;
            }


            // Checked in order SUCCESS, ALERT, ERROR, each case-insensitive on the prefix. Any
            // other response is parsed as JSON.
            if (prefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(messageCallback, uiHelper, themeColor, context, response, "SUCCESS");
            } else if (prefix.toLowerCase().contains("ALERT".toLowerCase())) {
                // These markers are searched case-sensitively in the whole response. "ALERT:
                // SESSION TIMEOUT" splits into "ALERT:" and "SESSION TIMEOUT", so the LOGOUT
                // dialog shows "SESSION TIMEOUT".
                if (response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT")) {
                    DialogHelper.showStatusDialog(messageCallback, uiHelper, themeColor, context, splitResponse[splitResponse.length - 1].replace(":", ""), "LOGOUT");
                } else if (action.equalsIgnoreCase("getAllAccountDetails_MOB")) {
                    DialogHelper.showStatusDialog(messageCallback, uiHelper, themeColor, context, splitResponse[splitResponse.length - 1].replace(":", ""), "FAIL");
                } else {
                    DialogHelper.showStatusDialog(messageCallback, uiHelper, themeColor, context, splitResponse[splitResponse.length - 1].replace(":", ""), "ALERT");
                }
            } else if (prefix.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(messageCallback, uiHelper, themeColor, context, response, "ERROR");
            } else {
                try {

                    // Expects an object with a customerActivityReportList array. Each entry must
                    // have actionName, since getString throws without it. actionDate may be
                    // absent, because optString then gives an empty string.
                    JSONObject jsonResponse = new JSONObject(response);
                    ArrayList<ActivityItem> pojoArrayList = new ArrayList<>();
                    JSONArray accountDetailsArray = jsonResponse.getJSONArray("customerActivityReportList");


                    for (int i = 0; i < accountDetailsArray.length(); i++) {
                        ActivityItem pojo = new ActivityItem();
                        JSONObject object = accountDetailsArray.getJSONObject(i);
                        pojo.setActionName(object.getString("actionName").trim());
                        pojo.setActionDate(object.optString("actionDate").trim());
                        pojoArrayList.add(pojo);
                    }

                    // The adapter is set even for an empty list, so earlier rows are replaced.
                    if (pojoArrayList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(mLayoutManager);

                    TextAdapter historyAdapter = new TextAdapter(pojoArrayList);
                    recyclerView.setAdapter(historyAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String error) {
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(messageCallback, uiHelper, themeColor, context, error, "ERROR");
        }
    };
}
