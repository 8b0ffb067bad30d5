/*
 * Loads the user's recharge transactions and either lists them or moves on to the recharge
 * category screen. onCreate only creates the RechargeViewModel2 and starts the fetch; the layout
 * is inflated later, when a non-empty list arrives. Several events leave through LoginNavigator:
 * an empty list, a failed status, the close buttons, and a tap on a transaction. Each passes the
 * "paymentSourceAdded" extra (default true) and the view model's biller category list.
 */
package com.rensanor.ostabase.processosta.recharge.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.recharge.model.Transactions;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BbpsHelper;
import unnamed.ErrorCode;
import unnamed.FetchRechargeBinding;
import unnamed.LoadState;
import unnamed.LoginNavigator;
import unnamed.RechargeViewModel2;
import unnamed.TransactionListener;
import unnamed.TransactionsAdapter;

/**
 *
 * 获取充值交易记录
 *
 *
 * */
public class FetchRechargeTransactionsActivity extends BaseActivity implements TransactionListener {
    private FetchRechargeBinding binding;
    private RechargeViewModel2 viewModel;
    /**
     * Makes the empty-list redirect fire at most once, even if the LiveData delivers another empty
     * list later.
     */
    private boolean retryAttempted;
    
    private List<Transactions> transactions = new ArrayList<>();
    
    private void handleTransactions(List transactionsModelList) {
        if (transactionsModelList.size() == 0) {
            if (!retryAttempted) {
                retryAttempted = true;
                navigateBack();
            }
        } else {
            // BbpsHelper removes duplicates before the list is stored and shown. The binding is
            // created here because no content view exists before the first non-empty result.
            transactions = BbpsHelper.filterUniqueTransactions(transactionsModelList);
            setupBinding();
            showTransactions(transactions);
        }
    }
    
    private void navigateBack() {
        LoginNavigator.openRechargeWithCategories(this, getIntent().getBooleanExtra("paymentSourceAdded", true),
                androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this), viewModel.getBillerCategoryList());
    }
    
    private void showTransactions(List<Transactions> list) {
        binding.transactionList.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the TransactionListener, so row taps come back to
        // onTransactionClick.
        TransactionsAdapter adapter = new TransactionsAdapter(this, list, this);
        binding.transactionList.setAdapter(adapter);
    }
    
    private void onCloseButtonClick(View view) {
        LoginNavigator.openRechargeWithCategories(this, getIntent().getBooleanExtra("paymentSourceAdded", true),
                androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this), viewModel.getBillerCategoryList());
    }
    
    private void setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fetch_recharge_transactions);
        binding.toolbar.titleText.setText(getString(R.string.recharge_transactions_title));
        binding.toolbar.backButton.setVisibility(View.GONE);
        
        binding.toolbar.closeButton.setOnClickListener(this::onCloseButtonClick);
        binding.closeButton.setOnClickListener(this::onCloseButtonClick);
    }
    
    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(RechargeViewModel2.class);
        viewModel.getLoadState().observe(this, this::handleLoading);
        viewModel.getStatus().observe(this, this::handleFailure);
        viewModel.getRechargeTransactionLiveData().observe(this, this::handleTransactions);
        // Values on the biller error category LiveData are received but ignored by the empty
        // callback.
        viewModel.getBillerErrorCategoryLiveData().observe(this, errorCode -> {});
        viewModel.fetchTransactions();
    }
    
    private void handleLoading(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }
    
    private void handleFailure(ErrorCode errorCode) {
        // Only a failure redirects; a successful status leaves the screen waiting for the
        // transaction list.
        if (!errorCode.isSuccess()) {
            LoginNavigator.openRechargeWithCategories(this, getIntent().getBooleanExtra("paymentSourceAdded", true),
                    androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this), viewModel.getBillerCategoryList());
        }
    }
    
    @Override
    public void onTransactionClick(Transactions transactions) {
        LoginNavigator.openRechargeWithTransaction(transactions, this, getIntent().getBooleanExtra("paymentSourceAdded", true),
                androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this), viewModel.getBillerCategoryList());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewModel();
    }
}
