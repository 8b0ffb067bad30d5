/*
 * Lets the user pick a bank for a net-banking payment from a searchable list read from a raw
 * resource, then pays in two steps through the host activity's shared view model. Tapping a bank
 * stores it and calls prepareTransaction. A successful prepare response triggers submitNetBanking
 * with that bank's code, and a successful net-banking response opens the payment form. A failure
 * at either step is shown through the host's error display. Typing in the search box filters the
 * adapter and switches between the list and a no-result message.
 */
package com.rensanor.ostabase.addosta.fragment.aggrepay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;
import com.rensanor.ostabase.base.model.INBanks;

import unnamed.BankListAdapter;
import unnamed.BaseFragment;
import unnamed.BankSelectListener;
import unnamed.ErrorCode;
import unnamed.FragmentInternetBankingValidationBinding;
import unnamed.OstaCardUtils;
import unnamed.OstaViewModel;
import unnamed.UiUtils;

public class InternetBankingValidationFragment extends BaseFragment implements
        SearchView.OnQueryTextListener,
        BankSelectListener {

    private FragmentInternetBankingValidationBinding binding;

    private OstaViewModel viewModel;

    /**
     * Set in onBankSelected before prepareTransaction runs, so it is in place when the prepare
     * result arrives; while it is null, submitNetBanking sends nothing.
     */
    private INBanks selectedBank;

    private BankListAdapter bankAdapter;

    /**
     * Reads the view model's form post data at navigation time, which only happens after the
     * net-banking response reports success, and tags the bundle with this screen's source string.
     */
    private void navigateToResult() {
        Bundle bundle = new Bundle();
        bundle.putString("source", "internetBankingActivity");
        bundle.putSerializable("formPostData", viewModel.getFormPostData());
        NavHostFragment.findNavController(this)
                .navigate(R.id.paymentFormFragment, bundle, new NavOptions.Builder()
                        .setEnterAnim(R.anim.nav_enter)
                        .setExitAnim(R.anim.nav_exit)
                        .setPopEnterAnim(R.anim.nav_pop_enter)
                        .setPopExitAnim(R.anim.nav_pop_exit)
                        .build());
    }

    /**
     * Used when filtering leaves no banks: the list is hidden and a label built from the query
     * takes its place.
     */
    private void showSearchError(String searchQuery) {
        binding.noResultText.setVisibility(View.VISIBLE);
        binding.bankList.setVisibility(View.GONE);
        binding.noResultText.setText(OstaCardUtils.getFormattedLabel(getContext(), searchQuery));

    }

    private void showBankList() {
        binding.noResultText.setVisibility(View.GONE);
        binding.bankList.setVisibility(View.VISIBLE);
        // Refocusing the search text and showing the keyboard runs after every filter pass that
        // has results, including the one for an empty query, so the user can keep typing.
        binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        UiUtils.showKeyboard(getContext());

    }

    /**
     * The fragment is passed as the BankSelectListener, so a row tap reaches onBankSelected; the
     * full bank list is loaded from R.raw.in_banks once, when the view is set up.
     */
    private void setupRecyclerView() {
        bankAdapter = new BankListAdapter(this);
        binding.bankList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.bankList.setAdapter(bankAdapter);
        bankAdapter.setBanks(UiUtils.loadInBanks(getContext(),
                R.raw.in_banks));
    }

    /**
     * Registering this fragment as the query listener is what drives onQueryTextChange. The
     * keyboard starts hidden and only appears once a filter pass calls showBankList.
     */
    private void setupSearchView() {
        binding.searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        binding.searchView.setIconifiedByDefault(false);
        binding.searchView.setIconified(true);
        binding.searchView.setBackgroundColor(0);
        EditText searchText = binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.hint_color));
        searchText.setHint(getString(R.string.search_bank_hint));
        searchText.setTextSize(20);
        searchText.setTextColor(Color.BLACK);
        searchText.setBackgroundColor(0);
        searchText.clearFocus();
        binding.searchView.setOnQueryTextListener(this);
        UiUtils.hideKeyboard(requireActivity());
    }

    private void setupViews() {
        binding.backButton.setOnClickListener(this::onBackClicked);
        setupSearchView();
        setupRecyclerView();
    }

    /**
     * The host must be an AddOstaActivity, since it is cast here for its progress control and view
     * model; both responses are wired through observeNewResults.
     */
    private void observeViewModel() {
        ((AddOstaActivity) activity).hideProgress();
        viewModel = ((AddOstaActivity) activity).getViewModel();
        observeNewResults(viewModel.getNetBankingResponse(), this::handleNavigationResult);
        observeNewResults(viewModel.getPrepareResponse(), this::handleSubmitResult);
    }

    private void onBackClicked(View v) {
        activity.onBackPressed();
    }

    private void handleNavigationResult(ErrorCode errorCode) {
        if (errorCode.isSuccess())
            navigateToResult();
        else
            ((AddOstaActivity) activity).showError(errorCode.getErrorMessage());
    }

    /**
     * The prepare response is the first of the two steps: on success the chosen bank is submitted.
     */
    private void handleSubmitResult(ErrorCode errorCode) {
        if (errorCode.isSuccess())
            submitNetBanking();
        else
            ((AddOstaActivity) activity).showError(errorCode.getErrorMessage());
    }

    public void submitNetBanking() {
        // Only the net-banking payment code and the bank code carry values; the other arguments
        // are passed as empty strings, null and zero.
        if (selectedBank != null)
            viewModel.submitPayment(
                    OstaConstants.PaymentMethod.NET_BANKING.getPaymentCode(),
                    "",
                    "",
                    "",
                    "",
                    selectedBank.getBankCode(), null, 0);

    }

    public void setSelectedBank(INBanks selectedBank) {
        this.selectedBank = selectedBank;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_internet_banking_validation, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        observeViewModel();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The filter runs asynchronously and this callback runs when it finishes, so getItemCount
        // already reflects the filtered list. For example, a query matching no bank gives 0 and
        // shows the error label, while clearing the text always shows the list whatever the count.
        bankAdapter.getFilter().filter(newText, count -> {
        if (newText.isEmpty())
            showBankList();
        else {
            if (bankAdapter.getItemCount() == 0) {
                showSearchError(newText);
            } else
                showBankList();
        }
        });
        return false;
    }


    @Override
    public void onBankSelected(INBanks inBanks) {
        // The bank is stored before prepareTransaction so that handleSubmitResult can find it when
        // the prepare result arrives.
        UiUtils.hideKeyboard(requireActivity());
        setSelectedBank(inBanks);
        viewModel.prepareTransaction();
    }
}
