// Stands in for the shop's backend (POST /apifrontend/v2/*, payment pages, images, courier socket), state in memory.
package ru.dalnedor.otf.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shop's API computed from in-memory state seeded from seed.json. Start it with {@link #start(int)}
 * (0 = a free port); every answer is HTTP 200 with success/err_description/err_code, unless a test
 * makes a method fail ({@link #failCalls}).
 */
public final class BackendStub {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String API = "/apifrontend/v2/";
    private static final String DEFAULT_APP = "ru.dalnedor.otf";
    private static final String[] MONTHS = {"января", "февраля", "марта", "апреля", "мая", "июня", "июля",
            "августа", "сентября", "октября", "ноября", "декабря"};

    private interface Handler {
        JsonObject on(JsonObject project, JsonObject request);
    }

    private static final class Order {
        int id, bonusesToCheckout;
        String phone, token = "";
        JsonObject project, request, review;
        long created, started;
        boolean online, ya, paid, declined, credited;
        double total;
        JsonArray products, additionals;
    }

    private static final class Payment {
        Order order;
        String phone;
        boolean paid;
    }

    private static final class Note {
        int id;
        String phone;
        JsonObject data;
        final Set<String> read = new HashSet<>();
    }

    private final HttpServer http;
    private final CourierSocket socket;
    private final String pub;
    private final JsonObject seed;
    private final Map<String, JsonObject> projects = new LinkedHashMap<>();
    private final Map<String, Handler> api = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, String> deviceTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, Payment> payments = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Integer> failing = new ConcurrentHashMap<>();
    private int clientSeq, orderSeq, cardSeq, noteSeq, subSeq;
    private long shift;

    private BackendStub(int port, String publicBase) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        socket = new CourierSocket(port == 0 ? 0 : port + 1, this::courier, 1000);
        pub = publicBase != null ? publicBase.replaceAll("/+$", "") : "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = BackendStub.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{pub}", pub))
                    .getAsJsonObject();
        }
        load();
        routes();
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    // ---- Java API for tests and main ----

    public static BackendStub start(int port) {
        return start(port, null);
    }

    /** publicBase: the scheme://host:port the app sees (default http://127.0.0.1:&lt;port&gt;). */
    public static BackendStub start(int port, String publicBase) {
        try {
            return new BackendStub(port, publicBase);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendStub s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("Shop backend stand-in: " + s.baseUrl() + "  courier socket: " + s.socketUrl());
    }

    public void stop() {
        http.stop(0);
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API base the app's Retrofit uses, ending in /apifrontend/v2/. */
    public String baseUrl() {
        return pub + API;
    }

    public String socketUrl() {
        return "ws://" + URI.create(pub).getHost() + ":" + socket.port() + "/ws/courier";
    }

    /** The code userAuthorization last sent to this phone (the last 4 digits of it), or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone(phone));
    }

    /** The billing stand-in's only way to success: marks the order's payment as paid. */
    public synchronized void setPaid(int orderId) {
        Order o = order(orderId);
        if (o == null) throw new IllegalArgumentException("No order " + orderId);
        o.paid = true;
        o.declined = false;
        o.started = now();
        JsonObject u = users.get(o.phone);
        if (u != null && b(o.request, "savePayment") && card(u, i(o.request, "card_id")) == null)
            u.getAsJsonArray("cards").add(json("card_id", ++cardSeq, "card_title", "•••• 4242", "card_type", "Visa"));
    }

    /** Marks the phone's latest subscription payment paid and gives the user 30 days. */
    public synchronized void setSubscriptionPaid(String phone) {
        Payment pm = null;
        for (Payment x : payments.values()) if (phone(phone).equals(x.phone)) pm = x;
        JsonObject u = users.get(phone(phone));
        if (pm == null || u == null) throw new IllegalArgumentException("No subscription payment for " + phone);
        pm.paid = true;
        u.addProperty("subscription", 30);
        u.addProperty("subscription_status", "enabled");
    }

    /** Moves the server clock on, so order statuses advance. */
    public synchronized void advanceMinutes(long minutes) {
        shift += minutes * 60_000;
    }

    /** Changes one getControlSettingItems key (e.g. "isShowStories", true) for every project. */
    public synchronized void setSetting(String key, Object value) {
        for (JsonObject p : projects.values()) p.getAsJsonObject("settings").add(key, GSON.toJsonTree(value));
    }

    /**
     * From now on calls of an API method (e.g. "getBonus") answer with this HTTP status and no body,
     * or, with 0, close the connection unanswered as a dropped network does; a status below 0 ends it.
     */
    public void failCalls(String method, int status) {
        if (status < 0) failing.remove(method);
        else failing.put(method, status);
    }

    /** Changes one getLocalizationStrings key (e.g. "welcome_text") for every project. */
    public synchronized void setLocalization(String key, String value) {
        for (JsonObject p : projects.values()) p.getAsJsonObject("localizations").add(key, GSON.toJsonTree(value));
    }

    /** The getNewAppLinks answer's Android link (null: there is no new app). */
    public synchronized void setNewAppLink(String url) {
        for (JsonObject p : projects.values()) p.add("newAppLinks", json("app_url_android", url));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Integer failure = path.startsWith(API) ? failing.get(path.substring(API.length()).trim()) : null;
        if (path.startsWith(API + "payment/")) {
            payment(ex, path.substring(API.length() + 8).split("/"));
        } else if (failure != null) {
            if (failure > 0) send(ex, failure, "text/plain", new byte[0]);
        } else if (path.startsWith(API)) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=UTF-8",
                    GSON.toJson(call(path.substring(API.length()).trim(), body)).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/static/img/")) {
            send(ex, 200, "image/png", png(path));
        } else if (path.equals("/static/zones.html") || path.equals("/static/points.html")) {
            StringBuilder h = new StringBuilder();
            for (JsonObject x : objs(a(projects.get(DEFAULT_APP), path.contains("zones") ? "regions" : "points")))
                h.append("<li>").append(s(x, "name")).append(" — ").append(s(x, "description")).append("</li>");
            send(ex, 200, "text/html; charset=UTF-8", page("<ul>" + h + "</ul>"));
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] page(String body) {
        return ("<!doctype html><html><head><meta charset=\"utf-8\"><title>OTF</title></head><body>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private synchronized JsonObject call(String name, String body) {
        Handler h = api.get(name);
        if (h == null) return err(404, "Неизвестный метод " + name);
        JsonObject r;
        try {
            JsonElement e = JsonParser.parseString(body);
            r = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            r = null;
        }
        if (r == null) return err(400, "Некорректный запрос");
        String app = s(r, "appID");
        JsonObject p = projects.get(app.isEmpty() ? DEFAULT_APP : app);
        if (p == null) return err(215, "Приложение " + app + " не найдено");
        tick();
        try {
            return h.on(p, r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return err(500, "Ошибка сервера: " + e.getMessage());
        }
    }

    /** page/TOKEN shows the bill; pay/TOKEN redirects to the success URL only if a test set it paid; result/X. */
    private synchronized void payment(HttpExchange ex, String[] part) throws IOException {
        Payment pm = part.length > 1 ? payments.get(part[1]) : null;
        if (part[0].equals("result") || pm == null) {
            send(ex, pm == null && !part[0].equals("result") ? 404 : 200, "text/html; charset=UTF-8",
                    page("<p>" + String.join("/", part) + "</p>"));
            return;
        }
        Order o = pm.order;
        JsonObject urls = o((o != null ? o.project : projects.get(DEFAULT_APP)).getAsJsonObject("settings"), "infoOnlinePayment");
        String set = o != null && o.ya ? "Ya" : "SB";
        if (part[0].equals("page")) {
            String what = o != null ? "Заказ №" + o.id + ", к оплате " + money(o.total - i(o.request, "bonuses"))
                    : "Абонемент, к оплате " + money(d(seed.getAsJsonObject("common"), "subscriptionPrice"));
            send(ex, 200, "text/html; charset=UTF-8", page("<h3>Оплата</h3><p>" + what + "</p><p><a href=\"" + pub + API
                    + "payment/pay/" + part[1] + "\">Оплатить</a></p><p><a href=\"" + s(urls, "urlCancelPayment" + set)
                    + "\">Отмена</a></p>"));
            return;
        }
        boolean paid = o != null ? o.paid : pm.paid;
        if (o != null && !paid) o.declined = true;
        ex.getResponseHeaders().set("Location", s(urls, (paid ? "urlSuccessPayment" : "urlFailPayment") + set));
        send(ex, 302, "text/html", new byte[0]);
    }

    private synchronized byte[] png(String name) {
        return images.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((n.hashCode() & 0xfff) / 4096f, 0.45f, 0.9f);
            for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    // ---- seed ----

    private void load() {
        JsonObject def = seed.getAsJsonObject("defaults");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("projects").entrySet()) {
            JsonObject p = seed.getAsJsonObject("common").deepCopy();
            e.getValue().getAsJsonObject().entrySet().forEach(x -> p.add(x.getKey(), x.getValue().deepCopy()));
            for (JsonObject c : objs(a(p, "menu"))) {
                fill(c, def, "category");
                for (JsonObject x : objs(a(c, "productItems"))) product(x, def);
            }
            for (JsonObject x : objs(a(p, "promoItems"))) product(x, def);
            for (JsonObject x : objs(a(p, "mods"))) fill(x, def, "mod");
            for (JsonObject x : objs(a(p, "modGroups"))) fill(x, def, "group");
            for (JsonObject x : objs(a(p, "stocks"))) fill(x, def, "stock");
            for (JsonObject x : objs(a(p, "points"))) {
                fill(x, def, "point");
                // The buy checks read "stoplist" (ids as strings); the catalog reads stop.products: one source.
                JsonArray ids = new JsonArray();
                for (JsonElement id : a(o(x, "stop"), "products")) ids.add(id.getAsString());
                x.add("stoplist", ids);
            }
            for (JsonObject x : objs(a(p, "constructors"))) {
                fill(x, def, "constructor");
                for (JsonObject sec : objs(a(x, "categoryItems"))) {
                    fill(sec, def, "section");
                    for (JsonObject cell : objs(a(sec, "productItems"))) fill(cell, def, "cell");
                }
            }
            projects.put(e.getKey(), p);
        }
        for (JsonObject u : objs(a(seed, "users"))) {
            JsonObject x = def.getAsJsonObject("user").deepCopy();
            u.entrySet().forEach(k -> x.add(k.getKey(), k.getValue()));
            users.put(phone(s(x, "user_phone")), x);
            clientSeq = Math.max(clientSeq, i(x, "id"));
            for (JsonObject c : objs(a(x, "cards"))) cardSeq = Math.max(cardSeq, i(c, "card_id"));
        }
        for (JsonObject n : objs(a(seed, "notifications"))) {
            Note x = note(s(n, "phone"), s(n, "title"), s(n, "message"), s(n, "actionType"));
            x.data.addProperty("date", date(i(n, "daysAgo")));
            x.data.addProperty("imageUrl", s(n, "imageUrl"));
        }
        orderSeq = i(seed, "firstOrderId") - 1;
        for (JsonObject o : objs(a(seed, "orders"))) {
            JsonObject res = performOrder(projects.get(s(o, "appID")), o.getAsJsonObject("request"));
            Order x = order(i(res, "id"));
            if (x == null) throw new IllegalStateException("Seed order refused: " + s(res, "err_description"));
            x.created = x.started = now() - i(o, "minutesAgo") * 60_000L;
            x.credited = true;
            notes.get(notes.size() - 1).data.addProperty("date", date(i(o, "minutesAgo") / 1440));
        }
    }

    /** Adds the seed's defaults for this kind, and a placeholder image where an image is expected. */
    private void fill(JsonObject o, JsonObject def, String kind) {
        for (Map.Entry<String, JsonElement> e : def.getAsJsonObject(kind).entrySet())
            if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        if (!o.has("imgUrl") && List.of("category", "product", "stock", "constructor").contains(kind))
            o.addProperty("imgUrl", pub + "/static/img/" + kind + "-" + s(o, "id") + ".png");
    }

    private void product(JsonObject x, JsonObject def) {
        fill(x, def, "product");
        x.addProperty("priceDescription", money(d(x, "price")));
        x.addProperty("discountedPriceDescription", x.has("oldPrice") ? money(d(x, "oldPrice")) : "");
    }

    // ---- endpoints ----

    private void routes() {
        api.put("getAppColor", (p, r) -> ok("colorScheme", p.get("colors")));
        api.put("getLaunchScreenImage", (p, r) -> with(ok(), p.getAsJsonObject("launch")));
        api.put("getControlSettingItems", (p, r) -> with(ok(), p.getAsJsonObject("settings")));
        api.put("getLocalizationStrings", (p, r) -> ok("localizations", p.get("localizations")));
        api.put("getNewAppLinks", (p, r) -> with(ok(), o(p, "newAppLinks")));
        api.put("getCities", (p, r) -> ok("cities", seed.get("cities")));
        api.put("getCityByGeo", this::cityByGeo);
        api.put("getMenuItems", (p, r) -> ok("items", p.get("menu")));
        api.put("getStockItems", (p, r) -> ok("items", p.get("stocks")));
        api.put("getConstructorItems", (p, r) -> ok("items", p.get("constructors")));
        api.put("getModList", (p, r) -> ok("mods", p.get("mods")));
        api.put("getModGroupList", (p, r) -> ok("modGroups", p.get("modGroups")));
        api.put("getPromoItems", (p, r) -> ok("productItems", p.get("promoItems")));
        api.put("getPointSelfDelivery", (p, r) -> ok("items", p.get("points")));
        api.put("getStories", (p, r) -> ok("stories", p.get("stories")));
        api.put("getRegionsItems", (p, r) -> ok("regions", p.get("regions")));
        api.put("stopLists", (p, r) -> {
            JsonObject pt = r.has("idPointSelfDelivery") ? byId(a(p, "points"), i(r, "idPointSelfDelivery"))
                    : servingPoint(p, zone(p, s(r, "street")));
            JsonObject stop = pt == null ? null : o(pt, "stop");
            return ok("products", a(stop, "products"), "modifiers", a(stop, "modifiers"));
        });
        api.put("addressInZone", (p, r) -> ok("addressInZone", zone(p, s(r, "street")) != null));
        api.put("searchStreet", (p, r) -> {
            JsonArray out = new JsonArray();
            String q = s(r, "string").trim().toLowerCase(Locale.ROOT);
            int limit = i(r, "limit") > 0 ? i(r, "limit") : 10;
            for (JsonObject st : objs(a(p, "streets")))
                if (!q.isEmpty() && out.size() < limit && s(st, "name").toLowerCase(Locale.ROOT).contains(q))
                    out.add(json("id", s(st, "id"), "name", s(st, "name")));
            return ok("streets", out);
        });
        api.put("userAuthorization", (p, r) -> {
            String ph = phone(s(r, "phone"));
            if (ph.length() != 11) return err(400, "Неверный номер телефона");
            codes.put(ph, ph.substring(7));
            System.out.println("[stub] SMS code for " + ph + ": " + codes.get(ph));
            return users.containsKey(ph) ? ok() : err(404, "Пользователь не найден");
        });
        api.put("checkSmsCode", (p, r) -> {
            String ph = phone(s(r, "phone"));
            if (!codes.containsKey(ph)) return err(400, "Сначала запросите код");
            if (!codes.get(ph).equals(s(r, "code").trim())) return err(401, "Неверный код");
            codes.remove(ph);
            JsonObject u = users.computeIfAbsent(ph, k -> {
                JsonObject x = seed.getAsJsonObject("defaults").getAsJsonObject("user").deepCopy();
                x.addProperty("id", ++clientSeq);
                x.addProperty("user_phone", k);
                return x;
            });
            u.addProperty("client_token", UUID.randomUUID().toString());
            return ok("client_token", s(u, "client_token"));
        });
        api.put("getUserInformation", (p, r) -> {
            JsonObject u = users.get(phone(s(r, "user_phone")));
            if (u == null) return err(404, "Клиент не найден");
            JsonObject out = with(ok(), u);
            for (String k : new String[]{"addressList", "cards", "client_token"}) out.remove(k);
            return out;
        });
        api.put("setUserInformation", (p, r) -> {
            JsonObject u = users.get(phone(s(r, "user_phone")));
            if (u == null) return err(404, "Клиент не найден");
            for (String k : new String[]{"name", "sex", "email", "birthday"}) if (r.has(k)) u.add(k, r.get(k));
            if (r.has("email_notification")) u.addProperty("email_notification", b(r, "email_notification") ? "1" : "0");
            return ok();
        });
        api.put("getDeliveryAddress", (p, r) -> ok("addressList", a(users.get(phone(s(r, "user_phone"))), "addressList")));
        api.put("setDeliveryAddress", (p, r) -> {
            JsonObject u = users.get(phone(s(r, "user_phone")));
            if (u == null) return err(404, "Клиент не найден");
            u.add("addressList", a(r, "addressList"));
            return ok();
        });
        api.put("getBonus", (p, r) -> ok("bonuses", d(users.get(phone(s(r, "user_phone"))), "bonuses")));
        api.put("getBonusCard", (p, r) -> {
            JsonObject u = users.get(phone(s(r, "user_phone")));
            if (u == null) return err(404, "Клиент не найден");
            return ok("bonusCardURL", pub + "/static/img/bonus-card-" + i(u, "id") + ".png",
                    "bonusCardCode", String.format("2%09d", i(u, "id")));
        });
        api.put("setDeviceToken", (p, r) -> {
            int id = i(r, "client_id");
            JsonObject u = null;
            for (JsonObject x : users.values()) if (id > 0 && i(x, "id") == id) u = x;
            if (u != null) u.addProperty("token", s(r, "token_firebase"));
            else if (!deviceTokens.containsKey(id)) id = ++clientSeq;
            deviceTokens.put(id, s(r, "token_firebase"));
            return ok("client_id", id);
        });
        api.put("getCards", (p, r) -> ok("cards", a(users.get(phone(s(r, "phone"))), "cards")));
        api.put("deleteCard", (p, r) -> {
            JsonObject u = users.get(phone(s(r, "phone")));
            JsonObject c = card(u, i(r, "card_id"));
            if (c == null) return err(404, "Карта не найдена");
            u.getAsJsonArray("cards").remove(c);
            return ok();
        });
        api.put("updateBasket", (p, r) -> price(p, r).answer);
        api.put("performOrder", this::performOrder);
        api.put("getPurchasesItems", (p, r) -> {
            JsonArray items = new JsonArray();
            for (int k = orders.size() - 1; k >= 0; k--) {
                Order o = orders.get(k);
                if (!o.phone.equals(phone(s(r, "phone")))) continue;
                ZonedDateTime z = Instant.ofEpochMilli(o.created).atZone(zone(o.project));
                items.add(json("id", o.id, "name", "№" + o.id, "statusDescription", status(o),
                        "dateDescription", String.format("№%d оформлен %d %s в %02d:%02d", o.id, z.getDayOfMonth(),
                                MONTHS[z.getMonthValue() - 1], z.getHour(), z.getMinute()),
                        "totalPrice", o.total - i(o.request, "bonuses"), "arrayProducts", o.products,
                        "arrayAdditionals", o.additionals, "isReviewAvailable", done(o) && o.review == null));
            }
            return ok("items", items);
        });
        api.put("saveReview", (p, r) -> {
            Order o = order(i(r, "orderID"));
            if (o == null) return err(404, "Заказ не найден");
            if (!done(o)) return err(409, "Отзыв можно оставить после выполнения заказа");
            if (o.review != null) return err(409, "Отзыв уже оставлен");
            if (i(r, "rating") < 1 || i(r, "rating") > 5) return err(400, "Поставьте оценку от 1 до 5");
            o.review = r;
            return ok();
        });
        api.put("getMsgDeliveryOverloaded", (p, r) -> {
            int active = 0;
            for (Order o : orders) if (stage(o) >= 0 && !done(o)) active++;
            JsonObject ov = p.getAsJsonObject("overload");
            return ok("message", active >= i(ov, "threshold") ? s(ov, "message") : "");
        });
        api.put("getPreviewNotifyList", (p, r) -> {
            String ph = phone(s(r, "phone"));
            JsonArray list = new JsonArray();
            for (int k = notes.size() - 1; k >= 0; k--)
                if (visible(notes.get(k), ph)) list.add(noteJson(notes.get(k), ph));
            return ok("list", list);
        });
        api.put("getNotify", (p, r) -> {
            String ph = phone(s(r, "phone"));
            for (Note n : notes)
                if (n.id == i(r, "id") && visible(n, ph)) {
                    n.read.add(ph);
                    return ok("notify", noteJson(n, ph));
                }
            return err(404, "Уведомление не найдено");
        });
        api.put("getBadgeNotifySatus", (p, r) -> {
            String ph = phone(s(r, "phone"));
            int unread = 0;
            for (Note n : notes) if (visible(n, ph) && !n.read.contains(ph)) unread++;
            return ok("unread", unread);
        });
        api.put("saleSeasonTicket", (p, r) -> {
            String ph = phone(s(r, "phone"));
            if (!users.containsKey(ph)) return err(404, "Клиент не найден");
            Payment pm = new Payment();
            pm.phone = ph;
            String token = "sub-" + ++subSeq;
            payments.put(token, pm);
            return ok("paymentUrl", pub + API + "payment/page/" + token);
        });
        api.put("cancelSeasonTicket", (p, r) -> {
            JsonObject u = users.get(phone(s(r, "phone")));
            if (u == null) return err(404, "Клиент не найден");
            if (!s(u, "subscription_status").equals("enabled")) return err(409, "Абонемент не оформлен");
            u.addProperty("subscription_status", "canceled");
            return ok();
        });
    }

    private JsonObject cityByGeo(JsonObject p, JsonObject r) {
        double lat, lon;
        try {
            lat = Double.parseDouble(s(r, "latitude"));
            lon = Double.parseDouble(s(r, "longitude"));
        } catch (NumberFormatException e) {
            return err(400, "Некорректные координаты");
        }
        JsonObject best = null;
        double bestKm = d(seed, "geoRadiusKm");
        for (JsonObject c : objs(a(seed, "cities"))) {
            double km = Math.hypot(d(c, "latitude") - lat, (d(c, "longitude") - lon) * Math.cos(Math.toRadians(lat))) * 111.2;
            if (!b(c, "is_disabled") && km <= bestKm) {
                best = c;
                bestKm = km;
            }
        }
        JsonArray out = new JsonArray();
        if (best != null) out.add(best);
        return ok("cities", out);
    }

    // ---- basket and orders ----

    private static final class Priced {
        JsonObject answer;
        final List<String> alerts = new ArrayList<>();
        final JsonArray lines = new JsonArray(), additionals = new JsonArray(), accessories = new JsonArray();
        JsonObject point;
        double total;
        String deliveryText;
    }

    /** Prices a basket (updateBasket) or order body from the catalog, promo codes, zones and stop lists. */
    private Priced price(JsonObject p, JsonObject r) {
        Priced q = new Priced();
        JsonObject st = p.getAsJsonObject("settings");
        boolean delivery = i(r, "deliveryWayID") == 0;
        JsonObject region = null;
        if (delivery) {
            region = i(r, "idRegionDelivery") > 0 ? byId(a(p, "regions"), i(r, "idRegionDelivery"))
                    : s(r, "street").isBlank() ? objs(a(p, "regions")).get(0) : zone(p, s(r, "street"));
            if (region == null) q.alerts.add("Адрес вне зоны доставки");
            q.point = servingPoint(p, region);
        } else q.point = byId(a(p, "points"), i(r, "idPointSelfDelivery"));
        JsonArray stop = a(q.point == null ? null : o(q.point, "stop"), "products");

        String code = s(r, "promoCode").trim();
        JsonObject promo = null;
        for (JsonObject x : objs(a(p, "promoCodes"))) if (s(x, "code").equalsIgnoreCase(code)) promo = x;
        if (!code.isEmpty() && promo == null) q.alerts.add("Промокод «" + code + "» не найден");
        String type = s(promo, "type");
        JsonArray gifts = a(promo, "gifts");

        double sub = 0;
        boolean hasGift = false;
        JsonArray products = new JsonArray(), constructors = new JsonArray(), accessories = new JsonArray();
        for (JsonObject item : objs(a(r, "productItems"))) {
            int id = i(item, "id"), n = Math.max(1, i(item, "count"));
            boolean gift = gifts.contains(GSON.toJsonTree(id)) && !hasGift;
            JsonObject src = gift ? byId(a(p, "promoItems"), id) : menuProduct(p, id);
            if (src == null) {
                if (byId(a(p, "promoItems"), id) == null) q.alerts.add("Товар №" + id + " больше не продаётся");
                continue;
            }
            if (stop.contains(GSON.toJsonTree(id))) {
                q.alerts.add("«" + s(src, "name") + "» сейчас нет в наличии");
                continue;
            }
            hasGift |= gift;
            JsonArray mods = new JsonArray();
            double[] pr = gift ? new double[]{0, 0} : linePrice(p, src, a(item, "modifiers"), n, mods);
            sub += pr[0];
            JsonObject out = json("id", id, "count", n, "name", s(src, "name"), "description", s(src, "description"),
                    "imgUrl", s(src, "imgUrl"), "priceDescription", money(pr[0]), "isPersistent", gift,
                    "idFromModifier", b(src, "idFromModifier"), "modifiers", a(item, "modifiers"));
            if (item.has("generatedID")) out.add("generatedID", item.get("generatedID"));
            if (pr[1] > pr[0]) out.addProperty("beforePrice", money(pr[1]));
            products.add(out);
            q.lines.add(simple(src, n, pr[0], mods));
        }
        JsonArray selectable = new JsonArray();
        if (!hasGift && type.equals("gift")) {
            JsonObject g = byId(a(p, "promoItems"), gifts.get(0).getAsInt());
            products.add(json("id", i(g, "id"), "generatedID", 0, "count", 1, "name", "", "description", "",
                    "imgUrl", s(g, "imgUrl"), "priceDescription", money(0), "isPersistent", true, "idFromModifier", false,
                    "modifiers", new JsonArray()));
            q.lines.add(simple(g, 1, 0, new JsonArray()));
        } else if (!hasGift && type.equals("giftChoice"))
            for (JsonElement g : gifts) selectable.add(byId(a(p, "promoItems"), g.getAsInt()));

        for (JsonObject item : objs(a(r, "constructorItems"))) {
            JsonObject c = byId(a(p, "constructors"), i(item, "constructor_id"));
            if (c == null) {
                q.alerts.add("Конструктор №" + i(item, "constructor_id") + " недоступен");
                continue;
            }
            double sum = 0;
            for (JsonObject sel : objs(a(item, "productItems")))
                for (JsonObject sec : objs(a(c, "categoryItems"))) {
                    JsonObject cell = byId(a(sec, "productItems"), i(sel, "id"));
                    int t = i(cell, "cellType");
                    if (cell != null) sum += t == 3 ? d(cell, "price") * Math.max(1, i(sel, "count")) : t == 1 || t == 2 ? d(cell, "price") : 0;
                }
            int n = Math.max(1, i(item, "count"));
            JsonObject out = item.deepCopy();
            for (String k : new String[]{"name", "textStart", "textEnd", "imgUrl"}) out.addProperty(k, s(c, k));
            out.addProperty("priceDescription", money(sum * n));
            constructors.add(out);
            sub += sum * n;
            q.lines.add(json("id", i(c, "id"), "count", n, "name", s(c, "textStart") + " " + s(c, "textEnd"),
                    "priceDescription", money(sum * n), "imgUrl", s(c, "imgUrl"), "weight", "", "selectedModifiers", new JsonArray()));
        }

        Map<Integer, Integer> added = new HashMap<>();
        for (JsonObject item : objs(a(r, "additionalProductItems"))) added.merge(i(item, "id"), Math.max(0, i(item, "count")), Integer::sum);
        JsonArray offer = new JsonArray();
        for (JsonObject cat : objs(a(p, "additional"))) {
            JsonArray in = new JsonArray(), rest = new JsonArray();
            for (JsonObject x : objs(a(cat, "productItems"))) {
                int n = added.getOrDefault(i(x, "id"), 0);
                JsonObject ap = simple(x, n, d(x, "price") * Math.max(n, 1), new JsonArray());
                ap.addProperty("originalPrice", money(d(x, "price")));
                (n > 0 ? in : rest).add(ap);
                if (n > 0) {
                    sub += d(x, "price") * n;
                    q.additionals.add(simple(x, n, d(x, "price") * n, new JsonArray()));
                }
            }
            in.addAll(rest);
            offer.add(json("name", s(cat, "name"), "productItems", in));
        }
        for (JsonObject item : objs(a(r, "accessories"))) {
            JsonObject x = byId(a(p, "accessories"), i(item, "id"));
            if (x == null) continue;
            int n = Math.max(1, i(item, "count"));
            sub += d(x, "price") * n;
            JsonObject out = json("id", i(x, "id"), "count", n, "name", s(x, "name"), "description", "", "imgUrl", s(x, "imgUrl"),
                    "priceDescription", money(d(x, "price") * n), "isPersistent", false, "idFromModifier", false,
                    "modifiers", new JsonArray());
            if (item.has("generatedID")) out.add("generatedID", item.get("generatedID"));
            accessories.add(out);
            q.accessories.add(simple(x, n, d(x, "price") * n, new JsonArray()));
        }

        double discount = 0;
        if (promo != null && sub < d(promo, "minSubtotal")) {
            q.alerts.add("Промокод «" + code + "» действует при заказе от " + money(d(promo, "minSubtotal")));
            promo = null;
        } else if (type.equals("percent")) discount = round(sub * d(promo, "value") / 100);
        else if (type.equals("fixed")) discount = Math.min(sub, d(promo, "value"));
        double items = sub - discount, fee = 0;
        if (delivery && region != null && items > 0) {
            if (items < d(region, "minPriceForDelivery"))
                q.alerts.add("Минимальная сумма заказа для доставки — " + money(d(region, "minPriceForDelivery")));
            fee = items >= d(region, "freeFrom") ? 0 : d(region, "priceDelivery");
        }
        q.total = items + fee;
        q.deliveryText = !delivery || region == null ? "" : fee == 0 ? "Бесплатно" : money(fee);
        q.answer = ok("idRegionDelivery", region != null ? i(region, "id") : i(r, "idRegionDelivery"),
                "promoCode", promo != null ? s(promo, "code") : "", "productItems", products, "constructorItems", constructors,
                "additionalProductItems", offer, "accessories", accessories, "totalPrice", q.total,
                "totalPriceDescription", money(q.total), "discountSum", discount > 0 ? money(discount) : "",
                "deliveryPriceDescription", q.deliveryText, "showAlert", !q.alerts.isEmpty(),
                "message", String.join("\n", q.alerts), "noDeliveryPrice", items, "selectableGifts", selectable,
                "bonussesCountDescription", b(st, "isBonusEnabled")
                        ? "+" + (int) Math.floor(items * d(st, "bonusPercent") / 100) + " баллов" : "");
        return q;
    }

    /** [line price, line price before discounts] of a product with its modifiers, priced from the catalog. */
    private double[] linePrice(JsonObject p, JsonObject prod, JsonArray selected, int n, JsonArray mods) {
        double base = d(prod, "price"), before = prod.has("oldPrice") ? d(prod, "oldPrice") : base, pct = 0, sum = 0;
        for (JsonObject sel : objs(selected)) {
            JsonObject m = byId(a(p, "mods"), i(sel, "id"));
            int c = sel.has("count") ? i(sel, "count") : 1;
            if (m == null || c <= 0) continue;
            base += d(m, "price") * c;
            before += d(m, "price") * c;
            if (s(m, "parentProductDiscountType").equals("1")) pct += d(m, "parentProductDiscount") * c;
            if (s(m, "parentProductDiscountType").equals("2")) sum += d(m, "parentProductDiscount") * c;
            mods.add(json("id", i(m, "id"), "name", s(m, "name"), "count", c, "price", d(m, "price")));
        }
        return new double[]{round(Math.max(0, base - base * pct / 100 - sum) * n), round(before * n)};
    }

    private static JsonObject simple(JsonObject src, int n, double line, JsonArray mods) {
        return json("id", i(src, "id"), "count", n, "name", s(src, "name"), "priceDescription", money(line),
                "imgUrl", s(src, "imgUrl"), "weight", s(src, "weight"), "selectedModifiers", mods);
    }

    private JsonObject performOrder(JsonObject p, JsonObject r) {
        String ph = phone(s(r, "phone"));
        boolean delivery = i(r, "deliveryWayID") == 0;
        Priced q = price(p, r);
        JsonObject st = p.getAsJsonObject("settings"), u = users.get(ph);
        int bonuses = i(r, "bonuses");
        String problem = q.lines.size() == 0 ? "Корзина пуста"
                : s(r, "name").isBlank() || ph.length() != 11 ? "Укажите имя и телефон"
                : delivery && (s(r, "street").isBlank() || s(r, "house").isBlank()) ? "Укажите адрес доставки"
                : !delivery && q.point == null ? "Выберите точку самовывоза"
                : !q.alerts.isEmpty() ? String.join("\n", q.alerts)
                : bonuses > 0 && (u == null || bonuses > d(u, "bonuses")) ? "Недостаточно баллов"
                : bonuses > q.total * d(st, "maxBonusPercent") / 100
                ? "Баллами можно оплатить не более " + i(st, "maxBonusPercent") + "% заказа" : null;
        if (problem != null) return err(422, problem);
        Order o = new Order();
        o.id = ++orderSeq;
        o.phone = ph;
        o.project = p;
        o.request = r;
        o.created = o.started = now();
        o.total = q.total;
        o.products = q.lines;
        o.additionals = q.additionals;
        String method = s(p.getAsJsonObject("onlinePaymentTypes"), s(r, "paymentTypeID"));
        o.online = r.has("paymentTypeID") && !method.isEmpty();
        o.ya = method.equals("Ya");
        String url = "";
        if (o.online && card(u, i(r, "card_id")) == null) {
            o.token = "pay-" + o.id;
            Payment pm = new Payment();
            pm.order = o;
            payments.put(o.token, pm);
            url = pub + API + "payment/page/" + o.token;
        }
        if (u != null) u.addProperty("bonuses", d(u, "bonuses") - bonuses);
        o.bonusesToCheckout = b(st, "isBonusEnabled") ? (int) Math.floor((q.total - bonuses) * d(st, "bonusPercent") / 100) : 0;
        orders.add(o);
        note(ph, "Заказ №" + o.id + " принят", "Сумма заказа " + money(q.total - bonuses), "");
        return ok("id", o.id, "name", "№" + o.id, "idOrderSB", o.token, "urlOnlinePaymentSB", url,
                "bonusesToCheckout", o.bonusesToCheckout, "totalPrice", q.total - bonuses, "productItems", q.lines,
                "accessories", q.accessories, "deliveryPriceDescription", q.deliveryText);
    }

    private Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    private JsonArray timeline(Order o) {
        return o.project.getAsJsonObject("timeline").getAsJsonArray(i(o.request, "deliveryWayID") == 0 ? "delivery" : "pickup");
    }

    /** Index in the order's status timeline, or -1 while an online payment is outstanding. */
    private int stage(Order o) {
        if (o.online && !o.paid) return -1;
        JsonArray tl = timeline(o);
        int k = 0;
        for (int j = 0; j < tl.size(); j++) if (now() - o.started >= tl.get(j).getAsJsonArray().get(0).getAsLong() * 60_000) k = j;
        return k;
    }

    private String status(Order o) {
        int k = stage(o);
        return k < 0 ? (o.declined ? "Не оплачен" : "Ожидает оплаты") : timeline(o).get(k).getAsJsonArray().get(1).getAsString();
    }

    private int stageOf(Order o, String status) {
        JsonArray tl = timeline(o);
        for (int j = 0; j < tl.size(); j++) if (tl.get(j).getAsJsonArray().get(1).getAsString().equals(status)) return j;
        return tl.size();
    }

    private boolean done(Order o) {
        return stage(o) >= stageOf(o, s(o.project.getAsJsonObject("timeline"), "doneStatus"));
    }

    /** Credits bonuses and tells the customer once an order first reads as done. */
    private void tick() {
        for (Order o : orders)
            if (!o.credited && done(o)) {
                o.credited = true;
                JsonObject u = users.get(o.phone);
                if (u != null) u.addProperty("bonuses", d(u, "bonuses") + o.bonusesToCheckout);
                note(o.phone, "Заказ №" + o.id + " выполнен", "Приятного аппетита! Начислено баллов: " + o.bonusesToCheckout, "");
            }
    }

    /** The courier message for the order in the path (/ws/courier/ID) or the newest delivery order. */
    private synchronized String courier(String path) {
        Order o = null;
        String id = path.replaceAll("\\D", "");
        for (Order x : orders) if (id.isEmpty() ? i(x.request, "deliveryWayID") == 0 : String.valueOf(x.id).equals(id)) o = x;
        if (o == null) return null;
        JsonObject tl = o.project.getAsJsonObject("timeline"), from = servingPoint(o.project, zone(o.project, s(o.request, "street")));
        JsonObject to = street(o.project, s(o.request, "street"));
        if (from == null) from = objs(a(o.project, "points")).get(0);
        if (to == null) to = from;
        double start = timeline(o).get(Math.min(stageOf(o, s(tl, "courierStatus")), timeline(o).size() - 1)).getAsJsonArray().get(0).getAsDouble();
        double end = timeline(o).get(Math.min(stageOf(o, s(tl, "doneStatus")), timeline(o).size() - 1)).getAsJsonArray().get(0).getAsDouble();
        double min = stage(o) < 0 ? 0 : (now() - o.started) / 60_000.0;
        double k = Math.max(0, Math.min(1, (min - start) / Math.max(1, end - start)));
        int state = min < start ? 0 : k < 1 ? 1 : 2;
        double lat = d(from, "latitude") + (d(to, "latitude") - d(from, "latitude")) * k;
        double lon = d(from, "longitude") + (d(to, "longitude") - d(from, "longitude")) * k;
        return GSON.toJson(json("orderNumber", String.valueOf(o.id), "courierLocation", json("latitude", lat, "longitude", lon),
                "pointLocation", json("to", json("latitude", d(to, "latitude"), "longitude", d(to, "longitude")),
                        "from", json("latitude", d(from, "latitude"), "longitude", d(from, "longitude"))),
                "status", state, "statusTitle", status(o), "statusSubtitle", state == 0 ? "Заказ готовится"
                        : state == 1 ? "Курьер будет через " + (int) Math.ceil(end - min) + " мин" : "Заказ доставлен"));
    }

    // ---- helpers ----

    private long now() {
        return System.currentTimeMillis() + shift;
    }

    private static ZoneId zone(JsonObject p) {
        String tz = s(p.getAsJsonObject("settings"), "timezone");
        return tz.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(tz);
    }

    private static JsonObject street(JsonObject p, String name) {
        String n = name.toLowerCase(Locale.ROOT).replaceFirst("^(ул\\.|улица)\\s*", "").trim();
        for (JsonObject st : objs(a(p, "streets"))) if (s(st, "name").toLowerCase(Locale.ROOT).equals(n)) return st;
        return null;
    }

    /** The delivery region serving a street, or null when it lies outside every zone. */
    private static JsonObject zone(JsonObject p, String street) {
        JsonObject st = street(p, street);
        return st == null ? null : byId(a(p, "regions"), i(st, "region"));
    }

    private static JsonObject servingPoint(JsonObject p, JsonObject region) {
        return region == null ? null : byId(a(p, "points"), i(region, "pointId"));
    }

    private static JsonObject menuProduct(JsonObject p, int id) {
        for (JsonObject c : objs(a(p, "menu"))) {
            JsonObject x = byId(a(c, "productItems"), id);
            if (x != null) return x;
        }
        return null;
    }

    private static JsonObject card(JsonObject user, int id) {
        for (JsonObject c : objs(a(user, "cards"))) if (i(c, "card_id") == id) return c;
        return null;
    }

    private Note note(String phone, String title, String message, String actionType) {
        Note n = new Note();
        n.id = ++noteSeq;
        n.phone = phone(phone);
        n.data = json("id", n.id, "imageUrl", "", "title", title, "message", message,
                "date", date(0));
        if (!actionType.isEmpty()) n.data.addProperty("actionType", actionType);
        notes.add(n);
        return n;
    }

    /** A notification date, yyyy-M-d in the default project's time zone. */
    private String date(int daysAgo) {
        return Instant.ofEpochMilli(now()).atZone(zone(projects.get(DEFAULT_APP))).toLocalDate().minusDays(daysAgo)
                .format(DateTimeFormatter.ofPattern("yyyy-M-d"));
    }

    private static boolean visible(Note n, String phone) {
        return n.phone.isEmpty() || n.phone.equals(phone);
    }

    private static JsonObject noteJson(Note n, String phone) {
        JsonObject x = n.data.deepCopy();
        x.addProperty("isRead", n.read.contains(phone));
        return x;
    }

    static String phone(String s) {
        String d = s.replaceAll("\\D", "");
        return d.length() == 11 && d.startsWith("8") ? "7" + d.substring(1) : d;
    }

    static String money(double v) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(v) + " ₽";
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = json("success", true, "err_description", "", "err_code", 0);
        return with(o, json(kv));
    }

    private static JsonObject err(int code, String message) {
        return json("success", false, "err_description", message, "err_code", code);
    }

    private static JsonObject with(JsonObject o, JsonObject more) {
        if (more != null) more.entrySet().forEach(e -> o.add(e.getKey(), e.getValue().deepCopy()));
        return o;
    }

    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int j = 0; j < kv.length; j += 2)
            o.add((String) kv[j], kv[j + 1] instanceof JsonElement ? (JsonElement) kv[j + 1] : GSON.toJsonTree(kv[j + 1]));
        return o;
    }

    private static JsonElement g(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = g(o, k);
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static boolean b(JsonObject o, String k) {
        return s(o, k).equals("true") || s(o, k).equals("1");
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = g(o, k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = g(o, k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static List<JsonObject> objs(JsonArray arr) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject byId(JsonArray arr, int id) {
        for (JsonObject x : objs(arr)) if (i(x, "id") == id) return x;
        return null;
    }
}
