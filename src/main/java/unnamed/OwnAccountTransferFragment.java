/*
 * Runs a transfer between the customer's own accounts. The user picks a source and a destination
 * account, enters an amount and a purpose, and can optionally schedule the transfer. Local
 * validation and a server limit check run before a summary is shown. From the summary a TPIN is
 * checked and an OTP is requested. The entered OTP is compared with the server's value before the
 * transfer request goes out; one bank code lets amounts up to 1000 skip the OTP. Every request
 * goes through ServiceRequestTask and returns to the single taskCallback, which routes on the
 * action name sent with the request and on the leading status word of the response. Fields such as
 * step, expectedOtp, accountNumber, beneficiaryName, amountText, purpose and the schedule values
 * carry state between stages, so each later request reads what earlier handlers stored.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnAccountTransferFragment extends Fragment implements View.OnClickListener {

    Spinner purposeSpinner;
    private RelativeLayout stepOnePanel;
    private RelativeLayout stepTwoPanel;
    private LinearLayout otpPanel;
    private LinearLayout containerLayout;
    private TextView fromAccountText;
    private TextView toAccountText;
    private EditText remarksInput;
    private EditText amountInput;
    private EditText otpInput;
    private String amountText;
    /**
     * Counts mismatched OTP entries made in validateOtp. Once it reaches 3, onOtpSubmit shows a
     * status dialog instead of submitting. Nothing in this class resets it, so the limit lasts for
     * the life of the fragment.
     */
    private int invalidOtpCount = 0;
    /**
     * Holds either "first" or "second". showConfirmation sets "second". goBack reads it to choose
     * between returning to the form and popping the fragment. Request paths and the success
     * callback put it back to "first".
     */
    private String step;
    private RelativeLayout sourcePanel;
    private RelativeLayout destinationPanel;
    private TextView summaryAccountText;
    private TextView summaryNameText;
    private TextView summaryAmountText;
    private TextView summaryDescriptionText;
    private TextView summaryRemarksText;
    /**
     * Taken from the single preselected saving account or from the picked source account. It is
     * shown in the summary and passed to the success dialog.
     */
    private String accountDescription;
    /**
     * Set to the parsed available balance of the picked source account, not the amount being sent.
     * A non-numeric balance string makes the picker callback throw NumberFormatException.
     */
    private double transferAmount;
    private Button nextButton;
    private Button resendOtpButton;
    private Button confirmButton;
    private TextView maskedMobileText;
    /**
     * The debit account number. It is set in full even when the on-screen text is masked, and it
     * is sent in the limit check, the transfer and the success dialog.
     */
    private String accountNumber;
    /**
     * Holds the title of the picked destination entry. It is sent as the beneficiary account
     * number and compared with accountNumber during validation.
     */
    private String beneficiaryName;
    /**
     * Starts empty so validation fails until the spinner reports a selection. validateTransferForm
     * overwrites it with the typed remarks when "Others" is chosen.
     */
    private String purpose = "";
    /**
     * imei, customerNumber and bankCode are decrypted together in onCreateView. If any decryption
     * step throws, the ones not yet reached stay null.
     */
    private String imei;
    private String customerNumber;
    private String bankCode;
    /**
     * Despite the name, this holds the plain decrypted mobile number. Masking only happens in
     * updateMaskedMobile when the text view is filled, and the plain value goes into the OTP
     * request.
     */
    private String maskedMobile;
    /**
     * Rows shown by the source-account dialog. loadAccounts fills it with open saving accounts, or
     * with a single message row when there are none.
     */
    private ArrayList<AccountItem> sourceAccounts;
    /**
     * Rows shown by the destination dialog. loadAccounts fills it from all open accounts minus the
     * excluded product codes, or with a single message row when there are none.
     */
    private ArrayList<AccountItem> destinationAccounts;
    /**
     * Index of the picked destination row; -1 means nothing has been picked yet. It is passed back
     * to the list dialog so the current choice can be marked.
     */
    private int beneficiaryIndex = -1;
    String productCode;
    /**
     * Index of the picked source row; -1 means nothing has been picked yet. loadAccounts sets it
     * to 0 when exactly one saving account exists.
     */
    private int sourceIndex = -1;
    private NetworkChecker networkChecker;
    private SecurityUtils loader;
    /**
     * The OTP value returned by the server, set either from an "otp" status line or from the
     * mobUserOTP JSON. validateOtp dereferences it, so an OTP response must arrive before the
     * confirm button is used.
     */
    private String expectedOtp;
    private Context context;
    private EditText tpinInput;
    private Button submitTpinButton;
    private LinearLayout otpInputPanel;
    /**
     * The most recent request; each new request replaces the reference.
     */
    private ServiceRequestTask currentTask;
    private ImageView hideTpinIcon;
    private ImageView showTpinIcon;
    private TextView limitNoteText;
    /**
     * A colour string passed to Color.parseColor several times in onCreateView. A value that does
     * not parse throws IllegalArgumentException there.
     */
    private String themeColor;
    TextView countdownText;

    private CoordinatorLayout snackbarParent;
    /**
     * The single active OTP countdown. It is cancelled before a new one starts, on back, on cancel
     * and in onDestroy, so no stale onFinish can overwrite expectedOtp later.
     */
    CountDownTimer otpTimer = null;


    ImageView startDateIcon;
    ImageView startTimeIcon;
    ImageView hideIcon;
    ImageView showIcon;
    /**
     * Set by the date picker in year-month-day form with two-digit month and day. It stays empty
     * when the user never picks a date.
     */
    String dateIso = "";
    /**
     * Set by the time picker as 24-hour HH:mm, even though the dialog itself uses a 12-hour
     * display.
     */
    String timeValue = "";
    TextView timeText;
    TextView dateText;
    TextView scheduleSummaryText;
    DatePickerDialog datePicker;
    LinearLayout schedulePanel;
    private Switch scheduleSwitch;
    TextView titleText;
    RelativeLayout scheduleTimePanel;
    /**
     * Sent to the server as a string: "1" when the schedule switch is on, otherwise "0".
     * validateAtmScheduleTime also receives it.
     */
    String scheduleFlag = "0";
    TableRow  scheduleDateRow;
  TableRow  scheduleTimeRow;
  /**
   * Day/month/year form of the picked date. The summary uses it together with timeValue when a
   * transfer is scheduled.
   */
  private String dateDisplay;

    @Override
    public void onAttach(Context context) {
        // Every later step in this class uses this stored context: preferences, dialogs, network
        // checks and receiver registration.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onetwonew_intra, container, false);
        networkChecker = new NetworkChecker();
        loader = new SecurityUtils();
        // Listens for connectivity changes for the life of the fragment. This registration is
        // paired with the unregister call in onDestroy.
        IntentFilter intentFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, intentFilter);
        step = "first";
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();

        // Each stored value is decrypted the same way: read the encrypted preference, read the
        // Android id, derive a key from the app signature hash, call CryptoUtils.identity with the
        // id and key, then decryptPayload with the id. All four values share one try, so a throw
        // at any step skips the values after it.
        try {
            String bankIdEncrypted = AppPreferences.getBankId(context);
            String androidIdLocal = AppPreferences.getAndroidId(context);
            String signatureHash = SecurityUtils.getSignatureHash(context);
            String bankKey = SecurityUtils.buildKey(signatureHash);
            CryptoUtils.identity(androidIdLocal, bankKey);
            String requestPlain = cryptoUtils.decryptPayload(bankIdEncrypted,
                    androidIdLocal);
            this.bankCode = requestPlain;
            String custNoEnc = AppPreferences.getCifNumber(context);
            String androidIdHelp = AppPreferences.getAndroidId(context);
            signatureHash = SecurityUtils.getSignatureHash(context);
            String helpKey = SecurityUtils.buildKey(signatureHash);
            CryptoUtils.identity(androidIdHelp, helpKey);
            String helpPlain = cryptoUtils.decryptPayload(custNoEnc,
                    androidIdHelp);
            this.customerNumber = helpPlain;
            String imeiEnc = AppPreferences.getMobileImei(context);
            String androidIdIMEI = AppPreferences.getAndroidId(context);
            signatureHash = SecurityUtils.getSignatureHash(context);
            String imeiKey = SecurityUtils.buildKey(signatureHash);
            CryptoUtils.identity(androidIdIMEI, imeiKey);
            String imeiPlain = cryptoUtils.decryptPayload(imeiEnc,
                    androidIdIMEI);
            this.imei = imeiPlain;

            // The token is decrypted with the same steps as the values above, but the result is
            // not kept.
            String tokenEnc = AppPreferences.getToken(context);
            String androidIdToken = AppPreferences.getAndroidId(context);
            signatureHash = SecurityUtils.getSignatureHash(context);
            String tokenKey = SecurityUtils.buildKey(signatureHash);
            CryptoUtils.identity(androidIdToken, tokenKey);
            cryptoUtils.decryptPayload(tokenEnc, androidIdToken);
        } catch (Exception exception) {
            // swallowed
        }

        snackbarParent = view.findViewById(R.id.snackbarPosition);
        containerLayout = view.findViewById(R.id.containerLayout);
        remarksInput = view.findViewById(R.id.remarkseditext);
        amountInput = view.findViewById(R.id.amounteditext);
        summaryAccountText = view.findViewById(R.id.line_acc_no_stepone);
        summaryNameText = view.findViewById(R.id.line_acc_holder_stepone);
        summaryAmountText = view.findViewById(R.id.line_amount_stepone);
        maskedMobileText = view.findViewById(R.id.msg_otptext);
        summaryDescriptionText = view.findViewById(R.id.line_acc_desc_stepone);
        summaryRemarksText = view.findViewById(R.id.line_remarks_stepone);

        stepOnePanel = view.findViewById(R.id.stepone);
        stepTwoPanel = view.findViewById(R.id.steptwo);
        otpPanel = view.findViewById(R.id.otpLayout);
        sourcePanel = view.findViewById(R.id.layout_debit_account);
        destinationPanel = view.findViewById(R.id.layout_creditacct);
        nextButton = view.findViewById(R.id.button_stepone);
        confirmButton = view.findViewById(R.id.confirmBtn);
        Button cancelButton = view.findViewById(R.id.CancelBtn);
        otpInput = view.findViewById(R.id.otpeditext);
        resendOtpButton = view.findViewById(R.id.resendotp);
        Button logoutButton = view.findViewById(R.id.btn_log );
        RelativeLayout headerLayout = view.findViewById(R.id.layoutheder);
        TextView headerText = view.findViewById(R.id.txtheding);
        TextView resendOtpText = view.findViewById(R.id.txtresndotp );
        RelativeLayout backLayout = view.findViewById(R.id.img_back);
        RelativeLayout closeLayout = view.findViewById(R.id.img_firstName );
        hideTpinIcon = view.findViewById(R.id.hide_tpin1 );
        showTpinIcon = view.findViewById(R.id.show_tpin1 );
        otpInputPanel = view.findViewById(R.id.otpProcess);
        tpinInput = view.findViewById(R.id.tpineditext);
        submitTpinButton = view.findViewById(R.id.submitBtn);
        RelativeLayout destinationPickerLayout = view.findViewById(R.id.creditcombo);
        toAccountText = view.findViewById(R.id.txt_toaccount);
        RelativeLayout sourcePickerLayout = view.findViewById(R.id.debitcombo);
        fromAccountText = view.findViewById(R.id.txt_fromaccount);

        countdownText = view.findViewById(R.id.editCountdown_timer);
        hideIcon = view.findViewById(R.id.hideTpinButon2);
        showIcon = view.findViewById(R.id.showTpinButon2);
        schedulePanel = view.findViewById(R.id.schedulePanel);
        scheduleSwitch = view.findViewById(R.id.scheduleSwitch);
        scheduleTimePanel = view.findViewById(R.id.scheduleTimePanel);
        startDateIcon = view.findViewById(R.id.start_date_picker);
        startTimeIcon = view.findViewById(R.id.start_time_picker);
        timeText = view.findViewById(R.id.schTime);
        dateText = view.findViewById(R.id.schDate);
        titleText   = view.findViewById(R.id.txt_Header);
        scheduleDateRow = view.findViewById(R.id.row1);
        scheduleTimeRow = view.findViewById(R.id.row2);
        scheduleSummaryText = view.findViewById(R.id.tv_schedule_payment);



        // Buttons, title, status bar, header and resend text all take the header colour read from
        // preferences.
        loader.setButtonColor(nextButton, themeColor);
        loader.setButtonColor(resendOtpButton, themeColor);
        loader.setButtonColor(submitTpinButton, themeColor);
        loader.setButtonColor(confirmButton,themeColor);
        titleText.setTextColor(Color.parseColor(themeColor));
        loader.setStatusBarColor2(context,themeColor );
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        resendOtpText.setTextColor(Color.parseColor(themeColor));
        headerText.setText(getString(2131952679));
        startDateIcon.setOnClickListener(this);
        startTimeIcon.setOnClickListener(this);
        hideIcon.setOnClickListener(this);
        showIcon.setOnClickListener(this);
        destinationPickerLayout.setOnClickListener(this);
        submitTpinButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        sourcePickerLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        showTpinIcon.setOnClickListener(this);

        InputValidator.addDecimalFormatter(amountInput);

        limitNoteText = view.findViewById(R.id.limitnote2);



        AppPreferences.getIntraBankOwnAccountPerDay(context);
        AppPreferences.getIntraBankOwnAccountPerTransaction(context);
        // The note shows the two stored limits for this transfer type exactly as they are stored.
        // No formatting is applied.
        limitNoteText.setText("NOTE : Per day limit is "+AppPreferences.getIntraBankOwnAccountPerDay(context)+" and Per transaction limit is "+AppPreferences.getIntraBankOwnAccountPerTransaction(context));



        // The stored mobile number is decrypted only when a non-empty value exists.
        // updateMaskedMobile then needs maskedMobile to be non-null.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String mobileEnc = AppPreferences.getMobileNo(context);
                String androidHandle = AppPreferences.getAndroidId(context);
                String signatureHash = SecurityUtils.getSignatureHash(context);
                String bankKey = SecurityUtils.buildKey(signatureHash);
                CryptoUtils.identity(androidHandle, bankKey);
                maskedMobile = cryptoUtils.decryptPayload(mobileEnc, androidHandle);
            } catch (Exception exception) {
                // swallowed
            }

            updateMaskedMobile();
        }

        // loadAccounts also rewrites the stored mobile number and token and refreshes
        // maskedMobile. That is why it runs after the decryption above.
        loadAccounts();

        RelativeLayout relativeLayout = view.findViewById(R.id.layoutckykcs);
        purposeSpinner = view.findViewById(R.id.remrk);

        // "Select" is the first entry, so the spinner starts on a placeholder. One bank code gets
        // an extra entry before "Others", which shifts the position of "Others" for that bank.
        List<String> purposeList = new ArrayList<>();
        purposeList.add("Select");

        purposeList.add("Transfer to Family or Friends" );
        purposeList.add("Loan repayment" );
        purposeList.add("Rent" );
        purposeList.add("Bill Payment" );
        purposeList.add("Donation" );
        purposeList.add("Payment of education fee" );
        if("TGCCB".equalsIgnoreCase(bankCode)){
            purposeList.add("Deposit or Investment" );
        }

        purposeList.add("Others" );
        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, R.id.txtspinner, purposeList);
        purposeSpinner.setAdapter(purposeAdapter);
        purposeSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label is stored as-is. Only "Others" reveals the remarks field, whose
                // text later replaces the label in validateTransferForm.
                purpose = parent.getItemAtPosition(position).toString();
                if(purpose.equalsIgnoreCase("Others")){
                    remarksInput.setVisibility(View.VISIBLE);
                }else{
                    remarksInput.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent){
            }
        });
        List<String> serviceList = new ArrayList<>();
        // The user's services are stored as an encrypted JSON array of code strings. If decryption
        // or parsing throws, the schedule panel keeps whatever visibility the layout gives it.
        String servicesEnc = AppPreferences.getAllUserService(context);
        try {
            String androidHandle = AppPreferences.getAndroidId(context);
            String signatureHash = SecurityUtils.getSignatureHash(context);
            String bankKey = SecurityUtils.buildKey(signatureHash);
            CryptoUtils.identity(androidHandle, bankKey);
            String decryptedPayload = cryptoUtils.decryptPayload(servicesEnc, androidHandle);
            JSONArray jsonArray1 = new JSONArray(decryptedPayload);

            // The schedule option is shown only when the user has the schedule payment service
            for (int loop = 0; loop < jsonArray1.length(); loop++) {
                String serviceCode = jsonArray1.get(loop).toString();
                if (serviceCode.equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                    schedulePanel.setVisibility(View.VISIBLE);

                }
            }
        }catch (Exception e){
            // swallowed
        }
        // Turning the switch on reveals the date and time pickers and sets scheduleFlag to "1".
        // Turning it off hides them and sets it to "0". Any date and time already picked stay in
        // dateIso and timeValue.
        scheduleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The keyboard is hidden first so the revealed picker row is not covered.
                loader.hideKeyboard(context);
                if(checked){
                    scheduleTimePanel.setVisibility(View.VISIBLE);
                    scheduleFlag = "1";


                } else {
                    scheduleTimePanel.setVisibility(View.GONE);
                    scheduleFlag = "0";


                }

            }
        });


        remarksInput.setFilters(new InputFilter[]{
                InputFilters.createAlphanumericFilter()
        });
        // setFilters replaces the whole filter array, so the amount field keeps only the decimal
        // filter set here.
        amountInput.setFilters(new InputFilter[]{
                InputFilters.createDecimalFilter()
        });
        otpInput.setFilters(new InputFilter[]{
                InputFilters.createDigitsSpaceFilter()
        });

        tpinInput.setFilters(new InputFilter[]{
                InputFilters.createDigitsSpaceFilter()
        });
        // This call replaces the filter array set just above. The TPIN field ends with the
        // digit/space filter plus a limit of 6 characters.
        tpinInput.setFilters(new InputFilter[]{
                InputFilters.createDigitsSpaceFilter(),
                new InputFilter.LengthFilter(6)
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops any pending onFinish from touching views after teardown. The two
        // dialogs are then dismissed, and the connectivity receiver registered in onCreateView is
        // removed.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        requireActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * On the summary stage ("second"), this returns to the entry form. It shows stepTwoPanel,
     * hides stepOnePanel and the TPIN panel, and re-enables Next, which showConfirmation had
     * disabled. On any other stage it pops this fragment.
     */
    private void goBack() {
        // The countdown is cancelled in both branches so that no timer survives leaving the OTP
        // stage.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        loader.hideKeyboard(context);
        if ((step.equalsIgnoreCase("second"))) {
            step = "first";
            nextButton.setEnabled(true);
            stepOnePanel.setVisibility(View.GONE);
            stepTwoPanel.setVisibility(View.VISIBLE);
            otpInputPanel.setVisibility(View.GONE);
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void returnToLogin() {
        // NEW_TASK with CLEAR_TASK starts SSS in a fresh task and drops the current activity
        // stack. Finishing the host then ensures Back cannot return here.
        Intent loginIntent = new Intent(context, SSS.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        requireActivity().finish();
    }

    private void onOtpSubmit() {
        // Up to three mismatches are allowed. After that, every press only shows the status dialog
        // tagged "OTP", and dialogListener pops the fragment when it is dismissed.
        if (invalidOtpCount < 3) {
            if (!validateOtp()) {
                return;
            }
            // Confirm is disabled so a second tap cannot send a duplicate transfer. Both
            // taskCallback branches re-enable it once the response arrives.
            confirmButton.setEnabled(false);
            loader.hideKeyboard(context);
            {
                DialogHelper.showLoadingDialog(context);
                submitOwnAccountTransfer();
            }
        } else {
            DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, getString(2131952281), "OTP");
        }
    }

    private void showDatePicker(final String tag) {
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The picker opens on today's date. The listener pads single-digit values: month index
            // 2 and day 5 become month 3 and then "03" and "05", giving dateIso "year-03-05" and
            // dateDisplay "05/03/year".
            datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    month += 1;
                    String mon;
                    String dat;
                    if (month < 10 && month > 0) {
                        mon = "0" + month;
                    } else {
                        mon = String.valueOf(month);
                    }
                    if (day < 10 && day > 0) {
                        dat = "0" + day;
                    } else {
                        dat = String.valueOf(day);
                    }

                    dateIso = (year + "-" + mon + "-" + dat);
                    dateDisplay = (dat+"/"+mon+"/"+year);
                    dateText.setText(dateDisplay);

                }
            }, year, month, day);
            // Days before today cannot be picked. The time of day is not limited here.
            datePicker.getDatePicker().setMinDate(System.currentTimeMillis());

            datePicker.show();
        } catch (Exception e) {
            // swallowed
        }
    }
    private void showTimePicker(final String tag) {
        try {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // The listener always gets a 0–23 hour whatever the display mode. Picking 3:07 PM
            // gives hour 15 and minute 7, stored as "15:07".
            TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                    String hour_String;
                    String min_String;
                    if (hour < 10 && hour >= 0) {
                        hour_String = "0" + hour;
                    } else {
                        hour_String = String.valueOf(hour);
                    }
                    if (minute < 10 && minute >= 0) {
                        min_String = "0" + minute;
                    } else {
                        min_String = String.valueOf(minute);
                    }

                    timeValue = (hour_String + ":" + min_String );
                    timeText.setText(timeValue);

                }
            }, hour, minute, false);

            timePickerDialog.show();

        } catch (Exception e) {
            // swallowed
        }
    }

    private void startOtpCountdown() {
        // The countdown runs only when the stored flag is "YES". Otherwise the OTP stays valid
        // here until it is replaced.
        String otpTimerFlag = AppPreferences.getOtpTimerBank(context);
        if(otpTimerFlag.equalsIgnoreCase("YES")) {
            String data = AppPreferences.getOtpTimerValidity(context);
            // The validity is read as milliseconds and passed straight to CountDownTimer. A
            // non-numeric stored value throws NumberFormatException.
            int timerValidity = Integer.parseInt(data);
            otpInput.setError(null);
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            countdownText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(timerValidity, 1000) {
                public void onTick(long millisUntilFinished) {
                    // The minutes are taken modulo the hour and the seconds modulo the minute. For
                    // example, 95000 ms remaining gives 1 minute and 95 − 60 = 35 seconds, shown
                    // as "01:35".
                    countdownText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                // An expired OTP can no longer match any entered value
                public void onFinish() {
                    expectedOtp = "1";
                    countdownText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    private void updateMaskedMobile() {
        // For values of 8 or more characters, the six characters at indices 2 to 7 are replaced.
        // For example, "0123456789" has block "234567" and shows "01xxxxxx89". A shorter value is
        // replaced as a whole by "xxxxxx". replaceAll treats the block as a regular expression and
        // replaces every occurrence of it.
        String digitsBlock = maskedMobile.length() >= 8 ? maskedMobile.substring(2, 8) : maskedMobile;
        String maskedLine = maskedMobile.replaceAll(digitsBlock, "xxxxxx");
        maskedMobileText.setText(getString(2131952673, maskedLine));
    }

    private void showSelfTransferSuccess() {
        // The success dialog reuses the request parameter holder. The "SUCCESS_FT_SELF" tag makes
        // dialogListener pop this fragment and open HM.
        RequestParams selfParams = new RequestParams();
        selfParams.setAccountNumber(accountNumber);
        selfParams.setBeneficiaryAccountNumber(beneficiaryName);
        selfParams.setPurpose(purpose);
        selfParams.setTransferAmount(amountText);
        selfParams.setAccountType(accountDescription);
        DialogHelper.showTransactionSuccessDialog(dialogListener, loader, themeColor, context, selfParams, "SUCCESS_FT_SELF");
    }

    private void verifyNewTpin() {
        // A connection status of 0 is treated as online; any other value shows the internet dialog
        // tagged "INTERNET".
        if (networkChecker.getConnectionStatus(context) == 0) {
            // The TPIN must pass the six-digit check before anything is sent. The submit button is
            // then disabled until taskCallback re-enables it.
            if (!InputValidator.validateMinSixCode(tpinInput, context, snackbarParent)) {
                return;
            }
            String value = tpinInput.getText().toString().trim();
            submitTpinButton.setEnabled(false);
            DialogHelper.showLoadingDialog(context);
            loader.hideKeyboard(context);
            RequestParams user = new RequestParams();
            user.setCustomerNumber(customerNumber);
            user.setTpin(value);
            user.setTransactionType("Transaction");
            // The response comes back to taskCallback under the action "check_TPIN_NEW_MOB". A
            // matching customer number there leads on to the OTP request.
            currentTask = new ServiceRequestTask(this.context, taskCallback, "https://bank-api.example/mobile/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", user);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, getString(2131952994), "INTERNET");
        }
    }

    private void loadAccounts() {
        // The stored account data is one JSON object. It must hold mobileNumber, token,
        // allOpenAccounts, openSavingAccounts and imeiNumber. A missing key throws, and the catch
        // then leaves both lists empty.
        String storedAccounts = AppPreferences.getAccountListJson(context);
        sourceAccounts = new ArrayList<>();
        destinationAccounts = new ArrayList<>();
        try {
            JSONObject accountContainer = new JSONObject(storedAccounts);
            CryptoUtils cryptoUtils = new CryptoUtils();
            String mobileRaw = accountContainer.getString("mobileNumber");
            String androidHandle = AppPreferences.getAndroidId(context);
            String signatureHash = SecurityUtils.getSignatureHash(context);
            String deviceKey = SecurityUtils.buildKey(signatureHash);
            CryptoUtils.identity(androidHandle, deviceKey);
            // The plain mobile number and token from the account data are re-encrypted with the
            // device-derived key and stored. The mobile number is then read back and decrypted to
            // refresh maskedMobile.
            String encryptedMobile = cryptoUtils.encryptWithSalt(mobileRaw, androidHandle);
            AppPreferences.setMobileNo(context, encryptedMobile);
            String tokenPlain = accountContainer.getString("token");
            String androidHandle1 = AppPreferences.getAndroidId(context);
            String signatureHash2 = SecurityUtils.getSignatureHash(context);
            String accountKey = SecurityUtils.buildKey(signatureHash2);
            CryptoUtils.identity(androidHandle1, accountKey);
            String tokenEncrypted = cryptoUtils.encryptWithSalt(tokenPlain, androidHandle1);
            AppPreferences.setToken(context, tokenEncrypted);
            String enc = AppPreferences.getMobileNo(context);
            String androidId = AppPreferences.getAndroidId(context);
            String signatureHash3 = SecurityUtils.getSignatureHash(context);
            String key = SecurityUtils.buildKey(signatureHash3);
            CryptoUtils.identity(androidId, key);
            maskedMobile = cryptoUtils.decryptPayload(enc, androidId);
            updateMaskedMobile();
            JSONArray jsonArray_openSelfAccounts = accountContainer.getJSONArray("allOpenAccounts");
            JSONArray jsonArray_openSavingAccounts = accountContainer.getJSONArray("openSavingAccounts");
            Log.i("RR", "jsonArray_openOtherAccounts" + jsonArray_openSelfAccounts);
            String device = accountContainer.getString("imeiNumber");
            // Accounts are only listed when the IMEI in the account data matches the decrypted
            // device IMEI. A null imei never matches, which leads to the logout dialog.
            if (device.equalsIgnoreCase(imei)) {
                if (jsonArray_openSavingAccounts.length() > 0) {
                    // A single source account is preselected
                    if (jsonArray_openSavingAccounts.length() == 1) {
                        sourceIndex = 0;
                        String activeAct = jsonArray_openSavingAccounts.getJSONObject(0).getString("accountNumber").trim();
                        String activeBal = jsonArray_openSavingAccounts.getJSONObject(0).getString("availableBalance").trim();
                        accountDescription = jsonArray_openSavingAccounts.getJSONObject(0).getString("accountDescription").trim();
                        // The parsed value is not kept. A non-numeric balance throws here, and the
                        // catch ends the rest of the load.
                        Double.parseDouble(activeBal);
                        // For one bank code, only the displayed number is masked using
                        // SecurityUtils. accountNumber keeps the full value.
                        if ("CDCC".equalsIgnoreCase(bankCode)) {
                            String maskData = SecurityUtils.maskDigits(activeAct) + "####";
                            String maskActiveAct = SecurityUtils.applyMask(activeAct, maskData);
                            fromAccountText.setText(maskActiveAct);
                        } else {
                            fromAccountText.setText(activeAct);
                        }

                        productCode = jsonArray_openSavingAccounts.getJSONObject(0).getString("productCode").trim();
                        accountNumber = activeAct;
                        destinationPanel.setVisibility(View.VISIBLE);
                    }
                    // Only entries whose accountStatus starts with "open" (in any letter case)
                    // become selectable sources. The preselected sourceIndex of 0 refers to the
                    // position in the JSON array.
                    for (int h = 0; h < jsonArray_openSavingAccounts.length(); h++) {

                        AccountItem accountsvalue = new AccountItem();
                        JSONObject jsonObject1 = jsonArray_openSavingAccounts.getJSONObject(h);

                        accountsvalue.setAccountNumber(jsonObject1.getString("accountNumber").trim());

                        accountsvalue.setAccountDescription(jsonObject1.optString("accountDescription").trim());

                        accountsvalue.setAccountName(jsonObject1.optString("accountDescription").trim());
                        accountsvalue.setApprovedAmount(jsonObject1.getString("approvedAmount").trim());
                        accountsvalue.setCurrentBalance(jsonObject1.getString("currentBalance").trim());
                        accountsvalue.setAccountStatus(jsonObject1.getString("accountStatus").trim());

                        accountsvalue.setBranchCode(jsonObject1.getString("branchCode").trim());
                        accountsvalue.setProductCode(jsonObject1.optString("productCode"));
                        accountsvalue.setAccountTypeCode(jsonObject1.optString("accountTypeCode"));
                        accountsvalue.setTotalAmount(jsonObject1.optString("totalAmount"));
                        accountsvalue.setAvailableBalance(jsonObject1.getString("availableBalance").trim());

                        if (jsonObject1.optString("accountStatus").toLowerCase().startsWith("open")) {
                            sourceAccounts.add(accountsvalue);
                        }
                    }

                } else {
                    // With no saving accounts, one message row with a zero balance is added so the
                    // picker is not empty.
                    AccountItem accountsvalue = new AccountItem();
                    String msg =  getString(2131953014);
                    accountsvalue.setAccountNumber(msg);
                    accountsvalue.setAvailableBalance("0");
                    sourceAccounts.add(accountsvalue);
                }


                // Destinations come from all open accounts, so a source account can also appear
                // here. validateTransferForm rejects picking the same account twice.
                if (jsonArray_openSelfAccounts.length() > 0) {
                    for (int j = 0; j < jsonArray_openSelfAccounts.length(); j++) {
                        AccountItem accountsvalue = new AccountItem();
                        JSONObject jsonObject1 = jsonArray_openSelfAccounts.getJSONObject(j);
                        jsonObject1.optString("accountDescription").trim();
                        // Accounts whose product code starts with 20, 21, 22, 23 or 25 are not offered as destinations
                        if ((jsonObject1.optString("productCode").startsWith("20")) || (jsonObject1.optString("productCode").startsWith("22")) ||
                                (jsonObject1.optString("productCode").startsWith("21")) || (jsonObject1.optString("productCode").startsWith("23")) ||
                                (jsonObject1.optString("productCode").startsWith("25"))) {
                        } else {
                            accountsvalue.setAccountNumber(jsonObject1.getString("accountNumber").trim());
                            accountsvalue.setAccountDescription(jsonObject1.optString("accountDescription").trim());

                            accountsvalue.setAccountName(jsonObject1.optString("accountDescription").trim());
                            accountsvalue.setApprovedAmount(jsonObject1.getString("approvedAmount").trim());
                            accountsvalue.setCurrentBalance(jsonObject1.getString("currentBalance").trim());
                            accountsvalue.setAvailableBalance(jsonObject1.getString("availableBalance").trim());
                            accountsvalue.setAccountStatus(jsonObject1.getString("accountStatus").trim());
                            accountsvalue.setBranchCode(jsonObject1.getString("branchCode").trim());
                            accountsvalue.setProductCode(jsonObject1.optString("productCode"));
                            accountsvalue.setAccountTypeCode(jsonObject1.optString("accountTypeCode"));
                            accountsvalue.setTotalAmount(jsonObject1.optString("totalAmount"));

                            // The balance set above is kept for most banks. For one bank code it
                            // is replaced by totalAmount with every minus sign removed, so
                            // "-1500.00" becomes "1500.00".
                            if (!"IPCB".equalsIgnoreCase(bankCode)) {
                                accountsvalue.setAvailableBalance(jsonObject1.getString("availableBalance").trim());
                            } else {
                                String balDue = jsonObject1.getString("totalAmount").trim();
                                balDue = balDue.replace("-", "");
                                accountsvalue.setAvailableBalance(balDue);
                            }

                            destinationAccounts.add(accountsvalue);
                        }
                    }

                } else {
                    // With no open accounts, a single message row keeps the destination dialog
                    // from being empty.
                    AccountItem accountsvalue = new AccountItem();
                    String msg = getString(2131953014);
                    accountsvalue.setAccountNumber(msg);
                    accountsvalue.setAvailableBalance("0");
                    destinationAccounts.add(accountsvalue);

                }
            } else {
                // When the IMEI does not match, the "LOGOUT" tag sends the user through
                // returnToLogin once the dialog is dismissed.
                String alert = getString(2131953520);
                DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, alert, "LOGOUT");
            }

        } catch (Exception e) {
            // swallowed
        }

    }
    private void requestOtpIfNeeded() {
        // The amount text is parsed without a guard, so a non-numeric value throws
        // NumberFormatException here. With the existing threshold, "1000" goes straight to
        // submission and "1000.01" requests an OTP.
        amountText = amountInput.getText().toString().trim();
        double amountValue = Double.parseDouble(amountText);
        // Amounts above 1000 need an OTP before the transfer is sent
        if (amountValue > 1000.0) {
            sendTransferOtp();
        } else {
            // Without an OTP the transfer is submitted at once. The loading dialog stays up until
            // taskCallback dismisses it.
            step = "first";
            loader.hideKeyboard(context);
            DialogHelper.showLoadingDialog(context);
            submitOwnAccountTransfer();
        }
    }

    private void checkTransactionLimit() {

        if (networkChecker.getConnectionStatus(context) == 0) {
            // amountText is captured here, and later steps use it: the summary, the OTP threshold
            // and the transfer request.
            amountText = amountInput.getText().toString().trim();
            loader.hideKeyboard(context);
            RequestParams limitCheck = new RequestParams();
            limitCheck.setCustomerNumber(customerNumber);

            limitCheck.setTransactionType("OwnAccount");
            limitCheck.setAccountNumber(accountNumber);

            limitCheck.setTransferAmount(amountText);
            limitCheck.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            limitCheck.setProductCode(productCode);
            // A response whose status contains "success" under this action opens the summary
            // through showConfirmation. An alert under it is shown with the "FAIL" tag.
            currentTask = new ServiceRequestTask(this.context, taskCallback, "https://bank-api.example/mobile/getTransactionLimitCheck", "getTransactionLimitCheck", limitCheck);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, getString(2131952994), "INTERNET");
        }

    }
  private void validateTransferForm() {
      // The checks run in order, and the first failure stops the method: same-account check,
      // amount, same-account again, purpose selection, remarks for "Others", then schedule date
      // and time against scheduleFlag.
      if (!InputValidator.validateDifferentFromOther(beneficiaryName,accountNumber,context)) {
          return;
      }
      if (!InputValidator.validateNonZeroLeadingAmount(amountInput,context,snackbarParent)){
          return;
      }
      if (!InputValidator.validateDifferentFromOther(beneficiaryName,accountNumber,context)) {
          return;
      }
      if (!InputValidator.validateSpinnerSelection(purpose, "Remarks", context,snackbarParent)) {
          return;
      }
      if (!InputValidator.validateOthersField(remarksInput,context,snackbarParent,bankCode,purpose)) {
          return;
      }

      if (!InputValidator.validateAtmScheduleTime( dateIso,timeValue,context,snackbarParent,bankCode,scheduleFlag)) {
          return;
      }
      // purpose is overwritten in place, so the summary and the transfer request carry the typed
      // remarks instead of the "Others" label.
      if(purpose.equalsIgnoreCase("")&& purpose.isEmpty()||(purpose.equalsIgnoreCase("Others")))
      {
          purpose = remarksInput.getText().toString().trim();
      }


      // The transfer itself is not sent from here. Only the server limit check is sent, and its
      // success leads to the summary.
      checkTransactionLimit();


  }
    private void submitOwnAccountTransfer() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            RequestParams transaction = new RequestParams();
            transaction.setCustomerNumber(customerNumber);
            transaction.setAccountNumber(accountNumber);
            transaction.setBeneficiaryAccountNumber(beneficiaryName);
            transaction.setTransferAmount(amountText);
            transaction.setPurpose(purpose);
            transaction.setScheduleFlag(scheduleFlag);
            // The date-time is always sent. When nothing was scheduled, the empty date and time
            // give " :00", and scheduleFlag "0" goes with it.
            transaction.setScheduleDateTime(dateIso + " " + timeValue+":00");
            transaction.setScheduleTime(  timeValue);


            // The response arrives as "ownAccountTransfer_MOB". Success shows the self-transfer
            // dialog, and an alert containing "Scheduled Payment" gets its own tag.
            currentTask = new ServiceRequestTask(this.context, taskCallback, "https://bank-api.example/mobile/ownAccountTransfer_MOB", "ownAccountTransfer_MOB", transaction);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, getString(2131952994), "INTERNET");
        }
    }

    private void sendTransferOtp() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            step = "first";
            // Resend stays disabled until taskCallback re-enables it, which limits the user to one
            // OTP request in flight.
            resendOtpButton.setEnabled(false);


            loader.hideKeyboard(context);
            RequestParams otpReq = new RequestParams();
            // The decrypted mobile number, customer number and IMEI go with a unique timestamp id.
            // The OTP type is fixed to "TRANSACTION".
            otpReq.setMobileNumber(maskedMobile);
            otpInput.setText("");
            otpReq.setCustomerNumber(customerNumber);
            DialogHelper.showLoadingDialog(context);
            otpReq.setImei(imei);
            otpReq.setTimestamp(DateUtils.uniqueTimeId());
            otpReq.setOtpType("TRANSACTION");
            currentTask = new ServiceRequestTask(this.context, taskCallback, "https://bank-api.example/mobile/sendOTP_New_MOB", "sendOTP_New_MOB", otpReq);
            currentTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, getString(2131952994), "INTERNET");
        }
    }

   private boolean validateOtp() {

        // The input is trimmed before checking, so spaces the filter allows at either end do not
        // count.
        String enteredOtp = otpInput.getText().toString().trim();
        if (enteredOtp.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(2131952261));
            return false;
        }
        // A short entry such as "12345" fails here without adding to invalidOtpCount. Only a
        // full-length mismatch counts as an attempt.
        if (enteredOtp.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(2131952262));
            return false;
        }
        // The comparison ignores letter case and trims the stored value. After the countdown
        // finishes, expectedOtp is "1", which a six-character entry cannot equal.
        if (!expectedOtp.trim().equalsIgnoreCase(enteredOtp)) {
            invalidOtpCount++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(2131952266));
            return false;

        }
        otpInput.setError(null);
        return true;
    }

    /**
     * Runs when a status dialog closes, choosing the next step from the tag it was shown with.
     * "INTERNET" and "FAIL" clear the TPIN field and stay on the fragment. "LOGOUT" pops and
     * restarts through returnToLogin. "MPINEXPIRE" opens NAP with a source-page extra.
     * "SUCCESS_FT_SELF" pops and opens HM. Every other tag, such as "ERROR", "ALERT", "SUCCESS",
     * "OTP" or "Scheduled Payment", just pops the fragment.
     */
    private final ErrorCallback dialogListener = new ErrorCallback() {
        @Override
        public void onError(String tag) {

            if (tag.equalsIgnoreCase("INTERNET") || tag.equalsIgnoreCase("FAIL")) {
                tpinInput.setText("");

            } else if (tag.equalsIgnoreCase("LOGOUT")) {
                requireActivity().getSupportFragmentManager().popBackStack();
                returnToLogin();
            }else if (tag.equalsIgnoreCase("MPINEXPIRE")) {
                Intent intent = new Intent(context, NAP.class);
                intent.putExtra("FromWhichPage","profilepage");
                startActivity(intent);
            } else if (tag.equalsIgnoreCase("SUCCESS_FT_SELF")) {
                requireActivity().getSupportFragmentManager().popBackStack();
                Intent i = new Intent(context, HM.class);
                startActivity(i);
            } else {
                requireActivity().getSupportFragmentManager().popBackStack();

            }
        }
    };

    /**
     * Serves both list dialogs. Each dialog calls only its own method, with the row position
     * passed as a string.
     */
    private final AccountSelectionListener accountPickListener = new AccountSelectionListener() {

        @Override
        public void onAccountSelected(RequestParams selected) {
            DialogHelper.dismissCurrentDialog();
            // The position string must be an integer, or parseInt throws. The full account number
            // is shown here even for the bank code whose preselected account was masked.
            sourceIndex = Integer.parseInt(selected.getPosition());
            String balance = selected.getAvailableBalance().trim();
            accountDescription = selected.getAccountDescription();
            transferAmount = Double.parseDouble(balance);
            fromAccountText.setText(selected.getAccountNumber());
            productCode = selected.getProductCode();

            accountNumber = selected.getAccountNumber();
            destinationPanel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBeneficiarySelected(RequestParams selected) {
            DialogHelper.dismissCurrentDialog();
            // The title of the picked row becomes beneficiaryName, which is later sent as the
            // beneficiary account number.
            beneficiaryIndex = Integer.parseInt(selected.getPosition());
            beneficiaryName = selected.getTitle();

            toAccountText.setText(selected.getTitle());
            sourcePanel.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Fills the OTP field from a local "otp" broadcast carrying a "message" extra. It is active
     * only between onResume and onPause.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentId = intent.getAction();
            // A broadcast without an action throws NullPointerException here instead of being
            // ignored.
            Objects.requireNonNull(intentId);
            if (intentId.equalsIgnoreCase("otp")) {
                final String messageText = intent.getStringExtra("message");
                otpInput.setText(messageText);
            }
        }
    };

    /**
     * Handles every request in this fragment. Both paths dismiss the loading dialog and re-enable
     * all four action buttons, which the request paths had disabled.
     */
    private final ResponseCallback2 taskCallback = new ResponseCallback2() {
        @Override
        public void onError(String errorMessage) {
            DialogHelper.dismissBackgroundDialog();
            nextButton.setEnabled(true);
            submitTpinButton.setEnabled(true);
            confirmButton.setEnabled(true);
            resendOtpButton.setEnabled(true);
            DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, errorMessage, "ERROR");
        }
        @Override
        public void onSuccess(String message, String action) {
            DialogHelper.dismissBackgroundDialog();
            step = "first";
            nextButton.setEnabled(true);
            submitTpinButton.setEnabled(true);
            confirmButton.setEnabled(true);
            resendOtpButton.setEnabled(true);

            // The split is made only at the first space, so the last element is the text after it,
            // or the whole message when there is no space. For example, "Alert: Limit exceeded"
            // gives "Limit exceeded", and the colon removal below leaves it unchanged.
            String[] splitSpace = message.split(" ", 2);

            // The status is read from the start of the response text
            String status ;
            // An exactly five-character message is taken whole; otherwise up to seven leading
            // characters are used. "Success: done" gives "Success", and "ALERT" stays "ALERT".
            // Responses whose prefix contains none of the checked words fall through to the
            // action-name branches, which parse the whole message as JSON.
            if(message.length()>0) {
                if (message.length() == 5) {
                    status = message.substring(0, 5);
                } else {
                    status = message.substring(0, Math.min(7, message.length()));
                }
            }else{
                status=message;
            }
            if (status.toLowerCase().contains("success")) {
                    if (action.equalsIgnoreCase("ownAccountTransfer_MOB")){
                        showSelfTransferSuccess();
                    }else if (action.equalsIgnoreCase("check_TPIN_MOB")){
                        DialogHelper.showLoadingDialog(context);
                        submitOwnAccountTransfer();
                    } else if (action.equalsIgnoreCase("getTransactionLimitCheck")) {
                        showConfirmation();
                    }else {
                        DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, message, "SUCCESS");
                    }

            } else if (status.toLowerCase().contains("alert")) {
                    // Bad-request and session-timeout alerts force a logout through the "LOGOUT"
                    // tag.
                    if (message.contains("BAD REQUEST") || message.contains("SESSION TIMEOUT")) {
                        DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, splitSpace[splitSpace.length - 1].replace(":", ""), "LOGOUT");
                    }else if (("AJMSB".equalsIgnoreCase(bankCode) || "KHDC".equalsIgnoreCase(bankCode))&&(message.contains("TPIN has been expired, Use Forgot TPIN option to reset"))) {
                        DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context,"TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                    }else if (((action.equalsIgnoreCase("check_TPIN_NEW_MOB") ||(action.equalsIgnoreCase("check_TPIN_MOB")))&&(message.contains("TPIN has been Locked")))) {
                        DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, splitSpace[splitSpace.length - 1].replace(":", ""), "ALERT");

                    }else if ((  (action.equalsIgnoreCase("check_TPIN_NEW_MOB")) ||  (action.equalsIgnoreCase("check_TPIN_MOB"))) || (action.equalsIgnoreCase("getTransactionLimitCheck")   )) {
                        // Failed TPIN checks and failed limit checks use the "FAIL" tag, which
                        // clears the TPIN field and keeps the user on this screen.
                        DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, splitSpace[splitSpace.length - 1].replace(":", ""), "FAIL");

                    }else if (   (action.equalsIgnoreCase("ownAccountTransfer_MOB")) && (message.contains("Scheduled Payment"))) {
                        DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, splitSpace[splitSpace.length - 1].replace(":", ""), "Scheduled Payment");

                    } else {
                        DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, splitSpace[splitSpace.length - 1].replace(":", ""), "ALERT");
                    }

            } else if (status.toLowerCase().contains("error")) {
                    DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, message, "ERROR");
            } else if (status.toLowerCase().contains("otp")) {
                    String otpValue;
                    // The OTP is the text after the first colon. A message without a colon makes
                    // index 1 throw ArrayIndexOutOfBoundsException.
                    otpValue = message.split(":")[1];
                    expectedOtp = otpValue.trim();

                    stepOnePanel.setVisibility(View.GONE);
                    stepTwoPanel.setVisibility(View.GONE);
                    otpPanel.setVisibility(View.VISIBLE);
                    startOtpCountdown();

            } else if (action.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                        try {
                            JSONObject responseJson = new JSONObject(message);
                            JSONObject object = responseJson.getJSONObject("userConfigurationDTO");
                            String serverUserId = object.optString("bankCustomerNumber");
                            // The customer number in the response must equal the local one,
                            // ignoring letter case. Otherwise the user is logged out.
                            if ((customerNumber.equalsIgnoreCase(serverUserId))) {
                                // One bank code goes through the amount threshold in
                                // requestOtpIfNeeded; the others always request an OTP.
                                if ("APGVB".equalsIgnoreCase(bankCode)) {
                                    requestOtpIfNeeded();
                                } else {
                                    sendTransferOtp();
                                }
                            } else {
                                String alert = getString(2131953520);
                                DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, alert, "LOGOUT");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
            } else if (action.equalsIgnoreCase("sendOTP_New_MOB")) {
                        try {

                            JSONObject responseJson = new JSONObject(message);
                            JSONObject object = responseJson.getJSONObject("mobUserOTP");
                            String serverUserId = object.optString("bankCustomerNumber");
                            if ((customerNumber.equalsIgnoreCase(serverUserId))) {
                                // optString gives an empty string when userOtp is missing. A
                                // six-digit entry then never matches it.
                                expectedOtp = object.optString("userOtp");
                                stepOnePanel.setVisibility(View.GONE);
                                stepTwoPanel.setVisibility(View.GONE);
                                otpPanel.setVisibility(View.VISIBLE);
                                // The TPIN panel is hidden, so only the OTP entry panel remains
                                // visible while the countdown restarts.
                                otpInputPanel.setVisibility(View.GONE);
                                startOtpCountdown();
                                otpInput.setText("");

                            } else {
                                String alert = getString(2131953520);
                                DialogHelper.showStatusDialog(dialogListener, loader, themeColor, context, alert, "LOGOUT");
                            }
                        } catch (Exception e) {
                            // A response that does not parse leaves the panels unchanged. The
                            // loading dialog was already dismissed above.
                            return;
                        }
            }
        }

    };

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing active network or one that reports not connected shows the "INTERNET"
            // dialog. The dialog uses the fragment's stored context, not the receiver's parameter.
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnected();
            if (!isConnected) {
                DialogHelper.showStatusDialog(dialogListener, loader, themeColor, OwnAccountTransferFragment.this.context, getString(2131952994), "INTERNET");
            }
        }
    };

    @Override
    public void onResume() {
        // Pairs with the unregister in onPause, so OTP broadcasts only fill the field while the
        // fragment is in the foreground.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                loader.hideKeyboard(context);
                goBack();

                break;
            // Finishes the whole host activity instead of only popping this fragment.
            case R.id.img_firstName:
                loader.hideKeyboard(context);
                requireActivity().finish();
                break;
            case R.id.btn_log:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.show_tpin1:
                showTpinIcon.setVisibility(View.GONE);
                hideTpinIcon.setVisibility(View.VISIBLE);
                // The TPIN toggles switch between a visible-password number input and a masked
                // number-password input. The icons swap so only the opposite action is offered.
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.hide_tpin1:
                showTpinIcon.setVisibility(View.VISIBLE);
                hideTpinIcon.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                break;
            case R.id.debitcombo:
                loader.hideKeyboard(context);
                // Sources are shown in a plain list dialog, and destinations in a searchable one
                // keyed on "accountnumber". Both report back to accountPickListener with the
                // current index so it can be marked.
                DialogHelper.showLayoutListDialog(sourceAccounts, context, R.layout.dialog_accountselection1, accountPickListener, sourceIndex);
                break;
            case R.id.creditcombo:
                loader.hideKeyboard(context);
                DialogHelper.showSearchableListDialog(destinationAccounts, context, accountPickListener, beneficiaryIndex, "accountnumber");
                break;
            case R.id.button_stepone:
                // Next only validates and runs the limit check. The summary appears only when the
                // server responds with success.
                validateTransferForm();
                break;
            case R.id.CancelBtn:
                // Cancel stops the countdown before popping, matching goBack and onDestroy.
                if (otpTimer != null) {
                    otpTimer.cancel();
                }
                requireActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.hideTpinButon2:
            {
                showIcon.setVisibility(View.VISIBLE);
                hideIcon.setVisibility(View.GONE);
                // Masks or reveals the OTP field in the same way as the TPIN toggles above.
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            break;
            }
            case R.id.showTpinButon2:
            {
                showIcon.setVisibility(View.GONE);
                hideIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            }
            case R.id.submitBtn:
                verifyNewTpin();
                break;
            case R.id.start_date_picker:
                showDatePicker("start");
                break;

            case R.id.start_time_picker:
                showTimePicker("to");
                break;
            case R.id.confirmBtn:
                onOtpSubmit();
                break;
            // Hides the summary, form and OTP panels and shows otpInputPanel, where verifyNewTpin
            // reads the TPIN.
            case R.id.resendotp:
                stepOnePanel.setVisibility(View.GONE);
                stepTwoPanel.setVisibility(View.GONE);
                otpPanel.setVisibility(View.GONE);
                otpInputPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.txtresndotp:
                // Requests a fresh OTP and hides containerLayout. The OTP panel is shown again
                // when the response arrives.
                sendTransferOtp();
                containerLayout.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    public void showConfirmation() {
        // Marks the summary stage so goBack returns to the form. Next stays disabled until goBack
        // or a response re-enables it.
        step = "second";
        loader.hideKeyboard(context);
        stepOnePanel.setVisibility(View.VISIBLE);
        stepTwoPanel.setVisibility(View.GONE);
        otpPanel.setVisibility(View.GONE);
        nextButton.setEnabled(false);
        summaryAccountText.setText(accountNumber);
        summaryNameText.setText(beneficiaryName);
        summaryAmountText.setText(amountText);
        summaryRemarksText.setText(purpose);
        summaryDescriptionText.setText(accountDescription);
        // The schedule rows are only made visible here, never hidden. Once shown for a scheduled
        // transfer, they stay visible for later summaries in the same view.
        if (scheduleFlag.equalsIgnoreCase("1")) {
            scheduleDateRow.setVisibility(View.VISIBLE);
            scheduleTimeRow.setVisibility(View.VISIBLE);
            scheduleSummaryText.setText(dateDisplay + " " + timeValue);
        }
    }
}
