/*
 * Shows one OSTA card's details and its related card list, and lets the user release the card,
 * change auto top-up amounts or unlink it. onCreate sets the binding, then setupViews reads the
 * parcelled OstaCard from the intent. The view model is then observed and asked to load the card
 * named by the osta_card extra. Its LiveData feed the card header, the list and balance, the
 * loading indicator and the release outcome. Amounts returned from the top-up dialog are kept in
 * fields and passed back into it the next time it opens.
 */
package com.rensanor.ostabase.fastag.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.views.ImageTargetHolder;
import com.rensanor.ostabase.base.views.ItemClickListener;

import java.util.List;

import unnamed.AnimationHelper;
import unnamed.AppTourHelper;
import unnamed.BaseActivity;
import unnamed.CardAdapter;
import unnamed.DetailFastagOstaBinding;
import unnamed.DetailFastagOstaViewModel;
import unnamed.DialogCallback;
import unnamed.DialogHelper;
import unnamed.ErrorCode;
import com.squareup.picasso.Picasso;
import unnamed.LoadState;
import unnamed.LoginNavigator;
import unnamed.OstaCardUtils;
import unnamed.TextFormatUtils;
import unnamed.UiUtils;

public class DetailFastagOstaActivity extends BaseActivity implements ImageTargetHolder.BitmapLoadListener, ItemClickListener.Callback {

    private DetailFastagOstaViewModel viewModel;

    private DetailFastagOstaBinding binding;

    private OstaCard ostaCard;
    /**
     * topUpAmount and thresholdAmount start null and are filled from a request 201 result in
     * onActivityResult.
     */
    private String cardId, topUpAmount, thresholdAmount;

    private void handleLoadingState(LoadState loadState){
        if(loadState.isLoading()){
            showLoading();
        }
        else hideLoading();
    }

    private void handleReleaseResult(ErrorCode errorCode){
        if(errorCode.isSuccess()){
            // A successful release restarts the FASTag flow rather than updating this screen.
            LoginNavigator.restartFastag(this);
        }
        else{
            showMessage(errorCode.getErrorMessage());
        }
    }

    private void showAppTour(){
        AppTourHelper.getInstance().showTour(this, binding.releaseButton);
    }
    private void onUnlinkClick(View v){
        UiUtils.hideKeyboard(this);
        showMessage(getString(R.string.stringUpperE1));
        // Shows a notice, then reopens the FASTag screen filtered by this card's id.
        LoginNavigator.openFastagWithFilter(this,cardId);
    }

    private void onTopUpClick(View v){
        // Passes the amounts last returned to onActivityResult (null on the first open), along
        // with the card id and the fastagosta source tag.
        LoginNavigator.openCustomDialog(this,thresholdAmount,topUpAmount,null,null,ostaCard.getCardId(),"fastagosta");

    }

    private void showCardsList(List<OstaCard> list){
        Double maxAmount;
        Double amount;
        // The last entry supplies the balance, so the list must hold at least one card.
        OstaCard ostaCard = list.get(list.size() -1);
        // A single card hides the list and uses its amount for both texts.
        if(list.size() == 1){
            binding.cardsHeader.setVisibility(View.GONE);
            binding.cardsRecycler.setVisibility(View.GONE);
            amount  = ostaCard.getAmount();
            maxAmount = ostaCard.getAmount();
        }
        else{
            binding.cardsHeader.setVisibility(View.VISIBLE);
            // With several cards the amount text uses the first entry and the balance the last:
            // amounts 100, 250 and 400 show 100 and a balance of 400.
            amount = list.get(0).getAmount();
            maxAmount = ostaCard.getAmount();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            binding.cardsRecycler.setLayoutManager(layoutManager);
            binding.cardsRecycler.setNestedScrollingEnabled(false);
            // subList(0, size) spans the whole list, so every card, including the last, appears in
            // the recycler.
            CardAdapter adapter = new CardAdapter(this, list.subList(0, list.size()));
            binding.cardsRecycler.setAdapter(adapter);
            AnimationHelper.scaleIn(binding.cardsHeader);
            AnimationHelper.scaleIn(binding.cardsRecycler);

        }
        binding.balanceText.setText(OstaCardUtils.formatAmountSpan(maxAmount));
        binding.amountText.setText(String.format(this.getString(R.string.stringLowerU3), TextFormatUtils.formatTwoDecimals(amount)));
        AnimationHelper.scaleIn(binding.balanceText);
        AnimationHelper.scaleIn(binding.amountText);


    }

    private void showCardDetails(OstaCard ostaCard){
        binding.toolbar.titleText.setText(ostaCard.getBankName());
        binding.expiryLabelText.setText(getString(R.string.stringLowerV3));
        binding.expiryText.setText(OstaCardUtils.formatDateFromString(getApplicationContext(), ostaCard.getExpiryTime()));
        binding.emptyView.setVisibility(View.INVISIBLE);
        binding.cardDetailsLayout.setVisibility(View.VISIBLE);
        binding.releaseButton.setVisibility(View.GONE);
        AnimationHelper.scaleIn(binding.actionsLayout);
        AnimationHelper.scaleIn(binding.releaseButton);
        AnimationHelper.scaleIn(binding.topUpButton);
        AnimationHelper.scaleIn(binding.emptyView);
        AnimationHelper.scaleIn(binding.cardDetailsLayout);
        AnimationHelper.scaleIn(binding.toolbar.titleText);
        AnimationHelper.scaleIn(binding.expiryText);
        AnimationHelper.scaleIn(binding.infoLayout);
        AnimationHelper.scaleIn(binding.expiryLabelText);
    }

    private void setupViews(){

        // The card must arrive as a Parcelable under intent_position inside the INTENT_POSITION
        // bundle extra; cardId is its id as text.
        ostaCard = getIntent().getBundleExtra("INTENT_POSITION").getParcelable("intent_position");
        cardId = String.valueOf(ostaCard.getCardId());
        binding.placeholderView.setVisibility(View.GONE);
        setupMenuButton(binding.toolbar.menuButton);
        binding.toolbar.backButton.setVisibility(View.GONE);
        binding.actionsLayout.setVisibility(View.GONE);
        binding.releaseButton.setVisibility(View.GONE);
        binding.topUpButton.setVisibility(View.GONE);
        binding.releaseButton.setOnClickListener(this::onReleaseOstaButtonClick);

        binding.topUpButton.setOnClickListener(this::onTopUpClick);
        binding.unlinkButton.setOnClickListener(this::onUnlinkClick);

    }

    private void observeViewModel(){
        viewModel = new ViewModelProvider(this).get(DetailFastagOstaViewModel.class);
        viewModel.getCards().observe(this, this::showCardsList);
        viewModel.getCard().observe(this, this::showCardDetails);
        viewModel.getLoadingState().observe(this, this::handleLoadingState);
        viewModel.getResult().observe(this, this::handleReleaseResult);
        viewModel.loadCard(getIntent().getStringExtra("osta_card"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set before setupViews because that method reads and wires its views
        // straight away.
        binding = DataBindingUtil.setContentView(DetailFastagOstaActivity.this, R.layout.activity_release_fastag_osta);
        setupViews();
        observeViewModel();
        // The tour runs two seconds after creation unless the launcher passed Intent_App_Tour as
        // false; a missing extra counts as true.
        if(getIntent().getBooleanExtra("Intent_App_Tour",true)){
           new Handler().postDelayed(()-> showAppTour(),2000);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

    }

    @Override
    public void onItemClick(View v, int pos) {
        // Position 0 opens scan-and-pay and position 1 opens recharge, each with a scene
        // transition; other positions are ignored.
        switch (pos){
            case 0:{
                LoginNavigator.openScanPay(this,true, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this));
                break;
            }
            case 1:{
                LoginNavigator.openRecharge(this, true, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK for request 124 is passed up through this activity's own intent, and the
        // activity closes.
        if(requestCode == 124 && resultCode == RESULT_OK){
            this.setResult(RESULT_OK, this.getIntent());
            this.finish();
        }
        else if(requestCode == 201 && data != null && data.getExtras() != null){
            // value_1 becomes the top-up amount and value_2 the threshold, matching what
            // onTopUpClick later hands back.
            topUpAmount = data.getExtras().getString("value_1");
            thresholdAmount = data.getExtras().getString("value_2");
        }
        else if(requestCode == 201 && data != null){
            data.getExtras();
        }
    }


    public void onReleaseOstaButtonClick(View view) {
        // The prompt formats OstaCardUtils.getLastFour of the view model's OSTA value into
        // R.string.stringLowerN4.
        DialogHelper.getInstance().showConfirmDialog(this, binding.releaseButton, String.format(getString(R.string.stringLowerN4), OstaCardUtils.getLastFour(viewModel.getOstaDetails().getOsta())), getString(R.string.stringUpperJ), getString(R.string.stringUpperC),
                new DialogCallback() {
                    @Override
                    public void onCancel(View v) {
                       DialogHelper.getInstance().dismiss();
                    }

                    @Override
                    public void onConfirm(View v) {
                        // The confirm callback branches on the tapped view. The dialog's cancel
                        // button restarts the FASTag flow; any other view releases this card, and
                        // the outcome reaches handleReleaseResult.
                        if (v.getId() == R.id.dialog_cancel_button) {
                            DialogHelper.getInstance().dismiss();
                            LoginNavigator.restartFastag(DetailFastagOstaActivity.this);

                        }
                        else{
                            DialogHelper.getInstance().dismiss();
                            viewModel.releaseOsta(String.valueOf(ostaCard.getCardId()));
                        }


                    }
                });
    }
}
