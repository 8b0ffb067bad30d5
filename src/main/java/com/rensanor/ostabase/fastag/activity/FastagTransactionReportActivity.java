/*
 * Collects filter choices for a FASTag transaction report and sends them to FastagViewModel. On
 * creation the start and end dates from the intent pass through computeDateRange into the date
 * fields, which locks the manual filters, and after a 200 ms delay item 1 is marked in the filter
 * picker. Picker positions 0 to 2 fill fixed ranges from the view model and keep the filters
 * locked, while any later position unlocks them for manual dates from pickers capped at today.
 * Apply clears the date errors, resets the page list and calls applyFilters; the view model
 * answers through the date-error and ErrorCode LiveData, and success shows the first response
 * message and closes. Tapping a page in the list loads that page by its position.
 */
package com.rensanor.ostabase.fastag.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.FilterItem;
import com.rensanor.ostabase.base.views.CollectionPicker;
import com.rensanor.ostabase.base.views.ItemClickListener;

import java.util.Arrays;

import unnamed.BaseActivity;
import unnamed.DateUtils;
import unnamed.ErrorCode;
import unnamed.FastagTransactionReportBinding;
import unnamed.FastagViewModel;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.PageAdapter;
import unnamed.UiUtils;

public class FastagTransactionReportActivity extends BaseActivity implements CollectionPicker.ItemClickListener, View.OnTouchListener {

    private FastagTransactionReportBinding binding;
    private FastagViewModel viewModel;
    /**
     * Page list built from the report page options; reset before each new query and moved by
     * onPageClick.
     */
    private PageAdapter adapter;

    private void selectDefaultFilter() {
        // Marks item 1 in the picker after loadInitialDates has already filled the date fields.
        binding.filterPicker.setSelected(1);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void onPageClick(View view, int position) {
        // The page is highlighted before loading; the view model receives the position as text, so
        // position 2 becomes "2".
        adapter.setSelectedPage(position);
        viewModel.loadPage(String.valueOf(position));
    }

    private void handleLoadingState(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void showFromDateError(ErrorMessage errorMessage) {
        // A valid from-date is passed on through onFromDateValid; an invalid one is shown as an
        // error on the from-date field.
        if (!errorMessage.isSuccessful()) {
            binding.fromDateLayout.setErrorEnabled(true);
            binding.fromDateLayout.setError(OstaCardUtils.getErrorText(this, errorMessage));
        } else {
            viewModel.onFromDateValid();
        }
    }

    private void showToDateError(ErrorMessage errorMessage) {
        // Unlike the from-date, a valid to-date triggers nothing further here.
        if (!errorMessage.isSuccessful()) {
            binding.toDateLayout.setErrorEnabled(true);
            binding.toDateLayout.setError(OstaCardUtils.getErrorText(this, errorMessage));
        }
    }

    private void handleReportState(ErrorCode errorState) {
        if (errorState.isSuccess()) {
            // Success shows the message of the first code in the view model's response, which must
            // not be empty, then closes through onBackPressed and so returns RESULT_CANCELED.
            showMessage(viewModel.getResponse().getCodes().get(0).getMessage());
            onBackPressed();
        } else {
            showMessage(errorState.getErrorMessage());
        }
    }

    private void onFromDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Day, month and year go to formatDate in that order; the month comes from DatePicker,
        // which counts months from zero.
        binding.fromDateInput.setText(OstaCardUtils.formatDate(dayOfMonth, monthOfYear, year));
        // The view model receives the formatted text read back from the field, not the raw picker
        // values.
        viewModel.setFromDate(binding.fromDateInput.getText().toString());
    }

    private void onToDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        binding.toDateInput.setText(OstaCardUtils.formatDate(dayOfMonth, monthOfYear, year));
        viewModel.setToDate(binding.toDateInput.getText().toString());
    }

    /**
     * first is the from-date and second the to-date; filling them always locks the manual filters,
     * so a preset range cannot be edited by hand.
     */
    private void applyDateRange(Pair<String, String> range) {
        binding.fromDateInput.setText(range.first);
        binding.toDateInput.setText(range.second);
        disableFilters();
    }

    private void onApplyButtonClick(View view) {
        // Clears errors from the last attempt so only those produced by this apply become visible.
        binding.toDateLayout.setError(null);
        binding.fromDateLayout.setError(null);
        binding.toDateLayout.setErrorEnabled(false);
        binding.fromDateLayout.setErrorEnabled(false);
        // The page selection is reset before each new query.
        adapter.resetPage();
        // Only the search and reference texts are passed here; picked dates reach the view model
        // through setFromDate and setToDate.
        viewModel.applyFilters(binding.searchInput.getText().toString(), binding.referenceInput.getText().toString());
    }

    private void onResetButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Locks the status, type and date controls while a preset range is in force; enableFilters
     * undoes exactly these six.
     */
    private void disableFilters() {
        binding.statusDropdown.setEnabled(false);
        binding.typeDropdown.setEnabled(false);
        binding.fromDateInput.setEnabled(false);
        binding.toDateInput.setEnabled(false);
        binding.toDateIcon.setEnabled(false);
        binding.fromDateIcon.setEnabled(false);
    }

    private void enableFilters() {
        binding.statusDropdown.setEnabled(true);
        binding.typeDropdown.setEnabled(true);
        binding.fromDateInput.setEnabled(true);
        binding.toDateInput.setEnabled(true);
        binding.toDateIcon.setEnabled(true);
        binding.fromDateIcon.setEnabled(true);
    }

    private void loadInitialDates() {
        // A missing extra arrives as null and is handed to computeDateRange as it is.
        String startDate = getIntent().getStringExtra("intent_start");
        String endDate = getIntent().getStringExtra("intent_end");
        Pair<String, String> dateRange = viewModel.computeDateRange(startDate, endDate);
        applyDateRange(dateRange);
        // Posted 200 ms later on the looper of the thread running onCreate rather than run at
        // once.
        new Handler().postDelayed(() -> selectDefaultFilter(), 200);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fastag_transaction_report);
        binding.toolbar.titleText.setText(getString(R.string.transaction_report_title));
        binding.toolbar.closeButton.setVisibility(View.GONE);
        binding.toolbar.backButton.setOnClickListener(view -> onBackClick(view));
        binding.toolbar.closeButton.setOnClickListener(view -> onCancelClick(view));
        binding.filterPicker.setItems(UiUtils.loadFilterItems(this, R.array.report_filter_options));
        binding.filterPicker.setOnItemClickListener(this);
        binding.applyButton.setOnClickListener(view -> onApplyButtonClick(view));
        binding.resetButton.setOnClickListener(view -> onResetButtonClick(view));
        binding.fromDateIcon.setOnClickListener(this::onFromDateButtonClick);
        binding.fromDateInput.setOnClickListener(this::onFromDateButtonClick);
        binding.toDateIcon.setOnClickListener(this::onToDateButtonClick);
        binding.toDateInput.setOnClickListener(this::onToDateButtonClick);
        adapter = new PageAdapter(Arrays.asList(getResources().getStringArray(R.array.report_page_options)), 0);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);
        // Page taps arrive through a touch listener on the RecyclerView, which passes the tapped
        // position to onPageClick.
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(getApplicationContext(), (view, position) -> onPageClick(view, position)));
        // Only the to-date layout is given this activity's touch handler.
        binding.toDateLayout.setOnTouchListener(this);
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(FastagViewModel.class);
        viewModel.getLoadState().observe(this, state -> handleLoadingState(state));
        viewModel.getFromDateError().observe(this, error -> showFromDateError(error));
        viewModel.getToDateError().observe(this, error -> showToDateError(error));
        viewModel.getErrorCode().observe(this, status -> handleReportState(status));
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_CANCELED with the launching intent, including after a
        // successful report.
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
        // The back animation is set right after finish so it applies to this activity's exit.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewModel();
        setupViews();
        loadInitialDates();
    }

    public void onFromDateButtonClick(View v) {
        // Opens on today's date as given by DateUtils.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year, month, day) -> onFromDateSet(view, year, month, day),
                DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getDayOfMonth());
        // Dates after today cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    public void onToDateButtonClick(View v) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year, month, day) -> onToDateSet(view, year, month, day),
                DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getDayOfMonth());
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // getFromDate must return a decimal count of epoch milliseconds; Long.parseLong throws
        // NumberFormatException on any other text, including null.
        datePickerDialog.getDatePicker().setMinDate(Long.parseLong(viewModel.getFromDate()));
        datePickerDialog.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.to_date_layout) {
            // Returning true consumes the touch on the to-date layout, so it shows the hint and
            // clears the search error instead of passing the event on.
            UiUtils.showCenteredMessage(this, binding.anchorView, R.string.to_date_info).show();
            binding.searchInput.setError(null);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(FilterItem item, int position) {
        // Marks the picked item before applying its range.
        binding.filterPicker.setSelected(position);
        // Example: position 1 applies the last-week range and locks the filters; position 3 or
        // later unlocks them and leaves the current dates in the fields.
        switch (position) {
            case 0:
                applyDateRange(viewModel.getDayRange());
                break;
            case 1:
                applyDateRange(viewModel.getLastWeekRange());
                break;
            case 2:
                applyDateRange(viewModel.getPreviousMonthRange());
                break;
            default:
                enableFilters();
                break;
        }
    }
}
