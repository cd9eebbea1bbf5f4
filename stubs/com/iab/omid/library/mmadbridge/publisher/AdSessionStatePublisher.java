/*
 * Stand-in for the publisher base class of the vendor-built OMID library (Open Measurement SDK,
 * package com.iab.omid.library.mmadbridge), which no registry serves. Only the members that the
 * app's OMID pieces call: it keeps the session's WebView weakly and publishes the session's start,
 * foreground state and finish to the OMID bridge script in that WebView.
 */
package com.iab.omid.library.mmadbridge.publisher;

import android.webkit.WebView;

import org.json.JSONObject;

import unnamed.AdSessionContext;
import unnamed.AdSessionDescriptor;
import unnamed.OmidJsonUtils;
import unnamed.WebViewRef;

public abstract class AdSessionStatePublisher {

    private WebViewRef webViewRef = new WebViewRef(null);
    private Boolean activeState;

    private WebView getWebView() {
        return webViewRef.get();
    }

    /** Sets the WebView that the session's scripts run in. */
    public void c(WebView webView) {
        webViewRef = new WebViewRef(webView);
    }

    /** Readies the publisher for a new session: the next state is published again. */
    public void i() {
        activeState = null;
    }

    /** Publishes the session start. */
    public void a(AdSessionDescriptor adSessionDescriptor, AdSessionContext adSessionContext) {
        b(adSessionDescriptor, adSessionContext, null);
    }

    public void b(AdSessionDescriptor adSessionDescriptor, AdSessionContext adSessionContext, JSONObject verificationParameters) {
        JSONObject context = new JSONObject();
        OmidJsonUtils.put(context, "partnerName", adSessionContext.getPartner().getName());
        OmidJsonUtils.put(context, "partnerVersion", adSessionContext.getPartner().getVersion());
        OmidJsonUtils.put(context, "verificationParameters", verificationParameters);
        publish("startSession", adSessionDescriptor.adSessionId, context);
    }

    /** Publishes a change of the app's foreground state. */
    public void updateActiveState(boolean active) {
        if (activeState == null || activeState != active) {
            activeState = active;
            publish("setState", active ? "foregrounded" : "backgrounded");
        }
    }

    /** Calls a function of the OMID bridge script in the WebView with JSON arguments. */
    private void publish(String method, Object... args) {
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        StringBuilder js = new StringBuilder("if(window.omidBridge!==undefined){omidBridge.").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            js.append(i == 0 ? "" : ",").append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
        }
        webView.evaluateJavascript(js.append(")}").toString(), null);
    }

    /** Publishes the session finish and lets the WebView go. */
    public void b() {
        publish("finishSession");
        webViewRef.clear();
    }
}
