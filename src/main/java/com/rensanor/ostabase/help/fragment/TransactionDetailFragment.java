/*
 * Lists the transaction details passed in by the previous screen and opens a description for a
 * tapped entry. onViewCreated reads the serialized details and the mobile number from the
 * arguments before setupList hands them to the adapter. The adapter gets this fragment as its
 * click callback. onItemClick uses the tapped position to index the details' transaction list.
 */
package com.rensanor.ostabase.help.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.help.activity.HelpActivity;
import com.rensanor.ostabase.help.model.TransactionsDetailsModel;

import unnamed.BaseFragment;
import unnamed.LoginNavigator;
import unnamed.TransactionDetailAdapter;
import unnamed.TransactionDetailBinding;

public class TransactionDetailFragment extends BaseFragment implements ItemClickListener.Callback{

    private TransactionDetailBinding binding;
    TransactionsDetailsModel details;
    /**
     * Replaced by the argument's value in onViewCreated, which is null when the bundle has no
     * "mobile" entry.
     */
    String mobile = "";

    private void setupList(){

        ((HelpActivity)activity).setTransactionKey("Transaction-12");
        ((HelpActivity)activity).setTitleText(getString(R.string.complaint_title));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity().getApplicationContext()));
        binding.recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets this fragment as its callback, so taps arrive in onItemClick.
        TransactionDetailAdapter adapter = new TransactionDetailAdapter(details, mobile, this);
        binding.recyclerView.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_transaction_detail, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Must be read before setupList, because the adapter is built from these two fields.
            details = (TransactionsDetailsModel) bundle.getSerializable("bundle");
            mobile = bundle.getString("mobile");
        }
        setupList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped position indexes getTransactionDetails, and the consumer number goes along
        // with the chosen entry. details must already be set from the arguments.
        LoginNavigator.openTransactionDescription(getActivity(), details.getConsumerNumber(), details.getTransactionDetails().get(position));
    }
}
