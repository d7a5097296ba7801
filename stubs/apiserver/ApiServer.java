// A stand-in for the app's API server, for runs and tests on this machine. Its whole state is the
// JSON data file it was started from (kept in memory, never written back); users are made by
// registerAndroid and kept in data's "users" array. Every answer is computed from the request and
// that state: {"success": 1 or 0, "message": "...", "data": ...}, always HTTP 200 for known endpoints.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static final int REFERRAL_COINS = 900;
    private static final long JWT_MAX_AGE_MS = 5 * 60 * 1000;
    private static final List<String> MISSION_FIELDS = List.of("id", "title", "title_en", "description",
            "description_en", "type", "offer_type", "cost", "icon_url", "image", "offer_url",
            "android_offer_app_url", "package_id", "text_copy");
    private static final List<String> GIFT_FIELDS = List.of("id", "gift_id", "status", "created_at", "description");
    private static final List<String> CATEGORY_FIELDS = List.of("id", "title", "logo_url", "show_cost");
    /** Kept on a user in data but never sent to the app. */
    private static final List<String> PRIVATE_USER_FIELDS = List.of("gift_requests", "achieved_offers",
            "used_referral_code", "fcm");
    private static final Set<String> TOKEN_ENDPOINTS = Set.of("questions", "checkAnswer", "offer_categories",
            "offers", "achievedOffer", "stickyAchievedOffer", "extraPoints", "updateInfo", "giftRequests", "referral");

    public final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public ApiServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        if (!data.has("users")) data.add("users", new JsonArray());
    }

    /** Binds 127.0.0.1 on a free port; returns the base URL, e.g. http://127.0.0.1:40123/Api/ */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Api/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Api/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The user object kept in data (live, not a copy) for this uuid, or null. */
    public JsonObject userByUuid(String uuid) {
        synchronized (data) {
            return findUser("uuid", uuid);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/Api/".length());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        String token = exchange.getRequestHeaders().getFirst("auth-token");
        JsonObject answer;
        int status = 200;
        try {
            synchronized (data) {
                answer = answer(endpoint, form, token);
            }
            if (answer == null) {
                status = 404;
                answer = reply(0, "Unknown endpoint: " + endpoint, null);
            }
        } catch (RuntimeException | LinkageError e) { // e.g. data reshaped by a test, or jaxb-api missing for jjwt
            status = 500;
            answer = reply(0, "Server error: " + e, null);
        }
        byte[] body = answer.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> f, String token) {
        if (endpoint.equals("registerAndroid")) return register(f.get("uuid"));
        if (endpoint.equals("login")) return login(f.get("uuid"), f.get("fcm"));
        if (!TOKEN_ENDPOINTS.contains(endpoint)) return null;
        JsonObject user = token == null ? null : findUser("auth_token", token);
        if (user == null) return reply(0, "Unknown or missing auth token, please log in again", null);
        if (!"active".equals(str(user, "status"))) return reply(0, "This account is " + str(user, "status"), null);
        switch (endpoint) {
            case "questions": return questions();
            case "checkAnswer": return checkAnswer(user, num(f, "question_id"), f.get("answer"));
            case "offer_categories": return reply(1, "OK", pickAll(list("categories"), CATEGORY_FIELDS));
            case "offers": return offers(user, num(f, "category_id"));
            case "achievedOffer": return achievedOffer(user, num(f, "offerId"));
            case "stickyAchievedOffer": return stickyAchievedOffer(user, num(f, "offerId"), f.get("jt"));
            case "extraPoints": return extraPoints(user, f.get("jt"));
            case "updateInfo": return updateInfo(user, f);
            case "giftRequests": return reply(1, "OK", pickAll(user.has("gift_requests")
                    ? user.getAsJsonArray("gift_requests") : new JsonArray(), GIFT_FIELDS));
            default: return referral(user, f.get("referral_code"));
        }
    }

    private JsonObject register(String uuid) {
        if (uuid == null || uuid.isEmpty()) return reply(0, "Missing uuid", null);
        if (findUser("uuid", uuid) != null) return reply(0, "This device is already registered", null);
        JsonObject user = data.getAsJsonObject("new_user").deepCopy();
        int id = 0;
        for (JsonElement u : list("users")) id = Math.max(id, u.getAsJsonObject().get("id").getAsInt());
        user.addProperty("id", id + 1);
        user.addProperty("uuid", uuid);
        user.addProperty("auth_token", randomHex(20));
        user.addProperty("jwtk", randomHex(24));
        String code;
        do code = randomHex(4).toUpperCase(Locale.ROOT); while (findUser("referral_code_share", code) != null);
        user.addProperty("referral_code_share", code);
        if (!user.has("total_coins")) user.addProperty("total_coins", 0);
        list("users").add(user);
        return reply(1, "Registered", publicUser(user));
    }

    private JsonObject login(String uuid, String fcm) {
        JsonObject user = uuid == null ? null : findUser("uuid", uuid);
        if (user == null) return reply(0, "Unknown device, please register first", null);
        if (fcm != null) user.addProperty("fcm", fcm);
        JsonObject out = publicUser(user);
        if (data.has("forbidden_apps")) // else the answer carries no "apps"
            out.add("apps", pickAll(list("forbidden_apps"), List.of("bundle_id", "app_name")));
        JsonArray wrapped = new JsonArray();
        wrapped.add(out);
        return reply(1, "Logged in", wrapped);
    }

    private JsonObject questions() {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("questions")) {
            JsonObject q = e.getAsJsonObject(), o = new JsonObject();
            o.add("id", q.get("id"));
            o.add("question", q.get("question"));
            o.addProperty("choices", q.get("choices").toString()); // a JSON array written as a string
            out.add(o);
        }
        return reply(1, "OK", out);
    }

    private JsonObject checkAnswer(JsonObject user, Integer questionId, String answer) {
        JsonObject q = byId("questions", questionId);
        if (q == null) return reply(0, "Unknown question", null);
        if (!str(q, "answer").equals(answer)) return reply(0, "Wrong answer", null);
        int coins = q.get("coins").getAsInt();
        JsonObject r = reply(1, "Right answer", addCoins(user, coins));
        r.addProperty("coins", coins);
        return r;
    }

    private JsonObject offers(JsonObject user, Integer categoryId) {
        if (byId("categories", categoryId) == null) return reply(0, "Unknown category", null);
        JsonArray out = new JsonArray();
        for (JsonElement e : list("offers")) {
            JsonObject o = e.getAsJsonObject();
            int id = o.get("id").getAsInt();
            if (o.get("category_id").getAsInt() == categoryId && (sticky(o) || !achieved(user, id)))
                out.add(pick(o, MISSION_FIELDS));
        }
        return reply(1, "OK", out);
    }

    private JsonObject achievedOffer(JsonObject user, Integer offerId) {
        JsonObject offer = byId("offers", offerId);
        if (offer == null) return reply(0, "Unknown offer", null);
        if (!sticky(offer) && achieved(user, offerId)) return reply(0, "You have already completed this offer", null);
        if (!sticky(offer)) {
            if (!user.has("achieved_offers")) user.add("achieved_offers", new JsonArray());
            user.getAsJsonArray("achieved_offers").add(offerId);
        }
        int cost = offer.get("cost").getAsInt();
        return reply(1, "Well done! " + cost + " coins were added to your account", addCoins(user, cost));
    }

    private JsonObject stickyAchievedOffer(JsonObject user, Integer offerId, String jt) {
        if (!validJwt(user, jt)) return reply(0, "Invalid or expired request", null);
        JsonObject offer = byId("offers", offerId);
        if (offer == null) return reply(0, "Unknown offer", null);
        if (!sticky(offer)) return reply(0, "This offer can only be completed once", null);
        int cost = offer.get("cost").getAsInt();
        return reply(1, "Well done! " + cost + " coins were added to your account", addCoins(user, cost));
    }

    private JsonObject extraPoints(JsonObject user, String jt) {
        if (!validJwt(user, jt)) return reply(0, "Invalid or expired request", null);
        int points = user.has("extra_points") ? user.get("extra_points").getAsInt() : 0;
        return reply(1, "You got " + points + " bonus coins", addCoins(user, points));
    }

    private JsonObject updateInfo(JsonObject user, Map<String, String> f) {
        String[][] fields = {{"name", "name"}, {"email", "email"}, {"paypal", "paypal_email"},
                {"pubg_id", "pubg_id"}, {"freefire_id", "freefire_id"}};
        for (String[] field : fields)
            if (f.containsKey(field[0])) user.addProperty(field[1], f.get(field[0]));
        return reply(1, "Your information was saved", publicUser(user));
    }

    private JsonObject referral(JsonObject user, String code) {
        String reason = null; // the app's codes: "code 2" a code added before, "code 3" a wrong code
        JsonObject owner = code == null ? null : findUser("referral_code_share", code);
        if (user.has("used_referral_code")) reason = "code 2";
        else if (owner == user) reason = "You cannot use your own referral code";
        else if (owner == null) reason = "code 3";
        if (reason != null) return reply(0, reason, new JsonPrimitive(reason));
        user.addProperty("used_referral_code", code);
        int count = owner.has("referral_count") ? owner.get("referral_count").getAsInt() : 0;
        owner.addProperty("referral_count", count + 1);
        addCoins(user, REFERRAL_COINS);
        String message = "Referral code saved, " + REFERRAL_COINS + " coins were added to your account";
        return reply(1, message, new JsonPrimitive(message)); // the app reads data as a string here too
    }

    /** HS256 under the user's jwtk, with a request_date ("MM/dd/yy HH:mm:ssZZ", GMT) within 5 minutes of now. */
    private boolean validJwt(JsonObject user, String jt) {
        if (jt == null || !user.has("jwtk")) return false;
        try {
            Jws<Claims> jws = Jwts.parser().setSigningKey(str(user, "jwtk").getBytes(UTF_8)).parseClaimsJws(jt);
            if (!"HS256".equals(jws.getHeader().getAlgorithm())) return false;
            Object date = jws.getBody().get("request_date");
            if (!(date instanceof String)) return false;
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy HH:mm:ssZZ", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            format.setLenient(false);
            long sent = format.parse((String) date).getTime();
            return Math.abs(System.currentTimeMillis() - sent) <= JWT_MAX_AGE_MS;
        } catch (JwtException | IllegalArgumentException | ParseException e) {
            return false;
        }
    }

    private JsonObject addCoins(JsonObject user, int coins) {
        user.addProperty("total_coins", user.get("total_coins").getAsInt() + coins);
        JsonObject total = new JsonObject();
        total.add("total_coins", user.get("total_coins"));
        return total;
    }

    private JsonObject publicUser(JsonObject user) {
        JsonObject out = user.deepCopy();
        PRIVATE_USER_FIELDS.forEach(out::remove);
        out.add("android_version", data.get("latest_version"));
        return out;
    }

    private boolean achieved(JsonObject user, int offerId) {
        if (!user.has("achieved_offers")) return false;
        for (JsonElement e : user.getAsJsonArray("achieved_offers")) if (e.getAsInt() == offerId) return true;
        return false;
    }

    private static boolean sticky(JsonObject offer) {
        return "sticky".equals(str(offer, "offer_type"));
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement e : list("users"))
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject byId(String listName, Integer id) {
        if (id == null) return null;
        for (JsonElement e : list(listName))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonArray list(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonArray pickAll(JsonArray items, List<String> fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) out.add(pick(e.getAsJsonObject(), fields));
        return out;
    }

    private static JsonObject pick(JsonObject o, List<String> fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) if (o.has(field)) out.add(field, o.get(field).deepCopy());
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer num(Map<String, String> form, String key) {
        try {
            return Integer.valueOf(form.get(key).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static JsonObject reply(int success, String message, JsonElement payload) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("message", message);
        r.add("data", payload);
        return r;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return form;
    }
}
