/*
 * Every link, external ones included, is loaded again into the same WebView; the default handling
 * is always skipped.
 */
package com.sybeno.fastfacebook.litteformessenger.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the WebView: links load in it, not in the browser.
 */
public class MyWebClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
