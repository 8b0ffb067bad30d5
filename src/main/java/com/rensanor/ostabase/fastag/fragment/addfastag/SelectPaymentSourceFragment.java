/*
 * Shows the user's payment sources, filtered to toll-enabled ones, and moves on when one is chosen
 * through the adapter's edit action. View setup sets the toolbar title, the activity's source tag
 * and an HTML info text. Next, a PaymentSourceViewModel scoped to this fragment is observed for
 * loading state, the source list and status, and is asked to load. Each list emission builds a new
 * adapter. A choice is recorded in the activity and in the FastagViewModel2 shared with the
 * activity, then the fragment navigates on with the card id as an argument. Only onEdit leads
 * anywhere; item clicks and verify do nothing.
 */
package com.rensanor.ostabase.fastag.fragment.addfastag;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.fastag.activity.FastagActivity;

import java.util.List;

import unnamed.OstaCardUtils;
import unnamed.LoadState;
import unnamed.ErrorCode;
import unnamed.PaymentSourceViewModel;
import unnamed.FastagViewModel2;
import unnamed.BaseFragment;
import unnamed.UiUtils;
import unnamed.PaymentSourceAdapter2;
import unnamed.FragmentSelectPaymentSourceBinding;

public class SelectPaymentSourceFragment extends BaseFragment implements PaymentSourceAdapter2.OnPaymentSourceActionListener {
    private FragmentSelectPaymentSourceBinding binding;
    private PaymentSourceAdapter2 adapter;
    private FastagViewModel2 viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_select_payment_source, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
        // The observers use getViewLifecycleOwner, so they must be registered here, after the view
        // exists. They are removed when the view is destroyed, so recreating the view does not add
        // duplicates.
        observeViewModels();
    }

    private void setupView() {
        ((FastagActivity) activity).setToolbarTitle(getString(R.string.select_payment_source_title));
        ((FastagActivity) activity).setSource("bankList");

        binding.infoText.setVisibility(View.VISIBLE);
        // The string resource is parsed as HTML, so any markup in it renders as styled text.
        binding.infoText.setText(Html.fromHtml(getString(R.string.payment_source_info)));
    }

    private void observeViewModels() {
        // The source list's view model is scoped to this fragment, the registration's to the
        // activity. The viewModel field is set here, and the click handlers depend on it being set.
        PaymentSourceViewModel sourceViewModel = new ViewModelProvider(this).get(PaymentSourceViewModel.class);
        viewModel = new ViewModelProvider(requireActivity()).get(FastagViewModel2.class);

        sourceViewModel.getLoadingState().observe(getViewLifecycleOwner(), this::handleLoadingState);
        sourceViewModel.getPaymentSources().observe(getViewLifecycleOwner(), this::showPaymentSources);
        sourceViewModel.getStatus().observe(getViewLifecycleOwner(), this::handleFailure);
        // A fresh load is requested every time the view is created, not only the first time.
        sourceViewModel.loadPaymentSources();
    }

    private void handleLoadingState(LoadState loadState) {

        if (loadState.isLoading()) {
            ((FastagActivity)activity).showLoading();
        } else {
            ((FastagActivity)activity).hideLoading();
        }
    }

    private void showPaymentSources(List cardList) {
        binding.paymentSourceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.scrollContainer.setNestedScrollingEnabled(false);

        // Only toll-enabled sources reach the adapter, and the unfiltered list is discarded. They
        // are converted to PaymentSourceModel, the type the adapter and the click callbacks use.
        List newList = OstaCardUtils.filterTollEnabled(cardList);
        adapter = new PaymentSourceAdapter2(requireContext(), OstaCardUtils.toPaymentSourceModels(newList), this);
        binding.paymentSourceRecyclerView.setAdapter(adapter);
    }

    private void handleFailure(ErrorCode reason) {
        // Only a success code has an effect, a toast. Every other status is ignored here.
        if (reason.isSuccess()) {
            UiUtils.showToast(getActivity(), getString(R.string.payment_source_success));
        }
    }

    @Override
    public void onEdit(PaymentSourceModel paymentSource) {
        ((FastagActivity) activity).setVehicleId(paymentSource.getAutoTopAmount());
        ((FastagActivity) activity).setTagId(paymentSource.getAutoTopUpThresHold());
        // The edit action is the only callback that leads to selection and navigation.
        onPaymentSourceSelected(paymentSource);
    }

    @Override
    public void onItemClick(View view, PaymentSourceModel paymentSource) {

    }

    @Override
    public void onVerify(PaymentSourceModel paymentSource) {

    }

    private void onPaymentSourceSelected(PaymentSourceModel paymentSource) {
        viewModel.setVehicleCount(paymentSource.getCardId());
        viewModel.setPlateNo(paymentSource.getAlias());
        viewModel.onPaymentSourceSelected(paymentSource);

        // The destination receives the card id as a long under "card_id", along with an
        // "intent_position" of 1. These keys must match what the destination reads.
        Bundle bundle = new Bundle();
        bundle.putLong("card_id", paymentSource.getCardId());
        bundle.putInt("intent_position", 1);

        // Forward moves use enter_anim and exit_anim. Back moves use the nav_pop animations.
        NavHostFragment.findNavController(this).navigate(R.id.action_continue, bundle, new NavOptions.Builder()
                .setEnterAnim(R.anim.enter_anim)
                .setExitAnim(R.anim.exit_anim)
                .setPopEnterAnim(R.anim.nav_pop_enter)
                .setPopExitAnim(R.anim.nav_pop_exit)
                .build());

    }
}
