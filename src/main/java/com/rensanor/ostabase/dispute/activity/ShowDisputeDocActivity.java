/*
 * Shows a dispute document image whose path comes from the "path" extra. onCreate binds the
 * layout, initViews reads the path, and initViewModel wires the load-state and result observers.
 * It then asks DisputeViewModel to load the image into an ImageTargetHolder target attached to the
 * image view. The finished bitmap comes back through onBitmapLoaded, which hides the loader and
 * shows the image.
 */
package com.rensanor.ostabase.dispute.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ImageTargetHolder;

import unnamed.DisputeViewModel;
import unnamed.ErrorCode;
import unnamed.ImageBinding;
import unnamed.LoadState;
import unnamed.BaseActivity;
import com.squareup.picasso.Picasso;

public class ShowDisputeDocActivity extends BaseActivity implements ImageTargetHolder.BitmapLoadListener {

    private String filePath;
    private ImageBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_show_dispute_doc);
        // initViews must run first so that filePath is set before loadImage uses it.
        initViews();
        initViewModel();
    }

    private void initViews() {

        binding.innerBinding.logoImage.setVisibility(View.GONE);

        setupToolbar(binding.innerBinding.toolbar);
        filePath = getIntent().getStringExtra("path");
    }

    private void initViewModel() {

        DisputeViewModel viewModel = new ViewModelProvider(this).get(DisputeViewModel.class);
        viewModel.getLoadState().observe(this, this::onLoadingChanged);
        viewModel.getResult().observe(this, this::onResultError);
        // The holder reports the loaded bitmap back to this activity as its listener.
        ImageTargetHolder imageTargetHolder = new ImageTargetHolder();
        imageTargetHolder.setListener(this);
        imageTargetHolder.attachTo(binding.imageView);
        viewModel.loadImage(filePath, imageTargetHolder.getTarget());
    }

    private void onLoadingChanged(LoadState loadState) {

        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Only failures show a message; on success the image arrives through onBitmapLoaded.
     */
    private void onResultError(ErrorCode errorCode) {

        if (!errorCode.isSuccess()) {
            showMessage(errorCode.getErrorMessage());
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        hideLoading();
        binding.imageView.setImageBitmap(bitmap);
    }
}
