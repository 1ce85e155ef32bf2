/*
 * Captures the generic type Session in a Gson TypeToken subclass so the full type is available at
 * runtime.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.security.Session;
import com.google.gson.reflect.TypeToken;

public final class SessionStorage extends TypeToken<Session> {
}
