package ru.tinkoff.tisdk.common;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DaDataConfigurator {

    public static final String DA_DATA_TINKOFF_URL = "https://api.insurer.example/dadata/suggestions/api/4_1/rs/suggest/";

    public static Uri getDaDataUri() {
        return Uri.parse(DA_DATA_TINKOFF_URL);
    }

    public static Uri getEndpoint(String urlEndpoint) {
        return getDaDataUri().buildUpon().appendEncodedPath(urlEndpoint).build();
    }

    public static Map<String, String> getBaseHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }
}
