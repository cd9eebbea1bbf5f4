/*
 * Creates HttpRequest objects for GET URLs, using an empty header map when no headers are given.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public class HttpRequestBuilder {
   public HttpRequest buildHttpGetRequest(String url) {
      return this.buildHttpGetRequest(url, Collections.emptyMap());
   }

   public HttpRequest buildHttpGetRequest(String url, Map<String, String> headers) {
      return new HttpRequest(url, headers);
   }
}
