/*
 * Lets the user enter or pick an amount and choose a payment source, then submits both to the
 * shared OstaViewModel and routes the outcome. onCreate takes the view model from the
 * AddOstaActivity host, registers observers and starts the source fetch. setupUi then fills the
 * amount field and, for TopUp or scan_and_pay requests, locks the amount and offers paying only
 * the remaining part. populateSources filters and shows the sources, submit calls addOsta, and
 * handleAuthResult picks the next screen from the selected source's authorization method.
 */
package com.rensanor.ostabase.addosta.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.base.views.ItemClickListener;

import java.util.List;
import java.util.Objects;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.FontUtils;
import unnamed.FragmentAddOstaBinding;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.OstaViewModel;
import unnamed.PaymentSourceAdapter;
import unnamed.ServiceType;
import unnamed.UiUtils;

public class AddOstaFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, ItemClickListener.Callback {
    private PaymentSourceAdapter sourceAdapter;
    private OstaViewModel viewModel;
    private FragmentAddOstaBinding binding;
    /**
     * Read once from the osta_amount extra in onCreate; setupUi and onTpinToggled treat it as the
     * full amount and need it to be non-null.
     */
    private String ostaAmount;
    private int authorizationMethod;
    private int tpinEnabled;
    private int tpinLength;
    /**
     * Set to ADDOSTA on submit and to AGGREYPAY on an amount list tap; it stays null until one of
     * these runs and goes to the tPin screen unchanged.
     */
    private String source;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_osta, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUi();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and onViewCreated, so viewModel and ostaAmount are
        // ready by the time setupUi uses them; getExtras() must be non-null.
        observeData();
        ostaAmount=activity.getIntent().getExtras().getString("osta_amount");
    }

    private void observeData() {
        // The cast needs the host to be AddOstaActivity, otherwise it throws ClassCastException.
        // The observers use the fragment as their owner, and LiveData delivers only once the
        // fragment is started, which comes after onViewCreated has bound the views.
        viewModel = ((AddOstaActivity)activity).getViewModel();
        viewModel.getLoadingState().observe(this, this::handleLoading);
        viewModel.getSources().observe(this, this::handleSourceList);
        viewModel.getAddOstaResult().observe(this, this::handleAuthResult);
        /* Condition to check whether user has requested for redemption (scan & pay) or topUp */
        if(activity.getIntent().getExtras().getString("Add_osta_source_activity").equalsIgnoreCase("TopUp") || activity.getIntent().getExtras().getString("Add_osta_source_activity").equalsIgnoreCase("scan_and_pay"))
        {
            // TopUp and scan_and_pay fetch through fetchTopUpSources and any other value through
            // fetchSources; a missing Add_osta_source_activity extra throws NullPointerException
            // in the compare above.
            viewModel.fetchTopUpSources();

        }
        else {
            viewModel.fetchSources();
        }
    }

    /**
     * Sets the host's source to addosta first, so a back press from this screen hides the keyboard
     * and takes the default back step.
     */
    private void setupUi() {
        ((AddOstaActivity)activity).setSource("addosta");
        binding.amountInput.setText(ostaAmount);
        Typeface face=FontUtils.getFont(requireContext(),R.font.app_font);
        binding.optionOne.setTypeface(face);
        binding.optionTwo.setTypeface(face);
        binding.optionThree.setTypeface(face);
        binding.optionFour.setTypeface(face);
        // A preset is checked when the second space-separated word of its label equals the amount,
        // ignoring case; for example, a label Add 500 matches 500. A label with no space throws
        // ArrayIndexOutOfBoundsException.
        binding.optionOne.setChecked(ostaAmount.equalsIgnoreCase(binding.optionOne.getText().toString().split(" ")[1]));
        binding.optionTwo.setChecked(ostaAmount.equalsIgnoreCase(binding.optionTwo.getText().toString().split(" ")[1]));
        binding.optionThree.setChecked(ostaAmount.equalsIgnoreCase(binding.optionThree.getText().toString().split(" ")[1]));
        binding.optionFour.setChecked(ostaAmount.equalsIgnoreCase(binding.optionFour.getText().toString().split(" ")[1]));

        // The header button submits, and checking a preset copies its amount into the field
        // through onCheckedChanged.
        binding.includedHeaderBinding.button.setOnClickListener(this::onSubmitClicked);
        binding.amountOptions.setOnCheckedChangeListener(this);
        binding.topUpLayout.setVisibility(View.GONE);
        // post queues the cursor move on the view's message queue, so it runs after this setup and
        // leaves the cursor after the prefilled amount.
        binding.amountInput.post(this::moveCursorToEndDeferred);
        // Cached sources are shown at once; the sources observer may fill the list again when
        // fresh data arrives.
        if (viewModel.getCachedSources() != null) {
            populateSources(OstaCardUtils.filterValidSources(viewModel.getCachedSources()));
        }
        if(activity.getIntent().getExtras().getString("Add_osta_source_activity").equalsIgnoreCase("TopUp") || activity.getIntent().getExtras().getString("Add_osta_source_activity").equalsIgnoreCase("scan_and_pay")) {
            // Top-up mode hides the presets and disables the amount field, so the passed amount
            // cannot be edited.
            binding.amountOptions.setVisibility(View.GONE);
            binding.topUpLayout.setVisibility(View.VISIBLE);
            binding.amountInput.setEnabled(false);
            binding.headerText.setText(R.string.top_up_heading);
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the top margin of 10 does not scale with screen density.
            params.setMargins(0, 10, 0, 0);
            binding.headerText.setLayoutParams(params);
            // This is a string compare, so only the exact text 0 hides the virtual amount layout,
            // while 0.0 would still show it.
            if(!activity.getIntent().getExtras().getString("virtual_osta_amount").equalsIgnoreCase("0")) {
            binding.virtualAmountLayout.setVisibility(View.VISIBLE);
            }
        // virtual_osta_amount must be numeric, or Double.valueOf throws NumberFormatException; the
        // value formatDifference returns decides below whether the toggle appears.
        String remainingOstaAmount = AppUtils.formatDifference(Double.valueOf(activity.getIntent().getExtras().getString("virtual_osta_amount")) , ostaAmount);
            binding.ostaAmountText.setText(OstaCardUtils.formatAmount(requireContext(), activity.getIntent().getExtras().getString("osta_amount")));
        // remainingOstaAmount must parse as a number, or parseDouble throws NumberFormatException.
        double remainingAmount=Double.parseDouble(remainingOstaAmount);
        /* A positive remaining amount lets the user switch to paying only that amount */
        if(remainingAmount>0) {
                binding.virtualAmountToggle.setVisibility(View.VISIBLE);
                binding.virtualAmountText.setVisibility(View.VISIBLE);
                binding.virtualAmountText.setText(String.format("%s  %s", getString(R.string.virtual_amount_label),
                        OstaCardUtils.formatAmount(requireContext(), activity.getIntent().getExtras().getString("virtual_osta_amount"))));

            // The toggle switches the amount between the full and the remaining amount.
            binding.virtualAmountToggle.setOnCheckedChangeListener((buttonView, isChecked) -> this.onTpinToggled(buttonView,isChecked));

        }

// The amount cannot be edited in this mode, so the keyboard is hidden; in the other mode the field
// gets focus and the keyboard opens.
UiUtils.hideKeyboardFrom( activity , binding.amountInput );
        }
        else {
            binding.amountInput.requestFocus();
            UiUtils.showKeyboard(activity);

        }

    }

    /**
     * Recomputes the remaining amount from the extras on every toggle, then puts either it or the
     * full ostaAmount into the field, depending on the checked state.
     */
    private void onTpinToggled(CompoundButton buttonView, boolean isChecked) {
        String remainingOstaAmount = AppUtils.formatDifference(Double.valueOf(activity.getIntent().getExtras().getString("virtual_osta_amount")) , ostaAmount);
        if(buttonView.isChecked()){
            binding.amountInput.setText(remainingOstaAmount);
        }
        else {
            binding.amountInput.setText(ostaAmount);
        }

        // Places the cursor after the new text, so further typing appends to it.
        binding.amountInput.setSelection(Objects.requireNonNull(binding.amountInput.getText()).toString().length());

    }

    public void setSource(String defaultValue)
    {
        source=defaultValue;
    }

    /**
     * Calls this fragment's private showLoading and hideLoading, which swap the progress view and
     * the source list.
     */
    private void handleLoading(LoadState state) {
        if (state.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void handleSourceList(List<PaymentSourceModel> sources) {
        populateSources(OstaCardUtils.filterValidSources(sources));


    }
    /**
     * Shows the empty message and hides the progress view; in this case the source list gets no
     * adapter.
     */
    protected void showNoSources() {

        binding.emptyText.setVisibility(View.VISIBLE);
        binding.progressView.setVisibility(View.GONE);
        binding.emptyText.setText(activity.getString(R.string.no_sources_message));

    }
    /**
     * Auth method 0 and unknown methods open the tPin screen, 99 opens the source added screen
     * and 100 opens the payment method screen before it; 1 and 3 do not navigate.
     */

    private void handleAuthResult(ErrorMessage errorMessage) {
        // getError gives a string resource id that is turned into text here, and loading is hidden
        // because no screen change follows.
        if (!errorMessage.isSuccessful()) {
            ((AddOstaActivity)activity).showError(activity.getString(errorMessage.getError()));
            hideLoading();
        } else {
            // Reads the auth method and tPin settings from the adapter's selected source, so a
            // source list must already exist. The tPin settings go both to the view model and to
            // the fields that navigateToTpin bundles.
            authorizationMethod = sourceAdapter.getSelectedSource().getAuthorizationMethod();
            tpinLength=sourceAdapter.getSelectedSource().gettPinLength();
            tpinEnabled=sourceAdapter.getSelectedSource().getIsTpinEnable();
            viewModel.setTpinEnabled(tpinEnabled);
            viewModel.setTpinLength(tpinLength);

            switch (authorizationMethod) {
                case 0:
                    navigateToTpin();
                    break;
                case 1:
                case 3:
                    break;
                case 100:
                    navigateToPaymentMethod();
                    // falls through
                case 99:
                    navigateToSourceAdded();
                    // Showing source added screen without tPin
                    break;
                default:
                    navigateToTpin();
            }
        }

    }
    private void navigateToPaymentMethod()
    {
        // The selected source's account number is compared with the payment codes: UPI opens the
        // UPI screen, INB the internet banking screen, and anything else the card screen, with the
        // account number passed as source.
        if (viewModel.getSelectedSource().getAccountNumber().equals(OstaConstants.PaymentMethod.UPI.getCode())) {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.upi_fragment,
                            null,
                            new NavOptions
                                    .Builder()
                                    .setEnterAnim(R.anim.screen_in)
                                    .setExitAnim(R.anim.screen_out)
                                    .setPopEnterAnim(R.anim.screen_in)
                                    .setPopExitAnim(R.anim.screen_out)
                                    .build());
        }
        else if (viewModel.getSelectedSource().getAccountNumber().equals(OstaConstants.PaymentMethod.NET_BANKING.getCode())) {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.internet_banking_fragment,
                            null,
                            new NavOptions
                                    .Builder()
                                    .setEnterAnim(R.anim.screen_in)
                                    .setExitAnim(R.anim.screen_out)
                                    .setPopEnterAnim(R.anim.screen_in)
                                    .setPopExitAnim(R.anim.screen_out)
                                    .build());
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putString("source", viewModel.getSelectedSource().getAccountNumber());
            NavHostFragment.findNavController(this)
                    .navigate(R.id.card_payment_fragment,
                            bundle,
                            new NavOptions
                                    .Builder()
                                    .setEnterAnim(R.anim.screen_in)
                                    .setExitAnim(R.anim.screen_out)
                                    .setPopEnterAnim(R.anim.screen_in)
                                    .setPopExitAnim(R.anim.screen_out)
                                    .build());
        }
    }
    /*
     * Opens the tPin screen with the tPin settings of the selected source and the request source.
     */
    private void navigateToTpin()
    {
        Bundle bundle = new Bundle();
        // Both tPin values are sent as strings, so a length of 4 becomes the text 4.
        // setLaunchSingleTop(false) lets a repeat navigation stack another tPin screen.
        bundle.putString("isTpinEnable", String.valueOf(tpinEnabled));
        bundle.putString("tPinLength", String.valueOf(tpinLength));
        bundle.putString("source", source);
        NavHostFragment.findNavController(this)
                .navigate(R.id.tpin_fragment,
                        bundle,
                        new NavOptions
                                .Builder()
                                .setEnterAnim(R.anim.tpin_in)
                                .setExitAnim(R.anim.tpin_out)
                                .setPopEnterAnim(R.anim.tpin_back_in)
                                .setPopExitAnim(R.anim.tpin_back_out)
                                .setLaunchSingleTop(false)
                                .build());
    }

    private void navigateToSourceAdded()
    {
        Bundle bundle = new Bundle();
        // The next screen gets the adapter's selected source object under the key
        // paymentSourceAdded.
        bundle.putSerializable("paymentSourceAdded", sourceAdapter.getSelectedSource());
        NavHostFragment.findNavController(this)
                .navigate(R.id.source_added_fragment,
                        bundle,
                        new NavOptions
                                .Builder()
                                .setEnterAnim(R.anim.screen_in)
                                .setExitAnim(R.anim.screen_out)
                                .setPopEnterAnim(R.anim.screen_in)
                                .setPopExitAnim(R.anim.screen_out)
                                .build());
    }

    /**
     * Sets the source to ADDOSTA. When no source passed the filter there is no adapter, so addOsta
     * gets a null source. handleAuthResult runs when getAddOstaResult emits.
     */
    public void onSubmitClicked(View view) {
        setSource("ADDOSTA");
        viewModel.addOsta(Objects.requireNonNull(binding.amountInput.getText()).toString(), sourceAdapter != null ? sourceAdapter.getSelectedSource() : null);
    }
    private void populateSources(List<PaymentSourceModel> sources) {

        if(activity.getIntent().getExtras().getString("Add_osta_source_activity").equalsIgnoreCase("TopUp") || activity.getIntent().getExtras().getString("Add_osta_source_activity").equalsIgnoreCase("scan_and_pay")) {
        // Top up and scan & pay also offer the bundled payment sources.
         sources.addAll(UiUtils.loadPaymentSources(activity , R.raw.extra_payment_sources));
        }
        OstaCardUtils.filterByFeature(sources, ServiceType.CREATE_OSTA.getCode());
        // Only sources with the create-osta feature code are kept. If none remain, the empty
        // message shows and sourceAdapter is left as it was, which is null on the first run.
        if(OstaCardUtils.filterByFeature(sources, ServiceType.CREATE_OSTA.getCode()).size() == 0){
            showNoSources();
        }
        else {

            sourceAdapter = new PaymentSourceAdapter(OstaCardUtils.filterByFeature(sources, ServiceType.CREATE_OSTA.getCode()));
            binding.sourceList.setLayoutManager(new LinearLayoutManager(activity));
            binding.sourceList.setAdapter(sourceAdapter);
        }
        // Amount list taps go to onItemClick, and source list taps mark the tapped position as
        // selected in the adapter.
        binding.amountList.addOnItemTouchListener(new ItemClickListener(getContext(), this));
        binding.sourceList.addOnItemTouchListener(new ItemClickListener(activity, (view, position) -> onSourceSelected(view, position)));
        binding.sourceList.setOnLongClickListener(null);
    }
    private void onSourceSelected(View view, int position) {
            sourceAdapter.setSelectedPosition(position);

    }
    private void showLoading() {
        binding.progressView.setVisibility(View.VISIBLE);
        binding.emptyText.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, keeps the list's space in the layout; hideLoading shows the list
        // again but leaves the empty text hidden.
        binding.sourceList.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        binding.progressView.setVisibility(View.GONE);
        binding.sourceList.setVisibility(View.VISIBLE);
    }
    private void moveCursorToEndDeferred() {
        binding.amountInput.setSelection(Objects.requireNonNull(binding.amountInput.getText()).toString().length());
    }

    private void moveCursorToEnd() {
        binding.amountInput.setSelection(Objects.requireNonNull(binding.amountInput.getText()).toString().length());
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Copies the second word of the checked preset's label into the field, then posts the
        // cursor move so it runs after the text is set.
        RadioButton selectedRadioButton = group.findViewById(group.getCheckedRadioButtonId());
        binding.amountInput.setText(selectedRadioButton.getText().toString().split(" ")[1]);
            binding.amountInput.post(this::moveCursorToEnd);


    }
    private void applyAmountOption0() {
        viewModel.setAmount(Objects.requireNonNull(binding.amountInput.getText()).toString());
    }
    private void applyAmountOption1() {
        viewModel.setAmount(Objects.requireNonNull(binding.amountInput.getText()).toString());
    }
    private void applyAmountOption2() {
        viewModel.setAmount(Objects.requireNonNull(binding.amountInput.getText()).toString());
    }
    private void applyAmountOption3() {
        viewModel.setAmount(Objects.requireNonNull(binding.amountInput.getText()).toString());
    }
    @Override
    public void onItemClick(View v, int position) {
        // Positions 0 to 3 each send the current amount field text to the view model, not a value
        // tied to the position; any other position only changes the source.
        setSource("AGGREYPAY");
        switch (position) {
            case 0:
                applyAmountOption0();
                break;
            case 1:
                applyAmountOption1();
                break;
            case 2:
                applyAmountOption2();
                break;
            case 3:
                applyAmountOption3();
                break;
            default:
                break;
        }

    }

}
