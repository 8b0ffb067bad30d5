/*
 * Lets the user pick an image from the camera or the gallery, crops it with UCrop and returns the
 * cropped image's Uri to the caller. onCreate reads the crop settings from intent extras and, only
 * on a fresh start, launches the camera (option 0) or the gallery (any other value).
 * onActivityResult routes each result by request code: camera and gallery images go to cropImage,
 * the crop output goes to handleCropResult, and any non-OK result ends with RESULT_CANCELED. The
 * camera file name is kept in a static field and saved with the instance state, so the camera
 * result can rebuild the same FileProvider Uri. A static helper shows a photo-source dialog that
 * forwards the user's choice to a listener.
 */
package com.altetix.cedge.cedge.frag_profile;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.altetix.cedge.cedge.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class IPA extends AppCompatActivity {
    /**
     * Camera output file name, set in launchCamera and read when the camera result arrives;
     * restored from the saved state in onCreate.
     */
    private static String currentPhotoName;
    private boolean lockAspectRatio = false;
    private boolean setBitmapMaxSize = false;

    /**
     * These defaults apply whenever the caller omits the matching extra; cropImage passes them to
     * UCrop.
     */
    private int aspectRatioX = 16;
    private int aspectRatioY = 9;
    private int maxWidth = 1000;
    private int maxHeight = 1000;
    private int compressionQuality = 80;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_imagepicker);

        Intent intent = getIntent();
        // With no intent, the activity stays open and launches no picker.
        if (intent == null) return;

        aspectRatioX = intent.getIntExtra("aspect_ratio_x", aspectRatioX);
        aspectRatioY = intent.getIntExtra("aspect_ratio_Y", aspectRatioY);
        compressionQuality = intent.getIntExtra("compression_quality", compressionQuality);
        lockAspectRatio = intent.getBooleanExtra("lock_aspect_ratio", false);
        setBitmapMaxSize = intent.getBooleanExtra("set_bitmap_max_width_height", false);
        maxWidth = intent.getIntExtra("max_width", maxWidth);
        maxHeight = intent.getIntExtra("max_height", maxHeight);

        // A missing extra gives -1, which takes the gallery branch below.
        int pickerOption = intent.getIntExtra("image_picker_option", -1);

        // On recreation only the file name is restored and no picker is relaunched, so the pending
        // camera or gallery result still reaches this instance.
        if (bundle != null) {
            currentPhotoName = bundle.getString("current_photo_name", currentPhotoName);
            return;
        }

        if (pickerOption == 0) {
            launchCamera();
        } else {
            launchGallery();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_photo_name", currentPhotoName);
    }

    private void launchGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    @SuppressLint("QueryPermissionsNeeded")
    private void launchCamera() {
        // A millisecond timestamp gives each capture a new file name.
        currentPhotoName = System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraImageUri(currentPhotoName));

        // If no app can handle the capture intent, nothing starts and the activity stays open
        // without setting a result.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Returns the same Uri for the same name on every call, which lets the camera result rebuild
     * it from currentPhotoName. The authority is the package name plus ".provider", and it must
     * match a FileProvider declared by the app.
     */
    private Uri createCameraImageUri(String fileName) {
        File directory = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File file = new File(directory, fileName);
        return FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
    }

    private void cropImage(Uri sourceUri) {
        // The display name is cut to its last path segment, and an empty, "." or ".." name is
        // replaced by a timestamp, so the crop output is always a plain file inside the cache
        // directory.
        String fileName = new File(getDisplayName(getContentResolver(), sourceUri)).getName();
        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
            fileName = System.currentTimeMillis() + ".jpg";
        }
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), fileName));

        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(compressionQuality);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.transparent_white));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent_white));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.transparent_white));

        // Without the lock, the user may crop at any ratio.
        if (lockAspectRatio) {
            options.withAspectRatio(aspectRatioX, aspectRatioY);
        }

        // The size limit applies only when the caller asks for it.
        if (setBitmapMaxSize) {
            options.withMaxResultSize(maxWidth, maxHeight);
        }

        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        uCrop.withOptions(options);
        // UCrop reports back through onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 = camera, 1 = gallery, UCrop.REQUEST_CROP = crop result
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Rebuilt from the saved name because the camera wrote to EXTRA_OUTPUT and
                    // returns no Uri.
                    Uri cameraUri = createCameraImageUri(currentPhotoName);
                    cropImage(cameraUri);
                } else {
                    cancelAndFinish();
                }
                break;

            case 1:
                if (resultCode == RESULT_OK) {
                    // The gallery result carries the picked image's Uri in its data.
                    cropImage(data.getData());
                } else {
                    cancelAndFinish();
                }
                break;

            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    handleCropResult(data);
                } else {
                    cancelAndFinish();
                }
                break;

            default:
                cancelAndFinish();
                break;
        }
    }

    private void handleCropResult(Intent data) {
        if (data == null) {
            cancelAndFinish();
            return;
        }

        // Points at the cache-dir destination chosen in cropImage.
        Uri resultUri = UCrop.getOutput(data);
        returnResult(resultUri);
    }

    private static String getDisplayName(ContentResolver contentResolver, Uri uri) {
        // Queries every column and reads DISPLAY_NAME from the first row.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String name = cursor.getString(nameIndex);
        cursor.close();
        return name;
    }

    private void cancelAndFinish() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * The caller reads the cropped image's Uri from the "path" extra.
     */
    private void returnResult(Uri uri) {
        Intent intent = new Intent();
        intent.putExtra("path", uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void showPhotoOptionsDialog(Context context, final PhotoSourceListener listener) {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Remove Photo", "Cancel"};

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Add Photo!");
        alertDialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, so renaming a label in the array also
                // needs the matching comparison changed; "Cancel" only dismisses the dialog.
                if (options[item].equals("Take Photo")) {
                    listener.onTakePhoto();
                }
                if (options[item].equals("Remove Photo")) {
                    listener.onRemovePhoto();
                } else if (options[item].equals("Choose from Library")) {
                    listener.onChooseFromLibrary();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        alertDialogBuilder.show();
    }

    public interface PhotoSourceListener {
        void onTakePhoto();

        void onRemovePhoto();

        void onChooseFromLibrary();
    }
}
