/*
 * Presents a two-field amount form, the first input for an auto top-up amount and the second for
 * its threshold, and returns both to the caller as value_1 and value_2. On creation the view model
 * is observed before the layout is set; LiveData delivers only once the activity is started, so
 * the callbacks still see the binding. loadCharges fetches minimum charges for the vehicle type
 * and card, and applyAmountDefaults fills the fields from cached extras or from those charges. The
 * fields stay disabled until Edit is tapped. Confirm validates, then either sends the update to
 * the server (when launched from tagActivity) or returns the values directly, while cancel and
 * back return them as RESULT_CANCELED.
 */
package com.rensanor.ostabase.fastag.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;

import java.util.Objects;

import unnamed.BaseActivity;
import unnamed.CardFilter;
import unnamed.CustomDialogViewModel;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.PaymentFormBinding;
import unnamed.UiUtils;

public class CustomDialogActivity extends BaseActivity implements View.OnTouchListener {
    private CustomDialogViewModel viewModel;
    private PaymentFormBinding binding;

    private void applyAmountDefaults(ErrorCode errorCode) {
        if (errorCode.isSuccess()) {
            // The minimum_amount extra decides only the field colours here; whether the fields are
            // enabled is still governed by setupViews and onEditClick.
            if (getIntent().getStringExtra("minimum_amount") != null) {
                binding.secondInput.setBackgroundColor(getResources().getColor(R.color.editable_field_background));
                binding.firstInput.setBackgroundColor(getResources().getColor(R.color.editable_field_background));

            } else {
                binding.firstInput.setBackgroundColor(getResources().getColor(R.color.readonly_field_background));
                binding.secondInput.setBackgroundColor(getResources().getColor(R.color.readonly_field_background));

            }
            // cached auto top-up values win over the minimum charges
            if(getIntent().getStringExtra("autoTopAmountCache") != null && !getIntent().getStringExtra("autoTopAmountCache").isEmpty()
                    && getIntent().getStringExtra("autoTopUpThresHoldCache") != null && !getIntent().getStringExtra("autoTopUpThresHoldCache").isEmpty()){
                 // Cached values are used only when both are non-empty. For example,
                 // autoTopAmountCache 500 and autoTopUpThresHoldCache 200 without minimum_amount
                 // give first 500 and second 200, while with minimum_amount the first field is
                 // left blank.
                 binding.secondInput.setText(String.valueOf(getIntent().getStringExtra("autoTopUpThresHoldCache")));

                 if (getIntent().getStringExtra("minimum_amount") != null) {
                     binding.firstInput.setText("");
                 } else {
                     binding.firstInput.setText(String.valueOf(getIntent().getStringExtra("autoTopAmountCache")));

                 }
            }else {
                // Otherwise the defaults come from the first charge entry: the tag minimum for the
                // first field and CardFilter.selectMinimumAmount's pick for the second. An empty
                // charges list throws on get(0), which is caught and leaves both fields unchanged.
                try {
                    binding.firstInput.setText(String.valueOf(OstaCardUtils.parseIntSafe(viewModel.getCharges().get(0).getMinAmountMaintainForTag().toString())));
                    binding.secondInput.setText(CardFilter.selectMinimumAmount(getIntent().getStringExtra("intent_source_activity"), viewModel.getCharges().get(0).getMinAmountMaintainForAccount().toString(), viewModel.getCharges().get(0).getMinAmountMaintainForTag().toString()));

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            // A failed charges load shows the server message and leaves the fields untouched.
            showMessage(errorCode.getErrorMessage());
        }
    }

    private void handleSubmitResult(ErrorCode errorCode) {
        // A successful toll-account update returns the typed amounts as value_1 and value_2 with
        // RESULT_OK, matching the direct-confirm path.
        if (errorCode.isTollAccountUpdated()) {
            showMessage(errorCode.getErrorMessage());
            UiUtils.hideKeyboard(this);
            Intent intent = getIntent();
            intent.putExtra("value_1", Objects.requireNonNull(binding.firstInput.getText()).toString());
            intent.putExtra("value_2", Objects.requireNonNull(binding.secondInput.getText()).toString());
            setResult(RESULT_OK, intent);
            finish();
        } else if (errorCode.isServerError()) {
                // Server errors show a fixed string instead of the server's text.
                showMessage(getString(R.string.stringUpperU1));
        } else {
            showMessage(errorCode.getErrorMessage());
        }
    }

    private void toggleExtraFields(CompoundButton button, boolean isChecked) {
        // The switch shows or hides the title, footer and both input layouts together.
        if (isChecked) {
            binding.footerText.setVisibility(View.VISIBLE);
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.secondInputLayout.setVisibility(View.VISIBLE);
        } else {
            binding.footerText.setVisibility(View.GONE);
            binding.inputLayout.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            binding.secondInputLayout.setVisibility(View.GONE);
        }
    }



    private void onConfirmClick(View view) {
        if (validateInput()) {
            // The source comparison ignores case. For tagActivity the amounts go to the server
            // through updateAutoTopUp, and the activity stays open until handleSubmitResult sees
            // the outcome.
            if (getIntent().getStringExtra("intent_source_activity").equalsIgnoreCase("tagActivity")) {
                UiUtils.hideKeyboard(this);
                viewModel.updateAutoTopUp(getIntent().getStringExtra("tag_id"), Objects.requireNonNull(binding.firstInput.getText()).toString(), Objects.requireNonNull(binding.secondInput.getText()).toString());
            }
            else
            {
                // Any other source gets the values back at once, without a server call.
                UiUtils.hideKeyboard(this);
                Intent intent = getIntent();
                intent.putExtra("value_1", Objects.requireNonNull(binding.firstInput.getText()).toString());
                intent.putExtra("value_2", Objects.requireNonNull(binding.secondInput.getText()).toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }



    private void onEditClick(View view) {
        binding.secondInput.setBackgroundColor(getResources().getColor(R.color.editable_field_background));
        binding.firstInput.setBackgroundColor(getResources().getColor(R.color.editable_field_background));
        binding.secondInput.setEnabled(true);
        binding.firstInput.setEnabled(true);

        // Places the cursor after the existing text so typing appends to it, then shows the
        // keyboard on the second field.
        int cursorPosition = Objects.requireNonNull(binding.secondInput.getText()).length();
        binding.secondInput.setSelection(cursorPosition);
        binding.secondInput.requestFocus();
        UiUtils.showKeyboard(this);
        binding.secondInput.requestFocus();


    }

    private void onCancelClick(View view) {
        // The current field text is returned even on cancel, so the caller receives both values
        // with RESULT_CANCELED.
        Intent intent = this.getIntent();
        intent.putExtra("value_1", Objects.requireNonNull(binding.firstInput.getText()).toString());
        intent.putExtra("value_2", Objects.requireNonNull(binding.secondInput.getText()).toString());
        setResult(RESULT_CANCELED, intent);

        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        binding = DataBindingUtil.setContentView(CustomDialogActivity.this, R.layout.activity_custom_dialog);
        binding.titleText.setOnTouchListener(this);
        binding.footerText.setOnTouchListener(this);
        binding.secondaryButton.setOnClickListener(this::onConfirmClick);
        binding.iconImage.setOnClickListener(this::onCancelClick);
        binding.primaryButton.setOnClickListener(this::onEditClick);
        // Both amount fields start disabled and are unlocked only by onEditClick.
        binding.secondInput.setEnabled(false);
        binding.firstInput.setEnabled(false);

        binding.switchToggle.setOnCheckedChangeListener(this::toggleExtraFields);
    }


    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(CustomDialogViewModel.class);
        viewModel.getLoadingState().observe(this, this::handleLoadingState);
        viewModel.getChargesResult().observe(this, this::applyAmountDefaults);
        viewModel.getResult().observe(this, this::handleSubmitResult);

        // Requests the charges that applyAmountDefaults and validateInput read; a missing card_id
        // extra is sent as 0.
        viewModel.loadCharges(getIntent().getStringExtra("vehicleType"), getIntent().getLongExtra("card_id", 0));
    }

    /**
     * The checks run in order and stop at the first failure: empty second field, empty first
     * field, second below the minimum chosen by CardFilter.selectMinimumAmount, then first below
     * the tag minimum. The last two run only when at least one charge entry is loaded.
     */
    private boolean validateInput() {

          String secondInputText = Objects.requireNonNull(binding.secondInput.getText()).toString();

           if (binding.secondInput.getText().toString().isEmpty()) {
               showMessage(getString(R.string.stringUpperO4));
            return false;
        }
          String firstInputText = Objects.requireNonNull(binding.firstInput.getText()).toString();

          if (binding.firstInput.getText().toString().isEmpty()) {

            showMessage(getString(R.string.stringLowerM));
             return false;

       }  else if (viewModel.getCharges() == null || viewModel.getCharges().isEmpty()) {
            return true;
       }  else if ((OstaCardUtils.parseIntSafe(binding.secondInput.getText().toString()))
                < (OstaCardUtils.parseIntSafe(CardFilter.selectMinimumAmount(getIntent().getStringExtra("intent_source_activity"),viewModel.getCharges().get(0).getMinAmountMaintainForAccount().toString(),viewModel.getCharges().get(0).getMinAmountMaintainForTag().toString())))) {

            // With a chosen minimum of 300 and an entry of 250, 250 < 300, so the minimum is
            // formatted into the message and validation fails.
            showMessage(String.format(getString(R.string.stringLowerT1), CardFilter.selectMinimumAmount(getIntent().getStringExtra("intent_source_activity"),viewModel.getCharges().get(0).getMinAmountMaintainForAccount().toString(),viewModel.getCharges().get(0).getMinAmountMaintainForTag().toString())));
            return false;
        }
        else if (OstaCardUtils.parseIntSafe(binding.firstInput.getText().toString()) < (OstaCardUtils.parseIntSafe(viewModel.getCharges().get(0).getMinAmountMaintainForTag().toString()))) {

            // The same check for the first field against the tag minimum: for example, 100 entered
            // under a tag minimum of 150 fails here.
            showMessage(String.format(getString(R.string.stringLowerN), (viewModel.getCharges().get(0)
                    .getMinAmountMaintainForTag().toString())));

            return false;

        }

        return true;
    }


    private void handleLoadingState(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is treated as cancel, so the caller always gets a result with the current values.
        onCancelClick(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
        setupViews();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Touches on the title or footer are consumed; only lifting the finger shows the hint
        // message and clears any error set on that view.
        if (view.getId() == R.id.title_text) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                UiUtils.showCenteredMessage(getBaseContext(), binding.titleText, R.string.stringUpperC2).show();
                binding.titleText.setError(null);
            }
            return true;
        } else if (view.getId() == R.id.footer_text) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                UiUtils.showCenteredMessage(getBaseContext(), binding.footerText, R.string.stringUpperF2).show();
                binding.footerText.setError(null);
            }
            return true;
        }
        // Touches on other views fall through to their normal handling.
        return false;
    }


}
