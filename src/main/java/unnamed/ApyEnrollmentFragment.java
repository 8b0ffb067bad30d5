/*
 * Drives a pension enrollment screen: it loads a customer's details and option lists from a
 * server, checks the form, confirms it with a one-time password and posts it. Register or enquiry
 * calls fetchApyDetails, fetchPremium gets the contribution amount, proceed runs validateForm,
 * which ends in sendOtp, and submit runs submitEnrollment, which checks the OTP before posting.
 * Every request goes through ServiceRequestTask and comes back to the one apiCallback, which
 * routes replies by request method name. Spinner listeners store the chosen labels in string
 * fields that the validators and request builders read later, so those fields carry state between
 * the steps.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every clickable view registered in onCreateView is
 * routed through the single onClick switch at the end, keyed by view id.
 */
public class ApyEnrollmentFragment extends Fragment implements View.OnClickListener {

    /**
     * Stored in onAttach before onCreateView runs; every dialog, validator, preference read and
     * request below uses it, so nothing here may run before the fragment is attached.
     */
    private Context context;
    /**
     * Counts wrong OTP entries. Only validateOtp increments it and nothing in this class resets
     * it, so after three mismatches submitEnrollment refuses every further submit for the life of
     * the fragment.
     */
    private int otpAttempts = 0;
    private RelativeLayout initialPanel;
    private RelativeLayout otpPanel;
    private Button proceedButton;
    private Button registerButton;
    private LinearLayout otpContainer;
    String gender;
    private LinearLayout otpLayout;
    Spinner stateSpinner;
    Spinner titleSpinner;
    Spinner pranEnrolledSpinner;
    Spinner genderSpinner;
    Spinner frequencySpinner;
    Spinner maritalStatusSpinner;
    Spinner nomineeRelationSpinner;
    Spinner socialSecuritySpinner;
    Spinner incomeTaxSpinner;
    Spinner pensionAmountSpinner;
    Spinner subscriberSpinner;
    Spinner subStatusSpinner;
    Spinner rejectionRemarkSpinner;
    /**
     * Rows shown or hidden by spinner choices: the spouse rows follow marital status Y, pranRow
     * follows PRAN enrolled "true", and the two subscriber rows follow the subscriber status and
     * sub-status spinners.
     */
    TableRow spouseAadharRow, spouseNameRow, subscriberDetailsRow, subscriberRow, pranRow;
    LinearLayout subscriberDetailsLayout;
    private TextView mobileLabel, emailLabel, nameLabel, accountNumberLabel, customerNumberLabel, ifscLabel, maskedMobileText, branchLabel, dobLabel, productLabel, notesText, nomineeDateText, contributionText, siDateText;
    TextView otpTimerText;
    EditText
            fatherNameInput,
            landmarkInput,
            micrCodeInput,
            cityInput,
            pinCodeInput,
            ifscCodeInput,
            districtInput,
            contactInput,
            addressInput,
            placeOfApplicationInput,
            panInput,
            guardianNameInput,
            aadharInput,
            spouseAadharInput,
            spouseNameInput, nomineeNameInput, nomineeAadharInput;
    TextView customerNumberText, productNameText, nameText, ifscText, branchNameText, dobText, frequencyText, siDateDisplayText, accountNumberText, pensionAmountText, contributionAmountText, pranNumberText, guardianNameText, fatherNameText,
            panText, aadharText, maritalStatusText, spouseNameText, spouseAadharText, nomineeNameText, nomineeAadharText, nomineeDobText, nomineeRelationText, addressText, placeOfApplicationText, mobileText, emailText;
    private Button submitButton, enquiryButton;
    Button fetchPremiumButton;
    /**
     * Holds the dd/MM/yyyy text chosen in the nominee date picker and is sent as the nominee date
     * of birth; it stays null until a date is picked.
     */
    String nomineeDate;
    /**
     * userMobile is decrypted from preferences in onCreateView and masked for display; expectedOtp
     * comes from the sendOtp reply and is what the typed code is compared against.
     */
    private String userMobile, expectedOtp;
    /**
     * Decrypted in onCreateView and sent as the IMEI parameter of the OTP request.
     */
    String cipherToken;
    /**
     * The account spinner's listener reads AccountItem objects back from this adapter, so it must
     * be set before that listener fires.
     */
    private SpinnerAdapter accountAdapter;
    ImageView showPasswordIcon;
    private EditText otpInput;
    private EditText pranNumberInput;
    ImageView hidePasswordIcon;
    /**
     * Filled from the details reply or from spinner choices; null until set. Each spinner-backed
     * field holds either "Select" or the label after the underscore of the chosen entry.
     */
    String
            branchCode,
            branchName,
            state,
            title,
            pensionAmount,
            mobileNumber,
            ifsc,
            nomineeRelation,
            frequency,
            maritalStatus,
            nomineeDateDigits,
            accountHolderName,
            dob,
            email,
            contributionAmount,
            siDate,
            pranEnrolled,
            incomeTaxPayer,
            socialSecuritySelection,
            requestType;
    /**
     * These start as empty strings, so the equalsIgnoreCase checks in validateForm on
     * subscriberStatus and subscriberType work before their spinners report a choice, and the
     * enrollment request carries empty text rather than null for any field left alone.
     */
    String
            nomineeAadhar = "",
            subscriberStatus = "",
            subscriberType = "",
            guardianName = "",
            address = "",
            pinCode = "",
            rejectionRemark = "", pranNumber = "",
            nomineeName = "",
            placeOfApplication = "",
            spouseName = "",
            landmark = "", pan = "", aadhar = "", spouseAdhar = "", fatherName = "", micrCode = "",
            ifscCode = "",
            contact = "",
            district = "",
            city = "";
    /**
     * Account number and product come from the account spinner, customer number from the decrypted
     * CIF preference; fetchApyDetails, fetchPremium, sendOtp and submitEnrollment all send some of
     * them.
     */
    private String customerNumber, accountNumber, productName;

    /**
     * Either "first" or "second": fetchApyDetails and fetchPremium set "second", sendOtp and
     * navigateBack set "first", and navigateBack uses it to choose between returning to the
     * initial panel and leaving the screen.
     */
    private String flowState;
    private NetworkChecker networkChecker;
    private SecurityUtils uiHelper;

    /**
     * Holds the most recent request; each new request replaces it.
     */
    private ServiceRequestTask currentTask;
    /**
     * Header colour string read from preferences; it is passed to Color.parseColor, which throws
     * IllegalArgumentException unless it is a colour string such as #RRGGBB.
     */
    private String themeColor;
    private CoordinatorLayout coordinatorLayout;
    RelativeLayout registerPanel, enrolledPanel;


    /**
     * Registered for connectivity broadcasts in onCreateView and unregistered in onDestroy; on
     * each broadcast it checks the active network and, when none is connected, shows a status
     * dialog tagged INTERNET.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network at all, so both null and
            // not-connected count as offline.
            if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
                DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, ApyEnrollmentFragment.this.context, getString(R.string.please_check_your_internet_connection), "INTERNET");
            }
        }
    };


    /**
     * Handed to every status dialog. When called with any action other than INTERNET it pops this
     * fragment off the back stack, so success, error, alert and OTP-limit dialogs end the screen
     * while an offline dialog leaves the form in place for a retry.
     */
    private final ErrorCallback dismissListener = new ErrorCallback() {
        @Override
        public void onError(String action) {
            if (!action.equalsIgnoreCase("INTERNET")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };


    /**
     * Single callback for all four requests. onError only closes the loading dialog and shows the
     * message, while onSuccess first classifies the reply by its leading text and otherwise parses
     * it as JSON according to the request method name.
     */
    ResponseCallback2 apiCallback = new ResponseCallback2() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onError(String response) {
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, context, response, "ERROR");
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(final String result, final String requestMethod) {
            // Only used for ALERT replies: splitting at the first space keeps the message part, so
            // "ALERT: Limit reached" gives the two parts "ALERT:" and "Limit reached".
            final String[] split = result.split(" ", 2);
            final String code;
            DialogHelper.dismissBackgroundDialog();
            // Every success reply re-enables all four action buttons, since fetchApyDetails and
            // sendOtp disable registerButton and fetchPremium disables fetchPremiumButton while
            // their requests run.
            registerButton.setEnabled(true);
            submitButton.setEnabled(true);
            fetchPremiumButton.setEnabled(true);
            proceedButton.setEnabled(true);

            // code holds at most the first seven characters: a five-character reply such as
            // "ERROR" is taken whole, "SUCCESS: done" gives "SUCCESS", and an empty reply stays
            // empty. A JSON reply starts with a brace, so it matches no keyword and falls through
            // to the per-method parsing.
            if (result.length() > 0) {
                if (result.length()==5){
                    code = result.substring(0, 5);
                }else {
                    code = result.substring(0, Math.min(7, result.length()));
                }

            }else {
                code=result;
            }


            // The checks are case-insensitive and tried in order, so a prefix containing SUCCESS
            // wins over ALERT or ERROR.
            if (code.toLowerCase().contains("SUCCESS".toLowerCase())) {

                DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, context, result, "SUCCESS");

            } else if (code.toLowerCase().contains("ALERT".toLowerCase())) {

                // The ALERT dialog shows only the text after the first space, with every colon
                // removed; a reply without a space shows the whole reply minus its colons.
                DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, context, split[split.length - 1].replace(":", ""), "ALERT");
            } else if (code.toLowerCase().contains("ERROR".toLowerCase())) {

                DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, context, result, "ERROR");
            } else {
                // A reply that is not valid JSON, or lacks a required key, throws inside each
                // branch's try and is swallowed; the loading dialog is already closed but nothing
                // else changes on screen.
                if (requestMethod.equalsIgnoreCase("getAPYUserDetails")) {
                    try {


                        // customerDetails and apyEnrolDTO are read with getJSONObject, so a reply
                        // missing either stops the whole branch; the single fields below use
                        // optString, which yields an empty string when a key is absent.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObject1 =  jsonObject.getJSONObject("customerDetails");
                        Log.i("RR","jsonObject1.getString"+jsonObject1);

                        JSONObject apyEnrolDTO =  jsonObject.getJSONObject("apyEnrolDTO");
                        Log.i("RR","jsonObject12"+apyEnrolDTO);

                        branchName = jsonObject1.optString("branch_name");
                        ifsc = jsonObject1.optString("branchIFSC");
                        branchCode = jsonObject1.optString("branchCode");
                        accountHolderName = jsonObject1.optString("accountHolderName");
                        email = jsonObject1.optString("email");
                        dob = jsonObject1.optString("dateOfBirth");
                        mobileNumber = jsonObject1.optString("mobileNumber");

                        // This inner try isolates the view updates and the panel switch: a failure
                        // here is only logged, and the enrolment details and spinner lists below
                        // are still filled.
                        try {
                            mobileText.setText(mobileNumber);
                            emailText.setText(email);
                            nameText.setText(accountHolderName);
                            ifscText.setText(ifsc);
                            dobText.setText(dob);
                            branchNameText.setText(branchName);


                            // Account number, product and customer number come from this
                            // fragment's own fields rather than from the reply.
                            accountNumberText.setText(accountNumber);
                            productNameText.setText(productName);
                            nameText.setText(accountHolderName);
                            customerNumberText.setText(customerNumber);
                            Log.i("RR","jsonObject1.getString"+jsonObject.getString("apyStatus"));

                            // A NOT REGISTERED status, compared ignoring case, opens the
                            // registration form with the OTP panel visible; any other status shows
                            // the enrolled summary and hides both the OTP and the initial panels.
                            if ( jsonObject.getString("apyStatus").equalsIgnoreCase("NOT REGISTERED")){

                                registerPanel.setVisibility(View.VISIBLE);
                                enrolledPanel.setVisibility(View.GONE);

                                otpPanel.setVisibility(View.VISIBLE);
                                initialPanel.setVisibility(View.GONE);

                            }else {

                                registerPanel.setVisibility(View.GONE);
                                enrolledPanel.setVisibility(View.VISIBLE);

                                otpPanel.setVisibility(View.GONE);
                                initialPanel.setVisibility(View.GONE);
                            }

                            // The same customer values also fill the labels shown on the
                            // registration panel.
                            mobileLabel.setText(mobileNumber);
                            emailLabel.setText(email);
                            nameLabel.setText(accountHolderName);
                            ifscLabel.setText(ifsc);
                            dobLabel.setText(dob);
                            branchLabel.setText(branchName);

                        }catch (Exception e){
                            Log.i("RR","EXCEPTION"+e);
                        }

                        // These fill the enrolled summary panel from apyEnrolDTO; keys absent from
                        // the reply show as blank text.
                        pensionAmountText.setText(apyEnrolDTO.optString("pensionAmount"));
                        frequencyText.setText( apyEnrolDTO.optString("frequency"));
                        contributionAmountText.setText(apyEnrolDTO.optString("contributionAmount"));
                        siDateDisplayText.setText(apyEnrolDTO.optString("sIDate"));
                        pranNumberText.setText(apyEnrolDTO.optString("pranNo"));
                        fatherNameText.setText(apyEnrolDTO.optString("fatherName"));
                        panText.setText(apyEnrolDTO.optString("panNumber"));
                        aadharText.setText(apyEnrolDTO.optString("aadharNumber"));
                        maritalStatusText.setText(apyEnrolDTO.optString("maritalStatus"));
                        spouseNameText.setText(apyEnrolDTO.optString("spouseName"));
                        spouseAadharText.setText(apyEnrolDTO.optString("spouseAadhar"));
                        nomineeNameText.setText(apyEnrolDTO.optString("nomineeName"));
                        nomineeAadharText.setText(apyEnrolDTO.optString("nomineeAadhar"));
                        nomineeDobText.setText(apyEnrolDTO.optString("nomineeDob"));
                        guardianNameText.setText(apyEnrolDTO.optString("gurdianName"));
                        placeOfApplicationText.setText(apyEnrolDTO.optString("placeOfApplication"));
                        nomineeRelationText.setText(apyEnrolDTO.optString("nomineeRelationship"));


                        // The display address joins address1 from apyEnrolDTO with address3,
                        // address4, city, state and pin from customerDetails, each separated by a
                        // single space, so empty parts still leave their spaces.
                        String address1 = apyEnrolDTO.optString("address1");
                        String address2 = jsonObject1.optString("address3");
                        String address3 = jsonObject1.optString("address4");

                        String city = jsonObject1.optString("city");
                        String state = jsonObject1.optString("state");
                        String pin = jsonObject1.optString("pin");

                        String Address = address1 +
                                " " + address2 +
                                " " + address3 +
                                " " + city +
                                " " + state +
                                " " + pin;
                        addressText.setText(Address);

                        // Every option list is read with getJSONObject, so a missing one throws
                        // and no spinner gets a new adapter.
                        JSONObject nomineeRelationList =  jsonObject.getJSONObject("nomineeRelationList");
                        JSONObject stateList =  jsonObject.getJSONObject("stateList");
                        JSONObject titleList =  jsonObject.getJSONObject("titleList");
                        JSONObject pensionAmtList =  jsonObject.getJSONObject("pensionAmtList");
                        JSONObject genderList =  jsonObject.getJSONObject("genderList");
                        JSONObject frequencyList =  jsonObject.getJSONObject("frequencyList");
                        JSONObject selectionList =  jsonObject.getJSONObject("selectionList");
                        JSONObject booleanList =  jsonObject.getJSONObject("booleanList");
                        JSONObject rejectRemarkList =  jsonObject.getJSONObject("rejectRemarkList");
                        JSONObject subStatusList =  jsonObject.getJSONObject("subStatusList");


                        // Each list arrives as a JSON object of code -> label; entries become "code_label"
                        List<String> nominnRelationsList = new ArrayList<String>();
                        Gson gsonn = new Gson();
                        // Gson turns the object into a map and each key and value is cast to
                        // String, so a list whose values are numbers or nested objects throws
                        // ClassCastException and ends the branch.
                        HashMap myMapp = gsonn.fromJson(nomineeRelationList.toString(), HashMap.class);
                        Iterator itte = myMapp.entrySet().iterator();
                        while (itte.hasNext()) {
                            Map.Entry pairr = (Map.Entry) itte.next();
                            nominnRelationsList.add((String) pairr.getKey() + "_" + (String) pairr.getValue());
                        }

                        // Sorting compares the whole "code_label" strings as text, so entries
                        // order by code character by character, for example "10_x" before "2_y";
                        // "Select" is added only afterwards so it stays at position 0.
                        Collections.sort(nominnRelationsList);

                        ArrayList<String> nomineeRelationOptions = new ArrayList<String>();
                        nomineeRelationOptions.add("Select");
                        nomineeRelationOptions.addAll(nominnRelationsList);
                        StringSpinnerAdapter adapteer = new StringSpinnerAdapter(context, R.id.spinner_item, nomineeRelationOptions);
                        nomineeRelationSpinner.setAdapter(adapteer);


                        List<String> stateListArray = new ArrayList<String>();
                        Gson gsontt = new Gson();
                        HashMap myMaptt = gsontt.fromJson(stateList.toString(), HashMap.class);
                        Iterator ittitt = myMaptt.entrySet().iterator();
                        while (ittitt.hasNext()) {
                            Map.Entry pairrt = (Map.Entry) ittitt.next();
                            stateListArray.add((String) pairrt.getKey() + "_" + (String) pairrt.getValue());

                        }

                        Collections.sort(stateListArray);

                        ArrayList<String> stateListArrayArray = new ArrayList<String>();
                        stateListArrayArray.add("Select");
                        stateListArrayArray.addAll(stateListArray);
                        StringSpinnerAdapter adapterst = new StringSpinnerAdapter(context, R.id.spinner_item, stateListArrayArray);
                        stateSpinner.setAdapter(adapterst);

                        // The title, gender, frequency, selection, boolean and sub-status lists
                        // are not sorted, so their order after "Select" is the HashMap's iteration
                        // order, which is not defined.
                        ArrayList<String> titleListArray = new ArrayList<String>();
                        titleListArray.add("Select");
                        Gson gsontitle = new Gson();
                        HashMap myMaptitle = gsontitle.fromJson(titleList.toString(), HashMap.class);
                        Iterator ittiTitle = myMaptitle.entrySet().iterator();
                        while (ittiTitle.hasNext()) {
                            Map.Entry pairrr = (Map.Entry) ittiTitle.next();
                            titleListArray.add((String) pairrr.getKey() + "_" + (String) pairrr.getValue());
                        }


                        StringSpinnerAdapter adaptertitle = new StringSpinnerAdapter(context, R.id.spinner_item, titleListArray);
                        titleSpinner.setAdapter(adaptertitle);


                        List<String> pensionAmtListArray = new ArrayList<String>();
                        Gson gsonpenn = new Gson();
                        HashMap myMappen = gsonpenn.fromJson(pensionAmtList.toString(), HashMap.class);
                        Iterator ittipen = myMappen.entrySet().iterator();
                        while (ittipen.hasNext()) {
                            Map.Entry pairpen = (Map.Entry) ittipen.next();
                            pensionAmtListArray.add((String) pairpen.getKey() + "_" + (String) pairpen.getValue());
                        }

                        Collections.sort(pensionAmtListArray);

                        ArrayList<String> pensionAmtListArrayy = new ArrayList<String>();
                        pensionAmtListArrayy.add("Select");
                        pensionAmtListArrayy.addAll(pensionAmtListArray);
                        StringSpinnerAdapter adapterpen = new StringSpinnerAdapter(context, R.id.spinner_item, pensionAmtListArrayy);
                        pensionAmountSpinner.setAdapter(adapterpen);


                        ArrayList<String> genderListArrayy = new ArrayList<String>();
                        genderListArrayy.add("Select");
                        Gson gsongen = new Gson();
                        HashMap myMapgen = gsongen.fromJson(genderList.toString(), HashMap.class);
                        Iterator ittigen = myMapgen.entrySet().iterator();
                        while (ittigen.hasNext()) {
                            Map.Entry pairgen = (Map.Entry) ittigen.next();
                            genderListArrayy.add((String) pairgen.getKey() + "_" + (String) pairgen.getValue());
                        }


                        StringSpinnerAdapter adaptergen = new StringSpinnerAdapter(context, R.id.spinner_item, genderListArrayy);
                        genderSpinner.setAdapter(adaptergen);

                        ArrayList<String> frequencyListArrayy = new ArrayList<String>();
                        frequencyListArrayy.add("Select");
                        Gson gsonfreq = new Gson();
                        HashMap myMapfreq = gsonfreq.fromJson(frequencyList.toString(), HashMap.class);
                        Iterator ittifreq = myMapfreq.entrySet().iterator();
                        while (ittifreq.hasNext()) {
                            Map.Entry pairfreq = (Map.Entry) ittifreq.next();
                            frequencyListArrayy.add((String) pairfreq.getKey() + "_" + (String) pairfreq.getValue());
                        }


                        StringSpinnerAdapter adapterfreq = new StringSpinnerAdapter(context, R.id.spinner_item, frequencyListArrayy);
                        frequencySpinner.setAdapter(adapterfreq);


                        ArrayList<String> selectionListArray = new ArrayList<String>();
                        selectionListArray.add("Select");
                        Gson gsonselection = new Gson();
                        HashMap myMapselection = gsonselection.fromJson(selectionList.toString(), HashMap.class);
                        Iterator ittiselection = myMapselection.entrySet().iterator();
                        while (ittiselection.hasNext()) {
                            Map.Entry pairselection = (Map.Entry) ittiselection.next();
                            selectionListArray.add((String) pairselection.getKey() + "_" + (String) pairselection.getValue());
                        }


                        // One selection list feeds three spinners, marital status, income tax
                        // payer and subscriber status, each through its own adapter instance.
                        StringSpinnerAdapter adapterselection = new StringSpinnerAdapter(context, R.id.spinner_item, selectionListArray);
                        maritalStatusSpinner.setAdapter(adapterselection);

                        StringSpinnerAdapter adapterincometaxselection = new StringSpinnerAdapter(context, R.id.spinner_item, selectionListArray);
                        incomeTaxSpinner.setAdapter(adapterincometaxselection);

                        StringSpinnerAdapter adaptersubscriberTypeselection = new StringSpinnerAdapter(context, R.id.spinner_item, selectionListArray);

                        subscriberSpinner.setAdapter(adaptersubscriberTypeselection);

                        ArrayList<String> booleanListArrayy = new ArrayList<String>();
                        booleanListArrayy.add("Select");
                        Gson gsonsel = new Gson();
                        HashMap myMapsel = gsonsel.fromJson(booleanList.toString(), HashMap.class);
                        Iterator ittisel = myMapsel.entrySet().iterator();
                        while (ittisel.hasNext()) {
                            Map.Entry pairSel = (Map.Entry) ittisel.next();
                            booleanListArrayy.add((String) pairSel.getKey() + "_" + (String) pairSel.getValue());
                        }


                        // One boolean list feeds both the social security and the PRAN-enrolled
                        // spinners; the PRAN listener compares its labels with "true" and "false".
                        StringSpinnerAdapter adaptersel = new StringSpinnerAdapter(context, R.id.spinner_item, booleanListArrayy);
                        socialSecuritySpinner.setAdapter(adaptersel);



                        StringSpinnerAdapter adapterpranEnrolled = new StringSpinnerAdapter(context, R.id.spinner_item, booleanListArrayy);
                        pranEnrolledSpinner.setAdapter(adapterpranEnrolled);




                        List<String> rejectList = new ArrayList<String>();
                        Gson gsonnn = new Gson();
                        HashMap myMappp = gsonnn.fromJson(rejectRemarkList.toString(), HashMap.class);
                        Iterator itterr = myMappp.entrySet().iterator();
                        while (itterr.hasNext()) {
                            Map.Entry pair = (Map.Entry) itterr.next();
                            rejectList.add((String) pair.getKey() + "_" + (String) pair.getValue());
                        }

                        Collections.sort(rejectList);

                        ArrayList<String> rejectListArray = new ArrayList<String>();
                        rejectListArray.add("Select");
                        rejectListArray.addAll(rejectList);
                        StringSpinnerAdapter rejectRemarkListadapter = new StringSpinnerAdapter(context, R.id.spinner_item, rejectListArray);
                        rejectionRemarkSpinner.setAdapter(rejectRemarkListadapter);


                        ArrayList<String> subStatusListArray = new ArrayList<String>();
                        subStatusListArray.add("Select");
                        Gson gsonsubval = new Gson();
                        HashMap myMapsubval = gsonsubval.fromJson(subStatusList.toString(), HashMap.class);
                        Iterator ittisubval = myMapsubval.entrySet().iterator();
                        while (ittisubval.hasNext()) {
                            Map.Entry pairsubval = (Map.Entry) ittisubval.next();
                            subStatusListArray.add((String) pairsubval.getKey() + "_" + (String) pairsubval.getValue());
                        }


                        StringSpinnerAdapter subStatusListadapter = new StringSpinnerAdapter(context, R.id.spinner_item, subStatusListArray);
                        subStatusSpinner.setAdapter(subStatusListadapter);



                    } catch (Exception s) {
                    }
                } else if(requestMethod.equalsIgnoreCase("callFibuWsAPYFETCHPREMIUM")){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws when contributionAmount is absent, leaving the section
                        // hidden; otherwise the amount is kept for the enrollment request, shown,
                        // and the subscriber details section is revealed.
                        contributionAmount =jsonObject.getString("contributionAmount");
                        subscriberDetailsLayout.setVisibility(View.VISIBLE);
                        contributionText.setText(contributionAmount);
                    } catch (Exception s) {
                    }
                } else if(requestMethod.equalsIgnoreCase("postAPYEnrollment_MOB")){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The enrollment reply must contain socialSecurityDTO.pranNo; its value is
                        // shown in a SUCCESS dialog, whose dismissal pops this fragment.
                        JSONObject socialSecurityDTO = jsonObject.getJSONObject("socialSecurityDTO");

                        String pranNo=socialSecurityDTO.getString("pranNo");
                        DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, context, "APY Enrollment is Success: PRAN NUMBER "+pranNo, "SUCCESS");

                    } catch (Exception s) {
                    }
                } else if(requestMethod.equalsIgnoreCase("sendOTP_New_MOB")){
                    try {
                        // The OTP is accepted only when the reply's customer number equals,
                        // ignoring case, the one decrypted at start; then the code is stored, the
                        // entry layout replaces the OTP panel, the timer restarts and any old
                        // entry is cleared. A mismatch shows a dialog tagged LOGOUT, which pops
                        // this fragment.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject mobUserOTP = jsonObject.getJSONObject("mobUserOTP");
                        String custmomernumber = mobUserOTP.optString("bankCustomerNumber");

                        if (customerNumber.equalsIgnoreCase(custmomernumber)) {
                            expectedOtp = mobUserOTP.optString("userOtp");
                            otpPanel.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            startOtpTimer();
                            otpInput.setText("");

                        } else {
                            DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, context, getString(R.string.unable_to_fetched_details), "LOGOUT");

                        }
                    } catch (Exception s) {
                    }
                }
            }
        }
    };


    /**
     * Stops the OTP timer and hides the keyboard; in the "second" state it returns to the initial
     * panel with registerButton re-enabled, and from "first" it leaves the screen.
     */
    private void navigateBack() {
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }

        uiHelper.hideKeyboard(context);

        if (flowState.equalsIgnoreCase("second")) {
            flowState = "first";
            registerButton.setEnabled(true);

            otpPanel.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            initialPanel.setVisibility(View.VISIBLE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }




    /**
     * Opens a picker on today's date and writes the chosen date as dd/MM/yyyy to the nominee date
     * or the standing instruction date; any dateType other than NomineeDate is treated as the SI
     * date.
     */
    private void showDatePicker(final String dateType) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog=new DatePickerDialog(context, (datePicker, dyear, month1, dayOfMonth) -> {
            String month2,date;
            // DatePicker months are zero-based, so 1 is added; months and days below 10 get a
            // leading zero, so day 5 of month index 2 becomes "05/03/" followed by the year.
            month2 =""+(month1+1);
            if (((month1 + 1) < 10) && ((month1 + 1) > 0)) {
                month2 = "0" + (month1 + 1);
            }
           date =String.valueOf(dayOfMonth);
            if ((dayOfMonth < 10) && (dayOfMonth > 0)) {
                date = "0" + dayOfMonth;
            }

            if (dateType.equalsIgnoreCase("NomineeDate")) {
                final String dateText = date+"/" + month2 + "/" + dyear;
                nomineeDate = date+"/" + month2 + "/" + dyear;
                // Keeps the same date without separators, in ddMMyyyy order.
                nomineeDateDigits = date + month2 + dyear;

                nomineeDateText.setText(nomineeDate);
            } else {
                final String dateText = date+"/" + month2 + "/" + dyear;
                siDate = date+"/" + month2 + "/" + dyear;
                siDateText.setText(dateText);
            }
        },year, month, day);
        // Nominee dates cannot be later than now and SI dates cannot be earlier than now.
        if (dateType.equalsIgnoreCase("NomineeDate")) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else {
            dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        }
        dialog.show();
    }

    /**
     * Kept in a field so a new timer, navigateBack and onDestroy can cancel the running one.
     */
    CountDownTimer otpCountDownTimer = null;

    /**
     * Runs only when the bank OTP-timer preference is YES; otherwise no timer starts and the
     * stored OTP stays valid until replaced. The validity preference is parsed as milliseconds for
     * CountDownTimer, so a non-numeric value throws NumberFormatException.
     */
    private void startOtpTimer() {
        if ((AppPreferences.getOtpTimerBank(context)).equalsIgnoreCase("YES")) {
            int time;
            time =Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);
            // Cancelling first keeps a resend from leaving two timers writing to the same label.
            if (otpCountDownTimer != null) otpCountDownTimer.cancel();
            otpTimerText.setVisibility(View.VISIBLE);
            otpCountDownTimer = new CountDownTimer(time, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Shows the remaining time as mm:ss with whole hours removed: 125000 ms gives
                    // 2 minutes and 125 - 120 = 5 seconds, so "02:05".
                    otpTimerText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    // an expired OTP can no longer match a six-digit entry
                    expectedOtp = "1";
                    otpTimerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }


    /**
     * Replaces the characters at positions 2 through 7 with six x's: "1234567890" has middle
     * "345678" and shows as "12xxxxxx90". replaceAll changes every occurrence of those digits, and
     * a number shorter than eight characters is replaced whole by "xxxxxx". userMobile must
     * already be set by the decrypt step in onCreateView.
     */
    private void maskMobileNumber() {
        String mobile = userMobile;

        String middleDigits = mobile.length() >= 8 ? mobile.substring(2,8) : mobile;
         mobile = mobile.replaceAll(middleDigits,"xxxxxx");
        maskedMobileText.setText(getString(R.string.send_otp_to, mobile));
    }


    private void fetchPremium(){
        // Connection status 0 is the connected case; any other value shows the offline dialog.
        // Pension amount and frequency must be chosen first, and the reply is handled in
        // apiCallback under callFibuWsAPYFETCHPREMIUM.
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateSpinnerSelection(pensionAmount, "Pension Amount", context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(frequency, "Frequency", context, coordinatorLayout)) {
                return;
            }
            DialogHelper.showLoadingDialog(context);
            // Moves to the "second" state so refresh returns to the initial panel; the button
            // stays disabled until apiCallback.onSuccess re-enables it.
            flowState = "second";
            fetchPremiumButton.setEnabled(false);

            uiHelper.hideKeyboard(context);

           RequestParams params=new RequestParams();

            params.setAccountNumber(accountNumber);
            params.setCustomerNumber(customerNumber);
            params.setFrequency(frequency);
            // dob is the value parsed from the details reply, so a successful fetchApyDetails must
            // come first.
            params.setDateOfBirth(dob);
            params.setPensionAmount(pensionAmount);
            currentTask = new ServiceRequestTask(context, apiCallback, "https://mobilebank.example/api/callFibuWsAPYFETCHPREMIUM", "callFibuWsAPYFETCHPREMIUM",params);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, context, getString(R.string.please_check_your_internet_connection), "INTERNET");
        }
    }

    /**
     * Fills the header labels from the chosen account before checking the network, then asks for
     * the customer's details with requestType, which onClick sets to REGISTER or ENQUIRY before
     * calling this.
     */
    private void fetchApyDetails() {

        accountNumberLabel.setText(accountNumber);
        customerNumberLabel.setText(customerNumber);
        productLabel.setText(productName);

        if (networkChecker.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);
            flowState = "second";
            registerButton.setEnabled(false);

RequestParams params=new RequestParams();

            params.setAccountNumber(accountNumber);
            params.setCustomerNumber(customerNumber);
            params.setRequestType(requestType);

            currentTask = new ServiceRequestTask(context, apiCallback, "https://mobilebank.example/api/getAPYUserDetails", "getAPYUserDetails",params);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, context, getString(R.string.please_check_your_internet_connection), "INTERNET");
        }
    }

    /**
     * The attempt limit is checked before the OTP: with three wrong entries recorded, the fourth
     * submit shows the limit dialog without reading the entry. Only after the OTP matches are the
     * inputs read and posted along with the spinner values.
     */
    private void submitEnrollment() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (otpAttempts < 3) {
                if (!validateOtp()) return;
                uiHelper.hideKeyboard(context);
                DialogHelper.showLoadingDialog(context);


                // Text inputs are copied into fields only here, after validateForm checked them at
                // proceed time, so edits made after the OTP was sent are what get posted.
                landmark = landmarkInput.getText().toString().trim();
                pan = panInput.getText().toString().trim();
                aadhar = aadharInput.getText().toString().trim();


                spouseName = spouseNameInput.getText().toString().trim();
                spouseAdhar = spouseAadharInput.getText().toString().trim();




                nomineeName = nomineeNameInput.getText().toString().trim();
                nomineeAadhar = nomineeAadharInput.getText().toString().trim();
                guardianName = guardianNameInput.getText().toString().trim();
                address = addressInput.getText().toString().trim();
                pranNumber = pranNumberInput.getText().toString().trim();
                pinCode = pinCodeInput.getText().toString().trim();
                district = districtInput.getText().toString().trim();
                contact = contactInput.getText().toString().trim();
                ifscCode = ifscCodeInput.getText().toString().trim();
                fatherName = fatherNameInput.getText().toString().trim();
                micrCode = micrCodeInput.getText().toString().trim();
                placeOfApplication = placeOfApplicationInput.getText().toString().trim();
                city = cityInput.getText().toString().trim();


                RequestParams params=new RequestParams();



                params.setAccountNumber(accountNumber);
                params.setAccountHolderName(accountHolderName);
                params.setBranchIfsc(ifsc);
                params.setGender(gender);
                params.setDateOfBirth(dob);
                params.setPensionAmount(pensionAmount);
                params.setFrequency(frequency);
                params.setContributionAmount(contributionAmount);
                params.setLandmark(landmark);
                params.setPanNumber(pan);
                params.setAadharNumber(aadhar);
                params.setSpouseName(spouseName);
                params.setSpouseAadhar(spouseAdhar);
                params.setProductName(productName);
                params.setBranchName(branchName);
                params.setNomineeName(nomineeName);
                params.setNomineeDob(nomineeDate);
                params.setNomineeRelationship(nomineeRelation);
                params.setNomineeAadhar(nomineeAadhar);
                params.setGuardianName(guardianName);
                params.setAddress(address);
                params.setIfscCode(ifscCode);
                params.setContact(contact);
                params.setDistrict(district);
                params.setCity(city);
                params.setState(state);
                // Country is always sent as IN.
                params.setCountry("IN");
                params.setPinCode(pinCode);
                params.setMobileNumber(mobileNumber);
                params.setPranNumber(pranNumber);
                params.setEmail(email);
                params.setCifNumber(customerNumber);
                params.setSwavalambanEnrolled(pranEnrolled);
                params.setSocialSecurityEnrolled(socialSecuritySelection);
                params.setIncomeTaxPayer(incomeTaxPayer);
                params.setTitle(title);
                params.setFatherName(fatherName);
                params.setMaritalStatus(maritalStatus);
                params.setMicrCode(micrCode);
                // siDate is either the default set in onCreateView or the dd/MM/yyyy date chosen
                // in the picker.
                params.setSiDate(siDate);
                params.setPlaceOfApplication(placeOfApplication);
                params.setBranchCode(branchCode);
                params.setSubscriberStatus(subscriberStatus);
                params.setSubscriberType(subscriberType);
                params.setRejectionRemark(rejectionRemark);

                Log.i("RR","selected_SIDate***"+siDate);
                currentTask = new ServiceRequestTask(context, apiCallback, "https://mobilebank.example/api/postAPYEnrollment_MOB", "postAPYEnrollment_MOB",params);
                currentTask.execute();
            } else {
                DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, context, getString(R.string.otp_maximum_attempt_reached), "OTP");
            }
        } else {
            DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, context, getString(R.string.please_check_your_internet_connection), "INTERNET");
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, leaving the message to the
     * validator; only when every check passes is an OTP requested through sendOtp.
     */
    private void validateForm() {
        Log.i("TT", "selected_SIDate**" + siDate);

        if (networkChecker.getConnectionStatus(context) == 0) {
            // The contribution field must be non-empty, which needs a successful fetchPremium
            // after the last change to pension amount, gender or frequency, because those
            // listeners clear it.
            if (!InputValidator.validateContributionEmpty(contributionText, "Contribution Amount", context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(title, "Title", context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(gender, "Gender", context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(frequency, "Frequency", context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(pensionAmount, "Pension Amount", context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(pranEnrolled, "Enrolled in Swawlambhan", context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(fatherNameInput,"Father Name" , context,coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(panInput,"Pan Number" , context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validatePanAadhar(panInput,"Pan" , context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel( aadharInput,"Aadhar Number" ,context ,coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validatePanAadhar( aadharInput,"Aadhar" ,context ,coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(maritalStatus, "Martial Status", context, coordinatorLayout)) {
                return;
            }
            // Spouse fields are required only for marital status label Y, the same case in which
            // the marital listener shows their rows.
            if (maritalStatus.equalsIgnoreCase("Y")) {
                if (!InputValidator.validateRequiredLabel( spouseNameInput,"Spouse Name" ,context ,coordinatorLayout)) {
                    return;
                }
                if (!InputValidator.validateRequiredLabel( spouseAadharInput,"Spouse Aadhar Number" ,context ,coordinatorLayout)) {
                    return;
                }
                if (!InputValidator.validatePanAadhar( spouseAadharInput,"Aadhar" ,context ,coordinatorLayout)) {
                    return;
                }
            }
            // The PRAN number is required only when the PRAN-enrolled label is "true", the case in
            // which its row is visible.
            if(pranEnrolled.equalsIgnoreCase("true")) {
                if (!InputValidator.validateRequiredLabel(pranNumberInput, "Pran Number", context, coordinatorLayout)) {
                    return;
                }
            }
            if (!InputValidator.validateRequiredLabel(nomineeNameInput, "Nominee Name", context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredSelection(nomineeDateText, context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(guardianNameInput,"Gaurdian Name" , context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel( placeOfApplicationInput,"Place Of Application" ,context ,coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(nomineeRelation, "Nominee RelationShip", context, coordinatorLayout)) {
                return;
            }

            if (!InputValidator.validateSpinnerSelection(socialSecuritySelection, "Enrolled in Social Secuirty Service", context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(cityInput,"City" , context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel( districtInput,"District" ,context ,coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(state, "State", context, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(pinCodeInput,"Pin Code" ,context ,coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(landmarkInput,"Landmark" ,context ,coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(micrCodeInput,"MICR Code" ,context ,coordinatorLayout)) {
                return;
            }


            if (!InputValidator.validateSpinnerSelection(incomeTaxPayer, "Income Tax Payer", context, coordinatorLayout)) {
                return;
            }

            // Subscriber type is required only when subscriber status is Y, and the rejection
            // remark only when subscriber type is Y; both fields start as empty strings, so these
            // checks never meet null.
            if (subscriberStatus.equalsIgnoreCase("Y")) {
                if (!InputValidator.validateSpinnerSelection(subscriberType, "Subscriber  Status", context, coordinatorLayout)) {
                    return;
                }
            }

            if (subscriberType.equalsIgnoreCase("Y")) {
                if (!InputValidator.validateSpinnerSelection(rejectionRemark, "Rejection Remark", context, coordinatorLayout)) {
                    return;
                }
            }

            // sendOtp is the last step here; its reply opens the OTP entry layout, where submit
            // continues the flow.
            sendOtp();

        } else {
            DialogHelper.showStatusDialog(dismissListener, uiHelper, themeColor, context, getString(R.string.please_check_your_internet_connection), "INTERNET");
        }
    }

    /**
     * Returns true only for a non-empty entry of at least six characters that equals expectedOtp,
     * ignoring case and surrounding spaces. Only the mismatch case counts toward the attempt
     * limit; empty or short entries set an error without using an attempt.
     */
    private boolean validateOtp() {
        String otp = otpInput.getText().toString().trim();

        if (otp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.enter_otp));
            return false;
        } else if (otp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.invalid_otp));
            return false;
        } else {
            if (!expectedOtp.trim().equalsIgnoreCase(otp)) {
                otpAttempts++;
                InputValidator.requestFocusSoft(otpInput, context);
                otpInput.setError(getString(R.string.wrong_otp));
                return false;
            } else {
                otpInput.setError(null);
                return true;
            }
        }
    }

    /**
     * Keeps the attaching context before the super call so the later lifecycle methods and
     * callbacks can use it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Builds the screen: decrypts stored credentials, registers the connectivity receiver, binds
     * every view, wires click and spinner listeners, loads the account list and sets the default
     * SI date. The fields and listeners set here are what the request methods rely on later.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apy_enrollment, container, false);
        networkChecker = new NetworkChecker();
        uiHelper = new SecurityUtils();

        // Starts in the "first" state, so refresh leaves the screen until a details or premium
        // request moves it on.
        flowState = "first";

        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);

        CryptoUtils aesgcm = new CryptoUtils();

        // Each stored value is opened the same way: the Android ID from preferences is the key,
        // CryptoUtils.identity is called with it and a key built from the app signature hash, then
        // decryptPayload reads the stored value. Any exception skips the remaining steps and is
        // ignored, leaving the later fields null.
        try {

            String stored = AppPreferences.getBankId(context);
            String key = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            aesgcm.decryptPayload(stored, key);

            stored = AppPreferences.getMobileImei(context);
            key = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cipherToken = aesgcm.decryptPayload(stored, key);

            stored = AppPreferences.getCifNumber(context);
            key = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = aesgcm.decryptPayload(stored, key);

            stored = AppPreferences.getToken(context);
            key = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            aesgcm.decryptPayload(stored, key);

            stored = AppPreferences.getMobileNo(context);
            key = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            userMobile = aesgcm.decryptPayload(stored, key);

        } catch (Exception ignored) {
        }

        // Listens for connectivity changes on the attaching context; onDestroy unregisters the
        // same receiver.
        IntentFilter intentfilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(connectivityReceiver, intentfilter);

        registerButton = view.findViewById(R.id.registerButton);
        RelativeLayout backButton = view.findViewById(R.id.backButton);
        RelativeLayout header = view.findViewById(R.id.headerLayout);
        TextView headerTitle = view.findViewById(R.id.title);
        RelativeLayout refresh = view.findViewById(R.id.refresh);
        notesText = view.findViewById(R.id.notesText);

        otpPanel = view.findViewById(R.id.otpPanel);
        initialPanel = view.findViewById(R.id.initialPanel);
        proceedButton = view.findViewById(R.id.proceedButton);

        customerNumberLabel = view.findViewById(R.id.customerNumberLabel);
        accountNumberLabel = view.findViewById(R.id.accountNumberLabel);

        otpContainer = view.findViewById(R.id.otpContainer);
        TextView resendButton = view.findViewById(R.id.resendButton);
        maskedMobileText = view.findViewById(R.id.maskedMobileText);
        otpLayout = view.findViewById(R.id.otpLayout);
        submitButton = view.findViewById(R.id.submitButton);
        Button cancelButton = view.findViewById(R.id.cancelButton);
        otpInput = view.findViewById(R.id.otpInput);
        hidePasswordIcon = view.findViewById(R.id.hidePasswordIcon);
        showPasswordIcon = view.findViewById(R.id.showPasswordIcon);
        otpTimerText = view.findViewById(R.id.otpTimerText);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        Spinner cartSpinner = view.findViewById(R.id.cartSpinner);

        emailLabel = view.findViewById(R.id.emailLabel);
        mobileLabel = view.findViewById(R.id.mobileLabel);
        TextView hintText = view.findViewById(R.id.hintText);
        nomineeDateText = view.findViewById(R.id.nomineeDateText);
        contributionText = view.findViewById(R.id.contributionText);
        siDateText = view.findViewById(R.id.siDateText);
        dobLabel = view.findViewById(R.id.dobLabel);
        ifscLabel = view.findViewById(R.id.ifscLabel);
        productLabel = view.findViewById(R.id.productLabel);
        nameLabel = view.findViewById(R.id.nameLabel);
        spouseAadharRow = view.findViewById(R.id.spouseAadharRow);
        spouseNameRow = view.findViewById(R.id.spouseNameRow);
        fetchPremiumButton = view.findViewById(R.id.fetchPremiumButton);
        stateSpinner = view.findViewById(R.id.stateSpinner);
        titleSpinner = view.findViewById(R.id.titleSpinner);
        pranEnrolledSpinner = view.findViewById(R.id.pranEnrolledSpinner);
        genderSpinner = view.findViewById(R.id.genderSpinner);
        frequencySpinner = view.findViewById(R.id.frequencySpinner);
        maritalStatusSpinner = view.findViewById(R.id.maritalStatusSpinner);
        nomineeRelationSpinner = view.findViewById(R.id.nomineeRelationSpinner);
        socialSecuritySpinner = view.findViewById(R.id.socialSecuritySpinner);
        incomeTaxSpinner = view.findViewById(R.id.incomeTaxSpinner);
        branchLabel = view.findViewById(R.id.branchLabel);
        subscriberDetailsRow = view.findViewById(R.id.subscriberDetailsRow);
        subscriberRow = view.findViewById(R.id.subscriberRow);
        fatherNameInput = view.findViewById(R.id.fatherNameInput);
        landmarkInput = view.findViewById(R.id.landmarkInput);
        micrCodeInput = view.findViewById(R.id.micrCodeInput);
        cityInput = view.findViewById(R.id.cityInput);
        pinCodeInput = view.findViewById(R.id.pinCodeInput);
        ifscCodeInput = view.findViewById(R.id.ifscCodeInput);
        districtInput = view.findViewById(R.id.districtInput);
        contactInput = view.findViewById(R.id.contactInput);
        addressInput = view.findViewById(R.id.addressInput);
        pranRow = view.findViewById(R.id.pranRow);
        placeOfApplicationInput = view.findViewById(R.id.placeOfApplicationInput);
        panInput = view.findViewById(R.id.panInput);
        guardianNameInput = view.findViewById(R.id.guardianNameInput);
        aadharInput = view.findViewById(R.id.aadharInput);
        spouseNameInput = view.findViewById(R.id.spouseNameInput);
        pranNumberInput = view.findViewById(R.id.pranNumberInput);
        spouseAadharInput = view.findViewById(R.id.spouseAadharInput);
        nomineeNameInput = view.findViewById(R.id.nomineeNameInput);
        nomineeAadharInput = view.findViewById(R.id.nomineeAadharInput);
        subscriberDetailsLayout = view.findViewById(R.id.subscriberDetailsLayout);
        pensionAmountSpinner = view.findViewById(R.id.pensionAmountSpinner);
        subscriberSpinner = view.findViewById(R.id.subscriberSpinner);
        subStatusSpinner = view.findViewById(R.id.subStatusSpinner);
        rejectionRemarkSpinner = view.findViewById(R.id.rejectionRemarkSpinner);
        enrolledPanel = view.findViewById(R.id.enrolledPanel);
        registerPanel = view.findViewById(R.id.registerPanel);
        mobileText = view.findViewById(R.id.mobileText);
        emailText = view.findViewById(R.id.emailText);
        accountNumberText = view.findViewById(R.id.accountNumberText);
        productNameText = view.findViewById(R.id.productNameText);
        customerNumberText = view.findViewById(R.id.customerNumberText);
        nameText = view.findViewById(R.id.nameText);
        ifscText = view.findViewById(R.id.ifscText);
        branchNameText = view.findViewById(R.id.branchNameText);
        dobText = view.findViewById(R.id.dobText);
        pensionAmountText = view.findViewById(R.id.pensionAmountText);
        frequencyText = view.findViewById(R.id.frequencyText);
        contributionAmountText = view.findViewById(R.id.contributionAmountText);
        enquiryButton = view.findViewById(R.id.enquiryButton);
        siDateDisplayText = view.findViewById(R.id.siDateDisplayText);
        pranNumberText = view.findViewById(R.id.pranNumberText);
        fatherNameText = view.findViewById(R.id.fatherNameText);
        panText = view.findViewById(R.id.panText);
        aadharText = view.findViewById(R.id.aadharText);
        maritalStatusText = view.findViewById(R.id.maritalStatusText);
        spouseNameText = view.findViewById(R.id.spouseNameText);
        spouseAadharText = view.findViewById(R.id.spouseAadharText);
        nomineeNameText = view.findViewById(R.id.nomineeNameText);
        nomineeAadharText = view.findViewById(R.id.nomineeAadharText);
        nomineeDobText = view.findViewById(R.id.nomineeDobText);
        guardianNameText = view.findViewById(R.id.guardianNameText);
        placeOfApplicationText = view.findViewById(R.id.placeOfApplicationText);
        nomineeRelationText = view.findViewById(R.id.nomineeRelationText);
        addressText = view.findViewById(R.id.addressText);




        // Fixed guidance shown beside the SI date, describing which dates fit each frequency.
        notesText.setText("Notes for StandingInstruction Date:  \n1) If frequency is monthly ,SI Date must be any date of the next month of Enrollment month \n" +
                "2) If frequency is Quarterly, SI Date must be any date of the first month of the next Quarter \n" +
                "3) If frequency is Half yearly, SI Date must be any date of the first month of the next financial half year");

        // All these views share this fragment's onClick, which tells them apart by id.
        enquiryButton.setOnClickListener(this);
        nomineeDateText.setOnClickListener(this);
        siDateText.setOnClickListener(this);
        fetchPremiumButton.setOnClickListener(this);
        hidePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        refresh.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);

        headerTitle.setText(getString(R.string.apply_now));
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        uiHelper.setButtonColor(registerButton, themeColor);
        uiHelper.setButtonColor(proceedButton, themeColor);
        uiHelper.setButtonColor(submitButton, themeColor);
        uiHelper.setButtonColor(fetchPremiumButton, themeColor);

        // Color.parseColor throws IllegalArgumentException for an unparsable theme colour, which
        // would abort view creation.
        resendButton.setTextColor(Color.parseColor(themeColor));

        uiHelper.setStatusBarColor2(context, themeColor);
        header.setBackgroundColor(Color.parseColor(themeColor));

        Gson gson = new Gson();

        // The saved account list is decrypted with the same key steps as above and read through a
        // TypeToken so Gson builds a List of AccountItem; a null or empty result shows a toast
        // instead of filling the account spinner. Any exception here is ignored and the spinner
        // stays empty.
        String savingAccountsJson = AppPreferences.getSavingAccountListJson(context);
        try {
            String key = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            savingAccountsJson = aesgcm.decryptPayload(savingAccountsJson, key);

        if (savingAccountsJson!=null&&!savingAccountsJson.isEmpty()){
    Type savingAccountType = new TypeToken<List<AccountItem>>() {}.getType();
    List<AccountItem> savingList = gson.fromJson(savingAccountsJson, savingAccountType);
    accountAdapter = new DropDownItemAdapter(context, R.id.spinner_item, (ArrayList) savingList,"ATMCARD");
        cartSpinner.setAdapter(accountAdapter);
        }else {
            Toast.makeText(context, getString(R.string.unable_to_fetched_details), Toast.LENGTH_SHORT).show();
        }
        } catch (Exception e) {

    }




        // Spinner entries are "code_label"; the part after the underscore is stored
        stateSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {

                        // The raw item is stored first, so choosing "Select" leaves the field as
                        // "Select", which the spinner validators then see.
                        state = parent.getItemAtPosition(pos).toString();

                        if (state.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = state.split("_");
                            state = separated[1]; // this word is the required word
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });

        titleSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        title = parent.getItemAtPosition(pos).toString();

                        if (title.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = title.split("_");
                            title = separated[1]; // this word is the required word
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });

        pensionAmountSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        pensionAmount = parent.getItemAtPosition(pos).toString();

                        if (pensionAmount.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = pensionAmount.split("_");
                            pensionAmount = separated[1]; // this word is the required word
                        }
                        // Changing the pension amount clears the fetched contribution even when
                        // "Select" is chosen, so validateForm fails until fetchPremium runs again.
                        contributionAmount = "";
                        contributionText.setText("");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });


        nomineeRelationSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        nomineeRelation = parent.getItemAtPosition(pos).toString();

                        if (nomineeRelation.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = nomineeRelation.split("_");
                            nomineeRelation = separated[1]; // this word is the required word
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });


        genderSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        gender = parent.getItemAtPosition(pos).toString();

                        if (gender.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = gender.split("_");
                            gender = separated[1]; // this word is the required word
                        }
                        // Gender changes clear the contribution as well, forcing a fresh premium
                        // fetch.
                        contributionAmount = "";
                        contributionText.setText("");

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });


        frequencySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        frequency = parent.getItemAtPosition(pos).toString();

                        if (frequency.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = frequency.split("_");
                            frequency = separated[1]; // this word is the required word

                            // Here the contribution is cleared only for a real choice; picking
                            // "Select" keeps any fetched amount.
                            contributionAmount = "";
                            contributionText.setText("");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });


        maritalStatusSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        maritalStatus = parent.getItemAtPosition(pos).toString();

                        if (maritalStatus.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = maritalStatus.split("_");
                            maritalStatus = separated[1]; // this word is the required word
                            // Only label Y shows the spouse rows; any other real label hides them,
                            // while "Select" leaves them as they were.
                            if (maritalStatus.equalsIgnoreCase("Y")) {
                                spouseNameRow.setVisibility(View.VISIBLE);
                                spouseAadharRow.setVisibility(View.VISIBLE);

                            }else {
                                spouseNameRow.setVisibility(View.GONE);
                                spouseAadharRow.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });

        incomeTaxSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        incomeTaxPayer = parent.getItemAtPosition(pos).toString();

                        if (incomeTaxPayer.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = incomeTaxPayer.split("_");
                            incomeTaxPayer = separated[1]; // this word is the required word
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });


        subscriberSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        // This spinner is filled from the selection list and sets
                        // subscriberStatus; label Y shows both subscriber rows and any other real
                        // label hides them.
                        subscriberStatus = parent.getItemAtPosition(pos).toString();

                        if (subscriberStatus.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = subscriberStatus.split("_");
                            subscriberStatus = separated[1]; // this word is the required word
                            if (subscriberStatus.equalsIgnoreCase("Y")) {
                                subscriberDetailsRow.setVisibility(View.VISIBLE);
                                subscriberRow.setVisibility(View.VISIBLE);

                            }else {
                                subscriberDetailsRow.setVisibility(View.GONE);
                                subscriberRow.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });


        socialSecuritySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        socialSecuritySelection = parent.getItemAtPosition(pos).toString();

                        if (socialSecuritySelection.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = socialSecuritySelection.split("_");
                            socialSecuritySelection = separated[1]; // this word is the required word
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });

        pranEnrolledSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        pranEnrolled = parent.getItemAtPosition(pos).toString();

                        if (pranEnrolled.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = pranEnrolled.split("_");
                            pranEnrolled = separated[1]; // this word is the required word
                            // Labels other than "true" or "false" leave the PRAN row unchanged.
                            if (pranEnrolled.equalsIgnoreCase("true")) {
                                pranRow.setVisibility(View.VISIBLE);
                            }else if (pranEnrolled.equalsIgnoreCase("false")) {
                                pranRow.setVisibility(View.GONE);
                            }
                        }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });



        rejectionRemarkSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        rejectionRemark = parent.getItemAtPosition(pos).toString();

                        if (rejectionRemark.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = rejectionRemark.split("_");
                            rejectionRemark = separated[1]; // this word is the required word
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });


        subStatusSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {


                        // The sub-status spinner sets subscriberType; label A shows the details
                        // row and any other real label hides it, acting on the same row the
                        // subscriber status listener controls.
                        subscriberType = parent.getItemAtPosition(pos).toString();

                        if (subscriberType.equalsIgnoreCase("Select")) {
                        } else {
                            String[] separated = subscriberType.split("_");
                            subscriberType = separated[1]; // this word is the required word
                            if (subscriberType.equalsIgnoreCase("A")) {
                                subscriberDetailsRow.setVisibility(View.VISIBLE);

                            }else {
                                subscriberDetailsRow.setVisibility(View.GONE);

                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });

        // Runs after the decrypt block, so the masked number comes from the stored mobile.
        maskMobileNumber();

        cartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android reports the spinner's initial position too, so the first account
                // normally fills accountNumber and productName before any tap; fetchApyDetails,
                // fetchPremium and submitEnrollment read these fields.
                AccountItem accountItem = (AccountItem) accountAdapter.getItem(position);
                accountNumber = accountItem.getAccountNumber();
                productName = accountItem.getAccountDescription();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The local siDate shadows the field; the default from DateUtils is shown and also copied
        // into the field, so an untouched picker still sends a date.
        String siDate = DateUtils.formatDateForKey("others");
        siDateText.setText(siDate);

        this.siDate=siDate;



        return view;
    }

    /**
     * Stops the timer, closes any open dialogs and unregisters the connectivity receiver from
     * onCreateView before the super call.
     */
    @Override
    public void onDestroy() {
        if (otpCountDownTimer != null) otpCountDownTimer.cancel();
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }


    /**
     * Requests an OTP for the stored mobile and customer number, with the decrypted token as IMEI,
     * a time-based request id from DateUtils and OTP type OTHER; the reply is handled in
     * apiCallback under sendOTP_New_MOB. It resets flowState to "first", so refresh then leaves
     * the screen.
     */
    public void sendOtp() {
        registerButton.setEnabled(false);
        uiHelper.hideKeyboard(context);
        flowState = "first";

        RequestParams params=new RequestParams();
        params.setMobileNumber(userMobile);
        params.setCustomerNumber(customerNumber);
        DialogHelper.showLoadingDialog(context);
        params.setImei(cipherToken);
        params.setRequestId(DateUtils.uniqueTimeId());
        params.setOtpType("OTHER");
        currentTask = new ServiceRequestTask(context, apiCallback, "https://mobilebank.example/api/sendOTP_New_MOB", "sendOTP_New_MOB", params);
        currentTask.execute();
    }




    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Exits differ: back finishes the whole activity, cancel pops only this fragment, and
        // refresh goes through navigateBack.
        switch (v.getId()) {
            case R.id.backButton:
                getActivity().finish();
                break;
            case R.id.submitButton:
                submitEnrollment();
                break;
            // REGISTER and ENQUIRY send the same details request; only requestType differs, and
            // the reply's apyStatus picks which panel appears.
            case R.id.registerButton:
                requestType="REGISTER";
                fetchApyDetails();
                break;

            case R.id.enquiryButton:
                requestType="ENQUIRY";
                fetchApyDetails();
                break;
            case R.id.proceedButton:
                validateForm();
                break;
            case R.id.cancelButton:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.siDateText:
                showDatePicker("SIDate");
                break;
            case R.id.nomineeDateText:
                showDatePicker("NomineeDate");
                break;
            case R.id.fetchPremiumButton:
                fetchPremium(); break;

            case R.id.resendButton:
                // Resend hides the OTP container and re-runs the full form check, which ends in a
                // new sendOtp and, on its reply, a restarted timer.
                otpContainer.setVisibility(View.GONE);validateForm();
                break;
            case R.id.showPasswordIcon:
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                // The two icons swap the OTP field between visible and masked number input, each
                // hiding itself and showing the other.
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.hidePasswordIcon:
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.refresh:
                navigateBack();
                break;
        }
    }
}
