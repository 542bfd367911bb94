package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's news servers, which can't be had here: a small server that answers the
 * app's requests from the data file news.json beside it, on http port 80 and https port 443 of
 * 127.0.0.1 whatever the host name (stubs/hosts points the app's hosts here). The https key is
 * the key store that build-resources.sh makes, the file the JVM is given as its trust store. It
 * keeps the statistics events it receives. The request's key is not checked.
 */
public class NewsServer implements HttpHandler {

    private static final Path DIR = Paths.get(System.getProperty("user.dir"), "stubs", "server");
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static boolean started;

    private final String text;
    private final JSONObject data;

    private NewsServer() throws IOException, JSONException {
        text = new String(Files.readAllBytes(DIR.resolve("news.json")), "UTF-8");
        data = new JSONObject(text);
    }

    /** Starts the server once in this JVM. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        NewsServer handler = new NewsServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.start();

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        started = true;
    }

    /** The statistics events received so far, in order. */
    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/") && text.contains(path)) {
                send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("photo.png")));
                return;
            }
            int fetch = path.indexOf("/fetch/");
            Object answer = fetch < 0 ? null : answer(path.substring(fetch + 7).split("/"));
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
        }
    }

    private Object answer(String[] part) throws JSONException {
        JSONArray news = data.getJSONArray("news");
        switch (part[0]) {
            case "menu":
                return new JSONObject().put("menu", data.get("menu")).put("header", data.get("header"));
            case "bandera2":
                return new JSONObject().put("config", data.get("config")).put("Bandera", page(news, Integer.MAX_VALUE));
            case "refresh2":
                return part.length > 2 && part[2].equals("b")
                        ? new JSONObject().put("bandera", page(news, Integer.parseInt(part[1]))) : null;
            case "search":
                return search(news, part.length > 1 ? part[1].replace('+', ' ').toLowerCase() : "");
            case "article":
                JSONObject article = part.length > 1 ? find(news, "id", part[1]) : null;
                return article == null || article.has("photo") ? article : new JSONObject(article.toString())
                        .put("photo", data.getJSONObject("config").getString("photo_def"));
            case "notification":
                JSONArray notifications = new JSONArray();
                JSONArray ids = data.getJSONArray("notifications");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject item = find(news, "id", ids.getString(i));
                    notifications.put(new JSONObject().put("id", item.get("id"))
                            .put("title", item.get("title")).put("pubdate", item.get("pubdate")));
                }
                return new JSONObject().put("notification", notifications);
            case "Karera":
                return new JSONObject().put("config", data.get("config")).put("Karera", data.get("karera"));
            case "kareraresults":
                return part.length > 1 ? find(data.getJSONArray("karera"), "id", part[1]) : null;
            case "horoscope":
                return data.getJSONArray("horoscope").get(0);
            case "horoscoperesults":
                JSONObject day = part.length > 2 ? find(data.getJSONArray("horoscope"), "date", part[2]) : null;
                JSONObject sign = day == null ? null : find(day.getJSONArray("zodiacs"), "type", part[1]);
                return sign == null ? null : new JSONObject(sign.toString()).put("date", part[2]);
            case "lotto":
                return lotto(null);
            case "lottoresults":
                return part.length > 1 ? lotto(part[1]) : null;
            case "statistics":
                if (part.length < 2) {
                    return null;
                }
                events.add(part[1]);
                return new JSONObject().put("status", "ok");
            default:
                return null;
        }
    }

    /** The page of news older than the id given, newest first. */
    private JSONArray page(JSONArray news, int olderThan) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = 0; i < news.length() && page.length() < data.getInt("pagesize"); i++) {
            if (Integer.parseInt(news.getJSONObject(i).getString("id")) < olderThan) {
                page.put(news.getJSONObject(i));
            }
        }
        return page;
    }

    private JSONArray search(JSONArray news, String term) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.getJSONObject(i);
            if (term.length() > 0 && item.getString("title").toLowerCase().contains(term)) {
                found.put(item);
            }
        }
        return found;
    }

    /** Without a type, the latest draw of each game; with one, that game's draws; newest first. */
    private JSONArray lotto(String type) throws JSONException {
        JSONArray all = data.getJSONArray("lotto");
        List<JSONObject> draws = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            draws.add(all.getJSONObject(i));
        }
        draws.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        Set<String> seen = new HashSet<>();
        JSONArray games = new JSONArray();
        for (JSONObject draw : draws) {
            String game = draw.getString("type");
            if (type == null ? seen.add(game) : game.equals(type)) {
                games.put(draw);
            }
        }
        return games;
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
