package ru.talrifen.cards

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import io.reactivex.Completable
import java.util.regex.Pattern

/**
 * Помощники приложения: строки, ресурсы, цепочки действий.
 */
object Util {

    @JvmStatic
    fun getDrawableCompat(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /**
     * value, если оно не пустое, иначе defaultValue.
     */
    @JvmStatic
    fun orDefault(value: String?, defaultValue: String): String = if (value.isNullOrEmpty()) defaultValue else value

    @JvmStatic
    fun matchesPattern(pattern: Pattern, value: String?): Boolean = value != null && pattern.matcher(value).matches()

    @JvmStatic
    fun normalize(value: String?): String? = value?.trim()

    /**
     * Completable, который после completable выполняет action.
     */
    @JvmStatic
    fun chainAfter(completable: Completable, action: Runnable): Completable =
        completable.andThen(Completable.fromRunnable(action))
}
