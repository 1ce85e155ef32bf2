package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.security.Session;

/**
 * Passes Session as TypeToken's type argument and declares nothing of its own.
 */
public final class SessionStorage extends TypeToken<Session> {
}
