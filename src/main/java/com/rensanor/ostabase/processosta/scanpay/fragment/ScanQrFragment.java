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
import unnamed.CameraSettings;
import unnamed.FragmentScanQrBinding;
import unnamed.OstaViewModel2;
import unnamed.ResultPoint;

/**
 * Scans a QR code. On a result it stores a field map in the activity's shared view model and moves
 * on to the payment details screen.
 */
public class ScanQrFragment extends BaseFragment  implements BarcodeCallback {
    private FragmentScanQrBinding binding;
    private OstaViewModel2 viewModel;
    private CameraSettings cameraSettings;
    private BeepManager captureManager;

    private void setupScanner() {
        cameraSettings = new CameraSettings();
        // MACRO focus favours short distances, which suits codes held close to the camera.
        cameraSettings.setFocusMode(CameraSettings.FocusMode.MACRO);
        binding.barcodeScanner.getBarcodeView().setCameraSettings(cameraSettings);
        // setupScanner() dereferences binding, so onCreateView() must have run before it.
        binding.barcodeScanner.h();
        binding.barcodeScanner.b(this);
        captureManager = new BeepManager(activity);
        captureManager.d(false);
        captureManager.e(false);
    }

    private void initViewModel() {
        // Assumes the host is always ScanPayActivity; any other host throws ClassCastException.
        // The destination fragment reads from this same shared view model.
        viewModel = ((ScanPayActivity) activity).getOstaViewModel();
    }

    private void navigateWithAnimations() {
        NavController navController = NavHostFragment.findNavController(this);
        int destinationId = R.id.paymentDetailsFragment;

        // The enter and exit slides are mirrored, so moving forward and moving back appear to go
        // in opposite directions.
        NavOptions navOptions = new NavOptions.Builder()
                .b(R.anim.slide_in_right)
                .c(R.anim.slide_out_left)
                .e(R.anim.slide_in_left)
                .f(R.anim.slide_out_right)
                .a();
        // No arguments are passed. The destination relies on the map already stored in the view
        // model.
        navController.navigate(destinationId, null, navOptions);
    }

    @Override
    public void G0(Bundle savedInstanceState) {
        super.G0(savedInstanceState);
        setupScanner();

    }

    @Override
    public void M0(Bundle savedInstanceState) {
        super.M0(savedInstanceState);
        initViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_scan_qr, container, false);
        return binding.n();
    }

    @Override
    public void c1() {
        super.c1();
        binding.barcodeScanner.f();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // The raw scanned text is written to the debug log.
        Log.d(ScanQrFragment.class.getName(), result.e());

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

        // This must happen before navigating, because the next screen reads the map as soon as it
        // is created.
        viewModel.setBarcodeScannerMap(map);

        navigateWithAnimations();

    }

    @Override
    public void h1() {
        super.h1();
        binding.barcodeScanner.h();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including when the fragment returns from the back stack.
        AnimationHelper.scaleIn(view);
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }
}
