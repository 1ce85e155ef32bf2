/*
 * Converts preload notification settings to and from a string map. fromMap and toMap share the
 * same two keys, so a map written by toMap reads back to equal values.
 */
package ru.talrifen.cards

internal class PreloadNotificationSettings(
    val needShowNotificationForPreloadMode: Boolean,
    val searchableUin: String,
) {
    companion object {
        private const val KEY_SHOW_NOTIFICATION_FOR_PRELOAD_MODE = "on_success_preloading_show_notification"
        private const val KEY_SEARCHABLE_UIN = "searchable_fine_uin"

        /**
         * A missing flag, or any text other than "true" in any letter case, gives false. A missing
         * UIN throws IllegalArgumentException.
         */
        fun fromMap(map: Map<String, String>): PreloadNotificationSettings {
            return PreloadNotificationSettings(
                needShowNotificationForPreloadMode = map[KEY_SHOW_NOTIFICATION_FOR_PRELOAD_MODE]?.toBoolean() ?: false,
                searchableUin = map[KEY_SEARCHABLE_UIN] ?: throw IllegalArgumentException("Mandatory searchable UIN is not provided."),
            )
        }
    }

    /**
     * Returns a mutable map holding both keys.
     */
    fun toMap(): Map<String, String> {
        return mutableMapOf(
            KEY_SHOW_NOTIFICATION_FOR_PRELOAD_MODE to needShowNotificationForPreloadMode.toString(),
            KEY_SEARCHABLE_UIN to searchableUin,
        )
    }
}
