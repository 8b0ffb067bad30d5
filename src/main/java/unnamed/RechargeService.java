/*
 * Builds receipt text for recharge and bill payment results and shows it in the shared dialog of
 * DialogManager3. Each public show method passes its values as label-resource and value pairs to
 * lines, which keeps only the values that are set; bill payments then append subscription details,
 * and any caller message goes on top. show picks the icon and title from the status string. One
 * instance is shared through getInstance, and dismiss or dismissDialog close whatever dialog
 * DialogManager3 holds.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.recharge.model.SubscriptionDetail;

import java.util.List;

/**
 * Shows the receipt of a recharge or bill payment (its status, then one "label: value" line per
 * known detail) in the shared osta dialog of DialogManager3, and closes it.
 */
public class RechargeService {
    /**
     * Created on the first getInstance call and reused afterwards; the class holds no other state,
     * so every call behaves the same on the shared instance.
     */
    private static RechargeService instance;

    private RechargeService() {
    }

    public static RechargeService getInstance() {
        if (instance == null)
            instance = new RechargeService();
        return instance;
    }

    private static int iconFor(String status) {
        // The match is case-insensitive and by substring, with success tested before fail:
        // "SUCCESS" gives the check icon, "Transaction Failed" the failed image, and null, "" or
        // "PENDING" fall through to the no-response icon.
        String s = status == null ? "" : status.toLowerCase();
        if (s.contains("success")) return R.drawable.ic_success_check;
        if (s.contains("fail")) return R.drawable.img_failed;
        return R.drawable.ic_no_response;
    }

    private static String titleFor(String status) {
        if (status == null || status.isEmpty()) return "";
        // Only the first letter is capitalised and the rest lowered, so "SUCCESS" and "success"
        // both give "Success"; null or empty gives an empty title.
        return status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();
    }

    /** Lines for the values that are set: label resource, value, label, value... */
    private static String lines(Activity activity, Object... labelsAndValues) {
        StringBuilder text = new StringBuilder();
        // Steps over pairs; a trailing label with no value is ignored because i + 1 must stay in
        // range. Each even slot must hold an Integer string resource id, or the cast throws.
        for (int i = 0; i + 1 < labelsAndValues.length; i += 2) {
            Object value = labelsAndValues[i + 1];
            // Null, empty and the text "null" are all skipped, so a value already stringified from
            // null does not print; for (receipt_date, "A1", receipt_bank, null) only the date line
            // is built.
            if (value == null || String.valueOf(value).isEmpty() || "null".equals(String.valueOf(value))) continue;
            // The line break goes before every line but the first, so the result has no leading or
            // trailing newline.
            if (text.length() > 0) text.append('\n');
            text.append(activity.getString(R.string.receipt_line, activity.getString((Integer) labelsAndValues[i]), value));
        }
        return text.toString();
    }

    private static void addSubscriptions(StringBuilder text, List<SubscriptionDetail> subscriptionDetails) {
        if (subscriptionDetails == null) return;
        for (SubscriptionDetail detail : subscriptionDetails) {
            // Entries missing a name or a value are dropped; every kept entry starts with a line
            // break, so when lines returned nothing the text begins with one.
            if (detail.getName() == null || detail.getValue() == null) continue;
            text.append('\n').append(detail.getName()).append(": ").append(detail.getValue());
        }
    }

    private void show(Activity activity, String status, String message, DialogClickListener listener) {
        // Dialog id 0 and the OK label are fixed; the given listener receives the button presses.
        DialogManager3.getInstance().showDialog(0, activity, iconFor(status), titleFor(status), message,
                activity.getString(R.string.dialog_ok), listener);
    }

    /** A mobile / DTH recharge (position: the card's tab, not shown). */
    public void showRechargeDialog(String status, String time, Activity activity, String message,
                                   String benefitterName, String circleName, Double mobileNo,
                                   String serviceProviderTransactionId, String operatorReferenceNumber,
                                   String failedReason, int position, String bankName, DialogClickListener listener) {
        // Labels pair with values in display order; the mobile number is a Double, so longValue
        // drops the fraction before printing, e.g. 12345.0 becomes "12345" rather than "12345.0".
        String text = lines(activity, R.string.receipt_date, time, R.string.receipt_operator, benefitterName,
                R.string.receipt_circle, circleName,
                R.string.receipt_consumer, mobileNo == null ? null : String.valueOf(mobileNo.longValue()),
                R.string.receipt_reference, serviceProviderTransactionId,
                R.string.receipt_osta_reference, operatorReferenceNumber, R.string.receipt_bank, bankName,
                R.string.receipt_reason, failedReason);
        // A caller message sits above the detail lines, joined by a line break; with no message
        // only the lines are shown.
        show(activity, status, message == null ? text : message + "\n" + text, listener);
    }

    /** A bill payment (amount already formatted). */
    public void showTransactionDialog(String status, Activity activity, String time, String remarks,
                                      String referenceNumber, String amount, String consumerNumber,
                                      String ostaReferenceId, String consumerName, String billerId,
                                      List<SubscriptionDetail> subscriptionDetails, int position,
                                      String failedReason, DialogClickListener listener) {
        // The detail lines start a StringBuilder so subscription entries can be appended after
        // them.
        StringBuilder text = new StringBuilder(lines(activity, R.string.receipt_date, time,
                R.string.receipt_amount, amount, R.string.receipt_biller, billerId,
                R.string.receipt_name, consumerName, R.string.receipt_consumer, consumerNumber,
                R.string.receipt_reference, referenceNumber, R.string.receipt_osta_reference, ostaReferenceId,
                R.string.receipt_reason, failedReason));
        addSubscriptions(text, subscriptionDetails);
        show(activity, status, remarks == null ? text.toString() : remarks + "\n" + text, listener);
    }

    /** The answer to a recharge status check. */
    public void showRechargeStatusDialog(String status, String date, Activity activity, String message,
                                         String serviceProvider, String circle, Double amount,
                                         String consumerNumber, String ostaTransactionReference,
                                         String operatorPaymentReferenceId, int position,
                                         String customerName, DialogClickListener listener) {
        // The amount is formatted through AppUtils.formatAmount only when present, so a missing
        // amount stays null and its line is skipped.
        String text = lines(activity, R.string.receipt_date, date,
                R.string.receipt_amount, amount == null ? null : AppUtils.formatAmount(amount),
                R.string.receipt_operator, serviceProvider, R.string.receipt_circle, circle,
                R.string.receipt_name, customerName, R.string.receipt_consumer, consumerNumber,
                R.string.receipt_osta_reference, ostaTransactionReference,
                R.string.receipt_reference, operatorPaymentReferenceId);
        show(activity, status, message == null ? text : message + "\n" + text, listener);
    }

    /** The answer to a bill payment status check (amount already formatted). */
    public void showTransactionStatusDialog(String status, Activity activity, String date, String message,
                                            String operatorTransactionId, String amount, String customerNumber,
                                            String operatorPaymentReferenceId, String serviceProvider,
                                            String operator, List<SubscriptionDetail> subscriptionDetails,
                                            int position, String customerName, DialogClickListener listener) {
        StringBuilder text = new StringBuilder(lines(activity, R.string.receipt_date, date,
                R.string.receipt_amount, amount, R.string.receipt_biller, serviceProvider,
                R.string.receipt_operator, operator, R.string.receipt_name, customerName,
                R.string.receipt_consumer, customerNumber, R.string.receipt_reference, operatorPaymentReferenceId,
                R.string.receipt_osta_reference, operatorTransactionId));
        addSubscriptions(text, subscriptionDetails);
        show(activity, status, message == null ? text.toString() : message + "\n" + text, listener);
    }

    /**
     * A bill payment's receipt, as BbpsHelper.submitPayment hands it on: the mapped status, date,
     * message, amount, biller, customer, consumer number and the references.
     */
    public void showPaymentDialog(String status, Activity activity, String date, String message,
                                  String paymentReferenceNumber, String amount, String consumerNumber,
                                  String ostaTransactionReferenceId, String biller, String customerName,
                                  List<SubscriptionDetail> subscriptionDetails, int position, String clientId,
                                  DialogClickListener listener) {
        StringBuilder text = new StringBuilder(lines(activity, R.string.receipt_date, date,
                R.string.receipt_amount, amount, R.string.receipt_biller, biller,
                R.string.receipt_name, customerName, R.string.receipt_consumer, consumerNumber,
                R.string.receipt_reference, paymentReferenceNumber,
                R.string.receipt_osta_reference, ostaTransactionReferenceId));
        addSubscriptions(text, subscriptionDetails);
        show(activity, status, message == null ? text.toString() : message + "\n" + text, listener);
    }

    public void dismiss() {
        // dismiss and dismissDialog do the same thing: both close the dialog DialogManager3
        // currently holds.
        DialogManager3.getInstance().dismissDialog();
    }

    public void dismissDialog() {
        DialogManager3.getInstance().dismissDialog();
    }

    /** A FASTag wallet recharge: vehicle, date, amount (already formatted), balance and osta reference. */
    public void showReceipt(Activity activity, String vehicleNumber, long date, String amount, String balance,
                            String ostaTxn, int position, DialogCallback callback) {
        // The date arrives as a long and is turned into text by DateUtils.formatDateTime before
        // the lines are joined.
        String text = lines(activity, R.string.receipt_vehicle, vehicleNumber,
                R.string.receipt_date, DateUtils.formatDateTime(date), R.string.receipt_amount, amount,
                R.string.receipt_balance, balance, R.string.receipt_osta_reference, ostaTxn);
        // The status is fixed to "success", so this receipt always shows the check icon and the
        // title "Success", and the lines alone form the message.
        show(activity, "success", text, new DialogClickListener() {
            @Override
            public void onPositiveClick(View view) {
                // The anonymous listener adapts the dialog buttons to the caller's DialogCallback:
                // the positive button confirms, the negative one cancels.
                callback.onConfirm(view);
            }

            @Override
            public void onNegativeClick(View view) {
                callback.onCancel(view);
            }
        });
    }
}
