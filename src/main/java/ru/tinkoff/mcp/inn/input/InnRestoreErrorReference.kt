/*
 * Wraps an InnInputPresenter as a function of one argument, so that a Throwable can go straight to
 * its showError. The name, owner and signature describe that target to Kotlin reflection, and
 * invoke casts the bound receiver back to InnInputPresenter before calling it.
 */
package ru.tinkoff.mcp.inn.input

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference passing a Throwable to the presenter's showError.
 */
class InnRestoreErrorReference(presenter: InnInputPresenter) : FunctionReference(1, presenter), Function1<Throwable, Any?> {
  public override val name: String
    get() {
      return "showError"
    }

  public override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(InnInputPresenter::class.java)
  }

  public override fun getSignature(): String {
    // JVM descriptor: one Throwable parameter, void return.
    return "showError(Ljava/lang/Throwable;)V"
  }

  public override operator fun invoke(p1: Throwable) {
    (this.receiver as InnInputPresenter).showError(p1)
  }
}
