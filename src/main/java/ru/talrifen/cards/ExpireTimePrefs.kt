/*
 * Backs the security repository with a preferences store: the authorization flag sits under
 * "is_authorized" and the expiry time is stored as milliseconds under "expire_time".
 * prefsRepository must be a PrefsRepositoryImpl, because every method casts to it before
 * delegating.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.domain.common.datetime.Time

class ExpireTimePrefs(@JvmField val prefsRepository: PreferencesRepository) : PlainMarker, SecurityRepository {
    override fun isAuthorized(): Boolean = (prefsRepository as PrefsRepositoryImpl).getOrDefault("is_authorized", false)

    override fun getExpireTime(): Time? = (prefsRepository as PrefsRepositoryImpl).get<Long>("expire_time")?.let { Time(it) }

    /**
     * A null time removes the key instead of storing a value.
     */
    override fun setExpireTime(time: Time?) = time?.let { (prefsRepository as PrefsRepositoryImpl).put("expire_time", time.milliseconds)}
            ?: (prefsRepository as PrefsRepositoryImpl).remove("expire_time")

    override fun put(key: String, value: Any) = (prefsRepository as PrefsRepositoryImpl).put(key, value)

    override fun remove(key: String) = (prefsRepository as PrefsRepositoryImpl).remove(key)

    /**
     * Class.cast passes null through and throws ClassCastException when the stored value is not of
     * the requested type.
     */
    override fun <T> get(key: String, type: Class<T>): T? = type.cast((prefsRepository as PrefsRepositoryImpl).get<Any>(key))
}
