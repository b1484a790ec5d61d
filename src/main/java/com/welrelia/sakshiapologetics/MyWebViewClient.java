/*
 * Keeps every link opened in the WebView inside it, rather than passing the URL to another app.
 */
package com.welrelia.sakshiapologetics;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

}
