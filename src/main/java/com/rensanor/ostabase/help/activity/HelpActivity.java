/*
 * Shows the help screen and retitles its toolbar when back is pressed, using a transaction key
 * held by the activity. onCreate inflates the layout through setupViews, which must happen before
 * any title change because setTitleText and onBackPressed both write through the binding. The key
 * is stored only by setTransactionKey and read only in onBackPressed, where it selects the string
 * resource shown in the shared toolbar title.
 */
package com.rensanor.ostabase.help.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;

import unnamed.ActivityHelpBinding;
import unnamed.AnimationHelper;
import unnamed.BaseActivity;
import unnamed.UiUtils;

public class HelpActivity extends BaseActivity {

    /**
     * Created in setupViews; stays null until onCreate has run, so setTitleText called earlier
     * would fail.
     */
    private ActivityHelpBinding binding;
    /**
     * Set only through setTransactionKey and read in onBackPressed to pick the toolbar title.
     */
    private String transactionKey;

    private void setupViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help);
        binding.toolbarLayout.titleText.setText(getString(R.string.help_title));

        setupToolbar(binding.toolbarLayout.toolbar);
        bindBackButton(binding.toolbarLayout.backButton);
        // Set after bindBackButton, so if that call attached a click listener this one replaces
        // it, because a View holds a single OnClickListener.
        binding.toolbarLayout.backButton.setOnClickListener(this::onBackClicked);
        AnimationHelper.scaleIn(binding.toolbarLayout.animationView);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling runs.
        UiUtils.hideKeyboard(this);
        super.onBackPressed();

        // Update the toolbar title for the current help section
        switch (transactionKey) {
            case "Transaction-1":
                setTitleText(getString(R.string.help_title));
                break;
            case "Transaction-2":
                setTitleText(getString(R.string.transaction_complaint_details));
                break;
            case "Transaction-3":
                setTitleText(getString(R.string.service_complaint_title));
                break;
            case "Transaction-4":
                setTitleText(getString(R.string.raise_complaint));
                break;
            case "Transaction-5":
                setTitleText(getString(R.string.complaint_status_title));
                break;
            case "Transaction-6":
                setTitleText(getString(R.string.raise_complaint));
                break;
            case "Transaction-7":
                setTitleText(getString(R.string.help_title));
                break;
            case "Transaction-8":
                setTitleText(getString(R.string.raise_complaint));
                break;
            case "Transaction-9":
                setTitleText(getString(R.string.recharge_status_title));
                break;
            case "Transaction-11":
                setTitleText(getString(R.string.raise_complaint));
                break;
            case "Transaction-12":
                setTitleText(getString(R.string.raise_complaint));
                break;
            default:
                // Uses the resource-id overload of setText directly, which shows the same text as
                // setTitleText(getString(R.string.help_title)).
                binding.toolbarLayout.titleText.setText(R.string.help_title);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    public void setTransactionKey(String transactionKey) {
        this.transactionKey = transactionKey;
    }

    public void setTitleText(String title) {
        binding.toolbarLayout.titleText.setText(title);
    }
}
