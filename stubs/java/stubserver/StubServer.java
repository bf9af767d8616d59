// Stand-in for the app's servers: one small HTTP server (plain JDK com.sun.net.httpserver) on
// 127.0.0.1 that serves, from the JSON data files and media in stubs/data/, the video API
// (api/getLanguages, api/getVideoCategories, api/getVideos: form POSTs), the app catalogue
// (catalog/Our_Application.php), the Firebase Realtime Database tree over its REST interface
// (firebase/<path>.json), the offer list that the tree's app_url names (offers.json) and the media
// files the data names (media/<file>). The literal "<base>" in data files becomes url().
// pointAppHere() sets the system properties that the app reads for its base URLs.
package stubserver;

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
import java.util.LinkedHashMap;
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
    private Object categories(Map<String, String> form) throws IOException {
        Map<String, Object> root = asMap(readData("video_categories.json"));
        String languageId = form.get("language_id");
        List<Object> result = new ArrayList<>();
        for (Object item : asList(root.get("data"))) {
            if (isEmpty(languageId) || same(asMap(item).get("language_id"), languageId)) {
                result.add(item);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", result);
        return answer;
    }

    /** getVideos: filtered by language_id, category (> 0), type and search, then one page of 10. */
    private Object videos(Map<String, String> form) throws IOException {
        Map<String, Object> root = asMap(readData("videos.json"));
        String languageId = form.get("language_id");
        long category = toLong(form.get("category"), 0);
        String type = form.get("type");
        String search = form.get("search");
        long page = Math.max(1, toLong(form.get("page"), 1));
        List<Object> matches = new ArrayList<>();
        for (Object item : asList(root.get("data"))) {
            Map<String, Object> video = asMap(item);
            if (!isEmpty(languageId) && !same(video.get("language_id"), languageId)) {
                continue;
            }
            if (category > 0 && !same(video.get("category"), String.valueOf(category))) {
                continue;
            }
            if (!isEmpty(type) && !same(video.get("type"), type)) {
                continue;
            }
            if (!isEmpty(search) && !String.valueOf(video.get("name")).toLowerCase(Locale.ROOT)
                    .contains(search.toLowerCase(Locale.ROOT))) {
                continue;
            }
            matches.add(item);
        }
        long from = (page - 1) * PAGE_SIZE;
        List<Object> result = from >= matches.size() ? new ArrayList<>()
                : new ArrayList<>(matches.subList((int) from, (int) Math.min(from + PAGE_SIZE, matches.size())));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", result);
        return answer;
    }

    /** The node at path (keys separated by '/') of firebase.json, or null when there is none. */
    private Object firebaseNode(String path) throws IOException {
        Object node = readData("firebase.json");
        for (String rawKey : path.split("/")) {
            if (rawKey.isEmpty()) {
                continue;
            }
            String key = URLDecoder.decode(rawKey, "UTF-8");
            if (node instanceof Map) {
                node = ((Map<?, ?>) node).get(key);
            } else if (node instanceof List) {
                long index = toLong(key, -1);
                List<?> list = (List<?>) node;
                node = index >= 0 && index < list.size() ? list.get((int) index) : null;
            } else {
                node = null;
            }
        }
        return node;
    }

    // ---- helpers ----

    private Object readData(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return new Json(text).parse();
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

    private void sendJson(HttpExchange exchange, Object value) throws IOException {
        String text = Json.write(value).replace("<base>", url());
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

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static boolean same(Object value, String expected) {
        return value != null && String.valueOf(value).equals(expected);
    }

    private static long toLong(String value, long fallback) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Minimal JSON reader/writer (objects → LinkedHashMap, arrays → ArrayList, numbers → Long/Double). */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object parse() {
            Object value = value();
            skipSpace();
            if (i != s.length()) {
                throw error();
            }
            return value;
        }

        private Object value() {
            skipSpace();
            if (i >= s.length()) {
                throw error();
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skipSpace();
                if (peek('}')) {
                    return map;
                }
                do {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    expect(':');
                    map.put(key, value());
                    skipSpace();
                } while (peek(','));
                expect('}');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skipSpace();
                if (peek(']')) {
                    return list;
                }
                do {
                    list.add(value());
                    skipSpace();
                } while (peek(','));
                expect(']');
                return list;
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            if (number.isEmpty()) {
                throw error();
            }
            if (number.contains(".") || number.contains("e") || number.contains("E")) {
                return Double.parseDouble(number);
            }
            return Long.parseLong(number);
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                if (i >= s.length()) {
                    throw error();
                }
                char c = s.charAt(i++);
                if (c == '"') {
                    return out.toString();
                }
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u': out.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: out.append(e);
                }
            }
        }

        private void skipSpace() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw error();
            }
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + i);
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value == null) {
                out.append("null");
            } else if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    writeString(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    write(item, out);
                }
                out.append(']');
            } else if (value instanceof String) {
                writeString((String) value, out);
            } else {
                out.append(value);
            }
        }

        private static void writeString(String value, StringBuilder out) {
            out.append('"');
            for (int k = 0; k < value.length(); k++) {
                char c = value.charAt(k);
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
