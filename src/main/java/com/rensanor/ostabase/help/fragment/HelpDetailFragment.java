/*
 * Shows a fixed list of help detail rows read from R.array.help_details; tapping a row does
 * nothing. HelpFragment navigates here for any menu row after position 4.
 */
package com.rensanor.ostabase.help.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.help.activity.HelpActivity;

import java.util.Arrays;

import unnamed.BaseFragment;
import unnamed.HelpBinding;
import unnamed.ItemListAdapter2;

/**
 * Displays a list of detailed help items.
 */
public class HelpDetailFragment extends BaseFragment implements ItemClickListener.Callback {

    /**
     * Inflated from R.layout.fragment_help, the same layout HelpFragment uses, and read only while
     * the list is built.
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
        // The list is rebuilt on every view creation, and no fragment arguments are read.
        setupList();
    }

    // -------------------------------------------------------------------------
    // Setup
    // -------------------------------------------------------------------------

    private void setupList() {
        ((HelpActivity) activity).setTransactionKey("Transaction-7");

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Rows come from R.array.help_details. This uses the two-argument ItemListAdapter2 constructor, while
        // the biller screens also pass a title string.
        ItemListAdapter2 adapter = new ItemListAdapter2(
                activity,Arrays.asList(activity.getResources().getStringArray(R.array.help_details)));
        binding.recyclerView.setAdapter(adapter);
        // Taps are delivered to onItemClick below.
        binding.recyclerView.addOnItemTouchListener(new ItemClickListener(activity,this));
        // With nested scrolling off, the RecyclerView does not take part in nested scrolling with
        // an enclosing scrolling parent.
        binding.recyclerView.setNestedScrollingEnabled(false);
    }

    // -------------------------------------------------------------------------
    // Click Handling
    // -------------------------------------------------------------------------

    @Override
    public void onItemClick(View view,int position) {
        // No action defined for help detail items
    }
}
