/*
 * Stateless helpers in a singleton object, each marked @JvmStatic so Java can call them as static
 * methods. Most delegate to AppUtils, ContextCompat or RxJava; the rest do small string,
 * card-number and error checks.
 */
package ru.talrifen.cards

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.regex.Pattern
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.common.exception.AuthRequiredException
import ru.tinkoff.mcp.domain.common.exception.ServerSideException

/**
 * Помощники приложения: строки, ресурсы, цепочки действий; файлы, номера карт, цвета, ошибки сервера.
 */
object Util {

    @JvmStatic
    fun getDrawableCompat(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /**
     * value, если оно не пустое, иначе defaultValue.
     */
    @JvmStatic
    fun orDefault(value: String?, defaultValue: String): String = if (value.isNullOrEmpty()) defaultValue else value

    /**
     * Uses matches, so the whole string must fit the pattern; a null value gives false without
     * touching the pattern.
     */
    @JvmStatic
    fun matchesPattern(pattern: Pattern, value: String?): Boolean = value != null && pattern.matcher(value).matches()

    /**
     * Null stays null; "  ab " becomes "ab".
     */
    @JvmStatic
    fun normalize(value: String?): String? = value?.trim()

    /**
     * Completable, который после completable выполняет action.
     */
    @JvmStatic
    fun chainAfter(completable: Completable, action: Runnable): Completable =
        completable.andThen(Completable.fromRunnable(action))

    /**
     * Length of the head and tail taken by cardNumberHead and cardNumberTail; it counts
     * characters, so spaces or dashes count too. For "1234 5678" the tail is "5678" and the head
     * "1234"; for "123" both are null.
     */
    private const val CARD_NUMBER_PART_LENGTH = 4

    @JvmStatic
    fun delete(file: File) {
        // deleteRecursively removes a folder together with everything in it; the Boolean it
        // returns is dropped.
        file.deleteRecursively()
    }

    @JvmStatic
    fun sizeOf(file: File): Long = AppUtils.sizeOf(file)

    /**
     * component, getCachedAccountApi, appGraph and routerGraph all return the same
     * AppUtils.appComponent() result.
     */
    @JvmStatic
    fun component(): ApplicationComponent = AppUtils.appComponent()

    @JvmStatic
    fun getCachedAccountApi(): Any = AppUtils.appComponent()

    @JvmStatic
    fun appGraph(): ApplicationComponent = AppUtils.appComponent()

    @JvmStatic
    fun routerGraph(): ApplicationComponent = AppUtils.appComponent()

    @JvmStatic
    fun subscribeSafely(completable: Completable): Disposable = completable.subscribeSafely()

    @JvmStatic
    fun handleError(error: Throwable) = AppUtils.logError(error)

    @JvmStatic
    fun defaultValue() = Unit

    @JvmStatic
    fun handle(value: Unit) = value

    @JvmStatic
    fun setOnClickListenerWithProtection(view: View, listener: (View) -> Unit) {
        AppUtils.setSafeClickListener(view, listener)
    }

    @JvmStatic
    fun setOnClick(view: View, listener: View.OnClickListener?) {
        // A null listener is passed on, which removes any click listener the view had.
        view.setOnClickListener(listener)
    }

    /**
     * Последние четыре цифры номера карты; null для номера короче четырёх цифр.
     */
    @JvmStatic
    fun cardNumberTail(cardNumber: String?): String? =
        cardNumber?.takeIf { it.length >= CARD_NUMBER_PART_LENGTH }?.takeLast(CARD_NUMBER_PART_LENGTH)

    /**
     * Первые четыре цифры номера карты; null для номера короче четырёх цифр.
     */
    @JvmStatic
    fun cardNumberHead(cardNumber: String?): String? =
        cardNumber?.takeIf { it.length >= CARD_NUMBER_PART_LENGTH }?.take(CARD_NUMBER_PART_LENGTH)

    /**
     * Результат single или null, если он завершился ошибкой (ошибка передаётся в onError).
     */
    @JvmStatic
    fun <T> blockingGetOrNull(single: Single<T>, onError: (Throwable) -> Unit): T? =
        try {
            // blockingGet waits on the calling thread until the Single succeeds or fails.
            single.blockingGet()
        } catch (e: Exception) {
            // Only Exception is caught; an Error thrown by blockingGet passes through without
            // calling onError.
            onError(e)
            null
        }

    @JvmStatic
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun daysBetween(from: Time, to: Time): Double = AppUtils.daysBetween(from, to)

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = AppUtils.dpToPx(context, dp)

    @JvmStatic
    fun setEnabledState(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    /**
     * True only for AuthRequiredException and its subclasses; every other error gives false.
     */
    @JvmStatic
    fun shouldCloseScreen(error: Throwable): Boolean = error is AuthRequiredException

    /**
     * Null for errors other than ServerSideException, and null when its userMessage is null.
     */
    @JvmStatic
    fun userFriendlyMessage(error: Throwable): String? = (error as? ServerSideException)?.userMessage

    /**
     * Same rule as userFriendlyMessage, reading trackingId instead.
     */
    @JvmStatic
    fun trackingId(error: Throwable): String? = (error as? ServerSideException)?.trackingId
}
