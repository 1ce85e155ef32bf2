/*
 * Runs GET and POST requests synchronously through the OkHttp client held by ServiceLocator and
 * returns the response body as text. Both build their request with one helper that copies any
 * given headers. Both run it through one executor that turns any non-success status into an
 * IOException carrying the code.
 */
package ru.tinkoff.tisdk.common.network;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import ru.tinkoff.tisdk.common.ServiceLocator;

/**
 * Sends the suggest providers' requests through the SDK's shared OkHttp client.
 */
public class OkHttpRequestExecutorWithPost implements PostRequestExecutor {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public String get(Uri uri, Map<String, String> headers) throws IOException {
        return execute(request(uri, headers).get().build());
    }

    @Override
    public String post(Uri uri, Map<String, String> headers, String body) throws IOException {
        // The body string is sent as it is, under a JSON content type with UTF-8 charset.
        return execute(request(uri, headers).post(RequestBody.create(JSON, body)).build());
    }

    private static Request.Builder request(Uri uri, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        // Null headers mean none are added; header() replaces an earlier value of the same name
        // instead of adding a second one.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    private static String execute(Request request) throws IOException {
        // try-with-resources closes the response, and with it the body, on both the error and
        // success paths; the body is read before that close.
        try (Response response = ServiceLocator.Companion.instance().getOkHttpInstance().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
