/*
 * Callback driven by g.check: one step for the WebView, one for registered JavaScript interfaces.
 */
package com.just.agentweb;

import android.webkit.WebView;

import androidx.collection.ArrayMap;

public interface f {

    void dealHoneyComb(WebView webView);

    void dealJsInterface(ArrayMap<String, Object> interfaces, AgentWeb.SecurityType securityType);

}
