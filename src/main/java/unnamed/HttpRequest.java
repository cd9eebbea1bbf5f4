package unnamed;

import java.util.Map;

/**
 * A GET request: the URL and its headers.
 */
public class HttpRequest {
   public final String url;
   public final Map<String, String> headers;

   public HttpRequest(String url, Map<String, String> headers) {
      this.url = url;
      this.headers = headers;
   }
}
