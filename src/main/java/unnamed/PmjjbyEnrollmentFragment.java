/*
 * Runs an enrollment screen in two request rounds, with every server reply handled by one
 * callback. When the view is created, the fragment decrypts stored customer identifiers, loads the
 * saved account list into a card spinner and routes every clickable view to onClick. A register or
 * enquiry tap calls fetchUserDetails. Its reply fills the display views, shows table rows by
 * insurance provider, and fills the choice spinners with "key_value" entries. Submitting the form
 * validates it and asks for an OTP; that reply stores the expected OTP and starts a countdown. The
 * resend button then calls submitEnrollment, which checks the OTP and posts the enrollment.
 * Spinner listeners and date pickers write shared fields that the request builders read later, and
 * flowState decides what the back action does.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.altetix.cedge.cedge.R;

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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch, keyed on view id, handles every tap
 * the fragment listens for.
 */
public class PmjjbyEnrollmentFragment extends Fragment implements View.OnClickListener{

    /**
     * These hold the code part of each spinner choice, taken after the underscore, or the literal
     * "Select". Each stays null until its listener fires, so a request built before any selection
     * carries null for it.
     */
    String nomineeRelationship,stateCode,nomineeDate,mobileNumberCode,occupation,transactionDate,appointeeRelation,ifscCode,gender;
    String branchName,branchIfsc,branchCode,accountHolderName,email,firstName,lastName,middleName,insuranceProvider,dateOfBirth,mobileNumber;
    /**
     * Text values copied from the input fields only inside submitEnrollment. They start as empty
     * strings rather than null.
     */
    String pinCodeValueText="",cityValueText="",panValueText="",aadharValueText="",nomineeNameValueText="";
    private LinearLayout otpHeaderLayout,otpInputLayout;
    TableRow bankDetailsRow,nomineeRow,pensionRow,maritalRow,nomineeDetailsRow,licRow,sbiRow,genderRow,indiaFirstRow,aadharRow,nomineeRelationRow,nameRow,panRow,dobRow;
    RelativeLayout notRegisteredLayout, registeredLayout;
    private RelativeLayout otpLayout, entryLayout;
    EditText premiumInput,cityInput,pinCodeInput,panInput,aadharInput,nomineeNameInput,nomineeAddressInput,placeOfApplicationInput,guardianNameInput,addressInput,addressLine2Field,addressLine3Field,addressLine4Field;
    TextView otpCountdownView,enrollmentDateView,transactionDateView,bankingDetailsView,insuranceDetailsView,insuranceProviderView,premiumView,appointeeDateView;
    TextView fullAddressView,emailValueView,mobileValueView,nomineeRelationshipView,placeOfApplicationView,guardianNameView,nomineeDobView,nomineeAadharView,nomineeNameView,maritalStatusView,aadharNumberView,dateOfBirthValueView,pensionAmountView,panNumberView,branchNameValueView,branchIfscView,accountHolderValueView,cardNumberView,cardNameValueView,customerNumberView;
    private Button registerButton,submitButton,resendOtpButton,enquiryButton;
    Spinner stateSpinner,genderSpinner,nomineeRelationList,occupationSpinner,bankSpinner,selectionSpinner,nomineeRelationSpinner,urbanRuralSpinner;
    private TextView mobileView,emailView,nomineeDateView,dateOfBirthView,ifscView,pranView,registrationLabelView,cardNameView,accountHolderView,branchNameView,maskedMobileView;
    private CoordinatorLayout coordinatorLayout;
    private SecurityUtils themeHelper;
    private String flowState, themeColor;
    private String bankCode = "";
    private Context appContext;
    private EditText otpInput;
    /**
     * premiumAmountText starts as "0" and is overwritten with the premium input's text at submit.
     * The other strings are also read from inputs at submit, except urbanRural, which the area
     * spinner sets, and savingAccountDate, which the user-details reply sets.
     */
    private String premiumAmountText = "0",placeOfApplication = "",guardianName="",nomineeAddress = "",addressValue="",addressValue2="",addressValue3="",addressValue4="",urbanRural="",savingAccountDate="";
    private SpinnerAdapter cardSpinnerAdapter;
    /**
     * selectedCardNumber and selectedCardName come from the card spinner listener. mobileNumberKey
     * and registeredMobile are decrypted in onCreateView. appointeeDate is set by the date picker,
     * and premiumAmount by the user-details reply.
     */
    private String selectedCardNumber, selectedCardName, mobileNumberKey, registeredMobile, appointeeDate, premiumAmount;
    ImageView hidePasswordIcon,showPasswordIcon;
    /**
     * Counts OTP mismatches found by verifyOtp. submitEnrollment refuses to continue once it
     * reaches 3. Nothing in this class resets it, so the limit lasts for the life of the fragment
     * instance.
     */
    private int wrongOtpAttempts = 0;
    private NetworkChecker networkHelper;
    /**
     * Null until startOtpTimer first runs. Any running timer is cancelled before a new one starts,
     * in goBack, and in onDestroy.
     */
    CountDownTimer otpCountDownTimer = null;
    /**
     * Replaced by each of the three request methods, so it always refers to the most recent
     * request started.
     */
    private ServiceRequestTask apiTask;
    /**
     * Set by onClick to "REGISTER" or "ENQUIRY" just before fetchUserDetails, which sends it as
     * the request type.
     */
    private String requestType;
    /**
     * Filled from the userOtp field of the OTP reply. verifyOtp compares the typed code against
     * it, and the timer's onFinish overwrites it.
     */
    private String expectedOtp;
    /**
     * Registered in onCreateView for connectivity broadcasts and unregistered in onDestroy. It
     * only reacts to a loss of connection and does nothing when a connection appears.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getActiveNetworkInfo returns null when no network is active, so the null check
            // counts that case as disconnected.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (!isConnected) {
                // Uses the "INTERNET" type so that dismissListener leaves the fragment on screen
                // when this dialog closes.
                DialogHelper.showStatusDialog(dismissListener,
                        themeHelper, themeColor, appContext,
                        getString(R.string.no_internet), "INTERNET"
                );
            }
        }
    };
    /**
     * Passed to every status dialog the fragment shows. Closing any dialog whose type is not
     * "INTERNET" (SUCCESS, ALERT, ERROR, LOGOUT, OTP) pops this fragment off the back stack.
     */
    private final ErrorCallback dismissListener = new ErrorCallback() {
        @Override
        public void onError(String type) {
            // The comparison ignores case. Every type other than "INTERNET" leads to popBackStack,
            // so a failed request, a finished enrollment or the OTP limit all end the screen.
            if (!type.equalsIgnoreCase("INTERNET")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        // The context is kept before super.onAttach, and every helper call, preference read and
        // dialog in this class uses it instead of getActivity().
        this.appContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pmjjby_enrollment, container, false);
        // Helpers are created here, so any method that uses them must run after onCreateView.
        networkHelper = new NetworkChecker();
        themeHelper = new SecurityUtils();
        // Starting in "first" makes goBack pop the fragment until fetchUserDetails moves the flow
        // to "second".
        flowState = "first";
        AppPreferences.getHeaderDark(appContext);
        themeColor = AppPreferences.getHeaderLight(appContext);
        // One CryptoUtils instance serves every decrypt below, including the account list further
        // down.
        CryptoUtils cryptoUtils = new CryptoUtils();

        // Stored values are decrypted with the device-bound key
        try {
            String encryptedPremiumKey = AppPreferences.getBankId(appContext);
            String storedPremiumSalt = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(storedPremiumSalt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            cryptoUtils.decryptPayload(encryptedPremiumKey, storedPremiumSalt);

            // Each block follows the same order: read the ciphertext from preferences, use the
            // Android id as salt, call CryptoUtils.identity with that salt and a key built from
            // the app signature hash, then decryptPayload. mobileNumberCode is later sent with the
            // OTP request.
            String encryptedMobileNumberCode = AppPreferences.getMobileImei(appContext);
            String storedMobileNumberCodeSalt = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(storedMobileNumberCodeSalt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            mobileNumberCode = cryptoUtils.decryptPayload(encryptedMobileNumberCode, storedMobileNumberCodeSalt);

            // mobileNumberKey is used as the customer number or id in every request. It must also
            // equal the bankCustomerNumber in the OTP reply for the OTP to be accepted.
            String encryptedMobileNumberKey = AppPreferences.getCifNumber(appContext);
            String storedMobileNumberKeySalt = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(storedMobileNumberKeySalt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            mobileNumberKey = cryptoUtils.decryptPayload(encryptedMobileNumberKey, storedMobileNumberKeySalt);

            String encryptedMobileNumber1Key = AppPreferences.getToken(appContext);
            String storedMobileNumber1Salt = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(storedMobileNumber1Salt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            cryptoUtils.decryptPayload(encryptedMobileNumber1Key, storedMobileNumber1Salt);

            // registeredMobile feeds maskMobileNumber below and is sent as the mobile number in
            // the OTP request.
            String encryptedRegisteredMobile = AppPreferences.getMobileNo(appContext);
            String storedRegisteredMobileSalt = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(storedRegisteredMobileSalt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            registeredMobile = cryptoUtils.decryptPayload(encryptedRegisteredMobile, storedRegisteredMobileSalt);
        } catch (Exception e) {
        }

        // Paired with the unregister in onDestroy. The receiver stays active for as long as the
        // fragment exists, not only while it is visible.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(networkReceiver, filter);

        // Binds fields to layout views. Several lookups use literal resource ids rather than R.id
        // constants, and onClick matches two of them by the same literal numbers.
        registerButton = view.findViewById(R.id.btn);
        RelativeLayout rl = view.findViewById(R.id.close_layout);
        RelativeLayout hdrRtl = view.findViewById(R.id.hdrRl);
        TextView txtHead = view.findViewById(R.id.txtHead);
        RelativeLayout goBackButton = view.findViewById(R.id.gobacklayout);
        otpLayout = view.findViewById(R.id.unreg_lyt);
        entryLayout = view.findViewById(R.id.unreg_lyt1);
        submitButton = view.findViewById(R.id.btnSubmit);
        registrationLabelView = view.findViewById(R.id.tv_registration);
        pranView = view.findViewById(2131364082);
        otpHeaderLayout = view.findViewById(R.id.headerLayout);
        TextView sendOtpText = view.findViewById(R.id.txt_register);
        maskedMobileView = view.findViewById(R.id.txt_timer);
        otpInputLayout = view.findViewById(R.id.otp_Layout2);
        resendOtpButton = view.findViewById(R.id.btn_resend);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        otpInput = view.findViewById(R.id.edt_otp);
        hidePasswordIcon = view.findViewById(R.id.showPasswordEye);
        showPasswordIcon = view.findViewById(R.id.hidePasswordEye);
        otpCountdownView = view.findViewById(R.id.otp_countdown);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        Spinner cardSpinner = view.findViewById(2131363607);
        emailView = view.findViewById(R.id.tv_customer_number);
        mobileView = view.findViewById(R.id.five);
        nomineeDateView = view.findViewById(R.id.after_signin);
        premiumInput = view.findViewById(R.id.edt_premium);
        dateOfBirthView = view.findViewById(2131363877);
        ifscView = view.findViewById(R.id.two);
        cardNameView = view.findViewById(2131363895);
        accountHolderView = view.findViewById(2131363897);
        TableRow tableRow10 = view.findViewById(R.id.tableRow10);
        TableRow rblic = view.findViewById(R.id.tableRow6);
        stateSpinner = view.findViewById(R.id.sp_nominee_relation2);
        genderSpinner = view.findViewById(R.id.sp_gender);
        selectionSpinner = view.findViewById(R.id.sp_selection);
        nomineeRelationList = view.findViewById(2131363633);
        pensionRow = view.findViewById(R.id.tableRow11);
        branchNameView = view.findViewById(2131364011);
        cityInput = view.findViewById(R.id.edt_city);
        pinCodeInput = view.findViewById(R.id.edt_pinCode);
        registeredLayout = view.findViewById(R.id.unreg_lyt_2);
        notRegisteredLayout = view.findViewById(R.id.unreg_lyt_1);
        panInput = view.findViewById(R.id.edt_pan);
        aadharInput = view.findViewById(R.id.edt_aadhar);
        enrollmentDateView = view.findViewById(R.id.seven);
        TextView pranNumberView = view.findViewById(R.id.eight);
        transactionDateView = view.findViewById(2131364354);
        bankingDetailsView = view.findViewById(R.id.nine);
        insuranceDetailsView = view.findViewById(2131364148);
        insuranceProviderView = view.findViewById(2131364357);
        premiumView = view.findViewById(2131364279);
        appointeeDateView = view.findViewById(2131363930);
        nomineeRow = view.findViewById(R.id.tableRow1);
        maritalRow = view.findViewById(R.id.tableRow3);
        nomineeDetailsRow = view.findViewById(R.id.tableRow13);
        TableRow tableRow14 = view.findViewById(R.id.tableRow14);
        TableRow licDetaillayout = view.findViewById(2131363814);
        licRow = view.findViewById(2131363784);
        sbiRow = view.findViewById(R.id.tableRow9);
        genderRow = view.findViewById(R.id.tableRow9_1);
        TableRow rbbank = view.findViewById(2131363770);
        bankDetailsRow = view.findViewById(R.id.tableRow11A);
        indiaFirstRow = view.findViewById(R.id.tableRow3A);
        aadharRow = view.findViewById(R.id.tableRow13B);
        TableRow tableRow12 = view.findViewById(R.id.tableRow12);
        nomineeRelationRow = view.findViewById(R.id.tableRow10A);
        nameRow = view.findViewById(R.id.tableRow13A);
        panRow = view.findViewById(R.id.tableRow13C);
        dobRow = view.findViewById(R.id.tableRow13D);
        TableRow tableRow11C = view.findViewById(R.id.tableRow11C);
        nomineeAddressInput = view.findViewById(2131362377);
        occupationSpinner = view.findViewById(2131363635);
        enquiryButton = view.findViewById(R.id.btn_enq);
        EditText pinCodeInputTwo = view.findViewById(R.id.edt_pincodeo);
        placeOfApplicationInput = view.findViewById(2131362289);
        guardianNameInput = view.findViewById(2131362288);
        addressInput = view.findViewById(2131362279);
        addressLine2Field = view.findViewById(2131362280);
        addressLine3Field = view.findViewById(2131362281);
        addressLine4Field = view.findViewById(2131362282);
        bankSpinner = view.findViewById(R.id.sp_bank);
        selectionSpinner = view.findViewById(R.id.sp_selection);
        nomineeRelationSpinner = view.findViewById(R.id.sp_nominee_relation);
        bankDetailsRow = view.findViewById(R.id.tableRow11A);
        urbanRuralSpinner = view.findViewById(R.id.sp_area);
        nomineeNameInput = view.findViewById(2131362379);
        mobileValueView = view.findViewById(2131364205);
        emailValueView = view.findViewById(2131364110);
        cardNumberView = view.findViewById(2131364083);
        cardNameValueView = view.findViewById(2131363896);
        customerNumberView = view.findViewById(2131364030);
        accountHolderValueView = view.findViewById(2131363898);
        branchIfscView = view.findViewById(2131364016);
        branchNameValueView = view.findViewById(2131364012);
        dateOfBirthValueView = view.findViewById(2131363878);
        pensionAmountView = view.findViewById(2131364268);
        panNumberView = view.findViewById(2131364256);
        aadharNumberView = view.findViewById(2131363888);
        maritalStatusView = view.findViewById(2131364182);
        nomineeNameView = view.findViewById(2131364237);
        nomineeAadharView = view.findViewById(2131364231);
        nomineeDobView = view.findViewById(2131364233);
        nomineeRelationshipView = view.findViewById(2131364236);
        fullAddressView = view.findViewById(2131363920);
        final LinearLayout linearLayout = view.findViewById(R.id.top_layout);
        DateUtils.setCategory("others");

        // Every listener below is this fragment, so onClick's switch must list any new clickable
        // id.
        enquiryButton.setOnClickListener(this);
        appointeeDateView.setOnClickListener(this);
        nomineeDateView.setOnClickListener(this);
        transactionDateView.setOnClickListener(this);
        hidePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        rl.setOnClickListener(this);
        goBackButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        txtHead.setText(getString(R.string.pmjjbyEnrollmentText));
        resendOtpButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sendOtpText.setOnClickListener(this);
        // Color.parseColor throws IllegalArgumentException if themeColor is not a valid colour
        // string, which would stop view creation.
        themeHelper.setButtonColor(registerButton, themeColor);
        themeHelper.setButtonColor(submitButton, themeColor);
        themeHelper.setButtonColor(resendOtpButton, themeColor);
        sendOtpText.setTextColor(Color.parseColor(themeColor));
        themeHelper.setStatusBarColor2(appContext, themeColor);
        hdrRtl.setBackgroundColor(Color.parseColor(themeColor));
        Gson gson = new Gson();
        // The saved account list is stored encrypted and goes through the same salt and key steps
        // as the identifiers above.
        String encryptedData = AppPreferences.getSavingAccountListJson(appContext);

        try {
            String salt = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(salt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));

            String decryptedData = cryptoUtils.decryptPayload(encryptedData, salt);
            // A null or empty decrypt result shows a toast and leaves the card spinner with no
            // adapter. In that case the card listener never fires and selectedCardNumber stays
            // null.
            if (decryptedData != null && !decryptedData.isEmpty()) {
                // Gson needs the TypeToken to build a typed list; the cast to ArrayList holds
                // because Gson builds List targets as ArrayList by default.
                List<AccountItem> accountItems = gson.fromJson(decryptedData, new TypeToken<List<AccountItem>>() {}.getType());
                cardSpinnerAdapter = new DropDownItemAdapter(appContext, R.id.tvSpinner, (ArrayList<AccountItem>) accountItems, "ATMCARD");
                cardSpinner.setAdapter(cardSpinnerAdapter);
            } else {
                Toast.makeText(appContext, getString(R.string.no_data_response), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
        }

        // Each choice spinner below works the same way. The entries are "key_value" strings built
        // in apiCallback, and the listener keeps the text after the first underscore. For example,
        // an item "A_01" stores "01", while "Select" is stored unchanged. An item with no
        // underscore would throw ArrayIndexOutOfBoundsException from the [1] index. If the key
        // itself contains an underscore, only the second piece of the key is kept.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                stateCode = parent.getItemAtPosition(position).toString();
                if (!stateCode.equalsIgnoreCase("Select")) {
                    stateCode = stateCode.split("_")[1];
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the nominee relationship code. validateAndSendOtp checks it and submitEnrollment
        // sends it.
        nomineeRelationList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nomineeRelationship = parent.getItemAtPosition(position).toString();
                if (!nomineeRelationship.equalsIgnoreCase("Select")) {
                    nomineeRelationship = nomineeRelationship.split("_")[1];
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Fills appointeeRelation from a spinner that shares its item list with the nominee
        // relation spinner. submitEnrollment sends it as the appointee relationship.
        nomineeRelationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                appointeeRelation = parent.getItemAtPosition(position).toString();
                if (!appointeeRelation.equalsIgnoreCase("Select")) {
                    appointeeRelation = appointeeRelation.split("_")[1];
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Stores the gender code that validateAndSendOtp checks first and submitEnrollment sends.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gender = parent.getItemAtPosition(position).toString();
                if (!gender.equalsIgnoreCase("Select")) {
                    gender = gender.split("_")[1];
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the occupation code that validateAndSendOtp checks and submitEnrollment sends.
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                occupation = parent.getItemAtPosition(position).toString();
                if (!occupation.equalsIgnoreCase("Select")) {
                    occupation = occupation.split("_")[1];
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the urban or rural code, sent as the area type at submit. It starts as "" rather
        // than null.
        urbanRuralSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                urbanRural = parent.getItemAtPosition(position).toString();
                if (!urbanRural.equalsIgnoreCase("Select")) {
                    urbanRural = urbanRural.split("_")[1];
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // bankCode starts as "", so the enrollment request carries an empty code if this spinner
        // never fires. Its items come from the selection list, not from a bank list.
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bankCode = parent.getItemAtPosition(position).toString();
                if (!bankCode.equalsIgnoreCase("Select")) {
                    bankCode = bankCode.split("_")[1];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Must run after the decryption block, since it reads registeredMobile.
        maskMobileNumber();
        // Casts the adapter's item to AccountItem. The stored number and name are shown and sent
        // by fetchUserDetails and sent again as account fields by submitEnrollment.
        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountItem accountItem = (AccountItem) cardSpinnerAdapter.getItem(position);
                selectedCardNumber = accountItem.getAccountNumber();
                selectedCardName = accountItem.getAccountName();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after the fragment is
        // gone.
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        // Balances the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * One callback serves all three requests. onSuccess first looks at the start of the reply for
     * a status word, and only when none is found parses JSON according to the type string given at
     * request time.
     */
    ResponseCallback2 apiCallback = new ResponseCallback2() {
        @Override
        public void onError(String errorMessage) {
            // Closes the loading dialog before showing the error. Because the type is "ERROR",
            // dismissing the dialog pops the fragment.
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(dismissListener,
                    themeHelper, themeColor, appContext,
                    errorMessage, "ERROR"
            );
        }

        @Override
        public void onSuccess(String response, String type) {
            // Splits once at the first space. For example, "ALERT: bad data" gives ["ALERT:", "bad
            // data"]. With no space, the array holds only the whole reply, and that is what the
            // ALERT branch shows.
            String[] separated = response.split(" ", 2);
            DialogHelper.dismissBackgroundDialog();
            // Re-enables the buttons that fetchUserDetails and validateAndSendOtp disable,
            // whatever the reply was.
            registerButton.setEnabled(true);
            resendOtpButton.setEnabled(true);
            submitButton.setEnabled(true);

            // Looks only at the first seven characters, or the whole reply if shorter; the
            // five-character branch gives the same result as the min call. For example, "SUCCESS:
            // done" gives "SUCCESS", while a JSON reply such as '{"customerDetails"' gives
            // '{"custo' and matches no status word. An empty reply stays "" and goes to the JSON
            // branches, where parsing fails.
            String statusSubstring = response;
            if (response.length() > 0) {
                if (response.length() == 5) {
                    statusSubstring = response.substring(0, 5);
                } else {
                    statusSubstring = response.substring(0, Math.min(7, response.length()));
                }
            }

            // Matching ignores case and checks success, then alert, then error, so the first word
            // found wins. A success reply shows the full reply text.
            if (statusSubstring.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogHelper.showStatusDialog(dismissListener,
                        themeHelper, themeColor, appContext,
                        response, "SUCCESS"
                );
            } else if (statusSubstring.toLowerCase().contains("ALERT".toLowerCase())) {
                DialogHelper.showStatusDialog(dismissListener,
                        themeHelper, themeColor, appContext,
                        separated[separated.length - 1].replace(":", ""), "ALERT"
                );
            } else if (statusSubstring.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(dismissListener,
                        themeHelper, themeColor, appContext,
                        response, "ERROR"
                );
            } else {

                // Both customerDetails and apyEnrolDTO are required. getJSONObject throws if
                // either is missing, which skips the whole block before any view changes.
                if (type.equalsIgnoreCase("getPMJJBYUserDetails")) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        JSONObject jsonObject= jsonObject1.getJSONObject("customerDetails");
                        JSONObject jsonObject2= jsonObject1.getJSONObject("apyEnrolDTO");
                        otpLayout.setVisibility(View.VISIBLE);
                        entryLayout.setVisibility(View.GONE);
                        // These fields keep the customer details for submitEnrollment. optString
                        // returns an empty string for any absent key, so missing values become ""
                        // rather than null.
                        branchName = jsonObject.optString("branch_name");
                        branchIfsc = jsonObject.optString("branchIFSC");
                        branchCode = jsonObject.optString("branchCode");
                        accountHolderName = jsonObject.optString("accountHolderName");
                        email = jsonObject.optString("email");
                        firstName = jsonObject.optString("firstName");
                        lastName = jsonObject.optString("lastName");
                        middleName = jsonObject.optString("middleName");
                        savingAccountDate = jsonObject.optString("savingAccountDate");
                        // The provider name comes from the "PMJJBY" key. If it is absent it
                        // becomes "", none of the provider checks match, and only the four base
                        // rows are shown.
                        insuranceProvider = jsonObject.optString("PMJJBY");
                        dateOfBirth = jsonObject.optString("dateOfBirth");
                        mobileNumber = jsonObject.optString("mobileNumber");
                        mobileView.setText(mobileNumber);
                        emailView.setText(email);
                        accountHolderView.setText(accountHolderName);
                        ifscView.setText(branchIfsc);
                        dateOfBirthView.setText(dateOfBirth);
                        branchNameView.setText(branchName);
                        insuranceDetailsView.setText("Insurance Details for " + insuranceProvider + "- PMJJBY");
                        insuranceProviderView.setText(insuranceProvider);
                        premiumAmount = jsonObject.optString("premimumAmount");
                        premiumView.setText(premiumAmount);
                        enrollmentDateView.setText(savingAccountDate);
                        bankingDetailsView.setText("Banking Details (" + insuranceProvider + "- PMJJBY Payment By Voucher)");

                        // Shows rows by provider. The four base rows are always shown. SBI and
                        // IndiaFirst add five more. IndiaFirst adds four beyond those, including
                        // the gender row that the shared branch first hides. LIC adds its own row.
                        // Apart from the gender row, nothing here hides a row, so rows shown by an
                        // earlier reply stay shown.
                        nameRow.setVisibility(View.VISIBLE);
                        panRow.setVisibility(View.VISIBLE);
                        dobRow.setVisibility(View.VISIBLE);
                        bankDetailsRow.setVisibility(View.VISIBLE);
                        if (insuranceProvider.equalsIgnoreCase("SBI") || insuranceProvider.equalsIgnoreCase("IndiaFirst")) {
                            genderRow.setVisibility(View.GONE);
                            sbiRow.setVisibility(View.VISIBLE);
                            nomineeDetailsRow.setVisibility(View.VISIBLE);
                            aadharRow.setVisibility(View.VISIBLE);
                            nomineeRelationRow.setVisibility(View.VISIBLE);
                            pensionRow.setVisibility(View.VISIBLE);
                            if (insuranceProvider.equalsIgnoreCase("IndiaFirst")) {
                                indiaFirstRow.setVisibility(View.VISIBLE);
                                genderRow.setVisibility(View.VISIBLE);
                                nomineeRow.setVisibility(View.VISIBLE);
                                maritalRow.setVisibility(View.VISIBLE);
                            }
                        }

                        if (insuranceProvider.equalsIgnoreCase("LIC")) {
                            licRow.setVisibility(View.VISIBLE);
                        }

                        // Every list object is required. A missing one throws into the silent
                        // catch after the row visibility above has already been applied, leaving
                        // the spinners unfilled.
                        JSONObject nomineeRelationsJson = jsonObject1.getJSONObject("nomineeRelationList");
                        JSONObject statesJson = jsonObject1.getJSONObject("stateList");
                        JSONObject occupationsJson = jsonObject1.getJSONObject("occupationList");
                        JSONObject gendersJson = jsonObject1.getJSONObject("genderList");
                        JSONObject selectionsJson = jsonObject1.getJSONObject("selectionList");
                        JSONObject urbanRuralJson = jsonObject1.getJSONObject("urbankruralList");
                        jsonObject1.getJSONObject("selectionListFull");
                        Log.i("RR","jsonObject1.getString"+jsonObject1.getString("apyStatus"));
                        // The status comparison ignores case. "NOT REGISTERED" shows the
                        // not-registered panel together with the OTP layout. Any other value shows
                        // the registered summary panel and hides both the OTP and entry layouts.
                        if(jsonObject1.getString("apyStatus").equalsIgnoreCase("NOT REGISTERED")){
                            notRegisteredLayout.setVisibility(View.VISIBLE);
                            registeredLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            entryLayout.setVisibility(View.GONE);
                        }else {
                            Log.i("RR","ELSEEEE.getString"+jsonObject1.getString("apyStatus"));
                            notRegisteredLayout.setVisibility(View.GONE);
                            registeredLayout.setVisibility(View.VISIBLE);
                            otpLayout.setVisibility(View.GONE);
                            entryLayout.setVisibility(View.GONE);
                        }

                        // Turns each map entry into "key_value", sorts the strings and puts
                        // "Select" first. For example, {"02":"B","01":"A"} becomes
                        // ["Select","01_A","02_B"]. Sorting compares the whole string, so keys
                        // decide the order.
                        Map<String, String> myMap = new Gson().fromJson(nomineeRelationsJson.toString(), HashMap.class);
                        List<String> sortedStrings = new ArrayList<>();
                        for (Map.Entry<String, String> entry : myMap.entrySet()) {
                            sortedStrings.add(entry.getKey() + "_" + entry.getValue());
                        }
                        Collections.sort(sortedStrings);
                        ArrayList<String> list = new ArrayList<>();
                        list.add("Select");
                        list.addAll(sortedStrings);
                        StringSpinnerAdapter adapter = new StringSpinnerAdapter(appContext, R.id.tvSpinner, list);
                        nomineeRelationList.setAdapter(adapter);

                        // The appointee relation spinner gets a second adapter over the same list
                        // instance, so both spinners offer identical choices.
                        StringSpinnerAdapter adapter2 = new StringSpinnerAdapter(appContext, R.id.tvSpinner, list);
                        nomineeRelationSpinner.setAdapter(adapter2);
                        List<String> sortedStates = new ArrayList<>();
                        Map<String, String> stateMap = new Gson().fromJson(statesJson.toString(), HashMap.class);
                        for (Map.Entry<String, String> entry : stateMap.entrySet()) {
                            sortedStates.add(entry.getKey() + "_" + entry.getValue());
                        }
                        Collections.sort(sortedStates);
                        ArrayList<String> stateList = new ArrayList<>();
                        stateList.add("Select");
                        stateList.addAll(sortedStates);
                        StringSpinnerAdapter stateAdapter = new StringSpinnerAdapter(appContext, R.id.tvSpinner, stateList);
                        stateSpinner.setAdapter(stateAdapter);


                        // Occupation, gender, area and selection entries are not sorted, so they
                        // appear in HashMap iteration order, which is unspecified. Only "Select"
                        // has a fixed place, at the top.
                        ArrayList<String> occupationList = new ArrayList<>();
                        occupationList.add("Select");
                        Map<String, String> occupationMap = new Gson().fromJson(occupationsJson.toString(), HashMap.class);
                        for (Map.Entry<String, String> entry : occupationMap.entrySet()) {
                            occupationList.add(entry.getKey() + "_" + entry.getValue());
                        }
                        StringSpinnerAdapter occupationAdapter = new StringSpinnerAdapter(appContext, R.id.tvSpinner, occupationList);
                        occupationSpinner.setAdapter(occupationAdapter);

                        ArrayList<String> genderList = new ArrayList<>();
                        genderList.add("Select");
                        Map<String, String> genderMap = new Gson().fromJson(gendersJson.toString(), HashMap.class);
                        for (Map.Entry<String, String> entry : genderMap.entrySet()) {
                            genderList.add(entry.getKey() + "_" + entry.getValue());
                        }
                        StringSpinnerAdapter genderAdapter = new StringSpinnerAdapter(appContext, R.id.tvSpinner, genderList);
                        genderSpinner.setAdapter(genderAdapter);

                        ArrayList<String> urbanRuralList = new ArrayList<>();
                        urbanRuralList.add("Select");
                        Map<String, String> urbanRuralMap = new Gson().fromJson(urbanRuralJson.toString(), HashMap.class);
                        for (Map.Entry<String, String> entry : urbanRuralMap.entrySet()) {
                            urbanRuralList.add(entry.getKey() + "_" + entry.getValue());
                        }
                        StringSpinnerAdapter urbanRuralAdapter = new StringSpinnerAdapter(appContext, R.id.tvSpinner, urbanRuralList);
                        urbanRuralSpinner.setAdapter(urbanRuralAdapter);


                        ArrayList<String> selectionList = new ArrayList<>();
                        selectionList.add("Select");
                        Map<String, String> selectionMap = new Gson().fromJson(selectionsJson.toString(), HashMap.class);
                        for (Map.Entry<String, String> entry : selectionMap.entrySet()) {
                            selectionList.add(entry.getKey() + "_" + entry.getValue());
                        }
                        StringSpinnerAdapter selectionAdapter = new StringSpinnerAdapter(appContext, R.id.tvSpinner, selectionList);
                        selectionSpinner.setAdapter(selectionAdapter);

                        // The bank spinner uses a plain ArrayAdapter over the same selectionList
                        // instance as the selection spinner.
                        ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(
                                appContext,
                                R.layout.item_spinner_list,
                                R.id.tvSpinner,
                                selectionList
                        );
                        bankSpinner.setAdapter(bankAdapter);
                        // Fills the registered-summary views. The card fields show whatever the
                        // card spinner last stored, and customerNumberView shows the decrypted
                        // mobileNumberKey.
                        mobileValueView.setText(mobileNumber);
                        emailValueView.setText(email);
                        accountHolderValueView.setText(accountHolderName);
                        branchIfscView.setText(branchIfsc);
                        dateOfBirthValueView.setText(dateOfBirth);
                        branchNameValueView.setText(branchName);
                        cardNumberView.setText(selectedCardNumber);
                        cardNameValueView.setText(selectedCardName);
                        accountHolderValueView.setText(accountHolderName);
                        customerNumberView.setText(mobileNumberKey);
                        pensionAmountView.setText(jsonObject2.optString("pensionAmount"));
                        panNumberView.setText(jsonObject2.optString("panNumber"));
                        aadharNumberView.setText(jsonObject2.optString("aadharNumber"));
                        maritalStatusView.setText(jsonObject2.optString("maritalStatus"));
                        nomineeNameView.setText(jsonObject2.optString("nomineeName"));
                        nomineeAadharView.setText(jsonObject2.optString("nomineeAadhar"));
                        nomineeDobView.setText(jsonObject2.optString("nomineeDob"));
                        if (guardianNameView != null) guardianNameView.setText(jsonObject2.optString("gurdianName"));
                        if (placeOfApplicationView != null) placeOfApplicationView.setText(jsonObject2.optString("placeOfApplication"));
                        nomineeRelationshipView.setText(jsonObject2.optString("nomineeRelationship"));
                        // Joins the address parts with single spaces. An absent key gives "" from
                        // optString, which leaves a double space in the text.
                        fullAddressView.setText(jsonObject2.optString("address1") +" "+jsonObject2.optString("address2") +" "+jsonObject2.optString("address3") +" "+jsonObject2.optString("address4") +" "+jsonObject2.optString("city") +" "+jsonObject2.optString("state")+" "+jsonObject2.optString("pin"));

                    }catch (Exception e){

                    }

                }else if (type.equalsIgnoreCase("callPMJJBY_MOB")){
                    // The enrollment reply must contain socialSecurityDTO.pranNo. If it is missing
                    // or the JSON is malformed, the catch shows an ERROR dialog with the generic
                    // no-data text.
                    try{
                        JSONObject jsonObject=new JSONObject(response);
                        JSONObject jsonObject2= jsonObject.getJSONObject("socialSecurityDTO");
                        String pranNo=jsonObject2.getString("pranNo");
                        DialogHelper.showStatusDialog(dismissListener,
                                themeHelper, themeColor, appContext,
                                "PMJJBY Enrollment is Success: PRAN NUMBER "+ pranNo, "SUCCESS"
                        );

                    }catch (Exception e){
                        DialogHelper.showStatusDialog(dismissListener,
                                themeHelper, themeColor, appContext,
                                getString(R.string.no_data_response), "ERROR"
                        );
                    }
                } else if (type.equalsIgnoreCase("sendOTP_New_MOB")) {
                    // Accepts the OTP only when the reply's bankCustomerNumber equals
                    // mobileNumberKey, ignoring case. It then stores the expected code, swaps the
                    // OTP layout for the entry field, restarts the countdown and clears any
                    // earlier input.
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        JSONObject jsonObject = jsonObject1.getJSONObject("mobUserOTP");
                        if (mobileNumberKey.equalsIgnoreCase(jsonObject.optString("bankCustomerNumber"))) {
                            expectedOtp = jsonObject.optString("userOtp");
                            otpLayout.setVisibility(View.GONE);
                            otpInputLayout.setVisibility(View.VISIBLE);
                            startOtpTimer();
                            otpInput.setText("");
                        } else {

                            // A customer-number mismatch shows a "LOGOUT" dialog; since that type
                            // is not "INTERNET", closing it pops the fragment.
                            DialogHelper.showStatusDialog(dismissListener,
                                    themeHelper, themeColor, appContext,
                                    getString(R.string.no_data_response), "LOGOUT"
                            );
                        }
                    } catch (Exception e) {
                        DialogHelper.showStatusDialog(dismissListener,
                                themeHelper, themeColor, appContext,
                                getString(R.string.no_data_response), "ERROR"
                        );
                    }
                }

            }
        }

    };
    /**
     * Cancels any OTP countdown and hides the keyboard. In the "second" state, set by
     * fetchUserDetails, it returns to the entry layout and re-enables the register button. In any
     * other state it pops the fragment.
     */
    private void goBack() {
        CountDownTimer countDownTimer = this.otpCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        themeHelper.hideKeyboard(appContext);
        if (flowState.equalsIgnoreCase("second")) {
            flowState = "first";
            registerButton.setEnabled(true);
            otpLayout.setVisibility(View.GONE);
            otpInputLayout.setVisibility(View.GONE);
            entryLayout.setVisibility(View.VISIBLE);

        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
    /**
     * Opens a date picker on today's date. type picks which field receives the result:
     * "NomineeDate" and "AppointeeDate" go to their own fields, and any other value, such as
     * "txndate", goes to the transaction date.
     */
    private void showDatePicker(String type) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(appContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months count from zero, hence the +1. For example, day 5 with
                        // month index 2 in year Y becomes month 3 and shows as "05/03/Y". The
                        // stored request value is "Y-03-05".
                        monthOfYear = monthOfYear + 1;
                        String monthnn;
                        // Pads one-digit months and days with a leading zero so both string forms
                        // have fixed width.
                        if (monthOfYear < 10 && monthOfYear > 0) {
                            monthnn = "0" + monthOfYear;
                        } else {
                            monthnn = String.valueOf(monthOfYear);
                        }
                        String daynn;
                        if (dayOfMonth < 10 && dayOfMonth > 0) {
                            daynn = "0" + dayOfMonth;
                        } else {
                            daynn = String.valueOf(dayOfMonth);
                        }
                        if (type.equalsIgnoreCase("NomineeDate")) {
                            String date = daynn + "/" + monthnn + "/" + year;
                            nomineeDate = year + "-" + monthnn + "-" + daynn;
                            nomineeDateView.setText(date);
                        } else if (type.equalsIgnoreCase("AppointeeDate")) {
                            String date = daynn + "/" + monthnn + "/" + year;
                            appointeeDate = year + "-" + monthnn + "-" + daynn;
                            appointeeDateView.setText(date);
                        } else {
                            String date = daynn + "/" + monthnn + "/" + year;
                            transactionDate = year + "-" + monthnn + "-" + daynn;
                            transactionDateView.setText(date);

                        }
                    }
                }, mYear, mMonth, mDay);
        // Limits the picker to now, so no future date can be chosen for any of the three fields.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Runs the countdown only when the stored timer setting is "YES", ignoring case. Otherwise no
     * timer starts and the expected OTP stays valid until the next OTP reply.
     */
    private void startOtpTimer() {
        boolean otpResendAllowed =AppPreferences.getOtpTimerBank(appContext).equalsIgnoreCase("YES");

        if (otpResendAllowed) {

            String otpValidityTime = AppPreferences.getOtpTimerValidity(appContext);
            // The stored validity is parsed as milliseconds and passed straight to CountDownTimer.
            // A non-numeric value throws NumberFormatException from here.
            int totalTimeInMillis = Integer.parseInt(otpValidityTime);

            otpInput.setError(null);
            if (otpCountDownTimer != null) {
                otpCountDownTimer.cancel();
            }
            otpCountdownView.setVisibility(View.VISIBLE);

            otpCountDownTimer = new CountDownTimer(totalTimeInMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Computes minutes within the hour and seconds within the minute. For example,
                    // 125000 ms gives 2 and 5, shown as "02:05". Whole hours are dropped, so
                    // 3725000 ms also shows "02:05".
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    String timeLeft = String.format("%02d:%02d", minutes, seconds);
                    otpCountdownView.setText(timeLeft + "");
                }

                @Override
                public void onFinish() {
                    // An expired OTP can no longer match any six-digit entry
                    expectedOtp = "1";
                    otpCountdownView.setVisibility(View.GONE);
                }
            }.start();
        }
    }
    /**
     * Replaces the six characters at positions 2 to 7 with "xxxxxx". For example, "0123456789"
     * masks "234567" and becomes "01xxxxxx89". A number shorter than 8 characters is replaced
     * whole, leaving just "xxxxxx". replaceAll treats the substring as a regex and replaces every
     * occurrence of it.
     */
    private void maskMobileNumber() {
        String toReplace = registeredMobile.length() >= 8 ? registeredMobile.substring(2, 8) : registeredMobile;
        String maskedMobile = registeredMobile.replaceAll(toReplace, "xxxxxx");
        maskedMobileView.setText(getString(R.string.validate_mobile2, maskedMobile));
    }

    /**
     * Posts the enrollment. It requires a connection (status 0 from the checker), fewer than three
     * OTP mismatches so far, and a matching OTP. It then reads every input field and sends them
     * with the values that the spinners, date pickers and user-details reply stored earlier.
     */
    private void submitEnrollment() {
        boolean isOnline = networkHelper.getConnectionStatus(appContext) == 0;
        if (isOnline) {
            if (wrongOtpAttempts < 3) {
                boolean isValidOtp = verifyOtp();
                if (!isValidOtp) {
                    // A failed OTP check returns quietly; verifyOtp has already set the field
                    // error and, on a mismatch, counted the attempt.
                    return;
                }
                // The loading dialog opened here is closed by apiCallback's onSuccess or onError.
                themeHelper.hideKeyboard(appContext);
                DialogHelper.showLoadingDialog(appContext);
                panValueText = panInput.getText().toString().trim();
                aadharValueText = aadharInput.getText().toString().trim();
                nomineeNameValueText = nomineeNameInput.getText().toString().trim();
                pinCodeValueText = pinCodeInput.getText().toString().trim();
                cityValueText = cityInput.getText().toString().trim();
                nomineeAddress = nomineeAddressInput.getText().toString().trim();
                addressValue = addressInput.getText().toString().trim();
                addressValue2 = addressLine2Field.getText().toString().trim();
                addressValue3 = addressLine3Field.getText().toString().trim();
                addressValue4 = addressLine4Field.getText().toString().trim();
                guardianName = guardianNameInput.getText().toString().trim();
                placeOfApplication = placeOfApplicationInput.getText().toString().trim();
                premiumAmountText = premiumInput.getText().toString().trim();

                // Fields never set by a listener or picker, such as nomineeDate, appointeeDate or
                // transactionDate, go out as null.
                RequestParams requestParams = new RequestParams();
                requestParams.setCustomerId(mobileNumberKey);
                requestParams.setDateOfBirth(dateOfBirth);
                requestParams.setMobileNumber(mobileNumber);
                requestParams.setPinCode(pinCodeValueText);
                requestParams.setEmail(email);
                requestParams.setAccountNumber(selectedCardNumber);
                requestParams.setAccountHolderName(accountHolderName);
                requestParams.setBranchIfsc(branchIfsc);
                requestParams.setGender(gender);
                requestParams.setPanNumber(panValueText);
                requestParams.setAadharNumber(aadharValueText);
                requestParams.setNomineeName(nomineeNameValueText);
                requestParams.setNomineeDob(nomineeDate);
                requestParams.setNomineeRelationship(nomineeRelationship);
                requestParams.setNomineeAddress(nomineeAddress);
                requestParams.setAddress1(addressValue);
                requestParams.setAddress2(addressValue2);
                requestParams.setAddress3(addressValue3);
                requestParams.setAddress4(addressValue4);
                requestParams.setGuardianName(guardianName);
                requestParams.setAppointeeDob(appointeeDate);
                requestParams.setPlaceOfApplication(placeOfApplication);
                requestParams.setAppointeeRelationship(appointeeRelation);
                requestParams.setAccountName(selectedCardName);
                requestParams.setBranchName(branchName);
                requestParams.setPremium(premiumAmountText);
                requestParams.setTransactionDate(transactionDate);
                requestParams.setSavingAccountDate(savingAccountDate);
                requestParams.setCity(cityValueText);
                requestParams.setState(stateCode);
                requestParams.setPremiumAmount(premiumAmount);
                requestParams.setOccupation(occupation);
                requestParams.setAreaType(urbanRural);
                requestParams.setBankCode(bankCode);
                requestParams.setCustomerId(mobileNumberKey);
                requestParams.setIfscCode(ifscCode);
                requestParams.setBranchCode(branchCode);
                String url = "https://mobile-banking.example/online/callPMJJBY_MOB";
                apiTask = new ServiceRequestTask(
                        appContext, apiCallback, url, "callPMJJBY_MOB", requestParams
                );
                apiTask.execute(new String[0]);
            } else {
                // At three mismatches an "OTP" dialog appears; because the type is not "INTERNET",
                // closing it pops the fragment.
                DialogHelper.showStatusDialog(dismissListener,
                        themeHelper, themeColor, appContext,
                        getString(R.string.reg_otp_attempt),
                        "OTP"
                );
            }

        } else {
            DialogHelper.showStatusDialog(
                    dismissListener,
                    themeHelper,
                    themeColor,
                    appContext,
                    getString(R.string.no_internet),
                    "INTERNET"

            );
        }
    }

    /**
     * Copies the current card choice and customer number into the header views before the network
     * check, so they update even when offline.
     */
    private void fetchUserDetails() {
        pranView.setText(selectedCardNumber);
        registrationLabelView.setText(mobileNumberKey);
        cardNameView.setText(selectedCardName);
        boolean isOnline = networkHelper.getConnectionStatus(appContext) == 0;
        if (isOnline) {
            DialogHelper.showLoadingDialog(appContext);
            // Moves to "second" so that goBack returns to the entry layout, and disables the
            // register button until apiCallback re-enables it. When offline, neither change is
            // made.
            flowState = "second";
            registerButton.setEnabled(false);
            RequestParams requestParams = new RequestParams();
            requestParams.setAccountNumber(selectedCardNumber);
            requestParams.setCustomerNumber(mobileNumberKey);
            requestParams.setRequestType(requestType);
            String url = "https://mobile-banking.example/online/getPMJJBYUserDetails";
            apiTask = new ServiceRequestTask(
                    appContext,
                    apiCallback,
                    url,
                    "getPMJJBYUserDetails",
                    requestParams
            );
            apiTask.execute(new String[0]);
        } else {
            DialogHelper.showStatusDialog(
                    dismissListener,
                    themeHelper,
                    themeColor,
                    appContext,
                    getString(R.string.no_internet),
                    "INTERNET"

            );
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, so the user sees one
     * problem at a time. The transaction date is required only when the provider is IndiaFirst.
     * After all checks pass, it sends the OTP request.
     */
    private void validateAndSendOtp() {
        boolean isOnline = networkHelper.getConnectionStatus(appContext) == 0;
        if (isOnline) {
            if (!InputValidator.validateSpinnerSelection(gender, "Gender",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(occupation, "Occupation",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(panInput, "Pan Number",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validatePanAadhar(panInput, "Pan",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(aadharInput, "Aadhar Number",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validatePanAadhar(aadharInput, "Aadhar",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(nomineeNameInput, "Nominee Name",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(nomineeAddressInput, "Nominee Address",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredSelection(nomineeDateView,
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(nomineeRelationship, "Nominee RelationShip",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (insuranceProvider.equalsIgnoreCase("IndiaFirst")) {
                if (!InputValidator.validateSelectedOption(transactionDateView,
                        "Transaction Date", appContext,
                        coordinatorLayout)) {
                    return;
                }
            }
            if (!InputValidator.validateRequiredLabel(addressInput, "Address",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(cityInput, "City",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateSpinnerSelection(stateCode, "State",
                    appContext, coordinatorLayout)) {
                return;
            }
            if (!InputValidator.validateRequiredLabel(pinCodeInput, "Pin Code",
                    appContext, coordinatorLayout)) {
                return;
            }
            // Disables the register button until the reply arrives. Setting "first" makes a later
            // goBack pop the fragment instead of returning to the entry layout.
            registerButton.setEnabled(false);
            themeHelper.hideKeyboard(appContext);
            flowState = "first";
            RequestParams requestParams = new RequestParams();
            requestParams.setMobileNumber(registeredMobile);
            requestParams.setCustomerNumber(mobileNumberKey);
            DialogHelper.showLoadingDialog(appContext);
            requestParams.setMobileNumberCode(mobileNumberCode);
            // The request carries the registered mobile, the customer number, the decrypted mobile
            // code, the current timestamp and the fixed OTP type "OTHER".
            requestParams.setDateTime(DateUtils.currentDateTime());
            requestParams.setOtpType("OTHER");
            String url = "https://mobile-banking.example/online/sendOTP_New_MOB";
            apiTask =
                    new ServiceRequestTask(appContext, apiCallback, url, "sendOTP_New_MOB", requestParams);
            apiTask.execute(new String[0]);
        } else {
            DialogHelper.showStatusDialog(
                    dismissListener,
                    themeHelper,
                    themeColor,
                    appContext,
                    getString(R.string.no_internet),
                    "INTERNET"

            );
        }
    }

    @Override
    public void onClick(View view) {
        // Two cases match literal ids, for the transaction and appointee date views bound in
        // onCreateView. Register and enquiry share fetchUserDetails and differ only in
        // requestType.
        switch (view.getId()) {
            case R.id.btn:
                requestType = "REGISTER";
                fetchUserDetails();
                break;
            case 2131364354:
                showDatePicker("txndate");
                break;
            case R.id.btnSubmit:
                validateAndSendOtp();
                break;
            case R.id.btn_enq:
                requestType = "ENQUIRY";
                fetchUserDetails();
                break;

            case R.id.gobacklayout:
                goBack();
                break;

            // Hides the OTP header and then runs the same validation and OTP request as the submit
            // button.
            case R.id.txt_register:
                otpHeaderLayout.setVisibility(View.GONE);
                validateAndSendOtp();
                break;
            // The resend button calls submitEnrollment, which checks the entered OTP and posts the
            // enrollment.
            case R.id.btn_resend:
                submitEnrollment();
                break;
            // Tapping one eye icon hides it and shows the other, and switches the OTP field
            // between plain digits and masked digits.
            case R.id.hidePasswordEye:
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.showPasswordEye:
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            // The close control finishes the whole activity, while cancel only pops this fragment.
            case R.id.close_layout:
                getActivity().finish();
                break;
            case R.id.btn_cancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.after_signin:
                showDatePicker("NomineeDate");
                break;
            case 2131363930:
                showDatePicker("AppointeeDate");
                break;
            default:
                break;

        }
    }
    /**
     * Returns true only for a non-empty code of at least six characters that equals expectedOtp
     * after trimming, ignoring case. Only a mismatch increments wrongOtpAttempts; an empty or
     * short entry sets an error without counting as an attempt. A code longer than six characters
     * is not rejected here and simply fails the comparison unless it matches.
     */
    private boolean verifyOtp() {
        String enteredOtp = otpInput.getText().toString().trim();
        if (enteredOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.empty_text2));
            return false;
        } else if (enteredOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.invalid_otp));
            return false;
        } else if (!expectedOtp.trim().equalsIgnoreCase(enteredOtp)) {
            wrongOtpAttempts++;
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.pin_otp_error));
            return false;
        }
        otpInput.setError(null);
        return true;
    }

}
