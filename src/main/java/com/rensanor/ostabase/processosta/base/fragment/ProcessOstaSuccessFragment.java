/*
 * Final step after a transfer, where the user chooses a usage from four radio buttons and a
 * category from a horizontal list loaded from a raw resource. Defaults for both come from the
 * fragment arguments and are applied once the activity has been created. Done updates the card
 * through the shared OstaViewModel2, but only when the host is a ScanPayActivity; in every case it
 * then finishes the activity. A successful update response restarts at home, and a failed one
 * shows a toast.
 */
package com.rensanor.ostabase.processosta.base.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;
import com.rensanor.ostabase.processosta.scanpay.activity.ScanPayActivity;

import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.ErrorCode;
import unnamed.FontUtils;
import unnamed.LoginNavigator;
import unnamed.OstaCardUtils;
import unnamed.OstaUsageAdapter;
import unnamed.OstaViewModel2;
import unnamed.ProcessOstaSuccessBinding;
import unnamed.UiUtils;

/***
 * 成功页：选择 OSTA 的用途和类别
 * */
public class ProcessOstaSuccessFragment extends BaseFragment implements ItemClickListener.Callback {
    private ProcessOstaSuccessBinding binding;
    private OstaUsageAdapter adapter;
    private OstaViewModel2 viewModel;
    /**
     * usage and category hold the string codes passed as "osta_usage" and "osta_category". Each
     * defaults to "0" when its key is absent from the arguments.
     */
    private String usage;
    // category
    private String category;

    private void setupViews() {
        binding.titleText.setText(activity.getString(R.string.osta_success_title));
        binding.doneButton.setOnClickListener(this::onDoneClick);
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.usageLayout.categoryList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        binding.usageLayout.categoryList.setNestedScrollingEnabled(false);
        adapter = new OstaUsageAdapter(activity, UiUtils.loadHomeItems(activity, R.raw.usage_categories));
        binding.usageLayout.categoryList.setAdapter(adapter);

        binding.usageLayout.categoryList.addOnItemTouchListener(new ItemClickListener(this.activity, this));
        // Category "0" is replaced by its display name from OstaConstants.categoryNames; any other
        // value is shown exactly as received.
        String categoryText = category;
        if (categoryText.equals("0")) {
            categoryText = OstaConstants.categoryNames.get(this.category);
        }
        binding.usageLayout.categoryInput.setText(categoryText);

        String shownCategory = binding.usageLayout.categoryInput.getText().toString();
        Objects.requireNonNull(shownCategory);

        // indexOfUsageType looks up the list position for the category. A negative result is
        // clamped to 0, so the first item is selected when nothing matches.
        adapter.setSelectedPosition(Math.max(OstaCardUtils.indexOfUsageType(category, shownCategory), 0));
        Typeface font = FontUtils.getFont(requireContext(), R.font.app_font);
        this.binding.usageLayout.usageRadio0.setTypeface(font);
        this.binding.usageLayout.usageRadio1.setTypeface(font);
        this.binding.usageLayout.usageRadio2.setTypeface(font);
        this.binding.usageLayout.usageRadio3.setTypeface(font);
        // Each button is checked only when usage equals its index as text. A usage outside "0" to
        // "3" therefore leaves all four unchecked.
        binding.usageLayout.usageRadio0.setChecked("0".equalsIgnoreCase(usage));
        binding.usageLayout.usageRadio1.setChecked("1".equalsIgnoreCase(usage));
        binding.usageLayout.usageRadio2.setChecked("2".equalsIgnoreCase(usage));
        binding.usageLayout.usageRadio3.setChecked("3".equalsIgnoreCase(usage));
    }

    private void observeViewModel() {
        // Observed in onCreate, before the arguments are read in onActivityCreated. The host must
        // be a ProcessOstaBaseActivity whose view model already exists.
        viewModel = ((ProcessOstaBaseActivity) activity).getViewModel();
        viewModel.getUpdateOstaResponseLiveData().observe(this, this::handleResult);
    }

    private void handleResult(ErrorCode result) {
        if (!result.isSuccess()) {
            ((ProcessOstaBaseActivity)activity).showToast(result.getErrorMessage());
        } else {
            LoginNavigator.openHomeAndRestart(activity);
        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            this.usage = getArguments().getString("osta_usage", "0");
            this.category = getArguments().getString("osta_category", "0");
        }
        setupViews();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_process_osta_status, container, false);
        return binding.getRoot();
    }

    @Override
    public void onItemClick(View view, int pos) {
        // The tapped position becomes the adapter's selection and its title is copied into the
        // category field, so onDoneClick later sends this item's id.
        adapter.setSelectedPosition(pos);
        String title = adapter.getItem(pos).getTitle();
        this.binding.usageLayout.categoryInput.setText(title);
    }

    public void onBackClick(View view) {
        LoginNavigator.openHomeAndRestart(activity);
    }

    public void onDoneClick(View view) {
        if (activity instanceof ScanPayActivity) {
            int checkedRadioButtonId = binding.usageLayout.usageGroup.getCheckedRadioButtonId();
            // The checked radio id is mapped to a usage index, which is sent as a string together
            // with the id of the selected category.
            int usageValue = OstaCardUtils.mapIdToIndex(checkedRadioButtonId);
            viewModel.updateOstaCard(String.valueOf(usageValue), adapter.getSelectedItem().getId());
        }
        activity.finish();
    }
}
