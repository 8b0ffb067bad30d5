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
 * The two-argument constructor binds the full detail layout. The three-argument one binds only the
 * header, subtitle, amount, date, id, service and button views, so the other show methods throw on
 * it. showHeader and showSubtitle throw on the two-argument form.
 */
public class PaymentStatusDialog extends Dialog implements View.OnClickListener {

    private LinearLayout planRow, iconRow, titleRow, dateRow, amountRow, nameRow, typeRow, idRow, referenceRow, detailRow, supportRow, methodRow, descRow, itemsContainer;
    private FragmentActivity activity;
    private TextView statusView, amountText, dateView, serviceView, idView, nameView, typeView, referenceView, detailView, noteView, retryView,
            supportView, labelView, hintView, methodView, descView, titleView, planView, headerView, subtitleView;
    private ImageButton closeButton, dismissButton;
    private DialogClickListener listener;
    private Button primaryButton, secondaryButton;
    private ImageView iconView, statusIcon, shareIcon;
    private View screenView;
    private boolean errorShown = false;

    /**
     * Builds the short result layout.
     */
    public PaymentStatusDialog(FragmentActivity activity, DialogClickListener listener, boolean resultDialog) {
        super(activity, R.style.d);
        this.listener = listener;
        this.activity = activity;
        initResultView();
    }

    /**
     * A denial with shouldShowRequestPermissionRationale false opens the settings dialog, at most
     * once per dialog instance because of errorShown. Other denials do nothing.
     */
    private void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            saveScreenshot();
        } else if (!permission.shouldShowRequestPermissionRationale) {
            if (!errorShown) {
                UiUtils.showSettingsDialog(activity, activity.getString(R.string.O3), activity.getString(R.string.N3));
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

    private void initPendingView() {
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.C1);
        // Back presses and outside taps do not close the dialog. Only the primary and dismiss
        // buttons close it, through onClick.
        setCancelable(false);
        // This later setLayout is the one that applies, so the window fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.c;

        shareIcon = findViewById(R.id.t0);

        titleView = findViewById(R.id.O7);
        amountText = findViewById(R.id.za);
        dateView = findViewById(R.id.K);
        nameView = findViewById(R.id.A1);
        typeView = findViewById(R.id.xa);
        idView = findViewById(R.id.i9);
        noteView = findViewById(R.id.oa);
        referenceView = findViewById(R.id.Ca);
        detailView = findViewById(R.id.j0);
        supportView = findViewById(R.id.z1);
        descView = findViewById(R.id.O8);
        methodView = findViewById(R.id.o1);
        primaryButton = findViewById(R.id.H0);
        iconView = findViewById(R.id.z4);
        statusIcon = findViewById(R.id.M2);
        serviceView = findViewById(R.id.ra);
        statusView = findViewById(R.id.j3);
        retryView = findViewById(R.id.V);
        labelView = findViewById(R.id.m4);
        hintView = findViewById(R.id.l4);
        planView = findViewById(R.id.b0);
        closeButton = findViewById(R.id.p0);
        dismissButton = findViewById(R.id.s0);
        secondaryButton = findViewById(R.id.Y0);

        itemsContainer = findViewById(R.id.C6);
        titleRow = findViewById(R.id.A6);
        amountRow = findViewById(R.id.w6);
        dateRow = findViewById(R.id.n6);
        nameRow = findViewById(R.id.u6);
        typeRow = findViewById(R.id.t6);
        idRow = findViewById(R.id.z6);
        referenceRow = findViewById(R.id.B6);
        detailRow = findViewById(R.id.r6);
        supportRow = findViewById(R.id.v6);
        descRow = findViewById(R.id.y6);
        methodRow = findViewById(R.id.s6);
        iconRow = findViewById(R.id.q6);
        planRow = findViewById(R.id.p6);
        // In this layout, screenshots capture this view.
        screenView = findViewById(R.id.r9);

        closeButton.setVisibility(View.GONE);
        primaryButton.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
        // The icon copies the id text, not the reference text.
        shareIcon.setOnClickListener(view -> onCopyReferenceClick(view));

        secondaryButton.setOnClickListener(view -> onShareClick(view));
    }

    private void initResultView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.D1);
        setCancelable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.c;

        headerView = findViewById(R.id.Ra);
        amountText = findViewById(R.id.Q1);
        dateView = findViewById(R.id.K);
        subtitleView = findViewById(R.id.e7);
        idRow = findViewById(R.id.z6);
        dateRow = findViewById(R.id.n6);
        amountRow = findViewById(R.id.w6);
        serviceView = findViewById(R.id.ra);
        idView = findViewById(R.id.i9);
        shareIcon = findViewById(R.id.t0);
        primaryButton = findViewById(R.id.H0);
        closeButton = findViewById(R.id.p0);
        dismissButton = findViewById(R.id.s0);
        secondaryButton = findViewById(R.id.Y0);

        closeButton.setVisibility(View.GONE);
        dismissButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        // In this layout, screenshots capture the whole content root of the dialog window.
        screenView = getWindow().getDecorView().findViewById(android.R.id.content);
        shareIcon.setOnClickListener(view -> onCopyClick(view));
        secondaryButton.setOnClickListener(view -> onScreenshotClick(view));
    }

    public void showTitle(String title) {
        if (!title.isEmpty()) {
            titleRow.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void showPrimaryButton(String title) {
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(title);
    }

    public void showDescription(String description) {
        if (!description.isEmpty()) {
            descRow.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(description);
        }
    }

    public void showDate(String date) {
        // Skips an empty value and the text "null" in any case. A null argument throws, as it does
        // in the other show methods that call isEmpty.
        if (!date.isEmpty() && !date.equalsIgnoreCase("null")) {
            dateRow.setVisibility(View.VISIBLE);
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(date);
        }
    }

    public void showStatus(Context context, String status) {
        // Matching ignores case, and any other value gets the third look. Only "pending" also
        // shows a toast, and only "failed" reveals the retry view.
        if (status.equalsIgnoreCase("pending")) {
            UiUtils.showToast(context, context.getString(R.string.L3));
            statusView.setTextColor(getContext().getResources().getColor(R.color.g));
            statusView.setText(R.string.d4);
            statusIcon.setImageResource(R.drawable.r);
        } else if (status.equalsIgnoreCase("failed")) {
            statusView.setText(R.string.c4);
            statusView.setTextColor(getContext().getResources().getColor(R.color.n));
            retryView.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.m);
        } else {
            statusView.setText(R.string.e4);
            statusIcon.setImageResource(R.drawable.w);
        }
    }

    public void showAmount(String amount) {
        if (!amount.isEmpty()) {
            amountRow.setVisibility(View.VISIBLE);
            amountText.setVisibility(View.VISIBLE);
            amountText.setText(amount);
        }
    }

    public void showNote(String message) {
        noteView.setVisibility(View.GONE);
        noteView.setText(message);
    }

    public void showService(String service) {
        serviceView.setVisibility(View.VISIBLE);
        // Unknown services get the R.string.r label, and the view is shown in every case.
        if (service.equalsIgnoreCase("recharge"))
            serviceView.setText(R.string.b4);
        else if (service.equalsIgnoreCase("fastag"))
            serviceView.setText(R.string.H1);
        else
            serviceView.setText(R.string.r);
    }

    public void showReference(String reference) {
        if (!reference.isEmpty()) {
            referenceRow.setVisibility(View.GONE);
            referenceView.setVisibility(View.VISIBLE);
            referenceView.setText(reference.toUpperCase());
        }
    }

    public void showHeader(String response) {
        headerView.setText(response);
    }

    public void showSubscriptions(Context context, List<SubscriptionDetail> subscriptions) {
        // Skipped when the list is null, empty or starts with null. A null entry later in the list
        // throws.
        if (subscriptions != null && !subscriptions.isEmpty() && subscriptions.get(0) != null) {
            for (int i = 0; i < subscriptions.size(); i++) {
                // Rows are appended and never cleared, so calling this twice shows each entry
                // twice. Each row shows the name after splitCamelCase, with the bold value below
                // it.
                LinearLayout parent = new LinearLayout(context);
                parent.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                parent.setOrientation(LinearLayout.VERTICAL);
                parent.setWeightSum(2);
                // setPadding takes pixels, not dp.
                parent.setPadding(1, 10, 10, 30);
                AppCompatTextView textView = new AppCompatTextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.o));
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                textView.setLayoutParams(textParams);
                textParams.setMargins(0, 5, 5, 5);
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
                textView1.setTextColor(context.getResources().getColor(R.color.p));
                parent.addView(textView1);
                itemsContainer.addView(parent);
                itemsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void requestScreenshot() {
        // Each permission result goes to onPermissionResult, and the returned subscription is not
        // kept.
        new PermissionRequest(activity).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> onPermissionResult(permission));
    }

    public void saveScreenshot() {
        View v = screenView;
        // Height is passed before width. The view's size is known only after layout, so the dialog
        // must already be shown.
        Bitmap imageBitmap = FilePathUtils
                .captureView(v, v.getHeight(), screenView.getWidth());
        try {
            // The millisecond timestamp keeps file names apart between saves. If saving fails, the
            // stack trace is printed and nothing is shared.
            OstaNavigator.shareReceipt(getContext(), UriFileResolver.saveBitmap(activity, imageBitmap, System.currentTimeMillis() + "_screenshot.jpg"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void requestScreenshotDelayed(int val) {
        if (val != 0) {
            // Any non-zero value schedules one request 500 ms later. new Handler() uses the
            // calling thread's Looper, so this must run on a thread that has one.
            new Handler().postDelayed(this::requestScreenshot, 500);
        }
    }

    public void showSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs. The listener gets the clicked view so it can
        // tell the two buttons apart.
        if (v == primaryButton || v == dismissButton) {
            dismiss();
            if (listener != null) {
                listener.onDialogClick(v);
            }
        }
    }

    public void showPlan(String planName) {
        if (!planName.isEmpty()) {
            planRow.setVisibility(View.VISIBLE);
            planView.setVisibility(View.VISIBLE);
            planView.setText(planName);
        }
    }

    public void showDetail(String message) {
        if (!message.isEmpty()) {
            detailRow.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(message);
        }
    }

    public void showMethod(String method) {
        if (!method.isEmpty()) {
            methodRow.setVisibility(View.VISIBLE);
            methodView.setVisibility(View.VISIBLE);
            methodView.setText(method);
        }
    }

    public void showType(String type) {
        if (!type.isEmpty()) {
            typeRow.setVisibility(View.VISIBLE);
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(type);
        }
    }

    public void showName(String name) {
        if (!name.isEmpty()) {
            nameRow.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);
        }
    }

    public void showSupport(String support) {
        // "NA" in any case is treated like an empty value.
        if (!support.isEmpty() && !support.equalsIgnoreCase("NA")) {
            hintView.setText(getContext().getString(R.string.E2));
            supportRow.setVisibility(View.VISIBLE);
            supportView.setVisibility(View.VISIBLE);
            supportView.setText(support);
        }
    }

    public void showLabel(String label) {
        if (!label.isEmpty()) {
            labelView.setText(getContext().getText(R.string.D2));
            // This shares nameRow and nameView with showName, so whichever runs last sets the
            // text.
            nameRow.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(label);
        }
    }

    public void showIcon(int res) {
        iconRow.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(res);
    }

    public void showId(String id) {
        if (!id.isEmpty()) {
            idRow.setVisibility(View.VISIBLE);
            idView.setVisibility(View.VISIBLE);
            idView.setText(id);
        }
    }

    public PaymentStatusDialog(FragmentActivity activity, DialogClickListener listener) {
        super(activity, R.style.d);
        this.listener = listener;
        this.activity = activity;
        initPendingView();
    }
}
