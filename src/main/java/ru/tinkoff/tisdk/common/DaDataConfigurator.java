/*
 * Holds the suggestion service base URL in a mutable static field and builds endpoint URIs and
 * JSON headers from it. Each call re-parses daDataUrl, so changing it affects every URI built
 * afterwards.
 */
package ru.tinkoff.tisdk.common;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DaDataConfigurator {

    public static final String DA_DATA_TINKOFF_URL = "https://api.insurer.example/dadata/suggestions/api/4_1/rs/suggest/";
    /** The host's MOCK environment points the suggestions at its local server. */
    public static String daDataUrl = DA_DATA_TINKOFF_URL;

    public static Uri getDaDataUri() {
        return Uri.parse(daDataUrl);
    }

    public static Uri getEndpoint(String urlEndpoint) {
        return getDaDataUri().buildUpon().appendEncodedPath(urlEndpoint).build();
    }

    public static Map<String, String> getBaseHeaders() {
        // A new map is built on each call, so a caller may add headers without affecting other
        // requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }
}
