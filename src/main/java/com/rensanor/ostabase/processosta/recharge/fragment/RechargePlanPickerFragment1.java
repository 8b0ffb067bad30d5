/*
 * Shows a list of plans from the fragment arguments and sends the tapped one back to the hosting
 * activity. onCreateView inflates the layout and keeps the binding, and onViewCreated then calls
 * setupRecyclerView, which needs that binding, so this order must hold. A tap goes from the touch
 * listener to onPlanItemClick, which reads the item's value and plan type, and then to
 * returnSelectedPlan, which writes both onto the activity's intent, sets RESULT_OK and finishes
 * the activity.
 */
package com.rensanor.ostabase.processosta.recharge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.processosta.recharge.model.ViewPlansModel;

import java.util.List;
import java.util.Objects;

import unnamed.FragmentRechargePlanPicker1Binding;
import unnamed.RechargePlanAdapter1;

/**
 * Lists the plans stored under "key" in getArguments(). A tap hands the chosen plan back through
 * getActivity().setResult and getActivity().finish().
 */
public class RechargePlanPickerFragment1 extends Fragment {

    /**
     * Assigned in onCreateView and read in setupRecyclerView; it stays null until the view is
     * inflated.
     */
    FragmentRechargePlanPicker1Binding binding;
    RechargePlanAdapter1 adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tab, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setHasFixedSize(true);
        // Requires a List<ViewPlansModel> under "key"; with no arguments getArguments() returns
        // null and this line throws a NullPointerException. Taps index this list, so positions
        // match only while the adapter shows the same items in the same order.
        List<ViewPlansModel> viewPlansModelList = (List<ViewPlansModel>)getArguments().getSerializable("key");
        adapter = new RechargePlanAdapter1((List<ViewPlansModel>)getArguments().getSerializable("key"));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(getActivity(),
                (view, position) -> onPlanItemClick(viewPlansModelList,view, position)));
    }

    private void onPlanItemClick(List<ViewPlansModel> viewPlansModelList, View view, int position) {

        // A plan with no recharge value hands back a null result.
        returnSelectedPlan(Objects.toString(viewPlansModelList.get(position).getRechargeValue(), null), viewPlansModelList.get(position).getRechargePlanType() );
    }

    public void returnSelectedPlan(String result, String resultCode) {
        Intent intent = requireActivity().getIntent();
        intent.putExtra("intent_plans", result);
        intent.putExtra("intent_plans_type", resultCode);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.close_enter, R.anim.close_exit);


    }


}
