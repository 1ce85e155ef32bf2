/*
 * Top-level shortcuts over Logger: logError, loge and logCrash write at error level, and the other
 * helpers write at warning level.
 */
package ru.talrifen.cards

import android.util.Log

/**
 * A String owner is used as the tag, any other owner gives its class name, and null leaves the tag
 * to Logger's default.
 */
private fun tagOf(owner: Any?): String? = owner as? String ?: owner?.javaClass?.name

/**
 * Returns the same throwable so the call can sit inside a throw expression.
 */
fun logError(owner: Any?, message: String?, throwable: Throwable): Throwable {
    Logger.error(tagOf(owner), message, throwable)
    return throwable
}

fun log(tag: String?, message: String?, throwable: Throwable?) {
    Logger.log(tag, message, throwable)
}

/**
 * Without this name, the extension and the top-level log would compile to the same JVM signature.
 */
@JvmName("logTagged")
fun String.log(message: String?, throwable: Throwable?) {
    Logger.log(this, message, throwable)
}

fun loge(tag: String?, message: String?, throwable: Throwable?) {
    Logger.error(tag, message, throwable)
}

fun logw(tag: String?, message: String?, throwable: Throwable?) {
    Logger.log(Log.WARN, throwable, tag, message, null)
}

fun logWarning(owner: Any?, message: String?) {
    Logger.log(Log.WARN, tagOf(owner), message)
}

fun logCrash(tag: String?, message: String?, throwable: Throwable?) {
    Logger.error(tag, message, throwable)
}
