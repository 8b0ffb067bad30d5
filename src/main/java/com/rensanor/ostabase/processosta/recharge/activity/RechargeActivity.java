/*
 * Hosts the recharge and bill-payment screen: a horizontal category strip on top and a fragment
 * container that shows either RechargeFragment or the BBPS fragment. onCreate builds the strip
 * from the recharge_categories raw resource. It then posts handleIntentTransaction so that a
 * Transactions object passed in the TRANSACTIONDATA extra opens the matching category with its
 * data. Each category route clears BbpsHelper's input fields, shows its form with the pending
 * transaction and then drops that transaction, so the transaction is used once. Extra categories
 * arrive through the view model's LiveData and are spliced into the strip in place of the entry at
 * position 20.
 */
package com.rensanor.ostabase.processosta.recharge.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.HomeItem;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;
import com.rensanor.ostabase.processosta.recharge.fragment.RechargeFragment;
import com.rensanor.ostabase.processosta.recharge.fragment.RechargeFragment2;
import com.rensanor.ostabase.processosta.recharge.model.Transactions;

import java.util.List;

import unnamed.ActivityRechargeBinding;
import unnamed.AnimationHelper;
import unnamed.AppUtils;
import unnamed.BbpsHelper;
import unnamed.FontUtils;
import unnamed.HomeItemAdapter;
import unnamed.LoginNavigator;
import unnamed.RechargeViewModel2;
import unnamed.UiUtils;

public class RechargeActivity extends ProcessOstaBaseActivity implements
        ItemClickListener.Callback, HomeItemAdapter.OnItemSelectedListener {

    private ActivityRechargeBinding binding;
    /**
     * The list handed to HomeItemAdapter in setupRecyclerView; addHomeItems appends to it and
     * removes its index 20, announcing each change through notify calls.
     */
    private List<HomeItem> homeItems;
    private List<HomeItem> billerItems;
    private RechargeViewModel2 rechargeViewModel;
    private HomeItemAdapter categoryAdapter;
    /**
     * Pending transaction from the launching intent, set by handleIntentTransaction. It is passed
     * to the first route that runs, and every route, plus onBackPressed, then sets it to null, so
     * later routes pass null.
     */
    private Transactions transaction;
    /**
     * Assigned by each biller route. It stays null until a biller route has run, and onBackPressed
     * passes it when reopening the biller screen.
     */
    private String billerType;

    @Override
    protected void onCreate(Bundle instance) {
        // setupViews must run before observeRechargeViewModel, because onRechargeListLoaded writes to
        // homeItems and categoryAdapter, which setupViews creates.
        super.onCreate(instance);
        setupViews();
        initViewModel();
        observeRechargeViewModel();
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
    }

    private void observeRechargeViewModel() {
        // The provider returns the same instance across configuration changes of this activity,
        // and observing with the activity as owner stops updates once it is destroyed.
        rechargeViewModel = new ViewModelProvider(RechargeActivity.this).get(RechargeViewModel2.class);
        rechargeViewModel.getBillerCategoryLiveData().observe(RechargeActivity.this, this::onRechargeListLoaded);
    }

    private void setupViews() {
        binding = DataBindingUtil.setContentView(RechargeActivity.this, R.layout.activity_recharge);
        FontUtils.applyFont(RechargeActivity.this, R.font.app_font);
        binding.toolbarLayout.titleText.setText(getString(R.string.recharge_title));
        binding.toolbarLayout.backButton.setVisibility(View.GONE);
        setupToolbar(binding.toolbarLayout.toolbar);
        AnimationHelper.scaleIn(binding.toolbarLayout.animationView);
        // Item order in this resource must match the positions hardcoded in onItemClick and in the
        // setSelectedPosition calls, e.g. position 7 routes to payFastag.
        homeItems = UiUtils.loadHomeItems(this, R.raw.recharge_categories);
        int itemSize = homeItems.size();
        setupRecyclerView(homeItems);
        // Runs after onCreate has returned, by which time observeRechargeViewModel has also set up
        // the view model; the route it picks uses categoryAdapter, which exists by then.
        new Handler().postDelayed(() -> handleIntentTransaction(), 100);
    }

    /**
     * Builds a fresh category list from the raw resource instead of reusing homeItems and merges
     * the fetched billers into it. It then passes that list and homeItems to
     * AppUtils.sliceNewItems and appends only what that returns.
     */
    private void onRechargeListLoaded(List billers) {
        List<HomeItem> loadedItems = UiUtils.loadHomeItems(this, R.raw.recharge_categories);
        AppUtils.mergeHomeItems(loadedItems, billers);
        billerItems = loadedItems;
        List<HomeItem> newItems = AppUtils.sliceNewItems(loadedItems, homeItems);
        addHomeItems(newItems);
    }

    /**
     * Every pay* route follows these steps: clear BbpsHelper's stored fields, record billerType
     * for onBackPressed, show the BBPS fragment with any pending transaction, then consume it.
     * Storing an empty string under TRANSACTIONDATA means a later handleIntentTransaction reads
     * null, because a String fails the instanceof check, and it opens RechargeFragment instead of
     * this biller. The position given to setSelectedPosition matches this route's case in
     * onItemClick (5 here).
     */
    private void payBroadband() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.BROADBAND.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.BROADBAND.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(5);
    }

    private void payCableTv() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.CABLE_TV.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.CABLE_TV.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(8);
    }

    private void payDth() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.DTH.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.DTH.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(1);
    }

    private void payEducationFees() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.EDUCATION_FEES.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.EDUCATION_FEES.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(16);
    }

    private void payElectricity() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.ELECTRICITY.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.ELECTRICITY.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(2);
    }

    private void payFastag() {
        // billerType gets the literal "FASTag" rather than the enum's value passed to
        // showBbpsFragment below, and that literal is what onBackPressed passes when it reopens
        // the form.
        billerType = "FASTag";
        BbpsHelper.setInputFields(null);
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.FASTAG.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(7);
    }

    private void payGas() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.GAS.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.GAS.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(3);
    }

    private void payHealthInsurance() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.HEALTH_INSURANCE.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.HEALTH_INSURANCE.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(10);
    }

    private void payHospital() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.HOSPITAL.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.HOSPITAL.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(18);
    }

    private void payHousingSociety() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.HOUSING_SOCIETY.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.HOUSING_SOCIETY.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(15);
    }

    private void payInsurance() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.INSURANCE.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.INSURANCE.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(13);
    }

    private void payLandlinePostpaid() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.LANDLINE_POSTPAID.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.LANDLINE_POSTPAID.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(9);
    }

    private void payLifeInsurance() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.LIFE_INSURANCE.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.LIFE_INSURANCE.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(12);
    }

    private void payLoanRepayment() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.LOAN_RE_PAYMENT.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.LOAN_RE_PAYMENT.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(11);
    }

    private void payLpgGas() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.LPG_GAS.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.LPG_GAS.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(6);
    }

    /**
     * The local FragmentTransaction shadows the field of the same name, so the field is reached as
     * RechargeActivity.this.transaction. The field is written into the argument bundle before it
     * is set to null, which is why the bundle step comes first. Unlike the pay* routes, this
     * leaves the intent extra and billerType unchanged.
     */
    private void openRechargeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new RechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TRANSACTIONDATA", RechargeActivity.this.transaction);
        bundle.putString(getResources().getString(R.string.biller_category_key), OstaConstants.BillerType.MR.getBiller());
        fragment.setArguments(bundle);
        BbpsHelper.setInputFields(null);
        RechargeActivity.this.transaction = null;
        // Tagged with an empty string, so onBackPressed's lookup by the BBPS_FRAGMENT tag never
        // returns this fragment.
        transaction.replace(R.id.fragment_container, fragment, "");
        transaction.commit();
        RechargeActivity.this.overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
        categoryAdapter.setSelectedPosition(0);
    }

    private void payMunicipalService() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.MUNICIPAL_SERVICE.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.MUNICIPAL_SERVICE.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(19);
    }

    private void payMunicipalTaxes() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.MUNICIPAL_TAXES.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.MUNICIPAL_TAXES.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(14);
    }

    /**
     * Generic route for categories past the fixed positions, such as items appended by
     * addHomeItems: the item's title becomes the biller type and the tapped position is
     * highlighted. The parameter shadows the field, hence this.billerType.
     */
    private void launchService(String billerType, int position) {
        this.billerType = billerType;
        BbpsHelper.setInputFields(null);
        LoginNavigator.showBbpsFragment(billerType, getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(position);
    }

    /**
     * The result is delivered through getBillerCategoryLiveData, which observeRechargeViewModel
     * routes to onRechargeListLoaded.
     */
    private void fetchOthers() {
        rechargeViewModel.fetchBillerCategories();
    }

    private void paySubscription() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.SUBSCRIPTION.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.SUBSCRIPTION.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(17);
    }

    private void payWater() {
        BbpsHelper.setInputFields(null);
        billerType = OstaConstants.BillerType.WATER.getBiller();
        LoginNavigator.showBbpsFragment(OstaConstants.BillerType.WATER.getBiller(), getSupportFragmentManager(), RechargeActivity.this, transaction);
        transaction = null;
        getIntent().putExtra("TRANSACTIONDATA", "");
        categoryAdapter.setSelectedPosition(4);
    }

    /**
     * Appends the new items, announcing the inserted range from the old end, then removes index 20
     * so the first appended item takes its place. Example: with 21 items (0–20) and 4 new ones,
     * the insert covers 21–24; removing 20 leaves 24 items with the new ones at 20–23. The list
     * must hold at least 21 items after the append, or remove throws IndexOutOfBoundsException. A
     * null argument changes nothing, and the parameter shadows the billerItems field.
     */
    private void addHomeItems(List<HomeItem> billerItems) {
        if (billerItems != null) {
            homeItems.addAll(billerItems);
            categoryAdapter.notifyItemRangeInserted(homeItems.size() - billerItems.size(), billerItems.size());
            homeItems.remove(20);
            categoryAdapter.notifyItemRemoved(20);
        }
    }

    private void setupRecyclerView(final List<HomeItem> homeItems) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(RechargeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        binding.categoryList.setLayoutManager(layoutManager);
        categoryAdapter = new HomeItemAdapter(RechargeActivity.this, homeItems, RechargeActivity.this);
        binding.categoryList.setAdapter(categoryAdapter);
        // Taps reach onItemClick with the adapter position.
        binding.categoryList.addOnItemTouchListener(new ItemClickListener(this, this));
    }

    /**
     * A missing extra, a value that is not a Transactions (such as the empty string the pay*
     * routes store) or a null category name opens RechargeFragment. The null check must precede
     * the switch, because switching on a null String throws NullPointerException. Matching is
     * exact and case-sensitive: "Gas" goes to payGas, but "gas" falls to the default.
     */
    private void handleIntentTransaction() {
        Object data = getIntent().getSerializableExtra("TRANSACTIONDATA");
        transaction = data instanceof Transactions ? (Transactions) data : null;
        if (transaction == null || transaction.getBillerCategoryName() == null) {
            openRechargeFragment();
        } else {
            switch (transaction.getBillerCategoryName()) {
                case "Broadband Postpaid":
                    payBroadband();
                    break;
                case "Cable TV":
                    payCableTv();
                    break;
                case "DTH":
                    payDth();
                    break;
                case "Education Fees":
                    payEducationFees();
                    break;
                case "Electricity":
                    payElectricity();
                    break;
                case "FASTag":
                    payFastag();
                    break;
                case "Gas":
                    payGas();
                    break;
                case "Health Insurance":
                    payHealthInsurance();
                    break;
                case "Hospital":
                    payHospital();
                    break;
                case "Housing Society":
                    payHousingSociety();
                    break;
                case "Insurance":
                    payInsurance();
                    break;

                case "Landline Postpaid":
                    payLandlinePostpaid();
                    break;
                case "Life Insurance":
                    payLifeInsurance();
                    break;
                case "Loan Repayment":
                    payLoanRepayment();
                    break;
                case "LPG Gas":
                    payLpgGas();
                    break;
                case "Municipal Service":
                    payMunicipalService();
                    break;
                case "Municipal Taxes":
                    payMunicipalTaxes();
                    break;

                // Matched exactly as spelled, with a capital S in the middle.
                case "SubScription":
                    paySubscription();
                    break;

                case "Water":
                    payWater();
                    break;
                default:
                    openRechargeFragment();
                    break;
            }
        }
    }

    /**
     * Null until observeRechargeViewModel has run in onCreate.
     */
    public RechargeViewModel2 getRechargeViewModel() {
        return rechargeViewModel;
    }

    /**
     * Cases 0–19 call the fixed routes whatever the item's title, so they rely on the raw resource
     * keeping its order. From position 20 on, the title decides: an item titled Others in any case
     * at 20 fetches more categories, and any other title goes to launchService as the biller type.
     */
    @Override
    public void onItemClick(View view, int position) {
        UiUtils.hideKeyboard(RechargeActivity.this);
        // Read before the switch, but only cases 20 and above use it.
        HomeItem item = categoryAdapter.getItem(position);
        switch (position) {
            case 0:
                openRechargeFragment();
                break;
            case 1:
                payDth();
                break;
            case 2:
                payElectricity();
                break;
            case 3:
                payGas();
                break;
            case 4:
                payWater();
                break;
            case 5:
                payBroadband();
                break;
            case 6:
                payLpgGas();
                break;
            case 7:
                payFastag();
                break;
            case 8:
                payCableTv();
                break;
            case 9:
                payLandlinePostpaid();
                break;
            case 10:
                payHealthInsurance();
                break;
            case 11:
                payLoanRepayment();
                break;
            case 12:
                payLifeInsurance();
                break;
            case 13:
                payInsurance();
                break;
            case 14:
                payMunicipalTaxes();
                break;
            case 15:
                payHousingSociety();
                break;
            case 16:
                payEducationFees();
                break;
            case 17:
                paySubscription();
                break;
            case 18:
                payHospital();
                break;
            case 19:
                payMunicipalService();
                break;
            case 20:
                if (item.getTitle().equalsIgnoreCase("Others")) {
                    fetchOthers();
                } else {
                    launchService(item.getTitle(), position);
                }
                break;
            default:
                launchService(item.getTitle(), position);
                break;
        }
    }

    /**
     * When the BBPS fragment is present and its fetch value is Fetch Bill, Quick Pay or Pay Bill,
     * ignoring case, back reopens the BBPS fragment for the last billerType instead of leaving.
     * Any other value, or no such fragment, uses the default back handling. Any fragment tagged
     * BBPS_FRAGMENT must be a RechargeFragment2, or the cast throws ClassCastException, and
     * getFetchValue must not return null.
     */
    @Override
    public void onBackPressed() {
        RechargeFragment2 bbpsFragment = (RechargeFragment2) getSupportFragmentManager().findFragmentByTag("BBPS_FRAGMENT");
        if (bbpsFragment != null) {
            if (bbpsFragment.getFetchValue().equalsIgnoreCase("Fetch Bill") || bbpsFragment.getFetchValue().equalsIgnoreCase("Quick Pay") || bbpsFragment.getFetchValue().equalsIgnoreCase("Pay Bill")) {
                LoginNavigator.showBbpsFragment(billerType, getSupportFragmentManager(), RechargeActivity.this, transaction);
                transaction = null;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Scrolls the category strip so the selected position comes into view.
     */
    @Override
    public void onItemSelected(int position) {
        binding.categoryList.smoothScrollToPosition(position);
    }
}
