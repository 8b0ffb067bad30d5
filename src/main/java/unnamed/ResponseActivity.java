/*
 * Base activity that, while in the foreground, receives error codes from a shared response hub and
 * turns them into dialogs, a logout or a recharge result. It also gives subclasses helpers for
 * loaders, messages, toasts and back or close buttons. The hub registration is added in onResume
 * and removed in onStop, so this activity stays registered between those two calls. NO_RESPONSE,
 * NO_INTERNET and UNAUTHORIZED each start their dialog or navigation and then dismiss the loader;
 * every other code is ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.OstaConstants;

public class ResponseActivity extends AppCompatActivity implements OstaConstants {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        subscribeResponses();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ResponseListenerHub.getInstance().unregister(this);
    }

    private void subscribeResponses() {
        // The lambda sends each error code the hub delivers to handleResponse on this same
        // instance.
        ResponseListenerHub.getInstance().register(this, errorCode -> handleResponse(errorCode));
    }

    private void onBackClicked(View view) {
        UiUtils.hideKeyboard(this);
        super.onBackPressed();
    }

    private void onCloseClicked(View view) {
        UiUtils.hideKeyboard(this);
        finish();
    }

    private void handleResponse(ErrorCode errorCode) throws Exception {
        // In the three handled cases, the loader is dismissed only after the dialog or navigation
        // has been started. The default case leaves any running loader on screen.
        switch (errorCode) {
            case NO_RESPONSE:
                showRechargeDialog();
                AppUtils.dismissLoader();
                break;
            case NO_INTERNET:
                showNoInternetDialog();
                AppUtils.dismissLoader();
                break;
            case UNAUTHORIZED:
                goToLogin();
                AppUtils.dismissLoader();
                break;
            default:
                break;
        }
    }

    public void showBanner() {
        RechargeDialogManager.getInstance().showDialog(this, R.drawable.banner_image);

    }

    public void hideBanner() {
        RechargeDialogManager.getInstance().dismissDialog();

    }

    public void showLoading() {
        AppUtils.showLoader(this);
    }

    public void hideLoading() {
        AppUtils.dismissLoader();
    }

    public void showMessage(String message) {
        // A dialog built for an activity that is already finishing would have no live window to
        // attach to, so nothing is shown in that state.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }

    public void showToast(String message) {
        UiUtils.showToast(getApplicationContext(), message);
    }

    protected void bindBackButton(ImageView ivBack) {
        ivBack.setOnClickListener(view ->
                onBackClicked(view));
    }

    protected void bindCloseButton(ImageView ivClose) {
        ivClose.setOnClickListener(view ->
                onCloseClicked(view));
    }


    protected void showNoInternetDialog() {
        // Only the positive button does anything: it closes the dialog through the same manager
        // that opened it. The negative callback is empty.
        DialogManager3.getInstance().showDialog(0,this, R.drawable.ic_no_internet, getString(R.string.no_internet_title), getString(R.string.no_internet_message), getString(R.string.dialog_ok), new DialogClickListener() {
            @Override
            public void onNegativeClick(View view) {
            }

            @Override
            public void onPositiveClick(View view) {
                DialogManager3.getInstance().dismissDialog();
            }
        });

    }

    protected void showRechargeDialog() {
        // Offer recharge only when the flag is set; otherwise show the plain no-response dialog
        if (!DialogManager3.getInstance().getDialogShowing() && FlagHolder.isEnabled()) {
            DialogManager3.getInstance().showDialog(1,this, R.drawable.ic_recharge, getString(R.string.recharge_dialog_title), getString(R.string.recharge_dialog_message), getString(R.string.dialog_ok), new DialogClickListener() {
                @Override
                public void onNegativeClick(View view) {

                }

                @Override
                public void onPositiveClick(View view) {
                    // Accepting clears the flag that gates this branch and switches on test mode.
                    // It then returns RESULT_OK to the caller with extra "ok" set to "recharge",
                    // and finishes the activity.
                    FlagHolder.setEnabled(false);
                    DialogManager3.getInstance().dismissDialog();
                    FlagHolder.setTestMode(true);
                    Intent intent = new Intent();
                    intent.putExtra("ok", "recharge");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            });

        } else if (!DialogManager3.getInstance().getDialogShowing()) {
            // This is reached when the flag is off and no dialog is showing. Its positive button
            // only dismisses the dialog, so the activity stays open.
            DialogManager3.getInstance().showDialog(0,this, R.drawable.ic_no_response, getString(R.string.no_response_title), getString(R.string.no_response_message), getString(R.string.dialog_ok), new DialogClickListener() {
                @Override
                public void onNegativeClick(View view) {
                }

                @Override
                public void onPositiveClick(View view) {
                    DialogManager3.getInstance().dismissDialog();
                }
            });

        }
    }

    protected void goToLogin() {
        // UNAUTHORIZED responses arrive here, and both the logout and the message are handled by
        // LoginNavigator.
        LoginNavigator.logoutAndShowMessage(this);
    }
}
