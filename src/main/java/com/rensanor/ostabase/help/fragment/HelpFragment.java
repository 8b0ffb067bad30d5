/*
 * Shows the top help menu and routes each tapped row to a navigation action. The menu labels come
 * from R.array.help_menu through a HelpMenuAdapter. onItemClick maps the row position to one of
 * five navigate helpers. Every helper passes the row position as "intent_position" with the same
 * enter, exit and pop animations, so each destination can tell which row opened it.
 */
package com.rensanor.ostabase.help.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.help.activity.HelpActivity;

import java.util.Arrays;

import unnamed.AnimationHelper;
import unnamed.BaseFragment;
import unnamed.HelpBinding;
import unnamed.HelpMenuAdapter;

/**
 * Displays a list of help items and navigates based on selection.
 */
public class HelpFragment extends BaseFragment implements ItemClickListener.Callback {

    /**
     * Inflated from R.layout.fragment_help, shared with HelpDetailFragment, and read only while
     * the menu is set up.
     */
    private HelpBinding binding;

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(
                inflater,R.layout.fragment_help,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // The scale-in animation runs on the whole root view each time the view is created.
        AnimationHelper.scaleIn(view);
        setupMenu();
    }

    // -------------------------------------------------------------------------
    // Setup
    // -------------------------------------------------------------------------

    private void setupMenu() {
        ((HelpActivity) activity).setTransactionKey("Transaction-1");

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The row order in R.array.help_menu decides where each row leads. Positions 0 to 4 are routed
        // explicitly in onItemClick, and any later row goes to R.id.action_help_to_details.
        HelpMenuAdapter adapter = new HelpMenuAdapter(
                Arrays.asList(activity.getResources().getStringArray(R.array.help_menu)));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(activity,this));
        binding.recyclerView.setNestedScrollingEnabled(false);
    }

    // -------------------------------------------------------------------------
    // Navigation Helpers
    // -------------------------------------------------------------------------

    private void navigateToFirst(int position) {
        // The five helpers differ only in their action id, so any change to the arguments or
        // animations has to be made in all of them to keep the transitions alike.
        Bundle arguments = new Bundle();
        arguments.putInt("intent_position",position);
        // Used for row 3. The bundle carries intent_position 3, although RechargeStatusFragment
        // does not read its arguments in its shown code.
        NavHostFragment.findNavController(this).navigate(R.id.action_help_to_recharge_status,arguments,
                new NavOptions.Builder()
                        .setEnterAnim(R.anim.nav_enter)
                        .setExitAnim(R.anim.nav_exit)
                        .setPopEnterAnim(R.anim.nav_pop_enter)
                        .setPopExitAnim(R.anim.nav_pop_exit)
                        .build());
    }

    private void navigateToDefault(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("intent_position",position);
        // Used for row 5 and beyond; for example, a sixth entry in R.array.help_menu arrives with
        // intent_position 5.
        NavHostFragment.findNavController(this).navigate(R.id.action_help_to_details,arguments,
                new NavOptions.Builder()
                        .setEnterAnim(R.anim.nav_enter)
                        .setExitAnim(R.anim.nav_exit)
                        .setPopEnterAnim(R.anim.nav_pop_enter)
                        .setPopExitAnim(R.anim.nav_pop_exit)
                        .build());
    }

    private void navigateToFourth(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("intent_position",position);
        // Used only for row 4.
        NavHostFragment.findNavController(this).navigate(R.id.action_help_to_support,arguments,
                new NavOptions.Builder()
                        .setEnterAnim(R.anim.nav_enter)
                        .setExitAnim(R.anim.nav_exit)
                        .setPopEnterAnim(R.anim.nav_pop_enter)
                        .setPopExitAnim(R.anim.nav_pop_exit)
                        .build());
    }

    private void navigateToSecond(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("intent_position",position);
        // Used only for row 2, which opens the complaint registration screen with intent_position
        // 2.
        NavHostFragment.findNavController(this).navigate(R.id.action_help_to_register_complaint,arguments,
                new NavOptions.Builder()
                        .setEnterAnim(R.anim.nav_enter)
                        .setExitAnim(R.anim.nav_exit)
                        .setPopEnterAnim(R.anim.nav_pop_enter)
                        .setPopExitAnim(R.anim.nav_pop_exit)
                        .build());
    }

    private void navigateToZero(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("intent_position",position);
        // ComplaintStatusFragment turns intent_position 0 into the type "Transaction" and any
        // other value into "Service". That mapping is the only thing that separates menu rows 0
        // and 1.
        NavHostFragment.findNavController(this).navigate(R.id.action_help_to_complaint_status,arguments,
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
        // Routing is 0 and 1 to R.id.action_help_to_complaint_status, 2 to R.id.action_help_to_register_complaint, 3 to R.id.action_help_to_recharge_status, 4 to R.id.action_help_to_support, and anything
        // else to R.id.action_help_to_details. Rows 0 and 1 share a destination and are told apart only by
        // "intent_position". Reordering R.array.help_menu changes where each row goes.
        if (position == 2) {
            navigateToSecond(position);
        }
        else if (position == 3) {
            navigateToFirst(position);
        }
        else if (position == 4) {
            navigateToFourth(position);
        }
        else if (position == 0 || position == 1) {
            navigateToZero(position);
        }
        else {
            navigateToDefault(position);
        }
    }
}
