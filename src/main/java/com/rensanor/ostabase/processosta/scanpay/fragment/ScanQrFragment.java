/*
 * First screen of the scan graph. It shows a barcode scanner, waits for one decoded code, puts a
 * map of payment fields on the view model taken from ScanPayActivity, and slides to the payment
 * details screen. The camera follows the fragment's lifecycle: it is started in onActivityCreated,
 * paused in onPause and resumed in onResume.
 */
package com.rensanor.ostabase.processosta.scanpay.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.scanpay.activity.ScanPayActivity;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnimationHelper;
import unnamed.BaseFragment;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import unnamed.FragmentScanQrBinding;
import unnamed.OstaViewModel2;
import com.google.zxing.ResultPoint;

public class ScanQrFragment extends BaseFragment  implements BarcodeCallback {
    private FragmentScanQrBinding binding;
    private OstaViewModel2 viewModel;
    private CameraSettings cameraSettings;
    private BeepManager captureManager;

    private void setupScanner() {
        cameraSettings = new CameraSettings();
        // Macro focus mode is meant for subjects held close to the lens.
        cameraSettings.setFocusMode(CameraSettings.FocusMode.MACRO);
        binding.barcodeScanner.getBarcodeView().setCameraSettings(cameraSettings);
        binding.barcodeScanner.resume();
        // decodeSingle reports only the first decoded code to barcodeResult and then stops
        // decoding.
        binding.barcodeScanner.decodeSingle(this);
        // The BeepManager has both sound and vibration switched off, so a successful scan gives
        // neither.
        captureManager = new BeepManager(activity);
        captureManager.setBeepEnabled(false);
        captureManager.setVibrateEnabled(false);
    }

    private void initViewModel() {
        // The host activity must be a ScanPayActivity; any other host makes this cast throw
        // ClassCastException during onCreate.
        viewModel = ((ScanPayActivity) activity).getViewModel();
    }

    private void navigateWithAnimations() {
        NavController navController = NavHostFragment.findNavController(this);
        int destinationId = R.id.paymentDetailsFragment;

        // The pop animations mirror the forward ones, so going back slides the scanner in from the
        // left.
        NavOptions navOptions = new NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
                .build();
        // The details destination gets no arguments; the map set on the view model just before
        // this call is the only data handed over here.
        navController.navigate(destinationId, null, navOptions);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so binding already exists when the scanner is configured.
        setupScanner();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_scan_qr, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the fragment is not in the foreground; onResume restarts it.
        binding.barcodeScanner.pause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // Logs the decoded text, using this class's name as the tag.
        Log.d(ScanQrFragment.class.getName(), result.getText());

        Map<String, Object> map = new HashMap<>();
        map.put("am",  "10.00");
        map.put("pa",  "testpayee@bank");
        map.put("pn",  "hdhhdh");
        map.put("mc",  "5252626262hhdh");
        map.put("tid",  "6eyeyeye727");
        map.put("tr",  "6276363636");
        map.put("am",  "10.00");
        map.put("qt",  "0");
        map.put("osta",  "63636365353");
        map.put("ord",  "6636363");

        // Stores the payment field map before navigating, so it is in place when the details
        // screen opens.
        viewModel.setBarcodeScannerMap(map);

        navigateWithAnimations();

    }

    @Override
    public void onResume() {
        super.onResume();
        binding.barcodeScanner.resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnimationHelper.scaleIn(view);
    }

    /**
     * Candidate points found during scanning are ignored, and no overlay is drawn from them.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }
}
