/*
 * Defines one callback that receives a name, an int code, a throwable, body bytes and multi-valued
 * headers.
 */
package ru.talrifen.cards;

import java.util.List;
import java.util.Map;

public interface ResponseCallback2 {

    void onResponse(String name, int code, Throwable t, byte[] bytes, Map<String, List<String>> headers);
}
