/*
 * Hosts the onboarding flow that a caller starts with a serialized "request" extra, and returns
 * failures to that caller. onCreate reads the request, wires the onboarding and profile view
 * models, and draws the first step. Observed results then pick a step (new user, linked or
 * unlinked account) and swap the navigation graph's start destination to match. Submit leads to
 * verify, and verify may lead to a profile update. Every error that leaves the screen passes
 * through returnErrorCode, which reports a "code" map to the OstaService2 listener and finishes
 * the activity.
 */
package com.rensanor.ostabase.login.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UpdatedDetails;

import java.util.HashMap;

import unnamed.ActivityOnBoardingBinding;
import unnamed.AccountManager;
import unnamed.DeviceInfoProvider;
import unnamed.ErrorCode;
import unnamed.FlagHolder;
import unnamed.LoadState;
import unnamed.LogHelper;
import unnamed.OnBoardingViewModel;
import unnamed.OstaService2;
import unnamed.LoginNavigator;
import unnamed.ProfileViewModel;
import unnamed.ResponseActivity;
import unnamed.ResultCallback;

public class OnBoardingActivity extends ResponseActivity {

    private ActivityOnBoardingBinding binding;

    private OnBoardingViewModel onBoardingViewModel;

    private ProfileViewModel profileViewModel;

    private RequestData requestData;
    private UpdatedDetails updatedDetails;

    /**
     * Chooses the start fragment in resolveStartDestination: 0 is new user, 1 is linked account
     * and 2 is unlinked account. It starts at 2, so the first draw in onCreate shows the unlinked
     * screen until the user info result picks a step.
     */
    private int currentStep = 2;

    /**
     * Falls back to the provider when the field is still unset, for example if this is called
     * before setupViewModels. The provider scopes the instance to this activity, so the fallback
     * and the later field hold the same view model.
     */
    public OnBoardingViewModel getOnBoardingViewModel() {
        OnBoardingViewModel viewModel = onBoardingViewModel;
        if (viewModel == null)
            return new ViewModelProvider(this).get(OnBoardingViewModel.class);
        return viewModel;
    }

    public RequestData getRequestData() {
        return requestData;
    }


    public void hideProgressViews() {
        binding.progressLayout.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);

    }


    /**
     * requestData must already be loaded, because both view models are seeded from it.
     * loadUserInfo comes last so that every observer is registered before the first result.
     * LiveData delivers only once the activity is started, which is after the binding is set in
     * onCreate.
     */
    private void setupViewModels() {
        profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        profileViewModel.setAccountDetails(requestData.getAccountDetails());

        onBoardingViewModel = getOnBoardingViewModel();
        onBoardingViewModel.setRequestData(requestData);

        // A saved PIN is offered only when at least one saved account exists and the account is
        // linked.
        onBoardingViewModel.setSavedPinEnabled((!AccountManager.getInstance().getSavedAccounts(this).isEmpty() && onBoardingViewModel.isAccountLinked()));


        onBoardingViewModel.getLoadingState().observe(this, state -> handleLoadingState(state));

        onBoardingViewModel.getVerifyResult().observe(this, result -> {
            handleVerifyResponse(result);
        });

        onBoardingViewModel.getSubmitResult().observe(this, message -> handleSubmitResult(message));


        onBoardingViewModel.getResponse().observe(this, result -> {
            handleBankAccountResult(result);
        });

        profileViewModel.getLoadingState().observe(this, state -> handleProfileLoading(state));

        profileViewModel.getUpdateError().observe(this, message -> handleUpdateError(message));

        profileViewModel.getResponse().observe(this, result -> {
            handleUpdateResult(result);
        });

        onBoardingViewModel.getUserInfoResult().observe(this, result -> {
            handleUserInfoResult(result);
        });

        onBoardingViewModel.getStatusResult().observe(this, result -> {
            handleStatusResult(result);
        });

        onBoardingViewModel.loadUserInfo();

    }

    /**
     * On success, a nonzero tPIN length leads to a status check whose result sets the step. A zero
     * length picks the step directly: linked goes to 1 and unlinked goes to 0, so an unlinked user
     * with no tPIN sees the new user fragment.
     */
    private void handleUserInfoResult(ErrorCode result) {


        if (result.isSuccess()) {
            if (requestData.getUserInfo().gettPINLength() != 0) {
                onBoardingViewModel.checkStatus();
            } else {
                if (onBoardingViewModel.isAccountLinked()) {
                    currentStep = 1;
                    showCurrentStep();
                } else {
                    currentStep = 0;
                    showCurrentStep();
                }
            }
        } else {
            showToast(result.getErrorMessage());
            returnErrorCode(result.getCode());
        }
    }

    /**
     * A failed status check marks status unavailable and falls back to step 2, like an unlinked
     * account. Either way the step is redrawn.
     */
    private void handleStatusResult(ErrorCode errorCode) {
        if (errorCode.isSuccess()) {
            if (onBoardingViewModel.isAccountLinked())
                currentStep = 1;
            else
                currentStep = 2;
        } else {
            onBoardingViewModel.setStatusAvailable(false);
            currentStep = 2;
        }
        showCurrentStep();
    }

    private void handleUpdateError(ErrorMessage errorCode) {
        if (!errorCode.isSuccessful()) {
            hideProgressViews();
            returnErrorCode(errorCode.getErrorMessage());
        }
    }

    /**
     * Runs only after a successful verify has triggered a profile update. Success opens the demo
     * home, and failure reports the code and closes.
     */
    private void handleUpdateResult(ErrorCode errorMessage) {
        if (errorMessage.isSuccess()) {
            LoginNavigator.openDemoHome(this);
        } else {
            hideProgressViews();
            showToast(errorMessage.getErrorMessage());
            returnErrorCode(errorMessage.getCode());
        }
    }

    private void handleProfileLoading(LoadState state) {
        if (state.isLoading())
            showBanner();
        else
            hideBanner();
    }


    private void handleLoadingState(LoadState state) {
        if (state.isLoading())
            showBanner();
        else
            hideBanner();
    }

    /**
     * A successful submit chains straight into verify. A failed one only shows the message and
     * keeps the user on the screen.
     */
    private void handleSubmitResult(ErrorMessage success) {
        if (!success.isSuccessful()) {
            hideProgressViews();
            showToast(success.getErrorMessage());
        } else {
            onBoardingViewModel.verify();
        }
    }

    private void handleBankAccountResult(ErrorCode message) {
        // Either PIN-added code counts as success and moves on to onBankAccountAdded. A null code
        // goes to the else branch, where it is shown as a toast without finishing.
        if (message.getCode() != null && (message.getCode().equalsIgnoreCase(ErrorCode.BANK_ACCOUNT_TPIN_ADDED.getCode()) ||
                message.getCode().equalsIgnoreCase(ErrorCode.BANK_ACCOUNT_OSTA_PIN_ADDED.getCode()))) {
            onBoardingViewModel.onBankAccountAdded();
        } else {
            hideProgressViews();
            showToast(message.getErrorMessage());
            if (message.getCode() != null) {
                if (message.getCode().equalsIgnoreCase(ErrorCode.INVALID_BANK_TPIN.getCode()) || message.getCode().equalsIgnoreCase(ErrorCode.INVALID_PIN.getCode())) {
                    // an invalid PIN keeps the user on this screen
                } else {
                    returnErrorCode(message.getCode());

                }
            }
        }
    }


    /**
     * For a linked account with updated details, the profile is updated first and its result
     * (handleUpdateResult) decides navigation. The details are read from the field set in
     * showCurrentStep, which has already run in onCreate.
     */
    private void handleVerifyResponse(ErrorCode message) {
        if (message.isSuccess()) {
            if (onBoardingViewModel.isAccountLinked()) {
                if (requestData.getUpdatedDetails() != null) {
                    profileViewModel.updateProfile(updatedDetails.getFirstName(), updatedDetails.getLastName(), updatedDetails.getEmail(), updatedDetails.getMobile());
                } else {
                    LoginNavigator.openDemoHome(this);

                }

            } else
                LoginNavigator.openDemoHome(this);
        } else {
            hideProgressViews();
            showToast(message.getErrorMessage());
            if (message.getCode() != null) {
                // Either invalid PIN code turns off the saved PIN and keeps the screen open for
                // another try. Any other non-null code ends the flow.
                if (message.getCode().equalsIgnoreCase(ErrorCode.INVALID_BANK_TPIN.getCode())
                ) {
                    onBoardingViewModel.setSavedPinEnabled(false);

                } else if (message.getCode().equalsIgnoreCase(ErrorCode.INVALID_PIN.getCode())
                ) {
                    onBoardingViewModel.setSavedPinEnabled(false);

                } else
                    returnErrorCode(message.getCode());

            }
        }
    }

    /**
     * Every exit path that reports an error ends here. The map holds only a "code" entry, and
     * finish() closes the activity once the listener has been called.
     */
    private void returnErrorCode(String errorCode) {
        ResultCallback resultCallback
                = OstaService2.getInstance().getListener();
        HashMap<String, String> errorMap = new HashMap<>();
        errorMap.put("code", errorCode);
        resultCallback.onResult(errorMap);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlagHolder.setLogging(true);
        // The order matters: the request must be loaded before the view models read it, and the
        // binding must exist before showCurrentStep reads its views.
        loadRequestData();
        setupViewModels();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        showCurrentStep();
    }


    private void loadRequestData() {
        requestData =
                (RequestData) getIntent().getSerializableExtra("request");

        // Throws if the "request" extra is missing, because getUserInfo is called on the result
        // without a null check.
        DeviceInfoProvider.getInstance().setMobile(requestData.getUserInfo().getMobile());
        LogHelper.getInstance().setValue(requestData.getToken());

    }


    private int resolveStartDestination() {
        switch (currentStep) {
            case 0:
                return R.id.newUserFragment;
            case 1:
                return R.id.linkedAccountFragment;
            case 2:
                return R.id.unlinkedAccountFragment;
            // Any step outside 0 to 2 falls back to the new user fragment.
            default:
                return R.id.newUserFragment;
        }
    }


    private void showCurrentStep() {


        bindBackButton(binding.toolbar.backButton);
        bindCloseButton(binding.toolbar.closeButton);
        binding.toolbar.backButton.setVisibility(View.GONE);
        // Progress views stay visible only for a linked, verified account with a nonzero tPIN
        // length. In every other case they are hidden at once.
        if (!onBoardingViewModel.isAccountLinked() || !onBoardingViewModel.isAccountVerified()
                || requestData.getUserInfo().gettPINLength() == 0)
            hideProgressViews();


        // Caches the updated details that handleVerifyResponse later passes to updateProfile.
        updatedDetails = requestData.getUpdatedDetails();
        int destinationId = resolveStartDestination();

        NavHostFragment fragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavInflater navInflater = null;

        if (fragment != null)
            navInflater = fragment.getNavController().getNavInflater();


        // Without a nav host fragment or inflater the current graph is left unchanged. Otherwise
        // the graph is re-inflated so the start destination can follow currentStep. The "source"
        // flag goes to both the host's arguments and the graph's start arguments.
        if (navInflater != null) {
            Bundle args = new Bundle();
            args.putBoolean("source", true);
            fragment.setArguments(args);

            NavGraph navGraph = navInflater.inflate(R.navigation.on_boarding_graph);
            navGraph.setStartDestination(destinationId);
            fragment.getNavController().setGraph(navGraph, args);
        }

        // Runs after the progress check above, so the progress bar always ends up hidden and the
        // onboarding animation is shown in its place.
        binding.progressBar.setVisibility(View.GONE);
        binding.gifView.setVisibility(View.VISIBLE);
        binding.gifView.setMovieResource(R.drawable.onboarding_animation);

    }
}
