/*
 * Hosts the FASTag navigation pages and keeps the state they share: vehicle and tag ids, the
 * FASTag, OSTA card and payment source lists, and the filter passed in the launching intent. Pages
 * write this state through the setters and read it through the getters. They also set source, so a
 * back press returns to the page that started the current branch. onResume marks the session
 * active each time the activity comes to the foreground.
 */
package com.rensanor.ostabase.fastag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationHelper;
import unnamed.BaseActivity;
import unnamed.FragmentBinding;
import unnamed.LoginNavigator;
import unnamed.UiUtils;
import unnamed.SessionManager;

public class FastagActivity extends BaseActivity {


    private List<OstaCard> ostaCards;
    private List<Fastag> fastags;
    private List<PaymentSourceModel> paymentSources;

    private String vehicleId, tagId;
    /**
     * source starts empty, which sends a back press to the default branch.
     */
    private String source = "";
    /**
     * filter stays null unless the launching intent carries a filter extra.
     */
    private String filter = null;


   private FragmentBinding binding;


    private void setupViews(){
        binding = DataBindingUtil.setContentView(FastagActivity.this, R.layout.activity_fastag);
        // The lists start empty, so the getters return non-null lists until pages replace them.
        fastags = new ArrayList<>();
        ostaCards = new ArrayList<>();
        paymentSources = new ArrayList<>();
        setToolbarTitle(getString(R.string.stringUpperL1));
        bindBackButton(binding.content.backButton);
        setupMenuButton(binding.content.menuButton);
        AnimationHelper.scaleIn(binding.content.logoImage);
    }

    private void navigateBack(){

        // Calls the superclass back handling directly, skipping this class's source-based switch.
        super.onBackPressed();
    }

    public void setRefreshing(boolean refreshing) {

    }
    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFastags(List<Fastag> fastags) {
        this.fastags = fastags;
    }

    public void setOstaCards(List<OstaCard> ostaCards) {
        this.ostaCards = ostaCards;
    }

    public void setPaymentSources(List<PaymentSourceModel> paymentSources) {
        this.paymentSources = paymentSources;

    }
    public void updateProgressVisibility(Integer visibility){
        // 0 is the value of View.VISIBLE, so passing VISIBLE hides the back button and any other
        // value shows it.
        if(visibility.equals(0))
        {
            binding.content.backButton.setVisibility(View.GONE);
        }
        else
        {
            binding.content.backButton.setVisibility(View.VISIBLE);
        }
    }
    public void setToolbarTitle(String title){
        binding.content.titleText.setText(title);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK with data from request 124 restarts the FASTag flow.
        if(requestCode == 124 && resultCode == RESULT_OK&& data!= null){
            LoginNavigator.restartFastag(this);
        }
    }

    @Override
    public void onBackPressed() {
        UiUtils.hideKeyboard(this);
        switch (source){
            case "fastag_home":{
                super.onBackPressed();
                break;
            }
            case "Vehicle":{
                // Each named source pops back to its page, keeping that page (false) on the stack;
                // fastag_home leaves through normal back handling.
                Navigation.findNavController(this, R.id.nav_host_fragment).popBackStack(R.id.vehicle_fragment, false);
                break;
            }
            case "profileDetails":{
                Navigation.findNavController(this, R.id.nav_host_fragment).popBackStack(R.id.profile_details_fragment, false);
                break;
            }
            case "top_up":{
                Navigation.findNavController(this, R.id.nav_host_fragment).popBackStack(R.id.top_up_fragment, false);
                break;
            }
            default:{
                navigateBack();
                break;
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getExtras() != null){
            // String.valueOf turns a filter extra of any type into text; for example, a numeric
            // card id becomes its digits.
            filter = getIntent().getExtras().get("filter") != null ? String.valueOf(getIntent().getExtras().get("filter")) : null;

        }

        setupViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from another activity marks the session active again.
        SessionManager.getInstance().setActive(true);
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getTagId() {
        return tagId;
    }

    public List<Fastag> getFastags() {
        return fastags;
    }

    public String getFilter() {
        return filter;
    }

    public List<OstaCard> getOstaCards() {
        return ostaCards;
    }




}
