/*
 * Shows the report for the date range passed in the intent and exports it as a PDF by payment
 * category. onCreate reads the range, builds the list, then asks PreviewReportViewModel to load.
 * Load states switch the views between loading, error and content, and the loaded cards feed both
 * the adapter and a static list. Export runs as a chain: write-storage permission, category
 * dialog, filtering and PDF creation, then read-storage permission and opening the file.
 */
package com.rensanor.ostabase.reports.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.OstaCard;

import java.util.Arrays;
import java.util.List;

import unnamed.ActivityPreviewReportBinding;
import unnamed.AppSession;
import unnamed.BaseActivity;
import unnamed.CardFilter;
import unnamed.OstaCardUtils;
import unnamed.DialogProvider;
import unnamed.LoginNavigator;
import unnamed.PermissionRequest;
import unnamed.PermissionResult;
import unnamed.PreviewReportViewModel;
import unnamed.ReportAdapter;
import unnamed.ReportFilterListener;
import unnamed.ReportLoadState;
import unnamed.ReportResult;
import unnamed.StatementPdfExporter;
import unnamed.UiUtils;

public class PreviewReportActivity extends BaseActivity implements ReportFilterListener {
    private ActivityPreviewReportBinding binding;
    private ReportAdapter adapter;
    private String startDate;
    private String endDate;
    /**
     * Static, so the last loaded report is shared by all instances and outlives this one;
     * exportReport filters from it.
     */
    private static List<OstaCard> cards;
    /**
     * Shared by both permission handlers, so the settings alert appears at most once per activity
     * instance, whichever permission is refused first.
     */
    private boolean rationaleShown = false;

    private void showContent() {
        binding.reportList.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.applyButton.setVisibility(View.VISIBLE);
        binding.exportButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the error view and shows the list and both buttons, leaving the loading view
     * unchanged; callers follow it with the state they want.
     */
    private void showEmptyState() {
        binding.errorLayout.errorView.setVisibility(View.GONE);
        binding.reportList.setVisibility(View.VISIBLE);
        binding.applyButton.setVisibility(View.VISIBLE);
        binding.exportButton.setVisibility(View.VISIBLE);
    }

    private void setupViews(String from, String to) {
        // Uses data binding, so every other method that touches binding must run after this.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_txn_report);
        binding.dateRangeText.setText(OstaCardUtils.formatPairMessage(getApplicationContext(), from, to));
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.reportList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        binding.reportList.setNestedScrollingEnabled(false);
        adapter = new ReportAdapter(this);
        binding.reportList.setAdapter(adapter);
        binding.exportButton.setOnClickListener(this::onExportClick);
        binding.applyButton.setOnClickListener(this::onApplyButtonClick);
    }

    private void observeViewModel(String from, String to) {
        PreviewReportViewModel viewModel = new ViewModelProvider(this).get(PreviewReportViewModel.class);
        // Loading starts before the observers are attached; LiveData still delivers its latest
        // value once this activity is started, so early results are not lost.
        viewModel.loadReport(from, to);
        viewModel.getLoadState().observe(this, this::onLoadState);
        viewModel.getReport().observe(this, this::onDataLoaded);
    }

    private void handleReadPermission(PermissionResult permission) throws Exception {
        if (permission.granted) {
            // Opening the file happens only on KitKat and above. A permanently denied permission
            // gets at most one alert instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                LoginNavigator.openReportPdf(this);
            }
        } else if (!permission.shouldShowRationale && !rationaleShown) {
            UiUtils.showSettingsDialog(this, getString(R.string.access_denied), getString(R.string.storage_permission_required));
            rationaleShown = true;
        }
    }

    private void handleWritePermission(PermissionResult permission) throws Exception {
        if (permission.granted) {
            // Same rule as the read handler, except that a grant opens the category dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                showPaymentCategoryDialog();
            }
        } else if (!permission.shouldShowRationale && !rationaleShown) {
            UiUtils.showSettingsDialog(this, getString(R.string.access_denied), getString(R.string.storage_permission_required));
            rationaleShown = true;
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onLoadState(ReportLoadState state) {
        // Example for loading: showEmptyState makes the list visible, then showLoadingState hides
        // it again and shows the loader, so the order of these calls decides what is shown.
        if (state.isError()) {
            showErrorState();
        } else if (state.isLoading()) {
            showEmptyState();
            showLoadingState();
        } else {
            showEmptyState();
            showContent();
            // The adapter receives the finished state in addition to the list delivered through
            // onDataLoaded.
            adapter.setLoadState(state);
        }
    }

    private void onDataLoaded(ReportResult result) {
        // The result is assigned to a List<OstaCard>, so ReportResult must be such a list; later
        // exports filter this static copy.
        cards = result;
        adapter.submitList(result);
    }

    private void onExportClick(View view) {
        requestWriteStoragePermission();
    }

    private void onApplyButtonClick(View view) {
        UiUtils.showToast(this, getString(R.string.tip));
    }

    private void exportReport(String category) {
        List<OstaCard> filtered = CardFilter.filterByCategory(category, cards);
        // With at least one matching card, the PDF is written first and only then is read
        // permission requested so the file can be opened; no match shows the empty-title message
        // and writes no file.
        if (filtered.size() != 0) {
            StatementPdfExporter.exportCardReport(this, filtered, AppSession.getInstance().getProfile(), startDate, endDate);
            requestReadStoragePermission();
        } else {
            showMessage(getString(R.string.empty_title));
        }
    }

    private void showLoadingState() {
        binding.reportList.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.applyButton.setVisibility(View.INVISIBLE);
        binding.exportButton.setVisibility(View.INVISIBLE);
    }

    private void showErrorState() {
        binding.errorLayout.errorView.setVisibility(View.VISIBLE);
        binding.reportList.setVisibility(View.GONE);
        binding.applyButton.setVisibility(View.GONE);
        binding.exportButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.back_enter, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra is null if absent; both are passed unchanged to the views, the view model
        // and the PDF export.
        startDate = getIntent().getStringExtra("intent_start");
        endDate = getIntent().getStringExtra("intent_end");
        setupViews(startDate, endDate);
        observeViewModel(startDate, endDate);
    }

    @Override
    public void onFilterSelected(String type, String range) {
        // Only the chosen type is used; the range argument is ignored.
        exportReport(type);
    }

    public void showPaymentCategoryDialog() {
        // Offers the doc_type strings and registers this activity as the ReportFilterListener, so
        // a choice arrives in onFilterSelected.
        DialogProvider.getInstance().showSelectionDialog(this, Arrays.asList(getResources().getStringArray(R.array.doc_type)), this,
                "Generate reports based on payment category");
    }

    /**
     * The value returned by subscribe is not kept, hence the CheckResult suppression here and on
     * the write request.
     */
    @SuppressLint("CheckResult")
    public void requestReadStoragePermission() {
        new PermissionRequest(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::handleReadPermission);
    }

    @SuppressLint("CheckResult")
    public void requestWriteStoragePermission() {
        new PermissionRequest(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::handleWritePermission);
    }
}
