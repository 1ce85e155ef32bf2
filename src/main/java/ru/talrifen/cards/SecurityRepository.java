/*
 * Keeps the authorization flag and session expiry time, and stores, reads and removes values by
 * string key.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.common.datetime.Time;

public interface SecurityRepository {

    boolean isAuthorized();

    Time getExpireTime();

    void setExpireTime(Time time);

    void put(String key, Object value);

    void remove(String key);

    <T> T get(String key, Class<T> type);
}
