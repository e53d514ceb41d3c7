// Stand-in for the dictionary web API and the translation web app that the editor's Dictionary.word
// and Translate.translate call: one loopback server answering both from the small data files in
// stubs/resources/stubs. Start it with a port; the editor reaches it through the system properties
// cfte.dictionary.url (http://localhost:PORT/api/v2/entries/en/) and cfte.translate.url
// (http://localhost:PORT/exec).
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServices {
    private static final String DICTIONARY_PATH = "/api/v2/entries/en/";
    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /**
     * Serves both services on the loopback port given, or a free one for 0; the server's address
     * tells which.
     */
    public static HttpServer start(int port) throws IOException {
        JsonObject entries = JsonParser.parseReader(resource("dictionary.json")).getAsJsonObject();
        // A row a word, one column a language; the first row holds the language codes.
        List<List<String>> glossary = new BufferedReader(resource("glossary.txt")).lines().filter(line -> !line.isBlank()).map(line -> Arrays.asList(line.trim().split("\\s+"))).toList();

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(DICTIONARY_PATH, exchange -> {
            JsonElement entry = entries.get(exchange.getRequestURI().getPath().substring(DICTIONARY_PATH.length()).toLowerCase());
            if (entry == null) {
                // Unlike the public dictionary API, whose not-found reply also carries message and
                // resolution fields, this stub answers with the title alone.
                send(exchange, 404, "{\"title\":\"No Definitions Found\"}");
            } else {
                send(exchange, 200, entry.toString());
            }
        });
        server.createContext("/exec", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length == 2 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
            send(exchange, 200, translate(glossary, query.getOrDefault("q", ""), query.get("source"), query.get("target")));
        });
        server.start();
        return server;
    }

    /**
     * Word by word through the glossary; words it lacks stay as they are. Without a source code
     * the language whose column holds most of the words is taken.
     */
    static String translate(List<List<String>> glossary, String text, String source, String target) {
        List<String> codes = glossary.get(0);
        List<List<String>> rows = glossary.subList(1, glossary.size());
        int from = codes.indexOf(source);
        if (source == null || source.isEmpty()) {
            List<String> words = WORD.matcher(text.toLowerCase()).results().map(MatchResult::group).toList();
            int found = 0;
            for (int column = 0; column < codes.size(); column++) {
                int c = column;
                int count = (int) words.stream().filter(word -> rows.stream().anyMatch(row -> row.get(c).equals(word))).count();
                if (count > found) {
                    found = count;
                    from = column;
                }
            }
        }
        int to = codes.indexOf(target);
        if (from == -1 || to == -1) return text;
        int column = from;
        return WORD.matcher(text).replaceAll(match -> {
            String word = match.group();
            for (List<String> row : rows) {
                if (row.get(column).equals(word.toLowerCase())) {
                    String translated = row.get(to);
                    word = Character.isUpperCase(word.charAt(0)) ? Character.toUpperCase(translated.charAt(0)) + translated.substring(1) : translated;
                    break;
                }
            }
            return Matcher.quoteReplacement(word);
        });
    }

    private static InputStreamReader resource(String name) {
        return new InputStreamReader(WebServices.class.getResourceAsStream(name), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
