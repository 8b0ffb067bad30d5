/*
 * Shows banks from a PaymentViewModel shared with the hosting activity and, when one is tapped,
 * stores that bank's authentication methods and partner reference id in the view model before
 * navigating on. onCreate gets the view model, subscribes to its loading state and bank list, and
 * asks it to load banks. onViewCreated then sets the toolbar title and draws any banks the view
 * model already holds. Loading updates swap between a loading animation and the list, and an empty
 * bank list reveals the empty-text view.
 */
package com.rensanor.ostabase.fastag.fragment.addfastag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Bank;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.fastag.activity.AddFastagPaymentSourceActivity;

import java.util.List;

import unnamed.BankAdapter;
import unnamed.BaseFragment;
import unnamed.ListBinding3;
import unnamed.LoadState;
import unnamed.LoginNavigator;
import unnamed.PaymentViewModel;

public class FastagBankListFragment extends BaseFragment {

    private PaymentViewModel viewModel;
    private ListBinding3 binding;
    private ItemClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so viewModel is set by the time setupView reads it. The
        // observers are bound to the fragment's own lifecycle, and LiveData only delivers to them
        // once the fragment is started, which is after onCreateView has set binding.
        observeViewModel();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_fastag_bank_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }

    private void setupView() {
        ((AddFastagPaymentSourceActivity) activity).setToolbarTitle(getString(R.string.bank_list_title));
        // Banks the view model already holds are drawn at once, without waiting for the next
        // LiveData emission.
        if (!viewModel.getBanks().isEmpty()) {
            showBankList(viewModel.getBanks());
        }
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(PaymentViewModel.class);
        viewModel.getLoadingState().observe(this, this::handleLoadingState);
        viewModel.getBanksLiveData().observe(this, this::handleBankList);
        viewModel.loadBanks();
    }

    private void handleLoadingState(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * An empty list only shows the empty text. It neither hides the recycler view nor clears an
     * adapter set by an earlier call.
     */
    private void handleBankList(List bankList) {
        if (bankList.size() != 0) {
            showBankList(bankList);
        } else {
            showEmptyState();
        }
    }

    /**
     * Each call builds a new layout manager and adapter over the given list, replacing whatever
     * was shown.
     */
    private void showBankList(List<Bank> bankList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        binding.recyclerView.setLayoutManager(layoutManager);

        BankAdapter adapter = new BankAdapter(bankList);
        binding.recyclerView.setAdapter(adapter);

        // The previous touch listener is removed first, so repeated calls leave one listener
        // instead of several, each firing onBankClicked against an older adapter.
        if (itemClickListener != null) {
            binding.recyclerView.removeOnItemTouchListener(itemClickListener);
        }
        // The lambda captures this call's adapter, so a tapped position is looked up in the list
        // currently on screen.
        itemClickListener = new ItemClickListener(activity,
                (view, pos) -> onBankClicked(adapter, view, pos));
        binding.recyclerView.addOnItemTouchListener(itemClickListener);
    }

    private void onBankClicked(BankAdapter adapter, View view, int position) {
        // Selecting first makes getSelectedPartnerReferenceId return the tapped bank's id. Both
        // values go into the shared view model before navigation, so the next screen can read
        // them.
        adapter.selectBank(position);
        viewModel.setAuthenticationMethods(adapter.getBank(position).getAuthenticationMethods());
        viewModel.setPartnerReferenceId(adapter.getSelectedPartnerReferenceId());
        navigateNext();
    }

    private void showEmptyState() {
        binding.emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * The list is hidden while the animation plays. hideLoading reverses both views and leaves the
     * empty text as it is.
     */
    private void showLoading() {
        binding.headerBinding.animationView.setVisibility(View.VISIBLE);
        binding.headerBinding.animationView.setMovieResource(R.drawable.loading_animation);
        binding.recyclerView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        binding.headerBinding.animationView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    private void navigateNext() {
        LoginNavigator.navigateToDestination(this, R.id.action_bank_selected);
    }

}
