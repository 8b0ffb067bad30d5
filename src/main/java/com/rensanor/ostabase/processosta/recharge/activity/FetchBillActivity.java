/*
 * Shows a fetched bill as rows of labels and amounts, lets the user pay it with an osta card or a
 * payment source, and sends the payment request. onCreate reads the bill models, cards, sources
 * and bill data from the "BUNDLE" extra, and showBill fills binding.mainLayout and prefills the
 * amount field. The pay button opens a confirm dialog and then calls onPayClicked. The card path
 * builds the request at once. The source path goes through the PIN screen and onActivityResult
 * with code 127. startPayment submits the request through RechargeViewModel, and the results reach
 * BbpsHelper.submitPayment. cardAdapter and sourceAdapter are shared state: after either showCards
 * or showPaymentSources runs, the other adapter is null.
 */
package com.rensanor.ostabase.processosta.recharge.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;
import com.rensanor.ostabase.processosta.recharge.model.AdditionalInformation;
import com.rensanor.ostabase.processosta.recharge.model.BillData;
import com.rensanor.ostabase.processosta.recharge.model.BillModel;
import com.rensanor.ostabase.processosta.recharge.model.ReceiptParam;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RechargeViewModel;
import unnamed.OstaCardUtils;
import unnamed.RechargeViewModel2;
import unnamed.LoadState;
import unnamed.DialogHelper;
import unnamed.FlagHolder;
import unnamed.ErrorCode;
import unnamed.OstaCardAdapter;
import unnamed.PaymentSourceAdapter;
import unnamed.FontUtils;
import unnamed.ServiceType;
import unnamed.ValidationUtils;
import unnamed.DialogClickListener;
import unnamed.ContentBinding;
import unnamed.UiUtils;
import unnamed.BbpsHelper;
import unnamed.AppUtils;

public class FetchBillActivity extends ProcessOstaBaseActivity implements OstaCardAdapter.Callback, PaymentSourceAdapter.Callback {
    /**
     * Data binding for activity_fetch_bill, set in onCreate. Every UI method dereferences it, so
     * none of them may run before setContentView.
     */
    ContentBinding binding;
    /**
     * Bill fields from the "ARRAYLIST" bundle entry. Each has an id, a display name and a value.
     * The value is a String for plain fields, and a list for breakdowns such as additionalAmount.
     */
    private List<BillModel> billModels;
    /**
     * Starts from the "OSTACARD" bundle entry. onCardsLoaded and onCardsRefreshed replace it with
     * the recharge-feature subset. A null or empty list sends onPayClicked down the payment-source
     * path.
     */
    private List<OstaCard> ostaCards;
    /**
     * Set only by the early-payment branch of addAmountDetail. buildPaymentRequest parses it as
     * the amount while the early-payment window is open.
     */
    private String amountText;
    /**
     * Stays empty until addAmountDetail picks the early or late branch. showBill then uses it as
     * the label of the additionalAmount row in place of the model's display name.
     */
    private String amountLabel = "";
    /**
     * Created lazily by observeBillViewModel. refreshPaymentOptions and onPaymentSourcesLoaded
     * read the source list from it.
     */
    RechargeViewModel2 billViewModel;
    /**
     * Starts from the "PAYMENTSOURCE" bundle entry. It is narrowed to valid recharge-feature
     * sources before it is shown when there are no affordable cards.
     */
    private List<PaymentSourceModel> paymentSources;
    /**
     * From the "BILLDATA" bundle entry. It supplies the additional information (early payment
     * date, bill month), the bill payment token and the partner transaction reference.
     */
    private BillData billData;
    private PaymentSourceAdapter sourceAdapter;
    private OstaCardAdapter cardAdapter;

    /**
     * This always gives two decimals, for example 12.5 becomes "12.50". It uses Locale.US, so
     * the decimal separator is always a dot.
     */
    @SuppressLint("DefaultLocale")
    private String formatAmount(Double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * Builds one two-column row for an additional-information pair: a label and a value, each with
     * weight 1 of a weight sum of 2. The row goes into binding.mainLayout. showBill passes
     * position 0, so the addAmountDetail branch below never runs for these rows.
     */
    private void addDetailRow(LinearLayout parentLayout, String displayName, String value, int position) {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setWeightSum(2);
        layout.setPadding(10, 10, 10, 30);

        //LEFT SIDE
        TextView textView = new AppCompatTextView(this);
        textView.setTextSize(16f);
        textView.setTypeface(FontUtils.getFont(this, R.font.label_font));
        textView.setTextColor(getResources().getColor(R.color.label_text));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textView.setLayoutParams(params);
        // The margins still take effect after setLayoutParams, because the view holds this same
        // params object and reads it at layout time.
        params.setMargins(5, 5, 5, 5);
        textView.setText(AppUtils.splitCamelCase(displayName));
        layout.addView(textView);

        // RIGHT SIDE
        if (displayName.equalsIgnoreCase("dueDate")) {
            setDueDate(value);
        }

        // The amount field is filled only while it still reads "0.00", so an amount already placed
        // there is kept. For example, "450" becomes "450.00". A value that is not numeric makes
        // Double.valueOf throw NumberFormatException, and nothing here catches it.
        if (displayName.equals("amount") && binding.inputEdit.getText().toString().equals("0.00")) {
            binding.inputEdit.setText(formatAmount(Double.valueOf(value)));
        }

        TextView valueTextView = new AppCompatTextView(this);
        valueTextView.setTextSize(16f);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        valueTextView.setLayoutParams(valueParams);
        valueParams.setMargins(5, 5, 5, 5);


        // A null value fails this test and falls to the else branch. With position 0 that branch
        // only adds the label row, and skips it when the name is additionalAmount.
        if (value instanceof String) {
            if (displayName.equals("amount")) {
                valueTextView.setText(String.format("₹%s", value));
            } else {
                valueTextView.setText(value);
            }
            layout.addView(valueTextView);
            binding.mainLayout.addView(layout);
        } else {
            if (position != 0) {
                addAmountDetail(billModels, position, layout);
            }
            if (!displayName.equalsIgnoreCase("additionalAmount")) {
                binding.mainLayout.addView(layout);
            }
        }
    }

    /**
     * Builds the bill screen top-down. First come the "Early Payment Date" and "Bill Month" rows
     * from the additional information. Next comes one row per bill model, in list order, with
     * list-valued models expanded into breakdown rows. Last, it decides whether to offer cards or
     * payment sources. The addAmountDetail call inside the loop also writes amountLabel, which the
     * same iteration reads.
     */
    private void showBill(List<BillModel> billModels) {

        binding.footerBinding.headerBinding.label.setText(getString(R.string.pay_bill));
        binding.footerBinding.contentLayout.setVisibility(View.VISIBLE);
        binding.footerBinding.emptyLayout.setVisibility(View.VISIBLE);
        binding.footerBinding.footerLayout.setVisibility(View.VISIBLE);

        // A null list and an empty list are both skipped. Names are matched ignoring case, and
        // other entries are never shown.
        if (billData.getAdditionalInformation() != null && billData.getAdditionalInformation().size() != 0) {

            for (AdditionalInformation additionalInformation : billData.getAdditionalInformation()) {
                if (additionalInformation.getName().equalsIgnoreCase("Early Payment Date") || additionalInformation.getName().equalsIgnoreCase("Bill Month")) {
                    addDetailRow(null, additionalInformation.getName(), additionalInformation.getValue(), 0);
                }
            }
        }
        //DYNAMIC BILL
        for (int position = 0; position < billModels.size(); position++) {

            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setWeightSum(2);
            layout.setPadding(10, 10, 10, 30);

            //LEFT SIDE
            TextView textView = new AppCompatTextView(this);
            textView.setTypeface(FontUtils.getFont(this, R.font.label_font));
            textView.setTextColor(getResources().getColor(R.color.label_text));
            textView.setTextSize(16f);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            textView.setLayoutParams(params);
            params.setMargins(5, 5, 5, 5);

            textView.setText(AppUtils.splitCamelCase(billModels.get(position).getDisplayname()));
            layout.addView(textView);

            // RIGHT SIDE
            if (billModels.get(position).getId().equalsIgnoreCase("dueDate")) {
                // The value is cast to String, so a dueDate model whose value is not a String
                // throws ClassCastException here.
                setDueDate((String) billModels.get(position).getValue());
            }

            if (billModels.get(position).getId().equals("amount") && binding.inputEdit.getText().toString().equals("0.00")) {
                binding.inputEdit.setText(formatAmount(Double.valueOf(billModels.get(position).getValue().toString())));
            }

            TextView valueTextView = new AppCompatTextView(this);
            valueTextView.setTextSize(16f);
            LinearLayout.LayoutParams valueParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            valueTextView.setLayoutParams(valueParams);
            valueParams.setMargins(5, 5, 5, 5);


            // String values become a plain label/value row. Any other value, usually a list, goes
            // to addAmountDetail, which appends the computed early, late or bill amount to the
            // row.
            if (billModels.get(position).getValue() instanceof String) {

                if (billModels.get(position).getId().equals("amount")) {
                    valueTextView.setText(String.format("₹%s", billModels.get(position).getValue().toString()));
                } else {
                    valueTextView.setText(billModels.get(position).getValue().toString());
                }
                layout.addView(valueTextView);
                binding.mainLayout.addView(layout);
            } else {

                // Runs before the additionalAmount check, so the label override just below can see
                // the amountLabel that this call may have set.
                addAmountDetail(billModels, position, layout);

                if (billModels.get(position).getId().equalsIgnoreCase("additionalAmount")) {

                    if (!amountLabel.isEmpty()) {
                        textView.setText(amountLabel);
                    }

                    if (!billModels.get(position).getValue().equals("NA")) {
                        // isNonEmptyList is false for a null value and for anything that is not an
                        // ArrayList. In those cases neither the header row nor any breakdown row
                        // is added.
                        if (isNonEmptyList(billModels.get(position).getValue())) {

                            // The header row, with its label and computed amount, is added before
                            // the breakdown rows, so it appears above them.
                            binding.mainLayout.addView(layout);

                            // Gson turns the list value into a JsonArray. The text is then parsed
                            // again as an org.json JSONArray so each element can be read by its
                            // "name" and "value" keys.
                            JsonElement jsonAdditionalAmounts = (JsonArray) new Gson().toJsonTree(billModels.get(position).getValue());
                            try {
                                JSONArray jsonArray = new JSONArray(jsonAdditionalAmounts.toString());
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    // The layout variable is reused for each breakdown row. The
                                    // header row was already added, so reassigning it does not
                                    // affect that row.
                                    layout = new LinearLayout(this);
                                    layout.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    layout.setOrientation(LinearLayout.HORIZONTAL);
                                    layout.setWeightSum(2);
                                    layout.setPadding(10, 10, 10, 30);

                                    //LEFT SIDE
                                    TextView textView2 = new AppCompatTextView(this);
                                    textView2.setTextSize(16f);
                                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                    textView2.setLayoutParams(params2);
                                    textView2.setTypeface(FontUtils.getFont(this, R.font.label_font));
                                    textView2.setTextColor(getResources().getColor(R.color.label_text));
                                    params2.setMargins(5, 5, 5, 5);


                                    //RIGHT SIDE
                                    TextView valueTextView2 = new AppCompatTextView(this);
                                    valueTextView2.setPadding(10, 10, 10, 10);
                                    valueTextView2.setTextSize(16f);
                                    LinearLayout.LayoutParams valueParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                    valueTextView2.setLayoutParams(valueParams2);


                                    valueParams2.setMargins(5, 5, 5, 5);
                                    params2.setMargins(5, 5, 5, 5);
                                    // A missing "name" or "value" key throws JSONException. The
                                    // catch is outside the loop, so that item and every later item
                                    // are skipped.
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    textView2.setText(AppUtils.splitCamelCase(String.valueOf(jsonObject.get("name"))));
                                    layout.addView(textView2);

                                    valueTextView2.setText(String.format("₹%s", String.valueOf(jsonObject.get("value"))));
                                    layout.addView(valueTextView2);
                                    binding.mainLayout.addView(layout);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A list value whose id is not additionalAmount still gets a row, holding only
                    // the label and the amount computed by addAmountDetail.
                    binding.mainLayout.addView(layout);
                }
            }
        }
        binding.inputEdit.setVisibility(View.VISIBLE);

        // Cards are offered only if at least one card covers the bill amount. For example, with a
        // bill of "450.00" and cards holding 500 and 300, only the 500 card is shown. With none,
        // the sources are narrowed to valid recharge-feature ones and shown instead.
        if (ostaCards != null && filterAffordableCards(ostaCards, AppUtils.findBillAmount(billModels)).size() > 0) {
            showCards(filterAffordableCards(ostaCards, AppUtils.findBillAmount(billModels)));
        } else {
            if (paymentSources != null) {
                paymentSources = OstaCardUtils.filterValidSources(OstaCardUtils.filterByFeature(paymentSources, ServiceType.RECHARGE.getCode()));
            }
            showPaymentSources(paymentSources);
        }
    }


    /**
     * Repeats the card-or-source choice at the end of showBill, but takes the sources from
     * billViewModel. The card LiveData callbacks call it after ostaCards changes. The sources are
     * refiltered only when the paymentSources field is already non-null.
     */
    private void refreshPaymentOptions(List<BillModel> billModels) {
        if (ostaCards != null && filterAffordableCards(ostaCards, AppUtils.findBillAmount(billModels)).size() > 0) {
            showCards(filterAffordableCards(ostaCards, AppUtils.findBillAmount(billModels)));
        } else {
            if (paymentSources != null) {
                paymentSources = OstaCardUtils.filterValidSources(OstaCardUtils.filterByFeature(billViewModel.getPaymentSourceModels(), ServiceType.RECHARGE.getCode()));
            }
            showPaymentSources(paymentSources);
        }
    }

    /**
     * Returns the value of the first entry whose key contains the keyword, case-sensitive, or ""
     * when none does. For example, the keyword "Early" matches the key "Early Payment Amount".
     * HashMap order is unspecified, so when several keys match, which one wins is not fixed.
     */
    private String findMapValue(HashMap<String, String> map, String keyword) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (key.contains(keyword)) {
                return value;
            }
        }

        return "";
    }

    /**
     * Returns the value of the first model whose id is "dueDate", ignoring case, cast to String.
     * Returns null when there is none.
     */
    private String findDueDate(List<BillModel> billModels) {
        for (int i = 0; i < billModels.size(); i++) {
            if (billModels.get(i).getId().equalsIgnoreCase("dueDate")) {
                String dueDate = (String) billModels.get(i).getValue();
                setDueDate(dueDate);
                return dueDate;
            }
        }
        return null;
    }

    /**
     * Returns the value of the first additional-information entry named "Early Payment Date",
     * ignoring case. Returns null when the list is null, empty or has no such entry.
     */
    private String findEarlyPaymentDate(BillData billData) {
        if (billData.getAdditionalInformation() != null && billData.getAdditionalInformation().size() != 0) {
            for (AdditionalInformation additionalInformation : billData.getAdditionalInformation()) {
                if (additionalInformation.getName().equalsIgnoreCase("Early Payment Date")) {
                    return additionalInformation.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Keeps, in order, the cards whose amount is at least the bill amount. An amount with no digit
     * gives an empty list. A NumberFormatException ends the loop and returns the cards kept so
     * far. For example, "1,200.00" contains a digit but fails parseDouble on the first card, so
     * the result is empty.
     */
    private List<OstaCard> filterAffordableCards(List<OstaCard> list, String amount) {
        List<OstaCard> ostaCards = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                if ((amount.matches(".*\\d.*")) && list.get(i).getAmount() >= Double.parseDouble(amount)) {
                    ostaCards.add(list.get(i));
                }
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        return ostaCards;
    }

    /**
     * A null value throws NullPointerException on size(), and a non-ArrayList throws
     * ClassCastException. Both are caught, so the result is false for them.
     */
    private boolean isNonEmptyList(Object value) {
        boolean nonEmpty = false;
        try {
            if (((ArrayList) value).size() != 0) {
                nonEmpty = true;
            } else {
                nonEmpty = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nonEmpty;
    }

    /**
     * The value goes to String.valueOf(Object), so a null becomes the text "null".
     */
    private String toText(String value) {
        return String.valueOf(value);
    }

    /**
     * Builds billDetails from the bill models. String values are copied under their id. The
     * early-payment window swaps the amount for amountText, formatted to two decimals. Each
     * non-String model writes one "additionalAmount" array, so a later one overwrites an earlier
     * one. The result is wrapped through buildPaymentJson. Any exception, including missing intent
     * extras or an unset amountText, returns null, and startPayment ignores null.
     */
    private JSONObject buildPaymentRequest(String type, String pin, String otp, String sourceMerId) {
        JSONObject billDetails = null;
        try {

            billDetails = new JSONObject();


            for (int i = 0; i < billModels.size(); i++) {
                if (billModels.get(i).getValue() instanceof String) {
                    if (billModels.get(i).getId().equalsIgnoreCase("amount") && isEarlyPaymentWindow(billData)) {

                        billDetails.put(billModels.get(i).getId(), formatAmount(Double.valueOf(amountText)));
                    } else if (billModels.get(i).getId().equalsIgnoreCase("amount") && isLatePayment(billModels)) {

                        billDetails.put(billModels.get(i).getId(), billModels.get(i).getValue());
                    } else {

                        billDetails.put(billModels.get(i).getId(), billModels.get(i).getValue());
                    }
                } else {

                    JSONArray jsonArray = new JSONArray();

                    if (isEarlyPaymentWindow(billData)) {
                        // Keys absent from the map give null. JSONObject.put with a null value
                        // leaves amountObject without that entry.
                        HashMap<String, String> additionalAmount = AppUtils.toValueMap(billModels, i);
                        JSONObject amountObject = new JSONObject();
                        // In both the early and the late case only the "Late Payment Fee" entry is
                        // sent. Outside both, only "Additional Charges" is sent.
                        amountObject.put("Late Payment Fee", additionalAmount.get("Late Payment Fee"));
                        billDetails.put("additionalAmount", AppUtils.toNameValueArray(amountObject));
                    } else if (isLatePayment(billModels)) {
                        HashMap<String, String> additionalAmount = AppUtils.toValueMap(billModels, i);
                        JSONObject amountObject = new JSONObject();
                        amountObject.put("Late Payment Fee", additionalAmount.get("Late Payment Fee"));
                        billDetails.put("additionalAmount", AppUtils.toNameValueArray(amountObject));
                    } else {

                        HashMap<String, String> additionalAmount = AppUtils.toValueMap(billModels, i);
                        JSONObject amountObject = new JSONObject();
                        amountObject.put("Additional Charges", additionalAmount.get("Additional Charges"));

                        billDetails.put("additionalAmount", AppUtils.toNameValueArray(amountObject));
                    }

                }
            }

            // The sent amount is the text in the amount field, which may differ from the bill
            // models when configureAmountField enabled editing.
            String amount = "";
            if (binding.inputEdit != null) {
                amount = binding.inputEdit.getText().toString();
            }
            // The arguments map by position. sourceMerId becomes cardId, and otp becomes the osta
            // value. The PIN is hashed with sha512Base64 even on the card path, where it is "".
            JSONObject paymentRequest = buildPaymentJson(sourceMerId, otp, amount,
                    AppUtils.sha512Base64(pin),
                    getIntent().getExtras().getString(getString(R.string.biller_id_key)),
                    type,
                    getIntent().getExtras().getString(getString(R.string.biller_category_key)),
                    new JSONArray(getIntent().getExtras().getString(getString(R.string.parameters_key))),
                    new JSONArray(getIntent().getExtras().getString(getString(R.string.subscription_details_key))),
                    billDetails, billData);
            return paymentRequest;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * This also shows detailLayout, not just hides the progress bar.
     */
    private void hideLoader() {
        binding.footerBinding.footerBinding.emptyView.setVisibility(View.GONE);
        binding.footerBinding.contentLayout.setVisibility(View.VISIBLE);
        binding.footerBinding.footerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The view model and its five observers are set up only on the first call, so repeated calls
     * never register duplicate callbacks. fetchOstaCardState runs on every call. That is what lets
     * a successful top-up reload the cards.
     */
    private void observeBillViewModel() {

        if (billViewModel == null) {
            billViewModel = new ViewModelProvider(this).get(RechargeViewModel2.class);
            //observers
            billViewModel.getLoadingState().observe(this, this::onLoadingStateChanged);
            billViewModel.getOstaCardsStateLiveData().observe(this, this::onCardsLoaded);
            billViewModel.getPaymentsStateLiveData().observe(this, this::onPaymentSourcesLoaded);
            billViewModel.getOstaErrorLiveData().observe(this, this::onErrorMessage);
            billViewModel.getOstaCardStateLiveData().observe(this, this::onCardsRefreshed);
        }
        //initial load
        billViewModel.fetchOstaCardState();
    }

    /**
     * SimpleDateFormat parses in the device's default time zone, giving the start of that day. The
     * window therefore closes at local midnight starting the early payment day, and on that day
     * itself the result is false. An unparsable date leaves date null, and getTime then throws
     * NullPointerException.
     */
    private boolean isEarlyPaymentWindow(BillData billData) {
        boolean hasDate = findEarlyPaymentDate(billData) != null;
        if (hasDate) {
            String dateString = findEarlyPaymentDate(billData);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = format.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return System.currentTimeMillis() < date.getTime();
        }
        return false;
    }

    /**
     * Uses the same parsing as isEarlyPaymentWindow, so once the due day has begun locally the
     * payment already counts as late. An unparsable due date leads to a NullPointerException at
     * getTime.
     */
    private boolean isLatePayment(List<BillModel> list) {
        String dueDate = findDueDate(list);
        boolean hasDueDate = dueDate != null;
        if (hasDueDate) {
            String dateString = findDueDate(list);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = format.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return System.currentTimeMillis() > date.getTime();
        }
        return false;
    }

    /**
     * Any non-null result goes to BbpsHelper.submitPayment, using the first status code mapped
     * through OstaCardUtils.mapStatusCode and its message. A null result does nothing. An empty
     * codes list would throw at get(0).
     */
    private void handleRechargeResult(RechargeData rechargeData) {

        if (getFragmentManager() != null) {

            if (rechargeData != null && rechargeData.getOstaTransactionReferenceId() != null) {
                BbpsHelper.submitPayment(OstaCardUtils.mapStatusCode(rechargeData.getCodes().get(0).getCode()), rechargeData.getSubscriptionDetails(), rechargeData.getTransactionDate(), rechargeData.getCodes().get(0).getMessage(), rechargeData.getAmount(), rechargeData.getClientTransactionId(), rechargeData.getTransactionStatusforBBPS(), rechargeData.getBiller(), rechargeData.getCustomerName(), rechargeData.getConsumerNumber(), rechargeData.getPaymentReferenceNumber(), rechargeData.getOstaTransactionReferenceId(), this);
            } else if (rechargeData != null) {
                BbpsHelper.submitPayment(OstaCardUtils.mapStatusCode(rechargeData.getCodes().get(0).getCode()), rechargeData.getSubscriptionDetails(), rechargeData.getTransactionDate(), rechargeData.getCodes().get(0).getMessage(), rechargeData.getAmount(), rechargeData.getClientTransactionId(), rechargeData.getTransactionStatusforBBPS(), rechargeData.getBiller(), rechargeData.getCustomerName(), rechargeData.getConsumerNumber(), rechargeData.getPaymentReferenceNumber(), rechargeData.getOstaTransactionReferenceId(), this);
            }
        }
    }

    /**
     * Returns at once for a null or successful code. Otherwise a receipt whose mapped status is
     * "pending", "success" or "failed" is handed to BbpsHelper. Any other status shows the receipt
     * message, and a missing receipt shows the error code's message. Every path past the first
     * return turns logging off.
     */
    private void handleReceiptResult(RechargeViewModel viewModel, ErrorCode errorCode) {
        if (errorCode == null || errorCode.isSuccess()) {
            return;
        }

        if (viewModel.getReceiptParam() != null) {
            ReceiptParam receiptParam = viewModel.getReceiptParam();
            String status = OstaCardUtils.mapStatusCode(receiptParam.getCodes().get(0).getCode());
            if (status.equals("pending") || status.equals("success") || status.equals("failed")) {
                BbpsHelper.submitPayment(status, receiptParam.getSubscriptionDetails(), receiptParam.getTransactionDate(), receiptParam.getCodes().get(0).getMessage(), receiptParam.getAmount(), receiptParam.getClientTransactionId(), receiptParam.getTransactionStatus(), receiptParam.getBiller(), receiptParam.getCustomerName(), receiptParam.getConsumerNumber(), receiptParam.getPaymentReferenceNumber(), receiptParam.getOstaTransactionReferenceId(), FetchBillActivity.this);
            } else {
                UiUtils.showToast(this,receiptParam.getCodes().get(0).getMessage());
                AppUtils.setLoggingEnabled(false);
            }
        } else {
            UiUtils.showToast(this,errorCode.getErrorMessage());
            AppUtils.setLoggingEnabled(false);
        }
        AppUtils.setLoggingEnabled(false);
    }

    /**
     * A null state is ignored. Otherwise the state toggles between showLoader and hideLoader,
     * which show and hide the same three views in opposite ways.
     */
    private void onLoadingStateChanged(LoadState loadingState) {
        if (loadingState == null) return;

        if (loadingState.isLoading()) {
            showLoader();
        } else {
            hideLoader();
        }
    }

    private void onCardsLoaded(List<OstaCard> cards) {
        // Only recharge-capable cards are kept before refreshPaymentOptions decides between cards
        // and sources.
        this.ostaCards = OstaCardUtils.filterCardsByFeature(cards, ServiceType.RECHARGE.getCode());

        refreshPaymentOptions(billModels);
    }

    private void onPaymentSourcesLoaded(List<PaymentSourceModel> sources) {
        if (sources == null) return;

        // The field is refreshed from the view model's list, not the emitted one. The display gets
        // the emitted list, which showPaymentSources narrows by feature only.
        paymentSources = OstaCardUtils.filterValidSources(
                OstaCardUtils.filterByFeature(billViewModel.getPaymentSourceModels(), ServiceType.RECHARGE.getCode()));

        showPaymentSources(sources);
    }

    private void onErrorMessage(ErrorMessage message) {
        if (message == null) return;

        if (!message.isSuccessful()) {
            // message.getError() is used as a string resource id.
            showError(getString(message.getError()));
        } else {
            hideLoading();
        }
    }

    /**
     * After a card reload (for example after a top-up), this updates the card list and reruns the
     * card-or-source choice. When a card adapter results, it gets a copy of the cards and the pay
     * button is clicked in code, which reopens the confirm dialog. When refreshPaymentOptions fell
     * back to sources, cardAdapter is null and an error is shown instead.
     */
    private void onCardsRefreshed(List<OstaCard> cards) {

        this.ostaCards = OstaCardUtils.filterCardsByFeature(cards, ServiceType.RECHARGE.getCode());
        // refresh UI
        refreshPaymentOptions(billModels);

        if (cardAdapter != null) {
            cardAdapter.setCards(new ArrayList<>(ostaCards));
            binding.footerBinding.headerBinding.button.performClick();
        } else {
            showError(getString(R.string.card_refresh_error));
        }
    }

    /**
     * The card path pays directly without a PIN. The source path opens the PIN screen, and payment
     * continues in onActivityResult with request code 127. A null ostaCards counts as no cards. If
     * neither adapter exists, nothing happens.
     */
    private void onPayClicked() {

            /*------------------------------------OSTA CARD-------------------------------------*/
        if (ostaCards != null && ostaCards.size() > 0) {// User has osta cards
            if (cardAdapter != null) {
                // Without a selected card, the user gets a toast and nothing is sent.
                if (!ValidationUtils.isNotEmpty(cardAdapter.getSelectedOsta())) {
                    UiUtils.showToast(getApplicationContext(), getResources().getString(R.string.select_card_message));
                } else {
                    // Type "osta" makes buildPaymentJson send cardId, osta and currency. The PIN
                    // is passed as "".
                    startPayment(buildPaymentRequest("osta", "", cardAdapter.getSelectedOsta(), cardAdapter.getSelectedId()));
                }
            } else if (sourceAdapter != null) {// select payment sources if available
                if (!ValidationUtils.isNotEmpty(sourceAdapter.getSelectedSourceId())) {
                    UiUtils.showToast(getApplicationContext(), getResources().getString(R.string.select_source_message));
                } else if (!ValidationUtils.isValidAmount(binding.inputEdit.getText().toString())) {
                    UiUtils.showToast(FetchBillActivity.this, getResources().getString(R.string.invalid_amount_message));
                } else if (sourceAdapter.getSelectedSource() == null || sourceAdapter.getSelectedSource().getMaxCoinLimit().intValue() < Double.parseDouble(binding.inputEdit.getText().toString())) {
                    UiUtils.showToast(FetchBillActivity.this, getResources().getString(R.string.invalid_amount_message));
                } else {
                    openPinScreen(sourceAdapter.getSelectedSource().getIsTpinEnable(), sourceAdapter.getSelectedSource().gettPinLength());
                }
            }
        } else if (sourceAdapter != null) { // no osta cards, pay with a payment source
            /*---------------------------------NO OSTA CARDS AVAILABLE----------------------------*/
            if (!ValidationUtils.isNotEmpty(sourceAdapter.getSelectedSourceId())) {
                UiUtils.showToast(getApplicationContext(), getResources().getString(R.string.select_payment_source_message));
            } else if (!ValidationUtils.isValidAmount(binding.inputEdit.getText().toString())) {
                UiUtils.showToast(FetchBillActivity.this, getResources().getString(R.string.invalid_amount_message));
            } else if (sourceAdapter.getSelectedSource() == null || sourceAdapter.getSelectedSource().getMaxCoinLimit().intValue() < Double.parseDouble(binding.inputEdit.getText().toString())) {
                UiUtils.showToast(FetchBillActivity.this, getResources().getString(R.string.invalid_amount_message));
            } else {
                openPinScreen(sourceAdapter.getSelectedSource().getIsTpinEnable(), sourceAdapter.getSelectedSource().gettPinLength());
            }
        }

    }

    /**
     * The amount field is editable only when the category extra equals "FASTag" (case-sensitive)
     * and the exactness extra is "Exact and above" or "Exact and below", ignoring case. Otherwise
     * it is locked to the prefilled bill amount. A missing category extra throws
     * NullPointerException at equals.
     */
    private void configureAmountField() {
        //To make amount edittext editable based on selected service..for ex for FASTAG
        if (getIntent().getExtras().getString(getString(R.string.biller_category_key)).equals("FASTag")) {

            if (getIntent().getExtras().getString(getString(R.string.amount_exactness_key)) != null) {

                if (getIntent().getExtras().getString(getString(R.string.amount_exactness_key).trim()).equalsIgnoreCase("Exact and above") || getIntent().getExtras().getString(getString(R.string.amount_exactness_key).trim()).equalsIgnoreCase("Exact and below")) {
                    binding.inputEdit.setEnabled(true);
                    binding.inputEdit.getEditableText();
                } else {
                    binding.inputEdit.setEnabled(false);
                }
            } else {
                binding.inputEdit.setEnabled(false);
            }
        } else {
            binding.inputEdit.setEnabled(false);
        }
    }

    /**
     * Appends one amount view to rowLayout. When the value map is empty, the view stays blank and
     * nothing else changes. Otherwise the early window is checked first, then late payment, then
     * the plain bill amount. The chosen amount is also written to the amount field, and the early
     * and late branches set amountLabel.
     */
    private void addAmountDetail(List<BillModel> billModels, int position, LinearLayout rowLayout) {
        TextView amountTextView = new TextView(this);
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        amountTextView.setTextSize(16f);
        amountTextView.setLayoutParams(amountParams);

        HashMap<String, String> additionalAmount = AppUtils.toValueMap(billModels, position);
        if (additionalAmount.size() != 0) {
            if (isEarlyPaymentWindow(billData)) {

                // findMapValue returns "" when no key contains "Early", so the row shows just "₹"
                // and the amount field is cleared.
                String amount = findMapValue(additionalAmount, "Early");
                amountTextView.setText(String.format("₹%s", amount));
                setAmountLabel("Early Payment Amount");
                setAmount(amount);
                binding.inputEdit.setText(toText(amount));
            } else if (isLatePayment(billModels)) {
                String amount = findMapValue(additionalAmount, "Late");
                amountTextView.setText(String.format("₹%s", amount));
                setAmountLabel("Late Payment Amount");
                setLatePaymentAmount(amount);
                binding.inputEdit.setText(amount);
            } else {
                amountTextView.setText(String.format("₹%s", AppUtils.findBillAmount(billModels)));
                binding.inputEdit.setText(AppUtils.findBillAmount(billModels));
            }

        }
        rowLayout.addView(amountTextView);
    }

    private void setLatePaymentAmount(String amount) {
    }

    private void setDueDate(String dueDate) {
    }

    private void setAmount(String text) {
        amountText = text;
    }

    private void setAmountLabel(String earlyPaymentAmount) {
        amountLabel = earlyPaymentAmount;
    }

    /**
     * Hides the bill content and the footer and shows the empty view. This is the exact inverse of
     * hideLoader.
     */
    private void showLoader() {
        binding.footerBinding.footerBinding.emptyView.setVisibility(View.VISIBLE);
        binding.footerBinding.contentLayout.setVisibility(View.GONE);
        binding.footerBinding.footerLayout.setVisibility(View.GONE);
    }


    private void onPayButtonClicked(View view) {

        // Payment starts only after confirmation. Confirm dismisses the dialog and runs
        // onPayClicked. Cancel re-enables FlagHolder and dismisses.
        DialogHelper.getInstance().showConfirmDialog(this,binding.contentLayout,false,getString(R.string.confirm_payment_message),
                getString(R.string.confirm),getString(R.string.cancel),new DialogClickListener(){

                    @Override
                    public void onPositiveClick(View view) {
                        DialogHelper.getInstance().dismiss();
                        onPayClicked();
                    }

                    @Override
                    public void onNegativeClick(View view) {
                        FlagHolder.setEnabled(true);
                        DialogHelper.getInstance().dismiss();
                    }
                });
    }

    /**
     * The parameter shadows the field, so the feature filter here changes only what is displayed,
     * not ostaCards. sourceAdapter is cleared even when no card remains, and cardAdapter is
     * replaced only when the filtered list is non-empty.
     */
    @SuppressLint("StringFormatMatches")
    private void showCards(List<OstaCard> ostaCards) {
        ostaCards = OstaCardUtils.filterCardsByFeature(ostaCards, ServiceType.RECHARGE.getCode());
        binding.footerBinding.emptyLayout.setVisibility(View.VISIBLE);

        // Both branches hide actionsLayout, so the wallet setting does not change what is shown
        // here.
        if (OstaCardUtils.isWalletEnabled()) {
            binding.footerBinding.actionsLayout.setVisibility(View.GONE);

        } else {
            binding.footerBinding.actionsLayout.setVisibility(View.GONE);

        }
        sourceAdapter = null;

        // With no cards, the summary and actions are hidden, and the adapter set earlier on
        // itemsList is left in place.
        if (ostaCards.size() == 0) {

            binding.footerBinding.actionsLayout.setVisibility(View.GONE);
            binding.footerBinding.summaryText.setVisibility(View.GONE);

        } else {
            binding.footerBinding.summaryText.setText(String.format(getString(R.string.card_count_format), ostaCards.size()));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            binding.footerBinding.itemsList.setLayoutManager(linearLayoutManager);
            cardAdapter = new OstaCardAdapter(this, ostaCards, FetchBillActivity.this);
            binding.footerBinding.itemsList.setAdapter(cardAdapter);
        }
    }

    /**
     * Mirrors showCards for payment sources. cardAdapter is cleared so that onPayClicked takes the
     * source path. The field paymentSources is not changed.
     */
    @SuppressLint("StringFormatMatches")
    private void showPaymentSources(List<PaymentSourceModel> paymentSourceModels) {

        paymentSourceModels = OstaCardUtils.filterByFeature(paymentSourceModels, ServiceType.RECHARGE.getCode());

        cardAdapter = null;

        if (OstaCardUtils.isWalletEnabled()) {
            binding.footerBinding.actionsLayout.setVisibility(View.GONE);
        } else {
            binding.footerBinding.actionsLayout.setVisibility(View.GONE);
        }

        if (paymentSourceModels.size() == 0) {
            binding.footerBinding.actionsLayout.setVisibility(View.GONE);
            binding.footerBinding.summaryText.setVisibility(View.GONE);
        } else {
            binding.footerBinding.summaryText.setText(String.format(getString(R.string.source_count_format), paymentSourceModels.size()));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FetchBillActivity.this, RecyclerView.HORIZONTAL, false);
            binding.footerBinding.itemsList.setLayoutManager(linearLayoutManager);
            sourceAdapter = new PaymentSourceAdapter(paymentSourceModels, FetchBillActivity.this);
            binding.footerBinding.itemsList.setAdapter(sourceAdapter);
        }
    }

    /**
     * A null request, from a failed buildPaymentRequest, is ignored. The view model is scoped to
     * this activity, so each call reuses one instance. The hasObservers guards keep repeated
     * payments from adding duplicate result callbacks, while submitRecharge still runs every time.
     */
    protected void startPayment(JSONObject paymentRequest) {

        if (paymentRequest == null) {
            return;
        }
        RechargeViewModel rechargeViewModel = new ViewModelProvider(this).get(RechargeViewModel.class);
        rechargeViewModel.submitRecharge(paymentRequest, this);
        if (!rechargeViewModel.getRechargeLiveData().hasObservers()) {
            rechargeViewModel.getRechargeLiveData().observe(this, this::handleRechargeResult);
        }
        if (!rechargeViewModel.getStatus().hasObservers()) {
            rechargeViewModel.getStatus().observe(this, errorCode -> handleReceiptResult(rechargeViewModel, errorCode));
        }
    }

    /**
     * Scrolls to the tapped card and records it in the adapter, which is where onPayClicked reads
     * the selection from.
     */
    @Override
    public void onCardSelected(int position) {
        binding.footerBinding.itemsList.smoothScrollToPosition(position);
        cardAdapter.setSelected(position);
    }

    /**
     * Builds the request body. The category "DR" is renamed "Dth". Type "osta" adds cardId, osta
     * and INR. Type "card" adds cardId, the hashed PIN and INR. Any other type adds neither.
     * billDetail is included only when non-null. A JSONException returns whatever body was built
     * before it.
     */
    public JSONObject buildPaymentJson(String cardId, String osta, String amount, String authorizationPin, String billerId, String paymentType, String billerCategory, JSONArray parameters, JSONArray subscriptionDetails, JSONObject billDetails, BillData billData) {

        JSONObject jsonBody = new JSONObject();

        try {

            if (billerCategory.equalsIgnoreCase("DR")) {
                billerCategory = "Dth";
            }
            // Adding key-value pairs to json object
            jsonBody.put("billerId", billerId);
            jsonBody.put("billPaymentToken", billData.getBillPaymentToken());
            jsonBody.put("billerCategory", billerCategory);
            // String.valueOf turns a null reference into the text "null" rather than leaving the
            // key out.
            jsonBody.put("partnerTransactionReferenceId", String.valueOf(billData.getPartnerTransactionReferenceId()));

            if (paymentType.equalsIgnoreCase("osta")) {
                jsonBody.put("cardId", cardId);
                jsonBody.put("osta", osta);
                jsonBody.put("currency", "INR");
            } else if (paymentType.equalsIgnoreCase("card")) {
                jsonBody.put("cardId", cardId);
                jsonBody.put("authorizationPin", authorizationPin);
                jsonBody.put("currency", "INR");
            }


            JSONObject channelCode = new JSONObject();
            channelCode.put("channelCode", "ChannelCode");
            jsonBody.put("subscriptionDetails", subscriptionDetails);

            if (billDetails != null) {
                jsonBody.put("billDetail", billDetails);
            }

            jsonBody.put("amount", amount);

        } catch (JSONException err) {
            err.printStackTrace();
        }
        return jsonBody;
    }

    /**
     * Only scrolls. Unlike onCardSelected, no selection is set on the adapter here.
     */
    @Override
    public void onSourceSelected(int position) {
        binding.footerBinding.itemsList.smoothScrollToPosition(position);
    }


    @Override
    @SuppressLint("CheckResult")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 127 is the PIN screen opened by openPinScreen. The PIN pays through the "card" type
        // with a null osta value. This relies on sourceAdapter still being set from the selection
        // made before the PIN screen opened.
        if (requestCode == 127 && resultCode == RESULT_OK) { //receive pin from pin Activity
            if (data.getExtras() != null) {
                String pin = data.getExtras().getString("pin");
                startPayment(buildPaymentRequest("card", pin, null, sourceAdapter.getSelectedSourceId()));
            }

        } else if (requestCode == 200 && resultCode == RESULT_OK) { //receive result from TopUp Activity
            // A top-up result of "W-003" reloads the cards through observeBillViewModel, which
            // leads to onCardsRefreshed and an automatic press of the pay button.
            if (data.getExtras() != null && data.getExtras().getString("top_up_result").equalsIgnoreCase("W-003")) {
                //to refresh the cards
                observeBillViewModel();
            }
        }
    }


    /**
     * Sets up the toolbar, reads the four serialized lists and objects from the "BUNDLE" extra,
     * and wires the pay button. showBill runs before configureAmountField, so the prefill logic
     * writes the amount before the field's editability is decided. A missing "BUNDLE" extra throws
     * NullPointerException at getSerializable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_fetch_bill);
        binding.toolbarBinding.titleText.setText(getString(R.string.fetch_bill_title));
        binding.toolbarBinding.menuButton.setVisibility(View.GONE);
        bindBackButton(binding.toolbarBinding.backButton);
        setupMenuButton(binding.toolbarBinding.menuButton);

        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("BUNDLE");
        billModels = (List<BillModel>) args.getSerializable("ARRAYLIST");
        ostaCards = (List<OstaCard>) args.getSerializable("OSTACARD");
        paymentSources = (List<PaymentSourceModel>) args.getSerializable("PAYMENTSOURCE");
        billData = (BillData) args.getSerializable("BILLDATA");


        binding.footerBinding.headerBinding.button.setOnClickListener(v -> onPayButtonClicked(v));

        // contentLayout starts hidden, and showBill makes it visible once the rows are built.
        binding.footerBinding.contentLayout.setVisibility(View.GONE);
        // Create dynamic bill and add it to a view
        showBill(billModels);
        configureAmountField();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The extras "isTpinEnable" and "TpinLength" go to PinActivity. Request code 127 must match
     * the branch in onActivityResult that reads the returned "pin".
     */
    public void openPinScreen(int isTpinEnable, int tPinLength) {
        Intent pinIntent = new Intent(this, PinActivity.class);
        pinIntent.putExtra("isTpinEnable", isTpinEnable);
        pinIntent.putExtra("TpinLength", tPinLength);
        startActivityForResult(pinIntent, 127); //request pin with request code 127
        overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
    }
}
