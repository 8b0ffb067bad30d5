/*
 * Shows a card's QR code full screen, with the code taken from the "osta_code" extra. If the
 * "osta_qr" extra carries a bitmap, it is shown directly. Otherwise the view model generates the
 * code into a Picasso target and onBitmapLoaded displays the result. initViews sets the content
 * view and must run before loadQrCode, which uses binding.qrImage. Tapping the code text or the
 * copy button copies the code.
 */
package com.rensanor.ostabase.osta.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.ImageTargetHolder;

import unnamed.FragmentAddOstaQrBinding;
import com.squareup.picasso.Picasso;
import unnamed.OstaCardUtils;
import unnamed.OstaQrViewModel;
import unnamed.ResponseActivity;
import unnamed.UiUtils;

public class OstaQrCodeActivity extends ResponseActivity implements ImageTargetHolder.BitmapLoadListener {

    private FragmentAddOstaQrBinding binding;
    private String ostaCode;
    private Bitmap qrBitmap;
    private OstaQrViewModel viewModel;

    private void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_osta_qr);
        binding.ostaText.setText(ostaCode);
        binding.ostaInfoText.setText(OstaCardUtils.formatMaskedNumber(getApplicationContext(), ostaCode));
        binding.closeButton.setOnClickListener(this::onCloseButtonClick);
        binding.ostaText.setOnClickListener(this::onCopyQrCodeButtonClick);
        binding.copyButton.setOnClickListener(this::onCopyQrCodeButtonClick);
    }

    private void loadQrCode() {
        viewModel = new ViewModelProvider(this).get(OstaQrViewModel.class);
        // A bitmap passed in by the caller skips generation. Otherwise the holder's listener and
        // view are set up before the view model receives the target.
        if (qrBitmap == null) {
            ImageTargetHolder imageTargetHolder = new ImageTargetHolder();
            imageTargetHolder.setListener(this);
            imageTargetHolder.attachTo(binding.qrImage);

            viewModel.generateQrCode(ostaCode, imageTargetHolder.getTarget());
        } else {
            showQrBitmap(qrBitmap);
        }
    }

    private void showQrBitmap(Bitmap bitmap) {
        // Both the passed-in path and the generated path go through here, so the image is made
        // visible either way.
        binding.qrImage.setVisibility(View.VISIBLE);
        binding.qrImage.setImageBitmap(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ostaCode = getIntent().getStringExtra("osta_code");
        qrBitmap = getIntent().getParcelableExtra("osta_qr");
        initViews();
        loadQrCode();
        getIntent().getBooleanExtra("Intent_App_Tour", true);
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        showQrBitmap(bitmap);
    }

    /*
     * Event handler
     */

    public void onCopyQrCodeButtonClick(View view) {
        // The copied text is the displayed code, which initViews set from ostaCode.
        UiUtils.copyText(getApplicationContext(), binding.ostaText.getText());
    }

    public void onCloseButtonClick(View view) {
        finish();
        // Passing 0 gives the revealed screen no enter animation, while this screen leaves with
        // close_exit.
        overridePendingTransition(0, R.anim.close_exit);
    }
}
