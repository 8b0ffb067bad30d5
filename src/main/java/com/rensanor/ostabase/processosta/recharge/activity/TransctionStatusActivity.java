/*
 * Shows the success layout after a transaction and offers one way out: the done button reopens
 * home through LoginNavigator.openHomeAndRestart and finishes this screen, while back is ignored.
 */
package com.rensanor.ostabase.processosta.recharge.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;

import unnamed.ActivityTransactionStatusBinding;
import unnamed.LoginNavigator;

public class TransctionStatusActivity extends ProcessOstaBaseActivity {

    ActivityTransactionStatusBinding binding;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setupViews();
    }

    private void setupViews() {
        binding = DataBindingUtil.setContentView(TransctionStatusActivity.this, R.layout.fragment_success);
        binding.doneButton.setOnClickListener(view -> onDoneClicked(view));
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * Opens home first, then finishes this activity so it does not stay behind the home screen.
     */
    private void onDoneClicked(View view) {
        LoginNavigator.openHomeAndRestart(TransctionStatusActivity.this);
        finish();
    }
}
