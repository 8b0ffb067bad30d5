/*
 * Shows the banks the user can pick for a new payment and records the choice in the
 * activity-scoped PaymentViewModel that the other add-payment screens share. onCreate registers
 * the observers and asks the view model to load banks. onViewCreated sets the activity message and
 * shows any banks already held, so returning to the screen does not wait for a reload. Load-state
 * updates swap between the loading animation and the list. A tap stores the bank's authentication
 * methods and partner reference id in the view model, then moves on to the payment source screen
 * unless the bank is the "others" entry.
 */
package com.rensanor.ostabase.addpayment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addpayment.activity.AddPaymentActivity;
import com.rensanor.ostabase.base.model.Bank;
import com.rensanor.ostabase.base.views.ItemClickListener;

import java.util.List;

import unnamed.BankAdapter;
import unnamed.BaseFragment;
import unnamed.ListLayoutBinding;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.PaymentViewModel;

public class BankListFragment extends BaseFragment {

    @Nullable
    private ListLayoutBinding binding;
    @Nullable
    private PaymentViewModel viewModel;
    @Nullable
    private BankAdapter adapter;
    /**
     * Same list handed to the adapter, so a click position indexes both the same way.
     */
    @Nullable
    private List<Bank> banks;
    @Nullable
    private ItemClickListener itemClickListener;

    /**
     * Reads binding, so it relies on LiveData delivering only once the fragment is started, which
     * comes after onCreateView has set binding.
     */
    private void showLoading() {
        binding.includedLayout.animationView.setVisibility(View.VISIBLE);
        binding.includedLayout.animationView.setMovieResource(R.drawable.loading_animation);
        binding.recyclerView.setVisibility(View.GONE);
    }

    private void showContent() {
        binding.includedLayout.animationView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    private void setupToolbar() {
        ((AddPaymentActivity) activity).setMessageText(getString(R.string.add_payment_choose_bank));

        // An empty list is skipped here; banks then arrive through the getBanksLiveData observer
        // instead.
        if (!viewModel.getBanks().isEmpty()) {
            showBanks(viewModel.getBanks());
        }
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(PaymentViewModel.class);
        // Observing with the fragment as owner means updates stop when it is destroyed and pause
        // while it is not started.
        viewModel.getLoadState().observe(this, (LoadState loadState) -> onLoadingChanged(loadState));
        viewModel.getBanksLiveData().observe(this, this::showBanks);
        // Called after the observers are registered, so the load state and list produced by this
        // call reach this screen.
        viewModel.loadBanks();
    }

    private void onLoadingChanged(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            showContent();
        }
    }

    private void onBankClicked(View view, int position) {
        // Must come before getSelectedPartnerReferenceId so the adapter reports the bank just
        // tapped rather than the previous one.
        adapter.selectBank(position);
        viewModel.setAuthenticationMethods(banks.get(position).getAuthenticationMethods());
        viewModel.setPartnerReferenceId(adapter.getSelectedPartnerReferenceId());
        // The "others" entry keeps the user on this screen
        if (!banks.get(position).getName().equalsIgnoreCase("others"))
            navigateNext();
    }

    private void navigateNext() {
        LoginNavigator.navigate(this, R.id.paymentSourceFragment);
    }

    private void showBanks(List<Bank> banks) {
        // The list is prepared by OstaCardUtils before it is stored and handed to the adapter, so
        // positions refer to the prepared order.
        OstaCardUtils.appendOthersBank(banks);
        OstaCardUtils.arrangeBanks(banks);
        this.banks = banks;
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new BankAdapter(this.banks);
        binding.recyclerView.setAdapter(adapter);
        // Each call builds a new adapter and listener; removing the old listener first keeps one
        // tap from running onBankClicked once per earlier call.
        if (itemClickListener != null) {
            binding.recyclerView.removeOnItemTouchListener(itemClickListener);
        }
        itemClickListener = new ItemClickListener(activity, (view, position) -> onBankClicked(view, position));
        binding.recyclerView.addOnItemTouchListener(itemClickListener);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bank_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
    }

}
