/*
 * Kotlin extension helpers for views, the keyboard, intents and RxJava types. They cover click
 * wiring, a 500 ms click debounce, hiding the soft keyboard and task intent flags. They also cover
 * fire-and-forget Completable subscription with errors logged through Logger, Optional-wrapping
 * subjects, and try/catch wrappers that log and then either swallow the error or return a default.
 * The functions are independent, and several click and subscribe variants share the same
 * behaviour.
 */
package ru.talrifen.cards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.regex.Pattern

private const val CLICK_INTERVAL_MS = 500L

fun Pattern.matches(input: CharSequence): Boolean = matcher(input).matches()

// Нажатия

fun View.click(action: () -> Unit) {
    setOnClickListener { action() }
}

fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}

fun View.accessibleClick(action: () -> Unit) {
    setOnClickListener { action() }
}

/**
 * Повторные нажатия чаще CLICK_INTERVAL_MS пропускаются.
 */
fun View.withSingleClick(action: () -> Unit) {
    // lastClickTime lives in this listener's closure, so each view keeps its own clock, and the
    // starting value of 0 lets the first click through. For example, clicks at t and t+300 ms run
    // the action once, and a click at t+500 ms runs it again.
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= CLICK_INTERVAL_MS) {
            lastClickTime = now
            action()
        }
    }
}

fun View.throttleClicks(action: () -> Unit) {
    withSingleClick(action)
}

fun View.setOnSafeClick(action: () -> Unit) {
    withSingleClick(action)
}

// Клавиатура

fun View.hideSoftKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Falls back to the decor view when nothing has focus, because any view of the window gives the
 * window token that hideSoftKeyboard needs.
 */
fun Activity.closeKeyboard() {
    (currentFocus ?: window.decorView).hideSoftKeyboard()
}

// Интенты

fun withTaskFlags(intent: Intent): Intent =
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

fun newTaskIntent(intent: Intent): Intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

/**
 * Интент для запуска вне активити: в новой задаче, поверх очищенного стека.
 */
fun Intent.prepareIntent(): Intent = addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

// Rx

fun Completable.subscribeWithIgnoreResult(): Disposable =
    subscribe({}, { Logger.error(javaClass.name, it.message, it) })

/**
 * Errors go to onError instead of Logger, and completion is ignored.
 */
fun Completable.subscribeWithIgnoreResult(onError: (Throwable) -> Unit): Disposable =
    subscribe({}, onError)

/**
 * The log tag is the runtime class name of the Completable receiver.
 */
fun Completable.subscribeSafely(): Disposable =
    subscribe({}, { Logger.error(javaClass.name, it.message, it) })

fun Completable.subscribeSafely(message: () -> String): Disposable =
    subscribe({}, { Logger.error(javaClass.name, message(), it) })

fun Completable.subscribeOrLog(message: () -> String): Disposable = subscribeSafely(message)

fun subscribeWithErrorLog(completable: Completable, message: () -> String): Disposable =
    completable.subscribeSafely(message)

/**
 * Both handlers are empty, so an error is dropped without being logged.
 */
fun subscribeSilently(completable: Completable): Disposable = completable.subscribe({}, {})

/**
 * Returns null both when the subject has no value yet and when its Optional holds null.
 */
fun <T> BehaviorSubject<Optional<T>>.valueOrNull(): T? = value?.value

fun <T> Subject<Optional<T>>.onNextOptional(value: T?) {
    onNext(Optional(value))
}

fun <T, R> Flowable<List<T>>.mapList(transform: (T) -> R): Flowable<List<R>> = map { it.map(transform) }

// Выполнение

fun assertNotNull(value: Any?) {
    // checkNotNull throws IllegalStateException on null.
    checkNotNull(value)
}

fun runOrLog(message: String, block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        // Only Exception is caught, so an Error thrown by the block still propagates.
        Logger.error(Logger::class.java.name, message, e)
    }
}

/**
 * Результат block или defaultValue, если block выбросил исключение.
 */
fun <T> runOrDefault(message: String, defaultValue: T, block: () -> T): T =
    try {
        block()
    } catch (e: Exception) {
        // For example, runOrDefault("parse", 0) { "x".toInt() } logs the NumberFormatException and
        // returns 0.
        Logger.error(Logger::class.java.name, message, e)
        defaultValue
    }
