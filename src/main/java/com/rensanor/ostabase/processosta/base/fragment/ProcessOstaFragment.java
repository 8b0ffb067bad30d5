/*
 * Lets the user pick a card or payment source and an amount, then submits them through the
 * activity's shared OstaViewModel2. onCreate takes the view model from ProcessOstaBaseActivity and
 * starts fetchOstaCards, so the host must already have called initViewModel. onViewCreated then
 * fills the views from whatever the view model already holds. Card lists and source lists share
 * one horizontal RecyclerView, and each new list replaces the adapter. Submitting goes to
 * validateAndStoreOsta. The error LiveData then either shows a toast or, on success, triggers
 * makePayment.
 */
package com.rensanor.ostabase.processosta.base.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;

import java.util.List;

import unnamed.BaseFragment;
import unnamed.LoadState;
import unnamed.OstaCardAdapter;
import unnamed.OstaCardUtils;
import unnamed.OstaViewModel2;
import unnamed.PaymentSourceAdapter;
import unnamed.ProcessOstaFragmentBinding;

/**
 * 显示两种列表：一个是 PaymentSource，一个是 Card
 * */
public class ProcessOstaFragment extends BaseFragment implements OstaCardAdapter.Callback, PaymentSourceAdapter.Callback {
    private ProcessOstaFragmentBinding binding;
    private OstaViewModel2 viewModel;
    /**
     * cardAdapter and sourceAdapter stay null until their first list is shown. onSubmitClick uses
     * which of them is non-null to decide whose selection to send.
     */
    private OstaCardAdapter cardAdapter;
    private PaymentSourceAdapter sourceAdapter;

    /**
     * Used while loading: the state view covers the list area, hiding whichever adapter is
     * currently set.
     */
    private void showEmptyState() {
        binding.paymentLayout.stateLayout.stateView.setVisibility(View.VISIBLE);
        binding.paymentLayout.sourceList.setVisibility(View.GONE);
    }

    @SuppressLint("StringFormatMatches")
    private void showCards(List<OstaCard> cards) {
        // The count resource is filled with the list size, so a list of 3 cards puts 3 into its
        // placeholder.
        binding.paymentLayout.countText.setText(String.format(activity.getString(R.string.osta_cards_count), cards.size()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        binding.paymentLayout.sourceList.setLayoutManager(layoutManager);
        // Setting a card adapter leaves any earlier sourceAdapter in place. Once both exist,
        // submission always takes the card selection.
        this.cardAdapter = new OstaCardAdapter(this.activity, cards, this);
        this.binding.paymentLayout.sourceList.setAdapter(this.cardAdapter);
    }


    @SuppressLint("StringFormatMatches")
    private void showPaymentSources(List<PaymentSourceModel> sourceModels) {
        binding.paymentLayout.countText.setText(String.format(activity.getString(R.string.payment_sources_count), sourceModels.size()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        binding.paymentLayout.sourceList.setLayoutManager(layoutManager);
        this.sourceAdapter = new PaymentSourceAdapter(sourceModels, this);
        this.binding.paymentLayout.sourceList.setAdapter( this.sourceAdapter);
    }

    private void hideEmptyState() {
        binding.paymentLayout.stateLayout.stateView.setVisibility(View.GONE);
        binding.paymentLayout.sourceList.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        binding.titleText.setText(activity.getString(R.string.process_osta_title));

        binding.ostaText.setText(String.valueOf(viewModel.getBarcodeScannerMap().get("osta")));
        binding.amountInput.setText(viewModel.getAmount());
        binding.paymentLayout.submitLayout.submitButton
                .setOnClickListener(this::onSubmitClick);
        // Cards take precedence: payment sources are shown only when the card list is empty. With
        // both lists empty, the list keeps no adapter and submitting does nothing.
        if (!viewModel.getOstaCards().isEmpty()) {
            showCards(viewModel.getOstaCards());
        } else if (!viewModel.getPaymentSourceModels().isEmpty()) {
            showPaymentSources(OstaCardUtils.toPaymentSourceModels(viewModel.getPaymentSourceModels()));
        }
    }

    private void observeData() {
        // The cast requires the host to be a ProcessOstaBaseActivity. The view model is the
        // activity's instance, also used by the success fragment.
        viewModel = ((ProcessOstaBaseActivity)activity).getViewModel();
        // Observers are registered in onCreate, before the view exists, and the card fetch starts
        // right after them.
        viewModel.getLoadState().observe(this, this::handleLoadingState);
        viewModel.getOstaCardsStateLiveData().observe(this, this::showCards);
        viewModel.getPaymentsStateLiveData().observe(this, this::handlePaymentSources);
        viewModel.getOstaErrorLiveData().observe(this, this::handleError);
        viewModel.fetchOstaCards();
    }

    private void handleLoadingState(LoadState loadState) {
        if (loadState.isLoading()) {
            // Loading shows the state view and hides the list; any non-loading state reverses
            // this.
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    private void handlePaymentSources(List sources) {
        // The raw list from the payments LiveData is converted to PaymentSourceModel before
        // display, the same conversion setupViews applies.
        showPaymentSources(OstaCardUtils.toPaymentSourceModels(sources));
    }

    private void handleError(ErrorMessage message) {
        // A successful message on this LiveData is what triggers makePayment. A failed one only
        // shows its string resource as a toast through the host activity.
        if (!message.isSuccessful()) {
            ((ProcessOstaBaseActivity) activity).showToast(getString(message.getError()));

        } else {
            viewModel.makePayment();
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_process_osta, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onCardSelected(int position) {
        // Selecting only scrolls the item into view; the selected id is read from the adapter when
        // submit is pressed.
        binding.paymentLayout.sourceList.smoothScrollToPosition(position);
    }

    @Override
    public void onSourceSelected(int position) {
        binding.paymentLayout.sourceList.smoothScrollToPosition(position);
    }

    public void onSubmitClick(View view) {
        // Uses the card selection whenever a card adapter exists, otherwise the payment source
        // selection. With neither, nothing is submitted. The amount goes in as raw text.
        if (cardAdapter == null && sourceAdapter == null) {
            return;
        }
        viewModel.validateAndStoreOsta(cardAdapter != null ? cardAdapter.getSelectedId()
                        : sourceAdapter.getSelectedId(),
                binding.amountInput.getText().toString());
    }

}
