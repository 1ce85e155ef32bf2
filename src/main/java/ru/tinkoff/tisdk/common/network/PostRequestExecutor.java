/*
 * Extends RequestExecutor with a POST call taking headers and a text body and returning text.
 */
package ru.tinkoff.tisdk.common.network;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

import ru.talrifen.cards.RequestExecutor;

public interface PostRequestExecutor extends RequestExecutor {

    String post(Uri uri, Map<String, String> headers, String body) throws IOException;
}
