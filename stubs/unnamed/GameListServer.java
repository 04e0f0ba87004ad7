package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the game-list server GamePackageManager asks which packages are games
 * (gamebooster.example/view/portal/entry.php). It listens on 127.0.0.1 only, on a free port,
 * holds its own list of game packages and stops by itself after the given lifetime. Point the app
 * at it with the "server_host" string in the "global_setting" preferences (see getHost()).
 *
 * A request is the form post data=CryptoUtil.encrypt(json), sig=MD5(data), json holding
 * action "is_game" and pkg_list "a,b,c". The reply is CryptoUtil.encrypt of
 * {"status":{"code":0},"data":[the listed packages it knows as games]}; code 1 for a bad
 * signature or another action.
 */
public class GameListServer {
    private final HttpServer server;
    private final Set<String> games;
    private final Timer timer = new Timer(true);

    public GameListServer(Collection<String> games, long lifetimeMillis) throws IOException {
        this.games = new HashSet<String>(games);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/view/portal/entry.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange);
            }
        });
        server.start();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                stop();
            }
        }, lifetimeMillis);
    }

    /** The value for the "server_host" setting. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        timer.cancel();
        server.stop(0);
    }

    private void reply(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(DeviceInfoServer.read(exchange.getRequestBody()));
        String data = form.get("data");
        JSONObject answer = new JSONObject();
        try {
            JSONArray found = new JSONArray();
            int code = 1;
            if (data != null && DisplayUtils.MD5Encode(data).equals(form.get("sig"))) {
                JSONObject request = new JSONObject(CryptoUtil.decrypt(data));
                if ("is_game".equals(request.optString("action"))) {
                    code = 0;
                    for (String pkg : request.optString("pkg_list").split(",")) {
                        if (games.contains(pkg)) {
                            found.put(pkg);
                        }
                    }
                }
            }
            answer.put("status", new JSONObject().put("code", code));
            answer.put("data", found);
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = CryptoUtil.encrypt(answer.toString()).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
