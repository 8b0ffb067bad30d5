/*
 * Walks the user through opening a recurring deposit in three server calls handled by one response
 * callback. onCreateView decrypts the stored customer number, mobile number, device id and savings
 * account list and fills the account spinner. Proceed validates the form and sends the enquiry;
 * its reply stores rate, maturity amount and date and chains into the OTP request, whose reply
 * stores the expected code and swaps in the confirm layout. Confirm checks the entered code here,
 * then sends the opening request with the enquired values.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a recurring deposit from a savings account: instalment and tenure are checked with the bank
 * (openNewRD_FDAccountEnquiry_MOB, which answers rate, maturity amount and date), an OTP is sent to
 * the registered mobile (sendOTP_New_MOB) and compared here, and the deposit is opened
 * (openNewRD_FDAccount_MOB). The deposit services menu (ServicesFragment) opens it.
 */
public class RecurringDepositFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private SecurityUtils uiHelper;
    private NetworkChecker networkChecker;
    /**
     * themeColor is a colour string given to Color.parseColor, so it must be in a form that method
     * accepts.
     */
    private String themeColor, customerNumber, mobileNumber, imei;
    /**
     * Values carried between the three requests: account, amount and tenure are fixed at enquiry
     * time and reused for opening, the rate and maturity fields come from the enquiry reply, and
     * expectedOtp from the OTP reply.
     */
    private String accountNumber, amount, tenure, rateOfInterest, maturityAmount, maturityDate, expectedOtp;
    /**
     * Counts mismatched OTP entries for the life of this fragment; it is never reset here, so
     * after three misses opening is refused until the fragment is recreated.
     */
    private int wrongOtpAttempts = 0;
    private Spinner accountSpinner;
    private EditText amountInput, tenureInput, otpInput;
    private LinearLayout formLayout, confirmLayout;
    private TextView detailsText, otpSentText;
    private Button proceedButton, confirmButton;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rd_open, container, false);
        uiHelper = new SecurityUtils();
        networkChecker = new NetworkChecker();
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoUtils cryptoUtils = new CryptoUtils();
        List<AccountItem> accounts = new ArrayList<>();
        try {
            String key = AppPreferences.getAndroidId(context);
            // CryptoUtils.identity is called with the device id and a key built from the app
            // signature hash before any stored value is decrypted; the device id is then the key
            // given to each decryptPayload.
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerNumber = cryptoUtils.decryptPayload(AppPreferences.getCifNumber(context), key);
            mobileNumber = cryptoUtils.decryptPayload(AppPreferences.getMobileNo(context), key);
            imei = cryptoUtils.decryptPayload(AppPreferences.getMobileImei(context), key);
            String accountList = cryptoUtils.decryptPayload(AppPreferences.getSavingAccountListJson(context), key);
            accounts = new Gson().fromJson(accountList, new TypeToken<List<AccountItem>>() {}.getType());
        } catch (Exception e) {
            // The list assignment is the last step in the try, so on any failure accounts stays
            // empty and only the ERROR dialog shows, which statusListener answers by leaving the
            // screen.
            DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, getString(R.string.try_again_msg), "ERROR");
        }

        RelativeLayout header = view.findViewById(R.id.rdHeader);
        accountSpinner = view.findViewById(R.id.rdAccountSpinner);
        amountInput = view.findViewById(R.id.rdAmountInput);
        tenureInput = view.findViewById(R.id.rdTenureInput);
        otpInput = view.findViewById(R.id.rdOtpInput);
        formLayout = view.findViewById(R.id.rdFormLayout);
        confirmLayout = view.findViewById(R.id.rdConfirmLayout);
        detailsText = view.findViewById(R.id.rdDetailsText);
        otpSentText = view.findViewById(R.id.rdOtpSentText);
        proceedButton = view.findViewById(R.id.rdProceedButton);
        confirmButton = view.findViewById(R.id.rdConfirmButton);
        proceedButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        uiHelper.setButtonColor(proceedButton, themeColor);
        uiHelper.setButtonColor(confirmButton, themeColor);
        header.setBackgroundColor(Color.parseColor(themeColor));

        ArrayList<String> numbers = new ArrayList<>();
        // Gson returns null for a null or empty JSON string, so this check leaves the spinner
        // empty instead of failing.
        if (accounts != null) {
            for (AccountItem item : accounts) {
                numbers.add(item.getAccountNumber());
            }
        }
        accountSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.tv_spn_item, numbers));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rdProceedButton) {
            enquire();
        } else if (v.getId() == R.id.rdConfirmButton) {
            openDeposit();
        }
    }

    private boolean online() {
        // Any nonzero status from NetworkChecker counts as offline; the INTERNET dialog does not
        // close the screen.
        if (networkChecker.getConnectionStatus(context) != 0) {
            DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, getString(R.string.no_internet_connection), "INTERNET");
            return false;
        }
        return true;
    }

    private void enquire() {
        amount = amountInput.getText().toString().trim();
        tenure = tenureInput.getText().toString().trim();
        // Checks run in order, account then amount then tenure, and stop at the first failure, so
        // only the first missing field shows its error.
        if (accountSpinner.getSelectedItem() == null) {
            DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, getString(R.string.no_saving_account_linked), "FAIL");
            return;
        } else if (amount.isEmpty()) {
            amountInput.setError(getString(R.string.rd_enter_amount));
            return;
        } else if (tenure.isEmpty()) {
            tenureInput.setError(getString(R.string.rd_enter_tenure));
            return;
        }
        if (!online()) return;
        // The account number is read only after validation, once a selection is known to exist.
        accountNumber = accountSpinner.getSelectedItem().toString();
        DialogHelper.showLoadingDialog(context);
        new ServiceRequestTask(context, responseCallback, "https://mobile-bank.example/OnlineService/openNewRD_FDAccountEnquiry_MOB",
                "openNewRD_FDAccountEnquiry_MOB", depositParams()).execute();
    }

    private RequestParams depositParams() {
        // Shared by the enquiry and the opening request, so both send the same customer, account,
        // amount and tenure with the fixed "opennewaccount" and "RD" types.
        RequestParams params = new RequestParams();
        params.setCustomerId(customerNumber);
        params.setAccountNumber(accountNumber);
        params.setTransferAmount(amount);
        params.setTenure(tenure);
        params.setDepositType("opennewaccount");
        params.setProductType("RD");
        return params;
    }

    private void sendOtp() {
        if (!online()) return;
        RequestParams params = new RequestParams();
        params.setMobileNumber(mobileNumber);
        params.setCustomerId(customerNumber);
        params.setImei(imei);
        // DateUtils.uniqueTimeId gives the request id; this request is made only from the enquiry
        // reply, never from a button.
        params.setRequestId(DateUtils.uniqueTimeId());
        params.setOtpRequestType("RecurringDeposit");
        DialogHelper.showLoadingDialog(context);
        new ServiceRequestTask(context, responseCallback, "https://mobile-bank.example/OnlineService/sendOTP_New_MOB", "sendOTP_New_MOB", params).execute();
    }

    private void openDeposit() {
        String otp = otpInput.getText().toString().trim();
        // The attempt limit is checked first, so once three wrong codes have been entered every
        // later tap shows the limit dialog, even with the right code.
        if (wrongOtpAttempts >= 3) {
            DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, getString(R.string.otp_max_attempts), "OTP");
            return;
        } else if (otp.length() < 6) {
            // A code shorter than six characters is rejected without using up an attempt.
            otpInput.setError(getString(R.string.otp_length_msg));
            return;
        } else if (expectedOtp == null || !expectedOtp.equals(otp)) {
            // A null expectedOtp, meaning no OTP reply has been stored, also counts as a wrong
            // code and uses an attempt.
            wrongOtpAttempts++;
            otpInput.setError(getString(R.string.otp_incorrect));
            return;
        }
        if (!online()) return;
        // amount and tenure come from the fields set at enquiry, not from the inputs again, so
        // edits made after the enquiry are not sent.
        RequestParams params = depositParams();
        params.setMaturityDate(maturityDate);
        params.setMaturityAmount(maturityAmount);
        params.setRateOfInterest(rateOfInterest);
        // The button stays disabled until onSuccess or onError enables it again, so a second
        // opening request cannot start while one is running.
        confirmButton.setEnabled(false);
        DialogHelper.showLoadingDialog(context);
        new ServiceRequestTask(context, responseCallback, "https://mobile-bank.example/OnlineService/openNewRD_FDAccount_MOB",
                "openNewRD_FDAccount_MOB", params).execute();
    }

    private final ResponseCallback2 responseCallback = new ResponseCallback2() {
        @Override
        public void onSuccess(String response, String requestType) {
            DialogHelper.dismissBackgroundDialog();
            // Re-enabled on every reply, whichever request it answers.
            confirmButton.setEnabled(true);
            // Only the first seven characters are searched for the status words, in the order
            // SUCCESS, ALERT, ERROR; any other reply is parsed as JSON for its request type. E.g.
            // "ALERT: limit reached" has the prefix "ALERT: " and shows "limit reached", the text
            // after the first colon.
            String prefix = response.length() > 7 ? response.substring(0, 7) : response;
            if (prefix.toUpperCase().contains("SUCCESS")) {
                DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, response, "SUCCESS");
            } else if (prefix.toUpperCase().contains("ALERT")) {
                String[] parts = response.split(":", 2);
                DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, parts.length > 1 ? parts[1].trim() : response, "ALERT");
            } else if (prefix.toUpperCase().contains("ERROR")) {
                DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, response, "ERROR");
            } else {
                try {
                    if (requestType.equalsIgnoreCase("openNewRD_FDAccountEnquiry_MOB")) {
                        JSONObject dto = new JSONObject(response).getJSONObject("fundTransferDTO");
                        // optString returns an empty string for a missing field, so absent values
                        // pass on as "" instead of throwing.
                        rateOfInterest = dto.optString("rateOfInterest");
                        maturityAmount = dto.optString("maturityAmount");
                        maturityDate = dto.optString("maturityDate");
                        detailsText.setText(getString(R.string.rd_details, accountNumber, amount, tenure,
                                SecurityUtils.formatRate(rateOfInterest), maturityAmount, maturityDate));
                        // The OTP request is chained here, so a successful enquiry goes straight
                        // on to sending the OTP.
                        sendOtp();
                    } else if (requestType.equalsIgnoreCase("sendOTP_New_MOB")) {
                        JSONObject otp = new JSONObject(response).getJSONObject("mobUserOTP");
                        // The code is stored only if the reply names the same customer number,
                        // compared ignoring case; otherwise the LOGOUT dialog shows and the form
                        // stays as it is.
                        if (customerNumber.equalsIgnoreCase(otp.optString("bankCustomerNumber"))) {
                            expectedOtp = otp.optString("userOtp");
                            formLayout.setVisibility(View.GONE);
                            confirmLayout.setVisibility(View.VISIBLE);
                            otpSentText.setText(getString(R.string.otp_sent, SecurityUtils.maskDigits(mobileNumber)));
                        } else {
                            DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, getString(R.string.otherdeviceAlert), "LOGOUT");
                        }
                    } else if (requestType.equalsIgnoreCase("openNewRD_FDAccount_MOB")) {
                        JSONObject dto = new JSONObject(response).getJSONObject("fundTransferDTO");
                        DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context,
                                getString(R.string.recurring_deposit_text) + " " + dto.optString("beneficiaryAccountNumber"), "SUCCESS");
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON or lacks the expected object ends here with
                    // the try-again ERROR dialog, which makes statusListener leave the screen.
                    DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, getString(R.string.try_again_msg), "ERROR");
                }
            }
        }

        @Override
        public void onError(String errorMessage) {
            DialogHelper.dismissBackgroundDialog();
            confirmButton.setEnabled(true);
            DialogHelper.showStatusDialog(statusListener, uiHelper, themeColor, context, errorMessage, "ERROR");
        }
    };

    private final ErrorCallback statusListener = new ErrorCallback() {
        @Override
        public void onError(String result) {
            // Only SUCCESS and ERROR pop this fragment off the back stack; ALERT, FAIL, OTP,
            // INTERNET and LOGOUT leave it open.
            if (result.equalsIgnoreCase("SUCCESS") || result.equalsIgnoreCase("ERROR")) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };
}
