/*
 * Shows a chargeback passed in the launching intent, with its details card and a list of its
 * comments, and sends a comment action either to a dispute form or to a document viewer. onCreate
 * binds the layout and then calls setupViewModel. setupViewModel reads the chargeback and either
 * fills the views at once or first asks the view model for dispute options. When options are
 * fetched, the result observer fills the views on success. The options read in populateViews are
 * kept in a field so onTakeAction can pass them on.
 */
package com.rensanor.ostabase.dispute.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Chargeback;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;

import java.util.List;

import unnamed.ActivityChargebackBinding;
import unnamed.BaseActivity;
import unnamed.CommentAdapter;
import unnamed.DisputeViewModel;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.LoginNavigator;

public class ChargeBackCommentsActivity extends BaseActivity implements CommentAdapter.OnCommentActionListener {

    ActivityChargebackBinding binding;

    private DisputeViewModel viewModel;
    private Chargeback chargeback;
    /**
     * Set in populateViews, so onTakeAction passes on whatever the view model held when the views
     * were filled.
     */
    private List<FastagDisputeOptions> options;

    private void populateViews()
    {
        binding.toolbarLayout.logoImage.setVisibility(View.GONE);
        setupToolbar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.titleText.setText(R.string.chargebackCommentsTitle);
        getIntent().getStringExtra("merchant_name");
        options = viewModel.getDisputeOptions();
        // The first argument is false only when getDisputeOptions returns an empty list; a null
        // list and a non-empty one both give true.
        final CommentAdapter adapter = new CommentAdapter((viewModel.getDisputeOptions()==null) || (viewModel.getDisputeOptions().size()!=0), chargeback, chargeback.getCommentsAndDocPaths(), this);
        binding.commentsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.commentsList.setAdapter(adapter);

        binding.chargebackDetails.container.setVisibility(View.VISIBLE);
        binding.chargebackDetails.bankName.setText(chargeback.getBankName());
        binding.chargebackDetails.accountNumber.setText(chargeback.getAccountNumber());
        binding.chargebackDetails.statusLabel.setText(R.string.statusLabel);
        binding.chargebackDetails.statusValue.setText(OstaConstants.disputeStatusMessages.get(chargeback.getStatus()));
        binding.chargebackDetails.amountLabel.setText(R.string.amountLabel);
        binding.chargebackDetails.amountValue.setText(chargeback.getAmount());
        binding.chargebackDetails.referenceLabel.setVisibility(View.VISIBLE);
        binding.chargebackDetails.referenceValue.setVisibility(View.VISIBLE);
        binding.chargebackDetails.referenceLabel.setText(R.string.referenceIdLabel);
        binding.chargebackDetails.referenceValue.setText(chargeback.getOstaTransactionReferenceId());
        // The chargeback id row is hidden, though its texts are still filled below.
        binding.chargebackDetails.chargebackIdLabel.setVisibility(View.GONE);
        binding.chargebackDetails.chargebackIdValue.setVisibility(View.GONE);
        binding.chargebackDetails.chargebackIdLabel.setText(R.string.chargebackIdLabel);
        binding.chargebackDetails.chargebackIdValue.setText(String.valueOf(chargeback.getChargebackTxnId()));
    }

    private void setupViewModel()
    {
        viewModel = new ViewModelProvider(this).get(DisputeViewModel.class);
        viewModel.getLoadState().observe(this, this::onLoadingChanged);
        viewModel.getResult().observe(this, this::onResultChanged);
        chargeback = (Chargeback)getIntent().getExtras().get("charge_back");
        // Options are fetched only for status above 100, a nonzero provedByMerchant and a first
        // comment whose role is not "c" in either case. For example, status 101, provedByMerchant
        // 1 and role "M" fetches, while the same with role "C" fills the views at once. The check
        // reads the first comment, so the comment list needs at least one entry.
        if ((chargeback!=null) && (chargeback.getStatus() > 100) && (chargeback.getProvedByMerchant()!=0) && (!chargeback.getCommentsAndDocPaths().get(0).getRole().equalsIgnoreCase("c")))
        {
            viewModel.fetchDisputeOptions(String.valueOf(chargeback.getStatus()));
        }
        else {
            populateViews();
        }
    }

    private void onLoadingChanged(LoadState loadState)
    {
        if(loadState.isLoading())
            showLoading();
        else
            hideLoading();
    }

    /**
     * Fills the views only on success; a general error shows the generic request-failed text, and
     * any other error shows the message it carries.
     */
    private void onResultChanged(ErrorCode error) {
        if (error.isSuccess()) {
            populateViews();
        }
        else if(error.isGeneralError()) {
            showMessage(getResources().getString(R.string.requestFailed));
        }
        else
            showMessage(error.getErrorMessage());
    }

    @Override
    public void onTakeAction(Chargeback.CommentsAndDocPath comment, Chargeback chargeback) {
        // The branch rests on the activity's own chargeback status, while the id, amount and
        // status passed on come from the chargeback given by the adapter.
        if (this.chargeback.getStatus() > 100) {
            LoginNavigator.openFastagDispute(this, null, options, "", String.valueOf(chargeback.getChargebackTxnId()), true, null, "", chargeback.getAmount(), "", "", "", String.valueOf(chargeback.getStatus()), androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this));
        } else {
            // At status 100 or below, the comment's document path is opened in
            // ShowDisputeDocActivity under the "path" extra.
            Intent chargeBackDoc = new Intent(this, ShowDisputeDocActivity.class);
            chargeBackDoc.putExtra("path", comment.getDocumentPath());
            startActivity(chargeBackDoc);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupViewModel, because that method can call populateViews
        // straight away.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_charge_back_comments);
        setupViewModel();
    }
}
