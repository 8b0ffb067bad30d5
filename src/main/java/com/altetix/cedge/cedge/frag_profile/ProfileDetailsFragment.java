/*
 * Shows the signed-in customer's personal details and lets them set a profile photo. onCreateView
 * inflates the layout, tints the header and value texts with the stored light header colour, asks
 * for camera and storage permissions, and restores any saved photo from the "SaveImagePreference"
 * preferences. It then calls loadUserDetails, which decrypts the stored user payload and fills the
 * text views. Once permissions are granted, tapping the image area opens a photo source dialog;
 * the camera and gallery choices launch IPA with request code 100. onActivityResult shows the
 * returned image and saves it as a Base64 JPEG under "ProfileImage", which the next onCreateView
 * restores.
 */
package com.altetix.cedge.cedge.frag_profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

import com.squareup.picasso.Picasso;

public class ProfileDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach; every method that builds dialogs, intents or preferences, or that decrypts,
     * reads it, so these run only while the fragment is attached.
     */
    private Context context;
    private TextView customerNumberView, nameView, dobView, addressView, mobileView, emailView, pinView, tpinUpdatedView, mpinUpdatedView, mpinValidUptoView, tpinValidUptoView;
    private RelativeLayout mpinLayout, tpinLayout;
    TextView mobileLabel, emailLabel, dobLabel, customerNumberLabel;
    /**
     * Filled by loadUserDetails and shown again by onClick when a label is tapped; each stays null
     * if decryption or parsing fails before its assignment, and mobileNumber also stays null when
     * the payload's mobile number is empty.
     */
    String mobileNumber, email, customerNumber, dateOfBirth;
    /**
     * Holds only the app-settings dialog built in onRequestPermissionsResult, so that onDestroy
     * and the dialog's own button can dismiss it; the rationale dialog from showPermissionDialog
     * is not stored here.
     */
    private AlertDialog permissionDialog;
    private ImageView profileImage, profileImageBackdrop;
    /**
     * Assigned in onCreateView; the remove-photo and activity-result paths write through it, so
     * they depend on onCreateView having run first.
     */
    private SharedPreferences prefs;

    /**
     * Loads the same URI into both the main image and the backdrop, so the two stay in step after
     * a new photo is picked.
     */
    private void setProfileImage(String uri) {
        Picasso.get().load(uri).into(profileImage);
        Picasso.get().load(uri).into(profileImageBackdrop);
    }

    /**
     * Only the main image is reset here; the backdrop keeps whatever image it already shows.
     */
    private void setDefaultProfileImage() {
        Picasso.get().load(R.drawable.profile_logo).into(profileImage);
    }

    /**
     * Counts the leading '0' characters, then deletes that prefix. For example, "000123" stops at
     * index 3 and gives "123", while "0000" runs to index 4 and gives "". An empty string returns
     * "", and a null argument throws from length().
     */
    public static String stripLeadingZeros(String str) {
        int index;
        for(index = 0; index < str.length(); index++) {
            if(str.charAt(index) != '0')
                break;
        }
        StringBuffer sb = new StringBuffer(str);
        sb.replace(0, index, "");
        return sb.toString();
    }


    public ProfileDetailsFragment() {

    }


    /**
     * Request code 7 routes the answer to onRequestPermissionsResult, which reads the results by
     * position, so this array order (read, camera, write) must stay in step with indexes 0, 1 and
     * 2 there.
     */
    private void requestStoragePermissions() {
        requestPermissions(
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                7);
    }

    /**
     * Returns true only when all three permissions are granted, or only camera on platforms that
     * never grant the storage permissions; any single denial sends a tap back to the request.
     */
    private boolean hasStoragePermissions() {
        int readStoragePermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int writeStoragePermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return cameraPermission == PackageManager.PERMISSION_GRANTED;
        return readStoragePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED && writeStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The IPA dialog calls back exactly one of the three listener methods; only onRemovePhoto acts
     * here directly, while the other two start the picker activity.
     */
    private void showImagePickerOptions() {
        IPA.showPhotoOptionsDialog(context, new IPA.PhotoSourceListener() {
            @Override
            public void onTakePhoto() {
                // Launch camera to take photo
                openCameraPicker();
            }

            @Override
            public void onRemovePhoto() {
                // Remove photo for profile photo
                Picasso.get().load(R.drawable.profile_logo).into(profileImage);
                Picasso.get().load(R.drawable.group_image).into(profileImageBackdrop);
                SharedPreferences.Editor editor = prefs.edit();
                // Stores an empty string rather than removing the key; onCreateView checks for
                // emptiness first, so this gives the default image there as well.
                editor.putString("ProfileImage", "");
                editor.apply();
            }

            @Override
            public void onChooseFromLibrary() {
                // Pick photo from gallery
                openGalleryPicker();
            }
        });
    }


    /*
     * Open device gallery to select image
     * */
    private void openGalleryPicker() {
        // The picker option extra is 1 here and 0 in openCameraPicker; both use request code 100,
        // so onActivityResult handles the two sources the same way.
        Intent intent = new Intent(context, IPA.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        // Together with the lock flag, these extras ask for a square 1:1 crop.
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, 100);
    }

    /*
     * Open device camera to take photo
     * */
    private void openCameraPicker() {
        Intent intent = new Intent(context, IPA.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1); // Aspect ratio
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The chosen image's URI is read from the "path" extra.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                // The bitmap is decoded before anything is shown or stored, so an IOException from
                // an unreadable URI leaves both the views and the saved preference unchanged.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                setProfileImage(uri.toString());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality is 90 on the 0 to 100 scale. The JPEG bytes are Base64-encoded with
                // DEFAULT flags, about 4/3 of the byte count, and onCreateView decodes them with
                // the same flag.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                byte[] image = byteArrayOutputStream.toByteArray();
                String encodedImage = Base64.encodeToString(image, Base64.DEFAULT);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ProfileImage", encodedImage);
                editor.apply();
            } catch (IOException e) {
            }
        }
    }


    /**
     * OK runs the caller's listener, while Cancel has no listener and only closes the dialog; the
     * dialog is built and shown without being kept in a field.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okClickListener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Return the view from xml
        View v = inflater.inflate(R.layout.fragment_personal_details, container, false);

        //All views
        TextView home;
        RelativeLayout headerView, headerBackBtn, profileImageLayout;
        SecurityUtils securityUtils = new SecurityUtils();


        AppPreferences.getHeaderDark(context);
        String headerColorLight = AppPreferences.getHeaderLight(context);
        headerView = v.findViewById(R.id.rl_header);
        home = v.findViewById(R.id.tv_page_title);
        headerBackBtn = v.findViewById(R.id.rl_back);
        mobileLabel = v.findViewById(R.id.tv_mobile_label);
        emailLabel = v.findViewById(R.id.tv_email_label);
        dobLabel = v.findViewById(R.id.tv_birth_label);
        customerNumberLabel = v.findViewById(R.id.tv_customer_label);
        customerNumberView = v.findViewById(R.id.tv_customer_number);
        nameView = v.findViewById(R.id.tv_name);
        dobView = v.findViewById(R.id.tv_birth);
        addressView = v.findViewById(R.id.tv_address);
        mobileView = v.findViewById(R.id.tv_mobile);
        emailView = v.findViewById(R.id.tv_email);
        pinView = v.findViewById(R.id.tv_customer_pin);
        profileImageLayout = v.findViewById(R.id.rl_image);
        profileImage = v.findViewById(R.id.profile_image);
        profileImageBackdrop = v.findViewById(R.id.profile_image_backdrop);
        tpinUpdatedView = v.findViewById(R.id.tv_tpin_updated);
        mpinUpdatedView = v.findViewById(R.id.tv_mpin_updated);
        mpinValidUptoView = v.findViewById(R.id.tv_mpin_valid);
        tpinValidUptoView = v.findViewById(R.id.tv_tpin_valid);
        mpinLayout = v.findViewById(R.id.mpin_layout);
        tpinLayout = v.findViewById(R.id.tpin_layout);



        // Header method to get app Header theme

        securityUtils.setStatusBarColor2(context,headerColorLight);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // would stop onCreateView here, before any listener is attached.
        headerView.setBackgroundColor(Color.parseColor(headerColorLight));
        home.setText(getString(R.string.personal_details));

        pinView.setTextColor(Color.parseColor(headerColorLight));
        customerNumberView.setTextColor(Color.parseColor(headerColorLight));
        addressView.setTextColor(Color.parseColor(headerColorLight));
        dobView.setTextColor(Color.parseColor(headerColorLight));
        mobileView.setTextColor(Color.parseColor(headerColorLight));
        emailView.setTextColor(Color.parseColor(headerColorLight));
        nameView.setTextColor(Color.parseColor(headerColorLight));
        tpinUpdatedView.setTextColor(Color.parseColor(headerColorLight));
        mpinUpdatedView.setTextColor(Color.parseColor(headerColorLight));
        mpinValidUptoView.setTextColor(Color.parseColor(headerColorLight));
        tpinValidUptoView.setTextColor(Color.parseColor(headerColorLight));


        // The four labels are click targets: onClick makes the matching value view visible and
        // refills it.
        headerBackBtn.setOnClickListener(this);
        profileImageLayout.setOnClickListener(this);
        emailLabel.setOnClickListener(this);
        dobLabel.setOnClickListener(this);
        customerNumberLabel.setOnClickListener(this);
        mobileLabel.setOnClickListener(this);

        // Permissions are requested every time the view is created, before the user taps the
        // image; the answer arrives in onRequestPermissionsResult.
        requestStoragePermissions();
        prefs = context.getSharedPreferences("SaveImagePreference", Context.MODE_PRIVATE);
        String imgs = prefs.getString("ProfileImage", "");
        // A missing key and the empty string written by onRemovePhoto both give the default image.
        // Otherwise the Base64 JPEG saved by onActivityResult is decoded and set on both views;
        // BitmapFactory returns null for bytes it cannot decode.
        if(imgs.equalsIgnoreCase("")){
            setDefaultProfileImage();
        } else {
            if(prefs.contains("ProfileImage")) {
                String savedImage = prefs.getString("ProfileImage", "");
                byte[] imd = Base64.decode(savedImage.getBytes(), Base64.DEFAULT);
                Bitmap decodeByte = BitmapFactory.decodeByteArray(imd, 0, imd.length);
                profileImage.setImageBitmap(decodeByte);
                profileImageBackdrop.setImageBitmap(decodeByte);
            } else {
                setDefaultProfileImage();
            }
        }
        // Runs last because it writes into the views found above.
        loadUserDetails();
        return v;
    }

    /**
     * Reads the encrypted user payload, registers the Android ID with a key built from the app
     * signature hash, and then decrypts. The same identity-then-decrypt sequence comes before
     * every decryptPayload call in both fragments. Any failure in decryption or JSON parsing,
     * including a missing "userConfigurationDTO", is swallowed, and the views keep their layout
     * text.
     */
    private void loadUserDetails() {
        String userDetails = AppPreferences.getUserDetails(context);
        String decryptedPayload;
        try {
            CryptoUtils cryptoUtils = new CryptoUtils();
            String android_id = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(android_id, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            decryptedPayload = cryptoUtils.decryptPayload(userDetails, android_id);
            JSONObject userDetailsAndSettingsObject = new JSONObject(decryptedPayload);
            JSONObject userDetailsObject = userDetailsAndSettingsObject.getJSONObject("userConfigurationDTO");
            customerNumber = userDetailsObject.optString("bankCustomerNumber");
            String firstName = userDetailsObject.optString("firstName").trim();
            // optString yields "" for a missing key, so absent name parts reach R.string.name as
            // empty strings.
            String middleName = userDetailsObject.optString("middleName");
            if(userDetailsObject.optString("middleName") != null && !userDetailsObject.optString("middleName").isEmpty())
                middleName = userDetailsObject.optString("middleName").trim();
            String lastName = userDetailsObject.optString("lastName");
            if(userDetailsObject.optString("lastName") != null && !userDetailsObject.optString("lastName").isEmpty())
                lastName = userDetailsObject.optString("lastName").trim();
            dateOfBirth = userDetailsObject.optString("dateOfBirth");
            String address1 = userDetailsObject.optString("address1");
            String address2 = userDetailsObject.optString("address2");
            String address3 = userDetailsObject.optString("address3");
            String address4 = userDetailsObject.optString("address4");
            // An empty mobile number shows "-" and leaves the mobileNumber field null, so a later
            // tap on the mobile label keeps the "-".
            if(userDetailsObject.optString("mobileNumber").isEmpty()) {
                mobileView.setText("-");
            } else {
                mobileNumber = userDetailsObject.optString("mobileNumber");
                mobileView.setText(mobileNumber);
            }
            email = userDetailsObject.optString("email");
            String pin = userDetailsObject.optString("pin");

            // The displayed number drops its leading zeros: "0000456789" shows as "456789".
            // onClick later writes the unstripped value.
            customerNumberView.setText(stripLeadingZeros(customerNumber));
            nameView.setText(getString(R.string.name, firstName, middleName, lastName));
            dobView.setText(dateOfBirth);
            addressView.setText(getString(R.string.current_address,address1,address2,address3,address4));
            emailView.setText(email);

            // Unlike optString, getString throws JSONException when "pin" is absent; the catch
            // below then skips the TPIN and MPIN sections as well.
            if(userDetailsObject.getString("pin").isEmpty()) pinView.setText("-");
            else pinView.setText(pin);

            // The TPIN block appears only when "tpinValidUpto" is non-empty, while the MPIN block
            // depends on "mpinUpdatedDate". When its condition fails, each layout keeps its
            // visibility from the XML.
            if(!userDetailsObject.optString("tpinValidUpto").isEmpty() && !userDetailsObject.optString("tpinValidUpto").equalsIgnoreCase("")){
                tpinLayout.setVisibility(View.VISIBLE);
                tpinValidUptoView.setText(userDetailsObject.optString("tpinValidUpto"));
                tpinUpdatedView.setText(userDetailsObject.optString("tpinUpdatedDate"));
            }

            if(!userDetailsObject.optString("mpinUpdatedDate").isEmpty() && !userDetailsObject.optString("mpinUpdatedDate").equalsIgnoreCase("")){
                mpinLayout.setVisibility(View.VISIBLE);
                mpinUpdatedView.setText(userDetailsObject.optString("mpinUpdatedDate"));
                mpinValidUptoView.setText(userDetailsObject.optString("mpinValidUpto"));
            }


        } catch (Exception ignore) { }
    }

    @Override
    public void onDestroy() {
        // Dismisses the settings dialog if it is still showing, so it does not outlive the
        // fragment.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Handles only request code 7 and reads the three results in the order they were requested. It
     * prompts only when all three are denied: if the platform wants a rationale for reading
     * storage, the OK button requests again. Otherwise a dialog offers the app's system settings
     * page. If any one permission is granted, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 7 && grantResults.length > 0) {
            boolean isStoragePermitted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean isCameraPermitted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean isWriteStoragePermitted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            if (!isStoragePermitted && !isCameraPermitted && !isWriteStoragePermitted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isShowRational = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (isShowRational) {
                        showPermissionDialog(getString(R.string.allow_access_storage),
                                (dialog, which) -> {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(
                                                new String[]{
                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.CAMERA,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                7);
                                    }
                                });
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.camera_storage_permission_msg);
                        builder.setMessage(R.string.go_to_app_settings);
                        builder.setPositiveButton(getString(R.string.settings),
                                (dialog, which) -> {
                                    if (permissionDialog != null && permissionDialog.isShowing()) {
                                        permissionDialog.dismiss();
                                        permissionDialog.cancel();
                                    }
                                    // Builds a "package:" URI for this app's details page. Request
                                    // code 7 is not one that onActivityResult handles, so
                                    // returning from settings triggers nothing here.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 7);
                                });
                        permissionDialog = builder.create();
                        permissionDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                // Pops the host activity's fragment back stack, returning to the screen that added
                // this fragment.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.rl_image:
                // Without the permissions hasStoragePermissions needs, a tap only requests them
                // again; the picker opens on a later tap.
                if (!hasStoragePermissions()) {
                    requestStoragePermissions();
                } else {
                    // Show the photo source options
                    showImagePickerOptions();
                }
                break;
            case R.id.tv_mobile_label:
                mobileView.setVisibility(View.VISIBLE);
                // Writes the number only when loadUserDetails stored one; otherwise the "-" it set
                // stays.
                if (mobileNumber != null) mobileView.setText(mobileNumber);
                break;
            case R.id.tv_email_label:
                emailView.setVisibility(View.VISIBLE);
                // Shows "-" for a null or empty email and the stored address otherwise.
                if(email == null || email.isEmpty() || email.equalsIgnoreCase(""))
                    emailView.setText("-");  else emailView.setText(email);
                break;
            case R.id.tv_birth_label:
                dobView.setVisibility(View.VISIBLE);
                dobView.setText(dateOfBirth);
                break;
            case R.id.tv_customer_label:
                customerNumberView.setVisibility(View.VISIBLE);
                // Writes the unstripped number, so "0000456789" replaces the "456789" shown at
                // load.
                customerNumberView.setText(customerNumber);
                break;
        }
    }

}
