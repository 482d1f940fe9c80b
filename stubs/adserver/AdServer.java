/*
 * Stand-in for the ad SDK's ad server (an ad service, not to be had here): a plain local HTTP
 * server. It serves the banner and popup lists of a JSON file ({"banners": [...], "popups":
 * [...]}) at <base>banners and <base>popups, answers <base>log, and keeps each report it got.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer implements HttpHandler {
    private final HttpServer server;
    private final JSONObject lists;
    private final List<String> reports = new CopyOnWriteArrayList<String>();

    /**
     * Starts serving ads.json on the loopback address; port 0 takes a free one.
     */
    public AdServer(File adsJson, int port) throws Exception {
        lists = new JSONObject(new String(Files.readAllBytes(adsJson.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address to give AdClient.serverUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/adsdk/";
    }

    /** The query of each log request, in the order they came. */
    public List<String> getReports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int code = 200;
        String body;
        if (name.equals("banners") || name.equals("popups")) {
            body = String.valueOf(lists.optJSONArray(name));
        } else if (name.equals("log")) {
            reports.add(exchange.getRequestURI().getRawQuery());
            body = "ok";
        } else {
            code = 404;
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
