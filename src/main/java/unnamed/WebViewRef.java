/*
 * Holds a WebView only weakly, so get() returns null once the view is garbage collected.
 */
package unnamed;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef extends WeakReference<WebView> {

    public WebViewRef(WebView view) {
        super(view);
    }

}
