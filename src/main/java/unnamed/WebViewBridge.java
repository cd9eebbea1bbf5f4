package unnamed;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Talks to the OMID scripts in a WebView by evaluating JavaScript in it.
 */
public class WebViewBridge {

    private static final WebViewBridge instance = new WebViewBridge();

    private WebViewBridge() {
    }

    public static WebViewBridge get() {
        return instance;
    }

    /**
     * Tells the scripts of the WebView which ad session they belong to.
     */
    public void setSessionId(WebView webView, String sessionId) {
        if (sessionId != null) {
            evaluate(webView, "this.omidSessionId=" + quote(sessionId) + ";");
        }
    }

    /**
     * Adds a verification script to the WebView's page, with its injection key.
     */
    public void addResource(WebView webView, String resourceUrl, String injectionId) {
        evaluate(webView, "(function(){this.omidVerificationProperties=this.omidVerificationProperties||{};"
                + "this.omidVerificationProperties.injectionId=" + quote(injectionId) + ";"
                + "var s=document.createElement('script');s.setAttribute('type','text/javascript');"
                + "s.setAttribute('src'," + quote(resourceUrl) + ");"
                + "document.body.appendChild(s);})();");
    }

    private static String quote(String text) {
        return JSONObject.quote(text).replace("\\/", "/");
    }

    private void evaluate(WebView webView, String js) {
        if (webView != null) {
            webView.evaluateJavascript(js, null);
        }
    }
}
