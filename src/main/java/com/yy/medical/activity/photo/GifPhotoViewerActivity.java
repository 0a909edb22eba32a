/*
 * Shows the image URL from the intent by wrapping it in a small centred HTML page inside a
 * WebView, and hides the progress bar once that page has finished loading.
 */
package com.yy.medical.activity.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;

public class GifPhotoViewerActivity extends BaseFragmentActivity {
	final class GifWebViewClient extends WebViewClient {
		/**
		 * Set by every resource load, so the progress bar is hidden only after a finish that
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
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String url = getIntent().getStringExtra("com.duowan.mobile.KEY_IMAGES");
		setContentView(R.layout.activity_gif_photo_view);
		progressBar = (ProgressBar) findViewById(R.id.load_progress);

		WebView webView = (WebView) findViewById(R.id.wv_image);
		webView.setWebViewClient(new GifWebViewClient());
		// %% gives a literal percent sign for max-width; the URL is HTML-encoded so quote
		// characters cannot end the src attribute, and a null URL becomes an empty src.
		String data = String.format("<html><head><style type='text/css'>body{margin:auto auto;text-align:center;} img{max-width:100%%;} </style></head><body><img src='%s'/></body></html>", url == null ? "" : TextUtils.htmlEncode(url));
		webView.loadDataWithBaseURL("", data, "text/html", "utf-8", "");
		// The cache is cleared right after the load call, so the viewed image does not persist in
		// the WebView cache.
		webView.clearCache(true);
	}
}
