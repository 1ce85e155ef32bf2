// Stand-in for the bank's HTTP API server (fines, subscriptions, payments, cards, receipts, session, INN, feedback, push) and its push server (service/...: device registration, messages).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers the app's {@code v1/...} calls on loopback in the portal envelope shape
 * ({@code resultCode}, {@code payload}, ...) from its own state and from a fines data file
 * (system property {@code bank.stub.fines}, else {@code stubs/server/fines.json}); the same file's
 * {@code configUrl}, {@code questionsConfigUrl}, ... sections answer the MOCK environment's config addresses.
 * Payments are declined unless {@link #setPaymentsSucceed(boolean)} is called with true.
 * {@link #getUnpaidSearches()} counts the searches of unpaid fines per document.
 */
public class BankApiStub {

    public static final String FINES_PROPERTY = "bank.stub.fines";
    private static final ZoneOffset MOSCOW = ZoneOffset.ofHours(3);
    private static final String GIBDD = "gibdd-online-rf";

    private final int port;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer server;
    private SlashMergingFront front;

    private File finesFile;
    private long finesLoaded = -1;
    private JsonObject data = new JsonObject();

    private volatile boolean paymentsSucceed;
    private volatile boolean require3ds;
    private volatile boolean requireSmsCode;
    private volatile boolean require3ds2;
    private volatile boolean requireHeldSum;
    private volatile String heldSum;
    private final Set<String> declinedFines = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private volatile BigDecimal commissionRate = BigDecimal.ZERO;
    private volatile boolean gibddAvailable = true;

    private final AtomicLong ids = new AtomicLong(1000);
    private final ProfileApiStub profile = new ProfileApiStub(ids);
    private final Map<String, String> sessionOwner = new HashMap<>();
    private final Map<String, Boolean> sessionClient = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> subscriptions = new HashMap<>();
    private final Map<String, Map<String, String>> channels = new HashMap<>();
    private final Map<String, List<JsonObject>> cards = new HashMap<>();
    private final Map<String, String[]> personalInfo = new HashMap<>();
    private final Map<String, Map<String, String>> attributes = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, String> pushStatuses = new HashMap<>();
    private final Map<String, JsonObject> pushDevices = new LinkedHashMap<>();
    private final Map<String, Boolean> pushSubscribed = new HashMap<>();
    private final Map<String, List<JsonObject>> pushServerMessages = new HashMap<>();
    private final Map<String, String> pushServerStatuses = new HashMap<>();
    private final Map<String, String> billStatus = new HashMap<>();
    private final Map<String, String> statusBeforeArchive = new HashMap<>();
    private final Map<String, JsonObject> paymentsByUin = new HashMap<>();
    private final Map<String, JsonObject> paymentsById = new HashMap<>();
    private final Map<String, JsonObject> pending = new HashMap<>();
    private final List<JsonObject> sentReceipts = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, Integer> unpaidSearches = new HashMap<>();
    /** The last sign-in code sent by SMS or e-mail, per phone or address as the app sent it. */
    public final Map<String, String> sentCodes = new java.util.concurrent.ConcurrentHashMap<>();

    /** The insurance SDK's endpoints, served on the same port (the MOCK environment points the SDK here). */
    public final InsuranceApiStub insurance = new InsuranceApiStub(0);

    public BankApiStub(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BankApiStub stub = new BankApiStub(port).start();
        System.out.println("Bank API stand-in on http://127.0.0.1:" + stub.getPort() + "/ fines file: " + stub.finesFile);
    }

    public synchronized BankApiStub start() throws IOException {
        finesFile = locateFinesFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        insurance.mount(server);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bank-api-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        front = new SlashMergingFront(port, server.getAddress().getPort());
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        if (front != null) front.stop();
        front = null;
    }

    public int getPort() {
        return front != null ? front.port() : port;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void setPaymentsSucceed(boolean succeed) {
        paymentsSucceed = succeed;
    }

    public void setRequire3ds(boolean required) {
        require3ds = required;
    }

    /** While true a payment waits for the card holder's answer to the 3-D Secure 2 challenge. */
    public void setRequire3ds2(boolean required) {
        require3ds2 = required;
    }

    /** While true a payment waits for the code the bank sends by SMS (any four digits). */
    public void setRequireSmsCode(boolean required) {
        requireSmsCode = required;
    }

    /** While true a payment waits for the sum the bank held on the card (loop confirmation, {@link #getHeldSum()}). */
    public void setRequireHeldSum(boolean required) {
        requireHeldSum = required;
    }

    /** The sum (roubles and kopecks) held on the card for the last payment waiting for it, as the card's bank tells its holder. */
    public String getHeldSum() {
        return heldSum;
    }

    /** The bank declines these fines' payments: a group payment holding one of them pays none and names them in its errors. */
    public void setDeclinedFines(String... uins) {
        declinedFines.clear();
        declinedFines.addAll(Arrays.asList(uins));
    }

    public void setCommissionRate(BigDecimal rate) {
        commissionRate = rate;
    }

    /** While false the traffic police photo service is down: it answers 503. */
    public void setGibddAvailable(boolean available) {
        gibddAvailable = available;
    }

    public synchronized void setFinesFile(File file) {
        finesFile = file;
        finesLoaded = -1;
    }

    public synchronized List<JsonObject> getSentReceipts() {
        return new ArrayList<>(sentReceipts);
    }

    public synchronized List<JsonObject> getFeedback() {
        return new ArrayList<>(feedback);
    }

    /** How many times the unpaid fines of each document's subscription were searched ({@code subscription/all_bills}), by document number. */
    public synchronized Map<String, Integer> getUnpaidSearches() {
        return new HashMap<>(unpaidSearches);
    }

    /** The ids of the subscriptions the subscribers made (the ids the bank's pushes name). */
    public synchronized List<String> getSubscriptionIds() {
        List<String> ids = new ArrayList<>();
        subscriptions.values().forEach(byId -> ids.addAll(byId.keySet()));
        return ids;
    }

    /** The notification channels each subscriber set, by provider (e.g. {@code DirectRequest,Push}). */
    public synchronized Map<String, Map<String, String>> getNotificationChannels() {
        Map<String, Map<String, String>> copy = new HashMap<>();
        channels.forEach((owner, byProvider) -> copy.put(owner, new HashMap<>(byProvider)));
        return copy;
    }

    /** The bank's push registrations: the security token each session registered. */
    public synchronized Map<String, String> getPushTokens() {
        return new HashMap<>(pushTokens);
    }

    /** The statuses the app set for the bank's pushes ({@code v1/set_push_notification_status}), by message id. */
    public synchronized Map<String, String> getPushStatuses() {
        return new HashMap<>(pushStatuses);
    }

    /** The push server's devices: the push device info each registered, by the address it was given. */
    public synchronized Map<String, JsonObject> getPushDevices() {
        return new LinkedHashMap<>(pushDevices);
    }

    public synchronized boolean isPushSubscribed(String deviceAddress) {
        return Boolean.TRUE.equals(pushSubscribed.get(deviceAddress));
    }

    /** The push server's message statuses (pushReceived, received, read), by message id. */
    public synchronized Map<String, String> getPushServerStatuses() {
        return new HashMap<>(pushServerStatuses);
    }

    /** Queues a message on the push server for a registered device; the device fetches it on its next sync. */
    public synchronized String queuePushServerMessage(String deviceAddress, String shortMessage, String fullMessage) {
        JsonObject message = new JsonObject();
        String id = "mfm-" + ids.incrementAndGet();
        message.addProperty("messageId", id);
        JsonObject sentAt = new JsonObject();
        sentAt.addProperty("millis", System.currentTimeMillis());
        message.add("sentAt", sentAt);
        message.addProperty("shortMessage", shortMessage);
        message.addProperty("fullMessage", fullMessage);
        pushServerMessages.computeIfAbsent(deviceAddress, k -> new ArrayList<>()).add(message);
        return id;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            if (path.startsWith("photos/")) {
                sendFile(exchange, path.substring("photos/".length()));
                return;
            }
            if (path.equals("gibdd/photos")) {
                sendGibddPhotos(exchange, params);
                return;
            }
            if (path.startsWith("service/")) {
                JsonObject answer;
                synchronized (this) {
                    answer = pushServer(path.substring("service/".length()), JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject());
                }
                if (answer == null) send(exchange, 404, "text/plain", ("unknown endpoint " + path).getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("api/")) path = path.substring(4);
            JsonElement config;
            synchronized (this) {
                reloadFines();
                config = path.endsWith("onfigUrl") ? data.get(path) : null;
            }
            if (config != null) {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(config).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("v1/3ds") || path.equals("v1/3ds/term")) {
                String page;
                synchronized (this) {
                    page = path.equals("v1/3ds") ? acsPage(params) : termPage(params);
                }
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("prefill/profile/")) {
                JsonObject answer;
                synchronized (this) {
                    answer = profile.answer(exchange.getRequestMethod(), path.substring("prefill/profile/".length()), owner(params), body);
                }
                if (answer == null) send(exchange, 404, "text/plain", ("unknown endpoint " + path).getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith("v1/")) {
                send(exchange, 404, "text/plain", "unknown path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String endpoint = path.substring(3);
            if (endpoint.equals("payment_receipt_pdf") || endpoint.equals("download_receipt")) {
                byte[] pdf;
                synchronized (this) {
                    pdf = receiptPdf(params.get("paymentId"), endpoint);
                }
                if (pdf == null) send(exchange, 404, "text/plain", "no such payment".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, "application/pdf", pdf);
                return;
            }
            JsonObject envelope;
            synchronized (this) {
                reloadFines();
                envelope = dispatch(endpoint, params);
            }
            if (envelope == null) {
                send(exchange, 404, "text/plain", ("unknown endpoint " + endpoint).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject error = envelope("INTERNAL_ERROR", null);
            error.addProperty("plainMessage", String.valueOf(e.getMessage()));
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(error).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The push server's ({@code service/...}) calls of the app's push client: JSON in, JSON out, an error in
     * {@code serviceError}. Devices get an address at registration; messages queued for a device come back on sync,
     * from its sync token on.
     */
    private JsonObject pushServer(String endpoint, JsonObject body) {
        JsonObject answer = new JsonObject();
        String device = body.has("deviceAddress") && body.get("deviceAddress").isJsonObject()
                ? body.getAsJsonObject("deviceAddress").get("deviceAddress").getAsString() : null;
        if (endpoint.equals("device/registerPushDevice")) {
            if (device == null || !pushDevices.containsKey(device)) device = "device-" + ids.incrementAndGet();
            pushDevices.put(device, body.getAsJsonObject("pushDeviceInfo"));
            JsonObject address = new JsonObject();
            address.addProperty("deviceAddress", device);
            answer.add("deviceAddress", address);
            return answer;
        }
        if (!endpoint.startsWith("messages/") && !endpoint.equals("subscription/status")) return null;
        if (device == null || !pushDevices.containsKey(device)) {
            answer.addProperty("serviceError", "unknown device");
            return answer;
        }
        switch (endpoint) {
            case "subscription/status":
                pushSubscribed.put(device, body.get("enabled").getAsBoolean());
                return answer;
            case "messages/sync": {
                List<JsonObject> all = pushServerMessages.getOrDefault(device, new ArrayList<>());
                String token = body.has("syncToken") ? body.get("syncToken").getAsString() : "null";
                int from = token.matches("\\d+") ? Math.min(Integer.parseInt(token), all.size()) : 0;
                int to = Math.min(all.size(), from + Math.max(1, body.get("batchSize").getAsInt()));
                JsonArray page = new JsonArray();
                for (JsonObject message : all.subList(from, to)) page.add(message);
                answer.add("pushMessage", page);
                answer.addProperty("nextSyncToken", String.valueOf(to));
                answer.addProperty("needYetAnotherRequest", to < all.size());
                return answer;
            }
            case "messages/pushReceived": return markPushServerMessages(body.getAsJsonArray("serverMessageId"), "pushReceived", answer);
            case "messages/received": return markPushServerMessages(body.getAsJsonArray("receivedMessageId"), "received", answer);
            case "messages/read": return markPushServerMessages(body.getAsJsonArray("readMessageId"), "read", answer);
            default: return null;
        }
    }

    private JsonObject markPushServerMessages(JsonArray messageIds, String status, JsonObject answer) {
        for (JsonElement id : messageIds) pushServerStatuses.put(id.getAsString(), status);
        return answer;
    }

    private JsonObject dispatch(String endpoint, Map<String, String> p) {
        String owner = owner(p);
        switch (endpoint) {
            case "session": return session();
            case "ping": return ok(accessLevel(p, false));
            case "session_status": return ok(accessLevel(p, true));
            case "now": return ok(time(System.currentTimeMillis()));
            case "sign_up": return signUp(p);
            case "mobile_save_pin": return ok(null);
            case "confirm": return confirm(p);
            case "resendCode": return resendCode(p);
            case "subscription/create": return createSubscription(owner, p);
            case "subscription/edit": return editSubscription(owner, p);
            case "subscription/delete": return deleteSubscription(owner, p);
            case "subscription/all": return allSubscriptions(owner, p);
            case "subscription/all_bills": return allBills(owner, p);
            case "subscriber/identify": return ok(null);
            case "subscriber/reset": return resetSubscriber(owner, p);
            case "subscriber/update_notification_channels":
                channelsOf(owner).put(p.getOrDefault("provider", GIBDD), p.get("channels"));
                return ok(null);
            case "bills_to_pay": return billsToPay(p);
            case "grouped_requests": return groupedRequests(p);
            case "set_bill_status": return setBillStatus(p);
            case "group_commission": return groupCommission(p);
            case "pay": return pay(owner, p, false);
            case "group_pay": return pay(owner, p, true);
            case "payment_receipt": return paymentReceipt(p);
            case "send_receipt": return sendReceipt(p);
            case "accounts_flat": return accountsFlat(owner);
            case "attach_card": return attachCard(owner, p);
            case "detach_card": return detachCard(owner, p);
            case "brand_by_bin": return ok(brand(p.getOrDefault("bin", "")));
            case "personal_info": return personalInfo(owner);
            case "update_email": personal(owner)[0] = p.get("email"); return ok(null);
            case "update_mobile_phone": personal(owner)[1] = p.get("mobilePhoneNumber"); return ok(null);
            case "uiobject.set_parameter": attrs(p).put(p.get("name"), p.get("value")); return ok(null);
            case "uiobject.delete_parameter": attrs(p).remove(p.get("name")); return ok(null);
            case "uiobject.parameters": return uiParameters(p);
            case "feedback_email_topics": return feedbackTopics();
            case "send_feedback_email": return sendFeedback(p);
            case "log": return ok(null);
            case "register_for_push_notification": pushTokens.put(owner, p.get("securityToken")); return ok(null);
            case "set_push_notification_status": pushStatuses.put(p.get("messageId"), p.get("status")); return ok(null);
            case "get_inn": return getInn(p);
            case "traffic_violation_photo": return violationPhotos(p);
            default: return null;
        }
    }

    // ---- envelope ----

    private static JsonObject envelope(String resultCode, JsonElement payload) {
        JsonObject e = new JsonObject();
        e.addProperty("resultCode", resultCode);
        e.addProperty("trackingId", UUID.randomUUID().toString().substring(0, 8));
        if (payload != null) e.add("payload", payload);
        return e;
    }

    private static JsonObject ok(JsonElement payload) {
        return envelope("OK", payload);
    }

    private static JsonObject error(String resultCode, String message) {
        JsonObject e = envelope(resultCode, null);
        e.addProperty("plainMessage", message);
        e.addProperty("errorMessage", message);
        return e;
    }

    private static JsonObject time(long millis) {
        JsonObject t = new JsonObject();
        t.addProperty("milliseconds", millis);
        return t;
    }

    private static JsonObject money(BigDecimal value) {
        JsonObject currency = new JsonObject();
        currency.addProperty("code", 643);
        currency.addProperty("name", "RUB");
        JsonObject m = new JsonObject();
        m.addProperty("value", value);
        m.add("currency", currency);
        return m;
    }

    // ---- sessions and sign-in ----

    private JsonObject session() {
        String sid = "stub-" + UUID.randomUUID();
        sessionOwner.put(sid, "anon:" + sid);
        sessionClient.put(sid, false);
        return ok(new JsonPrimitive(sid));
    }

    private String sessionId(Map<String, String> p) {
        String sid = p.get("sessionid");
        return sid != null ? sid : p.get("sessionId");
    }

    private String owner(Map<String, String> p) {
        String sid = sessionId(p);
        if (sid == null) return "anon:";
        String owner = sessionOwner.get(sid);
        if (owner == null) {
            owner = "anon:" + sid;
            sessionOwner.put(sid, owner);
            sessionClient.put(sid, false);
        }
        return owner;
    }

    private JsonObject accessLevel(Map<String, String> p, boolean withTime) {
        String sid = sessionId(p);
        JsonObject o = new JsonObject();
        o.addProperty("accessLevel", sid != null && Boolean.TRUE.equals(sessionClient.get(sid)) ? "CLIENT" : "ANONYMOUS");
        if (withTime) o.addProperty("millisLeft", 30L * 60 * 1000);
        return o;
    }

    private JsonObject sessionPayload(String sid) {
        JsonObject s = new JsonObject();
        s.addProperty("sessionid", sid);
        s.addProperty("userId", sessionOwner.get(sid));
        s.addProperty("sessionTimeout", 30L * 60 * 1000);
        return s;
    }

    private JsonObject signUp(Map<String, String> p) {
        String sid = sessionId(p);
        if (sid == null) return error("SESSION_IS_ABSENT", "no session");
        owner(p);
        if (p.containsKey("pinHash") || p.containsKey("oldSessionId")) {
            String old = p.get("oldSessionId");
            if (old != null && sessionOwner.containsKey(old)) {
                signIn(sid, sessionOwner.get(old));
                sessionClient.put(sid, Boolean.TRUE.equals(sessionClient.get(old)));
            }
            return ok(sessionPayload(sid));
        }
        String login = p.containsKey("phone") ? p.get("phone") : p.get("email");
        if (login == null || login.isEmpty()) return error("INVALID_REQUEST_DATA", "phone or email is required");
        String type = p.containsKey("phone") ? "SMSBYID" : "EMAIL";
        JsonObject op = new JsonObject();
        op.addProperty("kind", "sign_up");
        op.addProperty("sessionid", sid);
        op.addProperty("login", login);
        if (p.containsKey("email")) op.addProperty("email", login);
        else op.addProperty("phone", login);
        String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        op.addProperty("code", code);
        sentCodes.put(login, code);
        return waitingConfirmation(op, type, null);
    }

    private void signIn(String sid, String newOwner) {
        String oldOwner = sessionOwner.get(sid);
        if (oldOwner != null && !oldOwner.equals(newOwner)) {
            Map<String, JsonObject> mine = subscriptions.remove(oldOwner);
            if (mine != null) subsOf(newOwner).putAll(mine);
        }
        sessionOwner.put(sid, newOwner);
    }

    private JsonObject waitingConfirmation(JsonObject op, String type, JsonObject data) {
        String ticket = "ticket-" + ids.incrementAndGet();
        op.addProperty("type", type);
        pending.put(ticket, op);
        JsonObject e = envelope("WAITING_CONFIRMATION", null);
        JsonArray types = new JsonArray();
        types.add(type);
        e.add("confirmations", types);
        JsonObject confirmationData = new JsonObject();
        if (data == null) {
            data = new JsonObject();
            data.addProperty("codeLength", 4);
        }
        confirmationData.add(type, data);
        e.add("confirmationData", confirmationData);
        e.addProperty("operationTicket", ticket);
        e.addProperty("initialOperation", op.get("kind").getAsString());
        return e;
    }

    /** Whether a session is signed in (no longer anonymous) as this phone or e-mail. */
    public synchronized boolean isSignedIn(String login) {
        for (Map.Entry<String, String> s : sessionOwner.entrySet()) {
            if (s.getValue().equals("user:" + login) && Boolean.TRUE.equals(sessionClient.get(s.getKey()))) return true;
        }
        return false;
    }

    /** Adds a car (its registration certificate and plate) to the bank profile of a phone or e-mail. */
    public synchronized void addProfileVehicle(String login, String seriesNumber, String plate) {
        profile.addVehicle("user:" + login, seriesNumber, plate);
    }

    /** The masked numbers of the cards saved for a signed-in phone or e-mail. */
    public synchronized List<String> getCards(String login) {
        List<String> masked = new ArrayList<>();
        for (JsonObject card : cardsOf("user:" + login)) masked.add(str(card, "value"));
        return masked;
    }

    /** The sign-in codes sent so far cease to hold, as when their time runs out: confirming one gets CONFIRMATION_EXPIRED. */
    public synchronized void expireSentCodes() {
        pending.values().removeIf(op -> op.has("code"));
    }

    private JsonObject resendCode(Map<String, String> p) {
        JsonObject op = pending.get(p.get("initialOperationTicket"));
        if (op == null) return error("RESEND_FAILED", "unknown ticket");
        JsonObject e = envelope("WAITING_CONFIRMATION", null);
        e.addProperty("operationTicket", p.get("initialOperationTicket"));
        return e;
    }

    private JsonObject confirm(Map<String, String> p) {
        String ticket = p.get("initialOperationTicket");
        JsonObject op = ticket == null ? null : pending.get(ticket);
        if (op == null) return error("CONFIRMATION_EXPIRED", "Срок действия кода истёк");
        String type = op.get("type").getAsString();
        String code = null;
        try {
            JsonElement value = JsonParser.parseString(p.getOrDefault("confirmationData", "{}")).getAsJsonObject().get(type);
            code = value == null || value.isJsonNull() ? null : value.getAsString();
        } catch (RuntimeException ignored) {
        }
        String kind = op.get("kind").getAsString();
        if (op.has("sum") ? !sameSum(code, op.get("sum").getAsString()) : !type.startsWith("3DSecure") && (code == null
                || !code.matches("\\d{4}") || op.has("code") && !code.equals(op.get("code").getAsString()))) {
            JsonObject result = new JsonObject();
            JsonObject codes = new JsonObject();
            codes.addProperty(type, "WRONG_CONFIRMATION_CODE");
            result.add("payload", codes);
            JsonObject e = envelope("CONFIRMATION_FAILED", result);
            e.addProperty("plainMessage", "wrong code");
            return e;
        }
        pending.remove(ticket);
        JsonObject inner;
        if (kind.equals("sign_up")) {
            String sid = op.get("sessionid").getAsString();
            String login = op.get("login").getAsString();
            signIn(sid, "user:" + login);
            sessionClient.put(sid, true);
            String[] info = personal("user:" + login);
            if (op.has("phone")) info[1] = login;
            else info[0] = login;
            inner = ok(sessionPayload(sid));
        } else {
            inner = completePayment(op.get("owner").getAsString(), op.getAsJsonObject("request"), op.get("group").getAsBoolean());
        }
        if (!"OK".equals(inner.get("resultCode").getAsString())) return inner;
        return ok(inner);
    }

    // ---- subscriptions ----

    private Map<String, JsonObject> subsOf(String owner) {
        return subscriptions.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    private Map<String, String> channelsOf(String owner) {
        return channels.computeIfAbsent(owner, k -> new HashMap<>());
    }

    private static JsonArray splitChannels(String s) {
        JsonArray a = new JsonArray();
        if (s != null) for (String c : s.split(",")) if (!c.trim().isEmpty()) a.add(c.trim());
        return a;
    }

    private JsonObject createSubscription(String owner, Map<String, String> p) {
        String provider = p.get("provider");
        if (provider == null) return error("INVALID_REQUEST_DATA", "provider is required");
        JsonObject sub = new JsonObject();
        sub.addProperty("id", String.valueOf(ids.incrementAndGet()));
        sub.addProperty("providerId", provider);
        sub.add("created", time(System.currentTimeMillis()));
        JsonObject fields = new JsonObject();
        sub.add("fields", fields);
        applySubscription(sub, p);
        if (!fields.has("document")) return error("INVALID_REQUEST_DATA", "fielddocument is required");
        subsOf(owner).put(sub.get("id").getAsString(), sub);
        return ok(subscriptionJson(sub));
    }

    private void applySubscription(JsonObject sub, Map<String, String> p) {
        if (p.containsKey("description")) sub.addProperty("description", p.get("description"));
        if (p.containsKey("kind")) sub.addProperty("kind", p.get("kind"));
        sub.add("deliveryChannels", splitChannels(p.getOrDefault("channels", "DirectRequest")));
        JsonObject fields = sub.getAsJsonObject("fields");
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().startsWith("field") && e.getKey().length() > 5) {
                fields.addProperty(e.getKey().substring(5), e.getValue());
            }
        }
    }

    private JsonObject subscriptionJson(JsonObject sub) {
        JsonObject o = new JsonObject();
        o.add("id", sub.get("id"));
        if (sub.has("description")) o.add("description", sub.get("description"));
        if (sub.has("kind")) o.add("kind", sub.get("kind"));
        o.add("providerId", sub.get("providerId"));
        o.add("deliveryChannels", sub.get("deliveryChannels"));
        o.add("created", sub.get("created"));
        JsonArray values = new JsonArray();
        for (Map.Entry<String, JsonElement> f : sub.getAsJsonObject("fields").entrySet()) {
            JsonObject v = new JsonObject();
            v.addProperty("id", f.getKey());
            String s = f.getValue().getAsString();
            if (f.getKey().equals("expireDate")) v.add("value", time(Long.parseLong(s)));
            else if (f.getKey().equals("insuranceType")) v.addProperty("value", Integer.parseInt(s));
            else v.addProperty("value", s);
            values.add(v);
        }
        o.add("fieldValues", values);
        return o;
    }

    private JsonObject editSubscription(String owner, Map<String, String> p) {
        JsonObject sub = subsOf(owner).get(p.get("subscriptionId"));
        if (sub == null) return error("INVALID_REQUEST_DATA", "no such subscription");
        applySubscription(sub, p);
        return ok(null);
    }

    private JsonObject deleteSubscription(String owner, Map<String, String> p) {
        if (subsOf(owner).remove(p.get("subscriptionId")) == null) return error("INVALID_REQUEST_DATA", "no such subscription");
        return ok(null);
    }

    private JsonObject allSubscriptions(String owner, Map<String, String> p) {
        String provider = p.get("provider");
        JsonArray list = new JsonArray();
        for (JsonObject sub : subsOf(owner).values()) {
            if (provider == null || provider.equals(sub.get("providerId").getAsString())) list.add(subscriptionJson(sub));
        }
        JsonObject payload = new JsonObject();
        payload.add("subscriptions", list);
        return ok(payload);
    }

    private JsonObject resetSubscriber(String owner, Map<String, String> p) {
        subscriptions.remove(owner);
        channels.remove(owner);
        if ("true".equals(p.get("detachCards"))) cards.remove(owner);
        return ok(null);
    }

    // ---- fines ----

    private File locateFinesFile() {
        String prop = System.getProperty(FINES_PROPERTY);
        if (prop != null) return new File(prop);
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(BankApiStub.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
        }
        for (File dir : starts) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/server/fines.json");
                if (f.isFile()) return f;
            }
        }
        return new File("stubs/server/fines.json");
    }

    private void reloadFines() {
        if (finesFile == null) finesFile = locateFinesFile();
        long modified = finesFile.isFile() ? finesFile.lastModified() : 0;
        if (modified == finesLoaded) return;
        finesLoaded = modified;
        try {
            data = modified == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(Files.readAllBytes(finesFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + finesFile, e);
        }
    }

    private JsonObject finesByDocument() {
        JsonElement f = data.get("fines");
        return f != null && f.isJsonObject() ? f.getAsJsonObject() : new JsonObject();
    }

    private List<JsonObject> allFines() {
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : finesByDocument().entrySet()) {
            for (JsonElement fine : e.getValue().getAsJsonArray()) all.add(fine.getAsJsonObject());
        }
        return all;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private boolean isPaid(JsonObject fine) {
        return fine.has("paid") || paymentsByUin.containsKey(str(fine, "uin"));
    }

    private List<JsonObject> finesOf(String document, String relevance) {
        List<JsonObject> result = new ArrayList<>();
        if (document == null) return result;
        JsonElement list = finesByDocument().get(document);
        if (list == null) return result;
        boolean paid = "paid".equalsIgnoreCase(relevance);
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject fine = e.getAsJsonObject();
            if (relevance == null || isPaid(fine) == paid) result.add(fine);
        }
        return result;
    }

    private static long parseTime(String s) {
        if (s.matches("-?\\d+")) return Long.parseLong(s);
        if (s.length() == 10) return LocalDate.parse(s).atStartOfDay().toInstant(MOSCOW).toEpochMilli();
        return OffsetDateTime.parse(s).toInstant().toEpochMilli();
    }

    private static void field(JsonArray fields, String id, String type, JsonElement value) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("fieldType", type);
        f.add("value", value);
        fields.add(f);
    }

    private static final String[] INFO_TEXT = {"offenceStatement", "offenceShortStatement", "regionName", "lastName",
            "firstName", "patronymic", "location", "offenceClause", "geoLon", "geoLat", "licensePlate", "mainBillid",
            "dataIpNumber", "dataIdDbtrFio"};

    private JsonObject billJson(JsonObject fine) {
        String uin = str(fine, "uin");
        JsonObject bill = new JsonObject();
        JsonArray info = new JsonArray();
        for (String id : INFO_TEXT) {
            if (fine.has(id)) field(info, id, "Text", new JsonPrimitive(fine.get(id).getAsString()));
        }
        if (fine.has("hasPhoto") || fine.has("photos")) {
            field(info, "hasPhoto", "Boolean", new JsonPrimitive(fine.has("photos") || fine.get("hasPhoto").getAsBoolean()));
        }
        if (fine.has("offenceDate")) field(info, "offenceDateTime", "Time", time(parseTime(str(fine, "offenceDate"))));
        if (fine.has("expireDate")) field(info, "expireDateTime", "Time", time(parseTime(str(fine, "expireDate"))));
        if (fine.has("dataIpRiseDate")) field(info, "dataIpRiseDate", "Time", time(parseTime(str(fine, "dataIpRiseDate"))));
        String status = billStatus.get(uin);
        if (status == null && paymentsByUin.containsKey(uin)) status = "PS";
        if (status == null) status = str(fine, "status");
        if (status != null) field(info, "status", "Text", new JsonPrimitive(status));
        bill.add("infoFields", info);

        BigDecimal amount = new BigDecimal(str(fine, "amount"));
        bill.add("money", money(amount));
        JsonArray payment = new JsonArray();
        field(payment, "bill", "Text", new JsonPrimitive(uin));
        if (fine.has("date")) field(payment, "date", "Time", time(parseTime(str(fine, "date"))));
        if (fine.has("validUntil")) field(payment, "validUntil", "Time", time(parseTime(str(fine, "validUntil"))));
        field(payment, "fullAmount", "Decimal", new JsonPrimitive(fine.has("fullAmount") ? str(fine, "fullAmount") : amount.toPlainString()));
        if (fine.has("altPayerIdentifier")) field(payment, "altPayerIdentifier", "Text", fine.get("altPayerIdentifier"));
        bill.add("paymentFields", payment);

        JsonObject paid = paymentsByUin.containsKey(uin) ? paymentsByUin.get(uin) : fine.getAsJsonObject("paid");
        if (paid != null) {
            JsonArray paidFields = new JsonArray();
            for (String[] m : new String[][]{{"paidAmount", "amount"}, {"paidDate", "date"}, {"paymentId", "paymentId"}}) {
                if (paid.has(m[1])) {
                    JsonObject f = new JsonObject();
                    f.addProperty("id", m[0]);
                    f.add("value", paid.get(m[1]));
                    paidFields.add(f);
                }
            }
            bill.add("paidFields", paidFields);
        }
        return bill;
    }

    private JsonArray bills(List<JsonObject> fines) {
        JsonArray a = new JsonArray();
        for (JsonObject fine : fines) a.add(billJson(fine));
        return a;
    }

    private JsonObject withDetails(JsonObject envelope, Boolean hasNext) {
        JsonObject details = new JsonObject();
        details.addProperty("isBillsNotInInfogateCache", false);
        if (hasNext != null) details.addProperty("hasNext", hasNext);
        envelope.add("details", details);
        return envelope;
    }

    private JsonObject billsToPay(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        String qr = p.get("qr");
        String document = p.get("fielddocument");
        if (qr != null) {
            for (JsonObject fine : allFines()) if (qr.contains(str(fine, "uin"))) found.add(fine);
        } else if ("5".equals(p.get("fieldtype"))) {
            for (JsonObject fine : allFines()) if (str(fine, "uin").equals(document)) found.add(fine);
        } else {
            found = finesOf(document, p.getOrDefault("billRelevance", "actual"));
        }
        JsonObject envelope = withDetails(ok(bills(found)), null);
        // a resolution the GIBDD has not yet passed on: the bank goes on searching for it in the background
        JsonElement notInCache = data.get("resolutionsNotInCache");
        if (qr == null && "5".equals(p.get("fieldtype")) && document != null && notInCache != null && notInCache.getAsJsonArray().contains(new JsonPrimitive(document))) {
            envelope.getAsJsonObject("details").addProperty("isBillsNotInInfogateCache", true);
        }
        return envelope;
    }

    private JsonObject groupedRequests(Map<String, String> p) {
        JsonArray requests = JsonParser.parseString(p.getOrDefault("requestsData", "[]")).getAsJsonArray();
        JsonObject results = new JsonObject();
        for (JsonElement r : requests) {
            JsonObject request = r.getAsJsonObject();
            Map<String, String> params = new LinkedHashMap<>();
            if (sessionId(p) != null) params.put("sessionid", sessionId(p));
            JsonElement inner = request.get("params");
            if (inner != null && inner.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : inner.getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
            }
            String operation = str(request, "operation");
            JsonObject answer = "grouped_requests".equals(operation) ? null : dispatch(operation, params);
            results.add(str(request, "key"), answer != null ? answer : error("INVALID_REQUEST_DATA", "unknown operation " + operation));
        }
        return ok(results);
    }

    private JsonObject allBills(String owner, Map<String, String> p) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject sub : subsOf(owner).values()) if (GIBDD.equals(str(sub, "providerId"))) subs.add(sub);
        boolean hasNext = false;
        String idList = p.get("subscriptionIds");
        if (idList != null) {
            List<JsonObject> chosen = new ArrayList<>();
            for (String id : idList.split(",")) {
                JsonObject sub = subsOf(owner).get(id.trim());
                if (sub != null) chosen.add(sub);
            }
            subs = chosen;
        } else if (p.containsKey("first") && p.containsKey("last")) {
            int first = Math.max(0, Integer.parseInt(p.get("first")));
            int last = Integer.parseInt(p.get("last"));
            hasNext = last + 1 < subs.size();
            subs = first >= subs.size() ? new ArrayList<>() : subs.subList(first, Math.min(subs.size(), last + 1));
        }
        JsonArray payload = new JsonArray();
        for (JsonObject sub : subs) {
            if ("actual".equals(p.getOrDefault("billRelevance", "actual"))) unpaidSearches.merge(str(sub.getAsJsonObject("fields"), "document"), 1, Integer::sum);
            JsonObject o = new JsonObject();
            o.add("subscriptionId", sub.get("id"));
            o.add("bills", bills(finesOf(str(sub.getAsJsonObject("fields"), "document"), p.getOrDefault("billRelevance", "actual"))));
            o.addProperty("isBillsNotInInfogateCache", false);
            payload.add(o);
        }
        return withDetails(ok(payload), hasNext);
    }

    private JsonObject setBillStatus(Map<String, String> p) {
        String uin = p.get("billId");
        String status = p.get("status");
        JsonObject fine = null;
        for (JsonObject f : allFines()) if (str(f, "uin").equals(uin)) fine = f;
        if (fine == null || status == null) return error("INVALID_REQUEST_DATA", "no such bill");
        String current = billStatus.containsKey(uin) ? billStatus.get(uin) : (str(fine, "status") != null ? str(fine, "status") : "NEW");
        if (status.equals("ARCH")) {
            if (!current.equals("ARCH")) statusBeforeArchive.put(uin, current);
            billStatus.put(uin, "ARCH");
        } else if (status.equals("BACK")) {
            String before = statusBeforeArchive.remove(uin);
            billStatus.put(uin, before != null ? before : "PR");
        } else {
            billStatus.put(uin, status);
        }
        return ok(null);
    }

    // ---- payments (billing stand-in) ----

    /** uin -> amount, from a groupPay / payParameters JSON (single fine at top level, several under paymentData). */
    private Map<String, BigDecimal> finesToPay(JsonObject request) {
        Map<String, BigDecimal> result = new LinkedHashMap<>();
        if (request.has("paymentData")) {
            for (Map.Entry<String, JsonElement> e : request.getAsJsonObject("paymentData").entrySet()) {
                result.put(e.getKey(), e.getValue().getAsJsonObject().get("moneyAmount").getAsBigDecimal());
            }
        } else if (request.has("providerFields")) {
            result.put(request.getAsJsonObject("providerFields").get("bill").getAsString(), request.get("moneyAmount").getAsBigDecimal());
        }
        return result;
    }

    private BigDecimal commissionFor(BigDecimal amount) {
        return amount.multiply(commissionRate).setScale(2, RoundingMode.HALF_UP);
    }

    private JsonObject groupCommission(Map<String, String> p) {
        Map<String, BigDecimal> fines = finesToPay(JsonParser.parseString(p.getOrDefault("groupPay", "{}")).getAsJsonObject());
        if (fines.isEmpty()) return error("INVALID_REQUEST_DATA", "paymentData is empty");
        BigDecimal total = BigDecimal.ZERO;
        JsonObject details = new JsonObject();
        for (Map.Entry<String, BigDecimal> e : fines.entrySet()) {
            BigDecimal c = commissionFor(e.getValue());
            total = total.add(c);
            JsonObject d = new JsonObject();
            d.add("value", money(c));
            details.add(e.getKey(), d);
        }
        JsonObject commission = new JsonObject();
        commission.add("value", money(total));
        commission.add("details", details);
        return ok(commission);
    }

    private JsonObject pay(String owner, Map<String, String> p, boolean group) {
        JsonObject request = JsonParser.parseString(p.getOrDefault(group ? "groupPay" : "payParameters", "{}")).getAsJsonObject();
        if (finesToPay(request).isEmpty()) return error("INVALID_REQUEST_DATA", "nothing to pay");
        if (require3ds || require3ds2 || requireSmsCode || requireHeldSum) {
            JsonObject op = new JsonObject();
            op.addProperty("kind", "pay");
            op.addProperty("owner", owner);
            op.add("request", request);
            op.addProperty("group", group);
            if (requireSmsCode) return waitingConfirmation(op, "SMSBYID", null);
            if (requireHeldSum) {
                heldSum = new BigDecimal(ThreadLocalRandom.current().nextInt(100, 1000)).movePointLeft(2).toPlainString();
                op.addProperty("sum", heldSum);
                return waitingConfirmation(op, "LOOP", new JsonObject());
            }
            if (require3ds2) {
                JsonObject params = new JsonObject();
                params.addProperty("messageVersion", "2.1.0");
                params.addProperty("threeDSServerTransID", UUID.randomUUID().toString());
                params.addProperty("acsTransID", UUID.randomUUID().toString());
                JsonObject challenge = new JsonObject();
                challenge.addProperty("acsUrl", getBaseUrl() + "v1/3ds");
                op.addProperty("acsId", params.get("acsTransID").getAsString());
                challenge.add("acsParameters", params);
                return waitingConfirmation(op, "3DSecure2", challenge);
            }
            String paymentId = String.valueOf(ids.incrementAndGet());
            JsonObject acs = new JsonObject();
            acs.addProperty("url", getBaseUrl() + "v1/3ds");
            acs.addProperty("merchantData", paymentId);
            acs.addProperty("paymentId", paymentId);
            acs.addProperty("requestSecretCode", UUID.randomUUID().toString());
            op.addProperty("acsId", paymentId);
            return waitingConfirmation(op, "3DSecure", acs);
        }
        return completePayment(owner, request, group);
    }

    /**
     * The card issuer's 3-D Secure page: for a payment waiting for it (found by MD, or by the CReq's acsTransID) it
     * answers PaRes, or a CRes with transStatus Y; for any other it answers no PaRes, or transStatus N. Its form
     * takes the answer to the return page (TermUrl; for 3-D Secure 2 the stand-in's own v1/3ds/term).
     */
    private String acsPage(Map<String, String> p) {
        String creq = p.get("creq");
        String acsId = p.get("MD");
        if (creq != null) {
            acsId = JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(creq), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("acsTransID").getAsString();
        }
        JsonObject op = null;
        for (JsonObject pendingOp : pending.values()) {
            if (pendingOp.has("acsId") && pendingOp.get("acsId").getAsString().equals(acsId)) op = pendingOp;
        }
        StringBuilder form = new StringBuilder("<html><body><form method=\"post\" action=\"")
                .append(creq != null ? getBaseUrl() + "v1/3ds/term" : p.getOrDefault("TermUrl", "")).append("\">");
        if (creq != null) {
            JsonObject cres = new JsonObject();
            cres.addProperty("acsTransID", acsId);
            cres.addProperty("transStatus", op != null ? "Y" : "N");
            form.append(hidden("cres", java.util.Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(cres.toString().getBytes(StandardCharsets.UTF_8))));
        } else {
            form.append(hidden("PaRes", op != null ? "pares-" + acsId : "")).append(hidden("MD", acsId));
        }
        return form.append("</form><script>document.forms[0].submit();</script></body></html>").toString();
    }

    /** The 3-D Secure return page: holds what the issuer's page posted, where the app's view reads it. */
    private String termPage(Map<String, String> p) {
        StringBuilder page = new StringBuilder("<html><body>");
        for (String name : new String[]{"PaRes", "MD", "cres"}) {
            if (p.containsKey(name)) page.append(hidden(name, p.get(name)));
        }
        return page.append("</body></html>").toString();
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value.replace("&", "&amp;").replace("\"", "&quot;") + "\">";
    }

    private static boolean sameSum(String typed, String held) {
        try {
            return typed != null && new BigDecimal(typed.trim().replace(',', '.')).compareTo(new BigDecimal(held)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private JsonObject completePayment(String owner, JsonObject request, boolean group) {
        if (!paymentsSucceed) return error("OPERATION_REJECTED", "Payment declined");
        Map<String, BigDecimal> fines = finesToPay(request);
        if (!Collections.disjoint(fines.keySet(), declinedFines)) {
            if (!group) return error("OPERATION_REJECTED", "Payment declined");
            JsonObject errors = new JsonObject();
            for (String uin : fines.keySet()) if (declinedFines.contains(uin)) errors.addProperty(uin, "Платёж отклонён");
            JsonObject payload = new JsonObject();
            payload.add("errors", errors);
            JsonObject e = envelope("FAILURE", payload);
            e.addProperty("plainMessage", "Some payments declined");
            return e;
        }
        String fio = request.has("providerFields") ? str(request.getAsJsonObject("providerFields"), "fio") : null;
        String cardMask = maskedCard(owner, request);
        JsonObject payments = new JsonObject();
        JsonObject hashes = new JsonObject();
        JsonObject details = new JsonObject();
        BigDecimal totalCommission = BigDecimal.ZERO;
        BigDecimal totalAmount = BigDecimal.ZERO;
        JsonObject single = null;
        for (Map.Entry<String, BigDecimal> e : fines.entrySet()) {
            String uin = e.getKey();
            if (group) {
                JsonObject pf = request.getAsJsonObject("paymentData").getAsJsonObject(uin).getAsJsonObject("providerFields");
                fio = pf == null ? null : str(pf, "fio");
            }
            String paymentId = String.valueOf(ids.incrementAndGet());
            String hash = UUID.randomUUID().toString().replace("-", "");
            BigDecimal commission = commissionFor(e.getValue());
            JsonObject paid = new JsonObject();
            paid.addProperty("paymentId", paymentId);
            paid.addProperty("amount", e.getValue().toPlainString());
            paid.addProperty("date", LocalDate.now(MOSCOW).toString());
            paid.addProperty("uin", uin);
            paid.addProperty("fio", fio);
            paid.addProperty("card", cardMask);
            paid.addProperty("commission", commission.toPlainString());
            paymentsByUin.put(uin, paid);
            paymentsById.put(paymentId, paid);
            billStatus.put(uin, "PS");
            payments.addProperty(uin, paymentId);
            hashes.addProperty(uin, hash);
            JsonObject info = new JsonObject();
            info.add("commission", money(commission));
            info.add("amount", money(e.getValue()));
            details.add(paymentId, info);
            totalCommission = totalCommission.add(commission);
            totalAmount = totalAmount.add(e.getValue());
            single = new JsonObject();
            single.addProperty("paymentId", paymentId);
            single.addProperty("paymentHash", hash);
            single.add("commissionInfo", info);
        }
        if (!group) return ok(single);
        JsonObject commissionInfo = new JsonObject();
        commissionInfo.add("commission", money(totalCommission));
        commissionInfo.add("amount", money(totalAmount));
        commissionInfo.add("details", details);
        JsonObject payload = new JsonObject();
        payload.add("payments", payments);
        payload.add("paymentHashes", hashes);
        payload.add("commissionInfo", commissionInfo);
        return ok(payload);
    }

    private String maskedCard(String owner, JsonObject request) {
        String number = str(request, "cardNumber");
        if (number != null) return mask(number);
        String cardId = str(request, "cardId");
        if (cardId != null) {
            for (JsonObject card : cardsOf(owner)) if (cardId.equals(str(card, "id"))) return str(card, "value");
        }
        return null;
    }

    private JsonObject paymentReceipt(Map<String, String> p) {
        JsonObject paid = paymentsById.get(p.get("paymentId"));
        if (paid == null) return error("NO_DATA_FOUND", "no such payment");
        JsonObject details = new JsonObject();
        details.addProperty("paymentStatus", "OK");
        details.add("feeAmount", money(new BigDecimal(str(paid, "commission"))));
        if (str(paid, "card") != null) details.addProperty("srcMaskCard", str(paid, "card"));
        JsonArray fields = new JsonArray();
        String fio = str(paid, "fio") != null ? str(paid, "fio") : p.get("fieldfio");
        if (fio != null) {
            JsonObject f = new JsonObject();
            f.addProperty("code", "fio");
            f.addProperty("value", fio);
            fields.add(f);
        }
        details.add("fields", fields);
        return ok(details);
    }

    private JsonObject sendReceipt(Map<String, String> p) {
        if (!paymentsById.containsKey(p.get("paymentId"))) return error("NO_DATA_FOUND", "no such payment");
        if (p.get("to") == null || !p.get("to").contains("@")) return error("INVALID_REQUEST_DATA", "bad e-mail");
        JsonObject sent = new JsonObject();
        sent.addProperty("paymentId", p.get("paymentId"));
        sent.addProperty("to", p.get("to"));
        sentReceipts.add(sent);
        return ok(null);
    }

    private byte[] receiptPdf(String paymentId, String kind) {
        JsonObject paid = paymentId == null ? null : paymentsById.get(paymentId);
        if (paid == null) return null;
        String text = (kind.equals("download_receipt") ? "Payment order " : "Receipt ") + paymentId + " bill " + str(paid, "uin")
                + " amount " + str(paid, "amount") + " RUB date " + str(paid, "date");
        String stream = "BT /F1 12 Tf 50 780 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- cards ----

    private List<JsonObject> cardsOf(String owner) {
        return cards.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    private static String mask(String number) {
        String digits = number.replaceAll("\\D", "");
        if (digits.length() < 10) return "****";
        return digits.substring(0, 6) + "******" + digits.substring(digits.length() - 4);
    }

    private static JsonObject brand(String bin) {
        JsonObject b = new JsonObject();
        String name = bin.startsWith("4") ? "visa" : bin.matches("^(5[1-5]|2[2-7]).*") && !bin.startsWith("220") ? "mastercard"
                : bin.startsWith("220") ? "mir" : bin.startsWith("6") || bin.startsWith("5") ? "maestro" : "unknown";
        b.addProperty("name", name);
        b.addProperty("logoFile", name + ".png");
        return b;
    }

    private JsonObject accountsFlat(String owner) {
        JsonObject account = new JsonObject();
        account.addProperty("accountType", "ExternalAccount");
        JsonArray list = new JsonArray();
        for (JsonObject card : cardsOf(owner)) list.add(card);
        account.add("cardNumbers", list);
        JsonArray accounts = new JsonArray();
        accounts.add(account);
        return ok(accounts);
    }

    private JsonObject attachCard(String owner, Map<String, String> p) {
        String number = p.getOrDefault("cardNumber", "").replaceAll("\\D", "");
        if (number.length() < 12 || !p.getOrDefault("expiryDate", "").matches("\\d{2}/?\\d{2}")
                || !p.getOrDefault("securityCode", "").matches("\\d{3,4}")) {
            return error("INVALID_REQUEST_DATA", "invalid card data");
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", String.valueOf(ids.incrementAndGet()));
        card.addProperty("value", mask(number));
        card.add("creationDate", time(System.currentTimeMillis()));
        card.addProperty("primary", cardsOf(owner).isEmpty());
        card.addProperty("cvcConfirmRequired", false);
        card.add("brand", brand(number));
        card.addProperty("expirationStatus", "active");
        cardsOf(owner).add(card);
        JsonObject added = new JsonObject();
        added.add("card", card);
        return ok(added);
    }

    private JsonObject detachCard(String owner, Map<String, String> p) {
        for (Iterator<JsonObject> it = cardsOf(owner).iterator(); it.hasNext(); ) {
            if (str(it.next(), "id").equals(p.get("cardId"))) {
                it.remove();
                return ok(null);
            }
        }
        return error("INVALID_REQUEST_DATA", "no such card");
    }

    // ---- personal info, attributes, feedback, INN, photos ----

    private String[] personal(String owner) {
        return personalInfo.computeIfAbsent(owner, k -> new String[2]);
    }

    private JsonObject personalInfo(String owner) {
        String[] info = personal(owner);
        JsonObject inner = new JsonObject();
        if (info[0] != null) {
            JsonObject email = new JsonObject();
            email.addProperty("emailAddress", info[0]);
            inner.add("email", email);
        }
        String phone = info[1] == null ? null : info[1].replaceAll("\\D", "");
        if (phone != null && phone.length() >= 11) {
            JsonObject number = new JsonObject();
            int country = phone.length() - 10;
            number.addProperty("countryCode", phone.substring(0, country));
            number.addProperty("innerCode", phone.substring(country, country + 3));
            number.addProperty("number", phone.substring(country + 3));
            inner.add("mobilePhoneNumber", number);
        }
        JsonObject payload = new JsonObject();
        payload.add("personalInfo", inner);
        return ok(payload);
    }

    private Map<String, String> attrs(Map<String, String> p) {
        return attributes.computeIfAbsent(p.get("object_type") + "/" + p.get("object_id"), k -> new LinkedHashMap<>());
    }

    private JsonObject uiParameters(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : attrs(p).entrySet()) {
            JsonObject a = new JsonObject();
            a.addProperty("name", e.getKey());
            a.addProperty("value", e.getValue());
            list.add(a);
        }
        JsonObject payload = new JsonObject();
        payload.add("attributes", list);
        return ok(payload);
    }

    private JsonObject feedbackTopics() {
        JsonElement topics = data.get("feedbackTopics");
        return ok(topics != null ? topics : new JsonObject());
    }

    private JsonObject sendFeedback(Map<String, String> p) {
        if (p.get("email") == null || p.get("message") == null) return error("INVALID_REQUEST_DATA", "email and message are required");
        JsonObject f = new JsonObject();
        for (String k : new String[]{"subject", "email", "message", "type"}) f.addProperty(k, p.get(k));
        feedback.add(f);
        return ok(null);
    }

    private JsonObject getInn(Map<String, String> p) {
        JsonElement persons = data.get("inn");
        if (persons != null) {
            for (JsonElement e : persons.getAsJsonArray()) {
                JsonObject person = e.getAsJsonObject();
                if (String.valueOf(p.get("passport_number")).replaceAll("\\s", "").equals(str(person, "passport_number").replaceAll("\\s", ""))
                        && String.valueOf(p.get("last")).equalsIgnoreCase(str(person, "last"))) {
                    return ok(new JsonPrimitive(str(person, "inn")));
                }
            }
        }
        return error("NO_DATA_FOUND", "INN not found");
    }

    private JsonObject violationPhotos(Map<String, String> p) {
        JsonArray bills = new JsonArray();
        for (JsonObject fine : allFines()) {
            if (str(fine, "uin").equals(p.get("uin")) && fine.has("gibddPhotos")) {
                JsonObject b = new JsonObject();
                b.addProperty("source", "http_post");
                b.addProperty("url", getBaseUrl() + "gibdd/photos");
                JsonObject params = new JsonObject();
                params.addProperty("post", str(fine, "uin"));
                params.addProperty("divid", "1");
                b.add("params", params);
                bills.add(b);
            }
            if (!str(fine, "uin").equals(p.get("uin")) || !fine.has("photos")) continue;
            for (JsonElement photo : fine.getAsJsonArray("photos")) {
                JsonObject b = new JsonObject();
                b.addProperty("source", "http_static");
                b.addProperty("url", getBaseUrl() + "photos/" + photo.getAsString());
                b.add("params", new JsonObject());
                bills.add(b);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("bills", bills);
        return ok(payload);
    }

    /** The traffic police photo service: a fine's photos (base64) for its post, only when regnum is the fine's plate. */
    private void sendGibddPhotos(HttpExchange exchange, Map<String, String> p) throws IOException {
        if (!gibddAvailable) {
            send(exchange, 503, "text/plain", "service unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray photos = new JsonArray();
        File dir;
        synchronized (this) {
            reloadFines();
            dir = new File(finesFile.getAbsoluteFile().getParentFile(), "photos");
            for (JsonObject fine : allFines()) {
                if (!str(fine, "uin").equals(p.get("post")) || !fine.has("gibddPhotos")
                        || !str(fine, "licensePlate").equals(p.get("regnum"))) continue;
                for (JsonElement name : fine.getAsJsonArray("gibddPhotos")) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("base64Value", java.util.Base64.getEncoder().encodeToString(
                            Files.readAllBytes(new File(dir, name.getAsString()).toPath())));
                    photos.add(photo);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("photos", photos);
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        File dir;
        synchronized (this) {
            reloadFines();
            dir = new File(finesFile.getAbsoluteFile().getParentFile(), "photos");
        }
        File f = new File(dir, name);
        if (name.contains("..") || !f.isFile()) {
            send(exchange, 404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
    }

    // ---- plumbing ----

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
