/*
 * Edits the usage settings of one card. The card number, amount and category come from the
 * "osta_card", "osta_amount" and "osta_category" extras. onCreate reads the extras before
 * initViews, which uses them to fill the toolbar, the amount and the preselected category in a
 * horizontal list. Tapping a list item moves the adapter's selection and updates the label. Save
 * sends the card, the checked usage type and the selected item's id through the view model.
 * Success restarts home, and a failure shows the error as a toast.
 */
package com.rensanor.ostabase.osta.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ItemClickListener;

import unnamed.EditOstaBinding;
import unnamed.EditOstaViewModel;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.OstaUsageAdapter;
import unnamed.ResponseActivity;
import unnamed.UiUtils;

public class EditOstaActivity extends ResponseActivity implements ItemClickListener.Callback {

    /**
     * usage info
     */
    private OstaUsageAdapter categoryAdapter;
    private EditOstaBinding binding;
    private EditOstaViewModel viewModel;
    private String ostaCard;
    private String category;
    private String amount;

    private void initViews() {


        binding.toolbar.titleText.setText(OstaCardUtils.formatMaskedNumber(getApplicationContext(), ostaCard));
        bindBackButton(binding.toolbar.backButton);
        bindCloseButton(binding.toolbar.closeButton);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setReverseLayout(false);
        binding.content.usageSection.usageList.setLayoutManager(linearLayoutManager);
        binding.content.usageSection.usageList.setNestedScrollingEnabled(false);
        categoryAdapter = new OstaUsageAdapter(this.getApplicationContext(), UiUtils.loadHomeItems(getApplicationContext(), R.raw.usage_categories));
        binding.content.usageSection.usageList.setAdapter(categoryAdapter);
        binding.content.usageSection.usageList.addOnItemTouchListener(new ItemClickListener(getApplicationContext(), this));

        // A category of "0" is shown through its entry in OstaConstants.categoryNames. Any other
        // value is displayed as it is, so the caller may pass a category name directly.
        String categoryText =category.equals("0") ? OstaConstants.categoryNames.get(category):category;
        binding.content.usageSection.categoryName.setText(categoryText);
        // The index comes from the raw category and the label just set. It drives both the
        // adapter's highlighted item and the delayed scroll below.
        int index = OstaCardUtils.indexOfUsageType(category,binding.content.usageSection.categoryName.getText().toString());
        categoryAdapter.setSelectedPosition(index);
        binding.content.amountText.setText(OstaCardUtils.formatCardAmount(this.getApplicationContext(), ostaCard, amount));

        // The scroll is posted on the list 500 ms later and puts the preselected item at index 9
        // pixels from the start edge, once the list has been populated.
        binding.content.usageSection.usageList.postDelayed(() ->
        {
            linearLayoutManager.scrollToPositionWithOffset(index, 9);
        }, 500);

        binding.content.saveButton.setOnClickListener(this::onSaveButtonClick);
        binding.content.cancelButton.setOnClickListener(this::onCancelButtonClick);
    }

    private void observeViewModel() {
        // Load state and result are observed here. updateOsta is called only from the save button,
        // after onCreate has created the view model.
        viewModel = new ViewModelProvider(this).get(EditOstaViewModel.class);
        viewModel.getLoadState().observe(this, this::handleLoadingState);
        viewModel.getResult().observe(this, this::handleResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_osta);
        ostaCard = getIntent().getStringExtra("osta_card");
        amount = getIntent().getStringExtra("osta_amount");
        category = getIntent().getStringExtra("osta_category");
        initViews();
        observeViewModel();
    }


    private void handleLoadingState(LoadState state) {
        if (state.isLoading()) {
            showBanner();
        } else {
            hideBanner();
        }
    }

    private void handleResult(ErrorCode error) {
        if (error.isSuccess()) {
            // A successful update restarts the home screen instead of returning to the card's
            // detail screen.
            LoginNavigator.openHomeAndRestart(this);
        } else {
            showToast(error.getErrorMessage());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter's selected position is what onSaveButtonClick sends. The label change is
        // only for display.
        categoryAdapter.setSelectedPosition(position);
        String name = categoryAdapter.getItem(position).getTitle();
        binding.content.usageSection.categoryName.setText(name);
    }

    public void onSaveButtonClick(View view) {


        // getCheckedRadioButtonId returns -1 when nothing in the group is checked.
        // OstaCardUtils.mapIdToIndex turns the view id into the index that is sent as a string.
        int checkedId = binding.content.usageSection.usageTypeGroup.getCheckedRadioButtonId();
        int id = OstaCardUtils.mapIdToIndex(checkedId);
        viewModel.updateOsta(ostaCard,String.valueOf(id), categoryAdapter.getSelectedItem().getId());
    }

    public void onCancelButtonClick(View view) {
        finish();
        // Passing 0 gives the revealed screen no enter animation, while this screen leaves with
        // close_exit.
        overridePendingTransition(0, R.anim.close_exit);
    }
}
