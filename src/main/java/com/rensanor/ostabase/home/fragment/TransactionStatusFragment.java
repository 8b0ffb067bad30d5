/*
 * Shows a list of transaction cards or chargebacks, or an empty state, and opens status dialogs
 * for a chosen card. A card tap goes through onCardAction. It records the position in the static
 * selectedIndex and asks RechargeStatusViewModel to start or retry a payment. The view model's
 * LiveData then drives showRechargeStatus, showTransactionDetails or showResult, and the two
 * status paths pass their data to RechargeService dialogs whose positive button dismisses the
 * dialog and restarts home. Observers are registered in onCreate, but the show methods use
 * binding, so onCreateView must have run before they are called.
 */
package com.rensanor.ostabase.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Chargeback;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.help.model.RechargeStatus;
import com.rensanor.ostabase.help.model.TransactionsDetailsModel;
import com.rensanor.ostabase.processosta.recharge.model.SubscriptionDetail;

import java.util.Collections;
import java.util.List;

import unnamed.AnimationHelper;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.CardActionListener;
import unnamed.CardListAdapter;
import unnamed.ChargebackAdapter;
import unnamed.DialogClickListener;
import unnamed.ErrorCode;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.RechargeService;
import unnamed.RechargeStatusViewModel;
import unnamed.TransactionStatusBinding;
import unnamed.UiUtils;
import unnamed.DateUtils;

public class TransactionStatusFragment extends BaseFragment implements
        CardActionListener {

    /**
     * Set in onCreateView and null before it, so every show method depends on the view having been
     * created.
     */
    private TransactionStatusBinding binding;
    private RechargeStatusViewModel viewModel;
    /**
     * Static so that the static showTransactionDialog can read it. It is shared by every instance
     * of this fragment and keeps the last tapped position until the next tap.
     */
    private static int selectedIndex;

    private void observeViewModel() {
        // The view model is scoped to this fragment, and each observer uses the fragment as
        // lifecycle owner, so LiveData stops delivering once the fragment is destroyed.
        viewModel = new ViewModelProvider(this).get(RechargeStatusViewModel.class);

        viewModel.getRechargeStatus().observe(this, this::showRechargeStatus);
        viewModel.getTransactionDetails().observe(this, this::showTransactionDetails);
        viewModel.getResult().observe(this,  this::showResult);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize observers in Fragment
        observeViewModel();
    }

    /**
     * Inflates fragment_history_list without attaching it, because the fragment manager adds the
     * returned root itself; the binding is kept for the show methods.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout using data binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_history_list, container, false);
        return binding.getRoot();
    }

    /**
     * Null updates are ignored. The status starts as Failed and takes the first code's value only
     * when the codes list exists, is non-empty, and its first entry and that entry's code are
     * non-null; either way the result goes through OstaCardUtils.mapStatusCode.
     */
    private void showRechargeStatus(RechargeStatus rechargeStatus){
        if (rechargeStatus!=null) {
            String status = "Failed";
            if (rechargeStatus.getCodes() != null && !rechargeStatus.getCodes().isEmpty() && rechargeStatus.getCodes().get(0) != null && rechargeStatus.getCodes().get(0).getCode() != null) {
                status = rechargeStatus.getCodes().get(0).getCode();
            }
            status = OstaCardUtils.mapStatusCode(status);
            // The mapped status fills both the first and the fourth parameter. The amount string
            // is parsed into the Double slot and stays null when absent; a non-numeric amount
            // makes Double.parseDouble throw NumberFormatException.
            showRechargeDialog(status, rechargeStatus.getTransactionDate(), rechargeStatus.getResponseMessage(), status, rechargeStatus.getServiceProvider(),
                    rechargeStatus.getCircle(), rechargeStatus.getPartnerTransactionReferenceId(), rechargeStatus.getAmount() != null ? Double.parseDouble(rechargeStatus.getAmount()) : null, rechargeStatus.getConsumerNumber()
            , rechargeStatus.getOstaTransactionReferenceId(), rechargeStatus.getOperatorPaymentReferenceId(), rechargeStatus.getBankName(), getActivity());
        }
    }

    /**
     * Reads only the first entry of the transaction details list, so a null or empty list throws
     * instead of showing a dialog. A missing amount becomes 0, the card name and number are passed
     * as null, and the transaction status is lowercased first.
     */
    private void showTransactionDetails(TransactionsDetailsModel transactionsModel){
        if (transactionsModel!=null) {
            showTransactionDialog(transactionsModel.getTransactionDetails().get(0).getTransactionStatus().toLowerCase(),transactionsModel.getTransactionDetails().get(0).getSubscriptionDetails(), transactionsModel.getTransactionDetails().get(0).getTransactionDate(), transactionsModel.getTransactionDetails().get(0).getTransactionResponseMessage(), transactionsModel.getTransactionDetails().get(0).getAmount() != null ? Double.parseDouble(transactionsModel.getTransactionDetails().get(0).getAmount()) : 0, null, null
                    , transactionsModel.getTransactionDetails().get(0).getBillerName(), transactionsModel.getTransactionDetails().get(0).getCustomerName(), transactionsModel.getConsumerNumber(), transactionsModel.getTransactionDetails().get(0).getPaymentReferenceNumber(), transactionsModel.getOstaTransactionReferenceId(), transactionsModel.getTransactionDetails().get(0).getBankName(), getActivity());
        }
    }

    /**
     * A no-response error shows a fixed message, any other non-success code shows the code's own
     * message, and success or null shows nothing.
     */
    private void showResult(ErrorCode errorCode){
        if (errorCode != null && errorCode.isNoResponse()) {
            UiUtils.showToast(context, getString(R.string.noResponseMessage));
        } else if(errorCode!=null && !errorCode.isSuccess() ) {
            UiUtils.showToast(context, errorCode.getErrorMessage());
        }
    }

    /**
     * Passes selectedIndex as it stands at call time, so the dialog uses the most recent card tap.
     */
    private void showRechargeDialog(String rechargeStatus, String transactionTime, String rechargeMessage, String balance, String benefitterName, String circleName, String transferId, Double mobileNo, String serviceProvidertransactionId, String operatorReferenceNumber, String failedReason, String bankName, FragmentActivity activity) {
        RechargeService.getInstance().showRechargeDialog(rechargeStatus, transactionTime,
                activity, rechargeMessage,
                benefitterName, circleName, mobileNo,
                serviceProvidertransactionId, operatorReferenceNumber, failedReason, selectedIndex, bankName, new DialogClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        RechargeService.getInstance().dismiss();
                        LoginNavigator.openHomeAndRestart(activity);
                    }

                    // The negative button has no action here.
                    @Override
                    public void onNegativeClick(View view) {
                    }
                });
    }

    /**
     * Static, so it works only from its arguments and selectedIndex. A null amount becomes an
     * empty string; otherwise AppUtils.formatAmount formats it.
     */
    public static void showTransactionDialog(final String transactionResponse, final List<SubscriptionDetail> subscriptionDetails, final String transactionTime, final String remarks, final Double amount, final String cardName, final String cardNumber,
                                              final String consumerName, final String billerId, final String consumerNumber, final String referenceNumber, final String ostaReferenceId, final String failedReason, final FragmentActivity activity) {
        RechargeService.getInstance().showTransactionDialog(
                transactionResponse,
                activity,
                transactionTime,
                remarks,
                referenceNumber,
                        amount != null? AppUtils.formatAmount(amount):"",
                        consumerNumber, ostaReferenceId, consumerName,
                        billerId, subscriptionDetails, selectedIndex, failedReason, new DialogClickListener() {
                            @Override
                            public void onPositiveClick(View view) {
                                RechargeService.getInstance().dismiss();
                                LoginNavigator.openHomeAndRestart(activity);
                            }

                            @Override
                            public void onNegativeClick(View view) {
                            }
                        });
    }

    /**
     * Shows the date-range summary and hides the empty view, leaving the list's visibility
     * unchanged. Both strings must parse as long values: for example, a start of "abc" throws
     * NumberFormatException, and that exception, or any other thrown while formatting, shows the
     * unavailable text instead.
     */
    protected void showAmountSummary(String startDateStr, String endDateStr) {
        binding.amountSummary.setVisibility(View.VISIBLE);
        binding.emptyState.emptyView.setVisibility(View.GONE);
        try {
            binding.amountSummary.setText(String.format(context.getString(R.string.dateRangeFormat),
                    DateUtils.formatMonthDayYear(Long.parseLong(startDateStr)), DateUtils.formatMonthDayYear(Long.parseLong(endDateStr))));
        } catch (Exception e) {
            binding.amountSummary.setText(context.getString(R.string.dateRangeUnavailable));
            e.printStackTrace();
        }
    }

    /**
     * Hides the summary and shows the list with a scale-in animation. A new layout manager and
     * adapter are created on every call, with this fragment as the card action listener, so taps
     * reach onCardAction.
     */
    protected void showCards(List<OstaCard> list, List<FastagDisputeOptions> disputeOptions) {
        binding.amountSummary.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        AnimationHelper.scaleIn(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setNestedScrollingEnabled(false);
        CardListAdapter adapter = new CardListAdapter(activity, this, list, disputeOptions);
        binding.recyclerView.setAdapter(adapter);
    }

    public void showChargebacks(List<Chargeback> cards, List<FastagDisputeOptions> viewCollectionList) {
        binding.amountSummary.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        AnimationHelper.scaleIn(binding.recyclerView);
        // Reverses the caller's list in place, so the caller sees the new order too, and passing
        // the same list twice restores its first order.
        Collections.reverse(cards);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setNestedScrollingEnabled(false);
        ChargebackAdapter adapter = new ChargebackAdapter(context, cards, viewCollectionList);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Records the tapped position for later dialogs. It then retries the payment when the card
     * already has a non-empty bill-pay status and starts a new one otherwise; both calls are keyed
     * by the card's transaction reference id.
     */
    @Override
    public void onCardAction(OstaCard card, int position) {
        selectedIndex = position;
        card.getBankName();
        card.getUsedAmount();
        card.getUsedTime();

        if (card.getBillPayStatus() != null && !card.getBillPayStatus().isEmpty()) {
            viewModel.retryPayment(getActivity(), card.getOstaTransactionReferenceId());
        } else {
            viewModel.startPayment(getActivity(), card.getOstaTransactionReferenceId());
        }
    }

    /**
     * Hides both the list and the summary before showing the empty view.
     */
    protected void showEmptyState() {
        binding.recyclerView.setVisibility(View.GONE);
        binding.amountSummary.setVisibility(View.GONE);
        binding.emptyState.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the empty view; the list and summary keep whatever visibility they had, so
     * callers must show them separately.
     */
    protected void hideEmptyState() {
        binding.emptyState.emptyView.setVisibility(View.GONE);
    }
}
