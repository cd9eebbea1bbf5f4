package standin;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google's People API on 127.0.0.1: answers {@code GET /v1/people/me?personFields=...} with the
 * fields asked for of the person it holds for the account that the bearer token was issued to (by the Play
 * services stand-in, GoogleSignIn.playServices). An unknown token gets 401, an account without a person 404.
 * {@link #transport()} is an HTTP transport that sends requests for Google's API hosts here.
 */
public class PeopleApiServer {
    private final HttpServer server;
    private final Map<String, JSONObject> people = new ConcurrentHashMap<>();

    public PeopleApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public HttpTransport transport() {
        int port = server.getAddress().getPort();
        return new NetHttpTransport.Builder().setConnectionFactory(
                url -> (HttpURLConnection) new URL("http", "127.0.0.1", port, url.getFile()).openConnection()).build();
    }

    public void stop() {
        server.stop(0);
    }

    /** The person of an account: gender value and birthday. */
    public void putPerson(String email, String gender, int year, int month, int day) throws JSONException {
        people.put(email, new JSONObject().put("resourceName", "people/" + Math.abs(email.hashCode()))
                .put("genders", new JSONArray().put(new JSONObject().put("value", gender)))
                .put("birthdays", new JSONArray().put(new JSONObject().put("date",
                        new JSONObject().put("year", year).put("month", month).put("day", day)))));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String owner = GoogleSignIn.playServices.tokenOwner(auth == null ? null : auth.replaceFirst("^Bearer ", ""));
            JSONObject person = owner == null ? null : people.get(owner);
            if (owner == null) {
                AdServer.reply(exchange, 401, "{\"error\":{\"code\":401,\"status\":\"UNAUTHENTICATED\"}}");
            } else if (!exchange.getRequestURI().getPath().equals("/v1/people/me") || person == null) {
                AdServer.reply(exchange, 404, "{\"error\":{\"code\":404,\"status\":\"NOT_FOUND\"}}");
            } else {
                JSONObject answer = new JSONObject().put("resourceName", person.get("resourceName"));
                String fields = AdServer.query(exchange.getRequestURI().getRawQuery()).get("personFields");
                for (String field : String.valueOf(fields).split(",")) {
                    if (person.has(field)) {
                        answer.put(field, person.get(field));
                    }
                }
                AdServer.reply(exchange, 200, answer.toString());
            }
        } catch (JSONException e) {
            AdServer.reply(exchange, 500, "{}");
        }
    }
}
