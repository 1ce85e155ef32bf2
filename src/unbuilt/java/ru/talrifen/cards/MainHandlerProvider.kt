/*
 * Builds Handlers, optionally asynchronous, and at load wraps an async main-looper Handler in a
 * HandlerDispatcher named "Main". If that construction throws, the dispatcher stays null. On API
 * 28 and up, createHandler calls Handler.createAsync by reflection. Below that it tries the
 * three-argument constructor with async=true and falls back to a plain Handler.
 */
package ru.talrifen.cards

import android.os.Build
import android.os.Handler
import android.os.Looper

object MainHandlerProvider {
    private var mainDispatcher: MainDispatcher? = null

    init {
        mainDispatcher = runCatching {
            HandlerDispatcher(createHandler(Looper.getMainLooper(), true), "Main", false)
        }.getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }

        // Handler.createAsync доступен начиная с API 28
        if (Build.VERSION.SDK_INT >= 28) {
            // Reflection failures here are not caught and propagate to the caller; in init,
            // runCatching turns them into a null dispatcher.
            return Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java,
            ).invoke(null, looper) as Handler
        }

        return try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType,
            ).newInstance(looper, null, true) as Handler
        } catch (e: NoSuchMethodException) {
            // Конструктор с параметром async может отсутствовать
            Handler(looper)
        }
    }
}
