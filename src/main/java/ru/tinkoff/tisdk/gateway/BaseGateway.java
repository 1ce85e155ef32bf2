/*
 * Builds blocking OkHttp requests and turns each response body's text into a typed result through
 * a Converter. Every request path ends in request(), which runs the call on the calling thread and
 * hands the body string to the converter. The GET and POST helpers first assemble the URL from a
 * base URL, encoded path segments and query parameters. They then call addAuthorizationHeader,
 * which subclasses override to attach credentials.
 */
package ru.tinkoff.tisdk.gateway;

import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.gateway.model.FileRequestBody;

public abstract class BaseGateway {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String MULTIPART_VALUE_NAME = "file";
    public final OkHttpClient httpClient;

    public BaseGateway(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public <T> T request(Request request, Converter<T, ?> converter) {
        return converter.convert(executeRequest(request));
    }

    public <T> T requestGet(String method, Map<String, String> params, Converter<T, ?> converter) {
        // Delegates with a null auth value, so the hook receives null.
        return requestGet(method, params, null, converter);
    }

    public <T> T requestPost(String method, ParamsBuilder paramsBuilder, Converter<T, ?> converter) {
        // The builder supplies both the JSON body string and the query map; the auth value is
        // null.
        return requestPost(method, paramsBuilder.buildBodyParams(), null, paramsBuilder.buildQueryParams(), converter);
    }

    /**
     * Does nothing here, so requests from this class alone go out without credentials.
     */
    public void addAuthorizationHeader(String authHeader, Request.Builder requestBuilder) {
    }

    @SneakyThrows
    private String executeRequest(Request request) {
        // @SneakyThrows lets an IOException from execute escape unchecked. The body is read as a
        // string whatever the HTTP status, so error responses also reach the converter.
        return this.httpClient.newCall(request).execute().body().string();
    }

    private Request getGetRequest(String method, Map<String, String> queryParams, String authHeader) {
        HttpUrl url = getRequestUrl(method, queryParams);
        Request.Builder requestBuilder = new Request.Builder().url(url);
        addAuthorizationHeader(authHeader, requestBuilder);
        return requestBuilder.build();
    }

    private Request getPostRequest(String method, RequestBody body, Map<String, String> queryParams, String authHeader) {
        HttpUrl url = getRequestUrl(method, queryParams);
        Request.Builder requestBuilder = new Request.Builder().url(url).post(body);
        addAuthorizationHeader(authHeader, requestBuilder);
        return requestBuilder.build();
    }

    public <T> T requestGet(String method, Map<String, String> queryParams, String authHeader, Converter<T, ?> converter) {
        return request(getGetRequest(method, queryParams, authHeader), converter);
    }

    public <T> T requestPost(String method, ParamsBuilder paramsBuilder, String authHeader, Converter<T, ?> converter) {
        return requestPost(method, paramsBuilder.buildBodyParams(), authHeader, paramsBuilder.buildQueryParams(), converter);
    }

    public HttpUrl getRequestUrl(String method, Map<String, String> parameters) {
        // Falls back to Config's insurance base URL, which every helper-built GET and POST uses.
        return getRequestUrl(method, parameters, Config.getBaseUrlInsurance());
    }

    public HttpUrl getRequestUrl(String method, Map<String, String> parameters, String baseUrl) {
        // HttpUrl.parse returns null for an unparseable base URL, which then fails at newBuilder.
        // addEncodedPathSegments splits the method on "/", so "api/auth/ping" adds three segments.
        HttpUrl url = HttpUrl.parse(baseUrl);
        HttpUrl.Builder builder = url.newBuilder().addEncodedPathSegments(method);
        if (parameters != null) {
            // A null map adds nothing. Entries are added in the map's iteration order, each key
            // and value encoded by the builder.
            for (String key : parameters.keySet()) {
                builder.addQueryParameter(key, parameters.get(key));
            }
        }
        return builder.build();
    }

    public <T> T requestPost(String method, String body, String authHeader, Map<String, String> parameters, Converter<T, ?> converter) {
        return requestPost(method, getRequestBody(body), authHeader, parameters, converter);
    }

    public <T> T requestPost(String method, RequestBody body, String authHeader, Map<String, String> parameters, Converter<T, ?> converter) {
        return request(getPostRequest(method, body, parameters, authHeader), converter);
    }

    public RequestBody getRequestBody(String body) {
        // Every string body is sent as UTF-8 JSON.
        return RequestBody.create(MEDIA_TYPE_JSON, body);
    }

    public MultipartBody getMultipartBodyFile(List<FileRequestBody> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each file becomes a form part named "file" carrying its own file name, so several files
        // repeat the same part name.
        for (FileRequestBody requestBody : files) {
            builder.addFormDataPart("file", requestBody.getFileName(), requestBody);
        }
        return builder.build();
    }
}
