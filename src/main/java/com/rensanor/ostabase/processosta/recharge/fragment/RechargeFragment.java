/*
 * Mobile recharge screen: it collects a mobile number, operator, circle and amount, offers OSTA
 * cards or payment sources to pay with, and submits the recharge through the host
 * RechargeActivity's shared RechargeViewModel. onCreate registers observers on that shared view
 * model and on fragment-scoped circle, plan and biller view models, and requests payment sources
 * and cards; their emissions go to refreshPaymentOptions, which lists cards when any support
 * recharge and otherwise payment sources. Operator, plan, circle and PIN pickers report back
 * through onActivityResult with request codes 123, 125, 126 and 127, which set the fields and the
 * codes serviceProviderCode, planType, partnerRefId and circleCode. A submit goes from
 * onSubmitClick through a confirmation dialog to submitRecharge(), which pays by card at once or
 * first asks for a PIN for a payment source; outcomes come back through onRechargeResult and
 * onRechargeStatus and end in a status dialog.
 */
package com.rensanor.ostabase.processosta.recharge.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;
import com.rensanor.ostabase.processosta.recharge.activity.RechargeActivity;
import com.rensanor.ostabase.processosta.recharge.activity.ViewPlanActivity;
import com.rensanor.ostabase.processosta.recharge.model.CircleModel;
import com.rensanor.ostabase.processosta.recharge.model.RechargeBillerModel;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;
import com.rensanor.ostabase.processosta.recharge.model.Transactions;
import com.rensanor.ostabase.processosta.recharge.model.ViewPlansModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.BillerViewModel;
import unnamed.BbpsHelper;
import unnamed.CircleViewModel;
import unnamed.DialogClickListener;
import unnamed.DialogHelper;
import unnamed.ErrorCode;
import unnamed.FlagHolder;
import unnamed.FragmentRechargeBinding;
import unnamed.LoadState;
import unnamed.OstaCardAdapter;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.PaymentSourceAdapter;
import unnamed.PlansViewModel;
import unnamed.RechargeService;
import unnamed.RechargeViewModel2;
import unnamed.ServiceType;
import unnamed.AnimationHelper;
import unnamed.UiUtils;
import unnamed.ValidationUtils;
import unnamed.AppUtils;

// Screen for mobile recharge.
// Handles operator and circle selection, plan browsing, payment source choices,
// and submitting the final recharge request.

public class RechargeFragment extends BaseFragment
        implements TextView.OnEditorActionListener,
        OstaCardAdapter.Callback,
        PaymentSourceAdapter.Callback {

    /**
     * Payment sources that support recharge and pass filterValidSources; refreshPaymentOptions and
     * filterCards reassign it, the latter on every amount edit.
     */
    private List<PaymentSourceModel> paymentSources;
    private List<RechargeBillerModel> billers;
    private List<CircleModel> circles;
    /**
     * Cards that support recharge; refreshPaymentOptions and onCardsRefreshed set it, and
     * filterCards compares each card's amount with the entered amount.
     */
    private List<OstaCard> cards;
    /**
     * Non-null only while payment sources are listed; showCards and showCardList set it to null,
     * and the source branch of both submitRecharge methods reads the selected source from it.
     */
    private PaymentSourceAdapter paymentSourceAdapter;
    private List<ViewPlansModel> viewPlans;
    private CircleViewModel circleViewModel;
    private PlansViewModel plansViewModel;
    private BillerViewModel billerViewModel;
    /**
     * Chooses which branch of submitRecharge runs. showCards, and filterCards when some card
     * covers the amount, set it true; showPaymentSources sets it false only when it lists at least
     * one source, and filterCards sets it false otherwise.
     */
    private boolean showingCards = true;
    /**
     * Set by fetchCircles and cleared by onCirclesLoaded, so the circle picker opens once per user
     * request rather than on every circles emission.
     */
    private boolean circlesRequested;
    /**
     * Stays false until submitRecharge(pin) has started a request; until then onRechargeStatus
     * ignores status emissions.
     */
    private boolean rechargeSubmitted;
    /**
     * Transaction passed in the host intent under TRANSACTIONDATA; used to prefill the form and
     * forwarded by openPlansScreen.
     */
    private Transactions transaction;
    private FragmentRechargeBinding binding;
    private RechargeViewModel2 rechargeViewModel;
    /**
     * Non-null only while cards are listed; showPaymentSources sets it to null, and the card
     * branch of submitRecharge(pin) reads the selected card id from it.
     */
    private OstaCardAdapter cardAdapter;
    private LinearLayoutManager cardLayoutManager;
    /**
     * serviceProviderCode and circleCode start as "NA", which onCircleClick treats as no operator
     * chosen; onActivityResult overwrites them with the codes the pickers return. planType and
     * partnerRefId come from the plan picker or from prefillFromTransaction and
     * submitRecharge(pin).
     */
    private String serviceProviderCode = "NA", circleCode = "NA",
            planType = "", dialogTitle, partnerRefId = "";


    /**
     * Observers are registered with the fragment as lifecycle owner, so LiveData delivers values
     * only once the fragment is started, by which time onCreateView has created the binding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent().getSerializableExtra("TRANSACTIONDATA") != null
                && getActivity().getIntent().getSerializableExtra("TRANSACTIONDATA") != "") {
            // When present, the extra must be a Transactions, or this cast throws.
            transaction = (Transactions) getActivity().getIntent().getSerializableExtra("TRANSACTIONDATA");
        }
        initCircleViewModel();
        observeRechargeData();
        initPlansViewModel();
        initBillerViewModel();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The root is inflated without attaching; the framework adds the returned view to the
        // container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recharge, container, false);
        return binding.getRoot();
    }

    // Sets up the views, shows the payment options and prefills from a passed transaction.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnimationHelper.scaleIn(view);
        // Any exception in these steps is only printed, so a failure in setupViews skips the
        // payment options and the prefill without telling the user.
        try {
            setupViews();
            // Shows whatever cards or sources the shared view model already holds, without waiting
            // for an observer emission.
            refreshPaymentOptions();
            if (transaction != null) {
                prefillFromTransaction(transaction);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same shared view model that observeRechargeData fetched in onCreate, then hides
     * the header's payment parts until showCards or showPaymentSources reveals them and wires
     * every click and toggle listener.
     */
    private void setupViews() {
        rechargeViewModel = ((RechargeActivity) activity).getRechargeViewModel();
        binding.headerBinding.paymentHeader.setVisibility(View.GONE);
        binding.headerBinding.validateButton.setVisibility(View.GONE);
        binding.headerBinding.countText.setVisibility(View.GONE);
        binding.headerBinding.paymentLabel.setText(activity.getString(R.string.payment_options_title));
        binding.headerBinding.actionBinding.submitButton.setOnClickListener(this::onSubmitClick);
        binding.headerBinding.actionBinding.submitLabel.setText(activity.getString(R.string.pay_label));
        binding.operatorField.setOnClickListener(this::onOperatorClick);
        binding.circleField.setOnClickListener(this::onCircleClick);
        binding.viewPlansButton.setOnClickListener(view -> onViewPlansClick(view));
        binding.currentServiceOption.setOnCheckedChangeListener((compoundButton, checked) -> onCardToggle(compoundButton, checked));
        binding.switchServiceOption.setOnCheckedChangeListener((compoundButton, checked) -> onOperatorToggle(compoundButton, checked));
        binding.headerBinding.validateButton.setOnClickListener(view -> validateInputs(view));
        // Each amount edit re-runs filterCards; typing 500, for example, lists only cards whose
        // amount is at least 500, or the payment sources when none is.
        binding.amountField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterCards(editable.toString().trim());
            }
        });
        // With arguments present, the cursor goes to the end of the mobile number and the keyboard
        // opens; focus is requested again one second later.
        if (getArguments() != null) {
            binding.mobileNumberField.setSelection(binding.mobileNumberField.getText().length());
            binding.mobileNumberField.requestFocus();
            UiUtils.showKeyboard(getActivity());
            new Handler().postDelayed(() -> focusConsumerField(), 1000);
        }
    }

    /**
     * Attaches every observer on the shared view model; handleLoadState, handleMessage and
     * onRechargeStatus react to state, errors and status, the three list observers redraw payment
     * options.
     */
    private void observeRechargeData() {
        rechargeViewModel = ((RechargeActivity) activity).getRechargeViewModel();
        rechargeViewModel.getLoadState().observe(this, this::handleLoadState);
        rechargeViewModel.getOstaCardsStateLiveData().observe(this, this::onCardsChanged);
        rechargeViewModel.getPaymentsStateLiveData().observe(this, this::onPaymentSourcesChanged);
        rechargeViewModel.getOstaErrorLiveData().observe(this, this::handleMessage);
        rechargeViewModel.getOstaCardStateLiveData().observe(this, this::onCardsRefreshed);
        rechargeViewModel.getStatus().observe(this, this::onRechargeStatus);
        // The paymentSources field is still null when onCreate calls this, so payment sources are
        // requested here each time; cards are requested only if the view model holds none.
        if (paymentSources == null || paymentSources.isEmpty())
            rechargeViewModel.fetchPaymentSources();

        if (rechargeViewModel.getOstaCards() == null || rechargeViewModel.getOstaCards().isEmpty())
            rechargeViewModel.fetchOstaCards();
    }

    /**
     * A null state counts as success and shows the content.
     */
    private void handleLoadState(LoadState state) {
        if (state != null && state.isFailed())
            showLoadError();
        else
            showContent();
    }

    /**
     * The emitted list is ignored; refreshPaymentOptions rebuilds from the view model's current
     * cards and sources.
     */
    private void onCardsChanged(final List<OstaCard> cards) {
        refreshPaymentOptions();
    }

    /**
     * The emitted list is ignored here as well; the display is rebuilt from the view model.
     */
    private void onPaymentSourcesChanged(final List<PaymentSourceModel> paymentSources) {
        refreshPaymentOptions();
    }

    private void handleMessage(final ErrorMessage message) {
        // A failed message shows the message's string resource through the host; a successful one
        // moves the host to its result screen and hides the host's progress layout.
        if (!message.isSuccessful()) {
            ((ProcessOstaBaseActivity) activity).showError(getString(message.getError()));
        } else {
            ((ProcessOstaBaseActivity) activity).navigateToResult();
            try {
                if (getActivity() != null) {
                    getActivity().findViewById(R.id.progress_layout).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filters the refreshed cards to recharge, re-applies the amount filter, then hands the sorted
     * cards to the current card adapter; with no card adapter the host shows an error instead.
     */
    private void onCardsRefreshed(final List<OstaCard> cardList) {
        this.cards = OstaCardUtils.filterCardsByFeature(cardList, ServiceType.RECHARGE.getCode());
        filterCards(binding.amountField.getText().toString());
        if (cardAdapter != null) {
            cardAdapter.setCards(AppUtils.sortCards(cards));
            // Re-applies the adapter's existing selection position after its card list is
            // replaced.
            cardAdapter.setSelected(cardAdapter.getSelectedPosition());
            // onRechargeResult and onRechargeStatus set the proceed flag to false; while it is
            // false, refreshed cards trigger one automatic submit, and the flag is set first so a
            // later emission does not submit again.
            if (!rechargeViewModel.isProceed()) {
                rechargeViewModel.setProceed(true);
                submitRecharge();
            }
        } else {
            ((RechargeActivity) activity).showError(getString(R.string.error_cards_unavailable));
        }
    }

    // Shows the cards usable for recharge if there are any,
    // otherwise the payment sources usable for recharge.
    private void refreshPaymentOptions() {
        // Cards take priority: one recharge-capable card is enough to hide the payment sources.
        // When both lists are empty the screen is left unchanged.
        List<OstaCard> rechargeCards = OstaCardUtils.filterCardsByFeature(rechargeViewModel.getOstaCards(),
                ServiceType.RECHARGE.getCode());
        if (!rechargeCards.isEmpty()) {
            cards = rechargeCards;
            showCards(rechargeCards);
        } else if (!OstaCardUtils.filterByFeature(rechargeViewModel.getPaymentSourceModels(),
                ServiceType.RECHARGE.getCode()).isEmpty()) {
            // Sources are filtered by the recharge feature and then by filterValidSources;
            // showPaymentSources applies the feature filter once more.
            paymentSources = OstaCardUtils.filterValidSources(OstaCardUtils.
                    filterByFeature(rechargeViewModel.getPaymentSourceModels(), ServiceType.RECHARGE.getCode()));
            showPaymentSources(paymentSources);
        }
    }

    public void setShowingCards(boolean showingCards) {
        this.showingCards = showingCards;
    }

    private boolean isShowingCards() {
        return showingCards;
    }

    // Displays the OSTA card payment options.

    @SuppressLint("StringFormatMatches")
    private void showCards(List<OstaCard> cards) {

        if (OstaCardUtils.isWalletEnabled())
            binding.headerBinding.validateButton.setVisibility(View.GONE);
        else
            binding.headerBinding.validateButton.setVisibility(View.GONE);
        binding.headerBinding.paymentHeader.setVisibility(View.VISIBLE);
        binding.headerBinding.paymentDivider.setVisibility(View.VISIBLE);
        binding.headerBinding.paymentFooter.setVisibility(View.VISIBLE);
        binding.headerBinding.paymentLabel.setVisibility(View.VISIBLE);
        // Only the card adapter stays live while cards are shown, so the source branch of
        // submitRecharge must not run now.
        paymentSourceAdapter = null;
        // With no cards the count text is hidden, but the empty list still gets a new adapter
        // below.
        if (cards.size() == 0) {
            binding.headerBinding.validateButton.setVisibility(View.GONE);
            binding.headerBinding.countText.setVisibility(View.GONE);
        } else {
            binding.headerBinding.countText.setText(String.format(getString(R.string.card_count_format), cards.size()));
        }

        // A new horizontal layout manager and adapter are built on every call, so no selection
        // from an earlier adapter is carried over.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        binding.headerBinding.paymentList.setLayoutManager(layoutManager);
        cardAdapter = new OstaCardAdapter(getActivity(), cards, this);
        binding.headerBinding.paymentList.setAdapter(cardAdapter);
        setShowingCards(true);
    }

    // Displays the payment sources available for recharge.

    @SuppressLint("StringFormatMatches")
    private void showPaymentSources(List<PaymentSourceModel> paymentSources) {
        // Reassigns the parameter to a feature-filtered list; the paymentSources field is not
        // changed here.
        paymentSources = OstaCardUtils.filterByFeature(paymentSources, ServiceType.RECHARGE.getCode());
        binding.headerBinding.paymentHeader.setVisibility(View.VISIBLE);
        if (OstaCardUtils.isWalletEnabled())
            binding.headerBinding.validateButton.setVisibility(View.GONE);
        else
            binding.headerBinding.validateButton.setVisibility(View.GONE);
        binding.headerBinding.paymentDivider.setVisibility(View.VISIBLE);
        binding.headerBinding.paymentFooter.setVisibility(View.VISIBLE);
        binding.headerBinding.paymentLabel.setVisibility(View.VISIBLE);
        // The card adapter is detached before anything else, so an empty source list leaves the
        // list blank and cardAdapter null.
        cardAdapter = null;
        binding.headerBinding.paymentList.setAdapter(null);
        // With no sources nothing is attached and showingCards keeps its earlier value.
        if (paymentSources.size() == 0) {
            binding.headerBinding.validateButton.setVisibility(View.GONE);
            binding.headerBinding.countText.setVisibility(View.GONE);
        } else {
            binding.headerBinding.countText.setText(String.format(activity.getString(R.string.payment_source_count_format), paymentSources.size()));

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            binding.headerBinding.paymentList.setLayoutManager(layoutManager);
            paymentSourceAdapter = new PaymentSourceAdapter(
                    paymentSources,
                    this
            );
            binding.headerBinding.paymentList.setAdapter(paymentSourceAdapter);
            setShowingCards(false);
        }
    }

    /**
     * Scrolls to the chosen payment source and marks it as selected.
     */
    @Override
    public void onSourceSelected(int position) {
        binding.headerBinding.paymentList.smoothScrollToPosition(position);
        // paymentSourceAdapter is the adapter that received this fragment as callback at its
        // creation, so it is set while its rows can be tapped.
        paymentSourceAdapter.setSelected(position);
    }

    /**
     * Only scrolls; the card adapter keeps its own selection, which submitRecharge(pin) reads
     * through getSelectedOsta and getSelectedId.
     */
    @Override
    public void onCardSelected(int position) {
        binding.headerBinding.paymentList.smoothScrollToPosition(position);
    }

    /**
     * The IME done action clicks the submit button so the same checks as onSubmitClick run; other
     * actions return false and keep their default handling.
     */
    @Override
    public boolean onEditorAction(final TextView textView, final int i, final KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            binding.headerBinding.actionBinding.submitButton.performClick();
            return true;
        }
        return false;
    }

    // Opens the circle picker for the currently selected operator.

    public void onCircleClick(View view) {
        // "NA" is the initial code, so the picker stays closed until an operator result from
        // onActivityResult has replaced it.
        if (serviceProviderCode.equalsIgnoreCase("NA"))
            UiUtils.showToast(getActivity(), getResources().getString(R.string.error_select_operator));
        else {
            UiUtils.hideKeyboard(getActivity());
            fetchCircles();
        }
    }

    // Opens the operator picker, loading the operators first when none are cached.

    public void onOperatorClick(View view) {
        UiUtils.hideKeyboard(getActivity());
        // Cached operators open the picker at once with the title "mobile"; otherwise fetchBillers
        // loads them and onBillersLoaded opens the picker.
        if (getBillers() != null) {
            LoginNavigator.openRechargeBiller(activity, this, "mobile", getBillers());
        } else {
            fetchBillers();
        }
    }


    // Validates the recharge inputs before showing the confirmation dialog.

    public void onSubmitClick(View view) {
        if (getActivity() == null) return;
        // Checks run in order operator, circle, amount, mobile number; only the first failure
        // shows a toast, and the dialog opens only when all pass. Trimming makes whitespace-only
        // text count as empty.
        if (binding.operatorField.getText().toString().trim().equalsIgnoreCase(""))
            UiUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_select_operator));
        else if (binding.circleField.getText().toString().trim().equalsIgnoreCase(""))
            UiUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_select_circle));
        else if (!ValidationUtils.isValidAmount(binding.amountField.getText().toString()))
            UiUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_enter_amount));
        else if (String.valueOf(binding.mobileNumberField.getText()).trim()
                .equalsIgnoreCase("") || !ValidationUtils.isValidMobile(String.valueOf(binding.mobileNumberField.getText())))
            UiUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_invalid_mobile));
        else
            showConfirmDialog();
    }

    /**
     * Same checks as onSubmitClick, except that the amount is only tested for being empty and
     * passing all checks shows nothing.
     */
    private void validateInputs(View view) {
        if (getActivity() == null) return;
        if (binding.operatorField.getText().toString().trim().equalsIgnoreCase(""))
            UiUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_select_operator));
        else if (binding.circleField.getText().toString().trim().equalsIgnoreCase(""))
            UiUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_select_circle));
        else if (String.valueOf(binding.amountField.getText()).trim().equalsIgnoreCase(""))
            UiUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_enter_amount));
        else if (String.valueOf(binding.mobileNumberField.getText()).trim().equalsIgnoreCase("")
                || !ValidationUtils.isValidMobile(String.valueOf(binding.mobileNumberField.getText())))
            UiUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_invalid_mobile));
    }

    /**
     * The positive button dismisses the dialog before submitRecharge(); the negative one
     * re-enables the FlagHolder flag and dismisses.
     */
    private void showConfirmDialog() {
        DialogHelper.getInstance().showConfirmDialog(activity, binding.container, false,
                getString(R.string.recharge_confirm_message),
                getString(R.string.dialog_confirm),
                getString(R.string.dialog_cancel),
                new DialogClickListener() {
                    @Override
                    public void onPositiveClick(final View view) {
                        DialogHelper.getInstance().dismiss();
                        submitRecharge();
                    }

                    @Override
                    public void onNegativeClick(final View view) {
                        FlagHolder.setEnabled(true);
                        DialogHelper.getInstance().dismiss();
                    }
                });
    }

    // Pre-fills the screen using a previously selected transaction when available.

    private void prefillFromTransaction(Transactions trans) {
        if (trans == null || trans.getServiceCode() == null) return;
        // Only transactions with service code "MR" fill the form; any other code clicks the
        // switch, whose listener runs openPlansScreen.
        if (trans.getServiceCode().equalsIgnoreCase("MR")) {
            try {
                binding.mobileNumberField.setText(trans.getConsumerNo());
                // The biller name is split on commas and the first part on hyphens: the first
                // piece fills the operator and the last the circle, so "Alpha-East,Beta" gives
                // "Alpha" and "East", and a single piece "Alpha" fills both fields.
                String billers[] = trans.getBillerName().split(",");
                String[] billerDetail = billers[0].split("-");
                binding.operatorField.setText(String.valueOf(billerDetail[0]));
                serviceProviderCode = trans.getServiceProviderCode();
                binding.circleField
                        .setText(String.valueOf(billerDetail[billerDetail.length - 1]));
                circleCode = trans.getCircleCode();
                // This watcher is added alongside the one from setupViews, so after a prefill each
                // amount edit calls filterCards twice.
                binding.amountField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        filterCards(editable.toString().trim());
                    }
                });
                // The amount is set 1.5 seconds later; its watchers then filter cards against it.
                new Handler().postDelayed(() -> setAmountFromTransaction(trans), 1500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exception above skips the rest of the try, but planType and the focus steps below
            // still run.
            planType = "default";
            binding.mobileNumberField.setSelection(binding.mobileNumberField.getText().length());
            binding.mobileNumberField.requestFocus();
            UiUtils.showKeyboard(getActivity());
            new Handler().postDelayed(() -> requestConsumerFocus(), 1000);

        } else {
            // The switch's listener opens the BBPS screen through openPlansScreen.
            binding.switchServiceOption.performClick();
        }
    }

    private void setAmountFromTransaction(Transactions trans) {
        binding.amountField.setText(trans.getAmount());
    }

    private void requestConsumerFocus() {
        binding.mobileNumberField.requestFocus();
    }

    private void focusConsumerField() {
        binding.mobileNumberField.requestFocus();
    }

    /**
     * The circle view model is scoped to this fragment, unlike the shared recharge view model.
     */
    protected void initCircleViewModel() {
        circleViewModel = new ViewModelProvider(this).get(CircleViewModel.class);
        circleViewModel.getCirclesLiveData().observe(this, this::onCirclesLoaded);
        circleViewModel.getErrorLiveData().observe(this, this::showCircleErrorMessage);
    }

    /**
     * Hides the loader and caches the circles on every emission.
     */
    private void onCirclesLoaded(List<CircleModel> circles) {
        AppUtils.dismissLoader();
        setCircles(circles);
        // Each circles emission hides the loader; the picker opens only for a requested load.
        if (circlesRequested) {
            circlesRequested = false;
            LoginNavigator.openViewCircle(activity, this, circles);
        }
    }

    private void setCircles(List<CircleModel> circles) {
        this.circles = circles;
    }

    /**
     * The status view takes the place of the payment list.
     */
    private void showLoadError() {
        binding.headerBinding.statusBinding.statusView.setVisibility(View.VISIBLE);
        binding.headerBinding.paymentList.setVisibility(View.GONE);
    }

    /**
     * paymentSources is refreshed from the view model before the empty check, so an empty amount
     * still updates the field but leaves the display unchanged.
     */
    private void filterCards(String amount) {
        paymentSources = OstaCardUtils.filterValidSources(
                OstaCardUtils.filterByFeature(rechargeViewModel.getPaymentSourceModels(), ServiceType.RECHARGE.getCode())
        );
        if (String.valueOf(binding.amountField.getText())
                .trim().equalsIgnoreCase(""))
            return;
        // With cards of amount 200 and 800 and an entered 500, only the 800 card is listed; with
        // 900 none qualifies and the payment sources are shown instead.
        if (cards != null && filterByAmount(cards, amount).size() > 0) {
            showCardList(filterByAmount(cards, amount));
            setShowingCards(true);
        } else {
            if (paymentSources != null)
                showPaymentSources(paymentSources);
            setShowingCards(false);
        }
    }

    // Displays the filtered OSTA card options for the selected service.

    @SuppressLint("StringFormatMatches")
    private void showCardList(List<OstaCard> cards) {
        cards = OstaCardUtils.filterCardsByFeature(cards, ServiceType.RECHARGE.getCode());
        paymentSourceAdapter = null;
        binding.headerBinding.countText.setVisibility(View.GONE);
        if (OstaCardUtils.isWalletEnabled())
            binding.headerBinding.validateButton.setVisibility(View.GONE);
        else
            binding.headerBinding.validateButton.setVisibility(View.GONE);
        // Old rows and the old adapter are dropped before the filtered cards are attached.
        binding.headerBinding.paymentList.removeAllViewsInLayout();
        binding.headerBinding.paymentList.setAdapter(null);
        if (cards.size() == 0) {
            binding.headerBinding.validateButton.setVisibility(View.GONE);
            binding.headerBinding.countText.setVisibility(View.GONE);
        } else {
            binding.headerBinding.countText.setVisibility(View.VISIBLE);
            binding.headerBinding.countText.setText(String.format(getString(R.string.card_count_format), cards.size()));
            cardLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            binding.headerBinding.paymentList.setLayoutManager(cardLayoutManager);
            cardAdapter = new OstaCardAdapter(getActivity(), cards, this);
            cardAdapter.filtered = true;
            binding.headerBinding.paymentList.setAdapter(cardAdapter);
        }
    }

    /**
     * Clears the text fields only; serviceProviderCode, circleCode and planType keep their values.
     * Clearing the amount runs filterCards, which returns early on empty text.
     */
    private void clearFields() {
        binding.amountField.setText("");
        binding.operatorField.setText("");
        binding.mobileNumberField.setText("");
        binding.circleField.setText("");
    }

    /**
     * Keeps cards whose amount is at least the parsed entry; text with no digit keeps none. Text
     * such as "1.2.3" contains digits but throws on the first parse, which is caught, so the
     * result is empty.
     */
    private List<OstaCard> filterByAmount(List<OstaCard> cards, String amount) {
        List<OstaCard> eligibleCards = new ArrayList<>();
        try {
            for (int i = 0; i < cards.size(); i++) {
                if (amount.matches(".*\\d.*")) {
                    if (cards.get(i).getAmount() >= Double.parseDouble(amount))
                        eligibleCards.add(cards.get(i));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return eligibleCards;
    }

    public void initPlansViewModel() {
        plansViewModel = new ViewModelProvider(this).get(PlansViewModel.class);
        plansViewModel.getPlansLiveData().observe(this, this::onPlansLoaded);
        plansViewModel.getErrorLiveData().observe(this, this::handlePlansStatus);
    }

    /**
     * Stores the plans, hands them to BbpsHelper, and opens the plan screen for the service code
     * in the arguments; with no arguments the plans are only stored.
     */
    private void onPlansLoaded(final List<ViewPlansModel> billers) {
        setViewPlans(billers);
        if (billers != null) {
            BbpsHelper.getInstance().setViewPlans(billers);
            if (getArguments() != null) {
                LoginNavigator.openViewPlans(activity, this,
                        getArguments().getString(getString(R.string.key_service_code)), billers);
            }
        }
    }

    /**
     * Biller loading is also fragment-scoped; errors go through handleBillerStatus.
     */
    private void initBillerViewModel() {
        billerViewModel = new ViewModelProvider(this).get(BillerViewModel.class);
        billerViewModel.getBillersLiveData().observe(this, this::onBillersLoaded);
        billerViewModel.getErrorLiveData().observe(this, this::handleBillerStatus);
    }

    /**
     * Every non-null operator list opens the picker, here titled with operator_list_title.
     */
    private void onBillersLoaded(final List<RechargeBillerModel> list) {
        setBillers(list);
        if (list != null) {
            LoginNavigator.openRechargeBiller(activity, this,
                    getString(R.string.operator_list_title), list);
        }
    }

    private void setViewPlans(List<ViewPlansModel> viewPlans) {
        this.viewPlans = viewPlans;
    }

    private void setBillers(List<RechargeBillerModel> billers) {
        this.billers = billers;
    }

    /**
     * Returns the cached operators, or null when none are loaded or resetFields or openPlansScreen
     * has cleared them.
     */
    private List<RechargeBillerModel> getBillers() {
        if (billers != null)
            return billers;
        return null;
    }

    /**
     * Circle errors show a toast only when the code reports failure; a null code shows nothing.
     */
    private void showCircleErrorMessage(final ErrorCode errorCode) {
        if (errorCode != null && !errorCode.isSuccess())
            UiUtils.showToast(getActivity(), errorCode.getErrorMessage());
    }

    /**
     * Only the checked state matters; resetFields does nothing when unchecked.
     */
    private void onCardToggle(CompoundButton compoundButton, boolean isChecked) {
        resetFields(isChecked);
    }

    /**
     * Any change of the switch, on or off, opens the BBPS screen.
     */
    private void onOperatorToggle(CompoundButton compoundButton, boolean isChecked) {
        openPlansScreen();
    }

    // Clears the form and restores the initial recharge state.

    private void resetFields(boolean isChecked) {
        if (isChecked) {
            clearFields();
            setBillers(null);
            BbpsHelper.setInputFields(null);
            binding.optionsLayout.setVisibility(View.VISIBLE);
            binding.viewPlansButton.setVisibility(View.VISIBLE);
            binding.headerBinding.actionBinding.submitLabel.setText(activity.getString(R.string.pay_label));
        }
    }

    /**
     * Drops cached operators and BbpsHelper input fields, then shows the BBPS fragment for the
     * service code in the arguments.
     */
    private void openPlansScreen() {
        setBillers(null);
        BbpsHelper.setInputFields(null);
        if (getActivity() != null && getArguments() != null) {
            String serviceCode = getArguments().getString(getResources().getString(R.string.key_service_code));
            // The transaction is forwarded only when it is null or has no provider code; a
            // transaction with a provider code is replaced by null.
            LoginNavigator.showBbpsFragment(serviceCode, getActivity().getSupportFragmentManager(), getActivity(),
                    transaction == null || transaction.getServiceProviderCode() == null ? transaction : null);
        }
    }

    private void showContent() {
        binding.headerBinding.statusBinding.statusView.setVisibility(View.GONE);
        binding.headerBinding.paymentList.setVisibility(View.VISIBLE);
    }

    /**
     * Request codes: 123 operator, 125 plan, 126 circle, 127 PIN, 200 top-up; each runs only with
     * RESULT_OK. A null data intent throws here and is caught and printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (data.getExtras() != null) {
                if (requestCode == 123
                        && resultCode == Activity.RESULT_OK) {
                    final String serviceProvider = data.getExtras()
                            .getString(getString(R.string.key_operator_name));
                    serviceProviderCode = data.getExtras()
                            .getString(getString(R.string.key_operator_code));
                    if (serviceProvider != null) {
                        // Choosing an operator clears the circle text, since circles are fetched
                        // per operator code.
                        binding.circleField.setText("");
                        binding.operatorField.setText(serviceProvider);
                    }
                }
                // The plan result sets planType and partnerRefId; a missing reference falls back
                // to ViewPlanActivity.partnerReferenceId.
                if (requestCode == 125
                        && resultCode == Activity.RESULT_OK) {
                    final String plan = data.getExtras()
                            .getString("intent_plans");
                    planType = data.getExtras()
                            .getString("intent_plans_type");
                    partnerRefId = data.getExtras()
                            .getString("intent_partner_transaction_ref_id");
                    if (partnerRefId == null)
                        partnerRefId = ViewPlanActivity.partnerReferenceId;
                    if (plan != null) {
                        binding.amountField.setText(plan);
                        binding.amountField.requestFocus();
                        int pos = binding.amountField.getText().length();
                        binding.amountField.setSelection(pos);
                    }
                }
                // The circle name fills the field; circleCode takes the returned code even when
                // the name is absent.
                if (requestCode == 126
                        && resultCode == Activity.RESULT_OK) {
                    final String circle = data.getExtras()
                            .getString(getString(R.string.key_circle_name));
                    circleCode = data.getExtras()
                            .getString(getString(R.string.key_circle_code));
                    if (circle != null) {
                        binding.circleField.setText(circle);
                    }
                }
                // The PIN result continues the payment-source submit started in submitRecharge().
                if (requestCode == 127
                        && resultCode == Activity.RESULT_OK) {
                    handlePinResult(data);
                }
                // A top_up_result of "W-003" asks the view model to refresh card state; a missing
                // value throws and is caught.
                if (requestCode == 200
                        && resultCode == Activity.RESULT_OK) {
                    if (data.getExtras()
                            .getString("top_up_result")
                            .equalsIgnoreCase("W-003")) {
                        rechargeViewModel.fetchOstaCardState();

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null code counts as failure. AppUtils' flag, shared with handlePlansStatus and
     * onRechargeStatus, allows one toast; it is then turned off, so later errors stay silent until
     * something sets it back to true.
     */
    private void handleBillerStatus(final ErrorCode errorCode) {
        if ((errorCode == null || !errorCode.isSuccess())
                && AppUtils.shouldShowBillerError()) {
            UiUtils.showToast(getActivity(), errorCode != null
                    ? errorCode.getErrorMessage() : null);
            AppUtils.setShowBillerError(false);
        }
    }

    /**
     * Same rule as handleBillerStatus, using the same flag.
     */
    private void handlePlansStatus(final ErrorCode errorCode) {
        if ((errorCode == null || !errorCode.isSuccess())
                && AppUtils.shouldShowBillerError()) {
            UiUtils.showToast(getActivity(), errorCode != null
                    ? errorCode.getErrorMessage() : null);
            AppUtils.setShowBillerError(false);
        }
    }

    private void onViewPlansClick(View view) {
        // Codes equal to the not_available string count as unselected; both operator and circle
        // must be chosen before plans are fetched.
        if (serviceProviderCode.equalsIgnoreCase(getString(R.string.not_available)))
            UiUtils.showToast(getActivity(), getResources().getString(R.string.error_select_operator));
        else if (circleCode.equalsIgnoreCase(getString(R.string.not_available)))
            UiUtils.showToast(getActivity(), getResources().getString(R.string.error_select_circle));
        else {
            UiUtils.hideKeyboard(getActivity());
            planKeyViewModel();
        }
    }

    /**
     * The result arrives in onPlansLoaded, which opens the plan screen.
     */
    private void planKeyViewModel() {
        plansViewModel.fetchPlans(getActivity(), serviceProviderCode,
                circleCode);
    }


    /**
     * The flag is set before the fetch so onCirclesLoaded opens the picker for this load.
     */
    private void fetchCircles() {
        circlesRequested = true;
        circleViewModel.fetchCircles(getActivity(), serviceProviderCode);
    }

    /**
     * Without arguments there is no service code and nothing is fetched.
     */
    private void fetchBillers() {
        if (getArguments() != null) {
            billerViewModel.fetchBillers(getArguments().getString(getString(R.string.key_service_code)), getActivity());
        }
    }

    /**
     * A "DR" service code forces planType to "DEFAULT" before either branch sends it.
     */
    private void submitRecharge(String pin) {
        if (getArguments() != null && "DR".equalsIgnoreCase(getArguments().getString(getResources().getString(R.string.key_service_code)))) {
            planType = "DEFAULT";
        }
        // Payment-source branch: sends the PIN and the selected source id, and reads the service
        // code from the arguments.
        if (!isShowingCards()) {
            if (!ValidationUtils.isValidAmount(binding.amountField.getText().toString())
                    && paymentSourceAdapter.getSelectedSource() != null
                    && paymentSourceAdapter.getSelectedSource()
                    .getMaxCoinLimit().intValue() > Double.parseDouble(binding.amountField.getText().toString())) {
                UiUtils.showToast(getActivity(), getResources().getString(R.string.error_amount_limit));
                return;
            }
            rechargeViewModel.startRecharge(String.valueOf(binding.mobileNumberField.getText()),
                    String.valueOf(binding.amountField.getText()),
                    serviceProviderCode,
                    pin, planType,
                    getArguments().getString(getString(R.string.key_service_code)),
                    getString(R.string.not_available),
                    paymentSourceAdapter.getSelectedSourceId(),
                    getString(R.string.default_request_type), circleCode,
                    (RechargeActivity) getActivity(),
                    partnerRefId);
        } else {
            // Card branch: passes not_available as the PIN, defaults the service code to "MR" when
            // none is given, and sends the selected card and id from cardAdapter.
            rechargeViewModel.startRecharge(String.valueOf(binding.mobileNumberField.getText()),
                    String.valueOf(binding.amountField.getText()),
                    serviceProviderCode,
                    getString(R.string.not_available),
                    planType,
                    getArguments() != null && getArguments().getString(getString(R.string.key_service_code)) != null ?
                            getArguments().getString(getString(R.string.key_service_code)) : "MR",
                    cardAdapter.getSelectedOsta(),
                    cardAdapter.getSelectedId(), getString(R.string.default_request_type), circleCode,
                    (RechargeActivity) getActivity(),
                    partnerRefId);
        }
        // The result observer is attached to the holder this request created; errors are handled
        // only once a request has started from this screen.
        rechargeViewModel.getRechargeLiveData()
                .observe(this, this::onRechargeResult);
        // Set after the request starts, so onRechargeStatus begins handling failures only from
        // here on.
        rechargeSubmitted = true;
    }

    /**
     * Cards submit at once with an empty PIN; payment sources need a selected, non-empty source
     * id, otherwise nothing happens.
     */
    private void submitRecharge() {
        if (!isShowingCards()) {
            if (paymentSourceAdapter != null && paymentSourceAdapter.getSelectedSourceId() != null
                    && !paymentSourceAdapter.getSelectedSourceId().equalsIgnoreCase("")) {
                // Rejects an invalid amount, a missing source or a limit below the amount. The
                // limit is truncated by intValue, so a 999.9 limit with amount 999.5 is rejected,
                // while limit 1000 with amount 500 goes on to the PIN.
                if (!ValidationUtils.isValidAmount(binding.amountField.getText().toString())
                        || paymentSourceAdapter.getSelectedSource() == null
                        || paymentSourceAdapter.getSelectedSource().getMaxCoinLimit().intValue()
                        < Double.parseDouble(binding.amountField.getText().toString())) {
                    UiUtils.showToast(getActivity(), getResources().getString(R.string.error_amount_limit));
                    return;
                }
                // Asks for the transaction PIN before paying from the selected source.
                LoginNavigator.openPinForResult(paymentSourceAdapter.getSelectedSource().getIsTpinEnable(),
                        paymentSourceAdapter.getSelectedSource().gettPinLength(), getActivity(), this);
            }
        } else {
            submitRecharge("");
        }
    }

    /**
     * Clears the proceed flag so a later card refresh can submit again, hides the host's progress
     * layout, and builds the status from the first code in the result.
     */
    private void onRechargeResult(final RechargeData result) {
        rechargeViewModel.setProceed(false);
        getActivity().findViewById(R.id.progress_layout).setVisibility(View.GONE);
        if (result != null) {
            showRechargeStatus(OstaCardUtils.mapStatusCode(result.getCodes().get(0).getCode()),
                    result.getTransactionDate(),
                    result.getCodes().get(0).getMessage(),
                    result.getTransactionStatus(),
                    result.getServiceProvider(),
                    result.getCircle(),
                    result.getPartnerTransactionReferenceId(),
                    result.getAmount(), result.getConsumerNumber(),
                    result.getOstaTransactionReferenceId(), result.getOperatorPaymentReferenceId(),
                    getActivity());
        }
    }

    /**
     * Ignored until a request has been submitted from this screen; null or success codes only
     * clear the proceed flag.
     */
    private void onRechargeStatus(final ErrorCode errorCode) {
        if (!rechargeSubmitted)
            return;
        rechargeViewModel.setProceed(false);
        if (errorCode == null || errorCode.isSuccess())
            return;
        // With recharge data, a mapped status of pending, success or failed opens the status
        // dialog; any other status toasts the first code's message. Without data, the error
        // message is toasted; both toasts turn off the shared error flag.
        if ((rechargeViewModel.getRechargeData() != null)) {
            RechargeData rechargeData = rechargeViewModel.getRechargeData();
            final String status = OstaCardUtils.mapStatusCode(rechargeData.getCodes().get(0).getCode());
            if (status.equals("pending") || status.equals("success") || status.equals("failed")) {
                showRechargeStatus(status,
                        rechargeData.getTransactionDate(),
                        rechargeData.getCodes().get(0).getMessage(),
                        rechargeData.getTransactionStatus(),
                        rechargeData.getServiceProvider(), rechargeData.getCircle(),
                        rechargeData.getPaymentReferenceNumber(), rechargeData.getAmount(),
                        rechargeData.getConsumerNumber(),
                        rechargeData.getOstaTransactionReferenceId(),
                        rechargeData.getOperatorPaymentReferenceId(), getActivity());
            } else {
                UiUtils.showToast(getActivity(), rechargeData.getCodes().get(0).getMessage());
                AppUtils.setShowBillerError(false);
            }
        } else {
            UiUtils.showToast(getActivity(), errorCode.getErrorMessage());
            AppUtils.setShowBillerError(false);
        }
    }

    /**
     * Opens the status dialog with the given details and dialogTitle; paymentRef and transStatus
     * are accepted but not passed to it.
     */
    private void showRechargeStatus(final String status,
                                    final String date, final String message,
                                    final String transStatus, final String serviceProvider,
                                    final String circle, final String paymentRef,
                                    final Double amount, final String mobileNo,
                                    final String ostaTransactionReferenceId,
                                    final String operatorPaymentReferenceId, final FragmentActivity hostActivity) {
        RechargeService.getInstance().showRechargeStatusDialog(status, date,
                hostActivity,
                message, serviceProvider, circle, amount, mobileNo,
                ostaTransactionReferenceId, operatorPaymentReferenceId, 0, dialogTitle, new DialogClickListener() {

                    // The positive button has no action.
                    @Override
                    public void onPositiveClick(final View view) {
                    }

                    // Closing the dialog dismisses it and restarts the app at home through
                    // LoginNavigator.
                    @Override
                    public void onNegativeClick(final View view) {
                        RechargeService.getInstance().dismissDialog();
                        LoginNavigator.openHomeAndRestart(hostActivity);
                    }
                });
    }

    /**
     * Takes the entered PIN from the "pin" extra and submits through the payment-source branch of
     * submitRecharge(pin).
     */
    private void handlePinResult(final Intent data) {
        final String pin = data.getExtras()
                .getString("pin");
        submitRecharge(pin);
    }

}
