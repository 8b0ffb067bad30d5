/*
 * Lists the payment types read from a raw resource and starts the add-payment flow when one is
 * tapped. The chosen type's id is stored as a string in the activity-scoped PaymentViewModel,
 * which is how the later screens see it. The screen then navigates to the bank list with slide
 * animations. No arguments travel with the navigation, since the view model carries the choice.
 */
package com.rensanor.ostabase.addpayment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addpayment.activity.AddPaymentActivity;
import com.rensanor.ostabase.base.views.ItemClickListener;

import unnamed.BaseFragment;
import unnamed.PaymentTypeAdapter;
import unnamed.PaymentViewModel;
import unnamed.RecyclerBinding2;
import unnamed.UiUtils;

public class PaymentTypeFragment extends BaseFragment implements ItemClickListener.Callback {

    @Nullable
    private PaymentViewModel viewModel;
    @Nullable
    private RecyclerBinding2 binding;
    @Nullable
    private PaymentTypeAdapter adapter;

    private void setupList() {
        ((AddPaymentActivity) activity).setMessageText(getString(R.string.add_payment_choose_type));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Types come from the bundled payment_types raw resource, not from the view model.
        adapter = new PaymentTypeAdapter(activity, UiUtils.loadPayments(activity, R.raw.payment_types));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(activity, this));
    }

    private void observeViewModel() {
        // Scoped to the activity so the type id set here is read by the later screens sharing the
        // same instance.
        viewModel = new ViewModelProvider(requireActivity()).get(PaymentViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Converts the numeric id with String.valueOf, e.g. id 3 is stored as "3".
        viewModel.setPaymentTypeId(String.valueOf(adapter.getPaymentType(position).getId()));
        NavController navController = NavHostFragment.findNavController(this);
        int newDestId = R.id.bankListFragment;
        // Enter and exit animate going forward; the pop pair animates the return when the user
        // goes back.
        NavOptions.Builder options = new NavOptions.Builder()
                .setEnterAnim(R.anim.nav_enter)
                .setExitAnim(R.anim.nav_exit)
                .setPopEnterAnim(R.anim.nav_pop_enter)
                .setPopExitAnim(R.anim.nav_pop_exit);
        // A null bundle is passed because the selection already lives in the view model.
        navController.navigate(newDestId, null, options.build());
    }

}
