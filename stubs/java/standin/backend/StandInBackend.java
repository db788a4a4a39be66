// Stand-in backend for running and testing the app on this machine: a small HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) that takes the app's form and multipart POSTs, answers
// with JSON from the in-memory Store, serves uploaded photos, keeps the SMS it sends (one-time
// codes) and queues per user the push data messages a phone would receive.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInBackend {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private StandInBackend(HttpServer server) {
        this.server = server;
        this.store = new Store(rootUrl());
        this.executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /**
     * Starts the backend on 127.0.0.1:port (0 = a free port).
     */
    public static StandInBackend start(int port) {
        try {
            return new StandInBackend(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The root that the app's paths are appended to, ending in '/'.
     */
    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Every SMS sent so far: {recipient "+<country code><number>", text}.
     */
    public List<String[]> smsOutbox() {
        synchronized (store) {
            return new ArrayList<String[]>(store.sms);
        }
    }

    /**
     * The last one-time code sent by SMS to this number (national, with or without a leading 0
     * or +country code), or null.
     */
    public String lastOtpFor(String mobile) {
        String national = Store.normalise(mobile);
        synchronized (store) {
            for (int i = store.sms.size() - 1; i >= 0; i--) {
                String[] sms = store.sms.get(i);
                String to = sms[0].replaceAll("[^0-9]", "");
                if (!national.isEmpty() && (to.equals(mobile.replaceAll("[^0-9]", "")) || to.endsWith(national))) {
                    Matcher m = Pattern.compile("(\\d{4,6})\\D*$").matcher(sms[1]);
                    if (m.find()) {
                        return m.group(1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns and clears the push data messages queued for this user, each the FCM data map
     * {message=<JSON text>} that the app's FirebaseMessagingService reads.
     */
    public List<Map<String, String>> takePushes(String userId) {
        synchronized (store) {
            List<Map<String, String>> list = store.pushes.remove(userId);
            return list == null ? new ArrayList<Map<String, String>>() : list;
        }
    }

    /**
     * The push token the backend keeps for this user, or null.
     */
    public String deviceTokenOf(String userId) {
        synchronized (store) {
            return store.deviceToken(userId);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").trim();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1).trim();
            }
            byte[] body = read(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.startsWith("photos/")) {
                byte[] photo;
                synchronized (store) {
                    photo = store.photo(path.substring("photos/".length()));
                }
                if (photo != null) {
                    send(exchange, 200, "image/jpeg", photo);
                    return;
                }
            } else if (method.equals("POST")) {
                Map<String, String> params = new HashMap<String, String>();
                Map<String, byte[]> files = new HashMap<String, byte[]>();
                form(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    multipart(type, body, params, files);
                } else {
                    form(new String(body, StandardCharsets.UTF_8), params);
                }
                Map<String, Object> reply;
                synchronized (store) {
                    reply = store.handle(path, params, files);
                }
                if (reply != null) {
                    send(exchange, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!key.isEmpty()) {
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /**
     * Splits a multipart/form-data body: file parts go to files, the others to params.
     */
    private static void multipart(String type, byte[] body, Map<String, String> params, Map<String, byte[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return;
        }
        // ISO-8859-1 maps each byte to one char, so the parts can be cut as text and turned back
        // into the same bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(b.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) {
        StandInBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend at " + backend.rootUrl());
    }
}
