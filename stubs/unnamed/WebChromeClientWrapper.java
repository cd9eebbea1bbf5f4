package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/* Stand-in: AgentWeb's WebChromeClient delegate (the library is not served): passes the page's progress and
 * title on to the attached client, or to WebChromeClient's own handling when none is attached. */
public class WebChromeClientWrapper extends WebChromeClient {

    public WebChromeClient client;

    public WebChromeClientWrapper(WebChromeClient client) {
        this.client = client;
    }

    public void attachClient(WebChromeClient client) {
        this.client = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (client != null) {
            client.onProgressChanged(view, newProgress);
            return;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (client != null) {
            client.onReceivedTitle(view, title);
            return;
        }
        super.onReceivedTitle(view, title);
    }
}
