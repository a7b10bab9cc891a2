// Stand-in for the app's own REST server, which can't be had here. It answers the calls of
// com.valbedor.ApiController.APIInterface (same paths) on this machine, computing its answers from
// the requests and from the JSON data files in stubs/data (classpath /stubs/<name>.json).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * HTTP front of the stand-in: every request is parsed leniently (query, JSON, form or multipart)
 * and answered with HTTP 200 and a JSON body, as the app's AuthCallback expects; /chat serves the
 * chat page.
 */
public final class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Backend backend = new Backend();

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            server.http.createContext("/", server::handle);
            server.http.createContext("/chat", StandInServer::chatPage);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL with trailing slash, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Serves another ConfigValue for a configuration key of a subscriber and OS from now on, on
     * this server only (a run or test choosing the configuration, e.g. CaptchaVerificationProcess).
     */
    public void configure(String subscriberCode, String os, String key, String value) {
        backend.configure(subscriberCode, os, key, value);
    }

    /** How long a reCAPTCHA token passes siteverify after it was solved, on this server (default two minutes). */
    public void setRecaptchaTokenLifetime(long millis) {
        backend.recaptchaTokenLifetime = millis;
    }

    /** The order stored under the order number (OrderDetailID), as sent with submitInfo; null when there is none. */
    public com.google.gson.JsonObject order(String orderId) {
        return backend.order(orderId);
    }

    /** The names of the device-condition photos received for the device (UDI), in order. */
    public java.util.List<String> capturedImages(String udi) {
        return backend.capturedImages(udi);
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the stand-in on the given port (default 8080) until the process is stopped. */
    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonElement answer;
        try {
            answer = backend.answer(exchange.getRequestURI().getPath(), Request.parse(exchange));
        } catch (RuntimeException e) {
            answer = Backend.fail("Bad request: " + e);
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** The chat page that the app's chat sheet loads (ApiConfig.chatUrl): stubs/data/chat.html. */
    private static void chatPage(HttpExchange exchange) throws IOException {
        byte[] out;
        try (InputStream in = StandInServer.class.getResourceAsStream("/stubs/chat.html")) {
            out = in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** Reads the data file /stubs/<name>.json from the classpath. */
    static JsonElement data(String name) {
        String path = "/stubs/" + name + ".json";
        try (InputStream in = StandInServer.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("missing data file " + path);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
