// Stand-in for the bank's client profile API (prefill/profile/...): a signed-in client's contact, documents
// (RusDriversLic, RusVehicleRegID) and vehicle assets, kept per client; BankApiStub serves it on the same port.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers in the profile envelope ({@code status} Ok or Error, {@code payload}); list and item answers wrap each
 * item as {@code {value, isWritable, isCompleted, source}}. Updates carry only the changed fields, each an
 * {@code {value}} or {@code {isEntered: false}} that removes it. Only signed-in clients have a profile.
 */
class ProfileApiStub {

    /** The source the items written here carry (the app's config lists the sources it reads). */
    static final String SOURCE = "mcp";

    private final AtomicLong ids;
    private final Map<String, Map<String, Map<String, JsonObject>>> profiles = new LinkedHashMap<>();

    ProfileApiStub(AtomicLong ids) {
        this.ids = ids;
    }

    /** One client's items of a kind (RusDriversLic, RusVehicleRegID, Vehicle) by id. */
    Map<String, JsonObject> items(String owner, String kind) {
        return profiles.computeIfAbsent(owner, k -> new LinkedHashMap<>()).computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** Adds a car to a client's profile: its registration certificate and a vehicle asset on it. */
    void addVehicle(String owner, String seriesNumber, String plate) {
        JsonObject license = JsonParser.parseString("{\"serialAndNumber\": {\"value\": \"" + seriesNumber + "\"},"
                + " \"vehicle\": {\"sign\": {\"value\": \"" + plate + "\"}}}").getAsJsonObject();
        String licenseId = insert(owner, "RusVehicleRegID", license).get("id").getAsString();
        insert(owner, "Vehicle", JsonParser.parseString("{\"rusVehicleRegID\": {\"value\": {\"id\": \"" + licenseId + "\"}}}").getAsJsonObject());
    }

    /** The answer to {@code method} on {@code path} (after prefill/profile/), or null for a path it does not know. */
    JsonObject answer(String method, String path, String owner, String body) {
        if (!owner.startsWith("user:")) return error("client is not signed in");
        String[] parts = path.split("/");
        if (parts.length == 1 && parts[0].equals("contact") && method.equals("GET")) {
            JsonObject contact = new JsonObject();
            contact.addProperty("id", "contact-" + owner.substring("user:".length()));
            JsonArray contacts = new JsonArray();
            contacts.add(contact);
            JsonObject payload = new JsonObject();
            payload.add("contacts", contacts);
            return ok(payload);
        }
        if (parts.length < 4 || !parts[0].equals("contact") || !parts[1].equals("contact-" + owner.substring("user:".length()))) return null;
        String kind = parts[3];
        Map<String, JsonObject> items = items(owner, kind);
        JsonObject value = body == null || body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("value");
        if (parts.length == 4 && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject item : items.values()) list.add(wrap(expand(owner, item)));
            JsonObject payload = new JsonObject();
            payload.add("value", list);
            return ok(payload);
        }
        if (parts.length == 4 && method.equals("POST")) {
            return ok(wrap(expand(owner, insert(owner, kind, value))));
        }
        JsonObject item = parts.length == 5 ? items.get(parts[4]) : null;
        if (item == null) return error("no such item");
        if (method.equals("PUT")) {
            apply(item, value);
            return ok(wrap(expand(owner, item)));
        }
        if (method.equals("DELETE")) {
            items.remove(parts[4]);
            return ok(new JsonObject());
        }
        return null;
    }

    private JsonObject insert(String owner, String kind, JsonObject value) {
        JsonObject item = new JsonObject();
        item.addProperty("id", kind + "-" + ids.incrementAndGet());
        item.addProperty("kind", kind);
        apply(item, value);
        items(owner, kind).put(item.get("id").getAsString(), item);
        return item;
    }

    /** Applies the changed fields: a document link keeps the linked item's id, a removed field goes. */
    private static void apply(JsonObject item, JsonObject changes) {
        if (changes == null) return;
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (e.getKey().equals("id") || e.getKey().equals("kind") || e.getValue().isJsonNull()) continue;
            if (!e.getValue().isJsonObject()) {
                item.add(e.getKey(), e.getValue());
                continue;
            }
            JsonObject change = e.getValue().getAsJsonObject();
            JsonElement entered = change.get("isEntered");
            if (entered != null && !entered.isJsonNull() && !entered.getAsBoolean()) {
                item.remove(e.getKey());
            } else if (change.has("value") && change.get("value").isJsonObject()) {
                JsonObject link = new JsonObject();
                link.addProperty("id", change.getAsJsonObject("value").get("id").getAsString());
                item.add(e.getKey(), link);
            } else if (change.has("value")) {
                item.add(e.getKey(), change);
            } else {
                if (!item.has(e.getKey()) || !item.get(e.getKey()).isJsonObject()) item.add(e.getKey(), new JsonObject());
                apply(item.getAsJsonObject(e.getKey()), change);
            }
        }
    }

    /** An asset's document links as the documents they name. */
    private JsonObject expand(String owner, JsonObject item) {
        JsonObject out = item.deepCopy();
        for (String link : List.of("rusVehicleRegID", "rusDriversLic")) {
            if (!item.has(link)) continue;
            JsonObject linked = items(owner, link.equals("rusVehicleRegID") ? "RusVehicleRegID" : "RusDriversLic")
                    .get(item.getAsJsonObject(link).get("id").getAsString());
            if (linked == null) out.remove(link);
            else out.add(link, wrap(linked));
        }
        return out;
    }

    private static JsonObject wrap(JsonObject value) {
        JsonObject o = new JsonObject();
        o.add("value", value);
        o.addProperty("isWritable", true);
        o.addProperty("isCompleted", true);
        o.addProperty("source", SOURCE);
        return o;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Ok");
        o.add("payload", payload);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Error");
        o.addProperty("trackingId", message);
        return o;
    }
}
