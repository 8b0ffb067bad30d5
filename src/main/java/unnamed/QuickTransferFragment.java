/*
 * Runs a one-screen transfer to an account at another bank. The user picks a debit account and
 * enters the beneficiary and amount, and can fill the IFSC through a bank, state, district, city
 * and branch chain of lists. The transfer is sent only after a limit check, a TPIN check and an
 * OTP check pass. Every server call is a ServiceRequestTask that reports to the single
 * apiCallback, which routes on the method name and on a status prefix of the reply, and so moves
 * the screen to its next step. Result dialogs report back through transferCallback, whose tag
 * decides whether the screen stays, steps back or is left. The callbacks and the click handler
 * share state held in fields such as pageState, expectedOtp and the selected account, so these
 * steps must run in order.
 */
package unnamed;

import android.app.Activity;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickTransferFragment extends Fragment implements View.OnClickListener {
    /**
     * Counts OTP entries that did not match expectedOtp. validateOtp raises it and requestOtp
     * stops submitting once it reaches 3. Nothing in this class resets it, so the limit lasts for
     * the whole life of the fragment instance.
     */
    private int otpAttempts = 0;
    private RelativeLayout accountSelectLayout;
    private RelativeLayout panelLayout;
    private RelativeLayout otpLayout;
    private LinearLayout otpInputLayout;
    private LinearLayout resendLayout;
    private EditText payeeNameInput;
    private EditText accountConfirmInput;
    private EditText ifscInput;
    private EditText amountInput;
    private EditText remarksInput;
    private EditText tpinInput;
    private Button submitTransferButton;
    private TextView balanceText;
    private TextView accountNumberText;
    private TextView amountText;
    private TextView remarksText;
    private TextView payeeNameText;
    private Context hostContext;
    /**
     * Available balance of the account picked in the account dialog, parsed as a double. The parse
     * throws if the balance string is not numeric.
     */
    private double transferAmount;
    private String displayDate;
    /**
     * Debit account sent with the limit check and the transfer. loadAccountsData sets it when
     * exactly one account exists; otherwise the account dialog callback sets it.
     */
    private String selectedAccountNumber;
    private NetworkChecker networkChecker;
    /**
     * The request most recently started. Every fetch and submit method overwrites it, and
     * apiCallback matches replies by method name, not through this field.
     */
    private ServiceRequestTask activeApiTask;
    private ArrayList<AccountItem> accountList;
    /**
     * payeeName holds the text of payeeNameInput, which submitTransfer sends as the beneficiary
     * account number. amountValue is the trimmed amount text. ifscCode is uppercased when
     * validateAndProceed sets it, but not when lookupIfsc or the IFSC reply sets it.
     */
    private String payeeName;
    private String amountValue;
    private String ifscCode;
    /**
     * Starts empty. On screens without the purpose spinner it stays empty, and validateAndProceed
     * then replaces it with the remarks text.
     */
    private String selectedPurpose = "";
    private SecurityUtils progressHelper;
    private String themeColor;
    private String customerNumber;
    /**
     * Holds the decrypted mobile number in clear text. showMaskedMobile masks it only for display,
     * and sendTransferOtp sends the full value.
     */
    private String maskedAccountNumber;
    private String payerName;
    /**
     * OTP from the server reply, compared with the user's entry in validateOtp. When the countdown
     * ends it is set to "1", which no entry can match because validateOtp first requires six
     * characters.
     */
    private String expectedOtp;
    /**
     * Either "neft" or "imps", following the transfer-type group, and passed to the beneficiary
     * check in validateAndProceed. submitTransfer picks its endpoint from neftRadio, not from this
     * field.
     */
    private String transferMode = "neft";
    private AlertDialog listDialog;
    private Button proceedTpinButton;
    private Button sendOtpButton;
    private EditText otpInput;
    /**
     * -1 means no account has been chosen yet. The value is handed to the account dialog so it can
     * mark the current choice.
     */
    private int selectedAccountIndex = -1;
    private Button confirmIfscButton;
    private RadioGroup transferTypeGroup;
    /**
     * Child index of the checked radio button in transferTypeGroup; 0 means NEFT and 1 means IMPS.
     */
    private int transferTypeIndex;
    private TextView purposeText;
    private RadioGroup limitGroup;
    private RadioButton limitRadioFirst;
    private RadioButton limitRadioSecond;
    private RelativeLayout bankSelectLayout;
    private RelativeLayout impsLayout;
    /**
     * Child index of the checked radio button in limitGroup; 1 opens the bank lookup chain.
     */
    private int limitGroupIndex;
    /**
     * Names chosen so far in the lookup chain. Each request for a lower level sends every name
     * above it.
     */
    private String bankName, stateName, districtName, cityName2, branchName;
    /**
     * Option lists for the picker dialog, replaced whenever the matching list reply arrives. They
     * stay null until then, and showPickerDialog shows a toast for a null or empty list.
     */
    private ArrayList<Beneficiary> bankItems, stateItems, districtItems, cityItems, branchItems;
    private SearchListAdapter listSearchAdapter;
    private TextView bankNameText, stateNameText, cityNameText, branchNameText, districtNameText;
    private TextView maskedAccountText;
    /**
     * Tells filterPickerList which of the lists the open picker searches. onClick sets it before
     * calling showPickerDialog.
     */
    private String selectedListType;
    private ImageView showTpinIcon;
    private ImageView hideTpinIcon;
    /**
     * "first" means the entry panel is shown, and "second" means showConfirmation has shown the
     * confirmation and TPIN panel. "third" is set just before an IFSC lookup. Only "second"
     * changes what goBackStep does.
     */
    private String pageState;
    private String commissionJson;
    private RadioButton neftRadio;
    private RadioButton impsRadio;
    private LinearLayout contentLayout;
    private CoordinatorLayout snackbarParent;
    private String bankCode;
    private String encryptedImei;
    private EditText payerNameInput;
    private TextView limitNoteText;
    private TextView beneficiaryBankText;
    private TextView payerNameText;
    private TextView beneficiaryBranchText;
    private AlertDialog commissionDialog;
    TextView otpTimerText;
    CountDownTimer otpCountDownTimer = null;
    Spinner purposeSpinner;
    RelativeLayout purposeLayout;
    ImageView showPasswordIcon;
    ImageView hidePasswordIcon;
    TextView otpLabelText;
    Button checkIfscButton;
    TableLayout beneficiaryTable;
    LinearLayout purposeSectionLayout;
    RelativeLayout switchSectionLayout;
    private Switch saveBeneficiarySwitch;
    /**
     * "1" while the switch is on. submitTransfer sends it as the schedule flag, and it makes
     * showConfirmation show the schedule rows.
     */
    String saveBeneficiaryFlag = "0";
    ImageView startDateIcon;
    ImageView endTimeIcon;
    DatePickerDialog showTransferSummary;
    TextView titleText;
    TextView scheduledDateTimeText;
    TextView timeText;
    TextView dateText;
    /**
     * selectedDate uses the yyyy-MM-dd form and selectedTime the 24-hour HH:mm form. Both stay
     * empty until the pickers set them.
     */
    String selectedDate = "";
    String selectedTime = "";
    TableRow scheduleRow1;
    TableRow scheduleRow2;
    String productCode;

    /**
     * Copies the "message" extra of a local broadcast with action "otp" into the OTP field.
     * onResume registers it and onPause unregisters it, so it only works while the screen is in
     * the foreground. requireNonNull throws on an intent without an action.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };
    /**
     * Receives the tag of each result dialog after the user closes it, and decides whether the
     * screen stays, goes back, or opens another activity.
     */
    private final ErrorCallback transferCallback = new ErrorCallback() {
        @Override
        public void onError(String name) {
            // Connection and validation failures keep the user on the current step and clear the
            // TPIN, so a new TPIN must be typed before retrying.
            if (name.equalsIgnoreCase("INTERNET") || name.equalsIgnoreCase("FAIL")) {
                tpinInput.setText("");
                return;
            }
            // A session failure pops this screen and restarts at SSS with the task cleared, so
            // back navigation cannot return here.
            if (name.equalsIgnoreCase("LOGOUT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                openStartScreen();
            } else if (name.equalsIgnoreCase("SUCCESS_FT_OTHER_QUICK") || name.equalsIgnoreCase("SUCCESS_FT_OTHER_QUICK_IMPS")) {
                getActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(hostContext, HM.class);
                startActivity(intent);
            } else if (name.equalsIgnoreCase("MPINEXPIRE")) {
                Intent intent = new Intent(hostContext, NAP.class);
                intent.putExtra("FromWhichPage", "profilepage");
                startActivity(intent);
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
    /**
     * Called by the account list dialog. The position and balance arrive as strings inside
     * RequestParams and are parsed here.
     */
    private final AccountSelectionListener accountSelectCallback = new AccountSelectionListener() {
        @Override
        public void onAccountSelected(RequestParams params) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
            // parseInt throws if the position string is not numeric, so the dialog must put a
            // plain index there.
            selectedAccountIndex = Integer.parseInt(params.getPosition());
            String availableBalance = params.getAvailableBalance().trim();
            transferAmount = Double.parseDouble(availableBalance);
            productCode = params.getProductCode();
            // balanceText shows the account number, not the balance, the same as the
            // single-account case in loadAccountsData.
            balanceText.setText(params.getAccountNumber());
            selectedAccountNumber = params.getAccountNumber();
            accountSelectLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBeneficiarySelected(RequestParams params) {

        }
    };
    /**
     * Listens for the system connectivity broadcast that onCreateView registers. When no connected
     * network is left, it shows the poor-connection dialog, whose INTERNET tag keeps the user on
     * the step.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network and a network that is present but not connected both count as
            // offline.
            boolean isConnected = (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
            if (!isConnected) {
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, getString(R.string.msg_poor_connection), "INTERNET");
            }
        }
    };

    /**
     * Receives a pick from the search list dialog and moves the lookup chain down one level: bank,
     * state, district, city, branch, and finally the IFSC code.
     */
    private final AccountClickListener locationPickListener = new AccountClickListener() {
        @Override
        public void onAccountSelected(String name, String listType) {
            // Hides the keyboard that the search box may have opened, before the next list loads.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (listDialog != null && listDialog.isShowing()) {
                listDialog.dismiss();
                listDialog.cancel();
            }

            // Each pick stores the name, shows it, and requests the next level's list. Picking an
            // upper level again refetches only the next list; lower names already chosen stay in
            // their fields until they are picked again.
            if (listType.equalsIgnoreCase("Bank")) {
                bankName = name;
                bankNameText.setText(bankName);
                fetchStateList();
            } else if (listType.equalsIgnoreCase("State")) {
                stateName = name;
                stateNameText.setText(stateName);
                fetchDistrictList();
            } else if (listType.equalsIgnoreCase("district")) {
                districtName = name;
                districtNameText.setText(districtName);
                fetchCityList();
            } else if (listType.equalsIgnoreCase("city")) {
                cityName2 = name;
                cityNameText.setText(cityName2);
                fetchBranchList();
            } else {
                branchName = name;
                branchNameText.setText(branchName);
                fetchIfscCode();
            }
        }

        @Override
        public void onAccountClick(String name, String listType) {

        }
    };

    /**
     * Handles back presses inside the flow. From the confirmation state it returns to the entry
     * panel; from any other state it pops this screen.
     */
    private void goBackStep() {
        // Stops the OTP countdown so it cannot reset expectedOtp or hide the timer text after the
        // user has left the step.
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }
        if (pageState.equalsIgnoreCase("second")) {
            pageState = "first";
            otpLayout.setVisibility(View.GONE);
            panelLayout.setVisibility(View.VISIBLE);
            resendLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Restarts at SSS in a fresh task and finishes the host activity. transferCallback uses this
     * on LOGOUT.
     */
    private void openStartScreen() {
        Intent intent = new Intent(hostContext, SSS.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Allows three wrong OTP entries. Example: wrong tries raise otpAttempts from 0 to 1, 2 and 3,
     * and the next tap shows the dialog tagged "OTP", which transferCallback treats as a plain
     * step back.
     */
    private void requestOtp() {
        if (otpAttempts < 3) {
            if (!validateOtp()) return;
            // The button stays disabled until apiCallback re-enables it in onSuccess or onError,
            // which blocks a double submit.
            sendOtpButton.setEnabled(false);
            progressHelper.hideKeyboard(hostContext);
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);
            submitTransfer();
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, getString(R.string.m40), "OTP");
        }
    }

    /**
     * Runs the entry checks in order and stops at the first failure, which shows its own message.
     * When all pass it sets ifscCode and the purpose, then starts the limit check.
     */
    private void validateAndProceed() {
        if (!com.altetix.cedge.cedge.utils.InputValidator.validateRequiredAccount(payerNameInput, hostContext, snackbarParent)) return;
        if (!com.altetix.cedge.cedge.utils.InputValidator.validateRequiredCustomer(payeeNameInput, hostContext, snackbarParent)) return;
        if (!com.altetix.cedge.cedge.utils.InputValidator.validateConfirmFieldMatch(payeeNameInput, accountConfirmInput, hostContext, snackbarParent)) return;
        if (!com.altetix.cedge.cedge.utils.InputValidator.validateNonZeroLeadingAmount(amountInput, hostContext, snackbarParent)) return;
        if (!com.altetix.cedge.cedge.utils.InputValidator.validateIfscCode(ifscInput, hostContext, snackbarParent))
            return;
        // Checks that the first four IFSC characters are letters. It must stay after the IFSC
        // check above, because substring(0, 4) throws on text shorter than four characters.
        if (!com.altetix.cedge.cedge.utils.InputValidator.validateAlphabeticOnly(ifscInput.getText().toString().substring(0, 4), ifscInput, hostContext, snackbarParent))
            return;
        if (!com.altetix.cedge.cedge.utils.InputValidator.validateSpinnerSelection(selectedPurpose, "Remarks", hostContext, snackbarParent)) return;
        if (!com.altetix.cedge.cedge.utils.InputValidator.validateOthersField(remarksInput, hostContext, snackbarParent, bankCode, selectedPurpose))
            return;
        // The assignment inside the call stores the trimmed, uppercased IFSC in ifscCode even when
        // this last check fails.
        if (!com.altetix.cedge.cedge.utils.InputValidator.validateGscbBeneficiary(ifscCode = ifscInput.getText().toString().trim().toUpperCase(), hostContext, snackbarParent, bankCode, transferMode))
            return;

        // Because && binds tighter than ||, this reads as "purpose is empty, or purpose is
        // Others". In both cases the remarks text becomes the purpose sent with the transfer.
        if (selectedPurpose.equalsIgnoreCase("") && selectedPurpose.isEmpty() || selectedPurpose.equalsIgnoreCase("Others")) {
            selectedPurpose = remarksInput.getText().toString().trim();
        }
        checkTransactionLimit();
    }

    /**
     * Opens a date picker that starts on today and rejects past days. It stores the choice in two
     * forms: selectedDate for the request and displayDate for the summary. Any exception is
     * swallowed, leaving the previous choice in place.
     */
    private void showDatePicker(String start) {
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int mDate = calendar.get(Calendar.DAY_OF_MONTH);

            showTransferSummary = new DatePickerDialog(hostContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                    String prefixForMonth;
                    String prefixForDay;

                    // DatePicker months count from 0, so one is added before padding. Example:
                    // month index 2 and day 7 give "03" and "07", so selectedDate ends in "-03-07"
                    // and displayDate starts with "07/03/".
                    int monthNumber = selectedMonth + 1;
                    if (monthNumber < 10 && monthNumber > 0) {
                        prefixForMonth = "0" + monthNumber;
                    } else {
                        prefixForMonth = String.valueOf(monthNumber);
                    }

                    if (selectedDay < 10 && selectedDay > 0) {
                        prefixForDay = "0" + selectedDay;
                    } else {
                        prefixForDay = String.valueOf(selectedDay);
                    }
                    selectedDate = selectedYear + "-" + prefixForMonth + "-" + prefixForDay;
                    displayDate = prefixForDay + "/" + prefixForMonth + "/" + selectedYear;
                    dateText.setText(displayDate);
                }
            }, year, month, mDate);
            // Using the current time as the minimum date blocks every day before today.
            showTransferSummary.getDatePicker().setMinDate(System.currentTimeMillis());
            showTransferSummary.show();
        } catch (Exception exp) {

        }
    }

    /**
     * Opens a time picker starting at the current time and stores the choice as zero-padded
     * 24-hour text in selectedTime.
     */
    private void showTimePicker(String start) {
        try {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(hostContext, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    // hourOfDay is 0 to 23 even though the dial below is in 12-hour mode. Example:
                    // 9:05 PM arrives as 21 and 5 and is stored as "21:05".
                    String prefixForHour = hourOfDay < 10 && hourOfDay >= 0 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                    String prefixForMinute = minute < 10 && minute >= 0 ? "0" + minute : String.valueOf(minute);
                    selectedTime = prefixForHour + ":" + prefixForMinute;

                    timeText.setText(selectedTime);
                }
            }, hour, minute, false);
            timePickerDialog.show();
        } catch (Exception exp) {

        }
    }

    /**
     * Filters the list of the current lookup level by a case-insensitive substring match and
     * pushes the result into the open picker's adapter. The source lists are never changed.
     */
    private void filterPickerList(String filterStr, String listType) {
        ArrayList<Beneficiary> sortedList = new ArrayList<>();
        ArrayList<Beneficiary> employeeNamesList;

        // Unknown list types fall through to the branch list, matching the order in
        // locationPickListener.
        if (listType.equalsIgnoreCase("Bank")) {
            employeeNamesList = bankItems;
        } else if (listType.equalsIgnoreCase("State")) {
            employeeNamesList = stateItems;
        } else if (listType.equalsIgnoreCase("district")) {
            employeeNamesList = districtItems;
        } else if (listType.equalsIgnoreCase("city")) {
            employeeNamesList = cityItems;
        } else {
            employeeNamesList = branchItems;
        }
        Iterator<Beneficiary> iter = employeeNamesList.iterator();
        while (iter.hasNext()) {
            Beneficiary v = iter.next();
            // An empty filter matches every item, because every string contains "", so clearing
            // the search restores the full list.
            if (v.getName().toLowerCase().contains(filterStr.toLowerCase())) {
                sortedList.add(v);
            }
        }
        listSearchAdapter.updateList(sortedList);
    }

    /**
     * Last step of the lookup chain. It sends all five chosen names; the getIfscCode_MOB reply
     * fills ifscInput and ifscCode.
     */
    private void fetchIfscCode() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);
        RequestParams requestParams = new RequestParams();
        requestParams.setBankName(bankName);
        requestParams.setStateName(stateName);
        requestParams.setDistrictName(districtName);
        requestParams.setCityName(cityName2);
        requestParams.setBranchName(branchName);
        activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/getIfscCode_MOB", "getIfscCode_MOB", requestParams);
        activeApiTask.execute();
    }

    /**
     * Requests the branch list for the chosen bank, state, district and city; apiCallback rebuilds
     * branchItems from the reply.
     */
    private void fetchBranchList() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);
        RequestParams requestParams = new RequestParams();
        requestParams.setBankName(bankName);
        requestParams.setStateName(stateName);
        requestParams.setDistrictName(districtName);
        requestParams.setCityName(cityName2);
        activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/getBranchNameIfscList_MOB", "getBranchNameIfscList_MOB", requestParams);
        activeApiTask.execute();
    }

    /**
     * First request after a bank pick. It sends only the bank name, and apiCallback rebuilds
     * stateItems from the reply.
     */
    private void fetchStateList() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);

        RequestParams requestParams = new RequestParams();
        requestParams.setBankName(bankName);
        activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/getStateList_MOB", "getStateList_MOB", requestParams);
        activeApiTask.execute();
    }

    /**
     * Requests the city list for the chosen bank, state and district; apiCallback rebuilds
     * cityItems.
     */
    private void fetchCityList() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);
        RequestParams requestParams = new RequestParams();
        requestParams.setBankName(bankName);
        requestParams.setStateName(stateName);
        requestParams.setDistrictName(districtName);
        activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/getCityList_MOB", "getCityList_MOB", requestParams);
        activeApiTask.execute();
    }

    /**
     * Requests the district list for the chosen bank and state; apiCallback rebuilds
     * districtItems.
     */
    private void fetchDistrictList() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);
        RequestParams requestParams = new RequestParams();
        requestParams.setBankName(bankName);
        requestParams.setStateName(stateName);
        activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/getDistrictList_MOB", "getDistrictList_MOB", requestParams);
        activeApiTask.execute();
    }

    /**
     * Shows a countdown of how long the OTP stays valid, only when the stored OTP timer setting is
     * "YES". When it ends, expectedOtp is replaced so the old OTP no longer matches.
     */
    private void startOtpCountdown() {
        String otpTimerEnabled = AppPreferences.getOtpTimerBank(hostContext);

        if (otpTimerEnabled.equalsIgnoreCase("YES")) {
            String timerValidity = AppPreferences.getOtpTimerValidity(hostContext);
            // The stored validity is read as milliseconds; a non-numeric value makes parseInt
            // throw.
            int millis = Integer.parseInt(timerValidity);
            otpInput.setError(null);
            // Cancels any earlier countdown so that only one timer at a time writes to
            // otpTimerText and expectedOtp.
            if (otpCountDownTimer != null) otpCountDownTimer.cancel();
            otpTimerText.setVisibility(View.VISIBLE);
            otpCountDownTimer = new CountDownTimer(millis, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows minutes and seconds within the current hour. Example: 125000 ms gives
                    // 2 minutes minus 0 and 125 seconds minus 120, shown as "02:05".
                    otpTimerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // After expiry, validateOtp rejects every six-character entry as a mismatch
                    // and counts it, until a new OTP reply replaces this value.
                    expectedOtp = "1";
                    otpTimerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Masks the stored mobile number for the "OTP sent to" text. Characters 2 to 7 become
     * "xxxxxx"; a value shorter than 8 characters is replaced whole.
     */
    private void showMaskedMobile() {
        String maskingNumber = maskedAccountNumber.length() >= 8 ? maskedAccountNumber.substring(2, 8) : maskedAccountNumber;
        // replaceAll treats the middle part as a pattern and replaces every place it occurs.
        // Examples: "ab123456cd" becomes "abxxxxxxcd", and "12345" becomes "xxxxxx".
        String maskedEndNumber = maskedAccountNumber.replaceAll(maskingNumber, "xxxxxx");
        maskedAccountText.setText(getString(R.string.otp_sent_to, maskedEndNumber));
    }

    /**
     * Builds a searchable list dialog for one lookup level. Picking an item calls
     * locationPickListener, and typing calls filterPickerList. A null or empty list shows a toast
     * instead, for example when the level above has not been chosen yet.
     */
    private void showPickerDialog(ArrayList<Beneficiary> listItems, String title, Context context) {
        if (listItems != null && listItems.size() > 0) {
            View dialogView = View.inflate(context, R.layout.alert_list_recycler_search, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            builder.setCancelable(true);
            RecyclerView recyclerView = dialogView.findViewById(R.id.list_view);
            TextView etSearch = dialogView.findViewById(R.id.edittext_search);
            TextView listTitle = dialogView.findViewById(R.id.title_list);
            listTitle.setText("Select " + title);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setHasFixedSize(true);
            // Replaces the shared adapter field each time, so filterPickerList always updates the
            // list in the dialog that is open now.
            listSearchAdapter = new SearchListAdapter(listItems, locationPickListener, title);
            recyclerView.setAdapter(listSearchAdapter);
            ImageView title_close = dialogView.findViewById(R.id.title_close);
            ImageView name_clear_close = dialogView.findViewById(R.id.name_clear_close);
            name_clear_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etSearch.setText("");
                }
            });
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Filters by selectedListType, which onClick set before opening this dialog.
                    filterPickerList(s.toString(), selectedListType);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear icon appears only when the search box holds non-blank text.
                    if (s.toString().trim().length() > 0) {
                        name_clear_close.setVisibility(View.VISIBLE);
                    } else {
                        name_clear_close.setVisibility(View.GONE);
                    }
                }
            });

            title_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listDialog != null && listDialog.isShowing()) {
                        listDialog.dismiss();
                        listDialog.cancel();
                    }
                }
            });
            // Closes any picker that is still open before a new one is created, so only one picker
            // is shown at a time.
            if (!(listDialog == null || !listDialog.isShowing())) {
                listDialog.dismiss();
                listDialog.cancel();
            }

            // The dialog is created only while the fragment is attached to an activity.
            if (getActivity() != null) {
                listDialog = builder.create();
                listDialog.show();
            }
        } else {
            Toast.makeText(hostContext, "Please Select All Fields", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the actual transfer. It uses the NEFT endpoint when neftRadio is checked and the IMPS
     * endpoint otherwise. The reply comes back through apiCallback, which shows a receipt on a
     * plain reply and a dialog on an ALERT.
     */
    private void submitTransfer() {
        // a status of 0 means a network connection is available
        if (networkChecker.getConnectionStatus(hostContext) == 0) {
            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setAccountNumber(selectedAccountNumber);
            // payerName is sent as the beneficiary name and payeeName as the beneficiary account
            // number; showConfirmation captures both from their inputs.
            requestParams.setBeneficiaryName(payerName);
            requestParams.setBeneficiaryAccountNumber(payeeName);
            requestParams.setTransferAmount(amountValue);
            requestParams.setPurpose(selectedPurpose);
            requestParams.setIfscCode(ifscCode);
            requestParams.setScheduledTime(selectedTime);
            requestParams.setScheduleFlag(saveBeneficiaryFlag);
            // Builds the scheduled moment from the picker values. Example: date part "-03-07" and
            // time "21:05" give "…-03-07 21:05:00". With nothing picked, both are empty and the
            // value is " :00".
            requestParams.setScheduledDateTime(selectedDate + " " + selectedTime + ":00");
            if (neftRadio.isChecked()) {
                Log.i("RR", "NEFT***");
                activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/interBankNEFTQuickTransfer_MOB", "interBankNEFTQuickTransfer_MOB", requestParams);
                activeApiTask.execute();
            } else {
                Log.i("RR", "IMPS***");
                activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/interBankQuickTransfer_MOB", "interBankQuickTransfer_MOB", requestParams);
                activeApiTask.execute();
            }
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, getString(R.string.msg_poor_connection), "INTERNET");
        }
    }

    /**
     * Checks the TPIN on the server before any OTP is sent. The TPIN check itself shows its own
     * message when the field is empty or invalid.
     */
    private void verifyTpin() {
        if (networkChecker.getConnectionStatus(hostContext) == 0) {
            if (!com.altetix.cedge.cedge.utils.InputValidator.validateRequiredSecret(tpinInput, hostContext, snackbarParent)) return;

            String tpinEntered = tpinInput.getText().toString().trim();
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);
            // Stays disabled until apiCallback re-enables it, so the TPIN cannot be sent twice
            // while a check is in flight.
            proceedTpinButton.setEnabled(false);
            progressHelper.hideKeyboard(hostContext);

            RequestParams requestParams = new RequestParams();
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setTpin(tpinEntered);
            // Marks the check as one made for a transaction. On success, the reply is handled in
            // the check_TPIN_NEW_MOB branch of onSuccess.
            requestParams.setRequestType("Transaction");

            activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", requestParams);
            activeApiTask.execute();
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, getString(R.string.msg_poor_connection), "INTERNET");
        }
    }

    /**
     * Reads the stored account JSON and stores the mobile number and token from it again,
     * encrypted. It then decrypts the mobile number for display and builds accountList from the
     * accounts. If the device IMEI in the JSON does not match the decrypted one, it logs the user
     * out.
     */
    private void loadAccountsData() {
        try {
            String accountList = AppPreferences.getAccountListJson(hostContext);
            this.accountList = new ArrayList<>();
            JSONObject accountsObj = new JSONObject(accountList);
            CryptoUtils cryptoUtils = new CryptoUtils();

            // Every encrypt and decrypt in this class is preceded by CryptoUtils.identity with the
            // same device id and a key built from the signature hash; keep that pairing.
            String inputValue = accountsObj.getString("mobileNumber");
            String hexValue = AppPreferences.getAndroidId(hostContext);
            CryptoUtils.identity(hexValue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(hostContext)));
            String encrypted = cryptoUtils.encryptWithSalt(inputValue, hexValue);
            AppPreferences.setMobileNo(hostContext, encrypted);

            String tokenValue = accountsObj.getString("token");
            String hexValue1 = AppPreferences.getAndroidId(hostContext);
            CryptoUtils.identity(hexValue1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(hostContext)));
            String encrypted0 = cryptoUtils.encryptWithSalt(tokenValue, hexValue1);
            AppPreferences.setToken(hostContext, encrypted0);

            // Reads back the value just stored, so maskedAccountNumber comes from the stored
            // mobile number.
            String mobileValue = AppPreferences.getMobileNo(hostContext);
            String hexValue2 = AppPreferences.getAndroidId(hostContext);
            CryptoUtils.identity(hexValue2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(hostContext)));
            maskedAccountNumber = cryptoUtils.decryptPayload(mobileValue, hexValue2);
            showMaskedMobile();

            JSONArray arr = accountsObj.getJSONArray("openSavingAccounts");
            String imeiValue = accountsObj.getString("imeiNumber");

            // The IMEI in the account JSON must equal the decrypted stored IMEI; otherwise the
            // dialog tagged LOGOUT restarts the app.
            if (imeiValue.equalsIgnoreCase(encryptedImei)) {
                if (arr.length() > 0) {
                    // With exactly one account, it is selected right away and the account row is
                    // shown, so the user never has to open the account dialog.
                    if (arr.length() == 1) {
                        selectedAccountIndex = 0;
                        String accountNumber = arr.getJSONObject(0).getString("accountNumber").trim();
                        selectedAccountNumber = accountNumber;
                        String availableBalance = arr.getJSONObject(0).getString("availableBalance").trim();
                        productCode = arr.getJSONObject(0).getString("productCode").trim();
                        // The parsed value is not kept, but a non-numeric balance still throws.
                        // That exception lands in the generic catch below and stops the loop, so
                        // accountList stays empty.
                        Double.parseDouble(availableBalance);

                        // For the bank code tested here, the displayed number is masked through
                        // SecurityUtils; for other banks it is shown in full.
                        if ("CDCC".equalsIgnoreCase(bankCode)) {
                            String maskedAccount = SecurityUtils.applyMask(accountNumber, SecurityUtils.maskDigits(accountNumber) + "####");
                            balanceText.setText(maskedAccount);
                        } else {
                            balanceText.setText(accountNumber);
                        }
                        accountSelectLayout.setVisibility(View.VISIBLE);
                    }
                    // Copies every account from the JSON, but only accounts whose status starts
                    // with "open" (any case) join accountList. The single-account selection above
                    // does not apply this filter.
                    for (int i = 0; i < arr.length(); i++) {
                        AccountItem item = new AccountItem();
                        JSONObject object = arr.getJSONObject(i);
                        item.setAccountNumber(object.getString("accountNumber").trim());
                        item.setAccountDescription(object.optString("accountDescription").trim());
                        item.setAccountName(object.optString("accountDescription").trim());
                        item.setApprovedAmount(object.getString("approvedAmount").trim());
                        item.setCurrentBalance(object.getString("currentBalance").trim());
                        item.setAvailableBalance(object.getString("availableBalance").trim());
                        item.setAccountStatus(object.getString("accountStatus").trim());
                        item.setBranchCode(object.getString("branchCode").trim());
                        item.setProductCode(object.optString("productCode"));
                        item.setAccountTypeCode(object.optString("accountTypeCode"));
                        item.setTotalAmount(object.optString("totalAmount"));

                        if (object.optString("accountStatus").toLowerCase().startsWith("open"))
                            this.accountList.add(item);
                    }
                } else {
                    // With no accounts, the list holds one placeholder entry with balance "0", so
                    // the account dialog still has something to show.
                    AccountItem item = new AccountItem();
                    item.setAccountNumber(getString(R.string.m26));
                    item.setAvailableBalance("0");
                    this.accountList.add(item);

                }
            } else {
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, getString(R.string.m49), "LOGOUT");
            }
        } catch (JSONException exp) {
            // A missing key or malformed JSON shows the FAIL dialog, which keeps the user on the
            // screen and clears the TPIN.
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, getString(R.string.m26), "FAIL");
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Sends an OTP only when the amount is above 1000. Example: 1500 goes to sendTransferOtp,
     * while 1000 or less submits straight away with no OTP step.
     */
    private void checkAmountAndSend() {
        amountValue = amountInput.getText().toString().trim();
        Double amountTxt = Double.parseDouble(amountValue);

        if (amountTxt > 1000) {
            sendTransferOtp();
        } else {
            // On the direct path, the transfer is sent without any OTP check, so requestOtp and
            // validateOtp are skipped.
            pageState = "first";
            progressHelper.hideKeyboard(hostContext);
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);
            submitTransfer();
        }
    }

    /**
     * Starts the lookup chain when the second limit option is chosen. The reply fills bankItems,
     * which is sorted with the bank comparator.
     */
    private void fetchBankNameList() {
        com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);
        RequestParams requestParams = new RequestParams();

        activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/getBankNameList_MOB", "getBankNameList_MOB", requestParams);
        activeApiTask.execute();
    }

    /**
     * Asks the server whether the amount fits the limits for the account. When the reply starts
     * with SUCCESS, apiCallback calls showConfirmation; otherwise an ALERT hides the beneficiary
     * table and shows the FAIL dialog.
     */
    private void checkTransactionLimit() {
        if (networkChecker.getConnectionStatus(hostContext) == 0) {
            amountValue = amountInput.getText().toString().trim();
            progressHelper.hideKeyboard(hostContext);

            RequestParams requestParams = new RequestParams();
            requestParams.setProductCode(productCode);
            requestParams.setCustomerNumber(customerNumber);
            requestParams.setTransactionType("InterBankQuickTransfer");
            requestParams.setAccountNumber(selectedAccountNumber);
            requestParams.setTransferAmount(amountValue);
            requestParams.setCustomerNumber(customerNumber);

            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);
            activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/getTransactionLimitCheck", "getTransactionLimitCheck", requestParams);
            activeApiTask.execute();
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, getString(R.string.msg_poor_connection), "INTERNET");
        }
    }

    /**
     * Looks up branch details for the typed IFSC. The reply has no branch of its own in onSuccess
     * and reaches the final else branch, which fills the beneficiary table.
     */
    private void lookupIfsc() {
        if (networkChecker.getConnectionStatus(hostContext) == 0) {
            if (!com.altetix.cedge.cedge.utils.InputValidator.validateIfscCode(ifscInput, hostContext, snackbarParent)) return;
            // Unlike validateAndProceed, this stores the IFSC as typed, without trimming or
            // uppercasing it.
            ifscCode = ifscInput.getText().toString();
            confirmIfscButton.setEnabled(false);
            progressHelper.hideKeyboard(hostContext);
            pageState = "first";

            RequestParams requestParams = new RequestParams();
            requestParams.setIfscCode(ifscCode);
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);
            activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/queryForIFSCBranchDetails_MOB", "queryForIFSCBranchDetails_MOB", requestParams);
            activeApiTask.execute();
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, getString(R.string.msg_poor_connection), "INTERNET");
        }
    }

    /**
     * Requests an OTP for the transaction, sending the full mobile number, the customer number,
     * the IMEI and a time-based id. The sendOTP_New_MOB reply sets expectedOtp and starts the
     * countdown.
     */
    private void sendTransferOtp() {
        if (networkChecker.getConnectionStatus(hostContext) == 0) {
            submitTransferButton.setEnabled(false);
            progressHelper.hideKeyboard(hostContext);
            pageState = "first";

            RequestParams requestParams = new RequestParams();
            requestParams.setAccountNumberFull(maskedAccountNumber);
            // Clears any earlier entry so an old OTP cannot be submitted against the new one.
            otpInput.setText("");

            requestParams.setCustomerNumber(customerNumber);
            com.altetix.cedge.cedge.utils.DialogHelper.showLoadingDialog(hostContext);
            requestParams.setImei(encryptedImei);
            requestParams.setTimeId(com.altetix.cedge.cedge.utils.DateUtils.uniqueTimeId());
            requestParams.setMode("TRANSACTION");

            activeApiTask = new ServiceRequestTask(hostContext, apiCallback, "https://bank.example/OnlineBanking/sendOTP_New_MOB", "sendOTP_New_MOB", requestParams);
            activeApiTask.execute();
        } else {
            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, getString(R.string.msg_poor_connection), "INTERNET");
        }
    }

    /**
     * Checks the OTP entry locally against expectedOtp: empty first, then shorter than 6
     * characters, then a case-insensitive mismatch. Only a mismatch counts toward the three-try
     * limit.
     */
    private boolean validateOtp() {
        String value = otpInput.getText().toString().trim();
        if (value.isEmpty()) {
            com.altetix.cedge.cedge.utils.InputValidator.requestFocusSoft(otpInput, hostContext);
            otpInput.setError(getString(R.string.m12));
            return false;
        } else if (value.length() < 6) {
            com.altetix.cedge.cedge.utils.InputValidator.requestFocusSoft(otpInput, hostContext);
            otpInput.setError(getString(R.string.enter_valid_otp));
            return false;
        } else if (!expectedOtp.trim().equalsIgnoreCase(value)) {
            otpAttempts++;
            com.altetix.cedge.cedge.utils.InputValidator.requestFocusSoft(otpInput, hostContext);
            otpInput.setError(getString(R.string.m15));
            return false;
        }
        otpInput.setError(null);
        return true;
    }

    /**
     * Handles every server reply on this screen. It first re-enables the action buttons. It then
     * uses the first characters of the reply to pick SUCCESS, ALERT, ERROR or OTP handling; any
     * other reply is parsed as JSON by method name.
     */
    private final ResponseCallback2 apiCallback = new ResponseCallback2() {
        @Override
        public void onError(String errorMessage) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
            // Once the fragment's view is gone, the reply is dropped, so no view is touched after
            // onDestroyView.
            if (getView() == null) return;
            confirmIfscButton.setEnabled(true);
            proceedTpinButton.setEnabled(true);
            sendOtpButton.setEnabled(true);
            submitTransferButton.setEnabled(true);

            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, errorMessage, "ERROR");
        }

        @Override
        public void onSuccess(String message, String methodName) {
            com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
            if (getView() == null) return;
            confirmIfscButton.setEnabled(true);
            proceedTpinButton.setEnabled(true);
            pageState = "first";

            sendOtpButton.setEnabled(true);
            submitTransferButton.setEnabled(true);
            // parts[parts.length - 1] is the text after the first space with colons removed, used
            // as the dialog message. Example: "ALERT: Invalid TPIN" gives "Invalid TPIN". A reply
            // with no space is used whole.
            String[] parts = message.split(" ", 2);
            String statusPrefix = "";
            int length = message.length();
            // A 5-character reply is taken whole; a longer one gives its first 7 characters.
            // Example: "SUCCESS: done" gives "SUCCESS", and "ALERT: x" gives "ALERT: ", which
            // still contains "alert".
            if (length > 0) {
                if (message.length() == 5) {
                    statusPrefix = message.substring(0, 5);
                } else {
                    statusPrefix = message.substring(0, Math.min(7, message.length()));
                }
            }

            // A SUCCESS reply from the limit check moves on to the confirmation. For other methods
            // it shows a dialog, and its SUCCESS tag steps back one screen in transferCallback.
            if (statusPrefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (methodName.equalsIgnoreCase("getTransactionLimitCheck")) {
                    showConfirmation();
                } else {
                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, message, "SUCCESS");
                }
            } else if (statusPrefix.toLowerCase().contains("ALERT".toLowerCase())) {
                // A bad request or a session timeout is shown with the LOGOUT tag, which restarts
                // at SSS.
                if (message.contains("BAD REQUEST") || message.contains("SESSION TIMEOUT")) {
                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, parts[parts.length - 1].replace(":", ""), "LOGOUT");
                } else {
                    // For the two bank codes tested here, this exact expired-TPIN text becomes the
                    // MPINEXPIRE dialog, which opens NAP to set a new TPIN.
                    if (("AJMSB".equalsIgnoreCase(bankCode) || "KHDC".equalsIgnoreCase(bankCode)) && message.contains("TPIN has been expired, Use Forgot TPIN option to reset")) {
                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                    } else if ((methodName.equalsIgnoreCase("check_TPIN_NEW_MOB") || methodName.equalsIgnoreCase("check_TPIN_MOB")) && message.contains("TPIN has been Locked")) {
                        com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, parts[parts.length - 1].replace(":", ""), "ALERT");
                    } else {
                        // A failed TPIN check, IFSC lookup or limit check hides the beneficiary
                        // table, and the FAIL tag keeps the user on the step with the TPIN
                        // cleared.
                        if (methodName.equalsIgnoreCase("check_TPIN_NEW_MOB") || methodName.equalsIgnoreCase("check_TPIN_MOB") || methodName.equalsIgnoreCase("queryForIFSCBranchDetails_MOB") || methodName.equalsIgnoreCase("getTransactionLimitCheck")) {
                            beneficiaryTable.setVisibility(View.GONE);

                            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, parts[parts.length - 1].replace(":", ""), "FAIL");
                        } else if (methodName.equalsIgnoreCase("interBankQuickTransfer_MOB") || methodName.equalsIgnoreCase("interBankNEFTQuickTransfer_MOB")) {
                            // A transfer alert that mentions a scheduled payment gets its own tag,
                            // which transferCallback handles as a plain step back.
                            if (message.contains("Scheduled Payment")) {
                                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, parts[parts.length - 1].replace(":", ""), "Scheduled Payment");
                            } else {
                                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, parts[parts.length - 1].replace(":", ""), "ALERT");
                            }
                        } else {
                            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, parts[parts.length - 1].replace(":", ""), "ALERT");
                        }
                    }
                }
            } else if (statusPrefix.toLowerCase().contains("ERROR".toLowerCase())) {
                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, message, "ERROR");
            } else if (statusPrefix.toLowerCase().contains("OTP".toLowerCase())) {
                String[] otpParts = message.split(":");
                String otp = otpParts[1].trim();
                expectedOtp = otp;
                otpLayout.setVisibility(View.GONE);
                otpInputLayout.setVisibility(View.VISIBLE);
                startOtpCountdown();
            } else {
                // Plain replies are parsed as JSON by method name. Any exception in any branch
                // shows the raw reply with the FAIL tag.
                try {
                    if (methodName.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                        try {
                            JSONObject jsonResponse = new JSONObject(message);
                            JSONObject userConfigDTO = jsonResponse.getJSONObject("userConfigurationDTO");
                            String bankCustomerNumber = userConfigDTO.optString("bankCustomerNumber");

                            // The customer number in the TPIN reply must match the logged-in one
                            // before an OTP is sent; otherwise the user is logged out.
                            if (customerNumber.equalsIgnoreCase(bankCustomerNumber)) {
                                // For this bank code, the amount decides whether an OTP is needed
                                // (see checkAmountAndSend); all other banks always get one.
                                if ("APGVB".equalsIgnoreCase(bankCode)) {
                                    checkAmountAndSend();
                                } else {
                                    sendTransferOtp();
                                }
                            } else {
                                com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, getString(R.string.m49), "LOGOUT");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (methodName.equalsIgnoreCase("getBankNameList_MOB")) {
                        // Rebuilds the bank list from the reply. Sorting runs after each add, so
                        // the finished list is fully sorted by the bank comparator.
                        bankItems = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(message);
                        JSONArray array = jsonObject.getJSONArray("bankNameList");
                        if (array.length() > 0) {
                            for (int i1 = 0; i1 < array.length(); i1++) {
                                Beneficiary item = new Beneficiary();
                                item.setName(array.getString(i1));
                                bankItems.add(item);
                                Collections.sort(bankItems, Beneficiary.BANK_COMPARATOR);
                            }
                        } else {
                            // An empty array leaves bankItems empty and shows a message in the
                            // bank field, so opening the picker then shows a toast.
                            bankNameText.setText(getString(R.string.m54));
                        }
                    }
                    else if (methodName.equalsIgnoreCase("getStateList_MOB")) {
                        stateItems = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(message);
                        JSONArray array = jsonObject.getJSONArray("StateList");
                        if (array.length() > 0) {
                            for (int i1 = 0; i1 < array.length(); i1++) {
                                Beneficiary item = new Beneficiary();
                                item.setName(array.getString(i1));
                                stateItems.add(item);
                                Collections.sort(stateItems, Beneficiary.STATE_COMPARATOR);
                            }
                        } else {
                            // An empty state array shows a message in the state field, and
                            // stateItems stays empty.
                            stateNameText.setText(getString(R.string.m76));
                        }
                    }
                    else if (methodName.equalsIgnoreCase("getDistrictList_MOB")) {
                        districtItems = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(message);
                        JSONArray array = jsonObject.getJSONArray("districtList");

                        if (array.length() > 0) {
                            for (int i1 = 0; i1 < array.length(); i1++) {
                                Beneficiary item = new Beneficiary();
                                item.setName(array.getString(i1));
                                districtItems.add(item);
                                Collections.sort(districtItems, Beneficiary.DISTRICT_COMPARATOR);
                            }
                        } else {
                            // An empty district array shows a message in the district field, and
                            // districtItems stays empty.
                            districtNameText.setText(getString(R.string.m68));
                        }
                    }
                    else if (methodName.equalsIgnoreCase("getCityList_MOB")) {
                        cityItems = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(message);
                        JSONArray array = jsonObject.getJSONArray("cityNameList");

                        if (array.length() > 0) {
                            for (int i1 = 0; i1 < array.length(); i1++) {
                                Beneficiary item = new Beneficiary();
                                item.setName(array.getString(i1));
                                cityItems.add(item);
                                Collections.sort(cityItems, Beneficiary.CITY_COMPARATOR);
                            }
                        } else {
                            // An empty city array shows a message in the city field, and cityItems
                            // stays empty.
                            cityNameText.setText(getString(R.string.m63));
                        }
                    }
                    else if (methodName.equalsIgnoreCase("getBranchNameIfscList_MOB")) {
                        branchItems = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(message);
                        JSONArray array = jsonObject.getJSONArray("branchIfscList");

                        if (array.length() > 0) {
                            for (int i1 = 0; i1 < array.length(); i1++) {
                                Beneficiary item = new Beneficiary();
                                item.setName(array.getString(i1));
                                branchItems.add(item);
                                Collections.sort(branchItems, Beneficiary.BRANCH_COMPARATOR);
                            }
                        } else {
                            // An empty branch array shows a message in the branch field, and
                            // branchItems stays empty.
                            branchNameText.setText(getString(R.string.m30));
                        }
                    }
                    else if (methodName.equalsIgnoreCase("getIfscCode_MOB")) {
                        // Ends the lookup chain. The returned code fills the IFSC input and the
                        // ifscCode field; the local variable hides the field, which is why
                        // QuickTransferFragment.this is used.
                        JSONObject jsonObject = new JSONObject(message);
                        String ifscCode = jsonObject.getString("IFSCCode");
                        ifscInput.setText(ifscCode);
                        QuickTransferFragment.this.ifscCode = ifscCode;
                    }
                    else if (methodName.equalsIgnoreCase("interBankNEFTQuickTransfer_MOB")) {
                        // The receipt dialog's tag makes transferCallback pop this screen and open
                        // HM once it is closed.
                        com.altetix.cedge.cedge.utils.DialogHelper.showFundTransferReceiptDialog(transferCallback, progressHelper, themeColor, hostContext, "SUCCESS_FT_OTHER_QUICK", message);
                    }
                    else if (methodName.equalsIgnoreCase("interBankQuickTransfer_MOB")) {
                        com.altetix.cedge.cedge.utils.DialogHelper.showFundTransferReceiptDialog(transferCallback, progressHelper, themeColor, hostContext, "SUCCESS_FT_OTHER_QUICK_IMPS", message);
                    }
                    else if (methodName.equalsIgnoreCase("sendOTP_New_MOB")) {
                        // The OTP reply nests its data under mobUserOTP. The customer number there
                        // must match the logged-in one before the OTP is accepted.
                        JSONObject jsonResponse = new JSONObject(message);
                        JSONObject userConfigDTO = jsonResponse.getJSONObject("mobUserOTP");
                        String bankCustomerNumber = userConfigDTO.optString("bankCustomerNumber");

                        if (customerNumber.equalsIgnoreCase(bankCustomerNumber)) {
                            // The OTP entry area replaces the TPIN area, and the timer starts
                            // again for the new OTP.
                            expectedOtp = userConfigDTO.optString("userOtp");
                            otpLayout.setVisibility(View.GONE);
                            otpInputLayout.setVisibility(View.VISIBLE);
                            resendLayout.setVisibility(View.GONE);
                            startOtpCountdown();
                            otpInput.setText("");
                        } else {
                            com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, getString(R.string.m49), "LOGOUT");
                        }
                    }
                    else {
                        // Reached by the IFSC lookup reply, and by any other method name not
                        // matched above, if its JSON holds beneficiaryDetailsDTO.
                        JSONObject responseObj = new JSONObject(message);
                        JSONObject dtoObject = responseObj.getJSONObject("beneficiaryDetailsDTO");
                        String beneficiaryBankName = dtoObject.optString("beneficiaryBankName");
                        beneficiaryBankText.setText(beneficiaryBankName);
                        String beneficiaryBranchName = dtoObject.optString("beneficiaryBranchName");
                        String beneficiaryBranchAddress = dtoObject.optString("beneficiaryBranchAddress");
                        String beneficiaryDistrict = dtoObject.optString("beneficiaryDistrict");
                        String beneficiaryCity = dtoObject.optString("beneficiaryCity");
                        String beneficiaryState = dtoObject.optString("beneficiaryState");

                        // The five parts are joined by single spaces; a missing part is an empty
                        // string from optString, which leaves a double space.
                        String formattedAddress = beneficiaryBranchName + " " + beneficiaryBranchAddress + " " + beneficiaryDistrict + " " + beneficiaryCity + " " + beneficiaryState;
                        beneficiaryBranchText.setText(formattedAddress);
                        beneficiaryTable.setVisibility(View.VISIBLE);
                    }
                } catch (Exception exp) {
                    // Reached by missing keys or malformed JSON in any branch above, and shows the
                    // raw reply as a FAIL dialog.
                    com.altetix.cedge.cedge.utils.DialogHelper.showStatusDialog(transferCallback, progressHelper, themeColor, hostContext, message, "FAIL");
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        // Keeps the context before anything else runs. Every dialog, preference read and request
        // on this screen uses it.
        hostContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen. It decrypts the stored customer number, IMEI and bank code, binds and
        // styles every view, and wires the listeners. It then loads the accounts and sets up the
        // purpose spinner, whose content depends on the bank code.
        final View view = inflater.inflate(R.layout.fragment_quick_transfer, container, false);
        networkChecker = new NetworkChecker();
        progressHelper = new SecurityUtils();

        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onDestroyView, so connectivity dialogs only appear
        // while the view exists.
        hostContext.registerReceiver(networkReceiver, intentFilter);

        AppPreferences.getHeaderDark(hostContext);
        themeColor = AppPreferences.getHeaderLight(hostContext);

        // Any decryption failure is swallowed and leaves the fields null. Because every bank-code
        // test is written with the constant first, a null bankCode simply matches no bank.
        CryptoUtils cryptoUtils = new CryptoUtils();
        try {
            String item = AppPreferences.getCifNumber(hostContext);
            String hexValue = AppPreferences.getAndroidId(hostContext);
            CryptoUtils.identity(hexValue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(hostContext)));
            customerNumber = cryptoUtils.decryptPayload(item, hexValue);

            String imei2 = AppPreferences.getMobileImei(hostContext);
            String hexValue2 = AppPreferences.getAndroidId(hostContext);
            CryptoUtils.identity(hexValue2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(hostContext)));
            encryptedImei = cryptoUtils.decryptPayload(imei2, hexValue2);

            String item4 = AppPreferences.getToken(hostContext);
            String hexValue4 = AppPreferences.getAndroidId(hostContext);
            CryptoUtils.identity(hexValue4, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(hostContext)));
            cryptoUtils.decryptPayload(item4, hexValue4);

            String item5 = AppPreferences.getBankId(hostContext);
            String hexValue5 = AppPreferences.getAndroidId(hostContext);
            CryptoUtils.identity(hexValue5, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(hostContext)));
            bankCode = cryptoUtils.decryptPayload(item5, hexValue5);
        } catch (Exception ex) {

        }
        if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
            commissionJson = AppPreferences.getCommissionAndTax(hostContext);
        }
        commissionJson = AppPreferences.getCommissionAndTax(hostContext);
        // Every visit starts on the entry panel.
        pageState = "first";
        titleText = view.findViewById(R.id.titleText);
        payerNameText = view.findViewById(R.id.payer_name_text_value);
        showTpinIcon = view.findViewById(R.id.show_tpin_icon);
        hideTpinIcon = view.findViewById(R.id.hide_tpin_icon);
        RelativeLayout accountLayout = view.findViewById(R.id.account_layout);
        accountSelectLayout = view.findViewById(R.id.account_select_layout);
        payerNameInput = view.findViewById(R.id.payer_name_input);
        panelLayout = view.findViewById(R.id.panelLayout);
        otpLayout = view.findViewById(R.id.otp_layout);
        Button confirmButton = view.findViewById(R.id.dialog_cancel_button);
        neftRadio = view.findViewById(R.id.neft_checkbox);
        impsRadio = view.findViewById(R.id.imps_checkbox);
        otpInputLayout = view.findViewById(R.id.otp_input_layout);
        resendLayout = view.findViewById(R.id.resend_layout);
        payeeNameInput = view.findViewById(R.id.payee_name_input);
        accountConfirmInput = view.findViewById(R.id.account_confirm_input);
        ifscInput = view.findViewById(R.id.ifsc_input);
        amountInput = view.findViewById(R.id.amount_input);
        remarksInput = view.findViewById(R.id.remarks_input);
        tpinInput = view.findViewById(R.id.tpin_input);
        otpInput = view.findViewById(R.id.otp_input);

        confirmIfscButton = view.findViewById(R.id.ifsc_confirm_button);
        submitTransferButton = view.findViewById(R.id.continue_button);
        sendOtpButton = view.findViewById(R.id.send_otp_btn);
        proceedTpinButton = view.findViewById(R.id.proceed_tpin_button);

        LinearLayout bankLayout = view.findViewById(R.id.bank_name_layout);
        LinearLayout stateLayout = view.findViewById(R.id.state_name_layout);
        LinearLayout cityLayout = view.findViewById(R.id.city_name_layout);
        LinearLayout branchLayout = view.findViewById(R.id.branch_name_layout);
        LinearLayout districtLayout = view.findViewById(R.id.district_name_layout);
        bankNameText = view.findViewById(R.id.bank_name_content);
        stateNameText = view.findViewById(R.id.state_name_content);
        cityNameText = view.findViewById(R.id.city_name_content);
        branchNameText = view.findViewById(R.id.branch_name_content);
        districtNameText = view.findViewById(R.id.district_name_content);

        Button cancelButton = view.findViewById(R.id.cancel_button);
        balanceText = view.findViewById(R.id.balance_text_value);
        accountNumberText = view.findViewById(R.id.account_number_text_value);
        amountText = view.findViewById(R.id.amount_text_value);
        remarksText = view.findViewById(R.id.remarks_text_value);
        payeeNameText = view.findViewById(R.id.payee_name_text_value);
        RelativeLayout backButton = view.findViewById(R.id.back_icon_layout);
        RelativeLayout backButton2 = view.findViewById(R.id.cross_icon_layout);
        RelativeLayout relativeLayout4 = view.findViewById(R.id.relativeLayout4);
        TextView fundTrsTitle = view.findViewById(R.id.funds_transfer_title_text);
        purposeText = view.findViewById(R.id.purpose_text_value);
        TextView sendOtp = view.findViewById(R.id.resend_otp_text);
        maskedAccountText = view.findViewById(R.id.masked_account_content);
        transferTypeGroup = view.findViewById(R.id.transfer_type_group);
        contentLayout = view.findViewById(R.id.content_layout);
        snackbarParent = view.findViewById(R.id.snackbar_parent_quick);
        impsLayout = view.findViewById(R.id.imps_layout);
        beneficiaryBankText = view.findViewById(R.id.bank_text_value);
        limitNoteText = view.findViewById(R.id.city_text_value);
        beneficiaryBranchText = view.findViewById(R.id.branch_text_value);
        otpLabelText = view.findViewById(R.id.otp_label_text);
        beneficiaryTable = view.findViewById(R.id.beneficiary_table);
        AppPreferences.getInterBankQuickPerDayAmount(hostContext);
        AppPreferences.getInterBankQuickPerTransaction(hostContext);
        purposeSectionLayout = view.findViewById(R.id.purpose_section_layout);
        saveBeneficiarySwitch = view.findViewById(R.id.save_beneficiary_switch);
        switchSectionLayout = view.findViewById(R.id.switch_section_layout);
        startDateIcon = view.findViewById(R.id.start_date_icon);
        endTimeIcon = view.findViewById(R.id.end_time_icon);
        timeText = view.findViewById(R.id.time_text);
        dateText = view.findViewById(R.id.date_text);
        TextView scheduleLabel = view.findViewById(R.id.schedule_label_text);

        scheduleRow1 = view.findViewById(R.id.scheduleRow1Layout);
        scheduleRow2 = view.findViewById(R.id.scheduleRow2Layout);
        scheduledDateTimeText = view.findViewById(R.id.scheduled_date_time_text_value);
        // The note shows the per-day and per-transaction limits read from preferences.
        limitNoteText.setText("NOTE : Per day limit is " + AppPreferences.getInterBankQuickPerDayAmount(hostContext)
                + " and Per transaction limit is " + AppPreferences.getInterBankQuickPerTransaction(hostContext));
        otpTimerText = view.findViewById(R.id.otp_timer_text);
        limitGroup = view.findViewById(R.id.limit_group);
        limitRadioFirst = view.findViewById(R.id.limit_radio_first);
        limitRadioSecond = view.findViewById(R.id.limit_radio_second);
        bankSelectLayout = view.findViewById(R.id.bank_select_layout);
        EditText customerView = view.findViewById(R.id.customer_view_input);
        hidePasswordIcon = view.findViewById(R.id.hide_password_icon);
        showPasswordIcon = view.findViewById(R.id.show_password_icon);
        checkIfscButton = view.findViewById(R.id.ifsc_check_button);
        // Apply themeColor to buttons programmatically
        progressHelper.setButtonColor(confirmIfscButton, themeColor);
        progressHelper.setButtonColor(submitTransferButton, themeColor);
        progressHelper.setButtonColor(sendOtpButton, themeColor);
        // The IFSC check button always uses a fixed blue, unlike the themed buttons.
        progressHelper.setButtonColor(checkIfscButton, "#2196F3");
        progressHelper.setStatusBarColor2(hostContext, themeColor);
        relativeLayout4.setBackgroundColor(Color.parseColor(themeColor));
        progressHelper.setButtonColor(proceedTpinButton, themeColor);
        sendOtp.setTextColor(Color.parseColor(themeColor));
        fundTrsTitle.setText(getString(R.string.m_funds_transfer));

        // Every clickable view routes to onClick, which switches on the view id.
        checkIfscButton.setOnClickListener(this);
        confirmIfscButton.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        proceedTpinButton.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        submitTransferButton.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        showTpinIcon.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        districtLayout.setOnClickListener(this);
        branchLayout.setOnClickListener(this);
        sendOtp.setOnClickListener(this);
        hidePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        startDateIcon.setOnClickListener(this);
        endTimeIcon.setOnClickListener(this);

        // Turns off text selection on the account and confirmation fields, so the confirmation has
        // to be typed rather than pasted from the first field.
        progressHelper.disableTextSelection(payeeNameInput);
        progressHelper.disableTextSelection(accountConfirmInput);

        com.altetix.cedge.cedge.utils.InputValidator.addDecimalFormatter(amountInput);
        new ArrayList<>();
        // Decrypts the list of services enabled for the user. The IMPS service shows the
        // transfer-type choice, and the schedule service shows the schedule section. Any failure
        // leaves both sections as the layout inflated them.
        String allUserServiceValue = AppPreferences.getAllUserService(hostContext);
        try {
            String hexValue5 = AppPreferences.getAndroidId(hostContext);
            CryptoUtils.identity(hexValue5, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(hostContext)));

            String userServices = cryptoUtils.decryptPayload(allUserServiceValue, hexValue5);
            JSONArray jsonArray2 = new JSONArray(userServices);
            for (int i = 0; i < jsonArray2.length(); i++) {
                if (jsonArray2.get(i).toString().equalsIgnoreCase("MOB_F_FT_IMPS_P2A")) {
                    fundTrsTitle.setText(getString(R.string.m_funds_transfer));
                    impsLayout.setVisibility(View.VISIBLE);
                } else if (jsonArray2.get(i).toString().equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                    purposeSectionLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception exp) {

        }
        // Keeps the two radio buttons and transferMode in step with the group's selection. An
        // index other than 0 or 1 falls back to NEFT.
        transferTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            transferTypeIndex = transferTypeGroup.indexOfChild(view.findViewById(checkedId));
            switch (transferTypeIndex) {
                case 0: {
                    impsRadio.setChecked(false);
                    neftRadio.setChecked(true);
                    transferMode = "neft";
                    break;

                }
                case 1: {
                    impsRadio.setChecked(true);
                    neftRadio.setChecked(false);
                    transferMode = "imps";
                    break;
                }
                default: {
                    impsRadio.setChecked(false);
                    neftRadio.setChecked(true);
                    transferMode = "neft";
                }
            }
        });
        // The second option reveals the lookup section and fetches the bank list. The first
        // option, or any other index, hides it.
        limitGroup.setOnCheckedChangeListener((group, checkedId) -> {
            limitGroupIndex = limitGroup.indexOfChild(view.findViewById(checkedId));
            switch (limitGroupIndex) {
                case 0: {
                    limitRadioFirst.setChecked(true);
                    limitRadioSecond.setChecked(false);
                    bankSelectLayout.setVisibility(View.GONE);
                    break;

                }
                case 1: {
                    limitRadioFirst.setChecked(false);
                    limitRadioSecond.setChecked(true);
                    bankSelectLayout.setVisibility(View.VISIBLE);
                    fetchBankNameList();
                    break;
                }
                default: {
                    limitRadioFirst.setChecked(true);
                    limitRadioSecond.setChecked(false);
                    bankSelectLayout.setVisibility(View.GONE);
                }
            }
        });

        // The switch controls the schedule inputs and saveBeneficiaryFlag, which decides whether
        // the schedule flag is sent and whether the schedule rows are shown.
        saveBeneficiarySwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            progressHelper.hideKeyboard(hostContext);
            if (b) {
                switchSectionLayout.setVisibility(View.VISIBLE);
                saveBeneficiaryFlag = "1";
            } else {
                switchSectionLayout.setVisibility(View.GONE);
                saveBeneficiaryFlag = "0";
            }
        });
        // Shows the masked mobile number early when one is already stored. loadAccountsData below
        // stores it again and shows it again.
        if (AppPreferences.getMobileNo(hostContext) != null && !AppPreferences.getMobileNo(hostContext).isEmpty()) {
            try {
                String item4 = AppPreferences.getMobileNo(hostContext);
                String hexValue = AppPreferences.getAndroidId(hostContext);
                CryptoUtils.identity(hexValue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(hostContext)));

                maskedAccountNumber = cryptoUtils.decryptPayload(item4, hexValue);
            } catch (Exception ex) {

            }
            showMaskedMobile();
        }
        // Must run after the decryption and view binding above, because it needs encryptedImei,
        // bankCode, balanceText and accountSelectLayout.
        loadAccountsData();
        purposeLayout = view.findViewById(R.id.purpose_layout);
        purposeSpinner = view.findViewById(R.id.purpose_spinner);
        // For this bank code, the purpose comes from the spinner and the remarks field is hidden
        // until "Others" is chosen.
        if ("APGVB".equalsIgnoreCase(bankCode)) {
            purposeLayout.setVisibility(View.VISIBLE);
            remarksInput.setVisibility(View.GONE);
        } else {
            remarksInput.setVisibility(View.VISIBLE);
        }
        // The "Select" entry comes first. The extra purpose is added only for the bank code tested
        // below, and "Others" is always last.
        List<String> purposeList = new ArrayList<String>();
        purposeList.add("Select");
        purposeList.add("Transfer to Family or Friends");
        purposeList.add("Loan repayment");
        purposeList.add("Rent");
        purposeList.add("Bill Payment");
        purposeList.add("Donation");
        purposeList.add("Payment of education fee");
        if ("TGCCB".equalsIgnoreCase(bankCode)) {
            purposeList.add("Deposit or Investment");
        }
        purposeList.add("Others");
        ArrayAdapter<String> firstAdapter = new ArrayAdapter<>(hostContext, R.layout.spinner_item_bold, R.id.txt_name, purposeList);
        purposeSpinner.setAdapter(firstAdapter);
        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen text as the purpose. Only "Others" shows the remarks field,
                // whose text validateAndProceed then uses as the purpose.
                selectedPurpose = parent.getItemAtPosition(position).toString();
                if (selectedPurpose.equalsIgnoreCase("Others")) {
                    remarksInput.setVisibility(View.VISIBLE);
                }
                else {
                    remarksInput.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Limits which characters can be typed into the remarks, amount, OTP and TPIN fields.
        remarksInput.setFilters(new InputFilter[] {com.altetix.cedge.cedge.utils.InputFilters.createAlphanumericFilter()});
        amountInput.setFilters(new InputFilter[] {com.altetix.cedge.cedge.utils.InputFilters.createDecimalFilter()});
        otpInput.setFilters(new InputFilter[] {com.altetix.cedge.cedge.utils.InputFilters.createDigitsSpaceFilter()});
        tpinInput.setFilters(new InputFilter[] {com.altetix.cedge.cedge.utils.InputFilters.createDigitsSpaceFilter()});
        tpinInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});


        return view;

    }

    /**
     * Cancels the timer, closes the dialogs and unregisters the connectivity receiver, so nothing
     * fires against a view that no longer exists.
     */
    @Override
    public void onDestroyView() {
        if (otpCountDownTimer != null) otpCountDownTimer.cancel();
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
            listDialog.cancel();
        }
        com.altetix.cedge.cedge.utils.DialogHelper.dismissBackgroundDialog();
        com.altetix.cedge.cedge.utils.DialogHelper.dismissCurrentDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroyView();
    }

    /**
     * Stops OTP auto-fill while the screen is not in the foreground; onResume registers it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(otpReceiver);

    }

    /**
     * Shown for IMPS transfers by the banks tested in showConfirmation. It shows the charge for
     * the amount and moves to the TPIN step on confirm. Amounts above 10000 get a snackbar instead
     * and stay on the entry panel.
     */
    public void showCommissionDialog(String amountValue) {
        String comMess = "";
        Double amountText2 = Double.parseDouble("10000");
        Double amountTextValue = Double.parseDouble(amountValue);

        // The limit is inclusive: 10000 shows the dialog, and 10000.01 shows the snackbar.
        if (amountTextValue <= amountText2) {
            try {
                JSONObject jsonArrayValue = new JSONObject(commissionJson);
                JSONArray jsonArray = jsonArrayValue.getJSONArray("commissionMastersList");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String impsValue = jsonObject.getString("transactionType");
                        // Only IMPS rows are checked, with inclusive bounds, and a later matching
                        // row overwrites an earlier one. Example: amount 500 with a row from 1 to
                        // 1000 and commission 5 gives "A charges of Rs.5 will apply". With no
                        // match the message stays empty.
                        if (impsValue.equalsIgnoreCase("IMPS")) {
                            String minAmount = jsonObject.getString("minAmount");
                            String maxAmount = jsonObject.getString("maxAmount");
                            Double minAmount2 = Double.parseDouble(minAmount);
                            Double maxAmount2 = Double.parseDouble(maxAmount);

                            if (amountTextValue >= minAmount2 && amountTextValue <= maxAmount2) {
                                String commission = jsonObject.getString("commissionAmount");
                                comMess = "A charges of Rs." + commission + " will apply";
                            }
                        }
                    }
                }
            } catch (Exception exp) {

            }
            View dialogView = View.inflate(hostContext, R.layout.alert_commission, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
            builder.setView(dialogView);
            // The dialog cannot be dismissed by touching outside, so the user must pick confirm or
            // cancel.
            builder.setCancelable(false);

            TextView commissionText = dialogView.findViewById(R.id.commission_text);
            commissionText.setText(comMess);

            Button confirmButton = dialogView.findViewById(R.id.ok_button);
            Button cancelButton = dialogView.findViewById(R.id.dialog_cancel_button);
            progressHelper.setButtonColor(confirmButton, themeColor);

            // Confirm closes the dialog and moves to the confirmation and TPIN panel, the same as
            // the non-commission path in showConfirmation.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(commissionDialog == null || !commissionDialog.isShowing())) {
                        commissionDialog.dismiss();
                        commissionDialog.cancel();

                        pageState = "second";
                        otpLayout.setVisibility(View.VISIBLE);
                        panelLayout.setVisibility(View.GONE);
                    }
                }
            });


            // Cancel only closes the dialog and leaves the user on the entry panel.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(commissionDialog == null || !commissionDialog.isShowing())) {
                        commissionDialog.dismiss();
                        commissionDialog.cancel();
                    }
                }
            });
            // Closes an earlier commission dialog so that two are never stacked.
            if (!(commissionDialog == null || !commissionDialog.isShowing())) {
                commissionDialog.dismiss();
                commissionDialog.cancel();
            }
            // Casts the stored context to an Activity, which holds when the fragment is attached
            // to an activity. The dialog is skipped while that activity is finishing.
            if (!((Activity) hostContext).isFinishing()) {
                commissionDialog = builder.create();
                commissionDialog.show();
            }
        } else {
            InputValidator.showSnackbarFocus(hostContext.getString(R.string.min_amount_quick), amountInput, hostContext, snackbarParent);
        }
    }

    /**
     * Registers OTP auto-fill for the foreground period; onPause unregisters it.
     */
    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Sends each click to its step of the flow by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cross_icon_layout:
                getActivity().finish();
                // no break: also steps back
            case R.id.dialog_cancel_button:
                goBackStep();
                break;
            // Hides both OTP areas and shows the resend area.
            case R.id.continue_button:
                otpLayout.setVisibility(View.GONE);
                otpInputLayout.setVisibility(View.GONE);
                resendLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.send_otp_btn:
                requestOtp();
                break;
            // Leaves the screen directly, whatever pageState is, after stopping the countdown.
            case R.id.cancel_button:
                if (otpCountDownTimer != null)
                    otpCountDownTimer.cancel();
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.ifsc_confirm_button:
                validateAndProceed();
                break;
            // Marks the lookup state, then starts the IFSC lookup. lookupIfsc sets pageState back
            // to "first" once its input check passes.
            case R.id.ifsc_check_button:
                pageState = "third";
                lookupIfsc();
                break;
            case R.id.back_icon_layout:
                goBackStep();
                break;
            case R.id.start_date_icon:
                showDatePicker("start");
                break;
            case R.id.end_time_icon:
                showTimePicker("to");
                break;
            // The show and hide icons swap, and the OTP field switches between plain and masked
            // digits.
            case R.id.show_password_icon:
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.hide_password_icon:
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.bank_name_layout:
                selectedListType = "Bank";
                showPickerDialog(bankItems, "Bank", hostContext);
                break;
            case R.id.branch_name_layout:
                selectedListType = "branch";
                showPickerDialog(branchItems, "branch", hostContext);
                break;
            case R.id.city_name_layout:
                selectedListType = "city";
                showPickerDialog(cityItems, "city", hostContext);
                break;
            case R.id.district_name_layout:
                selectedListType = "district";
                showPickerDialog(districtItems, "district", hostContext);
                break;
            // Opens the account list with the current selection marked; the choice comes back
            // through accountSelectCallback.
            case R.id.account_layout:
                progressHelper.hideKeyboard(hostContext);
                DialogHelper.showLayoutListDialog(accountList, hostContext, R.layout.layout_account_filter, accountSelectCallback, selectedAccountIndex);
                break;
            case R.id.state_name_layout:
                selectedListType = "State";
                showPickerDialog(stateItems, "State", hostContext);
                break;
            // Requests a new OTP and hides the content area.
            case R.id.resend_otp_text:
                sendTransferOtp();
                contentLayout.setVisibility(View.GONE);
                break;
            case R.id.proceed_tpin_button:
                verifyTpin();
                break;
            // This icon makes the TPIN visible and swaps to the icon that hides it again.
            case R.id.hide_tpin_icon:
                hideTpinIcon.setVisibility(View.GONE);
                showTpinIcon.setVisibility(View.VISIBLE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.show_tpin_icon:
                hideTpinIcon.setVisibility(View.VISIBLE);
                showTpinIcon.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            default:
                break;
        }
    }

    /**
     * Called after a successful limit check. It copies the entered values into the summary views
     * and moves to the confirmation and TPIN state, unless the commission dialog handles that
     * step.
     */
    public void showConfirmation() {
        progressHelper.hideKeyboard(hostContext);
        payerName = payerNameInput.getText().toString().trim();
        payerNameText.setText(payerName);

        amountValue = amountInput.getText().toString().trim();
        payeeName = payeeNameInput.getText().toString().trim();

        // purposeText is the view that shows the IFSC code in the summary.
        purposeText.setText(ifscCode);
        accountNumberText.setText(selectedAccountNumber);
        amountText.setText(amountValue);
        remarksText.setText(selectedPurpose);
        payeeNameText.setText(payeeName);

        // For the two bank codes tested here, an IMPS transfer goes through showCommissionDialog
        // first; NEFT and all other banks go straight to the TPIN panel.
        if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
            if (impsRadio.isChecked()) {
                showCommissionDialog(amountValue);
            }
            else {
                pageState = "second";
                otpLayout.setVisibility(View.VISIBLE);
                panelLayout.setVisibility(View.GONE);
            }
        } else {
            pageState = "second";
            otpLayout.setVisibility(View.VISIBLE);
            panelLayout.setVisibility(View.GONE);
        }
        // When scheduling is on, shows the chosen date in display form and the 24-hour time in the
        // summary.
        if (saveBeneficiaryFlag.equalsIgnoreCase("1")) {
            scheduleRow1.setVisibility(View.VISIBLE);
            scheduleRow2.setVisibility(View.VISIBLE);
            String scheduleDTStr = displayDate + " " + selectedTime;
            scheduledDateTimeText.setText(scheduleDTStr);
        }
    }
}
