/*
 * Drives a bill-payment and recharge screen. It turns a biller's parameter list into editable
 * rows, shows either payment cards or other payment sources, and sends the payment through view
 * models whose LiveData results come back to handler methods here. The biller model comes either
 * from a Transactions argument, converted with a Gson round trip, or from an activity result, and
 * its fetch requirement decides whether the header button fetches a bill first or proceeds to pay.
 * Clicks flow through onContinueClick or onPayClick into fetchBillDetails, submitPayment, payBill
 * or a TPIN request, and PIN and operator results return through onActivityResult. Whichever
 * adapter is set, cardAdapter or paymentSourceAdapter, picks the card or source path;
 * showCardSources and showPaymentSources each clear the other one.
 */
package com.rensanor.ostabase.processosta.recharge.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.processosta.recharge.activity.RechargeActivity;
import com.rensanor.ostabase.processosta.recharge.model.BBPSInputFieldModel;
import com.rensanor.ostabase.processosta.recharge.model.BillData;
import com.rensanor.ostabase.processosta.recharge.model.ReceiptParam;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;
import com.rensanor.ostabase.processosta.recharge.model.Transactions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.BbpsHelper;
import unnamed.BillPaymentViewModel;
import unnamed.BillerViewModel;
import unnamed.DialogCallback;
import unnamed.DialogHelper;
import unnamed.ErrorCode;
import unnamed.FlagHolder;
import unnamed.FontUtils;
import unnamed.LoadState;
import unnamed.OstaCardAdapter;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.PayBillViewModel;
import unnamed.PaymentSourceAdapter;
import unnamed.RechargeViewModel2;
import unnamed.ServiceType;
import unnamed.UiUtils;
import unnamed.ValidationUtils;
import unnamed.ViewBindingBase;

/**
 * The host activity must be a RechargeActivity, because onCreate, handleLoading and
 * onSourcesLoaded cast the activity field to it. The three implemented callbacks tie the fragment
 * to its parts. The IME Done action of the last input row comes back through onEditorAction. Item
 * picks in the card list and the source list come back through onCardSelected and
 * onSourceSelected.
 */
public class RechargeFragment2 extends BaseFragment implements TextView.OnEditorActionListener, OstaCardAdapter.Callback, PaymentSourceAdapter.Callback {
    /**
     * Inflated in onCreateView. Every view access goes through it, so no method that touches views
     * may run before onCreateView.
     */
    private ViewBindingBase binding;

    /**
     * Fragment-scoped BillerViewModel that sends recharge requests in submitRecharge. Its data and
     * error LiveData are observed from initRechargeDataObserver.
     */
    private BillerViewModel rechargeViewModel;
    /**
     * Current biller parameters, set by restoreFromTransactions or applyIntentData. fetchBill,
     * payBill, onEditorAction, submitPayment and the PIN-result branches dereference it, so it
     * must be set before any of them runs.
     */
    private BBPSInputFieldModel inputFieldModel;
    /**
     * Bill returned by the last fetch and stored by onBillDataReceived. It is passed as-is to both
     * request builders and stays null until a fetch succeeds.
     */
    private BillData billData;
    /**
     * Set by showCardSources when at least one card passes the RECHARGE filter, and nulled by
     * showPaymentSources. When it is non-null, the payment branches take the card route.
     */
    private OstaCardAdapter cardAdapter;
    /**
     * PayBillViewModel that carries bill payments from submitBillPayment. Its outcome reaches
     * handleRechargeSuccess and handleReceiptStatus.
     */
    private PayBillViewModel receiptViewModel;
    /**
     * Sends bill fetches. Its bill data goes to onBillDataReceived and its status goes to
     * handleBillResult.
     */
    private BillPaymentViewModel billViewModel;
    /**
     * Taken from RechargeActivity in onCreate so cards and sources already loaded by the activity
     * are visible here. observePaymentSources can later swap it for a fragment-scoped instance.
     */
    private RechargeViewModel2 sourceViewModel;
    /**
     * Set by showPaymentSources when filtered sources exist, and nulled by showCardSources. When
     * it is non-null and cardAdapter is null, the payment branches ask for a TPIN.
     */
    private PaymentSourceAdapter paymentSourceAdapter;
    /**
     * Chooses the direct-pay branch in onPayClick and proceedRecharge. payBill and the PIN-result
     * bill payment in onActivityResult reset it to false.
     */
    private boolean pinPending = false;
    /**
     * One edit field per biller input parameter, in parameter order. Both build methods recreate
     * it, and BbpsHelper reads it to validate input and collect parameter values.
     */
    private ArrayList<AppCompatEditText> inputFields;
    /**
     * Holds BbpsHelper.isZeroString of the fetch requirement. When it is true, onContinueClick
     * shows the confirm dialog before proceedRecharge.
     */
    private boolean fetchRequired = false;
    /**
     * Category passed to the operator screen. It stays empty when there are no arguments, and
     * becomes null when the arguments lack the category key.
     */
    private String billerCategory = "";

    private void initViews() {
        // A category of "MR", matched ignoring case, is shown to the operator screen as "Mobile
        // Postpaid". Any other value is copied as it is.
        if (getArguments() != null && "MR".equalsIgnoreCase(getArguments().getString(getResources().getString(R.string.biller_category_key))))
            billerCategory = "Mobile Postpaid";
        else if (getArguments() != null)
            billerCategory = getArguments().getString(getResources().getString(R.string.biller_category_key));

        // The payment section starts fully hidden. showCardSources, showPaymentSources or the
        // input builders later decide which parts appear.
        binding.paymentSection.actionsLayout.setVisibility(View.GONE);
        binding.paymentSection.titleText.setVisibility(View.GONE);
        binding.paymentSection.contentLayout.setVisibility(View.GONE);
        binding.paymentSection.emptyLayout.setVisibility(View.GONE);

        binding.paymentSection.footerLayout.setVisibility(View.GONE);
        // Only a checked switch opens the operator info fragment. Unchecking does nothing, see
        // showOperatorInfo.
        binding.operatorInfoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));

        binding.rechargeTypeGroup.check(R.id.A8);
        // The header button leads to onContinueClick. restoreFromTransactions, onEditorAction and
        // onSourcesLoaded call performClick on it to start that same path without a user tap.
        binding.paymentSection.headerBinding.button.setOnClickListener(view -> onContinueClick(view));
        // Starts the amount empty. restoreFromTransactions, which runs later in onViewCreated, may
        // then fill it from a saved transaction.
        binding.amountInput.setText("");

        // Both the label and the icon open the operator screen, prefilled when BbpsHelper already
        // holds input fields.
        binding.changeBiller.setOnClickListener(view -> onBillDetailsClick(view));
        binding.changeBillerIcon.setOnClickListener(view -> onBillDetailsClick(view));

        binding.paymentSection.actionsLayout.setOnClickListener(view -> onPayClick(view));
    }

    // --- ViewModel Setup ---

    private void initRechargeViewModel() {
        // ViewModelProvider(this) keys the instance to the fragment. initRechargeDataObserver
        // therefore gets this same object back and replaces the error observer registered below.
        rechargeViewModel = new ViewModelProvider(this).get(BillerViewModel.class);
        // This observer lives only until initRechargeDataObserver runs right after it in
        // onViewCreated and removes all error observers for the view lifecycle owner.
        rechargeViewModel.getError().observe(getViewLifecycleOwner(), errorCode -> handleRechargeError(errorCode));
    }

    private void observePaymentSources() {
        // This replaces the field set in onCreate. Later reads of cards and sources use this
        // fragment-scoped instance.
        sourceViewModel = new ViewModelProvider(this).get(RechargeViewModel2.class);
        // These observers use the fragment itself as owner, so they outlive the view. Removing
        // them first keeps a repeated call after a top-up result from registering duplicates.
        sourceViewModel.getLoadState().removeObservers(this);
        sourceViewModel.getPaymentsStateLiveData().removeObservers(this);
        sourceViewModel.getLoadState().observe(this, loadState -> handleLoading(loadState));
        sourceViewModel.getPaymentsStateLiveData().observe(this, list -> onSourcesLoaded(list));
        // The fetch result arrives through the payments LiveData in onSourcesLoaded, and loading
        // changes arrive in handleLoading.
        sourceViewModel.fetchPaymentSources();
    }

    private void observeRechargeResult() {
        // Bill-payment outcomes from submitBillPayment arrive here. Data goes to
        // handleRechargeSuccess and error codes go to handleReceiptStatus.
        receiptViewModel = new ViewModelProvider(this).get(PayBillViewModel.class);
        receiptViewModel.getRechargeData().observe(getViewLifecycleOwner(), rechargeData -> handleRechargeSuccess(rechargeData));
        receiptViewModel.getError().observe(getViewLifecycleOwner(), errorCode -> handleReceiptStatus(errorCode));
    }

    // --- Validation and Showing Data in fields ---

    private boolean validateAmount(String amount) {
        if (amount == null || amount.isEmpty() || !ValidationUtils.isNumeric(amount)) {
            UiUtils.showToast(activity, activity.getResources().getString(R.string.error_invalid_amount));
            return false;
        }
        try {
            // The amount is parsed again for the upper check. The bounds are compared as doubles,
            // so decimal amounts are allowed.
            if (Double.parseDouble(amount) < 50) {
                UiUtils.showToast(activity, activity.getResources().getString(R.string.error_amount_below_minimum));
                return false;
            } else if (Double.parseDouble(amount) > 100000) {
                UiUtils.showToast(activity, activity.getResources().getString(R.string.error_amount_above_maximum));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Run from a delayed Handler post in buildInputFieldsWithValues. Setting the text fires every
     * watcher attached to amountInput.
     */
    private void fillAmount(Transactions transactions) {
        binding.amountInput.setText(transactions.getAmount());
    }

    // --- Result Handlers ---

    private void onBillDataReceived(BillData data) {
        this.billData = data;
        if (getArguments() != null) {
            LoginNavigator.openFetchBillForResult(
                    getActivity(),
                    this,
                    data,
                    data.getData(),
                    BbpsHelper.getContactJson(),
                    BbpsHelper.getInputParamsJson(),
                    getArguments().getString(getString(R.string.biller_category_key)),
                    inputFieldModel.getBillerId(),
                    inputFieldModel.getPaymentAmountExactness(),
                    sourceViewModel.getOstaCards(),
                    sourceViewModel.getPaymentSourceModels()
            );
        }
    }

    /**
     * A null or successful code does nothing. A failure acts only while
     * AppUtils.isLoggingEnabled() is true. With a receipt whose first code maps to pending,
     * success or failed, the receipt is forwarded to BbpsHelper.submitPayment. Any other status,
     * or no receipt, shows the error message and clears the logging flag. Later failures then stay
     * silent in every handler that checks the flag, until the flag is set again.
     */
    private void handleReceiptStatus(ErrorCode errorCode) {
        if (null != errorCode && errorCode.isSuccess()) {
            return;
        }
        if (null != errorCode && !errorCode.isSuccess() && AppUtils.isLoggingEnabled()) {
            if (receiptViewModel.getReceipt() != null) {
                AppUtils.logResponse(receiptViewModel.getReceipt());
                ReceiptParam receipt = receiptViewModel.getReceipt();
                // Only the first code of the receipt is used, so getCodes() must hold at least one
                // entry.
                String transactionStatus = OstaCardUtils.mapStatusCode(receipt.getCodes().get(0).getCode());
                if (transactionStatus.equals("pending") || transactionStatus.equals("success") || transactionStatus.equals("failed"))
                    BbpsHelper.submitPayment(transactionStatus, receipt.getSubscriptionDetails(), receipt.getTransactionDate(), receipt.getCodes().get(0).getMessage(), receipt.getAmount(), receipt.getClientTransactionId(), receipt.getTransactionStatus(), receipt.getBiller(), receipt.getCustomerName(), receipt.getConsumerNumber(), receipt.getPaymentReferenceNumber(), receipt.getOstaTransactionReferenceId(), getActivity());
                else {
                    UiUtils.showToast(getActivity(), errorCode.getErrorMessage());
                    AppUtils.setLoggingEnabled(false);
                }
            } else {
                UiUtils.showToast(getActivity(), errorCode.getErrorMessage());
                AppUtils.setLoggingEnabled(false);
            }
        }
    }

    /**
     * Shows the message for a failed code while the logging flag is on. A null code also clears
     * the flag but shows nothing.
     */
    private void handleRechargeError(ErrorCode errorCode) {
        if ((null == errorCode || !errorCode.isSuccess()) && AppUtils.isLoggingEnabled()) {
            if (errorCode != null)
                UiUtils.showToast(getActivity(), errorCode.getErrorMessage());
            AppUtils.setLoggingEnabled(false);
        }
    }

    // --- UI Handlers ---

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        showOperatorInfo(isChecked);
    }

    /**
     * Validates the biller name, primary contact and input rows, then picks one of three modes.
     * With a pending PIN it pays by card or asks for a TPIN, then empties the amount. Without one,
     * a header label other than the fetch-bill text means proceed mode, which needs an amount. The
     * fetch-bill label makes it fetch the bill.
     */
    private void onPayClick(View view) {
        if (!BbpsHelper.validateInputs(getActivity(), String.valueOf(binding.billerName.getText()), String.valueOf(binding.primaryContactInput.getText()), inputFields, inputFieldModel))
            return;

        if (getActivity() != null)
            AppUtils.hideKeyboard(getActivity());

        if (pinPending) {
            if (cardAdapter != null)
                payBill();
            else if (paymentSourceAdapter != null)
                requestTpin();
            binding.amountInput.setText("");
        } else if (!binding.paymentSection.headerBinding.label.getText().toString().equalsIgnoreCase(getResources().getString(R.string.label_fetch_bill))) {
            if (!binding.amountInput.getText().toString().isEmpty())
                checkAndProceed("other_payment");
            else
                UiUtils.showToast(activity, getString(R.string.error_enter_amount));
        } else
            fetchBillDetails();

    }

    private void onBillDetailsClick(View view) {
        // When BbpsHelper holds input fields, they are passed on so the operator screen can
        // prefill them. Otherwise openBillDetails opens it with null.
        if (BbpsHelper.getInputFields() != null) {
            LoginNavigator.openOperator(activity, this, billerCategory, BbpsHelper.getInputFields());
        } else
            openBillDetails();
    }

    private void onContinueClick(View view) {
        // Same validation as onPayClick. When fetchRequired is true, the confirm dialog runs first
        // and its confirm button calls proceedRecharge.
        if (!BbpsHelper.validateInputs(getActivity(), String.valueOf(binding.billerName.getText()), String.valueOf(binding.primaryContactInput.getText()), inputFields, inputFieldModel))
            return;
        if (fetchRequired) {
            showConfirmDialog();
        } else
            proceedRecharge();
    }

    // --- Base Data Loading from transactions ---

    private void restoreFromTransactions(Transactions transactions) {
        // A null argument leaves the screen as initViews left it. getArguments() itself must be
        // non-null, because onViewCreated reads the Transactions from it.
        if (transactions == null) return;

        // Cards that pass the RECHARGE filter go to showCardSources. Sources are shown only when
        // no cards matched and sources exist.
        List<OstaCard> cards = OstaCardUtils.filterCardsByFeature(sourceViewModel.getOstaCards(), ServiceType.RECHARGE.getCode());
        if (!cards.isEmpty())
            showCardSources(sourceViewModel.getOstaCards());
        else if (!sourceViewModel.getPaymentSourceModels().isEmpty()) {
            showPaymentSources(OstaCardUtils.filterValidSources(sourceViewModel.getPaymentSourceModels()));
        }
        // The Transactions object goes to JSON and back as a BBPSInputFieldModel. This relies on
        // both classes using the same JSON field names; fields without a match are dropped.
        Gson gson = new Gson();
        String jsonInString = gson.toJson(transactions);

        BBPSInputFieldModel data = gson.fromJson(jsonInString, BBPSInputFieldModel.class);
        inputFieldModel = data;
        if (data != null && getActivity() != null) {
            // Rows are built prefilled only when the conversion produced a model and the fragment
            // is still attached to an activity.
            fetchRequired = BbpsHelper.isZeroString(inputFieldModel.getFetchRequirement());
            buildInputFieldsWithValues(transactions, data);
        }
        // A non-null fetch requirement other than "0", such as "1" or "2", presses the header
        // button at once, so a restored transaction moves on without a tap. "0" or null waits for
        // the user.
        if (transactions.getFetchRequirement() != null && !transactions.getFetchRequirement().equals("0"))
            binding.paymentSection.headerBinding.button.performClick();
    }

    // --- Activity Result and Fragment Lifecycle ---

    private void applyIntentData(Intent data) {
        // Unlike restoreFromTransactions, the full card list is passed whenever it is non-empty.
        // showCardSources applies the RECHARGE filter itself.
        if (!sourceViewModel.getOstaCards().isEmpty()) {
            showCardSources(sourceViewModel.getOstaCards());
        } else if (!sourceViewModel.getPaymentSourceModels().isEmpty()) {
            showPaymentSources(OstaCardUtils.filterValidSources(sourceViewModel.getPaymentSourceModels()));
        }
        // The result intent must carry a bundle extra named "bundle" holding the model under
        // "intent_customer".
        inputFieldModel = (BBPSInputFieldModel) data.getBundleExtra("bundle").getSerializable("intent_customer");
        if (inputFieldModel != null && getActivity() != null) {
            // Same steps as the restore path, but the rows are built empty because no transaction
            // values exist here.
            fetchRequired = BbpsHelper.isZeroString(inputFieldModel.getFetchRequirement());
            buildInputFields(inputFieldModel);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled. 123 is read as a new biller model. 127 is read as a PIN
        // entry with a "pin" extra and an optional "ok" extra. 200 is read as a top-up whose
        // "top_up_result" string is compared. Other codes, or a result other than RESULT_OK, are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            applyIntentData(data);
        }
        if (requestCode == 127 && resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            // A non-null "ok" other than "recharge", with a card adapter set, sends a recharge
            // request in "osta" mode with the entered PIN. Every other PIN result falls through to
            // the branch below.
            if (data.getStringExtra("ok") != null && !data.getStringExtra("ok").equalsIgnoreCase("recharge") && cardAdapter != null) {
                if (getArguments() != null) {
                    submitRecharge(BbpsHelper.buildPaymentRequest(
                            "osta",
                            data.getExtras().getString("pin"),
                            inputFieldModel.getFetchRequirement(),
                            paymentSourceAdapter,
                            cardAdapter,
                            billData,
                            binding.amountInput,
                            inputFieldModel,
                            getArguments().getString(getString(R.string.biller_category_key), "")
                    ));
                }
            } else if (getArguments() != null) {
                // With a pending PIN, the bill is paid in "card" mode using the selected source
                // id. paymentSourceAdapter must be set here. The pending flag is then cleared and
                // nothing else runs.
                if (pinPending) {
                    submitBillPayment(
                            BbpsHelper.buildBillRequest(
                                    "card",
                                    data.getExtras().getString("pin"),
                                    inputFieldModel.getFetchRequirement(),
                                    paymentSourceAdapter.getSelectedId(),
                                    "",
                                    billData,
                                    inputFieldModel,
                                    BbpsHelper.getContactJson(),
                                    BbpsHelper.getInputParamsJson(),
                                    getArguments().getString(getString(R.string.biller_category_key), ""),
                                    ""
                            )
                    );
                    pinPending = false;
                    return;
                }
                // An "ok" of "recharge" is passed up to the activity's caller with RESULT_OK, and
                // the activity finishes instead of sending anything.
                if (data.getStringExtra("ok") != null && data.getStringExtra("ok").equalsIgnoreCase("recharge")) {
                    Intent intent = new Intent();
                    intent.putExtra("ok", "recharge");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                }
                // Otherwise a recharge in "card" mode goes out with the PIN, using whichever
                // adapter holds the selection.
                submitRecharge(
                        BbpsHelper.buildPaymentRequest(
                                "card",
                                data.getExtras().getString("pin"),
                                inputFieldModel.getFetchRequirement(),
                                paymentSourceAdapter,
                                cardAdapter,
                                billData,
                                binding.amountInput,
                                inputFieldModel,
                                getArguments().getString(getString(R.string.biller_category_key), "")
                        )
                );
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK && data.getExtras() != null
                && data.getExtras().getString("top_up_result").equalsIgnoreCase("W-003")) {
            // This replaces sourceViewModel with the instance from ViewModelProvider(this), which
            // is not the one taken from RechargeActivity in onCreate.
            observePaymentSources();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the activity's view model so sources the activity already loaded are available
        // before the view exists. A host other than RechargeActivity fails this cast.
        sourceViewModel = ((RechargeActivity) activity).getRechargeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout is inflated for every biller category.
        binding = DataBindingUtil.inflate(inflater, R.layout.dth_layout, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. initRechargeDataObserver must follow initRechargeViewModel to
        // replace its error observer, and restoreFromTransactions comes last because it needs the
        // views, the view models and the shared source lists. An exception in any step skips the
        // remaining steps but is only printed.
        try {
            initViews();
            initRechargeViewModel();
            initBillViewModel();
            initRechargeDataObserver();
            observeRechargeResult();
            restoreFromTransactions((Transactions) getArguments().getSerializable("TRANSACTIONDATA"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The operator info switch row shows for the "MR" category or when there are no arguments,
        // and is hidden for every other category.
        if (getArguments() != null && !"MR".equalsIgnoreCase(getArguments().getString(getString(R.string.biller_category_key)))) {
            binding.operatorInfoLayout.setVisibility(View.GONE);
        } else {
            binding.operatorInfoLayout.setVisibility(View.VISIBLE);
        }

    }

    // --- Bill/Recharge API and Validation ---

    private void showOperatorInfo(boolean isChecked) {
        // Unchecking is ignored, so only turning the switch on opens the operator info fragment
        // for the current category.
        if (!isChecked)
            return;
        if (getActivity() != null && getArguments() != null) {
            LoginNavigator.addRechargeFragment(getArguments().getString(getResources().getString(R.string.biller_category_key)), getActivity().getSupportFragmentManager(), getActivity());
        }
    }

    private void submitRecharge(JSONObject params) {
        // The response returns through the BillerViewModel LiveData to handleRechargeResponse or
        // handleReceiptResult.
        rechargeViewModel.recharge(params, getActivity());
    }

    /**
     * The same three-way choice as onPayClick, without input validation. On the source path it
     * adds a coin-limit check before the TPIN request, and proceed mode calls
     * checkAndProceed("proceed"), which can submit.
     */
    private void proceedRecharge() {
        if (getActivity() != null)
            AppUtils.hideKeyboard(getActivity());
        if (pinPending) {
            if (cardAdapter != null) {
                payBill();
            } else if (paymentSourceAdapter != null) {
                // isNumeric runs first, so parseDouble only sees numeric text. For example, with
                // amount 500 and a max coin limit of 300 the toast shows. With a limit of 500 it
                // passes, because equality is allowed. A missing selection gives the same toast.
                if (!ValidationUtils.isNumeric(binding.amountInput.getText().toString()) || paymentSourceAdapter.getSelectedSource() == null ||
                        paymentSourceAdapter.getSelectedSource().getMaxCoinLimit() < Double.parseDouble(binding.amountInput.getText().toString())) {
                    UiUtils.showToast(getActivity(), getResources().getString(R.string.error_amount_exceeds_limit));
                    return;
                }
                requestTpin();
            }
            // The amount is cleared after the direct-pay attempt, whether or not the limit check
            // stopped it.
            binding.amountInput.setText("");
        } else if (!binding.paymentSection.headerBinding.label.getText().toString().equalsIgnoreCase(getResources().getString(R.string.label_fetch_bill))) {
            if (!binding.amountInput.getText().toString().isEmpty())
                checkAndProceed("proceed");
            else
                UiUtils.showToast(activity, getString(R.string.error_enter_amount));
        } else {
            fetchBillDetails();
        }
    }

    private void checkAndProceed(String func) {

        // Needs non-null arguments. A missing category yields "" and skips the DTH amount check.
        String operator = getArguments().getString(getString(R.string.biller_category_key), "");

        if (operator.equalsIgnoreCase("DTH")) {
            if (!validateAmount(binding.amountInput.getText().toString()))
                return;
        }

        // The card adapter is checked before the source adapter. With neither set, nothing happens
        // and no message appears.
        if (cardAdapter != null) {
            if (!ValidationUtils.isNotEmpty(cardAdapter.getSelectedId())) {
                UiUtils.showToast(getActivity(), getResources().getString(R.string.error_select_card));
            } else if (func.equalsIgnoreCase("proceed")) {
                submitPayment();
            }
        } else if (paymentSourceAdapter != null) {
            if (!ValidationUtils.isNotEmpty(paymentSourceAdapter.getSelectedId())) {
                UiUtils.showToast(getActivity(), getResources().getString(R.string.error_select_payment_source));
            } else if (func.equalsIgnoreCase("proceed")) {
                submitPayment();
            }
        }
    }

    private void fetchBillDetails() {
        // fetchBill reads the parameter and contact JSON from BbpsHelper, so both must be staged
        // before it runs.
        BbpsHelper.setInputParams(inputFieldModel, inputFields);
        BbpsHelper.setContactInfo(String.valueOf(binding.primaryContactInput.getText()), String.valueOf(binding.secondaryContactInput.getText()));
        fetchBill();
    }

    private void showConfirmDialog() {
        // The dialog is not cancelable from outside, since false is passed. Confirm dismisses it,
        // runs proceedRecharge and then enables FlagHolder. Cancel only dismisses.
        DialogHelper.getInstance().show(activity, binding.contentLayout, false, getString(R.string.confirm_dialog_title), getString(R.string.confirm_dialog_message), getString(R.string.confirm_dialog_action), new DialogCallback() {
            @Override
            public void onConfirm(View v) {
                DialogHelper.getInstance().dismiss();
                proceedRecharge();
                FlagHolder.setEnabled(true);
            }

            @Override
            public void onCancel(View v) {
                DialogHelper.getInstance().dismiss();
            }
        });
    }

    // --- UI Building for Inputs ---

    @SuppressLint({"RtlHardcoded", "UseCompatLoadingForDrawables"})
    private void buildInputFields(BBPSInputFieldModel data) {
        // Builds one row per biller input parameter: a title, a single-line edit field and a
        // one-pixel divider. It then switches the payment section between fetch mode and proceed
        // mode. Calling it again replaces the rows.
        if (getActivity() == null) return;

        // Old rows and the old field list go together, so inputFields indexes keep matching the
        // parameter order.
        binding.inputContainer.removeAllViews();
        inputFields = new ArrayList<>();

        Typeface inputFont = FontUtils.getFont(requireContext(), R.font.app_font); // Font for input fields
        Typeface titleFont = FontUtils.getFont(requireContext(), R.font.app_font); // Font for titles

        boolean isAmountPresent = false;

        for (int i = 0; i < data.getBillerInputParams().size(); i++) {

            // CREATING INPUT FIELD
            LinearLayout wrapper = new LinearLayout(getActivity());
            wrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            wrapper.setOrientation(LinearLayout.VERTICAL);


            LinearLayout.LayoutParams layoutParamsWrapper = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // LinearLayout margins and view padding take raw pixels, so the spacing changes with
            // screen density.
            layoutParamsWrapper.setMargins(24, 2, 30, 0);
            wrapper.setPadding(10, 5, 10, 0);

// Title TextView
            LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            AppCompatTextView title = new AppCompatTextView(getActivity());
            title.setGravity(Gravity.LEFT);
            title.setTypeface(titleFont);
            title.setText(data.getBillerInputParams().get(i).getParamName());
            title.setPadding(0, 3, 0, 2);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            title.setLayoutParams(fieldParams);

            // EditText for the parameter value
            AppCompatEditText input = new AppCompatEditText(getActivity());
            input.setBackgroundColor(getResources().getColor(R.color.input_background));
            input.setGravity(Gravity.LEFT);
            input.setSingleLine(true);
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            input.setPadding(0, 3, 0, 2);

            // A parameter whose name contains "amount" in any case, such as "Bill Amount", is
            // copied into amountInput on every change. It also hides the separate amount row in
            // proceed mode.
            if (data.getBillerInputParams().get(i).getParamName().toLowerCase().contains("amount")) {
                isAmountPresent = true;
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Writing to amountInput also fires that field's own watchers, so
                        // populateBillFields runs both here and through them.
                        binding.amountInput.setText(String.valueOf(s.toString()));
                        BbpsHelper.populateBillFields(s.toString().trim(), sourceViewModel, RechargeFragment2.this);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
            }

            // Set IME Action
            if (i == data.getBillerInputParams().size() - 1) {
                input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                input.setOnEditorActionListener(RechargeFragment2.this);
            } else {
                input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            // A null max length, or one with no digit, leaves the field without a length limit.
            if (data.getBillerInputParams().get(i).getMaxLength() != null && data.getBillerInputParams().get(i).getMaxLength().matches(".*\\d.*")) {
                input.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(Integer.parseInt(data.getBillerInputParams().get(i).getMaxLength()))
                });
            }
            input.setTypeface(inputFont);

            input.setLayoutParams(fieldParams);

            // View (Line)
            LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1
            );
            // fieldParams is shared by the title and the input. Margins set here, after both views took
            // it, still apply to both of them.
            fieldParams.setMargins(24, 0, 24, 10);

            View view = new View(getActivity());
            view.setBackgroundColor(getResources().getColor(R.color.divider));
            view.setLayoutParams(line);


            // The field is added in loop order, keeping index i paired with parameter i for
            // BbpsHelper.
            inputFields.add(input);

            // Add components to main layout wrapper
            wrapper.addView(title);
            wrapper.addView(input);
            wrapper.addView(view);

            // Adding each input field layout to main container
            binding.inputContainer.addView(wrapper, layoutParamsWrapper);
        }
        // A fetch requirement without any digit leaves the payment section and amount row as they
        // were. For example, "1" or "2" switches to fetch mode and hides payment and amount, while
        // "0" switches to proceed mode.
        if (data.getFetchRequirement().matches(".*\\d.*")) {
            if (Integer.parseInt(data.getFetchRequirement()) == 1 || Integer.parseInt(data.getFetchRequirement()) == 2) {
                binding.paymentSection.headerBinding.label.setText(getString(R.string.label_fetch_bill));
                binding.paymentSection.titleText.setVisibility(View.GONE);
                binding.paymentSection.actionsLayout.setVisibility(View.GONE);
                binding.paymentSection.contentLayout.setVisibility(View.GONE);
                binding.amountLayout.setVisibility(View.GONE);
            } else {
                binding.paymentSection.headerBinding.label.setText(getString(R.string.label_proceed));
                binding.paymentSection.contentLayout.setVisibility(View.VISIBLE);
                // When an amount parameter exists, its row already feeds amountInput, so the
                // separate amount row stays hidden.
                if (isAmountPresent) {
                    binding.amountLayout.setVisibility(View.GONE);
                } else {
                    binding.amountLayout.setVisibility(View.VISIBLE);
                }
                binding.paymentSection.actionsLayout.setVisibility(View.GONE);
                binding.paymentSection.titleText.setVisibility(View.VISIBLE);
                binding.paymentSection.contentLayout.setVisibility(View.VISIBLE);
                binding.paymentSection.emptyLayout.setVisibility(View.VISIBLE);
                binding.paymentSection.footerLayout.setVisibility(View.VISIBLE);
            }
        }
        // Each call adds another watcher to amountInput and none is removed here. After repeated
        // rebuilds, one amount change calls populateBillFields once per watcher.
        binding.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                BbpsHelper.populateBillFields(s.toString().trim(), sourceViewModel, RechargeFragment2.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The logo is always the placeholder; only the biller name comes from the model.
        binding.billerLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_biller_placeholder));
        binding.billerName.setText(data.getBillerName());
    }


    @SuppressLint({"RtlHardcoded", "UseCompatLoadingForDrawables"})
    private void buildInputFieldsWithValues(Transactions transactions, BBPSInputFieldModel data) {
        if (getActivity() == null) return;
        binding.inputContainer.removeAllViews();
        inputFields = new ArrayList<>();

        Typeface inputFont = FontUtils.getFont(requireContext(), R.font.app_font); // Font for input fields
        Typeface titleFont = FontUtils.getFont(requireContext(), R.font.app_font); // Font for titles

        boolean isAmountPresent = false;
        for (int i = 0; i < data.getBillerInputParams().size(); i++) {

            // CREATING INPUT FIELD
            LinearLayout wrapper = new LinearLayout(getActivity());
            wrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.setPadding(10, 2, 10, 0);

            LinearLayout.LayoutParams layoutParamsWrapper = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParamsWrapper.setMargins(24, 5, 30, 0);

            LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

// Title TextView
            AppCompatTextView title = new AppCompatTextView(getActivity());
            title.setGravity(Gravity.LEFT);
            title.setTypeface(titleFont);
            title.setText(data.getBillerInputParams().get(i).getParamName());
            title.setPadding(0, 3, 0, 2);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            title.setLayoutParams(fieldParams);

            // EditText for the parameter value
            AppCompatEditText input = new AppCompatEditText(getActivity());
            input.setBackgroundColor(getResources().getColor(R.color.input_background));
            input.setGravity(Gravity.LEFT);
            input.setSingleLine(true);
            // This size is overwritten with 17sp after the text is set below.
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

            if (i == data.getBillerInputParams().size() - 1) {
                input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                input.setOnEditorActionListener(RechargeFragment2.this);
            } else {
                input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (data.getBillerInputParams().get(i).getMaxLength() != null && data.getBillerInputParams().get(i).getMaxLength().matches(".*\\d.*")) {
                input.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(Integer.parseInt(data.getBillerInputParams().get(i).getMaxLength()))
                });
            }

            input.setTypeface(inputFont);
            input.setLayoutParams(fieldParams);

            // The value is set before any watcher is attached to this field, so prefilling does
            // not copy into amountInput. The amount case does that copy directly.
            input.setText(transactions.getSubscriptionDetails().get(i).getValue());
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            input.setPadding(0, 3, 0, 2);
            if (data.getBillerInputParams().get(i).getParamName().toLowerCase().contains("amount")) {
                isAmountPresent = true;
                // Setting amountInput here already runs populateBillFields through any watchers
                // earlier builds left on it.
                binding.amountInput.setText(transactions.getSubscriptionDetails().get(i).getValue());
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        binding.amountInput.setText(String.valueOf(s.toString()));
                        BbpsHelper.populateBillFields(s.toString().trim(), sourceViewModel, RechargeFragment2.this);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
            }
            // View (Line)
            LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1
            );
            fieldParams.setMargins(24, 0, 24, 10);

            View view = new View(getActivity());
            view.setBackgroundColor(getResources().getColor(R.color.divider));
            view.setLayoutParams(line);


            inputFields.add(input);

            // Add components to main layout wrapper
            wrapper.addView(title);
            wrapper.addView(input);
            wrapper.addView(view);

            // Adding each input field layout to main container
            binding.inputContainer.addView(wrapper, layoutParamsWrapper);

        }
        if (data.getFetchRequirement().matches(".*\\d.*")) {
            if (Integer.parseInt(data.getFetchRequirement()) == 1 || Integer.parseInt(data.getFetchRequirement()) == 2) {
                binding.paymentSection.headerBinding.label.setText(getString(R.string.label_fetch_bill));
                binding.paymentSection.actionsLayout.setVisibility(View.GONE);
                binding.paymentSection.titleText.setVisibility(View.GONE);
                binding.paymentSection.contentLayout.setVisibility(View.GONE);
                binding.amountLayout.setVisibility(View.GONE);
            } else {
                binding.paymentSection.headerBinding.label.setText(getString(R.string.label_proceed));
                binding.paymentSection.contentLayout.setVisibility(View.VISIBLE);
                if (isAmountPresent) {
                    binding.amountLayout.setVisibility(View.GONE);
                } else {
                    binding.amountLayout.setVisibility(View.VISIBLE);
                }

                // Only when no amount parameter exists does the saved transaction amount go into
                // the visible amount row.
                if (binding.amountLayout.getVisibility() == View.VISIBLE) {
                    long delayMillis = 1500L;

                    if (transactions != null && transactions.getAmount() != null) {
                        binding.amountInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                BbpsHelper.populateBillFields(s.toString().trim(), sourceViewModel, RechargeFragment2.this);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });
                        // The no-argument Handler posts to the current thread's looper. fillAmount
                        // runs 1.5 seconds later, and its setText fires every amountInput watcher,
                        // including the one added just above.
                        Handler handler = new Handler();
                        Runnable runnable = () -> {
                            fillAmount(transactions);
                        };
                        handler.postDelayed(runnable, delayMillis);
                    }
                }

                binding.paymentSection.actionsLayout.setVisibility(View.GONE);
                binding.paymentSection.titleText.setVisibility(View.VISIBLE);
                binding.paymentSection.contentLayout.setVisibility(View.VISIBLE);
                binding.paymentSection.emptyLayout.setVisibility(View.VISIBLE);
                binding.paymentSection.footerLayout.setVisibility(View.VISIBLE);
            }
        }
        // Added in every case, so in proceed mode without an amount parameter this build leaves
        // two new watchers on amountInput.
        binding.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                BbpsHelper.populateBillFields(s.toString().trim(), sourceViewModel, RechargeFragment2.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        binding.billerLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_biller_placeholder));
        binding.billerName.setText(data.getBillerName());
    }


    private void payBill() {
        // Parameters and contacts are staged first because the request below takes its JSON from
        // the BbpsHelper getters.
        BbpsHelper.setInputParams(inputFieldModel, inputFields);
        BbpsHelper.setContactInfo(String.valueOf(binding.primaryContactInput.getText()), String.valueOf(binding.secondaryContactInput.getText()));
        if (getArguments() != null) {
            // Card payment in "osta" mode with no PIN, using the selected card id and card type.
            // cardAdapter must be set, which callers check before calling.
            submitBillPayment(BbpsHelper.buildBillRequest(
                    "osta",
                    "",
                    inputFieldModel.getFetchRequirement(),
                    cardAdapter.getSelectedId(),
                    "",
                    billData,
                    inputFieldModel,
                    BbpsHelper.getContactJson(),
                    BbpsHelper.getInputParamsJson(),
                    getArguments().getString(getString(R.string.biller_category_key), ""),
                    cardAdapter.getSelectedCardType()
            ));
        }
        // Cleared even when getArguments() is null and no request was sent.
        pinPending = false;
    }

    private void submitBillPayment(JSONObject params) {
        // The result arrives in observeRechargeResult's handlers: data goes to
        // handleRechargeSuccess and errors go to handleReceiptStatus.
        receiptViewModel.payBill(params, getActivity());
    }

    private void submitPayment() {

        // Contacts and parameters are staged before validation. The staged values stay in
        // BbpsHelper even when validation then fails.
        BbpsHelper.setContactInfo(String.valueOf(binding.primaryContactInput.getText()), String.valueOf(binding.secondaryContactInput.getText()));
        BbpsHelper.setInputParams(inputFieldModel, inputFields);

        if (!BbpsHelper.validateInputs(getActivity(), String.valueOf(binding.billerName.getText()), String.valueOf(binding.primaryContactInput.getText()), inputFields, inputFieldModel)) {
            return;
        }
        String amount = String.valueOf(binding.amountInput.getText()).trim();
        // Only the trimmed text is checked here, so whitespace alone counts as empty.
        if (amount.equalsIgnoreCase("")) {
            UiUtils.showToast(getActivity(), "Please enter amount");
            return;
        }

        // Without a card adapter, paymentSourceAdapter must be set. The amount must be numeric and
        // no more than the selected source's max coin limit before the TPIN screen opens.
        if (cardAdapter == null) {
            if (!ValidationUtils.isNumeric(binding.amountInput.getText().toString()) || paymentSourceAdapter.getSelectedSource() == null ||
                    paymentSourceAdapter.getSelectedSource().getMaxCoinLimit() < Double.parseDouble(binding.amountInput.getText().toString())) {
                UiUtils.showToast(getActivity(), getResources().getString(R.string.error_amount_exceeds_limit));
                return;
            }

            requestTpin();

        } else {
            // On the card path, a fetch requirement with at least one digit sends a recharge in
            // "osta" mode with no PIN. A non-digit value only shows a retry toast.
            if (inputFieldModel.getFetchRequirement().matches(".*\\d.*")) {

                if (getArguments() != null) {
                    submitRecharge(BbpsHelper.buildPaymentRequest(
                            "osta",
                            "",
                            inputFieldModel.getFetchRequirement(),
                            paymentSourceAdapter,
                            cardAdapter,
                            billData,
                            binding.amountInput,
                            inputFieldModel,
                            getArguments().getString(getString(R.string.biller_category_key), "")
                    ));
                }
            } else {
                UiUtils.showToast(getActivity(), "Please try later");
            }
        }

    }

    // --- UI Utility/Extras ---

    public void fetchBill() {
        // Reads the biller id from inputFieldModel and the contact and parameter JSON staged by
        // fetchBillDetails. The outcome comes back through initBillViewModel's observers.
        billViewModel.fetchBill(
                inputFieldModel.getBillerId(),
                BbpsHelper.getContactJson(),
                BbpsHelper.getInputParamsJson(),
                getActivity()
        );
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the last row presses the header button only in fetch mode, when the fetch
        // requirement is 1 or 2. Returning false in other cases lets the system handle the action.
        // The fetch requirement must parse as an integer.
        if (actionId == EditorInfo.IME_ACTION_DONE && (Integer.parseInt(inputFieldModel.getFetchRequirement()) == 1 || Integer.parseInt(inputFieldModel.getFetchRequirement()) == 2)
        ) {
            binding.paymentSection.headerBinding.button.performClick();
            return true;
        }
        return false;
    }

    // --- Payment/Card Selections ---

    public void requestTpin() {
        // Needs a selected payment source. Its TPIN flag and TPIN length configure the PIN screen,
        // which reports back to this fragment through onActivityResult.
        LoginNavigator.openPinForResult(paymentSourceAdapter.getSelectedSource().getIsTpinEnable(), paymentSourceAdapter.getSelectedSource().gettPinLength(), activity, this);
    }

    @SuppressLint("StringFormatMatches")
    public void showCardSources(List<OstaCard> cardList) {
        // Filters by the RECHARGE service code, shows the section, and drops any source adapter
        // before deciding. An empty result hides the summary and leaves cardAdapter as it was. For
        // example, three matching cards give a count text with 3 and a horizontal list with
        // selection marks on.
        List<OstaCard> cards = OstaCardUtils.filterCardsByFeature(cardList, ServiceType.RECHARGE.getCode());
        binding.paymentSection.actionsLayout.setVisibility(View.GONE);
        binding.paymentSection.titleText.setVisibility(View.VISIBLE);
        binding.paymentSection.contentLayout.setVisibility(View.VISIBLE);
        binding.paymentSection.emptyLayout.setVisibility(View.VISIBLE);
        binding.paymentSection.footerLayout.setVisibility(View.VISIBLE);
        // The source adapter and the list adapter are cleared first so an old source list cannot
        // stay on screen or keep choosing the source path.
        paymentSourceAdapter = null;
        binding.paymentSection.itemsList.setAdapter(null);
        if (cards.size() == 0) {
            binding.paymentSection.actionsLayout.setVisibility(View.GONE);
            binding.paymentSection.summaryText.setVisibility(View.GONE);
        } else {
            binding.paymentSection.summaryText.setText(String.format(getString(R.string.format_card_count), cards.size()));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            binding.paymentSection.itemsList.setLayoutManager(linearLayoutManager);
            cardAdapter = new OstaCardAdapter(activity, cards, this);
            cardAdapter.showSelection = true;
            binding.paymentSection.itemsList.setAdapter(cardAdapter);
        }
    }

    @SuppressLint("StringFormatMatches")
    public void showPaymentSources(List<PaymentSourceModel> list) {
        // Mirrors showCardSources for payment sources: it filters by the RECHARGE code, clears
        // cardAdapter and the list adapter, hides the summary when nothing matches, and otherwise
        // shows a count and a horizontal list.
        List<PaymentSourceModel> cards = OstaCardUtils.filterByFeature(list, ServiceType.RECHARGE.getCode());

        binding.paymentSection.actionsLayout.setVisibility(View.GONE);
        binding.paymentSection.titleText.setVisibility(View.VISIBLE);
        binding.paymentSection.contentLayout.setVisibility(View.VISIBLE);
        binding.paymentSection.emptyLayout.setVisibility(View.VISIBLE);
        binding.paymentSection.footerLayout.setVisibility(View.VISIBLE);
        cardAdapter = null;
        binding.paymentSection.itemsList.setAdapter(null);
        binding.paymentSection.actionsLayout.setVisibility(View.GONE);
        if (cards.size() == 0) {
            binding.paymentSection.actionsLayout.setVisibility(View.GONE);
            binding.paymentSection.summaryText.setVisibility(View.GONE);
        } else {
            binding.paymentSection.summaryText.setText(String.format(activity.getString(R.string.format_payment_source_count), cards.size()));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            binding.paymentSection.itemsList.setLayoutManager(linearLayoutManager);
            paymentSourceAdapter = new PaymentSourceAdapter(cards, this);
            binding.paymentSection.itemsList.setAdapter(paymentSourceAdapter);
            // Selection display is switched on after the adapter is attached, while
            // showCardSources sets it before.
            paymentSourceAdapter.showSelection = true;
        }
    }

    // --- Miscellaneous ---

    private void openBillDetails() {
        // Passes null input fields, so the operator screen opens without prefilled values. It does
        // nothing without arguments.
        if (getArguments() != null) {
            LoginNavigator.openOperator(activity, this, billerCategory, null);
        }
    }

    private void handleLoading(LoadState loadState) {
        // A null state is ignored. Otherwise the activity's loader follows isLoading().
        if (loadState == null) return;

        if (loadState.isLoading()) {
            ((RechargeActivity) activity).showLoading();
        } else {
            ((RechargeActivity) activity).hideLoading();
        }
    }

    private void onSourcesLoaded(List list) {
        // The current amount is applied to the reloaded sources first. A card adapter is refreshed
        // from the new list and the header button is pressed to resume the payment. A source
        // adapter rebuilds its list from the view model's valid sources. With neither adapter, the
        // activity shows an unavailable message.
        BbpsHelper.populateBillFields(binding.amountInput.getText().toString(), sourceViewModel, this);
        if (cardAdapter != null) {
            cardAdapter.updateItems(AppUtils.findCardByMode(list));
            binding.paymentSection.headerBinding.button.performClick();
        } else if (paymentSourceAdapter != null)
            showPaymentSources(OstaCardUtils.filterValidSources(sourceViewModel.getPaymentSourceModels()));
        else
            ((RechargeActivity) activity).showMessage(getString(R.string.error_payment_sources_unavailable));
    }

    /**
     * The overlay is looked up in the activity layout. The try block catches a missing overlay, so
     * forwarding still runs. Then the first code's mapped status, its message and the receipt
     * fields go to BbpsHelper.submitPayment. A null result only hides the overlay.
     */
    private void handleRechargeSuccess(RechargeData data) {
        try {
            if (getActivity() != null) {
                LinearLayout overlay = getActivity().findViewById(R.id.layout_overlay);
                overlay.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null)
            BbpsHelper.submitPayment(OstaCardUtils.mapStatusCode(data.getCodes().get(0).getCode()), data.getSubscriptionDetails(), data.getTransactionDate(), data.getCodes().get(0).getMessage(), data.getAmount(), data.getClientTransactionId(), data.getTransactionStatusforBBPS(), data.getBiller(), data.getCustomerName(), data.getConsumerNumber(), data.getPaymentReferenceNumber(), data.getOstaTransactionReferenceId(), getActivity());
    }

    /**
     * Same forwarding as handleRechargeSuccess for recharge responses, but a null result leaves
     * the overlay untouched.
     */
    private void handleRechargeResponse(RechargeData data) {
        if (data != null) {
            try {
                if (getActivity() != null) {
                    LinearLayout overlay = getActivity().findViewById(R.id.layout_overlay);
                    overlay.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            BbpsHelper.submitPayment(OstaCardUtils.mapStatusCode(data.getCodes().get(0).getCode()), data.getSubscriptionDetails(), data.getTransactionDate(), data.getCodes().get(0).getMessage(), data.getAmount(), data.getClientTransactionId(), data.getTransactionStatusforBBPS(), data.getBiller(), data.getCustomerName(), data.getConsumerNumber(), data.getPaymentReferenceNumber(), data.getOstaTransactionReferenceId(), getActivity());

        }
    }

    @Override
    public void onCardSelected(int position) {
        // Picking an item marks it in the card adapter and scrolls the list to it.
        cardAdapter.setSelected(position);
        binding.paymentSection.itemsList.smoothScrollToPosition(position);
    }

    @Override
    public void onSourceSelected(int position) {
        // Unlike onCardSelected, nothing is marked here; the list only scrolls to the picked
        // source.
        binding.paymentSection.itemsList.smoothScrollToPosition(position);
    }

    public void initBillViewModel() {
        // Fragment-scoped, with observers tied to the view lifecycle. Bill data goes to
        // onBillDataReceived and status codes go to handleBillResult.
        billViewModel = new ViewModelProvider(this).get(BillPaymentViewModel.class);
        billViewModel.getBillData().observe(getViewLifecycleOwner(), billData -> onBillDataReceived(billData));
        billViewModel.getStatus().observe(getViewLifecycleOwner(), errorCode -> handleBillResult(errorCode));
    }

    private void handleBillResult(ErrorCode errorCode) {
        // Same rule as handleRechargeError: a failure shows a toast once while the logging flag is
        // on, and a null code only clears the flag.
        if ((null == errorCode || !errorCode.isSuccess()) && AppUtils.isLoggingEnabled()) {
            if (errorCode != null)
                UiUtils.showToast(getActivity(), errorCode.getErrorMessage());
            AppUtils.setLoggingEnabled(false);
        }
    }

    protected void initRechargeDataObserver() {
        // The same owner and class as in initRechargeViewModel return the same BillerViewModel
        // instance. The error observer from initRechargeViewModel is removed first, so every
        // error reaches handleReceiptResult only.
        rechargeViewModel = new ViewModelProvider(this).get(BillerViewModel.class);
        rechargeViewModel.getError().removeObservers(getViewLifecycleOwner());
        // Recharge data goes to handleRechargeResponse and errors go to handleReceiptResult.
        rechargeViewModel.getRechargeData().observe(getViewLifecycleOwner(), data -> handleRechargeResponse(data));
        rechargeViewModel.getError().observe(getViewLifecycleOwner(), errorCode -> handleReceiptResult(errorCode));
    }

    /**
     * Acts on non-null failed codes and, unlike handleReceiptStatus, does not depend on the
     * logging flag. With a receipt, a first code mapped to pending, success or failed is forwarded
     * to BbpsHelper.submitPayment, and any other status toasts the receipt's own message. Without
     * a receipt, the error is logged and its message shown. Both fallbacks clear the logging flag.
     */
    private void handleReceiptResult(ErrorCode errorCode) {

        if (null != errorCode && !errorCode.isSuccess()) {
            if (null != errorCode && errorCode.isSuccess()) {
                return;
            }
            if (null != errorCode && !errorCode.isSuccess()) {
                if (rechargeViewModel.getReceipt() != null) {
                    AppUtils.logResponse(rechargeViewModel.getReceipt());
                    ReceiptParam receipt = rechargeViewModel.getReceipt();
                    String transactionStatus = OstaCardUtils.mapStatusCode(receipt.getCodes().get(0).getCode());
                    if (transactionStatus.equals("pending") || transactionStatus.equals("success") || transactionStatus.equals("failed"))
                        BbpsHelper.submitPayment(transactionStatus, receipt.getSubscriptionDetails(), receipt.getTransactionDate(), receipt.getCodes().get(0).getMessage(), receipt.getAmount(), receipt.getClientTransactionId(), receipt.getTransactionStatus(), receipt.getBiller(), receipt.getCustomerName(), receipt.getConsumerNumber(), receipt.getPaymentReferenceNumber(), receipt.getOstaTransactionReferenceId(), getActivity());
                    else {
                        UiUtils.showToast(getActivity(), receipt.getCodes().get(0).getMessage());
                        AppUtils.setLoggingEnabled(false);
                    }
                } else {
                    AppUtils.logResponse(errorCode);
                    UiUtils.showToast(getActivity(), errorCode.getErrorMessage());
                    AppUtils.setLoggingEnabled(false);
                }
            }
        }
    }

    /**
     * Returns the header label text in fetch mode, when the fetch requirement is 1 or 2, and ""
     * otherwise. A null model gives "". A null or non-integer requirement makes parseInt throw
     * NumberFormatException, which is caught, so the result is also "".
     */
    public String getFetchValue() {
        String value = "";
        try {
            if (inputFieldModel != null) {

                if (Integer.parseInt(inputFieldModel.getFetchRequirement()) == 1 ||
                        Integer.parseInt(inputFieldModel.getFetchRequirement()) == 2) {
                    value = binding.paymentSection.headerBinding.label.getText().toString();
                }
            }
        } catch (NumberFormatException e) {
            // fetchRequirement is not a valid number
            e.printStackTrace();
        }
        return value;
    }

}
