/*
 * Shows the details of one Fastag passed in the fragment arguments under "fastag" and lets the
 * user activate or deactivate it, or open further tag screens, always for its first vehicle. On
 * view creation, setupView binds the Fastag, caches that vehicle's status, registration number and
 * ids in fields, and picks the visible buttons by status. observeViewModel then creates a
 * FastagViewModel and observes its loading, action-result, API-response and card-state data, whose
 * results reach the host FastagActivity. Click handlers and the confirmation dialog read the
 * cached fields, and onActivityResult feeds results from launched screens back into the enable
 * switch and the pending values.
 */
package com.rensanor.ostabase.fastag.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ApiResponse;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.fastag.activity.FastagActivity;

import java.util.List;

import unnamed.DialogHelper;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.CardFilter;
import unnamed.DateUtils;
import unnamed.DialogClickListener;
import unnamed.ErrorCode;
import unnamed.FastagViewModel;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.ResultCode;
import unnamed.FragmentTagDetailsBinding;

public class TagDetailsFragment extends BaseFragment {
    private FragmentTagDetailsBinding binding;
    private FastagViewModel viewModel;
    /**
     * Status of the first vehicle, parsed as an int by bindFastagDetails; it stays 0 when the
     * arguments carry no Fastag, which sends setupView's switch to its default branch.
     */
    private int vehicleStatus;
    private String registrationNo;
    private String vehicleId;
    private String cardId;
    private Fastag fastag;
    /**
     * Set from the "value_1" and "value_2" extras of a request-201 result and null until then;
     * launchTagActivity passes pendingValue2 before pendingValue1.
     */
    private String pendingValue1;
    private String pendingValue2;
    private String tagId;
    /**
     * Mirrors the enable switch and is passed on by onShareClick.
     */
    private boolean switchChecked = false;

    /**
     * Both outcomes call dismissLoader; only success also asks the view model to refresh.
     */
    private void handleResult(ErrorCode responseStatus) {
        if (responseStatus.isSuccess()) {
            Toast.makeText(getActivity(), getString(R.string.fastag_status_updated), Toast.LENGTH_SHORT).show();
            dismissLoader();
            viewModel.refresh();
        } else {
            Toast.makeText(getActivity(), responseStatus.getErrorMessage(), Toast.LENGTH_SHORT).show();
            dismissLoader();
        }
    }

    private void handleApiResponse(ApiResponse response) {
        // Acts only when the response and its code list are present, and shows just the first
        // code's message.
        if (response != null && response.getCodes() != null) {
            dismissLoader();
            ((FastagActivity) activity).showMessage(response.getCodes().get(0).getMessage());
        }
    }

    private void handleCardState(ResultCode paymentState) {
        // ResultCode values other than these two are ignored.
        switch (paymentState) {
            case SUCCESS:
                showCardBalance(viewModel.getOstaCards());
                break;
            case OSTA_EMPTY:
                // setBalanceText parses its argument with Double.valueOf, so this string must read
                // as a number.
                setBalanceText(getString(R.string.fastag_zero_balance));
                break;
        }
    }

    private void onMenuClick(View v) {
        showActionDialog();
    }

    private void onShareClick(View v) {
        // Uses the registration number, card id and tag id cached by bindFastagDetails, plus the
        // current switch state.
        LoginNavigator.openAddOstaFastag(registrationNo, cardId, tagId, switchChecked, getActivity(), androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity()));
    }

    private void onLaunchClick(View v) {
        launchTagActivity();
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching on launches the tag screen before the flag is set; switching off only clears
        // the flag.
        if (isChecked) {
            launchTagActivity();
            switchChecked = true;
        } else {
            switchChecked = false;
        }
    }

    private void dismissLoader() {
        // Called after each action result and after request 124 returns OK; it hands the host
        // activity to LoginNavigator.restartFastag.
        LoginNavigator.restartFastag(activity);
    }

    private void showCardBalance(List<OstaCard> cards) {
        // Fastag is null when the arguments carried none, and then no balance is shown.
        if (fastag == null) {
            return;
        }
        // Card ids are compared as strings; each match overwrites the labels, so with duplicate
        // ids the last one wins, and with no match the labels keep their text.
        for (int i = 0; i < cards.size(); i++) {
            if (fastag.getCardId().toString().equals(cards.get(i).getCardId().toString())) {
                setBalanceText(String.valueOf(cards.get(i).getAmount()));
            }
        }
    }

    private void setBalanceText(String balance) {
        // The balance string is parsed and formatted, for example "250.5" becomes 250.5 before
        // AppUtils.formatAmount; text that is not a number throws NumberFormatException. Both
        // labels get the same value.
        binding.label7.setText(AppUtils.formatAmount(Double.valueOf(balance)));
        binding.label8.setText(AppUtils.formatAmount(Double.valueOf(balance)));
    }

    private void bindFastagDetails(Fastag fastag) {

        ((FastagActivity) activity).setSource("top_up");

        // The first vehicle's status decides which extra rows are shown
        switch (Integer.parseInt(fastag.getVehicleList().get(0).getStatus())) {
            // Statuses not listed here get only the common rows below.
            case 1:
                showActiveTagState(fastag);
                break;
            // Statuses 0 and 6 share the rejected layout.
            case 0:
                showRejectedState(fastag);
                break;
            case 5:
                showCourierState(fastag);
                break;
            case 6:
                showRejectedState(fastag);
                break;
        }

        // These rows are shown for every status, after the status-specific ones.
        binding.row8.setVisibility(View.VISIBLE);
        binding.row6.setVisibility(View.VISIBLE);
        binding.row14.setVisibility(View.VISIBLE);
        binding.row15.setVisibility(View.VISIBLE);
        binding.statusRow.setVisibility(View.VISIBLE);
        binding.row3.setVisibility(View.VISIBLE);

        binding.label9.setText(fastag.getVehicleList().get(0).getRegistrationNo());
        binding.label6.setText(String.format("%s %s", fastag.getFirstName(), fastag.getLastName()));
        binding.label15.setText(OstaCardUtils.getTypeLabel(getActivity(), fastag.getVehicleList().get(0).getIsCommercial()));
        binding.label4.setText(OstaCardUtils.getVehicleClassLabel(activity, fastag.getVehicleList().get(0).getCategory()));
        binding.enableLabel.setText(fastag.getBankName());

        // The creation time is a number parsed as a long; when it is null or empty the label keeps
        // its layout text.
        if (fastag.getVehicleList().get(0).getCreatedDateTime() != null && !fastag.getVehicleList().get(0).getCreatedDateTime().isEmpty()) {
            binding.label2.setText(DateUtils.formatDateTime(Long.parseLong(fastag.getVehicleList().get(0).getCreatedDateTime())));
        }

        String status_message = OstaCardUtils.buildStatusMessage(getActivity(), fastag.getVehicleList().get(0).getStatus(), fastag.getVehicleList().get(0).getExcCode(), 1);

        // These fields are read later by the dialog, the navigation handlers and setupView's
        // button switch, so they must be set before any click.
        vehicleStatus = Integer.parseInt(fastag.getVehicleList().get(0).getStatus());
        binding.label12.setText(status_message);
        registrationNo = fastag.getVehicleList().get(0).getRegistrationNo();
        vehicleId = String.valueOf(fastag.getVehicleList().get(0).getId());
        cardId = String.valueOf(fastag.getCardId());
        tagId = String.valueOf(fastag.getVehicleList().get(0).getTagId());
    }

    private void showActionDialog() {
        // Status 5 gets activate wording and any other status gets deactivate wording; the
        // negative button reads cancel either way.
        DialogHelper.getInstance().show(getActivity(), binding.row11,
                vehicleStatus == 5 ? getString(R.string.fastag_activate_title) : getString(R.string.fastag_deactivate_title),
                vehicleStatus == 5 ? getString(R.string.fastag_activate) : getString(R.string.fastag_deactivate),
                vehicleStatus == 5 ? getString(R.string.cancel) : getString(R.string.cancel), new DialogClickListener() {
                    @Override
                    public void onNegativeClick(View v) {

                    }

                    @Override
                    public void onPositiveClick(View view) {
                        // The dialog is dismissed before the call; the outcome arrives through
                        // getActionResult and handleResult.
                        DialogHelper.getInstance().dismiss();
                        if (vehicleStatus == 5)
                            viewModel.activateTag(vehicleId);
                        else
                            viewModel.deactivateTag(vehicleId);
                    }
                });
    }

    private void showActiveTagState(Fastag fastag) {
        binding.row7.setVisibility(View.VISIBLE);
        binding.row4.setVisibility(View.VISIBLE);
        binding.row5.setVisibility(View.VISIBLE);
        binding.row3.setVisibility(View.VISIBLE);
        binding.switchRow.setVisibility(View.VISIBLE);
        binding.row12.setVisibility(View.VISIBLE);
        binding.label13.setText(fastag.getVehicleList().get(0).getTagId());
        if (fastag.getVehicleList().get(0).getApprovedDateTime() != null && !fastag.getVehicleList().get(0).getApprovedDateTime().isEmpty()) {
            binding.settingsSubtitle.setText(DateUtils.formatDateTime(Long.parseLong(fastag.getVehicleList().get(0).getApprovedDateTime())));
        }
        binding.label3.setText(AppUtils.formatAmount(fastag.getVehicleList().get(0).getAvailableAmount()));
        binding.label5.setText(AppUtils.formatAmount(fastag.getVehicleList().get(0).getMinimumAmount()));
        // Sets the switch before setupView attaches its listener, so this initial state does not
        // trigger onCheckedChanged.
        binding.enableSwitch.setChecked(CardFilter.isTagEnabled(fastag));
    }

    private void showCourierState(Fastag fastag) {
        binding.row4.setVisibility(View.VISIBLE);
        binding.row5.setVisibility(View.VISIBLE);
        binding.row7.setVisibility(View.VISIBLE);
        binding.row2.setVisibility(View.VISIBLE);
        binding.labelOne.setVisibility(View.VISIBLE);
        binding.row13.setVisibility(View.VISIBLE);
        binding.label14.setVisibility(View.VISIBLE);
        binding.row3.setVisibility(View.VISIBLE);
        binding.switchRow.setVisibility(View.VISIBLE);
        if (fastag.getVehicleList().get(0) != null) {
            if (fastag.getVehicleList().get(0).getApprovedDateTime() != null && !fastag.getVehicleList().get(0).getApprovedDateTime().isEmpty()) {
                binding.settingsSubtitle.setText(DateUtils.formatDateTime(Long.parseLong(fastag.getVehicleList().get(0).getApprovedDateTime())));
            }
            // Courier company and tracking id go through CardFilter.displayValue rather than being
            // set directly.
            binding.labelOne.setText(CardFilter.displayValue(activity, fastag.getVehicleList().get(0).getCourierCompany()));
            binding.label14.setText(CardFilter.displayValue(activity, fastag.getVehicleList().get(0).getTrackingId()));
            binding.label3.setText(AppUtils.formatAmount(fastag.getVehicleList().get(0).getAvailableAmount()));
            binding.label5.setText(AppUtils.formatAmount(fastag.getVehicleList().get(0).getMinimumAmount()));
        }
    }

    private void showRejectedState(Fastag fastag) {
        binding.row9.setVisibility(View.VISIBLE);
        binding.row10.setVisibility(View.VISIBLE);
        binding.row3.setVisibility(View.VISIBLE);
        binding.switchRow.setVisibility(View.VISIBLE);
        // Relabels the date row so the approved time below is shown as the rejection time.
        binding.settingsTitle.setText(getString(R.string.fastag_rejected_on));
        if (fastag.getVehicleList().get(0).getApprovedDateTime() != null && !fastag.getVehicleList().get(0).getApprovedDateTime().isEmpty()) {
            binding.settingsSubtitle.setText(DateUtils.formatDateTime(Long.parseLong(fastag.getVehicleList().get(0).getApprovedDateTime())));
        }
        // Falls back to "NA" when reject reason or remarks are null.
        binding.label10.setText(fastag.getVehicleList().get(0).getRejectReason() != null ? fastag.getVehicleList().get(0).getRejectReason().toString() : "NA");
        binding.label11.setText(fastag.getVehicleList().get(0).getRemarks() != null ? fastag.getVehicleList().get(0).getRemarks().toString() : "NA");
    }

    private void launchTagActivity() {
        // Needs fastag to be set. Tag and vehicle ids come from the host activity, not from the
        // cached fields; the card id is narrowed with intValue and then widened to long. The
        // fragment and the "tagActivity" tag are passed along.
        LoginNavigator.openCustomDialogWithTag(activity, pendingValue2, pendingValue1, ((FastagActivity) activity).getTagId(), ((FastagActivity) activity).getVehicleId(), (long) fastag.getCardId().intValue(), fastag.getVehicleList().get(0).getCategory(), null, fastag.getVehicleList().get(0).getTagId(),
                TagDetailsFragment.this, "tagActivity");
    }

    @SuppressLint("SetTextI18n")
    private void setupView() {

        ((FastagActivity) requireActivity()).setSource("");

        Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("fastag") != null) {
            fastag = (Fastag) bundle.getSerializable("fastag");
            if (fastag != null) {
                bindFastagDetails(fastag);
            }
        }

        // Uses vehicleStatus as set by bindFastagDetails, so binding must come first.
        switch (vehicleStatus) {
            // Status 5 shows only the primary button, full width with 10-pixel side margins and
            // labelled ACTIVATE; onMenuClick then opens the activate dialog.
            case 5: {
                binding.tertiaryButton.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                binding.primaryButton.setVisibility(View.VISIBLE);
                binding.primaryButton.setText("ACTIVATE");
                params.setMargins(10, 0, 10, 0);
                binding.primaryButton.setLayoutParams(params);
                binding.label12.setTextColor(getResources().getColor(R.color.fastag_status_pending));
                break;
            }
            // Status 1 shows all three buttons.
            case 1:
                binding.tertiaryButton.setVisibility(View.VISIBLE);
                binding.primaryButton.setVisibility(View.VISIBLE);
                binding.label12.setTextColor(getResources().getColor(R.color.fastag_status_active));
                binding.secondaryButton.setVisibility(View.VISIBLE);
                break;
            // Statuses 2 to 4 hide both the primary and tertiary buttons.
            case 2:
            case 3:
            case 4:
                binding.tertiaryButton.setVisibility(View.GONE);
                binding.primaryButton.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
                binding.primaryButton.setVisibility(View.GONE);
                binding.label12.setTextColor(getResources().getColor(R.color.fastag_status_pending));
                break;
            // Covers 0, 6 and the no-Fastag case, and also hides the enable switch.
            default:
                binding.label12.setTextColor(getResources().getColor(R.color.fastag_status_inactive));
                binding.enableSwitch.setVisibility(View.GONE);
                binding.tertiaryButton.setVisibility(View.GONE);
                binding.primaryButton.setVisibility(View.GONE);
                break;
        }

        // Reads the switch after showActiveTagState may have checked it, then attaches the
        // listener, so the initial state never launches the tag screen.
        switchChecked = binding.enableSwitch.isChecked();
        binding.enableSwitch.setOnCheckedChangeListener((button, isChecked) -> onCheckedChanged(button, isChecked));
        binding.primaryButton.setOnClickListener((v) -> onMenuClick(v));
        binding.tertiaryButton.setOnClickListener((v) -> onShareClick(v));
        binding.secondaryButton.setOnClickListener((v) -> onLaunchClick(v));
    }

    private void observeViewModel() {
        // Scoped to this fragment, so a new fragment instance gets its own view model.
        this.viewModel = new ViewModelProvider(this).get(FastagViewModel.class);
        // Observers are tied to the view lifecycle and stop when the view is destroyed.
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), loadState -> handleFetchResult(loadState));
        viewModel.getActionResult().observe(getViewLifecycleOwner(), responseStatus -> handleResult(responseStatus));
        viewModel.getApiResponse().observe(getViewLifecycleOwner(), response -> handleApiResponse(response));
        // Shows a balance right away from the host activity's cards, before the card state emits.
        showCardBalance(((FastagActivity) activity).getOstaCards());
        viewModel.getCardState().observe(getViewLifecycleOwner(), paymentState -> handleCardState(paymentState));
    }

    private void handleFetchResult(LoadState loadState) {
        if (loadState.isLoading()) {
            ((FastagActivity) activity).showLoading();
        } else {
            ((FastagActivity) activity).hideLoading();
        }
    }

    /**
     * Request 124 with OK calls dismissLoader. Request 201 stores the returned values and then
     * checks or unchecks the switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 124 && resultCode == Activity.RESULT_OK) {
            dismissLoader();
        } else if (requestCode == 201 && resultCode == Activity.RESULT_OK && intent != null && intent.getExtras() != null) {
            pendingValue1 = intent.getExtras().getString("value_1");
            pendingValue2 = intent.getExtras().getString("value_2");
            // The listener is removed while the switch is checked so onCheckedChanged does not
            // launch the tag screen again, and it is attached again afterwards.
            binding.enableSwitch.setOnCheckedChangeListener(null);
            binding.enableSwitch.setChecked(true);
            switchChecked = true;
            binding.enableSwitch.setOnCheckedChangeListener((button, isChecked) -> onCheckedChanged(button, isChecked));
        } else if (requestCode == 201 && resultCode == Activity.RESULT_CANCELED && intent != null && intent.getExtras() != null) {
            pendingValue1 = intent.getExtras().getString("value_1");
            pendingValue2 = intent.getExtras().getString("value_2");
            // Here the listener stays attached, so unchecking runs onCheckedChanged and clears
            // switchChecked.
            binding.enableSwitch.setChecked(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The binding is kept in a field for every view update in this class.
        binding = androidx.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.fragment_tag_details, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // setupView must run first: observeViewModel shows the balance from the fastag field that
        // setupView fills.
        setupView();
        observeViewModel();
    }
}
