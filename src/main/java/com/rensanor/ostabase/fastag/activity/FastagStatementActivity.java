/*
 * Shows the FASTag statement that FastagViewModel loads when the activity is created, and exports
 * it as a PDF. A successful load with transactions builds a fresh list adapter; an empty, null or
 * failed load shows the empty text, with the error message on failure. The export header opens a
 * filter screen with the current dates, and its result sets new start and end dates and reloads.
 * The retry button asks for write access, exports the PDF when granted, then asks for read access
 * and opens the stored file path. rationaleShown is shared by both permission handlers, so the
 * settings dialog appears at most once per activity instance.
 */
package com.rensanor.ostabase.fastag.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FastagTransaction;

import java.util.List;

import unnamed.AnimationHelper;
import unnamed.AppSession;
import unnamed.BaseActivity;
import unnamed.ErrorCode;
import unnamed.FastagStatementBinding;
import unnamed.FastagViewModel;
import unnamed.LoadState;
import unnamed.LoginNavigator;
import unnamed.PermissionResult;
import unnamed.PermissionRequest;
import unnamed.StatementPdfExporter;
import unnamed.FastagTransactionListAdapter;
import unnamed.UiUtils;

public class FastagStatementActivity extends BaseActivity {
    private FastagViewModel viewModel;
    private FastagStatementBinding binding;
    /**
     * Set once the settings dialog has been shown for either permission and never reset.
     */
    private boolean rationaleShown = false;
    /**
     * Path of the last exported PDF, kept so the read-permission handler can open it after the
     * asynchronous request returns.
     */
    private String filePath;

    /**
     * Exports the statement once write access to storage has been granted.
     */
    private void onWritePermissionResult(PermissionResult permission) throws Exception {
        // A permanently denied permission points the user to the settings screen.
        if (permission.granted) {
            // Export runs only on API 19 and above; on older versions a grant does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                exportStatement();
            }
        } else if (!permission.shouldShowRationale && !rationaleShown) {
            UiUtils.showSettingsDialog(this,
                    getString(R.string.permission_settings_title),
                    getString(R.string.permission_settings_message));
            rationaleShown = true;
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void handleLoadingState(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void handleStatementState(ErrorCode state) {
        if (state.isSuccess()) {
            // Both a null and an empty list count as no transactions.
            if (viewModel.getTransactions() == null ||
                    viewModel.getTransactions().size() == 0) {
                showEmptyState();
            } else {
                showTransactions(viewModel.getTransactions());
            }
        } else {
            // Failure shows the same empty text as an empty result, plus the error message.
            showEmptyState();
            showMessage(state.getErrorMessage());
        }
    }

    private void onExportClick(View view) {
        // The export progress stays in its loading state until onActivityResult clears it.
        binding.exportHeader.exportProgress.setLoading(true);
        // The end date is passed before the start date.
        LoginNavigator.openFilterFromActivity(this, viewModel.getEndDate(), viewModel.getStartDate());
    }

    /**
     * Asks for write access to storage before exporting the statement.
     */
    private void onRetryClick(View view) {
        requestWritePermission();
    }

    private void showTransactions(List<FastagTransaction> transactions) {
        binding.emptyText.setVisibility(View.GONE);
        binding.transactionList.setVisibility(View.VISIBLE);
        AnimationHelper.scaleIn(binding.transactionList);

        // A new adapter is built on every successful load, so a reload replaces the list rather
        // than appending to it.
        FastagTransactionListAdapter adapter = new FastagTransactionListAdapter(this, transactions, viewModel.getVehicleNumber());
        adapter.setDisputeOptions(viewModel.getDisputeOptions());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.transactionList.setLayoutManager(layoutManager);
        binding.transactionList.setAdapter(adapter);
    }

    private void exportStatement() {
        List<FastagTransaction> transactions = viewModel.getTransactions();
        if (transactions == null || transactions.size() == 0) {
            showMessage(getString(R.string.no_transactions_to_export));
        } else {
            // The export receives the transactions, the session's profile and the current date
            // range; a null or empty returned path means it failed.
            String filePath = StatementPdfExporter.exportFastagStatement(this, transactions,
                    AppSession.getInstance().getProfile(),
                    viewModel.getStartDate(), viewModel.getEndDate());
            // Stored before the check, so after a failed export the field holds that null or empty
            // path.
            this.filePath = filePath;
            if (filePath == null || filePath.isEmpty()) {
                showMessage(getString(R.string.statement_export_failed));
            } else {
                // Opening the file waits on read access, which is requested only after a
                // successful export.
                requestReadPermission();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fastag_statement);
        binding.toolbar.titleText.setText("Fastag Statement");
        binding.exportHeader.exportProgress.setVisibility(View.VISIBLE);
        binding.exportHeader.exportButton.setOnClickListener(this::onExportClick);
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.retryButton.setOnClickListener(this::onRetryClick);
        binding.exportHeader.exportClose.setVisibility(View.GONE);
        binding.toolbar.closeButton.setVisibility(View.GONE);
        bindCloseButton(binding.toolbar.closeButton);
        bindBackButton(binding.toolbar.backButton);
        AnimationHelper.scaleIn(binding.toolbar.headerView);

    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(FastagViewModel.class);
        viewModel.getLoadState().observe(this, loadState -> handleLoadingState(loadState));
        viewModel.getErrorCode().observe(this, status -> handleStatementState(status));
        // Loading starts as soon as the observers are attached; LiveData holds delivery until the
        // activity is started, by which time setupViews has inflated the binding.
        viewModel.loadStatement();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned result regardless of request or result code, clearing the export
        // progress first.
        binding.exportHeader.exportProgress.setLoading(false);
        // Only a result carrying data changes the dates; a result without data leaves them as they
        // were and does not reload.
        if (data != null) {
            viewModel.setEndDate(data.getStringExtra("intent_end"));
            viewModel.setStartDate(data.getStringExtra("intent_start"));
            viewModel.reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewModel();
        setupViews();
    }

    /**
     * Same flow as onWritePermissionResult but opens the exported PDF from filePath; because
     * rationaleShown is shared, a settings dialog already shown for write access is not shown
     * again here.
     */
    private void onReadPermissionResult(PermissionResult permission) throws Exception {
        if (permission.granted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                LoginNavigator.openPdfFromDownloads(this, filePath);
            }
        } else if (!permission.shouldShowRationale && !rationaleShown) {
            UiUtils.showSettingsDialog(this,
                    getString(R.string.permission_settings_title),
                    getString(R.string.permission_settings_message));
            rationaleShown = true;
        }
    }

    /**
     * Checks and requests READ permission for external storage.
     */
    @SuppressLint("CheckResult")
    public void requestReadPermission() {
        // The value returned by subscribe is not kept, hence the CheckResult suppression.
        new PermissionRequest(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::onReadPermissionResult);
    }

    @SuppressLint("CheckResult")
    public void requestWritePermission() {
        // Entry point of the export flow, reached from the retry button.
        new PermissionRequest(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onWritePermissionResult);
    }

    protected void showEmptyState() {
        binding.emptyText.setVisibility(View.VISIBLE);
        binding.emptyText.setText(getString(R.string.no_transactions_found));
    }
}
