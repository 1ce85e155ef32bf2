/*
 * Lets an InnInputPresenter act as a function that takes a Throwable. invoke casts the bound
 * receiver to InnInputPresenter and forwards the error to onInnSaveError. The name, owning class
 * and JVM signature identify that target to Kotlin reflection.
 */
package ru.tinkoff.mcp.inn.input

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference taking one Throwable and passing it to onInnSaveError.
 */
class OnInnSaveErrorReference(presenter: InnInputPresenter) : FunctionReference(1, presenter), Function1<Throwable, Any?> {
  public override val name: String
    get() {
      return "onInnSaveError"
    }

  public override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(InnInputPresenter::class.java)
  }

  public override fun getSignature(): String {
    // JVM descriptor: one Throwable parameter, void return.
    return "onInnSaveError(Ljava/lang/Throwable;)V"
  }

  public override operator fun invoke(p1: Throwable) {
    (this.receiver as InnInputPresenter).onInnSaveError(p1)
  }
}
