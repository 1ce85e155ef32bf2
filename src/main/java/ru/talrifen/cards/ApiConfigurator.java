package ru.talrifen.cards;

import android.net.Uri;

import java.util.Map;

/**
 * Base address and extra query parameters of the smartfields API requests.
 */
public interface ApiConfigurator {

    /**
     * Shared by every API method. Per-method parameters come from getRequestParameters.
     */
    Uri getApiBaseUrl();

    /**
     * Null adds no parameters.
     */
    Map<String, String> getRequestParameters(String apiMethod);
}
