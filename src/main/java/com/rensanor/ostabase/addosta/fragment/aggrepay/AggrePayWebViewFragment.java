/*
 * Hosts a WebView that either loads a URL passed in the arguments or form-posts payment fields to
 * a payment endpoint, then waits for the page to report the outcome through a JavaScript callback.
 * onViewCreated reads "source" from the arguments, and with it either a serialized FormPostData or
 * a plain URL. buildPostData URL-encodes the fields for that source, installs a pass-through
 * WebViewClient and then chooses loadPayPalPage or submitPostRequest. Both load paths enable
 * JavaScript, register JsBridge under the name ostaPartnerApp and run a javascript: URL five
 * seconds later. JsBridge reads the "code" field of the page's JSON message and, depending on a
 * launch extra of the host activity, either finishes that activity with a result or shows a toast
 * and restarts at home.
 */
package com.rensanor.ostabase.addosta.fragment.aggrepay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;
import com.rensanor.ostabase.base.model.FormPostData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseFragment;
import unnamed.DialogClickListener;
import unnamed.DialogHelper;
import unnamed.FragmentAggrePayWebViewBinding;
import unnamed.LoginNavigator;

public class AggrePayWebViewFragment extends BaseFragment {

    /**
     * Form body built by buildPostData. It stays null for the "payPal" and empty sources, which
     * load url instead, and submitPostRequest posts whatever is held here.
     */
    private String postData = null;
    /**
     * Read from the arguments in onViewCreated; it selects both the body layout in buildPostData
     * and the load path.
     */
    private String source;
    private FragmentAggrePayWebViewBinding binding;
    /**
     * Filled from the arguments only when source is neither "payPal" nor empty; every field of the
     * posted body comes from its getters.
     */
    private FormPostData formPostData;
    /**
     * Set only on the "payPal" or empty-source path and loaded by loadPayPalPage;
     * submitPostRequest uses its own local endpoint instead.
     */
    private String url;

    /**
     * Scheduled five seconds after submitPostRequest; it runs in the current page the same script
     * that injectBridgeScriptDelayed runs for the URL path.
     */
    private void injectBridgeScript() {
        binding.webView.loadUrl("javascript:" +
                "        ostaPartnerApp = ostaResponseFromWeb(message) {         " +
                "ostaPartnerApp .ostaResponseFromWeb(message) " +
                "} ");
    }

    /**
     * Key listener installed only by submitPostRequest, so only the posted-form path intercepts
     * Back.
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {

        // For any non-down action, such as the release, the Back key is still reported as
        // consumed, so the half of the press not handled below does not reach the default back
        // handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView's own history; only when there is no earlier page does
            // the exit confirmation open, posted 500 ms later on the current thread's looper.
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                new Handler().postDelayed(() -> showExitDialog(), 500);
            }

            return true;
        }
        // Other keys return false so the WebView still receives ordinary typing.
        return false;
    }

    /**
     * Used when source is "payPal" or empty. It sets no key listener, so Back on this path falls
     * through to the activity.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadPayPalPage() {
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        binding.webView.loadUrl(url);
        // Registers JsBridge under ostaPartnerApp, the same name the injected script refers to.
        binding.webView.addJavascriptInterface(new JsBridge(getContext()), "ostaPartnerApp");
        // give the page time to load before wiring the bridge script
        new Handler().postDelayed(() -> injectBridgeScriptDelayed(), 5000);

    }

    /**
     * Confirming dismisses the dialog and calls activity.onBackPressed to leave the payment
     * screen; the negative action does nothing here.
     */
    private void showExitDialog() {
        DialogHelper.getInstance().show(activity, binding.dialogAnchor, getString(R.string.exit_payment_message), getString(R.string.exit_payment_confirm), getString(R.string.exit_payment_cancel), new DialogClickListener() {
            @Override
            public void onPositiveClick(View view) {
                DialogHelper.getInstance().dismiss();
                activity.onBackPressed();
            }

            @Override
            public void onNegativeClick(View view) {

            }
        });
    }

    /**
     * Exactly four source values produce a body; for any other value postData is left unchanged.
     * Each value goes through URLEncoder as UTF-8, so a name "A B" becomes "name=A+B". Currency
     * and country are fixed to INR and IND in every branch.
     */
    private void buildPostData() {
        if (source.equals("internetBankingActivity")) {
            try {

                // Internet banking body: the shared billing and order fields plus bank_code.
                postData = "hash=" + URLEncoder.encode(formPostData.getHash(), "UTF-8") +
                        "&return_url=" + URLEncoder.encode(formPostData.getReturnUrl(), "UTF-8") +
                        "&zip_code=" + URLEncoder.encode(formPostData.getZipCode(), "UTF-8") +
                        "&state=" + URLEncoder.encode(formPostData.getState(), "UTF-8") +
                        "&city=" + URLEncoder.encode(formPostData.getCity(), "UTF-8") +
                        "&address_line_2=" + URLEncoder.encode(formPostData.getAddressLine2(), "UTF-8") +
                        "&address_line_1=" + URLEncoder.encode(formPostData.getAddressLine1(), "UTF-8") +
                        "&phone=" + URLEncoder.encode(formPostData.getPhone(), "UTF-8") +
                        "&email=" + URLEncoder.encode(formPostData.getEmail(), "UTF-8") +
                        "&name=" + URLEncoder.encode(formPostData.getName(), "UTF-8") +
                        "&api_key=" + URLEncoder.encode(formPostData.getApiKey(), "UTF-8") +
                        "&order_id=" + URLEncoder.encode(formPostData.getOrderId(), "UTF-8") +
                        "&mode=" + URLEncoder.encode(formPostData.getMode(), "UTF-8") +
                        "&currency=" + URLEncoder.encode("INR", "UTF-8") +
                        "&country=" + URLEncoder.encode("IND", "UTF-8") +
                        "&bank_code=" + URLEncoder.encode(formPostData.getBankCode(), "UTF-8") +
                        "&description=" + URLEncoder.encode(formPostData.getDescription(), "UTF-8") +
                        "&amount=" + URLEncoder.encode(formPostData.getAmount(), "UTF-8");

            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a standard charset, so this catch is not expected to run; if it did,
                // postData would keep its previous value.
                e.printStackTrace();
            }
        } else if (source.equals("cardActivity")) {

            try {

                // Card body: the same fields as internet banking plus cvv, card_holder_name,
                // card_number and expiry_date. expiry_date is appended as returned by
                // getExpiryDate, without encoding.
                postData = "hash=" + URLEncoder.encode(formPostData.getHash(), "UTF-8") +
                        "&return_url=" + URLEncoder.encode(formPostData.getReturnUrl(), "UTF-8") +
                        "&zip_code=" + URLEncoder.encode(formPostData.getZipCode(), "UTF-8") +
                        "&state=" + URLEncoder.encode(formPostData.getState(), "UTF-8") +
                        "&city=" + URLEncoder.encode(formPostData.getCity(), "UTF-8") +
                        "&address_line_2=" + URLEncoder.encode(formPostData.getAddressLine2(), "UTF-8") +
                        "&address_line_1=" + URLEncoder.encode(formPostData.getAddressLine1(), "UTF-8") +
                        "&phone=" + URLEncoder.encode(formPostData.getPhone(), "UTF-8") +
                        "&email=" + URLEncoder.encode(formPostData.getEmail(), "UTF-8") +
                        "&name=" + URLEncoder.encode(formPostData.getName(), "UTF-8") +
                        "&api_key=" + URLEncoder.encode(formPostData.getApiKey(), "UTF-8") +
                        "&order_id=" + URLEncoder.encode(formPostData.getOrderId(), "UTF-8") +
                        "&mode=" + URLEncoder.encode(formPostData.getMode(), "UTF-8") +
                        "&currency=" + URLEncoder.encode("INR", "UTF-8") +
                        "&country=" + URLEncoder.encode("IND", "UTF-8") +
                        "&bank_code=" + URLEncoder.encode(formPostData.getBankCode(), "UTF-8") +
                        "&description=" + URLEncoder.encode(formPostData.getDescription(), "UTF-8") +
                        "&amount=" + URLEncoder.encode(formPostData.getAmount(), "UTF-8") +
                        "&cvv=" + URLEncoder.encode(formPostData.getCvv(), "UTF-8") +
                        "&card_holder_name=" + URLEncoder.encode(formPostData.getCardHolderName(), "UTF-8") +
                        "&expiry_date=" + (formPostData.getExpiryDate()) +
                        "&card_number=" + URLEncoder.encode(formPostData.getCardNumber(), "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else if (source.equals("upiActivity")) {

            try {

                // UPI body: the same fields as internet banking plus payer_virtual_address.
                postData = "hash=" + URLEncoder.encode(formPostData.getHash(), "UTF-8") +
                        "&return_url=" + URLEncoder.encode(formPostData.getReturnUrl(), "UTF-8") +
                        "&zip_code=" + URLEncoder.encode(formPostData.getZipCode(), "UTF-8") +
                        "&state=" + URLEncoder.encode(formPostData.getState(), "UTF-8") +
                        "&city=" + URLEncoder.encode(formPostData.getCity(), "UTF-8") +
                        "&address_line_2=" + URLEncoder.encode(formPostData.getAddressLine2(), "UTF-8") +
                        "&address_line_1=" + URLEncoder.encode(formPostData.getAddressLine1(), "UTF-8") +
                        "&phone=" + URLEncoder.encode(formPostData.getPhone(), "UTF-8") +
                        "&email=" + URLEncoder.encode(formPostData.getEmail(), "UTF-8") +
                        "&name=" + URLEncoder.encode(formPostData.getName(), "UTF-8") +
                        "&api_key=" + URLEncoder.encode(formPostData.getApiKey(), "UTF-8") +
                        "&order_id=" + URLEncoder.encode(formPostData.getOrderId(), "UTF-8") +
                        "&mode=" + URLEncoder.encode(formPostData.getMode(), "UTF-8") +
                        "&currency=" + URLEncoder.encode("INR", "UTF-8") +
                        "&country=" + URLEncoder.encode("IND", "UTF-8") +
                        "&bank_code=" + URLEncoder.encode(formPostData.getBankCode(), "UTF-8") +
                        "&description=" + URLEncoder.encode(formPostData.getDescription(), "UTF-8") +
                        "&amount=" + URLEncoder.encode(formPostData.getAmount(), "UTF-8") +
                        "&payer_virtual_address=" + URLEncoder.encode(formPostData.getPayerVPA(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else if (source.equalsIgnoreCase("saveCards")) {
            try {

                // Saved-card body: a shorter set without bank_code, mode or address lines, plus
                // uuid and session_id, in a different field order.
                postData = "api_key=" + URLEncoder.encode(formPostData.getApiKey(), "UTF-8") +
                        "&order_id=" + URLEncoder.encode(formPostData.getOrderId(), "UTF-8") +
                        "&currency=" + URLEncoder.encode("INR", "UTF-8") +
                        "&description=" + URLEncoder.encode(formPostData.getDescription(), "UTF-8") +
                        "&phone=" + URLEncoder.encode(formPostData.getPhone(), "UTF-8") +
                        "&email=" + URLEncoder.encode(formPostData.getEmail(), "UTF-8") +
                        "&name=" + URLEncoder.encode(formPostData.getName(), "UTF-8") +
                        "&state=" + URLEncoder.encode(formPostData.getState(), "UTF-8") +
                        "&city=" + URLEncoder.encode(formPostData.getCity(), "UTF-8") +
                        "&country=" + URLEncoder.encode("IND", "UTF-8") +
                        "&return_url=" + URLEncoder.encode(formPostData.getReturnUrl(), "UTF-8") +
                        "&zip_code=" + URLEncoder.encode(formPostData.getZipCode(), "UTF-8") +
                        "&hash=" + URLEncoder.encode(formPostData.getHash(), "UTF-8") +
                        "&amount=" + URLEncoder.encode(formPostData.getAmount(), "UTF-8") +
                        "&cvv=" + URLEncoder.encode(formPostData.getCvv(), "UTF-8") +
                        "&uuid=" + URLEncoder.encode(formPostData.getUuid(), "UTF-8") +
                        "&session_id=" + URLEncoder.encode(formPostData.getSessionId(), "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        // Every override only delegates to super. Setting a client at all still matters, because
        // links then load inside this WebView rather than being handed to another app.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                // leave certificate errors to the platform's default handling
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // The client is installed above, before either load starts, so the first page already goes
        // through it.
        if (source.equals("payPal") || source.equals("")) {
            loadPayPalPage();
        } else {
            submitPostRequest();
        }
    }

    /**
     * Scheduled by loadPayPalPage five seconds after loadUrl, so it runs against whatever page has
     * loaded by then.
     */
    private void injectBridgeScriptDelayed() {
        binding.webView.loadUrl("javascript:" +
                "        ostaPartnerApp = ostaResponseFromWeb(message) {         " +
                "ostaPartnerApp .ostaResponseFromWeb(message) " +
                "} ");
    }

    /**
     * Depends on buildPostData having set postData for the current source. Endpoint: the
     * saved-card request path when source is exactly "saveCards", otherwise the seamless request
     * path.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void submitPostRequest() {

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        String url = source.equals("saveCards")
                ? "https://biz.aggrepaypayments.com/v2/paymentsavedcardrequest"
                : "https://biz.aggrepaypayments.com/v2/paymentseamlessrequest";
        // postUrl sends the already-encoded body as a POST, so the page returned by the endpoint
        // becomes the first entry in the WebView history.
        binding.webView.postUrl(url, postData.getBytes());

        binding.webView.addJavascriptInterface(new JsBridge(getContext()), "ostaPartnerApp");
        new Handler().postDelayed(this::injectBridgeScript, 5000);
        // Only this path installs the Back handler, so an in-page history walk and the exit dialog
        // apply to posted payments alone.
        View.OnKeyListener onKeyListener = this::onBackKey;
        binding.webView.setOnKeyListener(onKeyListener);

    }


    /**
     * Inflated through data binding with attachToRoot false, because the fragment manager attaches
     * the returned root itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_aggre_pay_web_view, container, false);
        return binding.getRoot();
    }

    /**
     * Order matters: source must be read before the branch below and before buildPostData, which
     * both compare it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        ((AddOstaActivity) activity).hideProgress();
        Bundle bundle = getArguments();

        if (bundle != null) {
            source = bundle.getString("source");
        }

        // Mirrors the load-path test in buildPostData: form sources read formPostData, while
        // "payPal" or empty reads url.
        if (!source.equals("payPal") && !source.equals("")) {

            if (bundle != null) {
                formPostData = (FormPostData) bundle.get("formPostData");
            }
        } else {
            if (bundle != null) {
                this.url = bundle.getString("url");
            }
        }
        buildPostData();
        ((AddOstaActivity) activity).setSource("webView");
    }


    private void initViews() {
    }

    /**
     * Object exposed to page JavaScript as ostaPartnerApp. It keeps the Context it was built with
     * for its toasts.
     */
    public class JsBridge {
        private final Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void ostaResponseFromWeb(String message) {

            String status = "";
            try {
                // String.valueOf makes a numeric or a string "code" compare the same way as text.
                // If parsing fails or the key is absent, status stays empty and takes the failure
                // branch below.
                status = String.valueOf(new JSONObject(message).get("code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // When the activity was launched with "Add_osta_source_activity" equal to TopUp or
            // scan_and_pay, ignoring case, the result is returned to the caller: W-003 passes
            // through and any other code is reported as W-004.
            if (activity.getIntent().getExtras().getString("Add_osta_source_activity").equalsIgnoreCase("TopUp")
                    || activity.getIntent().getExtras().getString("Add_osta_source_activity").equalsIgnoreCase("scan_and_pay")
            ) {
                if (status.equalsIgnoreCase("W-003")) {

                    ((AddOstaActivity) activity).finishWithResult("W-003");

                } else {
                    ((AddOstaActivity) activity).finishWithResult("W-004");
                }

            } else {

                // Other callers get a toast instead: the success message for W-003 and the failure
                // message otherwise. Both branches then restart at the home screen.
                if (status.equalsIgnoreCase("W-003")) {
                    Toast.makeText(context, R.string.payment_success_message, Toast.LENGTH_SHORT).show();
                    LoginNavigator.openHomeAndRestart(getActivity());
                } else {

                    Toast.makeText(context, R.string.payment_failure_message, Toast.LENGTH_SHORT).show();
                    LoginNavigator.openHomeAndRestart(getActivity());
                }

            }
        }

    }
}
