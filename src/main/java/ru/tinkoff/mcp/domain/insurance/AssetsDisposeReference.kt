/*
 * Wraps a Disposable as a zero-argument callable that disposes it, and reports reflection metadata
 * naming dispose on Disposable.
 */
package ru.tinkoff.mcp.domain.insurance

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import io.reactivex.disposables.Disposable

class AssetsDisposeReference(
    Disposable: Disposable
) : FunctionReference(0, Disposable), Function0<Any?> {
    /**
     * Casts the bound receiver back to Disposable, so invoking disposes exactly the instance given
     * at construction.
     */
    override fun invoke(): Any? = (this.receiver as Disposable).dispose()

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Disposable::class.java)

    override val name: String
        get() = "dispose"

    override fun getSignature(): String = "dispose()V"
}
