// Stand-in for the comment server behind http://comments.example/ (stubs/), on port 80: GET a.php?postId=
// lists the comments posted for that id, POST b.php stores one (in memory), GET c.php lists the locked
// words of stubs/locked-words.txt.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class CommentServer {
    private static HttpServer server;
    private static final List<Map<String, String>> comments = new ArrayList<>();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/a.php", exchange -> {
            String postId = form(exchange.getRequestURI().getRawQuery()).get("postId");
            StringJoiner json = new StringJoiner(",", "[", "]");
            synchronized (comments) {
                for (int id = 0; id < comments.size(); id++) {
                    Map<String, String> c = comments.get(id);
                    if (c.get("postId").equals(postId)) {
                        json.add("{\"id\":" + id + ",\"comment\":" + quote(c.get("contents"))
                                + ",\"dateComment\":" + quote(c.get("date")) + ",\"coler\":" + Integer.parseInt(c.get("coler")) + "}");
                    }
                }
            }
            reply(exchange, json.toString());
        });
        server.createContext("/b.php", exchange -> {
            Map<String, String> comment = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            comment.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            synchronized (comments) {
                comments.add(comment);
            }
            reply(exchange, "ok");
        });
        server.createContext("/c.php", exchange -> {
            StringJoiner json = new StringJoiner(",", "[", "]");
            for (String word : Files.readAllLines(Paths.get("stubs/locked-words.txt"))) {
                json.add("{\"cmlock\":" + quote(word) + "}");
            }
            reply(exchange, json.toString());
        });
        server.start();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                json.append('\\').append(ch);
            } else if (ch < 0x20) {
                json.append(String.format("\\u%04x", (int) ch));
            } else {
                json.append(ch);
            }
        }
        return json.append('"').toString();
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}

