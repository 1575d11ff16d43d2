/*
 * Stand-in for the shop's server. The real server can't be had, so this small HTTP server (JDK
 * com.sun.net.httpserver, on 127.0.0.1) answers the app's paths over its own data (ShopData, read
 * from stubs/server/data) in the app's own envelope. Start it with ./server [port].
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The server: registers the paths of each area (AREAS), parses each request into a Request (see
 * there for the envelope) and writes the handler's Response.
 * <p>
 * Handlers run one at a time on one thread, so ShopData and the handlers' state need no locks.
 */
public class ShopServer {

    /**
     * The areas whose paths this server answers: one class per area, each with
     * {@code static void register(ShopServer server)}. Add yours on its own line.
     */
    static final List<Consumer<ShopServer>> AREAS = Arrays.asList(
            ImageApi::register,
            StartApi::register,
            AccountApi::register,
            HomeApi::register,
            DetailApi::register,
            UploadApi::register,
            CartApi::register,
            OrdersApi::register,
            CheckoutApi::register,
            CatalogApi::register,
            MessageApi::register,
            CenterApi::register,
            SettingsApi::register,
            MoneyApi::register,
            ScanApi::register,
            MapApi::register,
            WebApi::register,
            TrackApi::register
    );

    /**
     * Answers one request. Runs on the server's single thread.
     */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /**
     * How a path takes its parameters and whether it needs a logged-in user.
     */
    enum Kind {
        /** POST form (or multipart) with the field data = {"head":{...},"body":{...}}; user optional */
        ENVELOPE,
        /** as ENVELOPE, but without a valid utoken it answers "login expired" */
        USER,
        /** "skip params": plain form fields or query parameters, no head */
        PLAIN
    }

    static final class Route {
        final Kind kind;
        final Handler handler;

        Route(Kind kind, Handler handler) {
            this.kind = kind;
            this.handler = handler;
        }
    }

    private final int requestedPort;
    private final ShopData data;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    /**
     * @param port the port on 127.0.0.1; 0 takes a free one (see port())
     */
    public ShopServer(int port) {
        this(port, ShopData.load());
    }

    public ShopServer(int port, ShopData data) {
        this.requestedPort = port;
        this.data = data;
        for (Consumer<ShopServer> area : AREAS) {
            area.accept(this);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = new ShopServer(port);
        server.start();
        System.out.println("[shop] stand-in for the shop's server on " + server.baseUrl()
                + " (" + server.routes.size() + " paths)");
    }

    /**
     * A path in the app's envelope; the user is optional (request.user() may be null).
     */
    public void handle(String path, Handler handler) {
        put(routes, path, new Route(Kind.ENVELOPE, handler));
    }

    /**
     * A path in the app's envelope that needs a logged-in user: without a valid utoken the
     * handler is not called and the app gets the "login expired" answer (Request.loginExpired).
     */
    public void handleUser(String path, Handler handler) {
        put(routes, path, new Route(Kind.USER, handler));
    }

    /**
     * A "skip params" path (ApiRequest.setSkipParams(true), web pages, images): plain form fields
     * or query parameters, read with request.param(name).
     */
    public void handlePlain(String path, Handler handler) {
        put(routes, path, new Route(Kind.PLAIN, handler));
    }

    /**
     * Every plain path under a prefix such as "/img/"; request.path() tells the rest.
     */
    public void handlePrefix(String prefix, Handler handler) {
        put(prefixes, prefix, new Route(Kind.PLAIN, handler));
    }

    private static void put(Map<String, Route> map, String path, Route route) {
        if (map.put(path, route) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "shop-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /**
     * The port it listens on (the free one taken when it was given 0).
     */
    public int port() {
        return http == null ? requestedPort : http.getAddress().getPort();
    }

    /**
     * http://127.0.0.1:port, the value of the app's setting shop.server.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public ShopData data() {
        return data;
    }

    /**
     * The paths asked so far, in order, e.g. "/welcome/getWelcomeInfo" (for tests).
     */
    public List<String> requests() {
        return requests;
    }

    private Route find(String path) {
        Route route = routes.get(path);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String, Route> prefix : prefixes.entrySet()) {
            if (path.startsWith(prefix.getKey())) {
                return prefix.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        requests.add(path);
        Route route = find(path);
        Response response;
        String who = "-";
        try {
            if (route == null) {
                response = Response.status(404, "no such path: " + path);
            } else {
                Request request = Request.parse(exchange, route.kind, this);
                who = request.who();
                if (request.badRequest() != null) {
                    response = request.badRequest();
                } else if (route.kind == Kind.USER && request.user() == null) {
                    response = request.loginExpired();
                } else {
                    response = route.handler.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.status(500, String.valueOf(e));
        }
        System.out.println("[shop] " + method + " " + path + " user=" + who + " -> " + response.summary());
        byte[] bytes = response.bytes();
        exchange.getResponseHeaders().set("Content-Type", response.contentType());
        exchange.sendResponseHeaders(response.httpStatus(), bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
