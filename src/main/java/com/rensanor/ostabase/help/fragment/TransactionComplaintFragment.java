/*
 * Collects a mobile number and a from/to date range, loads the transactions for them and opens a
 * detail screen with the result. ReportViewModel holds the date range: loadDateRange fills both
 * date fields from it, and each date picker writes the picked date to its field and to the view
 * model in d-M-yyyy form. validateAndSubmit checks the number and both dates, then
 * fetchTransactions converts the dates to yyyy-MM-dd and asks TransactionsViewModel to load. The
 * loaded details navigate onward, together with the number and position 0. initViewModel must run
 * before setupViews, as it does in onViewCreated, because setupViews reads the view model.
 */
package com.rensanor.ostabase.help.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.help.activity.HelpActivity;
import com.rensanor.ostabase.help.model.TransactionsDetailsModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.DateUtils;
import unnamed.ErrorCode;
import unnamed.ReportViewModel;
import unnamed.ScreenBinding;
import unnamed.TransactionsViewModel;

public class TransactionComplaintFragment extends BaseFragment {

    private ScreenBinding binding;
    private ReportViewModel viewModel;

    public TransactionComplaintFragment() {
    }

    /**
     * The to-date goes into subtitleText, and the view model stores the text read back from that
     * field, so both hold the same d-M-yyyy string.
     */
    private void onToDatePicked(DatePicker view, int year, int month, int dayOfMonth) {
        binding.subtitleText.setText(formatDate(dayOfMonth, month, year));
        viewModel.setToDate(binding.subtitleText.getText().toString());


    }

    private void validateAndSubmit(View view) {

        // requireNonNull throws if the input's text is null; the length check below reads getText
        // again.
        String mobileNumber = Objects.requireNonNull(binding.searchInput.getText()).toString();

        // Only the length is checked: fewer than 10 characters is rejected and longer input
        // passes.
        if (binding.searchInput.getText().length() < 10) {
            Toast.makeText(activity, "enter valid number..", Toast.LENGTH_SHORT).show();
        } else if (binding.titleText.getText().toString().isEmpty() || binding.subtitleText.getText().toString().isEmpty()) {
            Toast.makeText(activity, "select valid date..", Toast.LENGTH_SHORT).show();

        } else {
            fetchTransactions(binding.titleText.getText().toString(), binding.subtitleText.getText().toString());
        }
    }

    /**
     * The details are put in serialized form under "bundle", with position 0 and the typed number
     * as a string, which TransactionDetailFragment reads back.
     */
    private void navigateToDetails(TransactionsDetailsModel details) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", details);
        bundle.putInt("intent_position", 0);
        bundle.putString("mobile", String.valueOf(binding.searchInput.getText()));
        NavHostFragment.findNavController(this).navigate(R.id.action_transaction_detail, bundle, new NavOptions.Builder()
                .setEnterAnim(R.anim.nav_enter)
                .setExitAnim(R.anim.nav_exit)
                .setPopEnterAnim(R.anim.nav_pop_enter)
                .setPopExitAnim(R.anim.nav_pop_exit)
                .build());
    }

    private void showDates(Pair<String, String> dateRange) {
        binding.titleText.setText(dateRange.first);
        binding.subtitleText.setText(dateRange.second);
    }

    private void loadDateRange() {
        showDates(viewModel.getDateRange());
    }

    /**
     * The month is zero-based as DatePicker reports it, so one is added, and no zero padding is
     * applied. Example: day 5 with month index 2 gives "5-3-" followed by the year.
     */
    public static String formatDate(int day, int month, int year) {
        return day + "-" + (month + 1) + "-" + year;
    }

    private void setupViews() {

        ((HelpActivity) activity).setTransactionKey("Transaction-11");
        ((HelpActivity) activity).setTitleText(activity.getString(R.string.transaction_complaint));
        loadDateRange();
        binding.contentInfo.label.setText(activity.getString(R.string.transaction_complaint));
        binding.contentInfo.label.setTextColor(activity.getResources().getColor(R.color.button_text_color));
        binding.contentInfo.button.setBackgroundResource(R.drawable.button_background);
        binding.contentInfo.button.setOnClickListener(view -> validateAndSubmit(view));
        // searchImage opens the from-date picker and closeImage opens the to-date picker.
        binding.searchImage.setOnClickListener(this::showFromDatePicker);
        binding.closeImage.setOnClickListener(this::showToDatePicker);
    }


    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
    }

    /**
     * The lint warning is suppressed because both formats are built with the default locale.
     */
    @SuppressLint("SimpleDateFormat")
    private void fetchTransactions(String fromDate, String toDate) {

        // Turns dd-MM-yyyy into yyyy-MM-dd; for example "5-3-YYYY" becomes "YYYY-03-05". On a
        // ParseException the stack trace is printed and the original string is sent unchanged.
        try {
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy");
            Date parsedDate = input.parse(fromDate);
            fromDate = output.format(Objects.requireNonNull(parsedDate));  // format output
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy");
            Date parsedDate = input.parse(toDate);
            toDate = output.format(Objects.requireNonNull(parsedDate));  // format output
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This local is a separate TransactionsViewModel scoped to this fragment, so repeated
        // submits reuse the same instance.
        TransactionsViewModel viewModel = new ViewModelProvider(this).get(TransactionsViewModel.class);
        viewModel.loadTransactions(getActivity(), String.valueOf(binding.searchInput.getText()), fromDate, toDate);
        // Observers are added only on the first submit, and later loads are delivered through
        // them. They are bound to the fragment's lifecycle, not the view's.
        if (!viewModel.getTransactionsResult().hasObservers()) {
            viewModel.getTransactionsResult().observe(this, this::navigateToDetails);
            viewModel.getErrorState().observe(this, this::showError);
        }

    }

    private void showError(ErrorCode error) {
        if (!error.isSuccess())
            Toast.makeText(activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }


    /**
     * The from-date goes into titleText, and the view model stores the text read back from that
     * field.
     */
    private void onFromDatePicked(DatePicker view, int year, int month, int dayOfMonth) {
        binding.titleText.setText(formatDate(dayOfMonth, month, year));
        viewModel.setFromDate(binding.titleText.getText().toString());
    }

    /**
     * Seeds the picker from the from-date text, with part 2 as year, part 1 as month and part 0 as
     * day, matching the constructor's order. The maximum date is now, so future days cannot be
     * picked.
     */
    public void showFromDatePicker(View view) {

        DatePickerDialog dialog = new DatePickerDialog(
                activity,
                this::onFromDatePicked,
                DateUtils.getDatePart(binding.titleText.getText().toString(), 2),
                DateUtils.getDatePart(binding.titleText.getText().toString(), 1),
                DateUtils.getDatePart(binding.titleText.getText().toString(), 0)
        );

        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    public void showToDatePicker(View view) {

        DatePickerDialog dialog = new DatePickerDialog(
                activity,
                this::onToDatePicked,
                DateUtils.getDatePart(binding.titleText.getText().toString(), 2),
                DateUtils.getDatePart(binding.titleText.getText().toString(), 1),
                DateUtils.getDatePart(binding.titleText.getText().toString(), 0)
        );

        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // The earliest selectable day comes from getMinDate parsed as epoch milliseconds;
        // parseLong throws NumberFormatException if that text is not numeric.
        dialog.getDatePicker().setMinDate(Long.parseLong(viewModel.getMinDate()));
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_transaction_complaint, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Creates the view model before setupViews, which calls loadDateRange and so reads
        // viewModel.
        initViewModel();
        setupViews();
    }
}
