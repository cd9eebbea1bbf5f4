/*
 * Checks that buildHttpGetRequest keeps the given URL and has an empty header map when no headers
 * are passed, or the passed entries when they are.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class HttpRequestBuilderTest {

    @Test
    public void buildsGetRequestWithGivenOrNoHeaders() {
        HttpRequestBuilder builder = new HttpRequestBuilder();
        HttpRequest plain = builder.buildHttpGetRequest("http://127.0.0.1/feed");
        assertEquals("http://127.0.0.1/feed", plain.url);
        assertTrue(plain.headers.isEmpty());
        HttpRequest withToken = builder.buildHttpGetRequest("http://127.0.0.1/me", Map.of("token", "t1"));
        assertEquals("t1", withToken.headers.get("token"));
    }
}
