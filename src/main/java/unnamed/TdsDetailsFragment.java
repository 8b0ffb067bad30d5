/*
 * Screen that fetches TDS details for a chosen year pair and shows them in a result panel.
 * onCreateView derives cipherText from stored preferences, applies the theme color and fills a
 * spinner with the last three years, and picking one sets selectedYear and nextYear. The submit
 * button calls fetchTdsDetails, which sends those three values through ServiceRequestTask and
 * hands the reply to responseHandler, where it is sorted into alert, error or JSON data.
 * errorHandler pops the back stack for the "ERROR" label.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

public class TdsDetailsFragment extends Fragment implements View.OnClickListener {


    /**
     * Every view here except yearLabel is filled from one key of the tdsDetailsDTO object;
     * yearLabel shows the selected year pair.
     */
    private TextView custNumberView,custNameView,submit15HView,tdsExemptView,cncsRateCertView,cncsSurchargeView,
            intProjView,intPaidView,branchSpecificView,cncsRateView,totalTaxPaidView,totalTaxProjView,yearLabel;
    /**
     * themeColor must be a string Color.parseColor accepts; selectedYear and nextYear come from
     * the spinner listener and cipherText from onCreateView, each staying null until that code has
     * set it.
     */
    private String themeColor,selectedYear,nextYear,cipherText;
    private RelativeLayout resultLayout;
    private SecurityUtils dialogHelper;
    /**
     * A connection status of 0 is the only one that lets fetchTdsDetails send a request.
     */
    private NetworkChecker loginHelper;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so view setup and
     * dialogs can use it.
     */
    private Context context;
    private Button submitButton;
    //******************************************* Service Request Task Start ******************************************

    private final ResponseCallback2 responseHandler = new ResponseCallback2() {
        // A failed request clears the loading dialog, re-enables the button and shows the message
        // under the "ERROR" label, the one errorHandler reacts to.
        @Override
        public void onError(String history2) {
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            DialogHelper.showStatusDialog(errorHandler, dialogHelper,themeColor,context, history2, "ERROR");
        }
        @Override
        public void onSuccess(String response, String tag) {
            final String delimiter = " ";
            // Splitting at the first space keeps the text after it: "ALERT :No data" gives "ALERT"
            // and ":No data", and the ALERT branch shows "No data" once colons are removed; with
            // no space the whole reply is the last element.
            String[] responseString = response.split(delimiter, 2);
            String error2;
            DialogHelper.dismissBackgroundDialog();
            // Every reply clears the loading dialog and re-enables the button that fetchTdsDetails
            // disabled.
            submitButton.setEnabled(true);

            // error2 is the first min(7, length) characters in every case, since a five-character
            // reply is taken whole: "ERROR: x" gives "ERROR: ". An empty reply stays empty,
            // matches neither label and fails JSON parsing below.
            if (response.length() > 0) {
                if (response.length()==5) {

                    error2 = response.substring(0,5);
                } else {

                    error2 = response.substring(0,Math.min(7,response.length()));
                }
            } else {
                error2=response;

            }
            // Both checks ignore case and ALERT is tested first, so only the first seven
            // characters decide the branch.
            if(error2.toLowerCase().contains("ALERT".toLowerCase())) {
                resultLayout.setVisibility(View.GONE);
                DialogHelper.showStatusDialog(errorHandler,dialogHelper,themeColor,context, responseString[responseString.length - 1].replace(":", ""), "ALERT");
            } else if(error2.toLowerCase().contains("ERROR".toLowerCase())) {
                // The full reply is shown and the result panel keeps its current visibility.
                DialogHelper.showStatusDialog(errorHandler,dialogHelper,themeColor,context, response, "ERROR");
            } else {
                // Any other response is parsed as JSON holding a tdsDetailsDTO object. The panel
                // is shown before parsing starts and hidden again, with an error, if parsing fails.
                resultLayout.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Invalid JSON, a missing tdsDetailsDTO object or any missing key throws
                    // JSONException; views set before the failure keep their new text while the
                    // panel is hidden.
                    JSONObject jsonOption = jsonObject.getJSONObject("tdsDetailsDTO");
                    custNumberView.setText(jsonOption.getString("CustNumber1"));
                    custNameView.setText(jsonOption.getString("CustName1"));
                    submit15HView.setText(jsonOption.getString("Submit15H1"));
                    tdsExemptView.setText(jsonOption.getString("TdsExempt1"));
                    cncsRateCertView.setText(jsonOption.getString("CncsRateCert1"));
                    cncsSurchargeView.setText(jsonOption.getString("CncsSurchg1"));
                    intProjView.setText(jsonOption.getString("IntProj1"));
                    intPaidView.setText(jsonOption.getString("IntPaid1"));
                    branchSpecificView.setText(jsonOption.getString("BranchSpecific1"));
                    cncsRateView.setText(jsonOption.getString("CncsRate1"));
                    totalTaxPaidView.setText(jsonOption.getString("TotalTaxPaid1"));
                    totalTaxProjView.setText(jsonOption.getString("TotalTaxProj1"));

                } catch (JSONException e) {
                    resultLayout.setVisibility(View.GONE);
                    DialogHelper.showStatusDialog(errorHandler,dialogHelper,themeColor,context, response, "ERROR");
                }
            }
        }
    };

    /**
     * Sends cipherText, selectedYear and nextYear as last set, tagged "getTdsDetails_MOB"; the
     * reply arrives at responseHandler.
     */
    private void fetchTdsDetails() {
        if (loginHelper.getConnectionStatus(context) == 0) {
            // The button stays disabled until responseHandler runs, blocking repeated submits of
            // the same request.
            submitButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);
            RequestParams tdsParams = new RequestParams();
            tdsParams.setCipherText(cipherText);
            tdsParams.setSelectedYear(selectedYear);
            tdsParams.setNextYear(nextYear);
            new ServiceRequestTask(context, responseHandler,"https://mobile-banking.example/OnlineBanking/getTdsDetails_MOB","getTdsDetails_MOB",tdsParams).execute();
        } else {
            // Offline, the alert uses the "INTERNET" label, which errorHandler leaves alone, so
            // the screen stays open.
            DialogHelper.showStatusDialog(errorHandler,dialogHelper,themeColor,context, getString(R.string.alert_internet),"INTERNET");
        }
    }
    /**
     * Only a label equal to "ERROR", ignoring case, pops the back stack; "ALERT" and "INTERNET"
     * keep the screen shown.
     */
    private final ErrorCallback errorHandler = new ErrorCallback() {
        @Override public void onError(String method) {

            if (method.equalsIgnoreCase("ERROR")) {

                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
    @Override
    public void onAttach(Context first_activity) {
        // The context is saved before super.onAttach runs and is what the later setup and dialogs
        // use.
        context = first_activity;
        super.onAttach(first_activity);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        View resultView = layoutInflater.inflate(R.layout.fragment2_uda_list, container, false);
        dialogHelper = new SecurityUtils();
        loginHelper = new NetworkChecker();
        AppPreferences.getHeaderDark(context);
        // themeColor feeds the button, status bar, header and every status dialog.
        themeColor = AppPreferences.getHeaderLight(context);
        final CryptoUtils identity = new CryptoUtils();
        try {
            String cifNumberTds = AppPreferences.getCifNumber(context);
            String deviceIdentifier = AppPreferences.getAndroidId(context);
            // CryptoUtils.identity gets the Android ID and a key built from the app signature hash
            // before decryptPayload runs on the stored CIF number with the same ID.
            CryptoUtils.identity(deviceIdentifier, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));

            // If anything in this block throws, cipherText stays null and an error is shown.
            cipherText = identity.decryptPayload(cifNumberTds,deviceIdentifier);
        } catch (Exception e) {
            Log.e("RR", "cipherText", e);
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing.
            DialogHelper.showStatusDialog(errorHandler,dialogHelper,themeColor,context, String.valueOf(e.getMessage()), "ERROR");
        }



        TextView headerTextView = resultView.findViewById(R.id.headerLogo);
        RelativeLayout headerLayout = resultView.findViewById(R.id.back_layout);
        resultLayout =  resultView.findViewById(R.id.resultLayout);
        TextView headerText = resultView.findViewById(R.id.head_text);
        RelativeLayout backLayout =  resultView.findViewById(R.id.backLayout);
        RelativeLayout gotoPrePage =  resultView.findViewById(R.id.llLeftDrawer);
        yearLabel =  resultView.findViewById(R.id.year);
        submitButton =  resultView.findViewById(R.id.submit_button);
        // These ids do not match the field meanings, for example totalTaxPaidView is txn_date and
        // custNameView is charge_ref; keep this mapping in step with the layout.
        custNumberView =  resultView.findViewById(R.id.charge_no);
        tdsExemptView =  resultView.findViewById(R.id.charge_amount);
        cncsSurchargeView =  resultView.findViewById(R.id.cityEdit);
        intPaidView =  resultView.findViewById(R.id.uan_payment_amount);
        cncsRateView =  resultView.findViewById(R.id.beneficiary);
        custNameView =  resultView.findViewById(R.id.charge_ref);
        submit15HView =  resultView.findViewById(R.id.charge_Amount);
        totalTaxPaidView =  resultView.findViewById(R.id.txn_date);
        totalTaxProjView =  resultView.findViewById(R.id.txn_time);
        branchSpecificView = resultView.findViewById(R.id.charge_gst);
        intProjView = resultView.findViewById(R.id.uan_payment_user);
        cncsRateCertView = resultView.findViewById(R.id.charge_over_all_total);
        Spinner masterSpinner = resultView.findViewById(R.id.spinner1);


        //******************************************* Set Text START ******************************************

        headerText.setText(getString(R.string.tds_details));

        //******************************************* Set Text END ******************************************


        //******************************************* Set Color START ******************************************

        dialogHelper.setButtonColor(submitButton,themeColor);
        dialogHelper.setStatusBarColor2(context,themeColor);
        //******************************************* Set Color END ******************************************


        //******************************************* Set Color START ******************************************

        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        // Like the line above, Color.parseColor throws IllegalArgumentException for an unparseable
        // themeColor, which would stop onCreateView here.
        headerTextView.setTextColor(Color.parseColor(themeColor));

        //******************************************* Set Color END ******************************************


        //******************************************* onClick Listener START ******************************************

        backLayout.setOnClickListener(this);
        // onClick tells these three views apart by id.
        gotoPrePage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        //******************************************* onClick Listener END ******************************************


        //******************************************* Last 3 year START ******************************************
        final List<String> yearss = new ArrayList<>();
        // With current year Y the loop runs from Y-1 down to Y-3 inclusive, giving three entries,
        // newest first.
        int thisYear = (Calendar.getInstance().get(Calendar.YEAR))-1;
        Log.i("RR","thisYear"+thisYear);
        int cal=(Calendar.getInstance().get(Calendar.YEAR))-3;
        Log.i("RR","cal"+cal);
        for (int req = thisYear; req >= cal; req--){
            yearss.add(Integer.toString(req));
        }
        Log.i("RR","years"+yearss);
        // Each year string is shown in the spinnerTextLastYear view of spinner_item1_last_year.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_item1_last_year, R.id.spinnerTextLastYear, yearss);
        masterSpinner.setAdapter(dataAdapter);
        //******************************************* Last 3 year END ******************************************
        masterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {

                selectedYear = (String) spinner.getItemAtPosition(position);
                // Entries come from Integer.toString, so parseInt cannot fail; choosing Y-1 sets
                // nextYear to Y and the label shows both.
                int nextYearValue=Integer.parseInt(selectedYear)+1;
                nextYear=String.valueOf(nextYearValue);
                yearLabel.setText(getString(R.string.select_year_label, selectedYear, nextYear));
            }
            @Override
            public void onNothingSelected(AdapterView<?> masterSpinners) {
            }
        });

        return resultView;
    }
    @Override
    public void onDestroy() {
        // Both dialogs are closed so none outlives the fragment.
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        super.onDestroy();
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // llLeftDrawer finishes the whole activity, while backLayout pops only this fragment.
            case R.id.llLeftDrawer:
                getActivity().finish();//finishing activity
                break;
            case R.id.backLayout:
                getActivity().getSupportFragmentManager().popBackStack();
                break;


            case R.id.submit_button:
                fetchTdsDetails();
                break;
        }
    }
}
