package unnamed;

/* Stand-in: AgentWeb's WebView creator as com/just/agentweb/d reads it (the library is not served): the WebView
 * type, where 2 is a WebView without the old JavaScript-bridge hole. */
public interface WebSettings {

    int getWebViewType();
}
