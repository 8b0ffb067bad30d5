/*
 * Checks the status of a recharge or a bill transaction from a reference the user types, and shows
 * the answer in a receipt dialog. The tab layout chooses the kind of check only through the
 * visibility of secondaryInputLayout. Tab 1 shows it, so the check button calls
 * checkTransactionStatus; any other tab hides it, so the button calls checkRechargeStatus. The
 * view model answers through three observed LiveData values. Recharge status and transaction
 * details each go to their own receipt builder, and the response status goes to showError. Both
 * receipt dialogs restart at the home screen on their positive button.
 */
package com.rensanor.ostabase.help.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.help.activity.HelpActivity;
import com.rensanor.ostabase.help.model.RechargeStatus;
import com.rensanor.ostabase.help.model.TransactionsDetailsModel;
import com.rensanor.ostabase.processosta.recharge.model.SubscriptionDetail;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.DialogClickListener;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.AnimationHelper;
import unnamed.RechargeService;
import unnamed.RechargeStatusBinding;
import unnamed.RechargeStatusViewModel;
import unnamed.ErrorCode;
import unnamed.UiUtils;
import unnamed.ValidationUtils;

/**
 * Fragment responsible for checking recharge/transaction status.
 */
public class RechargeStatusFragment extends BaseFragment {

    /**
     * Assigned in onCreateView; the tab listener, the delayed focus call and both visibility
     * helpers reach the views through it.
     */
    private RechargeStatusBinding binding;

    /**
     * Assigned in observeViewModel, which onViewCreated calls right after setupViews; onCheckClick
     * relies on it to send requests.
     */
    private RechargeStatusViewModel viewModel;

    // --------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,R.layout.fragment_recharge_status,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        setupViews();
        observeViewModel();
    }

    // --------------------------------------------------------------------
    // UI setup
    // --------------------------------------------------------------------

    private void setupViews() {
        ((HelpActivity) activity).setTransactionKey("Transaction-9");
        ((HelpActivity) activity).setTitleText(activity.getString(R.string.recharge_status_title));

        binding.buttonLayout.button.setBackgroundResource(R.drawable.button_background);
        binding.buttonLayout.button.setOnClickListener(this::onCheckClick);

        // Starts hidden, so checks run checkRechargeStatus until tab 1 is selected.
        binding.secondaryInputLayout.setVisibility(View.GONE);

        // Context.getColor(int) exists only from API 23 (M). On older versions the tabs keep the
        // colors given by the layout or theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.tabLayout.setTabTextColors(
                    requireContext().getColor(R.color.help_tab_text),
                    requireContext().getColor(R.color.help_tab_selected_text));
            binding.tabLayout.setSelectedTabIndicatorColor(
                    requireContext().getColor(R.color.help_tab_indicator));
        }

        binding.inputField.requestFocus();
        UiUtils.showKeyboard(getContext());
        // Handler() binds to the calling thread's looper, here the main thread, so focusInput runs
        // there one second later.
        new Handler().postDelayed(this::focusInput,1000);

        // Only onTabSelected reacts: it reads the selected position again rather than using its argument.
        // Position 1 shows the secondary input and every other position hides it.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabLayout) {
                int pos = binding.tabLayout.getSelectedTabPosition();

                switch (pos) {
                    case 0:
                        hideTabContent();
                        break;

                    case 1:
                        showTabContent();
                        break;

                    default:
                        hideTabContent();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabLayout) { }

            @Override
            public void onTabReselected(TabLayout.Tab tabLayout) { }
        });
    }

    private void observeViewModel() {

        viewModel=new ViewModelProvider(RechargeStatusFragment.this).get(RechargeStatusViewModel.class);
        viewModel.getRechargeStatus().observe(getViewLifecycleOwner(),status -> onRechargeStatus(status));

        viewModel.getTransactionDetails().observe(getViewLifecycleOwner(),model -> onTransactionDetails(model));

        // Every posted status goes to showError, which shows nothing for a successful one.
        viewModel.getResponseStatus().observe(getViewLifecycleOwner(),response -> showError(response));
    }

    private void focusInput() { binding.inputField.requestFocus(); }

    // --------------------------------------------------------------------
    // Callbacks
    // --------------------------------------------------------------------

    private void onRechargeStatus(RechargeStatus response) {
        if (response != null) {
            // "Failed" is used when the response has no codes, a null first code or a null code
            // string. It then passes through mapStatusCode like a real code.
            String status = "Failed";

            if (response.getCodes() != null && !response.getCodes().isEmpty() && response.getCodes().get(0) != null &&
                    response.getCodes().get(0).getCode() != null) {
                status = response.getCodes().get(0).getCode();
            }

            // The mapped value fills both status parameters of showRechargeReceipt.
            status = OstaCardUtils.mapStatusCode(status);

            // A null amount stays null. A non-numeric amount string makes Double.parseDouble throw
            // NumberFormatException before any dialog is shown.
            showRechargeReceipt(
                    status,
                    response.getTransactionDate(),
                    response.getResponseMessage(),
                    status,
                    response.getServiceProvider(),
                    response.getCircle(),
                    response.getPartnerTransactionReferenceId(),
                    response.getAmount() != null ?
                            Double.parseDouble(response.getAmount()) : null,
                    response.getConsumerNumber(),
                    response.getOstaTransactionReferenceId(),
                    response.getOperatorPaymentReferenceId(),
                    response.getBankName(),
                    getActivity());
        }
    }

    private void onTransactionDetails(TransactionsDetailsModel response) {
        if (response != null) {
            String status = "Failed";

            // When the list is null or empty, or its first entry is null, the else branch shows a
            // short receipt and returns.
            if (response.getTransactionDetails() != null && !response.getTransactionDetails().isEmpty() &&
                    response.getTransactionDetails().get(0) != null) {
                status = response.getTransactionDetails().get(0)
                        .getTransactionStatus();
                // A first entry without a status is also shown as failed, after the lowercasing
                // below.
                if (status == null) {
                    status = "Failed";
                }
            }
            else {
                // In this short form, "Failed" becomes "failed", the consumer number fills
                // customerNumber and the reference id fills operatorPaymentReferenceId. Every
                // other field is null.
                showTransactionReceipt(status.toLowerCase(), null, null, null, null, null, null, null, null,
                        response.getConsumerNumber(), null, response.getOstaTransactionReferenceId(), null,
                        getActivity());
                return;
            }

            // Example: a first entry with status "SUCCESS" and amount "150" gives "success" and
            // 150.0, which showTransactionReceipt formats through AppUtils.formatAmount. Arguments
            // are positional, so the biller name lands in serviceProvider and the customer name in
            // operator. Because most of these are Strings, reordering either signature swaps
            // dialog fields without a compile error.
            showTransactionReceipt(
                    status.toLowerCase(),
                    response.getTransactionDetails().get(0).getSubscriptionDetails(),
                    response.getTransactionDetails().get(0).getTransactionDate(),
                    response.getTransactionDetails().get(0).getTransactionResponseMessage(),
                    response.getTransactionDetails().get(0).getAmount() != null ?
                            Double.parseDouble(response.getTransactionDetails().get(0).getAmount()) : null,
                    null,
                    null,
                    response.getTransactionDetails().get(0).getBillerName(),
                    response.getTransactionDetails().get(0).getCustomerName(),
                    response.getConsumerNumber(),
                    response.getTransactionDetails().get(0).getPaymentReferenceNumber(),
                    response.getOstaTransactionReferenceId(),
                    response.getTransactionDetails().get(0).getBankName(),
                    getActivity());
        }
    }

    private void onCheckClick(View view) {
        // Both branches send the same inputField text. The secondary input's visibility, not its
        // content, decides which request is made.
        if (ValidationUtils.isValid(String.valueOf(binding.inputField.getText()))) {
            if (binding.secondaryInputLayout.getVisibility() == View.VISIBLE) {
                viewModel.checkTransactionStatus(getActivity(),String.valueOf(binding.inputField.getText()));
            }
            else {
                viewModel.checkRechargeStatus(getActivity(),String.valueOf(binding.inputField.getText()));
            }
        }
        else {
            // Invalid text shows the R.string.transaction_id_invalid toast and sends no request.
            UiUtils.showToast(getActivity(),getResources().getString(R.string.transaction_id_invalid));
        }
    }

    // --------------------------------------------------------------------
    // Tab content visibility
    // --------------------------------------------------------------------

    private void showTabContent() {
        // Both helpers run AnimationHelper.scaleIn on rootLayout, so every tab change animates the
        // screen even when the visibility stays the same.
        AnimationHelper.scaleIn(binding.rootLayout);
        binding.secondaryInputLayout.setVisibility(View.VISIBLE);
    }

    private void hideTabContent() {
        AnimationHelper.scaleIn(binding.rootLayout);
        binding.secondaryInputLayout.setVisibility(View.GONE);
    }

    // --------------------------------------------------------------------
    // Error handling
    // --------------------------------------------------------------------

    private void showError(ErrorCode response) {
        // The generic error is tested first, so it shows the fixed R.string.status_check_failed text instead of the
        // response's own message. Successful statuses show nothing.
        if (response.isGeneralError()) {
            UiUtils.showToast(activity,getString(R.string.status_check_failed));
        }
        else if (!response.isSuccess()) {
            UiUtils.showToast(activity,response.getErrorMessage());
        }
    }

    // --------------------------------------------------------------------
    // Presentation helpers
    // --------------------------------------------------------------------

    private void showRechargeReceipt(
            String billerStatusNew,
            String transactionDate,
            String responseMessage,
            String billerStatus,
            String serviceProvider,
            String circle,
            String tranId,
            Double amount,
            String consumerNumber,
            String ostaTransactionReferenceNumber,
            String operatorPaymentReferenceId,
            String customerName,
            FragmentActivity activity) {

        // The dialog's positive button dismisses it through RechargeService and restarts at the
        // home screen; the negative button has no action.
        RechargeService.getInstance().showRechargeStatusDialog(
                billerStatusNew,
                transactionDate,
                activity,
                responseMessage,
                serviceProvider,
                circle,
                amount,
                consumerNumber,
                ostaTransactionReferenceNumber,
                operatorPaymentReferenceId,
                0,
                customerName,
                new DialogClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        RechargeService.getInstance().dismissDialog();
                        LoginNavigator.openHomeAndRestart(activity);
                    }

                    @Override
                    public void onNegativeClick(View view) { }
                });
    }

    /**
     * Public and static, so it needs only the activity passed in. It forwards its values to
     * showTransactionStatusDialog in a different order from the one it receives them in.
     */
    public static void showTransactionReceipt(
            String billerStatusNew,
            List<SubscriptionDetail> subscriptionDetails,
            String transactionDate,
            String responseMessage,
            Double amount,
            String tranId,
            String subscriptionNumber,
            String serviceProvider,
            String operator,
            String customerNumber,
            String operatorTransactionId,
            String operatorPaymentReferenceId,
            String customerName,
            FragmentActivity activity) {

        // A null amount is shown as an empty string rather than a formatted value.
        RechargeService.getInstance().showTransactionStatusDialog(
                billerStatusNew,
                activity,
                transactionDate,
                responseMessage,
                operatorTransactionId,
                amount != null ? AppUtils.formatAmount(amount) : "",
                customerNumber,
                operatorPaymentReferenceId,
                serviceProvider,
                operator,
                subscriptionDetails,
                0,
                customerName,
                new DialogClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        RechargeService.getInstance().dismissDialog();
                        LoginNavigator.openHomeAndRestart(activity);
                    }

                    @Override
                    public void onNegativeClick(View view) { }
                });
    }
}
