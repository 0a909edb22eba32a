/*
 * Shows an image path from the launching intent inside a WebView. The path is placed as an img tag
 * in a small centered HTML page that limits it to the page width. A progress bar is hidden once
 * the page finishes, provided at least one resource was loaded first.
 */
package com.yy.medical.widget.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

public class GifPhotoViewerActivity extends BaseFragmentActivity
{

	private ProgressBar progressBar;

	public GifPhotoViewerActivity()
	{
	}

	final class ProgressWebViewClient extends WebViewClient
	{

		public final void onLoadResource(WebView webview, String s)
		{
			super.onLoadResource(webview, s);
			resourceLoaded = true;
		}

		public final void onPageFinished(WebView webview, String s)
		{
			super.onPageFinished(webview, s);
			// The bar is hidden only after a resource load was seen. The flag is then reset, so
			// each later finish needs a new resource load.
			if (resourceLoaded)
			{
				resourceLoaded = false;
				progressBar.setVisibility(View.GONE);
			}
		}

		private boolean resourceLoaded;

		ProgressWebViewClient()
		{
			super();
			resourceLoaded = false;
		}
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		String s = getIntent().getStringExtra("com.duowan.mobile.KEY_IMAGES");
		setContentView(R.layout.activity_gif_photo_view);
		progressBar = (ProgressBar) findViewById(R.id.load_progress);
		WebView webview = (WebView) findViewById(R.id.wv_image);
		webview.setWebViewClient(new ProgressWebViewClient());
		// The path is escaped so it cannot break out of the src attribute
		String escaped = s == null ? null : TextUtils.htmlEncode(s);
		// %% in the format yields a literal % in max-width:100%. A null path is formatted as the
		// text null.
		webview.loadDataWithBaseURL("", String.format("<html><head><style type='text/css'>body{margin:auto auto;text-align:center;} img{max-width:100%%;} </style></head><body><img src='%s'/></body></html>", new Object[] {
			escaped
		}), "text/html", "utf-8", "");
		webview.clearCache(true);
	}
}
