// Stand-in for the app's server, which cannot be had: a small working replacement serving the
// ServiceApi paths the app calls, on the JDK's HTTP server, with its state in memory and the data
// that would come from outside (banks, charities, questions, zip codes, card transactions) read
// from the files in stubs/server/data. Each area's paths live in their own class beside this one.
package com.dralato.tomcheila.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    public static final String SESSION_EXPIRED = "your session has been expired";
    static final Path DATA = Paths.get("stubs", "server", "data");
    static final Path IMAGES = Paths.get("stubs", "server", "images");

    private static StandInServer running;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final List<User> users = new ArrayList<>();
    public final Accounts accounts = new Accounts(this);
    public final Institutes institutes = new Institutes(this);
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer httpServer;

    /** A handler for one path: it reads the request and returns the reply to send as JSON. */
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static class Route {
        final boolean needsSession;
        final Handler handler;
        final Map<String, Object> expiredReply;

        Route(boolean needsSession, Handler handler, Map<String, Object> expiredReply) {
            this.needsSession = needsSession;
            this.handler = handler;
            this.expiredReply = expiredReply;
        }
    }

    /** One request: its form fields or query parameters, its headers and, on a session path, its user. */
    static class Request {
        final Map<String, String> params;
        final Headers headers;
        User user;

        Request(Map<String, String> params, Headers headers) {
            this.params = params;
            this.headers = headers;
        }

        String get(String name) {
            return params.get(name);
        }

        int getInt(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        }

        double getDouble(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        }
    }

    /**
     * Starts one server for the app, if none runs yet, and points the app's REST and maps
     * endpoints at it through their system properties.
     */
    public static synchronized StandInServer startForApp() throws IOException {
        if (running == null) {
            running = new StandInServer();
            running.start(0);
            System.setProperty("tomcheila.api.endpoint", running.baseUrl());
            System.setProperty("tomcheila.maps.endpoint", running.baseUrl());
        }
        return running;
    }

    public void start(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        accounts.register();
        institutes.register();
        new Charities(this).register();
        new Identity(this).register();
        new Banks(this).register();
        new PasswordChange(this).register();
        new Verification(this).register();
        new Cards(this).register();
        new IdentityQuestions(this).register();
        new Transactions(this).register();
        new Settings(this).register();
        httpServer.createContext("/", this::serve);
        httpServer.start();
    }

    public void stop() {
        httpServer.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    /** A path open to anyone. */
    void publicRoute(String path, Handler handler) {
        routes.put(path.toLowerCase(), new Route(false, handler, null));
    }

    /** A path that acts on a user's data: it needs the T1 and userid headers of a live session. */
    void userRoute(String path, Handler handler) {
        userRoute(path, handler, new LinkedHashMap<>());
    }

    /** As userRoute, with fields the app reads even from an expired-session reply. */
    void userRoute(String path, Handler handler, Map<String, Object> expiredExtra) {
        Map<String, Object> reply = fail(SESSION_EXPIRED, 0);
        reply.putAll(expiredExtra);
        routes.put(path.toLowerCase(), new Route(true, handler, reply));
    }

    /** Reads a data file of stubs/server/data as the given type. */
    <T> T data(String name, Type type) {
        try (Reader reader = Files.newBufferedReader(DATA.resolve(name), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("No data file " + name, e);
        }
    }

    /** The address of an image this server serves, from the path a data file gives. */
    String imageUrl(String path) {
        return baseUrl() + path;
    }

    User userById(int id) {
        return id > 0 && id <= users.size() ? users.get(id - 1) : null;
    }

    User userByEmail(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    static Map<String, Object> userStatus(int status, String msg) {
        Map<String, Object> userStatus = new LinkedHashMap<>();
        userStatus.put("IsActive", true);
        userStatus.put("IsDelete", false);
        userStatus.put("Msg", msg);
        userStatus.put("Status", status);
        return userStatus;
    }

    /** A reply with Status 1 and a valid session, carrying the given Response when there is one. */
    static Map<String, Object> ok(Object response) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Status", 1);
        reply.put("Msg", "Success");
        reply.put("UserStatus", userStatus(1, "Success"));
        if (response != null) {
            reply.put("Response", response);
        }
        return reply;
    }

    /** A refusal with a valid session: Status 0 with the message. */
    static Map<String, Object> fail(String msg) {
        return fail(msg, 1);
    }

    static Map<String, Object> fail(String msg, int userStatus) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Status", 0);
        reply.put("Msg", msg);
        reply.put("UserStatus", userStatus(userStatus, msg));
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                Path image = IMAGES.resolve(path.substring("/images/".length()).replace("/", ""));
                send(exchange, 200, "image/png", Files.readAllBytes(image));
                return;
            }
            Route route = routes.get(path.toLowerCase());
            if (route == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            try (InputStream body = exchange.getRequestBody()) {
                params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
            }
            Request request = new Request(params, exchange.getRequestHeaders());
            Object reply;
            if (route.needsSession && (request.user = accounts.sessionUser(request.headers)) == null) {
                reply = route.expiredReply;
            } else {
                reply = route.handler.handle(request);
            }
            send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
