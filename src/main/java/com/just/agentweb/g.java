/*
 * Checks one WebView and its JavaScript interface map, invoking the matching steps of an f
 * callback, which does the actual handling.
 */
package com.just.agentweb;

import android.os.Build;
import android.webkit.WebView;

import androidx.collection.ArrayMap;

import unnamed.SecurityChecker;

public class g implements SecurityChecker<f> {

    public WebView webView;
    public ArrayMap<String, Object> jsInterfaces;
    public AgentWeb.SecurityType securityType;


    public g(WebView webView, ArrayMap<String, Object> jsInterfaces, AgentWeb.SecurityType securityType) {
        this.webView = webView;
        this.jsInterfaces = jsInterfaces;
        this.securityType = securityType;
    }

    @Override
    public void check(f callback) {


        if (Build.VERSION.SDK_INT > 11) {
            callback.dealHoneyComb(webView);
        }


        // The null test comes first so isEmpty never runs on null; the interface step needs
        // STRICT_CHECK and at least one entry.
        if (jsInterfaces != null && securityType == AgentWeb.SecurityType.STRICT_CHECK && !jsInterfaces.isEmpty()) {
            callback.dealJsInterface(jsInterfaces, securityType);
        }

    }
}
