/*
 * Runs the FASTag recharge flow inside a navigation host, reading the tag, card, vehicle type and
 * auto top-up flag from the launching intent. The OstaViewModel drives it: its loading state
 * toggles the progress UI, and its result opens a receipt, pushes a PIN error, shows a server
 * message or pops back to the add page. Hosted pages reach shared state through the public getters
 * and can block back presses or hide the toolbar. Back presses finish with a result once the view
 * model holds result data.
 */
package com.rensanor.ostabase.fastag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;

import java.util.Objects;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BaseDataBinding;
import unnamed.DialogCallback;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.OstaViewModel;
import unnamed.RechargeService;
import unnamed.ViewTransitionHelper;
import unnamed.UiUtils;

public class AddOstaFastagActivity extends BaseActivity {

    private BaseDataBinding binding;
    private OstaViewModel viewModel;

    private boolean autoTopup;
    private String tagId;
    private String cardId;
    private String vehicleType;
    private boolean backBlocked;

    private void setupViews() {
        binding = DataBindingUtil.setContentView(AddOstaFastagActivity.this, R.layout.activity_add_fastag);
        binding.toolbar.titleText.setText(this.getString(R.string.fastag_recharge_title));
        binding.toolbar.menuButton.setVisibility(View.GONE);
        binding.toolbar.backButton.setOnClickListener(this::onBackClick);

        ViewTransitionHelper.setTransitionName(binding.toolbar.titleText,getString(R.string.transition_title));



        // getExtras() is read without a null check, so this activity expects to be launched with
        // extras. A missing boolean defaults to false and missing strings to null.
        Bundle bundle = getIntent().getExtras();
        autoTopup = bundle.getBoolean("auto_topup");
        tagId = bundle.getString("tag_id");
        cardId = bundle.getString("card_id");
        vehicleType = bundle.getString("vehicleType");
    }
    private void observeViewModel(){
        viewModel = new ViewModelProvider(AddOstaFastagActivity.this).get(OstaViewModel.class);
        viewModel.getLoadingState().observe(this, this::handleLoadingState);
        viewModel.getResult().observe(this, this::handlePaymentResult);
    }


    private void onBackClick(View view){
        onBackPressed();
    }


    private void handleLoadingState(LoadState loadState){
        if(loadState.isLoading()){
            showLoading();
        }else{
            hideLoading();
        }
    }


    private void handlePaymentResult(ErrorCode errorCode) {
        if(errorCode.isSuccess()){
            showMessage(getString(R.string.fastag_recharge_success));
            startPayment();

        }
        else if(errorCode.isInvalidPin()){
            // INVALID_PIN is given the server's text and posted to getPinError so its observers
            // can display it.
            ErrorMessage message = ErrorMessage.INVALID_PIN;
            message.setErrorMessage(errorCode.getErrorMessage());
            viewModel.getPinError().setValue(message);
        }
        else if(errorCode.isServerError()){
                showMessage(getString(R.string.server_error));
        }
        else{
            // Any other failure pops back to add_osta_fragment, keeping that page (false), before
            // showing the server's message.
            Navigation.findNavController(this,R.id.nav_host_fragment).popBackStack(R.id.add_osta_fragment, false);
            showMessage(errorCode.getErrorMessage());
        }
    }

    private void startPayment(){
        // Every value comes from the view model's recharge details map. date must hold a long and
        // rechargeAmount a double, and if either is absent requireNonNull throws before the
        // receipt opens.
        RechargeService.getInstance().showReceipt(this, viewModel.getRechargeDetails().get("vehicleNumber"), Long.parseLong(Objects.requireNonNull(viewModel.getRechargeDetails().get("date"))),
                AppUtils.formatAmount(Double.parseDouble(Objects.requireNonNull(viewModel.getRechargeDetails().get("rechargeAmount")))), viewModel.getRechargeDetails().get("balanceAmount"), viewModel.getRechargeDetails().get("ostaTxn")
                , 0, new DialogCallback() {
                    @Override
                    public void onCancel(View v) {

                    }

                    @Override
                    public void onConfirm(View v) {
                        // Confirming the receipt returns to the FASTag home page with the vehicle
                        // type; launchSingleTop avoids stacking a second copy if that page is
                        // already on top.
                        Bundle bundle = new Bundle();
                        bundle.putString("vehicleType", vehicleType);
                        Navigation.findNavController(AddOstaFastagActivity.this, R.id.nav_host_fragment).navigate(R.id.fastag_home_fragment, bundle,
                                new NavOptions.Builder().setLaunchSingleTop(true).build());
                    }
                });
    }

    public boolean isAutoTopup() {
        return autoTopup;
    }

    public void setBackBlocked(boolean backBlocked){
        this.backBlocked = backBlocked;
    }

    @Override
    public void onBackPressed() {

        // Once the view model has result data, the activity hands its intent back as RESULT_OK and
        // finishes.
        if(!viewModel.getResultData().isEmpty()){
            UiUtils.hideKeyboard(this);
            Intent intent = getIntent();
            setResult(viewModel.getResultData().isEmpty() ? RESULT_CANCELED : RESULT_OK, intent);
            finish();
        }

        // A hosted page can set backBlocked through setBackBlocked to swallow the default back
        // navigation.
        if(backBlocked) return;



        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model first: the nav host's first page asks for it while the layout inflates.
        observeViewModel();
        setupViews();
    }

    public OstaViewModel getViewModel(){
        return viewModel;
    }

    public String getCardId() {
        return cardId;
    }

    public String getTagId() {
        return tagId;
    }

    /**
     * Hides only the toolbar logo image.
     */
    public void hideProgressView(){
        binding.toolbar.logoImage.setVisibility(View.GONE);
    }

    /** Hides the activity's toolbar for a page that shows its own. */
    public void hideToolbar(){
        binding.toolbar.getRoot().setVisibility(View.GONE);
    }
}
