// Backend stand-in for the app's server: a small HTTP server on a loopback port, reached by the app as its HTTP proxy.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app names placeholder hosts (api.example, service.example, ...); with http.proxyHost/http.proxyPort
 * pointing here every HttpURLConnection request arrives with an absolute URI, and only its path is used.
 * <ul>
 * <li>{@code *.do}: the JSON API, {"head":{"code":"1001","msg":""},"data":...}, or another code with a
 * message ({@link ApiError}); an unknown path is a 404.</li>
 * <li>{@code /uploads/xieyi/NAME.html}: the pages in backend/pages (xieyi.html = user agreement,
 * fenxiang.html = share page).</li>
 * <li>{@code /download/...}: the version file (a small generated archive).</li>
 * <li>anything under {@code /uploads/} or ending in .png/.jpg/.jpeg: a one-colour placeholder PNG.</li>
 * </ul>
 * Start with {@link #start()} or {@link #useAsProxy()}; tests call {@link #reset()} before each test and
 * use {@link #db()} to prepare or read state. Set -Dbackend.log=true to print each request.
 */
public final class Backend {

    /** One JSON endpoint: returns the reply's data (a JsonElement or a String) or throws ApiError. */
    interface Endpoint {
        Object call(Req r);
    }

    private static final String JSON = "application/json;charset=UTF-8";

    private static HttpServer server;
    private static ExecutorService pool;
    private static int port;
    private static Db db;
    private static final Map<String, Endpoint> ROUTES = new HashMap<String, Endpoint>();
    private static byte[] placeholder;

    private Backend() {
    }

    /** Starts the server once, on a free port of 127.0.0.1, and returns that port (the same on later calls). */
    public static synchronized int start() {
        if (server != null) {
            return port;
        }
        Db state = new Db();
        Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
        new UserApi(state).register(routes);
        new StoreApi(state).register(routes);
        new MaintainApi(state).register(routes);
        new OrderApi(state).register(routes);
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.createContext("/", Backend::handle);
            final AtomicInteger n = new AtomicInteger();
            pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "backend-" + n.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });
            s.setExecutor(pool);
            db = state;
            ROUTES.putAll(routes);
            placeholder = resource("placeholder.png");
            startDaemon(s);
            server = s;
            port = s.getAddress().getPort();
            return port;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start", e);
        }
    }

    /**
     * Starts the server from a daemon thread: its dispatcher thread inherits that, so the server never
     * keeps the JVM alive once the tests or the launcher are done.
     */
    private static void startDaemon(final HttpServer s) {
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                s.start();
            }
        }, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting the backend stand-in", e);
        }
    }

    /** Starts the server if needed and makes it the HTTP proxy of this JVM (http.proxyHost/http.proxyPort). */
    public static void useAsProxy() {
        int p = start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(p));
    }

    /** Puts the state back to the seed (starting the server if needed). */
    public static synchronized void reset() {
        db().reset();
    }

    /** The server's state, for a test to prepare or read (starting the server if needed). */
    public static Db db() {
        start();
        return db;
    }

    /** The port, or 0 when not started. */
    public static synchronized int port() {
        return port;
    }

    // ------------------------------------------------------------------ serving

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null || path.isEmpty()) {
                path = "/";
            }
            Endpoint endpoint = ROUTES.get(path);
            String lower = path.toLowerCase(Locale.ROOT);
            if (endpoint != null) {
                api(ex, endpoint);
            } else if (lower.endsWith(".do")) {
                log(ex, "404");
                send(ex, 404, JSON, envelope(ApiError.FAIL, "接口不存在", JsonNull.INSTANCE));
            } else if (path.startsWith("/uploads/xieyi/")) {
                byte[] page = page(path.substring("/uploads/xieyi/".length()));
                log(ex, page == null ? "404" : "page");
                if (page == null) {
                    send(ex, 404, "text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html;charset=UTF-8", page);
                }
            } else if (path.startsWith("/download/")) {
                log(ex, "file");
                send(ex, 200, "application/vnd.android.package-archive", versionFile(db.getVersion()));
            } else if (path.startsWith("/uploads/") || lower.endsWith(".png") || lower.endsWith(".jpg")
                    || lower.endsWith(".jpeg")) {
                log(ex, "image");
                send(ex, 200, "image/png", placeholder);
            } else {
                log(ex, "404");
                send(ex, 404, "text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // the reply was already under way
            }
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, Endpoint endpoint) throws IOException {
        Req r = Req.of(ex);
        String code = "1001";
        String msg = "";
        JsonElement data;
        try {
            Object result;
            synchronized (db) {
                result = endpoint.call(r);
            }
            data = Json.el(result);
        } catch (ApiError e) {
            code = e.getCode();
            msg = e.getMessage();
            data = JsonNull.INSTANCE;
        }
        if (Boolean.getBoolean("backend.log")) {
            System.err.println("[backend] " + r.method + " " + r.path + " " + r.all() + " -> " + code + " " + msg);
        }
        send(ex, 200, JSON, envelope(code, msg, data));
    }

    private static byte[] envelope(String code, String msg, JsonElement data) {
        JsonObject head = new JsonObject();
        head.addProperty("code", code);
        head.addProperty("msg", msg);
        JsonObject o = new JsonObject();
        o.add("head", head);
        o.add("data", data);
        return Json.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void log(HttpExchange ex, String what) {
        if (Boolean.getBoolean("backend.log")) {
            System.err.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + what);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** A page of backend/pages, or null. */
    private static byte[] page(String name) throws IOException {
        return name.matches("[A-Za-z0-9_-]+\\.html") ? resource("pages/" + name) : null;
    }

    /** A file of backend/ on the class path, or null. */
    private static byte[] resource(String name) throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/backend/" + name);
        if (in == null) {
            return null;
        }
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /** The downloadable version file: a placeholder holding a note of its version. */
    private static byte[] versionFile(String version) {
        return ("versionName=" + version + "\n").getBytes(StandardCharsets.UTF_8);
    }
}
