/*
 * Shows an approval screen with accept and decline buttons for a pending request. The request's
 * parameters arrive as a serializable map in the launching intent. onCreate inflates the views
 * first and only then loads the map into a SessionViewModel, because the merchant and amount
 * message is written into the binding. Either button writes an "approved" flag into that same map
 * and asks the view model to refresh the session. The status LiveData then closes the screen on
 * success or hands off to LoginNavigator on failure.
 */
package com.rensanor.ostabase.processosta.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;

import java.util.Map;

import unnamed.ErrorCode;
import unnamed.LoginNavigator;
import unnamed.OstaApprovalBinding;
import unnamed.OstaCardUtils;
import unnamed.ResponseActivity;
import unnamed.SessionViewModel;

/**
 * 授权页，付款前需要用户确认或拒绝
 */
public class OstaApprovalActivity extends ResponseActivity {
    private SessionViewModel approvalViewModel;
    private OstaApprovalBinding layoutBinding;

    private void setupViews() {
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.dialog_success);
        layoutBinding.declineButton.setVisibility(View.VISIBLE);
        layoutBinding.acceptButton.setVisibility(View.VISIBLE);
        layoutBinding.declineButton.setText(getString(R.string.decline));
        layoutBinding.acceptButton.setText(getString(R.string.accept));
        layoutBinding.acceptButton.setOnClickListener(this::onAcceptButtonClick);
        layoutBinding.declineButton.setOnClickListener(this::onDeclineButtonClick);
    }

    private void loadApprovalData() {
        approvalViewModel = new ViewModelProvider(this).get(SessionViewModel.class);
        // The map comes from the "callback_id" extra and becomes the view model's parameter map,
        // which both button handlers later change in place.
        approvalViewModel.setParams((Map) getIntent().getSerializableExtra("callback_id"));
        
        // Merchant and amount go through String.valueOf, so a missing key is shown as the text
        // "null" rather than throwing.
        layoutBinding.messageText.setText(
                OstaCardUtils.formatPairMessage(getApplicationContext(),
                        String.valueOf(approvalViewModel.getParams().get("merchant")),
                        String.valueOf(approvalViewModel.getParams().get("amount")))
        );
        
        approvalViewModel.getStatusLiveData().observe(this, this::handleApprovalResult);
    }
    
    private void handleApprovalResult(ErrorCode result) {
        if (result.isSuccess()) {
            finish();
        } else {
            LoginNavigator.noOpNext(this);
        }
    }
    
    public void onAcceptButtonClick(View view) {
        // The flag is stored as the string "true", not a boolean. Decline writes "false" under the
        // same key, so each click overwrites the value before refreshSession sends it.
        approvalViewModel.getParams().put("approved", "true");
        approvalViewModel.refreshSession();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        loadApprovalData();

    }

    public void onDeclineButtonClick(View view) {
        approvalViewModel.getParams().put("approved", "false");
        approvalViewModel.refreshSession();
    }
}
