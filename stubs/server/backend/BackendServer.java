/*
 * Stand-in for the app's backend, a server this project can't have: a small JDK-only HTTP server
 * that answers AppPresenter's calls for real. Opening makes a new usage record and answers its id,
 * closing closes the record that recordsId names, and an error log is kept with its level and
 * version. Each answer is {"code":..., "msg":..., "data":...}; code 200 is success.
 *
 * Start: java stubs/server/backend/BackendServer.java [port]   (8787, as in R.string.backend_url)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class BackendServer {
    public static final int PORT = 8787;

    /** Usage records by id: true while open. */
    public final Map<String, Boolean> records = new ConcurrentHashMap<>();
    /** Error logs kept as {content, level, versionCode}. */
    public final List<String[]> errorLogs = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer;
        if (path.equals("/app/open")) {
            String id = String.valueOf(nextId.getAndIncrement());
            records.put(id, true);
            answer = answer(exchange, 200, "record " + id + " opened", id);
        } else if (path.equals("/app/close")) {
            String id = form.get("recordsId");
            if (id == null || id.isEmpty()) {
                answer = answer(exchange, 400, "recordsId missing", null);
            } else if (records.replace(id, false) == null) {
                answer = answer(exchange, 404, "record " + id + " unknown", null);
            } else {
                answer = answer(exchange, 200, "record " + id + " closed", id);
            }
        } else if (path.equals("/app/errorLog")) {
            String content = form.get("content");
            if (content == null || content.isEmpty()) {
                answer = answer(exchange, 400, "content empty", null);
            } else {
                errorLogs.add(new String[]{content, form.get("level"), form.get("versionCode")});
                answer = answer(exchange, 200, "log kept", null);
            }
        } else {
            answer = answer(exchange, 404, "no such call", null);
        }
        System.out.println("backend: " + exchange.getRequestMethod() + " " + path + " " + form + " -> " + answer);
    }

    private static String answer(HttpExchange exchange, int code, String msg, String data) throws IOException {
        String json = "{\"code\":" + code + ",\"msg\":\"" + msg + "\"" + (data == null ? "" : ",\"data\":\"" + data + "\"") + "}";
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return json;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new BackendServer(port);
        System.out.println("backend: listening on 127.0.0.1:" + port);
    }
}
