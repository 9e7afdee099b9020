// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the app's backend (the .aspx and Java APIs on the hosts the app names). The app
 * keeps its URLs and reaches this server through http.proxyHost/http.proxyPort, so each request
 * arrives with the absolute URL; it is routed by its path alone (case-insensitive, "//" collapsed),
 * GET and POST alike. Every answer is HTTP 200 (but the upload service's refusals); JSON answers
 * are sent as UTF-8.
 *
 * Each area registers its routes in its own class; add one line per area to registerAll().
 */
public final class BackendServer {

    private static final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private static final Map<String, Route> prefixRoutes = new LinkedHashMap<String, Route>();
    private static HttpServer server;

    private static void registerAll() {
        DoctorRoutes.register();
        UploadRoutes.register();
        MineRoutes.register();
        CommunityRoutes.register();
        PatientRoutes.register();
        ConsultRoutes.register();
        KnowledgeRoutes.register();
        HomeRoutes.register();
        AuditRoutes.register();
        AccountRoutes.register();
    }

    /** Answers requests whose path equals path (case-insensitive). */
    public static void route(String path, Route handler) {
        routes.put(normalize(path), handler);
    }

    /** Answers requests whose path starts with prefix (e.g. files served by key). */
    public static void routePrefix(String prefix, Route handler) {
        prefixRoutes.put(normalize(prefix), handler);
    }

    /**
     * Starts the server once per class loader on the given port; later calls return it. When the
     * port is already taken (a server started by another class loader, e.g. another Robolectric
     * sandbox), that server answers and this returns null.
     */
    public static synchronized HttpServer start(int port) throws IOException {
        if (server == null) {
            registerAll();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                System.out.println("[stub] port " + port + " already served");
                return null;
            }
            server.createContext("/", BackendServer::handle);
            server.start();
            System.out.println("[stub] backend stand-in on 127.0.0.1:" + port);
        }
        return server;
    }

    /** Starts on -Dstub.port (default 18083) for the program's start. */
    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("stub.port", 18083));
    }

    static String normalize(String path) {
        return path.replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
    }

    private static Route find(String path) {
        Route handler = routes.get(path);
        for (Map.Entry<String, Route> entry : prefixRoutes.entrySet()) {
            if (handler == null && path.startsWith(entry.getKey())) {
                handler = entry.getValue();
            }
        }
        return handler;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        Object answer;
        try {
            Route handler = find(normalize(call.path));
            if (handler == null) {
                System.out.println("[stub] no route: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                answer = Envelope.fail("no such path: " + call.path);
            } else {
                answer = handler.answer(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Envelope.fail(String.valueOf(e));
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", call.contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(call.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
