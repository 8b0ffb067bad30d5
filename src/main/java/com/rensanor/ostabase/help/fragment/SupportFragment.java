/*
 * A support form made of a category radio group, a free-text input and a submit button, with the
 * submit result reported through SupportViewModel LiveData. The "intent_position" argument picks
 * the title and label strings (0 selects the "first" variants) and hides the label for 5. The
 * checked radio button's text is kept in category and sent with the typed text when submit is
 * pressed. Three observers drive the host's loading indicator and messages, and a successful error
 * state shows a confirmation and leaves the screen.
 */
package com.rensanor.ostabase.help.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.help.activity.HelpActivity;

import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.ErrorCode;
import unnamed.FontUtils;
import unnamed.LoadState;
import unnamed.SupportBinding;
import unnamed.SupportViewModel;
import unnamed.UiUtils;

public class SupportFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{

    private SupportBinding binding;
    private SupportViewModel viewModel;
    /**
     * Stays "General" until the user changes the checked option, because the first option is
     * checked before the listener is attached.
     */
    private String category = "General";
    /**
     * Stays 0 when there are no arguments or the key is missing; both onCreate and setupViews read
     * it.
     */
    private int position;


    public SupportFragment() {
    }


    private void setupViews(){

        ((HelpActivity)activity).setTransactionKey("Transaction-10");
        if(getArguments() != null){
            position = getArguments().getInt("intent_position");
        }
        // Example: position 0 uses support_title_first, and any other value, such as 2, uses
        // support_title.
        String title = position != 0 ? activity.getString(R.string.support_title) : activity.getString(R.string.support_title_first);
        ((HelpActivity)activity).setTitleText(title);

        // This local shadows the category field, so it only sets the label text and never the
        // submitted category.
        String category = position != 0 ? activity.getString(R.string.support_category) : activity.getString(R.string.support_category_first);
        setCategoryText(category);

        if(position == 5)
            binding.categoryText.setVisibility(View.GONE);

        binding.submitLayout.label.setText(getString(R.string.submit));
        binding.submitLayout.button.setOnClickListener(this::submitComplaint);
        Typeface font = FontUtils.getFont(requireContext(), R.font.app_font);
        binding.firstOption.setTypeface(font);
        binding.secondOption.setTypeface(font);
        binding.thirdOption.setTypeface(font);
        binding.fourthOption.setTypeface(font);
        binding.fifthOption.setTypeface(font);
        // Checks the first option before the listener is set on the next lines, so
        // onCheckedChanged is not called for it.
        binding.firstOption.performClick();
        binding.categoryGroup.setOnCheckedChangeListener(this);
        UiUtils.showKeyboard(getContext());
        binding.complaintInput.requestFocus();
    }

    private void observeViewModel(){

        viewModel = new ViewModelProvider(this).get(SupportViewModel.class);
        // Observers use the view lifecycle owner, so they stop when the view is destroyed and are
        // added again if the view is recreated.
        viewModel.getSubmitResult().observe(getViewLifecycleOwner(), message -> handleSubmitResult(message));
        viewModel.getLoadState().observe(getViewLifecycleOwner(), loadState -> handleLoading(loadState));
        viewModel.getErrorState().observe(getViewLifecycleOwner(), errorState -> handleComplaintResult(errorState));
    }


    /**
     * Hides the loading indicator on every result and shows the message text only when the result
     * is not successful.
     */
    private void handleSubmitResult(ErrorMessage message) {
        ((HelpActivity)activity).hideLoading();
        if(!message.isSuccessful()){
            ((HelpActivity)activity).showMessage(message.getErrorMessage());
        }
    }

    private void handleLoading(LoadState loadState) {
        if(loadState.isLoading()) {
            ((HelpActivity)activity).showLoading();
        }
        else {
            ((HelpActivity)activity).hideLoading();
        }
    }


    /**
     * On success, shows a confirmation and then calls onBackPressed to leave the form; on failure
     * it only shows the error text.
     */
    private void handleComplaintResult(ErrorCode errorState) {
        if(errorState.isSuccess()){
            ((HelpActivity)activity).showMessage(getString(R.string.complaint_submitted));
            activity.onBackPressed();
        }
        else{
            ((HelpActivity)activity).showMessage(errorState.getErrorMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            position = getArguments().getInt("intent_position");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_support, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        observeViewModel();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Reads the text of whichever radio button is checked now and stores it as the category to
        // submit.
        RadioButton button = group.findViewById(group.getCheckedRadioButtonId());
        category = button.getText().toString();
    }

    public void submitComplaint(View view) {
        // Sends the fixed "Category 1" first, then the chosen category and the typed text;
        // requireNonNull throws if the input's text is null.
        viewModel.submitSupportComplaint(activity, "Category 1", category, Objects.requireNonNull(binding.complaintInput.getText()).toString());
    }

    public void setCategoryText(String text) {
        binding.categoryText.setText(text);
    }
}
