/*
 * Completion node that passes the cause, null or not, to the given handler from both b and invoke,
 * and prints itself with its hex address.
 */
package ru.talrifen.cards

class InvokeOnCompletionHandler(
    dx: dx1,
    val handler: (Throwable?) -> Unit
) : gx1<dx1>(dx) {

    override fun b(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun invoke(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun toString() = "InvokeOnCompletion[${InvokeOnCompletionHandler::class.java.simpleName}@${AppUtils.hexAddress(this)}]"
}
