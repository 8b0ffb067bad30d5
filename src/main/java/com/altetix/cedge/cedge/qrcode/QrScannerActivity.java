/*
 * Reads QR codes either live from the camera through ZXingScannerView or from an image picked from
 * the gallery and decoded with zxing's QRCodeReader, and shows the decoded text in a dialog. The
 * camera is started in onCreate and onResume and stopped in onPause; after a result the preview is
 * resumed when the result dialog is dismissed. Camera and storage permissions are requested on
 * start, and a camera denial leads to a rationale dialog or a prompt to open app settings. The
 * flash toggle is shown only when the device reports a camera flash.
 */
package com.altetix.cedge.cedge.qrcode;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QrScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Shared by the lifecycle methods, the flash toggle and the result dialog, which all drive the
     * same camera view.
     */
    private ZXingScannerView scannerView;
    /**
     * Set to this activity in onCreate and used to build the permission dialogs.
     */
    private Context context;
    private ImageView flashIcon;

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
    }

    private void requestCameraPermission() {
        // Order matters: grantResults index 0 is the camera and index 1 is storage; request code
        // 200 matches the handler below.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this,
                permissions,
                200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 200 && grantResults.length > 0) {
            boolean cameraAccepted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            boolean storageAccepted = (grantResults[1] == PackageManager.PERMISSION_GRANTED);

            // Dialogs appear whenever the camera permission is denied. If it is granted,
            // nothing more happens here.
            if (!cameraAccepted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String permission = Manifest.permission.CAMERA;
                    // True when the user denied without choosing not to be asked again; false
                    // after that choice, when only settings can grant it.
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (showRationale) {

                        showMessageDialog(getString(R.string.permissionreadsdwrite), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);

                            }
                        });
                        // Ends here so the settings dialog in the other branch is not shown as
                        // well.
                        return;
                    } else {


                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Not cancelable, so the user has to act through the settings button.
                        builder.setCancelable(false);
                        builder.setTitle(R.string.grant_permission);
                        builder.setMessage(R.string.grant_storagePerDesc);
                        builder.setPositiveButton(getString(R.string.gotosetting), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Dismisses the stored dialog before leaving for the app details
                                // screen.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                }

                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                // onActivityResult here acts only on code 100, so returning from
                                // settings does nothing more.
                                startActivityForResult(intent, 7);
                            }
                        });
                        dialog = builder.create();
                        dialog.show();

                    }
                }
            }
        }

    }

    private AlertDialog dialog;

    /**
     * Not cancelable, with only an OK button that runs the given listener.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton("OK", okListener);

        alert.create().show();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        super.setContentView(R.layout.activity_qr_scanner);
        context = QrScannerActivity.this;
        scannerView = (ZXingScannerView) findViewById(R.id.zxscan);
        ImageView openGallery = (ImageView) findViewById(R.id.openGallery);
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        flashIcon = (ImageView) findViewById(R.id.flashIcon);

        // The permission request does not block; the camera is started straight after it, without
        // waiting for the answer.
        requestCameraPermission();
        // The handler must be set for handleResult to receive decodes; onResume sets it again.
        scannerView.setResultHandler(this);
        scannerView.startCamera();

        openGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                // Request code 100 is the one onActivityResult decodes.
                startActivityForResult(photoPickerIntent, 100);
            }
        });
        frameLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha));
        if (!hasFlash()) {
            flashIcon.setVisibility(View.GONE);
        } else {
            flashIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flash based on its current state and swaps the icon to match.
                    if (!scannerView.getFlash()) {
                        scannerView.setFlash(true);
                        flashIcon.setImageResource(R.drawable.flashbtnon);
                    } else {
                        scannerView.setFlash(false);
                        flashIcon.setImageResource(R.drawable.flashbtn);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick is handled; a cancel or any other code is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            final Uri imageUri = data.getData();
            InputStream imageStream = null;
            try {
                imageStream = getContentResolver().openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                Toast.makeText(getApplicationContext(), "File not found", Toast.LENGTH_SHORT).show();
                return;
            }
            // decodeStream returns null when the data is not a decodable image, which leads to the
            // "Nothing Found" toast.
            final Bitmap bm = BitmapFactory.decodeStream(imageStream);
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException e) {
                }
            }
            if (bm == null) {
                Toast.makeText(getApplicationContext(), "Nothing Found", Toast.LENGTH_SHORT).show();
                return;
            }
            // One int per pixel, e.g. a 1000x800 image needs 800,000 entries, so large images use
            // a lot of memory here.
            int[] intArray = new int[bm.getWidth() * bm.getHeight()];
            //copy pixel data from the Bitmap into the 'intArray' array

            bm.getPixels(intArray, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());

            // Converts the ARGB pixels to luminance, which HybridBinarizer then turns into black
            // and white for the reader.
            RGBLuminanceSource source = new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), intArray);

            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                // For zxing library
                Hashtable<DecodeHintType, Object> hintsMap = new Hashtable<DecodeHintType, Object>();
                // TRY_HARDER makes the reader spend more time looking for a code in the image.
                hintsMap.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                QRCodeReader reader = new QRCodeReader();
                // decode throws NotFoundException when no QR code is found; checksum and format
                // errors fall to the generic catch.
                Result result = reader.decode(bitmap, hintsMap);
                String finalResult = result.toString();
                if (finalResult != null) {
                    showScanResult(finalResult);
                } else {
                    // Offers a Done button that starts HM.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("Scan Result");
                    dialog.setIcon(R.drawable.ic_launcher_background);
                    dialog.setMessage("Nothing found try a different image or try again");
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            Intent homeIntent = new Intent(getBaseContext(), HM.class);
                            startActivity(homeIntent);
                        }
                    });
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            } catch (NotFoundException f) {
                Toast.makeText(getApplicationContext(), "Nothing Found", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Could not read the code", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the activity is not in front; onResume starts it again.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        // After a result the scanner view stops decoding until resumeCameraPreview is called from
        // the dialog's dismiss listener.
        String readResult = result.getText();

        showScanResult(readResult);
    }

    private void showScanResult(String readResult) {
        AlertDialog.Builder builder;
        // The Material dialog theme exists from API 21 (Lollipop); older devices use the default
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(QrScannerActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(QrScannerActivity.this);
        }
        builder.setMessage("Scanned result is " + readResult);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both buttons close the dialog, so either one resumes scanning; gallery results
                // go through this same dialog.
                scannerView.resumeCameraPreview(QrScannerActivity.this);
            }
        });
        builder.show();
    }
}
