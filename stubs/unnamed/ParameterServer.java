/*
 * Stand-in for the two servers the background code posts to, which can't be had here: the
 * parameter server (parameter.cleaner.example/api.php) that PkgListHelper asks for the package
 * list (action "get_package"), and the analytics host (analytics-host.example/api.php) that
 * PerformanceMonitor.postData sends its reports to. It runs on this machine's loopback; the app's
 * "server_host" setting points at it. Both post the form data=<json>, sig=<md5>. The package
 * list in the reply's data is CryptoUtil-encoded, as the game-list server's replies are.
 */
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ParameterServer implements HttpHandler {

    /** The "data" JSON of each post answered so far. */
    public final List<JSONObject> requests = new ArrayList<JSONObject>();
    private final HttpServer server;
    private final Collection<String> packages;

    /** Answers "get_package" with the given packages; any other post is taken as a report. */
    public ParameterServer(Collection<String> packages) throws IOException {
        this.packages = packages;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api.php", this);
        server.start();
    }

    /** The value for the app's "server_host" setting. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            JSONObject request = new JSONObject(DeviceInfoServer.formField(DeviceInfoServer.read(exchange.getRequestBody()), "data"));
            synchronized (requests) {
                requests.add(request);
            }
            JSONObject answer = new JSONObject().put("status", new JSONObject().put("code", 0));
            if ("get_package".equals(request.optString("action"))) {
                // The list travels as the encoded text of a JSON array; the app strips it to a,b.
                answer.put("data", CryptoUtil.encrypt(new JSONArray(packages).toString()));
            }
            body = answer.toString().getBytes("UTF-8");
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
