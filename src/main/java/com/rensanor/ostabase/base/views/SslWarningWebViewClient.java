/*
 * A WebView client that, on any SSL error, shows an alert dialog on the stored activity with a
 * message chosen from the error's primary code. Both dialog buttons cancel the pending request
 * through the handler. clearActivity drops the activity reference, but the dialog is built on it,
 * so the reference must still be set whenever an error can arrive.
 */
package com.rensanor.ostabase.base.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SslWarningWebViewClient extends WebViewClient {
    private Activity activity;

    public SslWarningWebViewClient(Activity act) {
        activity = act;
    }

    public void clearActivity() {
        activity = null;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // Stays empty for a primary code outside the six listed, which gives a dialog with no
        // message.
        String message = "";

        if (error.getPrimaryError() == SslError.SSL_DATE_INVALID ||
                error.getPrimaryError() == SslError.SSL_EXPIRED ||
                error.getPrimaryError() == SslError.SSL_IDMISMATCH ||
                error.getPrimaryError() == SslError.SSL_INVALID ||
                error.getPrimaryError() == SslError.SSL_NOTYETVALID ||
                error.getPrimaryError() == SslError.SSL_UNTRUSTED) {

            if (error.getPrimaryError() == SslError.SSL_DATE_INVALID) {
                message = "The date of the certificate is invalid";
            }
            else if (error.getPrimaryError() == SslError.SSL_INVALID) {
                message = "A generic error occurred";
            }
            else if (error.getPrimaryError() == SslError.SSL_EXPIRED) {
                message = "The certificate has expired";
            }
            else if (error.getPrimaryError() == SslError.SSL_IDMISMATCH) {
                message = "Hostname mismatch";
            }
            else if (error.getPrimaryError() == SslError.SSL_NOTYETVALID) {
                message = "The certificate is not yet valid";
            }
            else if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                message = "The certificate authority is not trusted";
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("continue", (dialog, which) -> {
            handler.cancel();
        });

        builder.setNegativeButton("cancel", (dialog, which) -> {
            handler.cancel();
        });

        // The handler is answered only when a button is pressed; dismissing the dialog any other
        // way leaves it unanswered.
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
