/*
 * Gives email suggestions through the preq suggest base class, using the "email" endpoint and the
 * headers that DaDataConfigurator provides. performQuery appends "@" to plain text and lets the
 * base class fetch the items. It then prunes them: a single item equal to the input is dropped,
 * and once the input passes email validation only items that begin with it are kept. Each JSON
 * result hands back its "data" object.
 */
package ru.tinkoff.tisdk.fq.smartfield.email;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrifen.cards.ApiConfigurator;
import ru.talrifen.cards.RequestExecutor;
import ru.talrifen.cards.SuggestItem;
import ru.talrifen.cards.TextUtils2;
import ru.tinkoff.tcscore.smartfields.api.suggest.preq.PreqSuggestProvider;
import ru.tinkoff.tisdk.common.DaDataConfigurator;
import ru.tinkoff.tisdk.subject.Contact;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

public class EmailSuggestProvider extends PreqSuggestProvider {

    public static final String IDENTIFIER = "email_suggest_provider";

    public static final String EMAIL_SYMBOL = "@";

    public static final String END_POINT = "email";
    public static final String KEY_DATA = "data";
    public static final String KEY_VALUE = "value";

    public EmailSuggestProvider(
            ApiConfigurator suggestConfig,
            RequestExecutor suggestField
    ) {
        super(suggestConfig, suggestField);
    }

    @Override
    public Collection<String> convertKey(String key) {
        // Null or empty keys map to an empty collection. Only "value" is recognised; any other key
        // throws IllegalArgumentException.
        if (StringUtilsKt.isEmpty(key)) {
            return Collections.emptyList();
        }

        switch (key) {
            case KEY_VALUE : return Collections.singleton(KEY_VALUE);
            default : throw new IllegalArgumentException(TextUtils2.concat("Unknown key: ", key));
        }
    }

    @Override
    public JSONObject getAddressDataJson(JSONObject jsonObject) {
        // optJSONObject yields null when "data" is absent or is not a JSON object.
        return jsonObject.optJSONObject(KEY_DATA);
    }

    @Override
    public Uri getBaseUri() {
        return DaDataConfigurator.getEndpoint(getUrlEndpoint());
    }

    @Override
    public Map<String, String> getHeaders() {
        return DaDataConfigurator.getBaseHeaders();
    }

    @Override
    public Object performQuery(Query params) throws JSONException {
        // A missing query or missing text returns an empty list without making a request.
        if ((params == null) || (params.text == null)) {
            return new ArrayList<>();
        }

        // For example, "ivan" becomes "ivan@" before the request. Empty text and text that already
        // holds "@" pass through unchanged. The text is changed on the caller's Query object
        // itself.
        if (!params.text.isEmpty() && !params.text.contains(EMAIL_SYMBOL)) {
            params.text = TextUtils2.appendTwoStrings(new StringBuilder(), params.text, EMAIL_SYMBOL);
        }

        // The cast relies on the base class returning a mutable List of SuggestItem, since items
        // are later cleared or removed in place.
        List<SuggestItem> suggestItems = (List<SuggestItem>) super.performQuery(params);

        // A lone suggestion identical to the typed text adds nothing, so the list is emptied.
        if ((suggestItems.size() == 1) && params.text.equals(suggestItems.get(0).getValue())) {
            suggestItems.clear();
        } else {
            if (Contact.Companion.validateEmail(params.text)) {
                Iterator<SuggestItem> iterator = suggestItems.iterator();

                while (iterator.hasNext()) {
                    String value = iterator.next().getValue();

                    if (!value.startsWith(params.text)) {
                        iterator.remove();
                    }
                }
            }
        }

        return suggestItems;
    }

    @Override
    public int getItemsToRequestCount() {
        return -1;
    }

    @Override
    public String getUrlEndpoint() {
        return END_POINT;
    }
}
