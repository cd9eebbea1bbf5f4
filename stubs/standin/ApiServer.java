/*
 * Stand-in for the app server's HTTP API, on 127.0.0.1 (JDK HttpServer). It answers the endpoints
 * the app calls from the data it holds, in the server's envelope {"code":0,"msg":"ok","data":...};
 * an unknown path gets 404. Endpoints:
 *   GET /moments/tags?page=P&size=S  one page (1-based) of the moments tags it holds
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private final HttpServer server;
    private final List<String> tags = new ArrayList<>();

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to point the app at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addTag(String name) {
        tags.add(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = query(uri.getRawQuery());
        try {
            if ("/moments/tags".equals(uri.getPath())) {
                reply(exchange, 200, ok(tagsPage(Integer.parseInt(query.get("page")), Integer.parseInt(query.get("size")))));
            } else {
                reply(exchange, 404, new JSONObject().put("code", 404).put("msg", "not found"));
            }
        } catch (JSONException | RuntimeException e) {
            reply(exchange, 400, error(e));
        }
    }

    private synchronized JSONObject tagsPage(int page, int size) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(tags.size(), page * size); i++) {
            list.put(new JSONObject().put("id", i + 1).put("name", tags.get(i)));
        }
        return new JSONObject().put("list", list);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject error(Exception e) {
        try {
            return new JSONObject().put("code", 400).put("msg", String.valueOf(e.getMessage()));
        } catch (JSONException ignored) {
            return new JSONObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
