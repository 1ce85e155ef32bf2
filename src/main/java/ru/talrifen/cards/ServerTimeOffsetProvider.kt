/*
 * Stores the offset between server and local time. The cached value lives in the companion object,
 * so every instance shares it, and access is guarded by a lock on the class object.
 */
package ru.talrifen.cards

internal class ServerTimeOffsetProvider(private val prefsRepository: UatPreferences) : ServerTimeDiffStorage {

    override val serverTimeDiff: Long?
        get() = synchronized(ServerTimeOffsetProvider::class.java) {
            // If the fake_server_time_diff preference exists, it overrides the cached offset. The
            // default of 0 only applies if the key vanishes between contains and getLong.
            if (prefsRepository.preferences.contains("fake_server_time_diff")) {
                prefsRepository.preferences.getLong("fake_server_time_diff", 0)
            } else cachedServerTimeDiff
        }

    override fun setServerTimeDiff(serverTimeDiff: Long?) {
        synchronized(ServerTimeOffsetProvider::class.java) {
            cachedServerTimeDiff = serverTimeDiff
        }
    }

    companion object {
        /**
         * Volatile and held in the companion object, so a value set through one instance is seen
         * by all of them.
         */
        @Volatile
        private var cachedServerTimeDiff: Long? = null
    }
}
