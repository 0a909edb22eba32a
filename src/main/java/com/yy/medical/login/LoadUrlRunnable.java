/*
 * Loads a stored URL into the web view reached through a JS operation object, logging rather than
 * rethrowing any exception so a posted run does not crash.
 */
package com.yy.medical.login;

import com.yy.base.util.log.DebugLog;

final class LoadUrlRunnable implements Runnable {

    LoadUrlRunnable(final WebViewActivity.JsOperation operation, String url) {
        this.operation = operation;
        this.url = url;
    }

    public final void run() {
        try {
            this.operation.webViewActivity.webView.loadUrl(this.url);
        } catch (Exception e) {
            DebugLog.e(this, "mWebView.loadUrl error", e);
        }
    }

    final WebViewActivity.JsOperation operation;
    final String url;
}
