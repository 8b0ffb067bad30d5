/*
 * Runs a screen where the user picks an account, sees any nominee already on record, edits or
 * enters nominee and guardian details, reviews them, and confirms with a one-time password before
 * the nomination is sent. Picking an account calls fetchNominee. Its reply, like every other
 * server reply, comes back through responseListener, which fills the form. The Send button then
 * validates and shows the confirmation panel (flowState "second"), requestOtp asks for a code, and
 * submitNomination sends the values that showConfirmation captured. Dialog outcomes come back
 * through alertListener, which decides whether the fragment leaves the back stack.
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
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that every button and clickable layout on the screen goes
 * through the single onClick dispatcher, which switches on the view id.
 */
public class NomineeFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout formLayout;
    private RelativeLayout confirmLayout;
    private Button submitButton;
    private RelativeLayout nomineeDetailsLayout;
    RadioButton primaryRadio, secondaryRadio;
    RelativeLayout nabardLayout;
    Spinner minorSpinner;
    Spinner printSpinner;
    RelativeLayout guardianLayout;
    TableLayout guardianTable;
    String printOption;

    RelativeLayout relationLayout;

    CoordinatorLayout snackbarContainer;

    /**
     * Filled only by showConfirmation from the form inputs and read by submitNomination, so a
     * submission always carries the values the user saw on the confirmation panel, not later
     * edits.
     */
    String nomineeName, nomineeAddress, nomineeMobile, dobEntered, relation;
    /**
     * Starts empty rather than null so that the guardian-address check in submitNomination can run
     * even if the guardian fields were never captured.
     */
    String guardianName = "";
    String guardianAddress = "";
    String guardianMobile = "";
    /**
     * Holds "1" when the nominee is marked minor and "0" otherwise. It is set by the fetch reply
     * and by the minor spinner, and read by validateNominee, showConfirmation and the request.
     */
    String minorFlag;
    String cbsRegion;


    private Button otpSubmitButton;
    private EditText otpInput;
    ImageView hidePasswordIcon, showPasswordIcon;
    private RelativeLayout otpLayout;


    /**
     * The code the server returned for the current OTP request. validateOtp compares the typed
     * code against it, and the timer's onFinish overwrites it when the code expires.
     */
    private String expectedOtp;
    private SecurityUtils uiHelper;

    private NetworkChecker networkChecker;

    private ServiceRequestTask apiTask;
    private LinearLayout resendContainer;
    private Context appContext;
    /**
     * "first" while the entry form is shown and "second" once showConfirmation has opened the
     * review panel. handleBack uses it to choose between returning to the form and leaving the
     * screen.
     */
    private String flowState;

    /**
     * Accounts from allOpenAccounts whose productCode starts with "2". allAccounts is the savings
     * list followed by this one, and it is the list shown in the account picker.
     */
    ArrayList<AccountItem> otherAccounts;
    ArrayList<AccountItem> allAccounts;
    private String branchName, accountTitle, branchAddress, branchCity, balanceAmount, customerId, accountCode, customerNumber, accountNumber;


    private ArrayList<AccountItem> savingAccounts;
    /**
     * Index of the chosen account in allAccounts, or -1 before any choice. It is handed back to
     * the picker dialog so the picker can mark the current choice.
     */
    private int selectedIndex = -1;
    private TextView accountTitleInput, accountTitleView, branchView;
    TextView maskedAccountView;


    TextView guardianNameView, nomineeNameView, nomineeAddressView,
            relationView, guardianAddressView, guardianMobileView, nomineeMobileView,
            otpTimerView, dobDisplayView, dobView;
    EditText nomineeNameInput, guardianNameInput;
    EditText nomineeAddressInput, nomineeMobileInput, guardianAddressInput, guardianMobileInput;

    Spinner relationSpinner;
    TableRow accountRow;

    private Button sendOtpButton;
    private Button cancelButton;
    /**
     * Counts mismatched OTP entries only. Empty or short entries are rejected without counting,
     * and submitNomination refuses further attempts once the count reaches three.
     */
    private int otpAttempts = 0;
    private String themeColor;
    /**
     * dobText is the dd/MM/yyyy form shown to the user. dobDigits is the ddMMyyyy form that
     * isAdult parses and that is sent as the date of birth.
     */
    private String dobText, dobDigits;

    /**
     * Receives the tag of the status dialog the user dismissed. A "SUCCESS" tag pops this fragment
     * and opens HM. "INTERNET" and "FAIL" keep the user on the screen so they can retry. Any other
     * tag, such as ALERT, ERROR, OTP or LOGOUT, pops the fragment without opening anything.
     */
    private final ErrorCallback alertListener = new ErrorCallback() {
        @Override
        public void onError(String result) {
            if (result.equalsIgnoreCase("SUCCESS")) {
                getActivity().getSupportFragmentManager().popBackStack();

                Intent moveHome = new Intent(appContext, HM.class);
                startActivity(moveHome);
            } else if (!result.equalsIgnoreCase("INTERNET") && !result.equalsIgnoreCase("FAIL")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
    /**
     * Sent as the action type when the primary radio is checked. It stays "C" unless the fetch
     * reply shows an existing nominee, in which case it becomes "M". The secondary radio sends "D"
     * instead.
     */
    String relationCode = "C";
    /**
     * Listens for connectivity broadcasts while the fragment lives and raises the INTERNET dialog
     * whenever no active network is connected. Because the dialog keeps the user on the screen,
     * any entered data survives the outage.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = (activeNetwork != null && activeNetwork.isConnected());
            if (!isConnected) {
                DialogHelper.showStatusDialog(
                        alertListener, uiHelper, themeColor, appContext,
                        getString(R.string.check_net), "INTERNET");
            }
        }
    };

    /**
     * Handles every server reply from the fetch, OTP and submit requests. A short prefix of the
     * reply text is checked first, and the status name of the request is consulted only when that
     * prefix holds no known keyword.
     */
    private final ResponseCallback2 responseListener = new ResponseCallback2() {

        @Override
        public void onSuccess(String result, String status) {
            // Runs on every reply. It closes the loading dialog and re-enables both buttons that
            // requestOtp and submission flows may have disabled.
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            sendOtpButton.setEnabled(true);

            String[] parts = result.split(" ", 2);
            String flag = "";
            // Builds the keyword prefix. A reply of exactly five characters, such as "ALERT", is
            // used whole. Anything else is cut to at most seven characters, so "SUCCESS: saved"
            // gives "SUCCESS" and "OTP : 123456" gives "OTP : 1". JSON replies start with a brace,
            // so they normally fall through to the status-based branches.
            if (result.length()>0){
                if (result.length()==5){
                    flag = result.substring(0,5);
                }else {
                    flag = result.substring(0,Math.min(7,result.length()));
                }

            }
            // Each reply resets the flow to "first". A later back press therefore leaves the
            // screen instead of returning from the confirmation panel.
            flowState = "first";

            if (flag.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(
                        alertListener,
                        uiHelper,
                        themeColor,
                        appContext, result,
                        "SUCCESS");
            } else if (flag.toLowerCase().contains("ALERT".toLowerCase())) {
                DialogHelper.showStatusDialog(
                        alertListener,
                        uiHelper,
                        themeColor,
                        appContext,
                        result,
                        "ALERT");
            } else if (flag.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(
                        alertListener,
                        uiHelper,
                        themeColor,
                        appContext,
                        result,
                        "ERROR");

            } else if (flag.toLowerCase().contains("OTP".toLowerCase())) {

                // Expects text of the form "OTP : code". Everything after the first colon,
                // trimmed, becomes the expected code, so "OTP : 123456" stores "123456" and the
                // OTP panel replaces the confirmation panel.
                String[] splitArray = result.split(":");
                expectedOtp = splitArray[1].trim();
                confirmLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpInput.setText("");
            } else if (status.equalsIgnoreCase("accountOnlineNomination_MOB")) {
                try {

                    JSONObject resultObject = new JSONObject(result);

                    DialogHelper.showStatusDialog(
                            alertListener,
                            uiHelper,
                            themeColor,
                            appContext, resultObject.optString("NomineeMessage"),
                            "SUCCESS");

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (status.equalsIgnoreCase("accountNomineFetch_MOB")) {
                try {
                    JSONObject resultObject = new JSONObject(result);

                    List<String> minorOptions = new ArrayList<String>();
                    List<String> printOptions = new ArrayList<String>();


                    // A NomineeStatus of "600" resets the form for a fresh entry. It blanks every
                    // input, defaults minor and print to "No", and starts the relation list at
                    // "Select", which validateNominee rejects until a real relation is picked.
                    if (resultObject.optString("NomineeStatus").equalsIgnoreCase("600")) {
                        nomineeDetailsLayout.setVisibility(View.VISIBLE);
                        nomineeNameInput.setText("");
                        nomineeAddressInput.setText("");
                        nomineeMobileInput.setText("");

                        dobView.setText("");


                        guardianNameInput.setText("");
                        guardianAddressInput.setText("");
                        guardianMobileInput.setText("");


                        minorOptions.add("No");
                        minorOptions.add("Yes");
                        minorFlag = "0";

                        printOptions.add("No");
                        printOptions.add("Yes");
                        printOption = "N";
                        ArrayAdapter<String> printAdapter = new ArrayAdapter<String>(appContext,
                                R.layout.spinner_item, R.id.spinnerTarget, printOptions);
                        printSpinner.setAdapter(printAdapter);

                        ArrayAdapter<String> minorAdapter = new ArrayAdapter<String>(appContext,
                                R.layout.spinner_item, R.id.spinnerTarget, minorOptions);
                        minorSpinner.setAdapter(minorAdapter);


                        List<String> listRelation = new ArrayList<String>();

                        listRelation.add("Select");
                        listRelation.add("Father");
                        listRelation.add("Mother");
                        listRelation.add("Husband");
                        listRelation.add("Wife");
                        listRelation.add("Son");
                        listRelation.add("Daughter");
                        listRelation.add("Brother");
                        listRelation.add("Sister");
                        listRelation.add("FATHER IN LAW");
                        listRelation.add("MOTHER IN LAW");
                        listRelation.add("GrandSon");
                        listRelation.add("GrandDaughter");
                        listRelation.add("GrandFather");
                        listRelation.add("GrandMother");
                        listRelation.add("Brother In Law");
                        listRelation.add("Sister In Law");
                        listRelation.add("Guardian");
                        listRelation.add("Others");

                        ArrayAdapter<String> dataRelation = new ArrayAdapter<String>(appContext,
                                R.layout.spinner_item, R.id.spinnerTarget, listRelation);
                        relationSpinner.setAdapter(dataRelation);

                    } else {
                        // Otherwise the reply is treated as an existing nominee. Its details sit
                        // under fundTransferDTO, and relationCode switches to "M" for the
                        // submission.
                        relationCode = "M";
                        nomineeDetailsLayout.setVisibility(View.VISIBLE);

                        JSONObject fundTransfer = resultObject.getJSONObject("fundTransferDTO");


                        // The first spinner item is ordered to match the stored value because a
                        // fresh adapter shows position 0. A stored minor flag of "1" therefore
                        // lists "Yes" first and shows the guardian section.
                        if (fundTransfer.optString("minor").equalsIgnoreCase("0")) {

                            guardianLayout.setVisibility(View.GONE);

                            minorOptions.add("No");
                            minorOptions.add("Yes");
                            minorFlag = "0";
                        } else {
                            minorOptions.add("Yes");
                            minorOptions.add("No");

                            guardianLayout.setVisibility(View.VISIBLE);
                            minorFlag = "1";
                        }


                        // Same ordering trick for the print option: a stored "Y" puts "Yes" first
                        // so that the spinner opens on the saved choice.
                        if (fundTransfer.optString("nomiPrint").equalsIgnoreCase("Y")) {
                            printOption = "Y";
                            printOptions.add("Yes");
                            printOptions.add("No");
                        } else {
                            printOption = "N";
                            printOptions.add("No");
                            printOptions.add("Yes");
                        }

                        ArrayAdapter<String> printAdapter = new ArrayAdapter<String>(appContext,
                                R.layout.spinner_item, R.id.spinnerTarget, printOptions);
                        printSpinner.setAdapter(printAdapter);

                        nomineeNameInput.setText(fundTransfer.optString("nominee2"));
                        // The stored address lines are joined with single spaces. Empty lines
                        // therefore leave extra spaces, which the trim in showConfirmation removes
                        // only at the ends.
                        nomineeAddressInput.setText(fundTransfer.optString("nominaddress1") + " " + fundTransfer.optString("nominaddress2") + " " + fundTransfer.optString("nominaddress3") + " " + fundTransfer.optString("nominaddress4"));
                        nomineeMobileInput.setText(fundTransfer.optString("nmobileNo"));

                        guardianNameInput.setText(fundTransfer.optString("nameGaurdian"));
                        guardianAddressInput.setText(fundTransfer.optString("gaddress1") + " " + fundTransfer.optString("gaddress2") + " " + fundTransfer.optString("gaddress3"));
                        guardianMobileInput.setText(fundTransfer.optString("gmobileNo"));


                        // A missing dob, a blank one, or one containing "99999999" is shown as no
                        // date. Any other value is read as ddMMyyyy and needs at least eight
                        // characters for the substrings to succeed.
                        if (fundTransfer.has("dob")) {
                            if (fundTransfer.optString("dob").contains("99999999") || fundTransfer.optString("dob").trim().equalsIgnoreCase("")) {
                                dobView.setText("");
                                dobText = "";
                                dobDigits = "";
                            } else {
                                String outdob = fundTransfer.optString("dob");


                                // The three fixed-width pieces are rebuilt in both forms, with
                                // slashes for display and without them for dobDigits. For example,
                                // day "05" and month "03" give "05/03/" plus the year, and "0503"
                                // plus the year.
                                String dd = outdob.substring(0, 2);
                                String mm = outdob.substring(2, 4);
                                String yyyy = outdob.substring(4, 8);
                                dobText = dd + "/" + mm + "/" + yyyy;
                                dobDigits = dd + mm + yyyy;

                                dobView.setText(dobText);
                            }
                        } else {

                            dobView.setText("");
                            dobText = "";
                            dobDigits = "";
                        }


                        ArrayAdapter<String> minorAdapter = new ArrayAdapter<String>(appContext,
                                R.layout.spinner_item, R.id.spinnerTarget, minorOptions);
                        minorSpinner.setAdapter(minorAdapter);


                        List<String> listRelation = new ArrayList<String>();

                        // The stored relation, when present, becomes the first item so the spinner
                        // opens on it. The standard list follows, so a stored relation may appear
                        // twice.
                        if (fundTransfer.has("relation")) {
                            listRelation.add(fundTransfer.optString("relation"));
                        } else {
                            listRelation.add("Select");
                        }

                        listRelation.add("Father");
                        listRelation.add("Mother");
                        listRelation.add("Husband");
                        listRelation.add("Wife");
                        listRelation.add("Son");
                        listRelation.add("Daughter");
                        listRelation.add("Brother");
                        listRelation.add("Sister");
                        listRelation.add("FATHER IN LAW");
                        listRelation.add("MOTHER IN LAW");
                        listRelation.add("GrandSon");
                        listRelation.add("GrandDaughter");
                        listRelation.add("GrandFather");
                        listRelation.add("GrandMother");
                        listRelation.add("Brother In Law");
                        listRelation.add("Sister In Law");
                        listRelation.add("Guardian");
                        listRelation.add("Others");

                        ArrayAdapter<String> dataRelation = new ArrayAdapter<String>(appContext,
                                R.layout.spinner_item, R.id.spinnerTarget, listRelation);
                        relationSpinner.setAdapter(dataRelation);


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (status.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONObject mobUserOtp = resultObject.getJSONObject("mobUserOTP");

                    // The OTP is accepted only if the reply names the same customer number decoded
                    // in onCreateView. A mismatch shows the session-expired dialog under the
                    // LOGOUT tag instead of opening the OTP panel.
                    if (customerNumber.equalsIgnoreCase(mobUserOtp.optString("bankCustomerNumber"))) {

                        expectedOtp = mobUserOtp.optString("userOtp");
                        confirmLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                        startOtpTimer();

                        otpInput.setText("");
                    } else {
                        DialogHelper.showStatusDialog(
                                alertListener,
                                uiHelper,
                                themeColor,
                                appContext,
                                getString(R.string.msg_session_expired),
                                "LOGOUT"
                        );
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String error) {
            // On a transport or server error, the loading dialog is closed and both buttons are
            // re-enabled so the user can retry. The error text is then shown under the ERROR tag,
            // which pops the fragment once dismissed.
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            sendOtpButton.setEnabled(true);

            DialogHelper.showStatusDialog(
                    alertListener,
                    uiHelper,
                    themeColor,
                    appContext, error,
                    "ERROR");
        }
    };
    /**
     * Called by the account picker dialog. It copies the chosen account's details into fields that
     * showConfirmation and the requests read later, then starts the nominee fetch for that
     * account.
     */
    private final AccountSelectListener accountSelectListener = new AccountSelectListener() {
        @Override
        public void onAccountSelected(RequestParams params) {
            DialogHelper.dismissCurrentDialog();
            accountTitle = params.getAccountTitle();
            // The picker reports the index as text. It is stored as an int so the next
            // showLayoutListDialog call can highlight it.
            selectedIndex = Integer.parseInt(params.getSelectedIndex());

            balanceAmount = params.getBalanceAmount().trim();
            branchName = params.getBranchName();

            Double.parseDouble(balanceAmount);

            branchAddress = params.getBranchAddress();
            branchCity = params.getBranchCity();

            accountCode = params.getAccountCode();

            accountTitleInput.setText(params.getAccountTitle());

            // The Send button is revealed only after an account is chosen, so validateNominee
            // cannot run with an empty account title.
            submitButton.setVisibility(View.VISIBLE);

            fetchNominee();

        }

        @Override
        public void onBeneficiarySelected(RequestParams params) {

        }
    };

    @Override
    public void onAttach(Context context) {
        // Kept before super.onAttach because every later step, including receiver registration,
        // preference reads and dialogs, uses this context rather than getActivity().
        appContext = context;
        super.onAttach(context);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_address_updation, container, false);

        networkChecker = new NetworkChecker();
        uiHelper = new SecurityUtils();

        // A new view always starts on the entry form.
        flowState = "first";

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the attached context here and unregistered in onDestroy. Each view
        // creation therefore adds a registration that only fragment destruction removes.
        appContext.registerReceiver(networkReceiver, filter);

        AppPreferences.getHeaderDark(appContext);
        themeColor = AppPreferences.getHeaderLight(appContext);


        // Each stored value is decrypted the same way. CryptoUtils.identity is primed with the
        // android id and a key built from the app signature hash, then decryptPayload is called
        // with that android id. Any exception is swallowed, which leaves customerNumber and
        // customerId null.
        CryptoUtils cryptoUtils = new CryptoUtils();
        try {
            String bankIdDecoded = "";
            bankIdDecoded = AppPreferences.getBankId(appContext);


            String androidId = AppPreferences.getAndroidId(appContext);


            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            bankIdDecoded = cryptoUtils.decryptPayload(bankIdDecoded, androidId);

            String customerNumberDecoded = AppPreferences.getCifNumber(appContext);


            String androidId1 = AppPreferences.getAndroidId(appContext);


            CryptoUtils.identity(androidId1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            customerNumberDecoded = cryptoUtils.decryptPayload(customerNumberDecoded, androidId1);


            customerNumber = customerNumberDecoded;

            String tokenDecoded = "";
            tokenDecoded = AppPreferences.getToken(appContext);


            String androidId2 = AppPreferences.getAndroidId(appContext);


            CryptoUtils.identity(androidId2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            tokenDecoded = cryptoUtils.decryptPayload(tokenDecoded, androidId2);


            String customerIdDecoded = AppPreferences.getMobileImei(appContext);


            String androidId3 = AppPreferences.getAndroidId(appContext);


            CryptoUtils.identity(androidId3, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            customerIdDecoded = cryptoUtils.decryptPayload(customerIdDecoded, androidId3);


            customerId = customerIdDecoded;




        }catch (Exception e){}


        // The region read here decides below whether the extra account row and nabardLayout are
        // shown. The value is compared only against "NABARD".
        cbsRegion = AppPreferences.getCbsRegion(appContext);




        // Find the views by their IDs

         formLayout = view.findViewById(R.id.formLayout);
         confirmLayout = view.findViewById(R.id.confirmLayout);
         submitButton = view.findViewById(R.id.btnSend);

        RelativeLayout headerLayoutRel = view.findViewById(R.id.header_background);
        TextView headerTitle = view.findViewById(R.id.textHeader);

        RelativeLayout backBtn = view.findViewById(R.id.back_to_layout);
        RelativeLayout closeNominee = view.findViewById(R.id.close_nominee);

        relationSpinner = view.findViewById(R.id.txtRelationnomi);

        cancelButton = view.findViewById(R.id.btnCancel);
         sendOtpButton = view.findViewById(R.id.btnSendOtp);

        RelativeLayout selectAccountLayout = view.findViewById(R.id.accountSelectLayout);
        accountTitleInput = view.findViewById(R.id.accountTitle);

        nomineeNameInput = view.findViewById(R.id.txtNomineeName);
        nomineeAddressInput = view.findViewById(R.id.txtNomineeAddress);

        relationLayout = view.findViewById(R.id.relationLayout);

        nomineeMobileInput = view.findViewById(R.id.txtNomineeMobile);

        guardianNameInput = view.findViewById(R.id.txtGuardianName);
        guardianAddressInput = view.findViewById(R.id.txtGuardianAddress);
        guardianMobileInput = view.findViewById(R.id.txtGuardianMobileNumber);


        dobView = view.findViewById(R.id.dobDate);

        accountRow = view.findViewById(R.id.accountRow);

        accountTitleView = view.findViewById(R.id.iceAccountHolderName);
        branchView = view.findViewById(R.id.accountBranch);

        nomineeNameView = view.findViewById(R.id.iceNomineeName);
        dobDisplayView = view.findViewById(R.id.iceGuardianName);
        nomineeAddressView = view.findViewById(R.id.textAddressNominee);
        relationView = view.findViewById(R.id.iceNomineeRelatship);
        nomineeMobileView = view.findViewById(R.id.iceNomineeMobileNumber);
        guardianNameView = view.findViewById(R.id.textAddressGuardian);

        guardianAddressView = view.findViewById(R.id.iceGuardianNumber);
        guardianMobileView = view.findViewById(R.id.iceNomineeNumber);

        resendContainer = view.findViewById(R.id.resend_otp_layout);

        TextView resendBtn = view.findViewById(R.id.resendBtnText);

        maskedAccountView = view.findViewById(R.id.maskedAccountTextViewnomi);

        // OTP Layout components
        otpLayout = view.findViewById(R.id.otpLayout);
        otpSubmitButton = view.findViewById(R.id.btnOTPSubmit);
        Button otpCancelButton = view.findViewById(R.id.btnOTPCancel);
         otpInput = view.findViewById(R.id.etEnterOTP);

         nomineeDetailsLayout=view.findViewById(R.id.nomineeDetailsLayout);


        // Initialize RadioButtons
         primaryRadio = view.findViewById(R.id.primaryRadio);
         secondaryRadio = view.findViewById(R.id.secondaryRadio);

         nabardLayout = view.findViewById(R.id.nomineeNABARDLayout);
         Button closeButton = view.findViewById(R.id.btnClose);
         snackbarContainer = view.findViewById(R.id.snackbarContainer);
         otpTimerView=view.findViewById(R.id.otpTimerView);

         hidePasswordIcon=view.findViewById(R.id.hidePasswordIcon);
         showPasswordIcon=view.findViewById(R.id.showPasswordIcon);


        minorSpinner = view.findViewById(R.id.minorSpinner);
        printSpinner = view.findViewById(R.id.printSpinner);

        guardianLayout=view.findViewById(R.id.guardianLayout);
        guardianTable=view.findViewById(R.id.guardianTable);








        uiHelper.setButtonColor(submitButton, themeColor);
        uiHelper.setStatusBarColor2(appContext, themeColor);

        headerLayoutRel.setBackgroundColor(Color.parseColor(themeColor));



        Log.i("RR", "CbsRegion**" + cbsRegion);


        if (cbsRegion.equalsIgnoreCase("NABARD")) {

            accountRow.setVisibility(View.VISIBLE);
            nabardLayout.setVisibility(View.VISIBLE);
        }

        // Maps the Yes or No label back to the "1"/"0" flag. The guardian section is shown only
        // for "1".
        minorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                minorFlag = parent.getItemAtPosition(position).toString();


                if (minorFlag.equalsIgnoreCase("Yes")) {
                    minorFlag = "1";
                    guardianLayout.setVisibility(View.VISIBLE);
                } else {
                    minorFlag = "0";

                    guardianLayout.setVisibility(View.GONE);

                    // Choosing No clears the date of birth and all guardian inputs, including
                    // values that a fetch had just filled in.
                    dobView.setText("");
                    guardianNameInput.setText("");
                    guardianAddressInput.setText("");
                    guardianMobileInput.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        printSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same label-to-code mapping for the print choice: "Yes" becomes "Y" and anything
                // else becomes "N".
                printOption = parent.getItemAtPosition(position).toString();


                if (printOption.equalsIgnoreCase("Yes")) {
                    printOption = "Y";

                } else {
                    printOption = "N";


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label exactly as shown, including "Select", which
                // validateSpinnerSelection then treats as no choice.
                relation = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });




        headerTitle.setText(getString(R.string.nominee_title));


        hidePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);

        dobView.setOnClickListener(this);

        backBtn.setOnClickListener(this);
        selectAccountLayout.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        resendBtn.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        sendOtpButton.setOnClickListener(this);


        closeNominee.setOnClickListener(this);


        otpCancelButton.setOnClickListener(this);
        otpSubmitButton.setOnClickListener(this);


        uiHelper.setButtonColor(sendOtpButton, themeColor);

        uiHelper.setButtonColor(otpSubmitButton, themeColor);
        resendBtn.setTextColor(Color.parseColor(themeColor));

        // Only when a stored value exists is it decrypted into accountNumber and shown masked.
        // Otherwise accountNumber stays null, and requestOtp later sends null as the mobile
        // number.
        if (AppPreferences.getMobileNo(appContext) != null && !AppPreferences.getMobileNo(appContext).isEmpty()) {

            try {
                String accountNoDecoded = AppPreferences.getMobileNo(appContext);
                String androidId4 = AppPreferences.getAndroidId(appContext);
                CryptoUtils.identity(androidId4, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                accountNoDecoded = cryptoUtils.decryptPayload(accountNoDecoded, androidId4);
                accountNumber = accountNoDecoded;
            }catch (Exception e){}

            // Show the masked number
            showMaskedAccount();


        }


        // Runs after the masked number is shown, because loadAccounts re-encrypts and overwrites
        // the stored mobile number and token from the saved account-list JSON.
        loadAccounts();


        return view;


    }
    @Override
    public void onDestroy() {
        // Cancelling the timer stops a later onFinish from touching views that belong to a
        // destroyed fragment.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        // Unregisters through getActivity(), whose application context matches the one used for
        // registration in onCreateView.
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();

    }


    /**
     * Parses a ddMMyyyy string and returns true when at least 18 whole years lie between that date
     * and today, using Period so birthdays are honoured to the day. An unparsable string returns
     * false, which makes validateNominee demand guardian details.
     */
    public boolean isAdult(String dobDigits) {
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");

        try {
            // Parse the DOB string into a Date object
            Date birthDate = sdf.parse(dobDigits);

            Calendar birthCal = Calendar.getInstance();
            birthCal.setTime(birthDate);

            // Calendar months are zero-based while LocalDate months start at one, hence the +1.
            // For example, a Calendar month of 2 becomes LocalDate month 3.
            LocalDate birthDateLocal = LocalDate.of(birthCal.get(Calendar.YEAR),
                    birthCal.get(Calendar.MONTH) + 1,
                    birthCal.get(Calendar.DAY_OF_MONTH));

            // Get the current date in LocalDate format
            LocalDate currentDate = LocalDate.now();

            // Calculate the period between birthDate and currentDate
            Period age = Period.between(birthDateLocal, currentDate);

            // Check if the age is 18 or older
            return age.getYears() >= 18; // returns true if adult, false if minor
        } catch (ParseException e) {
            e.printStackTrace();
            return false; // an unparsable date does not count as adult
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click by view id. Each branch either changes panels, opens a dialog, or
        // starts one of the validation and network flows.
        int id = view.getId();


        if (id == R.id.back_to_layout) {
            handleBack();
        } else if (id == R.id.close_nominee) {
            getActivity().finish();
        } else if (id == R.id.accountSelectLayout) {
            // Opens the account picker over allAccounts, with selectedIndex marking the current
            // choice. The choice arrives in accountSelectListener.
            DialogHelper.showLayoutListDialog(allAccounts, appContext, R.layout.spinner_nominee, accountSelectListener, selectedIndex);
        } else if (id == R.id.dobDate) {
            showDatePicker("NomineeDate");
        } else if (id == R.id.btnSend) {
            validateNominee();
        } else if (id == R.id.btnCancel) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == R.id.btnSendOtp) {
            requestOtp();
        } else if (id == R.id.btnOTPSubmit) {
            submitNomination();
        } else if (id == R.id.resendBtnText) {
            // Hides the resend link before asking again, so repeated taps cannot queue several OTP
            // requests from this control.
            resendContainer.setVisibility(View.GONE);
            requestOtp();
        } else if (id == R.id.hidePasswordIcon) {
            showPasswordIcon.setVisibility(View.VISIBLE);
            hidePasswordIcon.setVisibility(View.GONE);
            // The two icons swap visibility, and the input type switches between a masked and a
            // visible numeric password.
            otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        } else if (id == R.id.showPasswordIcon) {
            showPasswordIcon.setVisibility(View.GONE);
            hidePasswordIcon.setVisibility(View.VISIBLE);
            otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        }


    }

    /**
     * Stops any running OTP countdown and hides the keyboard. From the review panel it returns to
     * the editable form and re-enables Send. From the form it leaves the screen.
     */
    private void handleBack() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        uiHelper.hideKeyboard(appContext);

        if (flowState.equalsIgnoreCase("second")) {
            flowState = "first";
            confirmLayout.setVisibility(View.GONE);

            formLayout.setVisibility(View.VISIBLE);
            submitButton.setEnabled(true);

        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }



    /**
     * Copies the trimmed inputs into the fields used by submitNomination and mirrors them onto the
     * review panel. This capture is why submission must follow confirmation: submitNomination
     * reads nomineeAddress, which stays null until this runs.
     */
    private void showConfirmation() {

        nomineeName = nomineeNameInput.getText().toString().trim();

        nomineeAddress = nomineeAddressInput.getText().toString().trim();
        nomineeMobile = nomineeMobileInput.getText().toString().trim();
        dobEntered = dobView.getText().toString().trim();


        guardianName = guardianNameInput.getText().toString().trim();
        guardianAddress = guardianAddressInput.getText().toString().trim();
        guardianMobile = guardianMobileInput.getText().toString().trim();

        Log.i("RR", "strGaurdianMobile-" + minorFlag);

        accountTitleView.setText(accountTitle);
        branchView.setText(branchName);

        // The guardian rows are reviewed only when the nominee is flagged minor. Their captured
        // values are still sent either way.
        if (minorFlag.equalsIgnoreCase("1")) {
            guardianTable.setVisibility(View.VISIBLE);
        } else {
            guardianTable.setVisibility(View.GONE);
        }

        nomineeNameView.setText(nomineeName);
        nomineeAddressView.setText(nomineeAddress);
        nomineeMobileView.setText(nomineeMobile);

        dobDisplayView.setText(dobEntered);

        relationView.setText(relation);

        guardianNameView.setText(guardianName);
        guardianAddressView.setText(guardianAddress);
        guardianMobileView.setText(guardianMobile);

        // Show confirmation layout and hide form
        confirmLayout.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.GONE);

        // Marks the review step, so that back returns to the form instead of leaving the screen.
        flowState = "second";
    }


    /**
     * Opens a date picker that starts at today and cannot go past today, then writes the chosen
     * date into dobText, dobDigits and the date field. The action argument is not read.
     */
    private void showDatePicker(String action) {


        Calendar calender = Calendar.getInstance();
        int year = calender.get(Calendar.YEAR);
        int month = calender.get(Calendar.MONTH);
        int day = calender.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog pd = new DatePickerDialog(appContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int date) {
                // DatePicker months are zero-based, so one is added before formatting.
                month = month + 1;


                String mnth;

                // Values from 1 to 9 get a leading zero to keep the ddMMyyyy layout fixed-width,
                // which isAdult's parser and the server format rely on. For example, day 5 and
                // zero-based month 2 become "05" and "03".
                if (month < 10 && month > 0) {
                    mnth = "0" + month;
                } else {
                    mnth = String.valueOf(month);
                }
                String dt;
                if (date < 10 && date > 0) {
                    dt = "0" + date;
                } else {
                    dt = String.valueOf(date);
                }

                dobText = dt + "/" + mnth + "/" + year;
                dobDigits = dt + mnth + year;
                dobView.setText(dobText);
                dobView.setEnabled(true);


            }
        }, year, month, day);

        //To Set Max Date
        pd.getDatePicker().setMaxDate(System.currentTimeMillis());


        pd.show();
    }

    /**
     * The running OTP countdown, if any. It is kept so that a restart, back press or destroy can
     * cancel it.
     */
    CountDownTimer otpTimer = null;

    /**
     * Counts down only when the bank preference enables OTP timing. Otherwise the code never
     * expires on the client side.
     */
    private void startOtpTimer() {
        if (AppPreferences.getOtpTimerBank(appContext).equalsIgnoreCase("YES")) {
            // The validity is read as text and passed to CountDownTimer as milliseconds. A
            // non-numeric value would throw here.
            int timerValidity = Integer.parseInt(AppPreferences.getOtpTimerValidity(appContext));

            otpInput.setError(null);
            // Cancels any previous countdown so that a resend restarts the clock instead of
            // leaving two timers writing to the same view.
            if (otpTimer != null) {
                otpTimer.cancel();
            }

            otpTimerView.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(timerValidity, 1000) {
                @Override
                public void onTick(long millis) {
                    // Formats the remaining time as minutes and seconds within the hour. For
                    // example, 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, so "02:05".
                    String hms = "" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                    otpTimerView.setText(hms);
                }

                @Override
                public void onFinish() {
                    // On expiry the expected code becomes "1". validateOtp only compares entries
                    // of six or more characters, so no entry can match until a new code is
                    // requested.
                    expectedOtp = "1";
                    otpTimerView.setVisibility(View.GONE);

                }

            }.start();
        }
    }


    /**
     * Masks part of accountNumber for display. With at least eight characters, characters 2 to 7
     * are replaced, so "9876543210" shows "98xxxxxx10". A shorter value is replaced whole by
     * "xxxxxx".
     */
    private void showMaskedAccount() {
        String strMaskedDigits = accountNumber.length() >= 8 ? accountNumber.substring(2, 8) : accountNumber;

        // replaceAll treats the digits as a regular expression and replaces every occurrence, so
        // the same six digits appearing elsewhere in the number would also be masked.
        String strMaskedTextAcc = accountNumber.replaceAll(strMaskedDigits, "xxxxxx");

        maskedAccountView.setText(getString(R.string.account2_body, strMaskedTextAcc));

    }

    private void validateNominee() {


        // A connection status of 0 is the connected case here. Any other value shows the INTERNET
        // dialog instead.
        if (networkChecker.getConnectionStatus(appContext) == 0) {
            uiHelper.hideKeyboard(appContext);
            // Each check shows its own message and returns at the first failure, so the user fixes
            // one field at a time in the order account, name, address, relation, mobile.
            if (!InputValidator.validateNotDefaultOption(accountTitleInput, appContext)) return;
            if (!InputValidator.validateRequiredSecret(nomineeNameInput, appContext, snackbarContainer))
                return;
            if (!InputValidator.validateRequiredAmount(nomineeAddressInput, appContext, snackbarContainer))
                return;
            if (!InputValidator.validateSpinnerSelection(relation, "Nominee RelationShip", appContext, snackbarContainer))
                return;
            if (!InputValidator.validateNabardMobile(nomineeMobileInput, appContext, snackbarContainer, " Nominee Mobile Number"))
                return;


            // For a nominee flagged minor, a date of birth is required. Guardian details are then
            // demanded only if isAdult says the nominee is under 18 or the date cannot be parsed.
            if (minorFlag.equalsIgnoreCase("1")) {
                if (!InputValidator.validateToastRequired(dobView, appContext, snackbarContainer))
                    return;

                if (isAdult(dobDigits)) {

                } else {

                    if (!InputValidator.validateRequiredReference(guardianNameInput, appContext, snackbarContainer))
                        return;
                    if (!InputValidator.validateRequiredCode(guardianAddressInput, appContext, snackbarContainer))
                        return;
                    if (!InputValidator.validateMobileNumber(guardianMobileInput, appContext, snackbarContainer, " Gaurdian Mobile Number"))
                        return;
                }
            }



            // Reached only when every applicable check passed. It moves to the review panel
            // without contacting the server.
            showConfirmation();

        } else {
            // No network
            DialogHelper.showStatusDialog(
                    alertListener,
                    uiHelper,
                    themeColor,
                    appContext,
                    getString(R.string.check_net),
                    "INTERNET"
            );
        }


    }


    /**
     * Asks the server for the current nominee of the chosen account, keyed by account title and
     * customer number. The reply is handled in responseListener under the accountNomineFetch_MOB
     * status.
     */
    private void fetchNominee() {
        if (networkChecker.getConnectionStatus(appContext) == 0) {
            uiHelper.hideKeyboard(appContext);

            DialogHelper.showLoadingDialog(appContext);

            RequestParams params = new RequestParams();
            params.setAccountTitle(accountTitle);
            params.setCustomerNumber(customerNumber);

            apiTask = new ServiceRequestTask(appContext, responseListener, "https://bank.example/OnlineBank/accountNomineFetch_MOB", "accountNomineFetch_MOB", params);
            apiTask.execute();

        } else {
            // No network
            DialogHelper.showStatusDialog(
                    alertListener,
                    uiHelper,
                    themeColor,
                    appContext,
                    getString(R.string.check_net),
                    "INTERNET"
            );
        }
    }

    /**
     * Sends the nomination once the typed OTP matches. It relies on showConfirmation having
     * captured the values and on requestOtp having set expectedOtp. The reply returns to
     * responseListener.
     */
    private void submitNomination() {


        if (networkChecker.getConnectionStatus(appContext) == 0) {

            // After three mismatches no further code is checked. The OTP dialog is shown instead
            // and, once dismissed, pops the fragment.
            if (otpAttempts >= 3) {
                DialogHelper.showStatusDialog(
                        alertListener,
                        uiHelper,
                        themeColor,
                        appContext,
                        getString(R.string.otp_reached_body),
                        "OTP"
                );
            } else {

                // The request is built only after the code matches, so a wrong entry sends nothing
                // and leaves the panel open for another try.
                if (!validateOtp()) return;

                uiHelper.hideKeyboard(appContext);

                DialogHelper.showLoadingDialog(appContext);

                RequestParams params = new RequestParams();
                params.setCustomerNumber(customerNumber);
                params.setAccountTitle(accountTitle);
                params.setNomineeName(nomineeName);
                params.setNomineeMobile(nomineeMobile);
                params.setDateOfBirth(dobDigits);
                params.setGuardianName(guardianName);
                params.setGuardianMobile(guardianMobile);
                params.setMinorFlag(minorFlag);
                params.setRelation(relation);
                params.setPrintOption(printOption);
                // If neither radio is checked, no action type is set on the request.
                if (primaryRadio.isChecked()) {
                    params.setActionType(relationCode);
                } else if (secondaryRadio.isChecked()) {
                    params.setActionType("D");
                }

                Log.i("RR", "strNomineeAddress" + nomineeAddress);
                Log.i("RR", "strNomineeAddress" + nomineeAddress.length());

                // Address is sent in lines of up to 40 characters
                if (nomineeAddress.length() <= 40) {
                    params.setNomineeAddress1(nomineeAddress);

                } else if (nomineeAddress.length() > 40 && nomineeAddress.length() <= 80) {
                    // The address is cut into 40-character lines, with at most four. For example,
                    // 95 characters go out as 0–40, 40–80 and 80–95, and anything past 120 all
                    // lands in the fourth line.
                    params.setNomineeAddress1(nomineeAddress.substring(0, 40));

                    params.setNomineeAddress2(nomineeAddress.substring(40, nomineeAddress.length()));
                } else if (nomineeAddress.length() > 80 && nomineeAddress.length() <= 120) {
                    params.setNomineeAddress1(nomineeAddress.substring(0, 40));

                    params.setNomineeAddress2(nomineeAddress.substring(40, 80));

                    params.setNomineeAddress3(nomineeAddress.substring(80, nomineeAddress.length()));
                } else if (nomineeAddress.length() > 120) {
                    params.setNomineeAddress1(nomineeAddress.substring(0, 40));

                    params.setNomineeAddress2(nomineeAddress.substring(40, 80));

                    params.setNomineeAddress3(nomineeAddress.substring(80, 120));

                    params.setNomineeAddress4(nomineeAddress.substring(120, nomineeAddress.length()));
                }


                // Guardian address
                if (guardianAddress!=null && !guardianAddress.isEmpty()) {

                    // The guardian address uses the same 40-character lines, but only three of
                    // them. Text beyond 120 characters is dropped by the Math.min bound.
                    if (guardianAddress.length() <= 40) {
                        params.setGuardianAddress1(guardianAddress);

                    } else if (guardianAddress.length() > 40 && guardianAddress.length() <= 80) {

                        params.setGuardianAddress1(guardianAddress.substring(0, 40));

                        params.setGuardianAddress2(guardianAddress.substring(40, guardianAddress.length()));
                    } else if (guardianAddress.length() > 80) {
                        params.setGuardianAddress1(guardianAddress.substring(0, 40));

                        params.setGuardianAddress2(guardianAddress.substring(40, 80));

                        params.setGuardianAddress3(guardianAddress.substring(80, Math.min(guardianAddress.length(), 120)));
                    }
                }







                apiTask = new ServiceRequestTask(appContext, responseListener, "https://bank.example/OnlineBank/accountOnlineNomination_MOB", "accountOnlineNomination_MOB", params);
                apiTask.execute();
            }
        } else {
            DialogHelper.showStatusDialog(
                    alertListener,
                    uiHelper,
                    themeColor,
                    appContext,
                    getString(R.string.check_net),
                    "INTERNET"
            );
        }
    }

    /**
     * Rebuilds the three account lists from the account-list JSON saved in preferences. Savings
     * come first, then the open accounts whose productCode starts with "2". Any parse failure is
     * swallowed and leaves whatever was already added.
     */
    private void loadAccounts() {
        String jsonData = AppPreferences.getAccountListJson(appContext);
        savingAccounts = new ArrayList<AccountItem>();
        allAccounts = new ArrayList<AccountItem>();
        otherAccounts = new ArrayList<AccountItem>();

        try {
            JSONObject response = new JSONObject(jsonData);

            CryptoUtils cryptoUtils = new CryptoUtils();

            // Store the mobile number and token from the response through CryptoUtils
            String mobileNo = response.optString("mobileNumber");

            String androidId5 = AppPreferences.getAndroidId(appContext);

            CryptoUtils.identity(androidId5, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            // The mobile number and token from the saved JSON are encrypted with the same identity
            // priming used for decryption and written back to preferences. A missing token throws
            // here, before any account is read.
            mobileNo = cryptoUtils.encryptWithSalt(mobileNo, androidId5);
            AppPreferences.setMobileNo(appContext, mobileNo);
            String token = response.getString("token");
            String androidId6 = AppPreferences.getAndroidId(appContext);

            CryptoUtils.identity(androidId6, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            token = cryptoUtils.encryptWithSalt(token, androidId6);
            AppPreferences.setToken(appContext, token);


            // Get account arrays from response
            JSONArray allOpenAccounts = response.getJSONArray("allOpenAccounts");
            JSONArray openSavingAccounts = response.getJSONArray("openSavingAccounts");
            JSONArray openLoanAccounts = response.getJSONArray("openLoanAccounts");

            AccountItem emptyAccountItem;
            AccountItem accountItem;
            // An empty savings array still yields one placeholder item labelled with the
            // no-accounts string and a zero total, so the picker never shows an empty list.
            if (openSavingAccounts.length() > 0) {
                for (int i = 0; i < openSavingAccounts.length(); i++) {
                    accountItem = new AccountItem();

                    JSONObject rowItem = openSavingAccounts.getJSONObject(i);

                    accountItem.setAccountNumber(rowItem.getString("accountNumber").trim());
                    accountItem.setAccountDescription(rowItem.optString("accountDescription").trim());
                    accountItem.setAccountDescription(rowItem.optString("accountDescription").trim());


                    accountItem.setApprovedAmount(rowItem.getString("approvedAmount").trim());
                    accountItem.setCurrentBalance(rowItem.getString("currentBalance").trim());
                    accountItem.setAccountStatus(rowItem.getString("accountStatus").trim());
                    accountItem.setBranchCode(rowItem.getString("branchCode").trim());
                    accountItem.setProductCode(rowItem.optString("productCode"));
                    accountItem.setAccountTypeCode(rowItem.optString("accountTypeCode"));
                    accountItem.setTotalAmount(rowItem.optString("totalAmount"));
                    // The total is stored with every minus sign removed, so a negative balance
                    // appears as a positive amount.
                    accountItem.setTotalAmount(rowItem.getString("totalAmount").trim().replace("-", ""));  // amount without the minus sign
                    accountItem.setInterestRate(rowItem.optString("intRate"));
                    savingAccounts.add(accountItem);
                }
            } else {
                emptyAccountItem = new AccountItem();
                emptyAccountItem.setAccountNumber(getString(R.string.dashboard_menu_no_accounts));
                emptyAccountItem.setTotalAmount("0");
                savingAccounts.add(emptyAccountItem);
            }


            if (allOpenAccounts.length() > 0) {
                for (int i = 0; i < allOpenAccounts.length(); i++) {
                    accountItem = new AccountItem();

                    JSONObject rowItemAllAccounts = allOpenAccounts.getJSONObject(i);

                    // Only products whose code starts with "2" are kept from allOpenAccounts. The
                    // rest are skipped, even though the array was non-empty.
                    if (rowItemAllAccounts.optString("productCode").startsWith("2")) {
                        accountItem.setAccountNumber(rowItemAllAccounts.getString("accountNumber").trim());
                        accountItem.setAccountDescription(rowItemAllAccounts.optString("accountDescription").trim());
                        accountItem.setAccountDescription(rowItemAllAccounts.optString("accountDescription").trim());

                        accountItem.setApprovedAmount(rowItemAllAccounts.getString("approvedAmount").trim());
                        accountItem.setCurrentBalance(rowItemAllAccounts.getString("currentBalance").trim());
                        accountItem.setAccountStatus(rowItemAllAccounts.getString("accountStatus").trim());
                        accountItem.setBranchCode(rowItemAllAccounts.getString("branchCode").trim());
                        accountItem.setProductCode(rowItemAllAccounts.optString("productCode"));
                        accountItem.setAccountTypeCode(rowItemAllAccounts.optString("accountTypeCode"));
                        accountItem.setTotalAmount(rowItemAllAccounts.optString("totalAmount"));
                        accountItem.setTotalAmount(rowItemAllAccounts.getString("totalAmount").trim().replace("-", ""));  // amount without the minus sign
                        accountItem.setInterestRate(rowItemAllAccounts.optString("intRate"));
                        otherAccounts.add(accountItem);
                    }
                }
            } else {
                emptyAccountItem = new AccountItem();
                emptyAccountItem.setAccountNumber(getString(R.string.dashboard_menu_no_accounts));
                emptyAccountItem.setTotalAmount("0");
                otherAccounts.add(emptyAccountItem);
            }


            Log.i("RR", "openother_RDAccountlistnumber***" + otherAccounts.size());
            Log.i("RR", "saving_accountnumberlist***" + savingAccounts.size());

            // The picker order is all savings accounts followed by the filtered accounts.
            // selectedIndex refers to positions in this combined list.
            allAccounts.addAll(savingAccounts);
            allAccounts.addAll(otherAccounts);

            Log.i("RR", "***" + allAccounts.size());
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server to send a nomination OTP, disabling the Send OTP button until a reply or
     * error re-enables it. The reply is matched under sendOTP_New_MOB, which checks the customer
     * number and starts the OTP countdown.
     */
    private void requestOtp() {

        if (networkChecker.getConnectionStatus(appContext) == 0) {
            // Resets the flow before the request, so a back press while waiting leaves the screen.
            flowState = "first";
            sendOtpButton.setEnabled(false);
            uiHelper.hideKeyboard(appContext);

            RequestParams params = new RequestParams();
            params.setMobileNumber(accountNumber);
            params.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(appContext);
            params.setImeiNumber(customerId);


            // Each request carries a fresh time-based id from DateUtils.
            params.setUniqueId(DateUtils.uniqueTimeId());

            params.setRequestType("Nomination");

            apiTask = new ServiceRequestTask(appContext, responseListener, "https://bank.example/OnlineBank/sendOTP_New_MOB", "sendOTP_New_MOB", params);
            apiTask.execute();

        } else {
            //No network
            DialogHelper.showStatusDialog(
                    alertListener,
                    uiHelper,
                    themeColor,
                    appContext,
                    getString(R.string.check_net),
                    "INTERNET"
            );
        }
    }


    /**
     * Checks the typed code in three steps: it must not be empty, it must have at least six
     * characters, and it must equal expectedOtp ignoring case. Only the last failure counts toward
     * the three-attempt limit.
     */
    private boolean validateOtp() {
        String otpTyped = otpInput.getText().toString().trim();

        if (otpTyped.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.otpBlankError));
            return false;
        } else if (otpTyped.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.otpValidError));
            return false;
        } else if (!this.expectedOtp.trim().equalsIgnoreCase(otpTyped)) {
            otpAttempts++;

            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.otpIncorrectError));
            return false;
        }

        // Clears any error left on the field by an earlier failed attempt.
        otpInput.setError(null);

        return true;
    }

}
