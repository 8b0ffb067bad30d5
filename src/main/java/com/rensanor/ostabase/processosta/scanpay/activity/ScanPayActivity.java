/*
 * Hosts the QR scan-and-pay flow. Each time the activity resumes and isAcknowledged() is true, it
 * asks for the camera permission. On a grant it places a NavHostFragment for the nav_scan_qr graph
 * into R.id.container; a refusal either shows an error dialog or ends the activity. Back steps
 * through that graph first, and only on its first screen asks with a yes dialog whether to leave
 * the process.
 */
package com.rensanor.ostabase.processosta.scanpay.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;

import unnamed.DialogClickListener;
import unnamed.DialogHelper;
import unnamed.PermissionRequest;
import unnamed.PermissionResult;

public class ScanPayActivity extends ProcessOstaBaseActivity {

    /**
     * The result arrives later in handleCameraPermission; the subscription that subscribe returns
     * is not kept.
     */
    private void requestCameraPermission() {
        new PermissionRequest(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(this::handleCameraPermission);
    }

    private void handleCameraPermission(PermissionResult result) throws Exception {
        if (result.granted) {
            NavHostFragment navHostFragment = NavHostFragment.create(R.navigation.nav_scan_qr);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // onResume requests the permission on every resume, so later grants return here and
            // keep the existing graph and its back stack instead of starting the scan again.
            if (fragmentManager.findFragmentById(R.id.container) != null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, navHostFragment);
            fragmentTransaction.setPrimaryNavigationFragment(navHostFragment);
            fragmentTransaction.commit();
        } else if (!result.shouldShowRationale) {
            // Denied with no rationale to show: the error dialog appears only while
            // isAcknowledged() is false, and otherwise the activity closes.
            if (!isAcknowledged()) {
                showErrorDialog(
                        getString(R.string.access_denied),
                        getString(R.string.camera_permission_required));
            } else {
                finish();
            }
        } else {
            // Denied while a rationale could still be shown also closes the activity.
            finish();
        }
    }

    public void showExitDialog() {
        DialogHelper.getInstance().show(this,
                getString(R.string.exit_process_message),
                "",
                getString(R.string.yes),
                new DialogClickListener() {
                    @Override
                    public void onNegativeClick(View v) {

                    }

                    @Override
                    public void onPositiveClick(View v) {
                        // Dismisses the dialog held by the DialogHelper singleton, then closes the
                        // activity.
                        DialogHelper.getInstance().dismiss();
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout only supplies R.id.container, which stays empty until the camera permission
        // is granted.
        setContentView(R.layout.activity_scanpay);
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through the scanner's screens; the exit dialog comes on the first.
        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (navHost == null || !navHost.getNavController().popBackStack())
            showExitDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAcknowledged()) {
            requestCameraPermission();
        }
    }
}
