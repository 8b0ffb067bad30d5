/*
 * Inflates the static about-us layout and returns its root view, with no behaviour of its own.
 */
package com.rensanor.ostabase.menu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;

import unnamed.BaseFragment;
import unnamed.ItemsDataBinding;

public class AboutUsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ItemsDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about_us, container, false);
        return binding.getRoot();
    }
}
