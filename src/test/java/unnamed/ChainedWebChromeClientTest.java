/*
 * Checks a chain of ChainedWebChromeClient links under Robolectric: callbacks that enter the head
 * are passed link to link until one holding a WebChromeClient handles them. A link with no client
 * and no next link drops a callback, and a client attached later receives only the calls made
 * after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChainedWebChromeClientTest {

    @Test
    public void callbacksPassAlongTheChainToTheLastClient() {
        // Each handled callback adds one entry here, so the list shows which calls arrived and in
        // what order.
        List<String> seen = new ArrayList<>();
        WebChromeClient page = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                seen.add("progress " + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                seen.add("title " + title);
            }
        };
        // head and middle hold no client, so the calls can reach page only by being forwarded
        // through them to last.
        ChainedWebChromeClient head = new ChainedWebChromeClient();
        ChainedWebChromeClient middle = new ChainedWebChromeClient();
        ChainedWebChromeClient last = new ChainedWebChromeClient(page);
        // setNext returns the link it was given, which lets the chain be built in one expression.
        assertSame(last, head.setNext(middle).setNext(last));
        assertSame(middle, head.getNext());

        // A null WebView is enough because page's overrides never touch it.
        head.onProgressChanged(null, 60);
        head.onReceivedTitle(null, "Recharge");
        assertEquals(List.of("progress 60", "title Recharge"), seen);
    }

    @Test
    public void chainWithoutClientDropsCallbacks() {
        List<String> seen = new ArrayList<>();
        ChainedWebChromeClient tail = new ChainedWebChromeClient();
        tail.onProgressChanged(null, 10); // no client yet: WebChromeClient's own handling, nothing kept
        tail.setNext(new ChainedWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                seen.add("progress " + newProgress);
            }
        }));
        // Only the call made after the link was attached is recorded; the earlier 10 left no
        // trace.
        tail.onProgressChanged(null, 20);
        assertEquals(List.of("progress 20"), seen);
    }
}
