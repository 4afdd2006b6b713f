/*
 * A plain stand-in for the bank's wallet server (the backend the app reaches through
 * com.lorvitia.wallet.api.ApiService). It is not that server and holds none of its logic: it
 * answers every path with a canned reply read from responses.json beside this class on the class
 * path, a success unless a test or the start sets another answer for a path. Requests are RSA
 * encrypted with a key whose private half is not here, so it records them but does not read them.
 */
package com.lorvitia.wallet.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs in-process on 127.0.0.1 and a free port. Each request path (the ApiService path, without
 * the leading "/") gets, in this order: the answer set for it with answer/fail; the file named for
 * it under "streams" in the data file, sent as raw bytes; or the "success" body merged with the
 * body named for it under "paths". The data file's success body carries rspcode "000000".
 */
public class WalletStubServer {

    private static final String DATA = "responses.json";

    /**
     * One request as it reached the stand-in.
     */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final String contentType;
        public final byte[] body;

        Recorded(String method, String path, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.contentType = contentType;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject success;
    private final JsonObject paths;
    private final JsonObject streams;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Recorded> requests = new CopyOnWriteArrayList<>();

    private WalletStubServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.success = data.getAsJsonObject("success");
        this.paths = data.has("paths") ? data.getAsJsonObject("paths") : new JsonObject();
        this.streams = data.has("streams") ? data.getAsJsonObject("streams") : new JsonObject();
        this.executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a stand-in on 127.0.0.1 and a port the system picks.
     */
    public static WalletStubServer start() throws IOException {
        JsonObject data;
        try (InputStream in = WalletStubServer.class.getResourceAsStream(DATA)) {
            if (in == null) {
                throw new IOException("data file not on the class path: " + DATA);
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        WalletStubServer stub = new WalletStubServer(http, data);
        http.start();
        return stub;
    }

    /**
     * Base URL to point the app at, ending in "/".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * From now on the path is answered with this JSON body.
     */
    public void answer(String path, String json) {
        answers.put(path, json);
    }

    /**
     * From now on the path is answered with this result code and message and no data.
     */
    public void fail(String path, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("rspcode", code);
        body.addProperty("rspmsg", message);
        answers.put(path, body.toString());
    }

    /**
     * Goes back to the answers of the data file for every path.
     */
    public void clearAnswers() {
        answers.clear();
    }

    public List<Recorded> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * The latest request for the path, or null when none came.
     */
    public Recorded lastRequest(String path) {
        Recorded last = null;
        for (Recorded r : requests) {
            if (r.path.equals(path)) {
                last = r;
            }
        }
        return last;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The body the path is answered with when no answer is set: the success body with the
     * path's own fields on top.
     */
    private String defaultBody(String path) {
        JsonObject body = success.deepCopy();
        JsonElement own = paths.get(path);
        if (own != null) {
            for (Map.Entry<String, JsonElement> e : own.getAsJsonObject().entrySet()) {
                body.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return body.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] request = exchange.getRequestBody().readAllBytes();
            requests.add(new Recorded(exchange.getRequestMethod(), path,
                    exchange.getRequestHeaders().getFirst("Content-Type"), request));

            byte[] reply;
            String type;
            String set = answers.get(path);
            if (set != null) {
                reply = set.getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=UTF-8";
            } else if (streams.has(path)) {
                String file = streams.get(path).getAsString();
                try (InputStream in = WalletStubServer.class.getResourceAsStream(file)) {
                    if (in == null) {
                        throw new IOException("data file not on the class path: " + file);
                    }
                    reply = in.readAllBytes();
                }
                type = file.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                reply = defaultBody(path).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=UTF-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } finally {
            exchange.close();
        }
    }
}
