/*
 * Links WebChromeClient wrappers into a one-way chain. setNext makes the next link the wrapped
 * client and returns it, so calls can be strung together.
 */
package unnamed;

import android.webkit.WebChromeClient;

public class ChainedWebChromeClient extends WebChromeClientWrapper {
  public ChainedWebChromeClient next;

  public ChainedWebChromeClient(WebChromeClient client) {
    super(client);
  }

  /**
   * Starts with no wrapped client, and one can be added later through setNext.
   */
  public ChainedWebChromeClient() {
    super(null);
  }

  @Override
  public final void attachClient(WebChromeClient client) {
    super.attachClient(client);
  }

  public final ChainedWebChromeClient setNext(ChainedWebChromeClient client) {
    attachClient(client);
    next = client;
    return client;
  }

  public final ChainedWebChromeClient getNext() {
    return next;
  }
}
