/*
 * Shows one card: its QR image, number, expiry, balance, amount history and actions. onCreate
 * wires the buttons, then subscribes to transactions, card detail, load state and release result.
 * After that it calls loadCard with the "osta_card" extra and a Picasso target, whose bitmap
 * returns through onBitmapLoaded. The click handlers read the current card from
 * viewModel.getCard(), so they depend on a load having filled it. Releasing runs through a confirm
 * dialog, then viewModel.releaseOsta, then handleReleaseResult. A second dialog then ends the
 * screen with RESULT_OK.
 */
package com.rensanor.ostabase.osta.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.views.ImageTargetHolder;
import com.rensanor.ostabase.base.views.ItemClickListener;

import java.util.List;

import unnamed.DialogHelper;
import unnamed.AnimationHelper;
import unnamed.CardListAdapter;
import unnamed.DialogClickListener;
import unnamed.ErrorCode;
import unnamed.HomeFeatureAdapter;
import com.squareup.picasso.Picasso;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.OstaDetailBinding;
import unnamed.OstaDetailViewModel;
import unnamed.LoginNavigator;
import androidx.core.util.Pair;
import unnamed.ResponseActivity;
import unnamed.TextFormatUtils;
import unnamed.UiUtils;

public class OstaDetailActivity extends ResponseActivity implements ItemClickListener.Callback, ImageTargetHolder.BitmapLoadListener {

    private OstaDetailBinding binding;
    private OstaDetailViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_osta_detail);
        setUpButtons();
        observeViewModel();

        // When the caller sets no "Intent_App_Tour" extra, this defaults to true.
        boolean isAppTour = getIntent().getBooleanExtra("Intent_App_Tour", true);

        if (isAppTour) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);

        }

    }

    private void setUpButtons() {
        // The QR view shows its loading state until onBitmapLoaded replaces it with the image.
        binding.qrImage.showLoading();
        bindBackButton(binding.toolbar.backButton);
        // Only the back button is offered in this toolbar.
        binding.toolbar.closeButton.setVisibility(View.GONE);
        binding.copyButton.setOnClickListener(this::onCopyQrCodeButtonClick);
        binding.editButton.setOnClickListener(this::onEditOstaButtonClick);
        binding.releaseButton.setOnClickListener(this::onReleaseOstaButtonClick);
    }

    private void observeViewModel() {
        //get card detail
        viewModel = new ViewModelProvider(this).get(OstaDetailViewModel.class);
        viewModel.getTransactions().observe(this, this::onTransactionsLoaded);
        viewModel.getCardDetail().observe(this, this::onCardLoaded);
        viewModel.getLoadState().observe(this, this::handleLoadingState);
        viewModel.getResult().observe(this, this::handleReleaseResult);

        String id = this.getIntent().getStringExtra("osta_card");


        // The listener is set and the target attached before loadCard receives it, so the
        // generated bitmap is delivered to onBitmapLoaded.
        ImageTargetHolder imageTargetHolder = new ImageTargetHolder();
        imageTargetHolder.setListener(this);
        imageTargetHolder.attachTo(binding.qrImage);
        viewModel.loadCard(id, imageTargetHolder.getTarget());
    }

    private void onTransactionsLoaded(List<OstaCard> amount) {
        populateAmounts(amount);
    }

    private void onCardLoaded(OstaCard card) {
        bindCardInfo(card);
    }


    /**
     * @param loadState
     */
    private void handleLoadingState(LoadState loadState) {
        if (loadState.isLoading()) {
            showBanner();
        } else {
            hideBanner();
        }
    }

    /**
     * @param status
     */
    private void handleReleaseResult(ErrorCode status) {
        if (status.isSuccess()) {
            showConfirmDialog();
        } else {
            showToast(status.getErrorMessage());
        }
    }

    /**
     * @param dataList
     */
    private void populateAmounts(List<OstaCard> dataList) {
        Double lastAmount, firstAmount;
        // The list must hold at least one entry, because get(size() - 1) fails on an empty list.
        // The last entry is the current card and supplies the balance.
        OstaCard lastCard = dataList.get(dataList.size() - 1);
        // With one entry, both amounts come from it and the history section is hidden.
        if (dataList.size() == 1) {
            binding.historyHeader.setVisibility(View.GONE);
            binding.historyList.setVisibility(View.GONE);
            firstAmount = lastCard.getAmount();
            lastAmount = lastCard.getAmount();
        } else {
            binding.historyHeader.setVisibility(View.VISIBLE);
            // With three entries, the amount text uses entry 0, the balance uses entry 2, and the
            // history list shows entries 0 and 1.
            firstAmount = dataList.get(0).getAmount();
            lastAmount = lastCard.getAmount();
            binding.historyList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            binding.historyList.setNestedScrollingEnabled(false);
            // subList(0, size - 1) leaves out the current entry. The returned list is a view
            // backed by dataList.
            CardListAdapter cardListAdapter = new CardListAdapter(this, dataList.subList(0, dataList.size() - 1));
            binding.historyList.setAdapter(cardListAdapter);
            AnimationHelper.scaleIn(binding.historyHeader);
            AnimationHelper.scaleIn(binding.historyList);
        }

        binding.balanceText.setText(OstaCardUtils.formatAmountSpan(lastAmount));
        // The first entry's amount is formatted to two decimals and placed into the
        // osta_amount_format string.
        binding.amountText.setText(String.format(getString(R.string.osta_amount_format),
                TextFormatUtils.formatTwoDecimals(firstAmount)));

        AnimationHelper.scaleIn(binding.balanceText);
        AnimationHelper.scaleIn(binding.amountText);
    }

    /**
     * @param ostaCard
     */
    private void bindCardInfo(OstaCard ostaCard) {
        binding.toolbar.titleText.setText(ostaCard.getBankName());
        binding.usageTitle.setText(getString(R.string.osta_usage_details));
        binding.ostaNumber.setText(OstaCardUtils.buildLargeAmountSpan(getApplicationContext(), ostaCard.getOsta()));
        binding.expiryDate.setText(OstaCardUtils.formatDateFromString(getApplicationContext(), ostaCard.getExpiryTime()));
        binding.copyButton.setVisibility(View.VISIBLE);
        binding.actionsDivider.setVisibility(View.VISIBLE);
        binding.editButton.setVisibility(View.VISIBLE);
        binding.releaseButton.setVisibility(View.VISIBLE);

        // Mode "10" disables the QR image and hides the number, copy, divider, edit and release
        // controls. Any other mode shows the action controls.
        if (ostaCard.getMode().equals("10")) {
            binding.qrImage.setEnabled(false);
            binding.ostaNumber.setVisibility(View.GONE);
            binding.copyButton.setVisibility(View.GONE);
            binding.actionsDivider.setVisibility(View.GONE);
            binding.editButton.setVisibility(View.GONE);
            binding.releaseButton.setVisibility(View.GONE);
        } else {
            binding.copyButton.setVisibility(View.VISIBLE);
            binding.actionsDivider.setVisibility(View.VISIBLE);
            binding.editButton.setVisibility(View.VISIBLE);
            binding.releaseButton.setVisibility(View.VISIBLE);
        }

        // The actions come from the osta_detail_actions raw resource after
        // OstaCardUtils.filterHomeItems. Their taps reach onItemClick.
        HomeFeatureAdapter usageDetails = new HomeFeatureAdapter(this.getApplicationContext(), OstaCardUtils.filterHomeItems(UiUtils.loadHomeItems(getApplicationContext(), R.raw.osta_detail_actions)));
        binding.actionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.actionList.setNestedScrollingEnabled(false);
        binding.actionList.setAdapter(usageDetails);
        binding.actionList.addOnItemTouchListener(new ItemClickListener(getApplicationContext(), this));

        // The scale-in animations run again every time the card detail is delivered.
        AnimationHelper.scaleIn(binding.ostaNumber);
        AnimationHelper.scaleIn(binding.releaseButton);
        AnimationHelper.scaleIn(binding.editButton);
        AnimationHelper.scaleIn(binding.copyButton);
        AnimationHelper.scaleIn(binding.actionsDivider);

        AnimationHelper.scaleIn(binding.toolbar.titleText);
        AnimationHelper.scaleIn(binding.expiryDate);

        AnimationHelper.scaleIn(binding.actionList);
        AnimationHelper.scaleIn(binding.usageTitle);
    }

    private void showConfirmDialog() {
        // The message includes the full card number. Confirming returns RESULT_OK to the caller
        // and finishes, and the negative button has no action.
        DialogHelper.getInstance().show(this, String.format(getString(R.string.osta_released_message), viewModel.getCard().getOsta()), getString(R.string.osta_ok), getString(R.string.osta_close), new DialogClickListener() {
            @Override
            public void onNegativeClick(View view) {

            }

            @Override
            public void onPositiveClick(View view) {
                DialogHelper.getInstance().dismiss();
                Intent returnIntent = getIntent();
                // The caller receives this screen's own launch intent as the result data.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the first action responds. It opens recharge with a true flag and an empty string.
        if (position == 0) {
            LoginNavigator.openRechargeWithSource(this, true, "", ActivityOptionsCompat.makeSceneTransitionAnimation(this));
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // The bitmap is kept in the view model so onQrCodeButtonClick can pass it to the QR
        // screen. That screen then shows it instead of generating it again.
        viewModel.setQrBitmap(bitmap);
        binding.qrImage.setImageBitmap(bitmap);
        binding.qrImage.hideLoading();
        // The tap handler is attached only after the image has loaded, so earlier taps on the
        // placeholder do nothing.
        binding.qrImage.setOnClickListener(this::onQrCodeButtonClick);
    }

    /*
     * Event handler
     */

    public void onReleaseOstaButtonClick(View view) {
        // The dialog is anchored to the release button and names the card by the last four digits
        // of its number.
        DialogHelper.getInstance().show(this, binding.releaseButton, String.format(getString(R.string.osta_release_confirm), OstaCardUtils.getLastFour(viewModel.getCard().getOsta())), getString(R.string.osta_release), getString(R.string.osta_cancel), new DialogClickListener() {
            @Override
            public void onNegativeClick(View view) {
                DialogHelper.getInstance().dismiss();
            }

            @Override
            public void onPositiveClick(View view) {
                // When the view id is R.id.confirm_button, the plain MessageDialog is dismissed and home is
                // restarted. Otherwise the anchored dialog closes and a release is requested, and
                // its result arrives in handleReleaseResult.
                if (view.getId() == R.id.confirm_button) {
                    DialogHelper.getInstance().dismiss();
                    LoginNavigator.openHomeAndRestart(OstaDetailActivity.this);
                } else {
                    DialogHelper.getInstance().dismiss();
                    viewModel.releaseOsta();
                }
            }
        });
    }

    public void onEditOstaButtonClick(View view) {
        String amount = binding.amountText.getText().toString();
        // The usage type is parsed as a double and truncated, so "2.0" becomes 2 and is passed as
        // "2". Text that isn't numeric throws NumberFormatException.
        int categoryId = Double.valueOf(viewModel.getCard().getUsageType()).intValue();
        // "0" is passed when the card has no usage category.
        String category = viewModel.getCard().getUsageCategory() != null ? viewModel.getCard().getUsageCategory().getName() : "0";
        // The amount is the displayed text after the first match of the osta_rupee string,
        // skipping one character. For a one-character symbol S, "S150.00" gives "150.00". If no
        // match exists, indexOf returns -1 and the whole text is passed. Both shared-element pairs
        // use the clicked edit button.
        LoginNavigator.openEditOsta(this, amount.substring(amount.indexOf(getString(R.string.osta_rupee)) + 1), String.valueOf(categoryId), category,
                viewModel.getCard().getOsta(), ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(view, getString(R.string.transition_amount)), Pair.create(view, getString(R.string.transition_edit))));
    }

    public void onCopyQrCodeButtonClick(View view) {
        // Copies the full card number, not the masked form.
        UiUtils.copyText(getApplicationContext(), viewModel.getCard().getOsta());
    }

    public void onQrCodeButtonClick(View view) {
        // The QR bitmap is null until onBitmapLoaded has stored it. This handler is attached only
        // after that point.
        LoginNavigator.openOstaQrCode(this, viewModel.getQrBitmap(),
                viewModel.getCard().getOsta(),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(binding.qrImage, getString(R.string.transition_qr))));
    }
}
