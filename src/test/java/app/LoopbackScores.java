package app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * A score server on loopback for tests, reached as the JVM's HTTP proxy so that the games' score
 * URLs stay as they are: it records the last request and answers with reply.
 */
public final class LoopbackScores {

    /**
     * Volatile because the server's handler thread writes request while the test thread reads it.
     */
    public static volatile String reply = "", request;

    private static HttpServer server;

    public static void start() throws IOException {
        // Port 0 lets the system choose a free port, and reachable reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is read before answering so it can go into request.
            for (int c; (c = in.read()) != -1; ) {
                body.write(c);
            }
            // Method, URI, Content-Type and body on one line, so a test can check them with one
            // comparison.
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body;
            byte[] answer = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        reachable(true);
    }

    /** Points the proxy at the server, or at a closed port. */
    public static void reachable(boolean up) {
        // Port 1 on loopback stands for a closed port, so score requests fail as if the server
        // were down.
        System.setProperty("http.proxyPort", "" + (up ? server.getAddress().getPort() : 1));
    }

    public static void stop() {
        server.stop(0);
    }
}
