/*
 * Shows a QR bitmap handed in through the `user_qr` extra, inside a layout with its loading, save
 * and share controls hidden. Close behaves like back. Transition names are set on the image and
 * its container so a scene transition that uses these names can animate them.
 */
package com.rensanor.ostabase.home.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;

import unnamed.BaseActivity;
import unnamed.FragmentAddOstaQrBinding;
import unnamed.ViewTransitionHelper;

public class ProfileQrCodeActivity extends BaseActivity {

    private void setupQrView() {
        FragmentAddOstaQrBinding qrBinding = DataBindingUtil.setContentView(this, R.layout.fragment_osta_qr);
        qrBinding.loadingView.setVisibility(View.INVISIBLE);
        qrBinding.saveButton.setVisibility(View.GONE);
        qrBinding.shareButton.setVisibility(View.GONE);
        qrBinding.headerText.setText(getString(R.string.profile_qr_title));
        // `getDimension` returns pixels as a float; `intValue` truncates it, and the same value
        // pads all four sides.
        qrBinding.headerText.setPadding(
                Float.valueOf(getResources().getDimension(R.dimen.qr_header_padding)).intValue(),
                Float.valueOf(getResources().getDimension(R.dimen.qr_header_padding)).intValue(),
                Float.valueOf(getResources().getDimension(R.dimen.qr_header_padding)).intValue(),
                Float.valueOf(getResources().getDimension(R.dimen.qr_header_padding)).intValue());
        // The extras must hold a `Bitmap` under `user_qr`. Missing extras would throw, and any
        // other type fails the cast.
        qrBinding.qrImage.setImageBitmap((Bitmap) getIntent().getExtras().get("user_qr"));
        qrBinding.closeButton.setOnClickListener(this::onCloseButtonClick);
        ViewTransitionHelper.setTransitionName(qrBinding.qrImage, "transitionImage");
        ViewTransitionHelper.setTransitionName(qrBinding.qrContainer, "transitionImageView");
    }

    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupQrView();
    }
}
