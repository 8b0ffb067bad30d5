/*
 * Runs a statement screen where the user picks an account, a period ("Current Period" or "Specific
 * Period") and an output mode ("View" or "PDF"), then asks a server to show, email or download a
 * statement. Spinner listeners update shared fields and call updateVisibility, which fills the
 * date fields and shows either the view button or the bottom tab of email and download buttons.
 * Clicks go through onClick to requestStatement, which checks the account and dates before
 * fetchStatement disables the pressed button and starts a ServiceRequestTask or DownloadTask.
 * Their callbacks re-enable the buttons, close the loading dialog, and then show a status dialog,
 * open AccountStatementFragment2 with the result, or write the PDF to storage. onAttach must run
 * before anything else, because every step reads the context it stores.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DateUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.springframework.http.ResponseEntity;

public class StatementFragment extends Fragment implements View.OnClickListener {
    private Context context;

    /**
     * Decrypted in onCreateView; after a successful download it picks which of two success
     * messages is shown.
     */
    String bankCode;
    /**
     * Decrypted from the stored CIF preference in onCreateView and sent with every statement
     * request; it stays null if decryption throws.
     */
    private String customerId;
    /**
     * Set together with accountName and accountNo by the account spinner listener each time an
     * account is selected.
     */
    private String accountTypeCode;
    private String accountName;
    private String accountNo;
    /**
     * Dates as dd/MM/yyyy strings, or empty for the current period; these are the values copied
     * into the request parameters.
     */
    private String fromdateinput;
    private String todateinput;
    /**
     * buttoncolour comes from the dark header preference and headercolour from the light one;
     * headercolour is passed to Color.parseColor, so it must be a colour string that method
     * accepts.
     */
    private String buttoncolour;
    private String headercolour;
    /**
     * Starts as "View" to match the first entry of the output mode spinner.
     */
    private String mode = "View";
    /**
     * Stays null until the period spinner reports its first selection; updateVisibility compares
     * it inside a try block.
     */
    private String period;
    /**
     * The date that fills both date fields when "Specific Period" is chosen.
     */
    private String defaultdate;
    /**
     * pdfname holds the name of the file the last download actually wrote, and the open-PDF dialog
     * reads it; matAmount and matDate are passed on to AccountStatementFragment2.
     */
    private String pdfname, accountProduct, matAmount, matDate;

    DatePickerDialog datePickerDialog;
    ImageView toDateImage, fromDateImage;
    private TextView fromDate, toDate;

    RelativeLayout dateRangeLayout;
    TextView periodLabel;
    private Button viewStatement, emailStatement, downloadStatement;
    private SpinnerAdapter adapter;
    private LinearLayout bottomTab;
    RadioButton radioOptionOne, radioOptionTwo, radioOptionThree;
    private RelativeLayout periodDuration;
    private Spinner periodspinner, outputmodespinner, accountspinner;
    RadioGroup radioGroup;
    private NetworkChecker internetCheck;
    private SecurityUtils fileMethod;
    private SharedPreferences sp;
    /**
     * One slot for the latest dialog this class builds itself; before the slot is replaced, the
     * dialog already in it is closed.
     */
    private androidx.appcompat.app.AlertDialog alert1;

    /**
     * Receives the key of a closed status dialog. Each key first resets both date fields and all
     * three spinners to their first entries, and only "PDF" and "LOGOUT" then do more.
     */
    private final ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onError(String key) {
            fromDate.setText("");
            toDate.setText("");
            accountspinner.setSelection(0);
            periodspinner.setSelection(0);
            outputmodespinner.setSelection(0);
            if (key.equalsIgnoreCase("PDF")) {
                showAlertDilaog();
            } else if (key.equalsIgnoreCase("LOGOUT")) {
                // Pops this fragment before leaving, and NEW_TASK with CLEAR_TASK starts the new
                // activity in a fresh task with the old activities removed.
                requireActivity().getSupportFragmentManager().popBackStack();
                Intent o = new Intent(context, LA.class);
                o.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                o.putExtra("session", "autologout");
                o.putExtra("status", "fromothers");
                StatementFragment.this.startActivity(o);
                requireActivity().finish();
            }
        }
    };
    /**
     * Handles the results of view and email requests sent by sendRequest.
     */
    private final ResponseCallback2 responseCallback = new ResponseCallback2() {

        @Override
        public void onError(String result) {
            // fetchStatement disabled one of these buttons before sending, so all three are
            // enabled again here, whichever request ran.
            downloadStatement.setEnabled(true);
            emailStatement.setEnabled(true);
            viewStatement.setEnabled(true);
            DialogHelper.dismissBackgroundDialog();
            DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, result, "ERROR");

        }

        @Override
        public void onSuccess(String result, String response) {
            downloadStatement.setEnabled(true);
            emailStatement.setEnabled(true);
            viewStatement.setEnabled(true);
            // Splits at the first space only, so the last element is the message after the status
            // word. For example, "ALERT: Email sent" gives "Email sent" once ":" is removed, and a
            // result without a space stays whole.
            String[] split1 = result.split(" ", 2);
            // The first characters carry the ERROR/ALERT status prefix.
            String result1;
            if (result.length() > 0) {
                // Takes up to the first seven characters. For "ERROR: no data" the prefix is
                // "ERROR: ", which matches the error branch, while a shorter result is used in
                // full.
                if (result.length() == 5) {
                    result1 = result.substring(0, 5);
                } else {
                    result1 = result.substring(0, Math.min(7, result.length()));
                }
            } else {
                result1 = result;
            }
            if (result1.toLowerCase().contains("ERROR".toLowerCase())) {

                DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, result, "ERROR");

            } else if (result1.toLowerCase().contains("ALERT".toLowerCase())) {

                // These two texts are matched case-sensitively and send the "LOGOUT" key, so the
                // callback leaves this screen for the login flow.
                if (result.contains("BAD REQUEST") || result.contains("SESSION TIMEOUT")) {

                    DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, split1[split1.length - 1].replace(":", ""), "LOGOUT");
                } else if (result.toLowerCase().contains("Email sent".toLowerCase())) {
                    DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, split1[split1.length - 1].replace(":", ""), "SUCCESS");
                } else {
                    DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, split1[split1.length - 1].replace(":", ""), "ALERT");
                }
            } else {
                // A result with no ERROR or ALERT prefix is taken as statement data and handed on
                // whole. Adding the transaction to the back stack lets the back button return to
                // this screen.
                String jsonResponse = String.valueOf(result);
                Fragment accountFragment = new AccountStatementFragment2();
                androidx.fragment.app.FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.contFrame, accountFragment);
                ft.addToBackStack(null);
                Bundle args = new Bundle();
                args.putString("accountno",accountNo);
                args.putString("json_response",jsonResponse);
                args.putString("ListKey","fulltransaction");
                args.putString("matDate",matDate);
                args.putString("matAmount",matAmount);
                args.putString("frompage","viewstatement");
                accountFragment.setArguments(args);
                ft.commit();
            }
            // Dismissed after every branch, so the loading dialog shown by sendRequest closes
            // whichever path ran.
            DialogHelper.dismissBackgroundDialog();
        }
    };
    /**
     * Handles the PDF download: it classifies a text response the same way the view callback does,
     * and otherwise writes the binary body to a file.
     */
    private final DownloadCallback downloadListener = new DownloadCallback() {

        @Override
        public void onError(String alertResponse) {
            DialogHelper.dismissBackgroundDialog();
            downloadStatement.setEnabled(true);
            DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, alertResponse, "ERROR");
        }

        @Override
        public void onSuccess(String response, String contentType, ResponseEntity<byte[]> binaryResponse) {
            if (response != null) {
                try {
                    downloadStatement.setEnabled(true);
                    DialogHelper.dismissBackgroundDialog();
                    String[] parts;
                    String prefix;
                    // Same prefix rule as the view callback. For example, "ALERT: No records"
                    // shows "No records" in an alert dialog.
                    parts = response.split(" ", 2);
                    if (response.length() > 0) {
                        if (response.length() == 5) {
                            prefix = response.substring(0, 5);
                        } else {
                            prefix = response.substring(0, Math.min(7, response.length()));
                        }
                    } else {
                        prefix = response;
                    }
                    if (prefix.toLowerCase().contains("ERROR".toLowerCase())) {
                        DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, response, "ERROR");

                    } else if (prefix.toLowerCase().contains("ALERT".toLowerCase())) {
                        DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                    } else {
                        try {
                            File fc;
                            // Two streams over the same body, because each is read to the end: one
                            // for the app download folder and one for the shared Downloads copy.
                            InputStream apkStream = new ByteArrayInputStream(binaryResponse.getBody());
                            InputStream inputStream = new ByteArrayInputStream(binaryResponse.getBody());
                            File f = fileMethod.getOrCreateDownloadDir(context);
                            // Picks the first free name. If "123_mob.pdf" exists, it tries
                            // "123(1)_mob.pdf", then "123(2)_mob.pdf", and so on.
                            pdfname = accountNo + "_mob.pdf";
                            fc = new File(f, pdfname);
                            int iNo = 0;
                            while (fc.exists()) {
                                iNo++;
                                pdfname = accountNo + "(" + iNo + ")_mob.pdf";
                                fc = new File(f, pdfname);
                            }
                            // Copies in 1024-byte chunks, and the finally block closes the
                            // buffered stream, which also closes the file stream under it.
                            FileOutputStream fos = new FileOutputStream(fc);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            try {
                                int read = 0;
                                byte[] buffer = new byte[1024];
                                while ((read = inputStream.read(buffer)) != -1) {
                                    bos.write(buffer, 0, read);
                                }
                                bos.flush();
                            } finally {
                                bos.close();
                            }
                            inputStream.close();

                            // On Android 10 and later a copy also goes to the shared Downloads collection.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Downloads.DISPLAY_NAME, pdfname);
                                    values.put(MediaStore.Downloads.MIME_TYPE, "application/pdf");
                                    values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                                    // Inserting creates a new Downloads entry with this name and
                                    // PDF type, and the returned Uri is then opened for writing.
                                    Uri dataUri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

                                    OutputStream os = context.getContentResolver().openOutputStream(dataUri);

                                    try {
                                        byte[] apkBuffer = new byte[1024];
                                        int apkLength;
                                        while ((apkLength = apkStream.read(apkBuffer)) != -1) {
                                            os.write(apkBuffer, 0, apkLength);
                                        }
                                        os.flush();
                                    } finally {
                                        os.close();
                                    }
                                    apkStream.close();

                                } catch (IOException e) {
                                    // A failure here only shows a toast; the private file is
                                    // already written, so the success dialog below still appears.
                                    Toast.makeText(context, "Fail to create file", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Both branches use the "PDF" key, so when the status dialog closes,
                            // errorCallback calls showAlertDilaog to offer opening the file.
                            if ("ADCB".equalsIgnoreCase(bankCode) || "APGB".equalsIgnoreCase(bankCode)) {
                                DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, getString(R.string.labal_statementdownload), "PDF");
                            } else {
                                DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, getString(R.string.labal_downloadsucess), "PDF");
                            }

                        } catch (Exception e) {
                            // Any failure while writing the private file skips the success dialog
                            // and shows only this toast.
                            Log.i("RR", "EXCEPTIOPM**" + e);
                            Toast.makeText(context, "Fail to create file", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception ex) {
                    DialogHelper.dismissBackgroundDialog();
                }
            }
        }
    };

    /**
     * Returns true only when both the read and the write storage permissions are granted.
     */
    private boolean checkSelfPermission() {
        int READ_EXTERNAL_STORAGE = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_EXTERNAL_STORAGE = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED || WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Request code 200 is the value onRequestPermissionsResult matches on. The order of the array fixes grantResults[0] as
     * read and grantResults[1] as write.
     */
    private void requestPermission() {
        int PERMISSION_REQUEST_CODE = 200;
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Acts only when the dialog result comes back with request code 200 and both storage
     * permissions were refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 200:
                if (grantResults.length > 0) {
                    boolean READ_EXTERNAL = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WRITE_EXTERNAL = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (!READ_EXTERNAL && !WRITE_EXTERNAL) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // If a rationale should be shown, OK asks for both permissions again.
                            // Otherwise the user is sent to the app settings, since the system
                            // will not show the request again.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                showMessageOKCancel(getString(R.string.allpermission), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                                    }
                                });
                            } else {
                                androidx.appcompat.app.AlertDialog.Builder dlgAlert = new androidx.appcompat.app.AlertDialog.Builder(context);
                                dlgAlert.setTitle(R.string.setting_permission);
                                dlgAlert.setMessage(R.string.nevershowagain);
                                dlgAlert.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        if (alert1 != null) {
                                            if (alert1.isShowing()) {
                                                alert1.dismiss();
                                                alert1.cancel();
                                            }
                                        }
                                        // Opens the system details page for this package, with
                                        // request code 7.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 7);

                                    }
                                });

                                alert1 = dlgAlert.create();
                                alert1.show();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Asks whether to open the PDF just saved; errorCallback calls it after a successful download.
     */
    @SuppressLint("InflateParams")
    private void showAlertDilaog() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.alert, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(false);

        TextView alertmessgae = (TextView) dialogView.findViewById(R.id.statusMessage);

        alertmessgae.setText(getString(R.string.success_pdfmessage));
        Button yes = (Button) dialogView.findViewById(R.id.yes);
        Button no = (Button) dialogView.findViewById(R.id.no);
        fileMethod.setButtonColor(yes,buttoncolour);

        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (alert1 != null) {
                    if (alert1.isShowing()) {
                        alert1.dismiss();
                        alert1.cancel();
                        // Rebuilds the file path from getDownloadDir and pdfname. FileProvider
                        // needs the authority "<package>.provider" to cover that path, or
                        // getUriForFile throws.
                        File fDir = fileMethod.getDownloadDir(context);
                        File f=new File(fDir,pdfname);
                        Uri photoURI = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".provider",
                                f);
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        target.setData(photoURI);
                        // Gives the viewer app temporary read access to the content Uri.
                        target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(target);
                    }
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (alert1 != null) {
                    if (alert1.isShowing()) {
                        alert1.dismiss();
                        alert1.cancel();
                    }
                }

            }
        });
        if (alert1 != null) {
            if (alert1.isShowing()) {
                alert1.dismiss();
                alert1.cancel();
            }
        }
        // context is cast to Activity here, so this needs the host passed to onAttach to be an Activity.
        // Nothing is shown while that activity is finishing.
        if (!((Activity) context).isFinishing()) {
            alert1 = builder.create();
            alert1.show();
        }
    }

    /**
     * Shows a message with OK running the given listener, while Cancel only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener onClickListener) {

        androidx.appcompat.app.AlertDialog.Builder onalertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
        onalertDialog.setMessage(message);
        onalertDialog.setPositiveButton("OK", onClickListener);
        onalertDialog.setNegativeButton("Cancel", null);
        onalertDialog.create().show();
    }

    /**
     * A connection status of 0 is treated as online; any other value shows the internet error
     * dialog.
     */
    private void downloadStatement() {
        if (internetCheck.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);
            // Carries the same account, customer, product and date values as sendRequest, but sets
            // no statement status.
            RequestParams requestParams = new RequestParams();
            requestParams.setToDate(todateinput);
            requestParams.setFromDate(fromdateinput);
            requestParams.setAccountType(accountTypeCode);
            requestParams.setAccountNumber(accountNo);
            requestParams.setCustomerId(customerId);
            requestParams.setProductCode(accountProduct);

            // The result arrives in downloadListener, which closes the loading dialog and
            // re-enables the download button.
            new DownloadTask(context, downloadListener, "https://statements.example/online/downloadStatement_MOB", "downloadStatement_MOB", requestParams).execute();
        } else {
            DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, getString(R.string.error_internetconnection), "INTERNET");
        }

    }

    /**
     * key is one of "getStatement_MOB", "emailStatement_MOB" or "downloadStatement_MOB", passed on
     * unchanged to fetchStatement.
     */
    private void requestStatement(String key) {
        if (internetCheck.getConnectionStatus(context) == 0) {
            if (!InputValidator.isValidAccount(accountNo, context)) {

                return;
            } else {
                // Reads the text on screen rather than the fields, so the dates shown are the
                // dates sent.
                fromdateinput = fromDate.getText().toString().trim();
                todateinput = toDate.getText().toString().trim();
                // Both dates empty means the current period, and the request goes out with empty
                // dates. Only one date filled shows a toast, and both filled goes to checkdate.
                if (fromdateinput.isEmpty() && fromdateinput.equalsIgnoreCase("")) {
                    if (todateinput.isEmpty() && todateinput.equalsIgnoreCase("")) {
                        fetchStatement(key);

                    } else {
                        Toast.makeText(context, "" + getString(R.string.label_fromdate), Toast.LENGTH_SHORT).show();
                    }

                } else if (todateinput.isEmpty() && todateinput.equalsIgnoreCase("")) {
                    Toast.makeText(context, "" + getString(R.string.datecannotempty), Toast.LENGTH_SHORT).show();

                } else {
                    checkdate(key);
                }
            }
        } else {
            DialogHelper.showStatusDialog(errorCallback, fileMethod, headercolour, context, getString(R.string.error_internetconnection), "INTERNET");
        }
    }

    /**
     * Parses both dates as dd/MM/yyyy. A from date later than the to date is refused first. After
     * that, only the value "12" from classifyDateDifference lets the request go; any other value
     * shows the range toast.
     */
    private void checkdate(String statementtype) {
        String Fromdatestr = fromDate.getText().toString().trim();
        String todatestr = toDate.getText().toString().trim();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String diff = DateUtils.classifyDateDifference(todatestr, Fromdatestr);

        try {
            Date d1 = sdf.parse(Fromdatestr);
            Date d2 = sdf.parse(todatestr);

            if (d1.compareTo(d2) > 0) {
                Toast.makeText(context, "DateFrom should be less than DateTo", Toast.LENGTH_SHORT).show();
            } else if (!diff.equalsIgnoreCase("12")) {
                Toast.makeText(context, "Range should not exceed more than 12 month", Toast.LENGTH_SHORT).show();
            } else {
                fetchStatement(statementtype);
            }

        } catch (ParseException e) {

        }
    }

    /**
     * Shows the bottom tab, then reveals the download and email buttons whose service names appear
     * in the stored encrypted service list.
     */
    private void loadUserServices() {
        bottomTab.setVisibility(View.VISIBLE);
        String jsonArray = sp.getString("alluserservice", "");
        try {
            CryptoUtils encDecHelper = new CryptoUtils();
            String deviceId = AppPreferences.getAndroidId(context);
            // Every decryption in this class first calls identity with the device id and a key
            // built from the signature hash.
            CryptoUtils.identity(deviceId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String services = encDecHelper.decryptPayload(jsonArray, deviceId);
            JSONArray jsonarray = new JSONArray(services);
            for (int i = 0; i < jsonarray.length(); i++) {

                // Buttons are only made visible here and never hidden, and if decryption or
                // parsing fails, they keep their current visibility.
                if (jsonarray.get(i).toString().equalsIgnoreCase("MOB_NF_AccountStatementDownload")) {
                    downloadStatement.setVisibility(View.VISIBLE);
                } else if (jsonarray.get(i).toString().equalsIgnoreCase("MOB_NF_AccountStatementEmail")) {
                    emailStatement.setVisibility(View.VISIBLE);
                }


            }
        } catch (Exception ex) {

        }
    }

    /**
     * "getStatement_MOB" and "emailStatement_MOB" go through sendRequest; any other key disables
     * the download button and starts the PDF download.
     */
    private void fetchStatement(String key) {
        if (key.equalsIgnoreCase("getStatement_MOB")) {
            viewStatement.setEnabled(false);
            sendRequest("https://statements.example/online/getStatement_MOB", key);
        } else if (key.equalsIgnoreCase("emailStatement_MOB")) {
            emailStatement.setEnabled(false);
            sendRequest("https://statements.example/online/emailStatement_MOB", key);
        } else {
            downloadStatement.setEnabled(false);
            downloadStatement();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context is kept before super.onAttach runs. Every later step in this class reads this
        // field rather than asking the fragment for one.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.statement_start, container, false);
        CryptoUtils encDecHelper;

        // If this block throws JsonSyntaxException, the view is returned with no listeners or
        // helpers set up.
        try {
            internetCheck = new NetworkChecker();
            fileMethod=new SecurityUtils();
            buttoncolour = AppPreferences.getHeaderDark(context);
            headercolour = AppPreferences.getHeaderLight(context);

            sp = PreferenceManager.getDefaultSharedPreferences(context);
            encDecHelper = new CryptoUtils();
        } catch (com.google.gson.JsonSyntaxException ex) {
            return v;
        }

        // Decrypts the bank id and the CIF number with the same device id and key; on failure
        // bankCode and customerId stay null.
        try {
            String acc = AppPreferences.getBankId(context);
            String deviceId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(deviceId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = encDecHelper.decryptPayload(acc, deviceId);
            String  cifnumber = AppPreferences.getCifNumber(context);
            String deviceId1 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(deviceId1, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerId = encDecHelper.decryptPayload(cifnumber, deviceId1);
        } catch (Exception ex) {

        }

        Gson gson;
        String acco;
        try {
            // Asks for storage permissions each time the view is created, before the user presses
            // download.
            requestPermission();
            fromDateImage = (ImageView) v.findViewById(R.id.dateFrom);
            toDateImage = (ImageView) v.findViewById(R.id.dateto);
            fromDate = (TextView) v.findViewById(R.id.label_datefrom);
            toDate = (TextView) v.findViewById(R.id.label_dateto);
            viewStatement = (Button) v.findViewById(R.id.viewstatement);
            RelativeLayout homes = (RelativeLayout) v.findViewById(R.id.home);
            TextView headtext = (TextView) v.findViewById(R.id.header);
            accountspinner= (Spinner)v.findViewById(R.id.accountnumberspinner);
            bottomTab = (LinearLayout) v.findViewById(R.id.buttom_tab_layout);
            periodDuration = (RelativeLayout) v.findViewById(R.id.periodduration);
            periodspinner = (Spinner) v.findViewById(R.id.period);
            outputmodespinner = (Spinner) v.findViewById(R.id.outputmode);
            downloadStatement = (Button) v.findViewById(R.id.downloadStatement);
            emailStatement = (Button) v.findViewById(R.id.emailStatement);
            RelativeLayout logout = (RelativeLayout) v.findViewById(R.id.logout);

            radioOptionOne= (RadioButton)v.findViewById(R.id.radiooptionone);
            radioOptionTwo= (RadioButton)v.findViewById(R.id.radiooptiontwo);
            radioOptionThree= (RadioButton)v.findViewById(R.id.radiooptionthree);
            periodLabel=(TextView)v.findViewById(R.id.label_period);
            dateRangeLayout=(RelativeLayout)v.findViewById(R.id.daterange);
            radioGroup=(RadioGroup)v.findViewById(R.id.radiogroup);

            fileMethod.setButtonColor(downloadStatement,headercolour);
            fileMethod.setButtonColor(viewStatement,headercolour);
            fileMethod.setStatusBarColor2(context,headercolour);

            RelativeLayout footer = (RelativeLayout)v.findViewById(R.id.footer);
            footer.setBackgroundColor(Color.parseColor(headercolour));

            // "Select" comes first, so the initial period selection reaches the last branch of
            // updateVisibility and hides the date range and all buttons.
            ArrayList<String> typeval=new ArrayList<>();

            periodLabel.setVisibility(View.VISIBLE);
            dateRangeLayout.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);

            typeval.add("Select");

            viewStatement.setText(getText(R.string.search));

            homes.setOnClickListener(this);
            fromDateImage.setOnClickListener(this);
            toDateImage.setOnClickListener(this);
            viewStatement.setOnClickListener(this);
            logout.setOnClickListener(this);
            emailStatement.setOnClickListener(this);
            downloadStatement.setOnClickListener(this);
            headtext.setText(getString(R.string.label_statement));

            typeval.add("Current Period");
            typeval.add("Specific Period");
            // Each row uses the spinner_data layout, and the text goes into its label_status view.
            ArrayAdapter<String> periodadapter = new ArrayAdapter<>(context, R.layout.spinner_data, R.id.label_status, typeval);
            periodspinner.setAdapter(periodadapter);
            periodspinner.setSelection(0);
            periodspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Each period change stores the chosen label and recomputes which controls are
                    // visible.
                    period = parent.getItemAtPosition(position).toString();

                    updateVisibility();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {


                }


            });
            ArrayList<String> entry = new ArrayList<String>();
            entry.add("View");
            entry.add("PDF");
            // The labels "View" and "PDF" are the exact strings updateVisibility compares against
            // mode.
            ArrayAdapter<String>  modeOfOutputAdapter = new ArrayAdapter(context, R.layout.spinner_data, R.id.label_status, entry);
            outputmodespinner.setAdapter(modeOfOutputAdapter);
            outputmodespinner.setSelection(0);
            outputmodespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    mode = parent.getItemAtPosition(position).toString();

                    updateVisibility();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            gson = new Gson();
            acco = AppPreferences.getAllAccountListNumber(context);
        } catch (com.google.gson.JsonSyntaxException ex) {
            return v;
        }

        try {
            String deviceId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(deviceId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // The account list is stored encrypted as JSON. Gson builds an ArrayList for a List
            // type, which is what the cast below relies on, and the sort uses AccountItem's own
            // ordering.
            String name = encDecHelper.decryptPayload(acco, deviceId);
            if (name != null && !name.isEmpty()) {
                acco = name;
                List<AccountItem> items = gson.fromJson(acco, new TypeToken<List<AccountItem>>() {
                }.getType());
                Collections.sort(items);
                adapter = new AccountSpinnerAdapter(context, R.id.label_status, (ArrayList<AccountItem>) items);
                accountspinner.setAdapter((AccountSpinnerAdapter) adapter);
            } else {
                // An empty decrypted list leaves the account spinner without an adapter and only
                // shows a toast.
                Toast.makeText(context, getString(R.string.no_account_assigned), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception exception) {
        }

        try {
            accountspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Copies every detail of the selected account into the fields that the request
                    // builders and the result screen read.
                    AccountItem  accountItem = (AccountItem) adapter.getItem(position);

                    accountNo = accountItem.getAccountNumber();
                    accountName = accountItem.getAccountName();
                    accountProduct=accountItem.getProductCode();
                    matAmount=accountItem.getMaturityAmount();
                    matDate=accountItem.getMaturityDate();
                    accountTypeCode=accountItem.getAccountTypeCode();
                    Log.i("RR", "accountTypeCode**" + accountTypeCode);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Computed once per view creation and reused each time "Specific Period" is picked.
            defaultdate = DateUtils.formatDateForKey("others");
        } catch (com.google.gson.JsonSyntaxException ex) {
        }
        return v;
    }

    /**
     * Chooses the controls from the period and mode pair. "View" shows the search button and hides
     * the bottom tab, while "PDF" hides the button and shows the tab through loadUserServices.
     * "Specific Period" shows the range with both dates set to defaultdate, and "Current Period"
     * clears both dates to empty strings.
     */
    private void updateVisibility() {
        try {
            if (period.equalsIgnoreCase("Specific Period") && mode.equalsIgnoreCase("View")) {

                periodDuration.setVisibility(View.VISIBLE);
                viewStatement.setVisibility(View.VISIBLE);
                bottomTab.setVisibility(View.GONE);
                fromDate.setText(defaultdate);
                toDate.setText(defaultdate);
                fromdateinput=defaultdate;
                todateinput=defaultdate;


            } else if (period.equalsIgnoreCase("Current Period") && mode.equalsIgnoreCase("View")) {
                periodDuration.setVisibility(View.GONE);
                fromDate.setText("");
                toDate.setText("");
                fromdateinput="";
                todateinput="";
                viewStatement.setVisibility(View.VISIBLE);
                bottomTab.setVisibility(View.GONE);
            }
            else if (period.equalsIgnoreCase("Specific Period") && mode.equalsIgnoreCase("PDF")) {

                periodDuration.setVisibility(View.VISIBLE);
                fromDate.setText(defaultdate);
                toDate.setText(defaultdate);
                fromdateinput=defaultdate;
                todateinput=defaultdate;
              loadUserServices();
              viewStatement.setVisibility(View.GONE);

            }else if (period.equalsIgnoreCase("Current Period") && mode.equalsIgnoreCase("PDF")) {
                periodDuration.setVisibility(View.GONE);
                fromDate.setText("");
                toDate.setText("");
                fromdateinput="";
                todateinput="";
                loadUserServices();
                viewStatement.setVisibility(View.GONE);

            } else {
                periodDuration.setVisibility(View.GONE);
                bottomTab.setVisibility(View.GONE);
                viewStatement.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Closes this class's own dialog and both helper dialogs so none stays open after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        if (alert1 != null) {
            if (alert1.isShowing()) {
                alert1.dismiss();
                alert1.cancel();
            }
        }
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissBackgroundDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewstatement:
                requestStatement("getStatement_MOB");
                break;
            case R.id.logout:
                // Finishes only the host activity and starts nothing else.
                requireActivity().finish();


                break;
            case R.id.dateFrom:
                showDatePicker("start");
                break;

            case R.id.dateto:
                showDatePicker("to");
                break;

            case R.id.emailStatement:
                requestStatement("emailStatement_MOB");
                break;
            case R.id.downloadStatement:
                // Download goes ahead only with both storage permissions; otherwise it asks again,
                // and the user has to tap download a second time.
                if (checkSelfPermission()) {
                    requestStatement("downloadStatement_MOB");
                } else {
                    requestPermission();
                }

                break;
            case R.id.home:
                // Returns to the previous fragment in the parent manager's back stack.
                getParentFragmentManager().popBackStack();
        }

    }

    /**
     * A status of "start" writes the picked date to the from field; any other status writes it to
     * the to field.
     */
    private void showDatePicker(final String status) {
        int mYear, mMonth, mDay;
        try {
            final Calendar c;

            c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @SuppressLint("SetTextI18n")
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String month, date;
                    // The picker's month is zero-based, so 1 is added, and one-digit values are
                    // zero-padded. Day 5 with month index 2 becomes "05/03/" plus the year,
                    // matching the dd/MM/yyyy pattern that checkdate parses.
                    monthOfYear = monthOfYear + 1;
                    if (monthOfYear < 10 && monthOfYear > 0) {
                        month = "0" + monthOfYear;
                    } else {
                        month = String.valueOf(monthOfYear);
                    }

                    if (dayOfMonth < 10 && dayOfMonth > 0) {
                        date = "0" + dayOfMonth;
                    } else {
                        date = String.valueOf(dayOfMonth);
                    }
                    if (status.equalsIgnoreCase("start")) {
                        fromdateinput = date + "/" + month + "/" + year;
                        fromDate.setText(fromdateinput);
                    } else {
                        todateinput = date + "/" + month + "/" + year;
                        toDate.setText(todateinput);
                    }
                }
            }, mYear, mMonth, mDay);
            // Dates after the current moment cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        } catch (Exception Ex) {

        }
    }

    /**
     * Builds the view or email request from the current fields with the status "fullstatement".
     * The url and request key come as a pair from fetchStatement, and the reply goes to
     * responseCallback.
     */
    private void sendRequest(String url, String request) {

        DialogHelper.showLoadingDialog(context);
        RequestParams params = new RequestParams();
        params.setCustomerId(customerId);
        params.setAccountNumber(accountNo);
        params.setFromDate(fromdateinput);
        params.setToDate(todateinput);
        params.setStatementStatus("fullstatement");
        params.setProductCode(accountProduct);
        params.setAccountType(accountTypeCode);
        new ServiceRequestTask(context, responseCallback, url, request, params).execute();
    }
}
