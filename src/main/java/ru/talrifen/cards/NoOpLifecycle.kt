/*
 * Result callback whose accept and reject handlers both do nothing.
 */
package ru.talrifen.cards

class NoOpLifecycle internal constructor() : ResultCallback {

    override fun onAccepted() =  Unit

    override fun onRejected() =  Unit
}
