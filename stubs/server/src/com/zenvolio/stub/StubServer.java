package com.zenvolio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server and object store (not here): an HTTP server on loopback.
 * API paths take form params and answer JSON from a {@link Store}; any other path is the object
 * store (PUT saves, GET returns). Seed "files" ({path, color}) become PNGs there; "{base}/" in an
 * answer is the server's base URL. Alone: `mvn -q test-compile exec:java -Dexec.args=8080`.
 */
public class StubServer {

    /** Params in, the object to answer as JSON out. */
    public interface Handler {
        Object handle(Map<String, String> params) throws Exception;
    }

    private static final String[] AREAS = {"share", "route", "live", "publish", "social", "pay"};

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final AtomicInteger putsAllowed = new AtomicInteger(Integer.MAX_VALUE);
    private final Store store;
    private HttpServer server;

    public StubServer() {
        store = new Store(AREAS);
        ShareApi.register(this);
        RouteApi.register(this);
        LiveApi.register(this);
        PublishApi.register(this);
        SocialApi.register(this);
        PayApi.register(this);
        for (JsonObject file : store.list("files")) {
            putObject(file.get("path").getAsString(), solidPng(file.get("color").getAsString()));
        }
    }

    /** Starts a server on the loopback address; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.serve(exchange);
            }
        });
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + stub.getBaseUrl());
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void putObject(String path, byte[] data) {
        objects.put(trim(path), data);
    }

    public byte[] getObject(String path) {
        return objects.get(trim(path));
    }

    /** Allows n more PUTs; later ones get 403, as from OSS. */
    public void allowPuts(int n) {
        putsAllowed.set(n);
    }

    /** {"success":true, field: value}. */
    public static Map<String, Object> ok(String field, Object value) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        if (field != null) {
            reply.put(field, value);
        }
        return reply;
    }

    /** {"success":false, "msg": msg}. */
    public static Map<String, Object> fail(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("msg", msg);
        return reply;
    }

    private static String trim(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = trim(exchange.getRequestURI().getPath());
            byte[] body = exchange.getRequestBody().readAllBytes();
            Handler handler = routes.get(path);
            if (handler != null) {
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                parseForm(new String(body, StandardCharsets.UTF_8), params);
                Object reply;
                try {
                    reply = handler.handle(params);
                } catch (Exception e) {
                    reply = fail(String.valueOf(e.getMessage()));
                }
                String json = gson.toJson(reply).replace("{base}/", getBaseUrl());
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(exchange.getRequestMethod()) && putsAllowed.getAndDecrement() <= 0) {
                // The 403 body carries only a Code, whereas an OSS error body also gives Message,
                // RequestId and HostId; here it comes only once the allowPuts count runs out, not
                // from any access rule.
                send(exchange, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(exchange.getRequestMethod())) {
                // Any PUT is stored as sent, with no signature or permission check, unlike OSS,
                // which checks each request's authorization against the bucket's access rules.
                objects.put(path, body);
                exchange.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
                exchange.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
                send(exchange, 200, "text/plain", new byte[0]);
            } else if (objects.containsKey(path)) {
                // The content type comes from the path's extension, not from the Content-Type
                // given with the PUT, which OSS stores and returns on GET.
                send(exchange, 200, contentType(path), objects.get(path));
            } else {
                // A missing object gets a plain-text 404, unlike the XML NoSuchKey error OSS
                // returns.
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
    }


    /** A 64x64 PNG of one colour ("#RRGGBB"). */
    static byte[] solidPng(String color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(color));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            return "0";
        }
    }
}
