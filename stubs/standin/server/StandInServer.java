/*
 * Stand-in for the app's own server (station search, chart page, ask-information answers,
 * corrections, new stations, price alerts, push-token updates, promotion codes, help and news
 * pages), which cannot be had. A small HTTP server on 127.0.0.1 that computes each answer from the
 * data file it is given (see stations.json beside it) and keeps every request it received for
 * reading back. Plain Java 17 and Gson, so it runs in a plain JVM and inside Robolectric tests.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

    /** The format of the promotion codes' dates, which PaymentDecision parses. */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        /** The whole path, e.g. "/c/101/". */
        public final String path;
        /** Query parameters, decoded. */
        public final Map<String, String> query;
        /** Header names in lower case, e.g. "api-key"; the first value of each. */
        public final Map<String, String> headers;
        /**
         * The parsed body: a JSON body as it is, form fields as strings, for /ut/ the JSON of its
         * "data" field; null when there is none or it does not parse.
         */
        public final JsonObject body;
        public final String rawBody;
        /** The status of the answer. */
        public final int status;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers,
                JsonObject body, String rawBody, int status) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.rawBody = rawBody;
            this.status = status;
        }
    }

    private final HttpServer http;
    private final StationData data;
    private final Map<String, List<Request>> received = new ConcurrentHashMap<>();

    private StandInServer(HttpServer http, StationData data) {
        this.http = http;
        this.data = data;
    }

    /** Starts the server on 127.0.0.1 at the port (0 = a free one) with the stations of the data file. */
    public static StandInServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http, StationData.load(dataFile));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public static StandInServer start(int port, File dataFile) throws IOException {
        return start(port, dataFile.toPath());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", the base of every endpoint. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The requests received at an endpoint, oldest first: "/s/", "/p/", "/q/", "/c/",
     * "/newstation/", "/a/", "/ut/", "/promotioncode/", "/app/faqnew/", "/app/news/".
     */
    public List<Request> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, Collections.emptyList()));
    }

    /** The POST requests received at an endpoint, oldest first. */
    public List<Request> posted(String endpoint) {
        List<Request> result = new ArrayList<>();
        for (Request request : received(endpoint)) {
            if (request.method.equals("POST")) {
                result.add(request);
            }
        }
        return result;
    }

    /** java standin.server.StandInServer <port> <data file> */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: StandInServer <port> <data file>");
            System.exit(2);
        }
        StandInServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("stand-in server on " + server.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String rawBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(Locale.ROOT), values.get(0)));
            String[] segments = path.replaceAll("^/+|/+$", "").split("/+");
            String endpoint = "/" + segments[0] + "/";
            if (segments[0].equals("app") && segments.length > 1) {
                endpoint = "/app/" + segments[1] + "/";
            }
            boolean post = exchange.getRequestMethod().equals("POST");

            JsonObject body = null;
            String[] answer;
            switch (endpoint) {
                case "/s/":
                    answer = post ? notAllowed() : search(query);
                    break;
                case "/p/":
                    answer = post ? notAllowed() : chart(segments, query, headers);
                    break;
                case "/app/faqnew/":
                    answer = post ? notAllowed() : html(Pages.help(data, query.getOrDefault("lang", "en"), "dark".equals(query.get("cs"))));
                    break;
                case "/app/news/":
                    answer = post ? notAllowed() : html(Pages.news(data, query.getOrDefault("lang", "en"), "dark".equals(query.get("cs"))));
                    break;
                case "/q/":
                    body = formObject(rawBody);
                    answer = !post ? notAllowed() : validAnswer(body) ? ok() : badRequest();
                    break;
                case "/ut/":
                    body = jsonObject(parseForm(rawBody).get("data"));
                    answer = !post ? notAllowed() : body != null && body.has("token") ? ok() : badRequest();
                    break;
                case "/c/":
                    body = jsonObject(rawBody);
                    Integer id = segments.length == 2 ? StationData.parseInt(segments[1]) : null;
                    answer = !post ? notAllowed() : body == null ? badRequest()
                            : id == null || data.station(id) == null ? notFound() : ok();
                    break;
                case "/newstation/":
                case "/a/":
                    body = jsonObject(rawBody);
                    answer = !post ? notAllowed() : body == null ? badRequest() : ok();
                    break;
                case "/promotioncode/":
                    body = jsonObject(rawBody);
                    answer = !post ? notAllowed() : body == null ? badRequest() : promotionCode(body);
                    break;
                default:
                    send(exchange, notFound());
                    return;
            }
            received.computeIfAbsent(endpoint, key -> new CopyOnWriteArrayList<>()).add(new Request(
                    exchange.getRequestMethod(), path, query, headers, body, rawBody, Integer.parseInt(answer[0])));
            send(exchange, answer);
        } catch (IllegalArgumentException e) {
            // a query or form with a broken %-escape
            send(exchange, badRequest());
        } finally {
            exchange.close();
        }
    }

    /** GET /s/: the station search of StationData; 400 for a request that names no search. */
    private String[] search(Map<String, String> query) {
        try {
            return json(200, data.search(query));
        } catch (IllegalArgumentException e) {
            return badRequest();
        }
    }

    /** GET /p/<id>/<days>/?l=&p=&s=&cs=&cc=: the chart page; the api-key header is required. */
    private String[] chart(String[] segments, Map<String, String> query, Map<String, String> headers) {
        String apiKey = headers.get("api-key");
        if (apiKey == null || apiKey.isEmpty()) {
            return new String[]{"403", "text/plain", "forbidden"};
        }
        Integer id = segments.length == 3 ? StationData.parseInt(segments[1]) : null;
        Integer days = segments.length == 3 ? StationData.parseInt(segments[2]) : null;
        if (id == null || days == null || days < 1) {
            return notFound();
        }
        StationData.StationEntry station = data.station(id);
        if (station == null) {
            return notFound();
        }
        return html(Pages.chart(station, days, StationData.parseInt(query.get("s")), "1".equals(query.get("p")),
                "dark".equals(query.get("cs")), query.getOrDefault("l", "en")));
    }

    /** POST /q/ form t (station id), q (question id), a (true or false). */
    private static boolean validAnswer(JsonObject form) {
        return StationData.parseInt(form.has("t") ? form.get("t").getAsString() : null) != null
                && StationData.parseInt(form.has("q") ? form.get("q").getAsString() : null) != null
                && form.has("a") && (form.get("a").getAsString().equals("true") || form.get("a").getAsString().equals("false"));
    }

    /** POST /promotioncode/ {"code":..}: a known code within its dates, else a refusal. */
    private String[] promotionCode(JsonObject body) {
        String code = body.has("code") && body.get("code").isJsonPrimitive() ? body.get("code").getAsString().trim() : "";
        JsonObject answer = new JsonObject();
        LocalDateTime now = LocalDateTime.now();
        for (StationData.PromotionCode known : data.promotionCodes) {
            if (!known.code.equalsIgnoreCase(code)) {
                continue;
            }
            try {
                if (!known.validFrom.isEmpty() && now.isBefore(LocalDateTime.parse(known.validFrom, DATE_TIME))) {
                    return refusal("promotion code not valid yet");
                }
                if (!now.isBefore(LocalDateTime.parse(known.validUntil, DATE_TIME))) {
                    return refusal("promotion code expired");
                }
            } catch (DateTimeParseException e) {
                return refusal("promotion code has no valid date");
            }
            answer.addProperty("result", "OK");
            answer.addProperty("sku", known.sku);
            answer.addProperty("valid_until", known.validUntil);
            return json(200, answer);
        }
        return refusal("unknown promotion code");
    }

    private static String[] refusal(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "ERROR");
        answer.addProperty("message", message);
        return json(200, answer);
    }

    private static String[] ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "OK");
        return json(200, answer);
    }

    private static String[] json(int status, JsonObject json) {
        return new String[]{String.valueOf(status), "application/json; charset=utf-8", json.toString()};
    }

    private static String[] html(String page) {
        return new String[]{"200", "text/html; charset=utf-8", page};
    }

    private static String[] badRequest() {
        return new String[]{"400", "text/plain", "bad request"};
    }

    private static String[] notFound() {
        return new String[]{"404", "text/plain", "not found"};
    }

    private static String[] notAllowed() {
        return new String[]{"405", "text/plain", "method not allowed"};
    }

    /** Sends {status, content type, body}. */
    private static void send(HttpExchange exchange, String[] answer) throws IOException {
        byte[] bytes = answer[2].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer[1]);
        exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "a=1&b=x+y" as a map of decoded values; the first value of a repeated name wins. */
    static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            fields.putIfAbsent(name, value);
        }
        return fields;
    }

    private static JsonObject formObject(String text) {
        JsonObject form = new JsonObject();
        parseForm(text).forEach(form::addProperty);
        return form;
    }

    /** The text as a JSON object; null when it is none. */
    private static JsonObject jsonObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
