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

    private HelpBinding binding;

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(
                inflater,R.layout.help,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // The entry animation runs on the whole root view before the menu is filled.
        AnimationHelper.scaleIn(view);
        setupMenu();
    }

    // -------------------------------------------------------------------------
    // Setup
    // -------------------------------------------------------------------------

    private void setupMenu() {
        ((HelpActivity) activity).setTransactionKey("Transaction-1");

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The row order in R.array.n decides where each row leads. Positions 0 to 4 are routed
        // explicitly in onItemClick, and any later row goes to R.id.o4.
        HelpMenuAdapter adapter = new HelpMenuAdapter(
                Arrays.asList(activity.getResources().getStringArray(R.array.n)));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(activity,this));
        binding.recyclerView.setNestedScrollingEnabled(false);
    }

    // -------------------------------------------------------------------------
    // Navigation Helpers
    // -------------------------------------------------------------------------

    private void navigateToFirst(int position) {
        // Every helper passes the clicked position as "intent_position". Destinations can read it
        // back, as ComplaintStatusFragment does to choose its complaint type.
        Bundle arguments = new Bundle();
        arguments.putInt("intent_position",position);
        // All five helpers use the same four animations and differ only in the destination id.
        NavHostFragment.findNavController(this).navigate(R.id.y1,arguments,
                new NavOptions.Builder()
                        .b(R.anim.j)
                        .c(R.anim.k)
                        .e(R.anim.i)
                        .f(R.anim.l)
                        .build());
    }

    private void navigateToDefault(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("intent_position",position);
        NavHostFragment.findNavController(this).navigate(R.id.o4,arguments,
                new NavOptions.Builder()
                        .b(R.anim.j)
                        .c(R.anim.k)
                        .e(R.anim.i)
                        .f(R.anim.l)
                        .build());
    }

    private void navigateToFourth(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("intent_position",position);
        NavHostFragment.findNavController(this).navigate(R.id.e9,arguments,
                new NavOptions.Builder()
                        .b(R.anim.j)
                        .c(R.anim.k)
                        .e(R.anim.i)
                        .f(R.anim.l)
                        .build());
    }

    private void navigateToSecond(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("intent_position",position);
        NavHostFragment.findNavController(this).navigate(R.id.j9,arguments,
                new NavOptions.Builder()
                        .b(R.anim.j)
                        .c(R.anim.k)
                        .e(R.anim.i)
                        .f(R.anim.l)
                        .build());
    }

    private void navigateToZero(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("intent_position",position);
        NavHostFragment.findNavController(this).navigate(R.id.L9,arguments,
                new NavOptions.Builder()
                        .b(R.anim.j)
                        .c(R.anim.k)
                        .e(R.anim.i)
                        .f(R.anim.l)
                        .build());
    }

    // -------------------------------------------------------------------------
    // Click Handling
    // -------------------------------------------------------------------------

    @Override
    public void onItemClick(View view,int position) {
        // Routing is 0 and 1 to R.id.L9, 2 to R.id.j9, 3 to R.id.y1, 4 to R.id.e9, and anything
        // else to R.id.o4. Rows 0 and 1 share a destination and are told apart only by
        // "intent_position". Reordering R.array.n changes where each row goes.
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
