/*
 * Shows one invite button that opens a text share with the invite_body string. The button label is
 * set in code to the invite string, and the click goes straight to UiUtils.shareText with no view
 * model or state.
 */
package com.rensanor.ostabase.menu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;

import unnamed.BaseFragment;
import unnamed.InviteFriendsBinding;
import unnamed.UiUtils;

public class InviteFriendsFragment extends BaseFragment {

    private InviteFriendsBinding binding;

    /* -----------------------------------------------------------------------------------------/
    /                                                                             INITIAL SETUP /
    /----------------------------------------------------------------------------------------*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invite_friends, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // The shared submit layout is reused, so its label is overwritten here.
        binding.submit.label.setText(activity.getString(R.string.invite));
        binding.submit.button.setOnClickListener(view -> onInviteClick(view));
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                           CLICK LISTENERS /
    /----------------------------------------------------------------------------------------*/

    private void onInviteClick(View view) {
        // The share text is a fixed resource; nothing user-specific is added to it.
        UiUtils.shareText(activity, activity.getString(R.string.invite_body));
    }
}
