/*
 * A shared RxJava Action whose run does nothing at all.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

object NoOpRunnable : Action {
    override fun run() {
    }
}
