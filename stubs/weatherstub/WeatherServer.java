// Stand-in for the weather service (api.openweathermap.org), which can't be had here. Not part of the app.
// Clients reach it as their HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so the app's
// URL stays as written. GET .../data/2.5/weather?lat=..&lon=..&appid=.. gets the JSON file given on the
// command line; anything else gets 404. Each request line is printed to stdout.
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WeatherServer {

    /** Usage: WeatherServer json-file [port]; port 0 or none takes any free port. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("weather stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves jsonPath on 127.0.0.1:port (0 = any free port); stop it with stop(0). */
    public static HttpServer start(String jsonPath, int port) throws IOException {
        final byte[] json = Files.readAllBytes(Paths.get(jsonPath));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getProtocol());
                String query = exchange.getRequestURI().getRawQuery();
                if (exchange.getRequestMethod().equals("GET")
                        && exchange.getRequestURI().getPath().equals("/data/2.5/weather")
                        && query != null && query.matches("lat=[^&]+&lon=[^&]+&appid=[^&]+")) {
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, json.length);
                    OutputStream body = exchange.getResponseBody();
                    body.write(json);
                    body.close();
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }
}
