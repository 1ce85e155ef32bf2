package ru.talrifen.cards;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Gives suggestions for the text typed into a smart field, to the field with the given uuid.
 */
public abstract class SuggestProvider {

    /**
     * Set only by the two-argument constructor; getBaseUri and collectAdditionalParameters both
     * read it.
     */
    private ApiConfigurator config;

    private RequestExecutor requestExecutor;

    /**
     * What the last filter call found.
     */
    public Object lastResults = Collections.emptyList();

    public SuggestProvider() {
    }

    /**
     * A provider that asks the API the config points at, through the executor.
     */
    public SuggestProvider(ApiConfigurator config, RequestExecutor requestExecutor) {
        this.config = config;
        this.requestExecutor = requestExecutor;
    }

    public RequestExecutor getRequestExecutor() {
        return requestExecutor;
    }

    public Uri getBaseUri() {
        return config.getApiBaseUrl();
    }

    /**
     * Adds the parameters the config gives for the API method to a request.
     */
    public void collectAdditionalParameters(String apiMethod, Uri.Builder builder) {
        Map<String, String> parameters = config.getRequestParameters(apiMethod);
        // A null map adds no parameters. Otherwise entries are appended in the map's iteration
        // order.
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
    }

    public SuggestAdapter createAdapter(Context context, SuggestAdapter.Callback callback) {
        return new SuggestAdapter<>(callback);
    }

    /**
     * The suggestions for a query; runs off the main thread.
     */
    public Object performQuery(Query query) throws Exception {
        // Gives an empty list, so a provider that does not override this has no suggestions.
        return Collections.emptyList();
    }

    /**
     * Suggestions for a complete value (e.g. a whole phone number); by default the same as filter.
     */
    public void suggest(String query, String uuid) {
        filter(query, uuid);
    }

    /**
     * By default runs the query off the main thread and keeps its answer in lastResults.
     */
    public void filter(String query, String uuid) {
        // params are null here, so performQuery has to accept a query without them.
        Query q = new Query(query, null);
        // The result arrives later on an io thread. An error goes to the logger and leaves
        // lastResults unchanged.
        Single.fromCallable(() -> performQuery(q))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> lastResults = result, error -> Logger.DEFAULT.error(error));
    }

    /**
     * The typed text and the values the field hands to the provider along with it.
     */
    public static class Query {

        public String text;

        public final Map<String, Object> params;

        public Query(String text, Map<String, Object> params) {
            this.text = text;
            this.params = params;
        }
    }
}
