/*
 * Lets the user choose a report date range, either from a list of preset filter items or from two
 * date pickers, and hands it back to the screen that launched it. `onCreate` gets the
 * `ReportViewModel` and binds the layout, then `loadSavedFilter` shows the range derived from the
 * incoming `intent_start` and `intent_end` extras with manual inputs locked. Choosing preset index
 * 0, 1 or 2 fills both fields and keeps them locked, while any other index unlocks them. Apply
 * copies the view model's from and to dates into the launching intent with `RESULT_OK`, and back
 * returns `RESULT_CANCELED`.
 */
package com.rensanor.ostabase.home.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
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

import unnamed.CollectionBinding;
import unnamed.BaseActivity;
import unnamed.DateUtils;
import unnamed.OstaCardUtils;
import unnamed.ReportViewModel;
import unnamed.UiUtils;

public class FilterActivity extends BaseActivity implements CollectionPicker.ItemClickListener {

    private CollectionBinding binding;
    private ReportViewModel viewModel;

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * The `DatePickerDialog` callback delivers `year`, `month` and `day` in that order, but
     * `formatDate` takes them as `day`, `month`, `year`. The view model stores the formatted text
     * read back from the field, not the raw numbers. `month` is zero-based, as Android's date
     * picker reports it.
     */
    private void updateFromDate(DatePicker view, int year, int month, int dayOfMonth) {
        binding.titleText.setText(OstaCardUtils.formatDate(dayOfMonth, month, year));
        viewModel.setFromDate(binding.titleText.getText().toString());
    }

    private void updateToDate(DatePicker view, int year, int month, int dayOfMonth) {
        binding.subtitleText.setText(OstaCardUtils.formatDate(dayOfMonth, month, year));
        viewModel.setToDate(binding.subtitleText.getText().toString());
    }

    /**
     * Only the two visible text fields and their enabled state change here; the view model's
     * stored from and to dates are not written by this method.
     */
    private void applyDateRange(Pair<String, String> range) {
        binding.titleText.setText(range.first);
        binding.subtitleText.setText(range.second);
        disableInputs();
    }

    /**
     * Covers both date texts and both images, because each of them opens a date picker when
     * clicked, so disabling them blocks manual picking while a preset is active.
     */
    private void disableInputs() {
        binding.topCard.setEnabled(false);
        binding.bottomCard.setEnabled(false);
        binding.titleText.setEnabled(false);
        binding.subtitleText.setEnabled(false);
        binding.bannerImage.setEnabled(false);
        binding.iconImage.setEnabled(false);
    }

    private void enableInputs() {
        binding.topCard.setEnabled(true);
        binding.bottomCard.setEnabled(true);
        binding.titleText.setEnabled(true);
        binding.subtitleText.setEnabled(true);
        binding.bannerImage.setEnabled(true);
        binding.iconImage.setEnabled(true);
    }

    private void loadSavedFilter() {
        String start = getIntent().getStringExtra("intent_start");
        String end = getIntent().getStringExtra("intent_end");
        Pair<String, String> range = viewModel.getInitialRange(start, end);
        applyDateRange(range);
        // `new Handler()` binds to the main thread's looper here, so `selectDefaultFilter` runs
        // 200 ms after `onCreate` returns. It highlights picker item 1 without applying its preset
        // range.
        new Handler().postDelayed(this::selectDefaultFilter, 200);
    }

    private void setupViews() {
        // `binding` is assigned here, so every other method that touches views must run after this
        // call.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_filter);
        binding.picker.setItems(UiUtils.loadFilterItems(getApplicationContext(), R.array.filter_options));
        binding.picker.setOnItemClickListener(this);
        binding.primaryButton.setOnClickListener(this::onApplyButtonClick);
        binding.secondaryButton.setOnClickListener(this::onResetButtonClick);
        binding.iconImage.setOnClickListener(this::onFromDateButtonClick);
        binding.titleText.setOnClickListener(this::onFromDateButtonClick);
        binding.bannerImage.setOnClickListener(this::onToDateButtonClick);
        binding.subtitleText.setOnClickListener(this::onToDateButtonClick);
        binding.closeButton.setOnClickListener(this::onBackClick);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
    }

    private void selectDefaultFilter() {
        binding.picker.setSelected(1);
    }

    /**
     * The result reuses the launching intent, so the caller reads the same `intent_start` and
     * `intent_end` keys that `loadSavedFilter` read on entry.
     */
    public void onApplyButtonClick(View v) {
        Intent intent = getIntent();
        intent.putExtra("intent_start", viewModel.getFromDate());
        intent.putExtra("intent_end", viewModel.getToDate());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
    }

    @Override public void onBackPressed() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
        super.onBackPressed();
    }

    /**
     * `initViewModel` and `setupViews` must both run before `loadSavedFilter`, which uses
     * `viewModel` and `binding` together.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
        setupViews();
        loadSavedFilter();
    }

    public void onFromDateButtonClick(View v) {
        DatePickerDialog dialog = new DatePickerDialog(this,
                (view, y, m, d) -> updateFromDate(view, y, m, d),
                DateUtils.getCurrentYear(),
                DateUtils.getCurrentMonth(),
                DateUtils.getDayOfMonth());
        // The picker opens on today's date and cannot move past now, so future dates can't be
        // chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    public void onResetButtonClick(View v) {
        applyDateRange(viewModel.getDefaultRange());
        // Index 2 is the same choice that `onItemClick` maps to `getDefaultRange`, so reset and
        // tapping item 2 leave the screen in the same state.
        binding.picker.setSelected(2);
    }

    public void onToDateButtonClick(View v) {
        DatePickerDialog dialog = new DatePickerDialog(this,
                (view, y, m, d) -> updateToDate(view, y, m, d),
                DateUtils.getCurrentYear(),
                DateUtils.getCurrentMonth(),
                DateUtils.getDayOfMonth());
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // The lower bound is the view model's from-date parsed with `Long.parseLong` as epoch
        // milliseconds. This keeps the end date from falling before the start date. A from-date
        // that is not a decimal number makes the parse throw `NumberFormatException`.
        dialog.getDatePicker().setMinDate(Long.parseLong(viewModel.getFromDate()));
        dialog.show();
    }

    @Override public void onItemClick(FilterItem item, int index) {
        binding.picker.setSelected(index);
        // For example, tapping index 1 highlights it and applies `getSecondPresetRange` with
        // inputs locked, while tapping index 3 keeps the current texts and only unlocks the inputs
        // for manual picking.
        switch (index) {
            case 0:
                applyDateRange(viewModel.getFirstPresetRange());
                break;
            case 1:
                applyDateRange(viewModel.getSecondPresetRange());
                break;
            case 2:
                applyDateRange(viewModel.getDefaultRange());
                break;
            default:
                enableInputs();
                break;
        }
    }
}
