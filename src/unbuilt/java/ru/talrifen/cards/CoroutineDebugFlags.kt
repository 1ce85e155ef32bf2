package ru.talrifen.cards

import java.util.concurrent.atomic.AtomicLong

/**
 * Boolean flags for debugging purpose, controlled by system properties.
 */
internal object CoroutineDebugFlags {
    /**
     * True when the JVM runs with assertions enabled for this class, for example with -ea.
     */
    val assertionsEnabled = CoroutineIdentity::class.java.desiredAssertionStatus()

    /**
     * Turns on additional assertions and debug properties.
     *
     * Controlled by [DEBUG_PROPERTY_NAME] ("kotlinx.coroutines.debug") system property.
     * It supports three values:
     * - "auto" (default) -- debug mode is enabled when assertions are enabled
     * - "on" or empty string -- debug mode is enabled
     * - "off" -- debug mode is disabled
     */
    val debugEnabled: Boolean = when (val value = systemProp(DEBUG_PROPERTY_NAME)) {
        // An unset property behaves like "auto".
        AUTO_SYSTEM_PROP, null -> assertionsEnabled
        ON_SYSTEM_PROP, "" -> true
        OFF_SYSTEM_PROP -> false
        else -> error("System property '$DEBUG_PROPERTY_NAME' has unrecognized value '$value'")
    }

    /**
     * Turns on stack trace recovery, only in [debugEnabled] debug mode.
     *
     * Controlled by [RECOVERY_PROPERTY_NAME] ("kotlinx.coroutines.stacktrace.recovery") system property:
     * - not set or "true" -- enabled (default)
     * - any other value -- disabled
     */
    val stacktraceRecoveryEnabled: Boolean = debugEnabled && systemProp(RECOVERY_PROPERTY_NAME, true)

    private const val ON_SYSTEM_PROP = "on"
    private const val OFF_SYSTEM_PROP = "off"
    private const val AUTO_SYSTEM_PROP = "auto"
    private const val DEBUG_PROPERTY_NAME = "kotlinx.coroutines.debug"
    private const val RECOVERY_PROPERTY_NAME = "kotlinx.coroutines.stacktrace.recovery"

    private fun systemProp(propertyName: String) = SystemUtils.getSystemProperty(propertyName)

    private fun systemProp(
        propertyName: String,
        defaultValue: Boolean
    ): Boolean {
        // String.toBoolean is true only for "true" ignoring case, so any other set value disables
        // recovery.
        return systemProp(propertyName)?.toBoolean() ?: defaultValue
    }

    /**
     * Shared counter for coroutine ids, starting at zero and safe to increment from any thread.
     */
    val lastCoroutineId = AtomicLong(0L)
}
