/*
 * Builds and shows the app's modal dialogs from static methods: alerts and confirmations,
 * scrollable pick lists backed by RecyclerView adapters, a transparent loading spinner, and
 * receipt screens filled from request objects or JSON responses. Every dialog except the spinner
 * is stored in one static slot, currentDialog, and all show methods but showConfirmDialog close
 * whatever that slot holds before creating and showing their own. The spinner uses a second slot,
 * backgroundDialog, so it can sit alongside another dialog and be closed on its own. Button
 * handlers close currentDialog and report the outcome as a string through ErrorCallback.onError.
 * All methods but showConfirmDialog swallow exceptions, so a failure usually leaves the screen
 * without a dialog rather than crashing.
 */
package com.altetix.cedge.cedge.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerNameAdapter;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.ProviderAdapter;
import com.altetix.cedge.cedge.payubillpayrecharge.BillerAdapter;
import com.altetix.cedge.cedge.payubillpayrecharge.OperatorAdapter;

import unnamed.AccountItem;
import unnamed.AccountSelectionListener;
import unnamed.BankAccountAdapter;
import unnamed.BillListAdapter;
import unnamed.BillPaymentListener;
import unnamed.ErrorCallback;
import unnamed.ItemListAdapter;
import unnamed.ReceiptListAdapter;
import unnamed.RequestParams;

/**
 * Utility helper class to manage application-wide dialogs and popups.
 */
public class DialogHelper {

    /**
     * Slot for the dialog that every show method except showLoadingDialog creates. Button and
     * cancel-icon handlers act on whatever this holds at click time, not on the dialog that owns
     * the button, so replacing it also changes what those handlers close.
     */
    private static AlertDialog currentDialog;
    /**
     * Separate slot for the loading spinner, so showing or hiding it never touches currentDialog.
     * Only showLoadingDialog assigns it, and only showLoadingDialog and dismissBackgroundDialog
     * close it.
     */
    private static AlertDialog backgroundDialog;

    /**
     * Shows a simple dialog with an "OK" button to finish the activity.
     */
    public static void showSimpleDialog(final Context context, SecurityUtils SECURITY_UTILS) {
        // Any failure inside is swallowed and no dialog appears. That includes a
        // ClassCastException when context is not an Activity, or a missing view id in the layout.
        // Because the cast comes after the old dialog is closed, such a failure can leave nothing
        // on screen.
        try {
            View dialogView = View.inflate(context, R.layout.dialog_alert_box, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so back press and outside taps are ignored, and the OK button, which
            // also finishes the activity, is the only way out.
            builder.setCancelable(false);
            builder.setView(dialogView);

            TextView txt_dialog = dialogView.findViewById(R.id.txt_dialog);
            txt_dialog.setText(context.getString(R.string.label_no_data));

            ImageView imgv_icon = dialogView.findViewById(R.id.imgv_icon);
            imgv_icon.setBackgroundResource(R.drawable.ic_warning);

            Button btnDialogOk = dialogView.findViewById(R.id.btnDialogOk);
            // The OK colour is fixed here, where the other alert methods take a caller-supplied
            // colour string.
            SECURITY_UTILS.setButtonColor(btnDialogOk, "#275599");

            btnDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity is finished only when the slot still holds a showing dialog.
                    // cancel after dismiss has no window left to hide; it only runs any cancel
                    // listener, and none is set here.
                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                        ((Activity) context).finish();
                    }
                }
            });

            // The previous dialog is closed first so the new one does not stack on it. This
            // happens even when the activity turns out to be finishing below, in which case
            // nothing replaces it.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog.cancel();
            }

            // Creation is skipped for a finishing activity so that no new window is attached to an
            // activity being torn down.
            if (!((Activity) context).isFinishing()) {
                currentDialog = builder.create();
                currentDialog.show();
            }
        } catch (Exception e) {
            // Fail silently
        }
    }

    /**
     * Shows a generic confirmation dialog with Yes and No buttons.
     */
    public static void showConfirmDialog(ErrorCallback mCallback, SecurityUtils SECURITY_UTILS, String color, Context mContext, String set_filter, String finalResult) {

        // No try/catch surrounds this method, so inflation, lookup or colour errors reach the
        // caller instead of being swallowed.
        View dialogView = View.inflate(mContext, R.layout.dialog_confirm, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        builder.setCancelable(false);

        TextView txt_dialog = dialogView.findViewById(R.id.txt_confirm_dialog);
        ImageView imgv_icon = dialogView.findViewById(R.id.imgv_confirm_icon);
        Button btnDialogYes = dialogView.findViewById(R.id.btnDialogYes);
        Button btnDialogNo = dialogView.findViewById(R.id.btnDialogNo);
        // Only the Yes button receives the caller's colour; the No button keeps whatever styling
        // the layout gives it.
        SECURITY_UTILS.setButtonColor(btnDialogYes, color);


        // The content depends on whether finalResult contains the biometric-failure label text. If
        // it does, the dialog becomes a single-button notice with the icon shown and No hidden,
        // and its OK still reports through the Yes path. Otherwise the generic txnid message
        // appears with both buttons.
        if (finalResult.contains(mContext.getString(R.string.biometric_registration_or_authentication_failed_label))) {
            txt_dialog.setText(mContext.getString(R.string.biometric_registration_or_authentication_failed_label));
            imgv_icon.setVisibility(View.VISIBLE);
            btnDialogNo.setVisibility(View.GONE);
            btnDialogYes.setText("OK");
        } else {
            txt_dialog.setText(mContext.getString(R.string.txnid_not_found_res_code_1));
        }

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog.cancel();
                    // Yes reports the result with a "yes+" prefix, so for finalResult "ABC" the
                    // callback receives "yes+ABC". This prefix is what lets the caller tell this
                    // button from No.
                    mCallback.onError("yes" + "+" + finalResult);

                }
            }
        });

        btnDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog.cancel();
                    // No reports finalResult unchanged, so with "ABC" the callback receives "ABC"
                    // with no prefix.
                    mCallback.onError(finalResult);

                }
            }
        });


        // The dialog is assigned to the slot only after both listeners are attached. Those
        // listeners read currentDialog when clicked, so they find this dialog there.
        if (mContext != null) {
            currentDialog = builder.create();
            currentDialog.show();
        }
    }

    /**
     * Filters the account/bill list based on input text and updates the adapter.
     */
    private static void filterBillList(String String_text, ArrayList<AccountItem> mList_server, BankAccountAdapter bankAccountAdapter) {

        // A fresh list is built from the full server list on every call, so both narrowing and
        // widening the query work with no state kept between keystrokes. Matching is a
        // case-insensitive substring test on name or account number. For query "Sav", an item
        // named "Savings" with number "0012" is kept because "savings" contains "sav". An empty
        // query keeps every item, since every string contains "".
        try {
            String text;
            ArrayList<AccountItem> mList_temp = new ArrayList<>();
            for (AccountItem d : mList_server) {
                // A null or empty name becomes "", which matches only an empty query, so such
                // items can be found by account number alone.
                if (d.getName() != null) {
                    if (!d.getName().isEmpty()) {
                        text = d.getName().toLowerCase();
                    } else {
                        text = "";
                    }
                } else {
                    text = "";
                }

                // A null account number throws here; the catch below swallows it and the adapter
                // keeps showing its previous list.
                String number = d.getAccountNumber().toLowerCase();
                String_text = String_text.toLowerCase();

                if (text.contains(String_text) || number.contains(String_text)) {
                    mList_temp.add(d);
                }
            }

            //update recyclerview
            bankAccountAdapter.setAccounts(mList_temp);

        } catch (Exception e) {
            // Fail safe
        }
    }

    /**
     * Closes the spinner if it is on screen and does nothing when none was ever shown. The slot is
     * not cleared afterwards, so later checks rely on isShowing returning false rather than on a
     * null reference.
     */
    public static void dismissBackgroundDialog() {

        try {
            if (backgroundDialog != null && backgroundDialog.isShowing()) {
                backgroundDialog.dismiss();
                backgroundDialog.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as dismissBackgroundDialog, applied to currentDialog; the dismissed dialog
     * stays referenced until the next show call replaces it.
     */
    public static void dismissCurrentDialog() {

        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a non-cancelable progress view in backgroundDialog and leaves any currentDialog open
     * underneath. Back press cannot close it, so the caller must end it with
     * dismissBackgroundDialog, or by another call here, which replaces it. mContext must be an
     * Activity; otherwise the cast throws, is swallowed, and no spinner appears.
     */
    public static void showLoadingDialog(Context mContext) {
        try {
            View dialogView = View.inflate(mContext, R.layout.dialog_progress, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            builder.setView(dialogView);

            if (backgroundDialog != null && backgroundDialog.isShowing()) {
                backgroundDialog.dismiss();
                backgroundDialog.cancel();
            }

            if (!((Activity) mContext).isFinishing()) {
                backgroundDialog = builder.create();
                // The transparent window background leaves only the inflated progress layout
                // visible, without the default dialog frame. A null window makes requireNonNull
                // throw, which the catch below swallows, so no spinner is shown.
                Objects.requireNonNull(backgroundDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                backgroundDialog.show();
            }

        } catch (Exception e) {

        }

    }

    /**
     * Shows a dialog with a list of receipts for selection.
     */
    public static void showReceiptListDialog(ArrayList<RequestParams> account_items_mList, Context mContext, int flag, AccountSelectionListener listener, int option_selection) {

        // flag is a layout resource id. The inflated layout must contain views with ids listItems
        // and imgv_cancel, or the lookup fails and no dialog appears. A null or empty list shows a
        // toast instead and leaves any showing dialog untouched.
        try {
            if (account_items_mList != null && account_items_mList.size() > 0) {
                View dialogView = View.inflate(mContext, flag, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(dialogView);
                // Cancelable, so back press or an outside tap also closes it. The operator and
                // state pickers below refuse both and close only through their cancel icon.
                builder.setCancelable(true);

                RecyclerView mRecyclerView = dialogView.findViewById(R.id.listItems);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // Declaring a fixed size lets the RecyclerView skip relayout of its own bounds
                // when the adapter contents change.
                mRecyclerView.setHasFixedSize(true);
                // Selection is handled by the adapter and the listener; option_selection is passed
                // through without this method reading it.
                mRecyclerView.setAdapter(new ReceiptListAdapter(account_items_mList, listener, option_selection));

                ImageView imgv_cancel = dialogView.findViewById(R.id.imgv_cancel);
                imgv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cancel icon closes the dialog only through the static slot; that
                        // works because this dialog is assigned to currentDialog below, before it
                        // can be clicked.
                        if (currentDialog != null && currentDialog.isShowing()) {
                            currentDialog.dismiss();
                            currentDialog.cancel();
                        }
                    }
                });

                //final dialog
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog.cancel();
                }

                currentDialog = builder.create();
                currentDialog.show();
            } else {
                // The toast text is a literal rather than a string resource, so it is not
                // localized. No dialog opens and no retry is scheduled; the caller must call again
                // once data exists.
                Toast.makeText(mContext, "Please Wait! Data is Loading", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Operator picker over BillerDetails rendered by ProviderAdapter in the shared dialog_account
     * layout. It is not cancelable, so the user leaves through the cancel icon or through whatever
     * the adapter does with the listener on selection. The listAccountItems and imgv_cancel ids
     * are shared with the state and Payu pickers.
     */
    public static void showOperatorDialog(ArrayList<BillerDetails> account_items_mList, BillPaymentListener listener, Context mContext) {

        try {
            if (account_items_mList != null && account_items_mList.size() > 0) {
                View dialogView = View.inflate(mContext, R.layout.dialog_account, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setView(dialogView);

                RecyclerView mRecyclerView = dialogView.findViewById(R.id.listAccountItems);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setAdapter(new ProviderAdapter(account_items_mList, listener, mContext));

                TextView txt_cancel = dialogView.findViewById(R.id.txt_cancel);
                // txt_cancel gets the no-operator string here and in showPayuOperatorDialog; the
                // two state pickers leave that view as the layout defines it.
                txt_cancel.setText(mContext.getString(R.string.no_operator_available));

                ImageView imgv_cancel = dialogView.findViewById(R.id.imgv_cancel);
                imgv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same slot-based close as the other pickers; no callback is made, so the
                        // caller is not told that the user backed out.
                        if (currentDialog != null && currentDialog.isShowing()) {
                            currentDialog.dismiss();
                            currentDialog.cancel();
                        }
                    }
                });

                //final dialog
                if (currentDialog != null && currentDialog.isShowing()) {
                    // Any previous dialog, such as an earlier picker, is closed before this one
                    // takes the slot.
                    currentDialog.dismiss();
                    currentDialog.cancel();
                }

                currentDialog = builder.create();
                currentDialog.show();
            } else {
                Toast.makeText(mContext, "Please Wait! Operator is Loading", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * State picker over plain strings with BillerNameAdapter, otherwise built the same way as
     * showOperatorDialog. It is not cancelable, and an empty list produces the states toast
     * instead of a dialog.
     */
    public static void showStateDialog(ArrayList<String> account_items_mList, BillPaymentListener listener, Context mContext) {

        try {

            if (account_items_mList != null && account_items_mList.size() > 0) {
                View dialogView = View.inflate(mContext, R.layout.dialog_account, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setView(dialogView);

                RecyclerView mRecyclerView = dialogView.findViewById(R.id.listAccountItems);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setHasFixedSize(true);
                // BillerNameAdapter takes only the list and the listener, with no context, unlike
                // the adapters in the other pickers.
                mRecyclerView.setAdapter(new BillerNameAdapter(account_items_mList, listener));

                ImageView imgv_cancel = dialogView.findViewById(R.id.imgv_cancel);
                imgv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (currentDialog != null && currentDialog.isShowing()) {
                            currentDialog.dismiss();
                            currentDialog.cancel();
                        }
                    }
                });

                //final dialog
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog.cancel();
                }

                currentDialog = builder.create();
                currentDialog.show();
            } else {
                // Shown for a null or empty list; nothing else happens, so the caller must retry
                // once states are loaded.
                Toast.makeText(mContext, "Please Wait! States is Loading", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
        }

    }

    /**
     * Same layout and flow as showOperatorDialog, but BillerAdapter also receives category_id,
     * which this method passes through without reading.
     */
    public static void showPayuOperatorDialog(String category_id, ArrayList<BillerDetails> account_items_mList, BillPaymentListener listener, Context mContext) {

        try {
            if (account_items_mList != null && account_items_mList.size() > 0) {
                View dialogView = View.inflate(mContext, R.layout.dialog_account, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setView(dialogView);

                RecyclerView mRecyclerView = dialogView.findViewById(R.id.listAccountItems);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setAdapter(new BillerAdapter(category_id, account_items_mList, listener, mContext));

                TextView txt_cancel = dialogView.findViewById(R.id.txt_cancel);
                txt_cancel.setText(mContext.getString(R.string.no_operator_available));

                ImageView imgv_cancel = dialogView.findViewById(R.id.imgv_cancel);
                imgv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing here sends no callback; the listener hears only about selections
                        // made inside the adapter.
                        if (currentDialog != null && currentDialog.isShowing()) {
                            currentDialog.dismiss();
                            currentDialog.cancel();
                        }
                    }
                });

                //final dialog
                if (currentDialog != null && currentDialog.isShowing()) {
                    // The slot is replaced only after the earlier dialog is closed, so a repeated
                    // tap that opens the picker again closes the first copy.
                    currentDialog.dismiss();
                    currentDialog.cancel();
                }

                currentDialog = builder.create();
                currentDialog.show();
            } else {
                Toast.makeText(mContext, "Please Wait! Operator is Loading", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Payu state picker over BillerDetails rendered by OperatorAdapter. It follows the same
     * non-cancelable pattern as the other pickers, with the states toast for an empty list.
     */
    public static void showPayuStateDialog(ArrayList<BillerDetails> account_items_mList,
                                           BillPaymentListener listener, Context mContext) {

        try {

            if (account_items_mList != null && account_items_mList.size() > 0) {
                View dialogView = View.inflate(mContext, R.layout.dialog_account, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setView(dialogView);

                RecyclerView mRecyclerView = dialogView.findViewById(R.id.listAccountItems);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setAdapter(new OperatorAdapter(account_items_mList, listener, mContext));

                ImageView imgv_cancel = dialogView.findViewById(R.id.imgv_cancel);
                imgv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing goes through the static slot, like every cancel icon in this
                        // class.
                        if (currentDialog != null && currentDialog.isShowing()) {
                            currentDialog.dismiss();
                            currentDialog.cancel();
                        }
                    }
                });

                //final dialog
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog.cancel();
                }

                currentDialog = builder.create();
                currentDialog.show();
            } else {
                Toast.makeText(mContext, "Please Wait! States is Loading", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
        }

    }

    /**
     * Two-button confirmation with the pin_change_message text. Yes closes the dialog and passes
     * sfinalResult unchanged to onError; No only closes it. The caller therefore hears back only
     * on Yes, and unlike showConfirmDialog there is no "yes+" prefix to decode.
     */
    public static void showTextActionDialog(ErrorCallback mCallback, SecurityUtils SECURITY_UTILS, String color, Context mContext, String sfinalResult) {

        try {
            View dialogView = View.inflate(mContext, R.layout.dialog_confirm, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(dialogView);
            builder.setCancelable(false);

            TextView txt_dialog = dialogView.findViewById(R.id.txt_confirm_dialog);
            txt_dialog.setText(mContext.getString(R.string.pin_change_message));

            Button btnDialogYes = dialogView.findViewById(R.id.btnDialogYes);
            Button btnDialogNo = dialogView.findViewById(R.id.btnDialogNo);
            SECURITY_UTILS.setButtonColor(btnDialogYes, color);


            btnDialogYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                        // The callback runs after the dismissal, so a callback that opens another
                        // dialog through this class finds the slot's old dialog already closed.
                        mCallback.onError(sfinalResult);

                    }
                }
            });

            btnDialogNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                    }
                }
            });

            // The earlier dialog is closed before the slot is reassigned. The handlers above only
            // look up the slot when clicked, so they will act on the dialog created next.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog.cancel();
            }

            currentDialog = builder.create();
            currentDialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * Same flow as showTextActionDialog, but asking to confirm a standing instruction's deletion (mpin_change_message).
     */
    public static void showTextActionDialogVariant(ErrorCallback mCallback, SecurityUtils SECURITY_UTILS, String color, Context mContext, String sfinalResult) {

        // Only the message resource differs from showTextActionDialog, so a change to button
        // handling in one usually needs the same change in the other.
        try {
            View dialogView = View.inflate(mContext, R.layout.dialog_confirm, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(dialogView);
            builder.setCancelable(false);

            TextView txt_dialog = dialogView.findViewById(R.id.txt_confirm_dialog);
            txt_dialog.setText(mContext.getString(R.string.mpin_change_message));

            Button btnDialogYes = dialogView.findViewById(R.id.btnDialogYes);
            Button btnDialogNo = dialogView.findViewById(R.id.btnDialogNo);
            SECURITY_UTILS.setButtonColor(btnDialogYes, color);


            btnDialogYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                        // As in the sibling method, only Yes produces a callback; No closes
                        // silently.
                        mCallback.onError(sfinalResult);

                    }
                }
            });

            btnDialogNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                    }
                }
            });

            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog.cancel();
            }

            currentDialog = builder.create();
            currentDialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * Builds a bill-payment receipt from a JSON response string. Every detail row is looked up
     * first; then each field that is present and non-empty in the JSON fills its TextView and, for
     * most fields, reveals its row. color styles the OK button and is parsed once into color_int
     * for status texts. OK and the cancel icon both close the dialog and report finalPinStatus,
     * and the share icon exports the receipt as an image.
     */
    public static void showBbpsReceiptDialog(String responseCodeStatus, final ErrorCallback mCallback, final Context mContext, SecurityUtils SECURITY_UTILS, String color, RequestParams requestParams, String finalPinStatus) {

        try {
            View dialogView = View.inflate(mContext, R.layout.dialog_billpayment_old, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            builder.setView(dialogView);

            final ScrollView sc_billpayment = dialogView.findViewById(R.id.sc_billpayment);
            ImageView img_bbps = dialogView.findViewById(R.id.img_bbps);
            ImageView imgv_icon = dialogView.findViewById(R.id.imgv_icon);
            Button btnDialogOk = dialogView.findViewById(R.id.btnReceiptOk);
            ImageView imgv_cancel = dialogView.findViewById(R.id.imgv_cancel);
            ImageView img_share = dialogView.findViewById(R.id.img_share);
            SECURITY_UTILS.setButtonColor(btnDialogOk, color);

            // Color.parseColor accepts strings such as "#275599" or "#FF275599" and throws
            // IllegalArgumentException otherwise. That error is not caught until the outer catch,
            // so a bad colour means no receipt is shown.
            final int color_int = Color.parseColor(color);


            final TableRow txt_payment_amount_row = dialogView.findViewById(R.id.txt_payment_amount_row);
            TextView txt_payment_amount = dialogView.findViewById(R.id.txt_payment_amount);

            final TableRow txt_bou_conv_fee_row = dialogView.findViewById(R.id.txt_bou_conv_fee_row);
            TextView txt_bou_conv_fee = dialogView.findViewById(R.id.txt_bou_conv_fee);

            final TableRow txt_cou_conv_fee_row = dialogView.findViewById(R.id.txt_cou_conv_fee_row);
            TextView txt_cou_conv_fee = dialogView.findViewById(R.id.txt_cou_conv_fee);

            final TableRow txt_debit_amount_row = dialogView.findViewById(R.id.txt_debit_amount_row);
            TextView txt_debit_amount = dialogView.findViewById(R.id.txt_debit_amount);

            final TableRow txt_source_ref_no_row = dialogView.findViewById(R.id.txt_source_ref_no_row);
            TextView txt_source_ref_no = dialogView.findViewById(R.id.txt_source_ref_no);

            final TableRow txt_bbps_ref_no_row = dialogView.findViewById(R.id.txt_bbps_ref_no_row);
            TextView txt_bbps_ref_no = dialogView.findViewById(R.id.txt_bbps_ref_no);

            final TableRow txt_biller_approval_code_row = dialogView.findViewById(R.id.txt_biller_approval_code_row);
            TextView txt_biller_approval_code = dialogView.findViewById(R.id.txt_biller_approval_code);
            TextView txt_code_content_bbps = dialogView.findViewById(R.id.txt_code_content_bbps);

            final TableRow txt_txn_date_time_row = dialogView.findViewById(R.id.txt_txn_date_time_row);
            TextView txt_txn_date_time = dialogView.findViewById(R.id.txt_txn_date_time);

            final TableRow txt_payment_status_row = dialogView.findViewById(R.id.txt_payment_status_row);
            TextView txt_payment_status = dialogView.findViewById(R.id.txt_payment_status);

            final TableRow txt_paymentid_row = dialogView.findViewById(R.id.txt_paymentid_row);
            TextView txt_paymentid = dialogView.findViewById(R.id.txt_paymentid);

            final TableRow txt_biller_status_row = dialogView.findViewById(R.id.txt_biller_status_row);
            TextView txt_biller_status = dialogView.findViewById(R.id.txt_biller_status);

            final TableRow txt_billerid_row = dialogView.findViewById(R.id.txt_billerid_row);
            TextView txt_billerid = dialogView.findViewById(R.id.txt_billerid);

            final TableRow txt_additional_parameter_row = dialogView.findViewById(R.id.txt_additional_parameter_row);
            final TableRow txt_additional_value_row = dialogView.findViewById(R.id.txt_additional_value_row);
            TextView txt_additional_value = dialogView.findViewById(R.id.txt_additional_value);
            TextView txt_additional_parameter = dialogView.findViewById(R.id.txt_additional_parameter);
            TextView txt_additional_info_header = dialogView.findViewById(R.id.txt_additional_info_header);

            final TableRow txt_billperiod_row = dialogView.findViewById(R.id.txt_billperiod_row);
            TextView txt_billperiod = dialogView.findViewById(R.id.txt_billperiod);

            final TableRow dynamic_one_row = dialogView.findViewById(R.id.dynamic_one_row);
            TextView dynamic_one = dialogView.findViewById(R.id.dynamic_one);

            final TableRow dynamic_two_row = dialogView.findViewById(R.id.dynamic_two_row);
            TextView dynamic_two = dialogView.findViewById(R.id.dynamic_two);

            final TableRow txt_new_cus_name_row = dialogView.findViewById(R.id.txt_new_cus_name_row);
            TextView txt_new_cus_name = dialogView.findViewById(R.id.txt_new_cus_name);

            final TableRow txt_customer_name_row = dialogView.findViewById(R.id.txt_customer_name_row);
            TextView txt_customer_name = dialogView.findViewById(R.id.txt_customer_name);

            final TableRow dynamic_three_row = dialogView.findViewById(R.id.dynamic_three_row);
            TextView dynamic_three = dialogView.findViewById(R.id.dynamic_three);

            final TableRow dynamic_four_row = dialogView.findViewById(R.id.dynamic_four_row);
            TextView dynamic_four = dialogView.findViewById(R.id.dynamic_four);

            final TableRow dynamic_five_row = dialogView.findViewById(R.id.dynamic_five_row);
            TextView dynamic_five = dialogView.findViewById(R.id.dynamic_five);

            // finalPinStatus also acts as a mode switch. "SUCCESS_MOBILE_RECHARGE", in any case,
            // hides the BBPS logo and sets the status row's weight sum to 2. Any other value shows
            // the logo only when the request's BBPS flag is "Y" or "y", and otherwise leaves it as
            // the layout defines.
            if (finalPinStatus.equalsIgnoreCase("SUCCESS_MOBILE_RECHARGE")) {
                img_bbps.setVisibility(View.GONE);
                txt_payment_status_row.setWeightSum(2);
            } else {


                if (requestParams.getBbpsFlag().equalsIgnoreCase("Y")) {
                    img_bbps.setVisibility(View.VISIBLE);
                }
            }

            final TableRow txt_biller_name_row = dialogView.findViewById(R.id.txt_biller_name_row);
            TextView txt_biller_name = dialogView.findViewById(R.id.txt_biller_name);

            final TableRow txt_customer_mobile_row = dialogView.findViewById(R.id.txt_customer_mobile_row);
            TextView txt_customer_mobile = dialogView.findViewById(R.id.txt_customer_mobile);
            try {
                Log.e("BBPS Response", responseCodeStatus);
                // A malformed string or a wrongly typed field throws JSONException, which the
                // inner catch stops. Filling ends at that field, but the buttons are still wired
                // and the dialog still opens with whatever rows were filled so far.
                JSONObject jsonObj = new JSONObject(responseCodeStatus);

                // optString returns "" for a missing key and never null, so the emptiness test
                // decides alone. A missing or empty field leaves its row in the layout's default
                // visibility.
                if (jsonObj.optString("payment_amount") != null && !jsonObj.optString("payment_amount").equalsIgnoreCase("")) {
                    txt_payment_amount_row.setVisibility(View.VISIBLE);
                    txt_payment_amount.setText(jsonObj.optString("payment_amount"));
                }

                if (jsonObj.optString("bou_conv_fee") != null && !jsonObj.optString("bou_conv_fee").equalsIgnoreCase("")) {
                    txt_bou_conv_fee_row.setVisibility(View.VISIBLE);
                    txt_bou_conv_fee.setText(jsonObj.optString("bou_conv_fee"));
                }

                if (jsonObj.optString("cou_conv_fee") != null && !jsonObj.optString("cou_conv_fee").equalsIgnoreCase("")) {
                    txt_cou_conv_fee_row.setVisibility(View.VISIBLE);
                    txt_cou_conv_fee.setText(jsonObj.optString("cou_conv_fee"));
                }

                if (jsonObj.optString("debit_amount") != null && !jsonObj.optString("debit_amount").equalsIgnoreCase("")) {
                    txt_debit_amount_row.setVisibility(View.GONE);
                    txt_debit_amount.setText(jsonObj.optString("debit_amount"));
                }

                if (jsonObj.optString("source_ref_no") != null && !jsonObj.optString("source_ref_no").equalsIgnoreCase("")) {
                    txt_source_ref_no_row.setVisibility(View.VISIBLE);
                    txt_source_ref_no.setText(jsonObj.optString("source_ref_no"));
                }

                if (jsonObj.optString("bbps_ref_no") != null && !jsonObj.optString("bbps_ref_no").equalsIgnoreCase("")) {
                    txt_bbps_ref_no_row.setVisibility(View.VISIBLE);
                    txt_bbps_ref_no.setText(jsonObj.optString("bbps_ref_no"));
                }

                if (jsonObj.optString("biller_approval_code") != null && !jsonObj.optString("biller_approval_code").equalsIgnoreCase("")) {
                    txt_biller_approval_code_row.setVisibility(View.GONE);
                    txt_biller_approval_code.setText(jsonObj.optString("biller_approval_code"));
                }
                txt_biller_approval_code_row.setVisibility(View.VISIBLE);

                if (jsonObj.optString("txn_date_time") != null && !jsonObj.optString("txn_date_time").equalsIgnoreCase("")) {
                    txt_txn_date_time_row.setVisibility(View.VISIBLE);
                    txt_txn_date_time.setText(jsonObj.optString("txn_date_time"));
                }

                if (jsonObj.optString("payment_status") != null && !jsonObj.optString("payment_status").equalsIgnoreCase("")) {
                    txt_payment_status_row.setVisibility(View.VISIBLE);
                    // Payment status and biller status are drawn in the caller's colour, and so is
                    // the additional-info header further down.
                    txt_payment_status.setTextColor(color_int);
                    txt_payment_status.setText(jsonObj.optString("payment_status"));
                }

                if (jsonObj.optString("paymentid") != null && !jsonObj.optString("paymentid").equalsIgnoreCase("")) {
                    txt_paymentid_row.setVisibility(View.VISIBLE);
                    txt_paymentid.setText(jsonObj.optString("paymentid"));
                }

                if (jsonObj.optString("biller_status") != null && !jsonObj.optString("biller_status").equalsIgnoreCase("")) {
                    txt_biller_status_row.setVisibility(View.VISIBLE);
                    txt_biller_status.setTextColor(color_int);
                    txt_biller_status.setText(jsonObj.optString("biller_status"));
                }

                if (jsonObj.optString("billerid") != null && !jsonObj.optString("billerid").equalsIgnoreCase("")) {
                    txt_billerid_row.setVisibility(View.VISIBLE);
                    txt_billerid.setText(jsonObj.optString("billerid"));
                }

                if (jsonObj.optString("biller_name") != null && !jsonObj.optString("biller_name").equalsIgnoreCase("")) {
                    txt_biller_name_row.setVisibility(View.VISIBLE);
                    txt_biller_name.setText(jsonObj.optString("biller_name"));
                }

                // The emptiness test reads additional_info as a string, so a present array passes
                // it. getJSONArray then throws if the value is not an array; the inner catch stops
                // that, which skips this block and the billlist block after it.
                if (jsonObj.optString("additional_info") != null && !jsonObj.optString("additional_info").equalsIgnoreCase("")) {

                    JSONArray mInfo_Array = jsonObj.getJSONArray("additional_info");
                    String parameter_name = "", value = "";
                    if (mInfo_Array.length() > 0) {
                        // only the last entry is kept
                        for (int i = 0; i < mInfo_Array.length(); i++) {
                            JSONObject object = mInfo_Array.getJSONObject(i);
                            parameter_name = object.getString("parameter_name");
                            value = object.getString("value");
                        }
                    }

                    // With an empty array, both texts stay "" but the two rows are still revealed
                    // and the header is still coloured.
                    txt_additional_info_header.setTextColor(color_int);
                    txt_additional_parameter.setText(parameter_name);
                    txt_additional_value.setText(value);
                    txt_additional_parameter_row.setVisibility(View.VISIBLE);
                    txt_additional_value_row.setVisibility(View.VISIBLE);
                }

                // billlist is checked with has rather than an emptiness test. When it is absent,
                // or is an empty array, both customer-name texts get the placed_value placeholder
                // instead of data.
                if (jsonObj.has("billlist")) {
                    JSONArray mBill_Array = jsonObj.optJSONArray("billlist");
                    if (mBill_Array.length() > 0) {
                        // Each bill writes into the same views, so with several bills the customer
                        // name shown is the last non-empty one in the array.
                        for (int i = 0; i < mBill_Array.length(); i++) {
                            JSONObject object1 = mBill_Array.getJSONObject(i);
                            if (object1.optString("billperiod") != null && !object1.optString("billperiod").equalsIgnoreCase("")) {
                                txt_billperiod_row.setVisibility(View.GONE);
                                txt_billperiod.setText(object1.optString("billperiod"));
                            }

                            // These three rows are hidden for every entry, whatever the entries
                            // contain, so any billlist with at least one item hides them.
                            dynamic_one_row.setVisibility(View.GONE);
                            dynamic_two_row.setVisibility(View.GONE);
                            txt_new_cus_name_row.setVisibility(View.GONE);

                            if (object1.optString("customer_name") != null && !object1.optString("customer_name").equalsIgnoreCase("")) {
                                txt_customer_name_row.setVisibility(View.VISIBLE);
                                txt_customer_name.setText(object1.optString("customer_name"));
                            }
                        }
                    } else {
                        // Only the texts get the placeholder; the visibility of the name rows is
                        // not changed here.
                        txt_customer_name.setText(mContext.getString(R.string.placed_value));
                        txt_new_cus_name.setText(mContext.getString(R.string.placed_value));
                    }
                } else {
                    txt_customer_name.setText(mContext.getString(R.string.placed_value));
                    txt_new_cus_name.setText(mContext.getString(R.string.placed_value));
                }

            } catch (JSONException e) {
            }

            // OK and the cancel icon behave the same, closing the dialog and reporting
            // finalPinStatus, so the caller cannot tell which one was pressed.
            btnDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                        mCallback.onError(finalPinStatus);
                    }
                }
            });

            imgv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                        mCallback.onError(finalPinStatus);
                    }
                }
            });

            // Share takes a snapshot of the receipt, writes it to a fixed file in a Download
            // folder and offers it through the system chooser. The same sequence appears in the
            // other two receipt dialogs, but this one captures only the sc_billpayment view
            // instead of the whole window.
            img_share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (currentDialog != null && currentDialog.isShowing()) {

                        // Only the view with id sc_billpayment is captured, so controls drawn
                        // outside it, such as the OK button, are left out of the image.
                        View rootView = dialogView.getRootView().findViewById(R.id.sc_billpayment);

                        // The drawing cache is turned on only for the capture and off right after,
                        // so the view does not keep a cached bitmap between shares.
                        rootView.setDrawingCacheEnabled(true);
                        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
                        rootView.setDrawingCacheEnabled(false);

                        String address;
                        // On Android 10 (API 29) and later, the image goes under the app's own
                        // external files directory, which needs no storage permission. Older
                        // versions use the shared external Download folder. If mkdirs fails,
                        // opening the stream below throws and is caught.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            address = mContext.getExternalFilesDir(null) + "/Download";
                            File fileDir = new File(address);
                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }
                        } else {
                            address = Environment.getExternalStorageDirectory() + "/Download";
                            File fileDir = new File(address);
                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }
                        }

                        // The same file name is used on every share, and also by the other two
                        // receipt dialogs, so each export overwrites the last one.
                        File imageFile = new File(address, "transactionSuccess.jpg");
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(imageFile);
                            int quality = 85;
                            // If the write throws, the error is printed and the handler still goes
                            // on to share whatever file already exists at that path.
                            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);

                            outputStream.flush();
                            outputStream.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The close in finally covers the case where compress or flush threw
                            // before the earlier close; a repeated close raises nothing that
                            // matters here, and any error is ignored.
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }

                        // The authority packageName + ".provider" must match a FileProvider
                        // declared in the manifest whose paths cover this folder. Otherwise
                        // getUriForFile throws IllegalArgumentException, which nothing in this
                        // click handler catches.
                        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", imageFile);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        try {
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Payment Receipt");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            // The read grant lets the app chosen in the chooser open the content
                            // URI without holding storage permission itself.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(Intent.createChooser(shareIntent, "Share Transaction Success"));
                        } catch (ActivityNotFoundException e) {
                            // If no activity can take the share, the handler returns without
                            // telling the user.
                            return;
                        }
                    }
                }
            });

            // The receipt replaces whatever dialog was showing. Once it is assigned below, the
            // listeners above find it in the slot.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog.cancel();
            }

            currentDialog = builder.create();
            currentDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a transfer success screen from the RequestParams fields and the current time, with no
     * JSON parsing. Fields map to views in a way the ids do not show: accountType fills
     * txt_msg_success, and accountNumber fills txt_payees_success. OK reports finalPinStatus, and
     * the share area exports the dialog window as an image.
     */
    public static void showTransactionSuccessDialog(final ErrorCallback mCallback, SecurityUtils SECURITY_UTILS, String color, Context mContext, RequestParams requestParams, String finalPinStatus) {

        //payment success
        try {
            View dialogView = View.inflate(mContext, R.layout.dialog_transaction_status, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            builder.setView(dialogView);

            // Only the "SUCCESS_FT_WITH" status, in any case, reveals the customer row and fills
            // the beneficiary name. For every other status the row keeps its layout visibility and
            // the name is never set.
            if (finalPinStatus.equalsIgnoreCase("SUCCESS_FT_WITH")) {
                TableRow layoutFtOwn = dialogView.findViewById(R.id.layout_customer);
                layoutFtOwn.setVisibility(View.VISIBLE);
                TextView txt_from_acc_no_success = dialogView.findViewById(R.id.beneficiaryName);
                txt_from_acc_no_success.setText(requestParams.getBeneficiaryName());
            }

            TextView txt_status_connection_date = dialogView.findViewById(R.id.txt_status_connection_date);
            TextView txt_ref_no_success = dialogView.findViewById(R.id.beneficiaryAccountNumber);
            TextView txt_purpose_success = dialogView.findViewById(R.id.txt_purpose_success);
            TextView txt_amount_success = dialogView.findViewById(R.id.txt_amount_success);
            TextView txt_msg_success = dialogView.findViewById(R.id.txt_msg_success);
            TextView txt_payees_success = dialogView.findViewById(R.id.txt_payees_success);
            Button btnDialogOk = dialogView.findViewById(R.id.btnReceiptOk);
            RelativeLayout layout_share_success = dialogView.findViewById(R.id.layout_share_success);
            SECURITY_UTILS.setButtonColor(btnDialogOk, color);

            txt_msg_success.setText(requestParams.getAccountType());
            txt_ref_no_success.setText(requestParams.getBeneficiaryAccountNumber());
            txt_payees_success.setText(requestParams.getAccountNumber());
            txt_amount_success.setText(requestParams.getTransferAmount());
            txt_purpose_success.setText(requestParams.getPurpose());
            // The time shown is when the dialog is built, taken from DateUtils, not a time carried
            // in requestParams.
            txt_status_connection_date.setText(DateUtils.currentDateTimeSeconds());

            layout_share_success.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (currentDialog != null && currentDialog.isShowing()) {

                        // The root view of the dialog window is captured, so everything drawn in
                        // the window, buttons included, ends up in the image.
                        View rootView = dialogView.getRootView();

                        rootView.setDrawingCacheEnabled(true);
                        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
                        rootView.setDrawingCacheEnabled(false);

                        String address;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            address = mContext.getExternalFilesDir(null) + "/Download";
                            File fileDir = new File(address);
                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }
                        } else {
                            address = Environment.getExternalStorageDirectory() + "/Download";
                            File fileDir = new File(address);
                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }
                        }

                        File imageFile = new File(address, "transactionSuccess.jpg");
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(imageFile);
                            int quality = 85;
                            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);

                            outputStream.flush();
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }

                        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", imageFile);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        try {
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                            // Compared with the BBPS share, only the extra text changes; the file
                            // name and chooser title are the same.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Transaction Success");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(Intent.createChooser(shareIntent, "Share Transaction Success"));
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }
            });

            btnDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                        // The status string passed in is echoed back unchanged when OK is pressed,
                        // so the caller can route on its own value.
                        mCallback.onError(finalPinStatus);
                    }
                }
            });

            // The success screen replaces whatever dialog was showing, for example a confirmation
            // that led to this transfer.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog.cancel();
            }

            currentDialog = builder.create();
            currentDialog.show();

        } catch (Exception e) {
        }

    }

    /**
     * Builds a fund-transfer receipt from a JSON response whose fundTransferDTO object supplies
     * the values. finalPinStatus selects which beneficiary rows appear and is passed back
     * unchanged when OK is pressed. If the response does not parse or has no fundTransferDTO, the
     * inner catch leaves the rows unfilled, but the dialog still opens with the date and working
     * buttons.
     */
    public static void showFundTransferReceiptDialog(final ErrorCallback mCallback, SecurityUtils SECURITY_UTILS, String color, Context mContext,
                                                     String finalPinStatus, String responseJson) {

        //payment dialog
        try {

            Log.i("RR", "result**" + finalPinStatus);
            View dialogView = View.inflate(mContext, R.layout.dialog_fund_success, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            builder.setView(dialogView);

            TextView txt_fundTransfer_Limit_Impsothers = dialogView.findViewById(R.id.txt_fundTransfer_Limit_Impsothers);
            TextView txt_ref_no = dialogView.findViewById(R.id.txt_ref_no_ft);
            TextView txt_serviceTax = dialogView.findViewById(R.id.txt_serviceTax);
            TextView txt_serviceTax_label = dialogView.findViewById(R.id.txt_serviceTax_label);
            TextView commissionamount_label = dialogView.findViewById(R.id.commissionamount_label);
            TextView txt_notes = dialogView.findViewById(R.id.txt_notes);

            TableRow layout_payees_success = dialogView.findViewById(R.id.layout_payees_success);
            TextView mmidCode_label = dialogView.findViewById(R.id.mmidCode_label);
            TextView mmidCode = dialogView.findViewById(R.id.mmidCode);
            TextView commissionAmount = dialogView.findViewById(R.id.commissionAmount);
            TextView beneficiaryName = dialogView.findViewById(R.id.beneficiaryName);
            TextView beneficiaryAccountNumber = dialogView.findViewById(R.id.beneficiaryAccountNumber);
            TextView txt_purpose_success = dialogView.findViewById(R.id.txt_purpose_success);
            TextView txt_amount_success = dialogView.findViewById(R.id.txt_amount_success);
            TextView txt_msg_success = dialogView.findViewById(R.id.txt_msg_success);
            TextView txt_payees_success = dialogView.findViewById(R.id.txt_payees_success);
            RelativeLayout layout_share_success = dialogView.findViewById(R.id.layout_share_success);
            TableRow layout_customer = dialogView.findViewById(R.id.layout_customer);
            TableRow from_acc = dialogView.findViewById(R.id.from_acc);
            // The from-account row is hidden when the dialog is built and again just before
            // sharing; nothing in this method reveals it.
            from_acc.setVisibility(View.GONE);
            TextView txt_status_connection_date = dialogView.findViewById(R.id.txt_status_connection_date);
            txt_status_connection_date.setText(DateUtils.currentDateTimeSeconds());

            JSONObject mJson = null;
            try {
                mJson = new JSONObject(responseJson);
                JSONObject object = mJson.getJSONObject("fundTransferDTO");
                // color is parsed inside the JSON block. An invalid colour throws
                // IllegalArgumentException, which is not a JSONException, so it escapes to the
                // outer catch and no dialog appears.
                txt_ref_no.setTextColor(Color.parseColor(color));
                txt_payees_success.setText(object.optString("accountNumber"));
                txt_amount_success.setText(object.optString("transferAmount"));
                txt_purpose_success.setText(object.optString("purpose"));
                txt_msg_success.setText(object.optString("accountType"));
                beneficiaryAccountNumber.setText(object.optString("beneficiaryAccountNumber"));


                // Status drives layout, compared case-insensitively. SUCCESS_FT_OTHER and
                // SUCCESS_FT_OTHER_IMPS show the customer row with name and transfer limit.
                // SUCCESS_FT_IMPS also shows the payees row and the MMID. SUCCESS_FT_IMPS_QUICK
                // does the same without the transfer limit. Any other status keeps only the common
                // fields set above.
                if (finalPinStatus.equalsIgnoreCase("SUCCESS_FT_OTHER") || finalPinStatus.equalsIgnoreCase("SUCCESS_FT_OTHER_IMPS")) {
                    layout_customer.setVisibility(View.VISIBLE);
                    beneficiaryName.setText(object.optString("beneficiaryName"));
                    txt_fundTransfer_Limit_Impsothers.setText(object.optString("beneficiaryTransferLimit"));

                } else if (finalPinStatus.equalsIgnoreCase("SUCCESS_FT_IMPS")) {
                    layout_payees_success.setVisibility(View.VISIBLE);
                    layout_customer.setVisibility(View.VISIBLE);
                    beneficiaryName.setText(object.optString("beneficiaryName"));

                    txt_fundTransfer_Limit_Impsothers.setText(object.optString("beneficiaryTransferLimit"));
                    // This overwrites the account number set earlier, so for IMPS transfers the
                    // beneficiaryAccountNumber view shows the mobile number.
                    beneficiaryAccountNumber.setText(object.optString("beneficiaryMobileNumber"));
                    mmidCode.setText(object.optString("beneficiaryMMIDCode"));
                    mmidCode_label.setText(mContext.getString(R.string.mmid_label));

                } else if (finalPinStatus.equalsIgnoreCase("SUCCESS_FT_IMPS_QUICK")) {
                    layout_payees_success.setVisibility(View.VISIBLE);
                    layout_customer.setVisibility(View.VISIBLE);
                    beneficiaryName.setText(object.optString("beneficiaryName"));

                    beneficiaryAccountNumber.setText(object.optString("beneficiaryMobileNumber"));
                    mmidCode.setText(object.optString("beneficiaryMMIDCode"));
                    mmidCode_label.setText(mContext.getString(R.string.mmid_label));

                }

                // The IMPS note covers four statuses, including SUCCESS_FT_OTHER_QUICK_IMPS, which
                // gets no beneficiary rows above. For every other status, txt_notes keeps its
                // layout text.
                if (finalPinStatus.equalsIgnoreCase("SUCCESS_FT_IMPS") || finalPinStatus.equalsIgnoreCase("SUCCESS_FT_IMPS_QUICK")
                        || finalPinStatus.equalsIgnoreCase("SUCCESS_FT_OTHER_QUICK_IMPS") || finalPinStatus.equalsIgnoreCase("SUCCESS_FT_OTHER_IMPS")) {
                    txt_notes.setText(mContext.getString(R.string.impsnot));
                }

                // A UTR that is "" or exactly "0" shows "-". A missing key yields "" and also
                // shows "-", while "123456" is shown as given.
                if (!object.optString("utrNumber").isEmpty() && !object.optString("utrNumber").equalsIgnoreCase("0")) {
                    txt_ref_no.setText(object.optString("utrNumber"));
                } else {
                    txt_ref_no.setText("-");
                }

                // The zero test compares strings, so "0" hides the commission label and value,
                // while "0.00" or "0.0" shows them.
                if (!object.optString("commissionAmount").isEmpty() && !object.optString("commissionAmount").equalsIgnoreCase("0")) {
                    commissionamount_label.setVisibility(View.VISIBLE);
                    commissionAmount.setVisibility(View.VISIBLE);
                    commissionAmount.setText(object.optString("commissionAmount"));
                } else {
                    commissionamount_label.setVisibility(View.GONE);
                    commissionAmount.setVisibility(View.GONE);
                }

                // Service tax follows the same rule: label and value are hidden for "" or the
                // exact string "0" and shown for anything else.
                if (!object.optString("serviceTax").isEmpty() && !object.optString("serviceTax").equalsIgnoreCase("0")) {
                    txt_serviceTax_label.setVisibility(View.VISIBLE);
                    txt_serviceTax.setVisibility(View.VISIBLE);
                    txt_serviceTax.setText(object.optString("serviceTax"));
                } else {
                    txt_serviceTax_label.setVisibility(View.GONE);
                    txt_serviceTax.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
            }

            Button btnDialogOk = dialogView.findViewById(R.id.btnReceiptOk);
            SECURITY_UTILS.setButtonColor(btnDialogOk, color);

            btnDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                        // OK reports the same finalPinStatus the dialog was opened with, so the
                        // caller can continue its flow from that value.
                        mCallback.onError(finalPinStatus);
                    }
                }
            });

            layout_share_success.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (currentDialog != null && currentDialog.isShowing()) {
                        // The row is hidden again right before the capture, which keeps it out of
                        // the image even if something revealed it after the build.
                        from_acc.setVisibility(View.GONE);

                        // As in the transaction success dialog, the whole window is captured,
                        // buttons included.
                        View rootView = dialogView.getRootView();

                        rootView.setDrawingCacheEnabled(true);
                        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
                        rootView.setDrawingCacheEnabled(false);

                        String address;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            address = mContext.getExternalFilesDir(null) + "/Download";
                            File fileDir = new File(address);
                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }
                        } else {
                            address = Environment.getExternalStorageDirectory() + "/Download";
                            File fileDir = new File(address);
                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }
                        }

                        File imageFile = new File(address, "transactionSuccess.jpg");
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(imageFile);
                            int quality = 85;
                            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);

                            outputStream.flush();
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }

                        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", imageFile);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        try {
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Transaction Success");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(Intent.createChooser(shareIntent, "Share Transaction Success"));
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }
            });


            // The receipt replaces any open dialog; the OK and share handlers above read the slot
            // when clicked, so they act on this receipt.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog.cancel();
            }

            currentDialog = builder.create();
            currentDialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Generic dialog to show a searchable list.
     */
    public static void showSearchableListDialog(ArrayList<AccountItem> account_items_mList,
                                                Context mContext, AccountSelectionListener listener, int flag, String set_filter) {

        // BankAccountAdapter starts with the full list, and typing replaces its contents through
        // filterBillList. That method always filters the original account_items_mList, so deleting
        // characters widens the results again. flag and set_filter are passed to the adapter only.
        try {
            if (account_items_mList != null && account_items_mList.size() > 0) {
                View dialogView = View.inflate(mContext, R.layout.dialog_account_option, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(dialogView);
                builder.setCancelable(true);

                RecyclerView mRecyclerView = dialogView.findViewById(R.id.listItems);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setHasFixedSize(true);
                BankAccountAdapter bankAccountAdapter = new BankAccountAdapter(mContext, account_items_mList, listener, set_filter, flag);
                mRecyclerView.setAdapter(bankAccountAdapter);

                ImageView imgv_cancel = dialogView.findViewById(R.id.imgv_cancel);
                // The search field is held as a TextView, because addTextChangedListener and
                // setText are all this method uses; an EditText in the layout fits that type.
                TextView edt_search = dialogView.findViewById(R.id.edt_search);
                ImageView img_cancel = dialogView.findViewById(R.id.img_cancel);
                RelativeLayout search_box_lay = dialogView.findViewById(R.id.search_box_lay);
                // The search box is revealed only for lists longer than three items: 4 accounts
                // show it, while 3 leave it as the layout defines.
                if (account_items_mList.size() > 3) {
                    search_box_lay.setVisibility(View.VISIBLE);
                }
                img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting empty text fires the watcher, whose afterTextChanged filters
                        // with "" and so restores the full list.
                        edt_search.setText("");
                    }
                });

                edt_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void onTextChanged(CharSequence cs, int start, int before, int count) {
                        // The clear icon follows the trimmed text, so whitespace alone hides it.
                        // Filtering uses the untrimmed text, so a single space narrows the list to
                        // items whose name or number contains a space.
                        if (cs.toString().trim().length() > 0) {
                            img_cancel.setVisibility(View.VISIBLE);
                        } else {
                            img_cancel.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable cs) {
                        // filter the list by the typed text
                        filterBillList(cs.toString(), account_items_mList, bankAccountAdapter);
                    }
                });

                imgv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing through the icon does not reset the filter, but the next call
                        // builds a new adapter from the full list, so no filtered state carries
                        // over.
                        if (currentDialog != null && currentDialog.isShowing()) {
                            currentDialog.dismiss();
                            currentDialog.cancel();
                        }
                    }
                });

                //final dialog
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog.cancel();
                }

                currentDialog = builder.create();
                currentDialog.show();
            } else {
                Toast.makeText(mContext, "Please Wait! Data is Loading", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
        }

    }

    /**
     * Checklist-style picker that inflates dialog_list_with_check with ItemListAdapter. Here flag
     * goes to the adapter, while in showLayoutListDialog it is the layout id.
     */
    public static void showBillListDialog(ArrayList<AccountItem> account_items_mList, Context mContext, AccountSelectionListener listener, int flag) {

        try {
            if (account_items_mList != null && account_items_mList.size() > 0) {
                View dialogView = View.inflate(mContext, R.layout.dialog_list_with_check, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(dialogView);
                builder.setCancelable(true);

                RecyclerView mRecyclerView = dialogView.findViewById(R.id.listItems);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setAdapter(new ItemListAdapter(account_items_mList, listener, flag));

                ImageView imgv_cancel = dialogView.findViewById(R.id.imgv_cancel);
                imgv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Like the other pickers, closing sends no callback; any selection reaches
                        // the caller only through the listener handed to the adapter.
                        if (currentDialog != null && currentDialog.isShowing()) {
                            currentDialog.dismiss();
                            currentDialog.cancel();
                        }
                    }
                });

                //final dialog
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog.cancel();
                }

                currentDialog = builder.create();
                currentDialog.show();
            } else {
                Toast.makeText(mContext, "Please Wait! Data is Loading", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * flag is the layout resource to inflate, and it must contain listItems and imgv_cancel.
     * option_selection is passed to BillListAdapter, and a null or empty list shows the loading
     * toast instead.
     */
    public static void showLayoutListDialog(ArrayList<AccountItem> account_items_mList, Context mContext, int flag, AccountSelectionListener listener, int option_selection) {
        try {
            if (account_items_mList != null && account_items_mList.size() > 0) {
                View dialogView = View.inflate(mContext, flag, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(dialogView);
                builder.setCancelable(true);

                RecyclerView mRecyclerView = dialogView.findViewById(R.id.listItems);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setAdapter(new BillListAdapter(account_items_mList, listener, option_selection));

                ImageView imgv_cancel = dialogView.findViewById(R.id.imgv_cancel);
                imgv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (currentDialog != null && currentDialog.isShowing()) {
                            currentDialog.dismiss();
                            currentDialog.cancel();
                        }
                    }
                });

                //final dialog
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog.cancel();
                }

                currentDialog = builder.create();
                currentDialog.show();
            } else {
                Toast.makeText(mContext, "Please Wait! Data is Loading", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Single-button alert whose icon is chosen from result and whose OK reports result back to
     * onError, so the caller can branch on the same code it passed in. It is not cancelable, so OK
     * is the only way to close it.
     */
    public static void showStatusDialog(final ErrorCallback mCallback, SecurityUtils SECURITY_UTILS, String color, Context mContext, String message, String result) {
        try {
            View dialogView = View.inflate(mContext, R.layout.dialog_alert_box, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            builder.setView(dialogView);

            TextView txt_dialog = dialogView.findViewById(R.id.txt_dialog);
            // Any message containing "1804" is replaced by the no_data_available string; any other
            // message is shown as given.
            if (message.contains("1804")) {
                txt_dialog.setText(R.string.no_data_available);
            } else {
                txt_dialog.setText(message);
            }
            ImageView imgv_icon = dialogView.findViewById(R.id.imgv_icon);

            // Icons are chosen case-insensitively. The listed codes, SUCCESS_CREDIT among them,
            // get ic_error. INTERNET and ERROR get ic_warning, and any other value, for example
            // "SUCCESS", gets ic_info.
            if (result.equalsIgnoreCase("FAILURE_NOMINEE") || result.equalsIgnoreCase("FingerPrintCANCEL")
                    || result.equalsIgnoreCase("LOGOUT") || result.equalsIgnoreCase("MPINEXPIRE")
                    || result.equalsIgnoreCase("ALERT") || result.equalsIgnoreCase("OTP")
                    || result.equalsIgnoreCase("FAIL") || result.equalsIgnoreCase("SUCCESS_CREDIT")
                    || result.equalsIgnoreCase("LOGOUT")) {
                imgv_icon.setBackgroundResource(R.drawable.ic_error);
            } else if (result.equalsIgnoreCase("INTERNET")
                    || result.equalsIgnoreCase("ERROR")) {
                imgv_icon.setBackgroundResource(R.drawable.ic_warning);
            } else {
                imgv_icon.setBackgroundResource(R.drawable.ic_info);
            }

            // For the two fingerprint results the text is justified between words. That mode
            // exists only from Android 8.0 (API 26), so earlier versions keep the default
            // alignment.
            if (result.equalsIgnoreCase("FingerPrintCANCEL")
                    || result.equalsIgnoreCase("FingerPrintSUCCESS")) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    txt_dialog.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                }
            }

            Button btnDialogOk = dialogView.findViewById(R.id.btnDialogOk);
            SECURITY_UTILS.setButtonColor(btnDialogOk, color);

            btnDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                        // result is echoed back unchanged: passing "LOGOUT" in leads to
                        // onError("LOGOUT") when OK is pressed.
                        mCallback.onError(result);
                    }
                }
            });

            // The alert replaces any dialog still showing, such as a receipt or picker.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog.cancel();
            }

            currentDialog = builder.create();
            currentDialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Complaint status screen built from the payload object of a JSON response. Each of six fields
     * fills and reveals its row only when it is non-empty, and OK reports result back unchanged. A
     * missing payload or an unparsable response leaves every row as the layout defines, but the
     * dialog still opens.
     */
    public static void showComplaintDetailsDialog(String response, final ErrorCallback mCallback, Context mContext, SecurityUtils SECURITY_UTILS, String color, String result) {

        try {

            View dialogView = View.inflate(mContext, R.layout.dialog_complaint_details, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            builder.setView(dialogView);

            Button btnDialogOk = dialogView.findViewById(R.id.btnReceiptOk);
            SECURITY_UTILS.setButtonColor(btnDialogOk, color);
            final int color_int = Color.parseColor(color);

            final TableRow layout_res = dialogView.findViewById(R.id.layout_res);
            TextView original_res = dialogView.findViewById(R.id.original_res);

            final TableRow layout_complaintStatus = dialogView.findViewById(R.id.layout_complaintStatus);
            TextView complaintStatus = dialogView.findViewById(R.id.complaintStatus);

            final TableRow layout_msgId = dialogView.findViewById(R.id.layout_msgId);
            TextView msgId = dialogView.findViewById(R.id.msgId);

            final TableRow layout_assigned = dialogView.findViewById(R.id.layout_assigned);
            TextView assigned = dialogView.findViewById(R.id.assigned);

            final TableRow layout_complaintId = dialogView.findViewById(R.id.layout_complaintId);
            TextView complaintId = dialogView.findViewById(R.id.complaintId);

            final TableRow layout_billerReply = dialogView.findViewById(R.id.layout_billerReply);
            TextView billerReply = dialogView.findViewById(R.id.billerReply);
            JSONObject mJson = null;
            try {
                mJson = new JSONObject(response);
                JSONObject object = mJson.getJSONObject("payload");

                // optString gives "" for a missing key, so the emptiness test decides alone. Rows
                // are only ever revealed here, never hidden.
                if (object.optString("responseReason") != null && !object.optString("responseReason").equalsIgnoreCase("")) {
                    layout_res.setVisibility(View.VISIBLE);
                    original_res.setText(object.optString("responseReason"));
                }

                if (object.optString("billerReply") != null && !object.optString("billerReply").equalsIgnoreCase("")) {
                    layout_billerReply.setVisibility(View.VISIBLE);
                    billerReply.setText(object.optString("billerReply"));
                }

                if (object.optString("complaintStatus") != null && !object.optString("complaintStatus").equalsIgnoreCase("")) {
                    layout_complaintStatus.setVisibility(View.VISIBLE);
                    complaintStatus.setText(object.optString("complaintStatus"));
                }

                if (object.optString("msgId") != null && !object.optString("msgId").equalsIgnoreCase("")) {
                    layout_msgId.setVisibility(View.VISIBLE);
                    msgId.setText(object.optString("msgId"));
                }

                if (object.optString("assigned") != null && !object.optString("assigned").equalsIgnoreCase("")) {
                    layout_assigned.setVisibility(View.VISIBLE);
                    assigned.setText(object.optString("assigned"));
                }

                if (object.optString("complaintId") != null && !object.optString("complaintId").equalsIgnoreCase("")) {
                    layout_complaintId.setVisibility(View.VISIBLE);
                    complaintId.setText(object.optString("complaintId"));
                }

            } catch (JSONException e) {
            }

            btnDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                        // The callback gets the result string the caller supplied, not anything
                        // read from the response.
                        mCallback.onError(result);
                    }
                }
            });

            // Opening this screen closes any earlier dialog, for example the list from which the
            // complaint was chosen.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog.cancel();
            }

            currentDialog = builder.create();
            currentDialog.show();
        } catch (Exception e) {
        }
    }

}
