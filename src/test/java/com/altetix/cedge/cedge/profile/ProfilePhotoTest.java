/*
 * Follows a profile photo through each screen it passes. The personal-details page of NAP opens an
 * options dialog, whose second item starts IPA. IPA starts a gallery pick and then a uCrop crop,
 * and every result is handed back with Robolectric's receiveResult to the activity that asked for
 * it. The first test feeds a real PNG through that chain and checks that a square crop lands in
 * the cache and a Base64 image is saved in shared preferences. The second checks that IPA still
 * opens when only the camera permission is granted. SelfSetMatrix keeps uCrop's image matrix
 * intact while this runs.
 */
package com.altetix.cedge.cedge.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_profile.IPA;
import com.altetix.cedge.cedge.activity.NAP;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyMatrix;

import java.io.File;
import java.io.FileOutputStream;

/** The profile photo: profile details -> "Choose from Library" -> IPA -> gallery -> uCrop -> back into the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfilePhotoTest.SelfSetMatrix.class, instrumentedPackages = "com.yalantis.ucrop") // a sandbox of its own: no Matrix made under the plain shadow
public class ProfilePhotoTest extends ProfileTestBase {

    /** uCrop calls matrix.set(matrix) on its own matrix (a no-op on a device); Robolectric's legacy Matrix empties it there. */
    @Implements(Matrix.class)
    public static class SelfSetMatrix extends ShadowLegacyMatrix {
        /**
         * Robolectric injects the Matrix this shadow belongs to, so set can tell a copy from
         * itself apart from a real copy.
         */
        @RealObject Matrix self;

        @Override
        @Implementation
        protected void set(Matrix src) {
            // A copy from itself is skipped, leaving the matrix as it was; any other source is
            // copied as usual.
            if (src != self) super.set(src);
        }
    }

    @Test
    public void aPhotoFromTheGalleryIsCroppedAndKeptAsTheProfilePhoto() throws Exception {
        // All three permissions are granted to the application before the profile opens, so every
        // check made along the flow sees them granted.
        shadowOf(com.altetix.cedge.cedge.start.StartSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NAP host = openProfile();
        com.altetix.cedge.cedge.start.StartSupport.clickRow(host, host.getString(R.string.personal_details));

        com.altetix.cedge.cedge.start.StartSupport.shown(host, R.id.rl_image).performClick();
        idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 and id 1 select the second row of the options list.
        options.getListView().performItemClick(com.altetix.cedge.cedge.start.StartSupport.reach(options.getListView().getChildAt(1)), 1, 1); // "Choose from Library"
        // The profile's request intent is kept, because the picker's result is later delivered
        // against this same intent.
        Intent toPicker = shadowOf(host).getNextStartedActivityForResult().intent;

        // setup takes IPA through its start-up, and by then it has already started a gallery pick
        // for a result.
        IPA picker = Robolectric.buildActivity(IPA.class, toPicker).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real 40 by 30 red PNG is written to the cache so uCrop has an image it can decode;
        // being wider than tall, it shows that a square output really comes from the crop.
        File photo = new File(context.getCacheDir(), "gallery/photo.png");
        photo.getParentFile().mkdirs();
        Bitmap picked = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri photoUri = Uri.fromFile(photo);
        // The cursor answers column 0 for DISPLAY_NAME and photo.png for any column, and the
        // cropped file is later expected under that same name in the cache.
        shadowOf(context.getContentResolver()).setCursor(photoUri, new BaseCursor() { // what the gallery's provider answers
            @Override public int getColumnIndex(String column) { return OpenableColumns.DISPLAY_NAME.equals(column) ? 0 : -1; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return "photo.png"; }
            @Override public void close() { }
        });
        // Delivers the photo's URI as a successful answer to IPA's gallery request, after which
        // IPA starts uCrop.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photoUri));

        Intent toCrop = shadowOf(picker).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, toCrop).setup().get();
        // The crop is requested only once the crop view exists and holds its bitmap, which uCrop
        // loads in the background.
        waitFor(() -> crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop) != null
                && ((com.yalantis.ucrop.view.GestureCropImageView) crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop)).getViewBitmap() != null);
        crop.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        // The crop is saved in the background, and the activity finishing marks that its result
        // has been set.
        waitFor(crop::isFinishing);
        Intent cropResult = shadowOf(crop).getResultIntent();
        // uCrop's error, if there is one, becomes the assertion message, so a failed crop shows
        // its cause.
        assertEquals(String.valueOf(UCrop.getError(cropResult)), Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // With a 40 by 30 source, a positive width equal to the height means a square was cut from
        // it.
        int width = cropResult.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 0);
        assertTrue(width > 0);
        assertEquals(width, cropResult.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 0)); // the 1:1 crop the profile asks for

        // Handing uCrop's result to IPA under the crop request must make IPA finish with the
        // cropped file's URI in its path extra.
        shadowOf(picker).receiveResult(toCrop, Activity.RESULT_OK, cropResult);
        assertTrue(picker.isFinishing());
        Uri cropped = shadowOf(picker).getResultIntent().getParcelableExtra("path");
        assertEquals(new File(context.getCacheDir(), "photo.png").getPath(), cropped.getPath());
        // IPA's result code and intent are passed unchanged to the profile as the answer to the
        // original picker request.
        shadowOf(host).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The profile keeps the image as Base64 text under ProfileImage, and those bytes must
        // decode back into a bitmap.
        String stored = context.getSharedPreferences("SaveImagePreference", 0).getString("ProfileImage", "");
        byte[] jpeg = Base64.decode(stored, Base64.DEFAULT);
        Bitmap kept = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(kept);
        // The cropped file in the cache must also hold data.
        assertTrue(new File(cropped.getPath()).length() > 0);
    }

    @Test
    public void withTheStoragePermissionsNeverGrantedTheCameraAloneOpensThePhotoPicker() throws Exception {
        // Only the camera is granted, and both storage permissions are denied.
        shadowOf(com.altetix.cedge.cedge.start.StartSupport.app()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(com.altetix.cedge.cedge.start.StartSupport.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // API 33 and later grant neither
        NAP host = openProfile();
        com.altetix.cedge.cedge.start.StartSupport.clickRow(host, host.getString(R.string.personal_details));

        com.altetix.cedge.cedge.start.StartSupport.shown(host, R.id.rl_image).performClick();
        idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(com.altetix.cedge.cedge.start.StartSupport.reach(options.getListView().getChildAt(1)), 1, 1); // "Choose from Library"
        // Choosing from the library must still start IPA for a result even with both storage
        // permissions denied.
        assertEquals(IPA.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
