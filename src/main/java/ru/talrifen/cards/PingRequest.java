/*
 * Gson TypeToken subclass that captures Ping as its generic type.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.security.Ping;
import com.google.gson.reflect.TypeToken;

public final class PingRequest extends TypeToken<Ping> {
}
