/*
 * Callable wrapper around a BaseEulaActivity that fits the (LoadingResult) -> Unit listener type,
 * as used by RetryableWebViewClient. It reports the name onUrlLoadStatusChange and a signature for
 * Kotlin reflection, while each call is forwarded to the activity's handleResult.
 */
package ru.tinkoff.mcp.eula

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import ru.talrifen.cards.BaseEulaActivity

/** Function reference to [BaseEulaActivity]'s onUrlLoadStatusChange, taking a [RetryableWebViewClient.LoadingResult]. */
internal class UrlLoadStatusChangeReference(private val ch: BaseEulaActivity) :
    FunctionReference(1, ch), Function1<RetryableWebViewClient.LoadingResult, Any?> {
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(BaseEulaActivity::class.java)

    override val name: String
        get() = "onUrlLoadStatusChange"

    override fun getSignature(): String {
        return "onUrlLoadStatusChange(Lru/tinkoff/mcp/eula/RetryableWebViewClient\$LoadingResult;)V"
    }

    /**
     * The arity of 1 passed to FunctionReference matches this single parameter.
     */
    override fun invoke(p1: RetryableWebViewClient.LoadingResult) {
        ch.handleResult(p1)
    }

}
