// Stand-in for the weather service (api.openweathermap.org), which can't be had here. Not part of the app.
// Clients reach it as their HTTPS proxy (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>), so the app's
// URL stays as written: it answers CONNECT api.openweathermap.org:443, then speaks TLS with a certificate for
// that host, made once with the JDK's keytool in target/weather-stub.p12, which trust() makes this JVM trust.
// GET /data/2.5/weather?lat=..&lon=..&appid=.. gets the JSON file given on the command line; anything else
// gets 404. Each request line is printed to stdout.
package weatherstub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class WeatherServer {
    private static final String HOST = "api.openweathermap.org";
    private static final File KEYSTORE = new File("target/weather-stub.p12");
    private static final String PASSWORD = "weatherstub";

    private final ServerSocket proxy;
    private final SSLSocketFactory tls;
    private final byte[] json;

    private WeatherServer(ServerSocket proxy, SSLSocketFactory tls, byte[] json) {
        this.proxy = proxy;
        this.tls = tls;
        this.json = json;
    }

    /** Usage: WeatherServer json-file [port]; port 0 or none takes any free port. */
    public static void main(String[] args) throws Exception {
        WeatherServer server = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("weather stand-in on 127.0.0.1:" + server.getPort());
    }

    /**
     * Makes the stand-in's certificate, if there is none yet, the one that this JVM trusts. It must run
     * before the JVM's first HTTPS request, which fixes the trusted certificates.
     */
    public static void trust() throws IOException, InterruptedException {
        if (!KEYSTORE.exists()) {
            KEYSTORE.getAbsoluteFile().getParentFile().mkdirs();
            int exit = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", KEYSTORE.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                    "-alias", "weatherstub", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=" + HOST,
                    "-ext", "san=dns:" + HOST).inheritIO().start().waitFor();
            if (exit != 0) {
                throw new IOException("keytool failed: " + exit);
            }
        }
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    /** Serves jsonPath through a proxy on 127.0.0.1:port (0 = any free port); stop it with stop(). */
    public static WeatherServer start(String jsonPath, int port) throws Exception {
        byte[] json = Files.readAllBytes(Paths.get(jsonPath));
        trust();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), null, null);
        final WeatherServer server = new WeatherServer(
                new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), context.getSocketFactory(), json);
        Thread acceptor = new Thread(() -> {
            while (!server.proxy.isClosed()) {
                try {
                    Socket client = server.proxy.accept();
                    new Thread(() -> server.serve(client)).start();
                } catch (IOException closed) {
                    // stop() closed the socket.
                }
            }
        }, "weather stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            String connect = readHead(socket.getInputStream());
            System.out.println(connect);
            if (!connect.startsWith("CONNECT " + HOST + ":443 ")) {
                socket.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.createSocket(socket, HOST, 443, false);
            secure.setUseClientMode(false);
            String request = readHead(secure.getInputStream());
            System.out.println(request);
            OutputStream out = secure.getOutputStream();
            // Any lat, lon and appid get the same file. The real service's answer depends on the
            // coordinates, and it refuses an invalid key.
            if (request.matches("GET /data/2\\.5/weather\\?lat=[^&]+&lon=[^&]+&appid=[^& ]+ HTTP/1\\.1")) {
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                        + json.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(json);
            } else {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
            }
            out.flush();
            secure.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads a request's head byte by byte, so nothing after it is taken, and returns its first line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString(StandardCharsets.US_ASCII).split("\r\n")[0];
    }
}
