/*
 * Shows a policy or rate document in a WebView. The "FromWhichPage" extra picks a PDF:
 * "Privacypolicy" selects the privacy policy PDF and anything else the deposit rate PDF. The final
 * address wraps that PDF in the Google Docs viewer, except for "PRIVACY_POLICY", which loads a
 * terms-acceptance page directly. A loading dialog is shown first, and the WebView client
 * dismisses DialogHelper's background dialog when a page becomes visible or an error arrives.
 */
package com.altetix.cedge.cedge.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.DialogHelper;

public class PriPolicyAct extends AppCompatActivity {

    Context activityContext;
    Boolean loadFailed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558839);
        activityContext = this;

        DialogHelper.showLoadingDialog(this);

        WebView webView = findViewById(R.id.id_webview);



        webView.requestFocus();

       String fromWhichPage= getIntent().getStringExtra("FromWhichPage");

       String url="https://mobank.example/OnlineBank/resources/PDF/MB_PrivacyPolicy.pdf";

       // The extra must be present, because equalsIgnoreCase is called on it here and again below.
       if(fromWhichPage.equalsIgnoreCase("Privacypolicy"))
       {
            url="https://mobank.example/OnlineBank/resources/PDF/MB_PrivacyPolicy.pdf";
       }else{
            url="https://mobank.example/OnlineBank/resources/PDF/DepositRateofInterest.pdf";
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        String url1="";
        // For example, "FD_RD_PRIVACY_POLICY" does not match "Privacypolicy" above, so it views
        // the deposit rate PDF. "Privacypolicy" reaches the final else and views the privacy PDF,
        // and "PRIVACY_POLICY" ignores the PDF choice.
        if(fromWhichPage.equalsIgnoreCase("FD_RD_PRIVACY_POLICY")){
            url1 = "https://docs.google.com/viewer?url=" + url;
        }else if(fromWhichPage.equalsIgnoreCase("PRIVACY_POLICY")){
            url1 ="https://mobank.example/OnlineBank/acceptTermsAndCondition";
        }else{
            url1 = "https://docs.google.com/viewer?url=" + url;
        }



        Log.i("RR","url**"+url1);


        webView.loadUrl(url1);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // this will load the url of the website
                view.loadUrl(url);

                // this tells the webview to handle the url
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Marks the load as failed and dismisses the background dialog; with this
                // overload, the callback fires for errors on any resource, not only the main page.
                loadFailed = true;
                DialogHelper.dismissBackgroundDialog();

            }


            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

                // DialogHelper's background dialog is dismissed once a page first becomes visible.
                // On an error, it is dismissed in onReceivedError instead.
                DialogHelper.dismissBackgroundDialog();

            }
        });
    }


}
