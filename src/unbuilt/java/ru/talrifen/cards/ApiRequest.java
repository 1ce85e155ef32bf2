/*
 * Abstract base for requests that keep an API configurator and a request executor, and take both
 * the base URI and extra query parameters from the configurator.
 */
package ru.talrifen.cards;

import android.net.Uri;

import java.util.Map;

public abstract class ApiRequest extends BaseRequest {
    public final ApiConfigurator apiConfigurator;
    public final RequestExecutor requestExecutor;

    public ApiRequest(ApiConfigurator apiConfigurator, RequestExecutor requestExecutor) {
        this.apiConfigurator = apiConfigurator;
        this.requestExecutor = requestExecutor;
    }

    public ApiConfigurator getApiConfigurator() {
        return this.apiConfigurator;
    }

    public RequestExecutor getRequestExecutor() {
        return this.requestExecutor;
    }

    /**
     * Appends every parameter the configurator returns for apiMethod as a query parameter, in the
     * map's iteration order; a null map adds nothing.
     */
    public void collectAdditionalParameters(String apiMethod, Uri.Builder uriBuilder) {
        Map<String, String> paramsInfo = getApiConfigurator().getRequestParameters(apiMethod);
        if (paramsInfo != null) {
            for (String key : paramsInfo.keySet()) {
                uriBuilder.appendQueryParameter(key, paramsInfo.get(key));
            }
        }
    }

    public Uri getBaseUri() {
        return this.apiConfigurator.getApiBaseUrl();
    }
}
