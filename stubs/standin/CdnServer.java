/*
 * Stand-in for the CDN that serves the feeds' videos (and any other file a test puts), on
 * 127.0.0.1 (JDK HttpServer): GET of a path it holds answers its bytes, a "Range: bytes=A-B"
 * request answers 206 with that part and its Content-Range; an unknown path gets 404. It counts the
 * requests of each path.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CdnServer {

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();

    public CdnServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Holds a file of the given length (placeholder bytes) at the path; answers its URL. */
    public String put(String path, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) i;
        }
        files.put("/" + path, bytes);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public int requests(String path) {
        return requests.getOrDefault("/" + path, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.merge(path, 1, Integer::sum);
        byte[] bytes = files.get(path);
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 200;
        byte[] body = bytes;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-");
            int from = Integer.parseInt(ends[0]);
            int to = ends.length > 1 ? Math.min(Integer.parseInt(ends[1]), bytes.length - 1) : bytes.length - 1;
            body = Arrays.copyOfRange(bytes, from, to + 1);
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
