/*
 * Shows a list of recharge operators supplied by the caller and returns the one tapped.
 * setupBillerList reads the list from the intent, sorts it in place and gives that same list to
 * RechargeBillerAdapter, so a tapped position indexes the same entry in the billers field. The
 * result is the launching intent with the operator name, its service provider code and type
 * operatorRecharge added, returned with RESULT_OK.
 */
package com.rensanor.ostabase.processosta.recharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;
import com.rensanor.ostabase.processosta.recharge.model.RechargeBillerModel;

import java.util.List;

import unnamed.OperatorBinding;
import unnamed.AppUtils;
import unnamed.RechargeBillerAdapter;

public class RechargeBillerActivity extends ProcessOstaBaseActivity {

    private OperatorBinding binding;
    /**
     * Same list object the adapter shows, in sorted order; null until setupBillerList runs.
     */
    List<RechargeBillerModel> billers;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setupViews();
        setupBillerList();
    }

    private void setupViews() {
        binding = DataBindingUtil.setContentView(RechargeBillerActivity.this, R.layout.activity_operators);
        binding.toolbar.titleText.setText(R.string.operator_title);
        bindBackButton(binding.toolbar.backButton);
        setupToolbar(binding.toolbar.toolbar);
        binding.searchView.setVisibility(View.GONE);
        binding.billerList.setLayoutManager(new LinearLayoutManager(this));
        binding.billerList.setNestedScrollingEnabled(false);
        binding.billerList.addOnItemTouchListener(new ItemClickListener(
                getApplicationContext(),
                (view, position) -> onBillerClicked(view, position)));
        binding.scrollView.smoothScrollTo(0, 0);
    }

    private void onBillerClicked(View view, int position) {
        returnSelectedBiller(position, billers);
    }

    private void returnSelectedBiller(int position, List<RechargeBillerModel> billerModels) {
        // Reuses the launching intent, so its original extras travel back with the result.
        Intent returnIntent = getIntent();
        returnIntent.putExtra("operator", billerModels.get(position).getOperator());
        returnIntent.putExtra("operatorCode", billerModels.get(position).getServiceProviderCode());
        returnIntent.putExtra("type", "operatorRecharge");
        setResult(RESULT_OK, returnIntent);
        finish();
        RechargeBillerActivity.this.overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
        super.onBackPressed();
    }

    protected void setupBillerList() {
        binding.progressBar.setVisibility(View.GONE);
        binding.listContainer.setVisibility(View.VISIBLE);
        // Requires a bundle extra named bundle holding the list under intent_customer; a missing
        // bundle throws NullPointerException on the next line.
        Bundle extras = getIntent().getBundleExtra("bundle");
        List<RechargeBillerModel> billers = (List<RechargeBillerModel>) extras.getSerializable("intent_customer");
        this.billers = billers;
        AppUtils.sortBillers(billers);
        RechargeBillerAdapter rechargeAdapter = new RechargeBillerAdapter(billers);
        binding.billerList.setAdapter(rechargeAdapter);
    }
}
