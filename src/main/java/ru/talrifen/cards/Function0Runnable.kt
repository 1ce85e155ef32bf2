/*
 * Wraps a Kotlin lambda as a Runnable that calls it on each run.
 */
package ru.talrifen.cards

class Function0Runnable(val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }
}
