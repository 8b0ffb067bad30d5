/*
 * Asks the user to tick two confirmation boxes before continuing. Confirm succeeds only when both
 * are checked, hiding the keyboard and returning RESULT_OK with the launching intent plus a
 * "value_1" flag set to true; otherwise it shows a message and the screen stays open. Cancel
 * returns RESULT_CANCELED with the unchanged launching intent.
 */
package com.rensanor.ostabase.fastag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;

import unnamed.BaseActivity;
import unnamed.FastagVehicleTMCBinding;
import unnamed.UiUtils;

public class FastagVehicleTMCActivity extends BaseActivity {
    private FastagVehicleTMCBinding binding;

    private void setupViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fastag_vehicle_t_m_c);
        binding.cancelButton.setOnClickListener(view -> onCancelClick(view));
        binding.confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    private boolean areAllChecked() {
        return binding.firstCheckBox.isChecked() && binding.secondCheckBox.isChecked();
    }

    private void onConfirmClick(View view) {
        if (areAllChecked()) {
            UiUtils.hideKeyboard(this);
            // The launching intent is reused as the result, so its extras go back to the caller
            // alongside "value_1".
            Intent result = getIntent();
            result.putExtra("value_1", true);
            setResult(RESULT_OK, result);
            finish();
        } else {
            showMessage(getString(R.string.check_all_boxes_required));
        }
    }

    private void onCancelClick(View view) {
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
}
