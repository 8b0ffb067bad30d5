/*
 * Screen for searching a user's transaction history. It has a search form (from and to account,
 * date range, type), a list of matching transactions, a pie chart of counts per type and a detail
 * panel. Loading starts from the connectivity receiver with type "ALL" and from the search button
 * with the spinner's type. Both paths go through validateAndFetch, which checks the date pair, and
 * then fetchHistory, which posts the stored account together with the form values.
 * historyRequestCallback sorts the reply into alert, error or JSON, and only accepts JSON whose
 * imeiNumber matches the value decrypted when the view was created. It then fills the list, chart
 * entries and spinner options; list items report back through historyCallback, which fills the
 * detail panel.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Views are bound in onCreateView and used by the click handler and the callbacks, so none of
 * those may run before the view exists.
 */
public class TransactionHistoryFragment extends Fragment implements View.OnClickListener, ChartValueListener {
    private EditText fromAccountEdit;
    private EditText toAccountEdit;
    private TextView startDateView;
    private TextView endDateView;
    ImageView shareImage;
    TextView ifscView;
    TextView beneficiaryView;
    TextView transactionTypeView;
    TextView amountView;
    TextView referenceView;
    TextView requestDateView;
    TextView toAccountView;
    TextView fromAccountView;
    TextView statusView;
    private Spinner typeSpinner;
    private RelativeLayout formLayout;
    private RelativeLayout resultLayout;
    private Button searchButton;
    private RecyclerView historyRecycler;
    TextView alertText;
    TextView emptyText;
    private PieChart pieChart;
    RelativeLayout loadingLayout;
    private NetworkChecker connectivityHelper;
    private SecurityUtils loadingHelper;
    private String deviceId;
    private String encryptedImei;
    /**
     * encryptedImei and encryptedAccount are filled in onCreateView. If decryption throws, both
     * stay null; then every JSON reply fails the imeiNumber check and ends in the session-expired
     * dialog.
     */
    private String encryptedAccount;
    private Context context;
    private String fromAccountNumber;
    private String toAccountNumber;
    private String startDateInput;
    private String endDateInput;
    private String selectedType;
    private ArrayList<TransactionItem> transactionList;
    RelativeLayout detailsLayout;
    TextView errorMessageView;
    /**
     * The context is stored before anything else runs, because onCreateView and every callback use
     * this field rather than requireContext().
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * The layout is inflated and helpers are created, then the connectivity receiver is
     * registered, and after that stored values are decrypted, views bound, listeners attached and
     * the theme colour applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_overview, container, false);
        connectivityHelper = new NetworkChecker();
        loadingHelper = new SecurityUtils();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering normally delivers the current
        // state at once. A connected state triggers validateAndFetch("ALL"), which is how the
        // first load starts.
        context.registerReceiver(connectivityReceiver, intentFilter);
        AppPreferences.getHeaderDark(context);
        // deviceId is passed to Color.parseColor below. It must be a colour string, or parseColor
        // throws IllegalArgumentException and view creation fails.
        deviceId = AppPreferences.getHeaderLight(context);
        CryptoUtils securityHelper = new CryptoUtils();
        // Both stored values are decrypted with the same securityHelper and the stored Android id.
        // Any exception is swallowed, which leaves the affected field null (see encryptedImei).
        try {
            String encrypted = AppPreferences.getMobileImei(context);
            String context1 = AppPreferences.getAndroidId(context);
            String password = SecurityUtils.getSignatureHash(context);
            password = SecurityUtils.buildKey(password);
            CryptoUtils.identity(context1, password);
            encryptedImei = securityHelper.decryptPayload(encrypted, context1);

            String custId = AppPreferences.getCifNumber(context);
            String contextDevice = AppPreferences.getAndroidId(context);
            String token = SecurityUtils.getSignatureHash(context);
            token = SecurityUtils.buildKey(token);
            CryptoUtils.identity(contextDevice, token);
            encryptedAccount = securityHelper.decryptPayload(custId, contextDevice);
        } catch (Exception ignored) {
        }
        TextView logo = view.findViewById(R.id.textView1315);
        historyRecycler = view.findViewById(R.id.history_listrecyclerview);
        RelativeLayout headerBar = view.findViewById(R.id.header_titlerppnhy);
        TextView header = view.findViewById(R.id.textview11361);
        RelativeLayout back = view.findViewById(R.id.rlbackrr5);
        alertText = view.findViewById(R.id.textViewertxno2);
        emptyText = view.findViewById(R.id.textViewertxno2p);
        fromAccountEdit = view.findViewById(R.id.editTextFromAccountNoSearch);
        toAccountEdit = view.findViewById(R.id.editTexttoAccountNoSearch);
        startDateView = view.findViewById(R.id.textViewStartDateSearch);
        endDateView = view.findViewById(R.id.textViewToDateSearch);
        typeSpinner = view.findViewById(R.id.spinner);
        formLayout = view.findViewById(R.id.rl_historyoverview);
        resultLayout = view.findViewById(R.id.rl_card_layout_tab3);
        RelativeLayout clearBar = view.findViewById(R.id.statusclrrppn);
        Button shareButton = view.findViewById(R.id.button_textactvtiygen);
        Button retryButton = view.findViewById(R.id.button_textkllatyuy);
        pieChart = view.findViewById(R.id.chart);
        searchButton = view.findViewById(R.id.buttonSearch);
        loadingLayout = view.findViewById(R.id.cardlayout_rlplzrtxrr);
        detailsLayout = view.findViewById(R.id.details_layout);
        Button detailShare=view.findViewById(R.id.share);
        errorMessageView=view.findViewById(R.id.errorvalidation);
        ifscView=view.findViewById(R.id.ifsc);
        statusView=view.findViewById(R.id.status);
        beneficiaryView=view.findViewById(R.id.beneficiary);
        transactionTypeView=view.findViewById(R.id.transactiontype);
        amountView=view.findViewById(R.id.amount);
        referenceView=view.findViewById(R.id.number);
        requestDateView=view.findViewById(R.id.requestdate);
        this.toAccountView=view.findViewById(R.id.toaccount);
        fromAccountView=view.findViewById(R.id.fromaccount);
        shareImage=view.findViewById(R.id.textviewshare);
        // One listener, this fragment, serves every clickable view; onClick tells them apart by
        // view id.
        back.setOnClickListener(this);
        clearBar.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        detailShare.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        loadingHelper.setButtonColor(retryButton, deviceId);
        loadingHelper.setStatusBarColor2(context, deviceId);
        headerBar.setBackgroundColor(Color.parseColor(deviceId));
        logo.setTextColor(Color.parseColor(deviceId));
        header.setText(getString(R.string.history_header));
        // selectedType stays null until the spinner reports a selection, and the search button
        // sends whatever it holds as the type.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedType = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    /**
     * Dialogs are dismissed so they do not outlive the view. The receiver registered in
     * onCreateView is unregistered here, so the two must stay paired across view recreation.
     */
    @Override
    public void onDestroyView() {
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroyView();
    }

    /**
     * Builds the chart data from chartEntries, which the success callback fills, so it must only
     * run after that list is set. The nine colours are assigned to slices in order and repeat from
     * the first when there are more slices.
     */
    private void setupChart() {
        int[] colorValues = new int[]{
                Color.parseColor("#8633FF"),
                Color.parseColor("#FF8033"),
                Color.parseColor("#77FF33"),
                Color.parseColor("#FF33C7"),
                Color.parseColor("#FCFF33"),
                Color.parseColor("#16A085"),
                Color.parseColor("#33FFFC"),
                Color.parseColor("#FF2400"),
                Color.parseColor("#D615E1")
        };

        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            colors.add(colorValues[i]);
        }

        PieDataSet dataSet = new PieDataSet(chartEntries,
                "Transaction Chart");
        Legend legend = pieChart.getLegend();
        pieChart.getLegend().setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        // Slice values are not drawn; the legend, shown below and to the left of the chart, names
        // the slices by their transaction-type labels.
        data.setDrawValues(false);
        pieChart.setData(data);
        pieChart.highlightValues(null);
        pieChart.invalidate();
        pieChart.getXAxis();
    }
    /**
     * Handles the reply from status dialogs. "ERROR" or "FAIL" only leaves this screen; "LOGOUT"
     * also restarts the login activity. Any other response string, compared case-insensitively,
     * leaves the fragment as it is.
     */
    private final ErrorCallback logoutListener = response -> {
        if (response.equalsIgnoreCase("ERROR") || response.equalsIgnoreCase("FAIL")) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (response.equalsIgnoreCase("LOGOUT")) {
            getActivity().getSupportFragmentManager().popBackStack();
            goToLogin();
        }
    };
    /**
     * CLEAR_TASK together with NEW_TASK empties the task, so back cannot return to screens opened
     * before logout; finish() closes the current activity as well.
     */
    private void goToLogin() {
        Intent loginIntent = new Intent(context, SSS.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
        getActivity().finish();
    }

    /**
     * Each connected broadcast reloads with type "ALL", whatever the spinner shows. A disconnected
     * state, or no active network, shows the internet-check dialog instead.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            boolean connected = netInfo != null && netInfo.isConnected();
            if (connected) {
                validateAndFetch("ALL");
            } else {
                DialogHelper.showStatusDialog(logoutListener, loadingHelper, deviceId,
                        TransactionHistoryFragment.this.context, getString(R.string.internet_check), "INTERNET");
            }
        }
    };

    /**
     * Rebuilt on every accepted JSON reply and read by setupChart; it is null until the first such
     * reply.
     */
    ArrayList<LabeledEntry> chartEntries;

    /**
     * Fixes the chart's appearance: a small hole, no rotation and no centre or slice text. It then
     * calls setupChart, so it carries the same requirement that chartEntries be filled.
     */
    private void configurePieChart() {
        pieChart.setUsePercentValues(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(15f);
        pieChart.setTransparentCircleRadius(40f);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setDrawCenterText(false);
        pieChart.setDrawSliceText(false);
        setupChart();
    }

    /**
     * Shows the selected entry's x value in a toast; nothing else reacts to a selection.
     */
    @Override
    public void onValueSelected(BaseEntry e, Highlight h) {
        Toast.makeText(context,
                "Transaction count: " + e.getX(),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Routes clicks by view id. Back pops the fragment, the status bar finishes the activity, one
     * button shows the form and the other hides it and shows the results. The date fields open
     * pickers, search fetches, the share id clears the form and the share icon shares a
     * screenshot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlbackrr5:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.statusclrrppn:
                getActivity().finish();
                break;
            case R.id.button_textactvtiygen:
                showSearchForm();
                break;
            case R.id.button_textkllatyuy:
                loadingHelper.hideKeyboard(context);
                formLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.textViewStartDateSearch:
                showDatePicker("start");
                break;
            case R.id.textViewToDateSearch:
                showDatePicker("to");
                break;
            case R.id.buttonSearch:
                // A status of 0 is treated as connected and leads to a fetch with the spinner's
                // type; any other value shows the internet-check dialog.
                if (connectivityHelper.getConnectionStatus(context) == 0) {
                    validateAndFetch(selectedType);
                } else {
                    DialogHelper.showStatusDialog(logoutListener,
                            loadingHelper, deviceId, context, getString(R.string.internet_check), "INTERNET");
                }
                break;
            case R.id.share:
                loadingHelper.hideKeyboard(context);
                startDateView.setText("");
                toAccountEdit.setText("");
                endDateView.setText("");
                fromAccountEdit.setText("");
                typeSpinner.setSelection(0);
                break;
            case R.id.textviewshare:
                shareScreenshot();
                break;
        }
    }

    /**
     * Opens a picker that starts at today and cannot go past the current time. Any type other than
     * "start" writes the end date.
     */
    private void showDatePicker(String type) {
        final Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String monthValue;
                // The picker's month is zero-based, so 1 is added. Month and day are zero-padded
                // into dd/MM/year form: day 5 with picker month 2 gives "05/03/" followed by the
                // year.
                int monthNum = monthOfYear + 1;
                if (monthNum < 10 && monthNum > 0)
                    monthValue = "0" + String.valueOf(monthNum);
                else
                    monthValue = String.valueOf(monthNum);
                String dayValue;
                if (dayOfMonth < 10 && dayOfMonth > 0)
                    dayValue = "0" + String.valueOf(dayOfMonth);
                else
                    dayValue = String.valueOf(dayOfMonth);
                if (type.equalsIgnoreCase("start")) {
                    startDate = dayValue + "/" + monthValue + "/" + year;
                    startDateView.setText(startDate);
                    startDateView.setEnabled(true);
                } else {
                    endDate = dayValue + "/" + monthValue + "/" + year;
                    endDateView.setText(endDate);
                    endDateView.setEnabled(true);
                }
            }
        }, currentYear, currentMonth, currentDay);
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();

    }

    /**
     * These hold the last picked dates, but validateAndFetch reads the text views rather than
     * these fields.
     */
    private String startDate;
    private String endDate;

    /**
     * Shows the search form over the results; hiding the keyboard first keeps it from covering the
     * form.
     */
    private void showSearchForm() {
        loadingHelper.hideKeyboard(context);
        formLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * Copies the form into fields that fetchHistory reads, so it must run before every fetch. With
     * both dates it fetches with that range. With only one date it shows a toast naming the
     * missing one and does not fetch. With neither date it fetches without a range.
     */
    private void validateAndFetch(String action) {
        loadingHelper.hideKeyboard(context);
        fromAccountNumber = fromAccountEdit.getText().toString().trim();
        toAccountNumber = toAccountEdit.getText().toString().trim();
        startDateInput = startDateView.getText().toString().trim();
        endDateInput = endDateView.getText().toString().trim();

        if (!startDateInput.isEmpty() &&
                !startDateInput.equalsIgnoreCase("")) {
            if (!endDateInput.isEmpty() &&
                    !endDateInput.equalsIgnoreCase("")) {
                fetchHistory(action);
            } else {
                Toast.makeText(context, "" + getString(R.string.empty_end_date),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (!endDateInput.isEmpty() &&
                !endDateInput.equalsIgnoreCase("")) {
            Toast.makeText(context, "" + getString(R.string.empty_start_date),
                    Toast.LENGTH_SHORT).show();
        } else {
            fetchHistory(action);
        }

    }
    /**
     * Captures the whole window, saves it as TransactionDetails.jpg and offers it through a share
     * chooser.
     */
    private void shareScreenshot() {
        View view = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        View rootView = view.getRootView();
        rootView.setDrawingCacheEnabled(true);
        // The drawing cache is copied into a new Bitmap before the cache is disabled, so the saved
        // image does not depend on the cache after it is released.
        Bitmap bitmap=Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        String path;
        String folderName="/Download";
        // From Android Q the app-specific external files directory is used; earlier versions write
        // to shared external storage. In both cases the Download folder is created if it is
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = context.getExternalFilesDir(null) + folderName;
            File folder = new File(path);
            if (!folder.exists()) folder.mkdirs();
        } else {
            path = Environment.getExternalStorageDirectory() + folderName;
            File folder = new File(path);
            if (!folder.exists()) folder.mkdirs();
        }
        File file = new File(path, "TransactionDetails.jpg");
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The authority is the package name plus ".provider", and it must match a FileProvider
        // declared in the manifest or getUriForFile throws.
        Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        try {
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "TransactionDetails");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // The read grant lets the app chosen in the chooser open the content URI; with no app
            // to handle the intent, the ActivityNotFoundException is ignored and nothing happens.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share Transaction Details"));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public void onRefresh() {

    }
    /**
     * Shows a loading dialog that historyRequestCallback dismisses on success or error, then sends
     * the account and the form values captured by validateAndFetch. params is the type, which is
     * "ALL" or the spinner's text.
     */
    private void fetchHistory(String params) {
        DialogHelper.showLoadingDialog(context);
        RequestParams credentials=new RequestParams();
        credentials.setEncryptedAccount(encryptedAccount);
        credentials.setFromAccount(fromAccountNumber);
        credentials.setToAccount(toAccountNumber);
        credentials.setStartDate(startDateInput);
        credentials.setEndDate(endDateInput);
        credentials.setType(params);
        String url="https://mobilebank.example/OnlineBanking/getTransactionHistory_MOB";
        ServiceRequestTask task=new ServiceRequestTask(context,historyRequestCallback,url,"getTransactionHistory_MOB",credentials);
        task.execute();
    }
    /**
     * Given to the list adapter. onError receives a JSON string and fills the detail panel from
     * it. optString yields an empty string for a missing key, so a missing field shows blank;
     * malformed JSON is only logged, and the panel stays visible with whatever it already showed.
     */
    private final ResultCallback2 historyCallback= new ResultCallback2() {
        @Override
        public void onSuccess(String response) {

        }

        @Override
        public void onError(String response) {
            loadingLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
            try {
                JSONObject details=new JSONObject(response);
                errorMessageView.setText(details.optString("errorMessage"));
                ifscView.setText(details.optString("IFSCCode"));
                statusView.setText(details.optString("requestStatus"));
                beneficiaryView.setText(details.optString("beneficiaryName"));
                transactionTypeView.setText(details.optString("transactionType"));
                amountView.setText(details.optString("amount"));
                referenceView.setText(details.optString("refrenceOrNumber"));
                requestDateView.setText(details.optString("requestDate"));
                toAccountView.setText(details.optString("toAccount"));
                fromAccountView.setText(details.optString("fromAccount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Handles the history reply: it re-enables search, dismisses the loading dialog and chooses
     * between the alert, error and data branches.
     */
    private final ResponseCallback2 historyRequestCallback = new ResponseCallback2() {
        @Override
        public void onSuccess(String response, String params) {
            searchButton.setEnabled(true);
            DialogHelper.dismissCurrentDialog();
            // The start of the reply tells alert and error messages apart from JSON data
            String compare;
            // Only a short prefix is checked. A 5-character reply is used whole, a longer one is
            // cut to its first 7 characters and an empty one stays empty. For example, "ERROR:
            // timeout" gives "ERROR: ", which opens the error dialog with the full reply. An empty
            // reply reaches the JSON branch, fails to parse and ends in the catch block.
            if (response.length()>0){
                if (response.length()==5){
                    compare=response.substring(0,5);
                }else {
                    compare=response.substring(0,Math.min(response.length(),7));
                }
            }else {
                compare=response;
            }
            if (compare.toLowerCase().contains("ALERT".toLowerCase())){
                alertText.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                historyRecycler.setVisibility(View.GONE);
                pieChart.setVisibility(View.GONE);
            }else if (compare.toLowerCase().contains("ERROR".toLowerCase())){
                DialogHelper.showStatusDialog(logoutListener,
                        loadingHelper, deviceId, context, response, "ERROR");
            }else{
                try {
                    // transactionHistoryDetailsList and imeiNumber are required; if either is
                    // missing, getJSONArray or getString throws and the catch block shows the
                    // failure state. A case-insensitive imeiNumber mismatch shows the
                    // session-expired dialog with "LOGOUT", which leads back to login.
                    JSONObject details=new JSONObject(response);
                    JSONArray history=details.getJSONArray("transactionHistoryDetailsList");
                    String jsonImei=details.getString("imeiNumber");
                    if (jsonImei.equalsIgnoreCase(encryptedImei)) {
                        // Only types with a positive count become slices. Counts "3" and "0" give
                        // one slice. A count that is not a number throws NumberFormatException,
                        // which the general catch handles like a parse failure.
                        JSONArray chart=details.getJSONArray("chartDTOList");
                        transactionList = new ArrayList<TransactionItem>();
                        chartEntries = new ArrayList<LabeledEntry>();
                        chartEntries.clear();
                        if (chart.length() > 0) {
                            for (int i = 0; i < chart.length(); i++) {
                                JSONObject object = chart.getJSONObject(i);
                                float count=Float.parseFloat(object.getString("transactionCount"));
                                String label=object.getString("transactionType");
                                if (count > 0) {
                                    LabeledEntry entry = new LabeledEntry(count, label);
                                   chartEntries.add(entry);
                                }
                            }
                            if (chartEntries.size() > 0) {
                                pieChart.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.GONE);
                            } else {
                                pieChart.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            pieChart.setVisibility(View.GONE);
                        }
                        // Spinner options are "ALL" plus each distinct transactionType from the
                        // list. Because they pass through a HashSet, their order, including where
                        // "ALL" appears, is not fixed. Setting a new adapter also replaces the
                        // previous options.
                        ArrayList<TransactionItem> list = new ArrayList<>();
                        Set<String> operatorSet = new HashSet<>();
                        operatorSet.add("ALL");
                        if (history.length() > 0) {
                            alertText.setVisibility(View.GONE);
                            historyRecycler.setVisibility(View.VISIBLE);
                            for (int i = 0; i < history.length(); i++) {
                                TransactionItem entry=new TransactionItem();
                                JSONObject object = history.getJSONObject(i);
                                operatorSet.add(object.getString("transactionType"));
                                entry.setRawJson(object.toString());
                                // Every field except beneficiaryName is read with getString, so
                                // one item missing any other key aborts the whole load, while a
                                // missing beneficiary name only leaves that value empty.
                                entry.setTransactionType(object.getString("transactionType"));
                                entry.setFromAccount(object.getString("fromAccount"));
                                entry.setToAccount(object.getString("toAccount"));
                                entry.setRequestDate(object.getString("requestDate"));
                                entry.setAmount(object.getString("amount"));
                                entry.setRequestStatus(object.getString("requestStatus"));
                                entry.setReferenceNumber(object.getString("refrenceOrNumber"));
                                entry.setErrorMessage(object.getString("errorMessage"));
                                entry.setIfscCode(object.getString("IFSCCode"));
                                entry.setBeneficiaryName(object.optString("beneficiaryName"));
                                list.add(entry);
                            }
                            ArrayList<String> operator = new ArrayList<>(operatorSet);
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                                    R.layout.spinkitem, R.id.spin, operator);
                            typeSpinner.setAdapter(adapter);
                        }else {
                            alertText.setVisibility(View.VISIBLE);
                            historyRecycler.setVisibility(View.GONE);
                                Set<String> operatorSet1 = new HashSet<>();
                                operatorSet1.add("ALL");
                                ArrayList<String> operator = new ArrayList<>(operatorSet1);
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                                        R.layout.spinkitem, R.id.spin, operator);
                                typeSpinner.setAdapter(adapter);
                        }
                        // The list is shown in reverse of the server's order, so the last item
                        // received appears first.
                        Collections.reverse(list);
                        LinearLayoutManager managerHistory = new LinearLayoutManager(context);
                        historyRecycler.setLayoutManager(managerHistory);
                        historyRecycler.setHasFixedSize(true);
                        // The "history" mode and historyCallback let list items send a
                        // transaction's JSON back to fill the detail panel.
                        TransactionListAdapter adapter = new TransactionListAdapter(list, "history",historyCallback);
                        historyRecycler.setAdapter(adapter);
                        // Runs even when there are no chart entries; in that case the chart is
                        // already hidden and receives an empty data set.
                        configurePieChart();
                    } else {
                        DialogHelper.showStatusDialog(logoutListener, loadingHelper,
                                deviceId, context, getString(R.string.session_expired), "LOGOUT");
                    }
                } catch (Exception e) {
                    alertText.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    historyRecycler.setVisibility(View.GONE);
                    pieChart.setVisibility(View.GONE);
                    Toast.makeText(context, "Unable to load transaction history",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        // A failed request dismisses the loading dialog and shows the reply in a dialog of type
        // "ERROR" that reports back to logoutListener.
        @Override
        public void onError(String response) {
            DialogHelper.dismissCurrentDialog();
            DialogHelper.showStatusDialog(logoutListener,
                    loadingHelper, deviceId, context, response, "ERROR");
        }
    };
}
