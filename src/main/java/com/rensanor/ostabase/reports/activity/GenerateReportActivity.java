/*
 * Lets the user choose a date range for a report and opens the preview with it. Filter picker
 * positions 0 to 2 fill both date fields from presets supplied by ReportViewModel and lock manual
 * entry. Any later position unlocks the fields, so dates can be chosen in DatePickerDialogs whose
 * results go to the fields and to the view model. The generate button passes the two field texts,
 * exactly as shown, to LoginNavigator.openPreviewReport.
 */
package com.rensanor.ostabase.reports.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FilterItem;
import com.rensanor.ostabase.base.views.CollectionPicker;

import unnamed.ActivityGenerateReportBinding;
import unnamed.BaseActivity;
import unnamed.CalendarUtils;
import unnamed.DateUtils;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.ReportViewModel;
import unnamed.UiUtils;

public class GenerateReportActivity extends BaseActivity implements CollectionPicker.ItemClickListener {
    private ActivityGenerateReportBinding binding;
    private ReportViewModel viewModel;

    private void resetFilterSelection() {
        // Highlights the first filter, which matches the preset already applied by initViews.
        binding.filterPicker.setSelected(0);
    }

    /**
     * DatePickerDialog reports the month zero-based (January is 0) and it is passed to formatDate
     * in that form; the view model receives the formatted text, not the raw numbers.
     */
    private void onFromDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        binding.fromDateText.setText(OstaCardUtils.formatDate(dayOfMonth, month, year));
        viewModel.setFromDate(binding.fromDateText.getText().toString());
    }

    private void onToDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        binding.toDateText.setText(OstaCardUtils.formatDate(dayOfMonth, month, year));
        viewModel.setToDate(binding.toDateText.getText().toString());
    }

    /**
     * range.first becomes the from text and range.second the to text; the fields are then disabled
     * so a preset cannot be edited by hand.
     */
    private void applyDateRange(Pair<String, String> range) {
        binding.fromDateText.setText(range.first);
        binding.toDateText.setText(range.second);
        disableInputs();
    }

    private void disableInputs() {
        binding.fromDateLabel.setEnabled(false);
        binding.toDateLabel.setEnabled(false);
        binding.fromDateText.setEnabled(false);
        binding.toDateText.setEnabled(false);
        binding.toDateButton.setEnabled(false);
        binding.fromDateButton.setEnabled(false);
    }

    private void enableInputs() {
        binding.fromDateLabel.setEnabled(true);
        binding.toDateLabel.setEnabled(true);
        binding.fromDateText.setEnabled(true);
        binding.toDateText.setEnabled(true);
        binding.toDateButton.setEnabled(true);
        binding.fromDateButton.setEnabled(true);
    }

    private void initViews() {
        // Sets the layout through data binding, so binding is usable only after this call.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_report);
        binding.filterPicker.setItems(UiUtils.loadFilterItems(getApplicationContext(), R.array.filter_items));
        binding.filterPicker.setOnItemClickListener(this);
        binding.generateReportButton.setOnClickListener(this::onGenerateReportButtonClick);
        binding.fromDateButton.setOnClickListener(this::onFromDateButtonClick);
        // The text fields open the same pickers as their buttons.
        binding.fromDateText.setOnClickListener(this::onFromDateButtonClick);
        binding.toDateButton.setOnClickListener(this::onToDateButtonClick);
        binding.toDateText.setOnClickListener(this::onToDateButtonClick);
        binding.backButton.setOnClickListener(this::onBackClick);
        // Needs viewModel, which is why onCreate runs initViewModel first; the screen opens on the
        // first preset with the inputs locked.
        applyDateRange(viewModel.getFirstPresetRange());
        // Handler() binds to the current thread's looper, so the selection reset runs on the main
        // thread about 500 ms later.
        new Handler().postDelayed(this::resetFilterSelection, 500);
    }

    private void initViewModel() {
        // ViewModelProvider scopes the model to this activity, so it survives configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the back_enter/back_exit transition for the closing activity.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
        initViews();
    }

    public void onFromDateButtonClick(View view) {
        // Opens on today's date from CalendarUtils and forbids future dates.
        DatePickerDialog dialog = new DatePickerDialog(this, this::onFromDateSet, CalendarUtils.getCurrentYear(),
                CalendarUtils.getCurrentMonth(), CalendarUtils.getCurrentDay());
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    public void onGenerateReportButtonClick(View view) {
        LoginNavigator.openPreviewReport(this, binding.fromDateText.getText().toString(), binding.toDateText.getText().toString());
    }

    public void onToDateButtonClick(View view) {
        DatePickerDialog dialog = new DatePickerDialog(this, this::onToDateSet, CalendarUtils.getCurrentYear(),
                CalendarUtils.getCurrentMonth(), CalendarUtils.getCurrentDay());
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // The to date cannot come before the from date; getFromDateMillis must return a decimal
        // long string, or parseLong throws NumberFormatException.
        dialog.getDatePicker().setMinDate(Long.parseLong(viewModel.getFromDateMillis()));
        dialog.show();
    }

    @Override
    public void onItemClick(FilterItem item, int position) {
        binding.filterPicker.setSelected(position);
        // Example: position 1 applies the second preset and locks the fields, while position 3 or
        // higher only unlocks them and keeps whatever dates are currently shown.
        switch (position) {
            case 0:
                applyDateRange(viewModel.getFirstPresetRange());
                break;
            case 1:
                applyDateRange(viewModel.getSecondPresetRange());
                break;
            case 2:
                applyDateRange(viewModel.getThirdPresetRange());
                break;
            default:
                enableInputs();
                break;
        }
    }
}
