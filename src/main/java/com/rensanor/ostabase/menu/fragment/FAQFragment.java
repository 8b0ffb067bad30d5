/*
 * Loads the FAQ page from the faq_url string resource into a WebView and mirrors the loading
 * progress in a progress bar. The WebView client receives the activity, and onDestroy clears it so
 * the client does not keep the activity after the fragment is gone.
 */
package com.rensanor.ostabase.menu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.SslWarningWebViewClient;

import unnamed.BaseFragment;
import unnamed.WebBindingBase;

public class FAQFragment extends BaseFragment {

    private WebBindingBase binding;
    private SslWarningWebViewClient webViewClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_webview, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebView();
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                             INITIAL SETUP /
    /----------------------------------------------------------------------------------------*/

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The client is kept in a field so onDestroy can detach the activity from it.
        webViewClient = new SslWarningWebViewClient(activity);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.setWebViewClient(webViewClient);
        // File access, the app cache and JavaScript are enabled before loadUrl, so they already
        // apply to the first page load.
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setAppCacheEnabled(true);
        binding.webView.getSettings().setJavaScriptEnabled(true);

        binding.webView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // The bar shows for any progress below 100 and hides at exactly 100, so it
                        // reappears if a later navigation starts loading again.
                        binding.progressBar.setProgress(newProgress);
                        if (newProgress == 100) {
                            binding.progressBar.setVisibility(View.GONE);
                        } else {
                            binding.progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // Loading starts only after both clients are attached, so the first progress callbacks
        // already reach the bar.
        binding.webView.loadUrl(getString(R.string.faq_url));
    }

    /* -----------------------------------------------------------------------------------------/
    /                                                                               APP FLOW /
    /----------------------------------------------------------------------------------------*/
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is null if the view was never created, for example when the fragment is
        // destroyed before onViewCreated runs.
        if (webViewClient != null) {
            webViewClient.clearActivity();
        }
    }
}
