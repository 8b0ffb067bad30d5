package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the fragment_scan_qr layout: the screen's FragmentScanQrBinding.
 */
public class FragmentScanQrBinding2 extends FragmentScanQrBinding {
    public FragmentScanQrBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
