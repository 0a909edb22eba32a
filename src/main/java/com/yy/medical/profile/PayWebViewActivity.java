/*
 * Opens the payment page from the url extra in a JavaScript-enabled WebView whose cache, form data
 * and history are cleared first. PayWebViewClient sets the action-bar title and hides the progress
 * bar when a page finishes, and it passes each navigation to PayUrlHandler, finishing the activity
 * when the handler claims the URL.
 */
package com.yy.medical.profile;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

public class PayWebViewActivity extends BaseFragmentActivity {
    final class PayWebViewClient extends WebViewClient {
        /**
         * Set by every resource load, so the title and progress bar update only on a finish that
         * follows at least one load.
         */
        private boolean pageLoading = false;

        @Override
        public final void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            pageLoading = true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pageLoading) {
                this.pageLoading = false;
                PayWebViewActivity.this.getSupportActionBar().setTitle(view.getTitle());
                PayWebViewActivity.this.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A claimed URL returns true, so the WebView does not load it, and the activity
            // finishes; other URLs use the default decision.
            boolean rv = true;
            if (PayUrlHandler.getInstance().handleUrl(url, PayWebViewActivity.this)) {
                finish();
            } else {
                rv = super.shouldOverrideUrlLoading(view, url);
            }
            return rv;
        }
    }

    private PayWebViewClient webViewClient = new PayWebViewClient();
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_web_view);
        String url = getIntent().getStringExtra("url");

        WebView webView = (WebView) findViewById(R.id.content_webView);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        // A blank page is loaded before cache, form data and history are cleared, so the real URL
        // starts from an empty state.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearFormData();
        webView.clearHistory();

        progressBar = (ProgressBar) findViewById(R.id.load_progress);

        // The progress bar is assigned before this load starts, so the finish callback for the
        // payment page can hide it.
        webView.loadUrl(url);
    }
}
