/*
 * Fetches name suggestions from a remote "get_popular_names" endpoint for one part of a person's
 * name, optionally filtered by gender. performQuery builds the request URI on the base URI, sends
 * it through the request executor and parses the JSON reply with Gson into PopularNameItem
 * objects, while createAdapter supplies an adapter typed for those items.
 */
package ru.tinkoff.tcscore.smartfields.api.suggest;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import ru.talrifen.cards.ApiConfigurator;
import ru.talrifen.cards.Logger;
import ru.talrifen.cards.PopularNamesResponse;
import ru.talrifen.cards.RequestExecutor;
import ru.talrifen.cards.SuggestAdapter;
import ru.talrifen.cards.SuggestItem;
import ru.talrifen.cards.SuggestProvider;
import com.google.gson.reflect.TypeToken;

public class PopularNamesSuggestProvider extends SuggestProvider {
    /**
     * Each constant carries the value sent as the "type" query parameter of the request.
     */
    public enum NamePart {
        FIRST("name"),
        MIDDLE("patronymic"),
        LAST("surname");

        public final String type;

        NamePart(String type) {
            this.type = type;
        }
    }

    public static class PopularNameItem extends SuggestItem {
        public String name;
    }

    public final Gson gson = new Gson();
    public NamePart namePart = NamePart.LAST;
    /**
     * Appended to the request only when non-empty, so null or "" leaves the results unfiltered by
     * gender.
     */
    public String gender;

    public PopularNamesSuggestProvider(NamePart namePart, ApiConfigurator config, RequestExecutor executor) {
        super(config, executor);
        // Replaces the LAST default, so the constructor argument decides which name part is
        // queried.
        this.namePart = namePart;
    }

    @Override
    public SuggestAdapter createAdapter(Context context, SuggestAdapter.Callback callback) {
        return new SuggestAdapter<PopularNameItem>(callback);
    }

    @Override
    public Object performQuery(Query query) {
        List<PopularNameItem> result = new ArrayList<PopularNameItem>();
        // A null query or empty text returns an empty list without any network call.
        if (query == null || TextUtils.isEmpty(query.text)) {
            return result;
        }
        Uri.Builder builder = getBaseUri().buildUpon();
        builder.appendPath("get_popular_names");
        builder.appendQueryParameter("type", namePart.type);
        builder.appendQueryParameter("name", query.text);
        collectAdditionalParameters("get_popular_names", builder);
        if(!TextUtils.isEmpty(gender)) {
            builder.appendQueryParameter("gender", gender);
        }

        try {
            String response = getRequestExecutor().get(builder.build(), null);
            PopularNamesResponse popularNamesResponse = gson.fromJson(response, PopularNamesResponse.class);
            // The suggestions are nested under the "payload" key of the response
            JsonElement payload = popularNamesResponse.values.get("payload");
            result = gson.fromJson(payload, new TypeToken<List<PopularNameItem>>(){}.getType());
        } catch (IOException e) {
            Logger.DEFAULT.error(e);
        }

        return result;
    }
}
