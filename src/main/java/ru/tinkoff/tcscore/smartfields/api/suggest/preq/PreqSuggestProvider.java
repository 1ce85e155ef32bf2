/*
 * filter packs the typed text, the field's collected parameters and its suggest info into a Query,
 * runs performQuery on an IO thread and delivers the answer on the main thread to lastResults and
 * the field. performQuery appends obtainRequestParams to getBaseUri and passes the URI with
 * getHeaders to the request executor, and parseResponse turns the reply into items. Each item's
 * value and extra keys are read through the paths convertKey gives, with the nested data object as
 * fallback. The getters and collectRequestParameters are the overridable points for endpoint,
 * headers, count and extra parameters.
 */
package ru.tinkoff.tcscore.smartfields.api.suggest.preq;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ru.talrifen.cards.ApiConfigurator;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.Logger;
import ru.talrifen.cards.RequestExecutor;
import ru.talrifen.cards.SuggestInfo;
import ru.talrifen.cards.SuggestItem;
import ru.talrifen.cards.SuggestProvider;

/**
 * Asks a remote suggest API: the typed text and the parameters collected from the form go to the
 * provider's endpoint, and each entry of the answer's suggestions becomes a suggest item whose
 * additional info holds the keys the field's suggest info names.
 */
public class PreqSuggestProvider extends SuggestProvider {

    /**
     * This key and the next one name entries of a Query's params map and are only read back here;
     * the keys after them are query parameter names and response field names.
     */
    public static final String KEY_REQUEST_PARAMS = "request_params";
    public static final String KEY_SUGGEST_INFO = "suggestion";
    public static final String KEY_QUERY = "query";
    public static final String KEY_COUNT = "count";
    public static final String KEY_SUGGESTIONS = "suggestions";
    public static final String KEY_VALUE = "value";
    public static final String KEY_DATA = "data";

    public final ApiConfigurator apiConfigurator;

    public final RequestExecutor requestExecutor;

    /**
     * What the last filter call found; the suggest views read it.
     */
    public Object lastResults = Collections.emptyList();

    public PreqSuggestProvider(ApiConfigurator apiConfigurator, RequestExecutor requestExecutor) {
        this.apiConfigurator = apiConfigurator;
        this.requestExecutor = requestExecutor;
    }

    public RequestExecutor getRequestExecutor() {
        return requestExecutor;
    }

    public String getUrlEndpoint() {
        return "";
    }

    public Uri getBaseUri() {
        return apiConfigurator.getApiBaseUrl().buildUpon().appendEncodedPath(getUrlEndpoint()).build();
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Sent as the count parameter; zero or a negative value leaves the parameter out.
     */
    public int getItemsToRequestCount() {
        return 10;
    }

    /**
     * The parameters the field adds to its queries; subclasses put theirs into this map.
     */
    public Map<String, String> collectRequestParameters(FormField<?> field, SuggestInfo suggestInfo) {
        return new HashMap<>();
    }

    @Override
    public void filter(String query, String uuid) {
        // This entry point has no field, so no extra request parameters are collected and the
        // answer only reaches lastResults; uuid is not used.
        filter(query, null, null);
    }

    public void filter(String text, FormField<?> field, SuggestInfo suggestInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_REQUEST_PARAMS, field != null ? collectRequestParameters(field, suggestInfo) : new HashMap<String, String>());
        if (suggestInfo != null) {
            params.put(KEY_SUGGEST_INFO, suggestInfo);
        }
        Query query = new Query(text, params);
        // Each call subscribes on its own and nothing cancels an earlier one, so lastResults holds
        // whichever answer is delivered last.
        Single.fromCallable(() -> performQuery(query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Runs on success only; a failure, such as a JSONException thrown by
                    // parseResponse, is just logged and changes neither lastResults nor the field.
                    lastResults = result;
                    if (field != null) {
                        field.onSuggestReady(result);
                    }
                }, error -> Logger.DEFAULT.error(error));
    }

    /**
     * The query parameters of a request: the collected request parameters, the text, the count
     * when positive and the configurator's own parameters.
     */
    public Map<String, String> obtainRequestParams(Query query) {
        // Later puts override earlier ones: collected parameters first, then query and count, then
        // the configurator's parameters. For collected {query=x, city=A}, text "ab" and the
        // default count this gives {query=ab, city=A, count=10} before the configurator's entries.
        Map<String, String> result = new HashMap<>();
        Object requestParams = query.params != null ? query.params.get(KEY_REQUEST_PARAMS) : null;
        // A missing or non-map entry adds nothing; String.valueOf turns keys and values into text,
        // and a null value into "null".
        if (requestParams instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) requestParams).entrySet()) {
                result.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        result.put(KEY_QUERY, query.text);
        if (getItemsToRequestCount() > 0) {
            result.put(KEY_COUNT, String.valueOf(getItemsToRequestCount()));
        }
        Map<String, String> configured = apiConfigurator.getRequestParameters(getUrlEndpoint());
        if (configured != null) {
            result.putAll(configured);
        }
        return result;
    }

    public Object performQuery(Query query) throws JSONException {
        if (query == null || query.text == null) {
            return new ArrayList<SuggestItem>();
        }
        Uri.Builder builder = getBaseUri().buildUpon();
        for (Map.Entry<String, String> entry : obtainRequestParams(query).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // Anything that is not a SuggestInfo counts as none, so parseResponse uses the default
        // array name and reads only the value.
        Object suggestInfo = query.params != null ? query.params.get(KEY_SUGGEST_INFO) : null;
        try {
            // An IOException from the executor is logged and becomes an empty list, while a
            // JSONException from parsing is thrown on to the caller.
            return parseResponse(requestExecutor.get(builder.build(), getHeaders()),
                    suggestInfo instanceof SuggestInfo ? (SuggestInfo) suggestInfo : null);
        } catch (IOException e) {
            Logger.DEFAULT.error(e);
            return new ArrayList<SuggestItem>();
        }
    }

    public List<SuggestItem> parseResponse(String response, SuggestInfo suggestInfo) throws JSONException {
        List<SuggestItem> result = new ArrayList<>();
        if (response == null) {
            return result;
        }
        String arrayPath = suggestInfo != null && suggestInfo.itemsArrayPath != null ? suggestInfo.itemsArrayPath : KEY_SUGGESTIONS;
        JSONArray array = new JSONObject(response).optJSONArray(arrayPath);
        if (array == null) {
            return result;
        }
        // Insertion order is kept, and a key named both as an additional key and as an item key is
        // read only once.
        Set<String> keys = new LinkedHashSet<>();
        if (suggestInfo != null) {
            keys.addAll(suggestInfo.additionalKeys);
            for (SuggestItem item : suggestInfo.items) {
                keys.add(item.getKey());
            }
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            // The value goes through the same lookup as the extra keys, so it is null when neither
            // a path nor the data object has it.
            SuggestItem item = new SuggestItem(null, readValue(json, KEY_VALUE));
            for (String key : keys) {
                String value = readValue(json, key);
                if (value != null) {
                    item.getAdditionalInfo().put(key, value);
                }
            }
            result.add(item);
        }
        return result;
    }

    /**
     * The paths in a suggestion's JSON that hold the value of a key; dots step into objects.
     */
    public Collection<String> convertKey(String key) {
        // By default the key itself is the only path; an override may return several, which
        // readValue tries in order.
        return Collections.singleton(key);
    }

    public JSONObject getAddressDataJson(JSONObject suggestion) {
        return suggestion.optJSONObject(KEY_DATA);
    }

    /**
     * The first path that yields a value wins; only then is the nested data object asked under the
     * plain key. For key city and {"data":{"city":"A"}}, no top-level city exists, so the result
     * is "A".
     */
    private String readValue(JSONObject json, String key) {
        for (String path : convertKey(key)) {
            String value = readPath(json, path);
            if (value != null) {
                return value;
            }
        }
        JSONObject data = getAddressDataJson(json);
        return data != null && data.has(key) && !data.isNull(key) ? data.optString(key) : null;
    }

    private static String readPath(JSONObject json, String path) {
        // For "a.b.c" the loop steps into a, then b, and reads c; a missing object on the way
        // gives null, and a path without dots reads straight from json.
        String[] parts = path.split("\\.");
        JSONObject current = json;
        for (int i = 0; i < parts.length - 1 && current != null; i++) {
            current = current.optJSONObject(parts[i]);
        }
        String last = parts[parts.length - 1];
        return current != null && current.has(last) && !current.isNull(last) ? current.optString(last) : null;
    }
}
