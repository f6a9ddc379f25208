// Stand-in for the more-apps web service at http://api.moreapps.example, which can't be had here.
// It answers GET /api/all/applist/{n} with the apps that apps.txt beside it lists for n, and
// serves their icons from icons/. The app reaches it through http.proxyHost and http.proxyPort.
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MoreAppsServer {

    static final File DIR = new File("stubs/moreapps");

    /**
     * Starts the server on 127.0.0.1 at the given port, 0 for any free one.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/all/applist/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String number = path.substring(path.lastIndexOf('/') + 1);
                String host = exchange.getRequestHeaders().getFirst("Host");
                StringBuilder result = new StringBuilder();
                for (String line : Files.readAllLines(new File(DIR, "apps.txt").toPath(), StandardCharsets.UTF_8)) {
                    String[] field = line.split("\\|");
                    if (field[0].equals(number)) {
                        result.append(result.length() > 0 ? "," : "")
                                .append("{\"App_Name\":").append(quote(field[1]))
                                .append(",\"Link\":").append(quote(field[2]))
                                .append(",\"Icon\":").append(quote("http://" + host + "/icons/" + field[3]))
                                .append("}");
                    }
                }
                String user = result.length() > 0 ? "found" : "not found";
                String body = "{\"d\":{\"User\":\"" + user + "\",\"result\":[" + result + "]}}";
                send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File icon = new File(DIR, "icons/" + new File(exchange.getRequestURI().getPath()).getName());
                if (icon.isFile()) {
                    send(exchange, 200, Files.readAllBytes(icon.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            }
        });
        server.start();
        return server;
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("More-apps stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
