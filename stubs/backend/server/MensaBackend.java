/*
 * Stand-in for the MensaPlan back end (stubs/): a small HTTP server on the JDK's own HTTP server
 * that answers the requests the app's APIHelper makes from JSON files in a data folder, and prints
 * each request with the Statistic it carried.
 *
 * Start: java stubs/backend/server/MensaBackend.java [dataFolder] [port]
 * (defaults: stubs/backend/data and 8723, the port of the app's server_url).
 *
 * Requests (all but the banners are POSTs whose body is the app's Statistic):
 *   /menu/{canteenId}, /infos/{canteenId}  -> menu/{id}.json, infos/{id}.json; 404 without data
 *   /prices, /campaigns, /canteens        -> prices.json, campaigns.json, canteens.json
 *   GET /banners/{name}.png               -> banners/{name}.png
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MensaBackend {
    public static final int DEFAULT_PORT = 8723;

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/backend/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        start(data, port);
        System.out.println("MensaPlan back-end stand-in on http://localhost:" + port + "/ serving " + data.toAbsolutePath());
    }

    /** Starts the server on localhost; stop it with stop(0). */
    public static HttpServer start(final Path data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, data);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String statistic = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(method + " " + path + (statistic.isEmpty() ? "" : " statistic=" + statistic));

        Path file = null;
        String contentType = "application/json; charset=utf-8";
        if (method.equals("POST") && path.matches("/(menu|infos)/\\d+|/(prices|campaigns|canteens)")) {
            file = data.resolve(path.substring(1) + ".json");
        } else if (method.equals("GET") && path.matches("/banners/[\\w-]+\\.png")) {
            file = data.resolve(path.substring(1));
            contentType = "image/png";
        }

        int status = 200;
        byte[] body;
        if (file == null || !Files.isRegularFile(file)) {
            status = 404;
            contentType = "application/json; charset=utf-8";
            body = "{\"error\": \"not found\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            body = Files.readAllBytes(file);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
