/*
 * Takes a complaint reference from a text field and submits a status request through
 * ComplaintViewModel. The submit button validates the text, derives the complaint type from the
 * "intent_position" argument and calls submitComplaint. Results come back through two observed
 * LiveData values. A non-null result opens the result dialog via showSuccessDialog, and a failed
 * status shows its error message as a toast.
 */
package com.rensanor.ostabase.help.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.help.activity.HelpActivity;
import com.rensanor.ostabase.help.model.SubmitComplaintModel;

import unnamed.BaseFragment;
import unnamed.ComplaintStatusBinding;
import unnamed.ComplaintService;
import unnamed.ComplaintViewModel;
import unnamed.DialogClickListener;
import unnamed.DialogManager3;
import unnamed.LoginNavigator;
import unnamed.ErrorCode;
import unnamed.UiUtils;
import unnamed.ValidationUtils;

/**
 * Fragment for submitting a complaint status request for the entered reference.
 */
public class ComplaintStatusFragment extends BaseFragment {

    /**
     * Assigned in onCreateView; setupViews and the delayed focusInput call both reach the views
     * through it.
     */
    private ComplaintStatusBinding binding;

    /**
     * Assigned in observeViewModel, which onViewCreated calls right after setupViews, so it is in
     * place before onSubmitClick can use it.
     */
    ComplaintViewModel viewModel;

    // --------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,R.layout.fragment_complaint_status,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        setupViews();
        observeViewModel();
    }

    // --------------------------------------------------------------------
    // Setup
    // --------------------------------------------------------------------

    private void setupViews() {
        ((HelpActivity) activity).setTransactionKey("Transaction-5");
        ((HelpActivity) activity).setTitleText(activity.getString(R.string.complaint_status_title));

        binding.buttonLayout.button.setBackgroundResource(R.drawable.button_background);
        binding.buttonLayout.button.setOnClickListener(this::onSubmitClick);

        binding.inputField.requestFocus();
        // Opens the keyboard for the field that has just taken focus.
        UiUtils.showKeyboard(getContext());

        // Focus the input again after a short delay
        new Handler().postDelayed(this::focusInput,1000);
    }

    private void observeViewModel() {

        viewModel=new ViewModelProvider(ComplaintStatusFragment.this).get(ComplaintViewModel.class);
        viewModel.getSubmitResult().observe(getViewLifecycleOwner(),model -> onSubmitResult(model));
        // handleResponse ignores a null status and a successful one; only a failure shows its
        // error message.
        viewModel.getResponseStatus().observe(getViewLifecycleOwner(),response -> handleResponse(response));
    }

    private void focusInput() { binding.inputField.requestFocus(); }

    // --------------------------------------------------------------------
    // Callbacks
    // --------------------------------------------------------------------

    private void onSubmitResult(SubmitComplaintModel response) {
        if (response != null) {
            // A null result shows nothing.
            showSuccessDialog(response,getActivity());
        }
    }

    private void handleResponse(ErrorCode response) {
        if (response != null && !response.isSuccess()) {
            UiUtils.showToast(getActivity(),response.getErrorMessage());
        }
    }

    private void onSubmitClick(View view) {
        String type = null;
        if (getArguments() != null) {
            // HelpFragment sends rows 0 and 1 here. Row 0 gives "Transaction", and row 1 or any
            // other value gives "Service". With no arguments, type stays null and is passed to
            // submitComplaint as null.
            type = getArguments().getInt("intent_position") == 0 ? "Transaction" : "Service";
        }

        // Text that fails ValidationUtils.isValid shows the R.string.complaint_id_invalid toast and sends no
        // request.
        if (ValidationUtils.isValid(String.valueOf(binding.inputField.getText()))) {
            viewModel.submitComplaint(getActivity(),String.valueOf(binding.inputField.getText()),type);
        }
        else {
            UiUtils.showToast(getActivity(),getResources().getString(R.string.complaint_id_invalid));
        }
    }

    /**
     * Shows the result dialog after complaint submission.
     */
    public static void showSuccessDialog(SubmitComplaintModel response,Activity activity) {

        // The positive button closes the dialog through DialogManager3 and restarts at the home
        // screen via LoginNavigator. The negative button has no action. Being static, it needs
        // only the activity passed in.
        ComplaintService.getInstance().showComplaintDialog(response,activity,new DialogClickListener() {
            @Override
            public void onPositiveClick(View view) {
                DialogManager3.getInstance().dismissDialog();
                LoginNavigator.openHomeAndRestart(activity);
            }

            @Override
            public void onNegativeClick(View view) { }
        });
    }
}
