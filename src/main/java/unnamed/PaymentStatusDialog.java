/*
 * Shows a full-screen, non-cancelable dialog summarizing a payment in one of two layouts: the
 * two-argument constructor binds the detailed receipt layout through initPendingView, and the
 * three-argument one binds the compact result layout through initResultView. Each init method
 * looks up only the views its layout uses, so every show* setter works only with the form whose
 * init method bound its fields. Callers fill the dialog through these setters, and most of them
 * reveal a row only when given a non-empty value. The share icon copies the displayed id to the
 * clipboard, while the secondary button asks for storage permission and, once it is granted,
 * captures screenView as a bitmap, saves it and passes it on for sharing. The primary and dismiss
 * buttons close the dialog and then notify the listener.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.recharge.model.SubscriptionDetail;

import java.io.IOException;
import java.util.List;

/**
 * Acts as its own click listener only for primaryButton and dismissButton; the other clickable
 * views get lambdas in the init methods.
 */
public class PaymentStatusDialog extends Dialog implements View.OnClickListener {

    /**
     * Row containers revealed by the matching show* methods; each stays null unless the init
     * method of the constructor that was used looked it up.
     */
    private LinearLayout planRow, iconRow, titleRow, dateRow, amountRow, nameRow, typeRow, idRow, referenceRow, detailRow, supportRow, methodRow, descRow, itemsContainer;
    private FragmentActivity activity;
    /**
     * Text views filled by the show* setters; statusView, retryView, noteView, titleView and
     * several others are bound only in the receipt form, while headerView and subtitleView are
     * bound only in the result form.
     */
    private TextView statusView, amountText, dateView, serviceView, idView, nameView, typeView, referenceView, detailView, noteView, retryView,
            supportView, labelView, hintView, methodView, descView, titleView, planView, headerView, subtitleView;
    private ImageButton closeButton, dismissButton;
    private DialogClickListener listener;
    private Button primaryButton, secondaryButton;
    private ImageView iconView, statusIcon, shareIcon;
    /**
     * The view that saveScreenshot captures: a view inside the receipt layout in the pending form,
     * or the window's content view in the result form.
     */
    private View screenView;
    /**
     * Set once the settings prompt has been shown, so that repeated denials within this dialog
     * instance do not open it again.
     */
    private boolean errorShown = false;

    /**
     * Builds the compact result form through initResultView, which binds the headerView and
     * subtitleView used by showHeader and showSubtitle.
     */
    public PaymentStatusDialog(FragmentActivity activity, DialogClickListener listener, boolean resultDialog) {
        super(activity, R.style.OstaDialog);
        this.listener = listener;
        this.activity = activity;
        initResultView();
    }

    /**
     * When permission is granted, saves and shares the screenshot; when it is denied and
     * shouldShowRationale is false, opens the settings prompt at most once; a denial that still
     * allows a rationale does nothing.
     */
    private void onPermissionResult(PermissionResult permission) throws Exception {
        if (permission.granted) {
            saveScreenshot();
        } else if (!permission.shouldShowRationale) {
            if (!errorShown) {
                UiUtils.showSettingsDialog(activity, activity.getString(R.string.osta_permission_title), activity.getString(R.string.osta_storage_permission_message));
                errorShown = true;
            }
        }
    }

    private void onCopyReferenceClick(View view) {
        UiUtils.copyTextAndNotify(getContext(), idView.getText().toString());
    }

    private void onShareClick(View view) {
        requestScreenshot();
    }

    private void onCopyClick(View view) {
        UiUtils.copyTextAndNotify(getContext(), idView.getText().toString());
    }

    private void onScreenshotClick(View view) {
        requestScreenshot();
    }

    /**
     * Binds the receipt layout; requestWindowFeature has to run before setContentView, because
     * Android rejects window feature requests once content has been set.
     */
    private void initPendingView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This WRAP_CONTENT size is replaced by the MATCH_PARENT call after setContentView, so the
        // window ends up filling the screen behind a transparent background.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.recharge_recipt_dialog);
        // Back presses and outside touches do not close the dialog, so the only way to close it is
        // the dismiss call in onClick.
        setCancelable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.OstaDialogAnimation;

        shareIcon = findViewById(R.id.psd_share_icon);

        titleView = findViewById(R.id.psd_title_text);
        amountText = findViewById(R.id.psd_amount_text);
        dateView = findViewById(R.id.psd_date_text);
        nameView = findViewById(R.id.psd_name_text);
        typeView = findViewById(R.id.psd_type_text);
        idView = findViewById(R.id.psd_id_text);
        noteView = findViewById(R.id.psd_note_text);
        referenceView = findViewById(R.id.psd_reference_text);
        detailView = findViewById(R.id.psd_detail_text);
        supportView = findViewById(R.id.psd_support_text);
        descView = findViewById(R.id.psd_desc_text);
        methodView = findViewById(R.id.psd_method_text);
        primaryButton = findViewById(R.id.psd_primary_button);
        iconView = findViewById(R.id.psd_icon_image);
        statusIcon = findViewById(R.id.psd_status_icon);
        serviceView = findViewById(R.id.psd_service_text);
        statusView = findViewById(R.id.psd_status_text);
        retryView = findViewById(R.id.psd_retry_text);
        labelView = findViewById(R.id.psd_name_label);
        hintView = findViewById(R.id.psd_support_label);
        planView = findViewById(R.id.psd_plan_text);
        closeButton = findViewById(R.id.psd_close_button);
        dismissButton = findViewById(R.id.psd_dismiss_button);
        secondaryButton = findViewById(R.id.psd_secondary_button);

        itemsContainer = findViewById(R.id.psd_items_container);
        titleRow = findViewById(R.id.psd_title_row);
        amountRow = findViewById(R.id.psd_amount_row);
        dateRow = findViewById(R.id.psd_date_row);
        nameRow = findViewById(R.id.psd_name_row);
        typeRow = findViewById(R.id.psd_type_row);
        idRow = findViewById(R.id.psd_id_row);
        referenceRow = findViewById(R.id.psd_reference_row);
        detailRow = findViewById(R.id.psd_detail_row);
        supportRow = findViewById(R.id.psd_support_row);
        descRow = findViewById(R.id.psd_desc_row);
        methodRow = findViewById(R.id.psd_method_row);
        iconRow = findViewById(R.id.psd_icon_row);
        planRow = findViewById(R.id.psd_plan_row);
        // Screenshots in this form capture only this inner view, not the whole window.
        screenView = findViewById(R.id.psd_screen_view);

        // The close button is hidden and never given a listener, which leaves primaryButton and
        // dismissButton as the only exits.
        closeButton.setVisibility(View.GONE);
        primaryButton.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
        // Copies whatever idView currently shows to the clipboard and notifies the user.
        shareIcon.setOnClickListener(view -> onCopyReferenceClick(view));

        // Starts the flow of asking for permission and then taking the screenshot.
        secondaryButton.setOnClickListener(view -> onShareClick(view));
    }

    /**
     * Binds the compact result layout; only the views looked up here are non-null afterwards, so
     * setters that touch titleRow, descRow, statusView, nameRow and similar fields need the
     * receipt form.
     */
    private void initResultView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.recharge_status_dialog_success);
        setCancelable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.OstaDialogAnimation;

        headerView = findViewById(R.id.psd_header_text);
        amountText = findViewById(R.id.psd_result_amount_text);
        dateView = findViewById(R.id.psd_date_text);
        subtitleView = findViewById(R.id.psd_subtitle_text);
        idRow = findViewById(R.id.psd_id_row);
        dateRow = findViewById(R.id.psd_date_row);
        amountRow = findViewById(R.id.psd_amount_row);
        serviceView = findViewById(R.id.psd_service_text);
        idView = findViewById(R.id.psd_id_text);
        shareIcon = findViewById(R.id.psd_share_icon);
        primaryButton = findViewById(R.id.psd_primary_button);
        closeButton = findViewById(R.id.psd_close_button);
        dismissButton = findViewById(R.id.psd_dismiss_button);
        secondaryButton = findViewById(R.id.psd_secondary_button);

        closeButton.setVisibility(View.GONE);
        dismissButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        // Uses the window's content view, so the screenshot covers the whole dialog content rather
        // than a single inner view.
        screenView = getWindow().getDecorView().findViewById(android.R.id.content);
        shareIcon.setOnClickListener(view -> onCopyClick(view));
        secondaryButton.setOnClickListener(view -> onScreenshotClick(view));
    }

    /**
     * Needs a non-null title and the receipt form; an empty title leaves the row as the layout
     * defines it.
     */
    public void showTitle(String title) {
        if (!title.isEmpty()) {
            titleRow.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Works in both forms and shows the button even for an empty title.
     */
    public void showPrimaryButton(String title) {
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(title);
    }

    /**
     * Receipt form only; an empty description is ignored.
     */
    public void showDescription(String description) {
        if (!description.isEmpty()) {
            descRow.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(description);
        }
    }

    /**
     * Works in both forms; it skips empty values and the literal text null in any letter case,
     * such as "NULL".
     */
    public void showDate(String date) {
        if (!date.isEmpty() && !date.equalsIgnoreCase("null")) {
            dateRow.setVisibility(View.VISIBLE);
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(date);
        }
    }

    /**
     * Receipt form only; matching ignores case: pending shows a toast through the given context
     * and tints the text, failed tints it and reveals retryView, and any other value, including an
     * empty one, is treated as success and keeps the layout's text color.
     */
    public void showStatus(Context context, String status) {
        if (status.equalsIgnoreCase("pending")) {
            UiUtils.showToast(context, context.getString(R.string.osta_payment_pending_toast));
            statusView.setTextColor(getContext().getResources().getColor(R.color.osta_status_pending));
            statusView.setText(R.string.osta_payment_pending);
            statusIcon.setImageResource(R.drawable.osta_status_pending);
        } else if (status.equalsIgnoreCase("failed")) {
            statusView.setText(R.string.osta_payment_failed);
            statusView.setTextColor(getContext().getResources().getColor(R.color.osta_status_failed));
            retryView.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.osta_status_failed);
        } else {
            statusView.setText(R.string.osta_payment_success);
            statusIcon.setImageResource(R.drawable.osta_status_success);
        }
    }

    /**
     * Works in both forms; the amount string is shown exactly as given, with no formatting.
     */
    public void showAmount(String amount) {
        if (!amount.isEmpty()) {
            amountRow.setVisibility(View.VISIBLE);
            amountText.setVisibility(View.VISIBLE);
            amountText.setText(amount);
        }
    }

    /**
     * Receipt form only; unlike most setters, it shows the note even when the message is empty.
     */
    public void showNote(String message) {
        noteView.setVisibility(View.VISIBLE);
        noteView.setText(message);
    }

    /**
     * Any value other than recharge or fastag, compared without regard to case, falls back to the
     * bill label; a null service throws.
     */
    public void showService(String service) {
        serviceView.setVisibility(View.VISIBLE);
        if (service.equalsIgnoreCase("recharge"))
            serviceView.setText(R.string.osta_service_recharge);
        else if (service.equalsIgnoreCase("fastag"))
            serviceView.setText(R.string.osta_service_fastag);
        else
            serviceView.setText(R.string.osta_service_bill);
    }

    /**
     * Receipt form only; the reference is upper-cased with the default locale before it is
     * displayed.
     */
    public void showReference(String reference) {
        if (!reference.isEmpty()) {
            referenceRow.setVisibility(View.VISIBLE);
            referenceView.setVisibility(View.VISIBLE);
            referenceView.setText(reference.toUpperCase());
        }
    }

    /**
     * Result form only, since headerView is bound only by initResultView.
     */
    public void showHeader(String response) {
        headerView.setText(response);
    }

    /**
     * Receipt form only; it appends one block per entry to itemsContainer without clearing it
     * first, so a second call adds the rows again. The whole list is skipped when it is null,
     * empty or starts with a null entry.
     */
    public void showSubscriptions(Context context, List<SubscriptionDetail> subscriptions) {
        if (subscriptions != null && !subscriptions.isEmpty() && subscriptions.get(0) != null) {
            for (int i = 0; i < subscriptions.size(); i++) {
                LinearLayout parent = new LinearLayout(context);
                parent.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                parent.setOrientation(LinearLayout.VERTICAL);
                // Each of the two text views gets weight 1 of this sum of 2, and the vertical
                // orientation stacks the label above the value.
                parent.setWeightSum(2);
                // These padding values are raw pixels, not dp: 1 left, 10 top, 10 right and 30
                // bottom.
                parent.setPadding(1, 10, 10, 30);
                AppCompatTextView textView = new AppCompatTextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.osta_receipt_label));
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                textView.setLayoutParams(textParams);
                // Margins set after setLayoutParams still take effect, because the view holds this
                // same params instance and reads it at layout time.
                textParams.setMargins(0, 5, 5, 5);
                // The name goes through AppUtils.splitCamelCase before display, while the value
                // below is shown as is.
                textView.setText(AppUtils.splitCamelCase(subscriptions.get(i).getName()));
                parent.addView(textView);

                AppCompatTextView textView1 = new AppCompatTextView(context);
                LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                textView1.setLayoutParams(textParams1);
                textView1.setTypeface(null, Typeface.BOLD);
                textParams1.setMargins(0, 5, 5, 5);
                textView1.setText(subscriptions.get(i).getValue());
                textView1.setTextColor(context.getResources().getColor(R.color.osta_receipt_value));
                parent.addView(textView1);
                itemsContainer.addView(parent);
                // The container is made visible inside the loop, so it stays as the layout defines
                // it when the list is skipped.
                itemsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE against the activity passed to the constructor and routes
     * the result to onPermissionResult; the returned subscription is not kept, which is why the
     * CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    public void requestScreenshot() {
        new PermissionRequest(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> onPermissionResult(permission));
    }

    /**
     * Captures screenView at its current size, so it has to run after the dialog has been laid
     * out. FilePathUtils.captureView takes the height before the width.
     */
    public void saveScreenshot() {
        View v = screenView;
        Bitmap imageBitmap = FilePathUtils
                .captureView(v, v.getHeight(), screenView.getWidth());
        try {
            // The file name is the current time in milliseconds followed by _screenshot.jpg, so
            // saves made in different milliseconds get distinct names; on an IOException the stack
            // trace is printed and nothing is shared.
            LoginNavigator.shareReceipt(getContext(), UriFileResolver.saveBitmap(activity, imageBitmap, System.currentTimeMillis() + "_screenshot.jpg"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any nonzero val schedules requestScreenshot after 500 ms, and 0 does nothing; the
     * no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the main thread.
     */
    public void requestScreenshotDelayed(int val) {
        if (val != 0) {
            new Handler().postDelayed(this::requestScreenshot, 500);
        }
    }

    /**
     * Result form only, since subtitleView is bound only by initResultView.
     */
    public void showSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    /**
     * Dismisses before notifying, so the listener runs while the dialog is already closing; with a
     * null listener the dialog only closes, and clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == primaryButton || v == dismissButton) {
            dismiss();
            if (listener != null) {
                listener.onPositiveClick(v);
            }
        }
    }

    /**
     * Receipt form only; an empty plan name is ignored.
     */
    public void showPlan(String planName) {
        if (!planName.isEmpty()) {
            planRow.setVisibility(View.VISIBLE);
            planView.setVisibility(View.VISIBLE);
            planView.setText(planName);
        }
    }

    /**
     * Receipt form only; an empty message is ignored.
     */
    public void showDetail(String message) {
        if (!message.isEmpty()) {
            detailRow.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(message);
        }
    }

    /**
     * Receipt form only; an empty method is ignored.
     */
    public void showMethod(String method) {
        if (!method.isEmpty()) {
            methodRow.setVisibility(View.VISIBLE);
            methodView.setVisibility(View.VISIBLE);
            methodView.setText(method);
        }
    }

    /**
     * Receipt form only; an empty type is ignored.
     */
    public void showType(String type) {
        if (!type.isEmpty()) {
            typeRow.setVisibility(View.VISIBLE);
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(type);
        }
    }

    /**
     * Shares nameRow and nameView with showLabel, so whichever of the two runs last sets the text
     * shown.
     */
    public void showName(String name) {
        if (!name.isEmpty()) {
            nameRow.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);
        }
    }

    /**
     * Skips empty values and NA in any letter case; when the row is shown, it also sets the label
     * above it to the support hint string.
     */
    public void showSupport(String support) {
        if (!support.isEmpty() && !support.equalsIgnoreCase("NA")) {
            hintView.setText(getContext().getString(R.string.osta_receipt_support_hint));
            supportRow.setVisibility(View.VISIBLE);
            supportView.setVisibility(View.VISIBLE);
            supportView.setText(support);
        }
    }

    /**
     * Writes to the same row as showName, but first replaces that row's label with the
     * customer-name string.
     */
    public void showLabel(String label) {
        if (!label.isEmpty()) {
            labelView.setText(getContext().getText(R.string.osta_receipt_customer_name));
            nameRow.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(label);
        }
    }

    /**
     * Receipt form only; res must be a drawable resource id and is applied without checks, even
     * when no other row is shown.
     */
    public void showIcon(int res) {
        iconRow.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(res);
    }

    /**
     * Works in both forms; the id set here is what the share icon copies to the clipboard.
     */
    public void showId(String id) {
        if (!id.isEmpty()) {
            idRow.setVisibility(View.VISIBLE);
            idView.setVisibility(View.VISIBLE);
            idView.setText(id);
        }
    }

    /**
     * Builds the detailed receipt form through initPendingView, which is the form needed by the
     * setters that touch receipt-only rows.
     */
    public PaymentStatusDialog(FragmentActivity activity, DialogClickListener listener) {
        super(activity, R.style.OstaDialog);
        this.listener = listener;
        this.activity = activity;
        initPendingView();
    }
}
