/*
 * Shows the terms page named by R.string.terms_url in a WebView, with a progress bar that follows
 * page loading. onCreateView inflates the binding. onViewCreated then sets up the web view and
 * starts the load, which needs the binding to exist already. onDestroy lets the SSL-warning client
 * drop its activity reference.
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

public class TCFragment extends BaseFragment {

    /**
     * Assigned in onCreateView. Both setUpWebView and the progress callback read it, so neither
     * may run before the view is inflated.
     */
    private WebBindingBase binding;
    private SslWarningWebViewClient webViewClient;

    @SuppressLint({"SetJavaScriptEnabled"})
    private void setUpWebView() {
        // The client is kept in a field so onDestroy can call clearActivity on it.
        webViewClient = new SslWarningWebViewClient(this.activity);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setAppCacheEnabled(true);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // The chrome client drives the bar from the 0–100 progress values. At 100 the bar is
        // removed from layout. Any lower value, such as 30 on a later navigation, shows it again.
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    binding.progressBar.setVisibility(View.GONE);
                } else {
                    binding.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // The load starts only after both clients are attached, so the first progress and SSL
        // callbacks reach them.
        binding.webView.loadUrl(getString(R.string.terms_url));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_webview, container, false);
        return binding.getRoot();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a fragment destroyed before onViewCreated ran, when setUpWebView
        // never created the client.
        if (webViewClient != null) {
            webViewClient.clearActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpWebView();
    }
}
