/*
 * Runs a multi-step screen for opening a fixed deposit from a savings account. The user picks an
 * account and enters amount, tenure and payout, and the server returns an enquiry with rate,
 * maturity amount and date. After optional nominee and guardian entry, a TPIN check leads to an
 * OTP sent to the registered mobile, and a matching OTP submits the deposit. Every service reply
 * goes to tpinCallback, which routes by reply prefix and action name, and actionListener turns
 * outcome codes into navigation. Progress is tracked through stepState and layout visibility, and
 * a receipt PDF can then be downloaded, saved and opened.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.springframework.http.ResponseEntity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.PriPolicyAct;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FdRdOpenFragment extends Fragment implements View.OnClickListener {

    /**
     * Dialogs are kept as fields so each show method can dismiss a previous instance before it
     * creates a new one. nomineeDialog is shared by showNomineeDialog and showPdfDialog, so either
     * one replaces the other.
     */
    private AlertDialog receiptDialog, downloadDialog, nomineeDialog;
    /**
     * Helper for hiding the keyboard, button colours, the download directory and the age check. It
     * is created in onCreateView, so every method that uses it needs the view to exist first.
     */
    private SecurityUtils appHelper;
    /**
     * Context captured in onAttach and used for every view, preference and request call.
     * showReceiptDialog casts it to Activity, so it must be the hosting activity.
     */
    private Context appContext;

    /**
     * stepState is "first" on the entry form and "second" once enquiry details or nominee entry
     * are showing, and goBackStep reads it. The year, month and day values hold spinner labels as
     * text, and expectedOtp holds the code that validateOtp compares against. bankCode, userCode,
     * customerCode, customerId and deviceImei are decrypted in onCreateView. The enquiry reply
     * fills rateOfInterest, tenure, maturityAmount and maturityDate, which later requests resend.
     * sessionToken is parsed as a colour for theming.
     */
    private String stepState, yearValue, monthValue, dayValue, nomineeDateRaw,
            nomineeDateCompactRaw, payoutFrequency = "", openingType, rateOfInterest, mobileNumber,
            deviceImei, sessionToken, expectedOtp, customerId, accountDescription, customerCode, userCode,
            depositAmount, maturityDate, beneficiaryAccountNumber, receiptFileName, bankCode,
            selectedAccountNumber, tenure, maturityAmount;
    /**
     * hasNominee is "1" or "0" from the Yes/No spinner, nomineeRelation is the raw spinner label,
     * and seniorCitizen is "Y" or "N".
     */
    String hasNominee, nomineeRelation, seniorCitizen;
    /**
     * The nominee strings are copied from the inputs by collectNomineeDetails. accountStatus comes
     * from the chosen or preselected account and gates the continue button.
     */
    String nomineeName, nomineeAddress, nomineeMobile, accountStatus;
    private Button cancelButton, nextButton, submitButton, tpinNextButton, verifyButton, continueButton;
    /**
     * These layouts are toggled to move between steps: inputLayout is the entry form,
     * enquiryDetailsLayout shows the enquiry result, and nomineeLayout and otpSectionLayout show
     * nominee entry and the OTP section.
     */
    private RelativeLayout inputLayout, accountInfoLayout, enquiryDetailsLayout, depositDetailsLayout;
    RelativeLayout otpLayout, guardianLayout;
    private LinearLayout maturityLayout, resendLayout, nomineeLayout, spareLayout, otpSectionLayout, standardOptionsLayout, linkedSectionLayout;
    private TextView enquiryAccountNumber, accountNumberView, accountDescriptionView, transferAmountView, tenureView, rateOfInterestView,
            maturityAmountView, tenureLabel, maskedMobileText, maturityDateText;
    TextView nomineeDateView;
    private CheckBox autoRenewCheckBox, secondaryCheckBox;
    private EditText depositAmountInput, linkedAmountInput, tpinInput, otpInput;
    EditText nomineeNameInput, nomineeMobileInput, guardianNameInput, guardianAddressInput, guardianMobileInput;
    private RadioButton stdrRadio, maturityRadio, tdrRadio, openNewAccountRadio, linkedYesRadio, linkedNoRadio;
    private RadioGroup depositTypeGroup, typeGroup, linkedGroup;
    private Spinner monthSpinner, daySpinner, yearSpinner;
    Spinner seniorCitizenSpinner, nomineeRequiredSpinner, nomineeRelationSpinner;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Rows offered by the account picker dialog, rebuilt by loadAccounts.
     */
    private ArrayList<AccountItem> accountList;
    /**
     * selectedAccountIndex stays -1 until an account is chosen or preselected. tpinAttempts counts
     * only OTP mismatches, and verification is refused once it reaches three.
     */
    private int depositTypeIndex, selectedAccountIndex = -1, tpinAttempts = 0;
    /**
     * Available balance of the account picked in the list dialog, parsed as a double.
     */
    private double approvedAmount;
    EditText nomineeAddressInput;
    TextView interestRateLink, privacyPolicyLink, resendTimerText;
    ImageView pinHideIcon, pinShowIcon;
    private ImageView tpinHideIcon, tpinShowIcon;
    /**
     * Countdown for OTP validity. It is held as a field so it can be cancelled on restart, on back
     * navigation and on destroy.
     */
    CountDownTimer otpTimer = null;
    /**
     * linkedFlag "1" means the tenure comes from linkedAmountInput, and "0" means it comes from
     * the year, month and day spinners. linkedAmount then holds either that text or "y,m,d".
     * pendingResponse keeps the account-opening reply so showNomineeDialog can rebuild the success
     * dialog later.
     */
    String guardianMobile = "", guardianName = "", guardianAddress = "", linkedFlag = "0", linkedAmount = "0", pendingResponse = "";
    /**
     * Holds the most recently started service request; each new request replaces it.
     */
    private ServiceRequestTask requestTask;
    /**
     * Every request method proceeds only when getConnectionStatus returns 0 and otherwise shows
     * the no-internet dialog.
     */
    private NetworkChecker networkChecker;

    /**
     * Handles back within the flow. From "second" it restores the entry form and sets stepState
     * back to "first". From any other state it pops this fragment.
     */
    private void goBackStep() {
        appHelper.hideKeyboard(appContext);
        // The OTP countdown is cancelled first so it does not keep updating a hidden label.
        if (otpTimer != null) otpTimer.cancel();
        if (stepState.equalsIgnoreCase("second")) {
            stepState = "first";
            enquiryDetailsLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
            continueButton.setEnabled(true);
            nomineeLayout.setVisibility(View.GONE);
        } else {
            // On the entry form, back leaves the screen entirely.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Clears the task so the login screen becomes the only one, then finishes the host activity.
     */
    private void navigateToLogin() {
        Intent loginIntent = new Intent(appContext, SSS.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        getActivity().finish();
    }

    /**
     * Maps relationship labels to the shorter codes sent with nominee data, matching
     * case-insensitively. Any other label, for example "Father", is returned unchanged. The label
     * must not be null, because equalsIgnoreCase is called on it.
     */
    private String mapRelationCode(String relation) {
        if (relation.equalsIgnoreCase("FATHER IN LAW"))
            return "FathrInLaw";
        if (relation.equalsIgnoreCase("MOTHER IN LAW"))
            return "MothrInLaw";
        if (relation.equalsIgnoreCase("GrandDaughter"))
            return "GrndDauter";
        if (relation.equalsIgnoreCase("GrandFather"))
            return "GrndFather";
        if (relation.equalsIgnoreCase("GrandMother"))
            return "GrndMother";
        if (relation.equalsIgnoreCase("Brother In Law"))
            return "BroInLaw";
        if (relation.equalsIgnoreCase("Sister In Law"))
            return "SisInLaw";
        return relation;
    }

    /**
     * Keeps the amount field within the limits 14 and 2 given to truncateDecimal by rewriting the
     * text after each change.
     */
    private void attachAmountFormatter(EditText field) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = field.getText().toString();
                // Empty text is left alone so the user can clear the field.
                if (text.isEmpty()) return;
                String truncated = InputValidator.truncateDecimal(text, 14, 2);
                // setText fires this watcher again. On that second pass the text already equals
                // its truncated form, so the branch is skipped and no loop occurs. The cursor is
                // moved to the end because setText resets it.
                if (!truncated.equals(text)) {
                    field.setText(truncated);
                    int cp = field.getText().length();
                    field.setSelection(cp);
                }

            }
        });
    }

    /**
     * Opens the policy screen; the FromWhichPage extra tells it which page to show.
     */
    private void openPrivacyPolicy() {
        Intent privacyIntent = new Intent(appContext, PriPolicyAct.class);
        privacyIntent.putExtra("FromWhichPage", "FD_RD_PRIVACY_POLICY");
        startActivity(privacyIntent);
    }

    /**
     * Handles the verify button. While fewer than three mismatches have been counted, an OTP that
     * passes validateOtp goes straight to submitOpenDeposit. After three mismatches it shows the
     * maximum-attempt dialog with code "OTP", which actionListener treats as a code that pops this
     * fragment.
     */
    private void verifyTpin() {
        if (tpinAttempts < 3) {
            if (!validateOtp()) return;
            appHelper.hideKeyboard(appContext);
            submitOpenDeposit();
        } else {
            DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, getString(R.string.maximum_attempt), "OTP");
        }
    }

    /**
     * Copies the trimmed nominee and guardian inputs into the fields that fillNomineeAddress later
     * sends. It then shows the nominee layout with stepState "second", so back returns to the
     * entry form.
     */
    private void collectNomineeDetails() {
        nomineeName = nomineeNameInput.getText().toString().trim();
        nomineeAddress = nomineeAddressInput.getText().toString().trim();
        nomineeMobile = nomineeMobileInput.getText().toString().trim();
        nomineeDateView.getText().toString().trim();

        guardianName = guardianNameInput.getText().toString().trim();
        guardianAddress = guardianAddressInput.getText().toString().trim();
        guardianMobile = guardianMobileInput.getText().toString().trim();
        Log.i("RR", "strNomineeAddress-" + nomineeAddress);
        // stepState "second" makes goBackStep return to the entry form instead of leaving the
        // screen.
        stepState = "second";
        inputLayout.setVisibility(View.GONE);
        enquiryDetailsLayout.setVisibility(View.GONE);
        otpSectionLayout.setVisibility(View.GONE);
        otpLayout.setVisibility(View.GONE);
        nomineeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Validates the form after the continue button's account-status check. The checks run in order
     * and stop at the first failure: amount present, linked tenure non-zero when linked, non-zero
     * years unless payout is on maturity, and at least one non-zero tenure part for an unlinked
     * on-maturity deposit. For example, Monthly with 0 years and 6 months is rejected, while On
     * Maturity with 0 years and 6 months passes.
     */
    private void validateDepositForm() {
        // The radio choice is read first because openingType decides the button visibility below.
        // It is then overwritten by the STDR or TDR choice.
        if (openNewAccountRadio.isChecked()) openingType = "opennewaccount";
        else if (maturityRadio.isChecked()) openingType = "matruity";
        if (!InputValidator.validateRequiredAmount(depositAmountInput, appContext, coordinatorLayout)) {
            return;
        } else if (linkedFlag.equalsIgnoreCase("1") && !InputValidator.validateTenureNonZero(linkedAmountInput, appContext, coordinatorLayout)) {
            return;
        } else if (!payoutFrequency.equalsIgnoreCase("on Maturity") && yearValue.equalsIgnoreCase("0")) {
            Toast.makeText(appContext, getString(R.string.loc_plxenterTenure), Toast.LENGTH_SHORT).show();
        } else if (linkedFlag.equalsIgnoreCase("0") && payoutFrequency.equalsIgnoreCase("on Maturity")
                && yearValue.equalsIgnoreCase("0") && dayValue.equalsIgnoreCase("0") && monthValue.equalsIgnoreCase("0")) {
            Toast.makeText(appContext, getString(R.string.loc_plxenterMonth), Toast.LENGTH_SHORT).show();
        } else {
            appHelper.hideKeyboard(appContext);

            // Next and cancel are hidden for the maturity opening type and shown for any other.
            if (openingType.equalsIgnoreCase("matruity")) {
                nextButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            }
            // The deposit-type radios take precedence, so the enquiry carries STDR or TDR whenever
            // either one is checked.
            if (stdrRadio.isChecked()) openingType = "STDR";
            else if (tdrRadio.isChecked()) openingType = "TDR";
            requestDepositEnquiry();
        }
    }

    /**
     * Opens a date picker that starts at today. The chosen date is stored in two forms: dd/MM/yyyy
     * for display and ddMMyyyy for isAdult and the request.
     */
    private void showDatePicker(String mode) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(appContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year,
                                          final int monthOfYear, final int dayOfMonth) {
                        // DatePicker months run from 0 to 11. Picking 5 March 2001 gives
                        // monthOfYear 2 and realMonth 3, so mm is "03", dd is "05", the raw form
                        // is "05/03/2001" and the compact form is "05032001".
                        int realMonth = monthOfYear + 1;
                        final String mm = (realMonth < 10 && realMonth > 0) ? "0" + realMonth : String.valueOf(realMonth);
                        final String dd = (dayOfMonth < 10 && dayOfMonth > 0) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

                        nomineeDateRaw = dd + "/" + mm + "/" + year;
                        nomineeDateCompactRaw = dd + mm + year;
                        nomineeDateView.setText(nomineeDateRaw);
                        nomineeDateView.setEnabled(true);
                    }
                }, year, month, day);
        // Capping the picker at the current time keeps future birth dates out.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Shows the final receipt dialog. Download opens the PDF named by receiptFileName from the app
     * download directory, and close just leaves the screen.
     */
    @SuppressLint("InflateParams")
    private void showReceiptDialog() {
        View dialogView = View.inflate(appContext, R.layout.dialog_deposit_receipt, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setView(dialogView);
        builder.setCancelable(false);
        TextView titleText = dialogView.findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.downloadFalse));
        final Button downloadBtn = dialogView.findViewById(R.id.btn_download);
        Button closeBtn = dialogView.findViewById(R.id.btn_cancel);
        appHelper.setButtonColor(downloadBtn, sessionToken);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a tap after dismissal do nothing.
                if (receiptDialog != null && receiptDialog.isShowing()) {
                    receiptDialog.dismiss();
                    receiptDialog.cancel();
                    File directory = appHelper.getOrCreateDownloadDir(appContext);
                    File pdfFile = new File(directory, receiptFileName);
                    // The file is exposed through the FileProvider authority formed from the
                    // package name plus ".provider". The intent grants read permission so the
                    // viewer app can open it.
                    Uri uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", pdfFile);
                    Intent pdfIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    pdfIntent.setData(uri);
                    pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(pdfIntent);
                    // The fragment is popped after the viewer is launched, so returning from the
                    // viewer does not land back on this flow.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptDialog != null && receiptDialog.isShowing()) {
                    receiptDialog.dismiss();
                    receiptDialog.cancel();
                }
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // Any older instance that is still showing is dismissed, so only one receipt dialog exists
        // at a time.
        if (receiptDialog != null) {
            if (receiptDialog.isShowing()) {
                receiptDialog.dismiss();
                receiptDialog.cancel();
            }
        }
        // Creation is skipped when the activity is finishing, since a dialog cannot be shown on it
        // then.
        if (!((Activity) appContext).isFinishing()) {
            receiptDialog = builder.create();
            receiptDialog.show();
        }
    }

    /**
     * Runs only when the stored OTP timer setting is "YES". The stored validity is parsed as the
     * CountDownTimer duration in milliseconds and counts down in one-second ticks shown as mm:ss.
     * A non-numeric stored value makes parseInt throw.
     */
    private void startOtpTimer() {
        if (AppPreferences.getOtpTimerBank(appContext).equalsIgnoreCase("YES")) {
            int time = Integer.parseInt(AppPreferences.getOtpTimerValidity(appContext));
            otpInput.setError(null);
            // Any earlier timer is cancelled so two countdowns never write to the same label.
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            resendTimerText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(time, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Minutes and seconds are reduced within the hour and the minute. For example,
                    // 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05".
                    resendTimerText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
                }

                // On expiry expectedOtp becomes "1", so the code received earlier no longer
                // matches. Because validateOtp requires at least six characters, no accepted entry
                // can equal "1" until a new OTP arrives.
                public void onFinish() {
                    expectedOtp = "1";
                    resendTimerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Adds the nominee, guardian and flag fields to the open-deposit request. hasNominee is sent
     * as the minor flag, the relation label goes through mapRelationCode, and the nomination type
     * is always "C".
     */
    private void fillNomineeAddress(RequestParams params) {
        params.setNomineeName(nomineeName);
        params.setNomineeMobile(nomineeMobile);
        params.setNomineeBirthDate(nomineeDateCompactRaw);
        params.setGuardianName(guardianName);
        params.setGuardianMobile(guardianMobile);
        params.setMinorFlag(hasNominee);
        params.setNomineeRelation(mapRelationCode(nomineeRelation));
        params.setSeniorCitizen(seniorCitizen);
        params.setNominationType("C");

        // Addresses are sent in parts of at most 40 characters
        if (nomineeAddress.length() <= 40) {
            params.setNomineeAddress1(nomineeAddress);
        } else if (nomineeAddress.length() > 40 && nomineeAddress.length() <= 80) {
            // An address of 41 to 80 characters is split at 40, so a 60-character address sends
            // 0-40 and 40-60.
            params.setNomineeAddress1(nomineeAddress.substring(0, 40));
            params.setNomineeAddress2(nomineeAddress.substring(40, nomineeAddress.length()));
        } else if (nomineeAddress.length() > 80 && nomineeAddress.length() <= 120) {
            // A 95-character address is sent as 0-40, 40-80 and 80-95.
            params.setNomineeAddress1(nomineeAddress.substring(0, 40));
            params.setNomineeAddress2(nomineeAddress.substring(40, 80));
            params.setNomineeAddress3(nomineeAddress.substring(80, nomineeAddress.length()));
        } else if (nomineeAddress.length() > 120) {
            // Beyond 120 characters, the fourth part holds the whole remainder however long it is.
            params.setNomineeAddress1(nomineeAddress.substring(0, 40));
            params.setNomineeAddress2(nomineeAddress.substring(40, 80));
            params.setNomineeAddress3(nomineeAddress.substring(80, 120));
            params.setNomineeAddress4(nomineeAddress.substring(120, nomineeAddress.length()));
        }

        // The guardian address is optional, and null or empty sends nothing. It has at most three
        // parts, and the third is cut at 120, so a 130-character address loses its last 10
        // characters.
        if (guardianAddress != null && !guardianAddress.isEmpty()) {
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
    }

    /**
     * Shows the registered mobile with six middle characters masked. For "1234567890" the
     * substring 2-8 is "345678", giving "12xxxxxx90". A number shorter than eight characters is
     * replaced entirely. replaceAll treats midPart as a regular expression and replaces every
     * occurrence.
     */
    private void maskMobileNumber() {
        String midPart = mobileNumber.length() >= 8 ? mobileNumber.substring(2, 8) : mobileNumber;
        String maskedMobile = mobileNumber.replaceAll(midPart, "xxxxxx");
        maskedMobileText.setText(getString(R.string.registeredMobileNumber, maskedMobile));
    }

    /**
     * Called with the account-opening reply. It stores the reply in pendingResponse and builds
     * parameters from the confirmed enquiry values, so showSuccessDialog can render the receipt.
     */
    private void requestEnquiry(String message) {
        pendingResponse = message;
        RequestParams params = new RequestParams();
        params.setAccountNumber(selectedAccountNumber);
        params.setMaturityAmount(maturityAmount);
        params.setMaturityDate(maturityDate);
        params.setTransferAmount(depositAmount);
        // Linked deposits carry their day count as the tenure; other deposits carry separate year,
        // month and day values, which the success dialog formats.
        if (linkedFlag != null && linkedFlag.equalsIgnoreCase("1")) {
            params.setTenure(linkedAmount);
        } else {
            params.setYears(yearValue);
            params.setMonths(monthValue);
            params.setDays(dayValue);
        }
        params.setAccountDescription(accountDescription);
        params.setRateOfInterest(rateOfInterest);
        showSuccessDialog(message, actionListener, appContext, appHelper, sessionToken, params);
    }

    /**
     * Handles submission of nominee entry. Name, address, relation and mobile are checked in that
     * order. With hasNominee "1" a date of birth is also required, and if isAdult rejects that
     * date, the guardian name, address and mobile must also be valid before collectNomineeDetails
     * runs.
     */
    private void validateNomineeDetails() {
        if (networkChecker.getConnectionStatus(appContext) == 0) {
            appHelper.hideKeyboard(appContext);
            if (!InputValidator.validateRequiredName(nomineeNameInput, appContext, coordinatorLayout)) return;
            else if (!InputValidator.validateRequiredAddress(nomineeAddressInput, appContext, coordinatorLayout)) return;
            else if (!InputValidator.validateSpinnerSelection(nomineeRelation, "Nominee RelationShip", appContext, coordinatorLayout))
                return;
            else if (!InputValidator.validateMobileNumber(nomineeMobileInput, appContext, coordinatorLayout, " Nominee Mobile Number"))
                return;
            else {
                if (hasNominee.equalsIgnoreCase("1")) {
                    if (!InputValidator.validateRequiredSelection(nomineeDateView, appContext, coordinatorLayout)) return;
                    // isAdult receives the ddMMyyyy form set by the date picker.
                    if (appHelper.isAdult(nomineeDateCompactRaw)) {
                        collectNomineeDetails();
                    } else {
                        if (!InputValidator.validateRequiredName(guardianNameInput, appContext, coordinatorLayout)) return;
                        else if (!InputValidator.validateRequiredAddress(guardianAddressInput, appContext, coordinatorLayout)) return;
                        else if (!InputValidator.validateMobileNumber(guardianMobileInput, appContext, coordinatorLayout, " Gaurdian Mobile Number"))
                            return;
                        else collectNomineeDetails();
                    }
                } else {
                    collectNomineeDetails();
                }
            }
        } else {
            DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, getString(R.string.infoNoInternet), "INTERNET");
        }
    }

    /**
     * Sends the six-digit TPIN as a Transaction check under action check_TPIN_NEW_MOB. A reply
     * whose customer number matches makes tpinCallback call sendOtp, so this step comes before the
     * OTP.
     */
    private void submitTpinCheck() {
        if (networkChecker.getConnectionStatus(appContext) == 0) {
            if (!InputValidator.validateMinSixCode(tpinInput, appContext, coordinatorLayout)) return;
            String otp = tpinInput.getText().toString().trim();
            // Disabling the button keeps a second tap from starting another check while this one
            // is pending.
            tpinNextButton.setEnabled(false);
            DialogHelper.showLoadingDialog(appContext);
            appHelper.hideKeyboard(appContext);
            RequestParams params = new RequestParams();
            params.setCustomerId(customerId);
            params.setTpin(otp);
            params.setTpinType("Transaction");
            requestTask = new ServiceRequestTask(appContext, tpinCallback, "https://mobile-bank.example/OnlineService/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", params);
            requestTask.execute();
        } else {
            DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, getString(R.string.infoNoInternet), "INTERNET");
        }
    }

    /**
     * Requests the receipt PDF for the opened deposit through DownloadTask, with results going to
     * receiptCallback. It resends the enquiry and opening values, with openingType sent both as
     * deposit type and as account description, and a from-date that DateUtils formats for the key
     * FromDateForReceipt.
     */
    private void downloadReceipt() {
        if (networkChecker.getConnectionStatus(appContext) == 0) {
            verifyButton.setEnabled(false);
            DialogHelper.showLoadingDialog(appContext);
            Log.i("RR", "TESTTTTTTT");
            String tenureText = yearValue + "," + monthValue + "," + dayValue;
            RequestParams params = new RequestParams();
            params.setCustomerId(customerId);
            params.setRateOfInterest(rateOfInterest);
            params.setTenure(tenure);
            params.setMaturityAmount(maturityAmount);
            String fromDate = DateUtils.formatDateForKey("FromDateForReceipt");
            params.setMaturityDate(maturityDate);
            params.setBeneficiaryAccountNumber(beneficiaryAccountNumber);
            params.setCustomerCode(customerCode);
            params.setFromDate(fromDate);
            params.setUserCode(userCode);
            params.setDepositType(openingType);
            params.setTransferAmount(depositAmount);
            params.setPayoutFrequency(payoutFrequency);
            params.setAccountNumber(selectedAccountNumber);
            params.setAccountDescription(openingType);
            DownloadTask task = new DownloadTask(appContext, receiptCallback, "https://mobile-bank.example/OnlineService/downloadFDRDStatement_MOB", "downloadFDRDStatement_MOB", params);
            task.execute();
        } else {
            DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, getString(R.string.infoNoInternet), "INTERNET");
        }
    }

    /**
     * Builds accountList from the stored account JSON. The JSON's mobile number and token are
     * encrypted with the Android ID as salt and stored, and the stored mobile is read back and
     * decrypted into mobileNumber for masking. The list is built only when the JSON's imeiNumber
     * matches deviceImei. Any exception ends the method silently and leaves whatever items were
     * already added.
     */
    private void loadAccounts() {
        String accountData = AppPreferences.getAccountListJson(appContext);
        accountList = new ArrayList<AccountItem>();
        try {
            JSONObject accountJson = new JSONObject(accountData);
            CryptoUtils cryptoUtils = new CryptoUtils();

            String encryptedMob = accountJson.optString("mobileNumber");
            String mobSalt = AppPreferences.getAndroidId(appContext);
            // The same key-setup call, with a key built from the app signature hash, comes before
            // each encrypt or decrypt in this class.
            CryptoUtils.identity(mobSalt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            encryptedMob = cryptoUtils.encryptWithSalt(encryptedMob, mobSalt);
            AppPreferences.setMobileNo(appContext, encryptedMob);

            String tokenRaw = accountJson.getString("token");
            String tokenSalt = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(tokenSalt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            String encryptedToken = cryptoUtils.encryptWithSalt(tokenRaw, tokenSalt);
            AppPreferences.setToken(appContext, encryptedToken);

            // The value just stored is read back, so mobileNumber holds the decrypted form of what
            // was saved.
            String daTokenStr = AppPreferences.getMobileNo(appContext);
            String daTokenSalt = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(daTokenSalt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            mobileNumber = cryptoUtils.decryptPayload(daTokenStr, daTokenSalt);

            maskMobileNumber();
            JSONArray accounts = accountJson.getJSONArray("openSavingAccounts");
            String jsonImei = accountJson.getString("imeiNumber");
            // If the IMEI recorded in the JSON differs from this device's decrypted IMEI, a LOGOUT
            // dialog is shown and no accounts are listed.
            if (jsonImei.equalsIgnoreCase(deviceImei)) {
                if (accounts.length() > 0) {
                    // A single account is preselected at index 0 and shown, so the user does not
                    // need to open the list.
                    if (accounts.length() == 1) {
                        selectedAccountIndex = 0;
                        selectedAccountNumber = (accounts.getJSONObject(0).getString("accountNumber").trim());
                        String availBal = accounts.getJSONObject(0).getString("availableBalance").trim();
                        accountDescription = (accounts.getJSONObject(0).getString("accountDescription").trim());
                        Double.parseDouble(availBal);
                        accountStatus = accounts.getJSONObject(0).getString("accountStatus").trim();
                        accountNumberView.setText(selectedAccountNumber);
                        accountInfoLayout.setVisibility(View.VISIBLE);
                    }
                    // Every account, including a lone preselected one, is added to the list that
                    // the account picker offers.
                    for (int i = 0; i < accounts.length(); i++) {
                        AccountItem item = new AccountItem();
                        JSONObject obj = accounts.getJSONObject(i);
                        item.setAccountNumber(obj.getString("accountNumber").trim());
                        item.setAccountDescription(obj.optString("accountDescription").trim());
                        item.setAccountName(obj.optString("accountDescription").trim());
                        item.setApprovedAmount(obj.getString("approvedAmount").trim());
                        item.setCurrentBalance(obj.getString("currentBalance").trim());
                        item.setAvailableBalance(obj.getString("availableBalance").trim());
                        item.setAccountStatus(obj.getString("accountStatus").trim());
                        item.setBranchCode(obj.getString("branchCode").trim());
                        item.setProductCode(obj.optString("productCode"));
                        item.setAccountTypeCode(obj.optString("accountTypeCode"));
                        item.setTotalAmount(obj.optString("totalAmount"));
                        accountList.add(item);
                    }
                } else {
                    // An empty account array yields one placeholder row with the no-account label
                    // and a zero balance.
                    AccountItem noItem = new AccountItem();
                    noItem.setAccountNumber(getString(R.string.noAcc));
                    noItem.setAvailableBalance("0");

                    accountList.add(noItem);
                }
            } else {
                DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, getString(R.string.otherdeviceAlert), "LOGOUT");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the enquiry for the entered deposit. The reply reaches tpinCallback under
     * openNewRD_FDAccountEnquiry_MOB and fills the enquiry details. depositAmount is captured here
     * and reused by the final submission, so the amount confirmed is the amount sent.
     */
    private void requestDepositEnquiry() {
        if (networkChecker.getConnectionStatus(appContext) == 0) {
            DialogHelper.showLoadingDialog(appContext);
            depositAmount = depositAmountInput.getText().toString().trim();
            if (linkedFlag != null && linkedFlag.equalsIgnoreCase("1")) {
                linkedAmount = linkedAmountInput.getText().toString();
            } else {
                // Unlinked tenure is sent as years, months and days joined by commas; 1 year, 6
                // months and 0 days gives "1,6,0".
                linkedAmount = yearValue + "," + monthValue + "," + dayValue;
            }
            RequestParams params = new RequestParams();
            params.setCustomerId(customerId);
            params.setAccountNumber(selectedAccountNumber);
            params.setTransferAmount(depositAmount);
            params.setTenure(linkedAmount);
            params.setDepositType(openingType);
            params.setPayoutFrequency(payoutFrequency);
            params.setProductType("FD");
            // The auto-renew checkbox state is sent as a boolean.
            if (autoRenewCheckBox.isChecked())
                params.setAutoRenew(true);
            else
                params.setAutoRenew(false);
            requestTask = new ServiceRequestTask(appContext, tpinCallback, "https://mobile-bank.example/OnlineService/openNewRD_FDAccountEnquiry_MOB", "openNewRD_FDAccountEnquiry_MOB", params);
            requestTask.execute();
        } else {
            DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, getString(R.string.infoNoInternet), "INTERNET");
        }
    }

    /**
     * Sends the final account-opening request after OTP verification. It reuses the amount
     * captured at enquiry and the rate, maturity date and maturity amount from the enquiry reply.
     * The reply reaches tpinCallback under openNewRD_FDAccount_MOB.
     */
    private void submitOpenDeposit() {
        if (networkChecker.getConnectionStatus(appContext) == 0) {
            verifyButton.setEnabled(false);
            DialogHelper.showLoadingDialog(appContext);
            // Tenure is rebuilt the same way as at enquiry, from the linked input or the spinners.
            if (linkedFlag != null && linkedFlag.equalsIgnoreCase("1")) {
                linkedAmount = linkedAmountInput.getText().toString();
            } else {
                linkedAmount = yearValue + "," + monthValue + "," + dayValue;
            }
            RequestParams params = new RequestParams();
            params.setCustomerId(customerId);
            params.setAccountNumber(selectedAccountNumber);
            params.setTransferAmount(depositAmount);
            params.setTenure(linkedAmount);
            params.setDepositType(openingType);
            params.setProductType("FD");
            if (autoRenewCheckBox.isChecked())
                params.setAutoRenew(true);
            else
                params.setAutoRenew(false);
            params.setRateOfInterest(rateOfInterest);
            params.setPayoutFrequency(payoutFrequency);
            params.setMaturityDate(maturityDate);
            params.setMaturityAmount(maturityAmount);
            // Nominee details are attached only for these three bank codes; for any other code the
            // request carries none.
            if ("APGB".equalsIgnoreCase(bankCode) || "KVGB".equalsIgnoreCase(bankCode) || "TGB".equalsIgnoreCase(bankCode)) {
                fillNomineeAddress(params);
            }
            requestTask = new ServiceRequestTask(appContext, tpinCallback, "https://mobile-bank.example/OnlineService/openNewRD_FDAccount_MOB", "openNewRD_FDAccount_MOB", params);
            requestTask.execute();
        } else {
            DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, getString(R.string.infoNoInternet), "INTERNET");
        }
    }

    /**
     * Fills the OTP field from local broadcasts with action "otp". It is registered only between
     * onResume and onPause.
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
     * Receives outcome codes passed along with this listener to DialogHelper.showStatusDialog, or
     * fired directly by the dialogs in this class. LOGOUT returns to login, the nominee codes open
     * HM, SUCCESS_DOWNLOAD_RECEIPT starts the receipt download, and PDF shows the receipt dialog.
     * INTERNET and FAIL keep the screen, and any other code, such as SUCCESS, ERROR, ALERT or OTP,
     * pops this fragment.
     */
    private final ErrorCallback actionListener = new ErrorCallback() {
        @Override
        public void onError(String error) {
            if (error.equalsIgnoreCase("LOGOUT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                navigateToLogin();
            } else if (error.equalsIgnoreCase("SUCCESS_NOMINEE") || error.equalsIgnoreCase("FAILURE_NOMINEE")) {
                getActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(appContext, HM.class);
                startActivity(intent);
            } else if (error.equalsIgnoreCase("SUCCESS_DOWNLOAD_RECEIPT")) {
                downloadReceipt();
            } else if (error.equalsIgnoreCase("PDF")) {
                showReceiptDialog();
            } else if (!error.equalsIgnoreCase("INTERNET") && !error.equalsIgnoreCase("FAIL")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            // These resets run for every code, so even INTERNET and FAIL clear the amount fields
            // and set the tenure spinners back to 0.
            depositAmountInput.setText("");
            linkedAmountInput.setText("");
            monthSpinner.setSelection(0);
            daySpinner.setSelection(0);
            yearSpinner.setSelection(0);
        }
    };

    /**
     * Called by the account list dialog with the chosen row. The position string becomes
     * selectedAccountIndex, which is handed back to the dialog on its next opening.
     */
    private final AccountSelectListener accountSelectListener = new AccountSelectListener() {
        @Override
        public void onAccountSelected(RequestParams requestParams) {
            DialogHelper.dismissCurrentDialog();
            selectedAccountIndex = Integer.parseInt(requestParams.getPosition());
            selectedAccountNumber = requestParams.getAccountNumber();
            String availBal = requestParams.getAvailableBalance().trim();
            accountDescription = requestParams.getAccountDescription();
            // The available balance must parse as a double; a non-numeric value throws here.
            approvedAmount = Double.parseDouble(availBal);
            accountStatus = requestParams.getAccountStatus();
            accountNumberView.setText(requestParams.getAccountNumber());
            accountInfoLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBeneficiarySelected(RequestParams requestParams) {
        }
    };

    /**
     * Reacts to connectivity broadcasts registered in onCreateView. When no network is connected,
     * it shows the no-internet dialog with code INTERNET, which keeps the screen.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (!isConnected) {
                DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, context, getString(R.string.infoNoInternet), "INTERNET");
            }
        }
    };

    /**
     * Receives the ServiceRequestTask replies for the enquiry, TPIN check, OTP request and deposit
     * opening. Successful replies are first classified by a short prefix: SUCCESS, ALERT, ERROR or
     * OTP. Only replies with none of these, such as JSON bodies, reach the per-action branches
     * that parse them.
     */
    private final ResponseCallback2 tpinCallback = new ResponseCallback2() {
        @Override
        public void onError(String msg) {
            // On failure the loading dialog is closed and the step buttons are re-enabled so the
            // user can retry.
            DialogHelper.dismissBackgroundDialog();
            continueButton.setEnabled(true);
            verifyButton.setEnabled(true);
            nextButton.setEnabled(true);
            DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, msg, "ERROR");
        }

        @Override
        public void onSuccess(final String response, String action) {
            // split with a limit of 2 gives at most two parts, so data[1] is everything after the
            // first space. For example, "ALERT : Limit reached" gives ["ALERT", ": Limit
            // reached"], and removing colons leaves " Limit reached" for the dialog.
            String[] data = (response.split(" ", 2));
            continueButton.setEnabled(true);
            verifyButton.setEnabled(true);
            // Every successful reply resets stepState to "first". The enquiry branch below sets it
            // back to "second".
            stepState = "first";
            nextButton.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            String subData;
            // Both length branches yield the first seven characters, or the whole reply if it is
            // shorter. "SUCCESS" stays whole, while a JSON reply gives a fragment like {"fundT
            // that matches no keyword.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    subData = response.substring(0, 5);
                } else {
                    subData = response.substring(0, Math.min(7, response.length()));
                }
            } else {
                subData = response;
            }
            // A SUCCESS reply to check_TPIN_MOB continues to submitOpenDeposit. For any other
            // action it ends in a SUCCESS dialog, which pops the fragment.
            if (subData.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (action.equalsIgnoreCase("check_TPIN_MOB")) {
                    DialogHelper.showLoadingDialog(appContext);
                    submitOpenDeposit();
                } else {
                    DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, response, "SUCCESS");
                }
            } else if (subData.toLowerCase().contains("ALERT".toLowerCase())) {
                // A bad-request or session-timeout alert logs the user out whatever the action.
                if (response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT")) {
                    DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, data[data.length - 1].replace(":", ""), "LOGOUT");
                } else {
                    // For TPIN alerts, a locked TPIN gives ALERT, which closes the screen. Other
                    // TPIN failures give FAIL, which keeps the screen for another try.
                    if (action.equalsIgnoreCase("check_TPIN_NEW_MOB") || action.equalsIgnoreCase("check_TPIN_MOB")) {
                        if (response.contains("TPIN has been Locked")) {
                            DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, data[data.length - 1].replace(":", ""), "ALERT");
                        } else {
                            DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, data[data.length - 1].replace(":", ""), "FAIL");
                        }
                    } else if (action.equalsIgnoreCase("openNewRD_FDAccount_MOB") && response.contains("Deposit creation")) {
                        // Deposit-creation alerts on opening, and every enquiry alert, show the
                        // text after the first space with code FAIL, so the form stays.
                        DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, data[1], "FAIL");
                    } else if (action.equalsIgnoreCase("openNewRD_FDAccountEnquiry_MOB")) {
                        DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, data[1], "FAIL");
                    } else if (action.equalsIgnoreCase("accountOnlineNomination_MOB")) {
                        // A nomination alert uses FAILURE_NOMINEE, which sends the user to HM.
                        DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, data[1], "FAILURE_NOMINEE");
                    } else {
                        DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, data[data.length - 1].replace(":", ""), "ALERT");
                    }
                }
            } else if (subData.toLowerCase().contains("ERROR".toLowerCase())) {
                // An ERROR reply is shown whole, and its code pops the fragment.
                DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, response, "ERROR");
            } else if (subData.toLowerCase().contains("OTP".toLowerCase())) {
                expectedOtp = response.split(":")[1].trim();
                inputLayout.setVisibility(View.GONE);
                enquiryDetailsLayout.setVisibility(View.GONE);
                otpSectionLayout.setVisibility(View.VISIBLE);
                otpLayout.setVisibility(View.GONE);
                nomineeLayout.setVisibility(View.GONE);
                startOtpTimer();
                otpInput.setText("");
            } else if (action.equalsIgnoreCase("openNewRD_FDAccount_MOB")) {
                try {
                    JSONObject resp = new JSONObject(response).getJSONObject("fundTransferDTO");
                    beneficiaryAccountNumber = resp.getString("beneficiaryAccountNumber");
                } catch (JSONException ignored) {
                }
                requestEnquiry(response);
            } else if (action.equalsIgnoreCase("openNewRD_FDAccountEnquiry_MOB")) {
                // For the enquiry reply, the figures are shown and the flow moves to stepState
                // "second". Any missing required key stops the branch part-way, leaving the entry
                // form visible.
                try {
                    JSONObject resp = new JSONObject(response).getJSONObject("fundTransferDTO");
                    enquiryAccountNumber.setText(resp.getString("accountNumber"));
                    accountDescriptionView.setText(accountDescription);
                    transferAmountView.setText(resp.getString("transferAmount"));
                    // Linked deposits show the server's tenure; others show the year, month and
                    // day through the yearAndmonth string.
                    if (linkedFlag != null && linkedFlag.equalsIgnoreCase("1")) {
                        tenure = resp.getString("tenure");
                    } else {
                        tenure = getString(R.string.yearAndmonth, yearValue, monthValue, dayValue);
                    }
                    tenureView.setText(tenure);
                    tenureLabel.setText(getString(R.string.loc_tenure));
                    // The rate has its leading zeros stripped before display. Rate, maturity
                    // amount and maturity date are kept for the final submission and the receipt.
                    rateOfInterest = resp.optString("rateOfInterest");
                    rateOfInterest = SecurityUtils.stripLeadingZeros(rateOfInterest);
                    rateOfInterestView.setText(rateOfInterest);
                    maturityAmount = resp.getString("maturityAmount");
                    maturityAmountView.setText(maturityAmount);
                    maturityDate = resp.getString("maturityDate");
                    maturityDateText.setText(maturityDate);
                    enquiryDetailsLayout.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    stepState = "second";
                } catch (JSONException ignored) {
                }
            } else if (action.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject resp = new JSONObject(response).getJSONObject("mobUserOTP");
                    // The OTP is accepted only when the reply's bankCustomerNumber equals
                    // customerId; otherwise the user is logged out.
                    if (customerId.equalsIgnoreCase(resp.optString("bankCustomerNumber"))) {
                        expectedOtp = resp.optString("userOtp");
                        inputLayout.setVisibility(View.GONE);
                        enquiryDetailsLayout.setVisibility(View.GONE);
                        otpSectionLayout.setVisibility(View.VISIBLE);
                        nomineeLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.GONE);
                        startOtpTimer();
                        otpInput.setText("");
                    } else {
                        DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, getString(R.string.otherdeviceAlert), "LOGOUT");
                    }
                } catch (Exception ignored) {
                }
            } else if (action.equalsIgnoreCase("accountOnlineNomination_MOB")) {
                try {
                    // The nomination reply's NomineeMessage is shown in a dialog whose accept
                    // button leads on to the success dialog.
                    JSONObject json = new JSONObject(response);
                    showNomineeDialog(actionListener, appHelper, action, appContext, json.optString("NomineeMessage"), "SUCCESS_NOMINEE");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                // For an accepted TPIN, the reply's customer number must match customerId before
                // an OTP is requested.
                try {
                    JSONObject json = new JSONObject(response);
                    json = json.getJSONObject("userConfigurationDTO");
                    if (customerId.equalsIgnoreCase(json.optString("bankCustomerNumber"))) {
                        sendOtp();
                    } else {
                        DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, getString(R.string.otherdeviceAlert), "LOGOUT");
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Receives the receipt download. ERROR and ALERT prefixes show dialogs. Any other reply treats
     * the body of apiResponse as PDF bytes, saves them and shows the PDF dialog. A null response
     * does nothing, and any unexpected exception only dismisses the loading dialog.
     */
    private final DownloadCallback receiptCallback = new DownloadCallback() {
        @Override
        public void onError(String msg) {
            DialogHelper.dismissBackgroundDialog();
            continueButton.setEnabled(true);
            verifyButton.setEnabled(true);
            nextButton.setEnabled(true);
            DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, msg, "ERROR");
        }

        @Override
        public void onSuccess(final String response, String action, ResponseEntity<byte[]> apiResponse) {
            if (response != null) {
                try {
                    DialogHelper.dismissBackgroundDialog();
                    String data[] = (response.split(" ", 2));
                    String subData;
                    if (response.length() > 0) {
                        if (response.length() == 5) {
                            subData = response.substring(0, 5);
                        } else {
                            subData = response.substring(0, Math.min(7, response.length()));
                        }
                    } else {
                        subData = response;
                    }
                    if (subData.toLowerCase().contains("ERROR".toLowerCase())) {
                        DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, response, "ERROR");
                    } else if (subData.toLowerCase().contains("ALERT".toLowerCase())) {
                        DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, data[data.length - 1].replace(":", ""), "ALERT");
                    } else {
                        try {
                            // Two streams over the same body let the bytes be written twice: once
                            // to the app download directory, and on Android 10 and later, once to
                            // the shared Downloads collection.
                            InputStream inputStream = new ByteArrayInputStream(apiResponse.getBody());
                            InputStream inputStream1 = new ByteArrayInputStream(apiResponse.getBody());
                            File pdfDirectory = appHelper.getOrCreateDownloadDir(appContext);
                            int index = 0;
                            // Picks the first unused name. If FDSuccessReceipt.pdf and
                            // FDSuccessReceipt(1).pdf both exist, the file becomes
                            // FDSuccessReceipt(2).pdf. receiptFileName is kept so
                            // showReceiptDialog can open the same file.
                            receiptFileName = "FDSuccessReceipt.pdf";
                            File pdfFile = new File(pdfDirectory, receiptFileName);
                            while (pdfFile.exists()) {
                                index++;
                                receiptFileName = "FDSuccessReceipt" + "(" + index + ")" + ".pdf";
                                pdfFile = new File(pdfDirectory, receiptFileName);
                            }
                            // The body is copied in 1024-byte chunks, and the finally block closes
                            // the file even if a write fails.
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(pdfFile));
                            byte[] bytesIn = new byte[1024];
                            int bytesRead;
                            try {
                                while ((bytesRead = inputStream1.read(bytesIn)) != -1) {
                                    bufferedOutputStream.write(bytesIn, 0, bytesRead);
                                }
                                bufferedOutputStream.flush();
                            } finally {
                                bufferedOutputStream.close();
                            }
                            inputStream.close();
                            // On Q and later, a copy goes through MediaStore under the same
                            // display name, with the PDF MIME type, in the Downloads relative
                            // path. A failure here only shows a toast, and the PDF dialog still
                            // follows.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    ContentValues contentvalues = new ContentValues();
                                    Log.i("RR", "Environment.DIRECTORY_PICTURES)" + Environment.DIRECTORY_PICTURES);
                                    Log.i("RR", "Environment.DIRECTORY_DOWNLOADS)" + Environment.DIRECTORY_DOWNLOADS);
                                    Log.i("RR", "Environment.DIRECTORY_DOCUMENTS)" + Environment.DIRECTORY_DOCUMENTS);
                                    Log.i("RR", "Environment.DIRECTORY_DOWNLOADS)" + Environment.DIRECTORY_DOWNLOADS);
                                    contentvalues.put(MediaStore.MediaColumns.DISPLAY_NAME, receiptFileName);
                                    contentvalues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                                    contentvalues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                                    Uri uri = appContext.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentvalues);
                                    OutputStream outstream = appContext.getContentResolver().openOutputStream(uri);
                                    byte[] buffer = new byte[1024];
                                    int read;
                                    try {
                                        while ((read = inputStream.read(buffer)) != -1) {
                                            outstream.write(buffer, 0, read);
                                        }
                                        outstream.flush();
                                    } finally {
                                        outstream.close();
                                    }
                                    inputStream.close();
                                } catch (IOException ioe) {
                                    Toast.makeText(appContext, "Fail to create file", Toast.LENGTH_SHORT).show();
                                }
                            }
                            showPdfDialog(actionListener, appHelper, sessionToken, appContext, getString(R.string.downloadSuccess));
                        } catch (IOException fe) {
                            Toast.makeText(appContext, "Fail to create file", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ignored) {
                    DialogHelper.dismissBackgroundDialog();
                }
            }
        }
    };

    /**
     * Stores the context used for the rest of the fragment's work.
     */
    @Override
    public void onAttach(Context context) {
        appContext = context;
        super.onAttach(context);
    }

    /**
     * Builds the screen. It registers the connectivity receiver, decrypts stored identifiers,
     * binds views and listeners, applies the theme colour and fills the spinners, then loads
     * accounts last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.r_and_d_deposit, container, false);
        appHelper = new SecurityUtils();
        networkChecker = new NetworkChecker();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // This receiver is unregistered in onDestroy.
        appContext.registerReceiver(connectivityReceiver, filter);
        AppPreferences.getHeaderDark(appContext);
        sessionToken = AppPreferences.getHeaderLight(appContext);
        CryptoUtils cryptoUtils = new CryptoUtils();
        // bankCode, userCode, customerCode, customerId and deviceImei are each decrypted with the
        // Android ID after the same key setup. userCode, customerCode and customerId all come from
        // the stored CIF value. Any failure is ignored and leaves the remaining values null.
        try {
            String encoText = AppPreferences.getBankId(appContext);
            String aKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(aKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            bankCode = cryptoUtils.decryptPayload(encoText, aKey);
            encoText = AppPreferences.getCifNumber(appContext);
            aKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(aKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            userCode = cryptoUtils.decryptPayload(encoText, aKey);

            encoText = AppPreferences.getCifNumber(appContext);
            aKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(aKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            customerCode = cryptoUtils.decryptPayload(encoText, aKey);

            encoText = AppPreferences.getCifNumber(appContext);
            aKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(aKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            customerId = cryptoUtils.decryptPayload(encoText, aKey);

            encoText = AppPreferences.getMobileImei(appContext);
            aKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(aKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            deviceImei = cryptoUtils.decryptPayload(encoText, aKey);

            encoText = AppPreferences.getToken(appContext);
            aKey = AppPreferences.getAndroidId(appContext);
            CryptoUtils.identity(aKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
            cryptoUtils.decryptPayload(encoText, aKey);
        } catch (Exception ignored) {
        }
        // The flow always starts on the entry form.
        stepState = "first";
        resendLayout = view.findViewById(R.id.resendOtpLayout);
        TextView resendLabel = view.findViewById(R.id.tv_ResendOTP);
        maskedMobileText = view.findViewById(R.id.tv_Privacy);
        otpSectionLayout = view.findViewById(R.id.layout_otp);
        verifyButton = view.findViewById(R.id.btn_verify);
        Button saveQuery = view.findViewById(R.id.btn_save);
        otpInput = view.findViewById(R.id.et_otp);
        inputLayout = view.findViewById(R.id.input_layout);
        accountInfoLayout = view.findViewById(R.id.accountInfo);
        enquiryDetailsLayout = view.findViewById(R.id.enquiryDetails);
        depositAmountInput = view.findViewById(R.id.et_deposit_amount);
        continueButton = view.findViewById(R.id.btn_continue);
        RelativeLayout dashboard = view.findViewById(R.id.dashboard_btn);
        RelativeLayout tpinForgotIcon = view.findViewById(R.id.icon_tpin);
        TextView headerTitle = view.findViewById(R.id.header_title);
        RelativeLayout backButton = view.findViewById(R.id.back_btn);
        RelativeLayout noticeBoard = view.findViewById(R.id.notice_board);
        accountNumberView = view.findViewById(R.id.tv_sl_no);
        monthSpinner = view.findViewById(R.id.spnMonth);
        daySpinner = view.findViewById(R.id.spnDay);
        yearSpinner = view.findViewById(R.id.spnYear);
        enquiryAccountNumber = view.findViewById(R.id.enquiry_accountNumber);
        accountDescriptionView = view.findViewById(R.id.accountDescription);
        transferAmountView = view.findViewById(R.id.transferAmount);
        tenureView = view.findViewById(R.id.tenure);
        rateOfInterestView = view.findViewById(R.id.rateOfInterest);
        maturityAmountView = view.findViewById(R.id.maturityAmount);
        tenureLabel = view.findViewById(R.id.tenureLabel);
        maturityDateText = view.findViewById(R.id.maturityDate);

        cancelButton = view.findViewById(R.id.btn_cancel);
        nextButton = view.findViewById(R.id.btn_next);
        depositTypeGroup = view.findViewById(R.id.depositTypesView);
        typeGroup = view.findViewById(R.id.typeRadioButton);
        stdrRadio = view.findViewById(R.id.radioStdr);
        maturityRadio = view.findViewById(R.id.onMaturity);
        tdrRadio = view.findViewById(R.id.radioTdr);
        openNewAccountRadio = view.findViewById(R.id.openNew);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        depositDetailsLayout = view.findViewById(R.id.deposit_details_layout);
        Spinner payoutSpinner = view.findViewById(R.id.spnPayout);
        autoRenewCheckBox = view.findViewById(R.id.autoRenewCheckBox);
        resendTimerText = view.findViewById(R.id.tv_otpTimer);

        pinHideIcon = view.findViewById(R.id.pin_hide);
        pinShowIcon = view.findViewById(R.id.pin_show);

        tpinHideIcon = view.findViewById(R.id.tpin_hide);
        tpinShowIcon = view.findViewById(R.id.tpin_show);

        nomineeLayout = view.findViewById(R.id.nominee_layout);
        tpinInput = view.findViewById(R.id.et_tpin);
        tpinNextButton = view.findViewById(R.id.btn_tpin);
        otpLayout = view.findViewById(R.id.otp_layout);

        nomineeNameInput = view.findViewById(R.id.et_nomineeName);
        nomineeAddressInput = view.findViewById(R.id.et_nomineeAddress);
        interestRateLink = view.findViewById(R.id.tv_privacyPolicy);
        spareLayout = view.findViewById(R.id.spare_layout);
        privacyPolicyLink = view.findViewById(R.id.skipText);
        secondaryCheckBox = view.findViewById(R.id.secondaryCheckBox);
        nomineeMobileInput = view.findViewById(R.id.et_nomineeMobile);
        guardianNameInput = view.findViewById(R.id.et_guardianName);
        guardianAddressInput = view.findViewById(R.id.et_guardianAddress);
        guardianMobileInput = view.findViewById(R.id.et_guardianMobile);
        nomineeDateView = view.findViewById(R.id.tv_nomineeDate);
        seniorCitizenSpinner = view.findViewById(R.id.spnSeniorCitizen);

        TextView nomineeDetailsLabel = view.findViewById(R.id.tv_nomineeDetails);
        TextView nomineeDetailsLabel1 = view.findViewById(R.id.tv_nomineeDetails1);
        TextView nomineeDetailsLabel2 = view.findViewById(R.id.tv_nomineeDetails2);
        TextView nomineeDetailsLabel3 = view.findViewById(R.id.tv_otherDetails);
        TextView nomineeDetailsLabel4 = view.findViewById(R.id.tv_otherDetails2);
        TextView labelNomineeAddress = view.findViewById(R.id.tv_label_nomineeAddress);
        TextView labelNomineeName = view.findViewById(R.id.tv_label_nomineeName);
        TextView labelMobile = view.findViewById(R.id.tv_label_mobileNumber);
        submitButton = view.findViewById(R.id.btn_submit);
        nomineeRequiredSpinner = view.findViewById(R.id.spnNomineeRequired);
        guardianLayout = view.findViewById(R.id.guardian_layout);
        TableLayout guardianTable = view.findViewById(R.id.guardian_table);
        nomineeRelationSpinner = view.findViewById(R.id.spnNomineeRelation);
        linkedYesRadio = view.findViewById(R.id.radioYes);
        linkedNoRadio = view.findViewById(R.id.radioNo);
        linkedGroup = view.findViewById(R.id.linkedRadioButton);
        linkedAmountInput = view.findViewById(R.id.et_linked_amount);
        standardOptionsLayout = view.findViewById(R.id.stdr_options_layout);
        linkedSectionLayout = view.findViewById(R.id.linked_layout);
        LinearLayout guardianInfoLayout = view.findViewById(R.id.guardian_info_layout);
        maturityLayout = view.findViewById(R.id.maturity_layout);

        continueButton.setOnClickListener(this);
        tpinHideIcon.setOnClickListener(this);
        tpinShowIcon.setOnClickListener(this);
        dashboard.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        noticeBoard.setOnClickListener(this);
        saveQuery.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        resendLabel.setOnClickListener(this);
        pinHideIcon.setOnClickListener(this);
        pinShowIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        nomineeDateView.setOnClickListener(this);
        tpinNextButton.setOnClickListener(this);
        interestRateLink.setOnClickListener(this);
        privacyPolicyLink.setOnClickListener(this);

        // sessionToken is parsed as a colour here, so it must hold a string that Color.parseColor
        // accepts.
        appHelper.setButtonColor(continueButton, sessionToken);
        appHelper.setButtonColor(tpinNextButton, sessionToken);
        appHelper.setStatusBarColor2(appContext, sessionToken);
        tpinForgotIcon.setBackgroundColor(Color.parseColor(sessionToken));
        appHelper.setButtonColor(nextButton, sessionToken);
        appHelper.setButtonColor(verifyButton, sessionToken);
        resendLabel.setTextColor(Color.parseColor(sessionToken));
        headerTitle.setText(getString(R.string.loc_FA_and_RD));

        attachAmountFormatter(depositAmountInput);
        appHelper.setButtonColor(submitButton, sessionToken);

        // The tenure spinners offer months 0-11, years 0-10 and days 0-30. Each listener stores
        // the selected label as text, which validateDepositForm compares with "0".
        List<String> monthList = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            monthList.add(String.valueOf(i));
        }
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(appContext,
                R.layout.spinner_item, R.id.tv_spn_item, monthList);
        monthSpinner.setAdapter(monthAdapter);

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                monthValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> yearList = new ArrayList<String>();
        for (int i = 0; i < 11; i++) {
            yearList.add(String.valueOf(i));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(appContext,
                R.layout.spinner_item, R.id.tv_spn_item, yearList);
        yearSpinner.setAdapter(yearAdapter);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                yearValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Senior citizen defaults to "N" before any selection. The listener maps the label Yes to
        // "Y" and anything else to "N".
        List<String> cizi = new ArrayList<String>();
        cizi.add("No");
        cizi.add("Yes");
        seniorCitizen = "N";
        ArrayAdapter<String> nomineeAdapter = new ArrayAdapter<String>(appContext,
                R.layout.spinner_item, R.id.tv_spn_item, cizi);
        seniorCitizenSpinner.setAdapter(nomineeAdapter);

        seniorCitizenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                seniorCitizen = parent.getItemAtPosition(position).toString();
                if (seniorCitizen.equalsIgnoreCase("Yes")) seniorCitizen = "Y";
                else seniorCitizen = "N";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> dayList = new ArrayList<String>();
        for (int i = 0; i < 31; i++) {
            dayList.add(String.valueOf(i));
        }
        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(appContext,
                R.layout.spinner_item, R.id.tv_spn_item, dayList);
        daySpinner.setAdapter(dayAdapter);

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dayValue = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The payout label is stored as shown, for example "On Maturity", and sent as
        // payoutFrequency.
        List<String> payoutList = new ArrayList<String>();
        payoutList.add("On Maturity");
        payoutList.add("Monthly");
        payoutList.add("Quarterly");

        ArrayAdapter<String> payoutAdapter = new ArrayAdapter<String>(appContext,
                R.layout.spinner_item, R.id.tv_spn_item, payoutList);
        payoutSpinner.setAdapter(payoutAdapter);

        payoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                payoutFrequency = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> nomineeList = new ArrayList<String>();
        nomineeList.add("No");
        nomineeList.add("Yes");
        ArrayAdapter<String> linkedAdapter = new ArrayAdapter<String>(appContext,
                R.layout.spinner_item, R.id.tv_spn_item, nomineeList);
        nomineeRequiredSpinner.setAdapter(linkedAdapter);
        // Yes stores "1" and shows the guardian layout. No stores "0", hides the guardian layout
        // and clears the date text and guardian inputs.
        nomineeRequiredSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hasNominee = parent.getItemAtPosition(position).toString();
                if (hasNominee.equalsIgnoreCase("Yes")) {
                    hasNominee = "1";
                    guardianLayout.setVisibility(View.VISIBLE);
                } else {
                    hasNominee = "0";
                    guardianLayout.setVisibility(View.GONE);
                    nomineeDateView.setText("");
                    guardianNameInput.setText("");
                    guardianAddressInput.setText("");
                    guardianMobileInput.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        appHelper.setSpinnerKeyboardHider(yearSpinner, appContext);
        appHelper.setSpinnerKeyboardHider(monthSpinner, appContext);
        appHelper.setSpinnerKeyboardHider(daySpinner, appContext);

        // If a mobile number is already stored, it is decrypted and masked now; loadAccounts later
        // repeats this from the account JSON.
        if (AppPreferences.getMobileNo(appContext) != null && !AppPreferences.getMobileNo(appContext).isEmpty()) {
            String encoText;
            try {
                encoText = AppPreferences.getMobileNo(appContext);
                String aKey = AppPreferences.getAndroidId(appContext);
                CryptoUtils.identity(aKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(appContext)));
                mobileNumber = cryptoUtils.decryptPayload(encoText, aKey);
            } catch (Exception ignored) {
            }
            maskMobileNumber();
        }
        // Index 0 in the group selects TDR, index 1 selects STDR, and anything else falls back to
        // TDR. STDR hides the deposit details layout. For bank code TGB, the maturity,
        // standard-option and linked layouts are also reset, and only STDR shows the maturity
        // layout.
        depositTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Here view is the inflated root captured from onCreateView, which finds the
                // checked radio by id.
                depositTypeIndex = depositTypeGroup.indexOfChild(view.findViewById(checkedId));
                switch (depositTypeIndex) {
                    case 0:
                        tdrRadio.setChecked(true);
                        stdrRadio.setChecked(false);
                        if ("TGB".equalsIgnoreCase(bankCode)) {
                            maturityLayout.setVisibility(View.GONE);
                            standardOptionsLayout.setVisibility(View.VISIBLE);
                            linkedSectionLayout.setVisibility(View.GONE);
                            linkedAmountInput.setText("");
                            linkedNoRadio.setChecked(true);
                            linkedYesRadio.setChecked(false);
                        }
                        depositDetailsLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tdrRadio.setChecked(false);
                        stdrRadio.setChecked(true);
                        if ("TGB".equalsIgnoreCase(bankCode)) {
                            maturityLayout.setVisibility(View.VISIBLE);
                            standardOptionsLayout.setVisibility(View.VISIBLE);
                            linkedSectionLayout.setVisibility(View.GONE);
                            linkedAmountInput.setText("");
                        }
                        depositDetailsLayout.setVisibility(View.GONE);
                        break;
                    default:
                        tdrRadio.setChecked(true);
                        stdrRadio.setChecked(false);
                        if ("TGB".equalsIgnoreCase(bankCode)) {
                            maturityLayout.setVisibility(View.GONE);
                            standardOptionsLayout.setVisibility(View.VISIBLE);
                            linkedSectionLayout.setVisibility(View.GONE);
                            linkedAmountInput.setText("");
                            linkedNoRadio.setChecked(true);
                            linkedYesRadio.setChecked(false);
                        }
                        depositDetailsLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Index 0 selects not linked: linkedFlag "0", spinner tenure shown, linked text cleared.
        // Index 1 selects linked: linkedFlag "1", linked input shown. Any other index falls back
        // to not linked.
        linkedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = linkedGroup.indexOfChild(view.findViewById(checkedId));
                switch (index) {
                    case 0:
                        linkedNoRadio.setChecked(true);
                        linkedYesRadio.setChecked(false);
                        linkedSectionLayout.setVisibility(View.GONE);
                        standardOptionsLayout.setVisibility(View.VISIBLE);
                        linkedAmountInput.setText("");
                        linkedFlag = "0";
                        break;
                    case 1:
                        linkedNoRadio.setChecked(false);
                        linkedYesRadio.setChecked(true);
                        linkedSectionLayout.setVisibility(View.VISIBLE);
                        standardOptionsLayout.setVisibility(View.GONE);
                        linkedFlag = "1";
                        break;
                    default:
                        linkedNoRadio.setChecked(true);
                        linkedYesRadio.setChecked(false);
                        linkedSectionLayout.setVisibility(View.GONE);
                        standardOptionsLayout.setVisibility(View.VISIBLE);
                        linkedAmountInput.setText("");
                        linkedFlag = "0";
                }
            }
        });

        // Relationship labels come from the loc_relationship array. The chosen label is stored as
        // is and mapped only when it is sent.
        String[] jBillerArray = getResources().getStringArray(R.array.loc_relationship);
        ArrayAdapter<String> relationAdapter = new ArrayAdapter<String>(appContext,
                R.layout.spinner_item, R.id.tv_spn_item, jBillerArray);

        nomineeRelationSpinner.setAdapter(relationAdapter);
        nomineeRelationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nomineeRelation = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The interest-rate link is shown only when the stored setting is "Yes".
        if (AppPreferences.getRateOfInterestPdf(appContext).equalsIgnoreCase("Yes")) {
            interestRateLink.setVisibility(View.VISIBLE);
        }
        // The amount accepts decimal input, the OTP accepts digits and spaces, and the TPIN
        // accepts digits and spaces up to six characters.
        depositAmountInput.setFilters(new InputFilter[]{InputFilters.createDecimalFilter()});
        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        tpinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter(), new InputFilter.LengthFilter(6)});

        // Accounts load last, after the account views they fill have been bound.
        loadAccounts();
        return view;
    }

    /**
     * Cancels the timer so no tick touches views after destruction, dismisses helper dialogs and
     * removes the connectivity receiver.
     */
    @Override
    public void onDestroy() {
        if (otpTimer != null) otpTimer.cancel();
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * Unregisters the OTP receiver, pairing with onResume so it listens only while the screen is
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(otpReceiver);
    }

    /**
     * Shows the receipt of the opened deposit. Account number, amount and new account number come
     * from the reply's fundTransferDTO, and the rest comes from requestParams. Linked tenure shows
     * as "<days> Days", and other tenure goes through the yearAndmonth string. A JSON failure
     * leaves the remaining labels blank.
     */
    public void showSuccessDialog(String message, final ErrorCallback callback, final Context context, SecurityUtils securityUtils, String sessionToken, RequestParams requestParams) {
        View dialogView = View.inflate(context, R.layout.dialog_successful_transfer, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        TextView beneficiaryAccountLabel = dialogView.findViewById(R.id.tv_toFundAccountNo);
        TextView accountNumberLabel = dialogView.findViewById(R.id.enquiry_accountNumber);
        TextView accountDescLabel = dialogView.findViewById(R.id.accountDescription);
        TextView transferAmountLabel = dialogView.findViewById(R.id.transferAmount);
        TextView tenureLabel = dialogView.findViewById(R.id.tenure);
        TextView rateOfInterestLabel = dialogView.findViewById(R.id.rateOfInterest);
        TextView maturityAmountLabel = dialogView.findViewById(R.id.maturityAmount);
        TextView detailView8 = dialogView.findViewById(R.id.tenureLabel);
        TextView maturityDateLabel = dialogView.findViewById(R.id.maturityDate);
        TextView titleLabel = dialogView.findViewById(R.id.tv_receiptTitle);
        Button closeButton = dialogView.findViewById(R.id.btn_ok);
        ImageView downloadIcon = dialogView.findViewById(R.id.IV_download);
        securityUtils.setButtonColor(closeButton, sessionToken);
        titleLabel.setText(context.getString(R.string.loc_RD_receipt));
        try {
            JSONObject jObj = new JSONObject(message).getJSONObject("fundTransferDTO");
            accountNumberLabel.setText(jObj.getString("accountNumber"));
            accountDescLabel.setText(requestParams.getAccountDescription());
            transferAmountLabel.setText(jObj.getString("transferAmount"));

            if (linkedFlag != null && linkedFlag.equalsIgnoreCase("1")) {
                tenureLabel.setText(requestParams.getTenure() + " " + "Days");
            } else {
                tenureLabel.setText(getString(R.string.yearAndmonth, requestParams.getYears(), requestParams.getMonths(), requestParams.getDays()));
            }
            rateOfInterestLabel.setText(requestParams.getRateOfInterest());
            maturityAmountLabel.setText(requestParams.getMaturityAmount());
            maturityDateLabel.setText(requestParams.getMaturityDate());
            beneficiaryAccountLabel.setText(jObj.getString("beneficiaryAccountNumber"));
        } catch (JSONException ignored) {
        }
        RelativeLayout downloadLayout = dialogView.findViewById(R.id.layout_download);
        TextView downloadLabel = dialogView.findViewById(R.id.tv_download);
        downloadLabel.setTextColor(Color.parseColor(sessionToken));
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // downloadDialog is this dialog once shown, so the download code fires only while
                // it is still on screen.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    Log.i("RR", "CLICKKKK");
                    callback.onError("SUCCESS_DOWNLOAD_RECEIPT");
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dismisses the dialog, pops the fragment and opens HM.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                    downloadDialog.cancel();
                    getActivity().getSupportFragmentManager().popBackStack();
                    Intent accountIntent = new Intent(context, HM.class);
                    startActivity(accountIntent);
                }
            }
        });
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon leaves for HM directly, without the showing check.
                getActivity().getSupportFragmentManager().popBackStack();
                Intent accountIntent = new Intent(context, HM.class);
                startActivity(accountIntent);
            }
        });
        // Any earlier instance is dismissed before the new one replaces the field.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
            downloadDialog.cancel();
        }
        downloadDialog = builder.create();
        downloadDialog.show();
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(appContext).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Shows the nomination result, prefixed with "Account Created and ". For other actions, accept
     * does nothing.
     */
    public void showNomineeDialog(final ErrorCallback callback, SecurityUtils securityUtils, final String action,
                                  final Context context, String message, String flag) {
        View dialogView = View.inflate(context, R.layout.dialog_reg_success, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        TextView messageView = dialogView.findViewById(R.id.bank_commission);
        messageView.setText("Account Created and " + message);
        ImageView successIcon = dialogView.findViewById(R.id.img_success_trans);
        successIcon.setBackgroundResource(R.drawable.ic_success_check);
        Button acceptButton = dialogView.findViewById(R.id.accept_btn);
        securityUtils.setButtonColor(acceptButton, sessionToken);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the nomination action, accept rebuilds the receipt parameters from the
                // current fields and shows the success dialog with the saved pendingResponse.
                if (action.equalsIgnoreCase("accountOnlineNomination_MOB")) {
                    if (nomineeDialog != null && nomineeDialog.isShowing()) {
                        nomineeDialog.dismiss();
                        nomineeDialog.cancel();
                    }
                    RequestParams requestParams = new RequestParams();
                    requestParams.setAccountNumber(selectedAccountNumber);
                    requestParams.setMaturityAmount(maturityAmount);
                    requestParams.setMaturityDate(maturityDate);
                    requestParams.setTransferAmount(depositAmount);
                    if (linkedFlag != null && linkedFlag.equalsIgnoreCase("1")) {
                        requestParams.setTenure(linkedAmount);
                    } else {
                        requestParams.setYears(yearValue);
                        requestParams.setMonths(monthValue);
                        requestParams.setDays(dayValue);
                    }
                    requestParams.setAccountDescription(accountDescription);
                    requestParams.setRateOfInterest(rateOfInterest);

                    showSuccessDialog(pendingResponse, callback, appContext, securityUtils, sessionToken, requestParams);
                }
            }
        });
        if (nomineeDialog != null && nomineeDialog.isShowing()) {
            nomineeDialog.dismiss();
            nomineeDialog.cancel();
        }
        nomineeDialog = builder.create();
        nomineeDialog.show();
    }

    /**
     * Confirms the receipt was saved. Accept dismisses it and fires PDF, which actionListener
     * turns into showReceiptDialog.
     */
    public void showPdfDialog(final ErrorCallback callback, SecurityUtils securityUtils, String sessionToken, final Context context, String message) {
        View dialogView = View.inflate(context, R.layout.dialog_reg_success, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        TextView messageView = dialogView.findViewById(R.id.bank_commission);
        messageView.setText(message);
        ImageView successIcon = dialogView.findViewById(R.id.img_success_trans);
        successIcon.setBackgroundResource(R.drawable.ic_success_check);
        Button acceptButton = dialogView.findViewById(R.id.accept_btn);
        securityUtils.setButtonColor(acceptButton, sessionToken);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nomineeDialog != null && nomineeDialog.isShowing()) {
                    nomineeDialog.dismiss();
                    nomineeDialog.cancel();
                    callback.onError("PDF");
                }
            }
        });
        // This uses the same nomineeDialog field, so it also replaces a nominee dialog that is
        // still showing.
        if (nomineeDialog != null && nomineeDialog.isShowing()) {
            nomineeDialog.dismiss();
            nomineeDialog.cancel();
        }
        nomineeDialog = builder.create();
        nomineeDialog.show();
    }

    /**
     * Dispatches every click registered in onCreateView by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                goBackStep();
                break;
            case R.id.dashboard_btn:
                getActivity().finish();
                break;
            // The eye icons switch the OTP and TPIN fields between hidden and visible digits by
            // changing the input type.
            case R.id.pin_hide:
                pinHideIcon.setVisibility(View.GONE);
                pinShowIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.pin_show:
                pinHideIcon.setVisibility(View.VISIBLE);
                pinShowIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.tpin_hide:
                tpinShowIcon.setVisibility(View.VISIBLE);
                tpinHideIcon.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.tpin_show:
                tpinShowIcon.setVisibility(View.GONE);
                tpinHideIcon.setVisibility(View.VISIBLE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.btn_tpin:
                submitTpinCheck();
                break;
            case R.id.btn_verify:
                verifyTpin();
                break;
            case R.id.btn_save:
                // The save button just leaves the screen.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.tv_nomineeDate:
                showDatePicker("NomineeDate");
                break;
            case R.id.btn_submit:
                validateNomineeDetails();
                break;
            case R.id.notice_board:
                // Opens the account list with the current selection index; the result comes back
                // through accountSelectListener.
                DialogHelper.showLayoutListDialog(accountList, appContext, R.layout.listview_row_deposit, accountSelectListener, selectedAccountIndex);
                break;
            // Resend hides the resend link and requests a fresh OTP.
            case R.id.tv_ResendOTP:
                resendLayout.setVisibility(View.GONE);
                sendOtp();
                break;
            case R.id.btn_continue:
                // Accounts with status INOP or DRMT are refused with a FAIL dialog, which keeps
                // the screen. accountStatus is set only after an account is preselected or chosen.
                if (!accountStatus.equalsIgnoreCase("INOP") && !accountStatus.equalsIgnoreCase("DRMT")) {
                    validateDepositForm();
                } else {
                    DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, "This account is " + accountStatus, "FAIL");
                }
                break;
            case R.id.btn_cancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            // Moves from the enquiry details to nominee entry.
            case R.id.btn_next:
                inputLayout.setVisibility(View.GONE);
                enquiryDetailsLayout.setVisibility(View.GONE);
                otpSectionLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                nomineeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_privacyPolicy:
                openInterestPolicy();
                break;
            case R.id.skipText:
                openPrivacyPolicy();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the policy screen on its rate-of-interest page.
     */
    private void openInterestPolicy() {
        Intent privacyIntent = new Intent(appContext, PriPolicyAct.class);
        privacyIntent.putExtra("FromWhichPage", "rateofInterest");
        startActivity(privacyIntent);
    }

    /**
     * Requests an OTP for the purpose DepositNomination, sending mobile, customer id, IMEI and a
     * unique request time. tpinCallback handles the reply in either the sendOTP_New_MOB branch or
     * the OTP-prefix branch.
     */
    private void sendOtp() {
        if (networkChecker.getConnectionStatus(appContext) == 0) {
            nextButton.setEnabled(false);
            appHelper.hideKeyboard(appContext);
            // Resets stepState to "first", so back from the OTP step leaves the screen.
            stepState = "first";
            RequestParams params = new RequestParams();
            params.setMobileNumber(mobileNumber);
            params.setCustomerId(customerId);
            DialogHelper.showLoadingDialog(appContext);
            params.setImei(deviceImei);
            params.setRequestTime(DateUtils.uniqueTimeId());
            params.setOtpPurpose("DepositNomination");
            requestTask = new ServiceRequestTask(appContext, tpinCallback, "https://mobile-bank.example/OnlineService/sendOTP_New_MOB", "sendOTP_New_MOB", params);
            requestTask.execute();
        } else {
            DialogHelper.showStatusDialog(actionListener, appHelper, sessionToken, appContext, getString(R.string.infoNoInternet), "INTERNET");
        }
    }

    /**
     * Checks the OTP field. Empty and short entries show errors without counting an attempt. Only
     * a mismatch with expectedOtp, compared trimmed and ignoring case, increments tpinAttempts.
     */
    private boolean validateOtp() {
        String otpText = otpInput.getText().toString().trim();
        if (otpText.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.errorInvalidTPIN));
            return false;
        } else if (otpText.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.errorInvalidTPIN1));
            return false;
        } else if (!expectedOtp.trim().equalsIgnoreCase(otpText)) {
            tpinAttempts++;
            InputValidator.requestFocusSoft(otpInput, appContext);
            otpInput.setError(getString(R.string.errorInvalidOTP2));
            return false;
        }
        otpInput.setError(null);
        return true;
    }
}
