/*
 * Builds a QR code for one of the user's accounts and lets the user save or share it. On view
 * creation it decrypts the stored CIF value and the stored account list, fills a spinner with the
 * accounts, and on each selection encodes a small JSON object of account number and CIF into a
 * bitmap. The fields bitmap, qrData and selectedAccount are written by the spinner callback and
 * generateQRCode and then read by the save and share handlers. Saving needs the external storage
 * permission, which is requested at start and again on save; denials lead to a rationale dialog or
 * a prompt to open app settings.
 */
package com.altetix.cedge.cedge.qrcode;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;
import androidmads.library.qrgenearator.QRGSaver;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountItem;
import unnamed.DropDownItemAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;

public class QrCodeFragment extends Fragment implements View.OnClickListener {
    /**
     * Null until generateQRCode succeeds; save and share both use whatever bitmap was last
     * generated.
     */
    private Bitmap bitmap;
    private ImageView qrImage;
    private Button shareBtn;
    private Button saveBtn;
    /**
     * Set in onAttach before super, and used throughout onCreateView and the dialogs.
     */
    private Context context;
    /**
     * selectedAccount is null until the spinner reports its first selection; save compares it
     * against the select_account placeholder text.
     */
    private String cifNumber, selectedAccount;
    private SpinnerAdapter adapter;
    /**
     * Holds the go-to-settings dialog so its own button can dismiss it before leaving the screen.
     */
    private AlertDialog dialog;
    /**
     * The JSON text that generateQRCode encodes.
     */
    private String qrData;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_code, container, false);
        SecurityUtils helper = new SecurityUtils();
        // Asks at once; the answer arrives in onRequestPermissionsResult with request code 7.
        requestPermission();

        String headercolorlight = AppPreferences.getHeaderLight(context);
        String headercolordark = AppPreferences.getHeaderDark(context);

        RelativeLayout mainLyt = (RelativeLayout) view.findViewById(R.id.mainLyt);
        TextView titleBar = (TextView) view.findViewById(R.id.titleBar);
        RelativeLayout back = (RelativeLayout) view.findViewById(R.id.back);
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        qrImage = (ImageView) view.findViewById(R.id.qrImage);
        CryptoUtils cryptoUtils = new CryptoUtils();
        try {
            String cifEncyNo = AppPreferences.getCifNumber(context);
            String repl = AppPreferences.getAndroidId(context);
            // CryptoUtils.identity is called with the Android ID and a key built from the app
            // signature hash before each decryptPayload in this method.
            CryptoUtils.identity(repl, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // Any failure is swallowed and leaves cifNumber null; JSONObject.put with a null value
            // removes the key, so the QR JSON then has no cifNumber entry.
            cifNumber = cryptoUtils.decryptPayload(cifEncyNo, repl);
        } catch (Exception e) {

        }
        Gson gson = new Gson();
        String accListResponse = AppPreferences.getAllSavingListNumber1(context);
        try {
            String repl2 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(repl2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            accListResponse = cryptoUtils.decryptPayload(accListResponse, repl2);
            // A null or empty result shows the dataNotAvailable toast; a decrypt, parse or cast
            // error shows the same toast from the catch, and either way the spinner gets no
            // adapter.
            if (accListResponse != null && !accListResponse.isEmpty()) {
                Type type = new TypeToken<List<AccountItem>>() {
                }.getType();
                List<AccountItem> acclist = gson.fromJson(accListResponse, type);
                // The cast to ArrayList relies on Gson's default List implementation.
                adapter = new DropDownItemAdapter(context, R.id.sp_simple_item, (ArrayList<AccountItem>) acclist, "QRCODE");
                spinner.setAdapter(adapter);
            } else {
                Toast.makeText(context, getString(R.string.dataNotAvailable), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.dataNotAvailable), Toast.LENGTH_SHORT).show();
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                // Reads from the adapter field, which is only set when the account list was
                // decoded.
                AccountItem item = (AccountItem) adapter.getItem(position);

                try {
                    // The account number is trimmed before use, e.g. "1234 " becomes "1234",
                    // giving {"str_acc_number":"1234","cifNumber":...} as qrData.
                    selectedAccount = item.getAccountNumber().trim();
                    JSONObject jsonObjectForQr = new JSONObject();
                    jsonObjectForQr.put("str_acc_number", selectedAccount);
                    jsonObjectForQr.put("cifNumber", cifNumber);
                    qrData = String.valueOf(jsonObjectForQr);
                } catch (JSONException e) {
                }

                // The placeholder row, matched against select_account ignoring case, shows the
                // not-found image instead of a code.
                if (!selectedAccount.equalsIgnoreCase(getString(R.string.select_account))) {
                    generateQRCode();
                } else {
                    qrImage.setImageResource(R.drawable.qr_not_found1);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        titleBar.setText(getString(R.string.myqrcode));

        saveBtn = (Button) view.findViewById(R.id.saveBtn);
        shareBtn = (Button) view.findViewById(R.id.shareBtn);
        RelativeLayout close = (RelativeLayout) view.findViewById(R.id.close);


        mainLyt.setBackgroundColor(Color.parseColor(headercolorlight));
        helper.setButtonColor(shareBtn, headercolorlight);
        helper.setButtonColor(saveBtn, headercolorlight);
        helper.setStatusBarColor2(context, headercolordark);
        back.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        close.setOnClickListener(this);


        return view;
    }

    private void requestPermission() {

        // Request code 7 links this call to the result handler below.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);

    }

    private void saveImage(Bitmap bitmap) {
        boolean save;
        String result;

        // Saves under a QRCODE folder at the external storage root; QRGSaver writes the file named
        // QRCODEImage as JPEG and returns whether it worked, which picks the toast text.
        String path = Environment.getExternalStorageDirectory().getPath() + "/QRCODE/";

        try {
            save = QRGSaver.save(path, "QRCODEImage", bitmap, QRGContents.ImageType.IMAGE_JPEG);
            if (save) {
                result = "Image Saved";
            } else {
                result = "Image Not Saved";
            }
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Image Not Saved", Toast.LENGTH_LONG).show();
        }

    }

    private void shareImage() {
        try {
            // Shared images go to the app's cache dir; mkdirs does nothing if the folder exists.
            File cachePath = new File(context.getCacheDir(), "images");
            cachePath.mkdirs();

            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png");
            try {
                // PNG is lossless, so the quality value 100 has no effect; the finally block
                // closes the stream even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } finally {
                stream.close();
            }

            // The same cache file is rebuilt as a File so FileProvider can turn it into a content
            // URI.
            File newFile = new File(context.getCacheDir(), "images");
            File file = new File(newFile, "image.png");

            // The authority is the package name plus ".provider"; getUriForFile throws if the file
            // is outside the provider's paths, and the outer catch then drops the share silently.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

            if (contentUri != null) {

                Intent myIntent = new Intent();
                myIntent.setAction(Intent.ACTION_SEND);
                // Grants the receiving app read access to the content URI, since it cannot read
                // this app's cache otherwise.
                myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                myIntent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
                myIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(myIntent, "Choose an app"));


            }

        } catch (Exception e) {

        }
    }

    private boolean hasStoragePermission() {
        int res = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 7 is handled, and only the first result is checked, since one
        // permission was asked for.
        if (requestCode == 7) {

            if (grantResults.length > 0) {

                boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!storageAccepted) {
                    // shouldShowRequestPermissionRationale exists from API 23 (M), so older
                    // versions skip both dialogs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        // True means the user denied without choosing not to be asked again, so an
                        // explanation and a new request are offered; false leads to the settings
                        // prompt.
                        if (shouldShowRequestPermissionRationale(permission)) {

                            showAlert(getString(R.string.permissionreadsdwrite), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
                                }
                            });

                        } else {

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            alertDialog.setTitle(R.string.grant_permission);
                            alertDialog.setMessage(R.string.grant_storagePerDesc);
                            alertDialog.setPositiveButton(getString(R.string.gotosetting), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Closes the stored dialog before sending the user to the app
                                    // details settings screen.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                    }

                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 7);
                                }
                            });
                            dialog = alertDialog.create();
                            dialog.show();


                        }
                    }
                }
            }
        }
    }

    /**
     * OK runs the given listener; Cancel has no listener and just closes the alert.
     */
    private void showAlert(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message);
        alert.setPositiveButton("OK", listener);
        alert.setNegativeButton("Cancel", null);
        AlertDialog al = alert.create();
        al.show();
    }

    private void generateQRCode() {
        // The save and share buttons appear only once a code has been generated.
        saveBtn.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);


        // Takes the smaller of height/2.4 and width/1.3 and multiplies it by 4, e.g. 1920x1080
        // gives 800 and 830, so 800, then 3200 px.
        int smallerDimension = (int) (context.getResources().getDisplayMetrics().heightPixels / 2.4);
        int smallerWidthDimension = (int) (context.getResources().getDisplayMetrics().widthPixels / 1.3);
        smallerDimension = smallerDimension < smallerWidthDimension ? smallerDimension : smallerWidthDimension;
        smallerDimension = smallerDimension * 40 / 10;

        // Encodes qrData as plain text with no extra bundle at the computed size.
        QRGEncoder qrgEncoder = new QRGEncoder(qrData, null, "TEXT_TYPE", smallerDimension);
        try {
            // getting our qrcode in the form of bitmap.
            bitmap = qrgEncoder.getBitmap();
            qrImage.setImageBitmap(bitmap);
        } catch (WriterException e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.saveBtn:
                // Without the permission a save tap only asks for it; the user has to tap save
                // again once it is granted.
                if (!hasStoragePermission()) {
                    requestPermission();
                } else {
                    // Nothing is saved while the placeholder account is selected.
                    if (!selectedAccount.equalsIgnoreCase(getString(R.string.select_account)))
                        saveImage(bitmap);
                }
                break;
            case R.id.shareBtn:
                // Sharing writes only to the app cache, so it is not gated by the storage
                // permission.
                shareImage();
                break;
            case R.id.close:
                // Close ends the whole host activity, while back pops only this fragment from the
                // back stack.
                getActivity().finish();
                break;
        }

    }
}
