// Stand-in for the app service behind AppListLoader, AdListLoader and TokenRegistrar: an HTTP server on
// 127.0.0.1 serving <category>/<appId> from stubs/appservice/<category>/<appId>.json (with "{base}" replaced
// by its own address), the icons and banners beside them, and recording the tokens POSTed to "register".
package appservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServiceStub {
    static final String PATH = "/service/store/";
    public final List<Map<String, String>> registered = Collections.synchronizedList(new ArrayList<>());
    private final File root;
    private final HttpServer server;

    public AppServiceStub(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        File json = new File(root, path + ".json");
        File file = new File(root, path);
        if (exchange.getRequestMethod().equals("POST") && path.equals("register")) {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            registered.add(form);
            send(exchange, 200, "application/json", "{\"status\":true}".getBytes(StandardCharsets.UTF_8));
        } else if (json.isFile()) {
            String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", text.replace("{base}", url()).getBytes(StandardCharsets.UTF_8));
        } else if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
