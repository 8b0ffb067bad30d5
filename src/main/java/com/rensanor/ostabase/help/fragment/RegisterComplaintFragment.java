/*
 * Shows a list of complaint types, read from a string array resource, inside the help screen and
 * sends a tapped row to one of three navigation destinations. onCreateView inflates the binding,
 * and onViewCreated then calls setupList, which titles the host activity and wires the list's
 * adapter and touch listener. Row taps come back through onItemClick. What a tap does depends on
 * this fragment's own "intent_position" argument, and the tapped index is passed on under that
 * same key.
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

import unnamed.BaseFragment;
import unnamed.BillerTypeBinding;
import unnamed.ItemListAdapter2;

public class RegisterComplaintFragment extends BaseFragment implements ItemClickListener.Callback{

    private BillerTypeBinding binding;

    public RegisterComplaintFragment() {
    }


    /**
     * Needs binding to be set by onCreateView first, and activity must be a HelpActivity or the
     * casts throw ClassCastException.
     */
    private void setupList() {
        ((HelpActivity) activity).setTransactionKey("Transaction-4");
        ((HelpActivity)activity).setTitleText(activity.getString(R.string.complaint_title));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ItemListAdapter2 complaintTypeAdapter = new ItemListAdapter2(activity, activity.getString(R.string.complaint_title), Arrays.asList(activity.getResources().getStringArray(R.array.complaint_types)));

        binding.recyclerView.setAdapter(complaintTypeAdapter);
        // ItemClickListener turns row touches into onItemClick calls on this fragment, with the
        // row index as position.
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(activity, this));
        // Turns off the RecyclerView's own nested scrolling, so it does not take part in nested
        // scrolling with an enclosing scrolling parent.
        binding.recyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * The three navigate methods differ only in the action id; each puts the tapped index under
     * "intent_position" and uses the same four transition animations.
     */
    private void navigateToSelected(int pos) {

        Bundle bundle = new Bundle();
        bundle.putInt("intent_position", pos);

        NavHostFragment.findNavController(this).navigate(R.id.action_selected_complaint, bundle, new NavOptions.Builder()
                .setEnterAnim(R.anim.nav_enter)
                .setExitAnim(R.anim.nav_exit)
                .setPopEnterAnim(R.anim.nav_pop_enter)
                .setPopExitAnim(R.anim.nav_pop_exit).build());
    }

    private void navigateToSecondOption(int pos) {

        Bundle bundle = new Bundle();
        bundle.putInt("intent_position", pos);

        NavHostFragment.findNavController(this).navigate(R.id.action_second_option, bundle, new NavOptions.Builder()
                .setEnterAnim(R.anim.nav_enter)
                .setExitAnim(R.anim.nav_exit)
                .setPopEnterAnim(R.anim.nav_pop_enter)
                .setPopExitAnim(R.anim.nav_pop_exit).build());
    }

    private void navigateToFirstOption(int pos) {

        Bundle bundle = new Bundle();
        bundle.putInt("intent_position", pos);

        NavHostFragment.findNavController(this).navigate(R.id.action_first_option, bundle, new NavOptions.Builder()
                .setEnterAnim(R.anim.nav_enter)
                .setExitAnim(R.anim.nav_exit)
                .setPopEnterAnim(R.anim.nav_pop_enter)
                .setPopExitAnim(R.anim.nav_pop_exit).build());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register_complaint, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    @Override
    public void onItemClick(View view, int position) {

        // getInt returns 0 when the key is absent, so arguments without the key take the else
        // branch. Example: argument 3 and a tap on row 4 calls navigateToSelected(4).
        if(getArguments() != null && getArguments().getInt("intent_position") == 3){
            navigateToSelected(position);
        }
        else{
            // Only rows 0 and 1 navigate in this branch; taps on any later row do nothing.
            if(position == 0){
                navigateToFirstOption(position);
            }
            if(position == 1){
                navigateToSecondOption(position);
            }
        }
    }
}
