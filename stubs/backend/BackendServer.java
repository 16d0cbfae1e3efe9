package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend (".../yg-api/..." on both hosts the code names) and for the IP
 * lookup (ip-api.com/json), which can't be reached from here: a JDK HttpServer on a free loopback
 * port over its own data file, stubs/backend/data.json. HttpBuiler reaches it through the
 * "backend.url" system property, the IP lookup through http.proxyHost/http.proxyPort.
 */
public class BackendServer {
    static final int OK = 200;
    static final int TOKEN_EXPIRED = 401;
    static final int NOT_FOUND = 404;

    /** The data file as loaded: apps (by appId, then channel) and regions (by client address). */
    public final JsonObject data;
    /** Users by the token they were given. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Activation and income records, as they arrived. */
    public final List<JsonObject> actives = new CopyOnWriteArrayList<>();
    public final List<JsonObject> incomes = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Gson gson = new Gson();

    public BackendServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/backend/data.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A test's own call: the user holding this token has paid for VIP. */
    public void setPaid(String token) {
        users.get(token).addProperty("paid", true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject user = users.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        JsonObject answer;
        if (path.equals("/json")) {
            answer = region(exchange.getRemoteAddress().getAddress().getHostAddress());
        } else if (path.endsWith("/wechatApp/visitorLogin")) {
            answer = visitorLogin(gson.fromJson(body, JsonObject.class));
        } else if (path.endsWith("/advertising/configuration/list")) {
            JsonObject channel = channel(query);
            answer = channel == null ? envelope(NOT_FOUND, null) : envelope(OK, channel.getAsJsonObject("promote"));
        } else if (path.endsWith("/app/common/getAdvertOaid")) {
            JsonObject channel = channel(query);
            answer = channel == null ? envelope(NOT_FOUND, null) : envelope(OK, channel.get("ads"));
        } else if (path.endsWith("/app/common/list")) {
            JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(query.get("appId"));
            answer = app == null ? envelope(NOT_FOUND, null) : envelope(OK, app.get("common"));
        } else if (path.endsWith("/advertisementController/user/active")) {
            actives.add(gson.fromJson(body, JsonObject.class));
            answer = envelope(OK, null);
        } else if (path.endsWith("/advertisementController/income/record")) {
            incomes.add(gson.fromJson(body, JsonObject.class));
            answer = envelope(OK, null);
        } else if (user == null && path.contains("/yg-api/")) {
            answer = envelope(TOKEN_EXPIRED, null);
        } else if (path.endsWith("/wechatApp/userLogin")) {
            answer = envelope(OK, user);
        } else if (path.endsWith("/pay/getUserVipStatus") || path.endsWith("/pay/createOrder")) {
            answer = envelope(OK, vipStatus(user));
        } else {
            answer = envelope(NOT_FOUND, null);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject visitorLogin(JsonObject request) {
        int number = users.size() + 1;
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u" + number);
        user.addProperty("userNumber", number);
        user.addProperty("nickName", "游客" + number);
        user.addProperty("avator", "");
        user.addProperty("loginChannel", request.get("channel").getAsString());
        String token = UUID.randomUUID().toString();
        users.put(token, user);
        JsonObject login = new JsonObject();
        login.addProperty("accessToken", token);
        login.add("user", user);
        return envelope(OK, login);
    }

    /** Status 1 with an end time a year on for a paid user; status 0 with no end time otherwise. */
    private JsonObject vipStatus(JsonObject user) {
        boolean paid = user.has("paid");
        JsonObject vip = new JsonObject();
        vip.addProperty("status", paid ? 1 : 0);
        vip.addProperty("endTime", paid ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(System.currentTimeMillis() + 365L * 24 * 3600 * 1000) : "");
        return vip;
    }

    private JsonObject channel(Map<String, String> query) {
        JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(query.get("appId"));
        return app == null ? null : app.getAsJsonObject("channels").getAsJsonObject(query.get("channelCode"));
    }

    /** ip-api's answer: the address's region from the table, or a failure for an unknown one. */
    private JsonObject region(String address) {
        JsonObject known = data.getAsJsonObject("regions").getAsJsonObject(address);
        JsonObject answer = known == null ? new JsonObject() : known.deepCopy();
        // An unknown address gets only status fail and query here, while ip-api's own fail answer
        // also carries a message field giving the reason.
        answer.addProperty("status", known == null ? "fail" : "success");
        answer.addProperty("query", address);
        return answer;
    }

    private JsonObject envelope(int code, JsonElement content) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", code == OK ? "success" : code == TOKEN_EXPIRED ? "登录已过期，请重新登录" : "未找到");
        envelope.add("data", content);
        return envelope;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
