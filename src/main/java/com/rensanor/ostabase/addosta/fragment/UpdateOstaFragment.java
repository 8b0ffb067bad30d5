/*
 * Lets the user change the usage category of an existing osta and save it. onCreate subscribes to
 * the view model's update result. onActivityCreated builds a horizontal list of categories loaded
 * from a raw resource, preselects the current category and shows the amount, all taken from the
 * view model's details map. A tap on the list moves the selection and the shown name. Save sends
 * the index of the checked radio button and the selected item's id to updateOsta. A successful
 * update, or a cancel, navigates to the update dialog.
 */
package com.rensanor.ostabase.addosta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;
import com.rensanor.ostabase.base.views.ItemClickListener;

import unnamed.BaseFragment;
import unnamed.ErrorCode;
import unnamed.FragmentEditOstaBinding;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.OstaUsageAdapter;
import unnamed.OstaViewModel;
import unnamed.UiUtils;

public class UpdateOstaFragment extends BaseFragment
        implements ItemClickListener.Callback {

    private FragmentEditOstaBinding binding;
    private OstaViewModel viewModel;
    private OstaUsageAdapter usageAdapter;

    private void setupViews() {

        ((AddOstaActivity) activity).showErrorMessage(OstaCardUtils.formatMaskedNumber(requireContext(), viewModel.getOstaDetails().get("osta")));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(false);
        binding.usageSection.usageList.setLayoutManager(layoutManager);
        // Keeps the horizontal list out of the parent's nested scrolling.
        binding.usageSection.usageList.setNestedScrollingEnabled(false);
        usageAdapter = new OstaUsageAdapter(activity, UiUtils.loadHomeItems(activity, R.raw.usage_categories));
        binding.usageSection.usageList.setAdapter(usageAdapter);
        // Routes taps on list rows to onItemClick with the adapter position.
        binding.usageSection.usageList.addOnItemTouchListener(new ItemClickListener(activity, this));
        String usageType = viewModel.getOstaDetails().get("usageType");
        String usageTitle = usageType;
        // Only "0" is turned into a name through categoryNames; other values are shown as the raw
        // string, so "3" displays as "3".
        if (usageType != null && usageType.equals("0")) {
            usageTitle = OstaConstants.categoryNames.get(usageType);
        }
        binding.usageSection.categoryName.setText(usageTitle);
        // The index is looked up from the type and the title just set; a null type selects
        // position 0.
        int index = usageType != null ? OstaCardUtils.indexOfUsageType(usageType, binding.usageSection.categoryName.getText().toString()) : 0;
        usageAdapter.setSelectedPosition(index);

        binding.amountText.setText(OstaCardUtils.formatCardAmount(requireContext(),
                viewModel.getOstaDetails().get("osta"),
                viewModel.getOstaDetails().get("amount")));
        // The 500 ms delay lets the list lay out before it scrolls to the preselected item,
        // stopping 9 pixels from the start edge.
        binding.usageSection.usageList.postDelayed(() -> layoutManager.scrollToPositionWithOffset(index, 9), 500);
        binding.saveButton.setOnClickListener(this::onSaveClicked);
        binding.cancelButton.setOnClickListener(this::onCancelClicked);
    }

    private void observeState() {
        viewModel = ((AddOstaActivity) activity).getViewModel();
        viewModel.getUpdateResult().observe(this, this::handleState);
    }

    /**
     * On success, a confirmation message is shown and then the dialog opens; on failure, only the
     * status's own error message is shown.
     */
    private void handleState(ErrorCode status) {
        if (status.isSuccess()) {
            ((AddOstaActivity) activity).showMessage(activity.getString(R.string.updateSuccess));
            showUpdateDialog();
        } else {
            ((AddOstaActivity) activity).showMessage(status.getErrorMessage());
        }
    }

    private void showUpdateDialog() {
        LoginNavigator.navigate(this, R.id.updateDialog);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_osta, container, false);
        return binding.getRoot();
    }

    @Override
    public void onItemClick(View view, int position) {
        usageAdapter.setSelectedPosition(position);
        String title = usageAdapter.getItem(position).getTitle();
        binding.usageSection.categoryName.setText(title);
    }

    public void onCancelClicked(View view) {
        showUpdateDialog();
    }

    public void onSaveClicked(View view) {
        // The usage type comes from the radio group through mapIdToIndex. The category id comes
        // from the adapter's current selection: either the preselected index or the row tapped
        // last.
        int usageType = OstaCardUtils.mapIdToIndex(binding.usageSection.usageTypeGroup.getCheckedRadioButtonId());
        viewModel.updateOsta(String.valueOf(usageType), usageAdapter.getSelectedItem().getId());
    }
}
