/*
 * Creates an ad session state publisher bound to a WebView, turning on JavaScript in its settings
 * before handing it to the superclass.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.iab.omid.library.mmadbridge.publisher.AdSessionStatePublisher;

public class JsAdSessionPublisher extends AdSessionStatePublisher {

    @SuppressLint("SetJavaScriptEnabled")
    public JsAdSessionPublisher(WebView webView) {
        if (webView != null){
            if (!webView.getSettings().getJavaScriptEnabled()) {
                webView.getSettings().setJavaScriptEnabled(true);
            }
        }
        // A null WebView skips the settings step but is still passed to c.
        c(webView);
    }
}
