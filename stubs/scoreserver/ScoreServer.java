// Stand-in for the games' high-score server, which is not rebuilt. The games reach it through the
// JVM's HTTP proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so their score
// URLs stay as they are. It takes a form post of UUID, fname and score, keeps each UUID's best
// score with its latest name, and answers the 30 best as name|score| pairs, best first and padded
// with "-|0|", then the poster's rank|. Each URL path (each game) has its own table; scores are
// kept in memory while it runs.
package scoreserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {

    private final Map<String, String> names = new HashMap<String, String>();
    private final Map<String, Long> best = new HashMap<String, Long>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        final Map<String, ScoreServer> tables = new HashMap<String, ScoreServer>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            synchronized (tables) {
                tables.putIfAbsent(exchange.getRequestURI().getPath(), new ScoreServer());
            }
            tables.get(exchange.getRequestURI().getPath()).handle(exchange);
        });
        server.start();
        System.out.println("Score server on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            reply = post(form(read(exchange.getRequestBody()))).getBytes("UTF-8");
        } catch (RuntimeException e) {
            status = 400;
            reply = ("bad request: " + e).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    synchronized String post(Map<String, String> form) {
        String uuid = form.get("UUID");
        if (uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("no UUID");
        }
        long score;
        try {
            score = Long.parseLong(form.get("score").trim());
        } catch (RuntimeException e) {
            score = 0;
        }
        names.put(uuid, form.get("fname") == null ? "" : form.get("fname"));
        Long old = best.get(uuid);
        if (old == null || score > old) {
            best.put(uuid, score);
        }
        List<String> ranking = new ArrayList<String>(best.keySet());
        Collections.sort(ranking, (a, b) -> Long.compare(best.get(b), best.get(a)));
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            String id = i < ranking.size() ? ranking.get(i) : null;
            answer.append(id == null ? "-" : names.get(id)).append('|').append(id == null ? 0 : best.get(id)).append('|');
        }
        return answer.append(ranking.indexOf(uuid) + 1).append('|').toString();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }
}
