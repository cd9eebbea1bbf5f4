package com.just.agentweb;

import android.os.Build;
import android.webkit.WebView;

import androidx.collection.ArrayMap;

import unnamed.SecurityChecker;

public class g implements SecurityChecker<f> {

    public WebView a;
    public ArrayMap<String, Object> b;
    public AgentWeb.SecurityType c;


    public g(WebView webView, ArrayMap<String, Object> jsInterfaces, AgentWeb.SecurityType securityType) {
        this.a = webView;
        this.b = jsInterfaces;
        this.c = securityType;
    }

    @Override
    public void check(f callback) {


        // Runs on every API level above 11, whatever the security type.
        if (Build.VERSION.SDK_INT > 11) {
            callback.dealHoneyComb(a);
        }


        // A null or empty map, or any type other than STRICT_CHECK, skips the interface callback.
        if (b != null && c == AgentWeb.SecurityType.STRICT_CHECK && !b.isEmpty()) {
            callback.dealJsInterface(b, c);
        }

    }
}
