// Stand-in for the app's servers: one small HTTP server (plain JDK com.sun.net.httpserver) on
// 127.0.0.1 that serves, from the JSON data files and media in stubs/data/, the video API
// (api/getLanguages, api/getVideoCategories, api/getVideos: form POSTs), the app catalogue
// (catalog/Our_Application.php), the Firebase Realtime Database tree over its REST interface
// (firebase/<path>.json), the offer list that the tree's app_url names (offers.json) and the media
// files the data names (media/<file>). The literal "<base>" in data files becomes url().
// pointAppHere() sets the system properties that the app reads for its base URLs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private static final int PAGE_SIZE = 10;

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public static StubServer start(File dataDir) {
        try {
            return new StubServer(dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Base URL with a trailing slash, e.g. "http://127.0.0.1:12345/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void pointAppHere() {
        System.setProperty("video.api.url", url());
        System.setProperty("catalog.api.url", url() + "catalog/");
        System.setProperty("firebase.database.url", url() + "firebase");
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer stub = start(new File(args.length > 0 ? args[0] : "stubs/data"));
        System.out.println(stub.url());
    }

    // ---- routing ----

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().substring(1);
        if (method.equals("POST") && path.equals("api/getLanguages")) {
            sendJson(exchange, readData("languages.json"));
        } else if (method.equals("POST") && path.equals("api/getVideoCategories")) {
            sendJson(exchange, categories(form(exchange)));
        } else if (method.equals("POST") && path.equals("api/getVideos")) {
            sendJson(exchange, videos(form(exchange)));
        } else if (method.equals("GET") && path.equals("catalog/Our_Application.php")) {
            sendJson(exchange, readData("catalog.json"));
        } else if (method.equals("GET") && path.startsWith("firebase/") && path.endsWith(".json")) {
            // Query parameters such as shallow or orderBy are ignored, since only the raw path is
            // read; the Firebase REST interface applies them.
            sendJson(exchange, firebaseNode(path.substring("firebase/".length(), path.length() - ".json".length())));
        } else if (method.equals("GET") && path.equals("offers.json")) {
            sendJson(exchange, readData("offers.json"));
        } else if (method.equals("GET") && path.startsWith("media/")) {
            String name = URLDecoder.decode(path.substring("media/".length()), "UTF-8");
            File file = new File(new File(dataDir, "media"), name);
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
                notFound(exchange);
            } else {
                send(exchange, 200, mediaType(name), Files.readAllBytes(file.toPath()));
            }
        } else {
            notFound(exchange);
        }
    }

    /** getVideoCategories: the categories of language_id (all when it is empty). */
    private JsonElement categories(Map<String, String> form) throws IOException {
        String languageId = form.get("language_id");
        JsonArray result = new JsonArray();
        for (JsonElement item : readData("video_categories.json").getAsJsonObject().getAsJsonArray("data")) {
            if (isEmpty(languageId) || same(item, "language_id", languageId)) {
                result.add(item);
            }
        }
        return answer(result);
    }

    /** getVideos: filtered by language_id, category (> 0), type and search, then one page of 10. */
    private JsonElement videos(Map<String, String> form) throws IOException {
        String languageId = form.get("language_id");
        long category = toLong(form.get("category"), 0);
        String type = form.get("type");
        String search = form.get("search");
        long page = Math.max(1, toLong(form.get("page"), 1));
        List<JsonElement> matches = new ArrayList<>();
        for (JsonElement video : readData("videos.json").getAsJsonObject().getAsJsonArray("data")) {
            if (!isEmpty(languageId) && !same(video, "language_id", languageId)) {
                continue;
            }
            if (category > 0 && !same(video, "category", String.valueOf(category))) {
                continue;
            }
            if (!isEmpty(type) && !same(video, "type", type)) {
                continue;
            }
            if (!isEmpty(search) && !video.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT)
                    .contains(search.toLowerCase(Locale.ROOT))) {
                continue;
            }
            matches.add(video);
        }
        JsonArray result = new JsonArray();
        for (long i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, matches.size()); i++) {
            result.add(matches.get((int) i));
        }
        return answer(result);
    }

    /** The node at path (keys separated by '/') of firebase.json, or null when there is none. */
    private JsonElement firebaseNode(String path) throws IOException {
        JsonElement node = readData("firebase.json");
        for (String rawKey : path.split("/")) {
            if (rawKey.isEmpty()) {
                continue;
            }
            String key = URLDecoder.decode(rawKey, "UTF-8");
            if (node != null && node.isJsonObject()) {
                node = node.getAsJsonObject().get(key);
            } else if (node != null && node.isJsonArray()) {
                long index = toLong(key, -1);
                JsonArray list = node.getAsJsonArray();
                node = index >= 0 && index < list.size() ? list.get((int) index) : null;
            } else {
                node = null;
            }
        }
        return node == null ? JsonNull.INSTANCE : node;
    }

    // ---- helpers ----

    private JsonElement readData(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static JsonElement answer(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.put(key, value);
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void sendJson(HttpExchange exchange, JsonElement value) throws IOException {
        String text = value.toString().replace("<base>", url());
        send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static String mediaType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static boolean same(JsonElement item, String key, String expected) {
        JsonElement value = item.getAsJsonObject().get(key);
        return value != null && !value.isJsonNull() && value.getAsString().equals(expected);
    }

    private static long toLong(String value, long fallback) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
