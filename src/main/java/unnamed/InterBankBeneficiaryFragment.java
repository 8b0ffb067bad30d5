/*
 * Runs a screen for managing beneficiaries at other banks. It lists them and adds one through a
 * form, where a bank, state, district, city and branch lookup fills in the IFSC code. It also
 * edits, deletes and approves beneficiaries, guarding edit and approval with an OTP and, for some
 * bank codes, a TPIN check. Every server call is a ServiceRequestTask that reports to the single
 * responseListener, which tells replies apart by request type and decides the next layout or call.
 * Screen state lives in the visibility of the list, form, confirm, edit, approval and TPIN layouts
 * and in the string field step. The identity values decrypted in onCreateView must be set before
 * the add, edit, delete, approve, OTP, TPIN and list requests, which carry customerNumber.
 */
package unnamed;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputFilters;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch serves every button and lookup
 * section registered in onCreateView.
 */
public class InterBankBeneficiaryFragment extends Fragment implements View.OnClickListener {

    /**
     * Host context saved in onAttach; used for dialogs, toasts, receivers and every
     * ServiceRequestTask.
     */
    private Context context;
    private RelativeLayout bankSearchLayout, editLayout;
    private CoordinatorLayout rootLayout;
    /**
     * Full list from the last beneficiary list reply, in the reverse of Beneficiary.DATE_ORDER.
     * The search filter always reads from this list and pushes subsets to the adapter, so it must
     * keep the full list rather than a filtered copy.
     */
    ArrayList<Beneficiary> beneficiaryItems;
    RelativeLayout confirmLayout, confirmActions;
    TableRow detailsRow;
    private LinearLayout approvalLayout;
    TableLayout detailsTable;
    private EditText mobileInput, editAccountInput, editBranchInput, otpInput;
    Button addButton, confirmButton, backButton;
    private Button submitButton, cancelButton, modifyButton;
    /**
     * Either "edit" (set by onEdit) or "approve" (set by onApprove and by the post-add path in
     * showResultDialog). After the TPIN step it picks submitModification or submitApproval, and on
     * the submit button it picks between them for other bank codes. It is null until one of those
     * runs.
     */
    String actionType;
    private TextView noBeneficiaryText, bankNameText, stateText, cityText, districtText, branchText, editNameText, ifscText;
    TextView confirmNameText, confirmAccountText, confirmMobileText, confirmIfscText, bankNameDetailText, branchAddressText, otpTimerText;
    /**
     * selectedAccountTypeIndex is the index of the checked radio child. otpAttempts counts wrong
     * OTP entries in validateOtp; once it reaches 3, submitApproval and submitModification show
     * the limit dialog instead of sending. Empty or short entries do not count.
     */
    private int selectedAccountTypeIndex, otpAttempts = 0;
    /**
     * Holds the most recently started request; each new call overwrites it, and replies are told
     * apart by request type, not by this reference.
     */
    private ServiceRequestTask serviceTask;
    private NetworkChecker networkChecker;
    /**
     * Replaced with a new LinearLayoutManager each time the picker opens or the list reloads,
     * since a layout manager can be attached to only one RecyclerView at a time.
     */
    private RecyclerView.LayoutManager layoutManager;
    private SecurityUtils uiHelper;
    BeneficiaryAdapter beneficiaryAdapter;
    private RecyclerView beneficiaryList;
    private SearchListAdapter selectionAdapter;
    /**
     * The one dialog reference shared by the picker and the result dialog; opening either first
     * dismisses whatever it still holds.
     */
    private AlertDialog selectionDialog;
    /**
     * step is "first", "second" or "third"; "second" means a form, edit, approval or TPIN layout
     * is open, so leaveForm returns to the list instead of leaving. Every reply resets step to
     * "first" and the OTP replies set it back to "second". The selected fields feed the next
     * lookup request, the pending fields hold the beneficiary being approved, and expectedOtp
     * holds the OTP from the last OTP reply.
     */
    private String selectedBank, selectedState, selectedCity, selectedBranch, selectedDistrict, bankCode, pendingName, pendingAccount, pendingIfscValue, pendingIfsc, editBeneficiaryId, accountNumber, mobileNumber, customerNumber, selectionType, step, maskedAccount, ifscCode, enteredIfsc, themeColor, registeredMobile, expectedOtp;
    /**
     * Decrypted from the stored IMEI preference in onCreateView and sent as the IMEI in sendOtp;
     * it is separate from customerNumber, which comes from AppPreferences.getCifNumber.
     */
    String customerId;
    /**
     * Lookup options for each level, rebuilt on every reply for that level. Each is null until its
     * first reply, and showSelectionDialog opens only for a non-null, non-empty list.
     */
    private ArrayList<Beneficiary> bankItems, stateItems, districtItems, cityItems, branchItems;
    private RelativeLayout listLayout, formLayout;
    private EditText accountNumberInput, beneficiaryNameInput, confirmAccountInput, ifscInput;
    private RadioGroup accountTypeGroup;
    private RadioButton ownAccountRadio, otherBankRadio;
    private ImageView showTpinIcon, hideTpinIcon;
    ImageView showOtpIcon, hideOtpIcon;
    private Button verifyButton;
    private LinearLayout tpinLayout;
    private EditText tpinInput, searchInput;
    /**
     * Request for the beneficiary awaiting delete confirmation; built in onDelete and sent when
     * the confirm dialog calls back with "DELETE". A second onDelete before confirming replaces
     * it.
     */
    private RequestParams pendingBeneficiary;
    TextView ifscTitle;
    /**
     * At most one countdown runs: startOtpTimer cancels the old one first, and leaveForm and
     * onDestroyView cancel it so that onTick stops writing to a hidden or destroyed label.
     */
    CountDownTimer otpTimer = null;

    /**
     * Back handling for the header back area: it cancels the OTP countdown and hides the keyboard,
     * then either returns from an open sub-layout to the list or pops this fragment.
     */
    private void leaveForm() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        uiHelper.hideKeyboard(context);

        // When step is "second", every sub-layout is hidden and the list shown, and step returns
        // to "first" so that the next back press leaves the fragment. step must be non-null here,
        // which onCreateView ensures by setting it to "first".
        if (step.equalsIgnoreCase("second")) {
            step = "first";
            listLayout.setVisibility(View.VISIBLE);
            formLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            approvalLayout.setVisibility(View.GONE);
            tpinLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);
            confirmActions.setVisibility(View.GONE);
        } else {
            // From the list, with step "first" or "third", back leaves this fragment.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Called when a stored identity value cannot be decrypted; it prints the trace, shows the id
     * message and pops the fragment. popBackStack is asynchronous, so the calling onCreateView
     * keeps running and still returns its view.
     */
    private void leaveOnIdentityError(Exception e) {
        e.printStackTrace();
        Toast.makeText(context, getString(R.string.id), Toast.LENGTH_SHORT).show();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Resets the add form after a finished add: it empties the five text inputs and puts the
     * select prompt back on the five lookup labels. The selected fields and lookup lists keep
     * their values.
     */
    private void clearInputs() {
        accountNumberInput.getText().clear();
        beneficiaryNameInput.getText().clear();
        confirmAccountInput.getText().clear();
        ifscInput.getText().clear();
        mobileInput.getText().clear();
        bankNameText.setText(getString(R.string.bank_select));
        stateText.setText(getString(R.string.bank_select));
        cityText.setText(getString(R.string.bank_select));
        branchText.setText(getString(R.string.bank_select));
        districtText.setText(getString(R.string.bank_select));
    }

    /**
     * Handler for cancel_button: checks the add form, copies its values into the confirm labels
     * and swaps the form for the confirm layout. Nothing is sent here; confirm_button sends the
     * add request.
     */
    private void validateAndPreview() {
        // A connection status of 0 is the case that proceeds; any other value shows the
        // no-internet dialog of type "INTERNET", which only clears the TPIN field on callback. The
        // same test guards every user-started request below.
        if (networkChecker.getConnectionStatus(context) == 0) {

            // The checks stop at the first failure and return with the form still open, each
            // InputValidator call reporting through rootLayout. The order is account,
            // beneficiaryNameInput, the match between beneficiaryNameInput and
            // confirmAccountInput, mobileInput, then the IFSC field.
            if (!InputValidator.validateRequiredAccount(accountNumberInput, context, rootLayout))
                return;
            if (!InputValidator.validateRequiredCustomer(beneficiaryNameInput, context, rootLayout))
                return;
            if (!InputValidator.validateConfirmFieldMatch(beneficiaryNameInput, confirmAccountInput, context, rootLayout))
                return;
            if (!InputValidator.validateNonZeroLeadingRequired(mobileInput, context, rootLayout))
                return;
            if (!InputValidator.validateIfscCode(ifscInput, context, rootLayout))
                return;
            // substring(0, 4) needs at least four characters, so this check must stay after
            // validateIfscCode has accepted the field. It passes the first four IFSC characters to
            // validateAlphabeticOnly.
            if (!InputValidator.validateAlphabeticOnly(ifscInput.getText().toString().substring(0, 4), ifscInput, context, rootLayout))
                return;

            // Mapping to keep in mind: mobileNumber takes the beneficiaryNameInput text, ifscCode
            // takes the mobileInput text, and enteredIfsc takes the IFSC field trimmed and
            // upper-cased, so "abcd0001234" becomes "ABCD0001234".
            accountNumber = accountNumberInput.getText().toString().trim();
            mobileNumber = beneficiaryNameInput.getText().toString().trim();
            ifscCode = mobileInput.getText().toString().trim();
            enteredIfsc = ifscInput.getText().toString().trim().toUpperCase();

            // The labels show the same trimmed values that submitNewBeneficiary reads again from
            // the still-filled inputs.
            confirmNameText.setText(accountNumber);
            confirmAccountText.setText(mobileNumber);
            confirmMobileText.setText(ifscCode);
            confirmIfscText.setText(enteredIfsc);

            formLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
            confirmActions.setVisibility(View.VISIBLE);
            uiHelper.hideKeyboard(context);
        } else {
            DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.no_internet_message), "INTERNET");
        }
    }

    /**
     * Case-insensitive substring match on each name over the full list; an empty query matches
     * every item and so restores the whole list. Before the first list reply the list or adapter
     * is null and nothing changes.
     */
    private void filterBeneficiaries(String query) {
        if (beneficiaryItems == null || beneficiaryAdapter == null) return;
        ArrayList<Beneficiary> filteredList = new ArrayList<>();
        for (Beneficiary item : beneficiaryItems) {
            if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(item);
            }
        }
        beneficiaryAdapter.updateList(filteredList);
    }

    /**
     * Chooses the source list by type, matched case-insensitively; any type other than Bank,
     * State, district and city falls through to branchItems. The picker only opens for a non-null
     * list of the current selectionType, so the chosen source is set whenever this runs.
     */
    private void filterSelectionList(String query, String type) {
        ArrayList<Beneficiary> filteredList = new ArrayList<>();
        ArrayList<Beneficiary> sourceList = type.equalsIgnoreCase("Bank") ? bankItems : type.equalsIgnoreCase("State") ? stateItems : type.equalsIgnoreCase("district") ? districtItems : type.equalsIgnoreCase("city") ? cityItems : branchItems;

        for (Beneficiary item : sourceList) {
            if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(item);
            }
        }
        selectionAdapter.updateList(filteredList);
    }

    /**
     * Last step of the lookup chain, run after a branch is picked. It sends all five selections,
     * and the getIfscCode_MOB reply writes IFSCCode into the IFSC field.
     */
    private void fetchIfscCode() {
        // Each lookup shows the loading dialog, which responseListener dismisses through
        // dismissBackgroundDialog on both success and error.
        DialogHelper.showLoadingDialog(context);

        RequestParams request = new RequestParams();
        request.setBankName(selectedBank);
        request.setStateName(selectedState);
        request.setDistrictName(selectedDistrict);
        request.setCityName(selectedCity);
        request.setBranchName(selectedBranch);

        serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/getIfscCode_MOB", "getIfscCode_MOB", request);
        serviceTask.execute();

    }

    /**
     * Run after a city is picked; it sends bank, state, district and city, and the reply rebuilds
     * branchItems.
     */
    private void fetchBranchList() {
        DialogHelper.showLoadingDialog(context);

        RequestParams request = new RequestParams();
        request.setBankName(selectedBank);
        request.setStateName(selectedState);
        request.setDistrictName(selectedDistrict);
        request.setCityName(selectedCity);

        serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/getBranchNameIfscList_MOB", "getBranchNameIfscList_MOB", request);
        serviceTask.execute();

    }

    /**
     * Run after a bank is picked; it sends only the bank, and the reply rebuilds stateItems.
     */
    private void fetchStateList() {
        DialogHelper.showLoadingDialog(context);

        RequestParams request = new RequestParams();
        request.setBankName(selectedBank);

        serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/getStateList_MOB", "getStateList_MOB", request);
        serviceTask.execute();

    }

    /**
     * Run after a district is picked; the reply rebuilds cityItems. The chain runs bank, state,
     * district, city, branch, and each request carries the selections above it.
     */
    private void fetchCityList() {
        DialogHelper.showLoadingDialog(context);

        RequestParams request = new RequestParams();
        request.setBankName(selectedBank);
        request.setStateName(selectedState);
        request.setDistrictName(selectedDistrict);

        serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/getCityList_MOB", "getCityList_MOB", request);
        serviceTask.execute();

    }

    /**
     * Run after a state is picked; it sends bank and state, and the reply rebuilds districtItems.
     */
    private void fetchDistrictList() {
        DialogHelper.showLoadingDialog(context);

        RequestParams request = new RequestParams();
        request.setBankName(selectedBank);
        request.setStateName(selectedState);

        serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/getDistrictList_MOB", "getDistrictList_MOB", request);
        serviceTask.execute();

    }

    /**
     * Shows a countdown for the OTP only when the bank preference is "YES". Otherwise no timer
     * runs, and expectedOtp stays valid until the next OTP reply replaces it.
     */
    private void startOtpTimer() {
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            // The validity preference must be an integer string; parseInt throws
            // NumberFormatException on anything else. CountDownTimer reads the value as
            // milliseconds.
            int otpTimerInt = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));

            otpInput.setError(null);
            // Cancelling first keeps a resend from leaving two timers writing to the same label,
            // and the older timer's onFinish from overwriting the new expectedOtp.
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            otpTimerText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(otpTimerInt, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows minutes within the hour and seconds within the minute. For example,
                    // 125000 ms gives 2 minutes and 5 seconds, shown as 02:05. Hours are dropped,
                    // so 3725000 ms also shows 02:05.
                    otpTimerText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // an expired OTP can no longer match
                    expectedOtp = "1";
                    // The label hides at expiry and reappears on the next startOtpTimer.
                    otpTimerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Opens a searchable picker over itemList in the shared selectionDialog; tapping an item
     * reaches selectionListener.onAccountSelected with the type. A null or empty list shows a
     * toast instead, which happens before a level's options load or when the server returned none.
     */
    private void showSelectionDialog(ArrayList<Beneficiary> itemList, String type, Context context) {
        if (itemList != null && itemList.size() > 0) {
            View dialogView = View.inflate(context, R.layout.account_details_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            builder.setCancelable(true);

            RecyclerView listRecycler = dialogView.findViewById(R.id.account_list);
            TextView searchField = dialogView.findViewById(R.id.searchEditText);
            TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
            // The title is "Select " followed by the type as passed, for example "Select
            // district".
            dialogTitle.setText("Select " + type);

            layoutManager = new LinearLayoutManager(context);
            listRecycler.setLayoutManager(layoutManager);
            listRecycler.setHasFixedSize(true);

            // Kept in selectionAdapter so that filterSelectionList can push filtered lists into
            // this adapter.
            selectionAdapter = new SearchListAdapter(itemList, selectionListener, type);
            listRecycler.setAdapter(selectionAdapter);

            ImageView closeIcon = dialogView.findViewById(R.id.close_account);
            ImageView clearIcon = dialogView.findViewById(R.id.clear_search);

            // Clearing the text fires the watcher below, which filters with an empty query and so
            // restores the full list.
            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchField.setText("");
                }
            });

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear icon is visible only while the trimmed search text is non-empty.
                    if (s.toString().trim().length() > 0) {
                        clearIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearIcon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filterSelectionList(s.toString(), selectionType);
                }
            });

            // The close icon acts only while the dialog is showing, so a second tap does nothing.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionDialog != null && selectionDialog.isShowing()) {
                        selectionDialog.dismiss();
                        selectionDialog.cancel();
                    }
                }
            });

            // Any dialog still open is dismissed before the reference is replaced, so an earlier
            // dialog is not left on screen without a handle.
            if (selectionDialog != null && selectionDialog.isShowing()) {
                selectionDialog.dismiss();
                selectionDialog.cancel();
            }
            // The dialog is not created when the fragment has no activity.
            if (getActivity() != null) {
                selectionDialog = builder.create();
                selectionDialog.show();
            }
        } else {
            Toast.makeText(this.context, "Please Select All Fields", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handler for back_imageicon: hides the list and opens the add form with its action buttons.
     * step "second" makes the next header back press return to the list.
     */
    private void showListView() {
        step = "second";
        listLayout.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.GONE);
        uiHelper.setButtonColor(cancelButton, themeColor);
        confirmActions.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a non-cancelable success dialog whose message depends on the request type and, for
     * approvals, on bankCode. Its close button reloads the list and routes to the next layout.
     */
    private void showResultDialog(Context context, String dialogType) {
        View resultView = View.inflate(context, R.layout.success_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(resultView);
        builder.setCancelable(false);

        TextView resultMessage = resultView.findViewById(R.id.dialog_message);

        // Add and delete get fixed messages, and approve picks one by bankCode. Every other
        // request type that reached a SUCCESS reply, modify included, gets the edit message.
        if (dialogType.equalsIgnoreCase("addInterBankBeneficiary_MOB")) {
            resultMessage.setText(getString(R.string.addmsg));
        } else if (dialogType.equalsIgnoreCase("deleteInterBankBeneficiary_MOB")) {
            resultMessage.setText(getString(R.string.deletemsg));
        } else if (dialogType.equalsIgnoreCase("approveInterBankBeneficiary_MOB")) {
            // bankCode is compared case-insensitively and the first matching branch wins. Calling
            // equalsIgnoreCase on the literal means a null bankCode simply matches nothing and
            // reaches the default approve message.
            if ("KVGB".equalsIgnoreCase(bankCode)) {
                resultMessage.setText(getString(R.string.approve_kvgb_message));
            } else if ("MGB".equalsIgnoreCase(bankCode) || "FNCB".equalsIgnoreCase(bankCode)) {
                resultMessage.setText(getString(R.string.approve_fncb_message));
            } else if ("SRGB".equalsIgnoreCase(bankCode)) {
                resultMessage.setText(getString(R.string.approve_srgb_message));
            } else if ("MUCB".equalsIgnoreCase(bankCode) || "MCAB".equalsIgnoreCase(bankCode) || "CRGB".equalsIgnoreCase(bankCode) || "KTCB".equalsIgnoreCase(bankCode) || "MZRB".equalsIgnoreCase(bankCode)) {
                resultMessage.setText(getString(R.string.approve_mucb_message));
            } else if ("MGB".equalsIgnoreCase(bankCode) || "RMGB".equalsIgnoreCase(bankCode)) {
                resultMessage.setText(getString(R.string.approve_mgb_message));
            } else {
                resultMessage.setText(getString(R.string.approve_ibdp_message));
            }
        } else {
            resultMessage.setText(getString(R.string.editmsg));
        }

        Button closeBtn = resultView.findViewById(R.id.dialog_close);
        uiHelper.setButtonColor(closeBtn, themeColor);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button acts only while selectionDialog is showing, which holds because
                // this method stores the dialog there below. It dismisses the dialog and reloads
                // the list before routing.
                if (selectionDialog != null && selectionDialog.isShowing()) {
                    selectionDialog.dismiss();
                    selectionDialog.cancel();
                    fetchAllBeneficiaries(customerNumber);
                    if (dialogType.equalsIgnoreCase("addInterBankBeneficiary_MOB")) {
                        // For these bank codes a new beneficiary goes straight to approval: the
                        // add values become the pending approval values, the form is cleared and
                        // an OTP is requested. The list reload above and this OTP request both
                        // reply into responseListener and are told apart by request type.
                        if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
                            step = "second";
                            actionType = "approve";
                            otpInput.getText().clear();
                            // Same mapping as onApprove: name, account, the transfer-limit value
                            // held in ifscCode, and the IFSC. These copies outlive clearInputs,
                            // which only touches the views.
                            pendingName = mobileNumber;
                            pendingAccount = accountNumber;
                            pendingIfscValue = ifscCode;
                            pendingIfsc = enteredIfsc;
                            approvalLayout.setVisibility(View.VISIBLE);
                            formLayout.setVisibility(View.GONE);
                            confirmLayout.setVisibility(View.GONE);
                            confirmActions.setVisibility(View.GONE);
                            clearInputs();
                            sendOtp();
                        } else {
                            // Other bank codes return to the list with an empty form.
                            listLayout.setVisibility(View.VISIBLE);
                            formLayout.setVisibility(View.GONE);
                            confirmLayout.setVisibility(View.GONE);
                            confirmActions.setVisibility(View.GONE);
                            clearInputs();
                        }
                    } else if (dialogType.equalsIgnoreCase("modifyInterBankBeneficiary_MOB")) {
                        // After a modify, the list returns and the edit and approval layouts
                        // close.
                        listLayout.setVisibility(View.VISIBLE);
                        editLayout.setVisibility(View.GONE);
                        approvalLayout.setVisibility(View.GONE);
                    } else if (dialogType.equalsIgnoreCase("approveInterBankBeneficiary_MOB")) {
                        // After an approval, the approval and TPIN layouts close and the list
                        // returns.
                        approvalLayout.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                        tpinLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        if (selectionDialog != null && selectionDialog.isShowing()) {
            selectionDialog.dismiss();
            selectionDialog.cancel();
        }

        if (getActivity() != null) {
            selectionDialog = builder.create();
            selectionDialog.show();
        }
    }

    /**
     * Handler for confirm_button: rereads the form inputs, unchanged since the preview because the
     * form was only hidden, and sends the add request.
     */
    private void submitNewBeneficiary() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            accountNumber = accountNumberInput.getText().toString().trim();
            mobileNumber = beneficiaryNameInput.getText().toString().trim();
            ifscCode = mobileInput.getText().toString().trim();
            enteredIfsc = ifscInput.getText().toString().trim().toUpperCase();

            DialogHelper.showLoadingDialog(context);
            // confirmButton stays disabled until any reply or error re-enables it, so a second tap
            // cannot send the add twice.
            confirmButton.setEnabled(false);
            uiHelper.hideKeyboard(context);

            RequestParams request = new RequestParams();
            request.setCustomerId(customerNumber);
            request.setBeneficiaryName(mobileNumber);
            // The transfer-limit slot is filled from ifscCode, which holds the mobileInput text,
            // and the IFSC slot from enteredIfsc.
            request.setBeneficiaryTransferLimit(ifscCode);
            request.setBeneficiaryAccountNumber(accountNumber);
            request.setIfscCode(enteredIfsc);

            serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/addInterBankBeneficiary_MOB", "addInterBankBeneficiary_MOB", request);
            serviceTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.no_internet_message), "INTERNET");
        }
    }

    /**
     * Sends the approval for the pending beneficiary once validateOtp accepts the entered OTP. It
     * is reached from the submit button, or from the TPIN reply when actionType is not "edit".
     */
    private void submitApproval() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            // After three wrong OTPs, every further call shows the limit dialog of type "OTP".
            // That type falls to the pop branch of dialogActionListener.
            if (otpAttempts < 3) {
                // validateOtp sets its own error on the OTP field, so a failure just returns and
                // leaves the layout as it is.
                if (!validateOtp()) return;
                DialogHelper.showLoadingDialog(context);
                submitButton.setEnabled(false);
                uiHelper.hideKeyboard(context);
                RequestParams request = new RequestParams();
                request.setCustomerId(customerNumber);
                request.setBeneficiaryName(pendingName);
                request.setBeneficiaryTransferLimit(pendingIfscValue);
                request.setBeneficiaryAccountNumber(pendingAccount);
                request.setIfscCode(pendingIfsc);

                serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/approveInterBankBeneficiary_MOB", "approveInterBankBeneficiary_MOB", request);
                serviceTask.execute();
            } else {
                DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.limit_exceeded), "OTP");
            }
        } else {
            DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.no_internet_message), "INTERNET");
        }
    }

    /**
     * Sends the entered TPIN with transaction type "Transaction". A reply naming the same customer
     * number goes on to submitModification or submitApproval. An ALERT reply shows a FAIL dialog
     * that clears the TPIN field, or an ALERT dialog if the message says the TPIN is locked.
     */
    private void verifyTpin() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateRequiredSecret(tpinInput, context, rootLayout))
                return;

            String tpinValue = tpinInput.getText().toString().trim();
            // Re-enabled by responseListener on any reply or error.
            verifyButton.setEnabled(false);

            DialogHelper.showLoadingDialog(context);
            uiHelper.hideKeyboard(context);
            RequestParams request = new RequestParams();
            request.setCustomerId(customerNumber);
            request.setTpin(tpinValue);
            request.setTransactionType("Transaction");
            serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", request);
            serviceTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.no_internet_message), "INTERNET");
        }
    }

    /**
     * Loads the full list; its reply falls to the final else branch of responseListener, which
     * rebuilds beneficiaryItems and the adapter. Called from the network receiver and after
     * closing a result dialog.
     */
    private void fetchAllBeneficiaries(String customerId) {
        DialogHelper.showLoadingDialog(context);

        RequestParams request = new RequestParams();
        request.setCustomerId(customerId);

        serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/getAllInterBankBeneficiary_MOB", "getAllInterBankBeneficiary_MOB", request);
        serviceTask.execute();
    }

    /**
     * First step of the lookup chain; it is sent again each time the other-bank radio is checked,
     * and its request carries no selections.
     */
    private void fetchBankList() {
        DialogHelper.showLoadingDialog(context);
        RequestParams request = new RequestParams();
        serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/getBankNameList_MOB", "getBankNameList_MOB", request);
        serviceTask.execute();
    }

    /**
     * Sends the edited beneficiary after an OTP check and two field checks. The IFSC slot takes
     * editBeneficiaryId, saved in onEdit, and the name comes from the editNameText label.
     */
    private void submitModification() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (otpAttempts < 3) {
                // The OTP is checked before the fields, so a wrong OTP counts as an attempt even
                // when a field would also fail.
                if (!validateOtp()) return;
                if (!InputValidator.validateRequiredAccount(editAccountInput, context, rootLayout))
                    return;
                if (!InputValidator.validateNonZeroLeadingRequired(editBranchInput, context, rootLayout))
                    return;

                // accountInput holds the editBranchInput text and is sent as the transfer limit;
                // accountValue holds the editAccountInput text and is sent as the account number.
                String accountInput = editBranchInput.getText().toString().trim();
                String accountValue = editAccountInput.getText().toString().trim();
                DialogHelper.showLoadingDialog(context);
                modifyButton.setEnabled(false);
                uiHelper.hideKeyboard(context);
                mobileNumber = editNameText.getText().toString().trim();

                RequestParams request = new RequestParams();
                request.setCustomerId(customerNumber);
                request.setBeneficiaryName(mobileNumber);
                request.setBeneficiaryTransferLimit(accountInput);
                request.setBeneficiaryAccountNumber(accountValue);
                request.setIfscCode(editBeneficiaryId);

                serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/modifyInterBankBeneficiary_MOB", "modifyInterBankBeneficiary_MOB", request);
                serviceTask.execute();
            } else {
                DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.limit_exceeded), "OTP");
            }
        } else {
            DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.no_internet_message), "INTERNET");
        }
    }

    /**
     * Handler for add_button: looks up branch details for the typed IFSC. A successful reply shows
     * detailsTable with the bank name and a space-joined address. An ALERT reply hides the table
     * and shows a FAIL dialog, leaving the form open.
     */
    private void queryIfscDetails() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            if (!InputValidator.validateIfscCode(ifscInput, context, rootLayout))
                return;

            // The code is sent as typed, with no trim or upper-casing, unlike enteredIfsc. The
            // local name shadows the field, hence this.ifscInput.
            String ifscInput = this.ifscInput.getText().toString();
            uiHelper.hideKeyboard(context);
            // Overrides the "third" set by the add_button case, but only once the IFSC check and
            // the network test have passed.
            step = "first";

            RequestParams request = new RequestParams();
            request.setIfscCode(ifscInput);

            DialogHelper.showLoadingDialog(context);
            serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/queryForIFSCBranchDetails_MOB", "queryForIFSCBranchDetails_MOB", request);
            serviceTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.no_internet_message), "INTERNET");
        }
    }

    /**
     * Requests an OTP of type BENEFICIARYAPPROVE for the registered mobile and clears any old
     * entry. The reply is handled either by the OTP status branch or by the sendOTP_New_MOB JSON
     * branch, and both set expectedOtp and start the timer. Used for approve, modify, resend and
     * the post-add path.
     */
    private void sendOtp() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            RequestParams request = new RequestParams();
            // registeredMobile stays null when no mobile number is stored, since onCreateView
            // decrypts it only when the preference is non-empty.
            request.setMobileNumber(registeredMobile);
            otpInput.setText("");
            request.setCustomerId(customerNumber);
            DialogHelper.showLoadingDialog(context);
            request.setImei(customerId);
            // Each request gets a fresh value from DateUtils.uniqueTimeId.
            request.setTimestamp(DateUtils.uniqueTimeId());
            request.setRequestType("BENEFICIARYAPPROVE");

            serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/sendOTP_New_MOB", "sendOTP_New_MOB", request);
            serviceTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.no_internet_message), "INTERNET");
        }
    }

    /**
     * Checks the OTP field against expectedOtp. An empty entry or one shorter than six characters
     * fails without counting, while a mismatch increments otpAttempts. Each failure focuses the
     * field and sets an error, and success clears the error.
     */
    private boolean validateOtp() {
        String otpValue = otpInput.getText().toString().trim();

        if (otpValue.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.openerror));
            return false;
        } else if (otpValue.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.opensixerror));
            return false;
        } else if (expectedOtp == null || !expectedOtp.trim().equalsIgnoreCase(otpValue)) {
            otpAttempts++;
            InputValidator.requestFocusSoft(otpInput, context);
            otpInput.setError(getString(R.string.otpnotvalid));
            return false;
        } else {
            otpInput.setError(null);
            return true;
        }
    }

    /**
     * Row actions from BeneficiaryAdapter. Edit and approve switch layouts and set step "second"
     * so that back returns to the list; delete only stores the request and asks for confirmation.
     */
    private final BeneficiaryActionListener beneficiaryActionListener = new BeneficiaryActionListener() {
        @Override
        public void onEdit(RequestParams beneficiary) {
            step = "second";
            actionType = "edit";
            listLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            // Getters map as in the add flow: getMobileNo fills the transfer-limit input,
            // getBranchName the IFSC label, and getIfscCode is kept for the modify request.
            editBeneficiaryId = beneficiary.getIfscCode();
            editAccountInput.setText(beneficiary.getAccountNumber());
            editNameText.setText(beneficiary.getName());
            editBranchInput.setText(beneficiary.getMobileNo());
            ifscText.setText(beneficiary.getBranchName());
            listLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDelete(RequestParams beneficiary) {
            // Nothing is sent yet; the "DELETE" callback in dialogActionListener sends
            // pendingBeneficiary.
            RequestParams request = new RequestParams();
            request.setCustomerId(customerNumber);
            request.setBeneficiaryName(beneficiary.getName());
            request.setBeneficiaryTransferLimit(beneficiary.getMobileNo());
            request.setBeneficiaryAccountNumber(beneficiary.getAccountNumber());
            request.setIfscCode(beneficiary.getIfscCode());
            pendingBeneficiary = request;
            DialogHelper.showTextActionDialog(dialogActionListener, uiHelper, themeColor, context, "DELETE");
        }

        @Override
        public void onApprove(RequestParams beneficiary) {
            step = "second";
            actionType = "approve";
            // The OTP field is cleared before sendOtp so that an old entry is not submitted with
            // the new code.
            otpInput.getText().clear();
            pendingName = beneficiary.getName();
            pendingAccount = beneficiary.getAccountNumber();
            pendingIfscValue = beneficiary.getMobileNo();
            pendingIfsc = beneficiary.getIfscCode();
            approvalLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            sendOtp();
        }
    };

    /**
     * Receives picker taps; only onAccountSelected acts, and it drives the lookup chain one level
     * at a time.
     */
    private final AccountClickListener selectionListener = new AccountClickListener() {
        @Override
        public void onAccountClick(String itemName, String itemType) {

        }

        @Override
        public void onAccountSelected(String selectedValue, String selectionType) {
            // Sets the activity window's soft input mode to always hidden before the picker
            // closes.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            if (selectionDialog != null && selectionDialog.isShowing()) {
                selectionDialog.dismiss();
                selectionDialog.cancel();
            }

            // Each choice stores the value, updates its label and requests the next level's
            // options. Types match case-insensitively, and any other type, such as "branch", is
            // treated as the branch and fetches the IFSC code. Lower levels keep their earlier
            // values and labels until chosen again.
            if (selectionType.equalsIgnoreCase("Bank")) {
                selectedBank = selectedValue;
                bankNameText.setText(selectedBank);
                fetchStateList();
            } else if (selectionType.equalsIgnoreCase("State")) {
                selectedState = selectedValue;
                stateText.setText(selectedState);
                fetchDistrictList();
            } else if (selectionType.equalsIgnoreCase("district")) {
                selectedDistrict = selectedValue;
                districtText.setText(selectedDistrict);
                fetchCityList();
            } else if (selectionType.equalsIgnoreCase("city")) {
                selectedCity = selectedValue;
                cityText.setText(selectedCity);
                fetchBranchList();
            } else {
                selectedBranch = selectedValue;
                branchText.setText(selectedBranch);
                fetchIfscCode();
            }
        }
    };

    /**
     * Handles local broadcasts with action "otp", registered in onResume and removed in onPause,
     * and fills the OTP field with the "message" extra. Submission still goes through validateOtp.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();

            // requireNonNull throws on a null action; the "otp" filter means a delivered intent
            // carries that action.
            Objects.requireNonNull(intentAction);
            if (intentAction.equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };

    /**
     * Callback for DialogHelper dialogs, keyed by the type passed when each was shown. "DELETE"
     * sends the pending delete, and "INTERNET" and "FAIL" clear the TPIN field and stay. Every
     * other type, including ALERT, ERROR, LOGOUT and OTP, pops the fragment.
     */
    private final ErrorCallback dialogActionListener = new ErrorCallback() {
        @Override
        public void onError(String errorType) {
            if (errorType.equalsIgnoreCase("DELETE")) {
                // Connectivity is tested again at confirm time, separately from the moment
                // onDelete ran.
                if (networkChecker.getConnectionStatus(context) == 0) {
                    DialogHelper.showLoadingDialog(context);
                    serviceTask = new ServiceRequestTask(context, responseListener, "https://api.example/BankingService/deleteInterBankBeneficiary_MOB", "deleteInterBankBeneficiary_MOB", pendingBeneficiary);
                    serviceTask.execute();

                } else {
                    DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.no_internet_message), "INTERNET");
                }
            } else {
                // These two types keep the user on the current layout with an empty TPIN field for
                // another try.
                if (errorType.equalsIgnoreCase("INTERNET") || errorType.equalsIgnoreCase("FAIL")) {
                    tpinInput.setText("");
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }
    };

    /**
     * On a connection this receiver dismisses the current dialog and reloads the list; without one
     * it shows the no-internet dialog. CONNECTIVITY_ACTION is a sticky broadcast, so this also
     * runs right after registration in onCreateView, which loads the list when the screen opens.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected = (networkInfo != null && networkInfo.isConnected());
            if (connected) {
                DialogHelper.dismissCurrentDialog();
                fetchAllBeneficiaries(customerNumber);
            } else {
                // Uses the fragment's saved context for the dialog, not the receiver's context
                // parameter.
                DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, InterBankBeneficiaryFragment.this.context, getString(R.string.no_internet_message), "INTERNET");
            }
        }
    };

    /**
     * The single reply handler for every request; requestType names the service call, so branches
     * must match the names used when each task was created.
     */
    private final ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onSuccess(String resultData, String requestType) {
            String message = resultData;
            // the status word is read from the start of the response
            String headerMessage;
            // A five-character reply is taken whole, as in "ERROR". A longer one gives its first
            // seven characters, so "SUCCESS: added" gives "SUCCESS" and "ALERT: no" gives "ALERT:
            // ". Shorter replies pass whole through Math.min, and an empty reply matches none of
            // the status words.
            if (resultData.length() > 0) {
                if (resultData.length() == 5) {
                    headerMessage = message.substring(0, 5);
                } else {
                    headerMessage = message.substring(0, Math.min(7, message.length()));
                }
            } else {
                headerMessage = message;
            }

            // Splits at the first space only, so "ALERT: TPIN blocked" gives "ALERT:" and "TPIN
            // blocked". The dialogs show the last part with colons removed, and a reply without
            // spaces is shown whole.
            String[] segments = resultData.split(" ", 2);

            // Every reply resets step; only the OTP branches set it back to "second".
            step = "first";

            // All action buttons are re-enabled on any reply, undoing whichever one the sender
            // disabled.
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            modifyButton.setEnabled(true);
            cancelButton.setEnabled(true);
            verifyButton.setEnabled(true);
            confirmButton.setEnabled(true);

            // Status words are matched case-insensitively within the header, in the order SUCCESS,
            // ALERT, ERROR, OTP. Anything else is parsed as JSON by request type.
            if (headerMessage.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (requestType.equalsIgnoreCase("check_TPIN_MOB")) {
                    submitApproval();
                } else {
                    // A success also hides the IFSC details table before the result dialog opens.
                    detailsTable.setVisibility(View.GONE);
                    showResultDialog(context, requestType);
                }
            } else if (headerMessage.toLowerCase().contains("ALERT".toLowerCase())) {

                // BAD REQUEST or SESSION TIMEOUT anywhere in an ALERT reply shows a LOGOUT dialog,
                // whose callback pops the fragment.
                if (!message.contains("BAD REQUEST") && !message.contains("SESSION TIMEOUT")) {
                    // TPIN alerts use FAIL, which clears the TPIN field and stays, unless the
                    // message reports a locked TPIN, which uses ALERT and so pops the fragment.
                    if (requestType.equalsIgnoreCase("check_TPIN_NEW_MOB") || requestType.equalsIgnoreCase("check_TPIN_MOB")) {

                        if (message.contains("TPIN has been Locked")) {
                            DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, segments[segments.length - 1].replace(":", ""), "ALERT");
                        } else {
                            DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, segments[segments.length - 1].replace(":", ""), "FAIL");
                        }
                    } else if (!requestType.equalsIgnoreCase("queryForIFSCBranchDetails_MOB")) {
                        // Other ALERTs pop the fragment on callback; only the IFSC details query
                        // gets FAIL, so the form stays open.
                        DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, segments[segments.length - 1].replace(":", ""), "ALERT");
                    } else {
                        detailsTable.setVisibility(View.GONE);
                        DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, segments[segments.length - 1].replace(":", ""), "FAIL");
                    }

                } else {
                    DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, segments[segments.length - 1].replace(":", ""), "LOGOUT");
                }
            } else if (headerMessage.toLowerCase().contains("ERROR".toLowerCase())) {
                // ERROR shows the whole reply rather than the split text.
                DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, message, "ERROR");
            } else if (headerMessage.toLowerCase().contains("OTP".toLowerCase())) {
                step = "second";
                // The OTP is the text between the first and second colon, trimmed, so a reply of
                // the form "OTP:value" sets expectedOtp to "value".
                expectedOtp = resultData.split(":")[1].trim();
                startOtpTimer();
            } else {
                try {
                    // A JSONException from a missing key or a non-JSON body is printed, and the
                    // screen stays as it was.
                    if (requestType.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                        JSONObject rootObject = new JSONObject(resultData);
                        JSONObject responseObject = rootObject.getJSONObject("userConfigurationDTO");
                        String responseCustomerNumber = responseObject.optString("bankCustomerNumber");
                        // The TPIN reply must name this session's customer number. On a match
                        // actionType picks modify or approve; otherwise a LOGOUT dialog pops the
                        // fragment.
                        if (customerNumber.equalsIgnoreCase(responseCustomerNumber)) {
                            if ("edit".equalsIgnoreCase(actionType)) {
                                submitModification();
                            } else {
                                submitApproval();
                            }
                        } else {
                            DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.id), "LOGOUT");
                        }
                    } else if (requestType.equalsIgnoreCase("getBankNameList_MOB")) {
                        // Each lookup reply replaces its list, so the picker shows only the newest
                        // options. The list is sorted after every add and ends in BANK_COMPARATOR
                        // order. An empty array leaves an empty list and a not-available label, so
                        // the picker then shows its toast.
                        bankItems = new ArrayList<>();
                        JSONObject rootObject = new JSONObject(resultData);
                        JSONArray bankArray = rootObject.getJSONArray("bankNameList");

                        if (bankArray.length() > 0) {
                            for (int index = 0; index < bankArray.length(); index++) {
                                Beneficiary item = new Beneficiary();
                                item.setName(bankArray.getString(index));
                                bankItems.add(item);
                                Collections.sort(bankItems, Beneficiary.BANK_COMPARATOR);
                            }
                        } else {
                            bankNameText.setText(getString(R.string.bank_not_available));
                        }
                    } else if (requestType.equalsIgnoreCase("getStateList_MOB")) {
                        // Same pattern for states, sorted by STATE_COMPARATOR; an empty array sets
                        // the state label to the no-branch-available text.
                        stateItems = new ArrayList<>();
                        JSONObject rootObject = new JSONObject(resultData);
                        JSONArray stateArray = rootObject.getJSONArray("StateList");

                        if (stateArray.length() > 0) {
                            for (int index = 0; index < stateArray.length(); index++) {
                                Beneficiary item = new Beneficiary();
                                item.setName(stateArray.getString(index));
                                stateItems.add(item);
                                Collections.sort(stateItems, Beneficiary.STATE_COMPARATOR);
                            }
                        } else {
                            stateText.setText(getString(R.string.no_branch_available));
                        }
                    } else if (requestType.equalsIgnoreCase("getDistrictList_MOB")) {
                        // Same pattern for districts, sorted by DISTRICT_COMPARATOR.
                        districtItems = new ArrayList<>();
                        JSONObject rootObject = new JSONObject(resultData);
                        JSONArray districtArray = rootObject.getJSONArray("districtList");

                        if (districtArray.length() > 0) {
                            for (int index = 0; index < districtArray.length(); index++) {
                                Beneficiary item = new Beneficiary();
                                item.setName(districtArray.getString(index));
                                districtItems.add(item);
                                Collections.sort(districtItems, Beneficiary.DISTRICT_COMPARATOR);
                            }
                        } else {
                            districtText.setText(getString(R.string.district_not_available));
                        }
                    } else if (requestType.equalsIgnoreCase("getCityList_MOB")) {
                        // Same pattern for cities, sorted by CITY_COMPARATOR.
                        cityItems = new ArrayList<>();
                        JSONObject rootObject = new JSONObject(resultData);
                        JSONArray cityArray = rootObject.getJSONArray("cityNameList");

                        if (cityArray.length() > 0) {
                            for (int index = 0; index < cityArray.length(); index++) {
                                Beneficiary item = new Beneficiary();
                                item.setName(cityArray.getString(index));
                                cityItems.add(item);
                                Collections.sort(cityItems, Beneficiary.CITY_COMPARATOR);
                            }
                        } else {
                            cityText.setText(getString(R.string.city_not_available));
                        }
                    } else if (requestType.equalsIgnoreCase("getBranchNameIfscList_MOB")) {
                        // Same pattern for branches, sorted by BRANCH_COMPARATOR; picking one then
                        // triggers the IFSC code request.
                        branchItems = new ArrayList<>();
                        JSONObject rootObject = new JSONObject(resultData);
                        JSONArray branchArray = rootObject.getJSONArray("branchIfscList");

                        if (branchArray.length() > 0) {
                            for (int index = 0; index < branchArray.length(); index++) {
                                Beneficiary item = new Beneficiary();
                                item.setName(branchArray.getString(index));
                                branchItems.add(item);
                                Collections.sort(branchItems, Beneficiary.BRANCH_COMPARATOR);
                            }
                        } else {
                            branchText.setText(getString(R.string.branch_not_available));
                        }
                    } else if (requestType.equalsIgnoreCase("getIfscCode_MOB")) {
                        JSONObject rootObject = new JSONObject(resultData);
                        // getString throws JSONException when IFSCCode is absent, leaving the IFSC
                        // field unchanged.
                        String ifscValue = rootObject.getString("IFSCCode");
                        ifscInput.setText(ifscValue);
                    } else if (requestType.equalsIgnoreCase("sendOTP_New_MOB")) {
                        // Same customer-number check as the TPIN reply, here on mobUserOTP. A
                        // match stores userOtp as expectedOtp, starts the timer and clears the
                        // field. Any exception is swallowed, leaving the previous expectedOtp in
                        // place.
                        try {
                            JSONObject rootObject = new JSONObject(resultData);
                            JSONObject responseObject = rootObject.getJSONObject("mobUserOTP");
                            String responseCustomerNumber = responseObject.optString("bankCustomerNumber");
                            if (customerNumber.equalsIgnoreCase(responseCustomerNumber)) {
                                step = "second";
                                expectedOtp = responseObject.optString("userOtp");
                                startOtpTimer();
                                otpInput.setText("");
                            } else {
                                DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, getString(R.string.id), "LOGOUT");
                            }
                        } catch (Exception e) {
                            // an unreadable OTP response is ignored
                        }
                    } else if (requestType.equalsIgnoreCase("queryForIFSCBranchDetails_MOB")) {
                        try {
                            // The table is made visible before parsing, so a reply without
                            // beneficiaryDetailsDTO leaves it showing its earlier text.
                            detailsTable.setVisibility(View.VISIBLE);
                            JSONObject rootObject = new JSONObject(resultData);
                            JSONObject detailsObject = rootObject.getJSONObject("beneficiaryDetailsDTO");

                            bankNameDetailText.setText(detailsObject.optString("beneficiaryBankName"));
                            // optString turns absent parts into empty strings, so a missing part
                            // leaves two adjacent spaces in the address.
                            branchAddressText.setText(detailsObject.optString("beneficiaryBranchName") + " " + detailsObject.optString("beneficiaryBranchAddress") + " " + detailsObject.optString("beneficiaryDistrict") + " " + detailsObject.optString("beneficiaryCity") + " " + detailsObject.optString("beneficiaryState"));
                        } catch (Exception e) {
                            // an unreadable branch response is ignored
                        }
                    } else {
                        // The final branch handles the beneficiary list reply and any other
                        // unlisted type. Each field is read with optString, so absent keys become
                        // empty strings, and the separator is always "-".
                        beneficiaryItems = new ArrayList<>();
                        JSONObject rootObject = new JSONObject(resultData);
                        JSONArray beneficiaryArray = rootObject.getJSONArray("beneficiaryDetailsList");

                        if (beneficiaryArray.length() > 0) {
                            noBeneficiaryText.setVisibility(View.GONE);
                            for (int index = 0; index < beneficiaryArray.length(); index++) {
                                Beneficiary item = new Beneficiary();
                                JSONObject itemObject = beneficiaryArray.getJSONObject(index);

                                item.setAccountNumber(itemObject.optString("beneficiaryAccountNumber"));
                                item.setSeparator("-");
                                item.setName(itemObject.optString("beneficiaryName"));
                                item.setTransferLimit(itemObject.optString("beneficiaryTransferLimit"));
                                item.setStatus(itemObject.optString("beneficiaryStatus"));
                                item.setIfscCode(itemObject.optString("beneficiaryIFSCCode"));
                                item.setCreatedOn(itemObject.optString("createdON"));

                                beneficiaryItems.add(item);
                                // The sort and reverse run after every add, and each sort reorders
                                // the whole list, so after the last pass it is in the reverse of
                                // DATE_ORDER.
                                Collections.sort(beneficiaryItems, Beneficiary.DATE_ORDER);
                                Collections.reverse(beneficiaryItems);
                            }
                        } else {
                            noBeneficiaryText.setVisibility(View.VISIBLE);
                        }

                        // A new adapter over beneficiaryItems is set on each load;
                        // filterBeneficiaries then works with this adapter and list. For an empty
                        // array the list is empty and the no-beneficiary text shows.
                        layoutManager = new LinearLayoutManager(context);
                        beneficiaryList.setLayoutManager(layoutManager);
                        beneficiaryList.setHasFixedSize(true);
                        beneficiaryAdapter = new BeneficiaryAdapter(context, beneficiaryItems, beneficiaryActionListener, themeColor);
                        beneficiaryList.setAdapter(beneficiaryAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String apiErrorResponse) {
            // For failures reported without a reply body, it does the same cleanup as onSuccess,
            // then shows an ERROR dialog with the raw text, whose callback pops the fragment. step
            // is not reset here.
            DialogHelper.dismissBackgroundDialog();
            submitButton.setEnabled(true);
            modifyButton.setEnabled(true);
            cancelButton.setEnabled(true);
            verifyButton.setEnabled(true);
            confirmButton.setEnabled(true);
            DialogHelper.showStatusDialog(dialogActionListener, uiHelper, themeColor, context, apiErrorResponse, "ERROR");
        }
    };

    /**
     * Saves the host context used throughout the fragment; it is set before onCreateView, which
     * needs it for receivers and preferences.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Builds the screen. It registers the connectivity receiver, decrypts the session identity
     * values and binds views. It then colours them with themeColor, wires every click to onClick,
     * and sets input filters and watchers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_inter_bank_add, container, false);

        networkChecker = new NetworkChecker();
        uiHelper = new SecurityUtils();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the host context here and removed through getActivity() in onDestroyView,
        // one registration for each created view.
        context.registerReceiver(networkReceiver, intentFilter);

        AppPreferences.getHeaderDark(context);
        // themeColor must be a string Color.parseColor accepts, or the colouring below throws
        // IllegalArgumentException.
        themeColor = AppPreferences.getHeaderLight(context);
        step = "first";

        CryptoUtils cryptoUtils = new CryptoUtils();
        // Each value is decrypted the same way: CryptoUtils.identity with the Android ID and a key
        // built from the app signature hash, then decryptPayload with the stored value and the
        // Android ID. customerId comes from the IMEI preference, bankCode from the bank ID and
        // customerNumber from getCifNumber. Any exception skips the remaining values and calls
        // leaveOnIdentityError.
        try {
            String imeiValue = AppPreferences.getMobileImei(context);
            String androidIdValue = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidIdValue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerId = cryptoUtils.decryptPayload(imeiValue, androidIdValue);

            String bankIdValue = AppPreferences.getBankId(context);
            String bankAndroidIdValue = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(bankAndroidIdValue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = cryptoUtils.decryptPayload(bankIdValue, bankAndroidIdValue);

            String customerIdValue = AppPreferences.getCifNumber(context);
            String customerAndroidIdValue = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(customerAndroidIdValue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = cryptoUtils.decryptPayload(customerIdValue, customerAndroidIdValue);
        } catch (Exception e) {
            leaveOnIdentityError(e);
        }

        // The mobile number is decrypted only when one is stored; otherwise registeredMobile and
        // maskedAccount stay null.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                String mobileValue = AppPreferences.getMobileNo(context);
                String mobileAndroidIdValue = AppPreferences.getAndroidId(context);
                CryptoUtils.identity(mobileAndroidIdValue, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                registeredMobile = cryptoUtils.decryptPayload(mobileValue, mobileAndroidIdValue);

                // Masks characters 2 to 7, so "9876543210" gives "765432" and shows as
                // "98xxxxxx10". A number shorter than eight characters is replaced whole by
                // "xxxxxx". replaceAll treats the raw part as a regular expression and replaces
                // every occurrence.
                String rawValue = registeredMobile.length() >= 8 ? registeredMobile.substring(2, 8) : registeredMobile;
                maskedAccount = registeredMobile.replaceAll(rawValue, "xxxxxx");
            } catch (Exception e) {
                leaveOnIdentityError(e);
            }
        }

        TextView titleText = root.findViewById(R.id.text_header);
        RelativeLayout headerLayout = root.findViewById(R.id.layoutHeader);
        TextView subtitleText = root.findViewById(R.id.subtitle);
        noBeneficiaryText = root.findViewById(R.id.no_beneficiary);
        RelativeLayout backButtonLayout = root.findViewById(R.id.layoutBack);
        formLayout = root.findViewById(R.id.add_layout);
        listLayout = root.findViewById(R.id.list_layout);
        editLayout = root.findViewById(R.id.edit_layout);
        beneficiaryList = root.findViewById(R.id.beneficiaries_list);
        approvalLayout = root.findViewById(R.id.approval_layout);
        submitButton = root.findViewById(R.id.button_submit);
        Button closeButton = root.findViewById(R.id.button_close);
        otpInput = root.findViewById(R.id.otp_edittext);
        TextView infoText = root.findViewById(R.id.otpinfo);
        accountNumberInput = root.findViewById(R.id.account);
        beneficiaryNameInput = root.findViewById(R.id.mobilenumber);
        mobileInput = root.findViewById(R.id.bankcode);
        confirmAccountInput = root.findViewById(R.id.confirmmobilenumber);
        TextView resendOtpText = root.findViewById(R.id.otpresend);
        ifscInput = root.findViewById(R.id.ifsc_edittext);
        cancelButton = root.findViewById(R.id.cancel_button);
        modifyButton = root.findViewById(R.id.modify_button);
        editAccountInput = root.findViewById(R.id.edit_mobilenumber);
        editNameText = root.findViewById(R.id.edit_account);
        editBranchInput = root.findViewById(R.id.bankcode1);
        ifscText = root.findViewById(R.id.ifsc_edit);
        otpTimerText = root.findViewById(R.id.otp_timer);
        ImageView backIcon = root.findViewById(R.id.back_imageicon);
        RelativeLayout topupButton = root.findViewById(R.id.button_done);
        rootLayout = root.findViewById(R.id.coordinatorLayout);
        LinearLayout bankSection = root.findViewById(R.id.customer_details);
        LinearLayout stateSection = root.findViewById(R.id.branch_details);
        LinearLayout citySection = root.findViewById(R.id.bank_details);
        LinearLayout branchSection = root.findViewById(R.id.bank_details_edit);
        LinearLayout districtSection = root.findViewById(R.id.bank_details_find);
        bankNameText = root.findViewById(R.id.bank_name);
        stateText = root.findViewById(R.id.branch_name);
        cityText = root.findViewById(R.id.sub_branch_name);
        branchText = root.findViewById(R.id.mailing_address);
        districtText = root.findViewById(R.id.mailing_address1);
        accountTypeGroup = root.findViewById(R.id.radio_group_account_type);
        ownAccountRadio = root.findViewById(R.id.account_type_radio_button_individual);
        otherBankRadio = root.findViewById(R.id.account_type_radio_button_corporate);
        bankSearchLayout = root.findViewById(R.id.bank_details_layout);
        showTpinIcon = root.findViewById(R.id.tpin_show);
        hideTpinIcon = root.findViewById(R.id.tpin_hide);
        tpinLayout = root.findViewById(R.id.tpin_layout);
        tpinInput = root.findViewById(R.id.edit_tpin);
        verifyButton = root.findViewById(R.id.verify_button);
        ImageView searchClearIcon = root.findViewById(R.id.clear_search);
        searchInput = root.findViewById(R.id.searchEditText);
        showOtpIcon = root.findViewById(R.id.otp_show);
        hideOtpIcon = root.findViewById(R.id.otp_hide);
        ifscTitle = root.findViewById(R.id.ifsc_title);
        addButton = root.findViewById(R.id.add_button);
        detailsTable = root.findViewById(R.id.details_table);
        confirmLayout = root.findViewById(R.id.layout_confirm);
        detailsRow = root.findViewById(R.id.details_layout);
        confirmNameText = root.findViewById(R.id.customer_name_confirm);
        confirmAccountText = root.findViewById(R.id.customer_account_confirm);
        confirmMobileText = root.findViewById(R.id.customer_mobile_confirm);
        confirmIfscText = root.findViewById(R.id.customer_ifsc_confirm);
        confirmActions = root.findViewById(R.id.button_confirm);
        TextView confirmTitle = root.findViewById(R.id.confirm_title);
        confirmButton = root.findViewById(R.id.confirm_button);
        backButton = root.findViewById(R.id.back_button);
        bankNameDetailText = root.findViewById(R.id.bank_name_detail);
        branchAddressText = root.findViewById(R.id.branch_detail);

        subtitleText.setText(getString(R.string.ibdp));
        // The OTP info line embeds maskedAccount, which shows as the text "null" when no mobile
        // number is stored.
        infoText.setText(getString(R.string.addMsg, maskedAccount));
        detailsRow.setVisibility(View.VISIBLE);

        uiHelper.setButtonColor(modifyButton, themeColor);
        uiHelper.setStatusBarColor2(context, themeColor);
        // The header, resend link, back icon and title all take themeColor; addButton alone gets a
        // fixed colour below.
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(submitButton, themeColor);
        resendOtpText.setTextColor(Color.parseColor(themeColor));
        backIcon.setColorFilter(Color.parseColor(themeColor));
        titleText.setTextColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(verifyButton, themeColor);
        uiHelper.setButtonColor(confirmButton, themeColor);
        uiHelper.setButtonColor(addButton, "#2196F3");

        // Every click goes to onClick. formLayout, listLayout and editLayout are registered too,
        // but with no matching case their clicks reach the default branch.
        addButton.setOnClickListener(this);
        showOtpIcon.setOnClickListener(this);
        hideOtpIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        formLayout.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        topupButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        showTpinIcon.setOnClickListener(this);
        hideTpinIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);
        bankSection.setOnClickListener(this);
        stateSection.setOnClickListener(this);
        citySection.setOnClickListener(this);
        districtSection.setOnClickListener(this);
        branchSection.setOnClickListener(this);
        searchClearIcon.setOnClickListener(this);
        uiHelper.disableTextSelection(beneficiaryNameInput);
        uiHelper.disableTextSelection(confirmAccountInput);
        InputValidator.addDecimalFormatter(mobileInput);
        InputValidator.addDecimalFormatter(editBranchInput);

        // Index 1 fetches the bank list and shows the bank lookup section. Index 0, or any other
        // value including -1 when no child matches, hides it. The bank list is fetched again on
        // every switch to index 1.
        accountTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedAccountTypeIndex = accountTypeGroup.indexOfChild(root.findViewById(checkedId));
                switch (selectedAccountTypeIndex) {
                    case 0:
                        ownAccountRadio.setChecked(true);
                        otherBankRadio.setChecked(false);
                        bankSearchLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        ownAccountRadio.setChecked(false);
                        otherBankRadio.setChecked(true);
                        fetchBankList();
                        bankSearchLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ownAccountRadio.setChecked(true);
                        otherBankRadio.setChecked(false);
                        bankSearchLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // The list search: the clear icon follows the text, and each change filters
        // beneficiaryItems by name.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().trim().length() > 0) {
                    searchClearIcon.setVisibility(View.VISIBLE);
                } else {
                    searchClearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterBeneficiaries(s.toString());
            }
        });

        // setFilters replaces the whole filter array, including any maxLength set in the layout;
        // the TPIN field gets an explicit six-character limit.
        beneficiaryNameInput.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        confirmAccountInput.setFilters(new InputFilter[]{InputFilters.createAlphanumericFilter()});
        otpInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter()});
        tpinInput.setFilters(new InputFilter[]{InputFilters.createDigitsSpaceFilter(), new InputFilter.LengthFilter(6)});

        return root;
    }

    /**
     * Stops the timer and closes every dialog while the views still exist, then unregisters the
     * connectivity receiver registered in onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        if (selectionDialog != null && selectionDialog.isShowing()) {
            selectionDialog.dismiss();
            selectionDialog.cancel();
        }
        DialogHelper.dismissBackgroundDialog();
        DialogHelper.dismissCurrentDialog();
        // This must pair with exactly one registration, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroyView();
    }

    /**
     * The OTP receiver is active only while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    /**
     * Registered before super.onResume so that broadcasts sent while resuming reach the OTP field.
     */
    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    /**
     * Central click switch. The layout ids do not follow their roles, so the case bodies, not the
     * ids, show what each control does.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imageicon:
                showListView();
                break;
            // cancel_button validates and previews the add form; it does not cancel.
            case R.id.cancel_button:
                validateAndPreview();
                break;
            // step is set to "third", and queryIfscDetails sets it back to "first" once the IFSC
            // passes and the network is up. On an invalid IFSC it stays "third", which leaveForm
            // treats like "first".
            case R.id.add_button:
                step = "third";
                queryIfscDetails();
                break;
            // Starts the edit's OTP step; actionType is already "edit" from onEdit.
            case R.id.modify_button:
                approvalLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
                sendOtp();
                break;
            case R.id.button_close:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.button_submit:
                // For these bank codes the OTP is not checked here. The TPIN layout opens and
                // verify_button continues, and the TPIN reply then calls submitApproval or
                // submitModification, where validateOtp runs on the still-filled OTP field.
                if ("AJMSB".equalsIgnoreCase(bankCode) || "CEDGE1".equalsIgnoreCase(bankCode)) {
                    step = "second";
                    approvalLayout.setVisibility(View.GONE);
                    tpinLayout.setVisibility(View.VISIBLE);
                } else if (actionType.equalsIgnoreCase("approve")) {
                    // actionType is set by onEdit, onApprove or the post-add path before the
                    // approval layout holding this button can be shown.
                    submitApproval();
                } else {
                    submitModification();
                }
                break;
            case R.id.layoutBack:
                leaveForm();
                break;
            case R.id.button_done:
                getActivity().finish();
                break;
            // Only one OTP icon is visible at a time; clicking it toggles between revealed and
            // masked digits and swaps the icons.
            case R.id.otp_hide:
                hideOtpIcon.setVisibility(View.GONE);
                showOtpIcon.setVisibility(View.VISIBLE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.otp_show:
                hideOtpIcon.setVisibility(View.VISIBLE);
                showOtpIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            // Same toggle for the TPIN field.
            case R.id.tpin_show:
                hideTpinIcon.setVisibility(View.VISIBLE);
                showTpinIcon.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.tpin_hide:
                hideTpinIcon.setVisibility(View.GONE);
                showTpinIcon.setVisibility(View.VISIBLE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.verify_button:
                verifyTpin();
                break;
            case R.id.clear_search:
                uiHelper.hideKeyboard(context);
                searchInput.setText("");
                break;
            case R.id.confirm_button:
                submitNewBeneficiary();
                break;
            // Returns from the confirm layout to the form with its inputs intact.
            case R.id.back_button:
                formLayout.setVisibility(View.VISIBLE);
                confirmLayout.setVisibility(View.GONE);
                confirmActions.setVisibility(View.VISIBLE);
                break;
            // Resend requests a new OTP; the reply replaces expectedOtp and restarts the timer.
            case R.id.otpresend:
                sendOtp();
                break;
            // Each section sets selectionType before opening the picker, because the picker's
            // search reads that field. customer_details opens banks, branch_details states,
            // bank_details cities, bank_details_find districts and bank_details_edit branches.
            case R.id.customer_details:
                selectionType = "Bank";
                showSelectionDialog(bankItems, selectionType, context);
                break;
            case R.id.branch_details:
                selectionType = "State";
                showSelectionDialog(stateItems, selectionType, context);
                break;
            case R.id.bank_details:
                selectionType = "city";
                showSelectionDialog(cityItems, selectionType, context);
                break;
            case R.id.bank_details_find:
                selectionType = "district";
                showSelectionDialog(districtItems, selectionType, context);
                break;
            case R.id.bank_details_edit:
                selectionType = "branch";
                showSelectionDialog(branchItems, selectionType, context);
                break;
            default:
                break;
        }
    }
}
