/*
 * Lets a customer pick one saving account and then opens the osta service for it. onCreateView
 * decrypts the stored customer id and account list into accountNumbers; a tap stores the chosen
 * account and asks for a token. responseListener handles both replies: the token reply is kept in
 * ostaToken and triggers the details request for the stored account, and the details reply goes to
 * launchOsta, which builds the request data and starts OstaService2. The two requests must run in
 * that order because launchOsta uses the token from the first reply.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.Feature;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UpdatedDetails;
import com.rensanor.ostabase.base.model.UserInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Osta pay for a customer with several saving accounts (NAS page "ostapay"): the user picks the
 * account, then the same hand-off as the dashboard's osta tile runs: getOstaToken_MOB,
 * fetch_OstaDetails_MOB for that account, and OstaService2 started with the request data.
 */
public class OstaPayFragment extends Fragment implements ResultCallback {

    /**
     * Kept from onAttach, since onCreateView, the click handler and both callbacks need it.
     */
    private Context context;
    /**
     * Shared across the request chain: customerId from the decrypted store, accountNumber from the
     * tapped row, ostaToken from the first reply.
     */
    private String customerId, accountNumber, ostaToken;
    private final ArrayList<String> accountNumbers = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_osta_pay, container, false);
        ListView accountList = rootView.findViewById(R.id.osta_account_list);
        CryptoUtils cryptoUtils = new CryptoUtils();
        // Cleared so a recreated view does not list the accounts twice.
        accountNumbers.clear();
        try {
            // The device id serves as the key for decrypting the stored customer id and account
            // list.
            String key = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerId = cryptoUtils.decryptPayload(AppPreferences.getCifNumber(context), key);
            String savingAccountsJson = cryptoUtils.decryptPayload(AppPreferences.getSavingAccountListJson(context), key);
            // The decrypted JSON is read as a list of AccountItem, and only each account number is
            // kept for the list.
            ArrayList<AccountItem> savingAccounts = new Gson().fromJson(savingAccountsJson, new TypeToken<ArrayList<AccountItem>>() {
            }.getType());
            for (AccountItem item : savingAccounts) {
                accountNumbers.add(item.getAccountNumber());
            }
        } catch (Exception e) {
            // Any failure in decrypting or parsing drops the partly filled list, so the screen
            // shows no accounts and the alert rather than a partial list.
            accountNumbers.clear();
            DialogHelper.showStatusDialog(statusListener, new SecurityUtils(), AppPreferences.getHeaderLight(context), context, "Unable to load your accounts. Please try again.", "ALERT");
        }
        accountList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, accountNumbers));
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes accountNumbers, the same list the adapter shows, so row and
                // account stay in step.
                accountNumber = accountNumbers.get(position);
                DialogHelper.showLoadingDialog(context);
                RequestParams r = new RequestParams();
                r.setCustomerId(customerId);
                new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/getOstaToken_MOB", "getOstaToken_MOB", r).execute();
            }
        });
        return rootView;
    }

    /** The alert's OK only closes it. */
    private final ErrorCallback statusListener = new ErrorCallback() {
        @Override
        public void onError(String result) {
        }
    };

    private final ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onSuccess(String response, String requestType) {
            DialogHelper.dismissBackgroundDialog();
            // The service replies with plain text; a reply starting with ALERT or ERROR is shown
            // as it is, whatever the request was.
            if (response.startsWith("ALERT") || response.startsWith("ERROR")) {
                DialogHelper.showStatusDialog(statusListener, new SecurityUtils(), AppPreferences.getHeaderLight(context), context, response, "ALERT");
            } else if (requestType.equalsIgnoreCase("getOstaToken_MOB")) {
                // The whole reply body is taken as the token.
                ostaToken = response;
                DialogHelper.showLoadingDialog(context);
                RequestParams r = new RequestParams();
                r.setCustomerId(customerId);
                r.setAccountNumber(accountNumber);
                new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/fetch_OstaDetails_MOB", "fetch_OstaDetails_MOB", r).execute();
            } else if (requestType.equalsIgnoreCase("fetch_OstaDetails_MOB")) {
                try {
                    launchOsta(new JSONObject(response));
                } catch (Exception e) {
                    DialogHelper.showStatusDialog(statusListener, new SecurityUtils(), AppPreferences.getHeaderLight(context), context, "Unable to open Osta pay. Please try again.", "ALERT");
                }
            }
        }

        @Override
        public void onError(String errorMessage) {
            // Only the loading dialog is closed; no message is shown for a failed request.
            DialogHelper.dismissBackgroundDialog();
        }
    };

    /**
     * Builds the request data from the osta details reply the way the dashboard does and hands it
     * to OstaService2.
     */
    private void launchOsta(JSONObject details) throws Exception {
        AccountDetails accountDetails = new AccountDetails();
        accountDetails.setAccountNumber(details.getString("accountNumber"));
        // optString, unlike getString, does not throw when this key is missing.
        accountDetails.setBankReferenceId(details.optString("bankReferenceId"));
        accountDetails.setBankCifNo(details.getString("cifNumber"));
        UserInfo userInfo = new UserInfo();
        userInfo.setFirstName(details.getString("firstName"));
        userInfo.setLastName(details.getString("lastName"));
        userInfo.setMobile(details.getString("mobileNumber"));
        userInfo.setEmail(details.getString("email"));
        userInfo.setTnc(1);
        userInfo.settPINLength(6);
        // The status text must parse as an integer, e.g. "1" gives 1; text like "Y" throws
        // NumberFormatException, which the caller turns into an alert.
        userInfo.settPIN(Integer.parseInt(details.getString("ostaTpinStatus")));
        UpdatedDetails updatedDetails = new UpdatedDetails();
        updatedDetails.setEmail(details.getString("updateEmail"));
        updatedDetails.setFirstName(details.getString("updateFirstName"));
        updatedDetails.setLastName(details.getString("updateLastName"));
        updatedDetails.setMobile(details.getString("updateMobile"));
        RequestData requestData = new RequestData();
        requestData.setUpdatedDetails(updatedDetails);
        requestData.setAccountDetails(accountDetails);
        requestData.setUserInfo(userInfo);
        requestData.setAppId(new SecurityUtils().getAppId("MUGB"));
        requestData.setDeviceId(details.getString("imeiNumber"));
        requestData.setExistingUser(details.getBoolean("isExistingUser"));
        // The token from the first reply; launchOsta runs only after it has been set.
        requestData.setToken(ostaToken);
        requestData.setFeatureToOpen(Feature.BILLPAY_RECHARGE.getStatus());
        OstaService2 ostaService = OstaService2.getInstance();
        ostaService.setRequestData(requestData);
        // This fragment is passed as the ResultCallback, and its onResult does nothing with the
        // result.
        ostaService.start(context, this);
    }

    @Override
    public void onResult(HashMap<String, String> hashMap) {
    }
}
