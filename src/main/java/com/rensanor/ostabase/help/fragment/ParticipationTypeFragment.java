/*
 * Lets the user choose who the complaint is about from the rows of R.array.participation_types.
 * Row 0 opens the service complaint screen at once with participation type "Agent" and no biller
 * list. Row 1 navigates to the biller list screen with participation type "Biller", so a biller is
 * chosen there first.
 */
package com.rensanor.ostabase.help.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.help.activity.HelpActivity;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.BillerTypeBinding;
import unnamed.BaseFragment;
import unnamed.ItemListAdapter2;
import unnamed.LoginNavigator;

/**
 * Fragment where user chooses the participation type for complaints.
 */
public class ParticipationTypeFragment extends BaseFragment implements ItemClickListener.Callback {

    /**
     * Uses the same binding class and layout as BillerTypeFragment, and both screens fill
     * binding.recyclerView.
     */
    private BillerTypeBinding binding;

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,R.layout.fragment_register_complaint,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        setupViews();
    }

    // -------------------------------------------------------------------------
    // Setup
    // -------------------------------------------------------------------------

    private void setupViews() {
        ((HelpActivity) activity).setTransactionKey("Transaction-8");
        ((HelpActivity) activity).setTitleText(activity.getString(R.string.raise_complaint));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Rows come from R.array.participation_types. onItemClick handles only positions 0 and 1, so any further row
        // does nothing when tapped.
        ItemListAdapter2 adapter = new ItemListAdapter2(
                activity,activity.getString(R.string.raise_complaint),
                Arrays.asList(activity.getResources().getStringArray(R.array.participation_types)));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(activity,this));
        binding.recyclerView.setNestedScrollingEnabled(false);
    }

    // -------------------------------------------------------------------------
    // Navigation
    // -------------------------------------------------------------------------

    private void navigateToBillers(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("intent_position",position);
        // BillerTypeFragment reads this key and passes it on to
        // LoginNavigator.openServiceComplaint together with the billers loaded there.
        arguments.putString("participation_type","Biller");

        // Uses the same four animations as the help menu transitions.
        NavHostFragment.findNavController(this).navigate(R.id.action_participation_to_billers,arguments,
                new NavOptions.Builder()
                        .setEnterAnim(R.anim.nav_enter)
                        .setExitAnim(R.anim.nav_exit)
                        .setPopEnterAnim(R.anim.nav_pop_enter)
                        .setPopExitAnim(R.anim.nav_pop_exit)
                        .build());
    }

    // -------------------------------------------------------------------------
    // Click Handling
    // -------------------------------------------------------------------------

    @Override
    public void onItemClick(View view,int position) {
        if (position == 0) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("participation_type","Agent");

            // BillerTypeFragment passes the same empty string but supplies its loaded billers
            // instead of null.
            LoginNavigator.openServiceComplaint(getActivity(),"",
                    hashMap,null);
        }

        // This is a separate if rather than else-if, but position holds one value, so at most one
        // branch runs per tap.
        if (position == 1) {
            navigateToBillers(position);
        }
    }
}
