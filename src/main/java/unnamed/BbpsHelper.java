/*
 * Keeps the shared state of a bill-payment screen in static fields and builds, validates and
 * filters the data around it. setContactInfo and setInputParams turn user entries into name-value
 * JSON arrays, which buildPaymentRequest later reads through getContactJson and
 * getInputParamsJson. setClientId supplies the value that submitPayment hands to the payment
 * dialog, so these setters must run first or null is passed on. buildPaymentRequest and
 * buildBillRequest both feed RechargeViewModel.buildPaymentJson, optionally with a bill-data
 * object, and return null when anything throws. populateBillFields picks which payment sources the
 * fragment shows, and filterUniqueTransactions drops repeated history entries.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.recharge.fragment.RechargeFragment2;
import com.rensanor.ostabase.processosta.recharge.model.BBPSInputFieldModel;
import com.rensanor.ostabase.processosta.recharge.model.BillData;
import com.rensanor.ostabase.processosta.recharge.model.SubscriptionDetail;
import com.rensanor.ostabase.processosta.recharge.model.Transactions;
import com.rensanor.ostabase.processosta.recharge.model.ViewPlansModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbpsHelper {
    /**
     * Created lazily by getInstance; the static fields below are shared by every caller whether or
     * not this instance exists.
     */
    static BbpsHelper INSTANCE = null;
    /**
     * Filled by setContactInfo and null until then; buildPaymentRequest passes it on as it is.
     */
    private static JSONArray contactJson = null;
    /**
     * Filled by setInputParams from the biller's parameter names and the matching edit texts.
     */
    private static JSONArray inputParamsJson = null;
    private static List<BBPSInputFieldModel> inputFields = null;
    /**
     * Set through setClientId and read by submitPayment when it opens the payment dialog.
     */
    private static String clientId;
    private static List<ViewPlansModel> viewPlans;

    /**
     * An empty amount shows every card, or the valid payment sources when there is no card list.
     * With an amount, the cards that pass the amount filter are shown if at least one does, and
     * otherwise the payment sources. withCardAmount must not be null, since equalsIgnoreCase is
     * called on it.
     */
    public static void populateBillFields(String withCardAmount, RechargeViewModel2 rechargeViewModel, RechargeFragment2 rechargeFragment) {
        if (withCardAmount.equalsIgnoreCase("")) {
            if (rechargeViewModel.getOstaCards() != null)
                rechargeFragment.showCardSources(rechargeViewModel.getOstaCards());
            else if (rechargeViewModel.getPaymentSourceModels() != null)
                rechargeFragment.showPaymentSources(OstaCardUtils.filterValidSources(rechargeViewModel.getPaymentSourceModels()));
        } else {
            if (rechargeViewModel.getOstaCards() != null && AppUtils.filterCardsByAmount(rechargeViewModel.getOstaCards(), withCardAmount).size() > 0) {
                rechargeFragment.showCardSources(AppUtils.filterCardsByAmount(rechargeViewModel.getOstaCards(), withCardAmount));
            } else if (rechargeViewModel.getPaymentSourceModels() != null)
                rechargeFragment.showPaymentSources(OstaCardUtils.filterValidSources(rechargeViewModel.getPaymentSourceModels()));
        }

    }

    public static List<BBPSInputFieldModel> getInputFields() {
        if (inputFields != null)
            return inputFields;
        else
            return null;
    }

    public static JSONArray getContactJson() {
        return contactJson;
    }

    /**
     * True only for exactly "0"; null, empty, "00" and "0.0" all give false.
     */
    public static boolean isZeroString(String input) {
        return input != null && !input.isEmpty() && input.equals("0");
    }

    public static BbpsHelper getInstance() {
        if (INSTANCE == null)
            INSTANCE = new BbpsHelper();
        return INSTANCE;
    }

    /**
     * Returns false as soon as a non-empty item matches str, ignoring case. Null and empty items
     * are skipped, so an empty list or a null str always gives true.
     */
    private static boolean notInList(List<String> list, String str) {
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            String item = it.next();
            if (!(item == null || item.isEmpty() || !item.equalsIgnoreCase(str))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A card selected in ostaCardAdapter takes precedence over the id selected in
     * paymentSourceAdapter, and an empty selection is ignored. If selectedBillDue does not parse
     * as an int, or model is null, the exception is caught and null is returned.
     */
    public static JSONObject buildPaymentRequest(String referenceID, String amount, String selectedBillDue, PaymentSourceAdapter paymentSourceAdapter, OstaCardAdapter ostaCardAdapter, BillData billData, EditText rechargeAmountET, BBPSInputFieldModel model, String rechargeMobileNo) {
        JSONObject objectData = null;
        String sourceUUID = "";
        try {
            if (paymentSourceAdapter != null) {
                if (!paymentSourceAdapter.getSelectedSourceId().equalsIgnoreCase("")) {
                    sourceUUID = paymentSourceAdapter.getSelectedSourceId();
                }
            }
            String paymentSource = sourceUUID;
            if (ostaCardAdapter != null) {
                if (!ostaCardAdapter.getSelectedOsta().equalsIgnoreCase("")) {
                    paymentSource = ostaCardAdapter.getSelectedOsta();
                }
            }
            // Bill data is attached only when selectedBillDue is 1, as an object keyed by each
            // entry's id; otherwise null goes to the builder. For duplicate ids the last value
            // wins, because JSONObject.put replaces the earlier one.
            if (Integer.parseInt(selectedBillDue) == 1 && billData != null) {
                objectData = new JSONObject();

                for (int i = 0; i < billData.getData().size(); i++) {
                    objectData.put(billData.getData().get(i).getId(), billData.getData().get(i).getValue());
                }
            }
            // Missing views fall back to empty strings: no amount field gives "" and no card
            // adapter gives "" as the last argument. The amount is passed through
            // AppUtils.sha512Base64 rather than as entered.
            return RechargeViewModel.buildPaymentJson(paymentSource,
                    rechargeAmountET != null ? rechargeAmountET.getText() + "" : "",
                    AppUtils.sha512Base64(amount),
                    model.getBillerId(),
                    referenceID,
                    rechargeMobileNo,
                    getContactJson(),
                    getInputParamsJson(),
                    objectData, ostaCardAdapter != null ? ostaCardAdapter.getSelectedId() : "");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONArray getInputParamsJson() {
        return inputParamsJson;
    }

    /**
     * Builds the same request shape as buildPaymentRequest, but the contact and parameter arrays
     * and the other values come from the arguments instead of the static fields. Any exception,
     * including a non-numeric selectedBillDue, is logged, and null is returned because jsonObject
     * is still null.
     */
    public static JSONObject buildBillRequest(String referenceID, String amount, String selectedBillDue, String customerMobileNo, String customerEmail, BillData billData, BBPSInputFieldModel model, JSONArray contactJson, JSONArray inputParamsJson, String agentId, String amountOptions) {
        JSONObject objectData = null;
        JSONObject jsonObject = null;
        try {
            if (Integer.parseInt(selectedBillDue) == 1 && billData != null) {
                objectData = new JSONObject();

                for (int i = 0; i < billData.getData().size(); i++) {
                    objectData.put(billData.getData().get(i).getId(), billData.getData().get(i).getValue());
                }
            }
            jsonObject = RechargeViewModel.buildPaymentJson(customerMobileNo,
                    customerEmail,
                    AppUtils.sha512Base64(amount),
                    model.getBillerId(),
                    referenceID,
                    agentId,
                    contactJson,
                    inputParamsJson,
                    objectData, amountOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static void submitPayment(String referenceID, List<SubscriptionDetail> subscriptionDetails, String customerMobileNo, String customerEmail, Double amountToSettle, String customerConvenienceFee, String customerConvenienceCharge, String paymentType, String customerID, String deviceInfo, String rechargeType, String purpose, androidx.fragment.app.FragmentActivity activity) {
        // A null amountToSettle becomes an empty string, and otherwise it is formatted by
        // AppUtils.formatAmount; the 0 and the static clientId are passed through unchanged.
        RechargeService.getInstance().showPaymentDialog(referenceID, activity, customerMobileNo, customerEmail, rechargeType,
                amountToSettle != null ? AppUtils.formatAmount(amountToSettle) : "",
                deviceInfo,
                purpose,
                paymentType,
                customerID, subscriptionDetails, 0, clientId, new DialogClickListener() {
                    @Override
                    public void onNegativeClick(View view) {

                    }

                    // Confirming closes the dialog and reopens the home screen through
                    // LoginNavigator; the negative button does nothing.
                    @Override
                    public void onPositiveClick(View view) {
                        RechargeService.getInstance().dismissDialog();
                        LoginNavigator.openHomeAndRestart(activity);
                    }
                });
    }

    public static void setClientId(String clientId) {
        BbpsHelper.clientId = clientId;
    }

    /**
     * Builds an object with MOBILE and EMAIL keys and converts it with AppUtils.toNameValueArray;
     * if a put throws, contactJson keeps its previous value.
     */
    public static void setContactInfo(String customerMobile, String customerEmail) {
        JSONObject contactObject = new JSONObject();
        try {
            contactObject.put("MOBILE", customerMobile);
            contactObject.put("EMAIL", customerEmail);
            contactJson = AppUtils.toNameValueArray(contactObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs the i-th biller parameter name with the text of the i-th edit text, so paramValues
     * needs at least as many entries as there are parameters. A shorter list throws
     * IndexOutOfBoundsException, which the JSONException catch does not handle. A null model
     * leaves inputParamsJson as it was, and a repeated parameter name keeps the last text.
     */
    public static void setInputParams(BBPSInputFieldModel model, ArrayList<AppCompatEditText> paramValues) {
        JSONObject inputParamsObject = new JSONObject();
        if (model != null) {
            try {
                for (int i = 0; i < model.getBillerInputParams().size(); i++) {
                    inputParamsObject.put(model.getBillerInputParams().get(i).getParamName(), String.valueOf(paramValues.get(i).getText()));
                }
                inputParamsJson = AppUtils.toNameValueArray(inputParamsObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the first occurrence of each entry and preserves order. An entry with a biller id is
     * dropped only when both its biller id and its first subscription value already appear among
     * the kept entries, though not necessarily on the same one. With A/123 kept, B/123 and A/456
     * are kept and a second A/123 is dropped. Such entries must have a non-empty subscription
     * list. An entry without a biller id is kept only when its consumer number is not yet among
     * the kept ones, compared ignoring case, and entries with neither are dropped.
     */
    public static List<Transactions> filterUniqueTransactions(List<Transactions> list) {
        List<Transactions> uniqueList = new ArrayList<>();

        for (Transactions item : list) {
            if (item.getBillerId() != null) {
                String paramsValue = item.getSubscriptionDetails().get(0).getValue();
                List<String> billerIDList = new ArrayList<>();
                for (Transactions model : uniqueList) {
                    if (model != null && model.getBillerId() != null)
                        billerIDList.add(model.getBillerId());
                }

                List<String> paramsValueList = new ArrayList<>();
                for (Transactions model : uniqueList) {
                    if (model != null && model.getSubscriptionDetails() != null && model.getSubscriptionDetails().get(0) != null)
                        paramsValueList.add(model.getSubscriptionDetails().get(0).getValue());
                }

                if (billerIDList.isEmpty())
                    uniqueList.add(item);
                else if (notInList(billerIDList, item.getBillerId()) || notInList(paramsValueList, paramsValue)) {
                    uniqueList.add(item);
                }
            } else {
                if (item.getConsumerNo() != null && !item.getConsumerNo().isEmpty()) {
                    List<String> consumerNoList = new ArrayList<>();
                    for (Transactions transaction : uniqueList) {
                        consumerNoList.add(transaction.getConsumerNo());
                    }

                    // An item that gets past this check has a consumer number not in the list, so
                    // one of the two branches below adds it.
                    if (!notInList(consumerNoList, item.getConsumerNo()))
                        continue;

                    if (consumerNoList.isEmpty()) {
                        uniqueList.add(item);
                    } else if (notInList(consumerNoList, item.getConsumerNo())) {
                        uniqueList.add(item);
                    }
                }
            }
        }
        return uniqueList;
    }

    public static void setInputFields(List<BBPSInputFieldModel> inputFields) {
        BbpsHelper.inputFields = inputFields;
    }

    /**
     * Fields are checked in order, and the first failure shows a toast and returns false. Edit
     * texts and biller params are matched by index, and a minimum length applies only when its
     * minLength string is a whole number.
     */
    public static boolean validateInputs(Context context,String customerConsumerNo, String customerMobileNo, ArrayList<AppCompatEditText> rechargeInputParamsValueET, BBPSInputFieldModel bbpsInputFieldModel) {
        // Only Resources.NotFoundException and NumberFormatException are caught, and either one
        // makes the method return true; a digit-only minLength too large for an int is one way to
        // get there. A null customerConsumerNo or customerMobileNo throws out of the method.
        try {
            if (customerConsumerNo.length() <= 0) {
                UiUtils.showToast(context, context.getResources().getString(R.string.error_empty_consumer_number));
                return false;
            }

            customerMobileNo.length();

            if (rechargeInputParamsValueET != null) {
                for (int i = 0; i < rechargeInputParamsValueET.size(); i++) {
                    // A value that is blank after trimming fails with a toast only, while a value
                    // that is too short also gets an error set on its field. bbpsInputFieldModel
                    // needs a parameter at every edit-text index.
                    if (String.valueOf(rechargeInputParamsValueET.get(i).getText()).trim().length() <= 0) {
                        UiUtils.showToast(context, context.getResources().getString(R.string.error_invalid_input));
                        return false;
                    } else if (bbpsInputFieldModel.getBillerInputParams().get(i).getMinLength() != null && bbpsInputFieldModel.getBillerInputParams().get(i).getMinLength().matches("\\d+")) {
                        if (String.valueOf(rechargeInputParamsValueET.get(i).getText()).trim().length() < Integer.parseInt(bbpsInputFieldModel.getBillerInputParams().get(i).getMinLength())) {
                            rechargeInputParamsValueET.get(i).setError("Invalid Input");
                            UiUtils.showToast(context, context.getResources().getString(R.string.error_invalid_input));
                            return false;
                        }
                    }

                }
            }
        } catch (Resources.NotFoundException  |NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * These are instance accessors over a static field, so every BbpsHelper instance sees the same
     * list.
     */
    public List<ViewPlansModel> getViewPlans() {
        return viewPlans;
    }

    public void setViewPlans(List<ViewPlansModel> viewPlans) {
        BbpsHelper.viewPlans = viewPlans;
    }
}
