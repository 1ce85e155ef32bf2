package ru.talrifen.cards;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * Runs the HTTP requests of the smartfields suggest providers; the response body comes back as text.
 */
public interface RequestExecutor {

    /**
     * Returns the body synchronously, so the calling thread waits for the network; failures are
     * thrown as IOException.
     */
    String get(Uri uri, Map<String, String> headers) throws IOException;
}
