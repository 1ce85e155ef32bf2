/*
 * A read-only set of five getters for client setup, two of which return separate lists of OkHttp
 * Interceptors.
 */
package ru.talrifen.cards;

import java.util.List;

import okhttp3.Interceptor;

public interface HttpClientConfig {

    EmptyMarker4 getAuthenticator();

    TinkoffApiConfig getTimeouts();

    CommonPhotoModule getConnector();

    List<Interceptor> getInterceptors();

    List<Interceptor> getNetworkInterceptors();
}
