/*
 * Shows the receipt for a finished bill payment or mobile recharge and lets the user download it
 * as a PDF or share it as an image. onCreateView reads the "response", "result" and
 * "mobileUserDTO_jsonObject" arguments and encrypts the CIF number into encryptedKey.
 * populateReceipt then fills the receipt rows from those JSON strings and keeps paymentId and
 * mobileNumber for later. The download button sends those three values through a DownloadTask, and
 * receiptListener saves the returned bytes as a PDF. A chain of dialogs then offers to open that
 * file. The shared dialog field holds whichever alert is showing, and connectivityReceiver shows
 * or clears a no-internet dialog while the fragment is alive.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.springframework.http.ResponseEntity;
import unnamed.ErrorCallback;
import unnamed.RequestParams;
import unnamed.DownloadCallback;
import unnamed.DownloadTask;

/**
 * Implements View.OnClickListener only for the two header buttons; every other button gets its own
 * anonymous listener inside populateReceipt.
 */
public class BillPaymentReceiptFragment extends Fragment implements View.OnClickListener {
   /**
    * Assigned in populateReceipt; the download error callback sets it enabled again so the user
    * can retry.
    */
   Button downloadButton;
    /**
     * Captured in onAttach and used for dialogs, file paths, the content resolver and receiver
     * registration; the cast to Activity in showPdfDialog assumes it is the host activity.
     */
    private Context context;
    /**
     * Value of the "result" argument; "SUCCESS_MOBILE_RECHARGE" (any case) hides the biller logo.
     */
    private String paymentResult;
    /**
     * JSON text parsed in populateReceipt for account, logo, biller flag and mobile number; an
     * empty string makes that parse throw.
     */
    private String userJson;
    /**
     * CIF number encrypted with the device id as seed, sent as the CifNo of the download request;
     * stays null if the encryption step throws.
     */
    private String encryptedKey;
    /**
     * Filled from the "paymentid" field of the response; remains "" when that field is missing and
     * is then sent as an empty payment id.
     */
    private String paymentId = "";
    private String accountNumber = "";
    /**
     * Compared case-insensitively with "Y" to decide whether the logo is shown for non-recharge
     * receipts.
     */
    private String isBillerBbps = "";
     /**
      * Taken from the user JSON when present and sent as MobileNo in the download request.
      */
     private String mobileNumber = "";
    /**
     * Despite its type name, this provides button and status-bar coloring and the download
     * directory helpers; it is null until onCreateView runs.
     */
    private SecurityUtils fileHelper;
    /**
     * Header colour string from preferences; passed to Color.parseColor, which throws on a string
     * it cannot parse.
     */
    private String themeColor;
    /**
     * Its getConnectionStatus result of 0 is the only value that lets downloadReceipt start a
     * request.
     */
    private NetworkChecker networkChecker;
    /**
     * Written by the success callback before the PDF dialogs appear; showPdfDialog rebuilds the
     * path from getDownloadDir, so that directory must match the one getOrCreateDownloadDir wrote
     * into.
     */
    private String receiptFileName; // Name of the last saved receipt PDF
/**
 * Receipt JSON from the "response" argument; its fields drive which rows become visible.
 */
private String billResponse;
    /**
     * Single slot shared by the download-success dialog and the open-PDF dialog; each builder
     * dismisses whatever is showing here before replacing it, so at most one of them is tracked.
     */
    AlertDialog dialog;

    /**
     * Receives the result of the receipt download started by downloadReceipt and turns it into an
     * error dialog, an alert dialog or a saved PDF.
     */
    private final DownloadCallback receiptListener = new DownloadCallback() {
        // Network or task failure: closes the loading dialog, lets the user press download again
        // and shows the message as an "ERROR" status dialog.
        @Override
        public void onError(String errorMessage) {
            DialogHelper.dismissBackgroundDialog();
            downloadButton.setEnabled(true);
            DialogHelper.showStatusDialog(dialogListener, fileHelper, themeColor, context,
                    errorMessage, "ERROR");
        }

        // Decides between error, alert and file by looking only at the first characters of result;
        // the file bytes are read only when neither keyword appears there.
        @Override
        public void onSuccess(String result, String fileName, ResponseEntity<byte[]> fileData) {
            // All handling, including closing the loading dialog, runs only for a non-null result.
            if (result != null) {
                try {
                    String returnvalue;
                    DialogHelper.dismissBackgroundDialog();
                    // Splits at the first space only, so "ALERT: No bill found" gives ["ALERT:",
                    // "No bill found"]; with no space the whole text is the single element.
                    String[] response = result.split(" ", 2);

                    // Keeps a short prefix for keyword matching: "ERROR: timeout" yields "ERROR: "
                    // and a five-character result is kept whole, so a keyword appearing later, as
                    // in "Payment ERROR", is not matched.
                    if (result.length() > 0) {
                        if (result.length() == 5) {
                            returnvalue = result.substring(0, 5);
                        } else {
                            returnvalue = result.substring(0, Math.min(7, result.length()));
                        }
                    } else {
                        returnvalue = result;
                    }

                    // Both sides are lower-cased, so "Error" and "error" in the prefix match as
                    // well.
                    if (returnvalue.toLowerCase().contains("ERROR".toLowerCase())) {
                        DialogHelper.showStatusDialog(dialogListener, fileHelper, themeColor, context,
                                result, "ERROR");
                    } else if (returnvalue.toLowerCase().contains("ALERT".toLowerCase())) {
                        // Shows the text after the first space with every colon removed, e.g.
                        // "ALERT: Try later" becomes "Try later".
                        DialogHelper.showStatusDialog(dialogListener, fileHelper, themeColor, context,
                                response[response.length - 1].replace(":", ""), "ALERT");
                    } else {
                        try {
                             // Two independent streams over the same body, one for the private
                             // copy and one for the public MediaStore copy, since reading a stream
                             // consumes it; a null body throws here and lands in the outer catch.
                             InputStream inputStream = new ByteArrayInputStream(fileData.getBody());

                            InputStream inputStreamCopy = new ByteArrayInputStream(fileData.getBody());

                            // Directory the private copy goes into; showPdfDialog later looks for
                            // receiptFileName in the download directory returned by
                            // getDownloadDir.
                            File file = fileHelper.getOrCreateDownloadDir(context);

                            int fileNumber = 0;

                            // First try is a timestamped name, e.g.
                            // PaymentSuccessReceipt1700000000000.pdf; only if that already exists
                            // does the loop switch to numbered names.
                            receiptFileName = "PaymentSuccessReceipt" + System.currentTimeMillis() + ".pdf";

                            File outputFile = new File(file, receiptFileName);
                            // On a clash the name becomes PaymentSuccessReceipt(1).pdf, then (2)
                            // and so on until a free name is found; receiptFileName ends as the
                            // name actually written.
                            while (outputFile.exists()) {
                                fileNumber++;
                                receiptFileName = "PaymentSuccessReceipt" + "(" + fileNumber + ")" + ".pdf";
                                outputFile = new File(file, receiptFileName);
                            }

                            // try-with-resources closes the file even if a write fails; the copy
                            // goes in 1024-byte chunks until read returns -1.
                            try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile))) {
                                byte[] buffer = new byte[1024];
                                int length;
                                while ((length = inputStreamCopy.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, length);
                                }
                                outputStream.flush();
                            }
                            // ByteArrayInputStream.close has no effect, so this stream can still
                            // be read in full by the MediaStore step below.
                            inputStream.close();

                            // On Android 10 and later a second copy is inserted into the shared
                            // Downloads collection under the same display name, so it shows in the
                            // public Downloads folder as well.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    ContentValues contentValues = new ContentValues();
                                    // These log lines only print the directory constants and do
                                    // not affect the save.
                                    Log.i("RR", "Environment.DIRECTORY_PICTURES)" + Environment.DIRECTORY_PICTURES);
                                    Log.i("RR", "Environment.DIRECTORY_DOWNLOADS)" + Environment.DIRECTORY_DOWNLOADS);
                                    Log.i("RR", "Environment.DIRECTORY_DOCUMENTS)" + Environment.DIRECTORY_DOCUMENTS);
                                    Log.i("RR", "Environment.DIRECTORY_DOWNLOADS)" + Environment.DIRECTORY_DOWNLOADS);
                                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, receiptFileName);
                                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                                    // RELATIVE_PATH places the entry under Download inside the
                                    // shared Downloads collection.
                                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                                    Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                                    try (OutputStream outputStreamPublic = context.getContentResolver().openOutputStream(uri)) {
                                        byte[] buffer = new byte[1024];
                                        int length;
                                        while ((length = inputStream.read(buffer)) != -1) {
                                            outputStreamPublic.write(buffer, 0, length);
                                        }
                                        outputStreamPublic.flush();
                                    }
                                    inputStream.close();
                                } catch (IOException e) {
                                    Toast.makeText(context, "Fail to create file", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // The success dialog's OK button calls dialogListener with "PDF",
                            // which leads to showPdfDialog and the offer to open the file.
                            showPdfDownloadDialog(dialogListener, fileHelper, themeColor, context, getString(2131953573));

                        } catch (IOException e) {
                            Toast.makeText(context, "Fail to create file", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    DialogHelper.dismissBackgroundDialog();
                }

            }
        }

        // Non-cancelable success dialog built from a layout resource; pressing OK closes it and
        // reports "PDF" to the given listener, which here is dialogListener.
        public void showPdfDownloadDialog(ErrorCallback listener, SecurityUtils securityUtils, String changeColor, Context context, String msg) {
            View alertview = View.inflate(context, 2131558492, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setView(alertview);
            TextView responseTextView = alertview.findViewById(R.id.responseTextView);
            responseTextView.setText(msg);
            ImageView statusImage = alertview.findViewById(2131363685);

            statusImage.setBackgroundResource(2131231396);
            Button ok = alertview.findViewById(2131362081);

            securityUtils.setButtonColor(ok, changeColor);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK acts only while the tracked dialog is showing, which is this one since
                    // dialog is reassigned just below.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                        listener.onError("PDF");
                    }
                }
            });
            // Closes any dialog still tracked so the new one replaces it in the shared field.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
            }
            dialog = builder.create();
            dialog.show();
        }


    };


    /**
     * Listens for connectivity changes while registered, between onCreateView and onDestroy.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Clears DialogHelper's current dialog when a connected network is active, otherwise shows
        // the "INTERNET" status dialog; a null active network counts as disconnected.
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnected();

            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
            } else {
                // Uses the fragment's stored context for the dialog rather than the receiver's
                // context argument, and getString needs the fragment to be attached.
                DialogHelper.showStatusDialog(dialogListener, fileHelper, themeColor, BillPaymentReceiptFragment.this.context,
                        getString(2131952994), "INTERNET");
            }
        }
    };

    /**
     * Routes dialog callbacks; only "PDF", in any case, has an effect and every other value is
     * ignored.
     */
    private final ErrorCallback dialogListener = new ErrorCallback() {
        @Override
        public void onError(String param) {
            if (param.equalsIgnoreCase("PDF")) {
                showPdfDialog();
            }
        }
    };

    /**
     * Asks whether to open the saved receipt: yes opens it in an external viewer and leaves this
     * screen, no just leaves this screen.
     */
    @SuppressLint("InflateParams")
    private void showPdfDialog() {
        View alertview = View.inflate(context, 2131558488, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(alertview);
        builder.setCancelable(false);
        TextView responseTextView = alertview.findViewById(2131364054);
        // The prompt text and the view ids come from resource constants of the app.
        responseTextView.setText(getString(2131953052));
        Button ok = alertview.findViewById(R.id.ok);
        Button no = alertview.findViewById(R.id.no);
        fileHelper.setButtonColor(ok, themeColor);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening happens only while the tracked dialog is showing, so a second tap after
                // it closes does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    File myDirectory = fileHelper.getDownloadDir(context);
                    File file = new File(myDirectory, receiptFileName);
                    // The authority is the package name plus ".provider"; it must match a
                    // FileProvider declared by the app, and the file must lie in a path that
                    // provider exposes.
                    Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    // Open the PDF using the appropriate Intent
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    // The read grant on the intent lets the viewer app open the content URI
                    // without storage permission.
                    pdfIntent.setData(apkURI);
                    pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(pdfIntent);
                    // Pops this fragment after launching the viewer, so coming back from it lands
                    // on the previous screen.
                    getActivity().getSupportFragmentManager().popBackStack();

                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
                // Leaves this screen whether or not the dialog was still showing.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Dismisses any earlier tracked dialog, such as the download-success one, before building
        // this one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        // Skips creating the dialog while the host activity is finishing, since showing a window
        // then can fail.
        if (!((Activity) context).isFinishing()) {
            dialog = builder.create();                    // Create the dialog
            dialog.show();
        }

    }

    /**
     * Keeps the context before anything else needs it; onCreateView and every listener rely on
     * this field.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Sets up helpers and colours before populateReceipt, because that method colours the download
     * button and parses themeColor.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout given as a resource constant; it must contain the header and receipt views looked
        // up below.
        View view = inflater.inflate(2131558566, container, false);
        fileHelper = new SecurityUtils();
        networkChecker = new NetworkChecker();
        AppPreferences.getHeaderDark(context);
        // themeColor must be set here before the header, status bar and buttons are coloured.
        themeColor = AppPreferences.getHeaderLight(context);
        // Registering the Broadcast Receiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every view creation and unregistered in onDestroy. The two must stay paired so
        // the receiver is never left registered.
        context.registerReceiver(connectivityReceiver, filter);

        // Header views are looked up here; only the two header button layouts get click handling,
        // routed to onClick.
        RelativeLayout header = view.findViewById(R.id.headerLayout);
        TextView mTitle = view.findViewById(R.id.mTitle);
        RelativeLayout leftHeaderBtnLayout = view.findViewById(R.id.leftHeaderBtnLayout);
        mTitle.setText(getString(2131953882));
        RelativeLayout rightHeaderBtnLayout = view.findViewById(R.id.rightHeaderBtnLayout);
        CoordinatorLayout main_layout_receipt = view.findViewById(R.id.main_layout_receipt);

        // Tints the status bar and the header with the same theme colour.
        fileHelper.setStatusBarColor2(context, themeColor);
        header.setBackgroundColor(Color.parseColor(themeColor));
        CryptoUtils cryptoUtils = new CryptoUtils();

        // Key setup order: identity is called with the device id and a key built from the app
        // signature hash, then encryptWithSalt encrypts the CIF number with that seed.
        try {
            String str_cif_no = AppPreferences.getCifNumber(context);
            String dynamic_m78_random_key_seed = AppPreferences.getAndroidId(context);
             CryptoUtils.identity(dynamic_m78_random_key_seed, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.encryptWithSalt(str_cif_no, dynamic_m78_random_key_seed);

             // The second run of the same steps yields the value kept in encryptedKey; an
             // exception at any step is swallowed and encryptedKey stays null.
             String CustomerId = AppPreferences.getCifNumber(context);
            String dynamic_m78_random_key_seed1 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(dynamic_m78_random_key_seed1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String str_billDeskCustomerId = cryptoUtils.encryptWithSalt(CustomerId, dynamic_m78_random_key_seed1);
            encryptedKey = str_billDeskCustomerId;

        } catch (Exception e) {

        }


        // Reads the three strings the receipt needs; a missing key gives null for that field.
        Bundle args = getArguments();
        if (args != null) {
            args.getString("str_servicename").replace("_", " ");
            billResponse = args.getString("response");
            paymentResult = args.getString("result");
            userJson = args.getString("mobileUserDTO_jsonObject");
        } else {
            billResponse = "";
            paymentResult = "";
            userJson = "";
        }


        // Runs after fileHelper, themeColor and encryptedKey are prepared, since it uses the first
        // two directly and enables the download that sends the third.
        populateReceipt(view);
        leftHeaderBtnLayout.setOnClickListener(this);
        rightHeaderBtnLayout.setOnClickListener(this);
        return view;
    }

    /**
     * Paired with the registration in onCreateView: closes DialogHelper's current dialog and
     * unregisters the connectivity receiver through the host activity.
     */
    @Override
    public void onDestroy() {
        // Unregister the Broadcast Receiver
        DialogHelper.dismissCurrentDialog();
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * Reads the user JSON first, then fills each receipt row from the response JSON, showing a row
     * only when its field is non-empty, and finally wires the download and share buttons.
     */
    private void populateReceipt(View view) {
        try {

            ScrollView scrollViewLayout = view.findViewById(R.id.scrollview_layout);
            ImageView transStatusImage = view.findViewById(R.id.trans_status_image);
            ImageView logo = view.findViewById(R.id.logo);
            ImageView share = view.findViewById(R.id.share);
            downloadButton = view.findViewById(R.id.download_button);
            fileHelper.setButtonColor(downloadButton, themeColor);
            // Parsed once and reused to tint the status texts and the additional-info label.
            int color = Color.parseColor(themeColor);
            LinearLayout totalAmountLayout = view.findViewById(R.id.total_amount);
            TextView totalAmount = view.findViewById(R.id.total_amount_ans);

            LinearLayout bouConvFeeLayout = view.findViewById(R.id.bouConvFee);
            TextView bouConvFee = view.findViewById(R.id.bouConvFeeValue);

            LinearLayout couConvFeeLayout = view.findViewById(R.id.couConvFee);
            TextView couConvFee = view.findViewById(R.id.couConvFeeValue);

            LinearLayout debitAmountLayout = view.findViewById(R.id.debitAmount);
            TextView debitAmount = view.findViewById(R.id.debitAmountValue);

            LinearLayout sourceRefnoLayout = view.findViewById(R.id.srcRefNo);
            TextView sourcerefno = view.findViewById(R.id.srcRefNoValue);

            LinearLayout bbpsRefnoLayout = view.findViewById(R.id.bbpsRef);
            TextView bbpsrefno = view.findViewById(R.id.bbpsRefValue);

            LinearLayout biller_approval_codeLayout = view.findViewById(R.id.biller_approval_code);
            TextView biller_approval_code = view.findViewById(R.id.biller_approval_codeValue);
             TextView labelDateTime = view.findViewById(R.id.labelDateTime);
            LinearLayout txnDateTimeLayout = view.findViewById(R.id.txnDateTime);
            TextView txnDateTime = view.findViewById(R.id.txnDateTimeValue);

            LinearLayout txnStatusLayout = view.findViewById(R.id.paymentStatus);
            TextView paymentStatusView = view.findViewById(R.id.paymentStatusValue);

            LinearLayout paymentIdLayout = view.findViewById(R.id.paymentId);
            TextView paymentId = view.findViewById(R.id.paymentId_ans);

            LinearLayout biller_statusLayout = view.findViewById(R.id.biller_status);
            TextView biller_status = view.findViewById(R.id.biller_status_ans);

            LinearLayout billerIdLayout = view.findViewById(R.id.billerId);
            TextView billerId = view.findViewById(R.id.billerId_ans);

            // Rows showing the additional info parameter
            LinearLayout additionalInfoLayout = view.findViewById(2131362826);
            LinearLayout additionalInfoValueLayout = view.findViewById(2131362819);
            TextView additionalInfoValue = view.findViewById(2131363917);
            TextView additionalInfoName = view.findViewById(2131364257);
            TextView additionalInfoLabel = view.findViewById(2131363881);

            LinearLayout billperiod_Layout = view.findViewById(R.id.billperiod);
            TextView billperiodValue = view.findViewById(R.id.billperiodValue);
            LinearLayout id_new = view.findViewById(2131362824);
            TextView new_id = view.findViewById(2131363976);
            LinearLayout nm_new = view.findViewById(2131362825);
            TextView new_nm = view.findViewById(2131363978);
            LinearLayout vl_new = view.findViewById(2131362831);
            TextView billperiodValue_lable = view.findViewById(2131364000);
            LinearLayout customer_name_Layout = view.findViewById(R.id.customer_name);
            TextView customer_nameValue = view.findViewById(R.id.customer_nameValue);

            LinearLayout transactionGateway = view.findViewById(2131362840);
            TextView strTransGWRefNo = view.findViewById(2131364259);

            LinearLayout txnstrtranNumLayout = view.findViewById(2131362842);
            TextView txnstrtranNum = view.findViewById(2131364263);

            LinearLayout bill_deatilsLayout = view.findViewById(2131362822);
            TextView bill_details = view.findViewById(2131363973);
            // Any parse failure here jumps to the outer catch, so no rows are filled and no
            // buttons are wired.
            JSONObject mobileUserDTO = new JSONObject(userJson);
            Log.d("JSON_STRING", userJson);
            if (mobileUserDTO.has("accountNumber")) {
                accountNumber = mobileUserDTO.optString("accountNumber");
            }
            String str_billerlogo = "";
            if (mobileUserDTO.has("str_billerlogo")) {
                str_billerlogo = mobileUserDTO.optString("str_billerlogo");
            }
            if (mobileUserDTO.has("isbillerbbps")) {
                isBillerBbps = mobileUserDTO.optString("isbillerbbps");
            }
            if (mobileUserDTO.has("mobileNumber")) {
                mobileNumber = mobileUserDTO.optString("mobileNumber");
            }
            // A mobile recharge receipt hides the logo and gives the status row a weight sum of 2;
            // otherwise the logo is shown only when isbillerbbps is "Y" and is left as laid out
            // for any other value.
            if (paymentResult.equalsIgnoreCase("SUCCESS_MOBILE_RECHARGE")) {
                logo.setVisibility(View.GONE);
                txnStatusLayout.setWeightSum(2);

            } else {
                if (isBillerBbps.equalsIgnoreCase("Y")) {
                    logo.setVisibility(View.VISIBLE);
                }
            }


            LinearLayout billerNameLayout = view.findViewById(R.id.biller_name);
            TextView billerNameTxt = view.findViewById(R.id.billerName_txt);
            LinearLayout parameterValueLayout = view.findViewById(R.id.parametervalue);
            TextView parameterValue = view.findViewById(R.id.parameterValueTxt);

            // Only JSONException is caught here, so a bad field stops the remaining rows but the
            // button wiring below still runs.
            try {

                Log.e("BBPS Response", billResponse);
                JSONObject jsonObject = new JSONObject(billResponse);

                // optString returns "" for a missing key, so a missing field and an empty one both
                // leave the row as the layout defines it.
                if (jsonObject.optString("payment_amount") != null && !jsonObject.optString("payment_amount").equalsIgnoreCase("")) {
                    totalAmountLayout.setVisibility(View.VISIBLE);
                    String amount = jsonObject.optString("payment_amount");
                    totalAmount.setText(amount);
                }
                if (jsonObject.optString("bou_conv_fee") != null && !jsonObject.optString("bou_conv_fee").equalsIgnoreCase("")) {
                    bouConvFeeLayout.setVisibility(View.VISIBLE);
                    bouConvFee.setText(jsonObject.optString("bou_conv_fee"));
                }

                if (jsonObject.optString("cou_conv_fee") != null && !jsonObject.optString("cou_conv_fee").equalsIgnoreCase("")) {
                    couConvFeeLayout.setVisibility(View.VISIBLE);
                    couConvFee.setText(jsonObject.optString("cou_conv_fee"));
                }

                if (jsonObject.optString("debit_amount") != null && !jsonObject.optString("debit_amount").equalsIgnoreCase("")) {
                    debitAmountLayout.setVisibility(View.VISIBLE);
                    debitAmount.setText(jsonObject.optString("debit_amount"));
                }

                if (jsonObject.optString("source_ref_no") != null && !jsonObject.optString("source_ref_no").equalsIgnoreCase("")) {
                    sourceRefnoLayout.setVisibility(View.VISIBLE);
                    sourcerefno.setText(jsonObject.optString("source_ref_no"));
                    String refNo = jsonObject.optString("source_ref_no");
                }


                if (jsonObject.optString("bbps_ref_no") != null && !jsonObject.optString("bbps_ref_no").equalsIgnoreCase("")) {
                    bbpsRefnoLayout.setVisibility(View.VISIBLE);
                    bbpsrefno.setText(jsonObject.optString("bbps_ref_no"));
                }

                // Unlike the other rows, an empty approval code hides its row explicitly.
                if (jsonObject.optString("biller_approval_code") != null && !jsonObject.optString("biller_approval_code").equalsIgnoreCase("")) {
                    biller_approval_codeLayout.setVisibility(View.VISIBLE);
                    biller_approval_code.setText(jsonObject.optString("biller_approval_code"));
                } else {
                    biller_approval_codeLayout.setVisibility(View.GONE);
                }


                if (jsonObject.optString("txn_date_time") != null && !jsonObject.optString("txn_date_time").equalsIgnoreCase("")) {
                    txnDateTimeLayout.setVisibility(View.VISIBLE);
                    txnDateTime.setText(jsonObject.optString("txn_date_time"));
                }
                if (jsonObject.optString("payment_status") != null && !jsonObject.optString("payment_status").equalsIgnoreCase("")) {
                    txnStatusLayout.setVisibility(View.VISIBLE);
                    // Status text is tinted with the theme colour.
                    paymentStatusView.setTextColor(color);
                    paymentStatusView.setText(jsonObject.optString("payment_status"));
                }
                if (jsonObject.optString("paymentid") != null && !jsonObject.optString("paymentid").equalsIgnoreCase("")) {
                    paymentIdLayout.setVisibility(View.VISIBLE);
                    paymentId.setText(jsonObject.optString("paymentid"));
                    // The local TextView named paymentId hides the field, so this. is needed to
                    // store the id for downloadReceipt.
                    this.paymentId = jsonObject.optString("paymentid");
                }

                if (jsonObject.optString("biller_status") != null && !jsonObject.optString("biller_status").equalsIgnoreCase("")) {
                    biller_statusLayout.setVisibility(View.VISIBLE);
                    biller_status.setTextColor(color);
                    biller_status.setText(jsonObject.optString("biller_status"));
                }

                if (jsonObject.optString("billerid") != null && !jsonObject.optString("billerid").equalsIgnoreCase("")) {
                    billerIdLayout.setVisibility(View.VISIBLE);
                    billerId.setText(jsonObject.optString("billerid"));
                }


                if (jsonObject.optString("biller_name") != null && !jsonObject.optString("biller_name").equalsIgnoreCase("")) {
                    billerNameLayout.setVisibility(View.VISIBLE);
                    billerNameTxt.setText(jsonObject.optString("biller_name"));
                }

                // optString returns the array's JSON text, so even "[]" passes this check and
                // shows the rows with empty name and value; a value that is not an array makes
                // getJSONArray throw and stops the later bill-list rows.
                if (jsonObject.optString("additional_info") != null && !jsonObject.optString("additional_info").equalsIgnoreCase("")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("additional_info");
                    String paramName = "";
                    String paramValue = "";
                    if (jsonArray.length() > 0) {
                        // Only the last entry is shown
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each entry must have parameter_name and value, because getString
                            // throws when either is missing.
                            JSONObject obj = jsonArray.getJSONObject(i);
                            paramName = obj.getString("parameter_name");
                            paramValue = obj.getString("value");
                        }
                    }
                    additionalInfoLabel.setTextColor(color);
                    additionalInfoName.setText(paramName);
                    additionalInfoValue.setText(paramValue);
                    additionalInfoLayout.setVisibility(View.VISIBLE);
                    additionalInfoValueLayout.setVisibility(View.VISIBLE);
                }

                // With bills present, each one can set the bill period row; the three id, name and
                // value rows are hidden on every pass.
                if (jsonObject.has("billlist")) {
                    // optJSONArray returns null when billlist is not an array; that case is
                    // treated like an empty bill list.
                    JSONArray billList = jsonObject.optJSONArray("billlist");
                    if (billList != null && billList.length() > 0) {
                        for (int i = 0; i < billList.length(); i++) {
                            JSONObject object = billList.getJSONObject(i);
                            // With several bills the last non-empty period is the one left on
                            // screen.
                            if (object.optString("billperiod") != null && !object.optString("billperiod").equalsIgnoreCase("")) {
                                billperiod_Layout.setVisibility(View.VISIBLE);
                                billperiodValue.setText(object.optString("billperiod"));
                            }
                            id_new.setVisibility(View.GONE);
                            nm_new.setVisibility(View.GONE);
                            vl_new.setVisibility(View.GONE);


                            // Presence and text both come from the bill entry. With several bills,
                            // the last bill's name wins.
                            if (object.optString("customer_name") != null && !object.optString("customer_name").equalsIgnoreCase("")) {
                                customer_name_Layout.setVisibility(View.VISIBLE);
                                customer_nameValue.setText(object.optString("customer_name"));
                            }

                        }

                    } else {
                        // No bill list or an empty one puts the same fallback text into the
                        // customer name and the bill period label.
                        customer_nameValue.setText(context.getString(2131952983));
                        billperiodValue_lable.setText(context.getString(2131952983));
                    }
                } else {
                    customer_nameValue.setText(context.getString(2131952983));
                    billperiodValue_lable.setText(context.getString(2131952983));
                }

            } catch (JSONException e) {
                // The error is dropped, so a malformed response only leaves rows unfilled.
                e.getMessage();
            }


            // Each tap sends a new download request; there is no guard against repeated taps in
            // this listener.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     downloadReceipt();
                }
            });


            // Shares a picture of the receipt: it renders the scroll view into a bitmap, writes it
            // to a file, then offers it through a share chooser.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Find the ScrollView by its ID
                    View sv = view.findViewById(R.id.scrollview_layout);

                    // Capture the ScrollView as a bitmap
                    sv.setDrawingCacheEnabled(true);
                    // The copy is taken before the drawing cache is turned off, since turning it
                    // off frees the cached bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(sv.getDrawingCache());
                    sv.setDrawingCacheEnabled(false);

                    // Save the bitmap in the Download folder
                    String path;
                    // From Android 10 the image goes to the app's own external files Download
                    // folder; before that it goes to the Download folder on shared storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        path = context.getExternalFilesDir(null) + "/Download";
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                    } else {
                        path = Environment.getExternalStorageDirectory() + "/Download";
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                    }

                    // The same file name is used on every share, so each share overwrites the
                    // previous image.
                    File imageFile = new File(path, "transactionSuccess.jpg");
                    try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        // If the write fails, nothing is shared.
                        e.printStackTrace();
                        // Returning here means no share chooser appears when the image could not
                        // be written.
                        return;
                    }

                    // Get a URI for the file
                    Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);

                    // Create an Intent to share the file
                    Intent intent = new Intent();
                    // ACTION_SEND with one stream and an image type lets any app that accepts
                    // images appear in the chooser.
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");

                    try {
                        // Add subject and text to share
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_TEXT, "Payment Receipt");

                        // Add the image URI to the Intent
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);

                        // Set flags to grant read permissions to the receiving app
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // Launched through a chooser titled "Share Transaction Success"; an
                        // ActivityNotFoundException is caught and ignored.
                        context.startActivity(Intent.createChooser(intent, "Share Transaction Success"));
                    } catch (ActivityNotFoundException e) {

                    }
                }
            });

        } catch (Exception e) {
            // Any failure in this method is swallowed, leaving the receipt partly filled.
            e.getMessage();
        }


    }


    /**
     * Header buttons: the left one pops this fragment from the back stack, the right one finishes
     * the whole host activity.
     */
    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        switch (viewId) {
            case R.id.leftHeaderBtnLayout:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.rightHeaderBtnLayout:
                getActivity().finish();
                break;

        }
    }

    /**
     * Starts the receipt download only when the connection status is 0; otherwise shows the
     * "INTERNET" status dialog.
     */
    private void downloadReceipt() {
        if (networkChecker.getConnectionStatus(context) == 0) {
            // The loading dialog stays up until receiptListener closes it on success or error.
            DialogHelper.showLoadingDialog(context);
            Log.i("RR", "TESTTTTTTT");
            // Request carries the encrypted CIF number, the payment id from the response and the
            // mobile number from the user JSON; any of them may be empty, or null for the key.
            RequestParams params = new RequestParams();
            params.setCifNo(encryptedKey);
            params.setPaymentId(paymentId);
            params.setMobileNo(mobileNumber);
            DateUtils.formatDateForKey("FromDateForReceipt");
            // The second argument names the endpoint operation; results come back to
            // receiptListener.
            DownloadTask fetchStatementTask = new DownloadTask(context, receiptListener, "https://mobile-bank.example/OnlineBank/downloadDisplayBillDetails_MOB", "downloadDisplayBillDetails_MOB", params);
            fetchStatementTask.execute();
        } else {
            DialogHelper.showStatusDialog(dialogListener, fileHelper, themeColor, context,
                    getString(2131952994), "INTERNET");
        }
    }


}
