/*
 * Supplies app metadata. The version is read once, lazily, from the package manager and is null,
 * with the error logged, if that lookup throws. The flag lives in the companion, so every instance
 * shares one value. pendingToken always completes empty.
 */
package ru.tinkoff.mcp.data.app

import android.content.Context
import ru.talrifen.cards.AppDataProvider
import ru.talrifen.cards.Logger
import io.reactivex.Maybe
import ru.tinkoff.mcp.domain.app.Version
import java.util.concurrent.atomic.AtomicBoolean

open class AppDataProviderImpl(private val context: Context) : AppDataProvider {
    override val version: Version? by lazy {
        try {
            context.packageManager.getPackageInfo(context.packageName, 0)?.let {
                // A missing versionName becomes an empty string.
                Version(it.versionName.orEmpty(), it.versionCode)
            }
        } catch (e: Exception) {
            Logger.e(this::class.java.name, e.message, e)
            null
        }
    }

    companion object {
        private val flag = AtomicBoolean(false)
    }
    fun setFlag(b: Boolean) {
        flag.set(b)
    }
    fun isFlag(): Boolean {
        return flag.get()
    }
    override val pendingToken: Maybe<String>
        get() = Maybe.empty()
}
