/*
 * Shows the newly created osta value with its QR code and lets the user copy the value or finish.
 * onCreate takes the view model from AddOstaActivity. onActivityCreated hides the activity's
 * progress indicator, fills both texts from the view model's details map under "osta", wires the
 * buttons, and asks the view model to load the QR into a bitmap target. Done returns RESULT_OK to
 * the caller and closes the activity.
 */
package com.rensanor.ostabase.addosta.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;
import com.rensanor.ostabase.base.views.ImageTargetHolder;

import unnamed.BaseFragment;
import unnamed.BitmapTarget;
import unnamed.FragmentAddOstaQrBinding;
import com.squareup.picasso.Picasso;
import unnamed.OstaCardUtils;
import unnamed.OstaViewModel;
import unnamed.UiUtils;

public class AddOstaQrFragment extends BaseFragment
        implements ImageTargetHolder.BitmapLoadListener {

    private FragmentAddOstaQrBinding binding;
    private OstaViewModel viewModel;

    private void setupQr() {
        ((AddOstaActivity) activity).hideProgress();
        binding.ostaText.setText(viewModel.getOstaDetails().get("osta"));
        binding.ostaInfoText.setText(OstaCardUtils.formatMaskedNumber(requireContext(), viewModel.getOstaDetails().get("osta")));
        binding.doneButton.setOnClickListener(this::onDoneClicked);
        binding.ostaText.setOnClickListener(this::onCopyClicked);
        binding.copyButton.setOnClickListener(this::onCopyClicked);
        // The loaded bitmap becomes the QR view's background with center crop. Failure and prepare
        // callbacks do nothing, so the view stays as laid out if loading fails.
        BitmapTarget bitmapTarget = new BitmapTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                binding.qrImage.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                binding.qrImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
            }
        };
        viewModel.loadQr(bitmapTarget);
    }

    private void initViewModel() {
        viewModel = ((AddOstaActivity) activity).getViewModel();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because it needs both the binding from onCreateView and the view model from
        // onCreate.
        setupQr();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_osta_qr, container, false);
        return binding.getRoot();
    }

    /**
     * This listener callback is separate from the target built in setupQr. It sets the bitmap as
     * the image content instead of the background and makes the view visible.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        binding.qrImage.setVisibility(View.VISIBLE);
        binding.qrImage.setImageBitmap(bitmap);
    }

    public void onDoneClicked(View view) {
        Intent intent = activity.getIntent();
        // Returns the activity's own launching intent unchanged as the result data.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void onCopyClicked(View view) {
        // Copies the plain displayed value, not the masked text shown in ostaInfoText.
        UiUtils.copyText(activity, binding.ostaText.getText());
    }
}
