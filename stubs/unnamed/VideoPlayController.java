/*
 * Stand-in for AgentWeb's HTML5 video contract (the library is not served here): the page's
 * full-screen video view is shown and hidden through it, as WebChromeClient hands them on.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;

public interface VideoPlayController {
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    boolean isVideoState();
}
