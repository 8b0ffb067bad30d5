/*
 * Shows the user's payment sources in a list driven by the LiveData of PaymentListViewModel. A
 * load state switches between the empty view and the list, the sources list builds the adapter, a
 * result state reports deletion outcome and errors, and a progress state drives the loading
 * indicator. The add and create buttons are hidden when the service codes held by ServicePref lack
 * their code. Row callbacks open a delete confirmation or navigate through LoginNavigator with
 * shared-element transitions. A refresh flag, read from the "intent_refresh" extra or set on a
 * 124/RESULT_OK return, makes the screen relaunch itself and report RESULT_OK on back.
 */
package com.rensanor.ostabase.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.List;
import java.util.Objects;

import unnamed.AnimationHelper;
import unnamed.BaseActivity;
import unnamed.DialogClickListener;
import unnamed.DialogHelper;
import unnamed.ErrorCode;
import unnamed.ServicePref;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import androidx.core.util.Pair;
import unnamed.PaymentListAdapter;
import unnamed.PaymentListBinding;
import unnamed.PaymentListViewModel;
import unnamed.ServiceType;
import unnamed.UiUtils;

/**
 * Acts as the adapter's listener for delete, settings and edit clicks; the adapter field is
 * rebuilt each time the sources list is emitted.
 */
public class PaymentListActivity extends BaseActivity implements PaymentListAdapter.Listener {

    private PaymentListBinding binding;
    private PaymentListViewModel viewModel;
    private PaymentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before setupButtons and observeViewModel run, since both reach
        // views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_list);
        setupButtons();
        observeViewModel();
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(PaymentListViewModel.class);
        Intent intent = getIntent();
        // Restores the refresh flag from the launching intent, false on a first launch, so a
        // relaunched instance still answers back with RESULT_OK.
        viewModel.setRefresh(intent.getBooleanExtra("intent_refresh", false));
        viewModel.getLoadState().observe(this, this::handleLoadingState);
        viewModel.getPaymentSources().observe(this, this::showPaymentSources);
        // The same result LiveData feeds this observer and handleErrorState below, so both receive
        // every emission and both call showMessage when it is not a success.
        viewModel.getResultState().observe(this, this::handleDeleteResult);
        viewModel.getProgressState().observe(this, this::handleProgressState);
        viewModel.getResultState().observe(this, this::handleErrorState);
    }

    private void setupButtons() {
        binding.header.ivHelp.setVisibility(View.GONE);
        binding.header.tvTitle.setText(getString(R.string.payment_sources_title));
        binding.header.btnBack.setOnClickListener(this::onBackClick);

        AnimationHelper.scaleIn(binding.header.ivLogo);
        AnimationHelper.scaleIn(binding.contentCard);

        binding.btnAddPayment.setOnClickListener(this::onAddPaymentButtonClick);
        binding.btnCreateOsta.setOnClickListener(this::onCreateOstaButtonClick);

        // Each button is hidden only when the service list is known (non-null) and lacks the code;
        // a null list leaves both buttons visible.
        if (ServicePref.getInstance().getServices() != null && !ServicePref.getInstance().getServices().contains(ServiceType.CREATE_OSTA.getCode())) {
            binding.btnCreateOsta.setVisibility(View.GONE);
        }

        if (ServicePref.getInstance().getServices() != null && !ServicePref.getInstance().getServices().contains(ServiceType.ADD_PAYMENT_SOURCE.getCode())) {
            binding.btnAddPayment.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * While loading, the list is hidden behind the empty layout; any non-loading state shows the
     * list again.
     */
    private void handleLoadingState(LoadState loadState) {
        if (loadState.isLoading()) {
            showEmptyState();
        } else {
            showListState();
        }
    }

    private void showEmptyState() {
        binding.emptyLayout.emptyView.setVisibility(View.VISIBLE);
        binding.rvPayments.setVisibility(View.GONE);
    }

    private void showListState() {
        binding.emptyLayout.emptyView.setVisibility(View.GONE);
        binding.rvPayments.setVisibility(View.VISIBLE);
    }

    /**
     * Each emission resets the layout manager and builds a new adapter from the filtered sources;
     * when none pass the filter, no adapter is attached, the create button is hidden and a message
     * is shown instead.
     */
    private void showPaymentSources(List<PaymentSourceModel> sources) {
        binding.rvPayments.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPayments.setNestedScrollingEnabled(false);
        adapter = new PaymentListAdapter(getApplicationContext(), OstaCardUtils.filterValidSources(sources), this);
        if (OstaCardUtils.filterValidSources(sources).size() == 0) {
            binding.btnCreateOsta.setVisibility(View.GONE);
            showMessage(getString(R.string.no_payment_sources));
        } else {
            binding.rvPayments.setAdapter(adapter);
        }
    }

    @Override
    public void onDeleteClick(View view, PaymentSourceModel model) {
        DialogHelper.getInstance().show(this,
                view,
                getString(R.string.delete_payment_dialog_message),
                getString(R.string.delete_payment_dialog_confirm),
                getString(R.string.delete_payment_dialog_cancel),
                new DialogClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        DialogHelper.getInstance().dismiss();
                        viewModel.deletePaymentSource(model);
                    }

                    @Override
                    public void onNegativeClick(View view) {
                        DialogHelper.getInstance().dismiss();

                    }
                }
        );
    }

    @Override
    public void onSettingsClick(PaymentSourceModel source) {
        // The primary flag is true only when getIsPrimaryAccount() returns 1, and the count flag
        // comes from the current adapter's row count; both transition pairs use the list view
        // under two transition names.
        LoginNavigator.openPaymentSettings(this,
                source.getIsPrimaryAccount() == 1,
                adapter.getItemCount() >= 1,
                getString(R.string.payment_settings_message),
                source,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        new Pair<>(binding.rvPayments, getString(R.string.osta_transition_name)),
                        new Pair<>(binding.rvPayments, getString(R.string.osta_transition_name_secondary))
                )
        );
    }

    @Override
    public void onEditClick(PaymentSourceModel source) {
        LoginNavigator.openAddPaymentWithModel(this,
                source,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        new Pair<>(binding.rvPayments, getString(R.string.payment_transition_name)),
                        new Pair<>(binding.rvPayments, getString(R.string.payment_transition_name_secondary))
                )
        );
    }

    /**
     * On success a toast is shown, the last list held by the sources LiveData is checked
     * (requireNonNull throws if it holds null), an empty list shows the no-sources message, and
     * the screen closes in either case.
     */
    private void handleDeleteResult(ErrorCode errorCode) {
        if (errorCode.isSuccess()) {
            UiUtils.showToast(
                    this,
                    getString(R.string.payment_source_deleted));

            List<PaymentSourceModel> paymentSources = viewModel.getPaymentSources().getValue();
            Objects.requireNonNull(paymentSources);
            if (paymentSources.isEmpty()) {
                showMessage(getString(R.string.no_payment_sources));
                binding.btnCreateOsta.setVisibility(View.GONE);
            }
            finish();
        } else {
            showMessage(errorCode.getErrorMessage());
        }
    }

    private void handleProgressState(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void handleErrorState(ErrorCode errorCode) {
        if (!errorCode.isSuccess()) {
            showMessage(errorCode.getErrorMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Logs the request and result codes of every returning screen for debugging.
        Log.d("PaymentListActivity", requestCode+" "+resultCode);
        // Request code 124 with RESULT_OK relaunches this screen with the same intent so the list
        // is fetched again; the new screen takes over this one's caller, to hand it its result.
        if(requestCode == 124 && resultCode == RESULT_OK){
            // Restart this screen so the list is reloaded
            viewModel.setRefresh(true);
            // Reuses this screen's own intent so its extras carry over, with the refresh extra now
            // true.
            Intent intent = getIntent();
            intent.putExtra("intent_refresh", viewModel.isRefresh());
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }
    }

    public void onAddPaymentButtonClick(View view) {
        // Unlike the other navigations, the shared element here is the pressed button itself
        // rather than the list.
        LoginNavigator.openAddPayment(
                this,
                true,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        new Pair<>(view, getString(R.string.payment_transition_name)),
                        new Pair<>(view, getString(R.string.payment_transition_name_secondary))
                )
        );
    }

    @Override
    public void onBackPressed() {
        // With refresh set, the caller receives RESULT_OK along with this screen's intent; the
        // default back handling still runs afterwards.
        if(viewModel.isRefresh()){
            setResult(RESULT_OK, getIntent());
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Opens the create screen with the list view as shared element; the button is hidden when the
     * service code is absent or no valid sources exist.
     */
    public void onCreateOstaButtonClick(View view) {
        LoginNavigator.openAddOsta(this,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        new Pair<>(binding.rvPayments, getString(R.string.osta_transition_name)),
                        new Pair<>(binding.rvPayments, getString(R.string.osta_transition_name_secondary))
                )
        );
    }
}
