/*
 * Each subclass names one page. onCreateView builds a fresh WebView with scripts and geolocation
 * on, loads that page and sends file-input requests to the system content picker. The chrome
 * client and onActivityResult share filePathCallback: the picker request stores it, and the result
 * answers it once and clears it.
 */
package com.sybeno.fastfacebook.litteformessenger.freagment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sybeno.fastfacebook.litteformessenger.widget.MyWebClient;

/**
 * A page of the mobile site in a WebView. The site may ask for the location (check in) and for a
 * file from the phone (upload photo).
 */
public abstract class NotThemeFragment extends Fragment {
    private static final int REQUEST_CHOOSE_FILE = 1;
    protected WebView webView;
    /**
     * Pending answer for the page's file input; non-null only while a picker started here is open.
     */
    private ValueCallback<Uri[]> filePathCallback;

    protected abstract String getLink();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new MyWebClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to whichever origin asks; the final false means the grant is not
                // remembered.
                callback.invoke(origin, true, false);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CHOOSE_FILE);
                // True tells the WebView this callback will be answered; it must then receive
                // exactly one value.
                return true;
            }
        });
        webView.loadUrl(getLink());
        return webView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_FILE && filePathCallback != null) {
            // A cancelled or empty pick is answered with null instead of being left pending.
            filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    ? new Uri[]{data.getData()} : null);
            // Cleared so a later result with the same code cannot answer the finished callback
            // again.
            filePathCallback = null;
        }
    }

    /**
     * Goes back in the WebView's history; false when there is nothing to go back to.
     */
    public boolean onFragmentBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
