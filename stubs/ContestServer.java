/*
 * Stand-in for the video contest's server, which can't be had here: a small working replacement
 * written from the app's calls, JDK only. Run it from the project folder:
 *
 *     java stubs/ContestServer.java PORT [DATA_FILE]
 *
 * It seeds itself from DATA_FILE (stubs/contest-data.json by default) and keeps every entry's
 * likes and views in memory. Every call is a POST of the request's JSON to /status, /master_clips,
 * /shortlisted, /like or /view; it answers 200 with JSON, or an error code with {"message": ...}.
 * GET /media/NAME serves stubs/media/NAME; values in the data that start with "media/" go out as
 * full addresses on this server.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContestServer {
    private final Map<String, Object> data;
    private final Path media;

    ContestServer(Path dataFile) throws IOException {
        data = object(parse(Files.readString(dataFile)));
        media = dataFile.resolveSibling("media");
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        ContestServer contest = new ContestServer(Path.of(args.length > 1 ? args[1] : "stubs/contest-data.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", contest::handle);
        server.start();
        System.out.println("Contest server stub listening on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int code = HttpURLConnection.HTTP_OK;
        Object answer;
        try {
            if (path.startsWith("/media/")) {
                Path file = media.resolve(path.substring("/media/".length())).normalize();
                if (!file.startsWith(media) || !Files.isRegularFile(file)) {
                    throw new IllegalArgumentException("No such file: " + path);
                }
                send(exchange, HttpURLConnection.HTTP_OK, Files.readAllBytes(file));
                return;
            }
            Map<String, Object> request = object(parse(new String(body, StandardCharsets.UTF_8)));
            switch (path) {
                case "/status":
                case "/master_clips":
                case "/shortlisted":
                    answer = data.get(path.substring(1));
                    break;
                case "/like":
                    answer = count(request, "likes");
                    break;
                case "/view":
                    answer = count(request, "views");
                    break;
                default:
                    code = HttpURLConnection.HTTP_NOT_FOUND;
                    answer = Map.of("message", "Unknown request: " + path);
            }
        } catch (RuntimeException e) {
            code = HttpURLConnection.HTTP_BAD_REQUEST;
            answer = Map.of("message", String.valueOf(e.getMessage()));
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        send(exchange, code, write(answer, host, new StringBuilder()).toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Adds one to the entry's likes or views and answers the new count; a like also marks the
     * entry liked. An unknown post id is refused.
     */
    private Map<String, Object> count(Map<String, Object> request, String key) {
        Object postId = request.get("post_id");
        for (Object item : (List<?>) data.get("shortlisted")) {
            Map<String, Object> entry = object(item);
            if (entry.get("post_ID").equals(postId)) {
                long value = ((Number) entry.get(key)).longValue() + 1;
                entry.put(key, value);
                if (key.equals("likes")) {
                    entry.put("is_liked", true);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("post_id", postId);
                answer.put(key, value);
                return answer;
            }
        }
        throw new IllegalArgumentException("Unknown post id: " + postId);
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(Object value) {
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("A JSON object is expected");
        }
        return (Map<String, Object>) value;
    }

    private static StringBuilder write(Object value, String host, StringBuilder out) {
        if (value instanceof Map) {
            String separator = "{";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(entry.getKey(), host, out.append(separator)).append(':');
                write(entry.getValue(), host, out);
                separator = ",";
            }
            return out.append(separator.equals("{") ? "{}" : "}");
        }
        if (value instanceof List) {
            String separator = "[";
            for (Object item : (List<?>) value) {
                write(item, host, out.append(separator));
                separator = ",";
            }
            return out.append(separator.equals("[") ? "[]" : "]");
        }
        if (!(value instanceof String)) {
            return out.append(value);
        }
        String text = ((String) value).startsWith("media/") ? host + value : (String) value;
        out.append('"');
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"');
    }

    private static final Pattern TOKEN = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"|[{}\\[\\],:]|[^\\s{}\\[\\],:\"]+");
    private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");

    /**
     * Reads JSON text into Map, List, String, Long, Double, Boolean and null.
     */
    static Object parse(String json) {
        List<String> tokens = new ArrayList<>();
        for (Matcher matcher = TOKEN.matcher(json); matcher.find(); ) {
            tokens.add(matcher.group());
        }
        int[] at = {0};
        Object value = parse(tokens, at);
        if (at[0] != tokens.size()) {
            throw new IllegalArgumentException("Not one JSON value");
        }
        return value;
    }

    private static Object parse(List<String> tokens, int[] at) {
        if (at[0] >= tokens.size()) {
            throw new IllegalArgumentException("Unexpected end of JSON");
        }
        String token = tokens.get(at[0]++);
        if (token.equals("{") || token.equals("[")) {
            String end = token.equals("{") ? "}" : "]";
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            while (!tokens.get(at[0]).equals(end)) {
                if (end.equals("}")) {
                    String key = String.valueOf(parse(tokens, at));
                    expect(tokens, at, ":");
                    map.put(key, parse(tokens, at));
                } else {
                    list.add(parse(tokens, at));
                }
                if (!tokens.get(at[0]).equals(end)) {
                    expect(tokens, at, ",");
                }
            }
            at[0]++;
            return end.equals("}") ? map : list;
        }
        if (token.startsWith("\"")) {
            return ESCAPE.matcher(token.substring(1, token.length() - 1)).replaceAll(escape -> {
                String code = escape.group(1);
                int simple = "bfnrt".indexOf(code);
                return Matcher.quoteReplacement(code.length() > 1 ? String.valueOf((char) Integer.parseInt(code.substring(1), 16))
                        : simple >= 0 ? "\b\f\n\r\t".substring(simple, simple + 1) : code);
            });
        }
        switch (token) {
            case "true": return true;
            case "false": return false;
            case "null": return null;
            default: return token.matches("-?\\d+") ? (Object) Long.parseLong(token) : (Object) Double.parseDouble(token);
        }
    }

    private static void expect(List<String> tokens, int[] at, String token) {
        if (!tokens.get(at[0]++).equals(token)) {
            throw new IllegalArgumentException("Expected " + token + " in JSON");
        }
    }
}
