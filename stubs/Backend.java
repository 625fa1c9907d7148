// Stand-in for the app's backend, which can't be had here: an HTTP server on the base_url port that
// answers from the .tsv files beside it and prints the partner requests. Run from the project's root.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    public static void main(String[] args) throws IOException {
        String settings = Files.readString(Paths.get("src/main/res/values/strings.xml"));
        int port = Integer.parseInt(settings.replaceAll("(?s).*\"base_url\"[^>]*>[^<]*:(\\d+)/<.*", "$1"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/sections", exchange -> answer(exchange, ",\"product\":" + rows("sections.tsv", null)));
        server.createContext("/purchases", exchange -> answer(exchange, ",\"order\":"
                + rows("purchases.tsv", fields(exchange.getRequestURI().getRawQuery()).get("user_id"))));
        server.createContext("/partner", exchange -> {
            System.out.println("Partner request: " + fields(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
            answer(exchange, "");
        });
        server.start();
        System.out.println("Backend listening on port " + port);
    }

    /** A data file's rows as a JSON array; with a user id, only the rows whose first column holds it. */
    static String rows(String file, String userId) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs", file));
        String[] header = lines.get(0).split("\t");
        StringJoiner array = new StringJoiner(",", "[", "]");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t");
            if (userId == null || cells[0].equals(userId)) {
                StringJoiner object = new StringJoiner(",", "{", "}");
                for (int i = 0; i < cells.length; i++) {
                    object.add("\"" + header[i] + "\":\"" + cells[i] + "\"");
                }
                array.add(object.toString());
            }
        }
        return array.toString();
    }

    /** The fields of a query string or form body. */
    static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
        }
        return fields;
    }

    static void answer(HttpExchange exchange, String payload) throws IOException {
        byte[] body = ("{\"success\":1" + payload + "}").getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
