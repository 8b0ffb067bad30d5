/*
 * Shows the user's profile header, an avatar loaded through Picasso, and a menu read from a raw
 * resource. onViewCreated first sets up the view model: it registers load-state and profile
 * observers on the view lifecycle and asks the view model to load the avatar into an
 * ImageTargetHolder target. When the bitmap arrives through onBitmapLoaded, it is stored back in
 * the view model, shown, and made clickable so it opens a QR code screen with a shared-element
 * transition. Menu taps are routed by their position.
 */
package com.rensanor.ostabase.home.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Profile;
import com.rensanor.ostabase.base.views.ImageTargetHolder;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.home.activity.HomeActivity;

import unnamed.AnimationHelper;
import unnamed.BaseFragment;
import unnamed.DisplayUtils;
import unnamed.FragmentProfileBinding;
import unnamed.HomeItemAdapter2;
import com.squareup.picasso.Picasso;
import unnamed.LoadState;
import unnamed.LoginNavigator;
import androidx.core.util.Pair;
import unnamed.ProfileViewModel;
import unnamed.UiUtils;

public class ProfileFragment extends BaseFragment implements ItemClickListener.Callback, ImageTargetHolder.BitmapLoadListener {

    private FragmentProfileBinding binding;
    private ProfileViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle state) {
        binding = DataBindingUtil.inflate(li, R.layout.fragment_profile, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);
        // loadProfile observes on the view lifecycle and attaches to the avatar view, so it must
        // run after onCreateView.
        loadProfile();
        setupRecycler();
    }

    @Override
    public void onItemClick(View v, int pos) {

        // Positions 0 to 4 each open a screen or log out; any other position does nothing.
        switch (pos) {
            case 0:
                LoginNavigator.openFastagTransactionReport(activity, ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
                break;
            case 1:
                LoginNavigator.openFastagStatement(activity, ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
                break;

            case 2:
                LoginNavigator.openPaymentList(activity, ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
                break;

            case 3:
                LoginNavigator.openHelp(activity, ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
                break;

            case 4:
                ((HomeActivity) activity).logout();

                break;

        }
    }

    private void showProgress() {
        binding.progressLayout.progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        binding.progressLayout.progressView.setVisibility(View.GONE);
    }

    public void loadProfile() {
        // Each call builds a new ImageTargetHolder and requests the avatar again.
        setupViewModel();
    }

    private void setupRecycler() {
        binding.menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.menuList.setNestedScrollingEnabled(false);
        // Menu rows come from a raw resource, so their order decides which position each row
        // reports.
        HomeItemAdapter2 adapter = new HomeItemAdapter2(activity, UiUtils.loadHomeItems(getContext(), R.raw.profile_menu));
        binding.menuList.setAdapter(adapter);
        binding.menuList.addOnItemTouchListener(new ItemClickListener(getContext(), this));
        binding.scrollView.scrollTo(0, 0);
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);

        viewModel.getLoadState().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        viewModel.getProfileData().observe(getViewLifecycleOwner(), this::showProfile);

        // The holder reports the loaded bitmap back to this fragment through onBitmapLoaded.
        ImageTargetHolder targetHolder = new ImageTargetHolder();
        targetHolder.setListener(this);
        targetHolder.attachTo(binding.headerLayout.avatarImage);

        viewModel.loadAvatar(targetHolder.getTarget());
    }

    private void onLoadingChanged(LoadState state) {
        if (state.isLoading()) showProgress();
        else hideProgress();
    }

    private void showProfile(Profile profile) {
        binding.headerLayout.nameText.setVisibility(View.VISIBLE);
        // The name view is made visible only once profile data arrives.
        binding.headerLayout.nameText.setText(profile.getUserName());

        binding.headerLayout.detailText.setText(DisplayUtils.formatProfileDetails(getContext(), profile));
        AnimationHelper.scaleIn(binding.headerLayout.nameText);
        AnimationHelper.scaleIn(binding.headerLayout.detailText);
    }

    private void showAvatar(Bitmap bitmap) {
        // The bitmap is stored in the view model so that onAvatarClick can pass it on; the frame
        // has no click listener until this runs.
        viewModel.setAvatar(bitmap);
        binding.headerLayout.avatarFrame.setVisibility(View.VISIBLE);
        binding.headerLayout.avatarImage.setImageBitmap(bitmap);
        AnimationHelper.scaleIn(binding.headerLayout.avatarFrame);
        binding.headerLayout.avatarFrame.setOnClickListener(this::onAvatarClick);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        showAvatar(bitmap);
    }

    public void onAvatarClick(View v) {
        // Pairs the avatar image and its frame with transition names so the next screen can
        // animate them as shared elements.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                new Pair<>(binding.headerLayout.avatarImage, "transitionImage"),
                new Pair<>(binding.headerLayout.avatarFrame, "transitionImageView"));
        LoginNavigator.openProfileQrCode(activity, viewModel.getAvatar(), options);
    }
}
