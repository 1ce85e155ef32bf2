/*
 * Pairs a presenter with a Handler bound to the main looper, so work can be posted to the UI
 * thread.
 */
package ru.talrifen.cards

import android.os.Handler
import android.os.Looper

/**
 * Holds the presenter given as its source.
 */
class PresenterHolder(val source: BasePresenter<*>) : SessionContract {

    val uiHandler = Handler(Looper.getMainLooper())

}
