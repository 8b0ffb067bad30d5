/*
 * Shows a screen listing the user's deposit accounts and turns a tapped account into a downloaded
 * PDF receipt. onCreateView decrypts the stored customer values into fields, registers a
 * connectivity receiver and wires the clicks. The confirm button checks that both dates are filled
 * and then requests the account history, which historyCallback turns into DepositAccount rows for
 * the RecyclerView. Tapping a row copies its JSON into shared fields, and downloadStatement sends
 * those fields to the server. receiptCallback saves the returned PDF, which the success dialog and
 * then the receipt dialog offer to open in a viewer.
 */
package unnamed;

import org.springframework.http.ResponseEntity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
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
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositReceiptFragment extends Fragment implements View.OnClickListener {
    private String startDate;
    private String endDate;
    private TextView startDateView;
    private TextView endDateView;
    /**
     * Customer identifier sent with both requests; onCreateView decrypts it from preferences, and
     * accountSelectListener overwrites it with the tapped row's userCIF.
     */
    private String customerCif;
    /**
     * Decrypted in onCreateView and sent by downloadStatement; a row selection stores the row's
     * branchCode on the DepositAccount but does not change this field.
     */
    String branchCode;

    private RecyclerView recyclerView;
    ImageView shareButton;

    /**
     * Values of the currently selected deposit, copied from its JSON by accountSelectListener and
     * read by downloadStatement; receiptFileName is set when a receipt is saved and read when the
     * receipt dialog opens it.
     */
    String maturityDate, depositAmount, openDate, fromAccount, maturityAmount, openAccount, tenure, receiptFileName;
    private String accountType;
    /**
     * Rebuilt from scratch on every successful history response, so a new response replaces the
     * old rows instead of adding to them.
     */
    ArrayList<DepositAccount> depositList;
    /**
     * Color string from preferences, passed to Color.parseColor and the button and status-bar
     * helpers.
     */
    private String themeColor;
    private  String startDateInput;
    private  String endDateInput;
    TextView emptyView;

    String  rateOfInterest="";
    String  termDeposit="";
    String  payoutOption="";
    /**
     * Set in onAttach before any view or callback uses it; showReceiptDialog casts it to Activity,
     * so it must be the hosting Activity.
     */
    private Context context;
    String  memberCode;
    /**
     * Holds the dialog that offers to open the saved PDF; every path that shows a new one
     * dismisses the showing one first.
     */
    private androidx.appcompat.app.AlertDialog accountDetailsDialog;
    private  SecurityUtils fileHelper;
    private NetworkChecker connectivityHelper;
    /**
     * Holds the download-success dialog; its OK button dismisses it and then asks for the receipt
     * dialog.
     */
    private androidx.appcompat.app.AlertDialog receiptDialog;

    /**
     * Receives the option chosen from status and success dialogs; only the text "PDF", in any
     * letter case, opens the receipt dialog, and any other message is ignored.
     */
    private final ErrorCallback pdfOptionListener = new ErrorCallback() {
        @Override
        public void onError(String message) {
            if (message.equalsIgnoreCase("PDF")) {
                showReceiptDialog();
            }
        }
    };

    /**
     * Called by DepositHistoryAdapter when a row is chosen; the row's stored raw JSON supplies
     * every value that downloadStatement sends.
     */
    private final AccountSelectListener accountSelectListener = new AccountSelectListener() {
        @Override
        public void onAccountSelected(DepositAccount depositAccount) {
            // Handle account selection
            String rawJson = depositAccount.getRawJson();
            // The raw JSON was produced by historyCallback from the server object, so the same
            // keys are present; optString gives an empty string for any key that is missing.
            try {
                JSONObject jsonObject = new JSONObject(rawJson);
                customerCif = jsonObject.optString("userCIF");
                maturityDate = jsonObject.optString("maturityDate");
                depositAmount = jsonObject.optString("depositAmount");
                maturityAmount = jsonObject.optString("maturityAmount");
                openDate = jsonObject.optString("openDate");
                fromAccount = jsonObject.optString("fromAccount");
                openAccount = jsonObject.optString("openAccount");
                tenure = jsonObject.optString("tenure");
                // This value goes onto the DepositAccount object only; the request later uses the
                // branchCode field from onCreateView.
                depositAccount.setBranchCode(jsonObject.optString("branchCode"));
                rateOfInterest = jsonObject.optString("rateOfInterest");
                termDeposit = jsonObject.optString("termDeposit");
                payoutOption = jsonObject.optString("payoutOption");
                accountType = jsonObject.optString("accountType");

                // Starts the download only after all fields are copied, because downloadStatement
                // reads them when it builds the request.
                downloadStatement();
            } catch (JSONException e) {
            }
        }
    };

    /**
     * Stores the trimmed text in startDateInput and reports whether a start date was picked; an
     * empty field shows a toast and returns false.
     */
    private boolean validateStartDate() {

        startDateInput = startDateView.getText().toString().trim();
        if (startDateInput.isEmpty()) {

            Toast.makeText(context, "" + getString(R.string.select_start_date), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            startDateView.setError(null);
            return true;
        }
    }


    /**
     * Same check for the end date; an empty end field shows its own toast and returns false.
     */
    private boolean validateEndDate() {
        endDateInput = endDateView.getText().toString().trim();

        if (endDateInput.isEmpty()) {
            Toast.makeText(context, "" + getString(R.string.select_end_date), Toast.LENGTH_SHORT).show();
            return false;
        }
        startDateView.setError(null);
        return true;
    }

    /**
     * Opens a date picker that starts on today's date and writes the chosen date as dd-MM-yyyy
     * into the start or end field, depending on the tag.
     */
    private void showDatePicker(final String tag) {
        fileHelper.hideKeyboard(context);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String monthCode = "", dayCode = "";
                // DatePicker months are zero-based, so one is added. For example, day 5 with month
                // index 2 becomes "05-03-" followed by the year.
                int monthInt = month+1;

                // Values from 1 to 9 get a leading zero so that day and month always have two
                // digits.
                if (monthInt < 10 && monthInt > 0)
                    monthCode = "0"+monthInt;
                else
                    monthCode = String.valueOf( monthInt );

                if (dayOfMonth < 10 && dayOfMonth > 0)
                    dayCode = "0"+dayOfMonth;
                else
                    dayCode = String.valueOf( dayOfMonth );

                // Only the tag "start" fills the start field; any other tag, such as the "to" sent
                // by onClick, fills the end field.
                if (tag.equalsIgnoreCase("start")) {
                    startDate = dayCode+"-"+monthCode+"-"+year;
                    startDateView.setText(startDate);
                } else {
                    endDate = dayCode+"-"+monthCode+"-"+year;
                    endDateView.setText(endDate);
                }
            }
        }, year, month, day);

        // Caps the picker at the current moment, so no future date can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Shows the loading dialog and sends the account-history request; historyCallback handles the
     * reply.
     */
    private void fetchAccountHistory() {
        DialogHelper.showLoadingDialog(context);

        RequestParams requestParams = new RequestParams();
        // The request carries only the customer CIF; the chosen dates are checked for presence by
        // submitForm but are not sent.
        requestParams.setUserCif(customerCif);

        new ServiceRequestTask(context, historyCallback,  "https://mobile.example/OnlineBanking/getDepositAccountHistory_MOB", "getDepositAccountHistory_MOB", requestParams).execute();
    }

    /**
     * Sorts each history reply into an alert, an error or a JSON list; both of its methods call
     * DialogHelper.dismissBackgroundDialog for the loading dialog.
     */
    private final ResponseCallback2 historyCallback = new ResponseCallback2() {
        @Override
        public void onError(String message) {

            DialogHelper.showStatusDialog(pdfOptionListener, fileHelper, themeColor, context, message, "ERROR");

            DialogHelper.dismissBackgroundDialog();
        }

        @Override
        public void onSuccess(String message, String type) {

            // Splits at the first space only, so the last element is everything after the first
            // word. "ALERT: No data" gives ["ALERT:", "No data"].
            String[] separatedString = message.split(" ", 2);

            String statusCode = "";

            DialogHelper.dismissBackgroundDialog();

            // Takes the reply's first five characters when it is exactly five long, otherwise up
            // to seven, and looks for a keyword in them. "ALERT: No data" gives "ALERT: ", which
            // matches ALERT, while a JSON body begins with "{" and matches neither keyword.
            if (message.length() > 0){
                if (message.length() == 5)
                    statusCode = message.substring(0, 5);
                else
                    statusCode = message.substring(0, Math.min(7, message.length()));
            }

            // For an alert, shows the text after the first word with every colon removed; for
            // "ALERT: No data" that is "No data".
            if (statusCode.toLowerCase().contains("ALERT".toLowerCase())) {
                DialogHelper.showStatusDialog(pdfOptionListener, fileHelper, themeColor, context, separatedString[separatedString.length - 1].replace(":", ""), "ALERT");
            } else if (statusCode.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(pdfOptionListener, fileHelper, themeColor, context, message, "ERROR");
            } else {
                try {
                    depositList = new ArrayList<>();
                    // Throws JSONException when the body is not an object or has no
                    // openAccountHistoryDetailsList array; the catch below shows the parser's
                    // message.
                    JSONArray array = new JSONObject(message).getJSONArray("openAccountHistoryDetailsList");

                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            DepositAccount depositAccount = new DepositAccount();
                            depositAccount.setUserCif(jsonObject.optString("userCIF"));
                            depositAccount.setMaturityDate(jsonObject.optString("maturityDate"));
                            depositAccount.setDepositAmount(jsonObject.optString("depositAmount"));
                            depositAccount.setMaturityAmount(jsonObject.optString("maturityAmount"));
                            depositAccount.setOpenDate(jsonObject.optString("openDate"));
                            depositAccount.setFromAccount(jsonObject.optString("fromAccount"));
                            depositAccount.setOpenAccount(jsonObject.optString("openAccount"));
                            depositAccount.setStatus(jsonObject.optString("status"));
                            depositAccount.setAccountType(jsonObject.optString("accountType"));
                            depositAccount.setTenure(jsonObject.optString("tenure"));
                            depositAccount.setBranchCode(jsonObject.optString("branchCode"));
                            depositAccount.setRateOfInterest(jsonObject.optString("rateOfInterest"));
                            depositAccount.setTermDeposit(jsonObject.optString("termDeposit"));
                            depositAccount.setPayoutOption(jsonObject.optString("payoutOption"));
                            // Keeps the whole server object so accountSelectListener can read the
                            // same keys again when this row is tapped.
                            depositAccount.setRawJson(jsonObject.toString());

                            depositList.add(depositAccount);
                        }

                    }

                    // An empty array leaves depositList empty, which shows the empty-state view
                    // above an empty list.
                    if (depositList.size() > 0 && (depositList != null)) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(layoutManager);
                    // A new adapter and layout manager are set on every successful reply, so the
                    // list always shows the latest response alone.
                    DepositHistoryAdapter adapter = new DepositHistoryAdapter(depositList, accountSelectListener); // Set the adapter
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    DialogHelper.showStatusDialog(pdfOptionListener, fileHelper, themeColor, context, e.getMessage(), "ERROR");
                }
            }
        }
    };

    /**
     * Saves the context before calling super, so it is set before any view or callback of this
     * fragment runs.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Each connectivity broadcast either reloads the history, after dismissing the current dialog,
     * or shows the network-error dialog when there is no connected network.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // A null NetworkInfo means there is no active network and counts as disconnected.
            boolean isConnected = networkInfo != null && networkInfo.isConnected();

            if (isConnected) {
                DialogHelper.dismissCurrentDialog();
                fetchAccountHistory();
            } else {

                // The outer fragment's context is used for the dialog rather than the receiver's
                // context argument.
                DialogHelper.showStatusDialog(pdfOptionListener, fileHelper, themeColor, DepositReceiptFragment.this.context, getString(R.string.error_network), "INTERNET");
            }
        }
    };

    // receipt
    private final DownloadCallback receiptCallback = new DownloadCallback() {

        // Shows the download failure in an error dialog after dismissing the loading dialog.
        @Override
        public void onError(String message) {

            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(pdfOptionListener, fileHelper, themeColor, context, message, "ERROR");
        }

        // The first argument carries the server status text, checked the same way as the history
        // reply; when it is neither an error nor an alert, the response body is saved as a PDF.
        @Override
        public void onSuccess(String mime_type, String message, ResponseEntity<byte[]> bytes) {
            // A null status text skips all handling.
            if (mime_type != null) {
                try {
                    DialogHelper.dismissBackgroundDialog();
                    // Error is checked before alert here, which is the reverse of historyCallback;
                    // for "ALERT: ..." texts the result is the same because a seven-character
                    // prefix cannot hold both words.
                    String[] separatedString = mime_type.split(" ", 2);

                    String statusCode = "";
                    if (mime_type.length() > 0){
                        if (mime_type.length() == 5)
                            statusCode = mime_type.substring(0, 5);
                        else
                            statusCode = mime_type.substring(0, Math.min(7, mime_type.length()));
                    }

                    if (statusCode.toLowerCase().contains("ERROR".toLowerCase())) {
                        DialogHelper.showStatusDialog(pdfOptionListener, fileHelper, themeColor, context, mime_type, "ERROR");
                    } else if (statusCode.toLowerCase().contains("ALERT".toLowerCase())) {
                        DialogHelper.showStatusDialog(pdfOptionListener, fileHelper, themeColor, context, separatedString[separatedString.length - 1].replace(":", ""), "ALERT");
                    } else {
                        try {
                            // Two streams over the same body: inputStream2 feeds the private copy,
                            // and inputStream stays unread for the public Downloads copy on
                            // Android 10 and later.
                            InputStream inputStream = new ByteArrayInputStream(bytes.getBody());
                            InputStream inputStream2 = new ByteArrayInputStream(bytes.getBody());

                            // The helper's download directory is also where showReceiptDialog
                            // later looks for the file, so both must use the same directory.
                            File file = fileHelper.getOrCreateDownloadDir(context);
                            int i = 0;
                            receiptFileName = "SuccessReceipt.pdf";
                            File outputFile = new File(file, receiptFileName);
                            // Picks the first free name so older receipts are kept. If
                            // SuccessReceipt.pdf and SuccessReceipt(1).pdf exist, the loop ends at
                            // SuccessReceipt(2).pdf.
                            while (outputFile.exists()) {
                                i++;
                                receiptFileName = "SuccessReceipt(" + i + ").pdf";
                                outputFile = new File(file, receiptFileName);
                            }

                            // Copies the body in 1024-byte chunks; the finally block closes the
                            // file even if a write fails.
                            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
                            byte[] buffer = new byte[1024];

                            int bytesRead;
                            try {
                                while ((bytesRead = inputStream2.read(buffer)) != -1)
                                    outputStream.write(buffer, 0, bytesRead);

                                outputStream.flush();
                            } finally {
                                outputStream.close();
                            }
                            // Closing a ByteArrayInputStream has no effect, so inputStream can
                            // still be read in the copy below.
                            inputStream.close();

                            // On Android 10 and later, also writes a copy through MediaStore into
                            // the shared Downloads collection, under the same display name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    OutputStream fileOutputStream;
                                    ContentValues contentValues = new ContentValues();

                                    Log.i("RR", "Environment.DIRECTORY_PICTURES)" + String.valueOf(Environment.DIRECTORY_PICTURES));
                                    Log.i("RR", "Environment.DIRECTORY_DOWNLOADS)" + String.valueOf(Environment.DIRECTORY_DOWNLOADS));
                                    Log.i("RR", "Environment.DIRECTORY_DOCUMENTS)" + String.valueOf(Environment.DIRECTORY_DOCUMENTS));
                                    Log.i("RR", "Environment.DIRECTORY_DOWNLOADS)" + String.valueOf(Environment.DIRECTORY_DOWNLOADS));
                                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, receiptFileName);
                                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                                    // insert returns the new entry's URI, and openOutputStream
                                    // writes the PDF bytes into it.
                                    Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                                    fileOutputStream = context.getContentResolver().openOutputStream(uri);

                                    byte[] bufferr = new byte[1024];
                                    int length;

                                    try {
                                        while ((length = inputStream.read(bufferr)) != -1) {
                                            fileOutputStream.write(bufferr, 0, length);
                                        }

                                        fileOutputStream.flush();
                                    } finally {
                                        fileOutputStream.close();
                                    }
                                    inputStream.close();
                                } catch (IOException e) {
                                    Toast.makeText(context, "Fail to create file", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // The success dialog's OK button leads to showReceiptDialog through
                            // pdfOptionListener.
                            showAlertDialog(pdfOptionListener, fileHelper, themeColor, context, getString(R.string.statement_download_success));

                        } catch (IOException ignored) {
                            Toast.makeText(context, "Fail to create file", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception ignored) {
                    DialogHelper.dismissBackgroundDialog();
                }

            }
        }
    };

    /**
     * Builds a non-cancelable dialog whose PDF button opens the last saved receipt and whose close
     * button dismisses it.
     */
    @SuppressLint("InflateParams")
    private void showReceiptDialog() {
        View dialogView = View.inflate(context, R.layout.dialog_standard_update, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(false);

        TextView alertText = dialogView.findViewById(R.id.alert_text);

        alertText.setText(getString(R.string.receipt));
        Button pdfButton = dialogView.findViewById(R.id.btn_pdf);
        Button closeButton = dialogView.findViewById(R.id.close_button);

        fileHelper.setButtonColor(pdfButton, themeColor);

        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons act only while this dialog is showing, which also stops a second
                // tap from launching the viewer again.
                if (accountDetailsDialog != null && accountDetailsDialog.isShowing() ) {
                    accountDetailsDialog.dismiss();
                    accountDetailsDialog.cancel();

                    File dir = fileHelper.getOrCreateDownloadDir(context);
                    // Relies on receiptFileName having been set by receiptCallback during the same
                    // download.
                    File file = new File(dir, receiptFileName);

                    // The authority is the package name plus ".provider", so a FileProvider with
                    // that authority must be declared for this URI to resolve.
                    Uri filePath = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setData(filePath);

                    // Lets the receiving viewer read the content URI without storage permission of
                    // its own.
                    pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(pdfIntent);

                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountDetailsDialog != null && accountDetailsDialog.isShowing() ) {
                    accountDetailsDialog.dismiss();
                    accountDetailsDialog.cancel();
                }
            }
        });


        // Dismisses an already showing receipt dialog so that only one is open and the field holds
        // the newest.
        if (accountDetailsDialog != null && accountDetailsDialog.isShowing() ) {
            accountDetailsDialog.dismiss();
            accountDetailsDialog.cancel();
        }

        // Skips showing the dialog when the hosting Activity is finishing, since a dialog cannot
        // be shown in a window that is going away.
        if (!((Activity) context).isFinishing()) {
            accountDetailsDialog = builder.create();
            accountDetailsDialog.show();
        }
    }

    /**
     * Takes a screenshot of the activity's root view, writes it to a Download folder and opens a
     * share chooser for it.
     */
    private void shareAccountDetails() {
        View content = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        View view = content.getRootView();
        // The drawing cache is turned on only long enough to copy it into a new bitmap, so the
        // bitmap stays valid after the cache is turned off.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        String dirStr;
        // From Android 10 the image goes to the app's own external files Download folder; earlier
        // versions use Download on shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dirStr = context.getExternalFilesDir(null) + "/Download";
            File dir = new File(dirStr);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            dirStr = Environment.getExternalStorageDirectory() + "/Download";
            File dir = new File(dirStr);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // The fixed name means each share overwrites the previous screenshot.
        File imageFile = new File(dirStr, "accoundetails.jpg");
        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The file is shared through the same FileProvider authority as the receipt, with a read
        // grant for the receiving app.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");

        try {
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "Account Details");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, "Share Account Details");
            startActivity(chooser);
        } catch (ActivityNotFoundException ignored) {

        }
    }



    /**
     * Shows the success message in a non-cancelable dialog that can only be left by its OK button.
     * OK dismisses the dialog and then sends "PDF" to the given listener, which opens the receipt
     * dialog.
     */
    public void showAlertDialog(ErrorCallback pdfOptionListener, SecurityUtils HelperFile, String from_color, Context context, String message) {
        View dialogView = View.inflate(context, R.layout.dialog_alert_success, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);

        TextView alertText = dialogView.findViewById(R.id.alert_message);
        alertText.setText(message);

        ImageView imageView = dialogView.findViewById(R.id.image);
        imageView.setBackgroundResource(R.drawable.success);

        Button button = dialogView.findViewById(R.id.ok_button);
        HelperFile.setButtonColor(button, from_color);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs only while this dialog is showing, so a repeated tap cannot
                // open the receipt dialog twice.
                if (receiptDialog != null && receiptDialog.isShowing()) {
                    receiptDialog.dismiss();
                    receiptDialog.cancel();
                    pdfOptionListener.onError("PDF");
                }
            }
        });


        // Dismisses a dialog still on screen before replacing the field, so no earlier success
        // dialog is left open.
        if (receiptDialog != null && receiptDialog.isShowing()) {
            receiptDialog.dismiss();
            receiptDialog.cancel();
        }

        receiptDialog = builder.create();
        receiptDialog.show();

    }

    /**
     * Sends the selected deposit's fields to the download service; receiptCallback handles the PDF
     * reply.
     */
    private void downloadStatement() {

        int status = connectivityHelper.getConnectionStatus(context);

        // Only status 0 from the connectivity helper starts the request; any other value shows the
        // network-error dialog.
        if (status == 0) {
            DialogHelper.showLoadingDialog(context);
            Log.i("RR", "TESTTTTTTT");
            RequestParams requestParams = new RequestParams();
            requestParams.setUserCif(customerCif);
            requestParams.setRateOfInterest(rateOfInterest);
            requestParams.setTenure(tenure);
            requestParams.setMaturityAmount(maturityAmount);
            requestParams.setMaturityDate(maturityDate);
            requestParams.setOpenAccount(openAccount);
            // memberCode and branchCode are both decrypted from the stored bank-id preference in
            // onCreateView.
            requestParams.setMemberCode(memberCode);
            requestParams.setOpenDate(openDate);
            requestParams.setBranchCode(branchCode );
            requestParams.setTermDeposit(termDeposit);
            requestParams.setDepositAmount(depositAmount);
            requestParams.setPayoutOption(payoutOption);
            requestParams.setFromAccount(fromAccount);
            requestParams.setAccountType(accountType);

            new DownloadTask(context, receiptCallback, "https://mobile.example/OnlineBanking/downloadFDRDStatement_MOB", "downloadFDRDStatement_MOB", requestParams).execute();

        } else {
            DialogHelper.showStatusDialog(pdfOptionListener, fileHelper, themeColor, context, getString(R.string.error_network), "INTERNET");
        }
    }

    /**
     * Checks the start date first and then the end date, stopping at the first empty one so that
     * only one toast shows, and loads the history only when both are filled.
     */
    private void submitForm() {

        if (!validateStartDate()) {
            return;

        }else if(!validateEndDate()) {
            return;

        }else {
            fetchAccountHistory();
        }
    }

    /**
     * Inflates the layout and creates the helpers, and registers the connectivity receiver that
     * onDestroy removes. It also decrypts the stored customer values into fields and wires every
     * click to onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedState) {

        View view = inflater.inflate(R.layout.deposit_account_view_details, group, false);
        fileHelper = new SecurityUtils();
        connectivityHelper = new NetworkChecker();

        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);

        // Listens for connectivity changes, so the history is reloaded whenever a connected
        // network is reported.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, intentFilter);

        RelativeLayout relativeLayout = view.findViewById(R.id.parent_layout);
        TextView title = view.findViewById(R.id.header_title);
        RelativeLayout headerDrawerIcon = view.findViewById(R.id.header_drawer_icon);

        title.setText(getString(R.string.title_deposit_statement));

        RelativeLayout headerBackArrow = view.findViewById(R.id.header_back_arrow);
        RelativeLayout headerLogout = view.findViewById(R.id.header_logout);
        headerLogout.setVisibility(View.GONE);

        Button confirmButton = view.findViewById(R.id.confirm_button);

        ImageView calendarIcon1 = view.findViewById(R.id.from_calendar);
        ImageView calendarIcon2 = view.findViewById(R.id.to_calendar);
        startDateView = view.findViewById(R.id.start_date);
        endDateView = view.findViewById(R.id.end_date);
        recyclerView = view.findViewById(R.id.recycler_view);
        shareButton = view.findViewById(R.id.share_button);
        emptyView = view.findViewById(R.id.empty_view);
        TextView accnoTextView = view.findViewById(R.id.account_no_textview);
        TextView accno = view.findViewById(R.id.account_no);
        TextView accName = view.findViewById(R.id.account_name);
        TextView fName = view.findViewById(R.id.fathers_name);
        TextView accTypeTextView = view.findViewById(R.id.account_type_textview);
        TextView availBalTextView = view.findViewById(R.id.avail_bal_textview);
        TextView lienMarkedTextView = view.findViewById(R.id.lien_marked_textview);
        TextView unclearedBalTextView = view.findViewById(R.id.uncleared_bal_textview);
        TextView drawingBalTextView = view.findViewById(R.id.drawing_bal_textview);
        TextView acc_current_rate_tv = view.findViewById(R.id.acc_current_rate);
        TextView acc_emi_due_tv = view.findViewById(R.id.acc_emi_due_date);

        LinearLayout accnoLayout = view.findViewById(R.id.accno_layout);
        RelativeLayout accNameLayout = view.findViewById(R.id.accname_layout);


        RelativeLayout fdrdNoLayout = view.findViewById(R.id.fdrd_no_layout);
        TextView fdrdNoTv = view.findViewById(R.id.fdrd_no);

        shareButton.setOnClickListener(this);


        fileHelper.setStatusBarColor2(context, themeColor);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse, so
        // themeColor must be a valid color string.
        relativeLayout.setBackgroundColor(Color.parseColor(themeColor));
        fileHelper.setButtonColor(confirmButton, themeColor);

        CryptoUtils cryptoUtils = new CryptoUtils();

        // Decrypt the stored customer values
        try {

            String imeiNumber = AppPreferences.getMobileImei(context);
            String encryptionKey = AppPreferences.getAndroidId(context);
            String token = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(encryptionKey, token);
            cryptoUtils.decryptPayload(imeiNumber, encryptionKey);


            // Decrypts the CIF used by both server requests.
            String string_data1 = AppPreferences.getCifNumber(context);
            String encryptionKey1 = AppPreferences.getAndroidId(context);
            String token1 = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(encryptionKey1, token1);
            customerCif = cryptoUtils.decryptPayload(string_data1, encryptionKey1);

            String string_data12 = AppPreferences.getBankId(context);
            String encryptionKey12 = AppPreferences.getAndroidId(context);
            String token12 = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(encryptionKey12, token12);
            branchCode = cryptoUtils.decryptPayload(string_data12, encryptionKey12);

            // Uses the same stored bank-id value as branchCode above.
            String memberCodee = AppPreferences.getBankId(context);
            String encryptionKey12123 = AppPreferences.getAndroidId(context);
            String token1212 = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
            CryptoUtils.identity(encryptionKey12123, token1212);
            memberCode = cryptoUtils.decryptPayload(memberCodee, encryptionKey12123);
        } catch (Exception e) {
        }

        // All these views share onClick, which dispatches on the view id.
        headerDrawerIcon.setOnClickListener(this);
        headerBackArrow.setOnClickListener(this);
        calendarIcon1.setOnClickListener(this);
        calendarIcon2.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        return view;
    }

    /**
     * Unregisters the receiver through getActivity(), which must be the same Activity whose context
     * registered it in onCreateView.
     */
    @Override
    public void onDestroy() {
        // Dismisses any dialog from DialogHelper before the fragment goes away.
        DialogHelper.dismissCurrentDialog();
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * The drawer icon pops this fragment off the back stack, the back arrow finishes the whole
     * activity, and the other ids open a date picker, submit the form or share a screenshot.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.header_drawer_icon) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == R.id.header_back_arrow) {
            getActivity().finish();
        } else if (id == R.id.from_calendar) {
            showDatePicker("start");
        } else if (id == R.id.to_calendar) {
            // Any tag other than "start" fills the end date, so "to" selects the end field.
            showDatePicker("to");
        } else if (id == R.id.confirm_button) {
            submitForm();

        } else if (id == R.id.share_button) {
            shareAccountDetails();
        }
    }


}
