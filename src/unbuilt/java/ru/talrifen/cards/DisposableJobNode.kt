/*
 * Job-bound node that always reports itself completed with a null status list. Disposing it
 * removes the node from its job, cast to JobSupport.
 */
package ru.talrifen.cards

internal abstract class DisposableJobNode<out J : JobBase>(
        @JvmField val job: J
) : ErrorHandler(), Disposable, PaymentState {
    override val isCompleted get() = true
    override val status: LinkedNodeList? get() = null
    override fun dispose() = (job as JobSupport).removeNode(this)
}
